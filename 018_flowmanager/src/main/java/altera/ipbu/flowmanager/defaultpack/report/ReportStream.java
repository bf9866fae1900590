package altera.ipbu.flowmanager.defaultpack.report;

import altera.ipbu.flowbase.StaticValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.text.Document;

/**
 * Print stream that appends everything printed to a text document.
 */

public class ReportStream extends PrintStream
{
	
	Document m_document;
	
	public ReportStream (Document doc) throws Exception
	{
		// Every PrintStream needs a target stream, so a temporary file is opened; the printing
		// overrides here send text to the document rather than to this file.
		super(new FileOutputStream(File.createTempFile("iptb_report", ".log")));
		m_document = doc;
	}
	
	/**
	 * @see java.io.PrintStream#println()
	 */
	public void println()
	{
		addText(StaticValues.NL);
		
	}

	/**
	 * @param line
	 * @see java.io.PrintStream#println(java.lang.String)
	 */
	public void println(String line)
	{
		// The line and the newline go in as a single insert, so nothing can land between them.
		addText(line + StaticValues.NL);
		
	}

	/**
	 * Always returns null.
	 */
	public PrintStream getPrintStream()
	{
		return null;
	}

	/**
	 * @param s
	 * @see java.io.PrintStream#print(java.lang.String)
	 */
	public void print(String s)
	{
		addText(s);
		
	}

	/**
	 * @param l
	 * @see java.io.PrintStream#print(long)
	 */
	public void print(long l)
	{
		print(String.valueOf(l));
		
	}

	/**
	 * @param b
	 * @param off
	 * @param len
	 * @see java.io.PrintStream#write(byte[], int, int)
	 */
	public void write(byte b[], int off, int len)
	{
		// Raw bytes are decoded with the platform default charset and appended as text.
		print(new String(b, off, len));
		
	}

	/**
	 * @param c
	 * @see java.io.PrintStream#print(char)
	 */
	public void print(char c)
	{
		print(String.valueOf(c));
		
	}

	/**
	 * @param obj
	 * @see java.io.PrintStream#print(java.lang.Object)
	 */
	public void print(Object obj)
	{
		// A null obj throws a NullPointerException here; the same applies to println(Object).
		print(obj.toString());
		
	}

	/**
	 * @param d
	 * @see java.io.PrintStream#print(double)
	 */
	public void print(double d)
	{
		print(String.valueOf(d));
		
	}

	/**
	 * @param b
	 * @see java.io.PrintStream#print(boolean)
	 */
	public void print(boolean b)
	{
		print(String.valueOf(b));
		
	}

	/**
	 * @param f
	 * @see java.io.PrintStream#println(float)
	 */
	public void println(float f)
	{
		println(String.valueOf(f));
		
	}

	/**
	 * @param d
	 * @see java.io.PrintStream#println(double)
	 */
	public void println(double d)
	{
		println(String.valueOf(d));
		
	}

	/**
	 * Clears the document.
	 * 
	 * @see java.io.PrintStream#flush()
	 */
	public void flush()
	{
		try
		{
			// Unlike a normal flush, this empties the whole document, so calling flush discards
			// everything printed so far.
			m_document.remove(0, m_document.getLength());
		}
		catch (Exception e)
		{
		}
		
	}

	/**
	 * @param z
	 * @see java.io.PrintStream#println(boolean)
	 */
	public void println(boolean z)
	{
		println(String.valueOf(z));
		
	}

	/**
	 * @param c
	 * @see java.io.PrintStream#println(char)
	 */
	public void println(char c)
	{
		println(String.valueOf(c));
		
	}

	/**
	 * @param i
	 * @see java.io.PrintStream#println(int)
	 */
	public void println(int i)
	{
		println(String.valueOf(i));
		
	}

	/**
	 * @param l
	 * @see java.io.PrintStream#println(long)
	 */
	public void println(long l)
	{
		println(String.valueOf(l));
		
	}

	/**
	 * @param c
	 * @see java.io.PrintStream#print(char[])
	 */
	public void print(char[] c)
	{
		print(String.valueOf(c));
		
	}

	/**
	 * @param f
	 * @see java.io.PrintStream#print(float)
	 */
	public void print(float f)
	{
		print(String.valueOf(f));
		
	}

	/**
	 * @param i
	 * @see java.io.PrintStream#write(int)
	 */
	public void write(int i)
	{
		// This appends the decimal digits of the int (for example 65 is written as "65", not "A").
		print(String.valueOf(i));
		
	}

	/**
	 * @param c
	 * @see java.io.PrintStream#println(char[])
	 */
	public void println(char[] c)
	{
		println(String.valueOf(c));
		
	}

	/**
	 * @param i
	 * @see java.io.PrintStream#print(int)
	 */
	public void print(int i)
	{
		print(String.valueOf(i));
		
	}

	/**
	 * @param obj
	 * @see java.io.PrintStream#println(java.lang.Object)
	 */
	public void println(Object obj)
	{
		println(obj.toString());
		
	}

	/**
	 * @param szText
	 */
	protected void addText(String szText)
	{
		try
		{
			// Text is always appended at the current end of the document; insertion failures are
			// ignored, so the text is silently lost.
			m_document.insertString(m_document.getLength(), szText, null);
		}
		catch (Exception ie)
		{
		}
	}
}
