package calvovex;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * HTML section of a wizard page: shows its title as a read-only HTML
 * pane; a followed link opens in the browser (calvovex_2.show_url).
 */
public class sopc_ui_html extends sopc_ui
{
    JEditorPane m_pane;

    public void initialize()
    {
        super.initialize();

        // The content type is fixed here, so set_title() text is rendered as HTML rather than
        // shown as plain text.
        m_pane = new JEditorPane("text/html", "");
        m_pane.setEditable(false);
        // Not opaque, so the page background shows behind the text.
        m_pane.setOpaque(false);
        m_pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only a click opens the browser; hover enter and exit events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    calvovex_2.show_url(e.getDescription());
            }
        });
        set_component(m_pane);
    }

    public void set_title(String title)
    {
        m_pane.setText(title);
    }

    protected boolean has_data()
    {
        // Never reports data; the pane only shows text.
        return false;
    }
}
