package BelteMex;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;

import javax.swing.ButtonGroup;

class MegaCorePanel extends WYPanel implements Serializable
{
// MEGACORE Panel Button (radio button) strings...
	private static final String PCI_MT64_RADIO_ACTION_STRING	= "PCI_MT64";
	private static final String PCI_MT64_RADIO_STRING	= "64-Bit Master/Target (pci_mt64)";
	private static final char   PCI_MT64_RADIO_HOTKEY	= 'P';
	private static final String PCI_T64_RADIO_ACTION_STRING	= "PCI_T64";
	private static final String PCI_T64_RADIO_STRING	= "64-Bit Target Only (pci_t64)";
	private static final char   PCI_T64_RADIO_HOTKEY	= 'C';
	private static final String PCI_MT32_RADIO_ACTION_STRING	= "PCI_MT32";
	private static final String PCI_MT32_RADIO_STRING	= "32-Bit Master/Target (pci_mt32)";
	private static final char   PCI_MT32_RADIO_HOTKEY	= 'I';
	private static final String PCI_T32_RADIO_ACTION_STRING	= "PCI_T32";
	private static final String PCI_T32_RADIO_STRING	= "32-Bit Target Only (pci_t32)";
	private static final char   PCI_T32_RADIO_HOTKEY	= 'T';

	private static final String PRIVATE_STRING = "MEGACORE";
	private static final String TITLE_STRING = "PCI MegaCore Function";

	WRadioButton	m_MT64Button;
	WRadioButton	m_T64Button;
	WRadioButton	m_MT32Button;
	WRadioButton	m_T32Button;

    public MegaCorePanel()
    {
		// The space between non-fixed-height components (non-intra-padding).
		int X_INTRA_COMP_PADDING = 5;
		int Y_INTRA_COMP_PADDING = 5;

	    addTitledBorder(TITLE_STRING);

		WYPanel m_megaCorePanel = new WYPanel();
		m_megaCorePanel.setAlignmentX(LEFT_ALIGNMENT);

		m_MT64Button = new WRadioButton(PCI_MT64_RADIO_STRING);
		m_MT64Button.setActionCommand(PCI_MT64_RADIO_ACTION_STRING);

		CSHManager.registerHelpID(m_MT64Button, PCI_MT64_RADIO_ACTION_STRING);

		m_megaCorePanel.add(m_MT64Button);

		m_megaCorePanel.addRigidArea(Y_INTRA_COMP_PADDING);

		m_T64Button = new WRadioButton(PCI_T64_RADIO_STRING);
		m_T64Button.setActionCommand(PCI_T64_RADIO_ACTION_STRING);

		CSHManager.registerHelpID(m_T64Button, PCI_T64_RADIO_ACTION_STRING);

		m_megaCorePanel.add(m_T64Button);

		m_megaCorePanel.addRigidArea(Y_INTRA_COMP_PADDING);

		m_MT32Button = new WRadioButton(PCI_MT32_RADIO_STRING);
		m_MT32Button.setActionCommand(PCI_MT32_RADIO_ACTION_STRING);

		CSHManager.registerHelpID(m_MT32Button, PCI_MT32_RADIO_ACTION_STRING);

		m_megaCorePanel.add(m_MT32Button);

		m_megaCorePanel.addRigidArea(Y_INTRA_COMP_PADDING);

		m_T32Button = new WRadioButton(PCI_T32_RADIO_STRING);
		m_T32Button.setActionCommand(PCI_T32_RADIO_ACTION_STRING);

		CSHManager.registerHelpID(m_T32Button, PCI_T32_RADIO_ACTION_STRING);

		m_megaCorePanel.add(m_T32Button);

		add((WPanel) m_megaCorePanel);

// Should be in the constructor - only set once...
		ButtonGroup posRadioGroup = new ButtonGroup();
		posRadioGroup.add(m_MT64Button);
		posRadioGroup.add(m_T64Button);
		posRadioGroup.add(m_MT32Button);
		posRadioGroup.add(m_T32Button);

		m_MT64Button.addActionListener(this);
		m_T64Button.addActionListener(this);
		m_MT32Button.addActionListener(this);
		m_T32Button.addActionListener(this);

// Register this panel with the wizard
		BelteMex_2.MegaCore = this;
    }

	public void actionPerformed (ActionEvent e)
	{
// Store the selected core...
		String actionCommand = e.getActionCommand();

		if (actionCommand.equals(PCI_MT64_RADIO_ACTION_STRING))
			setStringPrivate("MEGA_CORE_VAL", "\"PCI_MT64\"");
		else if (actionCommand.equals(PCI_T64_RADIO_ACTION_STRING))
			setStringPrivate("MEGA_CORE_VAL", "\"PCI_T64\"");
		else if (actionCommand.equals(PCI_MT32_RADIO_ACTION_STRING))
			setStringPrivate("MEGA_CORE_VAL", "\"PCI_MT32\"");
		else if (actionCommand.equals(PCI_T32_RADIO_ACTION_STRING))
			setStringPrivate("MEGA_CORE_VAL", "\"PCI_T32\"");

		onInitialize();
	}

	public boolean onInitialize ()
	{
		if (getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT64"))
			m_MT64Button.setSelected(true);
		else if	(getStringPrivate("MEGA_CORE_VAL").equals("PCI_T64"))
			m_T64Button.setSelected(true);
		else if	(getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT32")) {
			m_MT32Button.setSelected(true);
// 64-bit BARs and the arbiter don't apply to 32-bit cores...
			setBooleanPrivate("HAS_64_BIT_BAR",		false);
			setBooleanPrivate("ARBITER",			false);
		}
		else if	(getStringPrivate("MEGA_CORE_VAL").equals("PCI_T32")) {
			m_T32Button.setSelected(true);
// 64-bit BARs and the arbiter don't apply to 32-bit cores...
			setBooleanPrivate("HAS_64_BIT_BAR",		false);
			setBooleanPrivate("ARBITER",			false);
		}

		updatePageDisplay();

		return true;
	}

	   public static String createBarString (String barType, int barReserved)
    {
		String result = "";
		int iterate;

		for (iterate = 0; iterate < (28 - barReserved); iterate += 4)
			result = result.concat("F");

	    switch (32 - barReserved - iterate)
        {
            case 1:
                result = result.concat("8");
				break;
            case 2:
                result = result.concat("C");
				break;

            case 3:
                result = result.concat("E");
				break;

            case 4:
            case 5:
            case 6:
                result = result.concat("F");
	            break;
        }

		for (; iterate < 24; iterate += 4)
			result = result.concat("0");

	    if (barType.equals("IO"))
        {
            if ((32 - barReserved - iterate) <= 4)
                result = result.concat("1");
            else if ((32 - barReserved - iterate) == 5)
                result = result.concat("9");
            else if ((32 - barReserved - iterate) == 6)
                result = result.concat("D");
        }
        else if (barType.equals("MEMORY"))
            result = result.concat("0");
        else if (barType.equals("PREMEMORY"))
            result = result.concat("8");

		return result;
	}

	public static String create64BarString (String barType, int barReserved)
	{
		String result = "";
		int iterate;

		for (iterate = 0; iterate < (60 - barReserved); iterate += 4)
		{
			result = result.concat("F");
		}

		switch (64 - barReserved - iterate)
		{
		case 1:
			result = result.concat("8");
			break;
		case 2:
			result = result.concat("C");
			break;
		case 3:
			result = result.concat("E");
			break;
		case 4:
		case 5:
		case 6:
			result = result.concat("F");
			break;
		}

		for (; iterate < 56; iterate += 4)
		{
			result = result.concat("0");
		}

		if (barType.equals("MEMORY"))
		{
			result = result.concat("4");
		}
		else if (barType.equals("PREMEMORY"))
		{
			result = result.concat("C");
		}

		return result;
	}

	public void createMT64 (String outputFileName, String moduleName, boolean bCreateTDF)
	{
		String bar0 = null;
		String bar1 = null;
		String bar2 = null;

        setModule(moduleName);

        setInputWirePort("clk");
        setWireConnect("@clk", "clk");

        setInputWirePort("rstn");
        setWireConnect("@rstn", "rstn");

        setInputWirePort("gntn");
        setWireConnect("@gntn", "gntn");

        setInputBusPort("@l_cbeni", 8);
        setBusConnect("@l_cbeni", "l_cbeni", 8);

        setInputWirePort("idsel");
        setWireConnect("@idsel", "idsel");

        setInputBusPort("@l_adi", 64);
        setBusConnect("@l_adi", "l_adi", 64);

        setInputWirePort("lm_req32n");
        setWireConnect("@lm_req32n", "lm_req32n");

		setInputWirePort("lm_req64n");
        setWireConnect("@lm_req64n", "lm_req64n");

        setInputWirePort("lm_lastn");
        setWireConnect("@lm_lastn", "lm_lastn");

        setInputWirePort("lm_rdyn");
        setWireConnect("@lm_rdyn", "lm_rdyn");

		setInputWirePort("lt_rdyn");
        setWireConnect("@lt_rdyn", "lt_rdyn");

        setInputWirePort("lt_abortn");
        setWireConnect("@lt_abortn", "lt_abortn");

        setInputWirePort("lt_discn");
        setWireConnect("@lt_discn", "lt_discn");

        setInputWirePort("lirqn");
        setWireConnect("@lirqn", "lirqn");

//		Hard wire the connect
        setWireConnect("@l_dis_64_extn", "VCC");

        setOutputWirePort("intan");
        setWireConnect("intan", "@intan");

        setOutputWirePort("reqn");
        setWireConnect("reqn", "@reqn");

        setOutputWirePort("serrn");
        setWireConnect("serrn", "@serrn");

        setOutputBusPort("@l_adro", 64);
        setBusConnect("l_adro", "@l_adro", 64);

        setOutputBusPort("@l_dato", 64);
        setBusConnect("l_dato", "@l_dato", 64);

        setOutputBusPort("@l_beno", 8);
        setBusConnect("l_beno", "@l_beno", 8);

        setOutputBusPort("@l_cmdo", 4);
        setBusConnect("l_cmdo", "@l_cmdo", 4);

        setOutputWirePort("l_ldat_ackn");
        setWireConnect("l_ldat_ackn", "@l_ldat_ackn");

        setOutputWirePort("l_hdat_ackn");
        setWireConnect("l_hdat_ackn", "@l_hdat_ackn");

        setOutputWirePort("lm_adr_ackn");
        setWireConnect("lm_adr_ackn", "@lm_adr_ackn");

        setOutputWirePort("lm_ackn");
        setWireConnect("lm_ackn", "@lm_ackn");

        setOutputWirePort("lm_dxfrn");
        setWireConnect("lm_dxfrn", "@lm_dxfrn");

        setOutputBusPort("lm_tsr", 10);
        setBusConnect("lm_tsr", "@lm_tsr", 10);

        setOutputWirePort("lt_framen");
        setWireConnect("lt_framen", "@lt_framen");

        setOutputWirePort("lt_ackn");
        setWireConnect("lt_ackn", "@lt_ackn");

        setOutputWirePort("lt_dxfrn");
        setWireConnect("lt_dxfrn", "@lt_dxfrn");

        setOutputBusPort("lt_tsr", 12);
        setBusConnect("lt_tsr", "@lt_tsr", 12);

        setOutputBusPort("cmd_reg", 7);
        setBusConnect("cmd_reg", "@cmd_reg", 7);

        setOutputBusPort("stat_reg", 7);
        setBusConnect("stat_reg", "@stat_reg", 7);

        setOutputBusPort("cache", 8);
        setBusConnect("cache", "@cache", 8);

        setBidirWirePort("framen");

        setBidirWirePort("irdyn");

        setBidirWirePort("devseln");

        setBidirWirePort("trdyn");

        setBidirWirePort("stopn");

        setBidirWirePort("req64n");

        setBidirWirePort("ack64n");

        setBidirBusPort("ad", 64);
        setBusConnect("ad", "@ad", 64);

        setBidirBusPort("cben", 8);
        setBusConnect("cben", "@cben", 8);

        setBidirWirePort("par");
        setWireConnect("par", "@par");

        setBidirWirePort("par64");
        setWireConnect("par64", "@par64");

        setBidirWirePort("perrn");
        setWireConnect("perrn", "@perrn");

        String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

		if (getBooleanPrivate("HAS_64_BIT_BAR"))
		{
			if (getBooleanPrivate("BAR2_64_BIT_BAR"))
			{
				String BAR1AND2_STRING = create64BarString(getStringPrivate("BAR1AND2_TYPE"), getNumericPrivate("BAR1AND2_RESERVED"));

				bar2 = BAR1AND2_STRING.substring(0, 8);
				bar1 = BAR1AND2_STRING.substring(8, 16);

        	    bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
			}
			else
			{
				String BAR0AND1_STRING = create64BarString(getStringPrivate("BAR0AND1_TYPE"), getNumericPrivate("BAR0AND1_RESERVED"));

				bar1 = BAR0AND1_STRING.substring(0, 8);
				bar0 = BAR0AND1_STRING.substring(8, 16);

				bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
			}
		}
		else
		{
	        bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
		    bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));
			bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
		}

		String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		if (!bCreateTDF)
		{
			setWireConnect("@framen_in", "framen");

			setWireConnect("@irdyn_in", "irdyn");

			setWireConnect("@devseln_in", "devseln");

			setWireConnect("@trdyn_in", "trdyn");

			setWireConnect("@stopn_in", "stopn");

			setWireConnect("@req64n_in", "req64n");

			setWireConnect("@ack64n_in", "ack64n");

			setWireConnect("framen", "@framen_out");

			setWireConnect("irdyn", "@irdyn_out");

			setWireConnect("devseln", "@devseln_out");

			setWireConnect("trdyn", "@trdyn_out");

			setWireConnect("stopn", "@stopn_out");

			setWireConnect("req64n", "@req64n_out");

			setWireConnect("ack64n", "@ack64n_out");

        	setBusConnect("@ad", "ad", 64);

	        setBusConnect("@cben", "cben", 8);

	        setWireConnect("@par", "par");

	        setWireConnect("@par64", "par64");

	        setWireConnect("@perrn", "perrn");

	        setStringConstant("CLASS_CODE", "\":H:24:" + class_code + "\"");

	        setStringConstant("DEVICE_ID", "\":H:16:" +
	            getStringPrivate("DEVICE").substring(2) + "\"");

	        setStringConstant("REVISION_ID", "\":H:8:" +
	            getStringPrivate("REVISION").substring(2) + "\"");

		    setStringConstant("SUBSYSTEM_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM").substring(2) + "\"");

	        setStringConstant("SUBSYSTEM_VENDOR_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\"");

	        setStringConstant("TARGET_DEVICE", "\"NEW\"");

	        setStringConstant("VENDOR_ID", "\":H:16:" +
	            getStringPrivate("VENDOR").substring(2) + "\"");

	        setStringConstant("MIN_GRANT", "\":H:8:" +
	            getStringPrivate("MINIMUM_GRANT").substring(2) + "\"");

	        setStringConstant("MAX_LATENCY", "\":H:8:" +
	            getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\"");

	        setStringConstant("CAP_PTR", "\":H:8:" +
	            getStringPrivate("CAP_POINTER").substring(2) + "\"");

	        setStringConstant("CIS_PTR", "\":H:32:" +
	            getStringPrivate("CIS_POINTER").substring(2) + "\"");

	        setStringConstant("BAR0", "\":H:32:" + bar0 + "\"");

	        setStringConstant("BAR1", "\":H:32:" + bar1 + "\"");

	        setStringConstant("BAR2", "\":H:32:" + bar2 + "\"");

	        setStringConstant("BAR3", "\":H:32:" + bar3 + "\"");

	        setStringConstant("BAR4", "\":H:32:" + bar4 + "\"");

	        setStringConstant("BAR5", "\":H:32:" + bar5 + "\"");

	        setStringConstant("NUMBER_OF_BARS", "\":H:32:" +
	            Integer.toHexString(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + "\"");

//			MAX_64_BAR_RW_BITS
			setStringConstant("MAX_64_BAR_RW_BITS", "\":H:32:" +
	            Integer.toHexString(getNumericPrivate("MAX_64_BAR_RW_BITS")) + "\"");

	        setStringConstant("HARDWIRE_BAR0", "\":H:32:" +
	            getStringPrivate("HW_BAR0").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR1", "\":H:32:" +
	            getStringPrivate("HW_BAR1").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR2", "\":H:32:" +
	            getStringPrivate("HW_BAR2").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR3", "\":H:32:" +
	            getStringPrivate("HW_BAR3").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR4", "\":H:32:" +
	            getStringPrivate("HW_BAR4").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR5", "\":H:32:" +
	            getStringPrivate("HW_BAR5").substring(2) + "\"");

	        setStringConstant("HARDWIRE_EXP_ROM", "\":H:32:" +
	            getStringPrivate("HW_ROM_BAR").substring(2) + "\"");

	        setStringConstant("EXP_ROM_BAR", "\":H:32:" +
	            exp_rom + "\"");

		    setStringConstant("PCI_66MHZ_CAPABLE", "\"" +
	            (getBooleanPrivate("PCIMHZ")			? "YES" : "NO") + "\"");

	        setStringConstant("INTERRUPT_PIN_REG", "\":H:8:" +
	            getStringPrivate("INTERRUPT_REGISTER") + "\"");


	        setStringConstant("ENABLE_BITS", "\":H:32:" + enableBits + "\"");
		}
		else
		{
			setWireConnect("framen", "@framen");

			setWireConnect("irdyn", "@irdyn");

			setWireConnect("devseln", "@devseln");

			setWireConnect("trdyn", "@trdyn");

			setWireConnect("stopn", "@stopn");

			setWireConnect("req64n", "@req64n");

			setWireConnect("ack64n", "@ack64n");

			try
			{
				FileWriter OutputFile = new FileWriter(outputFileName + ".inc");

				OutputFile.write("FUNCTION " + moduleName + " (clk, rstn, gntn, idsel, l_adi[63..0], l_cbeni[7..0], lm_req32n, lm_req64n, lm_lastn, lm_rdyn, lt_rdyn, lt_abortn, lt_discn, lirqn, l_dis_64_extn)");

				OutputFile.write("    RETURNS (intan, reqn, serrn, l_adro[63..0], l_dato[63..0], l_beno[7..0], l_cmdo[3..0], l_ldat_ackn, l_hdat_ackn, lm_adr_ackn, lm_ackn, lm_dxfrn, lm_tsr[9..0], lt_framen, lt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0], cache[7..0], framen, irdyn, devseln, trdyn, stopn, req64n, ack64n, ad[63..0], cben[7..0], par, par64, perrn);");

				OutputFile.close();

			}
			catch ( IOException ioe )
			{
				System.out.println(  "Unable to open output file (.inc).");
			}

			createMT64AhdlBlock(outputFileName, moduleName);
		}
	}

	private void createMT64AhdlBlock (String outputFileName, String moduleName)
	{
		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

		String bar0 = null;
        String bar1 = null;
        String bar2 = null;

		if (getBooleanPrivate("HAS_64_BIT_BAR"))
		{
			if (getBooleanPrivate("BAR2_64_BIT_BAR"))
			{
				String BAR1AND2_STRING = create64BarString(getStringPrivate("BAR1AND2_TYPE"), getNumericPrivate("BAR1AND2_RESERVED"));

				bar2 = BAR1AND2_STRING.substring(0, 8);
				bar1 = BAR1AND2_STRING.substring(8, 16);

        	    bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
			}
			else
			{
				String BAR0AND1_STRING = create64BarString(getStringPrivate("BAR0AND1_TYPE"), getNumericPrivate("BAR0AND1_RESERVED"));

				bar1 = BAR0AND1_STRING.substring(0, 8);
				bar0 = BAR0AND1_STRING.substring(8, 16);

				bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
			}
		}
		else
		{
	        bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
		    bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));
			bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
		}

		String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue   = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
		{
			enableBits = enableBits.concat("0");
		}

		enableBits = enableBits.concat(hexValue);

		try
		{
			FileWriter OutputFile = new FileWriter(outputFileName + ".tdf");

			OutputFile.write(getCopyRightMessage("-- "));

			OutputFile.write("INCLUDE \"pci_mt64.inc\";\n");

			OutputFile.write("SUBDESIGN " + moduleName + "\n");

			OutputFile.write("(\n\n");

			OutputFile.write("\tclk, rstn, gntn, idsel, l_adi[63..0], l_cbeni[7..0], lm_req32n,\n");

			OutputFile.write("\tlm_req64n, lm_lastn, lm_rdyn, lt_rdyn, lt_abortn, lt_discn, lirqn,\n");

			OutputFile.write("\tl_dis_64_extn\t\t: INPUT;\n");

			OutputFile.write("\tintan, reqn, serrn, l_adro[63..0], l_dato[63..0], l_beno[7..0], l_cmdo[3..0],\n");

			OutputFile.write("\tl_ldat_ackn, l_hdat_ackn, lm_adr_ackn, lm_ackn, lm_dxfrn, lm_tsr[9..0], lt_framen,\n");

			OutputFile.write("\tlt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0], cache[7..0]\t:OUTPUT;\n");

			OutputFile.write("\tframen, irdyn, devseln, trdyn, stopn, req64n, ack64n, perrn,\n");

			OutputFile.write("\tad[63..0], cben[7..0], par, par64\t\t: BIDIR;\n\n");

			OutputFile.write(")\n\n");

			OutputFile.write("VARIABLE\n\n");

			OutputFile.write("inst : pci_mt64 WITH (CLASS_CODE = H\"" + class_code + "\", DEVICE_ID = H\"" +
				getStringPrivate("DEVICE").substring(2) + "\",\n");

			OutputFile.write("REVISION_ID = H\"" + getStringPrivate("REVISION").substring(2) + "\", SUBSYSTEM_ID = H\"" +
				getStringPrivate("SUBSYSTEM").substring(2) + "\", SUBSYSTEM_VENDOR_ID = H\"" +
				getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\",\n");

			OutputFile.write("TARGET_DEVICE = \"NEW\", VENDOR_ID = H\"" + getStringPrivate("VENDOR").substring(2) + "\", MAX_64_BAR_RW_BITS = " + getStringPrivate("MAX_64_BAR_RW_BITS") + ",\n");

			OutputFile.write("MIN_GRANT = H\"" + getStringPrivate("MINIMUM_GRANT").substring(2) + "\", MAX_LATENCY = H\"" +
				getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\", CAP_PTR = H\"" +
				getStringPrivate("CAP_POINTER").substring(2) + "\", CIS_PTR = H\"" +
				getStringPrivate("CIS_POINTER").substring(2) + "\",\n");

			OutputFile.write("BAR0 = H\"" + bar0 + "\", BAR1 = H\"" + bar1 + "\", BAR2 = H\"" + bar2 + "\",\n");

			OutputFile.write("BAR3 = H\"" + bar3 + "\", BAR4 = H\"" + bar4 + "\", BAR5 = H\"" + bar5 + "\",\n");

			OutputFile.write("NUMBER_OF_BARS = " + String.valueOf(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + ", HARDWIRE_BAR0 = H\"" +
				getStringPrivate("HW_BAR0").substring(2) + "\", HARDWIRE_BAR1 = H\"" +
				getStringPrivate("HW_BAR1").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR2 = H\"" + getStringPrivate("HW_BAR2").substring(2) + "\", " +
				"\tHARDWIRE_BAR3 = H\"" + getStringPrivate("HW_BAR3").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR4 = H\"" + getStringPrivate("HW_BAR4").substring(2) + "\", HARDWIRE_BAR5 = H\"" +
				getStringPrivate("HW_BAR5").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_EXP_ROM = H\"" + getStringPrivate("HW_ROM_BAR").substring(2) + "\", " +
				"EXP_ROM_BAR = H\"" + exp_rom + "\",\n");

			OutputFile.write("PCI_66MHZ_CAPABLE = \"" + (getBooleanPrivate("PCIMHZ")	? "YES" : "NO") + "\",  INTERRUPT_PIN_REG = H\"" +
				String.valueOf(getNumericPrivate("INTERRUPT_REGISTER")) + "\",\n");

			OutputFile.write("ENABLE_BITS = H\"" + enableBits + "\"\n");

			OutputFile.write(");\n\n");

			OutputFile.write("BEGIN\n\n");

			OutputFile.write("inst.clk = clk;\n");

			OutputFile.write("inst.rstn = rstn;\n");

			OutputFile.write("inst.gntn = gntn;\n");

			OutputFile.write("inst.idsel = idsel;\n");

			OutputFile.write("inst.framen_in = framen;\n");

			OutputFile.write("inst.irdyn_in = irdyn;\n");

			OutputFile.write("inst.req64n_in = req64n;\n");

			OutputFile.write("inst.devseln_in = devseln;\n");

			OutputFile.write("inst.ack64n_in = ack64n;\n");

			OutputFile.write("inst.stopn_in = stopn;\n");

			OutputFile.write("inst.trdyn_in = trdyn;\n\n");

			OutputFile.write("inst.l_adi[] = l_adi[];\n");

			OutputFile.write("inst.l_cbeni[] = l_cbeni[];\n");

			OutputFile.write("inst.lm_req32n = lm_req32n;\n");

			OutputFile.write("inst.lm_req64n = lm_req64n;\n");

			OutputFile.write("inst.lm_lastn = lm_lastn;\n");

			OutputFile.write("inst.lm_rdyn = lm_rdyn;\n");

			OutputFile.write("inst.lt_rdyn = lt_rdyn;\n");

			OutputFile.write("inst.lt_abortn = lt_abortn;\n");

			OutputFile.write("inst.lt_discn = lt_discn;\n");

			OutputFile.write("inst.lirqn = lirqn;\n");

			OutputFile.write("inst.l_dis_64_extn = l_dis_64_extn;\n\n");

			OutputFile.write("framen = inst.framen_out;\n");

			OutputFile.write("req64n = inst.req64n_out;\n");

			OutputFile.write("irdyn = inst.irdyn_out;\n");

			OutputFile.write("ack64n = inst.ack64n_out;\n");

			OutputFile.write("stopn = inst.stopn_out;\n");

			OutputFile.write("trdyn = inst.trdyn_out;\n");

			OutputFile.write("devseln = inst.devseln_out;\n");

			OutputFile.write("serrn = inst.serrn;\n");

	        OutputFile.write("intan = inst.intan;\n");

			OutputFile.write("reqn = inst.reqn;\n\n");

			OutputFile.write("l_adro[] = inst.l_adro[];\n");

			OutputFile.write("l_dato[] = inst.l_dato[];\n");

			OutputFile.write("l_beno[] = inst.l_beno[];\n");

			OutputFile.write("l_cmdo[] = inst.l_cmdo[];\n");

			OutputFile.write("l_ldat_ackn = inst.l_ldat_ackn;\n");

			OutputFile.write("l_hdat_ackn = inst.l_hdat_ackn;\n");

			OutputFile.write("lm_adr_ackn = inst.lm_adr_ackn;\n");

			OutputFile.write("lm_ackn = inst.lm_ackn;\n");

			OutputFile.write("lm_dxfrn = inst.lm_dxfrn;\n");

			OutputFile.write("lm_tsr[] = inst.lm_tsr[];\n");

			OutputFile.write("lt_framen = inst.lt_framen;\n");

			OutputFile.write("lt_ackn = inst.lt_ackn;\n");

			OutputFile.write("lt_dxfrn = inst.lt_dxfrn;\n");

			OutputFile.write("lt_tsr[] = inst.lt_tsr[];\n");

			OutputFile.write("cmd_reg[] = inst.cmd_reg[];\n");

			OutputFile.write("stat_reg[] = inst.stat_reg[];\n");

			OutputFile.write("cache[] = inst.cache[];\n\n");

			OutputFile.write("par = inst.par;\n");

		        OutputFile.write("par64 = inst.par64;\n");

			OutputFile.write("ad[] = inst.ad[];\n");

			OutputFile.write("cben[] = inst.cben[];\n");

			OutputFile.write("perrn = inst.perrn;\n\n");

			OutputFile.write("END;\n");

			OutputFile.close();
		}
		catch ( IOException ioe )
		{
			System.out.println(  "Unable to open output file (.tdf).");
		}
	}

	public void createT64 (String outputFileName, String moduleName, boolean bCreateTDF)
	{
        setModule(moduleName);

        setInputWirePort("clk");
        setWireConnect("@clk", "clk");

        setInputWirePort("rstn");
        setWireConnect("@rstn", "rstn");

        setInputWirePort("idsel");
        setWireConnect("@idsel", "idsel");

        setInputBusPort("@l_adi", 64);
        setBusConnect("@l_adi", "l_adi", 64);

		setInputWirePort("lt_rdyn");
        setWireConnect("@lt_rdyn", "lt_rdyn");

        setInputWirePort("lt_abortn");
        setWireConnect("@lt_abortn", "lt_abortn");

        setInputWirePort("lt_discn");
        setWireConnect("@lt_discn", "lt_discn");

        setInputWirePort("lirqn");
        setWireConnect("@lirqn", "lirqn");

        setInputWirePort("framen");

        setInputWirePort("irdyn");

        setInputWirePort("req64n");

		setInputBusPort("@cben", 8);
		setBusConnect("@cben", "cben", 8);

//		Hard wire the connect
        setWireConnect("@l_dis_64_extn", "VCC");

        setOutputWirePort("intan");
        setWireConnect("intan", "@intan");

        setOutputWirePort("serrn");
        setWireConnect("serrn", "@serrn");

        setOutputBusPort("@l_adro", 64);
        setBusConnect("l_adro", "@l_adro", 64);

        setOutputBusPort("@l_dato", 64);
        setBusConnect("l_dato", "@l_dato", 64);

        setOutputBusPort("@l_beno", 8);
        setBusConnect("l_beno", "@l_beno", 8);

        setOutputBusPort("@l_cmdo", 4);
        setBusConnect("l_cmdo", "@l_cmdo", 4);

        setOutputWirePort("lt_framen");
        setWireConnect("lt_framen", "@lt_framen");

        setOutputWirePort("lt_ackn");
        setWireConnect("lt_ackn", "@lt_ackn");

        setOutputWirePort("lt_dxfrn");
        setWireConnect("lt_dxfrn", "@lt_dxfrn");

        setOutputBusPort("lt_tsr", 12);
        setBusConnect("lt_tsr", "@lt_tsr", 12);

        setOutputBusPort("cmd_reg", 7);
        setBusConnect("cmd_reg", "@cmd_reg", 7);

        setOutputBusPort("stat_reg", 7);
        setBusConnect("stat_reg", "@stat_reg", 7);

        setOutputWirePort("devseln");

        setOutputWirePort("trdyn");

        setOutputWirePort("stopn");

        setBidirBusPort("ad", 64);
        setBusConnect("ad", "@ad", 64);

        setBidirWirePort("par");
        setWireConnect("par", "@par");

        setBidirWirePort("par64");
        setWireConnect("par64", "@par64");

        setOutputWirePort("perrn");
        setWireConnect("perrn", "@perrn");

        setOutputWirePort("ack64n");

        setOutputWirePort("l_ldat_ackn");
        setWireConnect("l_ldat_ackn", "@l_ldat_ackn");

		setOutputWirePort("l_hdat_ackn");
        setWireConnect("l_hdat_ackn", "@l_hdat_ackn");

		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
				   getStringPrivate("CLASS_CODE_2").substring(2) +
				   getStringPrivate("CLASS_CODE_3").substring(2);

		String bar2;
		String bar1;
		String bar0;

		if (getBooleanPrivate("HAS_64_BIT_BAR"))
		{
			if (getBooleanPrivate("BAR2_64_BIT_BAR"))
			{
				String BAR1AND2_STRING = create64BarString(getStringPrivate("BAR1AND2_TYPE"), getNumericPrivate("BAR1AND2_RESERVED"));

				bar2 = BAR1AND2_STRING.substring(0, 8);
				bar1 = BAR1AND2_STRING.substring(8, 16);

        	    bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
			}
			else
			{
				String BAR0AND1_STRING = create64BarString(getStringPrivate("BAR0AND1_TYPE"), getNumericPrivate("BAR0AND1_RESERVED"));

				bar1 = BAR0AND1_STRING.substring(0, 8);
				bar0 = BAR0AND1_STRING.substring(8, 16);

				bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
			}
		}
		else
		{
	        bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
		    bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));
			bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
		}

        String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		if (!bCreateTDF)
		{
	        setWireConnect("@framen_in", "framen");

			setWireConnect("@irdyn_in", "irdyn");

			setWireConnect("@req64n_in", "req64n");

			setWireConnect("devseln", "@devseln_out");

			setWireConnect("trdyn", "@trdyn_out");

			setWireConnect("stopn", "@stopn_out");

			setWireConnect("ack64n", "@ack64n_out");

			setBusConnect("@ad", "ad", 64);

	        setWireConnect("@par", "par");

	        setWireConnect("@par64", "par64");

	        setStringConstant("CLASS_CODE", "\":H:24:" + class_code + "\"");

		    setStringConstant("DEVICE_ID", "\":H:16:" +
		        getStringPrivate("DEVICE").substring(2) + "\"");

	        setStringConstant("REVISION_ID", "\":H:8:" +
	            getStringPrivate("REVISION").substring(2) + "\"");

	        setStringConstant("SUBSYSTEM_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM").substring(2) + "\"");

	        setStringConstant("SUBSYSTEM_VENDOR_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\"");

	        setStringConstant("TARGET_DEVICE", "\"NEW\"");

		    setStringConstant("VENDOR_ID", "\":H:16:" +
		        getStringPrivate("VENDOR").substring(2) + "\"");

	        setStringConstant("MIN_GRANT", "\":H:8:" +
	            getStringPrivate("MINIMUM_GRANT").substring(2) + "\"");

	        setStringConstant("MAX_LATENCY", "\":H:8:" +
	            getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\"");

	        setStringConstant("CAP_PTR", "\":H:8:" +
	            getStringPrivate("CAP_POINTER").substring(2) + "\"");

	        setStringConstant("CIS_PTR", "\":H:32:" +
	            getStringPrivate("CIS_POINTER").substring(2) + "\"");

		    setStringConstant("BAR0", "\":H:32:" + bar0 + "\"");

	        setStringConstant("BAR1", "\":H:32:" + bar1 + "\"");

		    setStringConstant("BAR2", "\":H:32:" + bar2 + "\"");

	        setStringConstant("BAR3", "\":H:32:" + bar3 + "\"");

	        setStringConstant("BAR4", "\":H:32:" + bar4 + "\"");

	        setStringConstant("BAR5", "\":H:32:" + bar5 + "\"");

	        setStringConstant("NUMBER_OF_BARS", "\":H:32:" +
	            Integer.toHexString(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + "\"");

//			MAX_64_BAR_RW_BITS
			setStringConstant("MAX_64_BAR_RW_BITS", "\":H:32:" +
	            Integer.toHexString(getNumericPrivate("MAX_64_BAR_RW_BITS")) + "\"");

	        setStringConstant("HARDWIRE_BAR0", "\":H:32:" +
	            getStringPrivate("HW_BAR0").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR1", "\":H:32:" +
	            getStringPrivate("HW_BAR1").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR2", "\":H:32:" +
	            getStringPrivate("HW_BAR2").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR3", "\":H:32:" +
	            getStringPrivate("HW_BAR3").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR4", "\":H:32:" +
	            getStringPrivate("HW_BAR4").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR5", "\":H:32:" +
	            getStringPrivate("HW_BAR5").substring(2) + "\"");

	        setStringConstant("HARDWIRE_EXP_ROM", "\":H:32:" +
	            getStringPrivate("HW_ROM_BAR").substring(2) + "\"");

		    setStringConstant("EXP_ROM_BAR", "\":H:32:" +
	            exp_rom + "\"");

		    setStringConstant("PCI_66MHZ_CAPABLE", "\"" +
	            (getBooleanPrivate("PCIMHZ")			? "YES" : "NO") + "\"");

	        setStringConstant("INTERRUPT_PIN_REG", "\":H:8:" +
	            getStringPrivate("INTERRUPT_REGISTER") + "\"");

	        setStringConstant("ENABLE_BITS", "\":H:32:" + enableBits + "\"");
		}
		else
		{
			setWireConnect("@framen", "framen");

			setWireConnect("@irdyn", "irdyn");

			setWireConnect("devseln", "@devseln");

			setWireConnect("trdyn", "@trdyn");

			setWireConnect("stopn", "@stopn");

			setWireConnect("@req64n", "req64n");

			setWireConnect("ack64n", "@ack64n");

			try
			{
				FileWriter OutputFile = new FileWriter(outputFileName + ".inc");

				OutputFile.write("FUNCTION " + moduleName + " (clk, rstn, idsel, l_adi[63..0], lt_rdyn, lt_abortn, lt_discn, lirqn, framen, irdyn, cben[7..0], req64n, l_dis_64_extn)");

				OutputFile.write("    RETURNS (intan, serrn, l_adro[63..0], l_dato[63..0], l_beno[7..0], l_cmdo[3..0], lt_framen, lt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0], devseln, trdyn, stopn, ad[63..0], par, par64, perrn, ack64n, l_ldat_ackn, l_hdat_ackn);");

				OutputFile.close();
			}
			catch ( IOException ioe )
			{
				System.out.println(  "Unable to open output file (.inc).");
			}

			createT64AhdlBlock(outputFileName, moduleName);
		}
	}

	private void createT64AhdlBlock(String outputFileName, String moduleName)
	{
		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

		String bar2;
		String bar1;
		String bar0;

		if (getBooleanPrivate("HAS_64_BIT_BAR"))
		{
			if (getBooleanPrivate("BAR2_64_BIT_BAR"))
			{
				String BAR1AND2_STRING = create64BarString(getStringPrivate("BAR1AND2_TYPE"), getNumericPrivate("BAR1AND2_RESERVED"));

				bar2 = BAR1AND2_STRING.substring(0, 8);
				bar1 = BAR1AND2_STRING.substring(8, 16);

        	    bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
			}
			else
			{
				String BAR0AND1_STRING = create64BarString(getStringPrivate("BAR0AND1_TYPE"), getNumericPrivate("BAR0AND1_RESERVED"));

				bar1 = BAR0AND1_STRING.substring(0, 8);
				bar0 = BAR0AND1_STRING.substring(8, 16);

				bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
			}
		}
		else
		{
	        bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));
		    bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));
			bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));
		}

        String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
		{
			enableBits = enableBits.concat("0");
		}

		enableBits = enableBits.concat(hexValue);

		try
		{
			FileWriter OutputFile = new FileWriter(outputFileName + ".tdf");

			OutputFile.write(getCopyRightMessage("-- "));

			OutputFile.write("INCLUDE \"pci_t64.inc\";\n");

			OutputFile.write("SUBDESIGN " + moduleName + "\n");

			OutputFile.write("(\n\n");

			OutputFile.write("\tclk, rstn, idsel, l_adi[63..0], req64n,\n");

			OutputFile.write("\tlt_rdyn, lt_abortn, lt_discn, lirqn, framen, irdyn, cben[7..0], l_dis_64_extn\t: INPUT;\n");

			OutputFile.write("\tintan, serrn, l_adro[63..0], l_dato[63..0], l_beno[7..0], l_cmdo[3..0],\n");

			OutputFile.write("\tlt_framen,\n");

			OutputFile.write("\tlt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0],\n");

			OutputFile.write("\tdevseln, trdyn, stopn,\n");

			OutputFile.write("\tperrn, ack64n, l_ldat_ackn, l_hdat_ackn\t\t: OUTPUT;\n\n");

			OutputFile.write("\tad[63..0], par, par64\t\t: BIDIR;\n\n");

			OutputFile.write(")\n\n");

			OutputFile.write("VARIABLE\n\n");

			OutputFile.write("inst : pci_t64 WITH (CLASS_CODE = H\"" + class_code + "\", DEVICE_ID = H\"" +
				getStringPrivate("DEVICE").substring(2) + "\",\n");

			OutputFile.write("REVISION_ID = H\"" + getStringPrivate("REVISION").substring(2) + "\", SUBSYSTEM_ID = H\"" +
				getStringPrivate("SUBSYSTEM").substring(2) + "\", SUBSYSTEM_VENDOR_ID = H\"" +
				getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\",\n");

			OutputFile.write("TARGET_DEVICE = \"NEW\", VENDOR_ID = H\"" + getStringPrivate("VENDOR").substring(2) + "\", MAX_64_BAR_RW_BITS = " + getStringPrivate("MAX_64_BAR_RW_BITS") + ",\n");

			OutputFile.write("MIN_GRANT = H\"" + getStringPrivate("MINIMUM_GRANT").substring(2) + "\", MAX_LATENCY = H\"" +
				getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\", CAP_PTR = H\"" +
				getStringPrivate("CAP_POINTER").substring(2) + "\", CIS_PTR = H\"" +
				getStringPrivate("CIS_POINTER").substring(2) + "\",\n");

			OutputFile.write("BAR0 = H\"" + bar0 + "\", BAR1 = H\"" + bar1 + "\", BAR2 = H\"" + bar2 + "\",\n");

			OutputFile.write("BAR3 = H\"" + bar3 + "\", BAR4 = H\"" + bar4 + "\", BAR5 = H\"" + bar5 + "\",\n");

			OutputFile.write("NUMBER_OF_BARS = " + String.valueOf(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + ", HARDWIRE_BAR0 = H\"" +
				getStringPrivate("HW_BAR0").substring(2) + "\", HARDWIRE_BAR1 = H\"" +
				getStringPrivate("HW_BAR1").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR2 = H\"" + getStringPrivate("HW_BAR2").substring(2) + "\", " +
				"\tHARDWIRE_BAR3 = H\"" + getStringPrivate("HW_BAR3").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR4 = H\"" + getStringPrivate("HW_BAR4").substring(2) + "\", HARDWIRE_BAR5 = H\"" +
				getStringPrivate("HW_BAR5").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_EXP_ROM = H\"" + getStringPrivate("HW_ROM_BAR").substring(2) + "\", " +
				"EXP_ROM_BAR = H\"" + exp_rom + "\",\n");

			OutputFile.write("PCI_66MHZ_CAPABLE = \"" + (getBooleanPrivate("PCIMHZ")	? "YES" : "NO") + "\",  INTERRUPT_PIN_REG = H\"" +
				String.valueOf(getNumericPrivate("INTERRUPT_REGISTER")) + "\",\n");

			OutputFile.write("ENABLE_BITS = H\"" + enableBits + "\"\n");

			OutputFile.write(");\n\n");

			OutputFile.write("BEGIN\n\n");

			OutputFile.write("inst.clk = clk;\n");

			OutputFile.write("inst.rstn = rstn;\n");

			OutputFile.write("inst.idsel = idsel;\n");

			OutputFile.write("inst.l_adi[] = l_adi[];\n");

			OutputFile.write("inst.lt_rdyn = lt_rdyn;\n");

			OutputFile.write("inst.lt_abortn = lt_abortn;\n");

			OutputFile.write("inst.lt_discn = lt_discn;\n");

			OutputFile.write("inst.lirqn = lirqn;\n");

			OutputFile.write("inst.framen_in = framen;\n");

			OutputFile.write("inst.irdyn_in = irdyn;\n");

			OutputFile.write("inst.req64n_in = req64n;\n\n");

			OutputFile.write("inst.cben[] = cben[];\n");

			OutputFile.write("stopn = inst.stopn_out;\n");

			OutputFile.write("trdyn = inst.trdyn_out;\n");

			OutputFile.write("devseln = inst.devseln_out;\n");

			OutputFile.write("serrn = inst.serrn;\n");

	        OutputFile.write("intan = inst.intan;\n");

			OutputFile.write("l_adro[] = inst.l_adro[];\n");

			OutputFile.write("l_dato[] = inst.l_dato[];\n");

			OutputFile.write("l_beno[] = inst.l_beno[];\n");

			OutputFile.write("l_cmdo[] = inst.l_cmdo[];\n");

			OutputFile.write("lt_framen = inst.lt_framen;\n");

			OutputFile.write("lt_ackn = inst.lt_ackn;\n");

			OutputFile.write("lt_dxfrn = inst.lt_dxfrn;\n");

			OutputFile.write("lt_tsr[] = inst.lt_tsr[];\n");

			OutputFile.write("cmd_reg[] = inst.cmd_reg[];\n");

			OutputFile.write("stat_reg[] = inst.stat_reg[];\n");

			OutputFile.write("par = inst.par;\n");

		        OutputFile.write("par64 = inst.par64;\n");

			OutputFile.write("ad[] = inst.ad[];\n");

			OutputFile.write("perrn = inst.perrn;\n\n");

			OutputFile.write("ack64n = inst.ack64n_out;\n\n");

			OutputFile.write("l_ldat_ackn = inst.l_ldat_ackn;\n\n");

			OutputFile.write("l_hdat_ackn = inst.l_hdat_ackn;\n\n");

			OutputFile.write("inst.l_dis_64_extn = l_dis_64_extn;\n\n");

			OutputFile.write("END;\n");

			OutputFile.close();
		}
		catch ( IOException ioe )
		{
			System.out.println(  "Unable to open output file (.tdf).");
		}
	}

	public void createMT32 (String outputFileName, String moduleName, boolean bCreateTDF)
	{
        setModule(moduleName);

        setInputWirePort("clk");
        setWireConnect("@clk", "clk");

        setInputWirePort("rstn");
        setWireConnect("@rstn", "rstn");

        setInputWirePort("gntn");
        setWireConnect("@gntn", "gntn");

        setInputWirePort("idsel");
        setWireConnect("@idsel", "idsel");

        setInputBusPort("@l_adi", 32);
        setBusConnect("@l_adi", "l_adi", 32);

        setInputBusPort("@l_cbeni", 4);
        setBusConnect("@l_cbeni", "l_cbeni", 4);

        setInputWirePort("lm_req32n");
        setWireConnect("@lm_req32n", "lm_req32n");

        setInputWirePort("lm_lastn");
        setWireConnect("@lm_lastn", "lm_lastn");

        setInputWirePort("lm_rdyn");
        setWireConnect("@lm_rdyn", "lm_rdyn");

		setInputWirePort("lt_rdyn");
        setWireConnect("@lt_rdyn", "lt_rdyn");

        setInputWirePort("lt_abortn");
        setWireConnect("@lt_abortn", "lt_abortn");

        setInputWirePort("lt_discn");
        setWireConnect("@lt_discn", "lt_discn");

        setInputWirePort("lirqn");
        setWireConnect("@lirqn", "lirqn");

        setOutputWirePort("intan");
        setWireConnect("intan", "@intan");

        setOutputWirePort("reqn");
        setWireConnect("reqn", "@reqn");

        setOutputWirePort("serrn");
        setWireConnect("serrn", "@serrn");

        setOutputBusPort("@l_adro", 32);
        setBusConnect("l_adro", "@l_adro", 32);

        setOutputBusPort("@l_dato", 32);
        setBusConnect("l_dato", "@l_dato", 32);

        setOutputBusPort("@l_beno", 4);
        setBusConnect("l_beno", "@l_beno", 4);

        setOutputBusPort("@l_cmdo", 4);
        setBusConnect("l_cmdo", "@l_cmdo", 4);

        setOutputWirePort("lm_adr_ackn");
        setWireConnect("lm_adr_ackn", "@lm_adr_ackn");

        setOutputWirePort("lm_ackn");
        setWireConnect("lm_ackn", "@lm_ackn");

        setOutputWirePort("lm_dxfrn");
        setWireConnect("lm_dxfrn", "@lm_dxfrn");

        setOutputBusPort("lm_tsr", 10);
        setBusConnect("lm_tsr", "@lm_tsr", 10);

        setOutputWirePort("lt_framen");
        setWireConnect("lt_framen", "@lt_framen");

        setOutputWirePort("lt_ackn");
        setWireConnect("lt_ackn", "@lt_ackn");

        setOutputWirePort("lt_dxfrn");
        setWireConnect("lt_dxfrn", "@lt_dxfrn");

        setOutputBusPort("lt_tsr", 12);
        setBusConnect("lt_tsr", "@lt_tsr", 12);

        setOutputBusPort("cmd_reg", 7);
        setBusConnect("cmd_reg", "@cmd_reg", 7);

        setOutputBusPort("stat_reg", 7);
        setBusConnect("stat_reg", "@stat_reg", 7);

        setOutputBusPort("cache", 8);
        setBusConnect("cache", "@cache", 8);

        setBidirWirePort("framen");

        setBidirWirePort("irdyn");

        setBidirWirePort("devseln");

        setBidirWirePort("trdyn");

        setBidirWirePort("stopn");

        setBidirBusPort("ad", 32);
        setBusConnect("ad", "@ad", 32);

        setBidirBusPort("cben", 4);
        setBusConnect("cben", "@cben", 4);

        setBidirWirePort("par");
        setWireConnect("par", "@par");

        setBidirWirePort("perrn");
        setWireConnect("perrn", "@perrn");

        String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

        String bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));

        String bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));

		String bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));

		String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		if (!bCreateTDF)
		{
	        setWireConnect("@framen_in", "framen");

			setWireConnect("@irdyn_in", "irdyn");

			setWireConnect("@devseln_in", "devseln");

			setWireConnect("@trdyn_in", "trdyn");

			setWireConnect("@stopn_in", "stopn");

			setWireConnect("framen", "@framen_out");

			setWireConnect("irdyn", "@irdyn_out");

			setWireConnect("devseln", "@devseln_out");

			setWireConnect("trdyn", "@trdyn_out");

			setWireConnect("stopn", "@stopn_out");

        	setBusConnect("@ad", "ad", 32);

	        setBusConnect("@cben", "cben", 4);

	        setWireConnect("@par", "par");

	        setWireConnect("@perrn", "perrn");

	        setStringConstant("CLASS_CODE", "\":H:24:" + class_code + "\"");

	        setStringConstant("DEVICE_ID", "\":H:16:" +
	            getStringPrivate("DEVICE").substring(2) + "\"");

	        setStringConstant("REVISION_ID", "\":H:8:" +
	            getStringPrivate("REVISION").substring(2) + "\"");

		    setStringConstant("SUBSYSTEM_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM").substring(2) + "\"");

	        setStringConstant("SUBSYSTEM_VENDOR_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\"");

	        setStringConstant("TARGET_DEVICE", "\"NEW\"");

	        setStringConstant("VENDOR_ID", "\":H:16:" +
	            getStringPrivate("VENDOR").substring(2) + "\"");

	        setStringConstant("MIN_GRANT", "\":H:8:" +
	            getStringPrivate("MINIMUM_GRANT").substring(2) + "\"");

	        setStringConstant("MAX_LATENCY", "\":H:8:" +
	            getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\"");

	        setStringConstant("CAP_PTR", "\":H:8:" +
	            getStringPrivate("CAP_POINTER").substring(2) + "\"");

	        setStringConstant("CIS_PTR", "\":H:32:" +
	            getStringPrivate("CIS_POINTER").substring(2) + "\"");

	        setStringConstant("BAR0", "\":H:32:" + bar0 + "\"");

	        setStringConstant("BAR1", "\":H:32:" + bar1 + "\"");

	        setStringConstant("BAR2", "\":H:32:" + bar2 + "\"");

	        setStringConstant("BAR3", "\":H:32:" + bar3 + "\"");

	        setStringConstant("BAR4", "\":H:32:" + bar4 + "\"");

	        setStringConstant("BAR5", "\":H:32:" + bar5 + "\"");

	        setStringConstant("NUMBER_OF_BARS", "\":H:32:" +
	            getStringPrivate("NUMBER_OF_32_BIT_BARS") + "\"");

	        setStringConstant("HARDWIRE_BAR0", "\":H:32:" +
	            getStringPrivate("HW_BAR0").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR1", "\":H:32:" +
	            getStringPrivate("HW_BAR1").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR2", "\":H:32:" +
	            getStringPrivate("HW_BAR2").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR3", "\":H:32:" +
	            getStringPrivate("HW_BAR3").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR4", "\":H:32:" +
	            getStringPrivate("HW_BAR4").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR5", "\":H:32:" +
	            getStringPrivate("HW_BAR5").substring(2) + "\"");

	        setStringConstant("HARDWIRE_EXP_ROM", "\":H:32:" +
	            getStringPrivate("HW_ROM_BAR").substring(2) + "\"");

	        setStringConstant("EXP_ROM_BAR", "\":H:32:" +
	            exp_rom + "\"");

		    setStringConstant("PCI_66MHZ_CAPABLE", "\"" +
	            (getBooleanPrivate("PCIMHZ")			? "YES" : "NO") + "\"");

	        setStringConstant("INTERRUPT_PIN_REG", "\":H:8:" +
	            getStringPrivate("INTERRUPT_REGISTER") + "\"");

	        setStringConstant("ENABLE_BITS", "\":H:32:" + enableBits + "\"");
		}
		else
		{
			setWireConnect("framen", "@framen");

			setWireConnect("irdyn", "@irdyn");

			setWireConnect("devseln", "@devseln");

			setWireConnect("trdyn", "@trdyn");

			setWireConnect("stopn", "@stopn");

			try
			{
				FileWriter OutputFile = new FileWriter(outputFileName + ".inc");

				OutputFile.write("FUNCTION " + moduleName + " (clk, rstn, gntn, idsel, l_adi[31..0], l_cbeni[3..0], lm_req32n, lm_lastn, lm_rdyn, lt_rdyn, lt_abortn, lt_discn, lirqn)");

				OutputFile.write("  RETURNS   (intan, reqn, serrn, l_adro[31..0], l_dato[31..0], l_beno[3..0], l_cmdo[3..0], lm_adr_ackn, lm_ackn, lm_dxfrn, lm_tsr[9..0], lt_framen, lt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0], cache[7..0], framen, irdyn, devseln, trdyn, stopn, ad[31..0], cben[3..0], par, perrn);");

				OutputFile.close();

			}
			catch ( IOException ioe )
			{
				System.out.println(  "Unable to open output file (.inc).");
			}

			createMT32AhdlBlock(outputFileName, moduleName);
		}
	}

	private void createMT32AhdlBlock (String outputFileName, String moduleName)
	{
		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

        String bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));

        String bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));

		String bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));

		String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		try
		{
			FileWriter OutputFile = new FileWriter(outputFileName + ".tdf");

			OutputFile.write(getCopyRightMessage("-- "));

			OutputFile.write("INCLUDE \"pci_mt32.inc\";\n");

			OutputFile.write("SUBDESIGN " + moduleName + "\n");

			OutputFile.write("(\n\n");

			OutputFile.write("\tclk, rstn, gntn, idsel, l_adi[31..0], l_cbeni[3..0], lm_req32n,\n");

			OutputFile.write("\tlm_lastn, lm_rdyn, lt_rdyn, lt_abortn, lt_discn, lirqn\t\t: INPUT;\n");

			OutputFile.write("\tintan, reqn, serrn, l_adro[31..0], l_dato[31..0], l_beno[3..0], l_cmdo[3..0],\n");

			OutputFile.write("\tlm_adr_ackn, lm_ackn, lm_dxfrn, lm_tsr[9..0], lt_framen,\n");

			OutputFile.write("\tlt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0], cache[7..0]\t:OUTPUT;\n\n");

			OutputFile.write("\tframen, irdyn, devseln, trdyn, stopn,\n");

			OutputFile.write("\tad[31..0], cben[3..0], par, perrn\t\t: BIDIR;\n\n");

			OutputFile.write(")\n\n");

			OutputFile.write("VARIABLE\n\n");

			OutputFile.write("inst : pci_mt32 WITH (CLASS_CODE = H\"" + class_code + "\", DEVICE_ID = H\"" +
				getStringPrivate("DEVICE").substring(2) + "\",\n");

			OutputFile.write("REVISION_ID = H\"" + getStringPrivate("REVISION").substring(2) + "\", SUBSYSTEM_ID = H\"" +
				getStringPrivate("SUBSYSTEM").substring(2) + "\", SUBSYSTEM_VENDOR_ID = H\"" +
				getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\",\n");

			OutputFile.write("TARGET_DEVICE = \"NEW\", VENDOR_ID = H\"" + getStringPrivate("VENDOR").substring(2) + "\",\n");

			OutputFile.write("MIN_GRANT = H\"" + getStringPrivate("MINIMUM_GRANT").substring(2) + "\", MAX_LATENCY = H\"" +
				getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\", CAP_PTR = H\"" +
				getStringPrivate("CAP_POINTER").substring(2) + "\", CIS_PTR = H\"" +
				getStringPrivate("CIS_POINTER").substring(2) + "\",\n");

			OutputFile.write("BAR0 = H\"" + bar0 + "\", BAR1 = H\"" + bar1 + "\", BAR2 = H\"" + bar2 + "\",\n");

			OutputFile.write("BAR3 = H\"" + bar3 + "\", BAR4 = H\"" + bar4 + "\", BAR5 = H\"" + bar5 + "\",\n");

			OutputFile.write("NUMBER_OF_BARS = " + String.valueOf(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + ", HARDWIRE_BAR0 = H\"" +
				getStringPrivate("HW_BAR0").substring(2) + "\", HARDWIRE_BAR1 = H\"" +
				getStringPrivate("HW_BAR1").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR2 = H\"" + getStringPrivate("HW_BAR2").substring(2) + "\", " +
				"\tHARDWIRE_BAR3 = H\"" + getStringPrivate("HW_BAR3").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR4 = H\"" + getStringPrivate("HW_BAR4").substring(2) + "\", HARDWIRE_BAR5 = H\"" +
				getStringPrivate("HW_BAR5").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_EXP_ROM = H\"" + getStringPrivate("HW_ROM_BAR").substring(2) + "\", " +
				"EXP_ROM_BAR = H\"" + exp_rom + "\",\n");

			OutputFile.write("PCI_66MHZ_CAPABLE = \"" + (getBooleanPrivate("PCIMHZ")	? "YES" : "NO") + "\",  INTERRUPT_PIN_REG = H\"" +
				String.valueOf(getNumericPrivate("INTERRUPT_REGISTER")) + "\",\n");

			OutputFile.write("ENABLE_BITS = H\"" + enableBits + "\"\n");

			OutputFile.write(");\n\n");

			OutputFile.write("BEGIN\n\n");

			OutputFile.write("inst.clk = clk;\n");

			OutputFile.write("inst.rstn = rstn;\n");

			OutputFile.write("inst.gntn = gntn;\n");

			OutputFile.write("inst.idsel = idsel;\n");

			OutputFile.write("inst.framen_in = framen;\n");

			OutputFile.write("inst.irdyn_in = irdyn;\n");

			OutputFile.write("inst.devseln_in = devseln;\n");

			OutputFile.write("inst.stopn_in = stopn;\n");

			OutputFile.write("inst.trdyn_in = trdyn;\n\n");

			OutputFile.write("inst.l_adi[] = l_adi[];\n");

			OutputFile.write("inst.l_cbeni[] = l_cbeni[];\n");

			OutputFile.write("inst.lm_req32n = lm_req32n;\n");

			OutputFile.write("inst.lm_lastn = lm_lastn;\n");

			OutputFile.write("inst.lm_rdyn = lm_rdyn;\n");

			OutputFile.write("inst.lt_rdyn = lt_rdyn;\n");

			OutputFile.write("inst.lt_abortn = lt_abortn;\n");

			OutputFile.write("inst.lt_discn = lt_discn;\n");

			OutputFile.write("inst.lirqn = lirqn;\n");

			OutputFile.write("framen = inst.framen_out;\n");

			OutputFile.write("irdyn = inst.irdyn_out;\n");

			OutputFile.write("stopn = inst.stopn_out;\n");

			OutputFile.write("trdyn = inst.trdyn_out;\n");

			OutputFile.write("devseln = inst.devseln_out;\n");

			OutputFile.write("serrn = inst.serrn;\n");

	        OutputFile.write("intan = inst.intan;\n");

			OutputFile.write("reqn = inst.reqn;\n\n");

			OutputFile.write("l_adro[] = inst.l_adro[];\n");

			OutputFile.write("l_dato[] = inst.l_dato[];\n");

			OutputFile.write("l_beno[] = inst.l_beno[];\n");

			OutputFile.write("l_cmdo[] = inst.l_cmdo[];\n");

			OutputFile.write("lm_adr_ackn = inst.lm_adr_ackn;\n");

			OutputFile.write("lm_ackn = inst.lm_ackn;\n");

			OutputFile.write("lm_dxfrn = inst.lm_dxfrn;\n");

			OutputFile.write("lm_tsr[] = inst.lm_tsr[];\n");

			OutputFile.write("lt_framen = inst.lt_framen;\n");

			OutputFile.write("lt_ackn = inst.lt_ackn;\n");

			OutputFile.write("lt_dxfrn = inst.lt_dxfrn;\n");

			OutputFile.write("lt_tsr[] = inst.lt_tsr[];\n");

			OutputFile.write("cmd_reg[] = inst.cmd_reg[];\n");

			OutputFile.write("stat_reg[] = inst.stat_reg[];\n");

			OutputFile.write("cache[] = inst.cache[];\n\n");

			OutputFile.write("par = inst.par;\n");

			OutputFile.write("ad[] = inst.ad[];\n");

			OutputFile.write("cben[] = inst.cben[];\n");

			OutputFile.write("perrn = inst.perrn;\n\n");

			OutputFile.write("END;\n");

			OutputFile.close();
		}
		catch ( IOException ioe )
		{
			System.out.println(  "Unable to open output file (.tdf).");
		}
	}

	public void createMT32Bridge (String outputFileName, String moduleName)
	{
        setModule(moduleName);

		setInputWirePort("avl_clk");
        setWireConnect("@avl_clk", "avl_clk");

        setInputWirePort("avl_rst");
        setWireConnect("@avl_rst", "avl_rst");

        setInputBusPort("tgt_data_in", 32);
        setBusConnect("@tgt_data_in", "tgt_data_in", 32);

		setInputBusPort("tgt_addr_in", 9);
        setBusConnect("@tgt_addr_in", "tgt_addr_in", 9);

		setInputWirePort("tgt_chipselect");
        setWireConnect("@tgt_chipselect", "tgt_chipselect");

		setInputWirePort("tgt_readn");
        setWireConnect("@tgt_readn", "tgt_readn");

        setInputWirePort("tgt_writen");
        setWireConnect("@tgt_writen", "tgt_writen");

        setInputBusPort("tgt_byteen", 4);
        setBusConnect("@tgt_byteen", "tgt_byteen", 4);

        setInputWirePort("pci_clk");
        setWireConnect("@pci_clk", "pci_clk");

		setInputWirePort("pci_rst");
        setWireConnect("@pci_rst", "pci_rst");

        setInputWirePort("gntn");
		setWireConnect("@gntn", "gntn");

		setInputWirePort("idsel");
        setWireConnect("@idsel", "idsel");

        setInputBusPort("host_req", 16);
        setBusConnect("@host_req", "host_req", 16);

		setInputWirePort("host_inta");
		setWireConnect("@host_inta", "host_inta");

        setInputWirePort("host_intb");
		setWireConnect("@host_intb", "host_intb");

        setInputWirePort("host_intc");
		setWireConnect("@host_intc", "host_intc");

        setInputWirePort("host_intd");
		setWireConnect("@host_intd", "host_intd");

        setOutputBusPort("tgt_data_out", 32);
        setBusConnect("tgt_data_out", "@tgt_data_out", 32);

        setOutputWirePort("tgt_wait_request");
        setWireConnect("tgt_wait_request", "@tgt_wait_request");

        setOutputWirePort("tgt_irq");
        setWireConnect("tgt_irq", "@tgt_irq");

        setOutputWirePort("intan");
        setWireConnect("intan", "@intan");

        setOutputWirePort("reqn");
        setWireConnect("reqn", "@reqn");

        setOutputWirePort("serrn");
        setWireConnect("serrn", "@serrn");

		setOutputBusPort("host_gnt", 16);
        setBusConnect("host_gnt", "@host_gnt", 16);

		setBidirWirePort("framen");
		setBidirWirePort("irdyn");
		setBidirWirePort("devseln");
		setBidirWirePort("trdyn");
		setBidirWirePort("stopn");

		setBidirBusPort("ad", 32);
		setBidirBusPort("cben", 4);
		setBidirWirePort("par");
		setBidirWirePort("perrn");

		setBusConnect("ad", "@ad", 32);
		setBusConnect("cben", "@cben", 4);
		setWireConnect("par", "@par");
		setWireConnect("perrn", "@perrn");

		setBusConnect("@ad", "ad", 32);
		setBusConnect("@cben", "cben", 4);
		setWireConnect("@par", "par");
		setWireConnect("@perrn", "perrn");

//		Connect the control signals in both directions...
		setWireConnect("@framen", "framen");
		setWireConnect("@irdyn", "irdyn");
		setWireConnect("@devseln", "devseln");
		setWireConnect("@trdyn", "trdyn");
		setWireConnect("@stopn", "stopn");

		setWireConnect("framen", "@framen");
		setWireConnect("irdyn", "@irdyn");
		setWireConnect("devseln", "@devseln");
		setWireConnect("trdyn", "@trdyn");
		setWireConnect("stopn", "@stopn");

		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

        String bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				0x800 |
            				((getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0));

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		setStringConstant("CLASS_CODE", "\":H:24:" + class_code + "\"");

		setStringConstant("DEVICE_ID", "\":H:16:" +
			getStringPrivate("DEVICE").substring(2) + "\"");

		setStringConstant("REVISION_ID", "\":H:8:" +
			getStringPrivate("REVISION").substring(2) + "\"");

		setStringConstant("SUBSYSTEM_ID", "\":H:16:" +
			getStringPrivate("SUBSYSTEM").substring(2) + "\"");

		setStringConstant("SUBSYSTEM_VENDOR_ID", "\":H:16:" +
			getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\"");

		setStringConstant("TARGET_DEVICE", "\"NEW\"");

		setStringConstant("VENDOR_ID", "\":H:16:" +
			getStringPrivate("VENDOR").substring(2) + "\"");

		setStringConstant("MIN_GRANT", "\":H:8:" +
			getStringPrivate("MINIMUM_GRANT").substring(2) + "\"");

		setStringConstant("MAX_LATENCY", "\":H:8:" +
			getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\"");

		setStringConstant("HARDWIRE_BAR0", "\":H:32:" +
			getStringPrivate("HW_BAR0").substring(2) + "\"");

		setStringConstant("INTERRUPT_PIN_REG", "\":H:8:" +
			getStringPrivate("INTERRUPT_REGISTER")+ "\"");

		setStringConstant("ENABLE_BITS", "\":H:32:" + enableBits + "\"");

		setNumericConstant("HOST_NPORTS", 16);

	}

	public void createT32 (String outputFileName, String moduleName, boolean bCreateTDF)
	{
        setModule(moduleName);

        setInputWirePort("clk");
        setWireConnect("@clk", "clk");

        setInputWirePort("rstn");
        setWireConnect("@rstn", "rstn");

        setInputWirePort("idsel");
        setWireConnect("@idsel", "idsel");

        setInputBusPort("@l_adi", 32);
        setBusConnect("@l_adi", "l_adi", 32);

		setInputWirePort("lt_rdyn");
        setWireConnect("@lt_rdyn", "lt_rdyn");

        setInputWirePort("lt_abortn");
        setWireConnect("@lt_abortn", "lt_abortn");

        setInputWirePort("lt_discn");
        setWireConnect("@lt_discn", "lt_discn");

        setInputWirePort("lirqn");
        setWireConnect("@lirqn", "lirqn");

		setInputBusPort("@cben", 4);
		setBusConnect("@cben", "cben", 4);

        setInputWirePort("framen");

        setInputWirePort("irdyn");

        setOutputWirePort("intan");
        setWireConnect("intan", "@intan");

        setOutputWirePort("serrn");
        setWireConnect("serrn", "@serrn");

        setOutputBusPort("@l_adro", 32);
        setBusConnect("l_adro", "@l_adro", 32);

        setOutputBusPort("@l_dato", 32);
        setBusConnect("l_dato", "@l_dato", 32);

        setOutputBusPort("@l_beno", 4);
        setBusConnect("l_beno", "@l_beno", 4);

        setOutputBusPort("@l_cmdo", 4);
        setBusConnect("l_cmdo", "@l_cmdo", 4);

        setOutputWirePort("lt_framen");
        setWireConnect("lt_framen", "@lt_framen");

        setOutputWirePort("lt_ackn");
        setWireConnect("lt_ackn", "@lt_ackn");

        setOutputWirePort("lt_dxfrn");
        setWireConnect("lt_dxfrn", "@lt_dxfrn");

        setOutputBusPort("lt_tsr", 12);
        setBusConnect("lt_tsr", "@lt_tsr", 12);

        setOutputBusPort("cmd_reg", 7);
        setBusConnect("cmd_reg", "@cmd_reg", 7);

        setOutputBusPort("stat_reg", 7);
        setBusConnect("stat_reg", "@stat_reg", 7);

        setOutputWirePort("devseln");

        setOutputWirePort("trdyn");

        setOutputWirePort("stopn");

        setBidirBusPort("ad", 32);
        setBusConnect("ad", "@ad", 32);

        setBidirWirePort("par");
        setWireConnect("par", "@par");

        setOutputWirePort("perrn");
        setWireConnect("perrn", "@perrn");

		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
				   getStringPrivate("CLASS_CODE_2").substring(2) +
				   getStringPrivate("CLASS_CODE_3").substring(2);

		String bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));

		String bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));

		String bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));

		String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		if (!bCreateTDF)
		{
	        setWireConnect("@framen_in", "framen");

			setWireConnect("@irdyn_in", "irdyn");

			setWireConnect("devseln", "@devseln_out");

			setWireConnect("trdyn", "@trdyn_out");

			setWireConnect("stopn", "@stopn_out");

			setBusConnect("@ad", "ad", 32);

	        setWireConnect("@par", "par");

	        setStringConstant("CLASS_CODE", "\":H:24:" + class_code + "\"");

		    setStringConstant("DEVICE_ID", "\":H:16:" +
		        getStringPrivate("DEVICE").substring(2) + "\"");

	        setStringConstant("REVISION_ID", "\":H:8:" +
	            getStringPrivate("REVISION").substring(2) + "\"");

	        setStringConstant("SUBSYSTEM_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM").substring(2) + "\"");

	        setStringConstant("SUBSYSTEM_VENDOR_ID", "\":H:16:" +
	            getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\"");

	        setStringConstant("TARGET_DEVICE", "\"NEW\"");

		    setStringConstant("VENDOR_ID", "\":H:16:" +
		        getStringPrivate("VENDOR").substring(2) + "\"");

	        setStringConstant("MIN_GRANT", "\":H:8:" +
	            getStringPrivate("MINIMUM_GRANT").substring(2) + "\"");

	        setStringConstant("MAX_LATENCY", "\":H:8:" +
	            getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\"");

	        setStringConstant("CAP_PTR", "\":H:8:" +
	            getStringPrivate("CAP_POINTER").substring(2) + "\"");

	        setStringConstant("CIS_PTR", "\":H:32:" +
	            getStringPrivate("CIS_POINTER").substring(2) + "\"");

	        setStringConstant("BAR0", "\":H:32:" + bar0 + "\"");

	        setStringConstant("BAR1", "\":H:32:" + bar1 + "\"");

		    setStringConstant("BAR2", "\":H:32:" + bar2 + "\"");

	        setStringConstant("BAR3", "\":H:32:" + bar3 + "\"");

	        setStringConstant("BAR4", "\":H:32:" + bar4 + "\"");

	        setStringConstant("BAR5", "\":H:32:" + bar5 + "\"");

	        setStringConstant("NUMBER_OF_BARS", "\":H:32:" +
	            Integer.toHexString(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + "\"");

	        setStringConstant("HARDWIRE_BAR0", "\":H:32:" +
	            getStringPrivate("HW_BAR0").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR1", "\":H:32:" +
	            getStringPrivate("HW_BAR1").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR2", "\":H:32:" +
	            getStringPrivate("HW_BAR2").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR3", "\":H:32:" +
	            getStringPrivate("HW_BAR3").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR4", "\":H:32:" +
	            getStringPrivate("HW_BAR4").substring(2) + "\"");

	        setStringConstant("HARDWIRE_BAR5", "\":H:32:" +
	            getStringPrivate("HW_BAR5").substring(2) + "\"");

	        setStringConstant("HARDWIRE_EXP_ROM", "\":H:32:" +
	            getStringPrivate("HW_ROM_BAR").substring(2) + "\"");

		    setStringConstant("EXP_ROM_BAR", "\":H:32:" +
	            exp_rom + "\"");

		    setStringConstant("PCI_66MHZ_CAPABLE", "\"" +
	            (getBooleanPrivate("PCIMHZ")			? "YES" : "NO") + "\"");

	        setStringConstant("INTERRUPT_PIN_REG", "\":H:8:" +
	            getStringPrivate("INTERRUPT_REGISTER") + "\"");

	        setStringConstant("ENABLE_BITS", "\":H:32:" + enableBits + "\"");
		}
		else
		{
			setWireConnect("@framen", "framen");

			setWireConnect("@irdyn", "irdyn");

			setWireConnect("devseln", "@devseln");

			setWireConnect("trdyn", "@trdyn");

			setWireConnect("stopn", "@stopn");

			try
			{
				FileWriter OutputFile = new FileWriter(outputFileName + ".inc");

				OutputFile.write("FUNCTION " + moduleName + " (clk, rstn, idsel, l_adi[31..0], lt_rdyn, lt_abortn, lt_discn, lirqn, framen, irdyn, cben[3..0])");

				OutputFile.write("    RETURNS (intan, serrn, l_adro[31..0], l_dato[31..0], l_beno[3..0], l_cmdo[3..0], lt_framen, lt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0], devseln, trdyn, stopn, ad[31..0], par, perrn);");

				OutputFile.close();
			}
			catch ( IOException ioe )
			{
				System.out.println(  "Unable to open output file (.inc).");
			}

			createT32AhdlBlock(outputFileName, moduleName);
		}
	}

	private void createT32AhdlBlock(String outputFileName, String moduleName)
	{
		String class_code = getStringPrivate("CLASS_CODE_1").substring(2) +
            getStringPrivate("CLASS_CODE_2").substring(2) +
            getStringPrivate("CLASS_CODE_3").substring(2);

        String bar0 = createBarString(getStringPrivate("BAR0_TYPE"), getNumericPrivate("BAR0_RESERVED"));

        String bar1 = createBarString(getStringPrivate("BAR1_TYPE"), getNumericPrivate("BAR1_RESERVED"));

		String bar2 = createBarString(getStringPrivate("BAR2_TYPE"), getNumericPrivate("BAR2_RESERVED"));

		String bar3 = createBarString(getStringPrivate("BAR3_TYPE"), getNumericPrivate("BAR3_RESERVED"));
        String bar4 = createBarString(getStringPrivate("BAR4_TYPE"), getNumericPrivate("BAR4_RESERVED"));
        String bar5 = createBarString(getStringPrivate("BAR5_TYPE"), getNumericPrivate("BAR5_RESERVED"));

        String exp_rom = createBarString("MEMORY", getNumericPrivate("EXP_BAR_RESERVED"));

//		Create the enable bits...
        int enableBitsInt = ((getBooleanPrivate("MSTR_BYTE_ENA")		? 1 : 0) << 17) |
            				((getBooleanPrivate("BIT_64_ONLY_SYSTEM")	? 1 : 0) << 16) |
            				((getBooleanPrivate("DISABLE_MLT")			? 1 : 0) << 15) |
            				((getBooleanPrivate("MUX_LOCAL")			? 1 : 0) << 14) |
            				((getBooleanPrivate("MSTR_ENA_ON_POWERUP")	? 1 : 0) << 13) |
            				((getBooleanPrivate("ARBITER")				? 1 : 0) << 12) |
            				((getBooleanPrivate("INTERRUPT")			? 1 : 0) << 10) |
            				((getBooleanPrivate("CIS_LIST")				? 1 : 0) << 9) |
            				((getBooleanPrivate("CAP_LIST")				? 1 : 0) << 8) |
            				((getBooleanPrivate("EXP_ROM")				? 1 : 0) << 7) |
            				((getBooleanPrivate("HW_ROM")				? 1 : 0) << 6) |
            				((getBooleanPrivate("HW_BAR5_ENA")			? 1 : 0) << 5) |
            				((getBooleanPrivate("HW_BAR4_ENA")			? 1 : 0) << 4) |
            				((getBooleanPrivate("HW_BAR3_ENA")			? 1 : 0) << 3) |
            				((getBooleanPrivate("HW_BAR2_ENA")			? 1 : 0) << 2) |
            				((getBooleanPrivate("HW_BAR1_ENA")			? 1 : 0) << 1) |
            				 (getBooleanPrivate("HW_BAR0_ENA")			? 1 : 0);

        String enableBits = "";
        String hexValue = Integer.toHexString(enableBitsInt);

        for (int i = 0; i < (8 - hexValue.length()); i++)
        {
            enableBits = enableBits.concat("0");
        }

        enableBits = enableBits.concat(hexValue);

		try
		{
			FileWriter OutputFile = new FileWriter(outputFileName + ".tdf");

			OutputFile.write(getCopyRightMessage("-- "));

			OutputFile.write("INCLUDE \"pci_t32.inc\";\n");

			OutputFile.write("SUBDESIGN " + moduleName + "\n");

			OutputFile.write("(\n\n");

			OutputFile.write("\tclk, rstn, idsel, l_adi[31..0],\n");

			OutputFile.write("\tlt_rdyn, lt_abortn, lt_discn, lirqn, framen, irdyn, cben[3..0]\t: INPUT;\n");

			OutputFile.write("\tintan, serrn, l_adro[31..0], l_dato[31..0], l_beno[3..0], l_cmdo[3..0],\n");

			OutputFile.write("\tlt_framen,\n");

			OutputFile.write("\tlt_ackn, lt_dxfrn, lt_tsr[11..0], cmd_reg[6..0], stat_reg[6..0],\n");

			OutputFile.write("\tdevseln, trdyn, stopn, perrn\t\t: OUTPUT;\n\n");

			OutputFile.write("\tad[31..0], par\t\t: BIDIR;\n\n");

			OutputFile.write(")\n\n");

			OutputFile.write("VARIABLE\n\n");

			OutputFile.write("inst : pci_t32 WITH (CLASS_CODE = H\"" + class_code + "\", DEVICE_ID = H\"" +
				getStringPrivate("DEVICE").substring(2) + "\",\n");

			OutputFile.write("REVISION_ID = H\"" + getStringPrivate("REVISION").substring(2) + "\", SUBSYSTEM_ID = H\"" +
				getStringPrivate("SUBSYSTEM").substring(2) + "\", SUBSYSTEM_VENDOR_ID = H\"" +
				getStringPrivate("SUBSYSTEM_VENDOR").substring(2) + "\",\n");

			OutputFile.write("TARGET_DEVICE = \"NEW\", VENDOR_ID = H\"" + getStringPrivate("VENDOR").substring(2) + "\",\n");

			OutputFile.write("MIN_GRANT = H\"" + getStringPrivate("MINIMUM_GRANT").substring(2) + "\", MAX_LATENCY = H\"" +
				getStringPrivate("MAXIMUM_LATENCY").substring(2) + "\", CAP_PTR = H\"" +
				getStringPrivate("CAP_POINTER").substring(2) + "\", CIS_PTR = H\"" +
				getStringPrivate("CIS_POINTER").substring(2) + "\",\n");

			OutputFile.write("BAR0 = H\"" + bar0 + "\", BAR1 = H\"" + bar1 + "\", BAR2 = H\"" + bar2 + "\",\n");

			OutputFile.write("BAR3 = H\"" + bar3 + "\", BAR4 = H\"" + bar4 + "\", BAR5 = H\"" + bar5 + "\",\n");

			OutputFile.write("NUMBER_OF_BARS = " + String.valueOf(getNumericPrivate("NUMBER_OF_32_BIT_BARS")) + ", HARDWIRE_BAR0 = H\"" +
				getStringPrivate("HW_BAR0").substring(2) + "\", HARDWIRE_BAR1 = H\"" +
				getStringPrivate("HW_BAR1").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR2 = H\"" + getStringPrivate("HW_BAR2").substring(2) + "\", " +
				"\tHARDWIRE_BAR3 = H\"" + getStringPrivate("HW_BAR3").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_BAR4 = H\"" + getStringPrivate("HW_BAR4").substring(2) + "\", HARDWIRE_BAR5 = H\"" +
				getStringPrivate("HW_BAR5").substring(2) + "\",\n");

			OutputFile.write("HARDWIRE_EXP_ROM = H\"" + getStringPrivate("HW_ROM_BAR").substring(2) + "\", " +
				"EXP_ROM_BAR = H\"" + exp_rom + "\",\n");

			OutputFile.write("PCI_66MHZ_CAPABLE = \"" + (getBooleanPrivate("PCIMHZ")	? "YES" : "NO") + "\",  INTERRUPT_PIN_REG = H\"" +
				String.valueOf(getNumericPrivate("INTERRUPT_REGISTER")) + "\",\n");

			OutputFile.write("ENABLE_BITS = H\"" + enableBits + "\"\n");

			OutputFile.write(");\n\n");

			OutputFile.write("BEGIN\n\n");

			OutputFile.write("inst.clk = clk;\n");

			OutputFile.write("inst.rstn = rstn;\n");

			OutputFile.write("inst.idsel = idsel;\n");

			OutputFile.write("inst.l_adi[] = l_adi[];\n");

			OutputFile.write("inst.lt_rdyn = lt_rdyn;\n");

			OutputFile.write("inst.lt_abortn = lt_abortn;\n");

			OutputFile.write("inst.lt_discn = lt_discn;\n");

			OutputFile.write("inst.lirqn = lirqn;\n");

			OutputFile.write("inst.cben[] = cben[];\n");

			OutputFile.write("inst.framen_in = framen;\n");

			OutputFile.write("inst.irdyn_in = irdyn;\n");

			OutputFile.write("stopn = inst.stopn_out;\n");

			OutputFile.write("trdyn = inst.trdyn_out;\n");

			OutputFile.write("devseln = inst.devseln_out;\n");

			OutputFile.write("serrn = inst.serrn;\n");

	        OutputFile.write("intan = inst.intan;\n");

			OutputFile.write("l_adro[] = inst.l_adro[];\n");

			OutputFile.write("l_dato[] = inst.l_dato[];\n");

			OutputFile.write("l_beno[] = inst.l_beno[];\n");

			OutputFile.write("l_cmdo[] = inst.l_cmdo[];\n");

			OutputFile.write("lt_framen = inst.lt_framen;\n");

			OutputFile.write("lt_ackn = inst.lt_ackn;\n");

			OutputFile.write("lt_dxfrn = inst.lt_dxfrn;\n");

			OutputFile.write("lt_tsr[] = inst.lt_tsr[];\n");

			OutputFile.write("cmd_reg[] = inst.cmd_reg[];\n");

			OutputFile.write("stat_reg[] = inst.stat_reg[];\n");

			OutputFile.write("par = inst.par;\n");

			OutputFile.write("ad[] = inst.ad[];\n");

			OutputFile.write("perrn = inst.perrn;\n\n");

			OutputFile.write("END;\n");

			OutputFile.close();
		}
		catch ( IOException ioe )
		{
			System.out.println(  "Unable to open output file (.tdf).");
		}
	}

	private String getCopyRightMessage (String _COMMENTCHARS)
    {
        String szHeader = new String("");
        Calendar.getInstance();
        String szThisYear = String.valueOf(2001);

        szHeader += _COMMENTCHARS + "************************************************************" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "THIS IS A WIZARD-GENERATED FILE. DO NOT EDIT THIS FILE!" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "************************************************************" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "Copyright (C) 1991-" + szThisYear +
                    " Sample Logic Inc" + "\r\n";
        szHeader += _COMMENTCHARS + "Any megafunction design, and related net list (encrypted or decrypted)," +
                    "\r\n";
        szHeader += _COMMENTCHARS + "support information, device programming or simulation file, and any other" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "associated documentation or information provided by Sample Logic or a partner" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "under Sample Logic's Megafunction Partnership Program may be used only to" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "program PLD devices (but not masked PLD devices) from Sample Logic.  Any other" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "use of such megafunction design, net list, support information, device" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "programming or simulation file, or any other related documentation or" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "information is prohibited for any other purpose, including, but not" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "limited to modification, reverse engineering, de-compiling, or use with" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "any other silicon devices, unless such use is explicitly licensed under" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "a separate agreement with Sample Logic or a megafunction partner.  Title to" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "the intellectual property, including patents, copyrights, trademarks," +
                    "\r\n";
        szHeader += _COMMENTCHARS + "trade secrets, or maskworks, embodied in any such megafunction design," +
                    "\r\n";
        szHeader += _COMMENTCHARS + "net list, support information, device programming or simulation file, or" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "any other related documentation or information provided by Sample Logic or a" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "megafunction partner, remains with Sample Logic, the megafunction partner, or" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "their respective licensors.  No other licenses, including any licenses" +
                    "\r\n";
        szHeader += _COMMENTCHARS + "needed under any third party's intellectual property, are provided herein." +
                    "\r\n";

        return szHeader;
    }
}
