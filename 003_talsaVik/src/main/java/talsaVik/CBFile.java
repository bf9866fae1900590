/*
 * Resolves a file path against an owner path and keeps two forms of it: a canonical absolute path
 * and a path relative to the owner's directory. Every input is first normalized by goodSlash, so
 * the rest of the code only handles "/" separators. A relative path given while no owner is known
 * is parked in pendingFilePath and resolved once setOwnerPath supplies an owner. The static
 * helpers do the same string work without an instance, plus thin java.io.File wrappers for
 * reading, writing, listing and deleting.
 */
package talsaVik;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Date;

public class CBFile {

    private String ownerPath = null;
    private String absolutePath = null;
    /**
     * While this is non-null, absolutePath is null; setFilePath always clears one of the two.
     */
    private String pendingFilePath = null; // storage for the filepath if there is no ownerpath

    
    public CBFile(String ownerPath, String filepath) {
        setOwnerPath(ownerPath);
        setFilePath(filepath);
    }
    
    public void setOwnerPath(String ownerPath) {
        if (ownerPath == null) {
            this.ownerPath = null;
        } else {
            this.ownerPath = getCanonicalPath(goodSlash(ownerPath));
            // Only a parked path is resolved here; an already resolved absolutePath is kept, so
            // changing the owner only changes what getRelativePath reports.
            if (pendingFilePath != null) setFilePath(pendingFilePath);
        }
    }
    
    public String getOwnerPath() {
        return ownerPath;
    }
    
    public void setFilePath(String filepath) {
        filepath = goodSlash(filepath);
        
        if (ownerPath == null && !isAbsolute(filepath)) {
            // we don't know the ownerPath
            // and this is a relative filepath
            // so we don't know what the absolutepath will be
            pendingFilePath = filepath;
            absolutePath = null;
        } else {
            absolutePath = getCanonicalPath(append(ownerPath, filepath));
            pendingFilePath = null;
        }
    }
    
    public String getAbsolutePath() {
        return absolutePath;
    }
    
    /**
     * The owner's directory is everything up to its last "/": owner "/p/c/c.ptf" and absolute
     * "/p/c/hdl/a.v" give "hdl/a.v", while a path outside that directory comes back absolute.
     */
    public String getRelativePath() {
        String filepath = absolutePath;
        if (ownerPath != null) {
            String ownerDir = getDir(ownerPath);
            if (filepath.startsWith(ownerDir)) {
                filepath = filepath.substring(ownerDir.length());
            }
        } else if (filepath == null) {
            // we couldn't get an absolute path because there was no ownerPath,
            // so fall back to the pending (probably relative) filepath
            return pendingFilePath;
        }
        return filepath;
    }
    
    public String getName() {
        return getName(getAbsolutePath());
    }
    
    
    public static String getCwd() {
        // The "./" input ends in "/", so the result keeps a trailing "/" and can serve directly as
        // an owner path.
        return getCanonicalPath("./");
    }
    
    /**
     * Keeps the trailing "/": "/p/c/a.v" gives "/p/c/" and "/p/c/" stays itself, so a folder used
     * as owner must end in "/"; a path with no "/" gives "".
     */
    public static String getDir(String filepath) {
        if (filepath == null) return null;
        filepath = goodSlash(filepath);
        return filepath.substring(0, filepath.lastIndexOf("/")+1);
    }
    
    /**
     * Drops the last name, then cuts back to the previous "/": "/a/b/c.v" and "/a/b/" both give
     * "/a/".
     */
    public static String getDirParent(String filepath) {
        filepath = goodSlash(filepath);
        filepath = filepath.substring(0, filepath.lastIndexOf("/"));
        filepath = filepath.substring(0, filepath.lastIndexOf("/")+1);
        return filepath;
    }
    
    public static String getBaseName(String filepath) {
        String name = getName(filepath);
        // dotloc > 0 keeps a leading dot, so ".cfg" stays whole while "a.tar.gz" becomes "a.tar".
        int dotloc = name.lastIndexOf(".");
        if (dotloc > 0) {
            name = name.substring(0,dotloc);
        }
        return name;
    }
    
    public static String getName(String filepath) {
        filepath = goodSlash(filepath);
        return filepath.substring(filepath.lastIndexOf("/")+1);
    }
    
    public static String goodSlash(String filepath) {
        if (filepath != null) {
            // Runs of backslashes become one "/", then runs of "/" collapse: C:\dir\\f.v gives
            // "C:/dir/f.v" and "a//b" gives "a/b".
            filepath = filepath.replaceAll("\\\\+","/")
                               .replaceAll("\\/+","\\/");
        }
        return filepath;
    }
    
    
    public static String getCanonicalPath(String filepath) {
        if (filepath == null) return null;
        try {
            filepath = goodSlash(filepath);
            // File.getCanonicalPath drops a trailing separator, so it is remembered and put back
            // to keep the folder marker getDir relies on; any exception yields null.
            boolean endsInSlash = filepath.endsWith("/");
            File file = new File(filepath);
            filepath = file.getCanonicalPath();
            filepath = goodSlash(filepath);
            if ((!filepath.endsWith("/")) && endsInSlash) {
                filepath = filepath + "/";
            }
        } catch (Exception e) {
            filepath = null;
        }
        return filepath;
    }
    
    
    /**
     * Expects a non-null, goodSlash-normalized path: "/x" and "C:/x" count as absolute, "C:x" and
     * "x" do not.
     */
    public static boolean isAbsolute(String filepath) {
        if (filepath.startsWith("/")) {
            // unix based path
            return true;
        }
        if (filepath.matches("^[a-zA-Z]:\\/.*$")) {
            // windows based path
            return true;
        }
        // it could be neither cases above and still be an absolute path
        // but it's probably not one that the world needs to deal with
        return false;
    }
    
    /**
     * A relative filepath is joined to the owner's directory and canonicalized, which resolves
     * "..": owner "/p/c/" plus "../lib/a.v" gives "/p/lib/a.v".
     */
    public static String append(String ownerPath, String filepath) {
        String absolutePath = null;
        if (isAbsolute(filepath)) {
            absolutePath = getCanonicalPath(filepath);
        } else {
            String ownerDir = getDir(ownerPath);
            absolutePath = ownerDir + filepath;
        }
        absolutePath = getCanonicalPath(absolutePath);
        absolutePath = goodSlash(absolutePath);
        return absolutePath;
    }

      
    public static String getRelativePath(String ownerPath, String filepath) {
        if (ownerPath == null) return filepath;
        return new CBFile(ownerPath, filepath).getRelativePath();
    }

    public static String getAbsolutePath(String ownerPath, String filepath) {
        return new CBFile(ownerPath, filepath).getAbsolutePath();
    }






    
    public static boolean isDirectory(String filepath) {
        File file = new File(filepath);
        return file.isDirectory();
    }
    
    public static boolean isFile(String filepath) {
        File file = new File(filepath);
        return file.isFile();
    }
    
    public static Date getModifiedDate(String filepath) {
        File file = new File(filepath);
        // File.lastModified returns 0 for a missing file, which gives the epoch date instead of an
        // error.
        return new Date(file.lastModified());
    }

    public static String[] readDirectory(String filepath) {
        File file = new File(filepath);
        if (!file.isDirectory()) {
            return new String[]{};
        } else {
            return file.list();
        }
    }

    public static boolean deleteFile(String filepath) {
        File file = new File(filepath);
        return file.delete();
    }
    
    /**
     * Children are removed depth-first before the directory itself because File.delete fails on a
     * non-empty directory; the result reflects only the final delete.
     */
    public static boolean deleteDirectory(String directory) {
        if (isDirectory(directory)) {
            String[] files = readDirectory(directory);
            for (int i=0;i<files.length;i++) {
                String filepath = directory + "/" + files[i];
                deleteDirectory(filepath);
            }
        }
        return deleteFile(directory);
    }
    
    public static boolean ensureDirectory(String directory) {
        boolean ret = false;
        File file = new File(directory);
        if (file.isDirectory()) {
            ret = true;
        } else {
            ret = file.mkdirs();
        }
        return ret;
    }
    
    public static String readFile(String filepath) {
        String contents = null;
        byte[] bytearray = readFileBytes(filepath);
        contents = new String(bytearray);
        return contents;
    }

    public static byte[] readFileBytes(String filepath) {
        File file = new File(filepath);
        // The buffer is sized from File.length before opening and filled by a single read; any
        // exception returns null instead of throwing.
        byte[] data = new byte[(int)file.length()];
        
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(data);
            fis.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }
    
    public static boolean writeFile(String filepath, String contents) {
        File file = new File(filepath);
        try {
            // FileWriter replaces existing content and uses the platform default charset; any
            // exception gives false.
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            out.write(contents);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
}
