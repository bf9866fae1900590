/*
 * Builds the Swing panel that shows a FIR model's coefficient sets as tabs above a row of scaling
 * controls, and keeps both in step with the model in each direction. Construction lays out the
 * set-management buttons, which send their actions straight to the caller's listener, then the tab
 * strip and the scaling row. It then registers as a model listener and runs modelUpdated once to
 * load values, and only after that attaches its own listener to the scaling controls. Model
 * notifications rebuild tabs when sets changed, enable or disable buttons, show the scaling
 * sub-panels the model enables and copy model values into the controls. User edits flow back
 * through MyActionListener and CSChangeListener, which write named model privates; the selected
 * tab index plus one is stored as "active_set".
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.BlankCoefficientSet;
import altera.ipbu.flowbase.netlist.model.CoefficientSet;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CoefficientSpecificationPanel extends WPanel  implements ModelListener {
    
    /**
     * Shared by every method and both inner listeners: they read control values from it and write
     * user edits back into it.
     */
    private FIRModelClass m_model;


    private ActionListener m_globalActionListener;
    private JTabbedPane m_csTabbedPane;
    /**
     * Border kept as a field so the selected tab's title can be appended to it whenever the
     * selection changes.
     */
    private TitledBorder m_csTitle;
    
    private JComboBox m_scalingTypeBox = null; 
    private JTextField m_scalingFactorTextBox = null;
    private JComboBox m_bitWidthBox = null;
    private JComboBox m_sbfLeftBitWidthBox = null;
    private JComboBox m_sbfRightBitWidthBox = null;
    private WButton m_manualApplyButton = null;
    
    private WPanel m_sbfPanel = null;
    private WPanel m_manualPanel = null;
    private WPanel m_autoPanel = null;
    
    /**
     * One button per COEFF_BUTTON_LIST entry, in list order; getButton finds them by action
     * command, which is set to the label text.
     */
    private WButton[] m_csButtons = null;
    
    /**
     * A single instance, so updateCSTabs can detach and reattach exactly this listener around each
     * rebuild.
     */
    private CSChangeListener m_csChangeListener = new CSChangeListener();


    public CoefficientSpecificationPanel(ActionListener actionListener, FIRModelClass model) throws Exception {
        m_globalActionListener = actionListener;
        m_model = model;
        // initialize needs m_model already set, because it builds tabs from the model and
        // registers with it.
        initialize();
    }
    
    protected void initialize() throws Exception {

        MyActionListener myActionListener = new MyActionListener();
        
        //{{{ Coefficients specification panel
        m_csTitle = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Coefficients Specification");
        m_csTitle.setTitleFont(DATABASE.CONTROL_FONT);
        setBorder(m_csTitle);
        setLayout(new BorderLayout(0,5));
                
        // panel to include the grouped buttons for managing coefficient sets
        WPanel buttonPanel = new WPanel();
        BoxLayout boxButtonLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS); 
        buttonPanel.setLayout(boxButtonLayout);
                        
        // The buttons are not handled here: their action command is their label, and modelUpdated
        // later finds "New Coefficient Set" and "Remove Coefficient Set" by those labels.
        m_csButtons = new WButton[FIRConstants.COEFF_BUTTON_LIST.length];
        for(int i = 0; i < FIRConstants.COEFF_BUTTON_LIST.length; i++)
        {
            WButton button = new WButton(FIRConstants.COEFF_BUTTON_LIST[i]);
            button.setActionCommand(FIRConstants.COEFF_BUTTON_LIST[i]);
            button.addActionListener(m_globalActionListener);                    
            button.setPreferredSize(new Dimension(50,30));
            buttonPanel.add(button);
            m_csButtons[i] = button;
        }
                
        add(buttonPanel, BorderLayout.NORTH);
        
        // list of tabs for different sets
        m_csTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        m_csTabbedPane.setFont(DATABASE.CONTROL_FONT);
        
        // The first tab build happens before createScalingPanel, so the title suffix for the
        // active set is in place before the scaling controls exist.
        updateCSTabs(m_model);
        add(m_csTabbedPane,BorderLayout.CENTER);
        
        // scaling options
        add(createScalingPanel(), BorderLayout.SOUTH);
        
        // listen to coefficient specific events
        m_model.addModelListener(this);      
        // Called directly so the controls show current values before any of this panel's own
        // listeners are attached; the setSelectedItem calls in it therefore cannot write values
        // back to the model. Later refreshes rely on the isNotifying check in MyActionListener
        // instead.
        modelUpdated(m_model);
        
        // now after setting up the model, add appropriate listeners
        m_scalingTypeBox.addActionListener(myActionListener);   
        m_bitWidthBox.addActionListener(myActionListener);        
        m_scalingFactorTextBox.addActionListener(myActionListener);         
        m_sbfLeftBitWidthBox.addActionListener(myActionListener);
        m_sbfRightBitWidthBox.addActionListener(myActionListener);          
        // The Apply button and the text field both carry the action command
        // "coefficient_scaling_factor", and neither matches a branch in MyActionListener, so their
        // events reach the caller's listener.
        m_manualApplyButton.addActionListener(myActionListener);           
    }
    
    /**
     * Tabs are rebuilt only when the model reports changed sets, so the selected tab survives
     * ordinary value changes. New is disabled once the manager is full, and Remove once only one
     * set is left. If any getPrivate call throws, the rest of the control updates are skipped, but
     * the tab and button updates above have already run.
     */
    public void modelUpdated(ModelBaseClass baseModel) {        
        FIRModelClass model = (FIRModelClass)baseModel;
        
        if(model.hasCoefficientSetsChanged()) {
            // update coefficient sets if any changes occured to them
            updateCSTabs(model);
        }
        
        // getButton returns null when no button carries the given label.
        getButton("New Coefficient Set").setEnabled(! model.getCoefficientManager().isFull());
        getButton("Remove Coefficient Set").setEnabled(! model.getCoefficientManager().isLast());
        
        
        try {
            NetlistPrivate scaling_type = model.getPrivate("coefficient_scaling_type");
            NetlistPrivate scaling_factor = model.getPrivate("coefficient_scaling_factor");
            NetlistPrivate bit_width = model.getPrivate("coefficient_bit_width");
            NetlistPrivate binary_point_position = model.getPrivate("coefficient_binary_point_position");
            NetlistPrivate reverse_binary_point_position = model.getPrivate("coefficient_reverse_binary_point_position");
    
            // Each sub-panel is shown only while its model private is enabled; the scaling type
            // box has no panel of its own and always stays visible.
            m_sbfPanel.setVisible(binary_point_position.isEnabled());
            m_manualPanel.setVisible(scaling_factor.isEnabled());
            m_autoPanel.setVisible(bit_width.isEnabled());
            
            // On these non-editable combo boxes, a value that is not in the item list leaves the
            // current selection unchanged.
            m_scalingTypeBox.setSelectedItem(scaling_type.getValue());  
            m_scalingFactorTextBox.setText(scaling_factor.getValue());
            m_bitWidthBox.setSelectedItem(bit_width.getValue());
            m_sbfLeftBitWidthBox.setSelectedItem(binary_point_position.getValue());
            m_sbfRightBitWidthBox.setSelectedItem(reverse_binary_point_position.getValue());
            // updateUI reapplies the look and feel to the panel, and a relayout follows the
            // visibility changes above.
            updateUI();
        } catch(Exception e) {e.printStackTrace();}
        
        m_csTabbedPane.repaint();
        repaint();
    } 
    
    /**
     * Choosing tab 0 fires CSChangeListener, which writes active_set = 1 to the model if it held
     * another value.
     */
    public void resetTabSelection() {
        try {
            if(m_csTabbedPane.getTabCount() > 0)
                m_csTabbedPane.setSelectedIndex(0);
        } catch(Exception e) {System.out.println(e);}
    }    
    
    /**
     * Rebuilds every tab from the model's current sets. The listener is detached first so the
     * selection changes caused by removeAll and add are not written back into active_set. Labels
     * carry running set numbers: a floating set, then a blank set of 3, then a floating set give
     * "[1]", "[2..4]" and "[5]". A blank set of 1 gets "-n" instead. Sets of any other class get
     * no tab and do not advance the counter. Any exception is printed, and the tabs built so far
     * are kept.
     */
    private void updateCSTabs(FIRModelClass model) {
        try {        
            m_csTabbedPane.removeChangeListener(m_csChangeListener);

            if(m_csTabbedPane.getTabCount() > 0) 
                m_csTabbedPane.removeAll();

            CoefficientSet[] sets = model.getCoefficientManager().getCoefficientSets();
            int counter = 1;
            if(sets != null) {
                for(int i = 0; i < sets.length; i++) {
                    CoefficientSet set = sets[i];
                    if(set instanceof FloatingCoefficientSet) {
                        m_csTabbedPane.add(set.getTitle()+ " ["+(counter++)+"]", new FloatingCoefficientSetPanel((FloatingCoefficientSet)set, model, m_globalActionListener));
                    } else if(set instanceof BlankCoefficientSet) {
                        int number_of_blank_sets = ((BlankCoefficientSet)set).getNumberOfSets();
                        if(number_of_blank_sets > 1) {
                            m_csTabbedPane.add(set.getTitle()+ " ["+counter+".."+(counter+number_of_blank_sets-1)+"]", new BlankCoefficientSetPanel((BlankCoefficientSet)set, model, m_globalActionListener));
                            counter+=number_of_blank_sets;
                        } else {
                            m_csTabbedPane.add(set.getTitle()+ "-"+(counter++), new BlankCoefficientSetPanel((BlankCoefficientSet)set, model, m_globalActionListener));
                        }
                    }
                }
            }

            // The listener is reattached before the selection is restored; the active_set it reads
            // back then equals index+1, so no model write follows.
            m_csTabbedPane.addChangeListener(m_csChangeListener);

            // active_set is one-based: a value of 2 selects tab index 1.
            int active_set = ((NetlistIntegerPrivate)model.getPrivate("active_set")).getIntegerValue();

            // Selection and title are set only when active_set is no greater than the tab count;
            // otherwise both keep their previous state.
            if(m_csTabbedPane.getTabCount() > active_set-1) {

                m_csTabbedPane.setSelectedIndex(active_set-1);
                String titleSuffix = null;
                titleSuffix = m_csTabbedPane.getTitleAt(m_csTabbedPane.getSelectedIndex());
                m_csTitle.setTitle("Coefficients Specification - ("+titleSuffix+")");
            }
        } catch(Exception e) {e.printStackTrace();}
    }
    
    /**
     * Writes scaling control edits into the model privates named by each control; any event from
     * another source, such as the scaling factor field or the Apply button, is passed on to the
     * caller's listener.
     */
    protected class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            
            // if the model is currently notifying, return
            if(m_model.isNotifying()) return;
                
            Object source = ae.getSource();
            // The scaling type is written on every event. The three branches below first compare
            // with the model value and skip the write when it is equal, and they discard any
            // exception without printing it.
            if(source.equals(m_scalingTypeBox)) {
                try{
                    ((WriteablePropertyInterface)m_model.getPrivate("coefficient_scaling_type")).setValue(m_scalingTypeBox.getSelectedItem().toString());
                } catch(Exception e){e.printStackTrace();}
            } else if(m_bitWidthBox.equals(source)) {
                try {
                    // The source is m_bitWidthBox here, so this cast matches the field.
                    String value = ((JComboBox)source).getSelectedItem().toString();
                    if(! m_model.getPrivate("coefficient_bit_width").getValue().equals(value))
                        ((WriteablePropertyInterface)m_model.getPrivate("coefficient_bit_width")).setValue(value);
                } catch(Exception e) {}
            } else if(m_sbfLeftBitWidthBox.equals(source)) {
                try {
                    String value = m_sbfLeftBitWidthBox.getSelectedItem().toString();
                    if(! m_model.getPrivate("coefficient_binary_point_position").getValue().equals(value))
                        ((WriteablePropertyInterface)m_model.getPrivate("coefficient_binary_point_position")).setValue(value);
                } catch(Exception e) {}
            } else if(m_sbfRightBitWidthBox.equals(source)) {
                try {
                    String value = m_sbfRightBitWidthBox.getSelectedItem().toString();
                    if(! m_model.getPrivate("coefficient_reverse_binary_point_position").getValue().equals(value))
                        ((WriteablePropertyInterface)m_model.getPrivate("coefficient_reverse_binary_point_position")).setValue(value);
                } catch(Exception e) {}
            } else {
                // otherwise, just call the listener gave at init time
                m_globalActionListener.actionPerformed(ae);
            }
        }
    }
    
    /**
     * Keeps the border title and the model's active_set in step with the tab the user picks. For
     * example, picking the third tab writes "3". The value counts tabs, not the numbers shown in
     * the labels, so a tab labelled "[5]" that sits third still writes 3.
     */
    protected class CSChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent ce) {
            // Skips events from an empty tab pane or one with no selected tab (index -1).
            if(m_csTabbedPane.getTabCount() > 0 && m_csTabbedPane.getSelectedIndex() >= 0) {
                String titleSuffix = m_csTabbedPane.getTitleAt(m_csTabbedPane.getSelectedIndex());
                m_csTitle.setTitle("Coefficients Specification - ("+titleSuffix+")");
                
                // update the model accordingly
                try{
                    int active_set = ((NetlistIntegerPrivate)m_model.getPrivate("active_set")).getIntegerValue();
                    // Writing only on a change avoids redundant model updates, for example when
                    // updateCSTabs restores a selection that already matches the model.
                    if(active_set != m_csTabbedPane.getSelectedIndex()+1) {
                        ((WriteablePropertyInterface)m_model.getPrivate("active_set")).setValue(""+(m_csTabbedPane.getSelectedIndex()+1));
                    }
                } catch(Exception e) {e.printStackTrace();}
            }
        }
    }
    
    /**
     * Returns the field's trimmed text, which may differ from the model value until it is applied.
     */
    public String getScalingFactor() {
        return m_scalingFactorTextBox.getText().trim();
    }
    
    /**
     * Restores the model's scaling factor and selects all of it, so the next keystroke replaces
     * it. If the model lookup throws, the field keeps its text but still gets focus and selection.
     */
    public void resetScalingFactor() {
        try{
            m_scalingFactorTextBox.setText(m_model.getPrivate("coefficient_scaling_factor").getValue());  
        } catch(Exception e){}        
        m_scalingFactorTextBox.requestFocus();
        m_scalingFactorTextBox.selectAll();
    }
    
    /**
     * Assigns every scaling control field, so it must run before modelUpdated and before the
     * listeners are attached in initialize. All three sub-panels are added to one row, and
     * modelUpdated then shows only the ones the model enables.
     */
    public WPanel createScalingPanel() { 
        
        WPanel scalePanel = new WPanel();
        BoxLayout scaleLayout = new BoxLayout(scalePanel, BoxLayout.Y_AXIS); 
        scalePanel.setLayout(scaleLayout);
        scalePanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
        
        scalePanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
                     
        WPanel innerScalePanel = new WPanel();
        BoxLayout innerScaleLayout = new BoxLayout(innerScalePanel, BoxLayout.X_AXIS); 
        innerScalePanel.setLayout(innerScaleLayout);
        
        innerScalePanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
                    
        // combo box for choosing the scaling type
        m_scalingTypeBox = new JComboBox<>(FIRConstants.COEFFICIENT_SCALING_TYPES);
        m_scalingTypeBox.setFont(DATABASE.CONTROL_FONT);
        m_scalingTypeBox.setActionCommand("coefficient_scaling_type");
            
        // make the combo box as long as the text in it
        m_scalingTypeBox.setMaximumSize(new Dimension((int)m_scalingTypeBox.getPreferredSize().getWidth()+20, (int)m_scalingTypeBox.getPreferredSize().getHeight()));
        m_scalingTypeBox.setPreferredSize(m_scalingTypeBox.getMaximumSize());
        innerScalePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        innerScalePanel.add(new WLabel("Coefficients Scaling"));
        innerScalePanel.add(Box.createHorizontalStrut(5));
        innerScalePanel.add(m_scalingTypeBox);
        innerScalePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        
        // create the bit width panel (only for auto type)
        m_autoPanel = new WPanel();
        BoxLayout autoLayout = new BoxLayout(m_autoPanel, BoxLayout.X_AXIS); 
        m_autoPanel.setLayout(autoLayout);
        WLabel autoBitWidthLabel = new WLabel("Bit Width");        
        m_autoPanel.add(autoBitWidthLabel);        
        m_bitWidthBox = new JComboBox<>();      
        m_bitWidthBox.setFont(DATABASE.CONTROL_FONT);
        m_bitWidthBox.setActionCommand("coefficient_bit_width");
        // Offers widths 2 to 32 as strings, 31 items, so setSelectedItem can match the model's
        // string values directly.
        for(int i = 2; i <= 32; i++)
            m_bitWidthBox.addItem(""+i);
            
        // make the combo box as long as the text in it
        m_bitWidthBox.setMaximumSize(new Dimension((int)m_bitWidthBox.getPreferredSize().getWidth()+30, (int)m_bitWidthBox.getPreferredSize().getHeight()));

        m_autoPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        m_autoPanel.add(m_bitWidthBox);

        
        
        // create manual panel (only for manual type)
        m_manualPanel = new WPanel();
        BoxLayout manualLayout = new BoxLayout(m_manualPanel, BoxLayout.X_AXIS); 
        m_manualPanel.setLayout(manualLayout);
        WLabel scalingFactorLabel = new WLabel("Scaling Factor");
        m_manualPanel.add(scalingFactorLabel); 
        m_manualPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));            
        m_scalingFactorTextBox = new JTextField(10);
        m_scalingFactorTextBox.setHorizontalAlignment(JTextField.RIGHT);
        m_scalingFactorTextBox.setFont(DATABASE.CONTROL_FONT);
        m_scalingFactorTextBox.setActionCommand("coefficient_scaling_factor");
            
        // make field as long as the text in it
        m_scalingFactorTextBox.setMaximumSize(m_scalingFactorTextBox.getPreferredSize());
        m_manualPanel.add(m_scalingFactorTextBox);
        
        m_manualApplyButton = new WButton("Apply");
        m_manualApplyButton.setActionCommand("coefficient_scaling_factor");
        m_manualPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        m_manualPanel.add(m_manualApplyButton);                


        
        // create the sign bit field panel (only for sbf type)
        m_sbfPanel = new WPanel();
        BoxLayout sbfLayout = new BoxLayout(m_sbfPanel, BoxLayout.X_AXIS); 
        m_sbfPanel.setLayout(sbfLayout);        
        WLabel sbfBitWidthLabel = new WLabel("Bit Width");        
        m_sbfPanel.add(sbfBitWidthLabel);     
        m_sbfPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));        
        
        WPanel sbfInnerPanel = new WPanel();
        BoxLayout sbfBitWidthLayout = new BoxLayout(sbfInnerPanel, BoxLayout.Y_AXIS); 
        sbfInnerPanel.setLayout(sbfBitWidthLayout);   
        sbfInnerPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray));
        sbfInnerPanel.setBackground(Color.white);
        
        WPanel tempSBFPanel = new WPanel();
        BoxLayout tempSBFLayout = new BoxLayout(tempSBFPanel, BoxLayout.X_AXIS); 
        tempSBFPanel.setLayout(tempSBFLayout);    
        tempSBFPanel.setBackground(Color.white);
        
        WLabel s_label = new WLabel("S");
        s_label.setToolTipText("Sign Bit");
        s_label.setFont(DATABASE.CONTROL_FONT);
        s_label.setBackground(Color.white);
        tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        tempSBFPanel.add(s_label);        
        
        m_sbfLeftBitWidthBox = new JComboBox<>();      
        m_sbfLeftBitWidthBox.setFont(DATABASE.CONTROL_FONT);
        // Offers 0 to 31 as strings, so setSelectedItem can match binary point positions read from
        // the model as text.
        for(int i = 0; i < 32; i++)
            m_sbfLeftBitWidthBox.addItem(""+i);           

        // make the combo box as long as the text in it
        m_sbfLeftBitWidthBox.setMaximumSize(new Dimension((int)m_sbfLeftBitWidthBox.getPreferredSize().getWidth()+20, (int)m_sbfLeftBitWidthBox.getPreferredSize().getHeight()));
        m_sbfLeftBitWidthBox.setPreferredSize(m_sbfLeftBitWidthBox.getMaximumSize());
        tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        tempSBFPanel.add(m_sbfLeftBitWidthBox);        
        tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

        
        WLabel dot = new WLabel(".");
        dot.setToolTipText("Binary Point");
        dot.setFont(DATABASE.CONTROL_FONT_BOLD);
        dot.setBackground(Color.white);
        tempSBFPanel.add(dot);
        
        
        m_sbfRightBitWidthBox = new JComboBox<>();      
        m_sbfRightBitWidthBox.setFont(DATABASE.CONTROL_FONT);
        for(int i = 0; i < 32; i++)
            m_sbfRightBitWidthBox.addItem(""+i);            

        // make the combo box as long as the text in it
        m_sbfRightBitWidthBox.setMaximumSize(new Dimension((int)m_sbfRightBitWidthBox.getPreferredSize().getWidth()+20, (int)m_sbfRightBitWidthBox.getPreferredSize().getHeight()));
        m_sbfRightBitWidthBox.setPreferredSize(m_sbfRightBitWidthBox.getMaximumSize());
        tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
        tempSBFPanel.add(m_sbfRightBitWidthBox);         
        tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));        
        
        
        
        sbfInnerPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));        
        sbfInnerPanel.add(tempSBFPanel);
        sbfInnerPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));        
        
        // Fixes the bordered white box to its natural size so it does not grow with the row.
        sbfInnerPanel.setMaximumSize(sbfInnerPanel.getPreferredSize());
        sbfInnerPanel.setPreferredSize(sbfInnerPanel.getMaximumSize());
        m_sbfPanel.add(sbfInnerPanel);
        
        innerScalePanel.add(m_sbfPanel);
        // The minimum size is measured after only the label, type box and SBF panel have been
        // added. The preferred size is then set to that same size after the auto and manual panels
        // are added, so those two panels do not enlarge the row's preferred size.
        innerScalePanel.setMinimumSize(innerScalePanel.getPreferredSize());
        innerScalePanel.add(m_autoPanel);
        innerScalePanel.add(m_manualPanel);
        innerScalePanel.setPreferredSize(innerScalePanel.getMinimumSize());
        
        scalePanel.add(innerScalePanel);
        scalePanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
        
        return scalePanel;
    }
    
    /**
     * Linear search over the buttons by action command; returns null when no button matches id.
     */
    private WButton getButton(String id) {
        for(int i = 0; i < m_csButtons.length; i++)
            if(m_csButtons[i].getActionCommand().equals(id))
                return m_csButtons[i];
        return null;
            
    }
}
