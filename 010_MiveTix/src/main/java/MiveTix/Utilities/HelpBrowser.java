package MiveTix.Utilities;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The wizard's own help window: shows an HTML page and follows its links. Used when no
 * outside browser can show the help.
 */
public class HelpBrowser extends JFrame implements HyperlinkListener
{
   private JEditorPane m_htmlPane;

   //=======================================================================
   // Description: .  Opens a help window titled 'title' showing the page at
   //                 'url' (a file: or http: address).
   //-----------------------------------------------------------------------
   public static HelpBrowser createHTMLReader(String title, String url)
   {
      HelpBrowser browser = new HelpBrowser(title);
      // The page is loaded before the window is made visible.
      browser.showPage(url);
      browser.setVisible(true);
      return browser;
   }

   private HelpBrowser(String title)
   {
      super(title);
      m_htmlPane = new JEditorPane();
      m_htmlPane.setEditable(false);
      m_htmlPane.addHyperlinkListener(this);
      getContentPane().add(new JScrollPane(m_htmlPane));
      setSize(new Dimension(640, 480));
      // Closing the help window disposes only this frame; the wizard stays open.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
   }

   //=======================================================================
   // Description: .  Shows the page; a page that can't be read is named in
   //                 the window instead.
   //-----------------------------------------------------------------------
   public void showPage(String url)
   {
      try
      {
         m_htmlPane.setPage(url);
      }
      catch (IOException e)
      {
         // The content type is set to plain text before setText, so the message is not read as
         // HTML.
         m_htmlPane.setContentType("text/plain");
         m_htmlPane.setText("Cannot open " + url + CnxGlobal.NL + e.toString());
      }
   }

   public String getPage()
   {
      // null while no page has been loaded.
      return (m_htmlPane.getPage() == null) ? null : m_htmlPane.getPage().toString();
   }

   public void hyperlinkUpdate(HyperlinkEvent e)
   {
      // Only clicks (ACTIVATED) follow a link; hover events are ignored. A link with no resolvable
      // URL is skipped.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
         showPage(e.getURL().toString());
   }
}
