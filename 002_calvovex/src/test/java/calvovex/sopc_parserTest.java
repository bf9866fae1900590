/*
 * Builds sopc_context trees in memory and evaluates {{ }} expressions through sopc_parser and
 * sopc_assignment. The tests check the returned text, the error text kept after a failed parse,
 * and how variables are read and written in the context.
 */
package calvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jptf.jptf_2;

/** Job 4: {{ }} expressions in PTF values, evaluated by the engine's parser. */
public class sopc_parserTest
{
	@Test
	public void evaluates_expressions_with_variables_and_functions()
	{
		sopc_context ctx = new sopc_context();
		ctx.add_child_data("width", "16");
		ctx.add_child_data("name", "fifo");

		sopc_assignment a = new sopc_assignment("depth", "bits={{ log2($$width) + 1 }};");
		a.link_to_ptf(ctx, null, -1);
		// log2(16) + 1 is 5, and the text around the braces is kept as it is.
		assertEquals("bits=5;", a.get_data());

		assertEquals("4", new sopc_parser(ctx, "{{ sqrt($$width) }}").eval());
		assertEquals("1", new sopc_parser(ctx, "{{ $$name == 'fifo' }}").eval());

		// an assignment inside the expression writes the variable
		assertEquals("32", new sopc_parser(ctx, "{{ $$total = $$width * 2 }}").eval());
		assertEquals("32", ctx.get_data_by_path("total"));
	}

	@Test
	public void refuses_a_malformed_expression_with_the_parser_message()
	{
		sopc_context ctx = new sopc_context();
		ctx.add_child_data("width", "16");

		sopc_parser p = new sopc_parser(ctx, "{{ $$width + }}");
		// A failed parse returns an empty result. The message names the unexpected end of input
		// and lists each variable with its value.
		assertEquals("", p.eval());
		String err = p.get_parser_error();
		assertTrue(err, err.startsWith("Unexpected \"<EOF>\""));
		assertTrue(err, err.contains("[$width=16]"));

		assertNull(new sopc_parser(ctx, "{{ $$width + 1 }}").get_parser_error());
	}

	@Test
	public void a_small_negative_result_keeps_its_sign()
	{
		// Checks that 0 - 0.0001 comes back as -0.0001 and does not lose its sign.
		assertEquals("-0.0001", new sopc_parser(new sopc_context(), "{{ 0 - 0.0001 }}").eval());
	}

	@Test(timeout = 20000)
	public void a_context_below_another_sees_the_outer_variables()
	{
		new calvovex_standalone(new String[0]); // the engine that makes the CONTEXT nodes
		sopc_context ctx = new sopc_context();
		ctx.add_child_data("width", "16");
		ctx.build_from_ptf(jptf_2.new_jptf_from_string("S { A { CONTEXT { } B { CONTEXT { } } } }"));
		sopc_context inner = (sopc_context) ctx.get_child_by_path("A/B/CONTEXT");
		// The CONTEXT two levels down finds width, which was only added to the outer context.
		assertEquals("16", new sopc_parser(inner, "{{ $$width }}").eval());
	}
}
