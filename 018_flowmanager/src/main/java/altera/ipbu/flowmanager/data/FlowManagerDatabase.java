package altera.ipbu.flowmanager.data;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WConfirmDialog;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.DebugInterface;
import altera.ipbu.flowbase.flowmanager.RegistryInterface;
import altera.ipbu.flowbase.flowmanager.RuntimeStorageInterface;
import altera.ipbu.flowbase.flowmanager.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class FlowManagerDatabase implements StateMachineInterface, SharedAccessInterface
{
    /** This is the netlist that's going to treat all the static output files  */ 
    protected ModelBaseClass m_model = null;
    /** Registry interface */
    protected RegistryInterface m_regInterface = null;
    /** Runtime storage implementation */
    protected RuntimeStorageInterface m_runtimeStorageInterface = null;
    /** Handle to wizard file */
    protected UserDataInterfaceExtension m_wizardDataObject = null;
    /** Debug object */
    protected DebugInterface m_reportObject = null;
    /** Wizard file path */
    protected String m_szWizardFile = null;

    protected SharedObjectsInterface OBJBASE = null;
    protected UserDataInterfaceExtension m_readWriteSection = null;
    protected UserDataInterfaceExtension m_sopcBuilderSystemPtf = null;// SOPC related
    protected static final String IPTB_SIGNATURE = "@Altera, IP Toolbench@";
    protected static final String DATA_SIGNATURE = "Retrieval info: ";
    //============================================================
    public ModelBaseClass getModel()
    {
        return m_model;
    }
    //============================================================
    public DebugInterface getReportObject()
    {
        return m_reportObject;
    }
    //============================================================
    /**
     * Allow extension classes to set UserDataInterface based wizard file
     * @param data The wizard data
     */
    public void setWizardData(UserDataInterface data)
    {
        if (data != null)
        {
            if (data instanceof UserDataInterfaceExtension)
            {
                m_wizardDataObject = (UserDataInterfaceExtension)data;
            }
            else
            {
                m_wizardDataObject = new UserDataInterfaceExtension(data, OBJBASE);
            }
        }
        data = null;
    }
    //============================================================
    public RegistryInterface getRegistryInterface()
    {
        return m_regInterface;
    }
    //============================================================
    public RuntimeStorageInterface getRuntimeStorageInterface()
    {
        return m_runtimeStorageInterface;
    }
    //============================================================
    protected ApplicationResourceManagerInterface getAppResource()
    {
        return OBJBASE.getFlowManager().getApplicationResourceManager();
    }
    //============================================================
    /**
     * Allow extension to set wizard file
     * @param wizard_file The wizard file
     */
    public void setWizardFile(String wizard_file)
    {
        m_szWizardFile = wizard_file;
    }
    //============================================================
    protected String getWizardFile()
    {
        return m_szWizardFile;
    }
    //============================================================
    public void setSharedObjects(SharedObjectsInterface obj)
    {
        OBJBASE = obj;
    }
    //============================================================
    public void initialize() throws Exception
    {
        if (OBJBASE.getFlowManager().isEperlLoaded())
        {
            //============================================================
            // Publish the application class loader's hash under the
            // LinkJNI class name before linking.
            //============================================================
            System.setProperty(OBJBASE.getAppResource().getApplicationClassLoader().loadClass("altera.ipbu.flowbase.LinkJNI").getName(),
                "" + OBJBASE.getAppResource().getApplicationClassLoader().toString().hashCode());
            //============================================================
            // Now link the eperl jni functions
            //============================================================
            int retVal = OBJBASE.linkJNI(OBJBASE.getAppResource().getApplicationClassLoader(), "altera/ipbu/flowbase/license/eLicense");
            if (retVal != 0 || OBJBASE.linkJNI(OBJBASE.getAppResource().getApplicationClassLoader(), "altera/ipbu/flowbase/perl/ePerlJNI") != 0)
            {
                System.out.println("ERROR FMD-7: Linking to eperl library functions failed");
            }
        }
        // Create the runtime storage first.
        createRuntimeStorage();

        String wizard_database = this.getWizardFile();
        if (FlowConstants.isDebugIntermidate())
        {
            System.err.println("MSG FMD-1: Input wizard file: " + wizard_database);
        }
        byte[] bdata = getAppResource().getResourceFromJar(wizard_database);
        InputStream byteInput = null;
        if (bdata != null)
        {
            byteInput = new ByteArrayInputStream(bdata);
        }
        else
        {
            byteInput = new FileInputStream(getWizardFile());
        }

        try
        {
            // Only if this data hasn't been defined through
            // setWizardData method.
            if (getWizardDataObject() == null)
            {
                String udiClass = OBJBASE.getFlowManager().getManifestValue("Database-Class");
                if (udiClass != null)
                {
                    UserDataInterface udi = (UserDataInterface)OBJBASE.getAppResource().getApplicationClassLoader().loadClass(udiClass).newInstance();
                    udi.setDataSource(byteInput);
                    udi.initialize();
                    this.setWizardData(new UserDataInterfaceExtension(udi, OBJBASE));
                }
                else
                {
                    this.setWizardData(new UserDataInterfaceExtension(2, OBJBASE));
                    getWizardDataObject().setDataSource(byteInput);
                    getWizardDataObject().initialize();
                }
            }

            File configFile = new File(OBJBASE.getCoreFilePath("config.ptf"));
            if (configFile.exists())
            {
                FileInputStream configInput = new FileInputStream(configFile);
                UserDataInterface configDataObject = new UserDataInterfaceExtension(2, OBJBASE);
                configDataObject.setDataSource(configInput);
                configDataObject.initialize();

                UserDataInterface wizard_megacore_section = getWizardDataObject().get_child_by_path("MEGACORE");
                UserDataInterface config_megacore_section = configDataObject.get_child_by_path("MEGACORE");

                if (wizard_megacore_section != null && config_megacore_section != null)
                {
                    config_megacore_section.merge_data(wizard_megacore_section);
                }
            }
        }
        catch (Exception ie)
        {
            System.err.println("ERROR FMD-1: Failed to create UserDataInterface based object!");
            ie.printStackTrace(System.err);
            OBJBASE.getFlowManager().terminate(FlowConstants.ABNORMAL_CODE);
        }

        if (getFileFormatVersion() < 120)
        {
            String errorMsg = "<HTML>Invalid wizard.ptf version!<BR>Make sure you specify " +
                "\"MEGACORE/format_version\" to be atleast 120" +
                "<BR>Please refer IP Toolbench user guide, and look for File Format Version";
            if (OBJBASE.getFlowManager().isSilentMode() == false)
            {
                OBJBASE.getFlowManager().reportError(errorMsg, JOptionPane.ERROR_MESSAGE, false);
            }
            throw new Exception(errorMsg);
        }

        loadAdditionalJarFiles();

        // Construct registry interface
        initializeRegistryInterface();

        if (OBJBASE.getFlowManager().isUnderSOPCBuilder())
        {
            initializeSOPCBuilderSystemPtf();
        }

        createReadWriteSection();

        // Construct netlist database
        initializeNetlistInterface();

        // Debug output object
        initializeReportObject();
    }
    //============================================================
    protected void initializeSOPCBuilderSystemPtf() throws Exception
    {
        m_sopcBuilderSystemPtf = new UserDataInterfaceExtension(2, OBJBASE);
        m_sopcBuilderSystemPtf.setDataSource(OBJBASE.getFlowManager().getSOPCBuilderObject().getSystemPtf());
        m_sopcBuilderSystemPtf.initialize();
    }
    //============================================================
    protected void initializeReportObject() throws Exception
    {
        if (m_reportObject == null)
        {
            String szTopName = OBJBASE.getFlowManager().getNetlistTop();
            m_reportObject = (DebugInterface) getAppResource().getApplicationClassLoader().loadClass (
                "altera.ipbu.flowmanager.defaultpack.DefaultDebugObject").newInstance();
            m_reportObject.setCaptureStdErr(false);
            m_reportObject.setCaptureStdOut(false);
            m_reportObject.setEnableStdErr(false);
            m_reportObject.setEnableStdOut(OBJBASE.getFlowManager().isDebugMode());
        }
    }
    //============================================================
    protected void initializeNetlistInterface() throws Exception
    {
        UserDataInterface instance_netlist_data = getInstanceNetlistData();
        UserDataInterface data = getWizardDataObject().get_child_by_path("MEGACORE/NETLIST_SECTION");
        
        String szClass = data.get_data_by_path("class");
        if (szClass != null && szClass.length() > 0)
        {
            m_model = (ModelBaseClass)OBJBASE.createObject(szClass);
        }
        else
        {
            m_model = (ModelBaseClass)OBJBASE.createObject("ModelBaseClass");
        }

        if (instance_netlist_data != null)
        {
            UserDataInterface ports = data.get_child_by_path("STATIC_SECTION/PORTS");
            if (ports != null)
            {
                ports.get_parent().delete_child(ports);
            }

            UserDataInterface constants = data.get_child_by_path("STATIC_SECTION/CONSTANTS");
            if (constants != null)
            {
                constants.get_parent().delete_child(constants);
            }

            instance_netlist_data.merge_data(data);
        }

        processCommandlinePrivates(OBJBASE.getFlowManager().getCommandPrivates(), data);
        m_model.serialize(data, (byte) 1, OBJBASE);
    }
    //============================================================
    public UserDataInterface getWizardDataObject()
    {
        return m_wizardDataObject;
    }
    //============================================================
    protected void initializeRegistryInterface() throws Exception
    {
        if (m_regInterface == null)
        {
            m_regInterface = (RegistryInterface)OBJBASE.createObject("RegistryInterface");
            m_regInterface.initialize();
        }
    }
    //============================================================
    /**
     * This method processes command line privates
     * @param commandPrivates The command line private settings
     *        are formatted using the syntax -[plugin.]name[:value]
     * @param netlist_data The netlist section in wizard.ptf
     */
    public void processCommandlinePrivates(String[] commandPrivates, UserDataInterface netlist_data) throws Exception
    {
        // First process command file.
        if (OBJBASE.getFlowManager().getCommandFile() != null)
        {
            handleCommandFile(OBJBASE.getFlowManager().getCommandFile(), netlist_data);
        }
        if (commandPrivates != null)
        {
            for (int i = 0; i < commandPrivates.length; i++)
            {
                processCommandArgument(commandPrivates[i], netlist_data);
            }
        }
    }
    //============================================================
    public Object getNextGenerationObject(String id)
    {
        if (id.equals("StateMachineInterface"))
        {
            return this;
        }
        else if (id.equals("RuntimeStorageInterface"))
        {
            return getRuntimeStorageInterface();
        }
        else if (id.equals("ModelBaseClass"))
        {
            return getModel();
        }
        else if (id.equals("RegistryInterface"))
        {
            return getRegistryInterface();
        }
        else if (id.equals("ApplicationResourceManagerInterface"))
        {
            return getAppResource();
        }
        else if (id.equals("BaseInterface")) { return this; }
        else if (id.equals("SharedAccessInterface")) { return this; }
        return null;
    }
    //============================================================
    protected void handleCommandFile(String szCommandFile, UserDataInterface netlist_data) throws Exception
    {
        if (FlowConstants.isDebugIntermidate())
        {
            System.err.println("MSG FMD-4: Process command file...");
        }
        File file = new File(szCommandFile);
        if (file.exists())
        {
            FileInputStream fileIn = new FileInputStream(file);
            byte[] fileBuffer = new byte[(int)file.length()];
            fileIn.read(fileBuffer);
            fileIn.close();

            StringTokenizer tokens = new StringTokenizer(new String(fileBuffer), StaticValues.NL);
            boolean bNamespace = false;
            String namespace = null;
            String token = null;
            String END_NAMESPACE_KEY = "END_NAMESPACE";
            while (tokens.hasMoreTokens())
            {
                token = tokens.nextToken().trim();
                if (token == null || token.length() <= 0) continue;
                if (token.startsWith("//")) continue;

                // Handle namespace
                if (token.toUpperCase().startsWith(END_NAMESPACE_KEY))
                {
                    bNamespace = false; continue;
                }
                if (token.toUpperCase().startsWith("NAMESPACE"))
                {
                    namespace = token.substring("NAMESPACE".length()).trim();
                    if (namespace == null || namespace.length() <= 0) continue;
                    bNamespace = true;
                    continue;
                }
                // Handle prvt
                if (token.startsWith("\""))
                    token = token.substring(1, token.length() - 1);
                if (bNamespace)
                    token = "-" + namespace + "." + token;
                else if (token.startsWith("-") == false)
                    token = "-" + token;
                processCommandArgument(token, netlist_data);
            }
        }
    }
    //============================================================
    protected void processCommandArgument(String argument, UserDataInterface netlist_data)
    {
        String key = null;
        String value = null;
        // Get colon position
        int nColon = StaticValues.findPattern(argument, ":", 0, -1, false);
        if (nColon > -1)
        {
            //Cut out the colon character
            key = argument.substring(1, nColon);
            value = argument.substring(nColon + 1);
        }
        else
        {
            key = argument.substring(1);
            value = "1";
        }
        if (key.equals("active_core"))
        {
            if (FlowConstants.isDebugIntermidate())
            {
                System.err.println("MSG FMD-5: Setting entity name to " + value);
            }
            netlist_data.add_child_data("active_core", value);
        }
        else
        {
            UserDataInterface context_namespace = netlist_data.get_section_by_path("STATIC_SECTION/PRIVATES");
            // There might be a namespace
            int nDot = StaticValues.findPattern(key, ".", 0, -1, false);
            String pluginId = null;

            if (nDot >= 0)
            {
                pluginId = key.substring(0, nDot);
                key = key.substring(nDot + 1);
            }
            if (pluginId != null && pluginId.length() > 0)
            {
                context_namespace =
                    context_namespace.get_section_by_path("NAMESPACE " + pluginId);
            }
            else
            {
                pluginId = null;
            }
            UserDataInterface prvtUDI = context_namespace.get_section_by_path("PRIVATE " + key);
            prvtUDI.add_child_data("value", value);

            if (FlowConstants.isDebugIntermidate())
            {
                System.err.println("MSG FMD-6: Setting " +
                    (pluginId!=null?("Namespace " + pluginId):"Global ") + " private " + key + " to " + value);
            }
        }
    }
    //============================================================
    protected UserDataInterface getInstanceNetlistData()
    {
        if (OBJBASE.getFlowManager().isUnderSOPCBuilder() == false)
        {
            if (OBJBASE.getFlowManager().isEditMode())
            {
                try
                {
                    String szFilePath = OBJBASE.getFlowManager().getOutputDirectory() +
                        FlowConstants.FILE_SEPARATOR + OBJBASE.getFlowManager().getNetlistTop() +
                        (OBJBASE.getFlowManager().isPtf() ? ".ptf" : ".xml");
                    File file = new File(szFilePath);
                    int type = (OBJBASE.getFlowManager().isPtf() ? 2 : 3);

                    // Look for wizard data embedded in the variation file first
                    {
                        int sig_index = -1;
                        File variationFile = new File(OBJBASE.getFlowManager().getOutputDirectory(),
                            StaticValues.getDesignFileName(OBJBASE.getFlowManager().getNetlistTop(),
                                OBJBASE.getFlowManager().getHdlType()));
                        if (variationFile.exists())
                        {
                            // Grab the variation file.
                            FileInputStream inStream = new FileInputStream(variationFile);
                            byte[] inData = new byte[(int)variationFile.length()];
                            inStream.read(inData);
                            inStream.close();

                            String szVariationData = new String(inData);
                            sig_index = StaticValues.findPattern(szVariationData,
                                IPTB_SIGNATURE, 0, -1, false);

                            if (sig_index > 0)
                            {
                                // Signature found.

                                // Find the block.
                                szVariationData = szVariationData.substring(sig_index);

                                StringBuffer outBuffer = new StringBuffer(szVariationData.length());

                                String COMMENT_CHARS = StaticValues.getHDLCommentString(OBJBASE.getFlowManager().getHdlType());
                                String DATA_PREFIX = COMMENT_CHARS + DATA_SIGNATURE;
                                StringTokenizer tokens = new StringTokenizer(szVariationData, StaticValues.NL, false);
                                while (tokens.hasMoreTokens())
                                {
                                    String token = tokens.nextToken();
                                    if (token.startsWith(DATA_PREFIX))
                                    {
                                        outBuffer.append(token.substring(DATA_PREFIX.length()) + StaticValues.NL);
                                    }
                                }
                                UserDataInterfaceExtension instData = new UserDataInterfaceExtension(type, OBJBASE);
                                instData.setDataSource(new ByteArrayInputStream(outBuffer.toString().getBytes()));
                                instData.initialize();

                                try
                                {
                                    if (checkSignature(instData) == false)
                                    {
                                        return instData.get_child_by_path("MEGACORE/NETLIST_SECTION");
                                    }
                                    OBJBASE.getFlowManager().terminate(FlowConstants.CANCEL_CODE);
                                }
                                catch (Exception e)
                                {
                                    return null;
                                }
                            }
                        }
                    }

                    if (file.exists() == false) return null;

                    UserDataInterfaceExtension instData = new UserDataInterfaceExtension(type, OBJBASE);
                    instData.setDataSource(szFilePath);
                    instData.initialize();

                    try
                    {
                        if (checkSignature(instData) == true)
                        {
                            OBJBASE.getFlowManager().terminate(FlowConstants.CANCEL_CODE);
                            return null;
                        }

                        return instData.get_child_by_path("MEGACORE/NETLIST_SECTION");
                    }
                    catch (Exception e)
                    {
                        // Nothing, return null data is returned down below.
                    }
                }
                catch (Exception ie)
                {
                    System.err.println(ie.toString());
                }
            }
        }
        else if (OBJBASE.getFlowManager().getSOPCBuilderObject().isAdd() == false)
        {
            UserDataInterface instData = OBJBASE.getFlowManager().getSOPCBuilderObject().getTargetModuleWSAUDI();
            try
            {
                if (checkSignature(instData) == true)
                {
                    OBJBASE.getFlowManager().terminate(FlowConstants.CANCEL_CODE);
                    return null;
                }
                UserDataInterface netlistData = instData.get_child_by_path("MEGACORE/NETLIST_SECTION");
                instData.clear();
                return netlistData;
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }
    //============================================================
    protected boolean checkSignature(UserDataInterface data) throws Exception
    {
        String instTitle = data.get_data_by_path("MEGACORE/title");
        String instVersion = data.get_data_by_path("MEGACORE/version");
        if (instTitle.equalsIgnoreCase(getMegawizardTitle()) == false)
        {
            int retOption = WConfirmDialog.showConfirmDialog(null,
                "Instance file mismatch",
                "<HTML>Existing instance file is not created using " + getMegawizardTitle() + "<BR>" +
                "Click on Yes to overwrite or No to exit.</HTML>",
                JOptionPane.YES_NO_OPTION);
            if (retOption == JOptionPane.NO_OPTION)
            {
                return true;
            }
            throw new Exception("Invalid signature in the instance file");
        }
        return false;
    }
    //============================================================
    protected void createRuntimeStorage() throws Exception
    {
        m_runtimeStorageInterface = (RuntimeStorageInterface)OBJBASE.createObject("RuntimeStorageInterface");
    }
    //============================================================
    protected void loadAdditionalJarFiles()
    {
        UserDataInterface jarfiles = getWizardDataObject().get_section_by_path("MEGACORE/JAR_FILES");
        loadAdditionalJarFiles_helper(jarfiles);
        
        // - Read iptb-jarfiles section and load all the necessary jar files
        String iptb_jarfiles = OBJBASE.getFlowManager().getManifestValue("JarFiles");
        if (iptb_jarfiles != null && iptb_jarfiles.length()>0)
        {
            try
            {
                UserDataInterfaceExtension jarfilesptf = 
                    new UserDataInterfaceExtension(null, OBJBASE);
                jarfilesptf.setDataSource((
                    OBJBASE.getAppResource()).getResourceURL(iptb_jarfiles));
                jarfilesptf.initialize();
                jarfiles  = jarfilesptf.get_section_by_path("JAR_FILES");
                loadAdditionalJarFiles_helper(jarfiles);
            }
            catch(Exception e)
            {
                System.err.println("ERROR FMD-5: Couldn't load jarfiles-ptf resource based on Manifest");
                e.printStackTrace();
            }
        }
    }
    //===========================================================
    protected void loadAdditionalJarFiles_helper(UserDataInterface jarFiles)
    {
        if (jarFiles!=null)
        {
            int size = jarFiles.get_child_count();
            for (int i = 0; i < size; i ++)
            {
                UserDataInterface child = jarFiles.get_child(i);
                if(!(child.is_comment() || child.is_section()))
                {
                    String szJarPath = child.get_data();
                    if (szJarPath != null && szJarPath.length() > 0)
                    {
                        if (StaticValues.isURL(szJarPath) == false)
                        {
                            // Relative path, try to find the file in core directory
                            File file = new File(OBJBASE.getCoreFilePath(szJarPath));
                            if (file.exists())
                            {
                                szJarPath = file.getPath();
                            }
                            else
                            {
                                // Unable to find, resolve it against the flow path.
                                szJarPath = OBJBASE.getFlowFilePath(szJarPath);
                            }
                        }// else, its URL.
                        try
                        {
                            if (FlowConstants.isDebugIntermidate())
                            {
                                System.err.println("MSG FMD-3: Adding jar file " + szJarPath);
                            }
                            getAppResource().addJarFile(szJarPath);
                        }
                        catch (Exception ie)
                        {
                            System.err.println("ERROR FMD-3: Failed to add " + szJarPath);
                        }
                    }
                }
            }
        }
    }
    //============================================================
    public String getMegawizardTitle()
    {
        String szData = getWizardDataObject().get_data_by_path("MEGACORE/title");
        if (szData != null && szData.length() > 0) return szData;
        return OBJBASE.getFlowManager().getCoreName();
    }
    //============================================================
    public String getMegawizardVersion()
    {
        String szData = getWizardDataObject().get_data_by_path("MEGACORE/version");
        if (szData != null && szData.length() > 0) return szData;
        return "(UNKNOWN VERSION)";
    }
    //============================================================
    public String getMegawizardVendor()
    {
        String szData = getWizardDataObject().get_data_by_path("MEGACORE/vendor");
        if (szData != null && szData.length() > 0) return szData;
        return "Altera Corporation";
    }
    //============================================================
    public String getMegawizardShortTitle()
    {
        String szData = getWizardDataObject().get_data_by_path("MEGACORE/short_title");
        if (szData != null && szData.length() > 0) return szData;
        return OBJBASE.getFlowManager().getCoreName();
    }
    //============================================================
    public UserDataInterface getReadWriteSection() { return m_readWriteSection; }
    //============================================================
    public UserDataInterface getSOPCBuilderSystemPtf() { return m_sopcBuilderSystemPtf; }
    //============================================================
    protected void createReadWriteSection() throws Exception
    {
        if (m_readWriteSection == null)
        {
            if (OBJBASE.getFlowManager().isPtf())
            {
                m_readWriteSection = new UserDataInterfaceExtension(2, OBJBASE);
            }
            else
            {
                m_readWriteSection = new UserDataInterfaceExtension(3, OBJBASE);
            }
            m_readWriteSection.initialize();
        }
    }
    //============================================================
    protected void writeInstanceFile(String szFileName) throws Exception
    {
        write(getReadWriteSection());
        getReadWriteSection().write_data(szFileName);
    }
    //============================================================
    protected void write(UserDataInterface container) throws Exception
    {
        UserDataInterface data = container.get_section_by_path("MEGACORE");
        // Indicate the name of the megawizard file
        data.add_child_data("title", UDIXMLObject.normalize(getMegawizardTitle()));
        data.add_child_data("version", UDIXMLObject.normalize(getMegawizardVersion()));
        data.add_child_data("iptb_version", UDIXMLObject.normalize(OBJBASE.getFlowManager().getVersion()));
        
        // Indicate file format version
        data.add_child_data("format_version", "120");

        // Serialize the model
        getModel().serialize(data, (byte) 2, OBJBASE);
    }
    //============================================================
    protected void writeSystemPtf() throws Exception
    {
        write(OBJBASE.getFlowManager().getSOPCBuilderObject().getTargetModuleWSAUDI());
        if (StaticValues.getBoolean(OBJBASE.getNetlist().getPrivateSection().getValue(
            "legacy_wsa", "0"), false))
        {
            NetlistPrivate[] prvts = OBJBASE.getModel().getPrivates();
            if (prvts != null)
            {
                for (int i = 0; i < prvts.length; i++)
                {
                    OBJBASE.getFlowManager().getSOPCBuilderObject().getTargetModuleWSAUDI().add_child_data(prvts[i].getName(), prvts[i].getValue());
                }
            }
        }
        getSOPCBuilderSystemPtf().write_data(OBJBASE.getFlowManager().getSOPCBuilderObject().getSystemPtf());
    }
    //============================================================
    public Image getMegawizardImage()
    {
        String szImage = getWizardDataObject().get_data_by_path("MEGACORE/image");
        byte[] data = OBJBASE.getAppResource().getResourceFromJar(szImage);
        if (data != null)
            return Toolkit.getDefaultToolkit().createImage(data);
        return null;
    }
    //============================================================
    public String getIPType()
    {
        boolean bAmppCore = StaticValues.getBoolean(getWizardDataObject().get_data_by_path("MEGACORE/ampp_core"), false);
        if (!bAmppCore)
        {
            return "MegaCore function";
        }
        return "AMPP megafunction";
    }
    //============================================================
    public String getIPTypeWithTM()
    {
        boolean bAmppCore = StaticValues.getBoolean(getWizardDataObject().get_data_by_path("MEGACORE/ampp_core"), false);
        if (!bAmppCore)
        {
            return "MegaCore<small><sup>&reg</sup></small> function";
        }
        return "AMPP<small><sup>sm</sup></small> megafunction";
    }
    //============================================================
    public String getIPTypeTitle()
    {
        boolean bAmppCore = StaticValues.getBoolean(getWizardDataObject().get_data_by_path("MEGACORE/ampp_core"), false);
        if (!bAmppCore)
        {
            return "MegaCore Function";
        }
        return "AMPP Megafunction";
    }
    //============================================================
    public int getFileFormatVersion()
    {
        String szData = getWizardDataObject().get_data_by_path("MEGACORE/format_version");
        if (szData != null && szData.length() > 0) return StaticValues.getInteger(szData, 0);
        return 0;
    }
    //============================================================
    public void uninitialize()
    {
    }
    //============================================================
    public void updateState(boolean bCopyFiles) throws Exception
    {
        if (OBJBASE.getFlowManager().isUnderSOPCBuilder() == false)
        {
            String szOutputDir = OBJBASE.getFlowManager().getProjectDirectory();

            // Open the instance file which is equal to source file.
            getReportObject().print("Saving Current Selection ");
            String szInstFile = szOutputDir + FlowConstants.FILE_SEPARATOR + OBJBASE.getFlowManager().getNetlistTop() +
                (OBJBASE.getFlowManager().isPtf() ? ".ptf" : ".xml");
            writeInstanceFile(szInstFile);
            if (StaticValues.getBoolean(
                OBJBASE.getNetlist().getPrivateSection().getValue("gen_inst_file", "0"), false) == false)
            {
                mergeInstanceData(szInstFile);
            }
        }
        else if (OBJBASE.getFlowManager().getSOPCBuilderObject().isGenerate() == false ||
            StaticValues.getBoolean(OBJBASE.getNetlist().getPrivateSection().getValue("legacy_wsa", "0"), false) == false)
        {
            getReportObject().print("Saving Current Selection ");
            writeSystemPtf();
        }

        if (bCopyFiles)
        {
            File source = new File(OBJBASE.getFlowManager().getProjectDirectory());
            File destination =  new File(OBJBASE.getFlowManager().getOutputDirectory());

            getReportObject().print("and updating working directory ");
            move(source, destination);
        }

        // End
        getReportObject().println("...");
    }
    //============================================================
    private void mergeInstanceData(String szInstFile) throws Exception
    {
        String szVariationFile = OBJBASE.getFlowManager().getNetlistTop() + 
            (OBJBASE.getFlowManager().isPtf() ? ".ptf" : ".xml");
        String COMMENT_CHARS = StaticValues.getHDLCommentString(OBJBASE.getFlowManager().getHdlType());
        String NL = StaticValues.NL;

        File variationFile = new File(OBJBASE.getProjectFilePath(StaticValues.getDesignFileName(OBJBASE.getFlowManager().getNetlistTop(),
            OBJBASE.getFlowManager().getHdlType())));
        File instanceFile = new File(szInstFile);

        FileInputStream inStream = new FileInputStream(variationFile);
        byte[] inData = new byte[(int)variationFile.length()];
        inStream.read(inData);
        inStream.close();

        StringBuffer outBuffer = new StringBuffer(65536);
        // Copy the original variation file data
        outBuffer.append(new String(inData));

        // Now append the module generator data to the end
        outBuffer.append(NL);
        outBuffer.append(COMMENT_CHARS + "=========================================================" + NL);
        outBuffer.append(COMMENT_CHARS + getMegawizardShortTitle() + " Wizard Data" + NL);
        outBuffer.append(COMMENT_CHARS + "===============================" + NL);
        outBuffer.append(COMMENT_CHARS + "DO NOT EDIT FOLLOWING DATA" + NL);
        outBuffer.append(COMMENT_CHARS + IPTB_SIGNATURE + NL);
        outBuffer.append(COMMENT_CHARS + "Warning: If you modify this section, " + getMegawizardShortTitle() +
            " Wizard may not be able to reproduce your chosen configuration." + NL);
        outBuffer.append(COMMENT_CHARS + NL);

        inStream = new FileInputStream(instanceFile);
        inData = new byte[(int)instanceFile.length()];
        inStream.read(inData);
        inStream.close();

        StringTokenizer tokens = new StringTokenizer(new String(inData), NL, false);
        while (tokens.hasMoreTokens())
        {
            outBuffer.append(COMMENT_CHARS + DATA_SIGNATURE + tokens.nextToken() + NL);
        }
        outBuffer.append(COMMENT_CHARS + "=========================================================" + NL);

        FileOutputStream outStream = new FileOutputStream(variationFile);
        // Write the merged data back to the variation file
        outStream.write(outBuffer.toString().getBytes());
        outStream.close();

        if (OBJBASE.getFlowManager().isDebugMode() == false)
        {
            instanceFile.delete();
        }
    }
    //============================================================
    private void delete(File file)
    {
        if (file.exists())
        {
            if (file.isDirectory())
            {
                File[] list = file.listFiles();
                for (int i = 0; i < list.length; i ++)
                {
                    delete(list[i]);
                }
            }
            file.delete();
        }
    }
    //============================================================
    private void move(File source, File destination) throws Exception
    {
        if (source.exists())
        {
            if (source.isDirectory())
            {
                File[] list = source.listFiles();

                for (int i = 0; i < list.length; i ++)
                {
                    if (list[i].getName().equalsIgnoreCase(".tempdir"))
                    {
                        delete(new File(source, ".tempdir"));
                        return;
                    }
                }
                if (destination.exists() == false)
                {
                    destination.mkdir();
                }
                for (int i = 0; i < list.length; i ++)
                {
                    move(list[i], new File(destination, list[i].getName()));
                }
            }
            else
            {
                if (destination.exists())
                {
                    destination.delete();
                }
                source.renameTo(destination);
            }
        }
    }
    //============================================================
	private void cleanupContrast(File source) throws Exception
	{
		String filename = source.getName();
		File contrast1 = null;
		File contrast2 = null;
        if (filename.endsWith(".tdf"))
		{
			String title = filename.substring(0, filename.length() - 4);
			contrast1 = new File(source.getParent(), StaticValues.getDesignFileName(
                title, StaticValues._VHDL));
			contrast2 = new File(source.getParent(), StaticValues.getDesignFileName(
                title, StaticValues._VERILOG));
		}
		else if (filename.endsWith(".vhd"))
		{
			String title = filename.substring(0, filename.length() - 3);
			contrast1 = new File(source.getParent(), StaticValues.getDesignFileName(
                title, StaticValues._AHDL));
			contrast2 = new File(source.getParent(), StaticValues.getDesignFileName(
                title, StaticValues._VERILOG));
		}
		else if (filename.endsWith(".v"))
		{
			String title = filename.substring(0, filename.length() - 3);
            contrast1 = new File(source.getParent(), StaticValues.getDesignFileName(
                title, StaticValues._AHDL));
            contrast2 = new File(source.getParent(), StaticValues.getDesignFileName(
                title, StaticValues._VHDL));
		}

		if (contrast1 != null && contrast1.exists())
		{
			move(contrast1, new File(contrast1.getParent(), contrast1.getName() + ".bak"));
			this.getReportObject().println("Moving conflicting file " + contrast1.getPath() + " as " + 
                contrast1.getName() + ".bak");
		}
		if (contrast2 != null && contrast2.exists())
		{
			move(contrast2, new File(contrast2.getParent(), contrast2.getName() + ".bak"));
			this.getReportObject().println("Moving conflicting file " + contrast2.getPath() + " as " + 
                contrast2.getName() + ".bak");
		}
	}
}
