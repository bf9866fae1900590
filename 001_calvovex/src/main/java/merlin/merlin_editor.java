/*
 * A Swing panel that shows a tree of jptf_2 objects under a status label, lets the user edit node
 * text in place, insert new nodes from a popup menu, and save. update_source builds a merlin_tree
 * from a context object: populate_tree wraps each jptf_2 in a DefaultMutableTreeNode,
 * merlin_tree_model parses committed edits back into the wrapped object, and merlin_tree_action
 * parses a command string into a new jptf_2, attaches it to the model object and mirrors it in the
 * view. m_tree is shared by the editor, the actions and the cell editor, and stays null until
 * update_source runs, so get_focal and the menu actions depend on that call coming first. Saving
 * writes either the file node that encloses the context or the context itself to a chosen path.
 */
package merlin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jptf.jptf_2;

import calvovex.sopc_assignment;
import calvovex.sopc_node;
import calvovex.sopc_schema;
import calvovex.sopc_section;
import calvovex.sopc_ui;
import calvovex.calvovex_2;

public class merlin_editor extends JPanel {
    protected JPanel m_panel;
    protected JSplitPane m_split;
    /**
     * Holds the HTML file name and path text that update_source writes when the context lies
     * inside a file.
     */
    protected JLabel m_status;
    protected merlin_tree m_tree;
    protected jptf_2 m_current;        	// the jptf_2 that is the "focus" of the panel
    protected jptf_2 m_file;           	// the jptf_2 that is a top level "file"
    protected jptf_2 m_context;        	// the jptf_2 that is the root context
    protected JTextArea m_filename;
    protected merlin_2 m_merlin;

    /**
     * Builds a vertical split whose top holds the status label; the bottom stays empty until
     * update_source installs a tree.
     */
    public merlin_editor(merlin_2 root) {
        m_merlin = root;
        m_tree = null;
        m_current = null;
        m_file = null;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        m_split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        m_panel = new JPanel();
        JToolBar popup = new JToolBar();
        m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.Y_AXIS));

        m_status = new JLabel("");
        m_panel.add(m_status);

        m_split.setTopComponent(m_panel);
        add(m_split);
    }

    /**
     * Returns the JTree of the current merlin_tree, so it must not be called before update_source
     * or set_tree has assigned m_tree.
     */
    public JComponent get_focal() {
        return m_tree.get_jtree();
    }

    /**
     * True only after update_source has found a file node among the context's ancestors.
     */
    public boolean can_save() {
        return (m_file != null);
    }

    /**
     * Writes the enclosing file node through its own write, not m_context, so the whole file is
     * saved even when a nested section is in view.
     */
    public void do_save() {
        if (can_save()) {
            m_file.write_ptf_file();
        }
    }

    /**
     * Loops on a chooser that opens at the working directory; cancel, no selection, a directory or
     * an existing unwritable file ends the method (beeping for the last two), while declining to
     * overwrite shows the chooser again.
     */
    public void do_save_as() {

        String path = System.getProperty("user.dir");
        int result = JFileChooser.CANCEL_OPTION;
        File file = null;
        boolean done = false;
        while (!done) {
            JFileChooser chooser = new JFileChooser(path);
            result = chooser.showSaveDialog(null);
            if (result != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = chooser.getSelectedFile();
            if (file == null) {
                return;
            }
            if (file.isDirectory()) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            if (file.exists()) {
                if (!file.canWrite()) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                result = JOptionPane.showOptionDialog((JFrame)null, "Overwrite existing " + file.getName() + "?", "File Exists",
                                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
                if (result != JOptionPane.YES_OPTION) {
                    // Goes back to the top of the loop, so a fresh chooser opens at the working
                    // directory again.
                    continue;
                }
            }
            done = true;
        }
        // Writes m_context to the chosen path, not m_file, so only the displayed context is saved
        // there.
        if (file != null) {
            String newpath = file.getPath();
            m_context.write_ptf_file(newpath);
        }
    }

    /**
     * Rebuilds the view from the context already shown, discarding the old tree and its expansion
     * state.
     */
    public void update_source() {
        if (m_context != null) {
            update_source(m_context);
        }
    }

    /**
     * Each call builds a new merlin_tree and replaces the bottom of the split; m_current is set
     * only the first time and is kept on later calls.
     */
    public void update_source(jptf_2 context) {

        if (context == null) {
            return;
        }

        m_context = context;
        m_tree = new merlin_tree(this, context);
        m_split.setBottomComponent(m_tree);
        if (m_current == null) {
            m_current = context;
        }

        // Is the context a file or within a file?
        String path = "";
        // Walks up the parents and builds a path of "name data" segments joined by "/". Example:
        // context "b" (empty data) under "a" (data "1") under a file node gives first "b", then "a
        // 1/b".
        jptf_2 file = context;
        while ((file != null) && (!file.is_file())) {
            String str = file.get_name();
            if (!file.get_data().equals("")) {
                str += " " + file.get_data();
            }
            path = str + ((path.equals("")) ? "" : "/") + path;

            file = file.get_parent();
        }
        if ((file != null) && (file.is_file())) {
            m_file = file;
            // The file node's name is used as a filesystem path; File.canWrite is false for a
            // missing file as well, so an unsaved file also shows as Read-Only.
            File f = new File(m_file.get_name());
            String ro = (!f.canWrite()) ? "<small><b> - (Read-Only)</b></small>" : "";
            m_status.setText("<html><b>File:</b> " + file.get_name() + ro + "<br>" +
                             "<b>Path:</b> " + path);
        } else {
            // With no file ancestor, saving is disabled, but the status label keeps whatever text
            // it had.
            m_file = null;
        }
    }
    public String get_tabtip() {
        return "merlin_editor()";
    }

    /**
     * JTree with the root hidden, handles shown and in-place editing turned on, which hosts the
     * context menu built from the schema.
     */
    static class merlin_jtree extends JTree {
        private final merlin_editor m_editor;

        public merlin_jtree(merlin_editor editor, TreeModel model) {
            super(model);
            m_editor = editor;
            setFont(sopc_ui.m_font_mono_plain);
            setRowHeight(20);
            setEditable(true);
            getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
            setRootVisible(false);
            setShowsRootHandles(true);

            addMouseListener(new MerlinEditorClosure(this));
        }
        /**
         * Selects the row under the point before opening the menu, because addObject places new
         * nodes relative to the selection path; a click on no row does nothing.
         */
        public void do_context_menu(int x, int y) {
            TreePath path = getPathForLocation(x, y);
            if (path != null) {
                setSelectionPath(path);
                do_context_menu(path);
            }
        }

        public void do_context_menu(TreePath path) {

            // Only nodes whose user object is a jptf_2 get a menu; the popup opens at the right
            // edge of the row's bounds.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            if (node == null) {
                return;
            }

            Object curObject = node.getUserObject();
            if (!(curObject instanceof jptf_2)) {
                return;
            }
            jptf_2 cur = (jptf_2)curObject;
            JPopupMenu popup = get_context_menu(cur);
            if (popup != null) {
                Rectangle r = getPathBounds(path);
                popup.show(this, r.x + r.width - 1, r.y);
                popup.requestFocus();
            }
        }
        /* 
         * Popup menu generation methods
         */
        JPopupMenu get_context_menu(jptf_2 target) {
            // Sections get the schema-driven Attributes and Insert Element submenus, which insert
            // into the target itself; the fixed insert items below target the target's parent, so
            // they add siblings of the target.
            JMenu menu = new JMenu();

            if (target.is_section()) {
                JMenu submenuAtt = get_attribute_menu(target);
                if (submenuAtt != null) {
                    menu.add(submenuAtt);
                }
                JMenu submenuElt = get_element_menu(target);
                if (submenuElt != null) {
                    menu.add(submenuElt);
                }

            }

            jptf_2 parent = target.get_parent();
            JMenuItem mc = new JMenuItem("Insert Comment");
            // Each action keeps a template text that is parsed only when clicked, so repeated
            // clicks create distinct objects.
            mc.addActionListener(m_editor.new merlin_tree_action("# \n", parent));
            mc.setMnemonic('C');
            menu.add(mc);

            JMenuItem ma = new JMenuItem("Insert Attribute");
            ma.addActionListener(m_editor.new merlin_tree_action("x=\"\";", parent));
            ma.setMnemonic('I');
            menu.add(ma);

            JMenuItem me1 = new JMenuItem("Insert Element");
            me1.addActionListener(m_editor.new merlin_tree_action("X { }", parent));
            me1.setMnemonic('n');
            menu.add(me1);

            JMenuItem me2 = new JMenuItem("Insert Element");
            me2.addActionListener(m_editor.new merlin_tree_action("X { }", parent));
            me2.setMnemonic('n');
            menu.add(me2);

            if (menu.getItemCount() < 1) {
                menu = null;
            }
            return menu.getPopupMenu();
        }

        /**
         * One item per non-null element of the "ui" schema, labelled with the element's data and
         * inserting "<data> { }" as a child of the target; returns null when the schema gives no
         * elements.
         */
        JMenu get_element_menu(jptf_2 target) {
            sopc_schema schema = sopc_schema.get_schema("ui");
            jptf_2[] elements = schema.get_elements();
            if (elements == null) {
                return null;
            }
            JMenu menu = new JMenu("Insert Element");
            menu.setMnemonic('E');

            for (int i=0; i < elements.length; i++) {
                jptf_2 e = elements[i];
                if (e != null) {
                    String name = e.get_data();

                    JMenuItem mi = new JMenuItem(name);
                    set_help_tooltip(mi, e);
                    mi.setActionCommand(e.get_data() + " { }");
                    mi.addActionListener(m_editor.new merlin_tree_action(e.get_data() + " { }", target));
                    menu.add(mi);
                }
            }

            if (menu.getItemCount() == 0) {
                menu = null;
            }
            return menu;
        }

        /**
         * Attributes come from the "ui" schema keyed by the target's name; each inserts a
         * "name=\"value\";" assignment as a child of the target, and null is returned when no
         * attribute applies.
         */
        JMenu get_attribute_menu(jptf_2 target) {
            sopc_schema schema = sopc_schema.get_schema("ui");
            jptf_2[] attributes = schema.get_attributes(target.get_name());
            if (attributes == null) {
                return null;
            }
            JMenu menu = new JMenu("Attributes");
            menu.setMnemonic('A');

            Hashtable<Character, JMenuItem> mnem_table = new Hashtable<Character, JMenuItem>();

            for (int i=0; i < attributes.length; i++) {
                jptf_2 attribute = attributes[i];
                if (attribute != null) {
                    String name = attribute.get_data();
                    String label = name;
                    String[] values = schema.get_values(attribute);
                    if (target.is_assignment()) {
                        label += " (" + target.get_data() + ")";
                    }
                    JMenuItem mi;
                    // An attribute with listed values becomes a submenu with one item per value
                    // (values "a" and "b" of "size" give size="a"; and size="b";), otherwise a
                    // single item that uses its "default" entry.
                    if ((values != null) && (values.length > 0)) {
                        mi = new JMenu(label);
                    } else {
                        mi = new JMenuItem(label);
                    }
                    // Gives each item the first character of its name that no earlier item has
                    // taken; with "size" then "style", the first gets 's' and the second 't'. If
                    // every character is taken, the item gets no mnemonic.
                    for (int k=0; k<name.length(); k++) {
                        char ch = name.charAt(k);
                        Character mnem = new Character(ch);
                        if (!mnem_table.containsKey(mnem)) {
                            mnem_table.put(mnem, mi);
                            mi.setMnemonic(ch);
                            break;
                        }
                    }

                    if ((values != null) && (values.length > 0)) {
                        for (int j=0; j < values.length; j++) {
                            String data =values[j];
                            JMenuItem mv = new JMenuItem(data);

                            mv.setActionCommand(attribute.get_data() + "=\"" + data + "\";");
                            mv.addActionListener(m_editor.new merlin_tree_action(attribute.get_data() + "=\"" + data + "\";", target));
                            mi.add(mv);
                        }
                    } else {
                        String data = attribute.get_data_by_path("default");
                        mi.setActionCommand(attribute.get_data() + "=\"" + data + "\";");
                        mi.addActionListener(m_editor.new merlin_tree_action(attribute.get_data() + "=\"" + data + "\";", target));
                    }
                    set_help_tooltip(mi, attribute);
                    menu.add(mi);
                }
            }

            if (menu.getItemCount() == 0) {
                menu = null;
            }
            return menu;
        }

        /**
         * Joins the non-empty description, default and usage entries as HTML lines; when all three
         * are empty, no tooltip is set.
         */
        void set_help_tooltip(JMenuItem mi, jptf_2 data) {

            String tool_tip = "";
            String descr = data.get_data_by_path("description");
            if (!descr.equals("")) {
                tool_tip += "<b>Description:</b>  " + descr + "<br>";
            }
            String defv = data.get_data_by_path("default");
            if (!defv.equals("")) {
                tool_tip += "<b>Default:</b>  " + defv + "<br>";
            }
            String usage = data.get_data_by_path("usage");
            if (!usage.equals("")) {
                tool_tip += "<b>Usage:</b>  " + usage + "<br>";
            }
            if (!tool_tip.equals("")) {
                sopc_section section = new sopc_section();
                tool_tip = section.wrap_html(tool_tip);
                mi.setToolTipText(tool_tip);
            }
        }
    }

    /**
     * Non-static inner class so that it can reach the editor's current m_tree when the menu item
     * fires.
     */
    class merlin_tree_action implements ActionListener {
        String m_cmd;
        jptf_2 m_target;
        public merlin_tree_action(String cmd, jptf_2 jtarget) {
            m_cmd = cmd;
            m_target = jtarget;
        }

        public void actionPerformed(ActionEvent evt) {
            // The command is parsed again on every click; a null result means the text did not
            // parse and nothing is inserted.
            jptf_2 jcmd = jptf_2.new_jptf_from_string(m_cmd);
            if (jcmd != null) {
                System.out.println("merlin_tree_action for " + m_target.toString() + ": " + jcmd.toString());
                // Insertion happens only when the target is named "$$" or is not a sopc_node;
                // otherwise the parsed object is only printed.
                if (m_target.get_name().equals("$$") ||
                    !(m_target instanceof sopc_node)) {
                    // The model is changed first (parent link, then child list), and only then is
                    // a matching tree node added, so the view mirrors the object graph.
                    jcmd.set_parent(m_target);
                    m_target.addElement(jcmd);
                    // The view follows the model: the new item is a child of the selection when
                    // the selection is the target, else (the target is its parent) a sibling.
                    m_tree.addObject(jcmd, m_tree.m_sel_node == null || m_tree.m_sel_node.getUserObject() != m_target);
                }
            } else {
                System.out.println("merlin_tree_action: could not create " + evt.getActionCommand());
            }
        }
    }

    /**
     * Scrollable panel around a merlin_jtree whose node hierarchy mirrors the jptf_2 hierarchy,
     * built once from the given root.
     */
    static class merlin_tree extends JPanel {
        protected DefaultMutableTreeNode rootNode;
        protected DefaultTreeModel treeModel;
        protected merlin_jtree tree;
        /**
         * Read through is_leaf_selected by canEditImmediately to choose how many clicks start an
         * edit.
         */
        protected boolean m_sel_is_leaf;
        protected DefaultMutableTreeNode m_sel_node;

        public merlin_tree(merlin_editor parent, jptf_2 root) {
            m_sel_is_leaf = false;
            // The whole node tree is built before the model exists, so the model starts out
            // complete and no insert events fire.
            rootNode = populate_tree(null, root);

            treeModel = new merlin_tree_model(parent, rootNode);
            tree = new merlin_jtree(parent, treeModel);
            // Trees whose root data is "$$", "DEF" or "CFG" open fully expanded; others start with
            // default expansion.
            if (root.get_data().equals("$$") || root.get_data().equals("DEF") || root.get_data().equals("CFG")) {
                set_all_expanded_state(tree, true);
            }
            tree.addTreeSelectionListener(new MerlinEditorClosure2(this));

            tree.addKeyListener(new MerlinEditorClosure3(this));

            // The editor receives the original default renderer, which DefaultTreeCellEditor uses
            // for its icon and text offset, before the custom renderer replaces it.
            TreeCellRenderer rend = tree.getCellRenderer();
            if (rend instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer edit = (DefaultTreeCellRenderer)rend;
                merlin_cell_editor cell = new merlin_cell_editor(parent, tree, edit);
                // Points the editor's m_tree at this tree while it is still being built, ahead of
                // the assignment in update_source.
                cell.set_tree(this);
                tree.setCellEditor(cell);
                tree.setCellRenderer(new merlin_cell_renderer(parent));
            }

            JScrollPane scrollPane = new JScrollPane(tree);
            setLayout(new GridLayout(1, 0));
            add(scrollPane);
        }

        JTree get_jtree() {
            return tree;
        }

        public boolean is_leaf_selected() {
            return m_sel_is_leaf;
        }

        // NOTE: populate_tree called recursively
        DefaultMutableTreeNode populate_tree(DefaultMutableTreeNode parent, jptf_2 root) {
            DefaultMutableTreeNode childNode = null;

            if (root.is_section()) {
                childNode = new DefaultMutableTreeNode(root);
                for (int i=0; i < root.get_child_count(); i++) {
                    jptf_2 child = root.get_child(i);
                    populate_tree(childNode, child);
                }
            } else {
                childNode = new DefaultMutableTreeNode(root);
            }

            if (parent != null) {
                parent.add(childNode);
            }
            return childNode;
        }

        /**
         * Applies one expanded or collapsed state to every path from the model root down.
         */
        public void set_all_expanded_state(JTree tree, boolean state) {
            // Note by setting root to false, this causes even the top-level root to collapse
            TreeNode root = (TreeNode)tree.getModel().getRoot();
            set_all_expanded_state(tree, new TreePath(root), state);
        }

        /**
         * Depth-first: children are handled before their parent; expanding a deep path in a JTree
         * also expands its ancestors.
         */
        private void set_all_expanded_state(JTree tree, TreePath parent, boolean expanded) {
            // Traverse children
            TreeNode node = (TreeNode)parent.getLastPathComponent();
            if (node.getChildCount() >= 0) {
                for (Enumeration e=node.children(); e.hasMoreElements(); ) {
                    TreeNode n = (TreeNode)e.nextElement();
                    TreePath path = parent.pathByAddingChild(n);
                    set_all_expanded_state(tree, path, expanded);
                }
            }

            // Expansion or collapse must be done bottom-up
            if (expanded) {
                tree.expandPath(parent);
            } else {
                tree.collapsePath(parent);
            }
        }

        // Utility method to clear out the tree.
        public void clear() {
            // Affects only the view; the jptf_2 objects behind the nodes keep their children.
            rootNode.removeAllChildren();
            treeModel.reload();
        }

        // Utility method to remove the selected node
        public void removeCurrentNode() {
            // Removes only the view node, and never the root, which has no parent; the jptf_2
            // model is left unchanged.
            TreePath currentSelection = tree.getSelectionPath();
            if (currentSelection != null) {
                DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)(currentSelection.getLastPathComponent());
                MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
                if (parent != null) {
                    treeModel.removeNodeFromParent(currentNode);
                    return;
                }
            }
        }

        // Add an namespace object to the tree under the current selection
        public DefaultMutableTreeNode addObject(Object child) {
            return addObject(child, false);
        }

        /**
         * With addTopLevel, the new node becomes a sibling of the selection; with no selection it
         * goes under the root either way. Example: selection root/A/B gives parent A, and the node
         * is appended after all of A's children, not directly after B.
         */
        public DefaultMutableTreeNode addObject(Object child, boolean addTopLevel) //sibling
        {
            DefaultMutableTreeNode parentNode = null;
            TreePath parentPath = tree.getSelectionPath();
            if (addTopLevel && (parentPath != null)) // if addTopLevel && have selection
            {
                parentPath = parentPath.getParentPath();    // then move up one so we add to same level as selection node
            }

            if (parentPath == null)                         // if no selection, this gets us back to root
            {
                parentNode = rootNode;
            } else {
                parentNode = (DefaultMutableTreeNode)(parentPath.getLastPathComponent());
            }

            return addObject(parentNode, child, true);      // always scroll the new node into view
        }

        public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child) {
            return addObject(parent, child, false);
        }

        /**
         * Appends as the last child through the model so that JTree receives an insert event; a
         * null parent means the root, and the node is scrolled into view only when expand is true.
         */
        public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean expand) {

            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

            if (parent == null) {
                parent = rootNode;
            }

            treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

            //Make sure the user can see the lovely new node.
            if (expand) {
                tree.scrollPathToVisible(new TreePath(childNode.getPath()));
            }
            return childNode;
        }
    }

    /**
     * Tree model that turns a committed edit string back into changes on the jptf_2 held by the
     * edited node.
     */
    static class merlin_tree_model extends DefaultTreeModel {
        public merlin_tree_model(merlin_editor parent, TreeNode root) {
            super(root);
        }

        /**
         * JTree calls this when an edit is committed; the text is normalised for the node's kind,
         * parsed into a temporary jptf_2, and only its name and data are copied onto the existing
         * object.
         */
        public void valueForPathChanged(TreePath path, Object newValue) {
            Object lastComponent = path.getLastPathComponent();
            if (!(lastComponent instanceof DefaultMutableTreeNode))
                return;
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)lastComponent;

            Object userObject = aNode.getUserObject();

            if (userObject instanceof jptf_2) {
                jptf_2 jptf_2Obj = (jptf_2)userObject;
                String input_str = newValue.toString();
                if (jptf_2Obj.is_section()) {
                    // A section may not take text containing '='; any other text gets " { }" added
                    // so that "foo" parses as section "foo { }".
                    if (input_str.indexOf('=') >= 0) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    } else {
                        // Rebuild section definition if necessary
                        input_str = input_str + " { }";
                    }
                } else if (jptf_2Obj.is_assignment()) {
                    // An assignment is trimmed and given a trailing ';' when missing, so " size =
                    // 3 " becomes "size = 3;"; text without '=' is refused with a beep.
                    input_str = input_str.trim();
                    if (!input_str.endsWith(";")) {
                        input_str += ";";
                    } if (input_str.indexOf('=') < 0) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                } else if (jptf_2Obj.is_comment()) {
                    input_str = input_str + "\n";
                }
                jptf_2 input_Obj = jptf_2.new_jptf_from_string(input_str);
                if (input_Obj != null) {
                    String input_Name = input_Obj.get_name();
                    String input_Data = input_Obj.get_data();
                    String object_Data = "";
                    // The raw data of a sopc_assignment is compared, so set_data runs only when
                    // the entered value really differs from what is stored.
                    if (jptf_2Obj instanceof sopc_assignment) {
                        object_Data = ((sopc_assignment)jptf_2Obj).get_data_raw();
                    } else {
                        object_Data = jptf_2Obj.get_data();
                    }

                    if (!object_Data.equals(input_Data)) {
                        jptf_2Obj.set_data(input_Data);
                    }
                    if (!jptf_2Obj.get_name().equals(input_Name)) {
                        jptf_2Obj.set_name(input_Name);
                    }
                    // sopc_node objects get post_event after the update; a failed parse only beeps
                    // and leaves the object untouched.
                    if (jptf_2Obj instanceof sopc_node) {
                        ((sopc_node)jptf_2Obj).post_event("");
                    }
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            } else {
                // Nodes not wrapping a jptf_2 simply take the new value as their user object.
                aNode.setUserObject(newValue);
            }
            nodeChanged(aNode);
        }
    }

    /**
     * Renderer without icons that marks node kinds by font and colour: sections bold,
     * non-assignment comments gray, everything else plain monospace.
     */
    static class merlin_cell_renderer extends DefaultTreeCellRenderer {
        Icon m_file_icon;

        public merlin_cell_renderer(merlin_editor parent) {
            super();
            setLeafIcon(null);
            setClosedIcon(null);
            setOpenIcon(null);

            m_file_icon = calvovex_2.get_icon("merlin/tree_file.gif");
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The super call first sets text and selection colours; font and colour are then set
            // on every call because the same component paints every row.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode nvalue = (DefaultMutableTreeNode)value;
                Object uobject = nvalue.getUserObject();

                if (uobject instanceof jptf_2) {
                    jptf_2 jvalue = (jptf_2)uobject;
                    Font font = sopc_ui.m_font_mono_plain;
                    Color color = (sel) ? getTextSelectionColor() : getTextNonSelectionColor();
                    if (jvalue.is_section()) {
                        font = sopc_ui.m_font_mono_bold;
                    } else if (!jvalue.is_assignment() && jvalue.is_comment()) {
                        color = Color.gray;
                    }
                    setForeground(color);
                    setFont(font);
                }
            }
            return this;
        }
    }

    /**
     * Default tree editor whose container widens the text field to the visible row width and which
     * starts editing only on multi-clicks.
     */
    static class merlin_cell_editor extends  DefaultTreeCellEditor {
        private final merlin_editor m_editor;

        public merlin_cell_editor(merlin_editor parent, JTree tree, DefaultTreeCellRenderer renderer) {
            // Passing a null editor makes DefaultTreeCellEditor create its default text field
            // editor.
            this(parent, tree, renderer, null);
        }

        public merlin_cell_editor(merlin_editor parent, JTree tree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
            super(tree, renderer, editor);
            m_editor = parent;
            editingContainer = new WideEditorContainer(this);
        }

        /**
         * Writes the outer editor's m_tree, the field that canEditImmediately and
         * merlin_tree_action read.
         */
        public void set_tree(merlin_tree parent) {
            m_editor.m_tree = parent;
        }

        public boolean stopCellEditing() {
            return super.stopCellEditing();
        }

        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            // The super call runs first because it updates offset and the editing component, which
            // are copied into the container for doLayout.
            Component comp = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
            editingComponent.setForeground(Color.blue);
            editingComponent.addFocusListener(new MerlinEditorClosure4(this));
            ((WideEditorContainer)editingContainer).setLocalCopy(tree, lastPath, offset, editingComponent);
            return comp;
        }
        /**
         * A left click starts editing only inside the text hit region and only as a double click
         * on a selected leaf or a triple click on a branch; a null event (programmatic start)
         * always edits, and other events never do.
         */
        protected boolean canEditImmediately(EventObject evt) {
            if ((evt instanceof MouseEvent) && SwingUtilities.isLeftMouseButton((MouseEvent)evt)) {
                MouseEvent me = (MouseEvent)evt;
                return ((me.getClickCount() > ((m_editor.m_tree.is_leaf_selected()) ? 1 : 2)) && inHitRegion(me.getX(), me.getY()));
            }
            return (evt == null);
        }
        protected void prepareForEditing() {
            super.prepareForEditing();
        }

        /**
         * Editor container that keeps its own copies of the tree, path, offset and editing
         * component, set by setLocalCopy before layout.
         */
        static class WideEditorContainer extends DefaultTreeCellEditor.EditorContainer {
            JTree tree;
            TreePath lastPath;
            int offset;
            Component editingComponent;
            private final merlin_cell_editor owner;

            /**
             * Paints the editing icon vertically centred before the children; with height 20 and a
             * 16-pixel icon it is drawn at y 2.
             */
            public void paint_the_world( Graphics g ) {
                getSize();
                if (owner.editingIcon != null) {
                    int yLoc = Math.max(0, (getSize().height - owner.editingIcon.getIconHeight()) / 2);
                    owner.editingIcon.paintIcon(this, g, 0, yLoc);
                }
                super.paint(g);
            }
            /**
             * Sizes the editor to the tree width minus offset times path depth: tree 400 wide,
             * offset 20, path count 3 gives 340, and the container becomes 360 wide.
             */
            public void doLayout() {
                if(editingComponent != null) {
                    Dimension cSize = getSize();
                    Dimension eSize = editingComponent.getPreferredSize();
                    int rowWidth = tree.getBounds(new Rectangle()).width - offset*lastPath.getPathCount();
                    eSize.width = rowWidth;
                    this.editingComponent.setSize(eSize);
                    this.editingComponent.setLocation(offset,0);
                    this.editingComponent.setBounds(0, 0, eSize.width, cSize.height);
                    this.setSize(new Dimension(eSize.width + offset, cSize.height));
                }
            }
            WideEditorContainer(merlin_cell_editor outer) {
                // EditorContainer is an inner class of DefaultTreeCellEditor, so it must be
                // created through an enclosing editor instance.
                outer.super();
                owner = outer;
            }
            void setLocalCopy( JTree tree, TreePath lastPath, int offset, Component editingComponent ) {
                this.tree = tree;
                this.lastPath = lastPath;
                this.offset = offset;
                this.editingComponent = editingComponent;
            }
        }
    }
}
