package quareLia;

import talsaVik.CBFile;

import jptf.jptf_2;

import misc.Args;
import misc.FileResources;
import misc.Jptfesque;
import misc.Misc;

import calvovex.calvovex_2;

/** the application entrpoint for main().  instantiate the UI here */
public class QuareLia {

    /** also provide this referencable resource globally */
    static public FileResources theFileResources = null;


    /** java application begins */
    public static void main(String[] args_) {
	// The whole UI is built on the calling thread, not on the Swing event thread.
	new QuareLia().runApplication(args_);
    }

    /** reads file resources, the "resources" directory */
    private FileResources fileResources;

    /**
      * the UI declaration ptf */
    private jptf_2 cbFramePtf;



    /** launch the app.  create the ui here.  load the ui resource from
      * disk, and parse the command-line args */
    private void runApplication(String[] argv_) {

	// default UI bootup specification
	String ui_label1 = "GUINEVERE component_builder";
	String defaultSOPCComponentsDir =   "";
	String default_reference_wrapper = "";
	// The debug level is stored in dataStore as well, so UI code can read it from there.
	final String default_quartus_64bit = null;

	jptf_2 dataStore = new jptf_2();

	// override any of the system default bootup parameters?
	Args args_ =  new Args(argv_);

	String fileresourcespath = 
	    args_.getSwitch("fileresourcespath","./src");
	int ui_debug = args_.getSwitch("debug",0);
	Misc.setDebugLevel(ui_debug);
	dataStore.set_data("non_document_settings/ce_ui_debug",ui_debug);

	String  deferOpen1st = args_.getSwitch("1");
	String  logfile = args_.getSwitch("logfile","");
	if ( logfile.length() > 0 ) { Misc.setLogfile(logfile); }

	String systemDirectory = args_.getSwitch("systemdirectory","");
	defaultSOPCComponentsDir = systemDirectory;
	// The default is "", so with no systemdirectory switch the path is just a slash in goodSlash's
	// form.
	defaultSOPCComponentsDir = CBFile.goodSlash(defaultSOPCComponentsDir+"/");

	// read resource files from disk
 	fileResources = FileResources.nu(fileresourcespath);
	// The static field exposes the same resources globally; it stays null until this line runs.
	theFileResources = fileResources;

	// read app data ptf
	String frame_resourcename = "resources/CBFrame.ptf";
	String cbFrameSource = fileResources.getResourceString(frame_resourcename);
	cbFramePtf = jptf_2.new_jptf_from_string(cbFrameSource); 
	  
	insertHelpText("help_introduction","help_introduction.txt",false);
	insertHelpText("help_component","help_component.txt",true);
	insertHelpText("help_ui","help_ui.txt",true);
	insertHelpText("help_busses","help_busses.txt",true);
	insertHelpText("help_interface_settings","help_interface_settings.txt",true);
	insertHelpText("help_software","help_software.txt",true);


	// create the frame from the ui declaration
	jptf_2 uiptf = cbFramePtf.get_child_by_path(ui_label1);
	// A missing UI declaration is fatal, because no frame can be built without it.
	if ( uiptf == null ) throw new Error
		("could not read "+ frame_resourcename +":"+ui_label1);
	Object uiObject = calvovex_2.new_guinevere_ui(null,uiptf,dataStore);
	CBFrame theFrame = (CBFrame) uiObject;
	theFrame.setDefaultSOPCComponentsDir(defaultSOPCComponentsDir);
	theFrame.setFileResourcesPath(fileresourcespath);

	// information owned by the app, not by the GUI objects:
	theFrame.tellMeMyOwnDataStore(dataStore);
	theFrame.tellMeMyOwnCBFramePTF(cbFramePtf);

	// continue launching after this above constructor returns
	theFrame.set_visible(true);
	if ( deferOpen1st != null ) {
	    // The file given with the "1" switch is opened only after the frame is visible.
	    theFrame.cbOpenDeferred(deferOpen1st);   // deferred to allow frame to set up
	}
    }




    /** read help files from the package path, and insert them into
      * documentation of the given sections within the declaration file.
      * if one of these sections is not available, skip it. */
    private void insertHelpText(String helpSectionID,String helpFilename,boolean collapse) {

	String helpString = fileResources.getResourceString("resources/"+helpFilename);
	if ( helpString == null ) {
	    Misc.dprint(1,"could not load help \""+helpFilename+"\".");
	    // A missing help file does not stop startup; a red placeholder text is shown in its place.
	    helpString = "<font color=#ff0000>Missing "+helpFilename+"</font>";
	}

	// now insert each section as a TEXT in a GROUP
	jptf_2 group1 = cbFramePtf.find_section_by_assignment("id",helpSectionID);
	if ( group1 == null ) {
	    // no such section:  nothing to insert
	}
	else {
	    Jptfesque group11 = new Jptfesque(group1);
	    if ( collapse ) {
		group11.appendAssignment("collapsed","1");
	    }

	    if ( collapse ) {
		// When collapsed, the TEXT is nested inside a new GROUP below the existing one, so two
		// endSection calls are needed.
		group11.beginSection("GROUP");        // insert beneath existing group
	    }
	    group11.beginSection("TEXT");
	    group11.appendAssignment("title",helpString);
	    group11.endSection();   // section of section
	    if ( collapse ) {
		group11.endSection();   // section of group
	    }
	}
    }


}
