package MiveTix.Panels;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** <b><i>ButtonPanel</i></b> class manages displaying and responding to the buttons
 in the button area of the wizard.
 @see ButtonPanelListener */
public class ButtonPanel extends JPanel implements ActionListener 
   {

   public static final int OLD_STYLE                     = 0;	
   public static final int NEW_STYLE                     = 1;
   public static final int OLD_STYLE_W_HELP              = 2;
   public static final int NEW_STYLE_W_HELP              = 3;

   private WButton[] m_panelButtonsList;
   private ButtonPanelListener m_buttonPanelListener;

   // The margins around the buttons.
   private final Insets BUTTON_MARGINS = new Insets(3, 4, 3, 4);
   // The margins around the button panel.
   final Insets BUTTON_PANEL_INSETS = new Insets(3, 2, 3, 2);

   // Button ID CONSTANTS.
   private final ButtonInfo CANCEL_BUTTON_INFO = new ButtonInfo(ButtonPanelListener.CANCEL_BUTTON_ID,
                                                                "Cancel", 'C',
                                                                "", "", 0);
   /**
    * The text sits to the right of the icon, so the arrow image is on the left.
    */
   private final ButtonInfo PREV_BUTTON_INFO = new ButtonInfo(ButtonPanelListener.PREV_BUTTON_ID,
                                                              "Prev", 'P',
                                                              "PrevButton.gif", "PrevPressedButton.gif", WButton.RIGHT);
   /**
    * The text sits to the left of the icon, so the arrow image is on the right.
    */
   private final ButtonInfo NEXT_BUTTON_INFO = new ButtonInfo(ButtonPanelListener.NEXT_BUTTON_ID,
                                                              "Next", 'N',
                                                              "NextButton.gif", "NextPressedButton.gif", WButton.LEFT);
   private final ButtonInfo FINISH_BUTTON_INFO = new ButtonInfo(ButtonPanelListener.FINISH_BUTTON_ID,
                                                                "Finish", 'F',
                                                                "", "", 0);
   private final ButtonInfo HELP_BUTTON_INFO = new ButtonInfo(ButtonPanelListener.HELP_BUTTON_ID,
                                                              "Help", 'H',
                                                              "", "", 0);

   /**
    * Order must match the ID constants (CANCEL 0 .. HELP 4): layoutButtons indexes
    * m_panelButtonsList by ID, and the array is filled in this order.
    */
   private final ButtonInfo[] BUTTON_INFO_LIST = {CANCEL_BUTTON_INFO, PREV_BUTTON_INFO,
                                                  NEXT_BUTTON_INFO, FINISH_BUTTON_INFO,
                                                  HELP_BUTTON_INFO};

   // List of button style CONSTANTS.
   private final int[] BUTTON_STYLE_LIST = {OLD_STYLE, NEW_STYLE,
                                            OLD_STYLE_W_HELP, NEW_STYLE_W_HELP};

   /**
    <b><i>ButtonPanel</i></b> constructor manages displaying and responding to the buttons
    in the button area of the wizard.
    <br>@param buttonStyle Sets the button style. <b><i>OLD_STYLE, NEW_STYLE, OLD_STYLE_W_HELP</i></b>
     or <b><i>NEW_STYLE_W_HELP</i></b> are the valid values for button style.
    <br>@param aButtonPanelListener The code must implement <i>ButtonPanelListener</i>
   to call back the appropriate methods when <i>CANCEL/PREV/NEXT/FINISH/HELP</i>
   button is pressed.
    */
   public ButtonPanel(int buttonStyle, ButtonPanelListener aButtonPanelListener)
      {
      super();
      setOpaque(false);
      m_buttonPanelListener = aButtonPanelListener;

      // Validate the button style.
      int anInt, buttonStyleToUse = OLD_STYLE;
      // An unknown style leaves buttonStyleToUse at OLD_STYLE.
      if (CnxGlobal.findInIntegerArray(buttonStyle, BUTTON_STYLE_LIST))
         {
         buttonStyleToUse = buttonStyle;
         }

      // Buttons must exist before layoutButtons, which indexes m_panelButtonsList by button ID.
      createButtonArray();
      // Layout uses the raw buttonStyle rather than buttonStyleToUse, so an unrecognised style
      // gets no Help button and the Next/Finish/Cancel spacing of the old style.
      layoutButtons(buttonStyle);

      setBorder(BorderFactory.createEmptyBorder(BUTTON_PANEL_INSETS.top, BUTTON_PANEL_INSETS.left,
                                  BUTTON_PANEL_INSETS.bottom, BUTTON_PANEL_INSETS.right));
      }

   protected void createButtonArray()
      {
      m_panelButtonsList = new WButton[BUTTON_INFO_LIST.length];
      String buttonIDString, buttonImageFile, pressedButtonImageFile;
      int i;
      Object nullObject = null;
      boolean imageIconCreated = false;
      ImageIcon imageIcon = null;

      // One adapter instance is shared by all five buttons; it reads the ID from whichever button
      // fired the key event.
      ButtonPanelKeyAdapter keyAdapter = new ButtonPanelKeyAdapter(this);

      for (i=0; i < BUTTON_INFO_LIST.length; i++)
         {
         buttonIDString = BUTTON_INFO_LIST[i].getButtonIDString();

         // Check to see if an image filename was provided.
         buttonImageFile = BUTTON_INFO_LIST[i].getButtonImageFile();
         // Reset per button so an icon loaded for an earlier button is never reused when this one
         // has no image file.
         imageIconCreated = false;

         // An empty file name means text only; null file names would throw here, so ButtonInfo
         // entries use "" instead.
         if (! buttonImageFile.equals(""))
            {
            // Try to create an ImageIcon and if fails, ImageIcon is null.
            imageIcon = CnxGlobal.getImageIconFromResourceJarFile(buttonImageFile);
            imageIconCreated = (imageIcon != null);
            }

         if (imageIconCreated)
            {
            // Use constructor with ImageIcon.
            m_panelButtonsList[i] = new WButton(BUTTON_INFO_LIST[i].getButtonText(), imageIcon);
            m_panelButtonsList[i].setHorizontalTextPosition(BUTTON_INFO_LIST[i].getButtonTextJustification());

            // Check to see if a pressed button image filename was provided.
            pressedButtonImageFile = BUTTON_INFO_LIST[i].getPressedButtonImageFile();
            // A pressed image is only tried once the normal image loaded; if it fails to load, the
            // button keeps its default pressed look.
            if (! pressedButtonImageFile.equals(""))
               {
               // Try to create an ImageIcon and if fails, ImageIcon is null.
               imageIcon = CnxGlobal.getImageIconFromResourceJarFile(pressedButtonImageFile);

               // Now just check to see if ImageIcon is not null.
               if (imageIcon != null)
                  {
                  m_panelButtonsList[i].setPressedIcon(imageIcon);
                  }
               }
            }

         else
            {
            // No image filename provided or could not create an image icon.
            // Use constructor with no image icon.
            m_panelButtonsList[i] = new WButton(BUTTON_INFO_LIST[i].getButtonText());
            }

         // Set button listener.
         m_panelButtonsList[i].addActionListener(this);

         // Key adapter lets <ENTER> activate the button.
         m_panelButtonsList[i].addKeyListener(keyAdapter);

         // Assign some properties to the button.
         m_panelButtonsList[i].setActionCommand(buttonIDString);
         // The action command holds the numeric ID as text; actionPerformed and the key adapter
         // parse it back with Integer.parseInt.
         m_panelButtonsList[i].setMnemonic(BUTTON_INFO_LIST[i].getButtonMnemonic());
         m_panelButtonsList[i].setOpaque(false);

         // Add to panel.
         add(m_panelButtonsList[i], buttonIDString);
         }
      }

   // Find the largest button dimensions and compute a common
   // size for all buttons based on them.
   protected Dimension getEqualButtonDim()
      {
      Dimension aButtonPreferredDim = new Dimension(0, 0);
      Insets aButtonInsets = new Insets(0, 0, 0, 0);
      int maxWidth = 0, maxHeight = 0;
      int aButtonWidth, aButtonHeight = 0;
      int i, defaultButtonIndex = 0;

      for (i=0; i < m_panelButtonsList.length; i++)
         {
         aButtonPreferredDim = m_panelButtonsList[i].getPreferredSize();
         aButtonInsets = m_panelButtonsList[i].getInsets();

         // Compute button width excluding the insets.
         aButtonWidth = aButtonPreferredDim.width - aButtonInsets.left - aButtonInsets.right;

         // Compute button height excluding the insets.
         aButtonHeight = aButtonPreferredDim.height - aButtonInsets.top - aButtonInsets.bottom;

         maxWidth  = Math.max(aButtonWidth,  maxWidth);
         maxHeight = Math.max(aButtonHeight, maxHeight);
         }

      // Compute Letter M string dimensions.
      // Use to make button width at least 1 character wider than the largest button (above).
      Dimension letterMDim = CnxGlobal.getTextDimensions(m_panelButtonsList[0], "M", null, null);

      // Make all button width 1 character wider than the largest button + left/right Margins.
      maxWidth  += ((BUTTON_MARGINS.left + BUTTON_MARGINS.right) + letterMDim.width);

      // Make all button height the largest button height + top/bottom Margins.
      maxHeight += (BUTTON_MARGINS.top + BUTTON_MARGINS.bottom);

      return new Dimension(maxWidth, maxHeight);
      }

   /**
    * Setting preferred, minimum and maximum to the same size keeps layout managers from stretching
    * or shrinking any button.
    */
   protected void resizeButtons(Dimension buttonDim)
      {
      for (int i=0; i < m_panelButtonsList.length; i++)
         {
         m_panelButtonsList[i].setMargin(BUTTON_MARGINS);
         m_panelButtonsList[i].setPreferredSize(buttonDim);
         m_panelButtonsList[i].setMaximumSize(buttonDim);
         m_panelButtonsList[i].setMinimumSize(buttonDim);
         }
      }

   /**
    * Columns with Help: Help 0, glue 1, Cancel 2, Prev 3, Next 4, Finish 5. Without Help
    * everything shifts left by one, with glue at 0.
    */
   protected void layoutButtons(int buttonStyle)
      {
      // Start at column 3, or column 4 if a Help button is shown.
      int startingColumn = 3;
      if ((buttonStyle == NEW_STYLE_W_HELP) ||
          (buttonStyle == OLD_STYLE_W_HELP))
         {
         startingColumn += 1;
         }

      // Clears the buttons added in createButtonArray so each is added again with its grid
      // constraints.
      removeAll();

      // Use GridBagLayout for greater control over the button layout.
      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);

      // Set words/fields common to all buttons.
      GridBagConstraints gbc = new GridBagConstraints();

      // Layout Next button.
      // This button is always displayed.
      gbc.insets = new Insets(0, 0, 0, 2);
      gbc.gridx = startingColumn;
      gbl.setConstraints(m_panelButtonsList[ButtonPanelListener.NEXT_BUTTON_ID], gbc);
      add(m_panelButtonsList[ButtonPanelListener.NEXT_BUTTON_ID]);

      // Layout Finish button.
      if ((buttonStyle == NEW_STYLE) ||
          (buttonStyle == NEW_STYLE_W_HELP))
         {
         // Finish button is right next to the Next button.
         gbc.insets = new Insets(0, 2, 0, 0);
         }
      else
         {
         gbc.insets = new Insets(0, 0, 0, 2);
         }
      // Finish reuses gbc from Next, so gridy, fill and weights stay at their defaults.
      gbc.gridx = startingColumn + 1;
      gbl.setConstraints(m_panelButtonsList[ButtonPanelListener.FINISH_BUTTON_ID], gbc);
      add(m_panelButtonsList[ButtonPanelListener.FINISH_BUTTON_ID]);

      // Layout Help button if specified.
      if ((buttonStyle == NEW_STYLE_W_HELP) ||
          (buttonStyle == OLD_STYLE_W_HELP))
         {
         // Help button is always to the extreme left.
         gbc.gridx = 0;
         // Help keeps the insets set for Finish, since gbc is not reset before this point.
         gbl.setConstraints(m_panelButtonsList[ButtonPanelListener.HELP_BUTTON_ID], gbc);
         add(m_panelButtonsList[ButtonPanelListener.HELP_BUTTON_ID]);
         }

      // Now layout the Glue.
      Component glue = Box.createGlue();
      // The glue is the only cell with weight, so it takes up all spare width and pushes the
      // buttons on its right toward the right edge.
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.gridx = startingColumn-3;
      gbl.setConstraints(glue, gbc);
      add(glue);

      // Set words/fields common to Prev/Cancel buttons.
      gbc = new GridBagConstraints();

      // Layout Cancel button.
      if ((buttonStyle == NEW_STYLE) ||
          (buttonStyle == NEW_STYLE_W_HELP))
         {
         gbc.insets = new Insets(0, 0, 0, 4);
         }
      else
         {
         gbc.insets = new Insets(0, 0, 0, 2);
         }

      gbc.gridx = startingColumn-2;
      gbl.setConstraints(m_panelButtonsList[ButtonPanelListener.CANCEL_BUTTON_ID], gbc);
      add(m_panelButtonsList[ButtonPanelListener.CANCEL_BUTTON_ID]);

      // Layout Prev button.
      gbc.gridx = startingColumn-1;
      gbc.insets = new Insets(0, 0, 0, 2);
      gbl.setConstraints(m_panelButtonsList[ButtonPanelListener.PREV_BUTTON_ID], gbc);
      add(m_panelButtonsList[ButtonPanelListener.PREV_BUTTON_ID]);
      }

   /** <b><i>actionPerformed</i></b> method gets called whenever a button is clicked.
    It then calls the button listener, passing the ID of the clicked button as
    the parameter.
    <br>@param e Event object.
    @see ButtonPanelListener */
   public void actionPerformed(ActionEvent e)
      {
      if (m_buttonPanelListener != null)
         {
         // The cast holds because this listener is added only to the WButtons created in
         // createButtonArray.
         WButton aButton = (WButton) e.getSource();
         int buttonID = Integer.parseInt(aButton.getActionCommand());
         m_buttonPanelListener.panelButtonPressed(buttonID);
         }
      }

   /** <b><i>setButtonState</i></b> method enables/disables a button.
    <br>@param buttonID ID of the button whose state needs to be changed.
    <br>@param state True/False enables/disables a button respectively.
    @see ButtonPanelListener */
   public void setButtonState(int buttonID, boolean state)
      {
      boolean matchFound = false;
      // The loop stops at the first ButtonInfo whose ID matches; index i is the same in
      // BUTTON_INFO_LIST and m_panelButtonsList.
      for (int i=0; ((i<BUTTON_INFO_LIST.length) && (! matchFound)); i++)
         {
         if (buttonID == BUTTON_INFO_LIST[i].getButtonID())
            {
            m_panelButtonsList[i].setEnabled(state);
            matchFound = true;
            }
         }
      if (! matchFound)
         {
         // Unknown IDs are only reported. No exception is thrown and no button changes.
         CnxGlobal.SHOW("DEVELOPER ERROR: Invalid Button ID sent to SetButtonState method");
         }
      }

   /** <b><i>requestButtonFocus</i></b> method sets focus to a button specified by the buttonID.
    <br>@param buttonID ID of the button that should receive focus.
    @see ButtonPanelListener */
   public void requestButtonFocus(int buttonID)
      {
      WButton aButton;
      boolean matchFound = false;
      for (int i=0; ((i<BUTTON_INFO_LIST.length) && (! matchFound)); i++)
         {
         if (buttonID == BUTTON_INFO_LIST[i].getButtonID())
            {
            aButton = m_panelButtonsList[i];
            matchFound = true;
            // A disabled button is matched but left without focus; this is not reported as an
            // error.
            if (aButton.isEnabled())
               {
               aButton.requestFocus();
               }
            }
         }
      if (! matchFound)
         {
         CnxGlobal.SHOW("DEVELOPER ERROR: Invalid Button ID sent to requestButtonFocus method");
         }
      }

   /**
    * Immutable description of one button. Empty image names mean the button is text only, and
    * justification is used only when an icon loads.
    */
   static class ButtonInfo
      {
      private int m_buttonID;
      private String  m_buttonText;
      private char    m_mnemonic;
      private String  m_imageFileName;
      private String  m_pressedImageFileName;
      private int     m_buttonTextJustification;

      public ButtonInfo(int buttonID, String buttonText, char mnemonic,
                        String imageFileName, String pressedImageFileName,
                        int buttonTextJustification)
         {
         m_buttonID                = buttonID;
         m_buttonText              = buttonText;
         m_mnemonic                = mnemonic;
         m_imageFileName           = imageFileName;
         m_pressedImageFileName    = pressedImageFileName;
         m_buttonTextJustification = buttonTextJustification;
         }

      public int getButtonID()
         {
         return m_buttonID;
         }

      public String getButtonIDString()
         {
         return String.valueOf(m_buttonID);
         }

      public String getButtonText()
         {
         return m_buttonText;
         }

      public int getButtonTextJustification()
         {
         return m_buttonTextJustification;
         }

      public char getButtonMnemonic()
         {
         return m_mnemonic;
         }

      public String getButtonImageFile()
         {
         return m_imageFileName;
         }

      public String getPressedButtonImageFile()
         {
         return m_pressedImageFileName;
         }
      }

   /* ButtonPanelKeyAdapter is used to process key presses on a button.
    * <ENTER> activates button.
    */
   static class ButtonPanelKeyAdapter extends KeyAdapter
     {
     private final ButtonPanel buttonPanel;     // Reference to ButtonPanel (outer class).

     ButtonPanelKeyAdapter(ButtonPanel buttonPanel)
        {
        this.buttonPanel = buttonPanel;
        }

     public void keyPressed(KeyEvent e)
        {
        // Pressing <Enter> should activate a button.
        // Translate this key event to a button event and pass it to the
        // registered listener.
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (buttonPanel.m_buttonPanelListener != null))
           {
           // Consume this event so it does not get processed by the source.
           e.consume();
           WButton aButton = (WButton) e.getSource();
           int buttonID = Integer.parseInt(aButton.getActionCommand());
           // Enter calls the listener directly, without going through doClick, so a focused button
           // whose state blocks clicks can still fire.
           buttonPanel.m_buttonPanelListener.panelButtonPressed(buttonID);
           }
        }
     }

   }
