package MiveTix.Utilities;

/**
 * Checked exception that carries only a message ID. The ID is kept in its own field and is not
 * passed to the superclass, so getMessage() on this class yields null, while getMessageID(),
 * getLocalMessage() and toString() all return the ID.
 */
public class CnxException extends Exception {

   //-----------------------------------------------------------------------
   // Description: .  Data members.
   //-----------------------------------------------------------------------
   String m_messageID = "";

   //-----------------------------------------------------------------------
   // Description: .  Methods. Processing.
   //-----------------------------------------------------------------------
   // Description: .  Throws this exception after creating the exception.
   //-----------------------------------------------------------------------
   public static void throwCnxException(String messageID) throws CnxException {
      // This method never returns normally. Callers still need a return or throw after the call if
      // the compiler requires one.
      throw new CnxException(messageID);
   }

   //-----------------------------------------------------------------------
   // Description: .  Methods. Creation + {DesTruction}.
   //-----------------------------------------------------------------------
   // Description: .  Constructor. Disallowed; an exception needs a
   //                   messageID.
   //-----------------------------------------------------------------------
   private CnxException() { }

   public CnxException(String msgID) {
      // The no-argument super() leaves Throwable's own message null. Code that reads the text must
      // use getMessageID() or toString().
      super();
      // A null msgID is stored as given, so toString() can return null.
      m_messageID = msgID;
   }

   //-----------------------------------------------------------------------
   // Description: .  Methods. Query (shared).
   //-----------------------------------------------------------------------
   // Description: .  Returns the 'exception message ID'.
   //-----------------------------------------------------------------------
   public String getMessageID() {
      // This returns "" only when the private constructor was used. Otherwise it returns whatever
      // the public constructor received.
      return m_messageID;
   }

   //-----------------------------------------------------------------------
   // Description: .  Methods. Query.
   //-----------------------------------------------------------------------
   // Description: .  Returns the exception message (the message ID).
   //-----------------------------------------------------------------------
   public String getLocalMessage() {
      // No lookup or translation happens here; the raw ID is returned.
      return getMessageID();
   }

   //-----------------------------------------------------------------------
   // Description: .  Methods. Query (overrides).
   //-----------------------------------------------------------------------
   // Description: .  Returns the exception as a String.
   //-----------------------------------------------------------------------
   public String toString() {
      // Unlike Throwable.toString(), there is no class-name prefix, so printing the exception
      // shows only the ID.
      return getMessageID();
   }

}
