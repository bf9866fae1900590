/*
 * Loads DDR SDRAM memory device definitions from a text file and checks whether a model's settings
 * match one of them. In the file, a bracketed header line starts a device and the key = value
 * lines after it set that device's properties; each device goes into a table keyed by its name.
 * readDevicesFromFile must run before the lookups return anything, and repeated reads merge into
 * the same table, with a later device of the same name replacing the earlier one.
 * settingsMatchDevice compares a fixed list of model privates with one device's properties and
 * stops at the first mismatch.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads in a user-editable file to load a DDRSDRAM-compatible 
 * memory device
 */
public class MemoryDeviceReader
{
    /**
     * Raw table from device name to MemoryDevice. Only readDevicesFromFile fills it, and it is
     * never cleared.
     */
    private Hashtable m_Devices    = new Hashtable();
    /**
     * Used with matches(), so the whole line must be a header: optional leading whitespace, then
     * '[', the captured name, and a final ']' at the very end. For example, "  [DDR 256]" yields
     * "DDR 256", but trailing spaces after ']' make the line fail to match.
     */
    private static final String strDeviceNameRegex = "\\s*\\[(.*)\\]";
    /**
     * The key is word characters, and it may be empty. The value is word characters, spaces, dots
     * and hyphens, and it must end on a word character; the trailing .* discards the rest. For
     * example, "trcd = 20 ns ; note" gives key "trcd" and value "20 ns", because the value cannot
     * cross the ';' and then backtracks to end on 's'.
     */
    private static final String strPropertyRegex   = "\\s*(\\w*)\\s*=\\s*([\\w \\.-]*\\w).*";
    
    public void readDevicesFromFile( String strFilename ) throws FileNotFoundException, IOException
    {
        Pattern namePattern = Pattern.compile( strDeviceNameRegex );
        Pattern propertyPattern = Pattern.compile( strPropertyRegex );
        MemoryDevice objDevice = null;
        // The reader is opened before the try block, so a FileNotFoundException leaves nothing to
        // close.
        BufferedReader in = new BufferedReader( new FileReader( strFilename ) );
        try {
            String strLine;
            while (( strLine = in.readLine() ) != null ) {       
                Matcher nameMatcher = namePattern.matcher( strLine );
                // A header ends the device in progress. That device is stored only at this point
                // or after the loop, so a device is not visible until the next header or the end
                // of the file.
                if ( nameMatcher.matches() ) {
                    if ( objDevice != null ) {
                        m_Devices.put( objDevice.getName(), objDevice );
                    }
                    objDevice = new MemoryDevice( nameMatcher.group( 1 ) );
                } else {                    
                    // Lines that match neither pattern are skipped, such as blank lines or lines
                    // starting with '#' or ';'.
                    Matcher propertyMatcher = propertyPattern.matcher( strLine );
                    if ( propertyMatcher.matches() && objDevice != null ) {
                        // Property lines before the first header have no device to belong to, because
                        // objDevice is only assigned when a header line is seen, so they are ignored.
                        objDevice.setProperty( propertyMatcher.group(1), 
                                propertyMatcher.group(2) );
                    }
                }
            }
        } finally {
            in.close();
        }
        // The last device has no header after it, so it is stored here. If readLine throws, the
        // finally block still closes the file, but this device is lost while devices stored
        // earlier remain.
        if ( objDevice != null ) {
            m_Devices.put( objDevice.getName(), objDevice );
        }
    }
    
    public String[] getMemoryDeviceNames()
    {
        // A TreeSet copy sorts the names in natural String order, and the result array is sized to
        // the key count.
        Set objSet = m_Devices.keySet();
        TreeSet objTreeSet = new TreeSet( objSet );
        return (String[])objTreeSet.toArray( new String[ objSet.size() ] );
    }
    
    public MemoryDevice getMemoryDevice( String strName ) {
        // Returns null for a name that was never read.
        return ( MemoryDevice )m_Devices.get(strName );
    }
    
    public boolean settingsMatchDevice( DDRSDRAMModel objModel, String strDeviceName )
    {
        // An unknown device name never matches. Some model private names differ from the device
        // keys they are checked against, for example write_to_read against twtr and user_trefi
        // against trefi.
        MemoryDevice objDevice = (MemoryDevice)m_Devices.get( strDeviceName );
        if ( objDevice == null ) {
            return false;
        }
        // check all the things we care about
        if ( !privateMatchesDevice( objModel, 
                "bankbits", objDevice, "bankbits" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "colbits", objDevice, "colbits" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "rowbits", objDevice, "rowbits" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "dq_per_dqs", objDevice, "dq_per_dqs" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "pch_bit", objDevice, "pch_bit" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "reg_dimm", objDevice, "reg_dimm" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "trcd", objDevice, "trcd" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "tras", objDevice, "tras" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "write_to_read", objDevice, "twtr" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "twr", objDevice, "twr" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "trp", objDevice, "trp" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "trfc", objDevice, "trfc" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "tmrd", objDevice, "tmrd" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "user_trefi", objDevice, "trefi" ) ) {
            return false;
        }
        // all the timing parameters
        if ( !privateMatchesDevice( objModel, 
                "memory_tDQSQ", objDevice, "tDQSQ" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tQHS", objDevice, "tQHS" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tDQSCK", objDevice, "tDQSCK" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tAC", objDevice, "tAC" ) ) {
            return false;
        }
        // fmax values not available in the file are accepted anyway
        if ( !clockprivateMatchesDevice( objModel, 
                "memory_fmax_at_cl3", objDevice, "fmax_at_cl3" ) ) {
            return false;
        }
        if ( !clockprivateMatchesDevice( objModel, 
                "memory_fmax_at_cl25", objDevice, "fmax_at_cl25" ) ) {
            return false;
        }
        if ( !clockprivateMatchesDevice( objModel, 
                "memory_fmax_at_cl2", objDevice, "fmax_at_cl2" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tCK_MAX", objDevice, "tCK_MAX" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tDS", objDevice, "tDS" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tDH", objDevice, "tDH" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tdqss_min", objDevice, "tDQSS_MIN" ) ) {
            return false;
        }
        if ( !privateMatchesDevice( objModel, 
                "memory_tdqss_max", objDevice, "tDQSS_MAX" ) ) {
            return false;
        }

        
        
        
        // all matched as far as we could tell
        return true;
    }
    
    /**
     * Returns false if the model lacks the private. A property missing from the device counts as a
     * match. For a double private, a parsable value within 0.1 matches: a file value of "20"
     * against a model value of 20.05 differs by 0.05 and passes. An unparsable value fails, and an
     * out-of-tolerance value falls through to the string comparison below. Any other private must
     * equal the file text exactly.
     */
    private boolean privateMatchesDevice( DDRSDRAMModel objModel, 
            String strPrivateName, 
            MemoryDevice objDevice, 
            String strDeviceSettingName )
    {
        try {
            NetlistPrivate objPrivate = 
                objModel.getPrivate( strPrivateName );
            String strValue = objDevice.getProperty( strDeviceSettingName );
            if ( objPrivate instanceof ModelBaseClass.WriteableDoublePrivate ) {
                double value = 
                    ((ModelBaseClass.WriteableDoublePrivate)objPrivate).getDoubleValue();
                try {
                    if ( strValue == null )
                        return true;
                    double devvalue = Double.parseDouble( strValue );
                    if ( Math.abs(devvalue - value) < 0.1 ) {
                        return true;
                    }
                } catch ( NumberFormatException ex ) {
                    return false;
                }
            }
            // A double private whose value differs by 0.1 or more can still match here, but only
            // if its getValue() text equals the file text exactly.
            if ( strValue != null && 
                    !objPrivate.getValue().equals( strValue ) ) {
                return false;
            } 
        } catch ( EntryNotFoundException e ) {
            return false;
        }       
        return true;
    }
    
    /**
     * Clock checks fail if the model lacks the private or the private is not a double. A missing
     * or unparsable file value passes. Otherwise the check passes when the values differ by less
     * than 1.0: a file value of "133" passes against a model value of 133.3 (a difference of 0.3)
     * but fails against 134.5 (a difference of 1.5).
     */
    private boolean clockprivateMatchesDevice( DDRSDRAMModel objModel, 
            String strPrivateName, 
            MemoryDevice objDevice, 
            String strDeviceSettingName )
    {
        try {
            NetlistPrivate objPrivate =
                objModel.getPrivate( strPrivateName );
            if ( !( objPrivate instanceof ModelBaseClass.WriteableDoublePrivate ) )
            {
                return false;
            }
            String strValue = objDevice.getProperty( strDeviceSettingName );
            if ( strValue == null ) {
                return true;
            } else {
                double privValue = ((ModelBaseClass.WriteableDoublePrivate)objPrivate).getDoubleValue();
                double defValue;
                try {
                    defValue = Double.parseDouble( strValue );
                } catch ( NumberFormatException e ) {
                    return true;
                }
                double diff = defValue - privValue;
                if ( Math.abs( diff ) < 1.0 ) {
                    return true;
                } else {
                    return false;
                }
            } 
        } catch ( EntryNotFoundException e ) {
            return false;
        }       
    }
}
