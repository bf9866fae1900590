/*
 * Serializable netlist part that exposes its libraries as an array.
 */
package altera.ipbu.flowbase.netlist;

public interface NetlistBaseLibraryInterface
    extends NetlistBaseInterface, NetlistSerializeInterface{

    NetlistLibrary[] getLibraries();
}
