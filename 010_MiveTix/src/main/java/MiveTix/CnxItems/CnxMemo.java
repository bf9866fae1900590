package MiveTix.CnxItems;

import java.util.Hashtable;

// this class defines a mechanism used to provide memo(s) for various items in
// the Cnx Editor.
public class CnxMemo {

	// single instance of CnxMemo
	private static CnxMemo s_sharedInstance = new CnxMemo();
	// storage area for memo(s)
	private static Hashtable s_memoTable = new Hashtable(100);

	// methods
	public static void setMemo(String identifier, String memo) {

        // The first memo set for an identifier wins; later calls for it, and any null key or memo,
        // are ignored.
        if(identifier != null && memo != null && s_memoTable.get(identifier) == null) {
    		s_memoTable.put(identifier, memo);
        }
	}

    public static String getMemo(String identifier) {
        return (String)s_memoTable.get(identifier);
    }

	// private constructor
	private CnxMemo() {
  	}
}
