/*
 * Manages the FILE children under an HDL_FILES container, built on first access, and returns them
 * as CBHDLFile objects resolved against the owner path. Files are added and removed through that
 * same container.
 */
package talsaVik;

import java.util.Vector;

import jptf.jptf_2;

import misc.Jptfesque;

public class CBHDLFileLists extends Jptfesque {
    private String ownerPath;
    
    public CBHDLFileLists(jptf_2 jptf, String ownerPath) {
        super(jptf);
        this.ownerPath = ownerPath;
        getSetPublics(false);
        
    }
    
    /**
     * Each file keeps its absolute location; only the folder it is reported relative to changes,
     * since CBFile.setOwnerPath re-resolves only parked paths.
     */
    public void changeOwnerPath(String ownerPath) {
        getSetPublics(false);
        String oldOwnerPath = this.ownerPath;
        CBHDLFile[] hdlfiles = getHDLFiles();
        for (int i=0; i < hdlfiles.length; i++) {
            hdlfiles[i].setComponentFolderPath(ownerPath);
        }
        // Updated after the loop, so getHDLFiles above still wraps plain nodes with the old path.
        this.ownerPath = ownerPath;
        getSetPublics(true);
    }
    
   	public jptf_2 getHDLFilesContainer() {
   		return find_or_build_path("HDL_FILES", true);
   	}

   	public CBHDLFile[] getHDLFiles() {
   		Vector temp = new Vector();
   		jptf_2 hdl_files_container = getHDLFilesContainer();
        if (hdl_files_container != null) {
            int childcount = hdl_files_container.get_child_count();
            for (int i=0; i<childcount; i++) {
       			jptf_2 child = hdl_files_container.get_child(i);
                // Children with other names are skipped, and plain nodes are wrapped as CBHDLFile
                // using the current ownerPath.
                if (child.get_name().equals("FILE")) {
                    if (!(child instanceof CBHDLFile)) {
                        child = new CBHDLFile(child, ownerPath);
                    }
                    temp.addElement(child);
                }
            }
        }
   		return (CBHDLFile[]) temp.toArray(new CBHDLFile[0]);
   	}
    
   	protected void getSetPublics(boolean set) {
    }
    
    public CBHDLFile addHDLFile(CBHDLFile hdlfile) {
   		jptf_2 hdl_files_container = getHDLFilesContainer();
        hdl_files_container.add_child(hdlfile);
        return hdlfile;
    }
    public void deleteHDLFile(CBHDLFile hdlfile) {
   		jptf_2 hdl_files_container = getHDLFilesContainer();
   		// A file whose parent is some other node is left untouched.
   		if (hdlfile.get_parent() == hdl_files_container) {
            hdl_files_container.delete_ptf(hdlfile);
        }
    }
}
