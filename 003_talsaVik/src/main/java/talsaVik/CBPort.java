package talsaVik;

import jptf.jptf_2;

import misc.Jptfesque;
import misc.NamedObject;

public class CBPort extends Jptfesque implements NamedObject 
{
	// Member variables corresponding to saved data.
	// These are set using the getSetPublics function.
	// They should all have default values.
	private String name; // e.g. "led_0_n"
	private int width;
	private String widthExpression;
	private String direction; // "input", "output", or "inout"
	private String role; // e.g. "trstn" 

	// Additional member variables.
	public String extra;

	public static final String[] DIRECTIONS = {"input", "output", "inout"};

	// Records the order in which ports were created.
	private static int nextSortNumber = 1;
	private int sortNumber;
	
	public CBPort(jptf_2 p, boolean initialize) {
		super(p,initialize);
		// The node must be named PORT; any other node throws an Error.
		if(!get_name().equals("PORT"))
			throw new Error("This is not a port.");
		// Only the numbering is done here; field values come from the superclass initialization.
		sortNumber = nextSortNumber++;
	}
	
	public CBPort(jptf_2 p) {
		this(p,true); // initialize from file
	}
	
	public CBPort()
	{
		super(null, "PORT", "");
		name = "new_signal";
		width = 1;
		direction = DIRECTIONS[0];
		role = "unknown";
		sortNumber = nextSortNumber ++;
		changed(); // store the defaults in the tree
	}
	
	/**
	 * Every setter calls this, which copies all fields back into the tree; the tree node is the
	 * stored form.
	 */
	public void changed() { getSetPublics(true); }

	// Called to initialize or save the data.
	// Child classes override this to deal with their extra data items.
	// The "set" parameter is true for a save or false for an init.
	// This default maps parent item names to childs' member variables.
	// These particular name mappings are common, but not mandatory.
	protected void getSetPublics(boolean set)
	{
		// "./" keeps the port name in the node's own data.
		name = getSetString("./", name, set);
		width = getSetInt("width", width, set);
		widthExpression = getSetString("width_expression", widthExpression, set);
		// The direction is checked against DIRECTIONS when read or written.
		direction = getSetString("direction", direction, set, DIRECTIONS);
		// The role is saved under the key "type", not "role".
		role = getSetString("type", role, set);
	}

	public String getDirection()
	{
		return direction;
	}
	public void setDirection(String directionString)
	{
		direction = directionString;
		changed();
	}

	public String getName()
	{
		return name;
	}
	public void setName(String n)
	{
		name = n;
		changed();
	}

	public String getRole()
	{
		return role;
	}
	public void setRole(String r)
	{
		role = r;
		changed();
	}

	public int getWidth()
	{
		return width;
	}
	public void setWidth(int w)
	{
		width = w;
		changed();
	}

	public String getWidthExpression()
	{
		return widthExpression;
	}
	public void setWidthExpression(String w)
	{
		widthExpression = w;
		changed();
	}

	public int getSortNumber()
	{
		return sortNumber;
	}
	/**
	 * Not saved to the tree, so no changed() call is made.
	 */
	public void setSortNumber(int s)
	{
		sortNumber = s;
	}
}
