package MiveTix.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Loads every file entry of one jar into memory, keyed by entry name, for example
 * "MiveTix/Resources/MiveTixIcon.gif". The constructor must call setJarFileSizeTable() before
 * getJarFileContents(), because the contents pass relies on the sizes to size its buffers.
 */
class JarResourceManager
{
    // description: file extension used for this tool
    private static final String CNX_MAN_CNX_FILE_EXTENSION = ".cnx";

    // description: the full pathname of the Jar file's resource
    //              this object owns
    private String m_jarFileName;
    // description: the sizes of the files contains in the jar file
    private Hashtable m_jarSizeTable;
    // description: the actual bytes of the file contained in the
    // jar file
    private Hashtable m_jarContentsTbl;

    /**
     * Description: .  Constructor.
     * Arguments:  .  jarFileName-  resource full pathname.
     */
    public JarResourceManager(String jarFileName)
    {
        // constructor
        super();

        // auto-resolve the filename
        m_jarFileName = (new File(jarFileName)).getAbsolutePath();

        // create the table that contains the sizes of the jar file entries
        m_jarSizeTable = new Hashtable(50);

        // create the table that contains the jar file contents
        m_jarContentsTbl = new Hashtable(50);

        // validate the jarfile
        if ((m_jarFileName != null) &&
            !(m_jarFileName.trim()).equals(""))
        {
            // build the jar file sizes utility
            setJarFileSizeTable();

            // assign the jar file contents table to this object
            getJarFileContents();
        }
    }


    /**
     * Description: .  Methods.
     * Arguments:  .  resourceName -  the name of the resource in the jar file.
     */
    public byte[] getResource(String resourceName)
    {
        // Lookup uses the exact, case-sensitive entry name with '/' separators and no leading
        // slash.
        byte[] resourceBytes = null;

        // get the contents associated with this resourcename
        resourceBytes = (byte[]) m_jarContentsTbl.get(resourceName);

        // if the resource is not found the jarfile
        if (resourceBytes == null)
        {
            // error in accessing a resource
            CnxGlobal.showOKMessageBox(null, "Error", "Resource " + resourceName + " not found");
            // exit
            CnxGlobal.exitDueToError();
        }

        // A missing resource is fatal: the error box is shown and the process exits, so a caller
        // only ever receives non-null bytes.
        return resourceBytes;
    }


    /**
     * Description: .  Methods. Records the size of each jar file entry.
     * Arguments:  .  none.
     */
    public void setJarFileSizeTable()
    {
        // Read and I/O failures are only printed. The size table may then be partly filled, which
        // the contents pass discovers when it cannot find a size.
        try
        {
            // ZipFile reads the central directory, where entry sizes are known. ZipInputStream may
            // report -1 for the same entries.
            ZipFile inputJarFile = new ZipFile(m_jarFileName);
            // Sizes are narrowed to int, so entries of 2 GB or more would not be sized correctly.
            Enumeration jarEntries = inputJarFile.entries();

            // traverse all the entries in the jar file using the enumeration
            // object and record the sizes of each file contained in this
            // jar file and index it by the zip entry's name
            while (jarEntries.hasMoreElements())
            {
                // get the jarFile entry
                ZipEntry zipEntry = (ZipEntry) jarEntries.nextElement();

                // get the size of the data in this zip entry
                m_jarSizeTable.put(zipEntry.getName(),
                                   new Integer((int) zipEntry.getSize()));
            }
            // Close is skipped if an exception is thrown inside the try block.
            inputJarFile.close();
        }
        catch (FileNotFoundException f_ne)
        {
            // Only a message is printed; construction continues with an empty or partial table.
            CnxGlobal.SHOW(f_ne.toString());
        }
        catch (IOException io_e)
        {
            // The same handling as above: print the error and carry on.
            CnxGlobal.SHOW(io_e.toString());
        }
    }


    /**
     * Description: .  Methods. Reads the contents of each jar file entry.
     * Arguments:  .  none.
     */
    public void getJarFileContents()
    {
        // A failure here stops the scan, and only the entries read so far are stored.
        try
        {
            // read a jarfile and get its contents. the jarfile contents
            // are a mixture of binary and text files.
            // first, open the jar file using a buffer filter that warps another stream
            // to give better performance
            FileInputStream jarFis = new FileInputStream(m_jarFileName);
            // Buffering reduces small reads on the file; ZipInputStream then inflates entries
            // sequentially.
            BufferedInputStream buffereJarFis = new BufferedInputStream(jarFis);

            // second, from the buffereJarFis stream file a zip filter stream to unwrap
            // the jar/zip file's entries
            ZipInputStream jarInFis = new ZipInputStream(buffereJarFis);

            // Sizes come from the entry header first, and from the ZipFile table when the header
            // says -1.
            int entrySize;
            // now traverse through all the jar file entries and store the
            // the jar entries to the table m_jarContentsTbl for future reference
            byte[]               readBuffer = null;
            // readBuffer is reallocated for every entry, so stored arrays are never shared between
            // entries.
            ZipEntry             zipEntry = null;
            // Not used by the loop, which keeps its own per-entry offset.
            int nOffset = -1;

            // read each entry in the jar file
            int nRead = 0;
            // Not used by the loop.
            int nRaider = 0;
            // Entries come back in stream order; the table does not keep that order.
            while ((zipEntry = jarInFis.getNextEntry()) != null)
            {
                // skip directory entries
                if (zipEntry.isDirectory()) continue;

                // allocate a byte buffer large enough as to not do several
                // file readss
                entrySize = (int) zipEntry.getSize();

                // a jar file entry's size may be -1 if it is unknown,
                // thus, get the size we put in our size m_jarSizeTable
                if (entrySize == -1)
                {
                    // Throws NullPointerException if the size pass did not record this name; that
                    // exception is caught below and ends the scan.
                    entrySize = ((Integer) m_jarSizeTable.get(zipEntry.getName())).intValue();
                }

                // declare bytes to hold the contents of the jar file
                readBuffer = new byte[entrySize];

                // simultenously iterate to get the iFle's offset and decrement
                // the filesize
                int nOffset1 = 0;
                // read() may return fewer bytes than asked for, so the loop keeps reading until
                // the buffer is full.
                while ((entrySize - nOffset1) > 0)
                {
                    // read the entrySize - nOffset1 # of bytes starting at the
                    // buffer's offset position being written, giving the
                    // # of bytes read
                    nRead = jarInFis.read(readBuffer, nOffset1, entrySize - nOffset1);
                    // At end of stream the loop stops early, and the unread tail of the buffer
                    // stays zero-filled.
                    if (nRead == -1)
                    {
                        // The partly filled buffer is still stored below.
                        break;
                    }

                    // accummulate the # to move to the next entrySize # of bytes to
                    // be read
                    nOffset1 += nRead;
                }

                // add the entry to the table
                m_jarContentsTbl.put(zipEntry.getName(), readBuffer);
            }
        }
        catch (NullPointerException nullEx)
        {
            // Only an entry missing from the size table leads here. The remaining entries are not
            // loaded.
            CnxGlobal.SHOW(nullEx.toString());
        }
        catch (IOException io_e)
        {
            // An I/O error also ends loading, keeping the entries already stored.
            CnxGlobal.SHOW(io_e.toString());
        }
    }

}
