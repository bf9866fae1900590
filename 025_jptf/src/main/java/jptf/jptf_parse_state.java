/*
 * Holds the reader, line counter, unit string and one character of lookback that parsing code
 * shares while reading input.
 */
package jptf;

import java.io.BufferedReader;
import java.io.IOException;

class jptf_parse_state
{
	public BufferedReader in;
	public int lineNumber;
	public String unit;
	
	public int thisChar, lastChar;
	
	public jptf_parse_state (BufferedReader input)
	{
		in = input;
		lineNumber = 1;
		unit="";
		thisChar = 0;
		lastChar = 0;
	}
	
	public int read() throws IOException
	{
		// Keeps the previous character, so callers can compare it with the new one; thisChar
		// becomes -1 at end of input.
		lastChar = thisChar;
		thisChar = in.read();
		return thisChar;
	}
}
