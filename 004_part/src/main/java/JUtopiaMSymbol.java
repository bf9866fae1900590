/*
 * Builds the drawn symbol for a Utopia master component on top of MiveTixSymbol. The constructor
 * sets the default name and clears the even-pin-spacing flag. cnxItemCanBeAdded admits only ports
 * whose type string passes CnxPort.isVariationPort. updateSymbolOutline measures the symbol name,
 * draws gray divider lines and interface labels, and places every port on a pinstub. Each pinstub
 * sits at a row looked up by port name in two hard-coded tables, with inputs on the left and all
 * other ports on the right. It then adds the outline rectangle, a title, and text lines whose
 * wording follows the values returned by the reader field's r* methods.
 */
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxPort;
import MiveTix.CnxItems.CnxPortType;
import MiveTix.CnxSymItems.CnxSymGroup;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Symbol.MiveTixSymbol;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class JUtopiaMSymbol extends MiveTixSymbol {

    /**
     * Only the left inset is used, as the text offset of input port names, and only the right
     * inset, as the gap between an output name and its pin location.
     */
    private final static Insets PORT_NAME_INSETS = new Insets(4, 4, 4, 4);
    private final static int PORT_NAME_PAD = 4;
    /**
     * Multiplied by the width of one "W" in the current 11-point font to size nPinNameSize.
     */
    private final static int PORT_MIDDLE_SPACE_CHAR_COUNT = 4;
    /**
     * Length of every pinstub, matching the literal 15 used as the rectangle's x offset. Input
     * stubs run from x=0 to the rectangle's left edge at 15. Output stubs start at width+30 and
     * run back to the right edge at width+15.
     */
    private final static int PINSTUB_LINE_LENGTH = 15;
    private final static String DEF_SYMBOL_NAME = "Untitled";

    private Vector m_inputPortsList;
    private Vector m_outputPortsList;
    /**
     * Row pitch of 16 for the left side. A port with table position z is drawn at y = 16*(z+1)+2,
     * so z=3 gives 66.
     */
    private int m_inputsideHalfUnit;
    /**
     * Row pitch for the right side, also used as the unit for the symbol-level divider lines and
     * bus labels (for example 3*16=48 and 9*16=144).
     */
    private int m_outputsideHalfUnit;
    /**
     * Size of the outline rectangle. The height stays at the fixed 428, while the width is
     * recomputed from the symbol name on each update.
     */
    private Dimension m_OutlineDim;
    /**
     * Holds the pinstubs and the outline rectangle. It is anchored below the title and added to
     * the base symbol as one group.
     */
    private CnxSymGroup m_symOutlineGroup;


    /**
     * Instantiates a new JUtopiaMSymbol object
     */
    public JUtopiaMSymbol() {
        super();

        setSymbolName(DEF_SYMBOL_NAME);
        // Every pin is placed at an explicit table row in updateSymbolOutline, so the inherited
        // flag is set to false here.
        m_evenPinDist = false;
    }

    /**
     * Overrides the base version to make sure we only allow certain ports to be
     * added to the symbol
     */
    protected boolean cnxItemCanBeAdded(String strItemType, CnxItem item) {

        // Starts as accepted and is cleared by any failed test. The null check comes first so that
        // isCnxPort is never called on a null item.
        boolean gotItem = true;

        if ((item == null) || (!(item.isCnxPort()))
                || (!(CnxPort.isVariationPort(strItemType))))
            gotItem = false;

        return (gotItem);
    }

    /**
     * The settings source queried for every label choice in updateSymbolOutline. Each symbol
     * object creates its own instance.
     */
    private UtopiaCNXWriter reader = new UtopiaCNXWriter();

    /**
     * This is rebuilds our outline of the symbol each time a change is made.
     * The symbol is built in 4 sections: 1) The outline 2) The input and
     * output ports 3) A line naming the transmitter or receiver 4) Lines of
     * text reflecting the values from the wizard pages
     */
    public void updateSymbolOutline() {

        /*
	* First of all, we set up some defaults...
	*/
        m_OutlineDim = new Dimension(CnxItemConsts.ZERO_DIM);
        m_inputPortsList = new Vector(100);
        int input_total = 0;
        int max_input = 0;
        m_inputsideHalfUnit = 16;
        m_outputPortsList = new Vector(100);
        int output_total = 0;
        int max_output = 0;
        m_outputsideHalfUnit = 16;
        Dimension textsize = new Dimension(CnxItemConsts.ZERO_DIM);
        // These defaults are only partly final: the width is overwritten at 251 by the name-based
        // width, and the height of 428 is kept.
        m_OutlineDim.width = 250;
        m_OutlineDim.height = 428;
        int BUS_WIDTH = -1;
        int ADDR_SIZE = 1;
        // This 11-point font is the one used to measure the symbol name at 250 and the "W" at 309.
        setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 11);

        String IN_PORT[] = new String[40];
        String OUT_PORT[] = new String[40];

        /* variables used to sort the signals on symbol */
        int count_in = 0;
        int count_out = 0;
        int cnt = -1;

        // Lookup tables from port name to row, one for each side. Slots that are never assigned
        // keep the name "dummy" and position 0.
        NamePosition IN_port[] = new NamePosition[40];
        NamePosition OUT_port[] = new NamePosition[40];

        int x;
        for (x = 0; x < 40; x++)
            IN_PORT[x] = "dummy";
        for (x = 0; x < 40; x++)
            OUT_PORT[x] = "dummy";
        // Each slot needs its own object, because the lookup loops read np_name from all 40 slots.
        // An empty slot would throw a NullPointerException there.
        for (x = 0; x < 40; x++) {
            IN_port[x] = new NamePosition();
            IN_port[x].np_name = "dummy";
            IN_port[x].np_pos = 0;
            IN_port[x].np_currentpos = -1;
        }
        for (x = 0; x < 40; x++) {
            OUT_port[x] = new NamePosition();
            OUT_port[x].np_name = "dummy";
            OUT_port[x].np_pos = 0;
            OUT_port[x].np_currentpos = -1;
        }

        /*            catagory:              incoming signal names:		signal position:
                      -----------            ----------------------      ---------------- */
        /* Common */
        IN_port[0].np_name = "reset";
        // Several names share a row, for example atm_tx_valid and atm_tx_ena at 9, and tx_clk_in
        // and rx_clk_in at 2. Whichever of them is present is drawn there, and two present at once
        // would overlap.
        IN_port[0].np_pos = 0;
        IN_port[1].np_name = "tx_clk_in";
        IN_port[1].np_pos = 2;
        IN_port[2].np_name = "tx_clav";
        IN_port[2].np_pos = 3;
        IN_port[3].np_name = "atm_tx_valid";
        IN_port[3].np_pos = 9;
        IN_port[4].np_name = "atm_tx_data";
        IN_port[4].np_pos = 10;
        IN_port[5].np_name = "atm_tx_soc";
        IN_port[5].np_pos = 11;
        IN_port[6].np_name = "atm_tx_port";
        IN_port[6].np_pos = 12;
        IN_port[7].np_name = "atm_tx_port_load";
        IN_port[7].np_pos = 13;
        IN_port[8].np_name = "atm_tx_dat";
        IN_port[8].np_pos = 10;
        IN_port[9].np_name = "atm_tx_sop";
        IN_port[9].np_pos = 11;
        IN_port[10].np_name = "atm_tx_eop";
        IN_port[10].np_pos = 12;
        IN_port[11].np_name = "atm_tx_ena";
        IN_port[11].np_pos = 9;
        IN_port[12].np_name = "atm_tx_adr";
        IN_port[12].np_pos = 13;
        IN_port[14].np_name = "tx_tt_write";
        IN_port[14].np_pos = 18;
        IN_port[15].np_name = "tx_tt_addr";
        IN_port[15].np_pos = 19;
        IN_port[16].np_name = "tx_tt_data";
        IN_port[16].np_pos = 20;

        /*            catagory:              out going signal names:		signal position:
                      -----------            ----------------------		---------------- */
        /* Common */
        OUT_port[2].np_name = "tx_enb";
        OUT_port[2].np_pos = 2;
        OUT_port[3].np_name = "tx_data";
        OUT_port[3].np_pos = 3;
        OUT_port[4].np_name = "tx_soc";
        OUT_port[4].np_pos = 4;
        OUT_port[5].np_name = "tx_prty";
        OUT_port[5].np_pos = 5;
        OUT_port[6].np_name = "tx_addr";
        OUT_port[6].np_pos = 6;
        OUT_port[8].np_name = "atm_tx_enb";
        OUT_port[8].np_pos = 9;
        OUT_port[9].np_name = "atm_tx_port_stat";
        OUT_port[9].np_pos = 10;
        OUT_port[10].np_name = "atm_tx_port_wait";
        OUT_port[10].np_pos = 11;
        OUT_port[11].np_name = "atm_tx_dav";
        OUT_port[11].np_pos = 9;
        OUT_port[12].np_name = "atm_tx_adr_stat";
        OUT_port[12].np_pos = 10;

        IN_port[22].np_name = "rx_clk_in";
        IN_port[22].np_pos = 2;
        IN_port[23].np_name = "rx_clav";
        IN_port[23].np_pos = 3;
        IN_port[24].np_name = "rx_data";
        IN_port[24].np_pos = 4;
        IN_port[25].np_name = "rx_soc";
        IN_port[25].np_pos = 5;
        IN_port[26].np_name = "rx_prty";
        IN_port[26].np_pos = 6;
        IN_port[28].np_name = "atm_rx_enb";
        IN_port[28].np_pos = 9;
        IN_port[29].np_name = "atm_rx_port";
        IN_port[29].np_pos = 10;
        IN_port[30].np_name = "atm_rx_port_load";
        IN_port[30].np_pos = 11;
        IN_port[31].np_name = "atm_rx_ena";
        IN_port[31].np_pos = 9;
        IN_port[32].np_name = "atm_rx_req_adr";
        IN_port[32].np_pos = 10;
        IN_port[33].np_name = "atm_rx_req_adr_load";
        IN_port[33].np_pos = 11;
        IN_port[34].np_name = "rx_tt_write";
        IN_port[34].np_pos = 18;
        IN_port[35].np_name = "rx_tt_addr";
        IN_port[35].np_pos = 19;
        IN_port[36].np_name = "rx_tt_data";
        IN_port[36].np_pos = 20;


        OUT_port[20].np_name = "rx_enb";
        OUT_port[20].np_pos = 2;
        OUT_port[21].np_name = "rx_addr";
        OUT_port[21].np_pos = 3;
        OUT_port[22].np_name = "atm_rx_valid";
        OUT_port[22].np_pos = 9;
        OUT_port[23].np_name = "atm_rx_data";
        OUT_port[23].np_pos = 10;
        OUT_port[24].np_name = "atm_rx_soc";
        OUT_port[24].np_pos = 11;
        OUT_port[25].np_name = "atm_rx_port_wait";
        OUT_port[25].np_pos = 12;
        OUT_port[26].np_name = "atm_rx_port_stat";
        OUT_port[26].np_pos = 13;
        OUT_port[28].np_name = "atm_rx_dat";
        OUT_port[28].np_pos = 9;
        OUT_port[29].np_name = "atm_rx_sop";
        OUT_port[29].np_pos = 10;
        OUT_port[30].np_name = "atm_rx_eop";
        OUT_port[30].np_pos = 11;
        OUT_port[31].np_name = "atm_rx_adr";
        OUT_port[31].np_pos = 12;
        OUT_port[32].np_name = "atm_rx_val";
        OUT_port[32].np_pos = 13;
        OUT_port[33].np_name = "atm_rx_dav";
        OUT_port[33].np_pos = 14;
        OUT_port[34].np_name = "atm_rx_req_adr_wait";
        OUT_port[34].np_pos = 15;
        OUT_port[35].np_name = "atm_rx_adr_stat";
        OUT_port[35].np_pos = 16;
        OUT_port[36].np_name = "rx_prty_pulse";
        OUT_port[36].np_pos = 18;
        OUT_port[37].np_name = "rx_cell_pulse";
        OUT_port[37].np_pos = 19;
        OUT_port[38].np_name = "rx_cell_err_pulse";
        OUT_port[38].np_pos = 20;

        CnxItem curItem;
        CnxPort curPort;
        String curItemName;

        // proceed to get a list of all CnxItems
        getCnxItemList();

        // The name is measured once in the 11-point font, and this textsize is reused later for
        // the title offset. The rectangle width is the name width but never less than 240, so a
        // 300-pixel name gives 300 and a 100-pixel name gives 240.
        textsize = CnxGlobal.getTextDimensions(null, getSymbolName(), getCurFont(), null);
        m_OutlineDim.width = Math.max(textsize.width, 240);
        /*
	* Now we set out the outlines for the symbol - this is made up of a text
	* header, a text footer, and lines above and below the text area.
	*/

        // check whether any of the translation table or pulse ports are present
        boolean hasRx = true;
        for (int i = 0; i < m_cnxItemsList.size(); i++) {

            curItem = (CnxItem) (m_cnxItemsList.getObjectAt(i));
            curItemName = ((CnxPort) (m_cnxItemsList.getObjectAt(i))).getName();

            if (curItem.isCnxPort()) {
                if (curItemName.equals("tx_tt_data") || curItemName.equals("rx_tt_data") ||
                        curItemName.equals("rx_prty_pulse")) {
                    hasRx = false;
                }
            }
        }

        // The extra divider at y=19*16=304 is drawn only when one of those ports was found.
        if (hasRx == false) {
            // draw the line for the IO section
            addLine(WPoint(15, 19 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + 15, 19 * m_outputsideHalfUnit), CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
        }

        // Dividers at y=48 and y=144 span the rectangle from x=15 to width+15.
        addLine(WPoint(15, 3 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + 15, 3 * m_outputsideHalfUnit), CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);

        addLine(WPoint(15, 9 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + 15, 9 * m_outputsideHalfUnit), CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);

        // write the bus names
        setCurColor(CnxSymConsts.TEAL);
        // The x value centres the labels over the rectangle, which starts at 15. The initial y of
        // 30 is replaced before each addText call.
        Point busNamePoint = new Point(m_OutlineDim.width / 2 + 15, 30);

        busNamePoint.y = 10 * m_outputsideHalfUnit;

        // Any value other than 0 picks the Atlantic label here, while the bottom text line tests
        // for exactly 1.
        if (reader.rAtlantic() == 0) {
            String name = new String("Local_interface");
            addText(busNamePoint, name, CnxSymConsts.MXBY);
        } else {
            String name = new String("Atlantic_slave_local_interface");
            addText(busNamePoint, name, CnxSymConsts.MXBY);
        }

        busNamePoint.y = 4 * m_outputsideHalfUnit;
        String name = new String("Utopia2_interface");
        addText(busNamePoint, name, CnxSymConsts.MXBY);
        // set the collor back to black
        setCurColor(CnxSymConsts.BLACK);

        // create a wrapper CnxSymGroup to place the actual symbol outline
        m_symOutlineGroup = new CnxSymGroup();
        m_symOutlineGroup.setCurColor(CnxSymConsts.BLACK);
        m_symOutlineGroup.setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);

        int nPinNameSize;

        // width of PORT_MIDDLE_SPACE_CHAR_COUNT "W" characters
        nPinNameSize = PORT_MIDDLE_SPACE_CHAR_COUNT * CnxGlobal.getTextDimensions(null, "W", getCurFont(), null).width;

        // create a wrapper CnxSymGroup to place the actual symbol outline
        m_symOutlineGroup = new CnxSymGroup();
        m_symOutlineGroup.setCurColor(CnxSymConsts.BLACK);
        m_symOutlineGroup.setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);

        String portname;
        int z;
        // loop through all CnxItems and add pinstubs
        for (int i = 0; i < m_cnxItemsList.size(); i++) {

            curItem = (CnxItem) (m_cnxItemsList.getObjectAt(i));
            curPort = (CnxPort) (m_cnxItemsList.getObjectAt(i));
            CnxPortType ptype = curPort.getType();
            portname = curPort.getName();
            // If no table name matches, z stays 0 and the port is drawn on row 0, the same row as
            // reset, at y=18.
            z = 0;
            // place each port at the position given by the tables above
            if (curItem.isCnxPort()) {

                if (curPort.isInputPort()) {
                    /* sort signals here */
                    for (x = 0; x < 40; x++) {
                        // The loop does not stop at a match, so a name listed twice takes the
                        // position of its last slot.
                        if (portname.equals(IN_port[x].np_name)) z = IN_port[x].np_pos;
                    }

                    // x=0 is the outer end of the left stub, which reaches the rectangle at x=15.
                    Point PortLoc = new Point(0, m_inputsideHalfUnit * (z + 1) + 2);

                    String strName = curPort.getPortFullNameString();
                    Dimension ofs = new Dimension(PORT_NAME_INSETS.left, 0);
                    m_symOutlineGroup.addPinstub(PortLoc,
                            WDim(PINSTUB_LINE_LENGTH, 0),
                            strName,
                            WText(PortLoc, strName, CnxSymConsts.LXMY,
                                    CnxSymConsts.HORIZ, ofs),
                            CnxSymConsts.AT_END,
                            CnxItemConsts.INPUT, CnxSymConsts.BLUE);

                } else { /* Output ports */
                    /* sort signals here */
                    for (x = 0; x < 40; x++) {
                        if (portname.equals(OUT_port[x].np_name)) z = OUT_port[x].np_pos;
                    }

                    // The location is the outer end of the stub at width+30. The negative length
                    // below draws it back to the right edge. With width 250 the pin sits at 280.
                    Point PortLoc = new Point(m_OutlineDim.width + 15 + PINSTUB_LINE_LENGTH,
                            m_outputsideHalfUnit * (z + 1) + 2);

                    String strName = curPort.getPortFullNameString();

                    // decide on the left/right insets
                    Dimension sz = CnxGlobal.getTextDimensions(null, strName,
                            m_symOutlineGroup.getCurFont(), null);
                    // Shifts the left-aligned label left by its own width plus 4, so the text ends
                    // just left of the pin location. A 60-pixel label at 280 starts at 216.
                    Dimension ofs = new Dimension(-(sz.width + PORT_NAME_INSETS.right), 0);

                    // if curPort is a bidir port then draw a bidir pinstub
                    CnxPortType drawPType;
                    // This branch takes every port that is not an input, so bidirectional ports
                    // also use the OUT table rows and only differ in the stub style.
                    if (curPort.isBidirPort()) {
                        drawPType = CnxItemConsts.BIDIR;
                    } else {
                        drawPType = CnxItemConsts.OUTPUT;
                    }

                    // add the pin
                    m_symOutlineGroup.addPinstub(PortLoc,
                            WDim(-PINSTUB_LINE_LENGTH, 0),
                            strName,
                            WText(PortLoc, strName, CnxSymConsts.LXMY,
                                    CnxSymConsts.HORIZ, ofs),
                            CnxSymConsts.AT_END,
                            drawPType, CnxSymConsts.BLUE);
                }
            }
        }

        // add outline rectangle to the wrapped CnxSymGroup.
        Point  recLoc = new Point(PINSTUB_LINE_LENGTH,  0);

        // The rectangle spans x 15 to width+15 and y 0 to 428. The boundary read next includes the
        // pinstubs too, and it sizes the title and the bottom text.
        m_symOutlineGroup.addRect(recLoc, m_OutlineDim);
        Rectangle symbolBox = m_symOutlineGroup.getBoundary();

        // Set the title font so we can get its size and position it above the symbol
        setCurColor(CnxSymConsts.TEAL);
        setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 12);

        // Place symbol title above top edge of symbol
        int offset = (int) (textsize.height / 2.0);                // offset of text from top edge of symbol
        Point titlePt = new Point(
                (int) ((symbolBox.width - textsize.width) / 2.0), offset + 5);
        addText(titlePt, getSymbolName(), CnxSymConsts.LXBY);

        /*
	* Now we add our symbol outline into the drawing composition
	*/
        Point anchorPt = new Point(0, offset * 2);
        m_symOutlineGroup.setAnchorPoint(anchorPt);
        m_symOutlineGroup.setBorderSetting(false);
        m_symOutlineGroup.setTransparency(true);

        // Add the symbol group to our base class.
        addSymbolGroup(m_symOutlineGroup);

        // calculate symbol insets (used by MiveTixSymbol for auto sizing, etc.)
        Insets symInsets = new Insets(offset, 0, 2 * offset, 0);
        // Top inset of one offset and bottom inset of two, matching the anchor shift and the title
        // placement.
        setSymbolInsets(symInsets);

        // add the standard symbol title object
        addSymTitle(titlePt, CnxSymConsts.LXBY);

        /*
	* The first line is written using variable information from the wizard
	*/
        setCurColor(CnxSymConsts.TEAL);
        setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 12);

        // Exactly 1 picks the transmitter caption, and any other value picks the receiver. The
        // caption is centred 24 pixels below the boundary height.
        if (reader.rTransmit() == 1) {
            String name2 = new String("Utopia_Master_Transmitter");
            addText(new Point(symbolBox.width / 2, symbolBox.height + 24), name2, CnxSymConsts.MXMY);
        } else {
            String name2 = new String("Utopia_Master_Receiver");
            addText(new Point(symbolBox.width / 2, symbolBox.height + 24), name2, CnxSymConsts.MXMY);
        }
        /*
	* The remaining lines describe the selected settings
	*/
        String line1, line2, line3, line4, line5, line6, line7;

        // Exactly 1 selects the Sphy wording, where line1 stays empty. Any other value selects the
        // Mphy wording with six lines.
        if (reader.rSphy() == 1) {
            line1 = "";
            line2 = "Sphy_mode";
            if (reader.rOctet() == 1) {
                line3 = "Octet-level_handshaking";
            } else {
                line3 = "Cell-level_handshaking";
            }
            line4 = reader.rBusWidth() + "-bit_Utopia_bus";
            line5 = reader.rCellSize() + "-byte_user_cells";

            // A transmitter reports parity generation and a receiver reports parity checking. The
            // same rule is repeated in the Mphy branch.
            if (reader.rTransmit() == 1) {
                if (reader.rParityGen() == 1)
                    line6 = "Utopia_bus_parity_generated";
                else
                    line6 = new String("Utopia_bus_parity_not_generated");
            } else {
                if (reader.rParityCheck() == 1)
                    line6 = "Utopia_bus_parity_checked";
                else
                    line6 = new String("Utopia_bus_parity_not_checked");
            }

        } else {
            /* lines used in Mphy mode */
            line1 = "Mphy_mode";
            line2 = reader.rBusWidth() + "-bit_Utopia_bus";
            line3 = reader.rCellSize() + "-byte_user_cells";

            if (reader.rTransmit() == 1) {
                if (reader.rParityGen() == 1)
                    line4 = "Utopia_bus_parity_generated";
                else
                    line4 = new String("Utopia_bus_parity_not_generated");
            } else {
                if (reader.rParityCheck() == 1)
                    line4 = "Utopia_bus_parity_checked";
                else
                    line4 = new String("Utopia_bus_parity_not_checked");
            }

            // A range of 0 reports a single polled port. Otherwise the value is the last port
            // number, so 3 gives "Transmitter_ports_0_to_3_polled".
            if (reader.rAddressRange() == 0)
                line5 = "Transmitter_port_0_polled";
            else {
                line5 = new String("Transmitter_ports_0_to_")
                        + reader.rAddressRange() + "_polled";
            }

            // 1 means RAM, 2 means ROM, and any other value reports no address translation.
            if (reader.rAddressTrans() == 1) {
                line6 = "RAM_address_translation_performed";
            } else if (reader.rAddressTrans() == 2) {
                line6 = "ROM_address_translation_performed";
            } else {
                line6 = new String("Address_translation_not_performed");
            }
        }

        /* the last line describes the local interface */
        if (reader.rAtlantic() == 1) {
            line7 = new String("Atlantic_local_interface");
        } else {
            /* or it might have a pipeline local interface message */
            if (reader.rPipeline() == 1) {
                line7 = new String("Pipelined_user_interface");
            } else {
                line7 = new String("Non_Pipelined_user_interface");
            }
        }

        setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);

        // line1 is drawn only when rSphy() returns 0. A Sphy symbol starts its list at line2.
        if (reader.rSphy() == 0) {
            addText(new Point(19, symbolBox.height - 72), line1, CnxSymConsts.LXTY);
        }

        // The text lines stack upward in 12-pixel steps, from line7 at the boundary height to
        // line1 at height-72. x=19 keeps them just inside the rectangle's left edge at 15.
        addText(new Point(19, symbolBox.height - 60), line2, CnxSymConsts.LXTY);

        addText(new Point(19, symbolBox.height - 48), line3, CnxSymConsts.LXTY);

        addText(new Point(19, symbolBox.height - 36), line4, CnxSymConsts.LXTY);

        addText(new Point(19, symbolBox.height - 24), line5, CnxSymConsts.LXTY);

        addText(new Point(19, symbolBox.height - 12), line6, CnxSymConsts.LXTY);

        addText(new Point(19, symbolBox.height), line7, CnxSymConsts.LXTY);

        // end symbol outline
    }

}
