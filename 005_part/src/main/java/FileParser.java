import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Copies a text file line by line and, inside marker-delimited regions whose start line holds a
 * registered keyword, replaces the region body with text written by the method registered for that
 * keyword.
 */
public class FileParser
{
	private String m_strStartMarker;
	private String m_strEndMarker;
	/**
	 * Maps keyword strings to MethodClass entries; a later addKeyword with the same keyword
	 * replaces the earlier one.
	 */
	private Hashtable m_objTable;
	
	/**
	 * Pairs a reflected method with the object it is invoked on; the method must take a single
	 * PrintWriter argument.
	 */
	private class MethodClass
	{
		protected Method m_objMethod;
		protected Object m_objObject;

		// constructor
		protected MethodClass(Method objMethod, Object objObject)
		{
			m_objMethod = objMethod;
			m_objObject = objObject;
		}
	}

	// constructor
	public FileParser()
	{
		m_strStartMarker = "--<START MEGAWIZARD INSERT";
		m_strEndMarker = "--<STOP MEGAWIZARD INSERT";
		m_objTable = new Hashtable();
	}
	
	// set the text string for the marker that indicates the start of a megawizard insert area
	public void setMarkerStartText(String strMarker)
	{
		m_strStartMarker = strMarker;
	}

	// set the text string for the marker that indicates the end of a megawizard insert area
	public void setMarkerEndText(String strMarker)
	{
		m_strEndMarker = strMarker;
	}
	
	// add a keyword to the list of keywords to search for
	public void addKeyword(String strKeyword, Method objMethod, Object objObject)
	{
		m_objTable.put(strKeyword, new MethodClass(objMethod, objObject));
	}

	// not implemented - the arguments are ignored
	public void addKeyword(String strKeyword, String strMethod, Object objObject)
	{
	}
	
	// parse a file. Note that if the input file is the same as the output file, the input file will be modified 
	public void parseFile(String strInputFilename, String strOutputFilename)
	{
		PrintWriter out = null;
		BufferedReader in = null;
		boolean deleteInFile = false;
		File inFile = new File(strInputFilename);
				
		try
		{
			File outFile = new File(strOutputFilename);
			File outDir = outFile.getParentFile();
			if (outDir != null && !outDir.exists()) outDir.mkdirs();			

			// Reading and writing the same path would truncate the input when the writer opens, so
			// the input is renamed first.
			if (outFile.equals(inFile))
			{
				// move the input aside and read from the renamed copy, which is deleted afterwards
				File oldFile = new File(strInputFilename + ".old");
				if (!inFile.renameTo(oldFile))
					throw new IOException("Cannot rename " + strInputFilename);
				inFile = oldFile;
				deleteInFile = true;
			}

			in = new BufferedReader(new FileReader(inFile));	
			out = new PrintWriter(new FileWriter(strOutputFilename));
			String strLine = null;

			// Lines outside a matched region, and whole regions whose start line holds no keyword,
			// are copied unchanged.
			while ((strLine = in.readLine())!= null)
			{	
				// search until we find the START marker
				if (strLine.indexOf(m_strStartMarker) != -1)
				{					
					// write the start marker
					out.println(strLine);

					// check the start marker line for one of the registered keywords
					if (checkForLineMatch(strLine, out))
					{
						// skip to the end insert marker
						in.mark((int) inFile.length() + 1);
						while ((strLine != null) && (strLine.indexOf(m_strEndMarker) == -1))
							strLine = in.readLine();
						
						// write the end marker to the output and continue parsing; with no end
						// marker, go back and copy the lines after the start marker
						if (strLine == null)
							in.reset();
						else
							out.println(strLine);
					}						
				}
				else 
				{
					out.println(strLine);
				}
			}
		}
		catch (IOException e)
		{
			// the output is incomplete, so keep the input file
			deleteInFile = false;
		}		
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{}				
			}
			if (out != null)
				out.close();
			
			if (deleteInFile)				
				inFile.delete();
		}		
	}

	// check the line for one of the keywords we are looking for
	// if we find it, call the registered write method to write the custom text
	private boolean checkForLineMatch(String strLine, PrintWriter out)
	{
		try
		{
			// search through all of the methods we registered to see if we find this keyword
			Enumeration keys = m_objTable.keys();
			while (keys.hasMoreElements())
			{
				String strKey = keys.nextElement().toString();
				
				// Substring match in Hashtable order, so when one key contains another (such as
				// COMPONENT inside ENCODER COMPONENT) either may win; only the first match found
				// is invoked.
				if (strLine.indexOf(strKey) != -1)
				{
					MethodClass objContainer = (MethodClass)m_objTable.get(strKey);

					// now invoke the method we were given to generate our modified text
					Object arglist[] = {out};
					// The method writes straight into the output stream, after the start marker
					// and before the end marker.
					objContainer.m_objMethod.invoke(objContainer.m_objObject, arglist);
					
					// Returning true makes the caller drop the old lines up to the end marker; if
					// no end marker follows, no line is dropped.
					return true;
				}
			}
		}
		catch (IllegalAccessException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
		
		// Also returned when the invocation throws, so the region is then copied unchanged.
		return false;
	}

	public void test(PrintWriter out)
	{
		out.println("This line should have been inserted");
	}
	
	public static void main(String[] args)
	{
		FileParser objParser = new FileParser();
		
		try 
		{
			// The cached Class object is looked up once and reused on later calls.
			Method objMethod = objParser.getClass().getMethod("test", new Class[] {printWriterClass == null ? (printWriterClass = classForName("java.io.PrintWriter")) : printWriterClass});
			objParser.addKeyword("TEST", objMethod, objParser);
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		}

		objParser.parseFile("d:\\data\\projects\\viterbi\\megawizard\\altera\\ipbu\\util\\testfile.txt", "d:\\out.txt");		
	}

    // These get initialized only as needed.
    static Class printWriterClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
