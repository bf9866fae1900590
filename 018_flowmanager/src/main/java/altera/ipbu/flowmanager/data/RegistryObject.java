/*
 * Loads, creates and saves a settings tree held in a UserDataInterfaceExtension that is tied to
 * the registry file path in DATABASE. setSharedObjects has to run before initialize: the
 * shared-objects reference goes into the tree when the tree is created, and get_core_section reads
 * the core name through it. initialize reads an existing file and deletes one that fails to read;
 * when no file is left, it writes a fresh tree. The getters return sections at fixed paths in that
 * tree, or null before initialize.
 */
package altera.ipbu.flowmanager.data;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.RegistryInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;

import java.io.File;
import java.io.FileInputStream;

public class RegistryObject implements RegistryInterface
{
    SharedObjectsInterface OBJBASE = null;
    protected UserDataInterfaceExtension m_registryData = null;

    public void initialize() throws Exception
    {
        // Repeat calls keep the data already loaded.
        if (m_registryData != null)
            return;

        m_registryData = new UserDataInterfaceExtension(3, OBJBASE);

        File regFile = new File(DATABASE.REG_FILE);
        if (regFile.exists())
        {
            try
            {
                m_registryData.setDataSource(regFile.getPath());
                m_registryData.initialize();
            }
            catch (Exception ie)
            {
                // The unreadable file is deleted so that the block below rebuilds it.
                System.err.println("ERROR RO-1: Failed to read registry file. Creating new registry file...");
                ie.printStackTrace();
                try
                {
                    regFile.delete();
                }
                catch (Exception e)
                {
                    System.err.println("ERROR RO-2: Failed to delete registry file.");
                    ie.printStackTrace();
                }
            }                           
        }
        // Also true right after a failed read removed the file, so a missing file and an
        // unreadable file both end with a newly written one.
        if (!regFile.exists())
        {

            File baseDir = new File (DATABASE.BASE_DIR);
            if (!baseDir.exists())
            {
                // mkdir creates only the last directory level.
                baseDir.mkdir();
            }
            // Initializes the tree, requests the top settings section by path, then writes the
            // tree to the registry file.
            m_registryData.initialize();

            // reg file does not exist ... get top directory and write the data back
            m_registryData.get_section_by_path("IP_Toolbench_SETTINGS");
            m_registryData.write_data(regFile.getPath());
        }

    }

    public void setSharedObjects(SharedObjectsInterface obj)
    {
        OBJBASE = obj;
    }

    public void uninitialize() throws Exception
    {
        ;
    } // uninitialze

    /**
     * Looks up interfaces by name: three names return this, "UserDataInterface" returns the tree
     * itself, and any other id returns null.
     */
    public Object getNextGenerationObject(String id)
    {
        if (id.equals("RegistryInterface"))
            return this;
        if (id.equals("BaseInterface"))
            return this;
        if (id.equals("SharedAccessInterface"))
            return this;
        if (id.equals("UserDataInterface"))
            return m_registryData;
        return null;
    }

    public UserDataInterface get_top()
    {
        if (m_registryData != null)
            return m_registryData.get_child_by_path("IP_Toolbench_SETTINGS");
        return null;
    }

    public UserDataInterface get_browser()
    {
        if (m_registryData != null)
            return m_registryData.get_child_by_path("IP_Toolbench_SETTINGS/BROWSER");
        return null;
    }

    public UserDataInterface get_file_map()
    {
        if (m_registryData != null)
            return m_registryData.get_child_by_path("IP_Toolbench_SETTINGS/FILE_MAP");
        return null;
    }

    public UserDataInterface get_registry()
    {
        return m_registryData;
    }

    public UserDataInterface get_core_section()
    {
        // The section name includes the flow manager's current core name, so OBJBASE must already
        // be set.
        if (m_registryData != null)
            return m_registryData.get_section_by_path("ALTERA_IPBU " + OBJBASE.getFlowManager().getCoreName());
        return null;
    }

    public UserDataInterface get_common_section()
    {
        if (m_registryData != null)
            return get_top().get_section_by_path("COMMON_SETTING");
        return null;
    }

    // update : This will get the changes from the regstry file and merge in the current
    // registry data present in the memory, Then save it.
    public synchronized void update()
    {
        try
        {
            // Reads the file into a separate tree, merges it into the in-memory data, then writes
            // the tree read from the file back to the same path. The method is synchronized so two
            // updates cannot overlap, and any exception, a missing file included, is swallowed.
            FileInputStream file = new FileInputStream(DATABASE.REG_FILE);
            UserDataInterface regData = new UserDataInterfaceExtension(3, OBJBASE);
            regData.setDataSource(file);
            regData.initialize();
            if (m_registryData != null)
                m_registryData.merge_data(regData);
            regData.write_data(DATABASE.REG_FILE);
        }
        catch (Exception ie)
        {
        }
    }
}
