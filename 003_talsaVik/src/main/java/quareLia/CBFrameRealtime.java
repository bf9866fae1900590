package quareLia;

import talsaVik.TalsaVik;
import talsaVik.CBFile;
import talsaVik.CBHDLFile;
import talsaVik.CBImportHDL;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.Timer;

import jptf.jptf_2;

import misc.Jptfesque;
import misc.Misc;

/** the parts of CBFrame that are concerned with real-time operation:
  * importing HDL */
public class CBFrameRealtime implements ActionListener {

    /** call members of the owning frame */
    private CBFrame theFrame = null;
    /** get info about the HDL file list from here */
    private TalsaVik theDocument = null;

    /** the number of timer clock ticks since launching the current process */
    private int tickCount = 0;

    /** the frequency of timer clock ticks, in milliseconds */
    private int tickDurationMSec = 23;
    /** how long to wait for new HDL files, in milliseconds */
    private int filePollingMSec = 600;

    /** invoke periodic processing */
    private javax.swing.Timer timer;


    /** the ID of the widget to display the date */
    private String dateDisplayID = "ticker";

    /** a thread to analyze HDL files for interfaces.  this one is running if
      * hdlImporterThread is non-null */
    private HDLImporterThread hdlImporterThread;

    /** the file currently being mapped */
    private CBHDLFile fileBeingMapped;

    /** when a quartus_map finishes, put its results here */
    private Jptfesque cachedHDLInfoFileSection;

    /** the file of the gvTable row that we will be blinking */
    private String blinkingFilename;


    /** construct an instance via the given owning CBFrame. */
    public CBFrameRealtime(CBFrame theFrame_) {
	// The timer fires every tickDurationMSec until actionPerformed switches it to filePollingMSec
	// when no import is running; the first tick waits two seconds.
	theFrame = theFrame_;

	timer = new javax.swing.Timer(tickDurationMSec, this);
	timer.setInitialDelay(2000);
	timer.start();

	cachedHDLInfoFileSection = null;
	hdlImporterThread = null;
	fileBeingMapped = null;
    }


    /** set a document for this object to use.  it will update
      * the given document in real time, analyzing HDL files and such */
    public void setDocument(TalsaVik theDocument_) {
	synchronized(this) {
	    theDocument = theDocument_;

	    // in case currently processing, stop it
	    cachedHDLInfoFileSection = null;
	    // Dropping the reference does not stop a running importer thread; its results are simply
	    // never read, because actionPerformed only polls hdlImporterThread.
	    hdlImporterThread = null;
	    fileBeingMapped = null;
	    blinkingFilename = null;

	    // Called for its side effect: it builds the CACHED_HDL_INFO section in the new document if
	    // that section is absent.
	    getDocumentCachedHDLInfoSection();
	}
    }

    /** get the CACHED_HDL_INFO section for the current
      * document, constructing the section if necessary and add it into that
      * document */
    public Jptfesque getDocumentCachedHDLInfoSection() {
	if ( theDocument == null ) return null;

	// get the CB section of this document
	jptf_2 cbSection = theDocument.getCBSection();

	// build a Jptfesque, if not already
	String sectionPath = "CACHED_HDL_INFO";
	// A child found under the path may be a plain jptf_2, so it is wrapped in a Jptfesque so that
	// the comment and assignment appenders can be used on it.
	jptf_2 search = cbSection.get_child_by_path(sectionPath);
	if ( search != null && ! ( search instanceof Jptfesque  ) ) {
	    search = new Jptfesque(search);
	}
	Jptfesque cached = (Jptfesque) search;
	// With no existing section, find_or_build_path creates it inside the CB section, so the cache
	// is saved with the document.
	if (cached == null) {
	    jptf_2 jptf = cbSection.find_or_build_path(sectionPath,true);
	    cached = new Jptfesque(jptf);
	    cached.appendComment(" cached hdl info, emitted by "+Misc.whoami());
	    cached.appendComment(" used only by Component Builder");
	}

	return cached;
    }


    /** get the document for the given file and wrapper.
     *  @param fileAndWrapper the file/wrapper name tuple, as output by
     *  getTopLevelModuleChoices */
    public TalsaVik getCachedDocument(String fileAndWrapper) {
	// Expects exactly one colon, as in "top.v:top"; a name with none or with several colons gives
	// null.
	String[] flds = fileAndWrapper.split(":");
	if ( flds.length != 2 ) {
	    return null;
	}
	String fn = flds[0];
	String wn = flds[1];
	jptf_2 ptfWrapper = ((jptf_2) getDocumentCachedHDLInfoSection()).get_child_by_path
	    ("FILE "+fn+"/WRAPPER "+wn);
	if ( ptfWrapper == null ) {
	    return null;
	}
	return new TalsaVik(ptfWrapper);	
    }


   /** locate, if any, an HDL file whose cached info is missing or out of date,
    *  and start importing it in the background.
    */
    private void findAnOutOfDateHDLFile() {
	if ( theDocument == null ) return;

	// locate any file that is not in the cached info 
	CBHDLFile[] hdlFiles = theDocument.getHDLFileLists().getHDLFiles();
	Jptfesque documentCachedHDLInfoSection = getDocumentCachedHDLInfoSection();
	CBHDLFile probableTarget = null;
	int probableTargetIndex = -1;

	// process files in list order
	String fn = "";
	// Stops at the first file with no cache entry or with a stale one, so at most one file is
	// imported per pass, in list order.
	for(int i=0; i< hdlFiles.length; i++) {
	    CBHDLFile hdlFile = hdlFiles[i];

	    String hdlFilePath = hdlFile.getAbsoluteFilePath();
	    fn = CBFile.getName(hdlFilePath);
	    jptf_2 fileCache =  documentCachedHDLInfoSection.get_child_by_path
		("FILE "+fn);
	    if ( fileCache == null ) {
		probableTarget = hdlFile;
		probableTargetIndex = i;
		break;
	    }

	    // Staleness is a string comparison against Date.toString() of the file's modification
	    // time, which is the form written by appendAssignment below.
	    String fileCacheModDate = fileCache.get_data_by_path("file_mod");

	    Date file_modified = CBFile.getModifiedDate(hdlFilePath);

	    // if found a file whose cache is out of date, note that as the best match
	    if ( ! file_modified.toString().equals(fileCacheModDate) ) {
		// probableTargetIndex is set on this path too, so a stale VHDL file gets the list of
		// preceding VHDL files.
		probableTarget = hdlFile;
		probableTargetIndex = i;
		break;
	    }
	}

	if ( probableTarget != null ) {
	    // found a file that needs processing
	    String hdlFilePath = probableTarget.getAbsoluteFilePath();
	    Misc.dprint("run please quartus_map on "+hdlFilePath);

	    jptf_2 fileCache =  documentCachedHDLInfoSection.get_child_by_path
		("FILE "+fn);
	    // Any old entry for this file name is removed first, so each file has only one FILE
	    // section.
	    if ( fileCache != null ) {
		documentCachedHDLInfoSection.delete_ptf(fileCache);
	    }
	    Jptfesque fileCacheSection =
		documentCachedHDLInfoSection.beginSection("FILE",fn);
	    documentCachedHDLInfoSection.appendAssignment("file_mod",CBFile.getModifiedDate(hdlFilePath).toString());
	    documentCachedHDLInfoSection.appendAssignment("quartus_map_start",new Date().toString());
	    documentCachedHDLInfoSection.endSection();
	    // make sure the section is a Jptfesque
	    if ( ! ( fileCacheSection instanceof Jptfesque  ) ) {
		fileCacheSection = new Jptfesque(fileCacheSection);
	    }

	    // gather any vhd file names that come BEFORE this one in the list
	    String[] alphabeticallyPrecedingVHDLs = null;
	    // Only for a .vhd target: the paths of the .vhd files listed before it are collected and
	    // passed to the importer.
	    if ( hdlFilePath.toLowerCase().endsWith("vhd") ) {
		Vector vhd = new Vector();
		for(int i=0; i<probableTargetIndex; i++) {
		    String fn_ = hdlFiles[i].getAbsoluteFilePath();
		    if ( fn_.toLowerCase().endsWith("vhd") ) {
			vhd.addElement(fn_);
		    }
		}
		alphabeticallyPrecedingVHDLs = (String[]) vhd.toArray(new String[0]);
	    }

	    // start importing it:  this will do the quartus_map
	    cachedHDLInfoFileSection = fileCacheSection;
	    // The thread starts inside its constructor; from this point actionPerformed polls it on
	    // each tick.
	    hdlImporterThread = new HDLImporterThread(hdlFilePath,alphabeticallyPrecedingVHDLs);
	    fileBeingMapped = probableTarget;
	    blinkingFilename = fn;
	}
    }


    /** draw attention to processing: blink the row of the HDL file that is
      * being processed, matched by filename */
    private void blinkTheLights() {
	CBGvGenericTable gvTable =
	    theFrame.getGvTable("hdl_file_list");
	if ( gvTable != null ) {
	    Color myColor = null;
	    {
		// Worked example: tickCount 5 gives phase 5, doubled to 10, scaled to 63, plus 64 gives
		// 127. Phase 10 gives 127 + 64 = 191. The red and blue values rise and fall between 64 and
		// 191 over a 20-tick cycle.
		int tickMSec = 20;                         // pulse period, in ticks
		int tickTmp = tickCount % tickMSec;          // mod phase period
		if ( tickTmp > tickMSec/2 ) {                // leading or falling phase
		    tickTmp = tickMSec - tickTmp;
		}

		tickTmp = tickTmp * 2;                 // now tick count is 0 to tickMSec
		tickTmp = tickTmp * 127 / tickMSec;          // now tick count is 0 to 127
		tickTmp = tickTmp + 64;
		myColor = new Color(tickTmp,255,tickTmp);
	    }

	    int nRows = gvTable.getRowCount();
	    for(int i=0; i<nRows; i++) {
		jptf_2 candidate = gvTable.getRow(i);
		String candidateFilename = candidate.get_data("filename");
		
		// Rows whose filename matches the file being mapped are tinted in their first three
		// columns. All other rows are cleared, so once blinkingFilename is null every row is
		// cleared.
		if ( blinkingFilename != null && blinkingFilename.equals(candidateFilename) ) {
		    // this is the row being processed:  mark the background
		    gvTable.setCellBackgroundColor(i,0,myColor);
		    gvTable.setCellBackgroundColor(i,1,myColor);
		    gvTable.setCellBackgroundColor(i,2,myColor);
		}
		else {
		    // any other row:  clear the background
		    gvTable.setCellBackgroundColor(i,0,null);
		    gvTable.setCellBackgroundColor(i,1,null);
		    gvTable.setCellBackgroundColor(i,2,null);
		}
	    }
	}

	tickCount++;
    }


    /** receive the clock tick.  either check on a running import, or
      * look for another HDL file to import */
    public void actionPerformed(ActionEvent evt) {

	// an import is running
	if ( hdlImporterThread != null ) {		

	    // re-paint it now, to make the lights blink
	    blinkTheLights();

	    // see if quartus_map and import finished
	    TalsaVik[] importedTopLevels = hdlImporterThread.getImportedDocuments();
	    // Null means the background import has not yet finished; the next tick checks again.
	    if ( importedTopLevels != null ) {

		String[] importedTopLevelsErrors = hdlImporterThread.getImportedDocumentsErrors();

		if ( importedTopLevelsErrors != null && importedTopLevelsErrors.length > 0 ) {
		    String errorMessage = "\n";
		    for(int i=0; i< importedTopLevelsErrors.length; i++ ) {
			String aline = importedTopLevelsErrors[i];
			// do not show lines with no lowercase letters
			if ( aline.matches(".*[a-z].*") ) {
			    errorMessage += aline+"\n";
			}
		    }
		    errorMessage += "\n";

		    theFrame.messageDialog
			("Errors analyzing "+Misc.quote(hdlImporterThread.hdlFilePath),
			 errorMessage
			 );
		}

		Misc.dprint("finished mapping "+fileBeingMapped.getRelativeFilePath());
		
		// indicate finish 
		cachedHDLInfoFileSection.appendAssignment
		    ("quartus_map_finished",new Date().toString());

		// make jptf structure, and add it, for each module in the HDL file
		{
		    cachedHDLInfoFileSection.appendComment("found "+importedTopLevels.length+" valid modules");

		    for(int i=0; i<importedTopLevels.length; i++) {
			TalsaVik ati = importedTopLevels[i];

			// add the document within a wrapper
			jptf_2 search_ati = ati.get_child_by_path("CLASS");
			if ( search_ati == null ) {
			    search_ati = ati;
			}
			jptf_2 wrapper = new jptf_2(null,"WRAPPER",search_ati.get_data());
			wrapper.add_child(search_ati);

			cachedHDLInfoFileSection.add_child(wrapper);
		    }
		}

		// nothing needing processing at this time
		hdlImporterThread = null;
		cachedHDLInfoFileSection = null;
		fileBeingMapped = null;
		blinkingFilename = null;

		blinkTheLights();

		// refresh the top-level module combo!
		theFrame.populateTopLevelModuleCombo();
	    }
	}
	else {
	    // look at the filesystem:  start another quartus_map?
	    findAnOutOfDateHDLFile();

	    if ( hdlImporterThread != null ) {
		// run the lights fast now
		tickCount = 0;
		timer.setDelay(tickDurationMSec);
	    }
	    else {
		// nothing to do, so just wait for longer cycles
		timer.setDelay(filePollingMSec);
	    }
	}


    }
    

    /** remove selected HDL filename from cache */
    public void deleteCacheEntry(String filename) {
	Jptfesque documentCachedHDLInfoSection = getDocumentCachedHDLInfoSection();
	String fn = CBFile.getName(filename);
	jptf_2 fileCache =  documentCachedHDLInfoSection.get_child_by_path("FILE "+fn);
	if ( fileCache != null ) {
	    documentCachedHDLInfoSection.delete_ptf(fileCache);
	}
    }


    /** gather and return an array of all the possible Top Level Module
      * names, by searching the CACHED_HDL_INFO section for file&wrapper sections.
      * Return these back as stringified feature representations, i.e.
      * file:wrapper
      * @return file/wrapper name tuples */
    public String[] getTopLevelModuleChoices() {
	// the moduleList is built from the cached HDL
	Vector mods = new Vector();
	Jptfesque documentCachedHDLInfoSection = getDocumentCachedHDLInfoSection();
	if ( documentCachedHDLInfoSection == null ) return new String[0];
	int nchildren =  documentCachedHDLInfoSection.get_child_count();
	for (int i=0; i<nchildren; i++) {
	    jptf_2 child = documentCachedHDLInfoSection.get_child(i);
	    // Only FILE and WRAPPER children count. The comment and assignment entries in the same
	    // sections are skipped.
	    if ( ! child.get_name().equals("FILE") ) {
		continue;
	    }
	    int nchildren1 =  child.get_child_count();	    
	    for (int j=0; j<nchildren1; j++) {
		jptf_2 child1 = child.get_child(j);
		if ( ! child1.get_name().equals("WRAPPER") ) {
		    continue;
		}
		String filename = child.get_data();
		String wrappername = child1.get_data();
		mods.addElement(filename+":"+wrappername);
	    }
	}

	return (String[]) mods.toArray(new String[0]);
    }




    /************************************************************************************************/
    /** hdl import thread 
     */
    private static class HDLImporterThread extends Thread  {
	private String hdlFilePath;
	private String otherHdlFiles[] = null;
	private TalsaVik importedDocuments[];
	private String importedDocumentsErrors[];

	public HDLImporterThread(String hdlFilePath_, String otherHdlFiles_[]) {
	    hdlFilePath = hdlFilePath_;
	    otherHdlFiles = otherHdlFiles_; 
	    importedDocuments = null;
	    start();
	}

	/** get the imported documents, or null if the import has not finished */
	public TalsaVik[] getImportedDocuments() {
	    TalsaVik[] ret = null;
	    synchronized(this) {
		ret = importedDocuments;
	    }
	    return ret;
	}

	/** get error messages returned by running the hdl importer */
	public String[] getImportedDocumentsErrors() {
	    String[] ret;
	    synchronized(this) {
		ret = importedDocumentsErrors;
	    }
	    return ret;
	}

	/** import the HDL file in the background */
	public void run() {
	    importedDocuments = CBImportHDL.hdlToComponent(hdlFilePath,otherHdlFiles);
	    importedDocumentsErrors = CBImportHDL.getHdlToComponentErrors();
	}
    }

}
