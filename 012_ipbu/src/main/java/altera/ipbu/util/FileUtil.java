package altera.ipbu.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class contains functions that perform file operations.
 *
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * A convenience method that runs chmod in specified format.
     * Unsupported on windows platform.
     * 
     * @param strFilename
     *            Filename to chmod
     * @param strPermissions
     *            chmod format string
     * @return true if successful
     */
    public static boolean chmod(String strFilename, String strPermissions) {
        // Unsupported on windows
        if (File.separatorChar != '/') {
            return false;
        }

        File f = new File(strFilename);
        String[] cmdarray = new String[3];
        cmdarray[0] = "chmod";
        cmdarray[1] = strPermissions;
        try {
            // Passes the canonical path as its own argument, so spaces in it need no quoting.
            cmdarray[2] = f.getCanonicalPath();
            System.out.println("Running: chmod " + strPermissions + " "
                    + f.getCanonicalPath());
            // The process is neither waited for nor checked, so true means only that chmod was
            // launched, not that it succeeded.
            Runtime.getRuntime().exec(cmdarray);
            return true;
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This function copies a file byte by byte, creating the output
     * directory if needed.
     * 
     * @param strInputFilename
     *            Input filename
     * @param strOutputFilename
     *            Output filename
     * @return true if successful, false if an error occurs
     */
    public static boolean copyFile(String strInputFilename,
            String strOutputFilename) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        byte[] buf = new byte[1024];
        int read = 0;

        try {
            File outFile = new File(strOutputFilename);
            File outDir = outFile.getParentFile();

            // Creates missing parent directories first so that FileOutputStream can open the file;
            // mkdirs failure shows up as an IOException on open.
            if (outDir != null && !outDir.exists()) {
                outDir.mkdirs();
            }

            in = new BufferedInputStream(new FileInputStream(strInputFilename));
            out = new BufferedOutputStream(new FileOutputStream(
                    strOutputFilename));
            // Copies in 1024-byte blocks, writing only the count actually read on each pass.
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                ;
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                ;
            }
        }
        return true;
    }

    /**
     * This function copies a file byte by byte, creating the output
     * directory if needed.
     * 
     * @param input
     *            Input file
     * @param output
     *            Output file
     * @return true if successful, false if an error occurs
     */
    public static final boolean copyFile(File input, File output) {
        return copyFile(input.getAbsolutePath(), output.getAbsolutePath());
    }

}
