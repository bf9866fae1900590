/*
 * Describes one kind of bus interface as a list of allowed port roles, each with legal widths and
 * directions, and checks a concrete CBInterface against that list. Subclasses fill the list in
 * their constructors through the addPort helpers. Lookups then scan it in insertion order, so the
 * first matching entry wins. The validation helpers append HTML-marked messages to a Vector the
 * caller supplies. A static table of known kinds, built on first use, backs the fromName, fromTLA
 * and getKinds lookups.
 */
package talsaVik;

import java.util.HashMap;
import java.util.Vector;

import jptf.jptf_2;

import misc.Misc;

public class CBInterfaceKindAbstract implements CBInterfaceKind {

	private String name = "unnamed";

	private String tla = "tla"; // this must be overridden

	/**
	 * Registered CBInterfaceKindPort entries in insertion order; every role lookup walks this
	 * Vector from the start.
	 */
	private Vector ports;
	
	/**
	 * Cache for getMatchingRoles, keyed by direction and width joined with an underscore, holding
	 * the comma-joined role list built for that key.
	 */
	private HashMap rolesMap = new HashMap();
	


	/**
	 * Role that guessPortRole returns when no better match is found.
	 */
	public static final String DEFAULT_PORT_ROLE="export";


	public CBInterfaceKindAbstract() {
		name = ""; // this must be overriden
		ports = new Vector();
	}



	public void setName (String name) {
		this.name = name;
	}

	public void setTLA (String tla) {
		this.tla = tla;
	}

	public String getName() {
		return name;
	}

	public String getTLA() {
		return tla;
	}



	public CBInterfaceKindPort addPort(CBInterfaceKindPort port) {
		ports.addElement(port);
		return port;
	}

	/**
	 * Removes the first port whose role matches; when none matches, getPortByRole yields null,
	 * nothing is removed and false is returned.
	 */
	public boolean removePortByRole(String role) {
		return
			ports.remove(
			getPortByRole(role)
			);
	}

	

	/**
	 * fromTLA falls back to the first known kind when nothing matches, so the TLA of the returned
	 * kind is compared again to tell a real match from that fallback.
	 */
	public static boolean kindTlaExists(String tla) {
		return 
			CBInterfaceKindAbstract.
			fromTLA(tla).
			getTLA().equals(tla);
	}


	// convenience methods

	public boolean hasPortOfRole(String role) {
		for (int j=0; j<ports.size(); j++) {
			if (((CBInterfaceKindPort)ports.get(j)).
				matchesRole(role)) {
			    return true;
			}
		}
		return false;
	}


	/**
	 * Splits the signal name on underscores and compares each word with the roles the kind offers
	 * for this direction and width. A word followed by "n" is tried as word_n: for "cpu_read_n"
	 * the words tried are "cpu", "read_n" and "n". If only one role fits the direction and width,
	 * it is returned whatever the name is. Otherwise the first word that equals an offered role
	 * wins, and DEFAULT_PORT_ROLE is returned when none does.
	 */
	public static String guessPortRole(
		CBInterfaceKind kind,
		String name,
		String direction,
		int width) 
	{
		String result = DEFAULT_PORT_ROLE; // default

		String words[] = name.split("_");
		for (int i=0; i < words.length; i++) {
			String word = words[i];
			if ((i+1 < words.length) && 
			    ("n".equals(words[i+1]))) {
				word = word + "_n";  // "xxxxx_n" is a thing
			}
			String roles = 
				kind.getMatchingRoles(
				direction,
				width
				);

			// split into single roles and compare them word by word
			String rs[] = roles.split(",");
			if (rs.length == 0) continue;

			if (rs.length == 1) {
				return rs[0]; // a safe choice
			}

			for (int ts = 0; ts < rs.length; ts++) {
				if (rs[ts].equals(word)) {
					return rs[ts]; // a fitting choice
				}
			}

		}

		// in the end, default result is returned.
		// kind of guessed.
		
		return result;
	}




	public CBInterfaceKindPort addPort1In(String role) {
		return addPort(
			new CBInterfaceKindPort(
			role,
			1,
			CBInterfaceKindPort.INPUT
			)
			);
	}

	public CBInterfaceKindPort addPort1In(String role, boolean allowNSuffix) {
		CBInterfaceKindPort p=
			addPort(
			new CBInterfaceKindPort(
			role,
			1,
			CBInterfaceKindPort.INPUT
			)
			);

		p.allowNSuffix = allowNSuffix;
		return p;
	}

	public CBInterfaceKindPort addPort1Out(String role) {
		return addPort(
			new CBInterfaceKindPort(
			role,
			1,
			CBInterfaceKindPort.OUTPUT
			)
			);
	}

	public CBInterfaceKindPort addPortOut(String role) {
		return addPort(
			new CBInterfaceKindPort(
			role,
			Misc.intRange(1,32),
			CBInterfaceKindPort.OUTPUT
			)
			);
	}

	public CBInterfaceKindPort addPortOut(String role, int w[]) {
		return addPort(
			new CBInterfaceKindPort(
			role,
			w,
			CBInterfaceKindPort.OUTPUT
			)
			);
	}

	public CBInterfaceKindPort addPortIn(String role) {
		return addPort(
			new CBInterfaceKindPort(
			role,
			Misc.intRange(1,32),
			CBInterfaceKindPort.INPUT
			)
			);
	}


	public CBInterfaceKindPort addPortIn(String role, int w[]) {
		return addPort(
			new CBInterfaceKindPort(
			role,
			w,
			CBInterfaceKindPort.INPUT
			)
			);
	}



	/**
	 * True only when the kind defines the role and the interface has at least one port of that
	 * kind; an unknown role gives false before any interface lookup.
	 */
	protected boolean roleExists(
		CBInterface cbi,
		String role) 
	{
		CBInterfaceKindPort p = getPortByRole(role);

		if (p == null) {
			return false;
		}

		if (cbi.getPortsByKind(p).length > 0) {
			return true;
		}


		return false;
	}


	/**
	 * Returns the first registered port whose matchesRole accepts the role, or null when none
	 * does; a later entry with the same role is never reached.
	 */
	protected CBInterfaceKindPort getPortByRole(String role) {
		for (int j=0; j<ports.size(); j++) {
			CBInterfaceKindPort p=((CBInterfaceKindPort)ports.get(j));
			if (p.matchesRole(role)) {
			    return p;
			}
		}
		return null;
	}






	public CBInterfaceKindPort[] getPorts() {
		return (CBInterfaceKindPort[])
			ports.toArray(
			new CBInterfaceKindPort[0]
			);
	}


	/**
	 * Adds each port's role and, for ports with allowNSuffix set, also its getRoleN name, so the
	 * result can be longer than the number of ports.
	 */
	public String[] getRoleNames() {
		CBInterfaceKindPort[] ports = getPorts();
		Vector v = new Vector();
		String r[] = new String[ports.length];
		for (int j=0; j<r.length; j++) {
			CBInterfaceKindPort p = ports[j];
			v.addElement(p.getRole());

			// ports allowing the "_n" suffix have another role name
			if (
			    p.allowNSuffix
			    ) {
				v.addElement(p.getRoleN());
			}
		}
		return (String[])
			v.toArray(
			new String[0]
			);
	}



	/**
	 * Joins with commas the roles of every port that fits both the direction and the width; ""
	 * means any direction and a negative width means any width. The first call for a key such as
	 * "input_8" or "_-1" builds the string and stores it in rolesMap, and later calls with that
	 * key return the stored string.
	 */
	public String getMatchingRoles(String dir, int w) {

		// use the cache and save some work
		String n = dir + "_" + w;
		String roles = (String) rolesMap.get(n);
		if (roles != null) {
			return roles; // return cached result
		}


		CBInterfaceKindPort[] ports = getPorts();
		StringBuffer b = new StringBuffer();

		for (int j=0; j<ports.length; j++) {
			CBInterfaceKindPort p = ports[j];

			// a port matches if it matches the direction
			// (or any direction is asked for) and the width
			// (or any width is asked for).

			if ((p.hasDirection(dir) ||
				dir.equals("") // match all
				) &&

			    (p.hasWidth(w) ||
				w < 0 // match all 
				)
			    ) {

				if (b.length() > 0) {
					b.append(",");
				}

				b.append(p.getRoles());

			}
		}

		// return result and cache it
		roles = b.toString();
		rolesMap.put(n, roles);
		return roles;
	}


	// different types override the PTF settings
	public void busInterfacePTFSettings(
		CBInterface cbi,
		jptf_2 ptf)
	{
		// nothing to do
	}

	// different types override the validity check
	public String[] checkInterfaceValidity(CBInterface cbi) {
		return
			new String[] {
			"No bus interface validation performed.",
		};
	}

	/**
	 * Checks each interface port against the kind's entry for its role. An unknown role, a
	 * direction outside the entry's legalDirections mask, or a width not among legalWidths each
	 * add a message. The mask also indexes directionStrings for the message text. Example: with
	 * legal widths {8,16}, a 12-bit port that has no width expression adds an error naming "port
	 * [12]".
	 */
	protected void checkForLegalPorts(CBInterface cbi, Vector errors) {
		CBPort[] ports = cbi.getPorts();
		for (int j=0; j<ports.length; j++) {
			CBPort p = ports[j];
			String role = p.getRole();
			String portName = p.getName();
			if (p.getWidth() > 1) {
				portName = portName + " [" +
					p.getWidth()
					+ "]";
			}

			CBInterfaceKindPort kport = getPortByRole(role);
			if (kport == null) {
				errors.addElement(
					"Signal " +
					"<b>" + 
					portName + 
					"</b>" + 
					" has unknown type " + 
					"<b>" + 
					p.getRole() + 
					"</b>"
					);
			} else {
				// An unrecognised direction stays 0 and always fails the check.
				int dirmask = 0;
				String dirs = p.getDirection();
				if (dirs.equals("input")) {
					dirmask = CBInterfaceKindPort.INPUT;
				}
				if (dirs.equals("output")) {
					dirmask = CBInterfaceKindPort.OUTPUT;
				}
				if (dirs.equals("inout")) {
					dirmask = CBInterfaceKindPort.INOUT;
				}
				if ((dirmask & kport.legalDirections) == 0) {
					errors.addElement(
						"Signal " +
						"<b>" + 
						portName + 
						"</b>" + 
						" type " + 
						"<b>" + 
						p.getRole() + 
						"</b>" + 
						" must have direction of " +
						"<b>" +
						"[" +
						CBInterfaceKindPort.directionStrings[kport.legalDirections] +
						"]" +
						"</b>"
						);							
				}

				// only check width if no expression has
				// been inserted into the port definition for it.
				if (p.getWidthExpression().length() <= 0) {

					boolean portDoWidth = false;
					for (int u=0; u<kport.legalWidths.length; u++) {
						int legalWidth = kport.legalWidths[u];

						if (p.getWidth() == legalWidth) {
						    portDoWidth = true;
						}						
					}
					if (!portDoWidth) {
						String legalWidths = Misc.toString(kport.legalWidths);
						errors.addElement(
							"Signal " +
							"<b>" +
							portName +
							"</b>" +
							" type " +
							"<b>" +
							p.getRole() +
							"</b>" +
							" must have width of " +
							"<b>" +
							"[" +
							legalWidths +
							"]" +
							"</b>"
							);
					}
				}

			}
		}
	}


	/**
	 * For each kind port whose allowMany is false, lists the interface ports of that kind and
	 * reports them only when there are more than one; one port or none adds nothing.
	 */
	protected void checkForDuplicatePortTypes(
		CBInterface cbi, 
		Vector errors) 
	{
		CBInterfaceKindPort[] kports = getPorts();
		for (int j=0; j<kports.length; j++) {
			CBInterfaceKindPort kport = kports[j];
			if (kport.allowMany == false) {
				// port of this type does not allow many
				CBPort[] ports = cbi.getPortsByKind(kport);

				StringBuffer portList = new StringBuffer();
				for (int l=0; l<ports.length; l++) {
					if (portList.length() != 0) {
						portList.append(", ");
					}
					portList.append("<b>");
					portList.append(ports[l].getName());
					portList.append("</b>");
				}
				if (ports.length > 1) {
					errors.add(
						"There can be only one signal of type " +
						"<b>" + 
						kport.getRole() + 
						"</b>" + 
						". " + 
						"Signals " + portList + " are all of this type." 
						);
				}

			}
		}
	}


	protected void checkForDuplicatePortNames(CBInterface i, Vector errors) {
		String errorNames[] = Misc.checkForDuplicateNames(i.getPorts());
		for (int j=0; j<errorNames.length; j++) {
			String errorName = errorNames[j];
			errors.add(
				"There can be only one signal named " +
				"<b>" + 
				errorName + 
				"</b>" + 
				"."
				);

		}
	}



	/* static factory by name/translation acronym */

	static CBInterfaceKind[] kinds = null;
	
	/**
	 * Fills the shared kinds table on the first call only; the four kinds keep this fixed order,
	 * and index 0 is what fromName and fromTLA return on a miss.
	 */
	private static void buildInterfaceKindList() {
		if (kinds == null) {
			Vector v = new Vector();

			// ad hoc insertion of known interface types.
			v.addElement(new CBInterfaceKindAvalonSlave());
			v.addElement(new CBInterfaceKindAvalonTristateSlave());
			v.addElement(new CBInterfaceKindAvalonMaster());
			v.addElement(new CBInterfaceKindNiosCustomInstructionSlave());

			kinds = (CBInterfaceKindAbstract[])v
				.toArray(new CBInterfaceKindAbstract[0]);
		}
	}



	/**
	 * Returns the kind whose name equals findName; on a miss it returns the first kind rather than
	 * null.
	 */
	public static CBInterfaceKind fromName(String findName) {

		buildInterfaceKindList();
		
		for (int j=0; j<kinds.length; j++) {
			CBInterfaceKind k = kinds[j];
			if (findName.equals(k.getName())) {
				return k;
			}
		}

		// when not found, just return the first one.
		return kinds[0];
	}



	public static CBInterfaceKind fromTLA(String findTLA) {
		buildInterfaceKindList();
		
		for (int j=0; j<kinds.length; j++) {
			CBInterfaceKind k = kinds[j];
			if (findTLA.equals(k.getTLA())) {
				return k;
			}
		}
		
		// when not found, just return the first one.
		return kinds[0];
	}
	








	public static String[] getKinds() {
		buildInterfaceKindList();

		String[] s = new String[kinds.length];
		for (int j=0; j<s.length; j++) {
			s[j] = kinds[j].getName();
		}

		return s;
	}



	/**
	 * Lower-cases the name and turns spaces into underscores, so "avalon master" gives
	 * "RESOURCES/THING avalon_master_ui".
	 */
	public String getCustomUIResourcePath() {
		return "RESOURCES/THING " 
			+ getName().
			toLowerCase().
			replaceAll(" ","_")
			+ "_ui";
	}

	/**
	 * Hook that receives the finished interface; it does nothing here, and the Avalon master
	 * overrides it to derive settings.
	 */
	public void finalize(CBInterface cbi) {
	}



	protected String getSystemBuilderInfoPath() {
		return "SYSTEM_BUILDER_INFO";
	}

	/**
	 * Upper-cases the TLA, so "avm" gives "COMPONENT_BUILDER/AVM_SETTINGS".
	 */
	protected String getBusTypeSpecificSettingsPath() {
		return "COMPONENT_BUILDER/" + getTLA().toUpperCase() + "_SETTINGS";
	}

	public String errorString(String s) {
		return "ERROR " + getName() + ":" + s;
	}

	/**
	 * Returns -1 when the interface has no port of the role, so a missing port compares as
	 * narrower than any real one.
	 */
	protected int getPortWidth(CBInterface i, String role) {
		CBPort p;

	    	p = i.get1PortByRole(role);

		if (p != null) {
			return p.getWidth();
		}
		return -1;
	}


}
