/*
 * Shows a title as a vertical stack of labels. Each backslash-n sequence starts a new label, and
 * each backslash-t adds eight spaces. If a "url" assignment is present, the panel works as a link:
 * it gets a hand cursor and blue text, and it shows a blue underline while enabled. A click opens
 * the URL through the wizard frame when there is one, and otherwise through calvovex_2. set_title
 * rebuilds the labels only when the wrapped title changes.
 */
package calvovex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class sopc_ui_text extends sopc_ui {

  JPanel      m_texts;
  JTextField  m_fake_url;
  String      m_current_title;
  Border      m_enabled_border;
  String      m_url;

  public void initialize() {
    super.initialize();
    get_html_title();
    m_current_title="";
    m_enabled_border=null;
    m_fake_url = null;
    m_texts=new JPanel();
    m_texts.setLayout(new BoxLayout(m_texts,BoxLayout.Y_AXIS));
    set_component(m_texts);
    // A non-empty url makes the whole panel clickable; an empty one leaves m_url blank and adds no
    // listener.
    String url=get_assignment("url");
    if (url.equals("") == false) {
          m_url=url;
          m_texts.setCursor(new Cursor(Cursor.HAND_CURSOR));
          // The underline is stored here and is only applied or removed by set_enabled, so the
          // link looks active only while enabled.
          m_enabled_border=BorderFactory.createMatteBorder(0,0,1,0,Color.blue);
          add_child_data("foreground","blue");
          m_texts.addMouseListener(new MouseAdapter() {
          public synchronized void mouseClicked(MouseEvent e) {
            if (get_enabled() == false) return;
            sopc_ui_frame frame=get_frame();
            // The URL is read again at click time rather than taken from m_url. Shift or Control
            // is passed to the wizard as a flag.
            String url=get_assignment("url");
            if (frame instanceof sopc_ui_wizard)
              ((sopc_ui_wizard)frame).show_url(url,e.isShiftDown() || e.isControlDown());
            else calvovex_2.show_url(url);
         }
         public synchronized void mouseEntered(MouseEvent e) {   }
         public synchronized void mouseExited(MouseEvent e) { }
         });
     }
     else { m_url = ""; }
     update_assignment("enable");
  }

  //set enabled state
  public void set_enabled(boolean is_enabled) {
    // Before initialize, or when no url was given, only the base enabled state changes.
    if (m_texts!=null && m_enabled_border!=null)
      m_texts.setBorder(is_enabled ? m_enabled_border : null );
    super.set_enabled(is_enabled);
  }

  //set title for the panel
  public void set_title(String title) {
    // While m_fake_url is non-null, title updates are ignored.
    if (m_fake_url != null) return;
    title=wrap_html(title);
    if (!m_current_title.equals(title)) {
        String text="";
        int data_size=title.length();
        char last_char=0;
        char curr_char=0;
        // The panel is hidden while its labels are removed and re-added, then shown again at the
        // end.
        m_texts.setVisible(false);
        m_texts.removeAll();
        for (int i=0;i < data_size;++i) {
           curr_char=title.charAt(i);
           // The escape is found by looking at the previous character. For the characters a,
           // backslash, n, b, this produces the labels "a" and "b".
           if (last_char == '\\' && curr_char == 't') {
              text += "        ";
           }
           else
           if (last_char == '\\' && curr_char == 'n') {
              add_label(text);
              text="";
           }
           else
           if (curr_char != '\\' || i == data_size-1) {
             text+=curr_char;
           }
           last_char=curr_char;
        }
        if (!text.equals("")) {
           add_label(text);
        }
        m_current_title=title;
        m_texts.setVisible(true);
    }
  }

  //add label to the panel
  protected void add_label(String text) {
      // An empty line, as from two newline escapes in a row, becomes a 20-pixel gap instead of a
      // label.
      if (text.equals("")) {
        m_texts.add(Box.createVerticalStrut(20));
      }
      else {
      JLabel text_label = new JLabel(text);
      // Each label copies the panel's current colours, so a link shows in the blue set during
      // initialize.
      Color col = m_texts.getForeground();
      Color bkg = m_texts.getBackground();
      text_label.setFont(sopc_ui.m_font_prop_plain);
      text_label.setForeground(col);
      text_label.setBackground(bkg);
      m_texts.add(text_label);
      }
  }

  //derived class should return here if it needs data
  protected boolean has_data() {
    return false;
  }

}
