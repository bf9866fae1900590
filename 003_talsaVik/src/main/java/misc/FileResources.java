/*
 * Reads named resources as bytes, text or icons from a container that is either a directory or a
 * .jar file. nu opens the path once and records which kind it is. getResourceBytes branches on
 * that kind, and the string and icon getters build on its bytes.
 */
package misc;

import talsaVik.CBFile;

import java.io.File;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FileResources { 
    private String resourceContainerPath="";
    private boolean isDirectory=false;
    private boolean isJar=false;
    private JarFile jarFile=null;
    
    /**
     * opens a directory or a .jar file as a resource container.
     */
    public static FileResources nu(String p) {
        FileResources result = new FileResources();
        result.resourceContainerPath = p;

        try {
            File f = new File(p);
            // A path that is neither a directory nor a .jar file still yields an object, but every
            // lookup on it returns null.
            if (f.isDirectory()) {
                result.isDirectory=true;
            }
            else if (f.isFile() && p.endsWith(".jar")) {
                result.jarFile = new JarFile(f);
                result.isJar=true;
            }

        }
        catch (Exception e) {
            Misc.dprint(2,"could not open \"" + p + "\"");
            // A failure such as being unable to open the jar ends here, and the caller gets null
            // instead of an object.
            result = null;
        }
        return result;
    }
    
    public byte[] getResourceBytes(String name) {
        byte[] result = null;
        if (isJar) {
            try {
                JarEntry entry = jarFile.getJarEntry(name);
                if (entry != null) {
                    InputStream is = jarFile.getInputStream(entry);

                    // The buffer size comes from the size recorded in the jar entry.
                    int sz = (int) entry.getSize();

                    byte[] tempBuff = new byte[sz];

                    int readSoFar=0;
                    // read may return fewer bytes than asked for, so reading repeats until the
                    // buffer holds the recorded size.
                    while (readSoFar < sz) {//continue reading into tempBuff
                        int justRead = is.read(tempBuff, readSoFar, sz-readSoFar);
                        readSoFar += justRead;
                    }
                    result = tempBuff;
                }

            }
            catch (Exception e) {
                Misc.dprint(2,"could not read \"" + name + "\"");
            }
        }
        else if (isDirectory) {
            // The name is joined to the directory path with "/", so "img/a.png" is read from that
            // directory's img/a.png.
            result = CBFile.readFileBytes(resourceContainerPath+"/"+name);
        }
        return result;
    }
    
    public String getResourceString(String name) {
        String r=null;
        byte[] rb=getResourceBytes(name);
        if (rb != null) {
            // Bytes are decoded with the platform's default charset.
            r = new String(rb);
        }
        return r;
    }
    
    public Icon getResourceIcon(String name) {
        byte[] rb=getResourceBytes(name);
        // A missing resource gives null.
        return rb == null ? null : new ImageIcon(rb);
    }
    
}
