package MiveTix.Panels;

/** Event to be implemented by the object to be notified when a
button in the button panel has been pressed.
@see ButtonPanel */
public interface ButtonPanelListener
   {

   // Button ID CONSTANTS.
   int CANCEL_BUTTON_ID = 0;
   /**
    * These IDs are also array indexes in ButtonPanel and must stay 0..4 and contiguous, in the
    * same order as BUTTON_INFO_LIST.
    */
   int PREV_BUTTON_ID   = 1;
   int NEXT_BUTTON_ID   = 2;
   int FINISH_BUTTON_ID = 3;
   int HELP_BUTTON_ID   = 4;

   /** <b><i>panelButtonPressed</i></b> method gets called when a button on
    the button panel has been pressed. The parameter <b><i><b><i>i</i></b></i></b> indicates
    which button has been pressed.<br>
    @param i The <b><i>panelButtonPressed</i></b> method is called with one of these parameters:
    <ul><li>CANCEL_BUTTON_ID</li>
        <li>PREV_BUTTON_ID</li>
        <li>NEXT_BUTTON_ID</li>
        <li>FINISH_BUTTON_ID</li>
        <li>HELP_BUTTON_ID</li></ul>*/
   public void panelButtonPressed(int i);
   }
