/*
 * Task list button built from a UserDataInterface record. On top of the WizardButton setup, it
 * adds a mouse-over icon, normal and mouse-over colors, a raised bevel border and a hover effect.
 * While the button is enabled, its MouseAdapter swaps the cursor, font, icon and background as the
 * pointer enters and leaves. As a netlist listener, it is enabled or disabled by a private
 * "plugin_task_enabled" netlist value. getTaskType classifies the button by the record's "type"
 * entry.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class WTaskButton extends WizardButton implements NetlistListener
{

    /**
     * These are the task type names. getTaskType returns the "type" entry as read, or TASK_CONFIG
     * when the entry is missing.
     */
    static final public String TASK_CONFIG   = "config";
    static final public String TASK_INFO     = "info";
    static final public String TASK_UTIL     = "util";
    static final public String TASK_GENERATE = "generate";
    /** the key for the task type definition */    
    static final public String TASKTYPE_KEY = "type";
    
    /**
     * The hover handler swaps between these icons. m_mouseOverIcon stays null when no mouse-over
     * image is found or when the default icon is used.
     */
    protected Icon  m_normalIcon = null;
    protected Icon  m_mouseOverIcon = null;

    protected Color m_normalColor;
    protected Color m_mouseOverColor;
    
    protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    protected Cursor handCursor = new Cursor( Cursor.HAND_CURSOR );


    /**
     * Pixel sizes for task list buttons, with a taller height for special buttons.
     */
    static public final int TASK_LIST_BUTTON_WIDTH          = 165;
    static public final int TASK_LIST_BUTTON_HEIGHT         = 45 ;
    static public final int TASK_LIST_SPECIAL_BUTTON_HEIGHT = 50 ;
    
	/**
	 * All setup runs through the inherited initialize(data, appRes), and any exception it raises
	 * reaches the caller.
	 */
	public WTaskButton( UserDataInterface data, ApplicationResourceManagerInterface appRes ) throws Exception{
            initialize( data, appRes );
	}
    
        protected void button_Init() throws Exception
        {
            super.button_Init();

            // Without an application resource manager, no icons are loaded here. Only the colors
            // and styling below apply.
            if(getAppResource()!=null)
            {
                byte[] imageData = getAppResource().getResourceFromJar(
                        get_data().get_data_by_path("mouseover_icon"));

                if(imageData!=null)
                    m_mouseOverIcon = new ImageIcon(imageData);
                // Without an own icon, fall back to the default one and drop the mouse over icon
                m_normalIcon = getIcon();
                // A null from getIcon() means the button has no icon yet, so the default image is
                // loaded.
                if(m_normalIcon==null)
                {
                    m_normalIcon = new ImageIcon( getAppResource().getResourceFromJar( "altera/ipbu/flowmanager/resources/ipbox.gif" ) );
                    if( m_normalIcon != null )
                        setIcon( m_normalIcon );

                    m_mouseOverIcon = null;
                }
            }

            // Each color entry is converted by StaticValues.getColor together with a DATABASE
            // color. The normal color becomes the foreground right away.
            m_normalColor = StaticValues.getColor( 
                get_data().get_data_by_path( "normal_color" ), DATABASE.DEFAULT_FOREGROUND);
            m_mouseOverColor = StaticValues.getColor( 
                get_data().get_data_by_path( "mouseover_color" ), DATABASE.TASK_FOCUS_TEXT_COLOR);

            // set the common properties
            setBackground( DATABASE.TASK_LIST_BACKGROUND );
            setForeground( m_normalColor );
            setHorizontalAlignment(LEFT);
            setFocusPainted( false );
            setFocusable( false );
                
            setBorder( BorderFactory.createRaisedBevelBorder() );
            // A record with "default" set to true makes the button default-capable. A missing
            // entry gives false.
            setDefaultCapable( isDefault() );

            // Each button gets its own listener, which holds a reference back to the button.
            addMouseListener( new MouseAdapter(this) );
        }
        
        public boolean isDefault() {
            return get_data().get_boolean_data_by_path("default", false);
        }
        
        public boolean isSpecial() {
            return isSouthButton();
        }
        
        public void netlistNotification(NetlistBaseInterface nbi) {
            // Only notifications that carry private values are handled, and all others are
            // ignored.
            if(nbi instanceof altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface) {
                try {
                    // The current enabled state is passed along with the "plugin_task_enabled"
                    // value. An exception from the lookup skips setEnabled and leaves the state
                    // unchanged.
                    boolean bEnable = StaticValues.getBoolean( 
                            ((NetlistBasePrivateInterface)nbi)
                                .getPrivate("plugin_task_enabled")
                                .getValue(), isEnabled() );
                    setEnabled( bEnable );
                } catch (Exception e){}
            }
        }
        
        public boolean isActiveListener() {
            return( true );
        }
        
        public String toString() {
        	return "WTaskButton " + getText();
        }

        public String getTaskType() {
            String type = get_data().get_data_by_path(TASKTYPE_KEY);
            // A record with no "type" entry, or an empty one, counts as a configuration task.
            if (type == null || type.length() <= 0)
                type = TASK_CONFIG;
            return type;
        }

    /**
     * The class is named like the AWT class it extends, so the superclass has to be written fully
     * qualified.
     */
    private static class MouseAdapter extends java.awt.event.MouseAdapter {
        private final WTaskButton taskButton;

        private MouseAdapter(WTaskButton taskButton_) {
            taskButton = taskButton_;
        }

        /**
         * The resting look is restored: default cursor, regular font, the normal icon and the task
         * list background.
         */
        public void mouseExited( MouseEvent e ) {
            if( taskButton.isEnabled() ) {
                taskButton.setCursor( taskButton.defaultCursor );
                taskButton.setFont( DATABASE.CONTROL_FONT );
                if( taskButton.m_normalIcon != null ){
                    taskButton.setIcon( taskButton.m_normalIcon );
                }
                taskButton.setBackground( DATABASE.TASK_LIST_BACKGROUND );
    
                e.consume();
            }
        }

        /**
         * The hover look uses a hand cursor, a bold font and the controlShadow background. The
         * icon changes only when a mouse-over icon was loaded.
         */
        public void mouseEntered( MouseEvent e ) {
            if( taskButton.isEnabled() ) {
                taskButton.setCursor( taskButton.handCursor );
                taskButton.setFont( DATABASE.CONTROL_FONT_BOLD );
                if( taskButton.m_mouseOverIcon != null )
                    taskButton.setIcon( taskButton.m_mouseOverIcon );
                taskButton.setBackground( SystemColor.controlShadow );
    
                e.consume();
            }
        }
    }
}
