/*
 * Builds a Tcl script from the DDR SDRAM model's private values, runs it through the flow
 * manager's Quartus Tcl runner, and turns the text the script prints into report data. parseTiming
 * drives the sequence: it resets the value table, writes the script to a temporary file, runs it
 * with this object as the process listener, then parses the output and deletes the file. While the
 * script runs, dataReceived appends output into objBuffer, which parseScriptOutput later reads
 * line by line. Parsed results go into m_objValues, exposed through getValues, and STORESETTING
 * lines go into the model's extraSettings.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.util.TclEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimingParser implements ProcessListener {
    /**
     * This exception class is thrown if there is a problem creating the necessary script files to
     * run in Quartus to perform the calculations.
     */
    private static class ScriptCreationException extends Exception {
        private final TimingParser owner;
        
        /**
         * Default constructor.
         * @param owner the parser that generated the exception
         */
        public ScriptCreationException(TimingParser owner) {
            this.owner = owner;
        }
        
        /**
         * Constructor
         * @param owner the parser that generated the exception
         * @param strMessage the text for this exception
         */
        public ScriptCreationException(TimingParser owner, String strMessage) {
            super(strMessage);
            this.owner = owner;
        }
    }

    /**
     * One row of a four-field REPORT line whose two middle fields are integers; parseScriptOutput
     * creates these and stores them in the REPORT1 vector. Being a non-static inner class, it
     * needs an enclosing TimingParser instance.
     */
    public class SetupHoldReport {
        public String strDescription;
        public int    intSetup;
        public int    intHold;
        public String strUnits;
        
        /**
         * Constructor
         * @param strDesc the description of the setup/hold report entry
         * @param setup the value for setup
         * @param hold the value for hold
         * @param units the units 
         */
        public SetupHoldReport(String strDesc, int setup, int hold, String units) {
            strDescription = strDesc;
            intSetup = setup;
            intHold  = hold;
            strUnits = units;
        }
    }
    
    /**
     * One row of a three-field REPORT line that did not fit the setup/hold layout; all fields stay
     * as strings, and rows are stored in the REPORT2 vector.
     */
    public class OtherReport {
        public String strDescription;
        public String strValue;
        public String strUnits;
        
        /**
         * Constructor
         * @param strDesc the description of the name - value report entry
         * @param value the value of the report
         * @param units the units for the report entry
         */
        public OtherReport(String strDesc, String value, String units) {
            strDescription = strDesc;
            strValue = value;
            strUnits = units;
        }
    }
    
    private boolean m_booProcessingComplete = false;
    
    /**
     * get is overridden to return an empty string instead of null for absent keys, so a missing
     * key and an empty value look the same to callers; use containsKey to tell them apart.
     */
    private Hashtable m_objValues = new Hashtable(30) {
        public Object get(Object key) {
            Object value = super.get(key);
            return (value == null) ? "" : value;
        }};
    /**
     * Matches KEY "value" lines; group 2 is greedy up to the last quote, so for A "x" "y" the
     * value is x" "y.
     */
    private Pattern m_objPattern = Pattern.compile("\\s*(\\w+)\\s+\"(.*)\".*");
    /**
     * Example: REPORT, tab, Read capture, tab, -120, tab, 340, tab, ps gives description Read
     * capture, setup -120, hold 340, units ps; the description may hold only word characters and
     * spaces.
     */
    private Pattern m_objSetupPattern = Pattern.compile("\\s*REPORT\\t+([\\w ]+)\\t+(-{0,1}\\d+)\\t+(-{0,1}\\d+)\\t+(\\w+).*");
    /**
     * Example: REPORT, tab, Resynch phase, tab, 90, tab, deg fails the setup pattern because deg
     * is not a number, and matches here as Resynch phase, 90, deg.
     */
    private Pattern m_objReportPattern = Pattern.compile("\\s*REPORT\\t+([^\\t]+)\\t+([^\\t]+)\\t+([^\\t]+).*");
    
    /**
     * Holds the raw script output. parseTiming replaces it before each run, dataReceived appends
     * to it, and parseScriptOutput reads it afterwards.
     */
    private StringBuffer objBuffer;
    
    /**
     * Writes the Tcl script that runs the DDR system timing calculation.
     * @param objFile the file the script is written to
     * @throws ScriptCreationException
     */
    private void writeTclScript(File objFile, SharedObjectsInterface objBase, boolean booSilent) throws ScriptCreationException {
        NetlistPrivate objFamily = null;
        NetlistPrivate objSpeedGrade = null;
        NetlistPrivate objClock = null;
        NetlistPrivate objCASLatency = null;
        
        DDRSDRAMModel objModel = (DDRSDRAMModel)objBase.getModel();
        objModel.getDevice();

        String strDir = objBase.getFlowManager().getProjectDirectory();
        String strCoreDir = objBase.getFlowManager().getLibDirectory();
        File objCore = new File(strCoreDir);
        // strPath is the parent of the library directory: if that is X/lib, strPath is X, the
        // timing scripts come from X/system_timing and the Tcl library from X/lib/tcl.
        String strPath = objCore.getParent();
        
        
        //write Tcl script
        PrintWriter out = null;
        try {
            // PrintWriter methods do not throw IOException, so only opening the FileWriter can
            // reach the IOException catch below.
            out = new PrintWriter(new FileWriter(objFile));
            out.println("array set ddr_timing_args   {");
            
            // The family is lowercased, and three two-word families lose their space, e.g. Stratix
            // II becomes stratixii; any other family passes through lowercased only.
            String strDevice = objModel.getPrivate("family").getValue().toLowerCase();

            if("stratix gx".equalsIgnoreCase(strDevice))
            	strDevice = "stratixgx";
            else if("stratix ii".equalsIgnoreCase(strDevice))
                strDevice = "stratixii";
            else if( "cyclone ii".equalsIgnoreCase(strDevice))
                strDevice = "cycloneii";

            out.println("memory_device                       " + objModel.getMemoryDevice() );
            out.println("family                              " + strDevice );
            out.println("fpga_device                         " + objModel.getPrivate("device").getValue() );
            out.println("fpga_speed_grade                    " + objModel.getPrivate("speed_grade").getValue().toLowerCase() );
            out.println("clock_freq_in_mhz                   " + objModel.getPrivate("clock_speed").getValue());
            out.println("cas_latency                         " + objModel.getPrivate("cas_latency").getValue());

            // The cast assumes this private is a WriteableBooleanPrivate; a ClassCastException is
            // not caught here and falls through to the generic catch in parseTiming.
            boolean booNonDQS = ((ModelBaseClass.WriteableBooleanPrivate)objModel.getPrivate("enable_capture_clk")).getBooleanValue();
            if (booNonDQS)
            	out.println("ddr_mode                            non-dqs");
            else
                out.println("ddr_mode                            normal");
            

            out.println("use_dedicated_pll_output_as_clock   0");

            out.println("dll_ref_clock_checked               "+objModel.getPrivate("stratix_dll_control").getValue() );
            // Paths are switched to forward slashes and wrapped in braces so a path containing
            // spaces stays a single element of the array set list.
            out.println("current_script_working_dir          {"+strPath.replace('\\','/')+"/system_timing}" );
            out.println("output_directory                    {"+objBase.getFlowManager().getProjectDirectory().replace('\\','/')+"}" );

            out.println("board_tPD_clock_trace_NOM           "+objModel.getPrivate("board_tpd_clock_trace_nom").getValue() );
            out.println("board_tPD_dqs_trace_total_NOM       "+objModel.getPrivate("board_tpd_dqs_trace_total_nom").getValue() );
            out.println("board_pcb_delay_var_percent         "+objModel.getPrivate("board_pcb_delay_var_percent").getValue() );
            out.println("board_tSKEW_data_group              "+objModel.getPrivate("board_tskew_data_group").getValue() );

            out.println("memory_tDQSQ                        "+objModel.getPrivate("memory_tDQSQ").getValue() );
            out.println("memory_tQHS                         "+objModel.getPrivate("memory_tQHS").getValue() );
            out.println("memory_tDQSCK                       "+objModel.getPrivate("memory_tDQSCK").getValue() );
            out.println("memory_tAC                          "+objModel.getPrivate("memory_tAC").getValue() );
            out.println("clockfeedback_in_pin_name           "+objModel.getPrivate("clock_fed_back_input").getValue() );
            
            out.println("memory_fmax_at_cl5                  "+objModel.getPrivate("memory_fmax_at_cl5").getValue() );
            out.println("memory_fmax_at_cl4                  "+objModel.getPrivate("memory_fmax_at_cl4").getValue() );
            out.println("memory_fmax_at_cl3                  "+objModel.getPrivate("memory_fmax_at_cl3").getValue() );
            out.println("memory_fmax_at_cl25                 "+objModel.getPrivate("memory_fmax_at_cl25").getValue() );
            out.println("memory_fmax_at_cl2                  "+objModel.getPrivate("memory_fmax_at_cl2").getValue() );
            out.println("memory_tCK_MAX                      "+objModel.getPrivate("memory_tCK_MAX").getValue() );
            out.println("memory_tDS                          "+objModel.getPrivate("memory_tDS").getValue() );
            out.println("memory_tDH                          "+objModel.getPrivate("memory_tDH").getValue() );
            out.println("memory_percent_tDQSS                "+objModel.getTDQSSPercent());

            // The Java boolean is printed as true or false, which Tcl accepts as a boolean value.
            out.println("silent_mode\t\t\t\t\t\t "+booSilent);
            
            out.println("override_resynch                    "+objModel.getPrivate("override_resynch_script").getValue() );
            out.println("resynch_cycle                       "+objModel.getPrivate("resynch_cycle").getValue() );
            out.println("resynch_edge                        "+objModel.getPrivate("resynch_edge").getValue() );
            out.println("resynch_clock                       "+objModel.getPrivate("resynch_clk").getValue() );
            out.println("resynch_clock_phase                 "+objModel.getPrivate("resynch_clock_phase").getValue() );
            out.println("inter_resynch                       "+objModel.getPrivate("intermediate_resynch").getValue() );

            out.println("override_postamble                  "+objModel.getPrivate("override_postamble_script").getValue() );
            out.println("postamble_cycle                     "+objModel.getPrivate("postamble_cycle").getValue() );
            out.println("postamble_edge                      "+objModel.getPrivate("postamble_edge").getValue() );
            out.println("inter_postamble                     "+objModel.getPrivate("inter_postamble").getValue() );
            out.println("postamble_clock                     "+objModel.getPrivate("postamble_clock").getValue() );
            out.println("postamble_clock_phase               "+objModel.getPrivate("postamble_clock_phase").getValue() );

            out.println("enable_postamble                    "+objModel.getPrivate("enable_postamble_logic").getValue() );
            out.println("undelayed_dqs_out                   "+objModel.getPrivate("postamble_buffers").getValue() );
            out.println("wrapper_name                        "+objBase.getFlowManager().getNetlistTop());
            //not all ddr macrofunctions have a pin_prefix value
            if (objModel.getPrivate("pin_prefix").getValue().trim().equals("")) {
                out.println("pin_prefix                        NULL_STRING");
            } else {
                out.println("pin_prefix                        "+objModel.getPrivate("pin_prefix").getValue());
            }
            out.println("gLOCAL_DATA_BITS                    "+objModel.getLocalDataBits());
            out.println("gMEM_DQ_PER_DQS                     "+objModel.getPrivate("dq_per_dqs").getValue() );
            out.println("gPOSTAMBLE_REGS                     "+objModel.getPostambleRegsValue());
            out.println("num_output_clocks                   "+objModel.getPrivate("clock_pairs").getValue());
            out.println("project_name                        "+objModel.getProjectName());
            out.println("project_path                        {"+objModel.getProjectPath()+"}");
            // A trailing | is added when missing, e.g. top|ddr becomes top|ddr|; a value that
            // already ends in | after trimming is left unchanged.
            String vPath = objModel.getPrivate("obj_hierarchy_path").getValue();
            if(!vPath.trim().endsWith("|"))
            	vPath = vPath + "|";
            out.println("variation_path                      "+vPath);
            out.println("clock_pos_pin_name                  "+objModel.getPrivate("clock_pin_positive").getValue());
            out.println("clock_neg_pin_name                  "+objModel.getPrivate("clock_pin_negative").getValue());
            out.println("fedback_clock_mode                  "+objModel.getPrivate("fed_back_clock").getValue());
            out.println("tpd_clockfeedback_trace_nom         "+objModel.getPrivate("fed_back_clock_delay").getValue() );
            out.println("}");
            
            
            //output remaining calling data
            out.println("set project_path \"" + TclEncoder.encode(objModel.getProjectPath()) + "\"");
            out.println("set wrapper_path \"" + TclEncoder.encode(objBase.getFlowManager().getOutputDirectory().replace('\\', '/')) + "\"");
            out.println("set mw_path \"" + TclEncoder.encode(strPath.replace('\\','/')+"/system_timing") + "\"");

            //make sure the ddr megawizard is on the path
            File ddr_lib_path = new File(new File(strPath,"lib"),"tcl");
            out.println("# make sure the drr Megawizard path is on auto_path");
            out.println("set ddr_lib_path \"" + TclEncoder.encode(ddr_lib_path.getAbsolutePath()) + "\"");
            out.println("if { [lsearch -exact $auto_path $ddr_lib_path] == -1 } {");
            out.println("\tlappend auto_path $ddr_lib_path");
            out.println("}");
                        
            // The mixed separator from File.separator is normalised so the sourced path uses
            // forward slashes on every platform.
            String strScriptPath = strPath+File.separator+"system_timing/ddr_system_timing.tcl";
            strScriptPath = strScriptPath.replace('\\', '/');
            out.println("source \"" + TclEncoder.encode(strScriptPath) + "\"");
        } catch (EntryNotFoundException e) {
            e.printStackTrace();
            throw new ScriptCreationException(this, "Error creating Tcl script - private value not found\n" + e.getMessage());
        } catch (IOException e) {
            throw new ScriptCreationException(this, "Error creating Tcl script - error writing to file");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
    /**
     * Start the calculation of the timing.
     * @param objBase the shared objects for the flow manager
     */
    public void parseTiming(SharedObjectsInterface objBase, boolean booSilent) {
        File objFile = null;
        
        m_booProcessingComplete = false;
        
        try {
            // The three Vectors must be seeded before parsing, because parseScriptOutput casts get
            // results to Vector; without them, the overridden get would return an empty string and
            // the cast would fail.
            m_objValues.clear();
            m_objValues.put("MESSAGE", new Vector());
            m_objValues.put("REPORT1", new Vector());
            m_objValues.put("REPORT2", new Vector());
            
            // The script goes to a fresh file in the default temporary directory, named with the
            // ddr prefix and .tcl suffix.
            objFile = File.createTempFile("ddr", ".tcl");
            writeTclScript(objFile, objBase, booSilent);
            
            String strCoreDir = objBase.getFlowManager().getLibDirectory();
            File objCore = new File(strCoreDir);
            String strPath = objCore.getParent();
            // The script runs with X/system_timing (see strPath above) as its working directory,
            // matching current_script_working_dir in the generated array.
            String strScriptPath = strPath+File.separator+"system_timing";
            
            // A new buffer is created here so no output from an earlier run is parsed again. It
            // must exist before runQuartusTcl, because dataReceived appends to it.
            objBuffer = new StringBuffer(2048);
            objBase.getFlowManager().runQuartusTcl(objFile.toString(), new File(strScriptPath), this);
            System.out.println(objBuffer.toString());

            DDRSDRAMModel model = (DDRSDRAMModel)objBase.getModel();
            // Parsing happens right after the run returns and uses whatever output has reached
            // objBuffer by then.
            parseScriptOutput( model );
        } catch (ScriptCreationException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return;
        } finally {
            // The temporary script is deleted on every exit path, including both early returns
            // above.
            if (objFile != null && objFile.exists()) {
                objFile.delete();
            }
        }
    }
    
    /**
     * Returns the live table, not a copy. MESSAGE, REPORT1 and REPORT2 map to Vectors, other keys
     * map to Strings, and absent keys read as an empty string.
     */
    public Hashtable getValues() {
        return m_objValues;
    }
        
    /**
     * Each line is classified in a fixed order: STORESETTING lines first, then lines containing
     * Info: are dropped, then the KEY "value" pattern, the setup/hold pattern and the general
     * REPORT pattern; a line matching none is ignored.
     */
    private void parseScriptOutput(DDRSDRAMModel model)
    {
        BufferedReader objBuf = new BufferedReader(new StringReader(objBuffer.toString()));
        try {
            String strLine;
            while ((strLine = objBuf.readLine()) != null) {
            	if( strLine.startsWith("STORESETTING"))
            	{
            		// The whole line must match, and the quoted value may not contain whitespace.
            		// For example, STORESETTING resynch_cycle "2" stores resynch_cycle=2, and
            		// empty quotes store an empty string.
            		Pattern re = Pattern.compile("STORESETTING\\s+(\\S+)\\s+\"(\\S*)\"");
    				Matcher line = re.matcher(strLine);
    				if( !line.matches() )
    				{
    					System.out.println("WARNING: line that started STORESETTINGS wasn't valid :"+strLine);
    					continue;
    				}
    				
    				String key = line.group(1);
    				String value = line.group(2);
    				model.extraSettings.put(key, value);
            	}
            	else if (strLine.indexOf("Info:") == -1) {
                    Matcher matcher = m_objPattern.matcher(strLine);
                    if (matcher.matches()) {
                        String strKey = matcher.group(1);
                        String strValue = matcher.group(2);
                        // MESSAGE lines accumulate in arrival order; any other key is overwritten,
                        // so a repeated key keeps its last value.
                        if ("MESSAGE".equals(strKey)) {
                            Vector v = (Vector)m_objValues.get("MESSAGE");
                            v.addElement(strValue);
                        } else {
                            m_objValues.put(strKey, strValue);
                        }
                    } else {
                        // The setup/hold pattern is tried before the general REPORT pattern, so
                        // rows with two integer fields and units land in REPORT1 rather than
                        // REPORT2.
                        matcher = m_objSetupPattern.matcher(strLine);
                        if (matcher.matches()) {
                            Vector v = (Vector)m_objValues.get("REPORT1");
                            v.addElement(new SetupHoldReport(matcher.group(1),
                                       Integer.parseInt(matcher.group(2)),
                                       Integer.parseInt(matcher.group(3)),
                                       matcher.group(4)));
                        } else {
                            matcher = m_objReportPattern.matcher(strLine);
                            if (matcher.matches()) {
                                Vector v = (Vector)m_objValues.get("REPORT2");
                                v.addElement(new OtherReport(matcher.group(1),
                                           matcher.group(2),
                                           matcher.group(3)));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            //don't worry, it won't happen
        }
        
        // Dumps every table entry to standard output; Vector entries print through their toString.
        Enumeration e = m_objValues.keys();
        while (e.hasMoreElements()) {
            Object objKey = e.nextElement();
            System.out.println(objKey+" = "+m_objValues.get(objKey));
        }
    }
    
    //collects the output of the Quartus Tcl process
    public void dataReceived(ProcessEvent pe) {
        while (pe.hasMoreTokens()) {
            String data = pe.nextToken("");
            objBuffer.append(data);
        }
    }
}
