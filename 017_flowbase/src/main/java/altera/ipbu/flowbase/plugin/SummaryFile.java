/*
 * Pairs a file with a description, renders the pair as one HTML table row, and passes name, path,
 * existence and write checks to the wrapped File.
 */
package altera.ipbu.flowbase.plugin;

import java.io.File;

public class SummaryFile 
{
	protected File m_file;
	protected String m_szDescription;
	
	public SummaryFile(File file, String description)
	{
		m_file = file;
		m_szDescription = description;
	}
	
	public String getName()
	{
		return m_file.getName();
	}
	
	public String getPath()
	{
		return m_file.getPath();
	}
	
	public String getDescription()
	{
		return m_szDescription;
	}
	
	/**
	 * A file named report.txt described as Timing gives one row whose first cell is report.txt and
	 * whose second is Timing.
	 */
	public String getHTML()
	{
		return "<TR><TD>" + getName() + "</TD><TD>" + getDescription() + "</TD></TR>";
	}
	
    /**
     * Two summaries match when their files are equal, whatever their descriptions.
     */
    public boolean equals(Object obj) 
    {
        if (obj instanceof SummaryFile)
            return m_file.equals(((SummaryFile)obj).m_file);
        else
            return false;
    }
    
    public boolean exists()
    {
    	return m_file.exists();
    }
    
    public boolean canWrite()
    {
    	return m_file.canWrite();   
    }
}
