package MiveTix.Main;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Provides an parsing interface for the CnxManger by splitting the
 * file structure and parsing activities from the CNX File Manager functions. 
 * The DefCnxParser is creation dependent upon the CnxFormat that will be used
 * to a CNX file.
 */
public class DefCnxParser extends CnxParser
{
	/**
	 * Private attributes used by all CnxParsers created
	 */
	private int	m_curCnxLineNumber;
	private String m_curCnxLineString = "";
	private boolean m_endOfFileReached;
	private StreamTokenizer m_st;

	public DefCnxParser()
	{
		// Initialize Cnx file parsing structure attributes;
		m_curCnxLineNumber = 0;
		m_endOfFileReached = false;
	}

	/**
	 * Called by the CnxManager once it has established a connection to 
	 * a valid CNX file in order to proceed with the input of CNX file data.
	 * @param br Reader of the CNX file to be input
	 */
	public void setFileReader(BufferedReader br)
	{
		// Set up stream tokenizer for character input filtering
		m_st = new StreamTokenizer(br);
		m_st.eolIsSignificant(true);
		// All printable ASCII counts as word characters, so '-', digits and punctuation stay
		// inside words rather than splitting tokens (the default number and comment syntax is
		// cleared first).
		m_st.ordinaryChars(0x21, 0x7E);
		m_st.wordChars(0x21, 0x7E);
		// Control characters up to 0x14 act as whitespace; tab, CR and LF fall in this range, so
		// EOL is reported only because eolIsSignificant is set.
		m_st.whitespaceChars(0x00, 0x14);
		// Quoted text becomes one token even if it holds spaces; the quotes themselves are
		// dropped.
		m_st.quoteChar('"');
	}

	/**
	 * Called by the CnxManager to return the CnxItems list of the next CNX
	 * line to be input.
	 * @return StringVector object containing the CnxItems of the next
	 * line found in the input Cnx file.
	 */
	public StringVector getNextCnxLineItemsList()
	{
		// Initialize data structures and return variables
		StringVector retList = new StringVector();
		m_curCnxLineString = "";

		try
		{
			// Input next Cnx item
			if (!m_endOfFileReached)
			{
				String curStringVal = "";
				// Once EOF has been seen, later calls return an empty list and leave the line
				// number and line string unchanged.
				boolean newLine = false; 
				m_endOfFileReached = false;

				// Keep track of current Cnx line number
				m_curCnxLineNumber = m_st.lineno();

				// Collect all tokens in the form of Strings until EOL and/or EOF reached
				do
				{
					// Process next stream token
					m_st.nextToken();

					// Check for "new" line
					newLine = (m_st.ttype == StreamTokenizer.TT_EOL);

					// Check for EOF
					m_endOfFileReached = (m_st.ttype == StreamTokenizer.TT_EOF);

					// End-of-line not reached yet - continue processing tokens
					if ((!newLine) && (!m_endOfFileReached))
					{
						// The ttype for a quoted string is the quote character itself.
						if ((m_st.ttype == StreamTokenizer.TT_WORD) || (m_st.ttype == '\"'))
							curStringVal = m_st.sval;
						else if (m_st.ttype == StreamTokenizer.TT_NUMBER)
							curStringVal = String.valueOf((int) m_st.nval);

						// Add new string value to string vector object and current Cnx line string
						if (curStringVal.length() > 0)
						{
							// Empty tokens are skipped; an empty quoted string therefore leaves
							// curStringVal as it was and adds the previous token a second time.
							retList.addElement(curStringVal);
							m_curCnxLineString += curStringVal + " ";
						}
					}

					// Quit if EOL or EOF encountered
				} while((!newLine) && (!m_endOfFileReached));
			}
		}
		catch(IOException exception)
		{
			CnxGlobal.SHOW(exception.toString());
		}

		// return string vector object
		return retList;
	}

	/**
	 * Called by CnxManager for error reporting purposes following a call to 
	 * getNextCnxLineItemsList().
	 * @return CNX line number of CNX line just input
	 */
	public int getCurCnxLineNumber() { return m_curCnxLineNumber; }

	/**
	 * Called by CnxManager for error reporting purposes following a call to 
	 * getNextCnxLineItemsList().
	 * @return Copy of the current CNX line that was previously input
	 */
	public String getCurCnxLineString()
	{ 
		// Return Cnx line string w/o trailing spaces used for formatting
		return m_curCnxLineString.trim();
	}

	/**
	 * Called by the CnxManager after each call to getNextCnxLineItemsList() to
	 * determine if the end of the input CNX file has been reached.
	 * @return True if EOF reached on CNX input file; False, otherwise
	 */
	public boolean isCnxEOFReached() { return m_endOfFileReached; }
}
