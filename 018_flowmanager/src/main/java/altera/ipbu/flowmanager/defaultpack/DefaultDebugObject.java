/*
 * Sends debug output to a list of PrintStream listeners, and can stand in for System.out and
 * System.err so console output from anywhere reaches the same listeners. The setters only store
 * flags, and enable(true) reads them: it may open the debug file, adds the chosen console streams
 * as listeners and then swaps the system streams for this object. Each print, println and write
 * overload returns at once while debugging is off, and otherwise repeats the call on every
 * listener in order. close() puts the saved system streams back and closes whatever listeners are
 * left.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.ObjectListenerInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.DebugInterface;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class DefaultDebugObject extends DebugInterface
                                implements ObjectListenerInterface {
    /**
     * The console streams saved by enable, which close() and enable(false) put back as System.err
     * and System.out.
     */
    protected PrintStream err = System.err;
    protected PrintStream out = System.out;
    /**
     * Stays null until enable(true) opens the debug file, and enable adds the file and console
     * listeners only while it is null.
     */
    protected PrintStream file = null;
    /**
     * Holds PrintStream elements only, since every fan-out method casts each element to
     * PrintStream; addListener keeps a stream from being added twice.
     */
    protected Vector      vListener = new Vector();
    /**
     * Gates all output; while false, every print, println and write overload returns without
     * writing anything.
     */
    protected boolean m_enableDebugging = false;
    protected boolean m_bCaptureStdErr = true;
    protected boolean m_bCaptureStdOut = true;
    protected String  m_szDebugFile    = null;
    /**
     * By default enable adds standard output as a listener but not standard error.
     */
    protected boolean m_bEnableStdOut  = true;
    protected boolean m_bEnableStdErr  = false;

    public DefaultDebugObject() {
    }
    /**
     * Read only by enable while file is null, so it must be set before the first enable(true) to
     * take effect.
     */
    public void setDebugFile(String szFile) { m_szDebugFile = szFile; }
    public void initialize() throws Exception {
    }
    public void uninitialize() throws Exception {
        close();
    }
    /**
     * Runs close() when the object is garbage collected, which also restores the system streams if
     * they were captured.
     */
    public void finalize() {
        close();
    }
    /**
     * The capture flags are read again by close(), so changing them between enable and close
     * changes which system streams are restored.
     */
    public void setCaptureStdErr(boolean bCapture) {
        m_bCaptureStdErr = bCapture;
    }
    public void setCaptureStdOut(boolean bCapture) {
        m_bCaptureStdOut = bCapture;
    }
    public void setEnableStdOut(boolean bSysout) {
        m_bEnableStdOut = bSysout;
    }
    public void setEnableStdErr(boolean bEnable) {
        m_bEnableStdErr = bEnable;
    }
    
    /**
     * The file and console listeners are added only on the first enable while file is null, so
     * later calls do not reopen the file. The capture below runs only for enable(true);
     * enable(false) puts the saved streams back.
     */
    public void enable(boolean enable) {
        m_enableDebugging = enable;
        if (enable) {
            try {
                if (file == null) {
                    if (m_szDebugFile != null) {
                        // A failure to open the file is caught here and only printed. The console
                        // listeners are still added below.
                        try {
                            // FileOutputStream(String) overwrites an existing file, so each first
                            // enable starts the debug file empty.
                            file = new PrintStream(new FileOutputStream(m_szDebugFile));
                            addListener(file);
                        } catch(Exception fe) {
                            fe.printStackTrace();
                        }
                    }
                    if (m_bEnableStdOut)
                        addListener(out);
                    if (m_bEnableStdErr)
                        addListener(err);
                }
            } catch(Exception ie) {
                ie.printStackTrace();
            }
        }
        // Saves the current system streams before replacing them, so close() can restore them.
        // A stream that is already this object is not saved as the original.
        if (System.err != this)
            err = System.err;
        if (System.out != this)
            out = System.out;
        // With capture on, enable(true) makes System.out this object, and enable(false) sets it
        // back to the saved out; with capture off, System.out is left alone.
        if (m_bCaptureStdOut)
            System.setOut(enable ? this : out);
        if (m_bCaptureStdErr)
            System.setErr(enable ? this : err);
    }
    /**
     * The parameter hides the err field, so the field keeps System.err and only the given stream
     * becomes a listener.
     */
    public DefaultDebugObject(PrintStream err) {
        addListener(err);
    }
    /**
     * Each overload is synchronized, so one call reaches all listeners before another thread's
     * call on this object can write.
     */
    public synchronized void print(boolean value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(char value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(char[] value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(int value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(double value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(float value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(long value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(Object value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void print(String value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).print(value);
        }
    }
    public synchronized void println() {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println();
        }
    }
    public synchronized void println(boolean value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    public synchronized void println(char value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    public synchronized void println(char[] value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    public synchronized void println(int value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    public synchronized void println(double value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    public synchronized void println(float value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    public synchronized void println(long value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    /**
     * Throwables get an "Exception: " prefix. A null obj prints as "null", like
     * println(String) with null.
     */
    public synchronized void println(Object obj) {
        if (!m_enableDebugging) return ;
        String msg = String.valueOf(obj);
        if (obj instanceof Throwable) {
            msg = "Exception: " + msg;
        }
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(msg);
        }
    }
    public synchronized void println(String value) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println(value);
        }
    }
    /**
     * Prints a long dashed separator line to each listener, and printShortLine below prints a
     * shorter one.
     */
    public synchronized void printLine() {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println("------------------------------------------------------------------------------------");
        }
    }
    public synchronized void printShortLine() {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).println("-----------------------------------------------");
        }
    }
    /**
     * Passes the raw bytes on unchanged to every listener, so the same buf, offset and length must
     * be valid for each one.
     */
    public synchronized void write(byte[] buf, int offset, int length) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).write(buf, offset, length);
        }
    }
    public synchronized void write(int b) {
        if (!m_enableDebugging) return ;
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).write(b);
        }
    }
    /**
     * Removes the console streams before the closing loop when their enable flags are set, so that
     * loop does not close the real console.
     */
    public synchronized void close() {
        if (m_bEnableStdOut)
            removeListener(out);
        if (m_bEnableStdErr)
            removeListener(err);
        if (m_bCaptureStdErr)
            System.setErr(err);
        if (m_bCaptureStdOut)
            System.setOut(out);

        // Closes each listener still in the list, including the debug file stream when it was
        // opened.
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).close();
        }
        // Clears the list, so flush and the print methods have no listener to reach until new
        // listeners are added.
        vListener.removeAllElements();
    }
    /**
     * Unlike the print methods, flush is not gated by the debugging flag.
     */
    public  synchronized void flush() {
        for (int i = 0; i < vListener.size(); i++) {
            ((PrintStream)vListener.elementAt(i)).flush();
        }
    }
    public void addListener(PrintStream listener) {
        // A negative index from StaticValues.findInVector is taken to mean the stream is absent,
        // and only then is it appended.
        int index = StaticValues.findInVector(vListener, listener);
        if (index < 0)
            vListener.add(listener);
    }
    public void removeListener(PrintStream listener) {
        // Removes the stream only when findInVector returns a non-negative index, so removing an
        // absent stream does nothing.
        int index = StaticValues.findInVector(vListener, listener);
        if (index >= 0)
            vListener.remove(index);
    }
    /**
     * Returns this object for the ids DebugInterface, ObjectListenerInterface and BaseInterface,
     * and null for any other id.
     */
    public Object getNextGenerationObject(String id) {
        if (id.equals("DebugInterface"))            return this;
        if (id.equals("ObjectListenerInterface"))   return this;
        if (id.equals("BaseInterface"))             return this;
        return null;
    }
    /**
     * The object reports itself as an active listener only while debugging is enabled.
     */
    public boolean isActiveListener() {
        return m_enableDebugging;
    }
    /**
     * Goes through println(String), so nothing is printed while debugging is off; source and
     * notifier must not be null, because toString is called on both.
     */
    public void objectNotification(String objName, Object source, int action, Object notifier) {
        println("MSG DDO=2: " + objName + "is notified from " + 
                 source.toString() + " by " +
                 notifier.toString() );
    }
    /**
     * Returns null until enable(true) opens the debug file, and still null if opening it failed.
     */
    public PrintStream getPrintStream() { return file; }
}
