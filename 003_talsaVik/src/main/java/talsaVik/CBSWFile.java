package talsaVik;

import jptf.jptf_2;

import misc.FileResources;
import misc.Jptfesque;
import misc.Misc;

// A software file belonging to a component, recorded by its path.
public class CBSWFile extends Jptfesque
{
	/**
	 * Kept in step with file: filled from file before a save, and pushed into file after a load.
	 */
	private String filepath; // XXX eliminate filepath and refer to the below instead
	private CBFile file; // A reflection of filepath, but can be stored on disk.

	// Jptfesque-specific initializer.
	public CBSWFile(jptf_2 ptf, String ownerPath)
	{
		// The superclass constructor runs getSetPublics while file is still null, so the path
		// loaded there is used here.
		super(ptf);
		// filepath has been read from the tree by the superclass constructor.
		file = new CBFile(ownerPath, filepath);
	}

	public CBSWFile(String ownerPath)
	{
		super(null, "FILE", "");
		file = new CBFile(ownerPath, "unnamed_sw_file");
	}
	
	// You can change the permanent path to a file.
	public void setComponentFolderPath(String componentFolderPath)
	{
		file.setOwnerPath(componentFolderPath);
		changed();
	}

	public void setFilePath(String filePath)
	{
		file.setFilePath(filePath);
		changed();
	}

	// Get the path that can be used to
	// retrieve the file at run time.
	public String getAbsoluteFilePath()
	{
		return file.getAbsolutePath();
	}

	// Get the path relative to the component's archive.
	public String getRelativeFilePath()
	{
		return file.getRelativePath();
	}

	public String getType() { return type; }
	public void setType(String t) { type = t; changed(); }

	private String type;

	protected void getSetPublics(boolean set)
	{
		if(set)
			filepath = file.getRelativePath();

		filepath = getSetString("filepath", filepath, set);
		// file is null while the superclass constructor is loading, so the guard skips the update
		// then.
		if(!set && file!=null && filepath!=null)
			file.setFilePath(filepath);

		type = getSetString("type", type, set);
	}

	private String whereDoesItGo()
	{
		// The text inside the last parentheses of type is the target directory, e.g. "header
		// (HAL/src/)" gives "HAL/src/". It returns null if there are no parentheses.
		return Misc.match(type, ".*\\((.*)\\).*?", 1);
	}

	public void putFile(boolean registerNewLocation)
	{
		String dirRelative = whereDoesItGo();

		String ownerDir = file.getOwnerPath();
		if(ownerDir==null)
		{
			Misc.dprint(2, "cannot write "+Misc.quote(filepath)+" because ownerDir is null");
			return;
		}

		if(dirRelative==null)
		{
			Misc.dprint(2, "cannot write "+Misc.quote(filepath)+" because "+Misc.quote(type)+" makes no sense");
			return;
		}

		// Get absolute file path.
		String newDir = CBFile.append(ownerDir, dirRelative);
		String srcFilePath = file.getAbsolutePath();
		String dstFilePath = CBFile.append(newDir, CBFile.getName(srcFilePath));

		// Copy file there.
		CBFile.ensureDirectory(newDir);
		Misc.copyFile(srcFilePath, dstFilePath);

		// When true, the copy's absolute path replaces the stored path.
		if(registerNewLocation)
			setFilePath(dstFilePath);
	}

	public static void generateComponentMk(FileResources r, String ownerDir, CBSWFile [] swFiles)
	{
		String provides = "";
		int filesInHal = 0;
		final String szHalLocation = "HAL/src/";
		for(int i=0; i<swFiles.length; i++)
		{
			CBSWFile sw = swFiles[i];
			// Exact string match, so "HAL/src" without the trailing slash is not counted.
			if(szHalLocation.equals(sw.whereDoesItGo()))
			{
				filesInHal ++;
				String name = sw.file.getName();
				provides += " "+name;
			}
		}

		if(filesInHal>0)
		{
			String mkFile = r.getResourceString("resources/component_mk_template.txt");
			// replaceAll treats the replacement as a regex replacement, so "$" or "\" in the file
			// names would be read specially.
			mkFile = mkFile.replaceAll("%1", "This file generated on "+Misc.dateTime()); // %1 description
			mkFile = mkFile.replaceAll("%2", provides); // %2 provides
			mkFile = mkFile.replaceAll("%3", ""); // %3 inc dirs
			mkFile = mkFile.replaceAll("%4", ""); // %4 sources (in this dir)

			String componentMkPath = CBFile.append(ownerDir, szHalLocation);
			CBFile.ensureDirectory(componentMkPath);
			// Plain concatenation works only because szHalLocation ends in "/".
			CBFile.writeFile(componentMkPath+"component.mk", mkFile);
		}
	}
}
