package altera.ipbu.qdr2_ctrl;

import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

public class TopLevelGenerator extends BasePluginWorkerObject {

    protected void plugin_initialize() throws Exception { ; }

	protected void plugin_prepare() throws Exception { ; }

	protected void plugin_start () throws Exception { 
		// A null namespace vector refreshes nothing.
		Vector namespaces = getNamespaceVector();
		if (namespaces != null) {
			// Call nodesRefresh() for each namespace
			for (int i = 0; i < namespaces.size(); i++) {
				// Each namespace is passed on as the private interface that its nodes are read
				// from.
				nodesRefresh(namespaces.get(i));
			}
		}
		return;
	}

	protected void plugin_uninitialize() throws Exception { ; }

	protected void plugin_stop () throws Exception {;}

	/**
	 * A network has changed in some way after model has been instantiated.
	 * @param netlist The top level network being updated.
	 */
	public void netlistNotification(NetlistInterface netlist)
	{
	}

	/**
	 * A node has changed in some way after model has been instantiated.
	 * Updates the constants and ports that depend on the changed parameter.
	 * @param nodeName The node sending the notification.  (Replaced by the name of the private.)
	 * @param node The node sending the notification.
	 * @param action The action being performed.
	 * @param source The private interface used to query parameter values.
	 */

	public void nodeNotification(String nodeName, Object node,int action, Object source)
	{
        {
            // Take the node name from the private itself
            nodeName = ((NetlistPrivate)node).getName();
    		// Every notification is logged, including those for names that none of the branches
    		// handle.
    		System.out.println("Notification received for "+nodeName);
    		System.out.println(((NetlistPrivate)node).getValue());
    		NetlistPrivateInterface netInt = (NetlistPrivateInterface)source;
            // 1.  If (TARGET_DEVICE, INCLUDE_READ_CLK_PLL, D_WIDTH or BURST_LENGTH):
            if ( nodeName.equals("TARGET_DEVICE") ||
                 nodeName.equals("INCLUDE_READ_CLK_PLL") ||
                 nodeName.equals("D_WIDTH") ||
                 nodeName.equals("BURST_LENGTH")
               ) {
                // A failure while querying or updating is printed and then dropped, so constants
                // or ports set before the failing call stay changed.
                try {
                    // 1a.  Query the netlist for all parameter values
                    String _TARGET_DEVICE_ = netInt.getStringValue("TARGET_DEVICE");
                    // The constants are rewritten from the current netlist values on every
                    // matching notification, so the order in which the four parameters change does
                    // not matter.
                    NONMVC_CONSTANTS().modifyConstant("TARGET_DEVICE", _TARGET_DEVICE_);
                    int _INCLUDE_READ_CLK_PLL_ = netInt.getIntegerValue("INCLUDE_READ_CLK_PLL");
                    NONMVC_CONSTANTS().modifyConstant("INCLUDE_READ_CLK_PLL", _INCLUDE_READ_CLK_PLL_);
                    int _D_WIDTH_ = netInt.getIntegerValue("D_WIDTH");
                    NONMVC_CONSTANTS().modifyConstant("D_WIDTH", _D_WIDTH_);
                    int _BURST_LENGTH_ = netInt.getIntegerValue("BURST_LENGTH");
                    NONMVC_CONSTANTS().modifyConstant("BURST_LENGTH", _BURST_LENGTH_);
                    // Both data buses carry a whole burst in one word, so their width is D_WIDTH
                    // times BURST_LENGTH; for example, a D_WIDTH of 18 and a BURST_LENGTH of 4
                    // give 72 bits each.
                    NONMVC_PORTS().modifyPortWidth("rdata",_D_WIDTH_*_BURST_LENGTH_);
                    NONMVC_PORTS().modifyPortWidth("wdata",_D_WIDTH_*_BURST_LENGTH_);
                    NONMVC_PORTS().modifyPortWidth("d",_D_WIDTH_);
                    // 1b.  STRATIX: remove dqs, dqsn and dq, add input q (D_WIDTH),
                    //      and use either read_clk_in or cq depending on INCLUDE_READ_CLK_PLL
                    // 1c.  Others: remove read_clk_in, cq and q, add bidirectional
                    //      dqs, dqsn and dq connected to cq, cqn and q
                    if (_TARGET_DEVICE_.equals("Stratix")) {
                        NONMVC_PORTS().removePort("dqs");
                        NONMVC_PORTS().removePort("dqsn");
                        NONMVC_PORTS().removePort("dq");
                        NONMVC_PORTS().addInputPort("q",_D_WIDTH_);
                        // With INCLUDE_READ_CLK_PLL at 0 the read clock is supplied from outside
                        // on read_clk_in; any nonzero value exposes cq instead.
                        if (_INCLUDE_READ_CLK_PLL_==0) {
                            NONMVC_PORTS().addInputPort("read_clk_in",1);
                            NONMVC_PORTS().removePort("cq");
                        } else {
                            NONMVC_PORTS().addInputPort("cq",1);
                            NONMVC_PORTS().removePort("read_clk_in");
                        }
                    } else {
                        NONMVC_PORTS().removePort("read_clk_in");
                        NONMVC_PORTS().removePort("cq");
                        // Each bidirectional port is tied to the internal signal named in the
                        // following connection, so dqs, dqsn and dq must be added before they are
                        // connected.
                        NONMVC_PORTS().addBidirPort("dqs",1);
                        NONMVC_PORTS().addConnection("dqs","cq");
                        NONMVC_PORTS().addBidirPort("dqsn",1);
                        NONMVC_PORTS().addConnection("dqsn","cqn");
                        NONMVC_PORTS().removePort("q");
                        NONMVC_PORTS().addBidirPort("dq",_D_WIDTH_);
                        NONMVC_PORTS().addConnection("dq","q");
                    }
                }catch (Exception ie) {
		            System.out.println (ie.toString());
		            ie.printStackTrace();
	            }
            }
            // 2.  If (A_WIDTH):
            if ( nodeName.equals("A_WIDTH") ) {
                try {
                    // 2a.  Query the netlist for the parameter value
                    int _A_WIDTH_ = netInt.getIntegerValue("A_WIDTH");
                    NONMVC_CONSTANTS().modifyConstant("A_WIDTH", _A_WIDTH_);
                    // 2b.  Modify the address port widths directly.
                    NONMVC_PORTS().modifyPortWidth("raddr",_A_WIDTH_);
                    NONMVC_PORTS().modifyPortWidth("waddr",_A_WIDTH_);
                    NONMVC_PORTS().modifyPortWidth("a",_A_WIDTH_);
                }catch (Exception ie) {
		            System.out.println (ie.toString());
		            ie.printStackTrace();
	            }
            }
            // 3.  If (INCLUDE_WRITE_CLK_PLL):
            //      a. 0: add write_clk_in and write_clk_90_in, remove inclk
            //      b. otherwise: remove write_clk_in and write_clk_90_in, add inclk
            else if ( nodeName.equals("INCLUDE_WRITE_CLK_PLL") ) {
                try {
                    // 3a. Query/Set the parameter.
                    int _INCLUDE_WRITE_CLK_PLL_ = netInt.getIntegerValue("INCLUDE_WRITE_CLK_PLL");
                    NONMVC_CONSTANTS().modifyConstant("INCLUDE_WRITE_CLK_PLL", _INCLUDE_WRITE_CLK_PLL_);
                    // 3b. Detect.
                    if (_INCLUDE_WRITE_CLK_PLL_==0) {
                        NONMVC_PORTS().addInputPort("write_clk_in",1);
                        NONMVC_PORTS().addInputPort("write_clk_90_in",1);
                        NONMVC_PORTS().removePort("inclk");
                    } else {
                        NONMVC_PORTS().removePort("write_clk_in");
                        NONMVC_PORTS().removePort("write_clk_90_in");
                        NONMVC_PORTS().addInputPort("inclk",1);
                    }
                }catch (Exception ie) {
		            System.out.println (ie.toString());
		            ie.printStackTrace();
	            }
            }
            // 4.  If (DUPLICATE_CLK_CTRL):
            //      0: remove k2, k2n, rps2n, wps2n and bws2n
            //      otherwise: add them as output ports
            else if ( nodeName.equals("DUPLICATE_CLK_CTRL") ) {
                try {
                    // 4a. Query/Set the parameter.
                    int _DUPLICATE_CLK_CTRL_ = netInt.getIntegerValue("DUPLICATE_CLK_CTRL");
                    NONMVC_CONSTANTS().modifyConstant("DUPLICATE_CLK_CTRL", _DUPLICATE_CLK_CTRL_);
                    //Detect modify.
                    if (_DUPLICATE_CLK_CTRL_==0) {
                        NONMVC_PORTS().removePort("k2");
                        NONMVC_PORTS().removePort("k2n");
                        NONMVC_PORTS().removePort("rps2n");
                        NONMVC_PORTS().removePort("wps2n");
                        NONMVC_PORTS().removePort("bws2n");
                    } else {
                        NONMVC_PORTS().addOutputPort("k2",1);
                        NONMVC_PORTS().addOutputPort("k2n",1);
                        NONMVC_PORTS().addOutputPort("rps2n",1);
                        NONMVC_PORTS().addOutputPort("wps2n",1);
                        NONMVC_PORTS().addOutputPort("bws2n",4);
                    }
                }catch (Exception ie) {
		            System.out.println (ie.toString());
		            ie.printStackTrace();
	            }
            }
            // 5.  If (INCLUDE_PIPELINE_REGS):
            else if ( nodeName.equals("INCLUDE_PIPELINE_REGS") ) {
                try {
                    // 5a. Query/Set the parameter.
                    int _INCLUDE_PIPELINE_REGS_ = netInt.getIntegerValue("INCLUDE_PIPELINE_REGS");
                    NONMVC_CONSTANTS().modifyConstant("INCLUDE_PIPELINE_REGS", _INCLUDE_PIPELINE_REGS_);

                }catch (Exception ie) {
		            System.out.println (ie.toString());
		            ie.printStackTrace();
	            }
            }
            // 6.  If (CYCLONE2_DQS_DELAY):
            else if ( nodeName.equals("CYCLONE2_DQS_DELAY") ) {
                try {
                    // 6a. Query/Set the parameter, in picoseconds.
                    String _CYCLONE2_DQS_DELAY_ = (netInt.getStringValue("CYCLONE2_DQS_DELAY")) + " ps";
                    NONMVC_CONSTANTS().modifyConstant("CYCLONE2_DQS_DELAY", _CYCLONE2_DQS_DELAY_);

                }catch (Exception ie) {
		            System.out.println (ie.toString());
		            ie.printStackTrace();
	            }
            }

        }
    
    }
		            
	/**
	 * Called by the system when a node should retrieve and set its values.
	 * Sends a notification for every top level private of the given interface.
	 * @param source The private interface to refresh.
	 */
	public void nodesRefresh(Object source) 
	{
		// Any exception here is swallowed silently, so a failed refresh leaves earlier
		// notifications applied and skips the rest.
		try {
			// Get a high level interface reference based on the private reference.
			NetlistPrivateInterface prvtIntf = (NetlistPrivateInterface)source;
			// Ask for all top level privates
			NetlistPrivate[] prvts = prvtIntf.getPrivates(); 
			// A null privates array sends no notifications.
			if (prvts != null) {
				for (int i = 0; i < prvts.length; i++) {
					NetlistPrivate prvt = prvts[i];
					// notify the system (action 3)
					nodeNotification(prvt.getName(),prvt,3,prvtIntf);
				}
				return;
			}

	    } catch (Exception ie) {
		    
		}
	}
	/**
	 * This cast requires PORTS() to return a writeable port interface, or a ClassCastException is
	 * thrown on first use.
	 */
	private NetlistWriteablePortInterface NONMVC_PORTS() {
		return (NetlistWriteablePortInterface)PORTS();
	}	
	/**
	 * This cast requires CONSTANTS() to return a writeable constant interface, or a
	 * ClassCastException is thrown on first use.
	 */
	private NetlistWriteableConstantInterface NONMVC_CONSTANTS() {
		return (NetlistWriteableConstantInterface)CONSTANTS();
	}
		
       /**
        * Copies FileName from the library directory into the project directory, overwriting any
        * existing file; a missing source is only reported.
        */
       private void copyToProjectDir(String FileName) throws Exception
        {
	        try {

		        //source location
		        String libDir = new String(FLOW_MANAGER().getLibDirectory());
		        String libFilePath = new String(libDir+"/"+FileName);

		        File libFile = new File(libFilePath);

		        //target location
		        String projectDir = new String(FLOW_MANAGER().getProjectDirectory());
		        String projectFilePath = new String(projectDir+"/"+FileName);

		        File projectFile = new File(projectFilePath);

		        if (libFile.exists() == true) {
		                FileInputStream inStream = new FileInputStream(libFile);

		                // The buffer is sized to the whole file, so a file larger than the int
		                // range cannot be handled this way.
		                byte[] buffer = new byte[(int) libFile.length()];

		                // A single read call fills at most as many bytes as it returns, and the
		                // rest of the buffer stays zero.
		                inStream.read(buffer);

					   //close the stream.
					   inStream.close();
					   // The bytes are decoded and written back using the platform default
					   // charset.
					   String bufferString = new String(buffer);

	                   BufferedOutputStream outFile = new BufferedOutputStream
			   				   									        (new FileOutputStream (projectFile));

					   PrintWriter PW = new PrintWriter(outFile, true);
					   System.err.println("Generating "+projectFilePath);

					   // write the data to the output file.
					   PW.print(bufferString);
					   // Flushing before close makes sure the buffered bytes reach the file before
					   // the streams are released.
					   outFile.flush();
					   PW.close();
					   outFile.close();
			   } else {
			           System.out.println ("Error while creating "+ projectFilePath+ " : base file "+libFilePath+"does not exist.");
				}
	        } catch (Exception ie) {
		       System.out.println (ie.toString());
		       ie.printStackTrace();
	        }
        }	

}
