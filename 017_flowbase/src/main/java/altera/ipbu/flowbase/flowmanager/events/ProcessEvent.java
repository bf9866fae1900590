package altera.ipbu.flowbase.flowmanager.events;

import altera.ipbu.flowbase.StaticValues;

import java.util.StringTokenizer;

/**
 * Splits one chunk of process output into lines; each token is one line, and the flag records
 * which stream it came from.
 */
public class ProcessEvent
	extends StringTokenizer
{
	// set true if the string is from the standard error stream
	protected boolean m_bStdErr = false;

	public ProcessEvent(boolean bStdErr, String data)
	{
		// Only the newline separator is used, so blank lines collapse and tabs or spaces stay
		// inside a token.
		super(data, StaticValues.NL);
		m_bStdErr = bStdErr;
	}

	public boolean isStdErr() { return m_bStdErr; }


}
