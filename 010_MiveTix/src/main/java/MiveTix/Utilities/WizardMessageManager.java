/*
 * Holds a fixed table of English message texts keyed by identifiers that start with "##", and
 * returns a text for a given key. The table is one flat array of alternating key and text entries.
 * getMessage walks only the even (key) positions and returns the entry right after the first exact
 * match. Multi-line texts are joined with the platform line separator so each part shows on its
 * own line.
 */
package MiveTix.Utilities;

//*********************************************************************************************
/*
 * The responsibility of class WizardMessageManager is to house and  return 
 * the translations for wizard messages 
 */
class WizardMessageManager
{
  
  /**
   * Read from the line.separator system property when the class loads, so messages use the running
   * platform's line break.
   */
  public static final String NL = System.getProperty("line.separator");
  /**
   * Two separators leave a blank line between paragraphs of a message.
   */
  public static final String DNL = NL + NL;

  //---------------------------------------------------------------------------------
  // Wizard messages list -- for each wizard message, provide an identifer key and the 
  // actual English message/translation 
  //---------------------------------------------------------------------------------
  private static final String COMMAND_LINE_HELP_DESC = 
                    "Command line format:"
                    +DNL+"<wizard class name>  <filename> [optional flags]"  
                    +DNL+"<filename>     Full path of file to be created"
                    +DNL+"Pre-defined optional flags:"+NL
                    +"[-n]           This is a new file"+NL
                    +"[-symbol]      The calling program can generate a symbol file"+NL
                    +"[-p]           First page offset"+NL
                    +"[-x]           Screen x coordinate of the lower right corner"+NL
                    +"[-y]           Screen y coordinate of the lower right corner"+NL;
    
  // A message arrays consisting of (key, message, key, message, ...)
  public final static String[] WIZARD_MESSAGES_LIST = {      
  
    "##COMMAND_LINE_FORMAT_DESC", COMMAND_LINE_HELP_DESC, 
    
    "##COMMAND_LINE_FIELD_ERROR", "ERROR: An invalid or missing field encountered in command line."+NL+
                                  "Type -h for help on command line format", 
    
    "##WIZARD_HAS_NO_PAGE",       "ERROR: Wizard has no (wizard) pages added to it",
                                 
    "##DESIGN_FILE_EXT_INVALID",  "ERROR: Specified extension for the variation file is invalid."+NL+
                                  "Replace with AHDL file extension?", 
    
    "##DUPLICATE_CNX_ITEM_INSERTION", "WARNING: Insertion of an already inserted "+NL+
                                      "state variable item attempted. "+DNL+"Insertion attempt was ignored.", 
                                      
    "##UNKNOWN_CNX_LINE_STYLE_IDENT", "WARNING: Unknown CNX line style identifier encountered"+
                                      " -- Solid line assumed",
                                      
    "##UNKNOWN_CNX_LINE_THICKNESS_IDENT", "WARNING: Unknown CNX line thickness identifier"+
                                          " encountered -- Thin line assumed",
                                          
    "##UNKNOWN_CNX_TEXT_JUST_IDENT", "WARNING: Unknown CNX text justification identifier"+
                                     " encountered -- LXBY is assumed",
                                     
    "##UNKNOWN_CNX_TEXT_ORIENT_IDENT", "WARNING: Unknown CNX text orientation identifier "+NL+
                                       "encountered -- Horizontal text is assumed",
    
    "##UNKNOWN_CNX_PINSTUB_PORT_TYPE_IDENT", "WARNING: Unknown CNX pinstub port type identifier "+NL+
                                             "encountered -- Input port type is assumed",
                                     
    "##UNKNOWN_CNX_LINE_ENDSHAPE_IDENT", "WARNING: Unknown CNX line end shape identifier "+NL+
                                         "encountered -- Flat-ended line is assumed",
                                     
    "##DESIGN_FILE_NAME_INVALID",  "ERROR: No variation file name specified "
    
  };
    
// ----------------------------------
private WizardMessageManager()
// ----------------------------------
{
}


// ---------------------------------------------------------
static public String getMessage( String key )
// ---------------------------------------------------------
{
  // Unknown keys, including null, fall through the loop and return this empty string.
  String message = "";
  boolean foundMessage = false; 

  // Stepping by 2 keeps i on key positions; new entries must be added as key/text pairs or every
  // later key shifts onto a text slot. The flag ends the scan at the first match, so if a key
  // appears twice the earlier text wins.
  for( int i=0; i<WIZARD_MESSAGES_LIST.length && !foundMessage; i+=2 )
  {
    // Matching is exact and case-sensitive, and the leading "##" is part of the key.
    if( WIZARD_MESSAGES_LIST[i].equals(key) )
    {
      // i + 1 is in range because the array holds 24 entries, an even count.
      message = WIZARD_MESSAGES_LIST[i+1];
      foundMessage = true;
    }
  }
      
  return message;
}


} // end class
