/*
 * Builds the Swing widgets for one node of a tree of UI description nodes and keeps their values
 * in step with a separate data tree. build_to_ui creates a container, then the node's own widget,
 * lays out a row "cage" of indent, title and widget, places the container into the parent,
 * recurses, and then adds the suffix, trailing glue and a context-menu mouse listener. On
 * process_event, update_from_source copies data-tree values into the widget. On post_event,
 * update_to_source copies them back, and the inherited m_defer_update flag skips the next refresh.
 * A static counter gates scripting, and record_actions walks the UI subtree to append replayable
 * EVENT nodes.
 */
package calvovex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import jptf.jptf_2;

/**
 * Base UI node. Each instance owns three parts: a container that receives its children, a
 * component that is its own widget, and a cage panel that lines up indent, title, widget and
 * suffix in one horizontal row.
 */
public class sopc_ui extends sopc_section
{
    /**
     * The node's own widget. It stays null until a subclass sets it, and then finalize_ui puts in
     * a placeholder label. When it is the same object as m_container, pre_attach and post_attach
     * leave the cage out.
     */
    protected JComponent m_component = null;
    /**
     * Horizontal BoxLayout row built in initialize. pre_attach and post_attach fill it, and
     * pre_attach adds it to m_container.
     */
    protected JPanel m_cage;
    /**
     * Where children are placed. It is set in initialize as a JSplitPane, a JScrollPane or a
     * JPanel, and attach reads it back from the parent through get_container.
     */
    protected Container m_container = null;
    /**
     * Number of children placed by attach, lowered again by remove_node. A split pane uses it to
     * send its first child to the left side and later children to the right.
     */
    protected int m_child_count;

    /**
     * Title and suffix labels. Each exists only when its is_*_separate hook is true and its text
     * is non-empty. The setters below ignore them while they are null.
     */
    protected JLabel m_title;
    protected JLabel m_suffix;
    /**
     * In the scroll case this holds the scrollable panel that children are added to. get_primary
     * in this class returns m_component, not this field.
     */
    protected JComponent m_primary;

    /**
     * While true, sopc_ui_action_listener drops events aimed at this node.
     */
    protected boolean m_silent;

    public sopc_ui()
    {
	super();
	m_title = null;
	m_suffix = null;
	m_cage = null;
	m_child_count = 0;
	m_primary = null;
	m_silent = false;
    }

    /**
     * Order matters. pre_attach needs both the cage from initialize and the component from
     * finalize_ui. attach needs the container, so this node sits in its parent before the
     * recursion builds the children into it. post_attach runs last so the suffix and trailing glue
     * come after the widget in the cage.
     */
    public void build_to_ui()
    {
	initialize(); // create container

	finalize_ui(); // create component

	pre_attach();

	// attach to parent
	attach();

	// recurse
	super.build_to_ui();

	post_attach();
    }

    /**
     * Chooses the child container from the node's assignments. A "split" assignment is checked
     * before "scroll", so a node carrying both gets a split pane; otherwise a plain JPanel is
     * built.
     */
    protected void initialize()
    {
	m_cage = new JPanel();
	m_cage.setLayout(new BoxLayout(m_cage, BoxLayout.X_AXIS));
	if(calvovex_2.m_debug_outline)
	    add_border(m_cage, Color.yellow);

	JPanel panel;
	String which;

	which = get_assignment("split", "");
	if(!which.equals(""))
	{
	    JSplitPane pane;
	    // Any non-empty split value other than "vertical" gives a horizontal split. Each side
	    // holds a vertical box panel that attach fills.
	    pane = new JSplitPane(which.equals("vertical")?
				  JSplitPane.VERTICAL_SPLIT:
				  JSplitPane.HORIZONTAL_SPLIT);
	    set_container(pane);
	    panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
	    pane.setLeftComponent(panel);
	    panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
	    pane.setRightComponent(panel);
	}

	else if(!get_assignment("scroll", "").equals(""))
	{
	    sopc_scrollable_panel scroll;
	    scroll = new sopc_scrollable_panel(this);
	    set_container(new JScrollPane(scroll));
	    // Children of a scroll node are added to this panel (see attach), not to the JScrollPane
	    // itself.
	    m_primary = scroll;
	}

	else
	{
	    panel = new JPanel();
	    String layout;
	    // Layout names "grid", "flow" and "border" are handled explicitly. Any other value,
	    // including the default "vertical", gets a BoxLayout, on X_AXIS when the value is
	    // "horizontal" (any case) or an enclosing grid is found, and on Y_AXIS otherwise.
	    layout = get_assignment("layout", get_default_layout());
	    if(layout.equals("grid"))
	    {
		// Grid defaults are 2x2 with 4-pixel gaps. For example, rows=3 with no columns assignment
		// gives a 3x2 grid with 4-pixel horizontal and vertical gaps.
		int rows = get_assignment_int("rows", 2);
		int columns = get_assignment_int("columns", 2);
		int gap = get_assignment_int("gap", 4);
		panel.setLayout(new GridLayout(rows, columns, gap, gap));
	    }
	    else if(layout.equals("flow"))
	    {
		FlowLayout flow = new FlowLayout();
		// Any alignment other than "left" or "right" centres the flow; for example "middle" gives
		// FlowLayout.CENTER.
		String align = get_assignment("align", "left");
		flow.setAlignment(
				  (align.equals("left"))?
				  FlowLayout.LEFT:
				  ((align.equals("right"))?
				   FlowLayout.RIGHT: FlowLayout.CENTER));
		panel.setLayout(flow);
	    }
	    else if(layout.equals("border"))
		; // keep the panel's default layout
	    else
		panel.setLayout(new BoxLayout(panel, (is_grid_or_group() ||
						      layout.equalsIgnoreCase("horizontal"))?
					      BoxLayout.X_AXIS:
					      BoxLayout.Y_AXIS));
	    set_container(panel);
	    if(calvovex_2.m_debug_outline)
		add_border(panel, Color.green);
	}
    }

    /**
     * Starts at the parent and returns true as soon as an ancestor's container uses GridLayout. It
     * climbs past a node only when that node is a sopc_ui_group. So a plain parent with a box
     * layout ends the search at false, while a group inside a grid returns true.
     */
    protected boolean is_grid_or_group()
    {
	sopc_ui node = get_parent_ui();
	while(node != null)
	{
	    if(node.get_container().getLayout() instanceof GridLayout)
		return true;
	    if(!(node instanceof sopc_ui_group))
		break;
	    node = node.get_parent_ui();
	}
	return false;
    }


    /**
     * When no subclass has set a component, a label such as "<name data>" stands in for it.
     * Buttons and combo boxes get a listener that posts this node's event.
     */
    public void finalize_ui()
    {
	if(m_component == null)
	    m_component =
		new JLabel("<" + get_name()
			   + " " + get_data() + ">");

	// add controller?
	if(m_component instanceof AbstractButton)
	{
	    AbstractButton button;
	    button = (AbstractButton) m_component;
	    button.setActionCommand("");
	    button.addActionListener(new sopc_ui_action_listener(this));
	}
	else if (m_component instanceof JComboBox)
	    ((JComboBox)m_component).addActionListener
		(new sopc_ui_action_listener(this));

	// set size and pref size
	Dimension dimension;
	// Width and height are applied only when both are positive. If either is zero or negative,
	// neither size nor preferred size is set.
	dimension = new Dimension(get_assignment_int("width"),
				  get_assignment_int("height"));
	if(dimension.width > 0 && dimension.height >  0)
	{
	    m_component.setSize(dimension);
	    m_component.setPreferredSize(dimension);
	}

	// Each call looks up the child assignment of that name and applies it. A missing child is
	// skipped, so defaults stay in place.
	update_assignment("font");
	update_assignment("tooltip");
	update_assignment("visible");
	update_assignment("icon");
	update_assignment("key");
	// Enabled unless an "enable" assignment says otherwise. This runs after the other assignments,
	// so it also reaches the components they configured.
	set_enabled(get_assignment_bool("enable", true));

	if(calvovex_2.m_debug_outline)
	    add_border(m_component, Color.red);
    }

    /**
     * Finds the nearest "align" assignment, starting at the parent, or at this node when the
     * parent lays out a grid so that each cell keeps its own alignment. It climbs through
     * ancestors until a non-empty value appears, else it returns the fallback. It dereferences the
     * parent, so callers run it only after checking the parent is a sopc_ui.
     */
    protected String get_alignment(String string)
    {
	sopc_ui node = get_parent_ui();
	// if parent container is a grid, then use self as scope
	if(node.get_container().getLayout() instanceof GridLayout)
	    node = this;

	String alignment;
	alignment = string;
	while(node != null)
	{
	    alignment = node.get_assignment("align", "");
	    if(!alignment.equals(""))
		break;
	    node = node.get_parent_ui();
	}
	if(alignment.equals(""))
	    alignment = string;
	return alignment;
    }
    
    /**
     * Fills the cage in this order: leading glue, indent strut, separate title, the widget. The
     * cage then goes into this node's own container, and attach moves that container into the
     * parent.
     */
    public void pre_attach()
    {
	sopc_node node;
	node = get_parent_node();
	if(!(node instanceof sopc_ui))
	    return;

	// The indent is read from the parent, so every sibling gets the same leading strut; for
	// example, indent=20 puts 20 pixels before each child.
	int indent = ((sopc_ui) node).get_assignment_int("indent", 0);

	// Leading glue pushes the row rightwards. It is used for "right", "center" and other
	// alignments, never for "left" or "flow", and it can be turned off with glue=0.
	if(need_glue() &&
	   !get_assignment("glue", "1").equals("0") &&
	   !get_alignment("left").equals("left") &&
	   !get_alignment("left").equals("flow"))
	    add_glue(m_cage);

	// Nodes without a distinct widget stop here. Their container is attached directly, with no
	// indent or title.
	if(m_component == null || m_component == m_container)
	    return;
	
	if(indent > 0)
	    m_cage.add(Box.createHorizontalStrut(indent));

	// A title label precedes the widget only for subclasses that override is_title_separate. The
	// first character of "key" becomes its mnemonic, and setLabelFor sends that focus to the
	// widget.
	if(is_title_separate())
	{
	    String title = get_html_title();
	    if(!title.equals(""))
	    {
		m_title = new_label(title);
		m_cage.add(m_title);
		String key = get_assignment("key");
		if(!key.equals(""))
		{
		    m_title.setDisplayedMnemonic(key.charAt(0));
		    m_title.setLabelFor(m_component);
		}

		m_cage.add(Box.createHorizontalStrut(5));
	    }
	}

	m_cage.add(m_component);
	m_container.add(m_cage);
    }

    /**
     * Places this node's container into the parent. The parent's kind picks the case: a tab set, a
     * split pane, a scroll pane, or ordinary nesting.
     */
    public void attach()
    {
	// find parent
	sopc_node node;
	node = get_parent_node();
	if(!(node instanceof sopc_ui))
	    return;
	sopc_ui parent_ui;
	parent_ui = ((sopc_ui) node);

	// get parent's panel
	Container parent_container;
	JComponent parent_component;
	parent_container = parent_ui.get_container();
	parent_component = parent_ui.get_component();

	// is ui a PAGE?
	if( (parent_ui instanceof sopc_ui_pages) &&
	    (parent_component instanceof JTabbedPane))
	{
	    // A hidden page gets no tab at all. It also returns before m_child_count is incremented.
	    if(!get_assignment_bool("visible", true))
		return;

	    JTabbedPane tabset;
	    tabset = (JTabbedPane) parent_component;
	    // count visible pages
	    sopc_node parent;
	    parent = get_parent_node();
	    int i, count;
	    // The tab index is the number of visible page siblings before this one. For example, with
	    // A visible, B hidden and this node third, count is 1.
	    for(count = i = 0; i < parent.get_child_count(); i++)
	    {
		sopc_node child;
		child = parent.get_child_node(i);
		if(child instanceof sopc_ui_page)
		{
		    sopc_ui_page page;
		    page = (sopc_ui_page) child;
		    if(page == this) // bail
			break;
		    if(page.get_assignment_bool("visible", true))
			count++;
		}
	    }

	    ImageIcon icon = null;
	    String icon_file;
	    icon_file = get_assignment("icon");
	    if(!icon_file.equals(""))
	    {
		icon = calvovex_2.get_icon(icon_file);
	    }

	    ((sopc_ui_pages) parent_ui).insert_tab
		(count,
		 get_html_title(),
		 icon,
		 get_container(),
		 wrap_html(get_html_assignment("tooltip")));
	}

	// is parent a split panel?
	else if(parent_component instanceof JSplitPane)
	{
	    JSplitPane pane;
	    pane = (JSplitPane) parent_component;
	    JPanel main;
	    // The first child, and any sopc_ui_pages child, goes into the left or top panel; every
	    // later child goes into the other panel.
	    if(parent_ui.m_child_count == 0 ||
	       (this instanceof sopc_ui_pages))
		main = (JPanel) pane.getLeftComponent();
	    else
		main = (JPanel) pane.getRightComponent();
	    if((this instanceof sopc_ui_group) &&
	       get_data().equals("messages"))
		main.add(get_container(), BorderLayout.CENTER);
	    else
		main.add(get_container(), BorderLayout.SOUTH);
	}

	// is parent a scroller?
	else if(parent_component instanceof JScrollPane)
	{
	    JScrollPane jscroller;
	    jscroller = (JScrollPane) parent_component;
	    jscroller.getViewport();
	    // Children of a scroll parent go into the parent's scrollable panel, which is held in
	    // m_primary.
	    parent_ui.m_primary.add(get_container());
	}

	// typical nesting
	else
	{
	    int static_spot;
	    static_spot = -1;
	
	    // In a frame, groups whose data is nav, messages or dialog go to the frame's south
	    // container instead. The messages group is inserted at index 0 so it comes first there.
	    if((parent_ui instanceof sopc_ui_frame) &&
	       (this instanceof sopc_ui_group) &&
	       (get_data().equals("nav") ||
		get_data().equals("messages") ||
		get_data().equals("dialog")))
	    {
		parent_container = parent_ui.get_south();
		if(get_data().equals("messages"))
		    static_spot = 0;
	    }
	    
	    // add spacing?
	    if(!(parent_container.getLayout() instanceof GridLayout))
	    {
		int spacing;
		spacing = parent_ui.get_assignment_int("spacing", 0);
		// A spacing strut precedes each child unless that child sets cram. The strut is vertical
		// only when the parent's layout is literally "vertical"; for example, layout=horizontal
		// with spacing=6 adds a 6-pixel horizontal strut.
		if(spacing > 0 &&
		   !get_assignment_bool("cram", false))
		{
		    String layout;
		    layout = parent_ui.get_assignment
			("layout", parent_ui.get_default_layout());
		    if(layout.equals("vertical"))
			parent_container.add(Box.createVerticalStrut(spacing));
		    else
			parent_container.add(Box.createHorizontalStrut(spacing));
		}
	    }

	    if(static_spot < 0)
		parent_container.add(get_container());
	    else
		parent_container.add(get_container(), static_spot);
	}

	// Counts every placed child, including pages and split or scroll children. Only hidden pages
	// and nodes without a UI parent return earlier.
	parent_ui.m_child_count++;
    }

    /**
     * Completes the cage after the children exist. It adds the suffix, trailing glue and the
     * context-menu listener, and it skips all of this when the component doubles as the container.
     */
    public void post_attach()
    {
	// find parent
	sopc_node parent;
	parent = get_parent_node();
	if(!(parent instanceof sopc_ui))
	    return;
	sopc_ui parent_ui;
	parent_ui = ((sopc_ui) parent);

	if(m_component != m_container)
	{
	    // suffix?
	    if(is_suffix_separate())
	    {
		String suffix;
		suffix = get_html_assignment("suffix");
		if(!suffix.equals(""))
		    {
			m_cage.add(Box.createHorizontalStrut(5));
			m_suffix = new_label(suffix);
			m_cage.add(m_suffix);
		    }
	    }

	    // Together with pre_attach this gives four cases. "left" gets only trailing glue, "right"
	    // only leading glue, "center" both, and "flow" none. A non-zero "jam" moves the trailing
	    // glue from the cage into the container.
	    if(need_glue() &&
	       !get_assignment("glue", "1").equals("0") &&
	       !get_alignment("left").equals("right") && 
	       !get_alignment("left").equals("flow"))
		add_glue(get_assignment_int("jam", 0) == 0 ? m_cage : m_container);

	    JComponent primary;
	    primary = get_primary();
	    // The listener opens the context menu built from this node's sopc_menu children.
	    if(primary != null)
		primary.addMouseListener
		    (new sopc_ui_mouse_listener(this, this));
	}
    }

    /**
     * Keeps the existing border as the inner part and draws a coloured line around it. It is used
     * for the debug outlines.
     */
    void add_border(JComponent component, Color color)
    {
	component.setBorder
	    (BorderFactory.createCompoundBorder
	     (BorderFactory.createLineBorder(color),
	      component.getBorder()));
    }

    /**
     * In debug-outline mode, small blue dots are placed on each side of the glue so its extent can
     * be seen.
     */
    void add_glue(Container container)
    {
	Component glue;
	glue = Box.createHorizontalGlue();
	glue.setBackground(Color.pink);
	glue.setForeground(Color.pink);
	glue.setVisible(true);

	if(calvovex_2.m_debug_outline)
	    container.add(new_dot());
	container.add(glue);
	if(calvovex_2.m_debug_outline)
	    container.add(new_dot());
    }

    /**
     * Fixed 4x4 square: preferred, minimum and maximum sizes all match, so box layouts neither
     * stretch nor shrink it.
     */
    JPanel new_dot()
    {
	JPanel dot;
	dot = new JPanel();
	dot.setBackground(Color.blue);
	Dimension dim;
	dim = new Dimension(4, 4);
	dot.setSize(dim);
	dot.setPreferredSize(dim);
	dot.setMinimumSize(dim);
	dot.setMaximumSize(dim);
	add_border(dot, Color.white);
	return dot;
    }

    /**
     * Copies the widget's font so the labels match it. Callers use it only after finalize_ui has
     * guaranteed a component.
     */
    JLabel new_label(String text)
    {
	JComponent component;
	component = get_component();
	JLabel label;
	label = new JLabel(text);
	label.setFont(component.getFont());
	if(calvovex_2.m_debug_outline)
	{
	    label.setBorder
		(BorderFactory.createCompoundBorder
		 (BorderFactory.createLineBorder(Color.red),
		  label.getBorder()));
	}

	return label;
    }

    /**
     * Mirrors attach. It takes the container out of a tab set, out of both split panels (whichever
     * holds it), out of the scroll panel, or out of the parent container, then decrements the
     * count and runs the superclass removal.
     */
    public void remove_node()
    {
	// find parent
	sopc_node parent;
	parent = get_parent_node();
	if(parent instanceof sopc_ui)
	{
	    sopc_ui parent_ui;
	    parent_ui = (sopc_ui) get_parent();
	    Container parent_container;
	    parent_container = parent_ui.get_container();
	    JComponent parent_component;
	    parent_component = parent_ui.get_component();
	    if(parent_component instanceof JTabbedPane)
	    {
		JTabbedPane tabset;
		tabset = (JTabbedPane) parent_component;
		tabset.remove(get_container());
	    }
	    else if(parent_component instanceof JSplitPane)
	    {
		JSplitPane pane;
		pane = (JSplitPane) parent_component;
		((JPanel) pane.getLeftComponent()).remove(get_container());
		((JPanel) pane.getRightComponent()).remove(get_container());
	    }
	    else if(parent_component instanceof JScrollPane)
	    {
		JScrollPane jscroller;
		jscroller = (JScrollPane) parent_component;
		jscroller.getViewport();
		parent_ui.m_primary.remove(get_container());
	    }
	    else
	    {
		parent_container.remove(get_container());
	    }
	    parent_ui.m_child_count--;
	}
	super.remove_node();
    }

    /**
     * Hooks that subclasses override: default layout name, title and suffix placement, glue use,
     * and whether the node syncs with data.
     */
    public String get_default_layout()
    {
	return "vertical";
    }

    public boolean is_title_separate()
    {
	return false;
    }

    public boolean is_suffix_separate()
    {
	return true;
    }

    protected boolean need_glue()
    {
	return true;
    }

    protected boolean has_data()
    {
	return true;
    }

    // update methods

    public void update_assignment(String name)
    {
	sopc_node node;
	node = (sopc_node)get_child_by_path(name);
	if(node == null)
	{
	    return;
	}
	String value = "";
	if(!node.m_swung &&
	   node instanceof sopc_assignment)
	{
	    value = node.get_data();
	}
	update_assignment(name, value);
    }

    public void update_assignment(sopc_assignment assignment, String value)
    {
	update_assignment(assignment.get_name(), value);
    }

    /**
     * Routes a named assignment to its setter. Title, suffix and tooltip text passes through
     * wrap_html first, and unrecognised names are ignored. Visibility is off only for the exact
     * value "0".
     */
    public void update_assignment(String name, String value)
    {
	if(name.equals("title"))
	    set_title(wrap_html(value));
	if(name.equals("suffix"))
	    set_suffix(wrap_html(value));
	else if(name.equals("key"))
	    set_key(value);
	else if(name.equals("visible"))
	    set_visible(!value.equals("0"));
	else if(name.equals("foreground") ||
		name.equals("background"))
	    update_component(name, value, m_component);
	else if(name.equals("font"))
	    update_component(name, value, m_component);
	else if(name.equals("icon"))
	    set_icon(calvovex_2.get_icon(value));
	else if(name.equals("tooltip"))
	    set_tooltip(wrap_html(value));
    }

    /**
     * Applies a colour or font to the component and then, recursively, to every descendant
     * component. An unresolvable colour name, returned as null by get_color, leaves the colour
     * unchanged.
     */
    public void update_component(String name, String value, Component component)
    {
	if(name.equals("foreground"))
	{
	    Color color;
	    color = get_color(value);
	    if(color != null)
		component.setForeground(color);
	}
	else if(name.equals("background"))
	{
	    Color color;
	    color = get_color(value);
	    if(color != null)
	    {
		component.setBackground(color);
	    }
	}
	else if(name.equals("font"))
	{
	    Font font;
	    
	    // Font words are matched as substrings, and "mono" wins over "small". For example, "small
	    // bold" gives m_font_small_bold, "mono small" gives m_font_mono_plain, and anything else
	    // gives the proportional font.
	    if(value.indexOf("mono") >= 0)
	    {
		font = m_font_mono_plain;
		if(value.indexOf("bold") >= 0)
		    font = m_font_mono_bold;
	    }
	    else if(value.indexOf("small") >= 0)
	    {
		font = m_font_small_plain;
		if(value.indexOf("bold") >= 0)
		    font = m_font_small_bold;
	    }
	    else
	    {
		font = m_font_prop_plain;
		if(value.indexOf("bold") >= 0)
		    font = m_font_prop_bold;
	    }
	    component.setFont(font);
	}
	if(component instanceof Container)
	{
	    int i;
	    for(i = 0; i < ((Container) component).getComponentCount(); i++)
		update_component
		    (name,
		     value,
		     ((Container) component).getComponent(i));
	}
    }

    /**
     * Only button widgets take a mnemonic, and only the first character of the key is used.
     */
    public void set_key(String key)
    {
	if(m_component instanceof AbstractButton
	   && !key.equals(""))
	    ((AbstractButton) m_component).setMnemonic(key.charAt(0));
    }

    public void set_title(String title)
    {
	if(is_title_separate() && m_title != null)
	    m_title.setText(title);
    }

    public void set_suffix(String suffix)
    {
	if(is_suffix_separate() && m_suffix != null)
	    m_suffix.setText(suffix);
    }

    /**
     * An empty tooltip leaves any earlier tooltip in place rather than clearing it.
     */
    public void set_tooltip(String tooltip)
    {
	if(!tooltip.equals(""))
	    m_component.setToolTipText(tooltip);
    }

    /**
     * Does nothing here; widgets that show icons override it.
     */
    public void set_icon(ImageIcon icon)
    {
	// this is subclass responsibility
    }

    public boolean get_visible()
    {
	if(m_component == null)
	    return false;
	return m_component.isVisible();
    }

    /**
     * A separate title label is hidden and shown together with the widget. The suffix label is not
     * touched.
     */
    public void set_visible(boolean visible)
    {
	if(m_component == null)
	    return;
	m_component.setVisible(visible);
	if(is_title_separate() && m_title != null)
	    m_title.setVisible(visible);
    }

    /**
     * Brings into view the nearest enclosing page, by asking its sopc_ui_pages parent to select
     * it, and then gives keyboard focus to the primary widget. A focus value of false does
     * nothing.
     */
    public void set_focus(boolean focus, Object source)
    {
	if (!focus)
	    return;
	// bring the enclosing page to front
	sopc_ui node;
	node = this;
	while(node != null &&
	      !(node instanceof sopc_ui_page))
	    node = node.get_parent_ui();
	if(node instanceof sopc_ui_page)
	{
	    sopc_ui pages;
	    pages = node.get_parent_ui();
	    if(pages instanceof sopc_ui_pages)
		((sopc_ui_pages) pages).select_page
		    ((sopc_ui_page) node);
	}

	JComponent component;
	component = get_primary();
	if(component == null)
	{
	    int dum = 0;
	}
	// get_primary must be non-null here, because grabFocus is called on it without a check.
	component = get_primary();
	component.grabFocus();
    }

    /**
     * Encodes the selected state as "1" or "0". In this base class get_selected is always true, so
     * the value is "1" until a subclass overrides it.
     */
    public String get_value()
    {
	return get_selected() ? "1" : "0";
    }

    public void set_value(String value)
    {
    }

    public boolean get_selected()
    {
	return true;
    }

    public void set_selected(boolean selected)
    {
    }

    /**
     * Groups, and nodes without a widget, always report enabled. Otherwise the widget's own flag
     * decides.
     */
    public boolean get_enabled()
    {
	if(this instanceof sopc_ui_group ||
	   m_component == null)
	    return true;
	return m_component.isEnabled();
    }

    /**
     * Sets the enabled state on the component tree, then on the primary widget if it differs, then
     * on the separate title label.
     */
    public void set_enabled(boolean enabled)
    {
	// set pane
	JComponent pane;
	pane = get_component();
	if(pane != null)
	    enable_component(pane, enabled);

	// set primary
	JComponent comp;
	comp = get_primary();
	if(comp != null &&
	   comp != pane)
	    enable_component(comp, enabled);

	if(m_title != null)
	    enable_component(m_title, enabled);
    }

    /**
     * Recurses through every nested component so that whole subtrees grey out together.
     */
    public void enable_component(Component component, boolean enabled)
    {
	component.setEnabled(enabled);
	if(component instanceof Container)
	{
	    int i;
	    for(i = 0; i < ((Container) component).getComponentCount(); i++)
		enable_component
		    (((Container) component).getComponent(i), enabled);
	}
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    //// UI functions
    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    public void set_container(Container pane)
    {
	m_container = pane;
    }

    public Container get_container()
    {
	return m_container;
    }

    /**
     * Where a frame places its nav, messages and dialog groups (see attach). This class returns
     * the ordinary container.
     */
    public Container get_south()
    {
	return m_container;
    }

    public void set_component(JComponent component)
    {
	m_component = component;
    }

    public JComponent get_component()
    {
	return m_component;
    }

    public void set_cage(JPanel cage)
    {
	m_cage = cage;
    }

    public JPanel get_cage()
    {
	return m_cage;
    }

    /**
     * The widget that takes focus, the mouse listener and the context menu. It defaults to the
     * component.
     */
    public JComponent get_primary()
    {
	return m_component;
    }

    /**
     * Opens the context menu when the mouse is released. This happens on the platform popup
     * trigger, or on a right-button release on Unix, and only while the owner reports itself
     * enabled.
     */
    static class sopc_ui_mouse_listener extends MouseAdapter
    {
	sopc_ui m_me;
	private final sopc_ui m_owner;

	sopc_ui_mouse_listener(sopc_ui owner, sopc_ui me)
	{
	    m_owner = owner;
	    m_me = me;
	}

	public void mouseReleased(MouseEvent e)
	{
	    if(!m_owner.get_enabled())
		return;

	    // popup trigger, or right button on unix
	    if(e.isPopupTrigger()
	       || (calvovex_2.on_unix() &&
		   (e.getModifiers()&MouseEvent.BUTTON3_MASK)==
		   MouseEvent.BUTTON3_MASK))
		m_me.do_context_menu(e.getX(), e.getY());
	}
    }

    /**
     * Shows the menu at the click position, given in the primary widget's coordinates. Nothing
     * happens when the node has no visible menu items.
     */
    public void do_context_menu(int i, int j)
    {
	JComponent component;
	component = get_primary();
	JPopupMenu menu;
	menu = get_context_menu();
	if(menu != null)
	{
	    menu.show(component, i, j);
	    menu.requestFocus();
	}
    }

    /**
     * Builds a popup from sopc_menu children, each holding sopc_item entries, with hidden items
     * skipped. A separator goes in only before the first item of a later group. For example,
     * groups A(2 items) and B(1 item) give item, item, separator, item. The method returns null
     * when no item is visible.
     */
    public JPopupMenu get_context_menu()
    {
	// build menu struct
	JPopupMenu popup_menu = null;
	JMenuItem menu_item;
	int i;
	sopc_node menu_group_node;
	sopc_node last_menu_group_node = null;
	for(i = 0; i < get_child_count(); i++)
	{
	    menu_group_node = get_child_node(i);
	    if(menu_group_node == null ||
	       !(menu_group_node instanceof sopc_menu))
		continue;
	    
	    int j;
	    sopc_node item_node;
	    for(j = 0; j < menu_group_node.get_child_count(); j++)
	    {
		item_node = menu_group_node.get_child_node(j);
		if(item_node == null ||
		   !(item_node instanceof sopc_item))
		    continue;

		sopc_item menu_item_node;
		menu_item_node = (sopc_item) item_node;
		boolean visible;
		visible = menu_item_node.get_assignment_bool("visible", true);
		if(!visible)
		    continue;

		boolean enabled;
		enabled = menu_item_node.get_assignment_bool("enable", true);
		String title;
		title = menu_item_node.get_assignment("title");
		String action;
		action = menu_item_node.get_assignment("action");
		String string;

		if(popup_menu == null)
		    popup_menu = new JPopupMenu();

		// build menu item
		if(menu_item_node.get_assignment("type").equals("boolean"))
		{
		    // An item whose type is "boolean" becomes a check box; its ticked state comes from the
		    // "value" assignment, which defaults to unticked.
		    menu_item = new JCheckBoxMenuItem(title);
		    ((JCheckBoxMenuItem)menu_item).setState(
				 menu_item_node.get_assignment_bool("value", false));
		}
		else
		{
		    menu_item = new JMenuItem(title);
		}
		menu_item.setActionCommand(action);
		menu_item.setEnabled(enabled);
		// The listener targets the item node, so choosing the item posts that node's event and
		// opens its "url" if one is set.
		menu_item.addActionListener(new sopc_ui_action_listener(menu_item_node));
		string = menu_item_node.get_assignment("image", "");
		if(!string.equals(""))
		    menu_item.setIcon(calvovex_2.get_icon(string));
		string = menu_item_node.get_assignment("key", "");
		if(!string.equals(""))
		    menu_item.setMnemonic(string.charAt(0));
		if(menu_group_node != last_menu_group_node &&
		   last_menu_group_node != null)
		    popup_menu.add(new JSeparator()); // separator
		popup_menu.add(menu_item);
		last_menu_group_node = menu_group_node;
	    }
	}
	return popup_menu;
    }

    /**
     * Re-enables or disables the whole frame according to the frame's own "enable" assignment,
     * which defaults to enabled.
     */
    public void enable_ui()
    {
	sopc_ui_frame frame;
	frame = get_frame();
	frame.enable_ui(frame.get_assignment_bool("enable", true));
    }

    public void enable_ui(boolean enabled)
    {
	get_frame().enable_ui(enabled);
    }

    /**
     * Turns widget actions into node events. The silent check applies only when the target is a
     * sopc_ui. After posting, a non-empty "url" assignment on a section target is opened.
     */
    public class sopc_ui_action_listener
	implements ActionListener
    {
	
	sopc_node m_me;
	public sopc_ui_action_listener(sopc_node me)
	{
	    m_me = me;
	}

	public void actionPerformed(ActionEvent ae)
	{
	    // ignore events while silent
	    if(m_me instanceof sopc_ui &&
	       ((sopc_ui)m_me).get_silent())
		    return;

	    // normal action
	    m_me.post_event();

	    if(m_me instanceof sopc_section)
	    {
		String url;
		url = ((sopc_section) m_me).get_assignment("url");
		if(!url.equals(""))
		    calvovex_2.show_url(url);
	    }
	}
    }

    /**
     * Returns the previous flag so that callers can restore it: old = set_silent(true); ...;
     * set_silent(old).
     */
    public boolean set_silent(boolean silent)
    {
	boolean old;
	old = m_silent;
	m_silent = silent;
	return old;
    }

    public boolean get_silent()
    {
	return m_silent;
    }

    /**
     * Shared fonts chosen by update_component. They are static, so every node uses the same Font
     * objects.
     */
    public static Font m_font_mono_plain =
	new Font("Courier", Font.PLAIN, 12);
    
    public static Font m_font_mono_bold =
	new Font("Courier", Font.BOLD, 12);
    
    public static Font m_font_prop_plain =
	new Font("Arial", Font.PLAIN, 11);
    
    public static Font m_font_prop_bold =
	new Font("Arial", Font.BOLD, 11);
    
    public static Font m_font_small_plain =
	new Font("Arial", Font.PLAIN, 9);
    
    public static Font m_font_small_bold =
	new Font("Arial", Font.BOLD, 9);

    public static boolean gui_enabled = true;

    /**
     * Vertical box panel shown inside the scroll pane. Its preferred viewport is 100x100, a unit
     * scroll moves 8 pixels and a block scroll moves one visible width or height. It tracks
     * neither viewport dimension, so scroll bars appear when content is larger than the view.
     */
    static class sopc_scrollable_panel
	extends JPanel
	implements Scrollable
    {
	private final sopc_ui owner;

	public sopc_scrollable_panel(sopc_ui ui)
	{
	    super();
	    owner = ui;
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	// Scrollable override methods
        public Dimension getPreferredScrollableViewportSize()
	{
	    Dimension dim;
	    dim = new Dimension(100, 100);
	    return dim;
	}

	public int getScrollableUnitIncrement(Rectangle rect,
					      int orientation,
					      int direction)
	{
	    int i;
	    if(orientation == SwingConstants.HORIZONTAL)
		i = rect.x;
	    else
		i = rect.y;
	    return 8;
	}

	public int getScrollableBlockIncrement(Rectangle rect,
					       int orientation,
					       int direction)
	{
	return orientation == SwingConstants.HORIZONTAL?
	    rect.width:
	    rect.height;
	}

	public boolean getScrollableTracksViewportWidth()
	{
	    return false;
	}

	public boolean getScrollableTracksViewportHeight()
	{
	    return false;
	}
    }

    
    // HTML stuff

    public static String wrap_html(sopc_node node, String string)
    {
	// Empty or tag-free text is returned unchanged, and so is text whose first "<" is not before
	// its first ">". Text without "<style" gets a small style head, plus <body> when it has none
	// and <p> when it has neither a body nor a "<p". <html> is added when absent. For example,
	// "<b>Hi</b>" becomes <html><head>...</head><body><p><b>Hi</b></p></body></html>.
	if(string.equals(""))return string;
	int tag1, tag2;
	tag1 = string.indexOf("<");
	tag2 = string.indexOf(">");
	// text without tags is returned unchanged
	if(tag1 >= tag2 ||
	   tag1 == -1 || tag2 == -1)
	    return string;
	if(string.indexOf("<style") < 0)
	{
	    // unwrapped? add body?
	    boolean add_body, add_p;
	    add_body = string.indexOf("<body>") < 0;
	    add_p = add_body && string.indexOf("<p") < 0;

	    String style;
	    style =
		"<head>" +
		"<style type=\"text/css\">" + 
		"{font: 11 arial; padding: 2px; }" +
		"</style></head>";

	    string = 
		style +
		(add_body? "<body>": "") +
		(add_p? "<p>": "") + string +
		(add_p? "</p>": "") +
		(add_body? "</body>": "");
	}
	if(string.indexOf("<html>") < 0)
	    string = "<html>" + string + "</html>";
	return string;
    }

    public String get_html_title()
    {
	return get_html_assignment("title");
    }

    public Color get_color_assignment(String string)
    {
	return get_color(get_assignment(string, ""));
    }

    /**
     * Resolves a name through reflection against Color's public fields, such as "red" or "BLUE".
     * Otherwise it parses decimal or "0x" hex RGB, so "0xFF8000" gives RGB(255,128,0). Unparsable
     * text gives 0, which is black. An empty name gives null.
     */
    public Color get_color(String name)
    {
	Color color;
	color = null;
	if(!name.equals(""))
	{
	    // try for named color?
	    Color dum;
	    dum = Color.black;
	    java.lang.Class klass;
	    klass = dum.getClass();
	    try
	    {
		java.lang.reflect.Field field;
		field = klass.getField(name);
		dum = (Color) field.get(dum);
		color = dum;
	    }
	    catch(Exception e)
	    {
	    }

	    // numeric value, decimal or 0x hex?
	    if(color == null)
	    {
		int number, base;
		base = 10;
		if(name.startsWith("0x"))
		{
		    name = name.substring(2); // strip leading
		    base = 16;
		}
		try
		{
		    number = Integer.parseInt(name, base);
		}
		catch(NumberFormatException e)
		{
		    number = 0;
		}
		color = new Color(number);
	    }
	}
	return color;
    }

    /**
     * Climbs the parent chain but does not enter a parent named WIZARD_UI. Each level appends "/"
     * plus its data, or its name when the data is empty, and levels where both are empty add
     * nothing. For example, WIZARD_UI > page "Main" > check named "opt" gives "/Main/opt". Every
     * parent is cast to sopc_ui.
     */
    protected String add_to_full_name(String string)
    {
	sopc_ui parent;
	parent = (sopc_ui) get_parent();
	if(parent != null &&
	   !parent.get_name().equals("WIZARD_UI"))
	    string = parent.add_to_full_name(string);
	String data;
	data = get_data();
	if(data.equals(""))
	    data = get_name();
	if(data.equals(""))
	    return string;
	else
	    return string + "/" + data;
    }
    public String get_full_name()
    {
	return add_to_full_name(new String());
    }

    /**
     * Wraps the assignment's name and value in a message from this node for the frame. Nothing is
     * sent when the node has no frame.
     */
    public void add_message(sopc_assignment assignment)
    {
	sopc_ui_frame frame;
	frame = get_frame();
	if(frame != null)
	    frame.add_message
		(new sopc_message(this,
				  assignment.get_name(),
				  assignment.get_value()));
    }

    public void add_message(sopc_message message)
    {
	sopc_ui_frame frame;
	frame = get_frame();
	if(frame != null)
	    frame.add_message(message);
    }

    ///////////////////////////////////////////////////////////////////
    // bridge code to non swingsible classes

    public void post_event(String string, sopc_node node)
    {
	// Widget values are written into the data tree first, so handlers see current values. Setting
	// the deferral then makes the next process_event skip copying the data back over the widget.
	update_to_source();
	defer_update(); // prevents background copy-back
	super.post_event(string, node);
    }

    public void process_event(sopc_event event)
    {
	// The deferral covers exactly one event. It is cleared here, so the following event refreshes
	// from the data again.
	if(!m_defer_update)
	{
	    update_from_source();
	}
	else
	{
	    m_defer_update = false;
	}

	super.process_event(event);
    }

    /**
     * Forwards the event to children. Sections and non-variable assignments always receive it;
     * variable assignments receive it only while this node is selected. Variable assignments it
     * skips are logged, unless their data is "$".
     */
    public void pass_event(sopc_event event)
    {
	boolean selected;
	selected = get_selected();
	for(int i = 0; i < get_child_count(); i++)
	{
	    sopc_node node;
	    node = get_child_node(i);
	    boolean has_var;
	    has_var =
		node instanceof sopc_assignment ?
		    ((sopc_assignment)node).has_variable() :
		    false;
	    if(node.is_section() ||
	       !has_var ||
	       selected)
		node.process_event(event);

	    else if(has_var &&
		    !selected &&
		    node instanceof sopc_assignment &&
		    ((sopc_assignment) node).has_variable())
	    {
		if(!node.get_data().equals("$"))
		    calvovex_2.debug_message
			("sopc_ui.pass_event: " +
			 "ALERT! Variable not evaluated in pass_event"
			 + ": " + node.toString());
	    }
	}
    }

    //////////////////////////////////////////////////
    //

    protected sopc_node get_data_section(sopc_node parent)
    {
	// Looks for a child at the path "DATA".
	return (sopc_node) parent.get_child_by_path("DATA");
    }

    /**
     * Prefers the DATA child. Failing that, the node itself acts as its data section when any
     * child assignment refers to a variable. Otherwise the result is null.
     */
    public sopc_node find_data_section()
    {
	sopc_node node;
	node = get_data_section(this);
	if(node == null)
	{
	    // data could be new style -- i.e. variable reference
	    for(int i = 0; i < get_child_count(); i++)
	    {
		sopc_node script;
		script = get_child_node(i);
		if(script != null &&
		   script instanceof sopc_assignment &&
		   ((sopc_assignment)script).has_variable())
		    node = this;
	    }
	}
	return node;
    }


    /**
     * Returns false only when there is no data, no data section or no context. Otherwise it
     * returns true and sets the selected state from whether the data matched. A DATA value of "0"
     * or "off" inverts that state, so a full match then leaves the node unselected.
     */
    public boolean update_from_source()
    {
	// get tree data
	if(!has_data())
	    return false;
	sopc_node section_node;
	section_node = find_data_section();
	if(section_node == null)
	    return false;
	jptf_2 context;
	context = get_context_data("");
	if(context == null)
	    return false;
	String path_prefix;
	path_prefix = "";
	// A section without subsections has its paths resolved under the default context string.
	if(!section_node.has_subsection())
	    path_prefix = get_default_context_string();
	boolean result;
	result = copy_ptf_to_ui
	    (this,
	     context,
	     section_node,
	     path_prefix, section_node instanceof sopc_data);
	String data;
	data = section_node.get_data();
	if(data.equals("0") || data.equals("off"))
	{
	    calvovex_2.debug_message
		("sopc_ui.update_from_source:  DATA off/0! --> " +
		 section_node.toStringDeep());
	    result = !result;
	}
	set_selected(result);
	return true;
    }

    /**
     * Matches section children against the data tree. Sections are found by "name data" and
     * assignments by name. A missing non-variable assignment is created from ui.get_value() and
     * then used. The walk stops at the first mismatch or unresolved node, so later siblings are
     * not visited.
     */
    protected boolean copy_ptf_to_ui(sopc_ui ui,
				     jptf_2 context,
				     sopc_node section_node,
				     String path_prefix,
				     boolean is_data)
    {
	boolean result;
	result = true;
	jptf_2 context_node;
	if(path_prefix.equals(""))
	    context_node = context;
	else
	    context_node = context.get_child_by_path(path_prefix);
	
	int i;
	for(i = 0; i < section_node.get_child_count(); i++)
	{
	    sopc_node node;
	    node = section_node.get_child_node(i);
	    jptf_2 data_node;
	    data_node = null;

	    // find data
	    String name;
	    name = node.get_name();
	    sopc_assignment assignment = null;
	    boolean has_var = false;
	    boolean if_form = false;
	    if(node instanceof sopc_assignment)
	    {
		assignment = (sopc_assignment) node;
		if_form = true;
		has_var = assignment.has_variable();
	    }

	    // outside a DATA section only variable assignments are copied
	    if(!is_data && !has_var)
		continue;
	    if(node.is_section())
	    {
		if(context_node != null)
		    data_node = 
			context_node.get_child_by_path
			(name + " " + node.get_data());
	    }
	    else
	    {
		// locate the name of the assignment (context roughly matches ui)
		if(context_node != null)
		{
		    data_node =
			context_node.get_child_by_path(name);

		    if(data_node == null // not found
		       && !has_var)
		    {
			if(name.equals("oci_offchip_trace"))
			{
			    int dum = 1;
			}
			String broker;
			broker = ui.get_value();
			calvovex_2.debug_message
			    ("sopc_ui.copy_ptf_to_ui(): missing (" +
			     name + "); defaulting to: " +
			     broker + ", from ["+ui.get_path_to_root() + "]");
			if(context_node.add_child_data(name, broker))
			    data_node =
				context_node.get_child_by_path(name);
		    }
		}
	    }
	    if(data_node == null && !has_var)
	    {
		return false;
	    }

	    // copy value
	    if(node.is_section())
	    {
		// Subsections are descended only inside DATA. The prefix grows by the matched data node,
		// so "" plus a "port a" node gives "port a".
		if(is_data)
		    result =
			copy_ptf_to_ui
			(ui,
			 context,
			 node,
			 append_section_prefix
			 (path_prefix, data_node), is_data);
	    }
	    else
	    {
		String data;
		data = node.get_data();
		if(has_var)
		    data_node = assignment.get_variable_ref();
		if(data_node == null)
		{
		    return false;
		}
		// "$" copies the data value into the widget. "!$" copies its inverse, where "0" becomes
		// "1" and anything else becomes "0". Any other literal must equal the data value for the
		// node to count as matching.
		if(data.equals("$"))
		    ui.set_value(data_node.get_data());
		else if(data.equals("!$"))
		{
		    String deref;
		    deref = data_node.get_data();
		    deref = deref.equals("0") ? "1" : "0";
		    ui.set_value(deref);
		}
		else if(!data_node.get_data().equals(data))
		    result = false;
	    }
	    if(!result)
	    {
		return result; // prune tree
	    }
	}
	return result;
    }

    /**
     * The reverse of update_from_source. It returns true whenever a context and a data section
     * exist, whatever was written.
     */
    public boolean update_to_source()
    {
	if(!has_data())
	    return false;

	jptf_2 context;
	String path_prefix;

	// get tree data
	context = get_context_data("");
	if(context == null)
	    return false;
	sopc_node section_node;
	section_node = find_data_section();
	if(section_node == null)
	    return false;
	path_prefix = "";
	if(!section_node.has_subsection())
	    path_prefix = get_default_context_string();
	copy_ui_to_ptf
	    (this,
	     section_node,
	     context,
	     path_prefix, section_node instanceof sopc_data);

	return true;
    }

    /**
     * Writes widget state back into the data tree. Variable assignments refresh themselves. Inside
     * DATA, literal assignments write their literal, "$" writes ui.get_value() and "!$" writes its
     * inverse, all at the prefixed path, for example "port a/width".
     */
    protected void copy_ui_to_ptf(sopc_ui ui,
				  sopc_node section_node,
				  jptf_2 context,
				  String path_prefix,
				  boolean is_data)
    {
	for(int i = 0; i < section_node.get_child_count(); i++)
	{
	    sopc_node node;
	    node = section_node.get_child_node(i);
	    if(node.is_section() && is_data)
		copy_ui_to_ptf
		    (ui,
		     node,
		     context,
                     append_section_prefix(path_prefix, node),
		     is_data);
	    else if(node instanceof sopc_assignment)
	    {
		sopc_assignment assignment;
		assignment = (sopc_assignment) node;
		if(assignment.has_variable())
		    assignment.refresh_assignment();
		else if(is_data)
		{
		    String value;
		    value = node.get_data();
		    if(value.equals("$"))
		    {
			value = ui.get_value();
		    }
		    else if(value.equals("!$"))
		    {
			String deref;
			deref = ui.get_value();
			value = deref.equals("0") ? "1" : "0";
		    }
		    context.add_child_data
			(append_assignment_prefix
			 (path_prefix, node), value);
		}
	    }
	}
    }

    /**
     * Joins with "/" unless the prefix is empty; for example, ("port a", width) gives "port
     * a/width" and ("", width) gives "width".
     */
    public String append_assignment_prefix(String path_prefix, jptf_2 node)
    {
	if(!path_prefix.equals(""))
	    path_prefix += "/";
	return path_prefix + node.get_name();
    }

    /**
     * Adds a "/" only when the prefix lacks one, then appends the node's name and, when non-empty,
     * a space and its data. For example, ("", port with data a) gives "port a".
     */
    public String append_section_prefix(String path_prefix, jptf_2 node)
    {
	if(!path_prefix.equals("") &&
	   !path_prefix.endsWith("/"))
	    path_prefix += "/";
	String string;
	string = path_prefix + node.get_name();
	if(!node.get_data().equals(""))
	    string += " " + node.get_data();
	return string;
    }


    ////////////////////////////////////////////////////////////


    public void process_script(jptf_2 node)
    {
	// An empty or absent "value" leaves the widget unchanged. The event is posted with scripting
	// switched off through the counter below, and it is switched back on afterwards.
	String value;
	value = node.get_data_by_path("value");
	if(!value.equals(""))
	    set_value(value);

	// disable scripting while the event is posted
	set_script_enable(false);
	post_event();
	set_script_enable(true);
    }

    /**
     * True only for the one exact runtime class name; all other classes just recurse in
     * record_actions.
     */
    public boolean has_record_action()
    {
	return getClass().getName().
	    equals("nios2_wizard.nios2_ui_selector");
    }

    /**
     * Appends an EVENT for this node that names it by "id", else by "title", else by an indexed
     * path from root. A value is included for every class except radio nodes. It then recurses
     * into UI children in order.
     */
    public void record_actions(jptf_2 events, jptf_2 root)
    {
	if(has_record_action())
	{
	    String key;
	    String value;
	    jptf_2 node;
	    // identify this ui by id, title or indexed path
	    node = get_child_by_path("id");
	    if(node != null)
	    {
		key = "id";
		value = node.get_data();
	    }
	    else
	    {
		node = get_child_by_path("title");
		if(node != null)
		{
		    key = "title";
		    value = node.get_data();
		}
		else
		{
		    key = "pre_path";
		    value = build_indexed_path(root);
		}
	    }

	    jptf_2 event;
	    event = new jptf_2(events, "EVENT", "");
	    event.add_child_data(key, value);

	    if(!(this instanceof sopc_ui_radio))
		event.add_child_data("value", get_value());

	    events.addElement(event);
	}

	for(int i = 0; i < get_child_count(); i++)
	{
	    jptf_2 child;
	    child = get_child(i);
	    if(child instanceof sopc_ui)
		((sopc_ui) child).record_actions(events, root);
	}
    }

    /**
     * Nesting counter for scripting. Each disable decrements it and each enable increments it,
     * capped at 1. Scripting is on only above 0: two disables give -1, and it takes two enables to
     * get back to 1.
     */
    public static int script_enabled = 1;
    public static boolean get_script_enable()
    {
	return script_enabled > 0;
    }

    public static void set_script_enable(boolean flag)
    {
	if(flag)
	{
	    script_enabled++;
	    if(script_enabled > 1)
		script_enabled = 1;
	}
	else
	    script_enabled--;
    }

    /**
     * Builds "#i/" segments from root down to this node. For example, child 2 of a node that is
     * child 0 of root gives "#0/#2/". A level whose index cannot be found is logged and left out
     * of the path.
     */
    public String build_indexed_path(jptf_2 root)
    {
	String string;
	string = "";
	jptf_2 node;
	jptf_2 parent;
	node = this;
	parent = get_parent();
	while(parent != null &&
	      node != root)
	{
	    int index;
	    index = find_index(parent, node);
	    if(index == -1)
		calvovex_2.log_message
		    ("sopc_ui:build_indexed_path", "Could not locate child node");
	    else
		string = "#" + Integer.toString(index) + "/" +
		    string;
	    node = node.get_parent(); // move up a level
	    parent = node.get_parent();
	}
	return string;
    }

    /**
     * Compares by identity, not equality, and returns -1 when the node is not among the parent's
     * children.
     */
    public int find_index(jptf_2 parent, jptf_2 me)
    {
	int i;
	for(i = 0; i < parent.get_child_count(); i++)
	{
	    if(parent.get_child(i) == me)
		return i;
	}
	return -1;
    }
}
