package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.controls.WPanel;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A framed pane whose title is a component, e.g. the radio button that selects the section. The
 * caller fills the content pane.
 */
public class CompTitledPane extends WPanel
{
    protected JComponent m_title;
    protected WPanel     m_contentPane = new WPanel();

    public CompTitledPane(JComponent title)
    {
        super(new BorderLayout());
        m_title = title;
        add(m_title, BorderLayout.NORTH);
        // Only the content pane carries the etched frame. The title component sits above it,
        // outside the frame.
        m_contentPane.setBorder(BorderFactory.createEtchedBorder());
        add(m_contentPane, BorderLayout.CENTER);
    }// ()

    public WPanel getContentPane()
    {
        return m_contentPane;
    }// getContentPane()
}// CompTitledPane
