package calvovex;

import java.awt.Container;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

//  A single page in a set of parallel pages, such as in a tabbed UI.

public class sopc_ui_page extends sopc_ui
{

    public void initialize()
    {
        super.initialize();

        // The container built by super.initialize() becomes this page's component, so it must
        // exist before the cast.
        set_component( (JComponent)m_container );
    }

    protected boolean has_data()
    {
        return false;
    }

    public void set_enabled( boolean state )
    {
        // Only a tab set parent can grey out a page; any other parent leaves the request ignored.
        sopc_node parent = get_parent_node();

        if ( parent instanceof sopc_ui_pages )
            ( (sopc_ui_pages)parent ).enable_page( this, state );
    }

    public void set_visible( boolean state )
    {
        // tabbed pages cannot hide contents at page level
    }

    public void pre_attach()
    {
        super.pre_attach();
    }

    public void post_attach()
    {
        super.post_attach();

        Container container = get_container();
        // Glue after the last child pushes page contents toward the top of a JPanel page.
        if ( container instanceof JPanel )
            container.add( Box.createGlue() );
    }

} // sopc_ui_page
