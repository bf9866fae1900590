package altera.ipbu.flowbase.license;

/**
 * One entry per device family in the permissions array; the sizes in the comment describe the
 * native record, not Java field sizes.
 */
public class CptAmppFamilyPermissions
{
    // 4 booleans and 1 byte
    public boolean	m_compilation;			// Overall compilation permission
    public boolean	m_vho_vo_edo;			// VHDL/Verilog Output/EDO functional code generation
    public boolean	m_tdo;					// Timing Domain BSD Output
    public boolean	m_sof_pof;				// SOF/POF file output
    public byte	    m_warnings;				// Counts number of warnings per family.
}
