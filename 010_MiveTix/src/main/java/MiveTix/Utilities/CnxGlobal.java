package MiveTix.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Static-only helper holder: shared constants, posted settings, console and dialog output, string
 * parsing and jar resource loading. The state in s_wizardDir, s_wizardHelpBrowser, s_iconImage and
 * the time marks is process-wide and has no synchronization.
 */
public class CnxGlobal {

   //=======================================================================
   // Description: .  Data members.
   //=======================================================================

   //-----------------------------------------------------------------------
   // Description: platform dependent end of line separator
   //-----------------------------------------------------------------------
   public static final String NL  = System.getProperty("line.separator");
   /**
    * A blank-line separator built from the platform separator, for example "\n\n" where NL is
    * "\n".
    */
   public static final String DNL = NL + NL;
   //-----------------------------------------------------------------------
   // Description: common exit code used by this application when it exits
   //              due to an error
   //-----------------------------------------------------------------------
   private static final int   WIZARD_ERROR_RETURN_CODE    = -1;
   //-----------------------------------------------------------------------
   // Description: generic title used for message boxes
   //-----------------------------------------------------------------------
   private static final String DEFAULT_DIALOG_BOX_TITLE   = "Wizard";
   //-----------------------------------------------------------------------
   // Description: commonly used char to stand for '_'
   //-----------------------------------------------------------------------
   private static final char  UNDERSCORE_CHAR             = '_';
   //-----------------------------------------------------------------------
   // Description: commonly used pathnames and strings
   //-----------------------------------------------------------------------
   private static final String SUPPORT_SOFTWARE_NAME      = "Max+Plus II";
   /**
    * Returned as-is by getPlugInManagerTitle().
    */
   private static final String MEGAWIZARD_PLUG_IN_MANAGER_TITLE =
                                            "Megawizard Plug-In Manager";
   private static final String PACKAGE_NAME               = "MiveTix";
   //-----------------------------------------------------------------------
   // Description: design and include file's file extensions
   //-----------------------------------------------------------------------
   private static final String  AHDL_DESIGN_FILE_EXT         = ".tdf";
   /**
    * The AHDL and Verilog include extensions are both ".inc", so an include file's extension alone
    * does not tell the two languages apart.
    */
   private static final String  AHDL_INCLUDE_FILE_EXT        = ".inc";
   private static final String  VHDL_DESIGN_FILE_EXT         = ".vhd";
   private static final String  VHDL_INCLUDE_FILE_EXT        = ".cmp";
   private static final String  VERILOG_DESIGN_FILE_EXT      = ".v";
   private static final String  VERILOG_INCLUDE_FILE_EXT     = ".inc";
   /**
    * Returned by getSymbolFileExt().
    */
   private static final String  SUPPORT_SOFTWARE_SYMBOL_EXTENSION = ".sym";
   //-----------------------------------------------------------------------
   // Description: list of available file extensions
   //-----------------------------------------------------------------------
   private static final String[] VALID_DESIGN_FILE_EXT_LIST =
                                               {AHDL_DESIGN_FILE_EXT,
                                                VHDL_DESIGN_FILE_EXT,
                                                VERILOG_DESIGN_FILE_EXT};

   //-----------------------------------------------------------------------
   // Description: commonly used colors
   //-----------------------------------------------------------------------
   public static final Color BLACK   = new Color(Color.black.getRGB());
   /**
    * Each color is a new Color built from the AWT constant's RGB value. The shared AWT instances
    * are not handed out.
    */
   public static final Color WHITE   = new Color(Color.white.getRGB());
   public static final Color RED     = new Color(Color.red.getRGB());
   public static final Color GREEN   = new Color(Color.green.getRGB());
   public static final Color BLUE    = new Color(Color.blue.getRGB());
   public static final Color CYAN    = new Color(Color.cyan.getRGB());
   public static final Color YELLOW  = new Color(Color.yellow.getRGB());
   public static final Color MAGENTA = new Color(Color.magenta.getRGB());
   public static final Color GRAY    = new Color(Color.gray.getRGB());
   public static final Color DARK_GRAY  = new Color(Color.darkGray.getRGB());
   public static final Color LIGHT_GRAY = new Color(Color.lightGray.getRGB());
   /**
    * The only color here given as explicit RGB components.
    */
   public static final Color TEAL    = new Color(0, 130, 132);

   //-----------------------------------------------------------------------
   // Description: commonly used fonts
   //-----------------------------------------------------------------------
   public static Font STD_COURIER_PLAIN = new Font("Courier", Font.PLAIN, 12);
   /**
    * Sizes are in points. getCnxEquivFont maps sizes 12 and 10 down by two, so STD_COURIER_PLAIN
    * becomes 10 point there; the 11-point fonts are left unchanged.
    */
   public static Font STD_HELVETICA_PLAIN = new Font("Helvetica", Font.PLAIN, 11);
   public static Font STD_ARIAL_PLAIN = new Font("Arial", Font.PLAIN, 11);
   public static Font STD_ARIAL_BOLD = new Font("Arial", Font.BOLD, 11);
   /**
    * Starts as STD_ARIAL_PLAIN; the host may set each font.
    */
   public static Font STD_TITLED_BORDER_FONT = STD_ARIAL_PLAIN;

   //-----------------------------------------------------------------------
   // Description: pathnames to resources
   //-----------------------------------------------------------------------
   private static final String DEF_WIZARD_ICON_FILE       = "MiveTixIcon.gif";
   /**
    * Stays null until setDefaultApplicationIcon() or setApplicationIcon() is called, so
    * getApplicationIcon() can return null.
    */
   private static Image s_iconImage = null;
   //-----------------------------------------------------------------------
   // Description: static shared global objects
   //-----------------------------------------------------------------------
   private static CnxGlobal s_sharedInstance = new CnxGlobal();

   //-----------------------------------------------------------------------
   // Description: . static system vars that need to be posted to a shared
   //                location for global visibility
   //-----------------------------------------------------------------------
   private static String s_wizardDir;
   /**
    * Both posted values stay null until their post methods run. getResourceJarFile() depends on
    * s_wizardDir being posted first.
    */
   private static String s_wizardHelpBrowser;

   //-----------------------------------------------------------------------
   // Description: time marks used to measure the time taken between
   //              different points in this application
   //-----------------------------------------------------------------------
   private static long s_startMark = 0;
   /**
    * Both marks are wall-clock milliseconds. The elapsed values shown depend on system clock
    * changes.
    */
   private static long s_endMark = 0;

   //=======================================================================
   // Description: .  Methods. Processing.
   //=======================================================================
   // Description: .  Marks the time currently.
   //-----------------------------------------------------------------------
   public static void resetTimeMark()
   {
      // Both marks start equal, so an immediate dispTimeMark() prints 0 or a few milliseconds.
      s_startMark = System.currentTimeMillis();
      s_endMark = s_startMark;
   }

   //=======================================================================
   // Description: .  Methods. Time.
   //=======================================================================
   // Description: .  Marks the time elapsed since the last mark, or reset.
   //-----------------------------------------------------------------------
   public static void dispTimeMark()
   {
      // The interval printed is the time since the last reset or display. Each display restarts
      // the interval, so repeated calls show split times, not a running total.
      s_endMark = System.currentTimeMillis();
      SHOW(s_endMark-s_startMark);
      // The interval restarts here so that the next call measures from this point.
      s_startMark = s_endMark;
   }

   //=======================================================================
   // Description: .  Methods. Time.
   //=======================================================================
   // Description: .  Marks the time elapsed since the last mark, or reset.
   //                   Prints the message associated with the mark.
   //-----------------------------------------------------------------------
   public static void dispTimeMark(String msg)
   {
      // The message is printed before the time is sampled, so the console output time is counted
      // in the next interval, not this one.
      SHOW(msg);
      s_endMark = System.currentTimeMillis();
      SHOW(s_endMark-s_startMark);
      s_startMark = s_endMark;
   }


   //=======================================================================
   // Description: .  Methods. Screen.
   //=======================================================================
   // Description: .  Returns the center of the screen.
   //-----------------------------------------------------------------------
   public static Dimension getScreenCenter()
   {
      // Uses the default toolkit's full screen size. On a multi-monitor setup that may not be the
      // screen holding a given window.
      Toolkit  tk = Toolkit.getDefaultToolkit();
      Dimension screenDim = tk.getScreenSize();
      // Integer division, for example 1024x768 gives (512, 384); an odd width such as 1025 also
      // gives 512.
      return new Dimension(screenDim.width/2, screenDim.height/2);
   }

   //=======================================================================
   // Description: .  Methods. Environment.
   //=======================================================================
   // Description: .  Retrieves system's value for this 'key' system
   //                   property.
   // Arguments:  .  envVar- the system property to retrieve the value.
   // Return:     .  Returns the value for the specified property.
   //-----------------------------------------------------------------------
   public static String getEnvironVar(String envVar)
   {
      // get the system's value of this property
      String envValue = System.getProperty(envVar, "");

      // Despite the name, this reads a Java system property, not an OS environment variable. A
      // missing property yields "", never null, and every lookup is echoed to the console.
      SHOW(envValue);

      return envValue;
   }

   //=======================================================================
   // Description: .  Methods. Colors.
   //=======================================================================
   // Description: .  Sets the foreground color of this Swing ToolTip
   //                 to be 'txtColor'.
   // Arguments:  .  txtColor- the desired color of the foreground text of the
   //                           ToolTip.
   //-----------------------------------------------------------------------
   public static void setToolTipForeground(Color txtColor)
   {
      // Wrapped in ColorUIResource so the look and feel treats it as a UI default. This affects
      // only tooltips created or updated after the put.
      UIManager.put("ToolTip.foreground", new ColorUIResource(txtColor));
   }

   //=======================================================================
   // Description: .  Methods. Colors.
   //=======================================================================
   // Description: .  Sets the background color of this Swing ToolTip
   //                 to be 'bgColor'.
   // Arguments:  .  bgColor- the desired color of the background of the
   //                           ToolTip.
   //-----------------------------------------------------------------------
   public static void setToolTipBackground(Color bgColor)
   {
      // Same UIManager default mechanism as the foreground setter; the setting is global to the
      // application.
      UIManager.put("ToolTip.background", new ColorUIResource(bgColor));
   }

   //=======================================================================
   // Description: .  Methods. Shared.
   //=======================================================================
   // Description: .  Posts the shared copy of the Wizard's directory.
   //-----------------------------------------------------------------------
   public static void postWizardDirectory(String wizDir)
   {
      // Stored without validation; a null or relative path is kept as given.
      s_wizardDir = wizDir;
   }

   //=======================================================================
   // Description: .  Methods. Shared.
   //=======================================================================
   // Description: .  Gets the shared copy of the Wizard's directory.
   //-----------------------------------------------------------------------
   public static String getWizardDirectory()
   {
      return s_wizardDir;
   }

   //=======================================================================
   // Description: .  Methods. Shared.
   //=======================================================================
   // Description: .  Posts the shared copy of html help browser.
   //-----------------------------------------------------------------------
   public static void postWizardHelpBrowser(String browserName)
   {
      // Only stored here; nothing in this class reads it back except the getter.
      s_wizardHelpBrowser = browserName;
   }

   //=======================================================================
   // Description: .  Methods. Shared.
   //=======================================================================
   // Description: .  Returns the shared copy of html help browser.
   //-----------------------------------------------------------------------
   public static String getWizardHelpBrowser()
   {
      return s_wizardHelpBrowser;
   }

   //=======================================================================
   // Description: .  Methods. Resource (Constants).
   //=======================================================================
   // Description: .  Gets the complete pathname for the Wizard's executable
   //                 JAR file.
   //-----------------------------------------------------------------------
   public static String getResourceJarFile()
   {
      // The result is "<wizardDir>/MiveTix/MiveTix.jar". If the directory was never posted, the
      // string starts with "null" because of string concatenation.
      return getWizardDirectory() + "/" + PACKAGE_NAME + "/" + PACKAGE_NAME +
             ".jar";
   }

   //=======================================================================
   // Description: .  Methods. Resource (Constants).
   //=======================================================================
   // Description: .  Returns the complete pathname to get to this application
   //                 resources directory.
   //-----------------------------------------------------------------------
   public static String getImageResourcePath()
   {
      // This is a path inside the jar, with no leading slash, matching the entry names the jar
      // manager stores, for example "MiveTix/Resources/MiveTixIcon.gif".
      return PACKAGE_NAME + "/Resources/";
   }

   //=======================================================================
   // Description: .  Methods. Resource (Gets).
   //=======================================================================
   // Description: .  Gets an image from the executable Jar file 'imageName'.
   // Arguments:  .  imageName- the name of the image file to open and load.
   //-----------------------------------------------------------------------
   public static Image getImageFromResourceJarFile(String imageName)
   {
      // A new manager is built on every call, which reads the whole jar into memory again each
      // time. Callers that load many images pay that cost per image.
      JarResourceManager jrm = new JarResourceManager(getResourceJarFile());

      // If the resource is missing, getResource shows an error box and exits the process, so this
      // line is only reached with real bytes.
      Image img = Toolkit.getDefaultToolkit().createImage(
                  jrm.getResource(getImageResourcePath() + imageName));

      return img;
   }

   //=======================================================================
   // Description: .  Methods. Resource (Gets).
   //=======================================================================
   // Description: .  Gets an imageicon from the executable Jar file
   //                 'imageName'.
   // Arguments:  .  imageName- the name of the image file to open and load.
   //-----------------------------------------------------------------------
   public static ImageIcon getImageIconFromResourceJarFile(String imageName)
   {
      // ImageIcon waits for the image to load, so the icon's size is known when this returns.
      return new ImageIcon(getImageFromResourceJarFile(imageName));
   }

   //=======================================================================
   // Description: .  Methods. Manipulates (Gets).
   //=======================================================================
   // Description: .  Gets the shared default application icon.
   //-----------------------------------------------------------------------
   public static Image getApplicationIcon()
   {
      // get the shared default application icon image
      return s_iconImage;
   }

   //=======================================================================
   // Description: .  Methods. Manipulates (Sets).
   //=======================================================================
   // Description: .  Sets the shared application icon to the default icon
   //                 from the resource Jar file.
   //-----------------------------------------------------------------------
   public static void setDefaultApplicationIcon()
   {
      // Loads from the jar, so s_wizardDir must already be posted. A missing icon entry ends the
      // process.
      s_iconImage = CnxGlobal.getImageFromResourceJarFile(DEF_WIZARD_ICON_FILE);
   }

   //=======================================================================
   // Description: .  Methods. Manipulates (Sets).
   //=======================================================================
   // Description: .  Sets the shared application icon to 'fileName'.
   // Arguments:  .  fileName- the new application icon.
   //-----------------------------------------------------------------------
   public static void setApplicationIcon(String fileName)
   {
      // A null name leaves the previous icon in place. A bad path is not detected here, because
      // Toolkit.getImage loads lazily.
      if (fileName != null)
      {
         // load the specified application icon
         s_iconImage = Toolkit.getDefaultToolkit().getImage(fileName);
      }
   }

   //=======================================================================
   // Description: .  Methods. System Environment.
   //=======================================================================
   // Description: .  Gets the current OS name.
   //-----------------------------------------------------------------------
   public static String getCurrentOS()
   {
      // This may return null if the property is absent, which the OS checks below allow for.
      return System.getProperty("os.name");
   }

   //=======================================================================
   // Description: .  Methods. System Environment.
   //=======================================================================
   // Description: .  Returns a 'boolean' confirming if the system's OS is
   //                 Windows.
   //-----------------------------------------------------------------------
   public static boolean isCurrentOSWindows()
   {
      String currentOS = getCurrentOS();
      // The match is a case-sensitive prefix match on the os.name value.
      return (currentOS != null &&
              currentOS.startsWith("Windows"));
   }

   //=======================================================================
   // Description: .  Methods. System Environment.
   //=======================================================================
   // Description: .  Returns a 'boolean' confirming if the system's OS is
   //                 a variant of UNIX.
   //-----------------------------------------------------------------------
   public static boolean isCurrentOSUnix()
   {
      // Every non-null, non-Windows OS counts as UNIX here.
      return (getCurrentOS() != null && !isCurrentOSWindows());
   }

   //=======================================================================
   // Description: .  Methods. System.
   //=======================================================================
   // Description: .  Executes 'cmd' on the system's (command processor)
   //                 thru a Java process. Returns the command's exit code
   //                 if waited for, otherwise -1.
   // Arguments:  .  cmd- the complete command to execute.
   //             .  waitForExit- specifies to wait or not while for the sys
   //                               command to finish.
   //-----------------------------------------------------------------------
   public static int execCommand(String cmd, boolean waitForExit) throws IOException
   {
      // declare a holder for the command's exit code
      int exitCode = WIZARD_ERROR_RETURN_CODE;
      // start the command in a Java process via the system's command processor
      Process proc = Runtime.getRuntime().exec(cmd);
      // Without waiting, -1 is returned right away and the process runs on independently of this
      // call.
      if (waitForExit)
      {
         // An interrupt is swallowed and leaves exitCode at -1. The thread's interrupt status is
         // not restored, and callers cannot tell this case from a command that really exited with
         // -1.
         try
         {
            // Blocks until the process ends. The process output is read and discarded meanwhile
            // so its pipe buffers cannot fill.
            drainStream(proc.getInputStream());
            drainStream(proc.getErrorStream());
            exitCode = proc.waitFor();
         }
         catch (InterruptedException ie)
         { }
      }
      // Runtime.exec splits cmd on whitespace, so arguments containing spaces cannot be quoted
      // through this method.
      return exitCode;
   }

   //-----------------------------------------------------------------------
   // Description: .  Reads and discards 'in' on a daemon thread until end.
   //-----------------------------------------------------------------------
   private static void drainStream(final InputStream in)
   {
      Thread drainer = new Thread()
      {
         public void run()
         {
            byte[] buf = new byte[4096];
            try
            {
               while (in.read(buf) != -1) { }
            }
            catch (IOException ioe)
            { }
            finally
            {
               try { in.close(); } catch (IOException ioe) { }
            }
         }
      };
      drainer.setDaemon(true);
      drainer.start();
   }

   //=======================================================================
   // Description: .  Methods. System.
   //=======================================================================
   // Description: .  Exits the system due to a termination code gained from
   //                 'exitStatus'.  This is used when a significant error
   //                 has occurred in this application.
   // Arguments:  .  exitStatus- the termination status code to pass to Java's
   //                            VM.
   //-----------------------------------------------------------------------
   public static void exitSystem(int exitStatus)
   {
      // exit this Java process
      Runtime.getRuntime().exit(exitStatus);
   }

   //=======================================================================
   // Description: .  Methods. System.
   //=======================================================================
   // Description: .  Exits the system due to a termination code that
   //                 indicates that an error occurred.  This is used when a
   //                 significant error has occurred in this application.
   //-----------------------------------------------------------------------
   public static void exitDueToError()
   {
      // exit this application with a common return code for an error
      exitSystem(WIZARD_ERROR_RETURN_CODE);
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Validates the design file extension.
   // Arguments:  .  fileExt- the design file extension to validate.
   //-----------------------------------------------------------------------
   public static boolean isValidFileExtension(String fileExt)
   {
      // return an indication if the extension exists in the list of valid ones
      return findInStringArray(fileExt, VALID_DESIGN_FILE_EXT_LIST);
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Gets the AHDL design extension (global to this app).
   //-----------------------------------------------------------------------
   public static String getAHDLDesignExt()
   {
      // The getters below expose the private extension constants, each including its leading dot.
      return AHDL_DESIGN_FILE_EXT;
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Gets the AHDL include extension (global to this app).
   //-----------------------------------------------------------------------
   public static String getAHDLIncludeExt()
   {
      return AHDL_INCLUDE_FILE_EXT;
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Gets the VHDL design extension (global to this app).
   //-----------------------------------------------------------------------
   public static String getVHDLDesignExt()
   {
      return VHDL_DESIGN_FILE_EXT;
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Gets the VHDL include extension (global to this app).
   //-----------------------------------------------------------------------
   public static String getVHDLIncludeExt()
   {
      return VHDL_INCLUDE_FILE_EXT;
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Gets the Verilog design extension (global to this app).
   //-----------------------------------------------------------------------
   public static String getVerilogDesignExt()
   {
      return VERILOG_DESIGN_FILE_EXT;
   }

   //=======================================================================
   // Description: .  Methods. Misc.
   //=======================================================================
   // Description: .  Gets the Verilog include extension (global to this app).
   //-----------------------------------------------------------------------
   public static String getVerilogIncludeExt()
   {
      return VERILOG_INCLUDE_FILE_EXT;
   }

   //=======================================================================
   // Description: .  Methods. Exports.
   //=======================================================================
   // Description: .  Gets the currently supported EDA software's
   //                 name. (global to this app).
   //-----------------------------------------------------------------------
   public static String getSupportSoftwareName()
   {
      // The name is returned as a plain constant; it is not looked up anywhere.
      return SUPPORT_SOFTWARE_NAME;
   }

   //=======================================================================
   // Description: .  Methods. Plug-In.
   //=======================================================================
   // Description: .  Gets the Megawizard Plug-In Manager's title.
   //-----------------------------------------------------------------------
   public static String getPlugInManagerTitle()
   {
      return MEGAWIZARD_PLUG_IN_MANAGER_TITLE;
   }

   //=======================================================================
   // Description: .  Methods. Exports.
   //=======================================================================
   // Description: .  Gets the currently supported EDA software's
   //                 symbol file's extension. (global to this app).
   //-----------------------------------------------------------------------
   public static String getSymbolFileExt()
   {
      return SUPPORT_SOFTWARE_SYMBOL_EXTENSION;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Searches in the [] 'where' for the first object whose
   //                 string form equals that of 'srchVal' and returns it,
   //                 or null if none.
   // Arguments:  .  srchVal- the value to search for in this [].
   //             .  where- the [] to search in.
   //-----------------------------------------------------------------------
   public static Object findInObjectArray(Object srchVal,
                                                Object[] where)
   {
      // return value
      Object foundObj = null;

      // start queued scan of the []
      boolean found = false;
      // The scan stops at the first match. Elements are compared by their toString() text, so
      // objects of different types with the same text count as equal, and a null element or a null
      // srchVal throws NullPointerException.
      for (int objLoop = 0;
           objLoop < where.length && !found;
           objLoop++)
      {
         // A null element in 'where' throws here, but only if the scan reaches it before finding a
         // match.
         found = where[objLoop].toString().equals(srchVal.toString());
         if (found)
         {
            // The array element is returned, not srchVal, so callers get the stored instance.
            foundObj = where[objLoop];
         }
      }

      // return the result
      return foundObj;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Searches in the [] 'where' for 'srchVal' and returns
   //                 if it exists or not.
   // Arguments:  .  srchVal- the value to search for in this [].
   //             .  where- the [] to search in.
   //-----------------------------------------------------------------------
   public static boolean findInStringArray(String srchVal, String[] where)
   {
      // Ordinary string equality through toString(), so the comparison is case-sensitive: ".TDF"
      // is not a valid extension.
      return findInObjectArray(srchVal, where) != null;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Searches in the [] 'where' for 'srchVal' and returns
   //                 if it exists or not.
   // Arguments:  .  srchVal- the value to search for in this [].
   //             .  where- the [] to search in.
   //-----------------------------------------------------------------------
   public static boolean findInIntegerArray(int srchVal, int[] where)
   {
      // return value
      boolean found = false;

      // start queued scan of the []
      for (int intLoop = 0;
           intLoop < where.length && !found;
           intLoop++)
      {
         // The loop condition stops at the first equal value; an empty array gives false.
         found = where[intLoop] == srchVal;
      }

      // return the result
      return found;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Parses and returns the left token string separated from
   //                 sep.
   // Arguments:  .  subject- the string to parse.
   //             .  seperator, the separating string.
   //-----------------------------------------------------------------------
   public static String getLeftToken(String subject, String separator)
   {
      // Returns "" both when the separator is absent and when it is at index 0. Callers cannot
      // tell those cases apart from the result alone.
      int sepIdx;
      String token = "";

      // Only the first occurrence counts, for example ("a=b=c", "=") gives "a".
      sepIdx = subject.indexOf(separator);
      if (sepIdx != -1)
      {
         // substring(0, 0) would also give "", so the two branches agree.
         token = (sepIdx == 0) ? "" : subject.substring(0, sepIdx);
      }

      // return the token
      return token;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Parses and returns the right rest string separated from
   //                 sep.
   // Arguments:  .  subject- the string to parse.
   //             .  seperator, the separating string.
   //-----------------------------------------------------------------------
   public static String getRightToken(String subject, String separator)
   {
      // This is the complement of getLeftToken, except that with no separator the whole subject
      // comes back, not "".
      int sepIdx;
      String rest;

      // Splitting happens at the first occurrence. For example ("a=b=c", "=") gives "b=c".
      sepIdx = subject.indexOf(separator);
      if (sepIdx != -1)
      {
         // Skips the full separator length, so multi-character separators such as "::" are removed
         // whole.
         rest = subject.substring(sepIdx + separator.length());
      } else
      {
         // Unchanged input here means "no separator", not "empty right side".
         rest = subject;
      }

      // return the token
      return rest;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Returns if 'test' occurs in 'subject'.
   // Arguments:  .  subject- the string to search in.
   //             .  test- the substring to search for.
   //-----------------------------------------------------------------------
   public static boolean hasSubstring(String subject, String test)
   {
      // return value
      boolean isMatch = false;

      // locate the substring
      isMatch = subject.indexOf(test) != -1;

      // return the result
      return isMatch;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Parses the string and returns if the Identifier found in
   //                 'token'.
   // Arguments:  .  token- the token to parse.
   //-----------------------------------------------------------------------
   public static boolean parseFileIdentifier(String token)
   {
      // declare the return identifier
      boolean identifier = false;

      // see if the string contains an identifier
      StringTokenizer tok = new
      StringTokenizer(token, "-()[]{}=+*&%$#!~`'^|?<>");
      // A valid token must be non-blank, split into exactly one token by the delimiters, and not
      // start with a digit or '_'. Whitespace is not a delimiter here, so "a b" passes. A string
      // made only of delimiters gives zero tokens and fails. Unlike parseIdentifier, ':', '\' and
      // '/' are allowed.
      if (token.trim().length() > 0 && tok.countTokens() == 1 &&
          !Character.isDigit(token.charAt(0)) && token.charAt(0) != '_')
      {
         // A leading delimiter is not rejected by itself: "(a" yields the single token "a" and
         // passes.
         identifier = true;
      }

      // charAt(0) is safe above because the blank check comes first in the && chain.
      return identifier;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Parses the string and returns if the Identifier found in
   //                 'token'.
   // Arguments:  .  token- the token to parse.
   //-----------------------------------------------------------------------
   public static boolean parseIdentifier(String token)
   {
      // declare the return identifier
      boolean identifier = false;

      // see if the string contains an identifier
      StringTokenizer tok = new
      StringTokenizer(token, ":-()[]{}=+*&%$#!~`'^|\\/?<>");
      // The same rules as parseFileIdentifier, with ':', '\' and '/' added as delimiters, so "a:b"
      // gives two tokens and is rejected here.
      if (token.trim().length() > 0 && tok.countTokens() == 1 &&
          !Character.isDigit(token.charAt(0)) && token.charAt(0) != '_')
      {
         // Only a lone, non-empty run of non-delimiter characters gets this far.
         identifier = true;
      }

      // A null token throws NullPointerException when the StringTokenizer is built; it is never
      // reported as false.
      return identifier;
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Expands the token array into the [size] array and
   //                 validates if the size of the returned array complies
   //                 with the min and max #'s inputted.
   // Arguments:  .  tok- the vector containing the tokens.
   //             .  minLen- the min # of fields expected.
   //             .  maxLen- the max # of fields allowed.
   //-----------------------------------------------------------------------
   public static String[] expandAndValidateSize(Vector tok, int minLen,
                                                int maxLen)
                                                throws CnxException
   {
      // check if the number of fields is out of range
      if (maxLen < minLen || tok.size() < minLen || tok.size() > maxLen)
      {
         // This rejects an inverted range as well as counts outside [minLen, maxLen]. On success
         // the returned array always has maxLen slots, with any missing fields set to "". For
         // example, 2 tokens with min 1 and max 4 gives {t0, t1, "", ""}.
         throw new CnxException("Invalid number of fields encountered in the Cnx line");
   }

   // expand the field so that it is easier to manipulate the line with
   return expandVecToStringArray(tok,  maxLen);

}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Expands the token array into the [size] array.
// Arguments:  .  tok- the vector containing the tokens.
//             .  size- the length to expand the array into.
//-----------------------------------------------------------------------
public static String [] expandVecToStringArray(Vector tok, int size)
{
   // declate the return array
   String [] returnVec = new String [size];

   // init the array
   for (int lp=0; lp <size; lp++)
   returnVec[lp] = "";

   // copy over the token elements
   for (int lp=0; lp < tok.size(); lp++)
   returnVec[lp] = ((String)(tok.elementAt(lp))).trim();

   // return the array
   return returnVec;
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Determines a legal idntifier in the 'ident' String.
// Arguments:  .  ident- The identifier to check.
//-----------------------------------------------------------------------
public static void isIdentifier(String ident) throws CnxException
{

   // This throws rather than returns false, so the method suits parsing code that aborts on the
   // first bad item. The identifier is included in the message text.
   if (parseIdentifier(ident) == false)
   throw new CnxException("Invalid Cnx item identifier (" + ident + ") encountered.");
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Determines a legal number in the 'num' String.
// Arguments:  .  num- The number to check.
//-----------------------------------------------------------------------
public static boolean isNumber(String num) throws CnxException
{
   // The value must fit a Java int. "2147483648", "", null, "1.0" and " 1" all yield false, while
   // "-5" and "+5" yield true.
   boolean isNumber = false;

   try
   {
      // The parsed value is discarded; only whether parsing succeeds matters.
      Integer.parseInt(num);
      // This is only reached if parsing did not throw.
      isNumber = true;
   }
   catch (NumberFormatException e)
   {}

   // The declared CnxException is never thrown; failure is reported only through false.
   return isNumber;
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Gets the equivalent Cnx font for the passed 'w_font'.
// Arguments:  .  w_font- the Java font to mimic.
//-----------------------------------------------------------------------
public static Font getCnxEquivFont(Font w_font)
{
   // return the equivalent font
   int fnt_size = w_font.getSize();
   // Only sizes 12 and 10 are mapped, each down by two points: 12 becomes 10 and 10 becomes 8.
   // Every other size, such as 11, passes through unchanged.
   switch (fnt_size)
   {
      // Changing one case here changes sizing everywhere this mapping is used.
      case 12:
         fnt_size = 10;
         break;
      case 10:
         fnt_size = 8;
         break;
   }

   // A new Font keeps the family name and style; only the size may differ.
   return (new Font(w_font.getName(), w_font.getStyle(), fnt_size));
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Gets the dimension of the passed 'text'.
// Arguments:  .  comp- the component whose font is used, if any.
//             .  text- the text to calculate its size.
//             .  fnt- the font the 'text' is using.
//             .  fm- the FontMetrics who knows about this font.
//-----------------------------------------------------------------------
public static Dimension getTextDimensions(Component comp, String text,
                                          Font fnt, FontMetrics fm)
{
// intialize the return value
Dimension sz = new Dimension(0, 0);
// Precedence: a non-null comp always wins and uses comp's own font, ignoring fnt and fm. Otherwise
// fm is used. If both are null, a throwaway button supplies metrics for fnt.
FontMetrics f_mtx = fm;

// A null text gives (0, 0) with no metrics work at all.
if (text != null)
{
   // The button is never shown; it exists only so getFontMetrics can be called without a live
   // component.
   if (comp == null && f_mtx == null)
   {
      // create a dummy button with this font
      // and determine this text's size given this font
      Component nullJButton = new JButton("I a dummy button!");
      // Setting the font is not needed for the metrics call below, which takes fnt directly.
      nullJButton.setFont(fnt);
      // determine this text's size given this font
      f_mtx = nullJButton.getFontMetrics(fnt);
   } else
      if (comp != null)
      {
         // Uses comp's current font, not the fnt argument, so the two can disagree.
         f_mtx = comp.getFontMetrics(comp.getFont());
      }
      // The width is in pixels for the whole string. The height is the font's line height (ascent
      // + descent + leading), independent of the text.
      sz.width = f_mtx.stringWidth(text);
      // One line's height only: embedded line breaks are not counted.
      sz.height = f_mtx.getHeight();
   }

   // return the size
   return sz;
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Gets the font's decsent.
// Arguments:  .  f- the Java Font.
//             .  fm- the FontMetrics who knows about this font.
//-----------------------------------------------------------------------
public static int getFontDescent(Font f, FontMetrics fm)
{
// intialize the return value

int descent = 0;

// The passed metrics take precedence over f; f is only used when fm is null.
if (fm != null)
{
   // determine this font's descent given the passed Fontmetric
   descent = fm.getDescent();
} else
{
   // create a dummy button
   Component nullJButton = new JButton("I a dummy button!");
   // determine this font's descent
   descent = nullJButton.getFontMetrics(f).getDescent();
}

// return the descent
return descent;
}


//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Gets the font's string representation  in
//                 <fontName>,<fontSize> format.
// Arguments:  .  f- the Java Font.
//-----------------------------------------------------------------------
public static String getFontString(Font f)
{
// The format is "<name>,<size>", for example "Arial,11". The style is not included, so bold and
// plain fonts give the same string.
return new String(f.getName() + "," + f.getSize());
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Gets the string passed as a []. Each NL is a new term
//                 to the []
// Arguments:  .  str- the string to chop up.
//-----------------------------------------------------------------------
public static String[] getStringArrayFromString(String str)
{
// Splits on the platform NL string, not on single '\n' or '\r' characters, so text with foreign
// line endings stays as one line.
String eStr = str;

// Worked example where NL is "\n": "a\n\nb" gives {"a", " ", "b"}. An empty line becomes a single
// space, and a trailing NL yields a final "" element. The empty string yields {""}, never an empty
// array.
Vector strVec = new Vector();

// stIdx always points just past the last separator consumed, so each search starts after it.
int stIdx = 0, pIdx = 0;
String dummy = "";

// The loop ends after the first search that finds no further NL, once the remainder has been
// added.
do
{
   // get the index of the next paragraph point in the description field
   pIdx = eStr.indexOf(NL, stIdx);
   // if a paragraph point is found
   if (pIdx != -1)
   {
      // if the left of the paragraph point is blank
      if (pIdx == stIdx)
      {
         // add this blank line as a paragraph
         strVec.addElement(new String(" "));
         // move to right of this paragraph point
         stIdx = pIdx;
      } else
      {
         // extract the paragraph added to the string vector
         strVec.addElement(eStr.substring(stIdx, pIdx));
         // move to right of this paragraph point
         stIdx = pIdx;
      }
            // move beyond the paragraph's end
         stIdx += NL.length();
      } else
         // add the remaining of this string
         strVec.addElement(eStr.substring(stIdx));
      } while (pIdx != -1);

      // convert the Vector of Strings to a array of String and return it
      String[] strArr = new String[strVec.size()];
      // Copies into a String[] because the Vector holds raw Objects; every element here is a
      // String.
      for (int lp = 0; lp < strVec.size(); lp++)
         strArr[lp] = (String) strVec.elementAt(lp);

      // A null str throws NullPointerException on the first indexOf call.
      return strArr;

   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Gets the hash index for this string.
   // Arguments:  .  name- the key to the hashtable.
   //-----------------------------------------------------------------------
   public static int stringHash(String name)
   {
      // This is String.hashCode(), so the value can be negative. Callers using it as an index must
      // reduce it themselves. A null name throws.
      return name.hashCode();
   }

   //=======================================================================
   // Description: .  Methods. SHOW Overloaded.
   //=======================================================================
   // Description: .  Shows the msgID in the console.
   // Arguments:  .  msgID- the ID of the message containing translated
   //                       messages that can be shown.
   //-----------------------------------------------------------------------
   public static void SHOW(String msgID)
   {
      // the message to be displayed
      String msg = "";

      // only retrieve the message if a message idetifier ('##') was used
      if (msgID != null)
      {
         // assume that the intented message is the string itself
         msg = msgID;
         // see if the text is an intented message identifier
         if (msgID.length() > 2 && msgID.substring(0, 2).equals("##"))
         {
            // retrieve the correct message given a message ID
            msg = WizardMessageManager.getMessage(msgID);
         }
      }
      // Output always goes to stdout. A null msgID prints an empty line. Only text longer than two
      // characters that starts with "##" is looked up as an ID; everything else is printed
      // verbatim.
      System.out.println(msg);
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the value on the console.
   // Arguments:  .  number- the message to display on the console
   //-----------------------------------------------------------------------
   public static void SHOW(int number)
   {
      // build the message
      String msg = String.valueOf(number);

      // display the formatted message
      SHOW(msg);
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the value on the console.
   // Arguments:  .  number- the message to display on the console
   //-----------------------------------------------------------------------
   public static void SHOW(long number)
   {
      // build the message
      String msg = String.valueOf(number);

      // display the formatted message
      SHOW(msg);
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the value on the console.
   // Arguments:  .  value- the message to display on the console
   //-----------------------------------------------------------------------
   public static void SHOW(boolean value)
   {
      // build the message
      String msg = String.valueOf(value);

      // display the formatted message
      SHOW(msg);
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the value on the console.
   // Arguments:  .  srcCodeVec- the message to display on the console
   //-----------------------------------------------------------------------
   public static void SHOW(Vector srcCodeVec)
   {
      // start a queued scan of the []
      for (int loop = 0; loop < srcCodeVec.size(); loop++)
      {
         // Every element must be a String; other element types throw ClassCastException.
         SHOW((String) srcCodeVec.elementAt(loop));
      }
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the value on the console.
   // Arguments:  .  msgStrArr- the message to display on the console
   //-----------------------------------------------------------------------
   public static void SHOW(String[] msgStrArr)
   {
      // start a queued scan of the []
      for (int loop = 0; loop < msgStrArr.length; loop++)
      {
         // Each element goes through the "##" lookup individually.
         SHOW(msgStrArr[loop]);
      }
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the msgID in a Wizard message box.
   // Arguments:  .  title- the message box title. By default, the global
   //                       message box title is used.
   //             .  msgID- the ID of the message containing translated
   //                       messages that can be shown.
   //-----------------------------------------------------------------------
   public static int showOKMessageBox(String title, String msgID)
   {
      // This and the overloads below fix only the parent, the buttons and the icon type. Title
      // defaulting, "##" lookup and line splitting all happen in the five-argument showMessageBox.
      return showMessageBox(null, title, msgID,
      JOptionPane.DEFAULT_OPTION,
      JOptionPane.INFORMATION_MESSAGE);
   }

   //=======================================================================
   // Description: .  Methods.
   //=======================================================================
   // Description: .  Shows the msgID in a Wizard message box.
   // Arguments:  .  parentComp- the component to center this
   //                            message box over
   //             .  title- the message box title. By default, the global
   //                       message box title is used.
   //             .  msgID- the ID of the message containing translated
   //                       messages that can be shown.
   //-----------------------------------------------------------------------
   public static int showOKMessageBox(JFrame parentComp, String title, String msgID)
   {
      // A null parentComp lets the dialog place itself with no owner frame.
      return showMessageBox(parentComp, title, msgID,
      JOptionPane.DEFAULT_OPTION,
      JOptionPane.INFORMATION_MESSAGE);
   }

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//-----------------------------------------------------------------------
public static int showOKMessageBoxForWarning(String title, String msgID)
{
   // The same as the OK box, but with the warning icon.
   return showMessageBox(null, title, msgID,
   JOptionPane.DEFAULT_OPTION,
   JOptionPane.WARNING_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  parentComp- the component to center this
//                            message box over
//             .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//-----------------------------------------------------------------------
public static int showOKMessageBoxForWarning(JFrame parentComp, String title,
                                             String msgID)
{
   // The warning variant with a parent frame, for centering.
   return showMessageBox(parentComp, title, msgID,
   JOptionPane.DEFAULT_OPTION,
   JOptionPane.WARNING_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//-----------------------------------------------------------------------
public static int showOKMessageBoxForError(String title, String msgID)
{
   // The error icon. JarResourceManager relies on this path before exiting.
   return showMessageBox(null, title, msgID,
   JOptionPane.DEFAULT_OPTION,
   JOptionPane.ERROR_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  parentComp- the component to center this
//                            message box over
//             .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//-----------------------------------------------------------------------
public static int showOKMessageBoxForError(JFrame parentComp, String title, String msgID)
{
   // The error variant with a parent frame.
   return showMessageBox(parentComp, title, msgID,
   JOptionPane.DEFAULT_OPTION,
   JOptionPane.ERROR_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//-----------------------------------------------------------------------
public static int showOKCancelMessageBox(String title, String msgID)
{
   // The return value lets callers tell OK from Cancel.
   return showMessageBox(null, title, msgID,
   JOptionPane.OK_CANCEL_OPTION,
   JOptionPane.INFORMATION_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  parentComp- the component to center this
//                            message box over
//             .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//-----------------------------------------------------------------------
public static int showOKCancelMessageBox(JFrame parentComp, String title, String msgID)
{
   // The OK/Cancel variant with a parent frame.
   return showMessageBox(parentComp, title, msgID,
   JOptionPane.OK_CANCEL_OPTION,
   JOptionPane.INFORMATION_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  parentComp- the component to center this
//                            message box over
//             .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//             .  msgBoxOpt- the button options to display on the box.
//-----------------------------------------------------------------------
public static int showMessageBox(JFrame parentComp, String title, String msgID,
                                 int msgBoxOpt)
{
   // Defaults the message type to information; the button set comes from the caller.
   return showMessageBox(parentComp, title, msgID, msgBoxOpt,
   JOptionPane.INFORMATION_MESSAGE);
}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Shows the msgID in a Wizard message box.
// Arguments:  .  parentComp- the component to center this
//                            message box over
//             .  title- the message box title. By default, the global
//                       message box title is used.
//             .  msgID- the ID of the message containing translated
//                       messages that can be shown.
//             .  msgBoxOpt- the button options to display on the box.
//             .  msgType- the message type.
//-----------------------------------------------------------------------
public static int showMessageBox(JFrame parentComp, String title,
                                 String msgID, int msgBoxOpt, int msgType)
{
   // by default, use the global Wizard message box title
   String wizardTitle = DEFAULT_DIALOG_BOX_TITLE;
   // the localized message to be displayed
   String localMsg = "";

   // override this message box title with the intented one if specified
   if (title != null) wizardTitle = title;

   // only retrieve the message if a message idetifier ('##') was used
   if (msgID != null)
   {
      // assume that the intented message is the string itself
      localMsg = msgID;
      // see if the text is an intented message identifier
      if (msgID.length() > 2 && msgID.substring(0, 2).equals("##"))
      {
         // retrieve the correct message given a message ID
         localMsg = WizardMessageManager.getMessage(msgID);
      }
   }

   // display the formatted message and return its logic type
   return WizardMessageBox.showMesssageBox(parentComp, wizardTitle,
                           CnxGlobal.getStringArrayFromString(localMsg), msgBoxOpt,
                           msgType, CnxGlobal.STD_ARIAL_PLAIN);

}

//=======================================================================
// Description: .  Methods.
//=======================================================================
// Description: .  Displays string as an assertion in a message box.
// Arguments:  .  msg- the message to assert.
//-----------------------------------------------------------------------
public static void ASSERT(String msg)
{
   // display the message
   showOKMessageBox("Wizard Assertion", msg);
}

   //=======================================================================
   // Description: . Constructor. Manipulation.
   // Description: . Disallows instantiation, since all member Methods and
   //                Data are declared 'static'.
   //=======================================================================
   private CnxGlobal() {}

}
