/*
 * Holds process-wide state in static fields: family and device names, integer ids derived from
 * them, and three processor flags. Callers use the static setters and getters without creating an
 * instance, and setting a name is the only way an id changes. Until a setter runs, names read as
 * null, ids as 0 (the UNKNOWN constants) and flags as false.
 */
package dalrolio;

/**
 * Static class that contains information which does not ligitimately
 * belong to any of the other states held in the application.
 * Class need not be instantiated - all classes requiring these 
 * settings may access this class statically through its accessors.
 */
public final class exc_settings
{
    /**
     * Family settings.
     */
    static private String  m_family_name;
    /**
     * Kept in step with m_family_name by set_family_name; never set on its own.
     */
    static private int     m_family_id;

    /**
     * Device settings.
     */
    static private String m_device_name;
    static private int     m_device_id;
    
    /**
     * Procesor settings.
     */
    static private boolean m_hold_processor;
    static private boolean m_boot_from_flash;
    static private boolean m_little_endian;

    /**
     * Constants.
     */
    public  static final int FAMILY_UNKNOWN    = 0;
    public  static final int EXCALIBUR_ARM     = 1;
    public  static final int EXCALIBUR_MIPS    = 2;
    public  static final int E2                = 3;

    /**
     * Values returned by get_device_id; exc_sdram_panel.onStateChangedDevice compares the result
     * with one of them.
     */
    public  static final int DEVICE_UNKNOWN    = 0;
    public  static final int EPXA1             = 1;
    public  static final int EPXA4             = 2;
    public  static final int EPXA10            = 3;    
    public  static final int E2_3              = 4;
    public  static final int E2_6              = 5;
    public  static final int E2_12             = 6;
    public  static final int E2_20             = 7;

    /**
     * Family functions.
     */
    public  static final String get_family_name()
    {
        return m_family_name;
    }

    public  static final void set_family_name(String name)
    {
        // The id is reset first, so a name matching none of the strings below leaves
        // FAMILY_UNKNOWN. Matching is exact and case-sensitive. A null name throws
        // NullPointerException at equals after both fields have already changed.
        m_family_id = FAMILY_UNKNOWN;
        m_family_name = name;
        
        if(m_family_name.equals("Excalibur_ARM"))
        {
            m_family_id = EXCALIBUR_ARM;            
        }
        else if(m_family_name.equals("Excalibur_MIPS"))
        {
            m_family_id = EXCALIBUR_MIPS;                        
        }
        else if(m_family_name.equals("E2"))
        {
            m_family_id = E2;
        }
    }

    public  static final int    get_family_id()
    {
        return m_family_id;        
    }
    
    /**
     * Device functions.
     */
    public  static final String get_device_name()
    {
        return m_device_name;
    }

    public  static final void set_device_name(String name)
    {
        // Same pattern as set_family_name: an unmatched name yields DEVICE_UNKNOWN, and a null
        // name throws after the name and id have already been reset.
        m_device_id   = DEVICE_UNKNOWN;
        m_device_name = name;

        if(m_device_name.equals("EPXA1"))
        {
            m_device_id = EPXA1;            
        }
        else if(m_device_name.equals("EPXA4"))
        {
            m_device_id = EPXA4;                        
        }
        else if(m_device_name.equals("EPXA10"))
        {
            m_device_id = EPXA10;            
        }
        else if(m_device_name.equals("E2_3"))
        {
            m_device_id = E2_3;
        }
        else if(m_device_name.equals("E2_6"))
        {
            m_device_id = E2_6;
        }
        else if(m_device_name.equals("E2_12"))
        {
            m_device_id = E2_12;
        }
        else if(m_device_name.equals("E2_20"))
        {
            m_device_id = E2_20;
        }
    }

    public  static final int    get_device_id()
    {
        return m_device_id;        
    }
    
    /**
     * Processor functions.
     */
    public  static final boolean is_hold_processor()
    {
        return m_hold_processor;
    }
    
    /**
     * Plain stores; none of the flags depends on family or device.
     */
    public  static final void    set_hold_processor(boolean hold_processor)
    {
        m_hold_processor = hold_processor;        
    }
    
    public  static final boolean is_boot_from_flash()
    {
        return m_boot_from_flash;
    }
    
    public  static final void    set_boot_from_flash(boolean boot_from_flash)
    {
        m_boot_from_flash = boot_from_flash;        
    }
    
    public  static final boolean is_little_endian()
    {
        return m_little_endian;
    }
    
    public  static final void    set_little_endian(boolean little_endian)
    {
        m_little_endian = little_endian;        
    }
}
