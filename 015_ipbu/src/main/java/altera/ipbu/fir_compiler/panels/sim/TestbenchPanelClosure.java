/*
 * Declares an empty package-private class with no members or behaviour.
 */
package altera.ipbu.fir_compiler.panels.sim;

class TestbenchPanelClosure {}
