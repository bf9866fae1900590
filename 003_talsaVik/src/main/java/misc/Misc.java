package misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small static helpers shared by the component editor: debug printing, number and string
 * conversions, regular expression matching and file copying.
 */
public class Misc {
    private static int debugLevel = 0;
    private static PrintWriter logWriter = null;

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    /**
     * Debug output goes to this file, appended, instead of standard output.
     */
    public static void setLogfile(String path) {
        try {
            // Appends to the file, and autoflush makes each println reach the file at once.
            logWriter = new PrintWriter(new FileWriter(path, true), true);
        }
        catch (Exception e) {
            // logWriter keeps its earlier value (null at first), so output goes on to standard
            // output. This message itself shows only at debug level 1 or more.
            dprint(1,"could not open log file " + quote(path));
        }
    }

    /**
     * Prints s when level is at or below the debug level set by --debug.
     */
    public static void dprint(int level, String s) {
        // With the default level 0, only messages of level 0 or below print; dprint(s) uses level
        // 1.
        if (level <= debugLevel) {
            if (logWriter != null) {
                logWriter.println(s);
            }
            else {
                System.out.println(s);
            }
        }
    }

    public static void dprint(String s) {
        dprint(1, s);
    }

    /**
     * 0 for null or anything that is not a decimal integer.
     */
    public static int toInt(String s) {
        int result = 0;
        // A sign and surrounding spaces are allowed: " -12 " gives -12. Digits beyond int range
        // pass isInt() but make parseInt throw NumberFormatException.
        if (isInt(s)) {
            result = Integer.parseInt(s.trim());
        }
        return result;
    }

    public static boolean isInt(String s) {
        // Decimal digits with one optional leading sign only; "", "1.5" and "0x10" are false.
        return s != null && s.trim().matches("[-+]?[0-9]+");
    }

    public static String quote(String s) {
        return "\"" + s + "\"";
    }

    public static String dateTime() {
        return new Date().toString();
    }

    /**
     * The program's name, as written into the files it makes.
     */
    public static String whoami() {
        return "Component Editor";
    }

    public static String toString(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * {1, 2, 3} gives "1, 2, 3"; an empty array gives "".
     */
    public static String toString(int[] a) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<a.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(a[i]);
        }
        return sb.toString();
    }

    /**
     * The given group when the whole of s matches regex, else null.
     */
    public static String match(String s, String regex, int group) {
        if (s == null) {
            return null;
        }
        // The whole of s must match, not just a part. DOTALL lets "." match newlines, and group 0
        // is all of s. A group that took no part gives null, and a group number beyond the pattern
        // throws.
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
        if (!m.matches()) {
            return null;
        }
        return m.group(group);
    }

    /**
     * The integers from low to high, both included.
     */
    public static int[] intRange(int low, int high) {
        // intRange(3, 5) gives {3, 4, 5}, and high = low - 1 gives an empty array. A lower high
        // throws NegativeArraySizeException.
        int[] result = new int[high - low + 1];
        for (int i=0; i<result.length; i++) {
            result[i] = low + i;
        }
        return result;
    }

    public static void sleep(int milliSecs) {
        // An interrupt ends the sleep early and is otherwise ignored.
        try {
            Thread.sleep(milliSecs);
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * s as a regular expression that matches s literally.
     */
    public static String safeForRegex(String s) {
        // "a.b" then matches only "a.b", not "axb".
        return Pattern.quote(s);
    }

    /**
     * Copies the file into the directory under its own name; returns the new path, or null when
     * the copy fails.
     */
    public static String copyFileToDir(String filePath, String dirPath) {
        // Always joined with "/". An existing file of that name is overwritten.
        String newPath = dirPath + "/" + new File(filePath).getName();
        if (!copyFile(filePath, newPath)) {
            return null;
        }
        return newPath;
    }

    /**
     * Copying a file onto itself leaves it as it is and succeeds.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        try {
            File from = new File(fromPath);
            File to = new File(toPath);
            // Compared as canonical paths, so "d/../f" and "f" are the same file. Opening the
            // output first would empty the source.
            if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
                // False when the source is missing or is a directory.
                return from.isFile();
            }
            FileInputStream in = new FileInputStream(from);
            FileOutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // read() gives -1 at the end of the file. With a non-empty buffer it never gives 0
            // before then.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        }
        catch (Exception e) {
            // Any failure, including a missing source, is only logged at debug level 2 or more.
            dprint(2,"could not copy " + quote(fromPath) + " to " + quote(toPath));
            return false;
        }
    }

    /**
     * The names that more than one of the objects have, each listed once.
     */
    public static String[] checkForDuplicateNames(NamedObject[] objects) {
        HashSet seen = new HashSet();
        Vector duplicates = new Vector();
        for (int i=0; i<objects.length; i++) {
            String name = objects[i].getName();
            // add() is false for a name seen before; the contains() check lists each repeated name
            // once, so a, b, a, a gives {a}.
            if (!seen.add(name) && !duplicates.contains(name)) {
                duplicates.addElement(name);
            }
        }
        return (String[]) duplicates.toArray(new String[0]);
    }

    /**
     * s made fit for a ptf name or an expression variable: each run of characters other than
     * letters, digits and "_" becomes one "_" when underscores is true, else is dropped.
     */
    public static String boringString(String s, boolean underscores) {
        // "My FIFO-2" gives "My_FIFO_2" with underscores and "MyFIFO2" without; existing "_" are
        // kept.
        return s.replaceAll("[^a-zA-Z0-9_]+", underscores ? "_" : "");
    }
}
