package valvovio;

import java.awt.Graphics;

import javax.swing.JPanel;

// Panel that draws the master legend after its normal painting.
class SopcModuleTableClosure extends JPanel
{

    private final sopc_module_table m_table;

    /**
     * The legend is drawn after the normal paint so that it appears on top.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        m_table.draw_master_legend_panel(g);
    }

    SopcModuleTableClosure(sopc_module_table table)
    {
        m_table = table;
    }
}
