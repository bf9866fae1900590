/*
 * Provides the colour-conversion coefficient section of a wizard page. The user either picks a
 * named conversion model from a combo box, or enters twelve coefficients by hand in three equation
 * rows (X_OUT, Y_OUT, Z_OUT). A checkbox switches between the two modes: it enables the combo and
 * disables the rows, or the reverse, and passes the chosen model name to the owning
 * CSCWizardPage2. Settings persist as private strings: the model name under Conversion_Model
 * ("NONE" in manual mode), and each coefficient split at its decimal point into two prefixed keys.
 * onInitialize restores this state and setUnscCNXItems writes it back.
 */
package MivaNo;

import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

//######################################################################
//# LatencyPanel                                              #
//######################################################################
class LatencyPanel extends WYPanel {

  private static final int X_INTRA_COMP_PADDING = 5;

  private static final String MODEL_COMBO_ACTION_COMMAND = "MODEL_COMBO";
  private static final String MODEL_CHECK_ACTION_COMMAND = "MODEL_CHECK";
  private static final String EQX_STRING = "X_OUT = (";
  private static final String EQY_STRING = "Y_OUT = (";
  private static final String EQZ_STRING = "Z_OUT = (";
  
// list of  choices for the combination box.
  private static final String[] CONVERSION_CHOICES_STRING =	{"Studio Video R'G'B' to Y'CbCr","Y'CbCr to Studio Video R'G'B'",
		                                                     "Y'CbCr to Computer R'G'B'","Computer R'G'B' to Y'CbCr","Y'IQ to Y'UV",
		                                                     "YUV to Computer R'G'B'","Computer R'G'B' to YUV"};

  private static final String TITLE_STRING =  "Select the Coefficients Values";
  

  /**
   * Equation rows for X_OUT, Y_OUT and Z_OUT. Each supplies four coefficients (getCoefR, getCoefG,
   * getCoefB, getCoefC), which getDoubleCoefficients reads in that order.
   */
  public EquationConstPanel eqaconstValuePanel;
  public EquationConstPanel eqbconstValuePanel;
  public EquationConstPanel eqcconstValuePanel;
  /**
   * Checked means model mode. The enabled state of the combo and the rows is set by onInitialize
   * and actionPerformed, not by the constructor.
   */
  JCheckBox  modelCheck;
   public JComboBox comboConstants;
  
  /**
   * Receives the selected model name through setConversionModel, and in manual mode the restored
   * coefficients from onInitialize.
   */
  CSCWizardPage2 wizPage;

  // ----------------------------------------------------------------//
  public LatencyPanel(CSCWizardPage2 myPage) {
	  
	this.wizPage = myPage;
    addTitledBorder(TITLE_STRING);
    
    WXPanel modelPanel = new WXPanel();
    modelPanel.setAlignmentX(LEFT_ALIGNMENT);
    
    modelCheck = new JCheckBox();
    modelPanel.add(modelCheck);
    modelCheck.setActionCommand(MODEL_CHECK_ACTION_COMMAND);
    modelCheck.addActionListener(this);
    
    WLabel m_modelLabel = new WLabel("Convert between fundamental color models  ");
        
    m_modelLabel.setAlignmentY(AbstractButton.CENTER_ALIGNMENT);

    modelPanel.add(m_modelLabel);
    
    comboConstants = new JComboBox(CONVERSION_CHOICES_STRING);
    comboConstants.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    comboConstants.setActionCommand(MODEL_COMBO_ACTION_COMMAND);
    comboConstants.addActionListener(this);  
	modelPanel.add(comboConstants);

    modelPanel.add(Box.createHorizontalGlue());

    add(modelPanel);
    addRigidArea(X_INTRA_COMP_PADDING);
    addRigidArea(X_INTRA_COMP_PADDING);
    
    eqaconstValuePanel = new EquationConstPanel(EQX_STRING,X_INTRA_COMP_PADDING);
    add(eqaconstValuePanel);
    eqbconstValuePanel = new EquationConstPanel(EQY_STRING,X_INTRA_COMP_PADDING);    
    add(eqbconstValuePanel);
	eqcconstValuePanel = new EquationConstPanel(EQZ_STRING,X_INTRA_COMP_PADDING);
    add(eqcconstValuePanel);
	
   }

  public void setConversionModel ()
  {
    // Sends the combo's item text as displayed, with apostrophes and spaces, not the encoded form
    // stored under Conversion_Model.
    final String selModel   = comboConstants.getSelectedItem().toString();
    wizPage.setConversionModel(selModel);
  }
  
  // ----------------------------------------------------------------//
  public void actionPerformed(final ActionEvent e) {
    final String actionCommand = e.getActionCommand();

    // Checking the box pushes the current combo choice to the page at once, because only the
    // checkbox fires here and the combo sends no event of its own.
    if (actionCommand.equals(MODEL_CHECK_ACTION_COMMAND)){
       
      if (modelCheck.isSelected()) {
    	comboConstants.setEnabled(true);
    	setConversionModel();
    	
    	eqaconstValuePanel.setEnabled(false);
	  	eqbconstValuePanel.setEnabled(false); 
	  	eqcconstValuePanel.setEnabled(false); 
      }
      else{
        // Unchecking only re-enables the manual rows; nothing sent to the page earlier is cleared
        // here.
        comboConstants.setEnabled(false); 
    	eqaconstValuePanel.setEnabled(true);
	  	eqbconstValuePanel.setEnabled(true); 
	  	eqcconstValuePanel.setEnabled(true); 
      }
    }
    else if (actionCommand.equals(MODEL_COMBO_ACTION_COMMAND))
    {
      setConversionModel();
    }
  }
  
  protected boolean onInitialize() {
    // The stored name encodes apostrophes as '_' and spaces as '@' (see setUnscCNXItems), so
    // Y_CbCr@to@Computer@R_G_B_ decodes to "Y'CbCr to Computer R'G'B'". With nothing stored, the
    // first model is the default, so a fresh page starts in model mode.
    String stC = this.getStringPrivate("Conversion_Model", "Studio Video R'G'B' to Y'CbCr");
	stC = stC.replace( '_', '\'');
	stC = stC.replace('@', ' ');
	
   // "NONE" marks manual mode: the rows are enabled, and the stored coefficients are loaded and
   // handed to the page.
   if(stC.equals("NONE"))
	{ 
	  modelCheck.setSelected(false);
	  comboConstants.setEnabled(false); 
      eqaconstValuePanel.setEnabled(true);
	  eqbconstValuePanel.setEnabled(true); 
	  eqcconstValuePanel.setEnabled(true); 
	  
	  double [] temp;
      temp=getInitialDoubleCoefficients();
      wizPage.setCoefficients(temp);
	}
	else{
	  modelCheck.setSelected(true);
	  comboConstants.setEnabled(true);
	  comboConstants.setSelectedItem(stC);
 
      eqaconstValuePanel.setEnabled(false);
	  eqbconstValuePanel.setEnabled(false); 
	  eqcconstValuePanel.setEnabled(false); 
     
	  setConversionModel();
	}
	
    return true;
  }
  
  /**
   * Prints the first twelve entries, one per line; the array must hold at least twelve values.
   */
  public void printDoubleVector (double [] myVec) {
    System.out.println(new Double(myVec[0]).toString());
	System.out.println(new Double(myVec[1]).toString());
	System.out.println(new Double(myVec[2]).toString());
	System.out.println(new Double(myVec[3]).toString());
	System.out.println(new Double(myVec[4]).toString());
	System.out.println(new Double(myVec[5]).toString());
	System.out.println(new Double(myVec[6]).toString());
	System.out.println(new Double(myVec[7]).toString());
	System.out.println(new Double(myVec[8]).toString());
	System.out.println(new Double(myVec[9]).toString());
	System.out.println(new Double(myVec[10]).toString());
	System.out.println(new Double(myVec[11]).toString());
  }
  
  /**
   * Rebuilds the twelve coefficients from the stored us_ keys in X, Y, Z row order, with taps A to
   * D in each row, matching the keys setUnscCNXItems writes. A missing key falls back to the
   * matching entry of CSCWizardPage2.studio_video_RGB2YCBCR. If building the array throws, the
   * three-element array {0,1,2} is returned instead.
   */
  public double[] getInitialDoubleCoefficients() {
      double [] temp = {0,1,2};

	  try{
      final double[] m_coeffVector = {
         getTokenizedDouble("us_X_TAPA",CSCWizardPage2.studio_video_RGB2YCBCR[0]),
	     getTokenizedDouble("us_X_TAPB",CSCWizardPage2.studio_video_RGB2YCBCR[1]),
	     getTokenizedDouble("us_X_TAPC",CSCWizardPage2.studio_video_RGB2YCBCR[2]),
	     getTokenizedDouble("us_X_TAPD",CSCWizardPage2.studio_video_RGB2YCBCR[3]),
	     getTokenizedDouble("us_Y_TAPA",CSCWizardPage2.studio_video_RGB2YCBCR[4]),
	     getTokenizedDouble("us_Y_TAPB",CSCWizardPage2.studio_video_RGB2YCBCR[5]),
	     getTokenizedDouble("us_Y_TAPC",CSCWizardPage2.studio_video_RGB2YCBCR[6]),
	     getTokenizedDouble("us_Y_TAPD",CSCWizardPage2.studio_video_RGB2YCBCR[7]),
	     getTokenizedDouble("us_Z_TAPA",CSCWizardPage2.studio_video_RGB2YCBCR[8]),
	     getTokenizedDouble("us_Z_TAPB",CSCWizardPage2.studio_video_RGB2YCBCR[9]),
	     getTokenizedDouble("us_Z_TAPC",CSCWizardPage2.studio_video_RGB2YCBCR[10]), 
	     getTokenizedDouble("us_Z_TAPD",CSCWizardPage2.studio_video_RGB2YCBCR[11]) };

	    temp = m_coeffVector;
    }catch(final Exception e){
	 System.out.println("doublecoefficients failed");
    } 
    return temp;   
  }
  	
  /**
   * Stores a value as two private strings, split at the '.' of Double.toString and each prefixed
   * with 'b'. For example, 0.299 gives name_0 = "b0" and name_1 = "b299", and -0.5 gives "b-0" and
   * "b5", which getTokenizedDouble rejoins to -0.5.
   */
  public void setTokenizedDouble (final String name, final double stValue) {
  	final StringTokenizer st;
  	int cnt = 0;

  	st = new StringTokenizer(new Double(stValue).toString(), ".");
  	while (st.hasMoreTokens()) {
      setStringPrivate(name + "_" +
                       new Integer(cnt).toString() ,"b" +st.nextToken());
  	  cnt++;
  	}
  }
	
  /**
   * Splits a value the same way for use as defaults, but prefixes each part with 'n'. The array
   * holds two parts, matching the single '.' that Double.toString puts in a finite value.
   */
  public String[] splitDouble (final double stValue) {
    final StringTokenizer st;
  	int cnt =0;
  	final String [] temp = {"0","0"};
	  
  	st = new StringTokenizer(new Double(stValue).toString(), ".");
  	while (st.hasMoreTokens()) {
      temp[cnt] ="n" +st.nextToken();
  	  cnt++;
  	}
  	return temp;
  }
	
  /**
   * Reads name_0 and name_1, drops the one-character prefix of each and joins them with '.', so
   * stored "b0" and "b299" become 0.299. A result that does not parse gives 0.0.
   */
  public double getTokenizedDouble (final String name, final double eDefault) {
    double temp =0;
	final String [] sDefault = splitDouble(eDefault);
    final String stResult =
      getStringPrivate(name + "_0", sDefault[0]).substring(1)+
      "."+
      getStringPrivate(name + "_1", sDefault[1]).substring(1);
		
	try{
      temp = Double.parseDouble(stResult);
	}catch(final Exception e){
	  temp = 0.0;
	}
	return temp;
  }
  
  
  /**
   * Saves the state. The model name is encoded with '_' for apostrophes and '@' for spaces, or
   * "NONE" is stored in manual mode. The equation-row coefficients are then written in either
   * mode.
   */
  public void setUnscCNXItems () {
	final double [] unScaled = getDoubleCoefficients();
	String st;
	
	if(modelCheck.isSelected()){
	  st = comboConstants.getSelectedItem().toString();
	  st = st.replace( '\'','_' );
	  st = st.replace( ' ','@' );
	  setStringPrivate ("Conversion_Model",st);
	}
	else{
	  setStringPrivate ("Conversion_Model","NONE");
	}
	
	// Expects 12 values; the 3-element fallback from a failed parse keeps the stored values.
	if (unScaled.length < 12) {
	  return;
	}
	setTokenizedDouble("us_X_TAPA",unScaled[0]);
    setTokenizedDouble("us_X_TAPB",unScaled[1]);
    setTokenizedDouble("us_X_TAPC",unScaled[2]);
    setTokenizedDouble("us_X_TAPD",unScaled[3]);
    setTokenizedDouble("us_Y_TAPA",unScaled[4]);
    setTokenizedDouble("us_Y_TAPB",unScaled[5]);
    setTokenizedDouble("us_Y_TAPC",unScaled[6]);
    setTokenizedDouble("us_Y_TAPD",unScaled[7]);
    setTokenizedDouble("us_Z_TAPA",unScaled[8]);
    setTokenizedDouble("us_Z_TAPB",unScaled[9]);
    setTokenizedDouble("us_Z_TAPC",unScaled[10]);
    setTokenizedDouble("us_Z_TAPD",unScaled[11]);
  
  }
 
  /**
   * Parses the twelve row fields in X, Y, Z order, with R, G, B, C in each row. A single field
   * that does not parse makes the whole result the three-element array {0,1,2}.
   */
  public double[] getDoubleCoefficients() {
    double [] temp = {0,1,2};

	  try{
      final double[] m_coeffVector = {	
						 Double.parseDouble(eqaconstValuePanel.getCoefR()), 
						 Double.parseDouble(eqaconstValuePanel.getCoefG()),
                         Double.parseDouble(eqaconstValuePanel.getCoefB()),
						 Double.parseDouble(eqaconstValuePanel.getCoefC()),  
						 Double.parseDouble(eqbconstValuePanel.getCoefR()),
                         Double.parseDouble(eqbconstValuePanel.getCoefG()),
						 Double.parseDouble(eqbconstValuePanel.getCoefB()),
						 Double.parseDouble(eqbconstValuePanel.getCoefC()),   
						 Double.parseDouble(eqcconstValuePanel.getCoefR()),
                         Double.parseDouble(eqcconstValuePanel.getCoefG()),
						 Double.parseDouble(eqcconstValuePanel.getCoefB()),
						 Double.parseDouble(eqcconstValuePanel.getCoefC()) };

	  temp = m_coeffVector ;
			
    }
	catch(final Exception e)
	{
	 System.out.println("doublecoefficients failed");
    } 
	
    return temp;   
  }

}
