/*
 * Builds a drawn symbol for a slave core: a rectangle with pin stubs for the ports in
 * m_cnxItemsList, gray divider lines, section labels, a title and a block of configuration text
 * read from a UtopiaCNXWriter. updateSymbolOutline does the work in one pass. It fills name-to-row
 * tables and sizes the outline from the symbol name. It then places each port on a row looked up
 * by its exact name, inputs on the left and all others on the right, adds the outline group, and
 * finally adds the title and text around it. Rows are 16 pixels apart, so a port's table position
 * fixes its y coordinate. make_poly turns the set bits of an int into a polynomial string.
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

/**
 *  JUtopiaSSymbol: A class for producing symbols for Utopia Level 2 Slave
 *  Core type models
 *
 *  This class is derived from the MiveTixSymbol class.
 */
//============================================================

public class JUtopiaSSymbol extends MiveTixSymbol {

// Static variables---------------------------------------------

  // Symbol creation values
  private static final Insets PORT_NAME_INSETS = new Insets(4,4,4,4);
  private static final int  PORT_NAME_PAD = 4;
  private static final int  PORT_MIDDLE_SPACE_CHAR_COUNT = 4;
  /**
   * Length of every pin stub and also the x offset of the outline rectangle, so left stubs drawn
   * from x=0 end exactly at the rectangle's left edge.
   */
  private static final int  PINSTUB_LINE_LENGTH = 15;

  // Symbol name defaults
  private static final String DEF_SYMBOL_NAME = "Untitled";

  private Vector m_inputPortsList;
  private Vector m_outputPortsList;
  private int m_inputsideHalfUnit;
  private int m_outputsideHalfUnit;
  private Dimension  m_OutlineDim;
  private CnxSymGroup m_symOutlineGroup;


   /**
    * Configuration source whose r* getters decide which interface label, transmitter or receiver
    * label, mode and parity texts updateSymbolOutline draws.
    */
   private UtopiaCNXWriter reader=new UtopiaCNXWriter();


  /**
   *  Constructor: Create a instance.
   *
   */

  public JUtopiaSSymbol() {
    setSymbolName(DEF_SYMBOL_NAME); // Set default symbol name

    // Symbol options
    m_evenPinDist = false;
  }


 /**
   *  cnxItemCanBeAdded: Returns true if the given connected item is known
   *  to make sense being drawn on the given layer. False otherwise.
   *  We'll just draw CnxPort types as ports
   *  Those with known name types as defined in CnxPort.
   */

  protected boolean cnxItemCanBeAdded(String layerName,
                                      CnxItem item) {
   // True only for a non-null item that is a port, and only when CnxPort.isVariationPort accepts
   // layerName; the layer test looks at the name, not at the item.
   return ((item != null) && item.isCnxPort() &&
            CnxPort.isVariationPort(layerName));
  }


  /**
   * Update the symbol instance data from all the interface parameter
   * information created from the base interface.
   *
   *  updateSymbolOutline: This method is called whenever some new symbol
   *  parameters have been set.
   *
   *  Updated symbol data are stored into "global" variables of this
   *  object or its ancestors.
   */

  public void updateSymbolOutline() {
   CnxItem cnxItem;
   CnxPort cnxPort;
   String portName;
   Point pinPoint;
   Point outlineOrigin;
   Point anchorPoint;
   Point wTextPoint;
   Point namePoint;
   Dimension offsetPoint;

   int i, j, k;
   int halfTextHeight;
   Rectangle boundary;

   String portNameString;
   String nameFullString;

   // Fill all the array of vectors with port info from the given CNX file...
   // First initializing all the ports up...

   m_OutlineDim = new Dimension(CnxItemConsts.ZERO_DIM);
   m_inputPortsList  = new Vector();
   int inputPortCount = 0,inputFlag=0;
   // Row spacing in pixels for both sides; a port at table position p sits near y = 16*(p+1), so
   // position 5 lands near y=96.
   m_inputsideHalfUnit = 16;

   m_outputPortsList = new Vector();
   int outputPortCount = 0,outputFlag=0;
   m_outputsideHalfUnit = 16;

   Dimension portNameTextDim = new Dimension(CnxItemConsts.ZERO_DIM);


   int maxOutputPortLength = -1;


  // Compute the overall symbol dimensions....
   m_OutlineDim.width = 250;
   // Fixed height; the deepest table position used is 21, whose row at 16*22 = 352 still fits
   // inside 420.
   m_OutlineDim.height = 420;   // outline is heavily depend on the length of the name string in the outline

/////////////////////////////////////////////////////
   String[] name_input_left = new String[40];
   String[] name_output_right = new String[40];
   int name_input_left_count=0;
   int name_output_right_count=0;
   int maxportlength=-1;

   // Known port names and their row positions on the left (inputs)
   // and right (outputs) side of the outline
   NamePosition[] name_input_left1 = new NamePosition[40];
   NamePosition[] name_output_right1 = new NamePosition[40];


                for ( i = 0; i < 40 ; i++)
                name_input_left[i]="dummy";
                for ( i = 0; i < 40 ; i++)
                name_output_right[i]="dummy";

        for ( i = 0; i < 40; i++)
            name_input_left1[i] = new NamePosition();

                // Every one of the 40 slots gets a "dummy" name, position 0 and current position
                // -1 so the name lookups never meet a null; a port actually named dummy would
                // match these slots and land on position 0.
                for ( i = 0; i < 40 ; i++) {
                        name_input_left1[i].np_name = "dummy";
                        name_input_left1[i].np_pos = 0;
                        name_input_left1[i].np_currentpos = -1;
                }



        for ( i = 0; i< 40; i++)
            name_output_right1[i] = new NamePosition();

                for ( i = 0; i < 40 ; i++) {
                        name_output_right1[i].np_name = "dummy";
                        name_output_right1[i].np_pos = 0;
                        name_output_right1[i].np_currentpos = -1;
                }


                ////////////////

                        name_input_left1[0].np_name = "reset";
                        name_input_left1[0].np_pos = 0;

                        // Transmit names fill positions 3 to 8 and the phy_tx group 11 and 12;
                        // phy_tx_enb and phy_tx_ena both take 12, so either name lands on the same
                        // row.
                        name_input_left1[1].np_name = "tx_clk";
                        name_input_left1[1].np_pos = 3;
         name_input_left1[2].np_name = "tx_enb";
         name_input_left1[2].np_pos = 4;
                        name_input_left1[3].np_name = "tx_data";
                        name_input_left1[3].np_pos = 5;
                        name_input_left1[4].np_name = "tx_soc";
                        name_input_left1[4].np_pos = 6;
                        name_input_left1[5].np_name = "tx_prty";
                        name_input_left1[5].np_pos = 7;
         name_input_left1[6].np_name = "tx_addr";
         name_input_left1[6].np_pos = 8;

                        name_input_left1[7].np_name = "phy_tx_clk";
                        name_input_left1[7].np_pos = 11;
                        name_input_left1[8].np_name = "phy_tx_enb";
                        name_input_left1[8].np_pos = 12;
         name_input_left1[9].np_name = "phy_tx_ena";
         name_input_left1[9].np_pos = 12;


        // Receive names reuse the transmit rows: rx_clk takes 3 like tx_clk, and the phy_rx group
        // starts again at 11.
        name_input_left1[10].np_name = "rx_clk";
        name_input_left1[10].np_pos = 3;
                        name_input_left1[11].np_name = "rx_enb";
                        name_input_left1[11].np_pos = 4;
                        name_input_left1[12].np_name = "rx_addr";
                        name_input_left1[12].np_pos = 5;

                        name_input_left1[13].np_name = "phy_rx_clk";
                        name_input_left1[13].np_pos = 11;
                        name_input_left1[14].np_name = "phy_rx_valid";
                        name_input_left1[14].np_pos = 12;
                        name_input_left1[15].np_name = "phy_rx_data";
                        name_input_left1[15].np_pos = 13;
                        name_input_left1[16].np_name = "phy_rx_soc";
                        name_input_left1[16].np_pos = 14;

                        // phy_rx_dat and phy_rx_sop share positions 13 and 14 with phy_rx_data and
                        // phy_rx_soc, and phy_rx_eop and phy_rx_err extend the group to 15 and 16.
                        name_input_left1[17].np_name = "phy_rx_dat";
                        name_input_left1[17].np_pos = 13;
                        name_input_left1[18].np_name = "phy_rx_sop";
                        name_input_left1[18].np_pos = 14;
                        name_input_left1[19].np_name = "phy_rx_eop";
                        name_input_left1[19].np_pos = 15;
   name_input_left1[20].np_name = "phy_rx_err";
   name_input_left1[20].np_pos = 16;
   name_input_left1[21].np_name = "phy_rx_ena";
   name_input_left1[21].np_pos = 12;



                        ////////////////

                        name_output_right1[0].np_name = "tx_clav";
                        // Output slots are filled out of index order, up to index 25; only name
                        // and position matter, since the lookup scans all 40 slots.
                        name_output_right1[0].np_pos = 2;

                        name_output_right1[1].np_name = "tx_clav_enb";
                        name_output_right1[1].np_pos = 3;
                        name_output_right1[2].np_name = "tx_prty_pulse";
                        // The four pulse outputs take positions 18 to 21; the divider at y = 19*16
                        // = 304 is drawn only when a tx_cell_pulse port exists.
                        name_output_right1[2].np_pos = 18;
                        name_output_right1[3].np_name = "tx_cell_pulse";
                        name_output_right1[3].np_pos = 19;

                        name_output_right1[4].np_name = "tx_cell_err_pulse";
                        name_output_right1[4].np_pos = 20;
                        name_output_right1[5].np_name = "tx_cell_disc_pulse";
                        name_output_right1[5].np_pos = 21;

                        name_output_right1[23].np_name = "phy_tx_valid";
                        name_output_right1[23].np_pos = 11;
                        name_output_right1[9].np_name = "phy_tx_clav";
                        name_output_right1[9].np_pos = 12;
                        name_output_right1[6].np_name = "phy_tx_data";
                        name_output_right1[6].np_pos = 13;
                        name_output_right1[7].np_name = "phy_tx_soc";
                        name_output_right1[7].np_pos = 14;

                        name_output_right1[8].np_name = "phy_tx_fifo_full";
                        name_output_right1[8].np_pos = 15;

                        name_output_right1[24].np_name = "phy_tx_val";
                        name_output_right1[24].np_pos = 11;
                        name_output_right1[14].np_name = "phy_tx_dav";
                        name_output_right1[14].np_pos = 12;
                        name_output_right1[10].np_name = "phy_tx_dat";
                        name_output_right1[10].np_pos = 13;
                        name_output_right1[11].np_name = "phy_tx_sop";
                        name_output_right1[11].np_pos = 14;
                        name_output_right1[12].np_name = "phy_tx_eop";
                        name_output_right1[12].np_pos = 15;
                        name_output_right1[13].np_name = "phy_tx_err";
                        name_output_right1[13].np_pos = 16;


       // Receive outputs start at position 2 like tx_clav, so the right-hand rows are reused
       // between transmit and receive names.
       name_output_right1[15].np_name = "rx_clav";
       name_output_right1[15].np_pos = 2;
       name_output_right1[16].np_name = "rx_clav_enb";
       name_output_right1[16].np_pos = 3;
                        name_output_right1[17].np_name = "rx_data";
                        name_output_right1[17].np_pos = 4;
                        name_output_right1[18].np_name = "rx_soc";
                        name_output_right1[18].np_pos = 5;
                        name_output_right1[19].np_name = "rx_prty";
                        name_output_right1[19].np_pos = 6;
                        name_output_right1[20].np_name = "rx_bus_enb";
                        name_output_right1[20].np_pos = 7;
      name_output_right1[21].np_name = "phy_rx_enb";
      name_output_right1[21].np_pos = 12;
      name_output_right1[25].np_name = "phy_rx_clav";
      name_output_right1[25].np_pos = 11;
                        name_output_right1[22].np_name = "phy_rx_dav";
                        name_output_right1[22].np_pos = 11;





//////////////////////





// Attempt to let smaller symbols fit easily into a text like box.
    // This horizontal spacing is pretty much font dependent (if
    // fonts are used for symbol generation)...
    // So... let's specify the size of the font we plan on using as 11.
    setCurFont(CnxItemConsts.ARIAL,  CnxItemConsts.PLAIN, 11);

     // Called before the loops below read m_cnxItemsList; its return value is not used.
     getCnxItemList();

    // The outline is at least as wide as the symbol name
    Dimension textDim = CnxGlobal.getTextDimensions( null,
                                               getSymbolName(), getCurFont(), null );
    // The outline never gets narrower than 250 pixels; a 300-pixel-wide name widens it to 300,
    // which also moves the right-hand pins and the divider ends.
    m_OutlineDim.width = Math.max(textDim.width,250);

      int slaveflag=1; // cleared if a "tx_cell_pulse" port exists

    /////////////////////////////////////////////////

     for (i = 0; (i< m_cnxItemsList.size()); i++) {
      cnxItem = (CnxItem) m_cnxItemsList.getObjectAt(i);
      cnxPort = (CnxPort) m_cnxItemsList.getObjectAt(i);
      portName = cnxPort.getName();


          if( cnxItem.isCnxPort()&&portName.equals("tx_cell_pulse"))
       {
         slaveflag=0;
        }              }


        // The gray dividers run across the outline from x=15 to width+15 at y = 19, 3 and 11 times
        // 16, that is 304, 48 and 176; only the first depends on tx_cell_pulse.
        if (slaveflag==0)
      addLine(WPoint(15,19 * m_outputsideHalfUnit),
            WPoint(m_OutlineDim.width+15,19 * m_outputsideHalfUnit),
            CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE,
            CnxSymConsts.FLAT_LINE_END,CnxSymConsts.LIGHT_GRAY);


      addLine(WPoint(15,3 * m_outputsideHalfUnit),
            WPoint(m_OutlineDim.width+15,3 * m_outputsideHalfUnit),
            CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE,
            CnxSymConsts.FLAT_LINE_END,CnxSymConsts.LIGHT_GRAY);

     addLine(WPoint(15,11 * m_outputsideHalfUnit),
            WPoint(m_OutlineDim.width+15,11 * m_outputsideHalfUnit),
            CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE,
            CnxSymConsts.FLAT_LINE_END,CnxSymConsts.LIGHT_GRAY);

    setCurColor( CnxSymConsts.TEAL);

    // x is the horizontal centre of the outline, which starts at x=15; the first label sits at y =
    // 12*16 = 192 and the second at y = 4*16 = 64.
    Point text = new Point( (m_OutlineDim.width)/2+15, 30);
    text.y=12*m_outputsideHalfUnit;
   // rAtlantic() equal to 0 picks the plain label; any other value picks the Atlantic one.
   if ((reader.rAtlantic()==0))
   addText(text, "Local_interface", CnxSymConsts.MXBY);
   else
    addText(text, "Atlantic_local_interface", CnxSymConsts.MXBY);


    text.y=4*m_outputsideHalfUnit;
    addText(text, "Utopia2_interface", CnxSymConsts.MXBY);

    setCurColor(CnxSymConsts.BLACK);

    // Pins, their names and the rectangle go into this group with a 10-point font, while the title
    // and info text are added to the symbol itself.
    m_symOutlineGroup = new CnxSymGroup();
    m_symOutlineGroup.setCurColor(CnxSymConsts.BLACK);
    m_symOutlineGroup.setCurFont(CnxItemConsts.ARIAL,
                                 CnxItemConsts.PLAIN, 10);
    int middleSpaceWidth = PORT_MIDDLE_SPACE_CHAR_COUNT *
         CnxGlobal.getTextDimensions( null,
                                      "W", getCurFont(), null ).width;

        // Each port is placed on its own; non-port items are skipped, and nothing keeps two ports
        // from landing on the same row.
        for (j = 0; j < m_cnxItemsList.size(); j++){
      cnxItem = (CnxItem) m_cnxItemsList.getObjectAt(j);
      cnxPort = (CnxPort) m_cnxItemsList.getObjectAt(j);
      cnxPort.getType();
      portName = cnxPort.getName();

      int namenum=0;



      if(cnxItem.isCnxPort()){
        // Ports not reported as inputs, bidirectional ones included, go to the right side.
        if( cnxPort.isInputPort()){

                // Linear scan with no early exit: the last matching slot wins, and a name found in
                // no slot keeps namenum 0, sharing position 0 with reset.
                for ( k = 0; k < 40; k++) {
        if ((portName.equals(name_input_left1[k].np_name)==true))
          namenum=name_input_left1[k].np_pos;
                }


  // The +2 shifts left pins down slightly; tx_data at position 5 gets y = 16*6+2 = 98, its stub
  // runs from x=0 to the outline edge at x=15, and its name is inset 4 pixels to the right.
  pinPoint = new Point(0,
                               (m_inputsideHalfUnit * (namenum+1)+ 2));
                          portNameString = cnxPort.getPortFullNameString();
         offsetPoint = new Dimension(PORT_NAME_INSETS.left, 0);

              m_symOutlineGroup.addPinstub(pinPoint,  WDim(PINSTUB_LINE_LENGTH,0),
                          portNameString,
                          WText(pinPoint, portNameString,CnxSymConsts.LXMY, CnxSymConsts.HORIZ,
                                offsetPoint),
                          CnxSymConsts.AT_END,
                          CnxItemConsts.INPUT, CnxSymConsts.BLUE);




        }
        else {

                    for ( k = 0; k < 40; k++) {
        if ((portName.equals(name_output_right1[k].np_name)==true))
                   namenum=name_output_right1[k].np_pos;
                }

              // With width 250, x = 250+30 = 280; the stub of length -15 ends at 265, the
              // outline's right edge (15+250). tx_cell_pulse at position 19 gets y = 16*20 = 320.
              pinPoint = new Point(m_OutlineDim.width + PINSTUB_LINE_LENGTH*2,

              (m_outputsideHalfUnit * (namenum+1) ));

         portNameString = cnxPort.getPortFullNameString();
              nameFullString = portNameString;
                          portNameTextDim = CnxGlobal.getTextDimensions( null,
              nameFullString, m_symOutlineGroup.getCurFont(), null );


              offsetPoint = new Dimension((-portNameTextDim.width-PORT_NAME_INSETS.right),
  0);
              // The name anchor sits at width-15 and 2 pixels below the pin; the text is
              // right-aligned there and moved 2 pixels further left by the offset set below.
              namePoint = new Point((m_OutlineDim.width-PINSTUB_LINE_LENGTH),

        (m_outputsideHalfUnit * (namenum+1)+ 2));


              offsetPoint = new Dimension(-2,0);
              // Bidirectional ports keep the BIDIR stub type; every other right-side port is drawn
              // as OUTPUT.
              CnxPortType  pinStubType = (cnxPort.isBidirPort()) ?
              CnxItemConsts.BIDIR : CnxItemConsts.OUTPUT;

              m_symOutlineGroup.addPinstub( pinPoint,
                          WDim(-PINSTUB_LINE_LENGTH,0),
                          portNameString,
                          WText(namePoint,
                                     portNameString,
                                     CnxSymConsts.RXMY, CnxSymConsts.HORIZ,
                                     offsetPoint),
                          CnxSymConsts.AT_END,
                          pinStubType, CnxSymConsts.BLUE);


        }




      }

    }

       outlineOrigin = new Point(PINSTUB_LINE_LENGTH,0);
    // The rectangle starts at x=15, so it lies between the left stubs (x 0 to 15) and the right
    // stubs (x width+15 to width+30).
    m_symOutlineGroup.addRect(outlineOrigin, m_OutlineDim);
    boundary = m_symOutlineGroup.getBoundary();

    setCurColor( CnxSymConsts.TEAL);
           setCurFont(CnxItemConsts.ARIAL,
                            CnxItemConsts.PLAIN, 12);
          // Half the height of the symbol name as measured earlier with the 11-point font; it sets
          // the title position, the group anchor and the insets.
          halfTextHeight = (int) ((double) textDim.height/2);
    // Centres the title over the group's boundary width, with its baseline at halfTextHeight+5.
    wTextPoint = new Point( (boundary.width-textDim.width)/2,
                            halfTextHeight + 5);
    addText(wTextPoint, getSymbolName(), CnxSymConsts.LXBY);

    // Moves the outline group down by the full title height so the title sits above it.
    anchorPoint = new Point(0,halfTextHeight*2);
    m_symOutlineGroup.setAnchorPoint(anchorPoint);
    m_symOutlineGroup.setBorderSetting(false);
    m_symOutlineGroup.setTransparency(true);
    addSymbolGroup(m_symOutlineGroup);

    // Now adjust this symbol's base insets so that it is bounded
    // by its title...
    // This is nice because it prevents other graphics/groups from
    // overlapping with the title text...
    setSymbolInsets(new Insets(halfTextHeight,0,2*halfTextHeight,0));

    // And now explicitly inform the base to record this title information
    addSymTitle(wTextPoint,  CnxSymConsts.LXBY);


    setCurColor( CnxSymConsts.TEAL);
           setCurFont(CnxItemConsts.ARIAL,
                            CnxItemConsts.PLAIN, 12);



// rTransmit() equal to 1 labels the core a transmitter and any other value a receiver; either
// label is centred 24 pixels below the boundary height.
if (reader.rTransmit()==1) {
         String  text1 = new String("Utopia_Slave_Transmitter") ;


   text= new Point(boundary.width/2,boundary.height+24);
   addText(text, text1, CnxSymConsts.MXMY);
   }
else {
         String  text1 = new String("Utopia_Slave_Receiver") ;


   text= new Point(boundary.width/2,boundary.height+24);
   addText(text, text1, CnxSymConsts.MXMY);
   }

// These eight strings fill eight fixed text rows, but what each row holds depends on the mode. In
// Sphy mode the seventh row holds the pipelining label and the eighth is "_". In Mphy transmit
// mode the seventh holds the slave port address and the eighth the pipelining label. In Mphy
// receive mode the sixth holds the address. Rows with nothing to show get "_".
String text_Sphy,text_Upbus,text_Lbus,text_cell,text_parity,text_parity_rest,text_address,text_pipeline;
///////////////////////////////////////////////////////////

if (reader.rSphy()==1) {
text_Sphy=new String("Sphy_mode");
text_Upbus=new StringBuffer().append(reader.rUtopiaBusWidth()).append("-bit_Utopia_bus").toString();
text_Lbus=new StringBuffer().append(reader.rUserBusWidth()).append("-bit_local_bus").toString();
text_cell=new StringBuffer().append(reader.rCellSize()).append("-byte_local_cells").toString();
// Transmit cores report parity checking and, when it is checked, whether cells with errors are
// discarded; receive cores report parity generation instead.
if (reader.rTransmit()==1) {
    if (reader.rParityCheck()==1){
     text_parity=new String("Utopia_bus_parity_checked");
     if (reader.rDiscard()==1) text_parity_rest=new String("Cells_with_parity_errors_discarded");
     else text_parity_rest=new String("Cells_with_parity_errors_not_discarded");
    }
    else  {
     text_parity=new String("Utopia_bus_parity_not_checked");
     text_parity_rest=new String("_");
    }
}
else {
     if (reader.rParityGen()==1)
      text_parity=new String("Utopia_bus_parity_generated");
     else text_parity=new String("Utopia_bus_parity_not_generated");

     text_parity_rest=new String("_");
}

if (reader.rPipeline()==1) text_address=new String("Pipelined_local_interface");
else text_address=new String("Non_Pipelined_local_interface");

text_pipeline=new String("_");


}
else {
text_Sphy=new String("Mphy_mode");
text_Upbus=new StringBuffer().append(reader.rUtopiaBusWidth()).append("-bit_Utopia_bus").toString();
text_Lbus=new StringBuffer().append(reader.rUserBusWidth()).append("-bit_local_bus").toString();
text_cell=new StringBuffer().append(reader.rCellSize()).append("-byte_local_cells").toString();
if (reader.rTransmit()==1) {
    if (reader.rParityCheck()==1) {
    text_parity=new String("Utopia_bus_parity_checked");
     if (reader.rDiscard()==1) text_parity_rest=new String("Cells_with_parity_errors_discarded");
     else text_parity_rest=new String("Cells_with_parity_errors_not_discarded");
    }
    else {
     text_parity=new String("Utopia_bus_parity_not_checked");
     text_parity_rest=new String("_");
    }

// The slave address text appears only in Mphy mode and is built by appending rSlaveAddress() to
// the fixed prefix.
text_address= new StringBuffer().append("Slave_port_address_").append(reader.rSlaveAddress()).toString();
if (reader.rPipeline()==1)  text_pipeline=new String("Pipelined_local_interface");
else  text_pipeline=new String("Non_Pipelined_local_interface");

}
else  {
if (reader.rParityGen()==1) text_parity=new String("Utopia_bus_parity_generated");
else text_parity=new String("Utopia_bus_parity_not_generated");

text_parity_rest= new StringBuffer().append("Slave_port_address_").append(reader.rSlaveAddress()).toString();

if (reader.rPipeline()==1) text_address=new String("Pipelined_local_interface");
else text_address=new String("Non_Pipelined_local_interface");

text_pipeline=new String("_");
}
}
    setCurFont(CnxItemConsts.ARIAL,
                            CnxItemConsts.PLAIN, 10);

   // text_Sphy is always Sphy_mode or Mphy_mode here, so all eight rows are drawn, "_" rows
   // included. They are spaced 12 pixels apart from boundary.height-96 to boundary.height-12, at
   // x=19, just inside the outline.
   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-96), text_Sphy, CnxSymConsts.LXTY);

   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-84), text_Upbus, CnxSymConsts.LXTY);
   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-72), text_Lbus, CnxSymConsts.LXTY);
   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-60), text_cell, CnxSymConsts.LXTY);
   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-48), text_parity, CnxSymConsts.LXTY);


   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-36), text_parity_rest, CnxSymConsts.LXTY);
   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-24), text_address, CnxSymConsts.LXTY);
   if (!text_Sphy.equals("_"))addText(new Point(19,boundary.height-12), text_pipeline, CnxSymConsts.LXTY);

}




// Builds a polynomial string ("x^k+...+1") from the set bits of n
private static String make_poly(int n)
{
  String st_out = new String();

  int count = 0, neven = 0;
  int neg = n;

  // Each pass tests the low bit of neg, since neg/2 differs from (neg+1)/2 only when neg is odd,
  // and count holds that bit's index.
  while(neg > 0)
  {
    int nn = neg/2;

    if( nn != (neg+1)/2 )
    {
      // Bit 0 gives "1", and the first other set bit is appended as "x^count"; each later bit is
      // put in front with a plus, so higher powers come first. For n=11 (1011) this builds "1",
      // then "x^1+1", then "x^3+x^1+1"; n=6 gives "x^2+x^1", and n of 0 or less gives an empty
      // string.
      if(count == 0 ) {
        st_out = st_out.concat("1");
        neven = 1;
                  }
      else if(neven == 0)    {
        st_out = st_out.concat("x^" + count);
        neven = 1;
      }
      else {
            String ss = "x^" + count + "+";
            st_out = ss.concat(st_out);
      }
    }
    neg /= 2;
    count++;
  }
  return(st_out);
 }


}
