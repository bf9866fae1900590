/*
 * Menu item configured from a UserDataInterface record: icon from "normal_icon", action command
 * from "id" and caption from the record's data, with the DATABASE font and colors. The constructor
 * only keeps the record. The shared objects must be supplied through setSharedObjects before
 * initialize runs jbInit, which needs OBJBASE to read icon bytes.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * This is the base class that implements the menu bar menu item
 */
public class WMenuItem extends JMenuItem implements SharedAccessInterface
{
    UserDataInterface   m_data = null;
    ImageIcon           m_normalIcon = null;
    /**
     * OBJBASE is null until setSharedObjects is called. Calling initialize before that makes
     * jbInit fail at its first line.
     */
    SharedObjectsInterface OBJBASE = null;

    public WMenuItem(UserDataInterface data)
    {
        m_data = data;
        //-----------------------------------------
        // Common Variables
        //-----------------------------------------
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
    }
    
    public void setSharedObjects(SharedObjectsInterface base){
        OBJBASE = base;
    }
    
    /**
     * Exceptions from jbInit are caught and dropped. A failed setup leaves the item with only the
     * constructor's colors, and no text or icon.
     */
    public void initialize(){
        try{
            jbInit();
        } catch ( Exception e ) {}
    }
    
    private void jbInit() throws Exception{
        // The icon bytes come from the jar resource named by "normal_icon". If that yields null,
        // the default ipbox.gif resource is used.
        byte[] imageData = OBJBASE.getAppResource().getResourceFromJar( m_data.get_data_by_path( "normal_icon" ) );
        if( imageData != null )
            m_normalIcon = new ImageIcon( imageData );
        else
            m_normalIcon = new ImageIcon( OBJBASE.getAppResource().getResourceFromJar( "altera/ipbu/flowmanager/resources/ipbox.gif" ) );
        //----------------------------------------
        // Override local parameters
        //----------------------------------------
        if( m_normalIcon != null )
            setIcon( m_normalIcon );
        String szAction = m_data.get_data_by_path( "id" );
        // Only a non-empty "id" becomes the action command.
        if( szAction != null && szAction.length() > 0 )
            setActionCommand( szAction );
        // The caption is the record's own data value, not one of its path entries.
        setText( m_data.get_data() );
        setBackground(DATABASE.DEFAULT_BACKGROUND);
        setForeground(DATABASE.DEFAULT_FOREGROUND);
        setFont(DATABASE.CONTROL_FONT);
        setHorizontalAlignment(LEFT);
        setBorder(null);
    }

    public UserDataInterface get_data()
    {
        return m_data;
    }
    
}
