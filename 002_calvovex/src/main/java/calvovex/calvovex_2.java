package calvovex;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import jptf.jptf_2;

/**
* The calvovex class is pretty much just a holder of the static log and error
* functions and helper functions.  It also has the function main that can be
* used for standalone debugging.
*/
public class calvovex_2 {
	public static calvovex_interface m_controller = null;
	
	public final static int WIZARD_FINISH_RETURN_CODE = 0;
	public final static int WIZARD_NEXT_RETURN_CODE = 1;
	public final static int WIZARD_CANCEL_RETURN_CODE = 2;
	public final static int WIZARD_PREV_RETURN_CODE = 3;
	public final static int WIZARD_DO_NOTHING_CODE = 4;

	public static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$

	public static boolean m_debug = false;
	public static int m_debug_level = 0;
	public static boolean m_debug_outline = false;

	public calvovex_2() {
	}

	public static void set_controller(calvovex_interface controller) {
		m_controller = controller;
	}

	public static calvovex_interface get_controller() {
		return m_controller;
	}
	
	static public void close_wizard( sopc_context pData ) {
		m_controller.close_wizard( pData );
	}

	public void run() {
		m_controller.run();
	}

	static public Class java_load_class( String pName ) {
		return m_controller.java_load_class( pName );
	}

	static public Object java_new_class_instance( String pName ) {
		return m_controller.java_new_class_instance( pName );
	}

	static public ImageIcon get_icon(String pImageFile) {
		return m_controller.get_icon( pImageFile );
	}
	
	/**
	 * Only this delegate tolerates a missing controller; the others throw NullPointerException
	 * until set_controller or main has run.
	 */
	static public void show_url( String pUrl ) {
		if (m_controller==null)
			return;
		m_controller.show_url( pUrl );
	}
	
	static public boolean read_data( sopc_context pData ) {
		return m_controller.read_data( pData );
	}

	static public boolean write_data( sopc_context pData ) {
		return m_controller.write_data( pData );
	}

	static public void debug_message( String message, Object console_driver ) {
		m_controller.debug_message( message, console_driver );
	}

	static public void log_message( String message, Object console_driver ) {
		m_controller.log_message( message, console_driver );
	}

	public static void debug_message( String message ) {
		debug_message( 1, message );
	}

	public static boolean debug_check_level( int pLevel ) {
		// A negative level enables messages by its magnitude, but debug_message only adds the
		// timestamp and caller prefix for positive levels.
		int lLevel = m_debug_level;
		if (lLevel<0)
			lLevel = -lLevel;
		if (pLevel > lLevel)
			return false;
		return true;
	}

	public static void debug_message( int pLevel, String message ) {
		if (m_debug_level>0) {
			try {
				throw new Exception( "harmless" ); //$NON-NLS-1$
			} catch (Exception e) {
				// The throw-and-catch captures the current stack: frame 0 is this method, frame 1
				// is the one-argument overload or a direct caller, and frame 2 is taken as the
				// caller to label. Calls that skip the overload label one frame too far up.
				String[] lInf = e.getStackTrace()[1+1].toString().split("[\\()]"); //$NON-NLS-1$
				String[] lLine = lInf[1].split(":"); //$NON-NLS-1$
				String lJava = lInf[0] + "." + lLine[1]; //$NON-NLS-1$
				SimpleDateFormat lDateFmt = new SimpleDateFormat("hh:mm:ss"); //$NON-NLS-1$
				String lDate = lDateFmt.format( new Date() );
				message = lDate + " " + lJava + " (" + pLevel + ") " + message; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
		if (debug_check_level( pLevel ))
			System.out.println( message );
	}

	public static boolean on_windows() {
		// Decides by OS name: any JVM whose os.name starts with "Windows" counts as Windows.
		String lArch = System.getProperty( "os.name", "" ); //$NON-NLS-1$ //$NON-NLS-2$
		if (lArch.startsWith( "Windows" )) //$NON-NLS-1$
			return true;
		return false;
	}

	public static boolean on_unix() {
		return !on_windows();
	}
	
	public static int parse_int( String pStr )
	{
		return parse_int( pStr, 0 );
	}
	
	public static int parse_int( String pStr, int pDefault )
	{
		// defaults
		int lNum = 0;
		int lRad = 10;
		double lScale = 1;
		
		// check last character
		int lLen = pStr.length();
		// A single character is never treated as a unit, so "M" alone stays unstripped, fails to
		// parse and yields the default.
		if (lLen>1)
		{
			int lHasUnit = 0;
			if (pStr.endsWith( "M" )) //$NON-NLS-1$
			{
				lHasUnit = 1;
				// get the width of the label
				GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getDefaultScreenDevice()
						.getDefaultConfiguration();
				BufferedImage buffer = config.createCompatibleImage(1, 1);
				Graphics2D lGraphics = buffer.createGraphics();
				FontRenderContext lCtxt = lGraphics.getFontRenderContext();
				// "M" suffix scales the number by the pixel width of "M" in the plain UI font, so
				// "10M" means ten em widths; this needs a graphics environment and fails headless.
				lScale = sopc_ui.m_font_prop_plain.getStringBounds("M", lCtxt).getWidth();
			}
			pStr = pStr.substring( 0,  lLen-lHasUnit );
		}
		
		// check for hex
		if (pStr.startsWith( "0x" )) //$NON-NLS-1$
		{
			pStr = pStr.substring( 2 );
			lRad = 16;
		}
		
		// finally try to parse
		try {
			lNum = Integer.parseInt( pStr, lRad );
		}
		catch( NumberFormatException e )
		{
			lNum = pDefault;
		}
		
		// apply the scale and return
		return (int)(lNum * lScale);
	}

	public static long parse_long( String pStr )
	{
		return parse_long( pStr, 0 );
	}

	public static long parse_long( String pStr, long pDefault )
	{
		long lNum = 0;
		int lRad = 10;
		boolean lNeg = false;
		pStr = pStr.trim();
		// The sign is stripped before "0x" so "-0x10" parses as -16; the default is negated too
		// when a leading "-" is present.
		if (pStr.startsWith("-")) //$NON-NLS-1$
		{
			lNeg = true;
			pStr = pStr.substring( 1 ).trim();
		}
		if (pStr.startsWith( "0x" )) //$NON-NLS-1$
		{
			pStr = pStr.substring( 2 );
			lRad = 16;
		}
		try {
			lNum = Long.parseLong( pStr, lRad );
		}
		catch( NumberFormatException e )
		{
			lNum = pDefault;
		}
		if (lNeg)
			lNum = -lNum;
		return lNum;
	}

	public static long parse_long_as_hex( String pStr, long pDefault )
	{
		// append hex as needed
		if (!pStr.startsWith( "0x" )) //$NON-NLS-1$
			pStr = "0x" + pStr; //$NON-NLS-1$
		// convert the number
		return parse_long( pStr, pDefault );
	}

	public static String long_to_address( long pVal, int pWidth )
	{
		// check the blank case
		if (pVal == -1)
			return "";
		
		// convert to string
		String lVal = Long.toHexString( pVal );
		
		// add leading zeroes
		int lMinLen = (pWidth + 3) / 4;
		int lAmt = lMinLen - lVal.length();
		while( lAmt-- > 0 )
			lVal = "0" + lVal; //$NON-NLS-1$
		
		// covert to upper case
		lVal = lVal.toUpperCase();
		lVal = "0x" + lVal; //$NON-NLS-1$
		
		return lVal;
	}

	public static int convert_span_to_bits( long pSpan )
	{
		//
		// Convert the span to a width
		//
		
		// calculate the base 2 powers of the span
		int lRead = 0;
		long lCalc = pSpan;
		// Counts floor(log2(span)), then rounds up when the span is not an exact power of two:
		// 4096 gives 12, 4097 gives 13. Zero and one give 0.
		while( lCalc > 1 )
		{
			lCalc >>= 1;
			lRead++;
		}
		
		// test the power
		lCalc = (long) Math.pow( 2, lRead );

		// see if we're off 
		if (lCalc < pSpan)
			lRead++;
		
		return lRead;
	}

	public static String get_root_arg(String pName) {
		String lRst = "";
		if (m_controller instanceof calvovex_standalone) {
			calvovex_standalone lControllerStandalone = (calvovex_standalone) m_controller;
			sopc_context lRoot = lControllerStandalone.get_root_context();
			if (lRoot!=null)
				lRst = lRoot.get_root_arg( pName );
		}
		// An empty or missing argument becomes a visible placeholder rather than an empty string,
		// so callers never receive "".
		if (lRst.length()<=0)
			lRst = "<?VAR: "+pName+">";
		return lRst;
	}

	/**
	 * Used for standalone testing only.  When standalone is used as part of
	 * another program, these should never be accessed.
	 */
	public static void main(String args[]) {
		m_controller = new calvovex_standalone( args );
		// "-debug on" runs without the catch so exceptions reach the console with a full trace
		// instead of a dialog.
		if (args.length > 1) {
			if (args[0].equals("-debug") && //$NON-NLS-1$
					args[1].equals("on")) { //$NON-NLS-1$
				m_controller.run();
			} else {
				try {
					m_controller.run();
				} catch (Exception e) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					// Carriage returns and tabs are blanked so the trace lays out cleanly in the
					// message dialog.
					String lBuffer = sw.toString().replace('\r', ' ').replace('\t', ' ');
					JOptionPane.showOptionDialog( null, lBuffer,
							"Unhandled Exception", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, //$NON-NLS-1$
							null, null, null );
					close_wizard( null );
				}
			}
		} else {
			try {
				m_controller.run();
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				String lBuffer = sw.toString().replace('\r', ' ').replace('\t', ' ');
				JOptionPane.showOptionDialog( null, lBuffer,
						"Unhandled Exception", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, //$NON-NLS-1$
						null, null, null );
				close_wizard( null );
			}
		}
	}

	/**
	 * Expands Double.toString scientific notation into plain digits: "1.5E3" becomes "1500",
	 * "1.25E-3" becomes "0.00125". Whole values lose their ".0".
	 */
	public static String double_to_string( Double pVal )
	{
		String lVal = pVal.toString();
		
		// see if we can ignore this
		if (lVal.endsWith( ".0" )) //$NON-NLS-1$
		{
			return lVal.substring(0, lVal.length() - 2 );
		}
		
		// parse the constituants
		String lStrs[] = lVal.split("E"); //$NON-NLS-1$
		if (lStrs.length != 2)
			return lVal;		
		
		// parse the mantissa
		lStrs = lStrs[0].split("\\."); //$NON-NLS-1$
		if (lStrs.length != 2)
			return lVal;
		
		// convert the exponent
		int lExp = parse_int( lVal.split("E")[1] ); //$NON-NLS-1$
		
		if (lExp>0)
		{
			// move the decimal to the right
			while( lExp>0 )
			{
				if (lStrs[1].length()>0)
				{
					lStrs[0] += lStrs[1].charAt(0);
					lStrs[1] = lStrs[1].substring( 1 );
				}
				else
					lStrs[0] += "0"; //$NON-NLS-1$
				lExp--;
			}
			String lFix = lStrs[0];
			if (lStrs[1].length()>0)
				lFix += "." + lStrs[1]; //$NON-NLS-1$
			return lFix;
		}
		else
		{
			String lSign = ""; //$NON-NLS-1$
			if (lStrs[0].startsWith( "-" )) //$NON-NLS-1$
			{
				lSign = "-"; //$NON-NLS-1$
				lStrs[0] = lStrs[0].substring( 1 );
			}
			// move the decimal to the left
			while( lExp<0 )
			{
				int lPlace = lStrs[0].length();
				if (lPlace>0)
				{
					// A lone "0" fraction from the mantissa, as in "1.0E-3", is dropped before
					// digits shift in so it does not become a trailing digit.
					if (lStrs[1].equals("0")) //$NON-NLS-1$
						lStrs[1] = ""; //$NON-NLS-1$
					lStrs[1] = lStrs[0].charAt( lPlace-1 ) + lStrs[1];
					lStrs[0] = lStrs[0].substring( 0, lPlace-1 );
				}
				else
					lStrs[1] = "0" + lStrs[1]; //$NON-NLS-1$
				lExp++;
			}
			// Trailing zeros are trimmed only on the negative-exponent path; the positive path
			// keeps its fraction as is.
			while( lStrs[1].endsWith( "0" ) ) //$NON-NLS-1$
			{
				lStrs[1] = lStrs[1].substring( 0, lStrs[1].length()-1 );
			}
			if (lStrs[0].length() <= 0)
				lStrs[0] = "0"; //$NON-NLS-1$
			String lFix = lSign + lStrs[0] + "." + lStrs[1]; //$NON-NLS-1$
			return lFix;
		}
	}

	public static void set_debug_level( int pLevel ) {
		m_debug = (pLevel!=0);
		m_debug_level = pLevel;
	}

	public static sopc_ui new_guinevere_ui(
			sopc_ui_frame pFrame,
			jptf_2 pLoader,
			jptf_2 pPlatform) {
		calvovex_standalone lController = new calvovex_standalone( new String[0] );
		return lController.create_frame( pFrame, pLoader, pPlatform );
	}

	public static int new_guinevere_dialog(
			sopc_ui_frame pFrame,
			jptf_2 pLoader,
			jptf_2 pPlatform) {
		//
		// Start the controller temporarily for the dialog
		//
		boolean lWasEnabled = sopc_ui.gui_enabled;
		// The current controller and GUI flag are saved because the dialog swaps in its own
		// controller; both are restored after the dialog returns.
		calvovex_interface lSaveController = get_controller();
		calvovex_standalone lController = new calvovex_standalone( new String[0] );
		set_controller( lController );
		
		//
		// Create the frame
		//
		sopc_ui lUiDialog = lController.create_frame( pFrame, pLoader, pPlatform );
		sopc_context lRoot = lController.get_root_context();
		// Returning here skips the restore, leaving the temporary controller installed.
		if (lUiDialog==null)
			return -1;
		
		//
		// Display the frame
		//
		lUiDialog.set_visible( true );
		
		//
		// Get the return code
		//
		int lReturnCode = -1;
		if (lRoot!=null)
			lReturnCode = parse_int( lRoot.get_var_string( "$return_code" ) );
		
		//
		// Restore the state
		//
		set_controller( lSaveController );
		sopc_ui.gui_enabled = lWasEnabled;
		if (lRoot!=null)
			lRoot.remove_nodes();
		
		return lReturnCode;
	}
}
