/*
 * Declares a native routine that takes source and destination file paths.
 */
package altera.ipbu.cnx2hdl;

public class CnxStatic
{
	public static native int encryptfile(String szSourceFile,String szDestFile);
}
