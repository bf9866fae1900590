package altera.ipbu.flowbase.netlist;

/**
 * Wrap NetlistPort. No logic changes are made to NetlistPort, only a filtering
 * is included to 'getInputPorts', 'getOuputPorts' and to 'getBidirPorts'.
 *  
 */
public interface NetlistPortInterface extends NetlistBasePortInterface {
    
    /**
     * @return input ports, null if none is found
     */
    public NetlistPort[] getInputPorts();
    
    /**
     * @return output ports, null if none is found
     */
    public NetlistPort[] getOutputPorts();
    
    /**
     * @return bidirectional ports, null if none is found
     */
    public NetlistPort[] getBidirPorts();
}
