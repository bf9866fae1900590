/*
 * Builds a fixed-size Swing page of labelled radio buttons, two combos, a text field and a check
 * box, then binds each input widget to a named parameter of a ModelBaseClass. The constructor runs
 * initComponents, which creates every widget, takes label texts from the labels resource bundle,
 * puts radio buttons into mutually exclusive ButtonGroups and places each row panel at absolute
 * bounds inside jPanel1. setIPTBModel is called afterwards to connect the already-built widgets to
 * the model. Until it runs, the widgets show only their layout and text.
 */
package altera.ipbu.pl4.pages;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCLabel;
import altera.ipbu.mvcgui.MVCRadioButton;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The 'first' Page of the GUI, holding the main user input
 * widgets.
 *
 */
@SuppressWarnings("serial")
public class Page1 extends JPanel
{

	/**
	 * 
	 * Builds the page and lays out its widgets.
	 *
	 */
	public Page1()
	{
		// All widget and panel fields are assigned only in initComponents, so this call must
		// finish before setIPTBModel runs, or every field it touches would still be null.
		initComponents();
	}

	/**
	 * 
	 * Method to turn on hooks for the MVC widgets
	 * to actually hook up into the model
	 *
	 */
	public void setIPTBModel(ModelBaseClass mbc )
	{
		//hooks up radio button m_32btn to get status from MODEL object and also write to it
		//on behalf of P_DPATHW
		m_32btn.setModelAndWatch( mbc, "p_DPATHW_32" );
		// Each data-width button watches its own parameter name and carries the value string it
		// stands for. The three buttons share dpathGROUP, so Swing lets at most one of them be
		// selected at a time.
		m_32btn.setTriggerValue("32");
		m_64btn.setModelAndWatch( mbc, "p_DPATHW_64" );
		m_64btn.setTriggerValue("64");
		m_128btn.setModelAndWatch( mbc, "p_DPATHW_128" );
		m_128btn.setTriggerValue("128");
		
		//hooks up radio buttons for the FAMILY list
		m_CYCLONEbtn.setModelAndWatch( mbc, "p_family_cyclone" );
		// The family buttons follow the same scheme as the width buttons: one parameter name per
		// button plus a trigger value, with deviceGROUP keeping them exclusive.
		m_CYCLONEbtn.setTriggerValue("cyclone");
		m_STRATIXGXbtn.setModelAndWatch( mbc, "p_family_stratixgx" );
		m_STRATIXGXbtn.setTriggerValue("stratixgx");
		m_STRATIXIIbtn.setModelAndWatch( mbc, "p_family_stratixii" );
		m_STRATIXIIbtn.setTriggerValue("stratixii");
		m_STRATIXbtn.setModelAndWatch( mbc, "p_family_stratix" );
		m_STRATIXbtn.setTriggerValue("stratix");
		
		// The check box and text field get no trigger value; each binds straight to a single
		// parameter.
		m_DPAcbx.setModelAndWatch( mbc, "p_DPA" );
		m_DRATEtxt.setModelAndWatch( mbc, "p_DRATE" );
		
		// Unlike the width and family buttons, both FIFO buttons watch the same parameter,
		// p_FIFOCFG. They differ only by trigger value, "EADDR" versus "SEPFIFO", so the key
		// string must be identical on both calls.
		m_EADDRbtn.setModelAndWatch( mbc, "p_FIFOCFG" );
		m_EADDRbtn.setTriggerValue("EADDR");
		m_SEPFIFObtn.setModelAndWatch( mbc, "p_FIFOCFG" );
		m_SEPFIFObtn.setTriggerValue("SEPFIFO");
		
		// The edge buttons share the key with the pc_ prefix rather than p_, and it must match the
		// model's parameter name exactly. As with the FIFO pair, they differ only in their trigger
		// values.
		m_NEGATIVEbtn.setModelAndWatch(mbc, "pc_STATEDGE" );
		m_NEGATIVEbtn.setTriggerValue("negedge");
		m_POSITIVEbtn.setModelAndWatch(mbc, "pc_STATEDGE" );
		m_POSITIVEbtn.setTriggerValue("posedge");
		
		// Both combos bind directly to a parameter with no trigger value, like the text field.
		m_NPORTScombo.setModelAndWatch(mbc, "p_NPORTS" );		
		m_PSIZEcombo.setModelAndWatch(mbc, "p_PSIZE" );
		
		// The flow-direction pair shares p_DFLOW and is distinguished by "RX" and "TX", the same
		// pattern as the FIFO and edge pairs.
		m_RXbtn.setModelAndWatch(mbc, "p_DFLOW" );
		m_RXbtn.setTriggerValue("RX");
		m_TXbtn.setModelAndWatch(mbc, "p_DFLOW" );
		m_TXbtn.setTriggerValue("TX");
	}

	/**
	 * Creates every widget first, then configures and nests them, so each panel's children already
	 * exist when it is filled. Panels with a null layout need an explicit setBounds for every
	 * child; without one the child keeps a zero size and does not show.
	 */
	private void initComponents()
	{
		// A ButtonGroup allows only one selected button among its members. There are five groups,
		// one per set of alternative choices.
		dflowGROUP = new ButtonGroup();
		dpathGROUP = new ButtonGroup();
		deviceGROUP = new ButtonGroup();
		bufferGROUP = new ButtonGroup();
		statusGROUP = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		mVCLabel1 = new MVCLabel();
		m_TXbtn = new MVCRadioButton();
		m_RXbtn = new MVCRadioButton();
		jPanel18 = new JPanel();
		mVCLabel5 = new MVCLabel();
		m_128btn = new MVCRadioButton();
		m_64btn = new MVCRadioButton();
		m_32btn = new MVCRadioButton();
		jPanel13 = new JPanel();
		mVCLabel6 = new MVCLabel();
		m_STRATIXIIbtn = new MVCRadioButton();
		m_STRATIXGXbtn = new MVCRadioButton();
		m_STRATIXbtn = new MVCRadioButton();
		m_CYCLONEbtn = new MVCRadioButton();
		jPanel19 = new JPanel();
		mVCLabel7 = new MVCLabel();
		m_EADDRbtn = new MVCRadioButton();
		m_SEPFIFObtn = new MVCRadioButton();
		jPanel2 = new JPanel();
		mVCLabel2 = new MVCLabel();
		m_NPORTScombo = new MVCCombo();
		jPanel4 = new JPanel();
		mVCLabel3 = new MVCLabel();
		m_DRATEtxt = new MVCTextField();
		mVCLabel10 = new MVCLabel();
		jPanel8 = new JPanel();
		mVCLabel4 = new MVCLabel();
		m_DPAcbx = new MVCCheckBox();
		jPanel12 = new JPanel();
		mVCLabel9 = new MVCLabel();
		m_POSITIVEbtn = new MVCRadioButton();
		m_NEGATIVEbtn = new MVCRadioButton();
		jPanel17 = new JPanel();
		mVCLabel8 = new MVCLabel();
		m_PSIZEcombo = new MVCCombo();
		mVCLabel11 = new MVCLabel();

		//======== this ========
		setLayout(null);
		// The page has no layout manager, so its size is pinned at 625 by 480 by giving maximum,
		// minimum and preferred sizes the same value.
		setMaximumSize(new Dimension(625, 480));
		setMinimumSize(new Dimension(625, 480));
		setPreferredSize(new Dimension(625, 480));
		setRequestFocusEnabled(false);

		//======== jPanel1 ========
		{
			jPanel1.setLayout(null);
			jPanel1.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
			jPanel1.setMaximumSize(new Dimension(460, 530));
			jPanel1.setMinimumSize(new Dimension(460, 530));
			jPanel1.setPreferredSize(new Dimension(460, 530));

			//======== jPanel3 ========
			{
				// FlowLayout.LEFT places the label and then the buttons left to right, in the
				// order they are added.
				jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel3.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel3.setMaximumSize(new Dimension(266, 37));

				//---- mVCLabel1 ----
				mVCLabel1.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_DFLOW_LABEL"));
				// getString throws MissingResourceException when the key is absent from the labels
				// bundle, so every key used on this page must exist there or construction fails.
				jPanel3.add(mVCLabel1);

				//---- m_TXbtn ----
				m_TXbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("TXbtnLABEL"));
				// Group membership is separate from the container: the button joins dflowGROUP for
				// exclusivity and jPanel3 for display.
				dflowGROUP.add(m_TXbtn);
				jPanel3.add(m_TXbtn);

				//---- m_RXbtn ----
				m_RXbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("RXbtnLABEL"));
				dflowGROUP.add(m_RXbtn);
				jPanel3.add(m_RXbtn);
			}
			jPanel1.add(jPanel3);
			// Rows are placed by y coordinate, not by code order. From top to bottom they are flow
			// at 10, ports at 50, rate at 90, DPA at 130, width at 170, family at 250, FIFO at
			// 290, packet size at 360 and edge at 400.
			jPanel3.setBounds(10, 10, 379, 36);

			//======== jPanel18 ========
			{
				// This row uses a null layout so that the three width buttons can stack vertically
				// at x 100 under one label. Every child here therefore needs setBounds.
				jPanel18.setLayout(null);
				jPanel18.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel18.setMaximumSize(new Dimension(266, 37));
				jPanel18.setMinimumSize(new Dimension(266, 37));
				jPanel18.setPreferredSize(new Dimension(266, 37));

				//---- mVCLabel5 ----
				mVCLabel5.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_DPATHW_LABEL"));
				jPanel18.add(mVCLabel5);
				// The label spans x 6 to 96, which leaves a gap before the buttons start at x 100.
				mVCLabel5.setBounds(6, 10, 90, 20);

				//---- m_128btn ----
				m_128btn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("n128btnLABEL"));
				dpathGROUP.add(m_128btn);
				jPanel18.add(m_128btn);
				m_128btn.setBounds(100, 10, 90, 25);

				//---- m_64btn ----
				m_64btn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("n64btnLABEL"));
				dpathGROUP.add(m_64btn);
				jPanel18.add(m_64btn);
				// The buttons step down by 20 pixels (10, 30, 50) while each is 25 high, so
				// neighbours overlap by 5 pixels. The last one ends at 75, inside the row's
				// 80-pixel height.
				m_64btn.setBounds(100, 30, 80, 25);

				//---- m_32btn ----
				m_32btn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("n32btnLABEL"));
				dpathGROUP.add(m_32btn);
				jPanel18.add(m_32btn);
				// This button is 160 wide against 90 and 80 for the others, which leaves room for
				// a longer label.
				m_32btn.setBounds(100, 50, 160, 25);
			}
			jPanel1.add(jPanel18);
			// The 80-pixel height spans y 170 to 250, exactly where the family row begins.
			jPanel18.setBounds(10, 170, 280, 80);

			//======== jPanel13 ========
			{
				jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel13.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel13.setMaximumSize(new Dimension(370, 37));
				jPanel13.setMinimumSize(new Dimension(370, 37));
				jPanel13.setPreferredSize(new Dimension(370, 37));
				jPanel13.setRequestFocusEnabled(false);

				//---- mVCLabel6 ----
				mVCLabel6.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_FAMILY_LABEL"));
				jPanel13.add(mVCLabel6);

				//---- m_STRATIXIIbtn ----
				m_STRATIXIIbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("STRATXIIbtnLABEL"));
				deviceGROUP.add(m_STRATIXIIbtn);
				jPanel13.add(m_STRATIXIIbtn);

				//---- m_STRATIXGXbtn ----
				m_STRATIXGXbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("STRATXGXbtnLABEL"));
				deviceGROUP.add(m_STRATIXGXbtn);
				jPanel13.add(m_STRATIXGXbtn);

				//---- m_STRATIXbtn ----
				m_STRATIXbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("STRATXbtnLABEL"));
				deviceGROUP.add(m_STRATIXbtn);
				jPanel13.add(m_STRATIXbtn);

				//---- m_CYCLONEbtn ----
				m_CYCLONEbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("CYCLONEbtnLABEL"));
				deviceGROUP.add(m_CYCLONEbtn);
				jPanel13.add(m_CYCLONEbtn);
			}
			jPanel1.add(jPanel13);
			// The family row, 480 wide starting at x 10, ends at 490, within jPanel1's 600-pixel
			// width.
			jPanel13.setBounds(10, 250, 480, 40);

			//======== jPanel19 ========
			{
				// GridBagLayout places the label at column 0, row 1. EADDR sits at column 2,
				// spanning rows 0 to 2 beside the label, and SEPFIFO sits below it at row 4.
				// Column 1 and row 3 hold no component and collapse to zero size.
				jPanel19.setLayout(new GridBagLayout());
				jPanel19.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel19.setMaximumSize(new Dimension(300, 30));

				//---- mVCLabel7 ----
				mVCLabel7.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_FIFOCFG_LABEL"));
				// The arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
				// fill, insets, ipadx and ipady. With zero weights no extra space is handed out,
				// so the cluster stays centred in the panel. The ipady of 6 makes the label 6
				// pixels taller.
				jPanel19.add(mVCLabel7, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(3, 3, 3, 3), 0, 6));

				//---- m_EADDRbtn ----
				m_EADDRbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("EADDRbtnLABEL"));
				bufferGROUP.add(m_EADDRbtn);
				// The ipadx of 19 here and 86 on SEPFIFO widen each button's minimum width by that
				// many pixels.
				jPanel19.add(m_EADDRbtn, new GridBagConstraints(2, 0, 2, 3, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(3, 3, 3, 3), 19, 0));

				//---- m_SEPFIFObtn ----
				m_SEPFIFObtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("SEPFIFObtnLABEL"));
				bufferGROUP.add(m_SEPFIFObtn);
				jPanel19.add(m_SEPFIFObtn, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(3, 3, 3, 3), 86, 0));
			}
			jPanel1.add(jPanel19);
			jPanel19.setBounds(10, 290, 350, 70);

			//======== jPanel2 ========
			{
				jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel2.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel2.setMaximumSize(new Dimension(266, 37));
				jPanel2.setMinimumSize(new Dimension(266, 37));
				jPanel2.setPreferredSize(new Dimension(266, 37));

				//---- mVCLabel2 ----
				mVCLabel2.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_NPORTS_LABEL"));
				jPanel2.add(mVCLabel2);

				//---- m_NPORTScombo ----
				m_NPORTScombo.setFont(new Font("Arial", Font.PLAIN, 11));
				jPanel2.add(m_NPORTScombo);
			}
			jPanel1.add(jPanel2);
			jPanel2.setBounds(10, 50, 382, 37);

			//======== jPanel4 ========
			{
				jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel4.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel4.setMaximumSize(new Dimension(266, 37));
				jPanel4.setMinimumSize(new Dimension(266, 37));
				jPanel4.setPreferredSize(new Dimension(266, 37));

				//---- mVCLabel3 ----
				mVCLabel3.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_DRATE_LABEL"));
				jPanel4.add(mVCLabel3);

				//---- m_DRATEtxt ----
				m_DRATEtxt.setColumns(5);
				m_DRATEtxt.setFont(new Font("Arial", Font.PLAIN, 11));
				jPanel4.add(m_DRATEtxt);

				//---- mVCLabel10 ----
				mVCLabel10.setText("Mbps");
				// This unit text is a literal rather than a bundle lookup, so it does not change
				// with the labels resource.
				jPanel4.add(mVCLabel10);
			}
			jPanel1.add(jPanel4);
			jPanel4.setBounds(10, 90, 382, 37);


			
			//======== jPanel8 ========
			{
				jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel8.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel8.setMaximumSize(new Dimension(266, 37));
				jPanel8.setMinimumSize(new Dimension(266, 37));
				jPanel8.setPreferredSize(new Dimension(266, 37));
				jPanel8.setRequestFocusEnabled(false);

				//---- mVCLabel4 ----
				mVCLabel4.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_DPA_LABEL"));
				jPanel8.add(mVCLabel4);

				//---- m_DPAcbx ----
				jPanel8.add(m_DPAcbx);
			}
			jPanel1.add(jPanel8);
			// The DPA row sits at y 130, directly above the width row at 170, so the 37-pixel
			// height leaves a 3-pixel gap.
			jPanel8.setBounds(10, 130, 382, 37);

			//======== jPanel12 ========
			{
				jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel12.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel12.setMaximumSize(new Dimension(266, 37));
				jPanel12.setMinimumSize(new Dimension(266, 37));

				//---- mVCLabel9 ----
				mVCLabel9.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("PC_STATEDGE_LABEL"));
				jPanel12.add(mVCLabel9);

				//---- m_POSITIVEbtn ----
				m_POSITIVEbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("POSITIVEbtnLABEL"));
				statusGROUP.add(m_POSITIVEbtn);
				jPanel12.add(m_POSITIVEbtn);

				//---- m_NEGATIVEbtn ----
				m_NEGATIVEbtn.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("NEGATIVEbtnLABEL"));
				statusGROUP.add(m_NEGATIVEbtn);
				jPanel12.add(m_NEGATIVEbtn);
			}
			jPanel1.add(jPanel12);
			jPanel12.setBounds(10, 400, 412, 37);

			//======== jPanel17 ========
			{
				jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT));
				jPanel17.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
				jPanel17.setMaximumSize(new Dimension(266, 37));
				jPanel17.setMinimumSize(new Dimension(266, 37));

				//---- mVCLabel8 ----
				mVCLabel8.setText(ResourceBundle.getBundle("altera/ipbu/pl4/resources/labels")
					.getString("P_PSIZE_LABEL"));
				jPanel17.add(mVCLabel8);

				//---- m_PSIZEcombo ----
				m_PSIZEcombo.setFont(new Font("Arial", Font.PLAIN, 11));
				m_PSIZEcombo.setMaximumSize(new Dimension(26, 21));
				jPanel17.add(m_PSIZEcombo);

				//---- mVCLabel11 ----
				mVCLabel11.setText("Bytes (per Buffer)");
				// Like "Mbps", this suffix text is hard-coded rather than looked up in the bundle.
				jPanel17.add(mVCLabel11);
			}
			jPanel1.add(jPanel17);
			// The packet-size row at y 360 sits between the FIFO row (290 to 360) and the edge row
			// at 400.
			jPanel17.setBounds(10, 360, 280, 37);
		}
		add(jPanel1);
		// jPanel1 is placed at x 11, y 10 inside the page, which has no layout manager either.
		jPanel1.setBounds(11, 10, 600, 530);
	}
	/**
	 * Each group holds the alternative buttons of one setting: flow direction, data width, device
	 * family, FIFO configuration and edge.
	 */
	private ButtonGroup dflowGROUP;
	private ButtonGroup dpathGROUP;
	private ButtonGroup deviceGROUP;
	private ButtonGroup bufferGROUP;
	private ButtonGroup statusGROUP;
	/**
	 * jPanel1 is the null-layout container that holds every row panel at its fixed bounds.
	 */
	private JPanel jPanel1;
	private JPanel jPanel3;
	private MVCLabel mVCLabel1;
	private MVCRadioButton m_TXbtn;
	private MVCRadioButton m_RXbtn;
	private JPanel jPanel18;
	private MVCLabel mVCLabel5;
	private MVCRadioButton m_128btn;
	private MVCRadioButton m_64btn;
	private MVCRadioButton m_32btn;
	private JPanel jPanel13;
	private MVCLabel mVCLabel6;
	private MVCRadioButton m_STRATIXIIbtn;
	private MVCRadioButton m_STRATIXGXbtn;
	private MVCRadioButton m_STRATIXbtn;
	private MVCRadioButton m_CYCLONEbtn;
	private JPanel jPanel19;
	private MVCLabel mVCLabel7;
	private MVCRadioButton m_EADDRbtn;
	private MVCRadioButton m_SEPFIFObtn;
	private JPanel jPanel2;
	private MVCLabel mVCLabel2;
	private MVCCombo m_NPORTScombo;
	private JPanel jPanel4;
	private MVCLabel mVCLabel3;
	private MVCTextField m_DRATEtxt;
	private MVCLabel mVCLabel10;
	private JPanel jPanel8;
	private MVCLabel mVCLabel4;
	private MVCCheckBox m_DPAcbx;
	private JPanel jPanel12;
	private MVCLabel mVCLabel9;
	private MVCRadioButton m_POSITIVEbtn;
	private MVCRadioButton m_NEGATIVEbtn;
	private JPanel jPanel17;
	private MVCLabel mVCLabel8;
	private MVCCombo m_PSIZEcombo;
	private MVCLabel mVCLabel11;

}
