/*
 * Contract for producing a sopc_module from a system, master, slave and class.
 */
package valrevan;

import zalmebex.sopc_class;

public interface sopc_adapter_interface
{
    public sopc_module get_adapter(sopc_system system, sopc_master src,
				   sopc_slave dest, sopc_class bridge);
    
}
