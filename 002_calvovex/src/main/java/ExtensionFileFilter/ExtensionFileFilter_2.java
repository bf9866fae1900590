/*
 * Matching ignores case because each extension is lower-cased when added and the file's suffix
 * when tested. getDescription() builds the chooser's label from the set description, followed by
 * the stored extensions unless that listing is turned off.
 */
package ExtensionFileFilter;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 *  File chooser filter that accepts directories and the files whose
 *  extension (given without its dot) was added with addExtension().
 *  With no extension added every file is accepted.
 */

public class ExtensionFileFilter_2 extends FileFilter
{
    private Vector  m_extensions = new Vector();
    private String  m_description = "";
    private boolean m_list_in_description = true;

    public ExtensionFileFilter_2()
    {
    }

    public void addExtension(String extension)
    {
        // Adding the same extension twice lists it twice in the description.
        m_extensions.addElement(extension.toLowerCase());
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    public void setExtensionListInDescription(boolean b)
    {
        m_list_in_description = b;
    }

    public boolean accept(File f)
    {
        if (f == null)
            return false;
        if (f.isDirectory() || m_extensions.size() == 0)
            return true;
        String name = f.getName();
        // For "a.tar.GZ" the tested suffix is "gz". A name with no dot is refused, and a name
        // ending in a dot gives an empty suffix.
        int dot = name.lastIndexOf('.');
        return dot >= 0 && m_extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    public String getDescription()
    {
        if (!m_list_in_description || m_extensions.size() == 0)
            return m_description;
        // With description "Images" and extensions png and jpg, this gives "Images(.png, .jpg)",
        // with no space before the parenthesis.
        StringBuffer text = new StringBuffer(m_description);
        text.append("(");
        for (int i = 0; i < m_extensions.size(); i++) {
            if (i > 0)
                text.append(", ");
            text.append(".").append(m_extensions.elementAt(i));
        }
        text.append(")");
        return text.toString();
    }
}
