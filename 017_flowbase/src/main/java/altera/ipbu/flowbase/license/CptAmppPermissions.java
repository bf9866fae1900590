package altera.ipbu.flowbase.license;

/**
 * Arrays start null and are only present once the native reader fills them; m_num_families gives
 * the expected entry count.
 */
public class CptAmppPermissions
{
	public CptAmppFamilyPermissions[]	m_family_permissions = null;
	public int		m_oem_syn_mask;	        /* OEM synthesis license file mask */
	public byte		m_time_limited;         /* License file or vendor daemon has expiration date */
	public byte		m_simgen_global_perms;	/* Bitmask representing global simgen permissions (NC-Sim, ModelSim, etc) */
	public byte		m_num_families;		    /* Number of families */ 
	public byte		m_family_perm_size;	    /* bytes in an entry in the m_family_permissions array */
	public byte[]	m_simgen_perms = null;	/* simgen permissions for each family */
	/**
	 * One bit per family, so at most 64 families fit in this long.
	 */
	public long		m_family_mask;		    /* Identifies which families for this permission definition (1 per bit) */
    public int      m_simgen_lang_mask;	    /* Indicates which SIMGEN languages are available */
}
