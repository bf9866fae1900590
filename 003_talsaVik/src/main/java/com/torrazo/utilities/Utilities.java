package com.torrazo.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * General utility methods.  Everything is declared static.
 */
public class Utilities
{
    // Prevent instantiation.
    private Utilities() {
        
    }

    /* ***** Start Precision ***** */
    
    public static void sleep(long milliSecs) {
        try {
            Thread.sleep(milliSecs);
        } catch (java.lang.InterruptedException e) {
            // ignore
        }
    }
    
    /**
     * Swap the byte order in a 32 bit integer.
     */
    public static int swapEndian(int input) {
        int result = 0;
        for (int i = 0; i < BYTES_PER_WORD; i++) {
            // Moves the low byte of the input into the result's low byte, shifting earlier bytes
            // up. Example: 0x11223344 becomes 0x44332211.
            result = (result << 8) | (input & 0xff);
            // The arithmetic shift fills with sign bits, but they never reach the result because
            // only four bytes are taken.
            input >>= 8;
        }
        return result;
    }

    /**
     * Swap the byte order on an array of 32 bit integers.
     */
    public static void swapEndian(int[] inputArray) {
        for (int i = 0; i < inputArray.length; i++) {
            inputArray[i] = swapEndian(inputArray[i]);
        }
    }

    /**
     * Swap the byte order on an 8-digit hex string.
     * @param inputString heaxdecimal char representation of 32 bit value
     * @return swapped string (must be 8 digits, if 0-padding necessary, do that first)
     * @throws IllegalArgumentException
     */
    public static String swapEndian(String inputString) {
        if (inputString.length() != 8) {
            throw new IllegalArgumentException("string length "+inputString.length()+
                                               ", expected 8");
        }
        StringBuffer buffer = new StringBuffer();
        // Swaps two-character pairs, not single digits. Example: "11223344" becomes "44332211".
        buffer.append(inputString.substring(6, 8));
        buffer.append(inputString.substring(4, 6));
        buffer.append(inputString.substring(2, 4));
        buffer.append(inputString.substring(0, 2));
        return buffer.toString();
    }

    public static final int BYTES_PER_WORD = 4;
    
    /**
     * Determine the appropriate radix for a number string.  If it starts with
     * 0x then 16 (hex), otherwise 10 (decimal).
     */
    public static int stringRadix(String string) {
        // Requires more than two characters, so a bare "0x" counts as radix 10.
        if (string.length() > 2 && string.substring(0, 2).equalsIgnoreCase("0x")) {
            return 16;
        } else {
            return 10;
        }
    }
    
    /**
     * Determine if a string is a numeric value that can be handled by
     * Long.decode(), parseInt(), etc.  Also returns true for hex strings
     * that start with 0x.
     */
    public static boolean numeric(String string) {
        // The decimal pattern alone would accept "" and "." because both parts are optional, so
        // those two are rejected first.
        if (string.length() == 0 ||
            string.equals(".")) {
            return false;
        }
        // Also accepts a trailing l/L/u/U suffix, which Long.decode does not accept; the hex
        // branch needs a lowercase "0x" prefix.
        return // integer or float (if it contains ".")
               string.matches("[0-9]*(\\.[0-9]*)?[lLuU]?") ||
               // hex
               string.matches("0x[0-9a-fA-F]+");
    }

    /**
     * Like Integer.parseInt, but handles 0x hex constants.
     * @return integer value of string
     * @throws IllegalArgumentException if value is out of range
     */
    public static int parseInt(String int32String) throws IllegalArgumentException {
        // Can't use Integer.decode/parseInt directly because a value such as
        // 0xFFFFFFFF wouldn't parse.  So go for a long...
        long value = Utilities.parseLong(int32String);
        // Accepts magnitudes up to 0xFFFFFFFF, so 0xFFFFFFFF passes and casts to -1. A negative
        // such as -4294967295 also passes and wraps on the cast.
        if (java.lang.StrictMath.abs(value) > 0x00000000FFFFFFFFL) {
            throw new java.lang.IllegalArgumentException(int32String + " value "+value+
                                                         " exceeds maximum " + 
                                                         0x00000000FFFFFFFFL);
        }
        return (int) value;
    }
    
    /**
     * Like Long.parseLong, but handles 0x hex constants.
     * @return long value of string
     */
    public static long parseLong(String longString) {
        // An empty string counts as 0.
        if (longString.length() == 0) {
            return 0;
        } else {
            // Long.decode handles 0x, 0X, # and leading-zero octal forms as well as decimal, and
            // throws NumberFormatException on anything else.
            return Long.decode(longString).longValue();
        }
    }

    /**
     * Convert hex string to integer of word size.
     * @param hexString heaxdecimal char representation of 32 bit value
     * @return equivalent integer value
     * @throws IllegalArgumentException
     */
    public static int getHexValue(String hexString) throws IllegalArgumentException {
        // Convert string to long (required for encoding MSW of word >= 0x80)
        String prefixedHex = hexString;
        int length = prefixedHex.length();
        // length counts only the digits, so a prefixed string may be up to 10 characters and an
        // unprefixed one up to 8.
        if (hexString.length() > 2 && hexString.substring(0, 2).toLowerCase().equals("0x")) {
            // Subtract 2 for 0x prefix that we already got.
            length -= 2;
        } else {
            // Add the prefix if it's not there.
            prefixedHex = "0x" + prefixedHex;
        }
        if (length > 8) {
            throw new IllegalArgumentException("string length "+hexString.length()+
                                               ", expected <= 8");
        }
        // Parsed as a long so that values 0x80000000 to 0xFFFFFFFF do not overflow before the
        // cast. Example: "FFFFFFFF" yields -1.
        return (int) Long.decode(prefixedHex).longValue();
    }

    /* ****** End Precision ***** */

    public static String intToString(int intData) {
        return Long.toString(intData);
    }

    public static String intToString(int intData, int radixTarget, int hexLength) {
        if (16 == radixTarget) {
            return "0x"+toHexString(intData, hexLength);
        } else {
            return intToString(intData);
        }
    }

    public static String longToString(long longData) {
        return Long.toString(longData);
    }

    public static String longToString(long longData, int radixTarget, int hexLength) {
        if (16 == radixTarget) {
            return "0x"+toHexString(longData, hexLength, false);
        } else {
            return longToString(longData);
        }
    }

    public static long bytesToIntLE(byte ba[]) {
        int BYTES_PER_INT = 4; // signed int
        if (ba.length > BYTES_PER_INT) {
            System.err.println("BytesToIntLE: byte array too long");
        }
        long int_value = 0;
        for (int i = 0; i < ba.length; i++) {
            // Little-endian: byte i fills bits 8*i and up. Masking with 0xFF stops sign extension
            // of negative bytes. Example: {0x01, 0x02} gives 0x0201. Arrays longer than 4 still
            // run after the warning, and bytes past 8 shift by more than 63 bits, which Java
            // reduces mod 64.
            int_value = int_value | (((long) ba[i] & 0x00FF) << i * 8);
        }
        return int_value;
    }

    public static String doubleToString(double doubleData) {
        double hexInt = doubleData;
        // Prints whole values with no decimal point. A value outside the int range fails the
        // comparison after the cast saturates, so it goes to Double.toString.
        if (doubleData == (int)hexInt) {
            return intToString((int)hexInt);
        } else {
            return Double.toString(doubleData);
        }
    }

    public static String doubleToString(double doubleData, int radixTarget, int hexLength) {
        double hexInt = doubleData;
        if (doubleData == (long)hexInt) {
            if (16 == radixTarget) {
                return "0x"+toHexString((long)doubleData, hexLength, false);
            } else {
                return longToString((long)doubleData);
            }
        } else {
            return Double.toString(doubleData);
        }
    }

    public static String toHexString(int value, int digits) {
        // The mask keeps a negative int from becoming a 16-digit sign-extended long. Example: -1
        // gives "ffffffff" rather than "ffffffffffffffff".
        return toHexString(value & 0xFFFFFFFFL, digits);
    }
    
    public static String toHexString(long value, int digits) {
        return toHexString(value, digits, true);
    }

    public static String toHexString(long value, int digits, boolean keepTrailing) {
        // Get the hex string
        String result = Long.toHexString(value);
        // but make sure it has all the 0s
        if (result.length() == digits) {
            // fine
        } else if (result.length() < digits) {
            // Append 0s to the front.
            StringBuffer prefix = new StringBuffer();
            for (int i = 0; i < digits - result.length(); i++) {
                prefix.append('0');
            }
            // Pads on the left to exactly the requested width. Example: value 0x1A with 4 digits
            // gives "001a".
            result = prefix.toString() + result;
        } else if (keepTrailing) {
            // too many digits
            result = result.substring(result.length() - digits, result.length());
        } // default: return unmodified string
        return result;
    }

    public static String toHexString(byte ba[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ba.length; i++) {
            // The byte widens to an int with its sign, but the int overload masks it to 32 bits
            // and the last 2 digits are kept, so -1 gives "ff".
            sb.append(toHexString(ba[i], 2 /* digits */));
        }
        return sb.toString();
    }

    public static String toLEHexString(int ia[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ia.length; i++) {
            sb.append(toLEHexString(ia[i]));
        }
        return sb.toString();
    }
    
    public static String toLEHexString(int intData) {
        return toHexString(swapEndian(intData), 8);
    }

    /*
     * Converts bytes to a string using ISO-8859-1.  An UnsupportedEncodingException
     * is returned as the exception's string.
     */

    public static String bytesToString(byte ba[]) {
        try {
            return new String(ba, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return e.toString();
        }
    }

    /**
     * Read specified number of characters of a file to a string.
     * More efficient than {@link #readFileToString}.
     * 
     * @param pathname file path
     * @param length number of characters to read (truncated to file size)
     * @return string that requested file contents (as much as available, if any).
     * @throws IOException
     */
    public static String readFileToString(String pathname, int length) throws IOException {
        char[] buffer = new char[length];
        int charsRead = 0;
        FileReader fileReader = new FileReader(pathname);
        // A single read call may return fewer chars than requested even when the file is longer.
        // The reader is not closed if read throws.
        charsRead = fileReader.read(buffer, 0, length);
        fileReader.close();
        if (charsRead < 0) {
            // empty file
            return "";
        }
        return new String(buffer, 0, charsRead);
    }

    /**
     * Get an entire file's contents into a string.
     * 
     * @param fileName The text file to contents get.
     * @return The string that represents the files contents.
     * @throws IOException if the file cannot be found (or at least isn't a text file).
     */
    public static String readFileToString(String fileName) throws IOException {
        String result = new String("");

        final int BUFSIZE = 200;
        char in[] = new char[BUFSIZE];
        int charsRead = 0;
        FileReader file = null;
        try {
            file = new FileReader(fileName);
            // read returns -1 only at end of file, so a 0-char read keeps the loop going.
            while (charsRead >= 0) {
                charsRead = file.read(in, 0, BUFSIZE);
                if (charsRead > 0) {
                    // Repeated concatenation copies the whole result each pass, which is quadratic
                    // in file size.
                    result = result + new String(in, 0, charsRead);
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (file != null) {
                file.close();
            }
        }
        return result;
    }

    /**
     * Write a string to a file named fileName but only if output doesn't match existing contents.  This doesn't
     * guard against partial failures; writing to a temp file and copying it into place would be required
     * for that.  So if file writes fails, the result may be a corrupt or missing file.
     */
    public static void writeFileIfChanged(String fileName, String output) throws IOException
    {
        String previousExtract = null;
        try {
            previousExtract = Utilities.readFileToString(fileName);
        } catch (IOException e) {
            // ignore exceptions - probably couldn't file the file.
        }
        // An unreadable or missing file leaves previousExtract null, which never equals output, so
        // the file is written.
        if (!output.equals(previousExtract)) {
            FileWriter fw = null;
            try {
                fw = new FileWriter(fileName);
                fw.write(output);
            } catch (java.io.IOException f) {
                throw f;
            } finally {
                if (fw != null) {
                    fw.close();
                }
            }
        }
    }

    /**
     * Write a string to a file named fileName but only if output doesn't match existing contents.
     * Version that compares the lines of the new and the existing files to see if file write is
     * warranted.
     * 
     * Differing lines that both match digitPattern are treated as equal.
     */
    public static void writeFileIfChanged(String fileName, String output, String digitPattern)
                                                                            throws IOException
    {
        boolean writeFile = true;
        try {
            BufferedReader existingReader = new BufferedReader(
                                                new FileReader(fileName));
            BufferedReader newReader = new BufferedReader(
                                                new StringReader(output));
            // Equal under the line rules of compareLines means no write, so files differing only
            // in lines that both match digitPattern, or in line-ending style, are left untouched.
            // The file reader is closed once the comparison is done.
            writeFile = (Utilities.compareLines(existingReader, newReader, digitPattern,
                                                new StringBuffer()) != 0);
            closeQuietly(existingReader);
        } catch (FileNotFoundException e) {
            // The file doesn't exist, so get ready to write it.
            writeFile = true;
        }
        if (writeFile) {
            FileWriter fw = null;
            try {
                fw = new FileWriter(fileName);
                fw.write(output);
            } catch (java.io.IOException f) {
                throw f;
            } finally {
                if (fw != null) {
                    fw.close();
                }
            }
        }
    }

    /**
     * @param reference test output expected to be correct
     * @param test      newly generated test output intending to match reference
     * @param errMsg    string containing error message, if any
     * @return zero if output lines match, or the line number of the first difference.
     */
    public static int compareLines(BufferedReader reference /* expected */,
                                   BufferedReader test      /* test output */,
                                   StringBuffer errMsg) {
        return compareLines(reference, test, null /* digitPattern */, errMsg);
    }
    
    /**
     * @param reference test output expected to be correct
     * @param test      newly generated test output intending to match reference
     * @param digitPattern  regular expression; differing lines that both match it are treated as equal
     * @param errMsg    string containing error message, if any
     * @return zero if output lines match, or the line number of the first difference.
     */
    public static int compareLines(BufferedReader reference /* expected */,
                                   BufferedReader test      /* test output */,
                                   String digitPattern,
                                   StringBuffer errMsg) {
        int lineNum = 0; // just to make sure we return something if exception thrown
        try {
            while (true) {
                String expect_line = reference.readLine();
                String actual_line = test.readLine();
                // The line count goes up only after the end check, so the value returned is the
                // 1-based number of the first differing line.
                if (null == expect_line && null == actual_line) {
                    break; // both at end of file without previous lines differing
                }
                lineNum++;
                if (null == expect_line) {
                    errMsg.append("Extra line(s) after end of compare: \"" + actual_line + "\"");
                    return lineNum;
                }
                if (null == actual_line) {
                    errMsg.append("Expected line(s) after end of generated: \"" + expect_line + "\"");
                    return lineNum;
                }
                
                // Check to see if the expected line is a special op.
                // Use m/regex/ for now.
                if (expect_line.length() != 0 &&
                                        expect_line.charAt(0) == '!') {
                    // A reference line of the form !m/regex/ must match the whole actual line. A
                    // line that starts with '!' but has another form is skipped and never
                    // compared.
                    String regex = "^!m/(.+)/$";
                    // Parse out the op.
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(expect_line);
                    if (m.matches()) {
                        String expect_pattern = m.group(1);
                        Pattern actual_p = Pattern.compile(expect_pattern);
                        Matcher actual_m = actual_p.matcher(actual_line);
                        if (!actual_m.matches()) {
                            errMsg.append("Expected regex \""+expect_pattern+"\" doesn't " +
                                          "match \"" + actual_line + "\"");
                            return lineNum;
                        }
                    }
                } else if (!expect_line.equals(actual_line) &&
                           // Lines that differ are still accepted if both match digitPattern.
                           (digitPattern == null ||
                            !expect_line.matches(digitPattern) ||
                            !actual_line.matches(digitPattern)))
                {
                    // They don't match.
                    errMsg.append("Expected line \"" + expect_line + 
                                  "\" but got \"" + actual_line + "\"");
                    return lineNum;
                }
            }
            return 0; // all lines matched.
        } catch (Exception e) {
            // An exception before any line was read gives -1, which a caller will not mistake for
            // a match (0).
            if (0 == lineNum) lineNum = -1;
            errMsg.append(e.toString());
        }
        return lineNum;
    }

    /*
     * Compare two files line-by-line.
     * @param expectedFileName name of reference file with expected output
     * @param actualFileName test file with actual output
     * @param return empty string if output lines match,
     *        otherwise a string starting with an error message.
     */
    public static String compareFiles(String expectedFileName,
                                      String actualFileName)
    {
        String errMsg = "";
        BufferedReader    expectedReader = null;
        BufferedReader    actualReader = null;
        try {
            expectedReader = new BufferedReader(
                                 new FileReader(expectedFileName));
            actualReader = new BufferedReader(
                                 new FileReader(actualFileName));
            StringBuffer compareErr = new StringBuffer();
            int lineNum = compareLines(expectedReader, 
                                       actualReader,
                                       compareErr);
            if (lineNum != 0) {
                errMsg = "Line numbers "+lineNum+" different...";
                errMsg = errMsg + compareErr;
            }
        } catch (Exception e) {
            errMsg = e.toString();
        } finally {
            closeQuietly(expectedReader);
            closeQuietly(actualReader);
        }
        return errMsg;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /* ***** Start Path ***** */

    /**
     * Get the cygdrive path corresponding to the specified file.
     * If the path is a WIN32 path, with drive letter, convert it to a cygdrive path.
     */
    public static String getCygdrivePath(File file) throws IOException {
        return getCygdrivePath(file.getCanonicalPath());
    }

    public static String getCygdrivePath(String filePath) {
        String slashes  = filePath.replaceAll("\\\\", "/");
        String patWin32 = "^([a-zA-Z]):(.*)";
        String cygdrivePath = slashes;

        Pattern pat = Pattern.compile(patWin32);
        Matcher m1  = pat.matcher(slashes);
        if (m1.matches()) {
            // Example: "C:\\work\\x" becomes "/cygdrive/c/work/x"; the drive letter is lowercased.
            cygdrivePath = "/cygdrive/"+m1.group(1).toLowerCase() + m1.group(2);
        }

        // Drops one trailing slash, so "C:/" gives "/cygdrive/c". An empty path throws on
        // charAt(-1).
        if (cygdrivePath.charAt(cygdrivePath.length()-1) == '/') {
            return cygdrivePath.substring(0, cygdrivePath.length()-1);
        } else {
            return cygdrivePath;
        }
    }

    /**
     * If a filename doesn't specify a full path, consider it relative to a provided
     * directory path, or the current directory.  The path ends up using the platform-specific
     * directory breaking character, if any.  basePath can be the path to an existing file,
     * in which case the basePath's directory is used.
     *
     * The result is a canonical path, so links are resolved.
     */
    public static String makeAbsolutePath(String subPath, String basePath) throws IOException {
        // An absolute subPath comes back as-is, not canonicalized, unlike the relative case.
        if (new File(subPath).isAbsolute()) {
            // Use it as-is.
            return subPath;
        } else {
            // Make it into a full path.
            File parentDir = new File(basePath);
            String parentPath;
            // isFile is false for paths that do not exist, so a missing basePath is treated as a
            // directory.
            if (parentDir.isFile()) {
                // take it's directory
                parentPath = new File(parentDir.getAbsoluteFile().getParent()).getCanonicalPath();
            } else {
                // use the directory
                parentPath = parentDir.getCanonicalPath();
            }
            return (new File(parentPath+File.separator+subPath)).getCanonicalPath();
            // Note: This will expand and "dotdot" stuff
            // that's in the subpart, like subdir/../ eliminates subdir/.
        }
    }

    public static boolean instanceOf(Object object, String className) throws ClassNotFoundException {
        if (Class.forName(className).isInterface()) {
            // It's an interface.
            return Utilities.behavesLike(object, className) ;
        } else {
            return Utilities.isKindOf(object, className);
        }        
    }

    /**
     * Determine if an object is of type "className", or a subclass thereof.
     * Objects that are of interface type are not considered to be of className if className
     * is a class.  If className is an interface, use behavesLike.
     */
    private static boolean isKindOf(Object object, String className) throws ClassNotFoundException {
        Class objectClass = object.getClass();
        Class match = Class.forName(className);
        // Walks only the superclass chain; implemented interfaces are never matched.
        while (objectClass != null) {
            if (objectClass == match) {
                return true;
            }
            objectClass = objectClass.getSuperclass();
        }
        return false;
    }

    public static boolean behavesLike(Object object, String interfaceName) throws ClassNotFoundException {
        boolean result = false;
        Class match = Class.forName(interfaceName);
        Class objectClass = object.getClass();
        // Checks the interfaces declared on each class in the chain, including interfaces
        // those interfaces extend, so a subinterface implementation matches its parent
        // interface.
        while (objectClass != null) {
            Class interfaces[] = objectClass.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (match.isAssignableFrom(interfaces[i])) {
                    result = true;
                    break;
                }
            }
            objectClass = objectClass.getSuperclass();
        }
        return result;
    }

    /* ***** End ***** */

    
}
// end of Utilities.java
