/*
 * Writes a small block symbol file to a fresh temporary directory, parses it with CBQuartusMap and
 * checks the module name, five ports in file order and three parameters. The file has a leading
 * comment, a plain range, a range using a parameter, a range that does not end at 0, a bidir port,
 * and both signed-decimal and string parameters, so each parsing case is met once.
 */
package talsaVik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Reading the block symbol file that the HDL analysis writes into ports and parameters. */
public class CBQuartusMapTest
{
	@Test
	public void symbolGivesPortsAndParameters() throws Exception
	{
		File bsf = new File(Files.createTempDirectory("bsf").toFile(), "led.bsf");
		Files.write(bsf.toPath(), ("/* comment */\n(header \"symbol\" (version \"1.1\"))\n(symbol\n"
			+ " (rect 0 0 160 96)\n (text \"led\" (rect 5 0 40 12)(font \"Arial\" (font_size 10)))\n"
			+ " (port (pt 0 32) (input) (text \"clk\" (rect 0 0 20 12)(font \"Arial\")) (line (pt 0 32)(pt 16 32)))\n"
			+ " (port (pt 0 48) (input) (text \"a[3..0]\" (rect 0 0 60 12)(font \"Arial\")))\n"
			+ " (port (pt 0 64) (input) (text \"d[W-1..0]\" (rect 0 0 60 12)(font \"Arial\")))\n"
			+ " (port (pt 160 32) (output) (text \"q[7..1]\" (rect 0 0 60 12)(font \"Arial\")))\n"
			+ " (port (pt 160 48) (bidir) (text \"io\" (rect 0 0 60 12)(font \"Arial\")))\n"
			+ " (parameter \"W\" \"8\" \"\" (type \"PARAMETER_SIGNED_DEC\"))\n"
			+ " (parameter \"BITS\" \"\\\"1010\\\"\" \"\" (type \"PARAMETER_STRING\"))\n"
			+ " (parameter \"MODE\" \"\\\"fast\\\"\" \"\" (type \"PARAMETER_STRING\"))\n)\n").getBytes());

		CBQuartusMap map = new CBQuartusMap(bsf.getPath());
		assertEquals("led", map.getTopModuleName());
		CBPort[] ports = map.getPorts();
		assertEquals(5, ports.length);
		assertEquals("clk 1 input", ports[0].getName() + " " + ports[0].getWidth() + " " + ports[0].getDirection());
		// Range 3..0 gives width 3 - 0 + 1 = 4, and a resolved width leaves the width expression
		// empty.
		assertEquals("a 4 ", ports[1].getName() + " " + ports[1].getWidth() + " " + ports[1].getWidthExpression());
		// A range using parameter W cannot be resolved, so the width is -1 and the range text is
		// kept as the expression.
		assertEquals("d -1 W-1..0", ports[2].getName() + " " + ports[2].getWidth() + " " + ports[2].getWidthExpression());
		// A numeric range that does not end at 0, such as 7..1, is also kept as an expression with
		// width -1.
		assertEquals("q -1 7..1 output", ports[3].getName() + " " + ports[3].getWidth() + " " + ports[3].getWidthExpression()
			+ " " + ports[3].getDirection());
		// The symbol's bidir direction is reported as inout.
		assertEquals("inout", ports[4].getDirection());

		CBParameter[] params = map.getParameters();
		assertEquals("W 8 integer", params[0].getName() + " " + params[0].getDefaultValue() + " " + params[0].getType());
		// The four-character quoted string "1010" makes BITS a std_logic_vector(3 downto 0), while
		// "fast" stays a plain string.
		assertEquals("std_logic_vector(3 downto 0)", params[1].getType());
		assertEquals("string", params[2].getType());
	}
}
