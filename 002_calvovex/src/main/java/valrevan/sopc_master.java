package valrevan;

import java.util.Vector;

import jptf.jptf_2;

import zalmebex.sopc_class;

import calvovex.calvovex_2;

public class sopc_master extends sopc_port
{
    //*********************** Variables ***********************
    protected boolean m_has_irq;
    protected int m_irq_scheme;
    /**
     * These defaults remain in effect until update_nodes runs.
     */
    protected int m_irq_valid[] = new int[2]; //valid IRQ range [min, max]
    protected int m_irq_reserved[] = new int[2]; //reserved range [min, max] (-1 if none)
    
    /**
     * This array is sized to the larger of the valid and reserved max, plus one, by
     * reset_irq_array and stays null before that call.
     */
    protected int m_irq_array[]; //pool of IRQs, index = IRQ (0 = unassigned, 1 = assigned, -1 = reserved)


    //*********************** Constants ***********************
    
    public static final int IRQ_SCHEME_PRIORITY_ENCODED = 0;
    public static final int IRQ_SCHEME_INDIVIDUAL_REQUESTS = 1;
    public static final String IRQ_SCHEME_NAMES[] =
    { "priority_encoded",
      "individual_requests" };

    //*********************** Construction ***********************
    
    public sopc_master(jptf_2 parent, jptf_2 src_ptf)
    {
	super(parent, src_ptf);

	//Init. defaults that'll be changed when update_nodes is called
	m_irq_valid[0] = 0;
	m_irq_valid[1] = 0;
	m_irq_reserved[0] = -1;
	m_irq_reserved[1] = -1;

	m_has_irq = false;
	m_irq_scheme = IRQ_SCHEME_PRIORITY_ENCODED;
	
	//Copy children.
	for	(int i = 0; i < src_ptf.get_child_count(); i++)
	{
	    jptf_2 src_child = src_ptf.get_child(i);	    
	    src_child.copy_ptf(new sopc_element(this, src_child));
	}

    }
    
    //*********************** Methods ***********************

    //Update members if something has changed that impacts these settings
    void update_nodes()
    {
	// The altera_nios class gets IRQs 16-62, and every other class gets 0-31, before explicit
	// Interrupt_Range overrides are applied.
	boolean is_nios =
	    (get_parent_module().get_data_by_path("class").equals("altera_nios"));

	m_irq_valid[0] = (is_nios) ? 16 : 0;
	m_irq_valid[1] = (is_nios) ? 62 : 31;
	m_irq_reserved[0] = -1;
	m_irq_reserved[1] = -1;
	
	String has_irq_string = get_sbi_assignment("Has_IRQ");
	// An explicit Has_IRQ always takes precedence. Only when it is absent do CPU data masters get
	// a default of "1".
	if (has_irq_string.equals(""))
	{
	    //Without an explicit "Has_IRQ", only CPU data masters get IRQs.
	    boolean is_data_master = is_data_master();
	    boolean is_cpu_element = is_cpu_element();
	    if (is_data_master && is_cpu_element)
	    {
		has_irq_string = "1";
	    }
	}
	m_has_irq = has_irq_string.equals("1");
	
	// Any value other than "individual_requests", including an empty one, selects priority
	// encoding.
	if (get_sbi_assignment("Irq_Scheme").equals(IRQ_SCHEME_NAMES[IRQ_SCHEME_INDIVIDUAL_REQUESTS]))
	{
	    m_irq_scheme = IRQ_SCHEME_INDIVIDUAL_REQUESTS;
	}
	else
	{
	    m_irq_scheme = IRQ_SCHEME_PRIORITY_ENCODED;
	}
	
	//Check the explicit system builder settings, when available
	parse_range_assignment("Interrupt_Range", m_irq_valid);
	parse_range_assignment("Interrupt_Reserved", m_irq_reserved);
		    	
	//Reserved range always originates at 0	
	m_irq_reserved[0] = 0;
	if (m_irq_reserved[1] == -1)
	{
	    //If no end range defined then end just below the first valid irq
	    m_irq_reserved[1] = m_irq_valid[0] - 1; //inclusive
	}	
    }

    /**
     * Parses "a-b" into range[0] and range[1]. A lone "a" sets only the start, and an empty
     * assignment leaves the range untouched.
     */
    protected void parse_range_assignment(String tag, int range[])
    {
	String range_string = get_sbi_assignment(tag);
	if (range_string.length() > 0)
	{
	    String range_values[] = range_string.split("-");
	    if (range_values.length >= 1)
	    {
		range[0] = calvovex_2.parse_int(range_values[0]);
	    }
	    if (range_values.length >= 2)
	    {
		range[1] = calvovex_2.parse_int(range_values[1]);
	    }
	}
    }
    
    
    
    public String get_user_name()
    {
	//Provide a user understandable name
	sopc_module module = (sopc_module) get_parent();
	// When the module has exactly one port, the port suffix is omitted, giving "module" instead of
	// "module/port".
	String name =
	    module.get_data() +
	    (module.get_port_count() == 1 ? "" : "/" + get_data());
	return name;
    }
    
    public long get_base_address()
    {
	// Base_Address is read as hex and defaults to 0 when missing or unparsable.
	return  calvovex_2.parse_long_as_hex(get_sbi_assignment("Base_Address", ""), 0L);
    }
    
    
    public int get_address_width()
    {
	int address_width = 0;

	sopc_module module = (sopc_module) get_parent();
	if (module != null)
	{
	    // Max_Address_Width is preferred over Address_Width. If neither parses, the width comes
	    // from CPU_Architecture, then from the system width.
	    String address_width_string =
		get_sbi_assignment("Max_Address_Width", get_sbi_assignment("Address_Width"));
	    try
	    {
		address_width = Integer.parseInt(address_width_string);
	    }
	    catch (NumberFormatException e)
	    {
		//Fall back to the CPU architecture, then to the system width.
		if (module.get_wsa_assignment("CPU_Architecture").equals("nios_16"))
		{
		    address_width = 16;
		}
		else if (module.get_wsa_assignment("CPU_Architecture").equals("nios_32"))
		{
		    address_width = 32;
		}
		else
		{
		    sopc_system system = (sopc_system) module.get_parent();
		    address_width = system.get_system_width();
		}
	    }
	}
	return address_width;
    }
    
    public void set_address_span(long span)
    {
	set_sbi_assignment("Address_Span", Long.toString(span));
	set_sbi_assignment("Address_Width", Integer.toString(calvovex_2.convert_span_to_bits(span)));
    }

    public int get_invalid_range_count()
    {
	//Return the number of invalid address ranges for this port.
    	int count = 0;

	jptf_2 sbi_node = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi_node != null)
	{
	    for (int i = 0; i < sbi_node.get_child_count(); i++)
	    {
		jptf_2 child = sbi_node.get_child(i);
		if ( child.get_name().equalsIgnoreCase("INVALID_ADDRESS_RANGE") )
		{
		    count++;
		}	    
	    }
	}

	return count;	
    }
    
    /**
     * The index counts only INVALID_ADDRESS_RANGE children, matched case-insensitively. Returns
     * null when out of range.
     */
    public jptf_2 get_invalid_range(int index)
    {
	jptf_2 sbi_node = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi_node != null)
	{
	    for (int i = 0; i < sbi_node.get_child_count(); i++)
	    {
		jptf_2 child = sbi_node.get_child(i);
		if ( child.get_name().equalsIgnoreCase("INVALID_ADDRESS_RANGE") )
		{
		    if (--index < 0)
		    {
			return child;
		    }
		}	    
	    }
	}
	return null;
    }

    public boolean has_irq()
    {
	return m_has_irq;
    }

    public int get_first_valid_irq()
    {
	return m_irq_valid[0];
    }
    
    public int get_last_valid_irq()
    {
	return m_irq_valid[1];
    }

    /**
     * Index must be 0 or 1, and other values throw ArrayIndexOutOfBoundsException.
     */
    public String get_valid_irq(int index)
    {
	//Valid index values:  0 = first valid irq, 1 = last valid irq
	return "IRQ " + m_irq_valid[index];
    }

    public String get_irq_scheme()
    {
	if (!has_irq())
	    return null;
	
	return IRQ_SCHEME_NAMES[m_irq_scheme];
    }

    public void reset_irq_array()
    {
	//Initialize m_irq_array: reserved IRQs are -1, valid IRQs are 0 (unassigned)

	if (!has_irq())
	    return;
	
	int index;
	// Indices run directly as IRQ numbers from 0 to the last valid or reserved IRQ. The reserved
	// range is written first, so valid IRQs that overlap it end up as unassigned.
	m_irq_array = new int[Math.max(m_irq_valid[1], m_irq_reserved[1]) + 1];
	
	//Reserve them
	for (index = m_irq_reserved[0] ; index <= m_irq_reserved[1]; index++)
	{
	    m_irq_array[index] = -1;
	}

	//Default all valid IRQs with "0" (unassigned)
	for (index = m_irq_valid[0] ; index <= m_irq_valid[1]; index++)
	{
	    m_irq_array[index] = 0;
	}
    }

    /**
     * Claims the lowest unassigned valid IRQ and marks it as taken. Returns -1 when there are no
     * IRQs, the array is not yet built, or all IRQs are used.
     */
    public int get_next_irq()
    {
	int irq;
	
	if (has_irq() && (m_irq_array != null))
	{
	    for (irq = m_irq_valid[0]; irq <= m_irq_valid[1]; irq++)
	    {	    
		if (m_irq_array[irq] == 0) //unassigned
		{
		    m_irq_array[irq] = 1; //assign it
		    return irq;
		}
	    }
	}
	
	return -1;
    }

    /**
     * Returns null when the request is acceptable, and otherwise an HTML-formatted error. An
     * accepted number is marked as assigned, so validating it a second time reports a duplicate.
     */
    public String validate_irq(String irq_request, sopc_slave master_slave)	    
    {
	//A valid request is one within a valid range for this master
	//A valid request may also be: NC or empty string. They both set 
	//  "Interrupt..." property to NC for this mastered-by connection.

	if (!has_irq())
	    return null;
	
	//Special case for empty string: set assignment to NC, no further validation required here.
	if (irq_request.equals(""))
	{
	    irq_request = "NC";
	    master_slave.set_irq_assignment(irq_request);
	}
	
	//Special case for NC (no irq)
	if (irq_request.equals("NC"))
	    return null;
	
	String error_str = "";
	
	// Non-numeric input becomes -1 and is reported as invalid.
	int irq = calvovex_2.parse_int(irq_request, -1);
	if (irq >= 0)
	{
	    // The reserved check is done first, so a number inside both ranges is rejected as
	    // reserved.
	    if ((irq >= m_irq_reserved[0]) && (irq <= m_irq_reserved[1]))
	    {
		error_str = "IRQ " + Integer.toString(irq) + " is a reserved value.";
	    }
	    else if ((irq >= m_irq_valid[0]) && (irq <= m_irq_valid[1]))
	    {
		if (m_irq_array[irq] == 1) //assigned
		{
		    error_str = "IRQ " + Integer.toString(irq) + " already assigned.";
		}
		else
		{
		    m_irq_array[irq] = 1;
		}
	    }
	    else
	    {
		error_str = "IRQ " + irq_request + " is out of range.";
	    }
	}
	else
	{
	    error_str = "IRQ " + irq_request + " is invalid.";
	}

	if (error_str.length() > 0)
	{
	    error_str += "  Please enter a unique value between " +
		Integer.toString(m_irq_valid[0]) + " and " + Integer.toString(m_irq_valid[1]) +
		" or NC for <b>" + master_slave.get_parent().get_data() + "/" + master_slave.get_data() + "</b>" + " for connection to " +
		"<b>" + get_parent().get_data() + "/" + get_data() + "</b>"
		;
	}
	else
	{
	    error_str = null;
	}
		
	return error_str;	    
    }
    
    public Vector get_connected_slaves()
    {
	//Return collection of sopc_slaves (and/or apus) that are ultimately
	//  mastered by this master/apu.
	
	Vector element_list = new Vector();

	sopc_system system = get_sopc_system();
	int slave_count = system.get_slave_count();
	
	// The result of this call is discarded.
	get_module_name();
	
	for (int i = 0; i < slave_count; i++)
	{
	    sopc_slave slave = system.get_slave_by_index(i);

	    // Unlike get_slaves, this does not filter for enabled or visible slaves.
	    if (slave.is_ultimately_mastered_by(this, false))
	    {
		element_list.add(slave);		
	    }
	}
	
	return element_list;
    }

    public Vector get_slaves()
    {
	//Return collection of enabled, visible sopc_slaves (and/or apus) mastered
	//  by this master/apu.

	Vector element_list = new Vector();
	
	sopc_module master_module = get_parent_module();
	sopc_system system = master_module.get_sopc_system();

	for (int i = 0; i < system.get_slave_count(); i++)
	{
	    sopc_slave slave = system.get_slave_by_index(i);
	    if ( slave.is_enabled() &&
		 slave.is_visible() &&
		 slave.is_ultimately_mastered_by(this, true) )
	    {
		element_list.add(slave);		
	    }
	}

	return element_list;
    }

    public Vector get_slaves_of_class(String class_name)
    {
	Vector element_list = new Vector();
	
	sopc_module master_module = get_parent_module();
	sopc_system system = master_module.get_sopc_system();

	for (int i = 0; i < system.get_slave_count(); i++)
	{
	    sopc_slave slave = system.get_slave_by_index(i);
	    
	    sopc_class sclass = slave.get_parent_module().get_sopc_class();
	    // Slaves whose module has no sopc_class are skipped, not treated as a mismatch.
	    if (sclass == null)
		continue;
	    
	    if ( sclass.get_name().equals( class_name ) && 
		 slave.is_ultimately_mastered_by(this, true) )
	    {
		element_list.add(slave);		
	    }
	}

	return element_list;
    }

    public boolean get_streaming_reads()
    {
	return get_sbi_assignment("Do_Stream_Reads", "0").equals("1");	
    }

    public void set_streaming_reads(boolean enabled)
    {
	String enabled_str = "0";
	if (enabled)
	    enabled_str = "1";

	set_sbi_assignment("Do_Stream_Reads", enabled_str);
    }

    public boolean get_streaming_writes()
    {
	return get_sbi_assignment("Do_Stream_Writes", "0").equals("1");	
    }

    public void set_streaming_writes(boolean enabled)
    {
	String enabled_str = "0";
	if (enabled)
	    enabled_str = "1";

	set_sbi_assignment("Do_Stream_Writes", enabled_str);
    }

}
