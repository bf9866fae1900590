package MiveTix.Main;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.HelpBrowser;

import java.io.File;
import java.io.IOException;

public class HelpManager {

  public HelpManager() {
  }
  /**
   * This function is a public function that will display any local HTML file
   * passed into this function in a Windows help type of window or
   * an external Web browser.
   *
   * @param i_helpTitle The Help Title.
   * @param i_htmlFile The HTML file to be displayed.
   */
  public void displayLocalHTML ( String i_helpTitle, String i_htmlFile )
  {
    File htmlFileName = new File(i_htmlFile);
    // The absolute path is appended as is, so a relative help file name is resolved against the
    // current working directory.
    String urlFileStr = "file://" + htmlFileName.getAbsolutePath( );

    displayHTMLFile(i_helpTitle, urlFileStr);
  }

  public void displayRemoteHTML( String i_helpTitle, String i_htmlFile )
  {

	String urlFileStr = "http://";
	if( i_htmlFile.startsWith(urlFileStr) == false )
	  urlFileStr = "http://" + i_htmlFile;
	else
	  urlFileStr = i_htmlFile;
	displayHTMLFile(i_helpTitle, urlFileStr);
  }
  /**
   * This function is used to display the HTML file based on the OS.
   *
   * @param i_helpTitle The Help Title.
   * @param i_fullPathToFile The HTML file to be displayed.  The full path is
   *                         expected.
   */
  protected void displayHTMLFile(String i_helpTitle, String i_fullPathToFile )
  {
    try
    {
      // If we can't determine the current OS... then we can't do
      // anything.
      if( CnxGlobal.isCurrentOSWindows() )
        displayHTMLForWindows( i_helpTitle, i_fullPathToFile );
      else if( CnxGlobal.isCurrentOSUnix() )
      {
    	  displayHTMLForUnix( i_helpTitle, i_fullPathToFile );
      }
    }
    catch( IOException ioe )
    {
      // Only an IOException is reported here; the help title plays no part in this message.
      CnxGlobal.showOKMessageBoxForError(null, "Error in opening the HTML file "+i_fullPathToFile);
    }

    return;
  }

  /**
   * This function is used to display the HTML file for Windows
   * machines.  This uses the Windows "rundll32" command
   * to allow Windows to display the help file.
   *
   * @param i_helpTitle The Help Title.
   * @param i_fullPathToFile The HTML file to be displayed.  The full path is
   *                         expected.
   */
  protected void displayHTMLForWindows(String i_helpTitle, String i_fullPathToFile )
      throws IOException
  {
    String cmdLine;
    // The address is joined into one command string, so it must not contain spaces that would
    // split it into separate arguments.
    cmdLine = "rundll32 url.dll,FileProtocolHandler " + i_fullPathToFile.replace(" ", "%20");
    CnxGlobal.execCommand(cmdLine, false);
    return;
  }

  protected void displayHTMLForUnix(String i_helpTitle, String i_fullPathToFile )
      throws IOException
  {
	String browser  = CnxGlobal.getEnvironVar("MEGAWIZ_BROWSER");
	// Lowercasing lets the browser name match in any letter case; the unchanged value is still
	// what gets run.
	String browserLower  = browser.toLowerCase();
	int pos = browserLower.indexOf( "netscape" );
	int cmdRet = 0;
	// With no browser named, the wizard's own help window shows the page.
	if( browser.length() == 0 )
	    HelpBrowser.createHTMLReader(i_helpTitle, i_fullPathToFile);
	else if( pos != -1 )
	{
	    String browserCmd = browser + " -remote openURL(" + i_fullPathToFile.replace(" ", "%20") + ")";
	    // The remote call is tried first so an already running browser can open the page; a
	    // non-zero return means it failed, so the browser is then started directly.
	    cmdRet = CnxGlobal.execCommand(browserCmd, true);
	    if( cmdRet != 0 )
		{
	      browserCmd = browser + " " + i_fullPathToFile.replace(" ", "%20");
		  cmdRet = CnxGlobal.execCommand(browserCmd, false);
		  if( cmdRet != 0 )
		     HelpBrowser.createHTMLReader(i_helpTitle, i_fullPathToFile);
		}
	}
	else if( ( browserLower.indexOf( "ie" ) ) != -1 || ( browserLower.indexOf( "hotjava" )  ) != -1 )
	{
       // No handling for these browsers.
       ;
	}
	else
	{
	    // Any other browser is started with the page; if it can't be started, the help window
	    // shows the page.
	    try
	    {
	      CnxGlobal.execCommand(browser + " " + i_fullPathToFile.replace(" ", "%20"), false);
	    }
	    catch( IOException ioe )
	    {
	      HelpBrowser.createHTMLReader(i_helpTitle, i_fullPathToFile);
	    }
	}
  }
}
