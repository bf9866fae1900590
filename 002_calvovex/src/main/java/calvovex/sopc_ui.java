/*
 * Builds the Swing widget for one node of a section tree, places it inside its parent's widget,
 * and keeps it in step with a jptf_2 data tree. build_to_ui runs a fixed sequence: initialize
 * creates the row "cage" and the container that children attach into; finalize_ui makes sure a
 * component exists and applies its assignments; pre_attach fills the cage with title and
 * component; attach puts this node's container into the parent's container. The superclass step
 * and then post_attach follow. At run time post_event writes UI values into the data tree and
 * process_event reads them back, which sets the selected state. The static fonts and the
 * script_enabled counter are shared by every instance.
 */
package calvovex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.util.Vector;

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
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import jptf.jptf_2;

/**
 * Base UI node, with overridable hooks (is_title_separate, need_glue, set_value, get_selected,
 * set_icon and others) that subclasses replace to supply their own widget and value.
 */
public class sopc_ui extends sopc_section
{
    /**
     * The node's own widget. It stays null until a subclass sets it or finalize_ui substitutes a
     * placeholder label, and for container-like nodes it may be the same object as m_container.
     */
    protected JComponent    m_component                 = null;
    /**
     * Horizontal row that holds indent, title, component, suffix and glue. initialize creates it,
     * so pre_attach and post_attach must run after initialize.
     */
    protected JPanel        m_cage;
    /**
     * Where child nodes attach: a split pane, a scroll pane or a plain panel, chosen in
     * initialize.
     */
    protected Container     m_container                 = null;
    /**
     * Number of children attached so far. attach increments it on the parent and remove_node
     * decrements it; in a split pane a count of zero sends the child to the left half.
     */
    protected int			m_child_count;
    /**
     * Separate title label. It is created in pre_attach only when is_title_separate() is true or
     * the parent uses the "form" layout, and it stays null otherwise.
     */
    protected JLabel        m_title;
    /**
     * Suffix label. post_attach creates it only when a non-empty "suffix" assignment exists.
     */
    protected JLabel        m_suffix;
    /**
     * Set only in the scroll case, to the inner panel that children are added to. It is distinct
     * from get_primary(), which returns m_component.
     */
    protected JComponent    m_primary;
    /**
     * While true, sopc_ui_action_listener drops action events for this node instead of posting
     * them.
     */
    protected boolean		m_silent;

    /**
     * Fonts selected by get_font from keywords in a "font" assignment; post_attach also uses
     * m_font_prop_plain to measure form titles.
     */
    public static Font      m_font_mono_plain          = new Font("Courier", Font.PLAIN, 12);
    public static Font      m_font_mono_bold           = new Font("Courier", Font.BOLD, 12);
    public static Font      m_font_prop_plain          = new Font("Arial", Font.PLAIN, 11);
    public static Font      m_font_prop_bold           = new Font("Arial", Font.BOLD, 11);

    public static Font      m_font_small_plain         = new Font("Arial", Font.PLAIN, 9);
    public static Font      m_font_small_bold          = new Font("Arial", Font.BOLD, 9);

    public static boolean   gui_enabled              = true;

    /**
     * Scripting is on while this is above zero. Enabling caps it at 1 but disabling has no floor,
     * so nested disables need as many enables: 1 → two disables → -1 → one enable → 0, still off.
     */
    public static int       script_enabled              = 1;

    public sopc_ui()
    {
        // The cage, container and component are left unset here; initialize and subclasses create
        // them during build_to_ui.
        super();

        m_cage = null;
        m_title = null;
        m_suffix = null;
        m_child_count = 0;
        m_primary = null;
        m_silent = false;
    }

    public void build_to_ui()
    {
        // The order matters. initialize must create m_cage and m_container and finalize_ui must
        // guarantee m_component before pre_attach adds them together; attach needs the finished
        // container.
        initialize();
        finalize_ui();
        pre_attach();
        attach();
        super.build_to_ui();
        post_attach();
    }

    protected void initialize()
    {
        //  create cage

        m_cage = new JPanel();
        // X_AXIS keeps title, component and suffix side by side in one row.
        m_cage.setLayout(new BoxLayout(m_cage, BoxLayout.X_AXIS));

        // In debug outline mode each layer gets its own colour: yellow for cages, green for
        // containers and red for components.
        if (calvovex_2.m_debug_outline)
        {
            add_border(m_cage, Color.yellow);
        }

        //  create container

        String split = get_assignment("split", "");

        // A split assignment takes priority over scroll and layout. Only "vertical" gives a
        // vertical split; any other non-empty value gives a horizontal one.
        if (!split.equals(""))
        {
            JSplitPane split_pane = new JSplitPane(split.equals("vertical") ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);

            set_container(split_pane);

            // Two vertical box panels form the halves; attach later chooses left or right from the
            // parent's child count and casts these back to JPanel.
            JPanel left_panel = new JPanel();
            left_panel.setLayout(new BoxLayout(left_panel, BoxLayout.Y_AXIS));
            split_pane.setLeftComponent(left_panel);

            JPanel right_panel = new JPanel();
            right_panel.setLayout(new BoxLayout(right_panel, BoxLayout.Y_AXIS));
            split_pane.setRightComponent(right_panel);
        }
        else
        {
            String scroll = get_assignment("scroll", "");

            if (!scroll.equals(""))
            {
                // Children go into the inner panel rather than the pane, so m_primary is set for
                // attach and remove_node to find it.
                sopc_scrollable_panel scrollingPanel = new sopc_scrollable_panel();
                JScrollPane scrollPane = new JScrollPane(scrollingPanel);

                set_container(scrollPane);

                m_primary = scrollingPanel;
            	// The panel needs its scroll pane to move the scroll bars while the mouse drags,
            	// and it listens to its own mouse events for that.
            	scrollingPanel.tellMeMyScrollPane(scrollPane);
            	scrollingPanel.addMouseListener(scrollingPanel);
            	scrollingPanel.addMouseMotionListener(scrollingPanel);
            }
            else
            {
                JPanel panel;

                String collapsed = get_assignment("collapsed", "");

                if (!collapsed.equals(""))
                {
                    // Only the exact value "1" passes true; any other non-empty value such as "0"
                    // passes false.
                    boolean expand = collapsed.equals("1");

                    panel = new sopc_ui_collapsible_panel(this, expand);
                }
                else
                {
                    panel = new JPanel();
                }

                String layout = get_layout();

                if (layout.equals("grid"))
                {
                    // Missing assignments give a 2×2 grid with a 4-pixel gap both ways.
                    int rows = get_assignment_int("rows", 2);
                    int cols = get_assignment_int("columns", 2);
                    int gap = get_assignment_int("gap", 4);

                    panel.setLayout(new GridLayout(rows, cols, gap, gap));
                }
                else if (layout.equals("flow") || get_parent_layout().equals("form"))
                {
                    FlowLayout flow_layout = new FlowLayout();

                    String align = get_assignment("align", "left");

                    // "left" is the default; "right" maps to RIGHT and any other value, including
                    // a misspelling, falls back to CENTER.
                    flow_layout.setAlignment(align.equals("left") ? FlowLayout.LEFT : align.equals("right") ? FlowLayout.RIGHT : FlowLayout.CENTER);

                    panel.setLayout(flow_layout);
                }
                else if (layout.equals("border"))
                {
                    //  "border" keeps the panel's default layout
                }
                else
                {
                    // A collapsible panel receives the layout name itself instead of a layout
                    // manager.
                    if (panel instanceof sopc_ui_collapsible_panel)
                    {
                        ((sopc_ui_collapsible_panel) panel).setLayout(layout);
                    }
                    else
                    {
                        // Children line up horizontally when the layout is "horizontal" in any
                        // case, or when an ancestor reached through groups uses a grid; every
                        // other layout name becomes vertical.
                        panel.setLayout(new BoxLayout(panel, is_grid_or_group() || layout.equalsIgnoreCase("horizontal") ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
                    }
                }

                set_container(panel);

                if (calvovex_2.m_debug_outline)
                {
                    add_border(panel, Color.green);
                }
            }
        }
    }

    /**
     * Walks up from the parent through consecutive sopc_ui_group ancestors. It returns true at the
     * first one whose container uses GridLayout, and stops after checking the first ancestor that
     * is not a group. Each ancestor visited must already have a container.
     */
    protected boolean is_grid_or_group()
    {
        sopc_ui ui = get_parent_ui();

        for (;;)
        {
            if (ui == null)
            {
                break;
            }

            if (ui.get_container().getLayout() instanceof GridLayout)
            {
                return true;
            }

            if (!(ui instanceof sopc_ui_group))
            {
                break;
            }

            ui = ui.get_parent_ui();
        }

        return false;
    }

    /**
     * Completes the component after a subclass may have created it, and gives it listeners, size,
     * assignments and enabled state.
     */
    public void finalize_ui()
    {
        if (m_component == null)
        {
            // The fallback shows the node's name and data in angle brackets so an unsupported node
            // is still visible.
            m_component = new JLabel("<" + get_name() + " " + get_data() + ">");
        }

        if (m_component instanceof AbstractButton)
        {
            AbstractButton button = (AbstractButton) m_component;

            // Buttons and combo boxes post this node's event through sopc_ui_action_listener; the
            // button's action command is cleared first.
            button.setActionCommand("");
            button.addActionListener(new sopc_ui_action_listener(this));
        }
        else if (m_component instanceof JComboBox)
        {
            JComboBox comboBox = (JComboBox) m_component;

            comboBox.addActionListener(new sopc_ui_action_listener(this));
        }

        Dimension dim = new Dimension(get_assignment_int("width"), get_assignment_int("height"));

        // The size is applied only when both width and height are positive, so one missing value
        // leaves the natural size.
        if ((dim.width > 0) && (dim.height > 0))
        {
            m_component.setSize(dim);
            m_component.setPreferredSize(dim);
        }

        // Each call reads the child assignment of that name if present and applies it through
        // update_assignment(name, value); absent ones are skipped.
        update_assignment("font");
        update_assignment("tooltip");
        update_assignment("visible");
        update_assignment("icon");
        update_assignment("key");

        //  just update enable
        set_enabled(get_assignment_bool("enable", true));

        if (calvovex_2.m_debug_outline)
        {
            add_border(m_component, Color.red);
        }
    }

    protected String get_alignment()
    {
        return get_alignment("left");
    }

    /**
     * Finds the nearest "align" assignment, starting at the parent, or at this node when the
     * parent is a grid so each cell can align itself. A non-grid child's own align is not
     * consulted. The parent must exist, and defaultAlign is returned when no ancestor sets one.
     */
    protected String get_alignment(String defaultAlign)
    {
        sopc_ui ui = get_parent_ui();
        String result = defaultAlign;

        if (ui.get_container().getLayout() instanceof GridLayout)
        {
            ui = this;
        }

        for (;;)
        {
            if (ui == null)
            {
                break;
            }

            result = ui.get_assignment("align", "");

            if (!result.equals(""))
            {
                break;
            }

            ui = ui.get_parent_ui();
        }

        if (result.equals(""))
        {
            result = defaultAlign;
        }

        return result;
    }

    /**
     * Fills the cage and places it in this node's container. It returns early for nodes whose
     * parent is not a sopc_ui.
     */
    public void pre_attach()
    {
        sopc_node sop_parent = get_parent_node();

        if (!(sop_parent instanceof sopc_ui))
        {
            return;
        }

        sopc_ui sop_parent_ui = (sopc_ui) sop_parent;

        // The indent is read from the parent, default 5 pixels, so siblings share one indent.
        int indent = sop_parent_ui.get_assignment_int("indent", 5);

        // Leading glue pushes the component right or centre when alignment is not left; form
        // children always get it so the title cell right-aligns.
        if ((need_glue() && !get_assignment("glue", "1").equals("0") && !get_alignment().equals("left") && !get_parent_layout().equals("flow")) || get_parent_layout().equals("form"))
        {
            add_glue(m_cage);
        }

        // Skipped when the component is the container itself, as for panels, since there is no
        // separate widget to frame.
        if ((m_component != null) && (m_component != m_container))
        {
            if (indent > 0)
            {
                m_cage.add(Box.createHorizontalStrut(indent));
            }

            if (is_title_separate() || get_parent_layout().equals("form"))
            {
                // In a form a node without its own title still gets a one-space label, so every
                // row has a title cell that post_attach can size.
                String title = is_title_separate() ? get_html_title() : " ";
                m_title = create_separate_title(title);

                if (m_title != null)
                {
                    if (get_parent_layout().equals("form"))
                    {
                        m_title.setVerticalAlignment(SwingConstants.TOP);
                    }

                    m_cage.add(m_title);
                    m_cage.add(Box.createHorizontalStrut(5));
                }
            }

            // In a form the cage (title) and the component are added as two cells; otherwise the
            // component goes inside the cage and the cage into the container.
            if (get_parent_layout().equals("form"))
            {
                m_container.add(m_cage);
                m_container.add(m_component);
            }
            else
            {
                m_cage.add(m_component);
                m_container.add(m_cage);
            }
        }
    }

    /**
     * Inserts this node's container into its parent's widget. The path depends on the parent's
     * component type: tabbed pane, split pane, scroll pane, or a plain container. The parent's
     * child count is incremented at the end.
     */
    public void attach()
    {
        sopc_node sop_parent = get_parent_node();

        if (!(sop_parent instanceof sopc_ui))
        {
            return;
        }

        sopc_ui sop_parent_ui = (sopc_ui) sop_parent;

        Container parent_container = sop_parent_ui.get_container();
        JComponent component_container = sop_parent_ui.get_component();

        if (sop_parent_ui instanceof sopc_ui_pages && component_container instanceof JTabbedPane)
        {
            // A hidden page is never inserted and returns before m_child_count is incremented.
            if (!get_assignment_bool("visible", true))
            {
                return;
            }

            JTabbedPane tabbed_pane = (JTabbedPane) component_container;
            int m_index_offset = 0;
            sopc_node parent = get_parent_node();

            // The tab index is the number of visible sibling pages before this one. With siblings
            // A visible, B hidden and then this page, the index is 1.
            for (int i = 0; i < parent.get_child_count(); i++)
            {
                sopc_node child = parent.get_child_node(i);

                if (child instanceof sopc_ui_page)
                {
                    sopc_ui_page page = (sopc_ui_page) child;

                    if (page == this)
                    {
                        break;
                    }

                    if (page.get_assignment_bool("visible", true))
                    {
                        m_index_offset++;
                    }
                }
            }

            ImageIcon icon = null;
            String icon_name = get_assignment("icon");

            if (!icon_name.equals(""))
            {
                icon = calvovex_2.get_icon(icon_name);
            }

            ((sopc_ui_pages) sop_parent_ui).insert_tab(m_index_offset, get_html_title(), icon, get_container(), wrap_html(get_html_assignment("tooltip")));
        }
        else if (component_container instanceof JSplitPane)
        {
            JSplitPane split_pane = (JSplitPane) component_container;
            JPanel panel;

            // The first child and any sopc_ui_pages node go into the left half, and later children
            // go into the right half.
            if ((sop_parent_ui.m_child_count == 0) || (this instanceof sopc_ui_pages))
            {
                panel = (JPanel) split_pane.getLeftComponent();
            }
            else
            {
                panel = (JPanel) split_pane.getRightComponent();
            }

            // A "messages" group is added with the CENTER constraint and every other child with
            // SOUTH.
            if (this instanceof sopc_ui_group && get_data().equals("messages"))
            {
                panel.add(get_container(), BorderLayout.CENTER);
            }
            else
            {
                panel.add(get_container(), BorderLayout.SOUTH);
            }
        }
        else if (component_container instanceof JScrollPane)
        {
            JScrollPane scrollPane = (JScrollPane) component_container;
            JViewport viewport = scrollPane.getViewport();

            // Children of a scroll node go into the parent's inner panel held in m_primary, not
            // into the scroll pane.
            sop_parent_ui.m_primary.add(get_container());
        }
        else
        {
            int add_index = - 1;

            // Inside a frame, groups named nav, messages or dialog are routed to get_south(), and
            // messages is inserted first at index 0.
            if (sop_parent_ui instanceof sopc_ui_frame && this instanceof sopc_ui_group && (get_data().equals("nav") || get_data().equals("messages") || get_data().equals("dialog")))
            {
                parent_container = sop_parent_ui.get_south();

                if (get_data().equals("messages"))
                {
                    add_index = 0;
                }
            }

            if (!(parent_container.getLayout() instanceof GridLayout))
            {
                // The parent's spacing puts a strut before each child unless the child sets cram;
                // grids are skipped because a strut would take a cell.
                int spacing = sop_parent_ui.get_assignment_int("spacing", 0);

                if (spacing > 0 && !get_assignment_bool("cram", false))
                {
                    // The strut direction follows the parent's layout name, so only "vertical"
                    // gives vertical spacing.
                    if (get_parent_layout().equals("vertical"))
                    {
                        parent_container.add(Box.createVerticalStrut(spacing));
                    }
                    else
                    {
                        parent_container.add(Box.createHorizontalStrut(spacing));
                    }
                }
            }

            if (add_index < 0)
            {
                parent_container.add(get_container());
            }
            else
            {
                parent_container.add(get_container(), add_index);
            }
        }

        sop_parent_ui.m_child_count++;
    }

    /**
     * Finishes the row after attach and the superclass build. It adds the suffix, trailing glue
     * and the context-menu listener, and for a form parent it equalises title widths.
     */
    public void post_attach()
    {
        sopc_node sop_parent = get_parent_node();

        if (!(sop_parent instanceof sopc_ui))
        {
            return;
        }

        sopc_ui sop_parent_ui = (sopc_ui) sop_parent;

        if (m_component != m_container)
        {
            if (is_suffix_separate())
            {
                String suffix = get_html_assignment("suffix");

                if (!suffix.equals(""))
                {
                    m_cage.add(Box.createHorizontalStrut(5));
                    m_suffix = new_label(suffix);
                    m_cage.add(m_suffix);
                }
            }

            // Trailing glue balances the leading glue from pre_attach: it is added unless
            // alignment is right or the parent is flow or form. A non-zero jam puts it in the
            // container instead of the cage.
            if (need_glue() && !get_assignment("glue", "1").equals("0") && !get_alignment().equals("right") && !get_parent_layout().equals("flow") && !get_parent_layout().equals("form"))
            {
                add_glue(get_assignment_int("jam", 0) == 0 ? m_cage : m_container);
            }

            JComponent primary = get_primary();

            if (primary != null)
            {
                // Right-clicks on the primary component open the menu built by get_context_menu.
                primary.addMouseListener(new sopc_ui_mouse_listener(this, this));
            }
        }

        if (get_layout().equals("form"))
        {
            sopc_ui[] children = get_ui_children();
            int max_width = 0;

            for (int i = 0; i < children.length; i++)
            {
                sopc_ui child = children[i];

                if (child.m_title != null)
                {
                    // A 1×1 compatible image supplies a screen font render context so text can be
                    // measured before anything is painted.
                    final FontRenderContext fontRenderContext = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(1, 1).createGraphics().getFontRenderContext();
                    // The width is measured with the proportional plain font plus 8 pixels. Titles
                    // of 40.3 and 61.2 pixels give 49 and 70.
                    int width = (int) Math.ceil(sopc_ui.m_font_prop_plain.getStringBounds(child.m_title.getText(), fontRenderContext).getWidth()) + 8;

                    if (width > max_width)
                    {
                        max_width = width;
                    }
                }
            }

            // Every titled child's cage then gets the widest value and height 20, so titles form
            // one aligned column.
            for (int i = 0; i < children.length; i++)
            {
                sopc_ui child = children[i];

                if (child.m_title != null)
                {
                    Dimension preferredSize = new Dimension(max_width, 20);

                    child.m_cage.setPreferredSize(preferredSize);
                }
            }
        }
    }

    /**
     * Returns only the children that are sopc_ui, in child order, skipping assignments and other
     * nodes.
     */
    public sopc_ui[] get_ui_children()
    {
        Vector children = new Vector();

        for (int i = 0; i < get_child_count(); i++)
        {
            sopc_node child = get_child_node(i);

            if (child instanceof sopc_ui)
            {
                children.add(child);
            }
        }

        sopc_ui[] childArray = (sopc_ui[]) children.toArray(new sopc_ui[0]);

        return childArray;
    }

    public String get_layout()
    {
        // The "layout" assignment, or get_default_layout() ("vertical" here) when it is absent.
        String layout = get_assignment("layout", get_default_layout());

        return layout;
    }

    public String get_parent_layout()
    {
        // The parent UI must be non-null; root nodes cannot call this.
        return get_parent_ui().get_layout();
    }

    void add_border(JComponent component, Color color)
    {
        // The existing border is kept inside the new line border, so borders stack.
        component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color), component.getBorder()));
    }

    /**
     * Adds horizontal glue so BoxLayout gives spare width here; in debug outline mode blue dots
     * mark each side of the glue.
     */
    void add_glue(Container container)
    {
        Component glue = Box.createHorizontalGlue();

        glue.setBackground(Color.pink);
        glue.setForeground(Color.pink);

        glue.setVisible(true);

        if (calvovex_2.m_debug_outline)
        {
            container.add(new_dot());
        }

        container.add(glue);

        if (calvovex_2.m_debug_outline)
        {
            container.add(new_dot());
        }
    }

    JPanel new_dot()
    {
        JPanel panel = new JPanel();

        panel.setBackground(Color.blue);

        // Minimum, preferred and maximum sizes are all fixed so BoxLayout cannot stretch the 4×4
        // marker.
        Dimension dimension = new Dimension(4, 4);

        panel.setSize(dimension);
        panel.setPreferredSize(dimension);
        panel.setMinimumSize(dimension);
        panel.setMaximumSize(dimension);
        add_border(panel, Color.white);

        return panel;
    }

    JLabel new_label(String label)
    {
        JComponent component = get_component();

        JLabel new_label = new JLabel(label);

        // Labels take the component's font, so get_component() must be non-null.
        new_label.setFont(component.getFont());

        if (calvovex_2.m_debug_outline)
        {
            new_label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red), new_label.getBorder()));
        }

        return new_label;
    }

    /**
     * Returns null for an empty title so pre_attach adds no label or gap.
     */
    private JLabel create_separate_title(String title)
    {
        if (!title.equals(""))
        {
            JLabel label = new_label(title);

            label.setHorizontalAlignment(SwingConstants.RIGHT);

            // Only widths above 10 override the measured width; the height stays as measured.
            int title_width = get_assignment_int_ascent("title_width", - 1);

            if (title_width > 10)
            {
                Dimension preferred_size = label.getPreferredSize();

                preferred_size.width = title_width;

                label.setPreferredSize(preferred_size);
            }

            String key = get_assignment("key");

            if (!key.equals(""))
            {
                // The first character of key becomes the mnemonic, and setLabelFor sends the focus
                // to m_component when it is pressed.
                label.setDisplayedMnemonic(key.charAt(0));
                label.setLabelFor(m_component);
            }

            return label;
        }

        return null;
    }

    /**
     * Undoes attach according to the parent's component type, decrements the parent's child count
     * and revalidates the parent before the superclass removal.
     */
    public void remove_node()
    {
        if (get_parent_node() instanceof sopc_ui)
        {
            sopc_ui parent = (sopc_ui) get_parent();
            Container parent_container = parent.get_container();
            JComponent parent_component = parent.get_component();

            if (parent_component instanceof JTabbedPane)
            {
                JTabbedPane tabbed_pane = (JTabbedPane) parent_component;

                tabbed_pane.remove(get_container());
            }
            else if (parent_component instanceof JSplitPane)
            {
                JSplitPane split_pane = (JSplitPane) parent_component;

                ((JPanel) split_pane.getLeftComponent()).remove(get_container());
                ((JPanel) split_pane.getRightComponent()).remove(get_container());
            }
            else if (parent_component instanceof JScrollPane)
            {
                JScrollPane scrollPane = (JScrollPane) parent_component;
                JViewport viewport = scrollPane.getViewport();

                // Scroll children live in the parent's inner panel, as attach placed them there.
                parent.m_primary.remove(get_container());
            }
            else
            {
                parent_container.remove(get_container());
            }

            parent.m_child_count--;
            parent_component.revalidate();
        }

        super.remove_node();
    }

    public String get_default_layout()
    {
        return "vertical";
    }

    /* is the title a separate component from the main component? */
    public boolean is_title_separate()
    {
        // Subclasses return true to have pre_attach create m_title and let set_title and
        // set_visible update it.
        return false;
    }

    public boolean is_suffix_separate()
    {
        return true;
    }

    /* is the main component a glue-able component? */
    protected boolean need_glue()
    {
        // Returning false suppresses the glue that pre_attach and post_attach add around the cage.
        return true;
    }

    protected boolean has_data()
    {
        // False makes update_from_source and update_to_source return at once.
        return true;
    }

    public void update_item(sopc_assignment item, String item_name)
    {
    }

    /**
     * When the child is not a sopc_assignment or its m_swung flag is set, an empty value is
     * passed, and for "visible" that counts as visible. A missing child changes nothing.
     */
    public void update_assignment(String item_name)
    {
        sopc_node item = (sopc_node) get_child_by_path(item_name);

        if (item == null)
        {
            return;
        }

        if (!item.m_swung && (item instanceof sopc_assignment))
        {
            update_assignment(item_name, item.get_data());
        }
        else
        {
            update_assignment(item_name, "");
        }
    }

    public void update_assignment(sopc_assignment item, String item_name)
    {
        // The assignment's name becomes the key and item_name is passed as the value.
        update_assignment(item.get_name(), item_name);
    }

    public void update_assignment(String item_name, String value)
    {
        // "title" is checked on its own because the chain below starts with a separate if.
        if (item_name.equals("title"))
        {
            set_title(wrap_html(value));
        }

        if (item_name.equals("suffix"))
        {
            set_suffix(wrap_html(value));
        }
        else if (item_name.equals("key"))
        {
            set_key(value);
        }
        else if (item_name.equals("visible"))
        {
            // Every value except "0" shows the component, including an empty one.
            set_visible(!value.equals("0"));
        }
        else if (item_name.equals("foreground") || item_name.equals("background"))
        {
            update_component(item_name, value, m_component);
        }
        else if (item_name.equals("font"))
        {
            update_component(item_name, value, m_component);
        }
        else if (item_name.equals("icon"))
        {
            // The base set_icon ignores the icon; subclasses supply their own.
            set_icon(calvovex_2.get_icon(value));
        }
        else if (item_name.equals("tooltip"))
        {
            set_tooltip(wrap_html(value));
        }
    }

    /**
     * Applies colour or font to the component and recursively to every descendant. An unparsable
     * empty colour leaves the colour unchanged, while the font is always set.
     */
    public void update_component(String item_name, String value, Component component)
    {
        if (item_name.equals("foreground"))
        {
            Color color = get_color(value);

            if (color != null)
            {
                component.setForeground(color);
            }
        }
        else if (item_name.equals("background"))
        {
            Color color = get_color(value);

            if (color != null)
            {
                component.setBackground(color);
            }
        }
        else if (item_name.equals("font"))
        {
            Font font = get_font(value);

            component.setFont(font);
        }

        if (component instanceof Container)
        {
            Container container = (Container) component;

            for (int i = 0; i < container.getComponentCount(); i++)
            {
                update_component(item_name, value, container.getComponent(i));
            }
        }
    }

    /**
     * Keywords are matched as substrings. "mono" wins over "small", and "bold" selects the bold
     * variant: "small bold" gives Arial bold 9 and "" gives Arial plain 11.
     */
    public Font get_font(String value)
    {
        Font font = m_font_prop_plain;

        if (value.indexOf("mono") >= 0)
        {
            font = value.indexOf("bold") >= 0 ? m_font_mono_bold : m_font_mono_plain;
        }
        else if (value.indexOf("small") >= 0)
        {
            font = value.indexOf("bold") >= 0 ? m_font_small_bold : m_font_small_plain;
        }
        else
        {
            font = value.indexOf("bold") >= 0 ? m_font_prop_bold : m_font_prop_plain;
        }

        return font;
    }

    public void set_key(String key)
    {
        // Only button components take a mnemonic, and only the first character is used.
        if (m_component instanceof AbstractButton && !key.equals(""))
        {
            ((AbstractButton) m_component).setMnemonic(key.charAt(0));
        }
    }

    public void set_title(String title)
    {
        if (is_title_separate() && (m_title != null))
        {
            m_title.setText(title);
        }
    }

    public void set_suffix(String suffix)
    {
        if (is_suffix_separate() && (m_suffix != null))
        {
            m_suffix.setText(suffix);
        }
    }

    public void set_tooltip(String tooltip)
    {
        // An empty tooltip is ignored, so a tooltip cannot be cleared through this path.
        if (!tooltip.equals(""))
        {
            m_component.setToolTipText(tooltip);
        }
    }

    public void set_icon(ImageIcon icon)
    {
    }

    public boolean get_visible()
    {
        if (m_component == null)
        {
            return false;
        }

        return m_component.isVisible();
    }

    /**
     * Does nothing before the component exists; otherwise it hides or shows the separate title
     * together with the component.
     */
    public void set_visible(boolean visible)
    {
        if (m_component == null)
        {
            return;
        }

        m_component.setVisible(visible);

        if (is_title_separate() && (m_title != null))
        {
            m_title.setVisible(visible);
        }
    }

    /**
     * Before focusing, climbs to the nearest sopc_ui_page ancestor, or this node itself, and
     * selects it in its pages parent so the focused component is on screen.
     */
    public void set_focus(boolean focus, Object options)
    {
        if (focus)
        {
            sopc_ui ui = this;

            for (;;)
            {
                if (ui == null)
                {
                    break;
                }

                if (ui instanceof sopc_ui_page)
                {
                    break;
                }

                ui = ui.get_parent_ui();
            }

            if (ui instanceof sopc_ui_page)
            {
                sopc_ui pages = ui.get_parent_ui();

                if (pages instanceof sopc_ui_pages)
                {
                    ((sopc_ui_pages) pages).select_page((sopc_ui_page) ui);
                }
            }

            JComponent primary = get_primary();
            Container parent = null;

            if (primary == parent)
            {
            }

            // get_primary() must be non-null here.
            get_primary().grabFocus();
        }
    }

    /**
     * Booleans are encoded as "1" and "0"; with the base get_selected this always yields "1".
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
     * Groups always report enabled; other nodes report their component's state, or true with no
     * component.
     */
    public boolean get_enabled()
    {
        boolean enabled = true;

        if (!(this instanceof sopc_ui_group))
        {
            if (m_component != null)
            {
                enabled = m_component.isEnabled();
            }
        }

        return enabled;
    }

    /**
     * Applies to the component, the primary when it differs, and the title, each through its whole
     * descendant tree.
     */
    public void set_enabled(boolean enabled)
    {
        JComponent c = get_component();

        if (c != null)
        {
            enable_component(c, enabled);
        }

        JComponent primary = get_primary();

        if (primary != null && primary != c)
        {
            enable_component(primary, enabled);
        }

        if (m_title != null)
        {
            enable_component(m_title, enabled);
        }
    }

    private void enable_component(Component c, boolean enabled)
    {
        c.setEnabled(enabled);

        if (c instanceof Container)
        {
            Container container = (Container) c;

            for (int i = 0; i < container.getComponentCount(); i++)
            {
                Component component = container.getComponent(i);

                enable_component(component, enabled);
            }
        }
    }

    /**
     * Returns the previous value so a caller can restore it after a silent update.
     */
    public boolean set_silent(boolean silent)
    {
    	boolean old = m_silent;

    	m_silent = silent;
		return old;
	}

	public boolean get_silent()
	{
		return m_silent;
	}

    /**
     * The owner decides whether the menu may open, and the target node builds and shows it.
     */
    static class sopc_ui_mouse_listener extends MouseAdapter
    {
        sopc_ui m_owner;
        sopc_ui m_me;

        sopc_ui_mouse_listener(sopc_ui me, sopc_ui ui)
        {
            m_owner = me;
            m_me = ui;
        }

        public void mouseReleased(MouseEvent evt) {
	    if (!m_owner.get_enabled()) {
		return;
	    }
	    // On Unix a right-button release also opens the menu, besides the platform popup trigger.
	    if (evt.isPopupTrigger() || (calvovex_2.on_unix() && ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK))) {
		m_me.do_context_menu(evt.getX(), evt.getY());
	    }
	}
    }

    public void do_context_menu(int x, int y)
    {
        JComponent primary = get_primary();
        JPopupMenu context_menu = get_context_menu();

        if (context_menu != null)
        {
            // x and y are relative to the primary component; nothing is shown when no item is
            // visible.
            context_menu.show(primary, x, y);
            context_menu.requestFocus();
        }
    }

    /**
     * Builds a new popup on each call from the sopc_item children of every sopc_menu child. Hidden
     * items are skipped, and null is returned when no item is visible. Each item posts its own
     * node's event.
     */
    public JPopupMenu get_context_menu()
    {
        JPopupMenu context_menu = null;
        sopc_node last_menu = null;

        for (int i = 0; i < get_child_count(); i++)
        {
            sopc_node child0 = get_child_node(i);

            if (child0 != null)
            {
                if (child0 instanceof sopc_menu)
                {
                    for (int j = 0; j < child0.get_child_count(); j++)
                    {
                        sopc_node child1 = child0.get_child_node(j);
                        sopc_item item;
                        JMenuItem menu_item;

                        if (child1 != null)
                        {
                            if (child1 instanceof sopc_item)
                            {
                                item = (sopc_item) child1;

                                if (item.get_assignment_bool("visible", true))
                                {
                                    boolean enabled = item.get_assignment_bool("enable", true);
                                    String title = item.get_assignment("title");
                                    String action = item.get_assignment("action");

                                    if (context_menu == null)
                                    {
                                        context_menu = new JPopupMenu();
                                    }

                                    // An item of type "boolean" becomes a check box whose state
                                    // comes from its value assignment, default false.
                                    if (item.get_assignment("type").equals("boolean"))
                                    {
                                        menu_item = new JCheckBoxMenuItem(title);
                                        ((JCheckBoxMenuItem) menu_item).setState(item.get_assignment_bool("value", false));
                                    }
                                    else
                                    {
                                        menu_item = new JMenuItem(title);
                                    }

                                    menu_item.setActionCommand(action);
                                    menu_item.setEnabled(enabled);
                                    menu_item.addActionListener(new sopc_ui_action_listener(item));

                                    String image = item.get_assignment("image", "");

                                    if (!image.equals(""))
                                    {
                                        menu_item.setIcon(calvovex_2.get_icon(image));
                                    }

                                    String key = item.get_assignment("key", "");

                                    if (!key.equals(""))
                                    {
                                        menu_item.setMnemonic(key.charAt(0));
                                    }

                                    // A separator goes between items that come from different menu
                                    // nodes, never before the first item.
                                    if (child0 != last_menu && last_menu != null)
                                    {
                                        context_menu.add(new JSeparator());
                                    }

                                    context_menu.add(menu_item);

                                    last_menu = child0;
                                }
                            }
                        }
                    }
                }
            }
        }

        return context_menu;
    }

    public void enable_ui()
    {
        sopc_ui_frame frame = get_frame();

        // Re-applies the frame's own "enable" assignment, default true; get_frame() must return a
        // frame.
        frame.enable_ui(frame.get_assignment_bool("enable", true));
    }

    public void enable_ui(boolean enabled)
    {
	sopc_ui_frame frame = get_frame();

	frame.enable_ui(enabled);
    }

    public class sopc_ui_action_listener implements ActionListener
    {
        sopc_node m_me;

        public sopc_ui_action_listener(sopc_node me)
        {
            m_me = me;
        }

        /**
         * Only sopc_ui targets can be silenced; menu items always post. After posting, a non-empty
         * url assignment is opened.
         */
        public void actionPerformed(ActionEvent evt)
        {
            if ((m_me instanceof sopc_ui) && ((sopc_ui) m_me).get_silent())
            {
                return;
            }

            m_me.post_event();

            if (m_me instanceof sopc_section)
            {
                String url = ((sopc_section) m_me).get_assignment("url");

                if (!url.equals(""))
                {
                    calvovex_2.show_url(url);
                }
            }
        }
    }

    public void set_container(Container container)
    {
        m_container = container;
    }

    public Container get_container()
    {
        return m_container;
    }

    public Container get_south()
    {
        // The same as get_container here; attach sends frame nav, messages and dialog groups
        // through this method.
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

    public JComponent get_primary()
    {
        // Returns the component, not the m_primary field set for scroll nodes.
        return m_component;
    }

    public String get_html_title()
    {
        return get_html_assignment("title");
    }

    public Color get_color_assignment(String item_name)
    {
        return get_color(get_assignment(item_name, ""));
    }

    /**
     * Tries a Color constant by field name first: "blue" gives Color.blue. Otherwise the value is
     * parsed as decimal or as hex after "0x": "0xff0000" gives 16711680, which is red. Unparsable
     * text stays 0, which is black; an empty string returns null.
     */
    public Color get_color(String color_string)
    {
        Color color = null;

        if (!color_string.equals(""))
        {
            Color clazz = Color.black;
            Class color_class = clazz.getClass();

            try
            {
                color = (Color) color_class.getField(color_string).get(clazz);
            }
            catch (Exception e)
            {
                color = null;
            }

            if (color == null)
            {
                int base = 10;

                if (color_string.startsWith("0x"))
                {
                    color_string = color_string.substring(2);
                    base = 16;
                }

                int rgb = 0;

                try
                {
                    rgb = Integer.parseInt(color_string, base);
                }
                catch (NumberFormatException e)
                {
                }

                color = new Color(rgb);
            }
        }

        return color;
    }

    public static String wrap_html(sopc_node node, String string)
    {
        if (string.equals(""))
        {
            return string;
        }

        int angle_open = string.indexOf("<");
        int angle_close = string.indexOf(">");

        // Only text with a "<" before its first ">" is treated as HTML; "a > b" is returned
        // unchanged.
        if (angle_open < angle_close && angle_open != - 1 && angle_close != - 1)
        {
            if (string.indexOf("<style") < 0)
            {
                // The body and p wrappers are added only when absent. "a <b>x</b>" becomes html,
                // head with style, body, p, then the text and the closing tags.
                boolean add_body = string.indexOf("<body>") < 0;
                boolean add_p = add_body && (string.indexOf("<p") < 0);

                string = "<head><style type=\"text/css\">{font: 11 arial; padding: 2px; }</style></head>" + (add_body ? "<body>" : "") + (add_p ? "<p>" : "") + string + (add_p ? "</p>" : "")
                        + (add_body ? "</body>" : "");
            }

            if (string.indexOf("<html>") < 0)
            {
                string = "<html>" + string + "</html>";
            }
        }

        return string;
    }

    protected String add_to_full_name(String name)
    {
        // Recurses to the root first, stopping below a parent named WIZARD_UI. Each level appends
        // its data, or its name if the data is empty, and levels with neither are skipped. Data
        // "general" over name "bool" gives "/general/bool".
        sopc_ui parent = (sopc_ui) get_parent();

        if (parent != null && !parent.get_name().equals("WIZARD_UI"))
        {
            name = parent.add_to_full_name(name);
        }

        String new_name = get_data();

        if (new_name.equals(""))
        {
            new_name = get_name();
        }

        if (new_name.equals(""))
        {
            return name;
        }

        return name + "/" + new_name;
    }

    public String get_full_name()
    {
        return add_to_full_name(new String());
    }

    public void add_message(sopc_assignment item)
    {
        sopc_ui_frame frame = get_frame();

        if (frame != null)
        {
            // The assignment is wrapped as a message with this node as its source; nothing is sent
            // without a frame.
            frame.add_message(new sopc_message(this, item.get_name(), item.get_value()));
        }
    }

    public void add_message(sopc_message message)
    {
        sopc_ui_frame frame = get_frame();

        if (frame != null)
        {
            frame.add_message(message);
        }
    }

    public void post_event(String action, sopc_node node)
    {
        // Pushes UI values into the data tree before the event spreads, and defers the read-back
        // so this node's next process_event does not overwrite what was just written.
        update_to_source();

        defer_update();
        
        super.post_event(action, node);
    }

    public void process_event(sopc_event event)
    {
        // The deferral covers one event only: the flag is cleared here and later events read from
        // the source again.
        if (!m_defer_update)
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
     * Forwards the event to sections, to children without a variable, and to all children when
     * this node is selected. A variable-bound assignment under an unselected node is skipped and
     * logged unless its data is "$".
     */
    public void pass_event(sopc_event event)
    {
        boolean selected = get_selected();

        for (int i = 0; i < get_child_count(); i++)
        {
            sopc_node child = get_child_node(i);
            boolean has_variable;

            if (child instanceof sopc_assignment)
            {
                sopc_assignment assignment = (sopc_assignment) child;

                has_variable = assignment.has_variable();
            }
            else
            {
                has_variable = false;
            }

            if (child.is_section() || !has_variable || selected)
            {
                child.process_event(event);
            }
            else
            {
                if (child instanceof sopc_assignment)
                {
                    sopc_assignment assignment = (sopc_assignment) child;

                    if (((sopc_assignment) child).has_variable() && !child.get_data().equals("$"))
                    {
                        calvovex_2.debug_message("sopc_ui.pass_event: ALERT! Variable not evaluated in pass_event: " + child.toStringUnit());
                    }
                }
            }
        }
    }

    protected sopc_node get_data_section(sopc_node node)
    {
        return (sopc_node) node.get_child_by_path("DATA");
    }

    /**
     * Returns the DATA child. Without one, this node counts as its own data section when any child
     * assignment has a variable, and otherwise null is returned.
     */
    public sopc_node find_data_section()
    {
        sopc_node data_section = get_data_section(this);

        if (data_section == null)
        {
            //  an assignment bound to a variable makes this node its own data section
            for (int i = 0; i < get_child_count(); i++)
            {
                sopc_node child = get_child_node(i);

                if (child != null && child instanceof sopc_assignment && ((sopc_assignment) child).has_variable())
                {
                    return this;
                }
            }
        }

        return data_section;
    }

    /**
     * Reads the data tree into the UI and selects the node when the data matches. It returns false
     * when there is no data, no data section or no context tree.
     */
    public boolean update_from_source()
    {
        if (!has_data())
        {
            return false;
        }

        sopc_node source_section = find_data_section();

        if (source_section == null)
        {
            return false;
        }

        jptf_2 node = get_context_data("");

        if (node == null)
        {
            return false;
        }

        String path_name = "";

        // Without subsections, paths resolve under the default context string instead of the tree
        // root.
        if (!source_section.has_subsection())
        {
            path_name = get_default_context_string();
        }

        boolean match = copy_ptf_to_ui(this, node, source_section, path_name, source_section instanceof sopc_data);
        String data = source_section.get_data();

        // A DATA section whose own data is "0" or "off" inverts the match, so the node is selected
        // when the data does not match.
        if (data.equals("0") || data.equals("off"))
        {
            calvovex_2.debug_message("sopc_ui.update_from_source:  DATA off/0! --> " + source_section.toStringDeep());
            match = !match;
        }
        
        set_selected(match);

        return true;
    }

    /**
     * Walks ui_node's children against the ptf tree. It returns false at the first missing node or
     * mismatching literal, and fills in "$" and "!$" values from the tree. Outside a DATA section
     * only variable-bound assignments are examined.
     */
    protected boolean copy_ptf_to_ui(sopc_ui ui, jptf_2 ptf, sopc_node ui_node, String path_name, boolean data_section)
    {
        boolean match = true;
        jptf_2 ptf_node;

        if (path_name.equals(""))
        {
            ptf_node = ptf;
        }
        else
        {
            ptf_node = ptf.get_child_by_path(path_name);
        }

        for (int i = 0; i < ui_node.get_child_count(); i++)
        {
            boolean has_variable;
            jptf_2 child = null;
            sopc_node ui_child = ui_node.get_child_node(i);
            jptf_2 child_context = null;
            String child_data = "";
            String child_name = ui_child.get_name();
            sopc_assignment assignment;

            if (ui_child instanceof sopc_assignment)
            {
                assignment = (sopc_assignment) ui_child;

                has_variable = assignment.has_variable();
            }
            else
            {
                assignment = null;
                child_data = null;
                has_variable = false;
            }

            if (!data_section && !has_variable)
            {
                continue;
            }

            if (ui_child.is_section())
            {
                if (ptf_node != null)
                {
                    // Sections are looked up as "name data", the same form append_section_prefix
                    // builds.
                    child = ptf_node.get_child_by_path(child_name + " " + ui_child.get_data());
                }
            }
            else
            {
                if (ptf_node != null)
                {
                    child = ptf_node.get_child_by_path(child_name);

                    if ((child == null) && !has_variable)
                    {
                        if (child_name.equals("oci_offchip_trace"))
                        {
                            int xx;

                            xx = 1;
                        }

                        // A missing plain assignment is created in the tree with the UI's current
                        // value, so the first read adds defaults instead of failing.
                        String value = ui.get_value();

                        calvovex_2.debug_message("sopc_ui.copy_ptf_to_ui(): missing (" + child_name + "); defaulting to: " + value + ", from [" + ui.get_path_to_root() + "]");

                        if (ptf_node.add_child_data(child_name, value))
                        {
                            child = ptf_node.get_child_by_path(child_name);
                        }
                    }
                }
            }

            if (!((child != null) || has_variable))
            {
                return false;
            }

            if (ui_child.is_section())
            {
                if (data_section)
                {
                    // Subsections resolve against the tree root with the extended prefix, and
                    // their result replaces match.
                    match = copy_ptf_to_ui(ui, ptf, ui_child, append_section_prefix(path_name, child), data_section);
                }
            }
            else
            {
                String data = ui_child.get_data();

                if (has_variable)
                {
                    child = assignment.get_variable_ref();
                }

                if (child == null)
                {
                    return false;
                }

                // "$" copies the tree value into the UI and "!$" copies its inverse: tree "0" sets
                // "1" and anything else sets "0".
                if (data.equals("$"))
                {
                    ui.set_value(child.get_data());
                }
                else if (data.equals("!$"))
                {
                    ui.set_value(child.get_data().equals("0") ? "1" : "0");
                }
                else if (!child.get_data().equals(data))
                {
                    match = false;
                }
            }

            if (!match)
            {
                return match;
            }
        }

        return match;
    }

    /**
     * Mirror of update_from_source: writes the UI state into the context tree at the same paths
     * and returns false in the same missing cases.
     */
    public boolean update_to_source()
    {
        if (!has_data())
        {
            return false;
        }

        jptf_2 node = get_context_data("");

        if (node == null)
        {
            return false;
        }

        sopc_node destination_section = find_data_section();

        if (destination_section == null)
        {
            return false;
        }

        String context = "";

        if (!destination_section.has_subsection())
        {
            context = get_default_context_string();
        }

        copy_ui_to_ptf(this, destination_section, node, context, destination_section instanceof sopc_data);

        return true;
    }

    /**
     * Writes each literal assignment in a DATA section to the tree, replacing "$" with the UI
     * value and "!$" with its inverse, and recurses into subsections. Variable-bound assignments
     * refresh themselves instead.
     */
    protected void copy_ui_to_ptf(sopc_ui ui, sopc_node ui_node, jptf_2 ptf, String path_name, boolean data_section)
    {
        for (int i = 0; i < ui_node.get_child_count(); i++)
        {
            sopc_node ui_child = ui_node.get_child_node(i);

            if (ui_child.is_section() && data_section)
            {
                copy_ui_to_ptf(ui, ui_child, ptf, append_section_prefix(path_name, ui_child), data_section);

                continue;
            }

            if (!(ui_child instanceof sopc_assignment))
            {
                continue;
            }

            sopc_assignment assignment = (sopc_assignment) ui_child;

            if (assignment.has_variable())
            {
                assignment.refresh_assignment();
            }
            else
            {
                if (data_section)
                {
                    String ival = ui_child.get_data();

                    if (ival.equals("$"))
                    {
                        ival = ui.get_value();
                    }
                    else if (ival.equals("!$"))
                    {
                        // The inversion treats only "0" as off: a UI value "1" writes "0", and
                        // anything else writes "0" only when the value is not "0".
                        ival = ui.get_value().equals("0") ? "1" : "0";
                    }

                    ptf.add_child_data(append_assignment_prefix(path_name, ui_child), ival);
                }
            }
        }
    }

    /**
     * Joins with one slash unless the prefix is empty: "module cpu" with child "mode" gives
     * "module cpu/mode".
     */
    public String append_assignment_prefix(String prefix, jptf_2 child)
    {
        if (!prefix.equals(""))
        {
            prefix += "/";
        }

        prefix += child.get_name();

        return prefix;
    }

    public String append_section_prefix(String prefix, jptf_2 child)
    {
        // A slash is added only when the prefix is not already slash-terminated, and the child's
        // data follows after a space: "" with module/cpu gives "module cpu".
        if (!prefix.equals("") && !prefix.endsWith("/"))
        {
            prefix += "/";
        }

        prefix += child.get_name();

        if (!child.get_data().equals(""))
        {
            prefix += " " + child.get_data();
        }

        return prefix;
    }

    public void process_script(jptf_2 node)
    {
        // An empty value leaves the UI as it is and still posts the event.
        String value = node.get_data_by_path("value");

        if (!value.equals(""))
        {
            set_value(value);
        }

        // Scripting reads as disabled while the replayed event runs; the counter returns to its
        // previous level afterwards if it was at most 1.
        set_script_enable(false);
        post_event();
        set_script_enable(true);
    }

    public boolean has_record_action()
    {
        // Only a node whose runtime class has exactly this name records actions.
        return this.getClass().getName().equals("nios2_wizard.nios2_ui_selector");
    }

    /**
     * Visits the whole UI subtree depth-first, recording from each node that supports it.
     */
    public void record_actions(jptf_2 actions, jptf_2 node)
    {
        if (has_record_action())
        {
            record_action(actions, node);
        }

        for (int i = 0; i < get_child_count(); i++)
        {
            jptf_2 child = get_child(i);

            if (child instanceof sopc_ui)
            {
                ((sopc_ui) child).record_actions(actions, node);
            }
        }
    }

    public void record_action(jptf_2 actions, jptf_2 node)
    {
        String identifier_path = "";
        String identifier = "";
        jptf_2 child;

        // The identifier prefers an "id" child, then a "title" child, and finally an index path
        // from node.
        child = get_child_by_path("id");

        if (child != null)
        {
            identifier_path = "id";
            identifier = child.get_data();
        }
        else
        {
            child = get_child_by_path("title");

            if (child != null)
            {
                identifier_path = "title";
                identifier = child.get_data();
            }
            else
            {
                identifier_path = "pre_path";
                identifier = build_indexed_path(node);
            }
        }

        jptf_2 event = new sopc_event();

        event.add_child_data(identifier_path, identifier);

        // Radio nodes record only their identifier, without a value.
        if (!(this instanceof sopc_ui_radio))
        {
            event.add_child_data("value", get_value());
        }

        actions.add_child(event);
    }

    public static boolean get_script_enable()
    {
        return (script_enabled > 0) ? true : false;
    }

    public static void set_script_enable(boolean should_enable)
    {
        if (should_enable)
        {
            script_enabled++;

            if (script_enabled > 1)
            {
                script_enabled = 1;
            }
        }
        else
        {
            script_enabled--;
        }
    }

    /**
     * Climbs from this node until node or the root, prefixing "#index/" at each step. A child at
     * index 2 of a parent at index 0 under node gives "#0/#2/".
     */
    public String build_indexed_path(jptf_2 node)
    {
        String path = "";
        jptf_2 parent = get_parent();
        jptf_2 ui = this;

        while (parent != null && ui != node)
        {
            int index = find_index(parent, ui);

            if (index == - 1)
            {
                // A node not found among its parent's children is logged and leaves no segment in
                // the path.
                calvovex_2.log_message("sopc_ui:build_indexed_path", "Could not locate child node");
            }
            else
            {
                path = "#" + Integer.toString(index) + "/" + path;
            }

            ui = ui.get_parent();
            parent = ui.get_parent();
        }

        return path;
    }

    public int find_index(jptf_2 parent, jptf_2 child)
    {
        // Compares by identity, returning the first position or -1.
        for (int i = 0; i < parent.get_child_count(); i++)
        {
            jptf_2 node = parent.get_child(i);

            if (node == child)
            {
                return i;
            }
        }

        return - 1;
    }
    
    /**
     * Inner panel of a scroll node. It lets the user drag the content with the mouse and reports
     * fixed scrolling sizes.
     */
    static class sopc_scrollable_panel extends JPanel implements Scrollable, MouseListener, MouseMotionListener
    {
        private JScrollPane scrollPane;
        private int mousePressX;
        private int mousePressY;
        Cursor oldCursor;
        
        public sopc_scrollable_panel()
        {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        
        public void tellMeMyScrollPane(JScrollPane scrollPane)
        {
            this.scrollPane = scrollPane;
        }
        
        ///////////////////////////////
        //  Scrollable implementation
        ///////////////////////////////
        
        public Dimension getPreferredScrollableViewportSize()
        {
            // Requests a 100×100 viewport; the pane's actual size comes from its layout.
            return new Dimension(100, 100);
        }
        
        public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction)
        {
            int value = 0;
            
            if (orientation == SwingConstants.HORIZONTAL)
            {
                value = rectangle.x;
            }
            else
            {
                value = rectangle.y;
            }

            final int AMOUNT = 8;
            
            // Every arrow or wheel step moves 8 pixels, whatever the direction.
            return AMOUNT;
        }

        public int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction)
        {
            // One block scroll moves a full visible width or height.
            return (orientation == SwingConstants.HORIZONTAL) ? rectangle.width : rectangle.height;
        }
        
        public boolean getScrollableTracksViewportWidth()
        {
        	// Not tracking the viewport lets the panel keep its preferred width, so a horizontal
        	// scroll bar appears when it is wider.
        	return false;
        }
        
        public boolean getScrollableTracksViewportHeight()
        {
        	return false;
        }
        
        ///////////////////////////////
        //  MouseListener implementation
        ///////////////////////////////
        
    	public void mouseEntered(MouseEvent evt)
    	{
    	}

    	public void mouseExited(MouseEvent evt)
    	{
    	}

    	public void mouseClicked(MouseEvent evt)
    	{
    	}

    	public void mousePressed(MouseEvent evt)
    	{
	        mousePressX = evt.getX();
	        mousePressY = evt.getY();
	        
	        // The previous cursor is kept so the release can restore it after the move cursor.
	        oldCursor = getCursor();
	        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    	}

    	public void mouseReleased(MouseEvent evt)
    	{
    	    setCursor(oldCursor);
    	}
        
        ///////////////////////////////
        //  MouseMotionListener implementation
        ///////////////////////////////
        
    	public void mouseDragged(MouseEvent evt)
    	{
            JScrollBar horz = scrollPane.getHorizontalScrollBar();
            JScrollBar vert = scrollPane.getVerticalScrollBar();

            int x = evt.getX();
            int y = evt.getY();

            //Scroll the window
            int scrollX = horz.getValue();
            int scrollY = vert.getValue();
            
            // The scroll position moves opposite to the drag. Pressed at y=100 with scroll 50,
            // dragging to y=130 gives 20, so the content follows the mouse; setValue keeps the
            // result within the bar's range.
            int newX = scrollX - x + mousePressX;
            int newY = scrollY - y + mousePressY;

            horz.setValue(newX);
            vert.setValue(newY);
    	}

    	public void mouseMoved(MouseEvent evt)
    	{
    	}
    }
}
