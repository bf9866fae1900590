/*
 * Wraps one HDL source file entry in the tree: a CBFile resolves its path against the component
 * folder, and two flags mark whether the file takes part in synthesis and simulation. Every setter
 * calls changed() so the tree is updated, and getSetPublics stores the path relative to the
 * folder.
 */
package talsaVik;

import jptf.jptf_2;

import misc.Jptfesque;

public class CBHDLFile extends Jptfesque {
    private String filepath;
    private CBFile file;
    private boolean useInSynthesis;
    private boolean useInSimulation;
    
   	
   	public CBHDLFile(jptf_2 jptf, String componentFolderPath) {
        super(jptf);
        file = new CBFile(componentFolderPath, filepath);
    }

   	public CBHDLFile(String componentFolderPath) {
        // The "FILE" tag is the child name that CBHDLFileLists.getHDLFiles selects.
        super(null, "FILE", "");
        file = new CBFile(componentFolderPath, "unnamed_hdl_file");
        setUseInSimulation(true);
        setUseInSynthesis(true);
    }

    
    public void setComponentFolderPath(String componentFolderPath) {
        file.setOwnerPath(componentFolderPath);
        changed();
    }

    public void setFilePath(String filepath) {
        file.setFilePath(filepath);
        changed();
    }

    public String getAbsoluteFilePath() {
        return file.getAbsolutePath();
    }
    public String getRelativeFilePath() {
        return file.getRelativePath();
    }

    public boolean getUseInSimulation() {
        return useInSimulation;
    }
    public void setUseInSimulation(boolean useInSimulation) {
        this.useInSimulation = useInSimulation;
        changed();
    }
    public boolean getUseInSynthesis() {
        return useInSynthesis;
    }
    public void setUseInSynthesis(boolean useInSynthesis) {
        this.useInSynthesis = useInSynthesis;
        changed();
    }
   	
   	
   	protected void getSetPublics(boolean set) {
        // When storing, the path is taken fresh from file so it is saved relative to the component
        // folder.
        if (set) filepath = file.getRelativePath();
   		filepath = getSetString("filepath", filepath, set);
        // When reading, the loaded path is pushed into file only once file exists and a value was
        // found.
        if ((!set) && (file != null) && (filepath != null)) {
            file.setFilePath(filepath);
        }

        useInSimulation = getSetBoolean("use_in_simulation", useInSimulation, set);
        useInSynthesis = getSetBoolean("use_in_synthesis", useInSynthesis, set);
	}
}
