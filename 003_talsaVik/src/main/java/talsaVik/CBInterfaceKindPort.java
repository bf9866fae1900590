/*
 * Describes one kind of port that an interface role allows: its legal widths, a direction bitmask,
 * and whether a name with a "_n" suffix also matches. The constructors set allowNSuffix from the
 * widths, and getRoleN, getRoles and matchesRole build the accepted names from role and that flag.
 * hasDirection and hasWidth test a candidate port against these stored rules.
 */
package talsaVik;

import misc.Misc;

public class CBInterfaceKindPort
{
	private String role; // e.g. "dcrc"
	public int [] legalWidths; // e.g. "{7,9,11}"
	public int legalDirections; // an ORed powerset from the names below
	public boolean allowMany; // e.g. "flash0, flash1, flash2"
	public boolean allowNSuffix; // e.g. "reset_n"
	public String description; // e.g. "high-active interrupt request"

	public static final int INPUT=1, OUTPUT=2, INOUT=4, ANY=INPUT+OUTPUT+INOUT;
	/**
	 * Indexed by a direction mask, so INPUT+INOUT = 5 gives "input, inout".
	 */
	public static final String [] directionStrings = { "","input","output","input, output","inout","input, inout","output, inout","input, output, inout"};

	public boolean hasDirection(String direction)
	{
		// With ANY, any string passes, even one that is not a direction name.
		if(legalDirections==ANY) return true;
		if(legalDirections==INOUT && direction.equals("inout")) return true;
		if(legalDirections==INPUT && direction.equals("input")) return true;
		if(legalDirections==OUTPUT && direction.equals("output")) return true;
		return false;
	}

	public boolean hasWidth(int width)
	{
		for(int i=0; i<legalWidths.length; i++)
			if(legalWidths[i]==width) return true;
		return false;
	}

	public String getRole()
	{
		return role;
	}
	public String getRoleN()
	{
		if(allowNSuffix) return role+"_n";
		return role;
	}
	public String getRoles()
	{
		// For role "reset" with the suffix allowed, this gives "reset,reset_n".
		if(allowNSuffix) return role+","+getRoleN();
		return role;
	}
	public boolean matchesRole(String name)
	{
		if(name.equals(getRole())) return true;
		if(name.equals(getRoleN())) return true;
		return false;
	}

	public CBInterfaceKindPort(String role, int [] legalWidths, int legalDirections, boolean allowMany)
	{
		this.role = role;
		this.legalWidths = legalWidths;
		this.legalDirections = legalDirections;
		this.allowMany = allowMany;
		description = "";
		// Only a single legal width of exactly 1 enables the "_n" suffix, so {1,2} leaves it off.
		if(legalWidths.length==1 && legalWidths[0]==1)
			allowNSuffix = true;
		else
			allowNSuffix = false;
	}

	public CBInterfaceKindPort(String role, int [] legalWidths, int legalDirections)
	{
		this(role, legalWidths, legalDirections, false);
	}

	public CBInterfaceKindPort(String role, int width, int legalDirections)
	{
		this(role, Misc.intRange(width, width), legalDirections, false);
	}
}
