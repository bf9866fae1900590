package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * WizardButton acts as a base button for Wizard panels.
 * <br><br>
 * Its text, action command, tool tip and normal, pressed and disabled
 *  icons are taken from the user data supplied on construction.
 * <br><br>
 * As with all buttons, the WizardButton fires an ActionEvent.
 *
 */
public class WizardButton extends WButton {
	/**
	 * Stays null when no resource manager is given; button_Init then loads no icons.
	 */
	protected ApplicationResourceManagerInterface RESOURCE_MANAGER = null;
	protected UserDataInterfaceExtension m_data;

	// button postion
	public	String	EAST_BUTTON		= "east";
	/**
	 * These are instance fields, so each button holds its own copy of the position keys read by
	 * the isXxxButton methods.
	 */
	public	String	WEST_BUTTON		= "west";
	public	String	SOUTH_BUTTON	= "south";
	public	String	NORTH_BUTTON	= "north";

	// keys for data
	public static final String TASK_MOUSEOVERICON_KEY = "mouseover_icon";
	public static final String TASK_NORMALICON_KEY = "normal_icon";
	public static final String TASK_NORMALCOLOR_KEY = "normal_color";
	public static final String TASK_MOUSEOVERCOLOR_KEY = "mouseover_color";
	public static final String TASK_PRESSEDICON_KEY	= "mouseclick_icon";
	public static final String TASK_DISABLEDICON_KEY = "disable_icon";
	public static final String TASK_LEADINGTEXT_KEY	= "leading_text";
	public static final String TASK_TOOLTIP_KEY	= "tool_tip";
	public static final String TASK_DEFAULT_KEY = "default";
	public static final String TASK_SEPARATOR_KEY = "separator";
	public static final String TASK_ID_KEY = "id";

	/**
	 * Leaves the button unconfigured; a subclass must call initialize before using m_data.
	 */
	protected WizardButton() {	}

	/**
	 * This constructor will create a button based on user data file.
	 *
	 * @param	data the user data file used for creating this button.
	 */
	public WizardButton( UserDataInterface data, 
						 ApplicationResourceManagerInterface appRes ) throws Exception {
		
		initialize( data, appRes );
		
	}

	/**
	 * Protected WizardButton initialization
	 *
	 * @param	data the user data file used for creating this button.
	 */
	protected void initialize( UserDataInterface data, ApplicationResourceManagerInterface appRes ) throws Exception {
		
		// Plain user data is wrapped so the path and typed lookups below are available.
		if( data instanceof UserDataInterfaceExtension )
			m_data = (UserDataInterfaceExtension)data;
		else
			m_data = new UserDataInterfaceExtension( data, null );

		RESOURCE_MANAGER = appRes;

		// Must run after m_data and RESOURCE_MANAGER are set, since it reads both.
		button_Init();
		
	}

	protected ApplicationResourceManagerInterface getAppResource() {
		return RESOURCE_MANAGER;
	}
	
	/**
	 * Initialize the button with text/icon supplied by data and state enabled.
	 *
	 */
	protected void button_Init() throws Exception {
		String szText	= null;
		String szAction = null;
		String szToolTip = null;
		String buttonIconString = null;
		String buttonPressedIconString = null;
		String buttonDisableIconString = null;
		boolean buttonTextAlign	= false;

		// load standard text
		szText = m_data.get_data();

		// The node's own value becomes the label text.
		setText( szText );

		// load standard id
		szAction = m_data.get_data_by_path( TASK_ID_KEY );
		// An absent or empty id leaves the action command unchanged.
		if( ( szAction != null ) && ( szAction.length() > 0 ) )
			setActionCommand( szAction );

		// load tool tip
		szToolTip = m_data.get_data_by_path( TASK_TOOLTIP_KEY );
		// An empty or missing tip is set to null, which removes any tool tip.
		if( ( szToolTip != null ) && ( szToolTip.length() > 0 ) )
			setToolTipText( szToolTip );
		else
			setToolTipText( null );
		
		// next get icons
		buttonIconString = m_data.get_data_by_path(TASK_NORMALICON_KEY);
		buttonPressedIconString = m_data.get_data_by_path(TASK_PRESSEDICON_KEY);
		buttonDisableIconString = m_data.get_data_by_path(TASK_DISABLEDICON_KEY);
		// When true the label is placed before the icon.
		buttonTextAlign = m_data.get_boolean_data_by_path(TASK_LEADINGTEXT_KEY);
		
		// load icons
		if ( getAppResource() != null ) {
			// One buffer is reused for each icon; an icon whose resource returns null is skipped,
			// keeping the earlier icon.
			byte[] imageData = null;
		
			if ((buttonIconString != null) && (buttonIconString.length() > 0))
			{
				imageData = getAppResource().getResourceFromJar(buttonIconString);
				if (imageData != null)
					setIcon( new ImageIcon( imageData ) );
			}
			if ((buttonPressedIconString != null) && (buttonPressedIconString.length() > 0))
			{
				imageData = getAppResource().getResourceFromJar( buttonPressedIconString );
				if (imageData != null)
					setPressedIcon(new ImageIcon( imageData ) );
			}
			if ((buttonDisableIconString != null) && (buttonDisableIconString.length() > 0))
			{
				imageData = getAppResource().getResourceFromJar( buttonDisableIconString );
				if (imageData != null)
					setDisabledIcon(new ImageIcon( imageData ) );
			}
		}
		
		if ( buttonTextAlign )
			setHorizontalTextPosition( SwingConstants.LEADING );

		// Colours are applied last, after text and icons.
		setBackground( DATABASE.TASK_LIST_BACKGROUND );
		setForeground( DATABASE.DEFAULT_FOREGROUND );
	}
	
	/**
	 * return user data file used for this button.
	 *
	 * @return	user data file
	 */
	public UserDataInterfaceExtension get_data() {
		return m_data;
	}

	// return if this button should be on for Wizard West
	public boolean isWestButton() {
		// Missing position flags read as false, so a button shows on no side unless its data says
		// so.
		return m_data.get_boolean_data_by_path( WEST_BUTTON, false );
	}

	// return if this button should be on for Wizard South
	public boolean isSouthButton() {
		return m_data.get_boolean_data_by_path( SOUTH_BUTTON, false );
	}

	// return if this button should be on for Wizard North
	public boolean isNorthButton() {
		return m_data.get_boolean_data_by_path( NORTH_BUTTON, false );
	}

	// return if this button should be on for Wizard East
	public boolean isEastButton() {
		return m_data.get_boolean_data_by_path( EAST_BUTTON, false );
	}

	// return number of blank space before button appear
	public int getSeparator() {
		// Number of blank spaces before the button; 0 when the key is absent.
		return m_data.get_int_data_by_path( TASK_SEPARATOR_KEY, 0 );
	}
	
} // end WizardButton class
