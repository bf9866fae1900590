package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.util.ResourceBundle;

import org.junit.Test;

public class PL4ModelRefusalTest
{
	@Test
	public void rateOutsideItsSegmentsIsRefusedWithTheBundleMessage() throws Exception
	{
		PL4Model model = new PL4Model();
		ResourceBundle messages = ResourceBundle.getBundle("altera/ipbu/pl4/resources/messages");
		try
		{
			model.m_DRATE.setValue("251");
			fail("251 is between the two rate segments");
		}
		catch (OutOfRangeException e)
		{
			assertEquals(messages.getString("DRATE_RANGE_ERROR"), e.getMessage());
		}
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
}
