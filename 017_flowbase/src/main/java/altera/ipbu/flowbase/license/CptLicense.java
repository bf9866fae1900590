/*
 * Pairs license data with core information, both created at construction. The static getLicense
 * passes a file, vendor and product straight to the native eLicense lookup.
 */
package altera.ipbu.flowbase.license;

public class CptLicense
{
	public CptAmppLicense m_license = new CptAmppLicense();
	public CptAmppCoreInfo m_coreInfo = new CptAmppCoreInfo();

	public CptLicense() {}

	public CptAmppLicense getLicenseInfo() { return m_license; }
	public CptAmppCoreInfo getCoreInfo() { return m_coreInfo; }

	// returns a license object for the specified license
	public static CptLicense getLicense(String szLicenseFile, int vendor_id, int product_id)
		{ return eLicense.getLicense(szLicenseFile, vendor_id, product_id); }

}
