/*
 * Builds and runs the Swing window where a FIR filter model is configured, unless the flow manager
 * is in silent mode. plugin_initialize creates the coefficient, rate, input, output and
 * architecture panels, the message list and the Finish and Cancel buttons, and installs listeners
 * for closing and resizing the window. plugin_activate sizes the layout on its first call only.
 * One GlobalActionListener is shared by every panel and button; it picks its action by event
 * source and by action command, and changes the coefficient manager or model properties.
 * modelUpdated refreshes the message list and the flow-control button, and double-clicking a
 * message opens it in a dialog.
 */
package altera.ipbu.fir_compiler;

import altera.ipbu.fir_compiler.panels.ArchitectureSpecificationPanel;
import altera.ipbu.fir_compiler.panels.CoefficientSpecificationPanel;
import altera.ipbu.fir_compiler.panels.CoefficientsGeneratorDialog;
import altera.ipbu.fir_compiler.panels.FlowControlDialog;
import altera.ipbu.fir_compiler.panels.InputSpecificationPanel;
import altera.ipbu.fir_compiler.panels.OutputSpecificationPanel;
import altera.ipbu.fir_compiler.panels.RateSpecificationPanel;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.DesignAssistantInterface;
import altera.ipbu.flowbase.netlist.model.DesignOption;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.MessageItem;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;

/**
 * The UI fields below stay null when plugin_initialize runs in silent mode, but plugin_activate
 * and the size helpers dereference them without checks, so they assume the window was built.
 */
public class ParameterizationPlugin extends BasePluginUIInterfaceObject
{

    // A cursor indicating that a process is undergoing
    // & Module Generator's default Cursor
    protected static final Cursor sfWaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    /**
     * Long model updates below swap sfWaitCursor in before the call and sfDefaultCursor back after
     * it.
     */
    protected static final Cursor sfDefaultCursor = Cursor.getDefaultCursor();

    // Panel for displaying everything inside OUR Panel
    protected WPanel m_mainAreaPanel = null;
    /**
     * The right column holding the rate, flow-control, input and output controls; its minimum size
     * feeds both getMinWidth and getMinHeight.
     */
    protected WPanel m_rightAreaPanel = null;

    // Buttons for finishing or cancelling the parameterization
    protected WButton m_finishButton = null;
    /**
     * Event handling tests these buttons by identity against the event source, so a synthetic
     * event must carry the same instance to trigger their branches.
     */
    protected WButton m_cancelButton = null;
    // Button for the Flow-control dialog
    protected WButton m_flowCtrlButton = null;

    // Panel for coefficient specification
    protected CoefficientSpecificationPanel m_csPanel = null;

    // Panel for architecture specification
    protected ArchitectureSpecificationPanel m_asPanel = null;

    // Panel for input specification
    protected InputSpecificationPanel m_isPanel = null;

    // Panel for output specification
    protected OutputSpecificationPanel m_osPanel = null;

    // Panel for rate change specification
    protected RateSpecificationPanel m_rsPanel = null;

    // JPanel for message window
    protected JScrollPane m_mwPanel = null;

    // Message Window itself
    protected JList m_messageWindow = null;

    // Flag indicating whether we have been activated yet.
    protected boolean m_activated = false;

    // Global action listener. Avoids creation of several
    // listeners per each component.
    protected GlobalActionListener m_globalActionListener = new GlobalActionListener();

    // Model
    protected FIRModelClass m_model;

    /**
     * The icons are package-visible so FIRMessageCellRenderer can read them through its plugin
     * reference and choose one per message type.
     */
    final ImageIcon warningIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/fir_compiler/resources/warning.gif"));
    final ImageIcon infoIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/fir_compiler/resources/info.gif"));
    final ImageIcon errorIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/fir_compiler/resources/error.gif"));
    final ImageIcon helpIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/fir_compiler/resources/help.gif"));

    // Design assistant object
    final DesignAssistantObject m_myDesignAssistant = new DesignAssistantObject();

    // minimum size of the parent frame
    protected Dimension m_szMinimumSize = null;

    /**
     * UIManager.put changes a shared Swing default, so tabbed panes created later anywhere in the
     * application, not just in this plugin, use this selected-tab colour.
     */
    public ParameterizationPlugin()
    {
        // Set the color of the selected tab
        UIManager.put("TabbedPane.selected", new Color(156, 156, 228));
    }

    protected void plugin_initialize() throws Exception
    {
        // The model is cast to FIRModelClass, so a plugin bound to any other model type fails here
        // with a ClassCastException.
        m_model = (FIRModelClass) MODEL();

        // check the resolution
        int ires = m_model.getScreenResolutionIndex();
        // An index below 1 reports an error about the resolution. An index above 1 widens the
        // static paddings. An index of exactly 1 keeps the panels' default paddings.
        if (ires < 1) {
            FLOW_MANAGER().reportError("To run FIR Compiler, your screen resolution must be greater or equal to 1024x768", 0, true);
        } else if (ires > 1) {
            // These static paddings must change before any panel is built, because the struts at
            // the flow-control row and the button row read them when they are created.
            InputSpecificationPanel.VERTICAL_PADDING = 8;
            InputSpecificationPanel.HORIZONTAL_PADDING = 5;
        }

        // In silent mode none of the UI below is created and the design assistant is not
        // registered, which leaves every UI field null.
        if (!FLOW_MANAGER().isSilentMode()) {
            // Add design assistant
            m_model.setDesignAssistant(m_myDesignAssistant);

            // Create the main panel
            m_mainAreaPanel = new WPanel(true);
            // The button row is laid out left to right: a filler, Cancel, a 10-pixel gap, Finish,
            // then the horizontal padding.
            WPanel mainButtonPanel = new WPanel();
            BoxLayout mainButtonLayout = new BoxLayout(mainButtonPanel, BoxLayout.X_AXIS);
            mainButtonPanel.setLayout(mainButtonLayout);

            // Create the top panel which contains both coefficient & rate change panels
            WPanel topAreaPanel = new WPanel();
            // The main area stacks its children top to bottom in the order they are added: the top
            // row, the architecture panel, the message window and the button row.
            BoxLayout boxAreaLayout = new BoxLayout(m_mainAreaPanel, BoxLayout.Y_AXIS);
            m_mainAreaPanel.setLayout(boxAreaLayout);
            m_mainAreaPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            m_mainAreaPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
            BoxLayout boxTopAreaLayout = new BoxLayout(topAreaPanel, BoxLayout.X_AXIS);
            topAreaPanel.setLayout(boxTopAreaLayout);

            // Create the coefficient specification panel
            WPanel tempLeftAreaPanel = new WPanel();
            BoxLayout boxLeftAreaLayout = new BoxLayout(tempLeftAreaPanel, BoxLayout.Y_AXIS);
            tempLeftAreaPanel.setLayout(boxLeftAreaLayout);
            // Every panel receives the same shared listener and the model, so actions raised
            // inside the panels reach GlobalActionListener and are told apart only by their action
            // command.
            m_csPanel = new CoefficientSpecificationPanel(m_globalActionListener, m_model);
            tempLeftAreaPanel.add(m_csPanel);
            topAreaPanel.add(tempLeftAreaPanel);

            // Create the right panel
            WPanel tempRightAreaPanel = new WPanel();
            BoxLayout boxRightAreaLayout = new BoxLayout(tempRightAreaPanel, BoxLayout.Y_AXIS);
            tempRightAreaPanel.setLayout(boxRightAreaLayout);

            // Create the rate change specification panel
            m_rsPanel = new RateSpecificationPanel(m_globalActionListener, m_model);
            tempRightAreaPanel.add(m_rsPanel);
            // Create the flow control button
            m_flowCtrlButton = new WButton("Flow Control");
            // The action command is set, but GlobalActionListener recognises this button by source
            // identity, not by this string.
            m_flowCtrlButton.setActionCommand("Flow Control");
            m_flowCtrlButton.addActionListener(m_globalActionListener);

            // WPanel for FlowControl
            WPanel flowPanel = new WPanel();
            flowPanel.add(m_flowCtrlButton, BorderLayout.EAST);
            flowPanel.add(new WLabel(), BorderLayout.CENTER);
            // The strut height is read from the static padding, so its size depends on the
            // screen-resolution check above.
            flowPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING), BorderLayout.NORTH);

            WPanel flowContainer = new WPanel();
            flowContainer.add(flowPanel, BorderLayout.CENTER);
            flowContainer.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING), BorderLayout.EAST);
            tempRightAreaPanel.add(flowContainer);


            // Create the input and output specification panels
            m_isPanel = new InputSpecificationPanel(m_globalActionListener, m_model);
            tempRightAreaPanel.add(m_isPanel);
            m_osPanel = new OutputSpecificationPanel(m_globalActionListener, m_model);
            tempRightAreaPanel.add(m_osPanel);
            m_rightAreaPanel = new WPanel();
            m_rightAreaPanel.add(tempRightAreaPanel, BorderLayout.NORTH);
            m_rightAreaPanel.add(new WLabel(), BorderLayout.CENTER);
            topAreaPanel.add(m_rightAreaPanel);
            m_mainAreaPanel.add(topAreaPanel);

            // Create the architecture specification panel
            m_asPanel = new ArchitectureSpecificationPanel(m_globalActionListener, m_model);
            m_mainAreaPanel.add(m_asPanel);

            // Create the message window that lists the model's messages
            ListModel listModel = new AbstractListModel()
            {
                // Both methods read the message manager live on every call; this model never fires
                // change events, so the list only redraws when modelUpdated calls updateUI.
                public int getSize()
                {
                    return m_model.getMessageManager().size();
                }
                public Object getElementAt(int index)
                {
                    return m_model.getMessageManager().getMessage(index);
                }
            };
            // The list shows messages straight from the model's message manager, so the list and
            // the model keep no separate copies to go out of step.
            m_messageWindow = new JList(listModel);
            m_messageWindow.setBackground(DATABASE.DEFAULT_BACKGROUND);
            m_messageWindow.setForeground(DATABASE.DEFAULT_FOREGROUND);
            m_messageWindow.setSelectionBackground(DATABASE.TASK_FOCUS_COLOR);
            m_messageWindow.setSelectionForeground(DATABASE.TASK_FOCUS_TEXT_COLOR);
            m_messageWindow.setFont(DATABASE.CONTROL_FONT);
            // The renderer keeps a reference to this plugin only to reach its icons.
            m_messageWindow.setCellRenderer(new FIRMessageCellRenderer(this));
            // A vertical scroll bar is always shown and horizontal scrolling is turned off, so
            // text wider than the pane is not scrollable sideways.
            m_mwPanel = new JScrollPane(m_messageWindow, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            WPanel mwContainer = new WPanel();
            mwContainer.add(m_mwPanel, BorderLayout.CENTER);
            m_mainAreaPanel.add(mwContainer);

            // Create buttons.
            m_finishButton = new WButton("Finish");
            m_finishButton.addActionListener(m_globalActionListener);
            // Capping the maximum size at the preferred size stops BoxLayout from stretching the
            // button to fill the row.
            m_finishButton.setMaximumSize(m_finishButton.getPreferredSize());
            m_cancelButton = new WButton("Cancel");
            // Cancel is not default-capable, so a root pane cannot make it the default button that
            // Enter presses.
            m_cancelButton.setDefaultCapable(false);
            m_cancelButton.addActionListener(m_globalActionListener);
            m_cancelButton.setMaximumSize(m_cancelButton.getPreferredSize());

            // Lay out the buttons, pushed to the right by a filler
            WPanel mainButtonFiller = new WPanel();
            mainButtonFiller.add(new WLabel());
            mainButtonPanel.add(mainButtonFiller);
            mainButtonPanel.add(m_cancelButton);
            mainButtonPanel.add(Box.createHorizontalStrut(10));
            mainButtonPanel.add(m_finishButton);
            mainButtonPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
            // The row may grow about 5000 pixels wider but only 10 pixels taller, so the vertical
            // BoxLayout gives most of any extra height to the other rows. The minimum size is
            // pinned to the preferred size.
            mainButtonPanel.setMaximumSize(new Dimension((int) mainButtonPanel.getPreferredSize().getWidth() + 5000, (int) mainButtonPanel.getPreferredSize().getHeight() + 10));
            mainButtonPanel.setMinimumSize(mainButtonPanel.getPreferredSize());
            m_mainAreaPanel.add(mainButtonPanel);

            // Attach the main area panel
            getPluginFrame().getContainerWindow().setLayout(new BorderLayout(0, 3));
            getPluginFrame().getContainerWindow().add(Box.createHorizontalStrut(2), BorderLayout.WEST);
            getPluginFrame().getContainerWindow().add(m_mainAreaPanel, BorderLayout.CENTER);
            // The close request is handled by the window listener added below, which asks for
            // confirmation first.
            getPluginFrame().setClosingOption(false);

            // add window listener
            getPluginFrame().addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent we)
                {
                    // Answering Yes runs the same path as a Cancel click. Any other answer does
                    // nothing in this handler.
                    if (javax.swing.JOptionPane.showConfirmDialog(we.getWindow(),
                            "Do you want close this window and cancel changes?", "Warning Message", javax.swing.JOptionPane.YES_NO_OPTION) ==
                            javax.swing.JOptionPane.YES_OPTION) {
                        // The synthetic event must use m_cancelButton as its source because the
                        // listener checks source identity. The command is the button's own, which
                        // for a button with no explicit command is its label, "Cancel", and that
                        // matches none of the command branches.
                        m_globalActionListener.actionPerformed(new ActionEvent(m_cancelButton, ActionEvent.ACTION_FIRST, m_cancelButton.getActionCommand()));
                    }
                }
            }
            );

            // The preferred size is set to the computed minimum before pack, so the packed window
            // size recorded next becomes the floor that the resize listener enforces.
            getPluginFrame().getContainerWindow().setPreferredSize(new Dimension(getMinWidth(), getMinHeight()));
            getPluginFrame().pack();

            // The minimum size of the plugin.
            m_szMinimumSize = getPluginFrame().get_window().getSize();
            
            // add component listener
            getPluginFrame().get_window().addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent ce)
                {
                    // Each dimension is clamped on its own. With a recorded minimum of 900x700,
                    // dragging to 800x750 resets the window to 900x750.
                    int width = getPluginFrame().get_window().getWidth();
                    int height = getPluginFrame().get_window().getHeight();
                    if (width < (int) m_szMinimumSize.getWidth() || height < m_szMinimumSize.getHeight()) {
                        if (width < (int) m_szMinimumSize.getWidth()) {
                            width = (int) m_szMinimumSize.getWidth();
                        }
                        if (height < m_szMinimumSize.getHeight()) {
                            height = (int) m_szMinimumSize.getHeight();
                        }
                        // setSize fires another resize event, but both dimensions now meet the
                        // minimum, so the second pass changes nothing and the listener does not
                        // loop.
                        getPluginFrame().setSize(new java.awt.Dimension(width, height));
                    }
                }
            });

            // add context-sensitive handling for the message window (text)
            m_messageWindow.addMouseListener(new MyMouseAdapter(this));
            // Makes the message list and flow-control button reflect the model's state as soon as
            // the UI exists.
            modelUpdated(m_model);
        }
    }

    protected void plugin_activate()
    {
        // Sizing runs only on the first activation; later activations only reset the coefficient
        // tab selection and call the base class.
        if (!m_activated) {
            // flag to indicate that we are on.
            m_activated = true;
            
            // resize main area panel
            getPluginFrame().getContainerWindow().setPreferredSize(getPreferredSize());

            // Make the architecture panel resizable.
            m_asPanel.setMinimumSize(m_asPanel.getPreferredSize());
            // The architecture panel may grow to ten times its preferred width but only 10 pixels
            // taller than preferred.
            m_asPanel.setMaximumSize(new Dimension((int) m_asPanel.getPreferredSize().getWidth() * 10, (int) m_asPanel.getPreferredSize().getHeight() + 10));

            // Adjust size of the right panel
            m_rightAreaPanel.setPreferredSize(m_rightAreaPanel.getMinimumSize());
            // The right column's width is held at its minimum, while its height may grow to three
            // times that value.
            m_rightAreaPanel.setMaximumSize(new Dimension((int) m_rightAreaPanel.getPreferredSize().getWidth(), (int) (m_rightAreaPanel.getPreferredSize().getHeight() * 3.0)));
            
            // Pack the enclosing window.
            getPluginFrame().pack();
        }

        // This runs on every activation, not just the first.
        m_csPanel.resetTabSelection();

        // and now call the base activate
        super.plugin_activate();
    }

    // Calculate the preferred size of the plugin base on the screen resolution.
    private Dimension getPreferredSize()
    {
        // Example: on a 1280x1024 screen both thresholds are met, so the size is capped to
        // 1170x950. With a taskbar 200 wide and zero insets, width = 1170-200-15 = 955 and height
        // = 950-40 = 910. Each result is then raised to getMinWidth or getMinHeight if it is
        // smaller.
        Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dTaskBar = FLOW_MANAGER_UI().getPreferredSize();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(FLOW_MANAGER().getFlowManagerContainer().get_window().getGraphicsConfiguration());
        // Both thresholds are required, so a 1600x900 screen is not capped and uses its full size.
        if ((int) dScreen.getWidth() >= 1200 && (int) dScreen.getHeight() >= 1024) {
            dScreen = new Dimension(1170, 950);
        }
        int width = (int) (dScreen.getWidth() - dTaskBar.getWidth() - insets.right - insets.left - 15.0);
        int height = (int) (dScreen.getHeight() - insets.top - insets.bottom - 40.0);
        return new Dimension(width > getMinWidth() ? width : getMinWidth(),
                height > getMinHeight() ? height : getMinHeight());

    }

    private int getMinHeight()
    {
        // Only the right column's height counts for the top row, because the coefficient panel
        // sits beside it; the architecture panel and message pane stack below, plus 40 pixels of
        // margin.
        return (int) m_rightAreaPanel.getMinimumSize().getHeight() + (int) m_asPanel.getMinimumSize().getHeight() + (int) m_mwPanel.getMinimumSize().getHeight() + 40;
    }

    private int getMinWidth()
    {
        // The coefficient panel and the right column sit side by side, so their widths are added,
        // plus a 50-pixel margin.
        return (int) m_csPanel.getMinimumSize().getWidth() + (int) m_rightAreaPanel.getMinimumSize().getWidth() + 50;
    }

    /**
     * Global action listener class. Invokes appropriate method based on event.
     */
    private class GlobalActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            // The source checks and the action-command checks below are separate chains, so every
            // event is tested against both, not one or the other.
            Object source = ae.getSource();

            // FINISH button
            if (source.equals(m_finishButton)) {
                // Finish is refused while the optimized coefficient bit width is under 2. If
                // reading that value throws, the stack trace is printed and the window closes
                // anyway.
                try {
                    // Check if coefficient bitwidth is enough

                    if (m_model.getCoefficientManager().getOptimizedCoefficientBitWidth() < 2) {
                        FIRException.reportMessage(getPluginFrame().get_window(), FIRMessages.MSG_OPTIMUM_COEFFICIENT_BITWIDTH);
                    } else {
                        deactivate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deactivate();
                }

            } else if (source.equals(m_cancelButton)) {
                // restore() runs between the cursor changes, before deactivate.
                getPluginFrame().getContainerWindow().setCursor(sfWaitCursor);
                restore();
                getPluginFrame().getContainerWindow().setCursor(sfDefaultCursor);
                deactivate();
            } else if (source.equals(m_flowCtrlButton)) {
                try {
                    // The dialog is only constructed here; its result is not kept, and any
                    // exception is only printed.
                    new FlowControlDialog((Frame) getPluginFrame().get_window(), m_model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These commands come from the panels' components, which share this listener; the
            // names must match exactly what the panels set.
            String actionCommand = ae.getActionCommand();
            if (actionCommand.equals("New Coefficient Set")) {
                try {
                    // A new set is offered only while the coefficient manager is not full;
                    // otherwise an error dialog explains the limit instead.
                    if (!m_model.getCoefficientManager().isFull()) {
                        CoefficientsGeneratorDialog dlg = new CoefficientsGeneratorDialog((Frame) getPluginFrame().get_window(), m_model);
                        dlg.setVisible(true);
                        // The new set is added only when the dialog reports OK, so cancelling
                        // leaves the coefficient manager unchanged.
                        if (dlg.isOk()) {
                            getPluginFrame().getContainerWindow().setCursor(sfWaitCursor);
                            m_model.getCoefficientManager().addSet(dlg.getSet());
                            getPluginFrame().getContainerWindow().setCursor(sfDefaultCursor);
                        }
                    } else {
                        // report the message
                        FIRException.reportMessage(getPluginFrame().get_window(),
                                new FIRException("Too Many Coefficient Sets Defined",
                                "A FIR Filter may define no more than 16 coefficient sets."), FIRConstants.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    // report the message
                    FIRException.reportMessage(getPluginFrame().get_window(), e, FIRConstants.ERROR_MESSAGE);
                    e.printStackTrace();
                }
            }
            else if (actionCommand.equals("Remove Coefficient Set")) {
                // When isLast() is true, removal is refused and a warning is shown instead.
                if (m_model.getCoefficientManager().isLast() == false) {
                    try {
                        m_model.getCoefficientManager().getActiveSet();
                        if (javax.swing.JOptionPane.showConfirmDialog(getPluginFrame().get_window(),
                                "Do you want to continue removing selected coefficient set from the design?", "Warning Message", javax.swing.JOptionPane.YES_NO_OPTION) ==
                                javax.swing.JOptionPane.YES_OPTION) {
                            getPluginFrame().getContainerWindow().setCursor(sfWaitCursor);
                            // removeSet takes no argument, so the coefficient manager itself
                            // decides which set is removed.
                            m_model.getCoefficientManager().removeSet();
                            getPluginFrame().getContainerWindow().setCursor(sfDefaultCursor);
                        }
                    } catch (Exception e) {
                        // report the message
                        FIRException.reportMessage(getPluginFrame().get_window(), e, FIRConstants.ERROR_MESSAGE);
     
                    }
                } else {
                    JOptionPane.showMessageDialog(getPluginFrame().get_window(), "No Coefficient Set Defined", STATE_MACHINE().getMegawizardShortTitle(), JOptionPane.WARNING_MESSAGE);
                }
            } else if (actionCommand.equals("Edit Coefficient Set")) {
                try {
                    // The dialog is seeded with the active set, and updateSet applies the edited
                    // copy only on OK.
                    CoefficientsGeneratorDialog dlg = new CoefficientsGeneratorDialog((Frame) getPluginFrame().get_window(), m_model, m_model.getCoefficientManager().getActiveSet());
                    dlg.setVisible(true);
                    if (dlg.isOk()) {
                        getPluginFrame().getContainerWindow().setCursor(sfWaitCursor);
                        m_model.getCoefficientManager().updateSet(dlg.getSet());
                        getPluginFrame().getContainerWindow().setCursor(sfDefaultCursor);
                    }
                } catch (Exception e) {
                    // report the message
                    FIRException.reportMessage(getPluginFrame().get_window(), e, FIRConstants.ERROR_MESSAGE);
                    e.printStackTrace();
                }
            } else if (actionCommand.equals("coefficient_scaling_factor")) {
                try {
                    // A parse failure and an out-of-range value both fall through to the same
                    // catch. For example, "0.5" is rejected, while "2.5" passes and the panel's
                    // original text, not the parsed double, is stored in the property.
                    double scaling_factor = Double.parseDouble(m_csPanel.getScalingFactor());
                    if (scaling_factor < 1.0 || scaling_factor > 4294967296.0) {
                        throw new Exception();
                    }
                    getPluginFrame().getContainerWindow().setCursor(sfWaitCursor);
                    ((WriteablePropertyInterface) m_model.getPrivate("coefficient_scaling_factor")).setValue(m_csPanel.getScalingFactor());
                    getPluginFrame().getContainerWindow().setCursor(sfDefaultCursor);
                } catch (Exception e) {
                    // report the message
                    FIRException.reportMessage(getPluginFrame().get_window(),
                            new FIRException("Invalid Scaling Factor", "The scaling factor must be a real number between 1.0 and 4.294967296E9"), FIRConstants.ERROR_MESSAGE);
                    // After an invalid entry the panel's scaling-factor field is reset.
                    m_csPanel.resetScalingFactor();
                }
            }

        }
    }

    /**
     * Update GUI.
     */
    public void modelUpdated(ModelBaseClass model)
    {
        // update the messages
        if (m_messageWindow != null) {
            // updateUI reinstalls the list's UI delegate, which makes the list read its size and
            // elements from the message manager again.
            m_messageWindow.updateUI();
        }
        // update the flowControlButton
        try {
            if (m_flowCtrlButton != null) {
                // The button is enabled exactly when the model's flow_control property is enabled.
                // Failures are reported to System.out and do not interrupt the message refresh
                // above.
                m_flowCtrlButton.setEnabled(m_model.getPrivate("flow_control").isEnabled());
            }
        } catch (Exception e) {
            FIRException.reportMessage(System.out, e);
        }
    }

    // Design assistant class
    protected class DesignAssistantObject implements DesignAssistantInterface
    {
        /**
         * Returns the option chosen in the design-assistant dialog, which is opened on the plugin
         * window.
         */
        public DesignOption getDesignAssistance(String conflict, DesignOption[] options)
        {
            try {
                // create design assistant dialog
                FIRDesignAssistant assistant = new FIRDesignAssistant((Frame) getPluginFrame().get_window(), conflict, options);
                // return the selected option
                return assistant.getSelectedOption();
            } catch (Exception e) {
                // write the stack
                e.printStackTrace();
            }
            // Null is returned only when creating or reading the dialog throws; the stack trace is
            // printed first.
            return null;
        }
    }

    // message cell renderer
    protected static class FIRMessageCellRenderer extends WLabel implements ListCellRenderer
    {
        /**
         * The plugin reference is used only to reach its icon fields.
         */
        private final ParameterizationPlugin plugin;
        
        public FIRMessageCellRenderer(ParameterizationPlugin plugin)
        {
            this.plugin = plugin;
            // The label is made opaque so the background colours it sets for selected and
            // unselected cells are actually painted.
            setOpaque(true);
        }
        /**
         * One label is reused for every cell, so icon, text, colours, enabled state and font are
         * all set on each call; otherwise one cell's state would carry over to the next.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // convert the value into a MessageItem
            MessageItem item = (MessageItem) value;

            // any other message type shows the info icon
            if (item.getType() == FIRConstants.WARNING_MESSAGE) {
                setIcon(plugin.warningIcon);
            } else if (item.getType() == FIRConstants.ERROR_MESSAGE) {
                setIcon(plugin.errorIcon);
            } else if (item.getType() == FIRConstants.HELP_MESSAGE) {
                setIcon(plugin.helpIcon);
            } else {
                // A message of any type other than warning, error or help gets the info icon.
                setIcon(plugin.infoIcon);
            }

            // set the text
            setText(item.getPrintableMessage());

            // set colors
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Taking the enabled state and font from the list keeps cells matching the list when
            // the list is disabled or restyled.
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            return this;
        }
    }

    private static class MyMouseAdapter extends MouseAdapter 
    {
        private final ParameterizationPlugin plugin;

        /**
         * The adapter keeps a plugin reference to reach the message window and the plugin frame.
         */
        private MyMouseAdapter(ParameterizationPlugin plugin) {
            this.plugin = plugin;
        }
        
        public void mouseClicked(MouseEvent me) 
        {
            Object source = me.getSource();
            // Only clicks with a count above one, that is double-clicks, are handled. The first
            // click has already selected the row, so the selected value is the message clicked on.
            if (me.getClickCount() > 1) {
                  if (source.equals(plugin.m_messageWindow)) {
                    MessageItem item = (MessageItem) plugin.m_messageWindow.getSelectedValue();
                    // When no row is selected the value is null and no dialog is shown.
                    if (item != null) {
                        FIRException.reportMessage(plugin.getPluginFrame().get_window(), item);
                    }
                }
            }
        }
    }
}
