package altera.ipbu.flowbase.netlist.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Reads a text file line by line, or value by value across lines (values separated by white
 * space).
 */
public class ReadInput
{
    /**
     * m_nextLine always holds one line read ahead, so hasMoreElements can answer without reading;
     * it is null once the file ends, and at once for an empty file.
     */
    protected BufferedReader  m_reader;
    protected StringTokenizer m_tokens = null;
    protected String          m_nextLine;

    public ReadInput(String fileName) throws IOException
    {
        m_reader = new BufferedReader(new FileReader(fileName));
        m_nextLine = m_reader.readLine();
    }// ()

    /** the rest of the current line, or the next line; null at the end of the file */
    public String readLine() throws IOException
    {
        // Once readToken has taken values from a line, this returns that line's remaining values
        // joined by single spaces, so the original spacing is lost. A fully consumed line falls
        // through to the next one.
        if (m_tokens != null && m_tokens.hasMoreTokens()) {
            StringBuffer rest = new StringBuffer(m_tokens.nextToken());
            while (m_tokens.hasMoreTokens())
                rest.append(' ').append(m_tokens.nextToken());
            m_tokens = null;
            return rest.toString();
        }
        m_tokens = null;
        String line = m_nextLine;
        if (line != null)
            m_nextLine = m_reader.readLine();
        return line;
    }// readLine()

    public boolean hasMoreElements()
    {
        // This can be true while only blank lines remain, so readToken may still throw at end of
        // file.
        return (m_tokens != null && m_tokens.hasMoreTokens()) || m_nextLine != null;
    }// hasMoreElements()

    /** the next value separated by white space, reading further lines as needed */
    protected String readToken() throws IOException
    {
        // Blank lines give no tokens and are skipped until a line with a value or the end of the
        // file.
        while (m_tokens == null || !m_tokens.hasMoreTokens()) {
            if (m_nextLine == null)
                throw new IOException("Unexpected end of file");
            m_tokens = new StringTokenizer(m_nextLine);
            m_nextLine = m_reader.readLine();
        }
        return m_tokens.nextToken();
    }// readToken()

    public double readDouble() throws IOException
    {
        return Double.parseDouble(readToken());
    }// readDouble()

    public int readInt() throws IOException
    {
        return Integer.parseInt(readToken());
    }// readInt()

    public void close() throws IOException
    {
        m_reader.close();
    }// close()
}// ReadInput
