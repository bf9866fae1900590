package altera.ipbu.flowbase.license;

/**
 * Plain holder filled by the native license reader; fields are public and carry no checks.
 */
public class CptAmppCoreInfo
{
	public int		m_vendor_id;		/* IP vendor identifier */
	public int		m_product_id;		/* Unique IP product identifier */
	public String	m_name;
	public String	m_version;
}
