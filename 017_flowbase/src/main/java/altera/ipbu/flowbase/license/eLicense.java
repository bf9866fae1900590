/*
 * Static entry points for reading license keys and for writing encrypted files. Most of them are
 * native methods bound through JNI, so their work happens outside Java. The private constructor
 * stops anyone from creating an instance. createAlteraEncryptedFile is the only method with a Java
 * body, and it only forwards to createEncryptedFile.
 */
package altera.ipbu.flowbase.license;

public class eLicense
{
    private eLicense() {/* all static method */}

    //---                                                                                                           ---//
    //--- Get license information from a license key                                                                ---//
    //--- ========================================================================================================= ---//
    public static native CptLicense getLicense(String szLicenseFile, int vendor_id, int product_id);

    //---                                                                               ---//
    //--- creates |szOutputFileName| using the provided information contained in |szLicenseeInfo| ---//
    //--- ========================================================================= ---//
    public static native int createOEMEncryptedFile(String szLicenseeInfo, String szOutputFileName);

    //---                                                                                                           ---//
    //--- Create an encrypted file using the provided info. contained in |szLicenseeInfo|                         	---//
    //--- ========================================================================================================= ---//
    public static native int createEncryptedFile(String szLicenseeInfo, String szOutputFileName, short productId, String coreLabel, String release4Year2Month, short secondaryId, String[] extraFields);

    /**
     * Takes the same arguments as createEncryptedFile except secondaryId and extraFields, and
     * returns the native call's int result unchanged.
     */
    public static int createAlteraEncryptedFile(String szLicenseeInfo, String szOutputFileName, short productId, String coreLabel, String release4Year2Month)
    {
        // Passes a fixed short as secondaryId and null as extraFields, so callers of this method
        // cannot vary either one.
        return eLicense.createEncryptedFile(szLicenseeInfo, szOutputFileName, productId, coreLabel, release4Year2Month, (short) 27383, null);
    }
}
