/*
 * Sets up a Swing JFileChooser to show and select files that match comma-separated patterns, and
 * offers static helpers that run open and save dialogs with it. The filter installs itself and an
 * inner FileView on the chooser. Both use the same pattern matcher, which decides which files are
 * shown, which get the custom icon and whether a matching directory can be entered. A static field
 * carries the chooser's last directory from one dialog to the next.
 */
package misc;

import talsaVik.CBFile;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class EasyFileFilter extends FileFilter{
    private JFileChooser ourChooser;
    private String[] ourPatterns;
    private Icon yourDocumentIcon;

    public EasyFileFilter(JFileChooser chooser, String pattern, Icon documentIcon,
        boolean multi) {
        ourChooser=chooser;

        // The chooser is fully set up here, so a caller only has to construct the filter before
        // showing the dialog.
        ourChooser.setFileView(new EasyFileView(this));
        ourChooser.setFileFilter(this);
        ourChooser.setMultiSelectionEnabled(multi);
        yourDocumentIcon=documentIcon;

        if (pattern == null || pattern.length() == 0) {
            ourPatterns=null;
        }
        else {
            // Patterns are split on commas without trimming, so a space after a comma becomes part
            // of the next pattern.
            ourPatterns = pattern.split(",");
        }
    }

    public boolean accept(File file) {
        // Directories are always shown so the user can still navigate, even when they match no
        // pattern.
        return matchesPatterns(file) | file.isDirectory();
    }

    public boolean matchesPatterns(String name) {
        return matchesPatterns(new File(name));
    }
    
    /**
     * patterns starting with "/" match directories containing that entry,
     * patterns starting with "." match the path suffix, any other pattern
     * must equal the file name.
     */
    private boolean matchesPatterns(File file) {
        // Any failure, such as resolving the canonical path, leaves this false, so the file counts
        // as not matching.
        boolean accept=false;
        try {
            String path=file.getCanonicalPath();
            if (ourPatterns == null) {
                // With no patterns, every file matches.
                accept = true;
            }
            else {
                for (int i=0;i<ourPatterns.length;i++) {
                    String p = ourPatterns[i];
                    if (p.startsWith("/")) {
                        if (file.isDirectory()) {
                            // The pattern is appended to the directory's canonical path, so
                            // "/build.xml" accepts a directory that contains a build.xml entry.
                            File f = new File(path+p);
                            if (f.exists()) {
                                accept=true;
                                break;
                            }
                        }
                    }
                    else if (p.startsWith(".")) {
                        // The suffix test is case-sensitive: ".jpg" matches "a.jpg" but not
                        // "a.JPG".
                        if (path.endsWith(p)) {
                            accept=true;
                            break;
                        }
                    }
                    else { 
                        String n=CBFile.getName(path);
                        if (n.equals(p)) {
                            accept = true;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {

        }
        return accept;
    }

    public String getDescription() {
        return null;
    }

    /**
     * Shared by every dialog these helpers open. It starts at the working directory and is updated
     * after each open dialog.
     */
    private static File recentFileChooserDir=null;

    /**
     * simple file chooser frontend.
     * @param patterns comma separated patterns, EG. ".jpg,.gif"
     * @param displayIcon an icon to display for matching files.
     * @return the first selected file or null.
     */
    public static File chooseFile(String patterns, Icon displayIcon) {
        File[] selectedFiles = chooseFiles(patterns,displayIcon,false);
        File result=null;
        if (selectedFiles != null && selectedFiles.length > 0 && selectedFiles[0] != null ) {
            result=selectedFiles[0];
        }
        return result;
    }

    public static File[] chooseFiles(String patterns, Icon displayIcon) {
        return chooseFiles(patterns, displayIcon,true);
    }

    public static File[] chooseFiles(String patterns, Icon displayIcon, boolean multi) {
        if (recentFileChooserDir == null) {
            recentFileChooserDir = new File(".");
        }

        JFileChooser fc=new JFileChooser(recentFileChooserDir);

        EasyFileFilter filter=new EasyFileFilter(fc,patterns,displayIcon,multi);

        boolean loop=true;
        File[] sfiles=null;
        while(loop) {
            // The dialog is modal with no parent, so this call blocks until the user closes it.
            int result=fc.showOpenDialog(null);
            if (result == JFileChooser.CANCEL_OPTION) {
                loop=false;
                // Cancel gives an empty array, not null.
                sfiles=new File[0];
            }
            else {
                sfiles=fc.getSelectedFiles();
                // In single-selection mode getSelectedFiles can be empty while getSelectedFile
                // holds the choice, so that file is wrapped in a one-element array.
                if (sfiles.length == 0) {
                    File sfile=fc.getSelectedFile();
                    if (sfile != null) {
                        sfiles=new File[1];
                        sfiles[0]=sfile;
                    }
                }
                
                switch (sfiles.length) {
                    case 0: loop=false;break;
                    case 1:  {
                        loop=false;
                        File f = sfiles[0];
                        if (f.isDirectory()) {
                            // Moving the chooser into a chosen directory makes that directory the
                            // one remembered for the next dialog.
                            fc.setCurrentDirectory(f);
                        }
                        break;
                    }
                    default : {
                        loop = false;

                        boolean good=true;
                        for (int i=0;i<sfiles.length;i++) {
                            if (!filter.matchesPatterns(sfiles[i])) {
                                good = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        recentFileChooserDir = fc.getCurrentDirectory();
        return sfiles;
    }

    public static File saveFile(String def, String patterns, Icon displayIcon) {
        if (recentFileChooserDir == null) {
            recentFileChooserDir = new File(".");
        }

        JFileChooser fc=new JFileChooser(recentFileChooserDir);

        EasyFileFilter filter=new EasyFileFilter(fc,patterns,displayIcon,false);

        boolean loop=true;
        File sfile=null;
        
        if (def != null) {
            // Preselects the suggested name; the current selection is returned only when the
            // dialog is approved.
            fc.setSelectedFile(new File(def));
        }
        
        while (loop) {
            sfile = null;
            int result=fc.showSaveDialog(null);
            // Any result other than approve returns null.
            sfile = (result == JFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
            loop = false;
        }
        return sfile;
    }

    private static class EasyFileView extends FileView {
        private final EasyFileFilter filter;
        
        private EasyFileView(EasyFileFilter f) {
            filter=f;
        }
        
        public String getDescription(File file) {
            return null;
        }
        
        public Icon getIcon(File file) {
            Icon result=null;
            // Returning null lets the chooser use its default icon for files that do not match, or
            // when no icon was given.
            if (filter.yourDocumentIcon != null && filter.matchesPatterns(file)) {
                result=filter.yourDocumentIcon;
            }
            return result;
        }
        
        public String getName(File file) {
            return null;
        }

        public String getTypeDescription(File file) {
            return null;
        }
        
        public Boolean isTraversable(File file) {
            // Directories matching a pattern are shown as documents and cannot be opened in the
            // chooser. Without patterns the chooser's own rule applies.
            return filter.ourPatterns == null ? null : new Boolean(!filter.matchesPatterns(file));
        }
    }

}
