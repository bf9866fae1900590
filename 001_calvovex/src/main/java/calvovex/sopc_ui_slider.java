/*
 * Builds a horizontal slider whose range and tick spacing come from assignments, and turns each
 * value change into a "change" event on this node. Values pass in and out as decimal strings
 * through set_value and get_value.
 */
package calvovex;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//  A user-manipulated slider over a numeric range between two end points

public class sopc_ui_slider extends sopc_ui
{

    public void initialize()
    {
        super.initialize();

        // prepare slider

        int min = get_assignment_int( "min", 0 );
        int max = get_assignment_int( "max", 0 );

        // Default major spacing is half of max when max exceeds 2, otherwise max itself: max 10
        // gives 5, max 2 gives 2.
        int major = get_assignment_int( "major", ( max > 2 ? max / 2 : max ) );
        int minor = get_assignment_int( "minor", 1 );

        // The slider starts at max; with neither min nor max assigned, the range is 0 to 0.
        JSlider slider = new JSlider( JSlider.HORIZONTAL, min, max, max );

        slider.setMajorTickSpacing( major );
        slider.setMinorTickSpacing( minor );
        slider.setPaintTicks( true );
        slider.setPaintLabels( true );
        slider.setSnapToTicks( true );

        slider.setBorder( BorderFactory.createEmptyBorder( 0, 0, 10, 0 ) );

        ChangeListener l = new sopc_ui_slider_listener( this );
        slider.addChangeListener( l );

        set_component( slider );
    }

    // title is kept separate from the slider

    public boolean is_title_separate()
    {
        return true;
    }

    // record actions regardless (sliders are never buttons)

    public boolean has_record_action()
    {
        return true;
    }

    // a slider always counts as selected

    public boolean get_selected()
    {
        return true;
    }

    //-------------------------------------------------------------------------
    //  set/get value

    public void set_value( String value )
    {
        JSlider slider = (JSlider)get_component();
        int ivalue;

        // Text that does not parse as an integer, including an empty string, sets the slider to 0.
        try
        {
            ivalue = Integer.parseInt( value );
        }
        catch ( Exception e )
        {
            ivalue = 0;
        }

        // A value that differs from the current one fires the listener below, so programmatic sets
        // also post "change".
        slider.setValue( ivalue );
    }

    public String get_value()
    {
        JSlider slider = (JSlider)get_component();

        return Integer.toString( slider.getValue() );
    }

    //-------------------------------------------------------------------------
    //  catch slider changes and post a change event

    class sopc_ui_slider_listener implements ChangeListener
    {

        sopc_ui m_me;

        public sopc_ui_slider_listener( sopc_ui me )
        {
            m_me = me;
        }

        public void stateChanged( ChangeEvent e )
        {
            final JSlider slider = (JSlider)e.getSource();
            // Fires for every intermediate value while the knob is dragged, not only on release.
            m_me.post_event( "change" );
        }

    } // sopc_ui_slider_listener

} // sopc_ui_slider
