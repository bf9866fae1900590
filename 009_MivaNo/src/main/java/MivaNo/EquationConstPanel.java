/*
 * Lays out one editable linear equation as a horizontal row: a leading label, then fields for the
 * A, B and C multipliers joined by fixed text, then a constant term. The getters return the raw
 * field text, while the setters take doubles, so callers must parse the strings themselves. The
 * accessor suffixes R, G, B and C map in order to the A, B and C multiplier fields and the
 * constant field. setAllCoef fills the same four fields in that order.
 */
package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class EquationConstPanel extends WXPanel
{
    WDoubleNumericField m_eqaRconst;
    WDoubleNumericField m_eqaGconst;
    WDoubleNumericField m_eqaBconst;
    WDoubleNumericField m_eqaDconst;
    NumberFormat myDecFormat;
    boolean initialized=false;


    public EquationConstPanel(String SEG_A_STRING,final int X_INTRA_COMP_PADDING)
    {
        // Align the entire panel left
        setAlignmentX(LEFT_ALIGNMENT);
	// One format instance is created here and handed to all four fields, so they format their
	// values alike.
	myDecFormat = DecimalFormat.getNumberInstance();
        // EqA label
        WLabel m_eqaaLabel = new WLabel(SEG_A_STRING);
        m_eqaaLabel.setAlignmentY(CENTER_ALIGNMENT);
        add(m_eqaaLabel);
        addRigidArea(X_INTRA_COMP_PADDING);

        // EqAR = constR
        m_eqaRconst = new WDoubleNumericField(0, 1, myDecFormat);
        m_eqaRconst.setAlignmentY (0.5f);
        add(m_eqaRconst);
        addRigidArea(X_INTRA_COMP_PADDING);

        // x A
        WLabel m_eqabLabel = new WLabel(" * A) + (");
        m_eqabLabel.setAlignmentY(CENTER_ALIGNMENT);
        add(m_eqabLabel);
        addRigidArea(X_INTRA_COMP_PADDING);

        // EqAG = constG;
        m_eqaGconst = new WDoubleNumericField(0, 1, myDecFormat);
        m_eqaGconst.setAlignmentY (0.5f);
        add(m_eqaGconst);
        addRigidArea(X_INTRA_COMP_PADDING);

        // x B
        WLabel m_eqacLabel = new WLabel(" * B) + (");
        m_eqacLabel.setAlignmentY(CENTER_ALIGNMENT);

	    CSHManager.registerHelpID(m_eqacLabel, "CLOCK_CYCLES");

	    add(m_eqacLabel);
        addRigidArea(X_INTRA_COMP_PADDING);
        
        // EqAB = constB;
        m_eqaBconst = new WDoubleNumericField(0, 1, myDecFormat);
        m_eqaBconst.setAlignmentY (0.5f);
        add(m_eqaBconst);
        addRigidArea(X_INTRA_COMP_PADDING);

        // x C
        WLabel m_eqadLabel = new WLabel(" * C) + ");
        m_eqadLabel.setAlignmentY(CENTER_ALIGNMENT);
        add(m_eqadLabel);
        addRigidArea(X_INTRA_COMP_PADDING);

        // EqAD = constant
        m_eqaDconst = new WDoubleNumericField(0, 1, myDecFormat);
        m_eqaDconst.setAlignmentY (0.5f);
        add(m_eqaDconst);

		initialized=true;

        addGlueArea();
    }
	
	/**
	 * Returns the text as typed, not parsed, so the caller must handle text that is not a number.
	 */
	public String getCoefR() { 
		return m_eqaRconst.getText(); 
		}
	
	public String getCoefG() { 
	return (m_eqaGconst.getText());
	 }
	
	public String getCoefB() { 
		return (m_eqaBconst.getText()); 
		}
	
	public String getCoefC() { 
		return (m_eqaDconst.getText());
		}
	
	public void setCoefR(double Value){
		m_eqaRconst.setValue(Value);
		}
	
	public void setCoefG(double Value){
		m_eqaGconst.setValue(Value);
		}
	
	public void setCoefB(double Value){
		m_eqaBconst.setValue(Value);
		}
	
	public void setCoefC(double Value){
		m_eqaDconst.setValue(Value);
		}
		
		public void setAllCoef(double Va, double Vb, double Vc, double Vd){
		m_eqaRconst.setValue(Va);
		m_eqaGconst.setValue(Vb);
		m_eqaBconst.setValue(Vc);
		m_eqaDconst.setValue(Vd);
		}
                        
}
