package altera.ipbu.flowbase.plugin;

import java.io.File;

/** The equals method of a ConflictingFile compares the file
 * object and not the fileName. */
public class ConflictingFile extends SummaryFile
{
	public ConflictingFile(File file, String description)
	{
		super(file, description);
	}

	/**
	 * Equality goes by file object only, so the description is ignored.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof ConflictingFile)
		{
			return m_file.equals(((ConflictingFile)obj).m_file);
		}
		return false;
	}
}
