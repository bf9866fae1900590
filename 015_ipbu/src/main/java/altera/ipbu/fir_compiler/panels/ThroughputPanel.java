/*
 * Shows three sentences describing the FIR model's timing: how long input must stay valid, how
 * long output stays valid, and how often output updates. The sentences sit in labels stacked
 * vertically, with equal struts between them, inside a titled panel. modelUpdated rebuilds all
 * three from the private parameters "input_clock_period", "output_clock_period" and "throughput".
 * It uses singular or plural wording depending on whether the value is exactly the string "1". The
 * panel registers as a model listener and fills the labels once during construction.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ThroughputPanel extends WPanel implements ModelListener
{
    protected ActionListener  m_globalActionListener  = null;
    protected FIRModelClass   m_model                 = null;
    
    /**
     * These three labels are created in initialize and rewritten by modelUpdated. They stay null
     * until initialize runs, so modelUpdated must not be called before that.
     */
    WLabel                    m_inputLabel            = null;
    WLabel                    m_outputLabel           = null;
    WLabel                    m_throughputLabel       = null;

    public ThroughputPanel (ActionListener listener, FIRModelClass model) throws Exception
    {
        m_globalActionListener = listener;
        m_model                = model;

        initialize();
    }

    protected void initialize () throws Exception
    {
        Font font = DATABASE.CONTROL_FONT;

        if (m_model.getScreenResolutionIndex() > 1)
        {
            font = DATABASE.CONTROL_FONT;
        }

        TitledBorder tbThroughputPanel = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Throughput");
        tbThroughputPanel.setTitleFont(font);

        setBorder(tbThroughputPanel);

        // This Y-axis BoxLayout replaces the panel's layout, so the struts and labels are placed
        // top to bottom in the order they are added.
        BoxLayout throughputLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
        setLayout(throughputLayout);
        
        add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
        m_inputLabel = new WLabel();
        m_inputLabel.setFont(font);
        m_inputLabel.setHorizontalAlignment(SwingConstants.LEFT);
        add(m_inputLabel);

        add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
        m_outputLabel = new WLabel();
        m_outputLabel.setHorizontalAlignment(SwingConstants.LEFT);
        m_outputLabel.setFont(font);
        add(m_outputLabel);

        add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
        m_throughputLabel = new WLabel();
        m_throughputLabel.setHorizontalAlignment(SwingConstants.LEFT);
        m_throughputLabel.setFont(font);
        add(m_throughputLabel);
        
        add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
        m_model.addModelListener(this);

        modelUpdated(m_model);
    }

    public void modelUpdated (ModelBaseClass model)
    {
        try
        {
            // The test is a string comparison. "1" produces "valid for 1 clock period", while any
            // other text, such as "4", produces "valid for 4 clock periods".
            if (model.getPrivate("input_clock_period").getValue().equals("1"))
            {
                // Wrapping the text in HTML lets the Swing label render it as HTML, which can wrap
                // long sentences within the panel width.
                m_inputLabel.setText("<HTML>Input data must be valid for " + 
                        model.getPrivate("input_clock_period").getValue() + " clock period</HTML>");
            }
            else
            {
                m_inputLabel.setText("<HTML>Input data must be valid for " + 
                        model.getPrivate("input_clock_period").getValue() + " clock periods</HTML>");
            }
            if (model.getPrivate("output_clock_period").getValue().equals("1"))
            {
                m_outputLabel.setText("<HTML>Output data will be valid for " + 
                        model.getPrivate("output_clock_period").getValue() + " clock period</HTML>");
            }
            else
            {
                m_outputLabel.setText("<HTML>Output data will be valid for " + 
                        model.getPrivate("output_clock_period").getValue() + " clock periods</HTML>");
            }
            // A throughput of "1" leaves the number out, giving "updated every clock period". A
            // value of "3" gives "updated every 3 clock periods".
            if (model.getPrivate("throughput").getValue().equals("1"))
            {
                m_throughputLabel.setText("<HTML>Output data is updated every clock period</HTML>");
            }
            else
            {
                m_throughputLabel.setText("<HTML>Output data is updated every " + 
                        model.getPrivate("throughput").getValue() + " clock periods</HTML>");
            }
            // updateUI refreshes the panel's look-and-feel delegate so the changed label text is
            // laid out and painted again.
            updateUI();
        }
        catch (Exception e)
        {
            // Any failure, such as a missing parameter, is only printed. Labels already set during
            // this call keep their new text, and the remaining labels keep their previous text.
            System.out.println(e);
        }
    }
}
