/*
 * Builds, checks and writes a connection record that links a source port to a destination port,
 * each with a size, a width and a base for each. The token-vector factory checks ten tokens in a
 * fixed order: destination identifier, four destination numbers, source identifier with an
 * optional "!" inversion prefix, then four source numbers. Only when every token passes does it
 * call the private constructor, so the first bad token stops creation with a CnxException. The
 * parameter factory packs its arguments into that same order and reuses the token factory. The
 * constructor splits port names into port and module parts, and genCnxOutputLine writes the fields
 * back in token order behind the "CONNECT:" tag.
 */
package MiveTix.CnxItems;

import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

// this class defines the CnxConnect objects
public class CnxConnect extends CnxItem {
    /**
     * Tag that opens the output line and is also stored as the item's instance type ID.
     */
    private static final String CNX_ITEM_TYPE_IDENT = "CONNECT:";
    /**
     * Prefix on the source identifier that marks an inverted source; it is stripped before the
     * identifier is checked or split.
     */
    private static final String CNX_PORT_SRC_INVERT_IDENT = "!";
    private static final String CNX_CONNECT_STATE_NAME_IDENT = "<>";
    /**
     * Min and max are equal, so the range passed to hasValidSize allows a single count of ten
     * tokens.
     */
    private static final int CNX_ITEM_MIN_TOKENS = 10;
    private static final int CNX_ITEM_MAX_TOKENS = 10;
    // members
    // destination port
    private String m_destPort;
    private String m_destModule;
    private int m_destSize, m_destSizeBase;
    private int m_destWidth, m_destWidthBase;
    // source port
    private String m_srcPort;
    private String m_srcModule;
    private int m_srcSize, m_srcSizeBase;
    private int m_srcWidth, m_srcWidthBase;
    private boolean m_srcInverted;

	// factory methods
	public static CnxConnect createItem(StringVector connect) throws CnxException {
		CnxConnect cnxConnect = null;
		// When the size check fails the method returns null instead of throwing, so callers must
		// check for null.
		if(connect.hasValidSize(CNX_ITEM_MIN_TOKENS, CNX_ITEM_MAX_TOKENS)) {
            // set up the string array
            String tokens[] = connect.getStringArray(CNX_ITEM_MAX_TOKENS);
            // validate the tokens
            // desination port identifier
            isCnxConnectDestPortIdentifier(tokens[0]);
            // destination port dimensions
            isCnxConnectPortDim(tokens[1]);
            isCnxConnectPortDim(tokens[2]);
            isCnxConnectPortDim(tokens[3]);
            isCnxConnectPortDim(tokens[4]);
            // source port identifier
            isCnxConnectSrcPortIdentifier(tokens[5]);
            // source port dimensions
            isCnxConnectPortDim(tokens[6]);
            isCnxConnectPortDim(tokens[7]);
            isCnxConnectPortDim(tokens[8]);
            isCnxConnectPortDim(tokens[9]);
			// instantiate the CnxConnect object
			cnxConnect = new CnxConnect(tokens);
		}
		return cnxConnect;
    }

    /**
     * The source takes outSize and outWidth with the destination's base indices.
     */
    public static CnxConnect createItem(String destPort, String srcPort, int inSize, int inWidth, int outSize, int outWidth, int inSizeBase, int inWidthBase) throws CnxException {
        // Arguments go in the token order the other factory reads: destination name, size, size
        // base, width, width base, then the source in the same four slots.
        CnxConnect cnxConnect = null;
        StringVector connect = new StringVector();
        connect.addElement(destPort);
        connect.addElement(String.valueOf(inSize));
        connect.addElement(String.valueOf(inSizeBase));
        connect.addElement(String.valueOf(inWidth));
        connect.addElement(String.valueOf(inWidthBase));
        connect.addElement(srcPort);
        connect.addElement(String.valueOf(outSize));
        connect.addElement(String.valueOf(inSizeBase));
        connect.addElement(String.valueOf(outWidth));
        connect.addElement(String.valueOf(inWidthBase));
        // Going through the token factory gives the built strings the same validation, and it also
        // returns null if the size check rejects them.
        cnxConnect = CnxConnect.createItem(connect);
        return cnxConnect;
    }

    protected static void isCnxConnectDestPortIdentifier(String destPortIdent) throws CnxException {
        CnxPort.isCnxPortIdentifier(destPortIdent);
    }

    protected static void isCnxConnectSrcPortIdentifier(String srcPortIdent) throws CnxException {
        String cleanSrcPortIdent = srcPortIdent;
        if(isCnxConnectSrcPortInverted(srcPortIdent)) {
            // Example: "!WFC@CLKOUT" is checked as "WFC@CLKOUT", so only the part after the prefix
            // goes to the port identifier check.
            cleanSrcPortIdent = srcPortIdent.substring(CNX_PORT_SRC_INVERT_IDENT.length());
        }
        CnxPort.isCnxPortIdentifier(cleanSrcPortIdent);
    }

    protected static boolean isCnxConnectSrcPortInverted(String srcPortIdent) {
        return srcPortIdent.startsWith(CNX_PORT_SRC_INVERT_IDENT);
    }

    protected static void isCnxConnectPortDim(String portDim) throws CnxException {
        try {
            CnxItem.isCnxNumber(portDim);
        } catch (CnxException e) {
            // Rethrown with a message that names a port dimension, so the error says which kind of
            // token was bad.
            throw new CnxException("Invalid Cnx port dimension value (" + portDim + ") encountered.");
        }
    }

    protected static boolean isCnxConnectConstSrcIdent(String name) {
        boolean result = false;
        try {
            // isCnxNumber throws for a non-number instead of returning false, so the catch turns
            // that into a false result; "GND" and "VCC" short-circuit before it is called.
            result =    name.equals("GND") ||
                        name.equals("VCC") ||
                        CnxItem.isCnxNumber(name);
        } catch (CnxException e) {
            // not a constant source
        }
        return result;
    }

    public static String getConnectionStateName(String destPortName, String destModuleName) {

        String state_name = "";

        if(destPortName != null && destModuleName != null) {
            // Example: module "TDC" and port "INPUT_CLK" give "TDC<>INPUT_CLK"; a null on either
            // side gives "" instead.
            state_name = new StringBuffer(destModuleName).append(CNX_CONNECT_STATE_NAME_IDENT).append(destPortName).toString();
        }

        return state_name;
    }

    public static String getCnxTypeID() {
        return CNX_ITEM_TYPE_IDENT;
    }

    public static int getCnxTypeIDHash() {
        return CnxGlobal.stringHash(CNX_ITEM_TYPE_IDENT);
    }

    // Constructor - called only by factory methods
	private CnxConnect(String tokens[]) {
        // target port
        m_destPort = CnxPort.getCnxPortName(tokens[0]);
        // target dimensions
        m_destModule = CnxPort.getCnxFullPortModule(tokens[0]);
        m_destSize = Integer.parseInt(tokens[1]);
        m_destSizeBase = Integer.parseInt(tokens[2]);
        m_destWidth = Integer.parseInt(tokens[3]);
        m_destWidthBase = Integer.parseInt(tokens[4]);
        // source port
        String srcPortFullName = tokens[5];
        // inverted port?
        m_srcInverted = isCnxConnectSrcPortInverted(tokens[5]);
        if(m_srcInverted) {
            // Same prefix strip as in isCnxConnectSrcPortIdentifier, so the name split below never
            // sees the "!".
            srcPortFullName = tokens[5].substring(CNX_PORT_SRC_INVERT_IDENT.length());
        }
        // The constant check below runs on this port part of the split name, so a source named
        // GND, VCC or a number takes the else branch.
        m_srcPort = CnxPort.getCnxPortName(srcPortFullName);
        // check if the source is a GND, VCC or a number
        if(!isCnxConnectConstSrcIdent(m_srcPort)) {
            // get the source dimensions
            m_srcModule = CnxPort.getCnxFullPortModule(srcPortFullName);
            m_srcSize = Integer.parseInt(tokens[6]);
            m_srcSizeBase = Integer.parseInt(tokens[7]);
            m_srcWidth = Integer.parseInt(tokens[8]);
            m_srcWidthBase = Integer.parseInt(tokens[9]);
        } else {
            // constant sources have no module and no dimensions
            m_srcModule = "";
            // The factory still validated the four source dimension tokens, but they are dropped
            // here, so a constant source is written back with zeros and an empty module.
            m_srcSize = 0;
            m_srcSizeBase = 0;
            m_srcWidth = 0;
            m_srcWidthBase = 0;
        }
		// Sets the ID that getCnxInstanceTypeID returns and getCnxInstanceTypeIDHash hashes.
		m_cnxItemID = CNX_ITEM_TYPE_IDENT;
    }

    // a connection is known by its destination
    public String getFullName() {
        // Two connections to the same port in the same destination module get the same full name,
        // whatever their sources.
        return getConnectionStateName(m_destPort, m_destModule);
    }

    public String getDestPortName() {
        return m_destPort;
    }

    public String getSrcPortName() {
        return m_srcPort;
    }

    public int getDestWidth() {
        return m_destWidth;
    }

    public int getDestWidthBase() {
        return m_destWidthBase;
    }

    public String getDestModule() {
        return m_destModule;
    }

    public String getSrcModule() {
        return m_srcModule;
    }

    public boolean isSrcInverted() {
        return m_srcInverted;
    }

    /**
     * Writes the type tag, then the ten fields in the order createItem reads them; module and port
     * are appended with no separator between them, and the "!" is put back for an inverted source.
     */
    public String genCnxOutputLine() {
        // CONNECT: TDC@INPUT_CLK 20 0 20 0 !WFC@CLKOUT 20 20 20 20
		return new StringBuffer(CNX_ITEM_TYPE_IDENT).append(" ").append(m_destModule).
                    append(m_destPort).append(" ").append(m_destSize).append(" ").append(m_destSizeBase).
                    append(" ").append(m_destWidth).append(" ").append(m_destWidthBase).append(" ").append(m_srcInverted ? CNX_PORT_SRC_INVERT_IDENT:"").append(m_srcModule).
                    append(m_srcPort).append(" ").append(m_srcSize).append(" ").append(m_srcSizeBase).
                    append(" ").append(m_srcWidth).append(" ").append(m_srcWidthBase).toString();
    }

}
