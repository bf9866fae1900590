/*
 * Collects shared constants and static helpers: HDL file-extension mapping, colors and fonts, and
 * parsing of numbers, booleans, colors, sizes and points from text. The Color, Dimension and Point
 * parsers split their input on ':' through splitOnChar and convert each field with getInteger,
 * returning null on bad input. Their two-argument forms substitute a caller default for that null.
 * Path helpers scan characters from the end of a string and use reverseString to restore order.
 * The only mutable state is a few public non-final constants, so the methods can be called in any
 * order.
 */
package altera.ipbu.flowbase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class StaticValues
{
    public static final String _EMPTY_STRING = "NULL";

    /**
     * DNL is two platform line separators, for example a blank line between generated blocks on
     * the same platform.
     */
    public static final String NL = System.getProperty("line.separator"), 
    DNL = new StringBuffer().append(NL).append(NL).toString();

    /**
     * These fields and _FALSE/_TRUE are public but not final, so any caller can reassign them;
     * getBoolean compares against the current _TRUE and _FALSE.
     */
    public static int _TYPE_CONSTANT = 1,
    _TYPE_CONNECT = 2,
    _TYPE_PORT = 3;


    public static String _FALSE = new String("0"),
    _TRUE = new String("1");

    public static final int WIZARD_ERROR_RETURN_CODE= -1;

    private static final String DEFAULT_DIALOG_BOX_TITLE= "Wizard";

    private static final char UNDERSCORE_CHAR= '_';

    public static final String AHDL_DESIGN_FILE_EXT=	".tdf";
    public static final String AHDL_INCLUDE_FILE_EXT= ".inc";
    public static final String VHDL_DESIGN_FILE_EXT= ".vhd";
    public static final String VHDL_INCLUDE_FILE_EXT=".cmp";
    public static final String VERILOG_DESIGN_FILE_EXT=	".v";
    public static final String VERILOG_INCLUDE_FILE_EXT= ".inc";

    public static final String SUPPORT_SOFTWARE_SYMBOL_EXTENSION =	".sym";
    public static final String SUPPORT_SOFTWARE_SYMBOL_EXTENSION_BSF=	".bsf";

    /**
     * Lists only the design-file extensions; the include extensions are not part of it.
     */
    private static final String VALID_DESIGN_FILE_EXT_LIST[] = {
        AHDL_DESIGN_FILE_EXT,
        VHDL_DESIGN_FILE_EXT,
        VERILOG_DESIGN_FILE_EXT
    };

    /**
     * Matching is case-insensitive, and any type other than Verilog or AHDL, including an unknown
     * one, falls through to ".vhd"; for example ("top", "verilog") gives "top.v" and ("top",
     * "xyz") gives "top.vhd".
     */
    public static String getDesignFileName(String netlist_top, String hdl_type) {
        if (hdl_type.equalsIgnoreCase(_VERILOG)) {
            return new StringBuffer().append(netlist_top).append(VERILOG_DESIGN_FILE_EXT).toString();
        } else if (hdl_type.equalsIgnoreCase(_AHDL)) {
            return new StringBuffer().append(netlist_top).append(AHDL_DESIGN_FILE_EXT).toString();
        }
        return new StringBuffer().append(netlist_top).append(VHDL_DESIGN_FILE_EXT).toString();
    }

    /**
     * The suffix test is case-sensitive and checks only ".tdf" and ".vhd"; every other name, such
     * as "top.V" or "notes.txt", is reported as Verilog.
     */
    public static String getHdlTypeFromFile(String szFile) {
        if (szFile.endsWith(AHDL_DESIGN_FILE_EXT)) {
            return _AHDL;
        } else if (szFile.endsWith(VHDL_DESIGN_FILE_EXT)) {
            return _VHDL;
        }
        return _VERILOG;
    }


    /**
     * Each color is rebuilt from the AWT constant's RGB value, so it is a separate instance equal
     * in value to the library color.
     */
    public static final Color BLACK= new Color(Color.black.getRGB());
    public static final Color WHITE= new Color(Color.white.getRGB());
    public static final Color RED= new Color(Color.red.getRGB());
    public static final Color GREEN= new Color(Color.green.getRGB());
    public static final Color BLUE= new Color(Color.blue.getRGB());
    public static final Color CYAN= new Color(Color.cyan.getRGB());
    public static final Color YELLOW= new Color(Color.yellow.getRGB());
    public static final Color MAGENTA= new Color(Color.magenta.getRGB());
    public static final Color GRAY= new Color(Color.gray.getRGB());
    public static final Color DARK_GRAY= new Color(Color.darkGray.getRGB());
    public static final Color LIGHT_GRAY= new Color(Color.lightGray.getRGB());
    public static final Color TEAL=		new Color(0,130,132);
    public static final Color LT_BLUE=	new Color(220,230,255);

    private static final int hashRED=		"red".hashCode();

    public static final Font STD_COURIER_PLAIN= new Font("Courier", Font.PLAIN, 12);
    public static final Font STD_HELVETICA_PLAIN= new Font("Helvetica", Font.PLAIN, 11);
    public static final Font STD_ARIAL_PLAIN= new Font("Arial", Font.PLAIN, 11);
    public static final Font STD_ARIAL_BOLD= new Font("Arial", Font.BOLD, 11);
    public static final Font STD_TITLED_BORDER_FONT= STD_ARIAL_PLAIN;

    public static final String _VHDL=new String("VHDL");
    public static final String _VERILOG= new String("Verilog");
    public static final String _AHDL= new String("AHDL");

    /**
     * The comparison is exact and case-sensitive, unlike getDesignFileName, so "verilog" in lower
     * case gets the "-- " prefix.
     */
    public static String getHDLCommentString(String szHdlType) {
        if (_VERILOG.equals(szHdlType)) {
            return "// ";
        }
        return "-- ";
    }

    // StaticValues methods
    public StaticValues() {
    }

    /**
     * Finds the first index of szPattern in szSource between the given indexes
     */
    public static int findPattern(String szSource, String szPattern, int nStartIndex, int nEndIndex, boolean ignoreCase) {
        // nReturn stays -1 when no match is found.
        int nStrideLength = szPattern.length(), 
        nReturn= -1;

        // An end index of -1 means the last character of szSource.
        if (-1 == nEndIndex) {
            nEndIndex= szSource.length() - 1;
        }

        // The end index is an inclusive start position. regionMatches returns false when the
        // pattern would run past the end of szSource, so no exception is thrown there. Example:
        // ("abcabc", "ca", 0, -1, false) sets the end to 5 and finds "ca" at 2.
        for (int i= nStartIndex; i <= nEndIndex; i++) {
            if (szSource.regionMatches(ignoreCase,i, szPattern, 0, szPattern.length())) {
                nReturn= i;
                break;
            }
        }
        return nReturn;
    }

    /**
     * Counts the occurrences of c in szSource between the given indexes
     */
    
    public static int findCount(String szSource, char c, int nStartIndex, int nEndIndex) {
        int nReturn= 0;

        // As in findPattern, -1 selects the last index. Unlike findPattern, charAt throws if
        // nEndIndex is past the string, so callers must keep it in range.
        if (-1 == nEndIndex) {
            nEndIndex= szSource.length() - 1;
        }

        for (int i= nStartIndex; i <= nEndIndex; i++) {
            if (szSource.charAt(i) == c) {
                nReturn++;
            }
        }
        return nReturn;
    }

    /**
     * Split the szSource on splitChar, skipping non-printable and ignored characters
     */
    public static Vector splitOnChar(String szSource,char splitChar,char ignoreChars[]) {
        Vector v = new Vector();
        String szWord= new String("");
        int ignoreCharsLen = ignoreChars.length;

        szWord= "";

        // Runs of split characters produce no empty tokens. For example, "a::b" on ':' gives [a,
        // b], and a string of only separators gives an empty Vector.
        for (int i= 0; i < szSource.length(); i++) {

            if (szSource.charAt(i) == splitChar) {
                if (szWord.length()>0) {
                    v.addElement(szWord);
                }
                szWord= "";
            } else {

                // Characters outside 0x20 to 0x7f, such as tab, newline or any non-ASCII letter,
                // are silently dropped from the token rather than splitting it.
                if (szSource.charAt(i) >= 0x20 && szSource.charAt(i) <= 0x7f) {
                    int j;
                    if (ignoreCharsLen > 0) {
                        for (j= 0; j < ignoreCharsLen; j++) {
                            if (ignoreChars[j] == szSource.charAt(i)) break;
                        }
                        // j reaches ignoreCharsLen only when no ignored character matched, so any
                        // other value means the character is skipped.
                        if (j != ignoreCharsLen) {
                            continue;
                        }
                    }
                    szWord = new StringBuffer().append(szWord).append(szSource.charAt(i)).toString();
                }
            }
        }

        // Flushes the final token, which has no trailing separator to trigger the add above.
        if (szWord.length()>0) {
            v.addElement(szWord);
        }
        return v;
    }

    public static Vector splitOnChar(String szSource, char splitChar) {
        return splitOnChar(szSource, splitChar, new char[0]);
    }

    /**
     * Characters are collected only after the first '.' from the end is seen, and dots themselves
     * are never added. "dir/top.v" gives "top", but "a.b.c" gives "ab". A name with no dot gives
     * "".
     */
    public static String getFileName(String szArg) {

        String szRet= new String("");
        boolean bAdd2Ret= false;
        int counter= 0;

        for (int i= szArg.length()-1; i >= 0; i--) {
            if (szArg.charAt(i) == '.') {
                bAdd2Ret= true;
            } else if (szArg.charAt(i) == '/' || szArg.charAt(i) == '\\') {
                return reverseString(szRet);
            } else if (bAdd2Ret) {
                szRet = new StringBuffer().append(szRet).append(szArg.charAt(i)).toString();
            }
        }

        return reverseString(szRet);
    }

    /**
     * Returns everything after the last '/' or '\\', for example "dir\\top.v" gives "top.v". A
     * string with no separator is returned whole.
     */
    public static String getFullFileName(String szArg) {

        String szRet= new String("");
        int counter= 0;

        for (int i= szArg.length()-1; i >= 0; i--) {
            if (szArg.charAt(i) == '/' || szArg.charAt(i) == '\\') {
                return reverseString(szRet);
            }
            szRet = new StringBuffer().append(szRet).append(szArg.charAt(i)).toString();
        }

        return reverseString(szRet);
    }

    /**
     * Returns the text after the last dot, without the dot, or "" when there is no dot. Separators
     * are not checked, so "dir.x/file" gives "x/file".
     */
    public static String getFileExtension(String szArg) {

        String szRet= new String("");

        for (int i= szArg.length()-1; i >= 0; i--) {
            if (szArg.charAt(i) == '.' ) {
                return reverseString(szRet);
            }
            szRet = new StringBuffer().append(szRet).append(szArg.charAt(i)).toString();
        }

        return "";
    }

    public static String reverseString(String szArg) {

        char[] szByte = szArg.toCharArray();

        // reverse the order of the array, ideally, the length of the string 
        int limit= szArg.length()/2;

        // Each pass moves the back char to the front and puts the original front char at the back,
        // so "abc" becomes "cba". A middle char of odd length stays where it is.
        for (int i= 0, szLen=szArg.length()-1; i < limit; i++) {
            // The post-decrement means szLen+1 on the next line is the same back slot just read.
            // The original front character is taken from szArg because szByte[i] has already been
            // overwritten.
            szByte[i]= szByte[szLen--];
            szByte[szLen+1]=szArg.charAt(i);
        }

        return new String(szByte);
    }


    public static String addStrings(String s1, String s2) {
        String sRet= new String("");
        // Both operands are parsed as int, so either one beyond the int range throws
        // NumberFormatException. The sum is kept in a long, so "2147483647" plus "1" yields
        // "2147483648" without wrapping.
        Integer i1= new Integer(s1);

        long nSum= i1.longValue();
        i1= Integer.valueOf(s2);

        nSum+= i1.longValue();
        sRet= String.valueOf(nSum);

        return sRet;
    }

    public static String substractStrings(String s1, String s2) {
        String sRet= new String("");
        // Unlike addStrings, both operands are parsed as long, so any value in the long range is
        // accepted.
        Long i1= new Long(s1);

        long nSum= i1;
        i1= Long.valueOf(s2);

        nSum-= i1;
        sRet= String.valueOf(nSum);

        return sRet;
    }

    /**
     * Compares numerically but returns the caller's original text, so ("007", "8") returns "007".
     * When the values are equal, s1 is returned.
     */
    public static String getMinString(String s1, String s2) {
        Long i1= new Long(s1);

        long lVal= i1;
        i1= Long.valueOf(s2);

        if (lVal > i1) {
            return s2;
        }
        return s1;
    }

    /**
     * On equal values s2 is returned, the opposite choice to getMinString.
     */
    public static String getMaxString(String s1, String s2) {
        Long i1 = new Long(s1);
        long lVal= i1;
        i1= Long.valueOf(s2);
        if (lVal > i1) {
            return s1;
        }
        return s2;
    }

    /**
     * Checks one front and one back element per pass, moving toward the middle. For size 5, limit
     * is 3, and the pairs are (0,4), (1,3) and (2,2). Because the back slot is tested in the same
     * pass, a duplicate near the end can be returned before an earlier one. For [x, y, y, z],
     * searching for y returns 1, but for [y, z, y] the first pass returns 0.
     */
    public static int findInVector(Vector v, Object obj) {
        int limit = (v.size()+1)/2;
        int backIndex= v.size()- 1;

        for (int i= 0; i < limit; i++) {
            if (obj.equals(v.elementAt(i))) {
                return i;
            } else if (obj.equals(v.elementAt(backIndex))) {
                return backIndex;
            }
            backIndex--;
        }
        return -1;
    }

    public static String getBinaryBoolean(boolean bool) {
        if (bool) {
            return "1";
        }
        return "0";
    }

    public static boolean getBoolean(String szBool) throws IllegalArgumentException {
        // "1" and "0" (the current _TRUE/_FALSE) must match exactly, while the words true and
        // false match in any case.
        if (szBool.equals(_TRUE) || szBool.equalsIgnoreCase("true")) {
            return true;
        } else if (szBool.equals(_FALSE) || szBool.equalsIgnoreCase("false")) {
            return false;
        }
        throw (new IllegalArgumentException(new StringBuffer().append(szBool).append(" argument doesn't hold a valid boolean state").toString()));
    }

    public static boolean getBoolean(String szBool, boolean bDefault) {
        if (szBool.equals(_TRUE) || szBool.equalsIgnoreCase("true")) {
            return true;
        } else if (szBool.equals(_FALSE) || szBool.equalsIgnoreCase("false")) {
            return false;
        }
        return bDefault;
    }


    /**
     * The text is not trimmed here, so " 5" is rejected, whereas the two-argument form below
     * accepts it.
     */
    public static int getInteger(String szInt) throws IllegalArgumentException {
        try {
            return Integer.parseInt(szInt);
        } catch ( NumberFormatException nfe ) {
            throw (new IllegalArgumentException(new StringBuffer().append("Invalid argument ").append(szInt).append(" for getInteger").toString()));
        }
    }

    public static int getInteger(String szInt, int nDefault) {
        try {
            // Catching Exception also covers a null szInt, which makes trim throw, so null yields
            // nDefault.
            return Integer.parseInt(szInt.trim());
        } catch ( Exception ie ) {
            return nDefault;
        }
    }

    public static boolean isNumber(String szNumber) {
        try {
            Integer.parseInt(szNumber.trim());
        } catch ( Exception ie ) {
            return false;
        }
        return true;
    }

    /**
     * Works on bytes from the platform default encoding. Bytes from 0x1c to 0x7e are kept, so tab
     * and newline are dropped. Bytes of multi-byte characters are negative as Java bytes, so they
     * are dropped as well. Null or empty input returns null rather than "".
     */
    public static String filterAsciiLine(String source) {
        if (null == source || source.length() < 1) {
            return null;
        }
        StringBuffer szRet= new StringBuffer(source.length());
        byte btSource[]= source.getBytes();
        for (int i= 0; i < btSource.length ; i++) {
            if (btSource[i] >= 0x1c && btSource[i] <= 0x7e) {
                szRet.append((char )btSource[i]);
            }
        }
        return szRet.toString();
    }

    public static Color getColor(String szRGB) {
        if (null == szRGB || szRGB.length() < 1) {
            return null;
        }

        // Dispatches on the string's hashCode against fixed values, each mapped to one of the
        // color constants above. Any other string goes to the numeric form.
        switch (szRGB.hashCode()) {
        case 3027034:
            return BLUE;
        case 3555932:
            return TEAL;
        case 3181155:
            return GRAY;
        case 3068707:
            return CYAN;
        case 98619139:
            return GREEN;
        case 685291673:
            return LIGHT_GRAY;
        case 113101865:
            return WHITE;
        case -734239628:
            return YELLOW;
        case 1740653305:
            return DARK_GRAY;
        case 828922025:
            return MAGENTA;
        case 93818879:
            return BLACK;
        case 112785:
            return RED;
        default:
            // The numeric form is "r:g:b", for example "0:130:132" gives Color(0,130,132). Fields
            // after the third are ignored, and a non-numeric field or a component outside 0 to 255
            // makes Color or getInteger throw, which is caught so the method returns null.
            Vector v= splitOnChar(szRGB,':');
            if (v.size() > 2) {
                try {
                    int red= getInteger((String )v.elementAt(0));
                    int green= getInteger((String )v.elementAt(1));
                    int blue= getInteger((String )v.elementAt(2));
                    return new Color(red,green,blue);
                } catch (Exception ie) {}
            }
        }
        return null;
    }

    public static Color getColor(String szRGB, Color def) {
        Color c= getColor(szRGB);

        if (null != c) {
            return c;
        }
        return def;
    }

    public static Dimension getDimension(String szSize, Dimension def) {
        Dimension d= getDimension(szSize);

        if (null != d) {
            return d;
        }
        return def;
    }

    public static Dimension getDimension(String szSize) {
        if (null == szSize || szSize.length() < 1) {
            return null;
        }

        // Expects "width:height", for example "400:300". Extra fields are ignored, and fewer than
        // two fields or a non-numeric field gives null.
        Vector v= splitOnChar(szSize,':');

        if (v.size() > 1) {
            try {
                int width= getInteger((String )v.elementAt(0));
                int height= getInteger((String )v.elementAt(1));
                return new Dimension(width,height);
            } catch (Exception ie) {}
        }

        return null;
    }

    public static Point getPoint(String szPoint, Point def) {
        Point p= getPoint(szPoint);
        if (null != p) {
            return p;
        }
        return def;
    }

    public static Point getPoint(String szPoint) {
        if (null == szPoint || szPoint.length() < 1) {
            return null;
        }

        // Same "x:y" format and failure rules as getDimension, so "10:20" gives Point(10,20).
        Vector v= splitOnChar(szPoint,':');

        if (v.size() > 1) {
            try {
                int x= getInteger((String )v.elementAt(0));
                int y= getInteger((String )v.elementAt(1));
                return new Point(x,y);
            } catch (Exception ie) {}
        }

        return null;
    }

    /**
     * Returns the index of the first position where the two Vectors differ. If the shorter Vector
     * is a prefix of the longer one, it returns the shorter size. Elements of a are compared with
     * equals, so a null element in a throws.
     */
    public static int matchVectors(Vector a, Vector b) {
        int size=a.size();

        if (size > b.size()) {
            size=b.size();
        }

        for (int i= 0; i < size; i++) {
            if (!a.get(i).equals(b.get(i))) {
                return i++;
            }
        }
        return size;
    }

    public static void serializeBuffer(byte[] data, String szFileName) throws Exception {
        try {
            if (null == data) {
                new NullPointerException();
                return;
            }
            // Writes the whole array to a new or truncated file in one call.
            FileOutputStream outFile= new FileOutputStream(szFileName);
            outFile.write(data);
            outFile.close();
        } catch (  FileNotFoundException fe ) {
            // if the file exists and can be read, ignore the failure
            try {
                FileInputStream file= new FileInputStream(szFileName);
                file.close();
            } catch ( IOException ie ) {
                throw(fe);
            }
        }
    }

    public static void serializeStream(InputStream in, String szFileName) throws Exception {
        try {
            if (null == in) {
                new NullPointerException();
                return;
            }
            FileOutputStream outFile= new FileOutputStream(szFileName);
            // Copies in 1000-byte chunks until read returns -1. Both streams are closed only after
            // the loop finishes without an exception.
            byte buff[]= new byte[ 1000 ];
            int nCursor= 0;
            for (int index= in.read(buff,0,buff.length); index > -1; index= in.read(buff,0,buff.length)) {
                outFile.write(buff,0,index);
                nCursor+= index;
            }
            in.close();
            outFile.close();
        } catch (  FileNotFoundException fe ) {
            // if the file exists and can be read, ignore the failure
            try {
                FileInputStream file= new FileInputStream(szFileName);
                file.close();
            } catch ( IOException ie ) {
                throw(fe);
            }
        }
    }

    public static boolean isURL(String szURL) {
        try {
            URL u= new URL(szURL);
        } catch (  Exception ie ) {
            // we have a potential invalid url, test for a few known protocols
            if (szURL.startsWith("http://")) {
                return true;
            } else if (szURL.startsWith("mailto:")) {
                return true;
            } else if (szURL.startsWith("jar:")) {
                return true;
            } else if (szURL.startsWith("file:")) {
                return true;
            } else if (szURL.startsWith("https://")) {
                return true;
            }

            return false;
        }
        return true;
    }


}
