package com.torrazo.utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * An interface to an external program, using stdin, stdout, and stderr.
 */
public class Launcher extends Thread
{
    /**
     * Factory method for Launcher instances using default initialization parameters.
     */
    public static Launcher getInstance(String[] commandArray) {
        return new Launcher(commandArray);
    }

    /**
     * Factory method for Launcher instances using default initialization parameters.
     * Tokenizes the command string using spaces as delimiters.
     */
    public static Launcher getInstance(String commandWithArgs) {
        // split(" ") is not shell parsing: quoted arguments stay split, and two adjacent spaces
        // yield an empty argument.
        return getInstance(commandWithArgs.split(" "));
    }

    /**
     * Run a command and wait for completion.  Tokenizes the command string using spaces as delimiters.
     *
     * @return process exit value, or -1 if an exception occurred
     */
    public static int runCommand(String commandWithArgs) {
        return runCommand(commandWithArgs.split(" "));
    }

    /**
     * Run a command and wait for completion.
     *
     * @return process exit value, or -1 if an exception occurred
     */
    public static int runCommand(String[] command) {
        // Any exception from launch, the wait loop or exitValue collapses into -1, so -1 cannot be
        // told apart from a real exit code of -1.
        Launcher launcher = Launcher.getInstance(command);
        try {
            launcher.launch();
            // Polls the reader thread's flag rather than the process itself; the thread only
            // clears it after seeing the process exit, so exitValue below does not throw in the
            // normal case.
            while (launcher.running()) {
                Utilities.sleep(10);
            }
            return launcher.exitValue();
        } catch (Exception e) {
            return -1;
        }
    }
    
    /**
     * Output buffers and streams stay null until launch, so read, write and getOutput must not be
     * called before it.
     */
    private Launcher(String[] commandArray) {
        myCommandArray    = commandArray;
        iAmRunning        = false;
        myProcess         = null;
    }

    public String toString() {
        return "Launcher[commandLine="+arrayToString(myCommandArray)+"]";
    }

    /**
     * Launch the command, then the thread.
     *
     * @throws IOException
     * @throws InterruptedException
     */
    public void launch() throws IOException, InterruptedException {
        // The reader thread depends on every stream field set here, so they must all be assigned
        // before start() is called.
        // The error stream is merged into the output, so the reader thread drains it too.
        myProcess             = new ProcessBuilder(myCommandArray).redirectErrorStream(true).start();
        myProcessOutputReader = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
        myProcessOutput       = new StringBuffer();
        OutputStream stdin    = myProcess.getOutputStream();
        OutputStreamWriter isr = new OutputStreamWriter(stdin);
        myProcessInputWriter  = new BufferedWriter(isr);
        start();

        // Make sure we don't attempt to use the IO streams before the thread starts.
        synchronized (this) {
            // Loops on the flag rather than a single wait() so a spurious wakeup, or a notifyAll
            // that fired before this wait began, cannot leave launch blocked or returning early.
            // A thread that has already seen a short-lived process exit has cleared the flag
            // again; its end notifies too, and isAlive then ends the wait.
            while (!running() && isAlive()) {
                wait();
            }
        }
    }
    
    /**
     * Thread that reads the process output into our StringBuffer.
     */
    public void run() {
        final int BUFSIZE = 1024;
        char readBuffer[] = new char[BUFSIZE];
        synchronized (this) {
            iAmRunning = true;
            notifyAll();
        }
        while (iAmRunning) {
            try {
                // ready() keeps each read from blocking, so the loop can fall through to check for
                // process exit. Output still buffered after exit may be lost if ready() is false
                // at that moment.
                while (myProcessOutputReader.ready()) {
                    int charsRead = myProcessOutputReader.read(readBuffer, 0, BUFSIZE);
                    if (charsRead > 0 && myProcessOutput != null) {
                        // Locks the buffer itself because read() clears it from another thread
                        // under the same lock.
                        synchronized (myProcessOutput) {
                            myProcessOutput.append(readBuffer, 0, charsRead);
                        }
                        if (echoToConsole) {
                            System.out.print(new String(readBuffer, 0, charsRead));
                        }
                    }
                }
            } catch (java.io.IOException e) {
                // Catch and report any IO exceptions.
                if (myProcessOutput != null) {
                    synchronized (myProcessOutput) {
                        myProcessOutput.append("\n\n" + e.toString() + "\n\n");
                    }
                }
            }
            // Once the process has exited, stop the thread.
            try {
                // exitValue throws while the process is alive; only a normal return ends the loop.
                myProcess.exitValue();
                synchronized (this) {
                    iAmRunning = false;
                }
            } catch (java.lang.IllegalThreadStateException e) {
                // not a problem => process is still running
            }
            
            // Sleep to let the main thread grab data, if any, in its next execution loop.
            Utilities.sleep(10);
        } // while (iAmRunning)
    } // run

    public boolean running() {
        synchronized (this) {
            return iAmRunning;
        }
    }

    /**
     * Read all of the available output, then reset the accumulated data to 0.
     * @return all of the data since the last reset ("" if none)
     */
    public String read() {
        String output;
        // With a filter, a line not yet ended stays for the next read while the process runs.
        boolean wholeLines = outputLineFilter != null && running();
        // Copy and clear under one lock so no chunk appended between them is lost or returned
        // twice.
        synchronized (myProcessOutput) {
            output = myProcessOutput.toString();
            if (wholeLines) {
                output = output.substring(0, output.lastIndexOf('\n') + 1);
            }
            myProcessOutput.delete(0, output.length()); // reset
        }
        return filterOutput(output);
    }

    /**
     * Gets all available output, waiting until some data is available.
     * @return data since last reset ("" if process dies without output)
     */
    public String getOutput() {
        return getOutput(-1);
    }

    /**
     * Gets all available output, waiting until some is available or until the timeout, if any, is reached.
     * @return data since last reset ("" if process dies without output or timeout reached)
     */
    public String getOutput(int milliseconds) {
        // A negative timeout waits until output appears or the process has ended, and the deadline
        // is never checked then. Example: 200 ms gives a deadline 200 ms ahead and polls every 5 ms
        // until output appears or it passes.
        long deathTime = System.currentTimeMillis() + milliseconds;
        boolean waiting = true;
        while (waiting) {
            // Taken before the read, so output that came before the end is still read.
            boolean alive = running();
            String data = read();
            if (data.length() > 0) {
                return data;
            }
            // No data yet.  Check to see if too much time has passed.
            if (alive && (milliseconds < 0 || System.currentTimeMillis() < deathTime)) {
                // still ok to wait
                Utilities.sleep(5);
            } else {
                // timed out, or the process has ended
                waiting = false;
            }
        }
        // return "" if waiting gets set to false
        return "";
    }

    /**
     * A line is kept only if it starts with the filter. The split removes the newlines and each
     * kept line gets one back, so a final partial line (read only once the process has ended)
     * gains a newline. An empty filter keeps every line.
     */
    private String filterOutput(String unfiltered) {
        if (outputLineFilter == null) {
            return unfiltered;
        }
        String filtered = "";
        String[] lines  = unfiltered.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(outputLineFilter)) {
                filtered = filtered + lines[i] + "\n";
            }
        }
        return filtered;
    }

    // set filter string to use to include process output lines in getOutput/read return value
    // -- only lines that start with the specified string will be returned
    // -- set to null to disable filter
    public void setOutputFilter(String filter) {
        outputLineFilter = filter;
    }

    /**
     * Write a string to the process.  Generates an echo if echoToConsole is true.
     *
     * @return true if no exceptions occurred
     */
    public boolean write(String message) {
        boolean result = true;
        if (echoToConsole) {
            System.out.print(message);
        }
        try {
            // Flushes after each message so the process sees it at once rather than when the
            // buffer fills.
            myProcessInputWriter.write(message);
            myProcessInputWriter.flush();
        } catch (java.io.IOException e) {
            result = false;
        }
        return result;
    }

    public int exitValue() throws IllegalStateException {
        if (myProcess == null) {
            throw new IllegalStateException("no launcher process");
        }
        return myProcess.exitValue();
    }
    
    /**
     * Waits at most about 1000 ms for the reader thread to see the exit, then throws if it is
     * still running. The fields are nulled only after a successful stop, so read() after destroy
     * fails on the null buffer.
     */
    public void destroy() throws IllegalStateException {
        if (myProcess != null) {
            myProcess.destroy();
            // Wait for the process to die.
            long deathTime = System.currentTimeMillis() + 1000;
            while (running() && System.currentTimeMillis() < deathTime) {
                Utilities.sleep(1);
            }
            if (running()) {
                throw new IllegalStateException("INTERNAL ERROR: still running after destroy");
            }
            myProcess = null;
            myProcessOutputReader = null;
            myProcessOutput = null;
        }
    }

    public void setEchoToConsole(boolean echo) {
        echoToConsole = echo;
    }
    
    // Specific fields.
    private Process        myProcess;
    private boolean        echoToConsole;
    private BufferedReader myProcessOutputReader;
    private BufferedWriter myProcessInputWriter;
    
    private StringBuffer   myProcessOutput;
    private boolean        iAmRunning; // status of the Launcher thread

    private String         myCommandArray[];

    private String         outputLineFilter = null;

    /**
     * Assumes at least one element; an empty array throws at array[0].
     */
    static String arrayToString(String[] array) {
        StringBuffer result = new StringBuffer(array[0]);
        for (int i = 1; i < array.length; i++) {
            result.append(" " + array[i]);
        }
        return result.toString();
    }
}
// end of Launcher.java
