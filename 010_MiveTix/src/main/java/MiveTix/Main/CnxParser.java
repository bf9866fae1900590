package MiveTix.Main;

import MiveTix.Utilities.StringVector;

import java.io.BufferedReader;

/**
 * Provides an parsing interface for the CnxManager by splitting the
 * file structure and parsing activities from the CNX File Manager functions. 
 * The CnxParser is creation dependent upon the CnxFormat that will be used for
 * to a CNX file.
 */
public abstract class CnxParser
{
	/**
	 * Called by the CnxManager once it has established a connection to 
	 * a valid CNX file in order to proceed with the input of CNX file data.
	 * @param br Reader of the CNX file to be input
	 */
	abstract void setFileReader(BufferedReader br);

	/**
	 * Called by the CnxManager to return the CnxItems list of the next CNX
	 * line to be input.
	 * @return StringVector object containing the CnxItems of the next
	 * line found in the input Cnx file.
	 */
	abstract StringVector getNextCnxLineItemsList();

	/**
	 * Called by CnxManager for error reporting purposes following a call to 
	 * getNextCnxLineItemsList(). 
	 * @return Cnx line number of Cnx line just input
	 */
	abstract int getCurCnxLineNumber();

	/**
	 * Called by CnxManager for error reporting purposes following a call to 
	 * getNextCnxLineItemsList().
	 * @return Copy of the current CNX line that was previously input
	 */
	abstract String getCurCnxLineString();

	/**
	 * Called by CnxManager after each call to getNextCnxLineItemsList() to
	 * determine if the end of the input Cnx file has been reached.
	 * @return True if EOF reached on Cnx input file; False, otherwise
	 */
	abstract boolean isCnxEOFReached();
}
