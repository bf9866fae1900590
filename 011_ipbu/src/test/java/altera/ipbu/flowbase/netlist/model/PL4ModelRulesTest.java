/*
 * Checks the rules of PL4Model on single privates. A data rate that is not a number throws
 * IllegalArgumentException with the bundle's DRATE_ILLEGAL_ERROR text, and the rate stays 700. A
 * data path width of 48 throws OutOfRangeException, and the width stays 128. With initialization
 * off, setting the 64 width after the 32 width and m_FAMILY_CYCLONE moves m_FAMILY and
 * m_FAMILY_CYCLONE to a new common value.
 */
package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.util.ResourceBundle;

import org.junit.Test;

public class PL4ModelRulesTest
{
	@Test
	public void rateThatIsNoNumberIsRefusedWithTheBundleMessage() throws Exception
	{
		PL4Model model = new PL4Model();
		ResourceBundle messages = ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages");
		try
		{
			model.m_DRATE.setValue("fast");
			fail("not a number");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals(messages.getString("DRATE_ILLEGAL_ERROR"), e.getMessage());
		}
		assertEquals(700, model.m_DRATE.getIntegerValue());
	}

	@Test
	public void dataPathWidthOutsideItsChoicesIsRefused()
	{
		PL4Model model = new PL4Model();
		try
		{
			model.m_DPATHW.setValue("48");
			fail("48 is no data path width");
		}
		catch (OutOfRangeException e)
		{
			assertEquals("128", model.m_DPATHW.getValue());
		}
	}

	@Test
	public void widthOtherThan32MovesTheFamilyOffCyclone() throws Exception
	{
		PL4Model model = new PL4Model();
		model.isInitializing = false;
		model.m_DRATE.setValue(175);
		model.m_DPATHW_32.setValue("32");
		model.m_FAMILY_CYCLONE.setValue("cyclone");
		model.m_DPATHW_64.setValue("64");
		assertEquals("stratixii", model.m_FAMILY.getValue());
		assertEquals("stratixii", model.m_FAMILY_CYCLONE.getValue());
	}
}
