package altera.ipbu.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class implements a file parser.  It copies the input file to
 * the output file.  When a line contains the start marker, it searches
 * that line for a registered keyword and calls the method registered
 * for it.  The user needs to provide the method, which has to have a
 * <code>PrintWriter</code> argument.  It will be given a PrintWriter
 * for the output file so that it can print into the output file
 * directly.  The lines up to the end marker are dropped.
 *
 * To use this class, simply instantiate it and add the keywords
 * using <code>addKeyword</code> with a method object and the
 * object with the method.
 *
 * Below is an example of how to use it.  For this example, we will
 * use this class itself as the keyword handler.
 *
 * <xmp>
 *     public void test(PrintWriter out) {
 *         out.println("This line should have been inserted");
 *     }
 *
 *     public static void main(String args[]) {
 *         FileParser objParser = new FileParser();
 *         try {
 *             Method objMethod = objParser.getClass().getMethod("test", new Class [] {PrintWriter.class});
 *             objParser.addKeyword("TEST", objMethod, objParser);
 *         } catch (NoSuchMethodException e) {
 *         	e.printStackTrace();
 *         }
 *
 *         objParser.parseFile("in.vhd", 
 *                             "out.vhd");
 *     }
 * </xmp>
 *
 * In this example, we will replace '&lt;<!---->TEST&gt;' with the text in the
 * inserted method.  You need to have something like the following
 * in the megawizard's VHDL file for this to work with this file:
 *
 * <xmp>
 *  ...
 *  --<START MEGAWIZARD INSERT PORTS>
 *  --<STOP MEGAWIZARD INSERT PORTS>
 *  ...
 *  a
 *  --<START MEGAWIZARD INSERT TEST>
 *  <TEST>  (This line gets replaced by the text inserted in the method)
 *  --<STOP MEGAWIZARD INSERT TEST>
 *  ...
 * </xmp> 
 * 
 */
public class FileParser {
    /**
     * Matched anywhere in a line by indexOf, so leading text before the marker is allowed.
     */
    private String m_strStartMarker = "--<START MEGAWIZARD INSERT";
    private String m_strEndMarker = "--<STOP MEGAWIZARD INSERT";
    /**
     * Maps each keyword to its MethodClass; a repeated keyword replaces the earlier entry.
     */
    private Hashtable m_objTable = new Hashtable();
 
    // For storing the method object and object together.
    private class MethodClass {
        protected Method   m_objMethod;
        protected Object   m_objObject;

        protected MethodClass(Method objMethod, Object objObject) {
            m_objMethod = objMethod;
            m_objObject = objObject;
        }
    }

    /** 
     * Set the starting marker string.  When the parser encounters
     * this string, it will search the line for keywords
     * and take appropiate action.  The default is
     * '<code>--&lt;START MEGAWIZARD INSERT</code>'.
     * 
     * @param strMarker String containing new start marker
     */
    public void setMarkerStartText(String strMarker) {
        m_strStartMarker = strMarker;
    }

    /**
     * Set the end marker string.  The lines between the start marker
     * and this string are dropped from the output.
     * 
     * @param strMarker String containing new end marker
     */
    public void setMarkerEndText(String strMarker) {
        m_strEndMarker = strMarker;
    }

    /**
     * Does nothing; use the version taking a <code>Method</code> object.
     * 
     * @param strKeyword String containing the keyword
     * @param strMethod String containing the method name
     * @param objObject Object containing the method
     */
    public void addKeyword(String strKeyword, String strMethod, Object objObject) {
    }

    static Class printWriterClass;
    
    /**
     * Add a keyword to be accepted in the file.  The keyword is
     * searched for in lines containing the start marker.  The method
     * will be invoked when the file encounters this keyword.
     * 
     * @param strKeyword String containing the keyword
     * @param objMethod Method object of the method to be invoked
     * @param objObject Object containing the method
     */
    public void addKeyword(String strKeyword, Method objMethod, Object objObject) {
        // The method must accept a single PrintWriter, since checkForLineMatch invokes it with
        // exactly that argument.
        m_objTable.put(strKeyword, new MethodClass(objMethod, objObject));
    }

    /**
     * Parse the file.  Each line is copied to the output.  When a line
     * contains the start marker and a keyword specified in
     * <code>addKeyword</code>, the user specified method is invoked
     * to write into the output.
     * 
     * The lines after the start marker are skipped until the end
     * marker is found; the end marker line is copied again.
     * 
     * @param strInputFilename Filename of the infile
     * @param strOutputFilename Filename of the outfile
     */
    public void parseFile(String strInputFilename, String strOutputFilename) {
        PrintWriter out = null;
        BufferedReader in = null;
        boolean deleteInFile = false;
        String strLine;
        
        File inFile = new File(strInputFilename);
        
        try {
            File outFile = new File(strOutputFilename);
            File outDir = outFile.getParentFile();
            
            if (outDir != null && !outDir.exists()) {
                outDir.mkdirs();
            }
            
            // Input and output being the same file would truncate the input on open, so the input
            // is first renamed to name.old and read from there.
            if (outFile.equals(inFile)) {
                if (!inFile.renameTo(new File(strInputFilename + ".old"))) {
                    throw new IOException("Cannot rename " + strInputFilename);
                }
                inFile = new File(strInputFilename + ".old");
                deleteInFile = true;
            }
            
            in = new BufferedReader(new FileReader(inFile));
            out = new PrintWriter(new FileWriter(strOutputFilename));
            strLine = null;
            
            while ((strLine = in.readLine()) != null) {
                // The marker line is written before the handler output, so inserted text lands
                // right after it.
                if (strLine.indexOf(m_strStartMarker) != -1) {
                    out.println(strLine);
                    checkForLineMatch(strLine, out);
                    in.mark((int) inFile.length() + 1);
                    // Drops every line up to the end marker; the end marker line itself is written
                    // by the println below.
                    while (strLine != null) {
                        if (strLine.indexOf(m_strEndMarker) != -1) {
                            break;
                        }
                        strLine = in.readLine();
                    }
                    // If the input ends before an end marker, no line is dropped: reading goes
                    // back to the line after the start marker.
                    if (strLine == null) {
                        in.reset();
                        continue;
                    }
                }
                out.println(strLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // This resets nothing that the finally block needs, so the .old copy is still deleted
            // after a failure.
            if (deleteInFile) {
                deleteInFile = false;
            }
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException ex) {}
            }
            if (out != null) {
                out.close();
            }
            // Deleting name.old only after both streams are closed ensures the file is no longer
            // open.
            if (deleteInFile) {
                inFile.delete();
            }
        }
    }
    
    /**
     * Runs at most one handler per line, the first key found by indexOf in Hashtable order, which
     * is not fixed, so keys that are substrings of one another can match either way.
     */
    private boolean checkForLineMatch(String strLine, PrintWriter out) {
        Enumeration keys;
        
        try {
            for (keys = m_objTable.keys(); keys.hasMoreElements();) {
                String strKey = keys.nextElement().toString();
                if (strLine.indexOf(strKey) != -1) {
                    MethodClass objContainer = (MethodClass) m_objTable.get(strKey);
                    // The handler writes straight into the output stream at the current position.
                    objContainer.m_objMethod.invoke(objContainer.m_objObject,new Object[] { out });
                    
                    return true;
                }
            }
        } catch (IllegalAccessException e) {
            // Handler failures are swallowed; the marker block is then left empty in the output.
            return false; // Not accessible
        } catch (InvocationTargetException e) {
            return false; // Threw an exception
        }
        
        return false;
    }
  
  public void test(PrintWriter out) {
    out.println("This line should have been inserted");
  }

    public static void main(String args[]) {
        FileParser objParser = new FileParser();
        try {
            // Looks up test(PrintWriter) through loadClass, with the Class object cached in
            // printWriterClass after the first call.
            Method objMethod = objParser.getClass().getMethod("test",
                    new Class []
                    {printWriterClass == null ? (printWriterClass = loadClass("java.io.PrintWriter")) : printWriterClass});
            objParser.addKeyword("TEST", objMethod, objParser);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        
        objParser.parseFile("d:\\data\\projects\\viterbi\\megawizard\\altera\\ipbu\\util\\testfile.txt", "d:\\out.txt");
    }
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error, so a missing class is not expected to be
      // recovered from.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
