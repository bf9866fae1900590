package merlin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jptf.jptf_2;

import calvovex.sopc_context;
import calvovex.sopc_node;
import calvovex.sopc_ui_frame;
import calvovex.calvovex_2;

/**
 * This class merlin (as in the wizard) describes a small GUI object
 * that can gather and edit 'source code' for the application through
 * a GUI editor.
 */

public class merlin_2 {
   /* class merlin */
 private static Hashtable m_merlins = null;
 /**
  * These constants are not read anywhere in this class.
  */
 public static final int ATTACH = 0;
 public static final int DETACH = 1;
 public static final int REVEAL = 2;
/**
 * the attach() method can be used to activate the merlin UI capability
 * for any given UI frame.
 *
 * In case the activation fails, a dialog will be invoked to dump
 * the failed exception.
 */

 public static void attach(sopc_ui_frame parent)
 { //attach the merlin to the named frame
  // The flag stays true only while the merlin is being built, so code run during construction can
  // tell that an attach is in progress.
  m_attaching = true;
  try {
   get_merlin_for_frame(parent);   /* bring it all together - attach the thing ... */
  } //try
  catch(Exception ax) {
   dump_exception(ax);
  }//catch
  // This is reached after both success and a caught exception, so the flag is always cleared.
  m_attaching = false;
 } //attach method.

 public static void reveal(sopc_ui_frame parent)
 { //reveal the internal merlin UI for the frame that has been attached.
  try {
   // If the frame was never attached, a new merlin is created here and then revealed.
   get_merlin_for_frame(parent).get_window().reveal();
  } //try
  catch(Exception ax) {
   dump_exception(ax);
  }//catch
 }
/**
 * there is one merlin per frame, kept in a table keyed by the frame.
 */
 private static merlin_2 get_merlin_for_frame(sopc_ui_frame frame)
 { //return the existing merlin for the frame, or create and record a new one.
  if (m_merlins == null) { //init
   m_merlins = new Hashtable();
  } //if(m_merlins...
  // The table is keyed by the frame object, so each frame maps to one merlin and repeat calls
  // return the same instance.
  merlin_2 result = (merlin_2)m_merlins.get(frame);
  if (result == null) { //new and inscribe
   result = new merlin_2(frame);
   m_merlins.put(frame,result);
  } //if(result == null...
  return result;
 } //get_merlin_for_frame()

 private static void dump_exception(Exception ax)
 { //drop an exception.  this can/should probably be done by providing the stack dump
  //into a text area in a jscroll pane.
  StringWriter sw = new StringWriter();
  ax.printStackTrace(new PrintWriter(sw));
  // Carriage returns and tabs become spaces so the trace shows in the dialog with plain newlines
  // only.
  String dax = sw.toString().replace('\r',' ').replace('\t',' ');
  JOptionPane.showOptionDialog(null,
                               dax,
                               "Debugger Invocation Exception",
                               JOptionPane.DEFAULT_OPTION,
                               JOptionPane.INFORMATION_MESSAGE,
                               null,
                               null,
                               null
                              );
 } //dump_exception()
 /**
  * the data members
  */
 protected static boolean m_attaching = false;
 protected static Hashtable m_wizards = null;
 protected merlin_window m_window = null;
 protected merlin_console m_console = null;
 protected merlin_wizard m_wizard = null;
 protected sopc_ui_frame m_frame = null;
 protected JComponent m_focal = null;
/**
 * a merlin is a dialog based wizard constructed for the specific frame
 * that it attached itself to.
 */
 public merlin_2(sopc_ui_frame node)
 { //construct a merlin UI for the named UI frame.
  m_frame = node; /* the 'parent' UI for this merlin */
  // The wizard table is static but is replaced by a new one for every merlin created, so all
  // merlins share only the last table.
  m_wizards = new Hashtable();
  m_window = new merlin_window(this,node);
  Container pw = m_window.getContentPane();
  /* BorderLayout(int hgap, int vgap)
   */
  pw.setLayout(new BorderLayout(0,4));
  JPanel pane = new JPanel();
  pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
  JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  sp.setOneTouchExpandable(true);
  sp.setContinuousLayout(true);
  sp.setDividerSize(12);
  m_console = new merlin_console();
  m_console.set_node(node);
  // The wizard must be created after m_console, since its constructor reads pane.m_console to
  // attach stdio.
  m_wizard = new merlin_wizard(this,this);
  // Building the tabs needs node's context tree; with no root context, get_context_count throws.
  m_focal = m_wizard.update_context(node);
  // In a vertical JSplitPane the first component added becomes the top one, so the wizard is on
  // top and the console below.
  sp.add(m_wizard);
  sp.add(m_console);
  pane.add(sp);
  pw.add(pane);
 } //merlin_2()

 public sopc_ui_frame get_frame()
 {
  return m_frame;
 } //get_frame()

 public merlin_window get_window()
 {
  return m_window;
 } //get_window()

 public void set_menubar(JMenuBar menu)
 {
  m_window.setJMenuBar(menu);
 } //set_menubar()
/**
 * a merlin window is a jdialog holding the merlin UI.  it runs modal
 * when the frame's own window is a modal dialog.
 */
 static class merlin_window extends JDialog
 { //class merlin_window
  protected boolean m_packed = false;
  protected boolean m_modal = false;
  private final merlin_2 outer;

  public merlin_window(merlin_2 parent,jptf_2 node)
  { //constructor
   super();
   this.outer = parent;
   // A merlin window is modal only when the frame's own window is a modal JDialog; for any other
   // window it stays non-modal.
   if (node instanceof sopc_ui_frame) {
    Window w = ((sopc_ui_frame)node).get_window();
    if (w instanceof JDialog) {
     if (((JDialog)w).isModal()) {
      m_modal = true;
     } //if modal anyway
    } //if (w instanceof isModal
   } //if(node instsanceof
   setTitle("Guinevere - "+node.get_data_by_path("title"));
   m_packed = false;
   setLocation(0,0);
   setModal(m_modal);
  } //constructor

  public boolean is_modal()
  { //return true iff modal.
   return m_modal;
  } //is_modal()

  public void reveal()
  { //reveal the merlin window
   // pack runs only on the first reveal so that later reveals keep any size the user has set.
   if (!m_packed) {
    outer.m_window.pack();
    m_packed = true;
   } //if(!m_packed...
   if (!outer.m_window.isVisible()) { //make it so.
    outer.m_window.setVisible(true);
   } //if(!isVisible...
   // With no focus owner the window is taken to be out of view and is brought forward; otherwise
   // the call acts as a toggle, hiding a modal window or sending focus back to the frame.
   if (outer.m_window.getFocusOwner() == null) { //bring back into view
    outer.m_window.requestFocus();
    if (outer.m_wizard != null) {
     // This assumes get_editor is non-null; if no tab has an editor, this throws a
     // NullPointerException.
     outer.m_wizard.get_editor().get_focal().requestFocus();
    } //if(m_wizard...
   } //if(m_window.getFocusOwner()...
   else
    if (m_modal) { //hide it and keep
    //the focus in the caller, the window is running modal.
    setVisible(false);
   } //if (modal)...
   else { //hand the focus back to the frame
    outer.m_frame.get_window().requestFocus();
   } //else
 }//reveal()
} //merlin_window
/**
 * the merlin wizard shows one editor tab per context of the root
 * context, plus one for the root context itself, and builds the
 * menu bar of the merlin window.
 */
 static class merlin_wizard extends JPanel
 { //class merlin_wizard
  protected JTabbedPane m_tabs = null;
  protected sopc_context m_root_context = null; // used to find the body
  protected merlin_2 m_merlin = null;  // used to handshake to the window
  protected merlin_editor m_editor = null;
  protected merlin_action m_file_new_action = null;
  protected merlin_action m_file_open_action = null;
  protected merlin_save_action m_file_save_action = null;
  protected merlin_save_as_action m_file_save_as_action = null;
  protected JCheckBoxMenuItem m_console_checkbox = null;
  private final merlin_2 m_parent; // owner of the console

  public merlin_wizard(merlin_2 pane,merlin_2 merlin)
  { //constructor
   this.m_parent = pane;
   this.m_merlin = merlin;
   m_editor = null;
   setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
   m_tabs = new JTabbedPane();
   m_tabs.addChangeListener(new ChangeListener()
                             { //ChangeListener
                              public void stateChanged(ChangeEvent x)
                              { //stateChanged()
                               select_editor();
                              } //stateChanges()
                             } //ChangeListener
                          );
   add(m_tabs);
   JMenuBar mbar = new JMenuBar();
   JMenu m_file = new JMenu("File");
   m_file.setMnemonic('F');
   m_file_new_action = new merlin_action(this,"New...");
   m_file.add(new JMenuItem(m_file_new_action));
   m_file.addSeparator();
   m_file_open_action = new merlin_action(this,"Open...");
   m_file.add(new JMenuItem(m_file_open_action));
   m_file.addSeparator();
   m_file_save_action = new merlin_save_action(this,"Save");
   m_file.add(new JMenuItem(m_file_save_action));
   m_file_save_as_action = new merlin_save_as_action(this,"Save a Copy As...");
   m_file.add(new JMenuItem(m_file_save_as_action));
   mbar.add(m_file);
   // Adding the same menu again moves it instead of duplicating it, so the bar holds a single File
   // menu.
   mbar.add(m_file);
   JMenu m_view = new JMenu("View");
   m_view.setMnemonic('V');
   m_console_checkbox = new JCheckBoxMenuItem(new merlin_console_action(this,"Use Console"));
   m_console_checkbox.setState(false);
   // The checkbox starts unchecked, so stdio starts out not attached to the console.
   pane.m_console.attach_stdio(m_console_checkbox.getState());
   m_view.add(m_console_checkbox);
   m_view.addSeparator();
   m_view.add(new JMenuItem(new merlin_refresh_action(this,"Refresh Editor View")));
   m_view.add(new JMenuItem(new merlin_refresh_live_action(this,"Refresh Display ($LIVE) View")));
   m_view.addSeparator();
   m_view.add(new JMenuItem(new merlin_toggle_view_action(this,"Switch to Display ($LIVE)")));
   mbar.add(m_view);
   m_merlin.set_menubar(mbar);
  } //constructor

  public void select_editor()
  {
   // getSelectedIndex is -1 when there are no tabs, and getComponentAt(-1) then throws, so this
   // must only run once a tab exists.
   Component c = m_tabs.getComponentAt(m_tabs.getSelectedIndex());
   if (c instanceof  merlin_editor) {
    m_editor = (merlin_editor)c;
    // This null test cannot fail after the instanceof check; focus goes to the editor's focal
    // component on every tab change.
    if (m_editor != null) { //gimme focus
     m_editor.get_focal().requestFocus();
    } //if(m_editor...
   } //if(c insanceof
  } //select_editor()

  public merlin_editor get_editor()
  {
   return m_editor;
  } //get_editor()

  public JComponent update_context(sopc_node root)
  { //update the views
   // The root context is looked up only on the first call; later calls reuse it and ignore the
   // root argument.
   if (m_root_context == null) { //whence the context from?
    m_root_context = root.get_context().get_root_context();
   } //
   // Removing all tabs fires the change listener, which calls select_editor while the tab set may
   // be empty or partly built.
   m_tabs.removeAll();
   m_editor = null;
   int n = m_root_context.get_context_count();
   for(int i = 0; i < n; i++) {
    add_sub_context(i);
   } //for(i..)
   // The root context gets its tab last so that, with insertion at index 0, it becomes the
   // leftmost tab; a key of -1 selects the root instead of a sub context.
   add_sub_context(-1);
   // Selection is refreshed here because the tabs inserted above may not change the selected
   // index, so the listener alone cannot be relied on to set m_editor.
   select_editor(); /* at least one context to load */
   // Always returns null, so m_focal in merlin_2 is never set by this call.
   return null; //everything handled here.
  } //update_context()
/**
 * save a rendition of the current source context.
 */
  static class merlin_save_action extends AbstractAction
  {
   private final merlin_wizard outer;

   merlin_save_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke("control S"));
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //save the editor to a file
    if (outer.m_editor != null)
     outer.m_editor.do_save();
   } //actionPerformed()
  } //merlin_save_action
/**
 * save a copy of the current source context.
 */
  static class merlin_save_as_action extends AbstractAction
  {
   private final merlin_wizard outer;

   merlin_save_as_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke("control shift S"));
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //save the editor to a file
    if (outer.m_editor != null)
     outer.m_editor.do_save_as();
   } //actionPerformed()
  } //merlin_save_as_action

  static class merlin_toggle_view_action extends AbstractAction
  {
   private final merlin_wizard outer;

   merlin_toggle_view_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke("control pressed VK_SPACE"));
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //toggle, basically.
    merlin_2.reveal(outer.m_merlin.m_frame);
   } //actionPerformed()
  } //merlin_toggle_view_action
/**
 * reload the current editor from its source.
 */
  static class merlin_refresh_action extends AbstractAction
  { //class merlin_refresh_action
   private final merlin_wizard outer;

   merlin_refresh_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke("F5"));
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //refresh the current editor, if any.
    if (outer.m_editor != null)
     outer.m_editor.update_source();
   } //actionPerformed()
  } //merlin_refresh_action()
/**
 * ask the controller to refresh the root context.
 */
  static class merlin_refresh_live_action extends AbstractAction
  { //class merlin_refresh_live_action
   private final merlin_wizard outer;

   merlin_refresh_live_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke("control F5"));
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //refresh the live view.
    /* now refresh() is a controller thing, isn't it */
    calvovex_2.get_controller().refresh(outer.m_root_context);
   } //actionPerformed()
  } //merlin_refresh_live_action()

  static class merlin_console_action extends AbstractAction
  {
   private final merlin_wizard outer;

   merlin_console_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke("control 4"));
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //toggle action
    // The console follows the checkbox state after the click, so the menu item and stdio
    // attachment stay in step.
    if (outer.m_parent.m_console != null && outer.m_console_checkbox != null)
     outer.m_parent.m_console.attach_stdio(outer.m_console_checkbox.getState());
   } //actionPerformed()
  } //merlin_console_action

  static class merlin_action extends AbstractAction
  { //class merlin_action
   private final merlin_wizard outer;

   merlin_action(merlin_wizard outer,String label)
   { //constructor
    super(label);
    this.outer = outer;
    // New and Open are created disabled, so this handler only prints the command if something
    // enables them.
    setEnabled(false);
   } //constructor

   public void actionPerformed(ActionEvent e)
   { //report the action command; these actions start out disabled.
    System.out.println("merlin_action: "+e.getActionCommand());
   } //actionPerformed()
  } //merlin_action()

  protected void add_sub_context(int key)
  { //add a tab for the key-th sub context, or for the root context itself when key < 0
   jptf_2 context = m_root_context; /* fall back if */
   String text = "$";
   String tip = "";
   if (key >= 0) {
    // The key at the same index names the tab; known keys get a readable label and tooltip, and
    // any other key is shown as it is.
    context = m_root_context.get_context_by_index(key);
    text = m_root_context.get_key_by_index(key).toString();
    if (text.equals("$")) {
     text = "Globals ($$)";
     tip = "Root (global) context";
    } //if($...
    else
     if (text.equals("UI")) {
     text = "Source ($UI)";
     tip = "The input UI description";
    } //#(text...
    else
     if (text.equals("DEF")) {
     text = "Defaults ($DEF)";
     tip = "Default UI elements";
    } //(text...
    else
     if (text.equals("CFG")) {
     text = "Config ($CFG)";
     tip = "Configuration file";
    } //(text...
    else
     if (text.equals("LIVE")) {
     text = "Display ($LIVE)";
     tip = "Live view of on-screen UI elements";
    } //(text...
   } //if(key...
   // If there is no context at an index, no tab is added for it.
   if (context != null) {
    merlin_editor editor = new merlin_editor(m_merlin);
    editor.update_source(context);
    // insertTab at index 0 puts each new tab in front, so the root "$" tab added last by
    // update_context ends up first and the sub contexts appear in reverse index order.
    m_tabs.insertTab(text,null,editor,tip,0);
   } //if(context
  } //add_sub_context()
 } //class merlin_wizard
} //class merlin
