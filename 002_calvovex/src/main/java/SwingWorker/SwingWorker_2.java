package SwingWorker;

import javax.swing.SwingUtilities;

/**
 *  Background worker for the wizard engine: start() runs construct()
 *  on a thread of its own, keeps what it returns (see getValue()), and
 *  then calls finished() on the event dispatch thread.
 *  interrupt() interrupts the worker thread.
 */

public abstract class SwingWorker_2
{
    private Object  m_value;
    private Thread  m_thread;

    /** Work done on the worker thread; the result is kept for getValue(). */
    public abstract Object construct();

    /** Called on the event dispatch thread after construct() returns. */
    public void finished()
    {
    }

    /** The value construct() returned, or null while it still runs. */
    public synchronized Object getValue()
    {
        return m_value;
    }

    private synchronized void setValue(Object value)
    {
        m_value = value;
    }

    public void start()
    {
        m_thread = new Thread(new Runnable() {
            public void run()
            {
                try {
                    setValue(construct());
                }
                finally {
                    // Cleared even when construct() throws, so a later interrupt() finds no thread
                    // to interrupt.
                    m_thread = null;
                }
                // Reached only when construct() returns normally; if construct() throws,
                // finished() is never called and getValue() stays null.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        finished();
                    }
                });
            }
        });
        m_thread.start();
    }

    public void interrupt()
    {
        // Read once into a local because the worker thread may clear m_thread between the check
        // and the call.
        Thread t = m_thread;
        if (t != null)
            t.interrupt();
        m_thread = null;
    }
}
