package talsaVik;

import jptf.jptf_2;

import misc.Jptfesque;
import misc.Misc;
import misc.NamedObject;

public class CBParameter extends Jptfesque implements NamedObject 
{
	// Member variables corresponding to saved data.
	// These are set using the getSetPublics function.
	// They should all have default values.
	private String parameterName = "_parameter";
	private String type = "_type";
	private String defaultValue = "_value";
	private boolean editable = true;
	private String tooltip;
	private String boringParameterName = "_parameter";

	/**
	 * Reads the saved fields from the tree node.
	 */
	public CBParameter(jptf_2 ptf) {
		this(ptf,true); // initialize from file
	}
	
	/**
	 * The node must be named HDL_PARAMETER; any other node throws an Error. When initialize is
	 * false, the fields are still read from the tree.
	 */
	public CBParameter(jptf_2 p, boolean initialize) {
		super(p,initialize);
		if(!get_name().equals("HDL_PARAMETER"))
			throw new Error("This is not a parameter.");
		getSetPublics(false); // initialize from treefile
	}
	
	public CBParameter()
	{
		// A new parameter starts from the field defaults, and changed() writes them into the tree.
		super(null, "HDL_PARAMETER", "");
		changed();
	}
	
	// Called to initialize or save the data.
	// Child classes override this to deal with their extra data items.
	// The "set" parameter is true for a save or false for an init.
	// This default maps parent item names to childs' member variables.
	// These particular name mappings are common, but not mandatory.
	protected void getSetPublics(boolean set)
	{
		parameterName = getSetString("parameter_name", parameterName, set);
		type = getSetString("type", type, set);
		// "./" maps the node's own data to boringParameterName, separate from parameter_name.
		boringParameterName = getSetString("./", boringParameterName, set);
		defaultValue = getSetString("default_value", defaultValue, set);
		editable = getSetBoolean("editable", editable, set);
		// tooltip has no default, so a null is saved as "".
		tooltip = getSetString("tooltip", tooltip, set);
	}

	public String toString()
	{
		return "CBParameter parameter_name="+parameterName+", default_value="+defaultValue;
	}

	public String getDefaultValue() { return defaultValue; } 
	public void setDefaultValue(String v) { defaultValue = v; changed(); } 
	
	public boolean getEditable() { return editable; } 
	public void setEditable(boolean t) { editable = t; changed(); } 

	public String getName() { return parameterName; } 
	public String getBoringParameterName() { return boringParameterName; } 

	/**
	 * Setting the name also derives boringParameterName from it, keeping the two in step.
	 */
	public void setParameterName(String n) {
		parameterName = n;
		boringParameterName = Misc.boringString(parameterName, true);
		changed();
	} 

	public void setType(String n) { type = n; changed(); } 
	public String getType() { return type; } 

	public String getTooltip() { return tooltip; }
	public void setTooltip(String t) { tooltip = t; changed(); }
}
