/*
 * Declares an empty class, visible only within this package, with no members.
 */
package altera.ipbu.flowbase.netlist.model;

class ModelBaseClassClosure
{
}
