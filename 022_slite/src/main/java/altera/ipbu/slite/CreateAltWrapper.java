/*
 * Produces <top>_simgen.v in the project directory as a copy of <top>.v with a "`define SIMULATE"
 * line placed in front, then re-registers both file names in the file list. When the flow's HDL
 * type is VHDL, it first runs the hdl_generator plugin with its hdl_type private forced to
 * VERILOG, so that a Verilog <top>.v exists to copy, and then removes the override. If <top>.v is
 * absent, it prints a message to standard output, creates nothing, and still registers both names.
 * Every lifecycle hook other than plugin_start is empty.
 */
package altera.ipbu.slite;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class CreateAltWrapper  extends BasePluginWorkerObject {

    protected void plugin_initialize() throws Exception {
    }


    protected void plugin_prepare() throws Exception {
    }


    protected void plugin_start() throws Exception {
        String hdlType = FLOW_MANAGER().getHdlType();
        // The plugin's own netlist_top private takes precedence over the flow manager's netlist
        // top, and both output names derive from it, e.g. "foo" gives foo.v and foo_simgen.v.
        String m_szNetlistTop = PLUGIN_PRIVATES().getStringValue("netlist_top", FLOW_MANAGER().getNetlistTop());
        String projectDir = new String(FLOW_MANAGER().getProjectDirectory());
        String wrapperFileName   = new String(m_szNetlistTop + ".v");
        String altWrapperFileName= new String(m_szNetlistTop  + "_simgen.v");
        String wrapperFilePath   = new String(projectDir + "/" + wrapperFileName);
        File   wrapperFile       = new File(wrapperFilePath);
        String altWrapperFilePath = new String(projectDir + "/" + altWrapperFileName);
        File   altWrapperFile    = new File(altWrapperFilePath);
        if(hdlType.equalsIgnoreCase("VHDL") ){
        // The cast assumes the hdl_generator section supports writing; the override is added just
        // before the run and removed just after it.
        NetlistWriteablePrivateInterface hdlPrivates = (NetlistWriteablePrivateInterface)PRIVATES().getPluginPrivateSection("hdl_generator"); 
            hdlPrivates.addModifyPrivate(new NetlistPrivate("hdl_type","VERILOG"));
            PluginInterface hdl_generator = PLUGIN_MANAGER().getPlugin("hdl_generator");
            ((PluginWorkerInterface)hdl_generator).start();
            // Removing the private afterwards means later runs of hdl_generator fall back to their
            // usual HDL type instead of staying forced to Verilog.
            hdlPrivates.removePrivate("hdl_type");
        }
        if (wrapperFile.exists()) {
            FileInputStream inStream = new FileInputStream(wrapperFile);
            // The buffer is sized from the file length and filled by a single read call.
            byte[] buffer = new byte[((int)wrapperFile.length())];
            inStream.read(buffer);
            inStream.close();
            // Bytes are decoded with the platform default charset and written back through a
            // PrintWriter, which encodes with the same default.
            String bufferString = new String(buffer);
            bufferString = "`define SIMULATE" + " \n\n"+ bufferString ;
            BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(altWrapperFile));
            PrintWriter PW = new PrintWriter(outFile, true );
            System.err.println( "CreateAltWrapper: Generating " + altWrapperFilePath);
            PW.print(bufferString);
            outFile.flush();
            PW.close();
            outFile.close();
        } else {
            // This path prints to standard output, while the success message above goes to
            // standard error.
            System. out .println( "Error while creating " + altWrapperFilePath + " : base file " + wrapperFile + "does not exist.");
        }
        

	((NetlistWriteableFileInterface)FILES()).removeFile(wrapperFileName);
	((NetlistWriteableFileInterface)FILES()).addFile(wrapperFileName, 2, 3, 2);
	((NetlistWriteableFileInterface)FILES()).addFile(altWrapperFileName, 2, 2, 2);
    }


    protected void plugin_uninitialize() throws Exception {
    }


    protected void plugin_stop() throws Exception {
    }
}
