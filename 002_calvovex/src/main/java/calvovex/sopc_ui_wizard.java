/*
 * Builds and runs a wizard or dialog window from a node tree. create_ui fills in missing sections
 * and default attributes, builds the UI, finds the pages and message list, then posts "initialize"
 * and "update". Each event passes through before_event (which resets messages and the tally),
 * process_event (closing and page-step actions) and after_event, which reports file problems,
 * removes duplicate messages, lists them, and enables finish/ok and prev/next from the error count
 * and neighbouring pages. Help lookup walks up the nodes for a "help" entry, and show_url tries
 * online and local sources in a configurable order. When record mode is on, actions are written to
 * a script file when the wizard closes.
 */
package calvovex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JList;
import javax.swing.JOptionPane;

import jptf.jptf_2;

import merlin.merlin_2;

import zalmebex.sopc_class;
import zalmebex.zalmebex_2;

import valrevan.sopc_file;
import valrevan.sopc_system;

public class sopc_ui_wizard extends sopc_ui_frame {

	/**
	 * Taken from the first system of the FILE variable in update_context and published in the
	 * context as SYSTEM.
	 */
	public sopc_system m_ptf_system = null;
	/**
	 * The EDIT variable node, published in the context as MOD.
	 */
	public jptf_2 m_ptf_module = null;
	/**
	 * Set only by open_record_script, so the record_file argument must be non-empty before
	 * create_ui for the recording calls to have a script to write to.
	 */
	public jptf_2 m_record_ptf;
	/**
	 * Reset in before_event, then raised once per distinct error message in after_event and by
	 * increment_error_count; any value above zero disables wizard_finish or dialog_ok.
	 */
	int m_error_count = 0;
	/**
	 * Null when GROUP messages/LIST is not a list; after_event updates messages and buttons only
	 * when this is set.
	 */
	sopc_ui_list m_msg_view = null;
	/**
	 * Set by every closing action; once it is true, after_event does nothing.
	 */
	boolean m_closed = false;

	/**
	 * Chooses the dialog section over messages/nav, and dialog_ok over wizard_finish as the button
	 * gated by errors.
	 */
	boolean m_is_dialog = false;
	/**
	 * When true, wizard_cancel also writes the record script, just as finish does.
	 */
	public boolean m_save_record_on_cancel = false;
	
	public sopc_ui_wizard() {
	}

	public void create_ui(jptf_2 node, int cellHeight) {	
		// No frame yet means this is the first build, so placement runs only then; a rebuild keeps
		// the current position.
		boolean pack = false;
		if (m_frame == null) {
			pack = true;
		}
		if (node == null) {
			return;
		}
		
		/* add sub-sections */
		removeAllElements();
		String type = node.get_data_by_path("type");
		
		m_is_dialog = type.equals("dialog");

		/* ensure that the context provider is in the tree */
		ensure_section(node, "CONTEXT", true);
		if (!m_is_dialog) {
			ensure_section(node, "GROUP messages");
			ensure_section(node, "GROUP nav");
		} else {
			ensure_section(node, "GROUP dialog");
		}
		/* default attributes */
		ensure_assignment(node, "align", "center");
		ensure_assignment(node, "spacing", "5");
		ensure_assignment(node, "icon", "sopc16.gif");
		
		this.build_from_ptf(node, cellHeight);
		// The build is wrapped in inc_update_level/dec_update_level, the same pairing the message
		// listener uses; the two calls must stay balanced.
		this.inc_update_level();
		this.build_to_ui();
		this.dec_update_level();

		/* try to find the sopc_ui_pages component */
		m_pages = find_pages_section(this);

		/* look for sopc_ui_list in the standard locations */
		sopc_node mlist = (sopc_node)get_child_by_path("GROUP messages/LIST");
		if (mlist instanceof sopc_ui_list) {
			m_msg_view = (sopc_ui_list)mlist;
			JList p = (JList)m_msg_view.get_primary();
			p.addMouseListener(new frame_message_listener(this));
			p.setToolTipText(m_msg_view.wrap_html(
				"<p>Click on a message to locate source of error/warning.</p>"));
		} else {
			m_msg_view = null;
		}
			
		// Posted after the page and message lookups, so after_event already has m_pages and
		// m_msg_view for this event.
		this.post_event("initialize");

		// Frame sizing and placement happen only when the GUI is enabled.
		if (sopc_ui.gui_enabled) {
			
			/* basic layout of the UI components */
			m_frame.pack();
			m_frame.validate();
	
			/* set the size and location */
			if(pack) {
				apply_frame_placement();
			}
		}
		
		// Opened before the "update" event, so the script exists before any finish or cancel
		// action can record into it.
		if (record_mode_enabled()) {
			open_record_script();
		}

		post_event("update");
	}
	
	/**
	 * The frame takes its full preferred size, but centring uses that size clamped to the screen.
	 * Example: with a 1920x1080 screen and an 800x600 frame, the location is (560,240); a frame
	 * 1200 pixels tall is clamped to 1080 and placed at y 0.
	 */
	protected void apply_frame_placement()  {
		m_frame.setSize(m_frame.getPreferredSize());		
		Dimension preferredSize = m_frame.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (preferredSize.height > screenSize.height){
			preferredSize.height = screenSize.height;
		}
		if (preferredSize.width > screenSize.width){
			preferredSize.width = screenSize.width;
		}
		m_frame.setLocation((screenSize.width - preferredSize.width ) / 2,
					(screenSize.height - preferredSize.height) / 2);
	}

	/**
	 * Depth-first search in child order that returns the first sopc_ui_pages it finds, or null. A
	 * section child is searched before any later siblings, so with children [section holding P1,
	 * P2] the result is P1.
	 */
	protected sopc_ui_pages find_pages_section(sopc_node parent) {
		sopc_ui_pages ret = null;
		for (int i = 0; i < parent.get_child_count(); i++) {
			sopc_node child = parent.get_child_node(i);
			if (child instanceof sopc_ui_pages) {
				ret = (sopc_ui_pages)child;
				break;
			}
			
			if (child instanceof sopc_section) {
				if ((ret = find_pages_section((child))) != null) {
					return ret;
				}								
			}
		}
		return ret;
	}
		
	/**
	 * Runs before each event, so messages and the tally only ever describe the current event.
	 */
	public void before_event(sopc_event event) {
		/* reset the message queue */
		m_error_count = 0;
		if (m_msg_list != null) {
			m_msg_list.clear();
		}
		m_tally_list = new jptf_2();

	}

	public void increment_error_count() {
		this.m_error_count++;
	}
	
	public void process_event(sopc_event event) {
		// The superclass handles the event first; the checks below only add behaviour on top.
		super.process_event(event);

		String action = event.get_action();
		// Recording has to happen before the close. return_code is set to "4" and "exit" is
		// posted, whereas cancel posts "cancel" and sets no code.
		if (action.equals("wizard_finish")) {
			if (record_mode_enabled()) {
				record_wizard_actions();
				record_closing_action(action);
			}
			/* finish the wizard encapsulator */
			m_closed = true;
			set_root_arg("return_code", Integer.toString(4));
			post_event("exit");
			
		} else if (action.equals("wizard_cancel")) {
			if (record_mode_enabled() && m_save_record_on_cancel) {
				record_wizard_actions();
				record_closing_action(action);
			}
			/* finish the wizard encapsulator */
			m_closed = true;
			post_event("cancel");
		}
		
		// This is a separate chain from the one above, so a wizard action simply matches none of
		// its branches.
		if (action.equals("dialog_ok")) {
			m_closed = true;
			set_root_arg("dialog_return_code", "dialog_ok");
			post_event("exit");
			
		} else if (action.equals("dialog_cancel")) {
			m_closed = true;
			set_root_arg("dialog_return_code", "dialog_cancel");
			post_event("cancel");

		} else if (action.equals("wizard_next")) {
			step_page(1);
			
		} else if (action.equals("wizard_prev")) {
			step_page(-1);
		}
	}

	public void after_event(sopc_event event) {
		if (m_closed) {
			;
		} else {
			/* make sure we're writing to a file */
			if ("0".equals(get_root_arg("ptf_is_writeable"))) {
				add_message(new sopc_message(sopc_message.ERROR_MSG,
					"File <b>" + get_root_arg("system_name") + ".ptf</b> is not writeable."));
			}
			
			if (get_root_arg("ptf_is_not_a_file").equals("1")) {
				/* find out the count of file names */
				int nfiles;
				try {
					nfiles = Integer.parseInt(get_root_arg("ptf_file_count"));
				}
				catch (NumberFormatException nfe) {
					nfiles = 0;
				}
				if (nfiles>1) {
					add_message(new sopc_message(sopc_message.ERROR_MSG,
						"More than one PTF file found. " +
						"Please select a PTF file to Open or create a New system from the File menu."));
				} else {
					add_message(new sopc_message(sopc_message.ERROR_MSG,
						"No system PTF file found. " +
						"Please create a New system from the File menu."));					
				}
			}

			/* create a tally of the various elements */
			int count = m_tally_list.get_child_count();
			if (count > 0) {
				String tally = " ";
				for (int i = 0; i < count; i++) {
					jptf_2 item = m_tally_list.get_child(i);
					tally += "~" + item.get_data() + " " + item.get_name() +
						"s" + (i < count - 1 ? ", " : "");
				}
				add_message(new sopc_message(sopc_message.INFO_MSG, tally));
			}

			/* write the messages to the list box */
			if (m_msg_view != null) {
				// The view is rebuilt from scratch on every event.
				m_msg_view.delete_items();
				int i, j;
				if (m_msg_list != null && m_msg_list.size()>0) {
					for (i = 0; i < m_msg_list.size(); i++) {
						sopc_message msg = (sopc_message)m_msg_list.get(i);
						String text = msg.get_text();
						/* remove duplicates */
						for (j = i + 1; j < m_msg_list.size(); j++) {
							if (((sopc_message)m_msg_list.get(j)).
								get_text().equals(text)) {
								m_msg_list.remove(j);
								j--;
							}
						}
						if (msg.get_type() == sopc_message.ERROR_MSG) m_error_count++;
						m_msg_view.add_item("*", msg);
					}
				}

				/* update the error_count argument */
				this.get_root_data().add_child_data("errors",
					Integer.toString(m_error_count));

				if (!m_is_dialog) {
					// Enabled only when no error messages remain after duplicates are removed.
					set_action_enable("wizard_finish", m_error_count <= 0);
				} else {
					set_action_enable("dialog_ok", m_error_count <= 0);
				}
			}

			/* indicate if pages are available */
			boolean prevBtn, nextBtn;
			// With no pages component, both step buttons are disabled.
			if (m_pages != null) {
				prevBtn = m_pages.get_adjacent_page(false) != null;
				nextBtn = m_pages.get_adjacent_page(true) != null;
			} else {
				prevBtn = nextBtn = false;
			}
			
			set_action_enable("wizard_prev", prevBtn);
			set_action_enable("wizard_next", nextBtn);			
			
			// The superclass pass also runs only while the window is still open.
			super.after_event(event);

		}
	}

	/**
	 * Clicking a message moves focus to the UI element that reported it, passing along the
	 * message's location detail.
	 */
	static class frame_message_listener extends MouseAdapter {

		// This class assumes the implementation of the 'me' argument.
		// If the implementation of sopc_ui_wizard changes, do make sure
		// that a correct reference is passed.

		private final sopc_ui_wizard me;

		frame_message_listener(sopc_ui_wizard ptr) {
			me = ptr;
		}

		public void mouseClicked(MouseEvent e) {
			// Clicks that land on anything other than a sopc_message are ignored.
			Object item = me.m_msg_view.get_item(e.getPoint());
			if (item instanceof sopc_message) {
				sopc_message msg = (sopc_message)item;
				sopc_ui src = msg.get_loc();
				Object info = msg.get_loc_info();
				if (src != null) {
					me.inc_update_level();
					src.set_focus(true, info);
					me.dec_update_level();
				}
			}
		}
	};

	/* default action-based F1 handling */

	public boolean show_help(boolean browse) {

		String doc_dir = "";
		calvovex_2.get_controller();

		/* get the current frame and control */
		Component comp = KeyboardFocusManager.
				getCurrentKeyboardFocusManager().getFocusOwner();

		sopc_node ctrl = null;

		if (comp != null && comp instanceof Container && m_frame.isAncestorOf((Container)comp)) {
			/* the focused control is not used to pick the help topic */
		}

		// The help search starts at the selected page, or at the wizard itself when there are no
		// pages.
		if (ctrl == null && m_pages != null) {
			ctrl = m_pages.get_selected_page();
		}
		if (ctrl == null) {
			ctrl = this;
		}
			
		// Walks up the parents until a node has a non-empty "help" entry; if none is found,
		// doc_dir stays "".
		while (ctrl != null) {

			String doc = ctrl.get_data_by_path("help");
			
			if (doc.equals("")) {
				ctrl = ctrl.get_parent_node();
				continue;
			}
	
			/* plain names are resolved through the class, anything else is used as is */
			if (doc.indexOf(':') < 0 && doc.indexOf('/') < 0 && doc.indexOf('.') < 0) {
				doc_dir = get_class_url(doc);
			} else {
				doc_dir = doc;
			}

			break;
	
		}
	
		// The fallbacks are the class's "help" link, then its link for an empty name. The method
		// returns true even when show_url opens nothing.
		if (doc_dir.equals("")) {
			doc_dir = get_class_url("help");
		}
		
		
		if (doc_dir.equals("")) {
			doc_dir = get_class_url("");
		}
	
		show_url(doc_dir, browse);
		return true;

	}
	
	public String get_class_url(String fileName) {
		return get_class_url(fileName, get_root_arg("class_name"));
	}
	
	/**
	 * Returns "" when no class is registered under className; the single-argument form takes the
	 * name from the class_name root argument.
	 */
	public String get_class_url(String fileName, String className) {
		String url = "";

		sopc_class cls = sopc_class.get_class_by_name(className);
		if (cls != null) {
			url = cls.get_link_target(fileName);
		}
		
		return url;
	}
	
	public boolean show_url(String url, boolean browserMode) {

		return show_url(url, browserMode, "");
	}
	
	public boolean show_url(String url, boolean browserMode, String baseDirectory) {

		// An empty url returns false and opens nothing.
		if (url.equals("")) {
			return false;
		}
		
		// Any source other than "local" counts as online. The XOR below swaps the order when
		// browserMode is set. Example: online config with browserMode false tries online first;
		// with browserMode true it tries local first.
		String helpSource = get_var_string("CFG/sopc_help_source");
		boolean onlineHelp = !helpSource.equals("local");

		/* invert the order of sources if requested */
		boolean tryOnlineFirst = onlineHelp ^ browserMode;
			
		boolean isOnline = url.trim().startsWith("http:");
		boolean canAccessUrl = false;
		boolean isPDF = false;
		// Two passes, one per source, with the order flipped after each pass. A success breaks out
		// with tryCount still above zero, which skips the prompt below.
		int tryCount = 2;

		/* try to access the document via http */
		calvovex_interface controller = calvovex_2.get_controller();
		
		while (tryCount>0) {
			// The online pass checks only http: URLs; for any other url it does nothing and the
			// loop moves on to the local pass.
			if (tryOnlineFirst && isOnline) {
				try {				
					URL u = new URL(url + (url.indexOf(".")<url.indexOf("#")?"":"#"));
					
					if (controller instanceof calvovex_standalone) {
						((calvovex_standalone)controller).setup_proxy();
					}
					calvovex_2.debug_message("show_url: checking remote URL " + url);
		
					URLConnection connection = u.openConnection();
					canAccessUrl = true;
					int response = 0;
					// A failed read marks the URL as unreachable, but the response code below can
					// set it back to true.
					try {
						InputStream in = connection.getInputStream();
						Thread.sleep(20);
						in.close();
					} catch (IOException ex) {
						canAccessUrl = false;
					}
		
					if (connection instanceof HttpURLConnection) {
						response = ((HttpURLConnection)connection).getResponseCode();
					}
					calvovex_2.debug_message("show_url: response code = " + Integer.toString(response));
										
					// Both 301 and 302 count as reachable; any other code besides 200 does not,
					// and that includes the 0 left for connections that are not HTTP.
					if (response == HttpURLConnection.HTTP_MOVED_PERM || response == HttpURLConnection.HTTP_MOVED_TEMP) {
						canAccessUrl = true;
					} else if (response != HttpURLConnection.HTTP_OK) {
						canAccessUrl = false;
					}

					String contentType = connection.getContentType();
					// A URL ending in "pdf" also needs a content type ending in "pdf", such as
					// application/pdf. A null content type throws, and the catch below treats that
					// as not accessible.
					isPDF = url.toLowerCase().endsWith("pdf");					
					if (isPDF && !contentType.toLowerCase().endsWith("pdf")) {
						canAccessUrl = false;
					}
					calvovex_2.debug_message("show_url: content type = " + contentType);					
					
					if (canAccessUrl) {
						calvovex_2.debug_message("...OK!");						
						break;
					} else {
						calvovex_2.debug_message("...bad.");
					}		
				} catch (Exception ex) {
					/* try again later */
					calvovex_2.debug_message("...not accessible.");
				}
			} else if (!tryOnlineFirst) {
				String helpFile = url;
				if (isOnline) {
					String temp[] = url.split(".*/");
					if (temp.length > 0) {
						helpFile = temp[temp.length-1];
					}
				}
				String localUrl = "";
				// Directories are searched in this order: sopc_directory/documents, then the
				// standalone controller's doc and documents, then baseDirectory's doc and
				// documents, then each kit's local documents. The first hit wins.
				if (helpFile.length()>0) {
					/* try sopc/documents */
					localUrl = try_local_url(get_root_arg("sopc_directory") + 
						"/documents", helpFile);
					/* try <controller>/doc */
					if (localUrl.equals("") && (controller instanceof calvovex_standalone)) {
						String controllerDir = ((calvovex_standalone)controller).m_class_directory;
						localUrl = try_local_url(controllerDir + File.separator + "doc", helpFile);
						/* try <controller>/documents */
						if (localUrl.equals("") ) {
							localUrl = try_local_url(controllerDir + File.separator + "documents", helpFile);
						}
					}
					
					if (localUrl.equals("") && baseDirectory.length()>0) {
						/* try this component's directory */
						localUrl = try_local_url(baseDirectory + File.separator + "doc", helpFile);
						/* try this component's documents directory */
						if (localUrl.equals("") ) {
							localUrl = try_local_url(baseDirectory + File.separator + "documents", helpFile);
						}
					}

					/* try other library kits */
					if (localUrl.equals("") ) {
						jptf_2 kits = zalmebex_2.get_kits();
						for (int i=0; i<kits.get_child_count(); i++) {
							String kit = kits.get_child(i).get_data_by_path("local");
							if (kit.length()>0) {
								localUrl = try_local_url(kit + File.separator + "documents", helpFile);
							}
							if (localUrl.length() > 0 ) {
								break;
							}
						}
					}
				}				
				
				// A local hit replaces url and ends the loop.
				if (!localUrl.equals("")) {
					calvovex_2.debug_message("show_url: using local URL " + localUrl);						
					url = localUrl;
					break;
				}
			}		
			/* try the remaining source list */
			tryOnlineFirst = !tryOnlineFirst;
			tryCount--;
		}

		calvovex_2.debug_message("show_url: tryCount = " + Integer.toString(tryCount));					
		// Both passes failed, so the user is asked. Answering No returns false; Yes uses a fixed
		// documentation address when online, or "" otherwise, which becomes the local documents
		// folder below.
		if (tryCount <= 0) {
			if (JOptionPane.showOptionDialog(this.get_window(),
				"Unable to find: " + "\n\n" + "    " + url +
				"\n\n" + "Do you want to browse for this item?",				
				"SOPC Builder", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION) {
				return false;
			}
			url = onlineHelp ? "http://docs.vendor.example/literature" : "";
		}
		
		if (url.equals("")) {
			url = "file://" + get_root_arg("sopc_directory") + "/documents";
		} else if (url.trim().startsWith("http:")) {
			// Applies the same "#" rule used for the online check.
			url += (url.indexOf(".")<url.indexOf("#")?"":"#");				
		}
					
		calvovex_2.debug_message("show_url: the final URL arrived at: " + url);					
		calvovex_2.show_url(url);					

		return true;
		
	}

	protected String try_local_url(String directory, String filename) {
		
		String url = "";
		
		/* check for the file without its anchor */
		String path = filename;
		int len = filename.indexOf('#');
		if (len>0) {
			path = filename.substring(0, len);
		}
		
		String fname = directory + File.separator + path;
		calvovex_2.debug_message("try_local_url: fname=" + fname);
		if (new File(fname).exists()) {
			calvovex_2.debug_message("try_local_url: file://" + fname);
			url = "file://" + directory + File.separator + filename;
		}
		
		return url;
		
	}

	protected void update_context() {

		// The context is filled only when FILE is a sopc_file. SYS and BUS both point at the
		// system's WIZARD_SCRIPT_ARGUMENTS node.
		jptf_2 dataNode = get_var_node("FILE");
		if (dataNode instanceof sopc_file) {
			sopc_file ptfFile = (sopc_file)dataNode;
			m_ptf_module = get_var_node("EDIT");
			m_ptf_system = ptfFile.get_system_by_index(0);
			m_context.add_context("SYSTEM", m_ptf_system);
			jptf_2 arguments = m_ptf_system.
				get_child_by_path("WIZARD_SCRIPT_ARGUMENTS");
			m_context.add_context("SYS", arguments);
			m_context.add_context("BUS", arguments);
			m_context.add_context("MOD", m_ptf_module);
		}
	}

	public boolean read_data() {
		return calvovex_2.read_data(this.get_context());
	}

	public void write_data() {
		calvovex_2.write_data(this.get_context());
	}

	void ensure_section(jptf_2 node, String path) {
		ensure_section(node, path, false);
	}
	
	/**
	 * An existing section in node wins; otherwise the default under DEF at WIZARD_UI/<path> is
	 * inserted and marked not stored. With no DEF or no default, nothing changes.
	 */
	void ensure_section(jptf_2 node, String path, boolean first) {

		jptf_2 section = node.get_child_by_path(path);
		jptf_2 def_section = get_var_node("DEF");
		if (section == null && def_section != null) {
			section = def_section.get_child_by_path("WIZARD_UI/" + path);
			if (section != null) {
				if (first) {
					node.insertElementAt(section, 0);
				} else {
					node.addElement(section);
				}
				section.set_is_stored(false);
			}
		}

	}
	
	void ensure_assignment(jptf_2 node, String name, String value) {
		
		if (node.get_child_by_path(name) == null) {
			node.add_child_data(name, value);
			// The entry is looked up again after add_child_data so the node just added can be
			// marked not stored.
			jptf_2 result = node.get_child_by_path(name);
			if (result != null) {
				result.set_is_stored(false);
			}
		}
		
	}

	public String invoke_dialog(String dialogPath) {

		// This cast requires the controller to be a calvovex_standalone, otherwise a
		// ClassCastException is thrown.
		calvovex_standalone wizard = 
			(calvovex_standalone)calvovex_2.m_controller;
		
		jptf_2 widget = wizard.m_class_section.get_child_by_path(
			"USER_INTERFACE/WIZARD_UI " + dialogPath);

		if (widget==null) {
			return "";
		}

		// Forcing type "dialog" makes create_ui take the dialog path, with GROUP dialog and
		// dialog_ok gating.
		widget.add_child_data("type", "dialog");
		return invoke_dialog(widget);
	
	}

	/**
	 * Returns the dialog_return_code root argument as it stands right after set_visible(true);
	 * dialog_ok and dialog_cancel in process_event set that argument. Returns null when node does
	 * not produce a sopc_ui.
	 */
	public String invoke_dialog(jptf_2 node) {

		sopc_ui _this = this;
		
		sopc_node child = _this.new_from_ptf(node);
		
		if ((child != null) && (child instanceof sopc_ui)) {

			if (child instanceof sopc_ui_frame) {
				((sopc_ui_frame)child).set_owner(_this.get_frame());
			}
				
			// Both linking steps run before create_ui, which builds from the linked node.
			child.link_to_ptf(_this, null, -1);
			child.link_to_ptf2();
			sopc_ui dialog = (sopc_ui)child;
			dialog.create_ui(node);
			dialog.set_visible(true);

			return this.get_root_arg("dialog_return_code");
			
		}

		return null;

	}
	
	public boolean gui_enabled() {
		return sopc_ui.gui_enabled;
	}
	
	public String get_playback_mode() {
		// Lower-cased, so "DUB" and "dub" both select dub mode.
		return get_root_arg("playback_mode").toLowerCase();
	}
	
	public boolean dub_mode_enabled() {
		return get_playback_mode().equals("dub");
	}
	
	public boolean script_mode_enabled() {
		return sopc_ui.get_script_enable() && get_playback_mode().equals("script");
	}

	public boolean record_mode_enabled() {
		// Record mode is on whenever record_file is non-empty.
		return !get_root_arg("record_file").equals("");
	}

	public void process_dub_script(jptf_2 node) {
		// Ignores node and finishes the wizard straight away.
		post_event("wizard_finish");		
	}
	
	public void open_record_script() {
		String script_name = get_root_arg("record_file");
		// Example: "run1" becomes "run1.ptf", and "RUN.PTF" is kept as is.
		if (!script_name.toLowerCase().endsWith(".ptf")) {
			script_name += ".ptf";
		}
		m_record_ptf = jptf_2.new_jptf_file(script_name);
		initialize_record_script();
	}
	
	/**
	 * Empty here; it is called right after the record file object is created.
	 */
	public void initialize_record_script() {
	
	}

	public void record_wizard_actions() {
		// Only direct children that are sopc_ui record their actions.
		for (int i=0; i<get_child_count(); i++) {
			jptf_2 child = get_child(i);
			if (child instanceof sopc_ui) {
				((sopc_ui)child).record_actions(m_record_ptf, this);
			}
		}
	}
	
	public boolean merge_script_entries(jptf_2 target, String fileName) {
	
		boolean ret = false;
		
		// Top-level entries are moved under target. The file is deleted whether or not anything
		// was read, and true is returned only when entries were found.
		jptf_2 temp = jptf_2.new_jptf_from_file(fileName);

		if (temp != null && temp.get_child_count()>0) {
			ret = true;
			for (int i = 0; i < temp.get_child_count(); i++) {
				jptf_2 item = temp.get_child(i);
				item.set_parent(target);
				target.addElement(item);
			}
		} 
		
		java.io.File file = new java.io.File(fileName);

		if (file != null) {
			file.delete();
		}
		
		return ret;
	}

	public void record_closing_action(String action) {
		// Each closing action appends one EVENT entry and then writes the whole script.
		jptf_2 event = new jptf_2(m_record_ptf, "EVENT", "");
		event.add_child_data("action", action);
		m_record_ptf.addElement(event);
		m_record_ptf.write_ptf_file();
	}
	
	/**
	 * Sections are matched by name and data (first match) and merged recursively, and unmatched
	 * sections are copied in. Plain entries are added or overwritten by name, while comments and
	 * file entries are skipped. Example: source SLAVE s1 {a=1} against target SLAVE s1 {a=0; b=2}
	 * gives a=1 with b=2 kept.
	 */
	public void merge_literal_settings(jptf_2 source, jptf_2 target) {
		for (int i=0; i< source.get_child_count(); i++) {
			jptf_2 item = source.get_child(i);
			jptf_2 chosen_item = null;
			if (item.is_section()) {
				for (int j=0; j<target.get_child_count(); j++) {
					jptf_2 maybe_item = target.get_child(j);
					if (!maybe_item.is_section()) {
						continue;
					}
					if (maybe_item.get_name().equals(item.get_name()) ) {
						if (maybe_item.get_data().equals(item.get_data()) ) {
							/* get the first match */
							chosen_item = maybe_item;
							break;
						}
					}
				}
				if (chosen_item != null) {
					merge_literal_settings(item, chosen_item);
				} else {
					chosen_item = new jptf_2(target, 
						item.get_name(), item.get_data());
					item.copy_ptf(chosen_item);
					target.addElement(chosen_item);
				}						
			} else if (!item.is_comment() && !item.is_file()){
				chosen_item = target.get_child_by_path(item.get_name());
				if (chosen_item == null) {
					target.add_child_data(item.get_name(), item.get_data());
				} else {
					chosen_item.set_data(item.get_data());					
				}
			}
		}
	}

	/* user interface helper functions */
	protected boolean process_keystroke(KeyEvent event) {
		
		// Keys the superclass handles are not processed here.
		if (super.process_keystroke(event)) {
			return true;
		}
		
		/* keyboard accelerators */
		boolean handled = true;
		
		boolean keyup = event.getID() == KeyEvent.KEY_RELEASED;
		boolean keydown = event.getID() == KeyEvent.KEY_PRESSED;
		boolean shift = event.isShiftDown();
		boolean control = event.isControlDown();
		boolean alt = event.isAltDown();
		int code = event.getKeyCode();
		
		/* debugging functions */
		
		if (keyup && calvovex_2.m_debug) {
		
			// Ctrl+Space in debug mode runs before the source check, so it works from any window.
			if (code==KeyEvent.VK_SPACE && control && !shift && !alt) {
				debug_merlin();
			}
		
		}
		
		Object obj_source = event.getSource();
		// Keys coming from containers outside this frame are not handled.
		if ((obj_source instanceof Container) && 
			!m_frame.isAncestorOf((Container)obj_source)) {
			return false;
		}
		
		// Ctrl+Tab acts on key press and steps forward, or backward with Shift. F1 acts on
		// release, and holding Shift or Ctrl selects browse mode.
		if (event.getKeyCode()==KeyEvent.VK_TAB && control && keydown) {
			step_page(shift?(-1):1);
		} else if (code==KeyEvent.VK_F1 && keyup) {
			show_help(shift || control);
		} else if (calvovex_2.m_debug && keyup) {
			if (code==KeyEvent.VK_F11) {
				debug_f11();
			} else 	if (code==KeyEvent.VK_F5) {
				debug_f5();
			} else if (code==KeyEvent.VK_F12) {
				debug_f12();
			} else if (code==KeyEvent.VK_F7) {
				debug_f7(control);
			} else if (code==KeyEvent.VK_F8) {
				debug_f8(control);
			} else if (code==KeyEvent.VK_F9) {
				debug_f9(control);
			} else if (code==KeyEvent.VK_F6) {
				debug_f6_locals();
			} else {
				handled = false;
			}
		} else {
			handled = false;
		}
			
		return handled;
	}
	
	public boolean wait_on_process(boolean hide_ui) {
		return false;
	}
	
	/* debugging interface */

	protected void debug_merlin() {
		merlin_2.attach(this);
		merlin_2.reveal(this);
	}
	
	protected void debug_f5() {
		// Reloads the UI when the controller is standalone, then refreshes the root context.
		sopc_context top = get_context().get_root_context();
		calvovex_interface c = calvovex_2.get_controller();
		if (c instanceof calvovex_standalone) {
			((calvovex_standalone)c).load_UI(top);
		}
		calvovex_2.get_controller().refresh(top);

	}

	protected void debug_f6_locals() {
		new valrevan_view(get_root_data(), "Locals ($$)");
	}
	
	protected void debug_f7(boolean control) {
		// Holding Ctrl picks the EDIT node instead of FILE; F8 and F9 switch their views the same
		// way.
		new valrevan_view(
			control ? get_var_node("EDIT") : get_var_node("FILE"),				
			control ? "$EDIT" : "$FILE");
	}
	
	protected void debug_f8(boolean control) {
		new valrevan_view(
			control ? get_var_node("SYSTEM") : get_var_node("MOD"),				
			control ? "System PTF" : "Module PTF");
	}
	
	protected void debug_f9(boolean control) {
		new valrevan_view(
			control ? get_var_node("UI") : get_frame(),				
			control ? "Source UI Definition" : "Root UI");
	}
	
	protected void debug_f11() {
		new valrevan_view(
			sopc_schema.get_root_schema(),			
			"<schema>");
	}
	
	protected void debug_f12() {
		// Data is written first so the editor opens the current system_directory/system_name.ptf.
		write_data();
		sopc_process p = new sopc_process();
		p.append_cmdline("notepad.exe");
		p.append_cmdline(
			get_root_arg("system_directory") + File.separator +
			get_root_arg("system_name") + ".ptf");
		p.run(true);
	}
	
}
/* end of sopc_ui_wizard */
