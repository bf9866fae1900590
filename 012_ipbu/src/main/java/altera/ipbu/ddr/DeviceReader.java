/*
 * Fills a DDRSDRAMModel.Device from a line-based text file and keeps no state between calls.
 * getDeviceFromFile skips lines that start with "--" and passes each other line to the first
 * setter whose keyword it contains. Each setter then parses the line with its own regex or
 * tokenizer and hands the pieces to the device.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceReader 
{
	private static final String COMMENT       = "--";
	private static final String FMAX          = "maximum_frequency";
	private static final String BYTEGROUP     = "bytegroup_name";
	private static final String PLACEMENT     = "default_placement";
	private static final String MAXWIDTH      = "maximum_width";
	private static final String PLACEMENT_ERROR = "placement_error";
	
	private DeviceReader()
	{
	}
	
	public static void getDeviceFromFile(DDRSDRAMModel.Device objDevice, String strFilename) throws FileNotFoundException, IOException
	{
		BufferedReader in = null;
		String strLine = null;
		
		try
		{	
			in = new BufferedReader(new FileReader(strFilename));
		
			while ((strLine = in.readLine()) != null)
			{
				// Only lines whose first characters are "--" are skipped; an indented comment line
				// still goes through keyword matching.
				if (strLine.startsWith(COMMENT))
					continue;
				// Keywords are tried in this order and only the first hit runs. A line found by
				// indexOf but not matched by the setter's whole-line regex, such as one with text
				// before the keyword, is dropped without error.
				if (strLine.indexOf(FMAX)!=-1)
					setFMax(objDevice, strLine);
				else if (strLine.indexOf(BYTEGROUP)!=-1)
					setByteGroups(objDevice, strLine);
				else if (strLine.indexOf(PLACEMENT)!=-1)
					setDefaultPlacement(objDevice, strLine);
				else if (strLine.indexOf(MAXWIDTH)!=-1)
					setMaxWidth(objDevice, strLine);
				else if (strLine.indexOf(PLACEMENT_ERROR)!=-1)
					setPlacementError(objDevice, strLine);
			}
		}
		finally
		{
			// The reader is closed even when reading or a setter throws.
			if(in!=null)
				in.close();
		}
	}
	
	private static void setPlacementError(DDRSDRAMModel.Device d, String strLine)
	{
		// Skips the first two tokens and passes the third and fourth separately to
		// setMutexConstraints; a line with fewer than four tokens throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(strLine);
		st.nextToken();
		st.nextToken();
		d.setMutexConstraints(st.nextToken());
		d.setMutexConstraints(st.nextToken());
	}
	
	private static void setFMax(DDRSDRAMModel.Device d, String strLine)
	{
		// matches() requires the whole line to fit. For "maximum_frequency C3 200", group 1 is
		// "C3" and group 2 is "200"; group 2 can be empty.
		String strRegex   = "\\s*maximum_frequency\\s*(C\\d)\\s*(\\d*)";
		Pattern p         = Pattern.compile(strRegex);
		Matcher m         = p.matcher(strLine);
		if(m.matches())
			d.setFMax(m.group(1),m.group(2));
	}
	
	private static void setByteGroups(DDRSDRAMModel.Device d, String strLine)
	{
		String strRegex   = "\\s*bytegroup_name\\s*(.*)";
		Pattern p         = Pattern.compile(strRegex);
		Matcher m         = p.matcher(strLine);
		if(m.matches())
			d.setByteGroups(m.group(1));
	}
	
	private static void setDefaultPlacement(DDRSDRAMModel.Device d, String strLine)
	{
		String strRegex   = "\\s*default_placement\\s*(.*)";
		Pattern p         = Pattern.compile(strRegex);
		Matcher m         = p.matcher(strLine);
		if(m.matches())
			d.setDefaultPlacement(m.group(1));
	}
	
	private static void setMaxWidth(DDRSDRAMModel.Device d, String strLine)
	{
		String strRegex   = "\\s*maximum_width\\s*(\\d*)";
		Pattern p         = Pattern.compile(strRegex);
		Matcher m         = p.matcher(strLine);
		if(m.matches())
		{
			// \d* also matches an empty group, and parseInt then throws NumberFormatException;
			// "maximum_width 72" yields 72.
			int val = Integer.parseInt(m.group(1));
			d.setMaxWidth(val);
		}
	}
}
