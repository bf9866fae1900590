/*
 * Holds a license key's identifier and versions, plus permission grants that are created eagerly
 * so they are never null by default.
 */
package altera.ipbu.flowbase.license;

public class CptAmppLicense
{
	public long				m_static_identifier;
	public short			m_format_version;
	public short			m_key_version;
	public CptAmppPermissions	m_permissions = new CptAmppPermissions();	/* Grants of permission */
}
