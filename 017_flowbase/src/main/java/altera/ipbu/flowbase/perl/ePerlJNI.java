/*
 * Runs an embedded Perl interpreter on one dedicated worker thread and lets other threads hand it
 * work and wait for it to finish. Each public call appends an action key and its argument to two
 * parallel static queues, notifies the shared vWaitFunction monitor and waits on it. run() drains
 * the queue in order, dispatches each key to a native method, then calls notifyAll and sleeps
 * again. Function results come back through the static stack table, keyed by the request array's
 * toString(); an exception is stored there in place of a value and rethrown on the caller's
 * thread. initCounter, changed only by the worker, gates everything: init calls do nothing once it
 * is positive, script, eval and exit calls do nothing until an init has been processed, and the
 * final exit shuts Perl down and ends the thread.
 */
package altera.ipbu.flowbase.perl;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;

import java.util.Hashtable;
import java.util.Vector;

/**
 * perl thread
 */
public class ePerlJNI implements Runnable
{
   /**
    * Number of processed init requests minus processed exits, changed only on the worker thread;
    * once it is positive the public init methods return without queueing, and the script and eval
    * methods return defaults while it is zero or less.
    */
   private static int        initCounter   = 0;
   /**
    * Action keys waiting for the worker; vArgumentList holds the matching argument at the same
    * index, so the two are only changed together, through add_to_list and remove_from_list.
    */
   private static Vector     vActionList   = new Vector(10);
   private static Vector     vArgumentList = new Vector(10);
   /**
    * Monitor for the handoff between callers and the worker: a caller notifies it to wake the
    * worker and then waits, and the worker calls notifyAll once its queue is empty.
    */
   private static Object     vWaitFunction = new Object();
   /**
    * Set when the first queued script runs; later script requests are dequeued without running
    * until the final exit resets it.
    */
   private static boolean    bPerlShellRan = false;

   /**
    * Action keys compared with equals() in run(); only their being distinct matters to the
    * dispatch.
    */
   private static String     _INIT_EPERLJNI   = "_init_ePerlJNI()";
   private static String     _INIT_EPERLJNI_A = "_init_ePerlJNI(A)";
   private static String     _EXIT_EPERLJNI   = "_exit_ePerlJNI()";
   private static String     _EXECUTE_PERL_SCRIPT = "executePerlScript";

   private static String     _EVAL_PERL_FILE   = "evalPerlFile(A)";
   private static String     _EVAL_PERL_BUFFER = "executuePerlBuffer(A)";
   private static String     _EVAL_PERL_FUNCTION = "evalPerlFunction(A)";

   /**
    * Static, so only the first instance constructed, or the first init, while no thread is alive
    * starts the worker; later instances reuse the queues and thread, and run() resets this to null
    * when it ends.
    */
   private static Thread     perlThread    = null;

   /**
    * Given to registerThread by run() when the worker thread is bound to this instance; when it is
    * null, registration is skipped and the constructor does not wait for the worker.
    */
   protected SharedObjectsInterface OBJBASE = null;
   /**
    * Function results keyed by request array toString(); static, so shared by every instance, and
    * filled only by _runPerlFunction on the worker thread.
    */
   protected static Hashtable stack = new Hashtable(10);


   /**
    * Starts a worker only when none is alive; with a non-null obj it also empties the queues and
    * blocks until the worker has started and parked.
    */
   public
   ePerlJNI(SharedObjectsInterface obj)
   {
      OBJBASE = obj;

      // The thread is bound to this instance, so run() uses its OBJBASE; run() and every caller
      // notify and wait on the shared vWaitFunction, so the thread serves all instances.
      if (perlThread == null)
      {
         perlThread = new Thread(this, "IP Toolbench's Internal Perl Thread");

         // Drops anything still queued, such as requests left behind a final exit that broke out
         // of the worker loop before reaching them.
         if (obj != null)
         {
            synchronized(vActionList)
            {
               vActionList.removeAllElements();
               vArgumentList.removeAllElements();
            }
         }

         perlThread.start();

         if (obj != null)
         {
           // Whichever side takes the monitor first, the worker's notifyAll reaches this wait only
           // after it has called registerThread and found the queue empty, so the constructor
           // returns with the worker registered and asleep.
           synchronized(vWaitFunction)
            {
               vWaitFunction.notify();
               try
               {
                  vWaitFunction.wait();
               }
               catch (Exception ie)
               {
               }
            }
         }
      }
   }

   public synchronized void
   init_ePerlJNI_embedded()
   {
      // Only one init is counted: once the worker has processed an init, further calls return here
      // without queueing anything.
      if (initCounter > 0)
      {
         return;
      }
      // The thread is null before any instance started one or after a final exit; a new one is
      // bound to this instance, so run() registers this OBJBASE.
      if (perlThread == null)
      {
         perlThread = new Thread(this, "IP Toolbench's Internal Perl Thread");
         perlThread.start();
      }
      // A null argument is queued to keep vArgumentList aligned with vActionList.
      add_to_list(_INIT_EPERLJNI, null);

      synchronized (vWaitFunction)
      {
         // Returns only after the worker's notifyAll, which it issues once the queue, this init
         // included, is empty; an interruption is swallowed and the call returns early.
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }
   }

   public synchronized void
   init_ePerlJNI(String[] args)
   {
      // Same gate as init_ePerlJNI_embedded; args is only read by the worker, and only when this
      // turns out to be the first counted init.
      if (initCounter > 0)
      {
         return;
      }
      if (perlThread == null)
      {
         perlThread = new Thread(this, "IP Toolbench's Internal Perl Thread");
         perlThread.start();
      }
      // args reaches initPerl as argv with argc set to args.length, so it must not be null.
      add_to_list(_INIT_EPERLJNI_A, args);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }
   }

   public synchronized void
   exit_ePerlJNI()
   {
      // Nothing to undo unless an init has been processed.
      if (initCounter <= 0)
      {
         return;
      }

      // The worker decrements initCounter; at zero it calls exitPerl, clears perlThread and stops,
      // still issuing one notifyAll before it ends.
      add_to_list(_EXIT_EPERLJNI, null);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
            // Bounded to 1000 ms, so this returns within about a second even if no notifyAll
            // arrives.
            vWaitFunction.wait(1000);
         }
         catch (Exception ie)
         {
         }
      }
   }

   /**
    * Maps a plugin id to a Perl package name from its hash code made non-negative: "a" hashes to
    * 97 and gives "ePerl_97". Negating Integer.MIN_VALUE leaves it unchanged, so that hash keeps
    * its minus sign; ids with equal hashes share a package, and a null id throws
    * NullPointerException.
    */
   public String
   packageName(String pluginid)
   {
      int hashCode=pluginid.hashCode();
      if (hashCode<0)
      {
         hashCode=-hashCode;
      }
      return "ePerl_"+String.valueOf(hashCode);
   }

   public synchronized void
   run_Perl_Script(String script)
   {
      // Only the first script after an init runs (see bPerlShellRan); later calls still queue and
      // wait, but the worker drops them.
      if (initCounter <= 0)
      {
         return;
      }
      add_to_list(_EXECUTE_PERL_SCRIPT, script);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }
   }

   public synchronized void
   run_Perl_Script(byte[] scriptBuffer)
   {
      if (initCounter <= 0)
      {
         return;
      }
      // Wrapped so the worker chooses executePerlBuffer instead of executePerlScript for this
      // argument.
      add_to_list(_EXECUTE_PERL_SCRIPT, new PocketBuffer(scriptBuffer));

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
            vWaitFunction.wait();
         }
         catch (Exception ie)
         {
            ie.printStackTrace();
         }
      }
   }

   public synchronized void
   eval_Perl_File(String fileName, String pluginId)
   {
      if (initCounter <= 0)
      {
         return;
      }
      // Slot 0 is the file and slot 1 the package name; _evalPerlFile passes them in that order.
      String[] array = new String[2];
      array[0] = fileName;
      array[1] = packageName(pluginId);
      add_to_list(_EVAL_PERL_FILE, array);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
            vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }
   }

   public synchronized void
   eval_Perl_Buffer(byte[] buffer, String pluginId)
   {
      if (initCounter <= 0)
      {
         return;
      }
      // A PocketBuffer in slot 0 sends _evalPerlBuffer to evalPerlBuffer; a String there sends it
      // to evalPerlScript.
      Object[] packet = new Object[2];
      packet[0] = new PocketBuffer(buffer);
      packet[1] = packageName(pluginId);
      add_to_list(_EVAL_PERL_BUFFER, packet);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
            vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }
   }

   public synchronized void
   eval_Perl_Buffer(String buffer, String pluginId)
   {
      if (initCounter <= 0)
      {
         return;
      }
      // Queued as a String[] under the same key; run() casts it to Object[], which array
      // covariance allows, and _evalPerlBuffer then sees a String in slot 0.
      String[] array = new String[2];
      array[0] = buffer;
      array[1] = packageName(pluginId);
      add_to_list(_EVAL_PERL_BUFFER, array);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
            vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }
   }

   public synchronized void
   eval_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return;
      }

      // Slot 0 must hold the plugin id as a String, or the cast below throws ClassCastException;
      // arrays with fewer than two slots are reported and dropped without queueing.
      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-1: Function data set with runPerlFunction is invalid!");
         return;
      }

      // Overwrites the caller's array in place, so passing the same array again would hash the
      // already derived package name instead of the id.
      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      // The worker stored this call's outcome under the same array's toString(), which for arrays
      // is identity based; an exception raised inside evalPerlFunction is rethrown here on the
      // caller's thread.
      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
   }

   public synchronized Object
   eval_Object_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return null;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-2: Function data set with runPerlFunction is invalid!");
         return null;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      // A null result is never put into stack, so for a fresh array the lookup then yields null,
      // which is returned as is.
      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      return retVal;
   }

   public synchronized int
   eval_int_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return 0;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-3: Function data set with runPerlFunction is invalid!");
         return 0;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      // should return an Integer
      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      // A stored result that is not an Integer throws ClassCastException, and with no stored
      // result the unboxing throws NullPointerException.
      return ((Integer)retVal).intValue();
   }

   public synchronized short
   eval_short_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return 0;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-4: Function data set with runPerlFunction is invalid!");
         return 0;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      // Same lookup as the int variant, unboxed as Short, with the same exceptions for a missing
      // or differently typed result.
      return ((Short)retVal).shortValue();
   }

   public synchronized long
   eval_long_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return 0;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-5: Function data set with runPerlFunction is invalid!");
         return 0;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      // Unboxed as Long; an Integer result is not widened and throws ClassCastException.
      return ((Long)retVal).longValue();
   }

   public synchronized boolean
   eval_boolean_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return false;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-6: Function data set with runPerlFunction is invalid!");
         return false;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      // Unboxed as Boolean; a missing result throws NullPointerException.
      return ((Boolean)retVal).booleanValue();
   }

   public synchronized float
   eval_float_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return 0.0F;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-7: Function data set with runPerlFunction is invalid!");
         return 0.0F;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      // Unboxed as Float; a Double result is not narrowed and throws ClassCastException.
      return ((Float)retVal).floatValue();
   }

   public synchronized double
   eval_double_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return 0.0;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-8: Function data set with runPerlFunction is invalid!");
         return 0.0;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      return ((Double)retVal).doubleValue();
   }

   public synchronized byte
   eval_byte_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return 0;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-9: Function data set with runPerlFunction is invalid!");
         return 0;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      return ((Byte)retVal).byteValue();
   }

   public synchronized char
   eval_char_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return (char)0;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-10: Function data set with runPerlFunction is invalid!");
         return (char)0;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      return ((Character)retVal).charValue();
   }

   public synchronized String
   eval_String_Perl_Function(Object[] functionData) throws Exception
   {
      if (initCounter <= 0)
      {
         return null;
      }

      if (functionData.length < 2)
      {
         System.err.println("ERROR ePJNI-11: Function data set with runPerlFunction is invalid!");
         return null;
      }

      functionData[0]=packageName((String)(functionData[0]));
      add_to_list(_EVAL_PERL_FUNCTION, functionData);

      synchronized (vWaitFunction)
      {
         vWaitFunction.notify();
         try
         {
             vWaitFunction.wait();
         }
         catch (Exception ie)
         {
         }
      }

      Object retVal = stack.get(functionData.toString());
      if (retVal != null &&
          retVal instanceof Exception)
      {
         throw (Exception)retVal;
      }
      // Any non-exception result is turned into text with toString(), so a numeric result is
      // accepted too.
      return retVal == null ? null : retVal.toString();
   }

   /**
    * Worker loop. It processes queued requests strictly in FIFO order, then notifies every waiting
    * caller and sleeps until the next notify. Every caller waiting on vWaitFunction is woken once
    * the queue is empty, not only the one whose request ran.
    */
   public void
   run()
   {
      // Registers the worker with the shared-objects base of the instance the thread was created
      // with; instances created later do not register it again.
      if (OBJBASE != null)
      {
         OBJBASE.registerThread(Thread.currentThread(), true);
      }

      boolean bRun = true;
      while (bRun)
      {
         try
         {
            // The queue is read without holding its lock; this relies on callers enqueueing from
            // synchronized methods of their instance and then blocking.
            while (vActionList.size() > 0)
            {
               // Each branch reads slot 0 of both queues; an unrecognised key does nothing and is
               // simply removed below.
               if (vActionList.get(0).equals(_INIT_EPERLJNI))
               {
                  // Counted before the call so _init_ePerlJNI sees 1 for the first init and skips
                  // the native init for any later one.
                  initCounter += 1;
                  _init_ePerlJNI();
               }
               else if (vActionList.get(0).equals(_INIT_EPERLJNI_A))
               {
                  initCounter += 1;
                  _init_ePerlJNI((String[])vArgumentList.get(0));
               }
               else if (vActionList.get(0).equals(_EXIT_EPERLJNI))
               {
                  // A non-final exit falls through and is removed at the bottom; the final one
                  // removes itself here because the break skips that removal, and anything queued
                  // behind it stays queued.
                  initCounter -= 1;
                  if (initCounter <= 0)
                  {
                     exitPerl();
                     bRun = false;
                     bPerlShellRan = false;
                     remove_from_list(0);
                     // Cleared before the exit's caller is woken, so an init that follows it
                     // starts a new Perl thread.
                     perlThread = null;
                     break;
                  }
               }
               else if (vActionList.get(0).equals(_EXECUTE_PERL_SCRIPT))
               {
                  if (bPerlShellRan==false)
                  {
                      bPerlShellRan = true;
                      // Checked with instanceof because run_Perl_Script queues either a
                      // PocketBuffer or a String under the same key.
                      if (vArgumentList.get(0) instanceof PocketBuffer)
                      {
                          executePerlBuffer(((PocketBuffer)vArgumentList.get(0)).m_buffer);
                      }
                      else
                      {
                          executePerlScript((String)vArgumentList.get(0));
                      }
                  }
               }
               else if (vActionList.get(0).equals(_EVAL_PERL_FILE))
               {
                  _evalPerlFile((String[])vArgumentList.get(0));
               }
               else if (vActionList.get(0).equals(_EVAL_PERL_BUFFER))
               {
                  _evalPerlBuffer((Object[])vArgumentList.get(0));
               }
               else if (vActionList.get(0).equals(_EVAL_PERL_FUNCTION))
               {
                  _runPerlFunction((Object[])vArgumentList.get(0));
               }

               // Dequeued only after the action ran, so a caller cannot see its request gone
               // before it finished.
               remove_from_list(0);
            }

            // The notify/wait pair is inside the monitor so a caller that notified before this
            // point is not lost, and a request queued after the loop above ended is served before
            // any caller is woken. Callers hold the monitor from their notify until their wait
            // releases it.
            synchronized (vWaitFunction)
            {
               if (bRun && vActionList.size() > 0)
               {
                  continue;
               }
               vWaitFunction.notifyAll();
               if (bRun)
               {
                  vWaitFunction.wait();
               }
            }
         }
         catch (InterruptedException ie)
         {
            // Interruption shuts Perl down at once and resets the count, so later script and eval
            // calls return early until a new init is processed.
            initCounter = 0;
            exitPerl();
            bRun = false;
            break;
         }
         catch (Exception e)
         {
            // Any other exception is reported and the worker loop keeps running.
            System.err.println("ERROR ePJNI-12: From perl thread");
            e.printStackTrace(System.err);
         }
      }

      if (FlowConstants.isDebugIntermidate())
      {
         System.err.println("MSG ePJNI-1: "+Thread.currentThread().getName()+" is now dead");
      }
      // Cleared so the next constructed instance starts a new Perl thread, unless the final exit
      // cleared it already and a new thread has been started since.
      if (perlThread == Thread.currentThread())
      {
         perlThread = null;
      }
   }

   private void
   _init_ePerlJNI()
   {
      // initCounter was raised just before this call, so 1 means the first counted init; above
      // that the interpreter is already up.
      if (initCounter > 1)
      {
         return;
      }
      int retVal = initPerlEmbedded();
      if (retVal < 0)
      {
         System.err.println("ERROR ePJNI-13: Error in _init_ePerlJNI()");
      }
   }

   private void
   _init_ePerlJNI(String[] args)
   {
      if (initCounter > 1)
      {
         return;
      }

      // A negative return is only reported; initCounter stays raised, so later calls still reach
      // the worker.
      int retVal = initPerl(args.length, args);
      if (retVal < 0)
      {
         System.err.println("ERROR ePJNI-14: Error in _init_ePerlJNI()");
      }
   }

   private void
   _evalPerlFile(String[] args)
   {
      evalPerlFile(args[0],args[1]);
   }

   private void
   _evalPerlBuffer(Object[] args)
   {
      if (args[0] instanceof PocketBuffer)
      {
         evalPerlBuffer(((PocketBuffer)args[0]).m_buffer, (String)args[1]);
      }
      else
      {
         evalPerlScript((String)args[0],(String)args[1]);
      }
   }

   private void
   _runPerlFunction(Object[] array)
   {
      // Re-checked because run() calls this for any array queued under the function key.
      if (array.length < 2)
      {
         return;
      }

      try
      {
         Object retVal = evalPerlFunction(array);
         // Hashtable rejects null values, so a null result is not stored.
         if (retVal != null)
         {
            stack.put(array.toString(), retVal);
         }
      }
      catch (Exception ie)
      {
         // The exception is stored as the outcome so the waiting caller can rethrow it after it
         // wakes.
         stack.put(array.toString(), ie);
      }
   }

   private void
   add_to_list(String action, Object arg)
   {
      // Both vectors grow together so an action and its argument always share an index.
      vActionList.add(action);
      vArgumentList.add(arg);
   }

   private void
   remove_from_list(int index)
   {
      // Removing index 0 from both shifts the next request into slot 0 of each.
      vActionList.remove(index);
      vArgumentList.remove(index);
   }

   /**
    * Called on the worker thread with argc equal to argv.length; a negative return is reported as
    * ERROR ePJNI-14.
    */
   protected native int
   initPerl(int argc, String[] argv);

   /**
    * Called on the worker for the first counted embedded init; a negative return is reported as
    * ERROR ePJNI-13.
    */
   protected native int
   initPerlEmbedded();

   /**
    * Called on the worker at the final exit or when the worker is interrupted.
    */
   protected native void
   exitPerl();

   protected native void
   executePerlScript(String script);

   protected native void
   executePerlBuffer(byte[] buffer);

   protected native void
   evalPerlFile(String fileName, String packageName);

   protected native void
   evalPerlScript(String script, String packageName);

   protected native void
   evalPerlBuffer(byte[] buffer, String packageName);

   /**
    * Receives the array with slot 0 already turned into a package name; its return value or thrown
    * exception ends up in stack.
    */
   protected native Object
   evalPerlFunction(Object[] functionData);

   public static native String
   decryptPerlBuffer(byte[] buffer);

   public static native String
   decryptPerlFile(String fileName);

   /**
    * Wraps a byte array so it can travel in the same queue slot as String arguments and still be
    * told apart by instanceof.
    */
   private class PocketBuffer
   {
       public byte[] m_buffer;
       public PocketBuffer(byte[] buffer)
       {
           m_buffer = buffer;
       }
   }
}
