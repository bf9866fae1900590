/*
 * A clock entry kept as a non-section node whose name is the clock's name and whose data holds its
 * frequency as a numeric string. Frequencies are read and written either raw or through a unit
 * scale. Writing a scaled frequency on a parent's first clock also updates the system's clock_freq
 * wizard argument.
 */
package valrevan;

import jptf.jptf_2;

import calvovex.calvovex_2;

public class sopc_clock extends sopc_element
{
    //*********************** Constants & Enumerations ***********************

    static final String DEFAULT_CLOCK_NAME = "clk";
    static final String NEW_CLOCK_NAME = "clk1";
    static final String NEW_CLOCK_FREQ = "50000000";
    
    //*********************** Construction ***********************
    
    public sopc_clock(jptf_2 parent, jptf_2 src_ptf)
    {
	// Clocks are plain name/value entries, not sections, so both constructors clear the section
	// flag after the base constructor has copied it.
	super(parent, src_ptf);
	set_is_section(false);	
	
	//Copy children.
	for	(int i = 0; i < src_ptf.get_child_count(); i++)
	{
	    jptf_2 src_child = src_ptf.get_child(i);	    
	    // Each source child is mirrored as a generic element under this clock and then filled from
	    // the source.
	    src_child.copy_ptf(new sopc_element(this, src_child));
	}

    }

    public sopc_clock(jptf_2 parent, String name, String data)
    {
	super(parent, name, data);
	set_is_section(false);
    }
        
    //*********************** Methods ***********************

    public String get_user_name()
    {
	return get_name();
    }
    public void set_user_name(String name)
    {
	set_name(name);
    }

    
    public String get_freq()
    { return get_data(); }

    public String get_freq(String units)
    {
	String freq = get_freq();
	try
	{
	    // If the stored text is not a number, such as an empty string, the catch leaves it as it
	    // is and it is returned unchanged.
	    Double scale = get_units_scale(units);
	    Double freq_value = new Double(freq);
	    // With the 1E06 scale, a stored "50000000" is returned as "50.0".
	    freq = new Double(freq_value.doubleValue() / scale.doubleValue()).toString();
	}
	catch (NumberFormatException e)
	{
	    //return as-is if parsing issue encountered (empty string, for example)
	}

	return freq;
    }

    public void set_freq(String freq)
    {
	set_data(freq);
    }
    
    public boolean set_freq(String freq, String units)
    {
	Double scale = get_units_scale(units);
	Double freq_value = new Double(freq);
	
	// Scales up and rounds to a whole number, so 25 becomes 25000000.0 before formatting; a
	// non-numeric freq throws NumberFormatException on the line above, before anything is written.
	String freq_str = calvovex_2.double_to_string(new Double(StrictMath.rint(freq_value.doubleValue() * scale.doubleValue())));
	// Returns false without touching any state when the value is already stored, so callers can
	// tell whether anything changed.
	if (get_freq().equals(freq_str))
	{
	    return false;
	}
	set_freq(freq_str);
	
	//Update the WSA assignment if this clock is the first (system) clock.
	if (get_parent().get_child(0) == this)
	{
	    get_sopc_system().set_wsa_assignment("clock_freq", freq_str);
	}
	return true;
    }
    
    /**
     * Returns the divisor that turns a stored frequency into the requested units, 1E06 here.
     */
    protected Double get_units_scale(String units)
    {
	units.toLowerCase().trim();

	//Assuming MHz is default (use generic solution if this ever changes)
	Double scale = new Double(1E06);
	
	return scale;
    }
    
    
}
