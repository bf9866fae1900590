/*
 * Builds the drawn symbol for a turbo decoder/encoder block: a fixed-size outline with pinstubs
 * for each port, a centred title, and section dividers with labels. updateSymbolOutline places
 * each port on a row taken from fixed name tables rather than from its list order. Input ports go
 * on the left edge and output or bidirectional ports on the right. A configuration value from the
 * TurboDecodeCNXWriter field chooses between the decoder layout, which also prints a parameter
 * summary, and the encoder layout. cnxItemCanBeAdded limits which items join the symbol's item
 * list.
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

class TurboDecodeSymbol extends MiveTixSymbol
{
		/**
		 * Only the left inset (input labels) and the right inset (output labels) are read, both 4
		 * pixels.
		 */
		private static final Insets  PORT_NAME_INSETS = new Insets(4, 4, 4, 4);
		private static final int     PORT_NAME_PAD = 4;
		/**
		 * Multiplied by the width of "W" in the current font to size a middle gap in pixels.
		 */
		private static final int     PORT_MIDDLE_SPACE_CHAR_COUNT = 4;
		/**
		 * Pinstub length, and also the x of the outline rectangle's left edge, so left pinstubs
		 * drawn from x=0 end exactly on it.
		 */
		private static final int     PINSTUB_LINE_LENGTH = 15;
		private static final String  DEF_SYMBOL_NAME = "Untitled";
	
		private Vector  m_inputPortsList;
		private Vector  m_outputPortsList;
		/**
		 * Row pitch in pixels; a port in slot n is drawn at y = 16*(n+1)+2, e.g. slot 4 gives 82.
		 */
		private int  m_inputsideHalfUnit;
		private int  m_outputsideHalfUnit;
		private Dimension  m_OutlineDim;
		private CnxSymGroup  m_symOutlineGroup;
		/**
		 * Source of the configuration strings (rENCODER, rgSOFTBITS, rTMEMACCA, rTMEMACCP,
		 * rBANKSWAP) that updateSymbolOutline reads.
		 */
		TurboDecodeCNXWriter reader = new TurboDecodeCNXWriter();

	public TurboDecodeSymbol()
	{
		setSymbolName(DEF_SYMBOL_NAME);
		// Clears the inherited even-spacing flag; rows are computed explicitly in
		// updateSymbolOutline.
		m_evenPinDist = false; 
	}

	protected boolean cnxItemCanBeAdded(String stateName, CnxItem stateInfo)
	{
		// Accepts an item only if it is non-null, is a port, and its name passes
		// CnxPort.isVariationPort.
		boolean OKToAdd = ((stateInfo != null) && (stateInfo.isCnxPort()) && (CnxPort.isVariationPort(stateName)));
		return OKToAdd;
	}

	public void updateSymbolOutline()
	{
		// Rebuilt on every call; the fixed 250x505 set below has its width replaced at step 1.
		m_OutlineDim = new Dimension(CnxItemConsts.ZERO_DIM);
		m_inputPortsList = new Vector();
		int inputSideMaxLength = 0;
		int inputSideMaxHeight = 0;
		m_inputsideHalfUnit = 16;
		m_outputPortsList = new Vector();
		int outputSideMaxLength = 0;
		int outputSideMaxHeight = 0;
		m_outputsideHalfUnit = 16;
		Dimension textDim = new Dimension(CnxItemConsts.ZERO_DIM);
		int portOrder = -1;
		
		m_OutlineDim.width = 250;
		m_OutlineDim.height = 505;
		
		// 60 slots: slots 0-30 map straight to rows, and slots 31-59 fold back by 30 onto the same
		// rows. The first bank holds decoder names and the second bank holds encoder names.
		String[] in_ports = new String[10 * 6];
		String[] out_ports = new String[10 * 6];
		int n_port_set = 0;
		int shift_pos = 0;
		int portOrderToBe = -1;

		NamePosition [] positionIn = new NamePosition [10 * 6];
		NamePosition [] positionOut = new NamePosition [10 * 6];

		// Each slot gets a non-null name, so the equals scans in the port loop never compare
		// against null.
		for(int i=0; i<(10*6); i++)
			in_ports [i] = "dummy";
		for(int i=0; i<(10*6); i++)
			out_ports [i] = "dummy";

		in_ports[0+25] = "RESET"; 	
		in_ports[0+26] = "CLK"; 	
		in_ports[0+2] = "START"; 	
		in_ports[0+3] = "LD_INT"; 	
		in_ports[0+4] = "BLOCK_SIZE"; 	
		in_ports[0+5] = "PUNCTURE"; 	
		in_ports[0+6] = "ITERATIONS"; 	
		in_ports[0+9] = "INFO_DATA_IN"; 	
		in_ports[0+10] = "INFO_ADDR"; 	
		in_ports[0+11] = "INFO_RD"; 	
		in_ports[0+12] = "INFO_WR"; 	
		in_ports[0+15] = "PARITY_DATA_IN"; 	
		in_ports[0+19] = "ALPHA_DATA_IN"; 	

		out_ports[0+1] = "ACTIVE"; 	
		out_ports[0+9] = "INFO_DATA_OUT"; 	
		out_ports[0+15] = "PARITY_ADDR"; 	
		out_ports[0+16] = "PARITY_RD"; 	
		out_ports[0+19] = "ALPHA_DATA_OUT"; 	
		out_ports[0+20] = "ALPHA_ADDR"; 	
		out_ports[0+21] = "ALPHA_RD"; 	
		out_ports[0+22] = "ALPHA_WR"; 	
	
		// Encoder names fold to rows 3, 4, 7, 8 and 11, so BLOCK_SIZE at 34 lands on the same row
		// 4 as the decoder BLOCK_SIZE.
		in_ports[33] = "ITLV_INIT";
		in_ports[34] = "BLOCK_SIZE";
		in_ports[37] = "SHIFT_IN_ENABLE";
		in_ports[38] = "SHIFT_OUT_ENABLE";
		in_ports[41] = "DATA_IN";
		
		// After folding, these sit on rows 1-4 and 11-13, which puts them between the encoder
		// dividers drawn at 7 and 11 half-units.
		out_ports[31] = "INPUT_READY"; 	
		out_ports[32] = "OUTPUT_READY"; 	
		out_ports[33] = "OUTPUT_BUSY"; 	
		out_ports[41] = "DATA_OUT"; 	
		out_ports[42] = "PARITY1"; 	
		out_ports[43] = "PARITY2"; 	
		out_ports[34] = "DATA_VALID"; 	

		// Pairs each slot name with its index; the port loop matches on np_name and uses the index
		// j as the row.
		for(int i=0; i<(10*6); i++) {
			positionIn [i] = new NamePosition();
			positionIn [i].np_name = in_ports  [i];  
			positionIn [i].np_pos = i;
			positionIn [i].np_currentpos = -1;
		}
		for(int i=0; i<(10*6); i++) {
			positionOut [i] = new NamePosition();
			positionOut [i].np_name = out_ports [i];  
			positionOut [i].np_pos = i;
			positionOut [i].np_currentpos = -1;
		}
	
		// Size-11 font is current when the symbol name and "W" are measured.
		setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 11);

		// needed for dimension calculations.
		getCnxItemList();
		
		// step 1: Account for name
		Dimension symbolNameDim = CnxGlobal.getTextDimensions(null, getSymbolName(), getCurFont(), null);
		m_OutlineDim.width = Math.max(symbolNameDim.width, 270);

		// step 2: Create the symbol group for the ports.
		m_symOutlineGroup = new CnxSymGroup();
		m_symOutlineGroup.setCurColor(CnxSymConsts.BLACK);
		// Port labels use the group's size-10 font, and right-side label widths are measured with
		// it.
		m_symOutlineGroup.setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);

		// step 2.2: Calculate middle horizontal space.
		int middleHorizSpace = PORT_MIDDLE_SPACE_CHAR_COUNT * CnxGlobal.getTextDimensions(null, "W", getCurFont(), null).width;
		// step 3: Build the cnx port list.
		for (int i = 0; i<(m_cnxItemsList.size()); i++)
		{
			// Both variables refer to the same list element, viewed as a generic item and as a
			// port.
			CnxItem cnxItem = (CnxItem) m_cnxItemsList.getObjectAt(i);
			CnxPort cnxPort = (CnxPort) m_cnxItemsList.getObjectAt(i);
			CnxPortType portType = cnxPort.getType();
			String portName = cnxPort.getName();
			int positionFound = 0;
			Point curNailPosition;
			String	portVisText;
			Dimension portVisTextDim;
			Dimension	portVisNameOffset;
			// The symbol port param needs the following:
			// Nail position x,y
			// Port param				// Name
			// (x, y) of the name on the symbol
			// The anchor point of the text
			// Offset from the anchor point (in case the internal text length and the actual text length are different
			// Port orientation
			// Port type
			// Port color
			
			if (!cnxItem.isCnxPort())
			{
				// Items that are not ports are logged to standard output and get no pinstub.
				System.out.println("Cnx item which is not a port " + portName);
				continue;
			}

			// step 3.1: Create the port on the left side of the symbol.
			if (cnxPort.isInputPort())
			{
				// The last matching slot wins, and any index above 30 is folded immediately.
				// Example: BLOCK_SIZE matches at 4, then at 34, which folds to 4. A name with no
				// match keeps row 0, giving y=18. Slot 30 itself is not folded.
				for (int j = 0; j < (10 * 6); j++)
				{
					if (portName.equals(positionIn[j].np_name))
						positionFound = j;
					// positions beyond 30 share the rows of the first 30
					if (positionFound > (10 * 3))
							positionFound -= (10 * 3);
				}
		
				// Now we have the right level to draw the nail.
				curNailPosition = new Point(0,
				 (m_inputsideHalfUnit * (positionFound+1)) + 2);
				// Get the port name, and then allocate the cnx symbol port.
				portVisText = cnxPort.getPortFullNameString();
				// Label starts 4 pixels right of the nail, anchored left-x/middle-y.
				portVisNameOffset = new Dimension(PORT_NAME_INSETS.left, 0);

				// Stub runs +15 from x=0 to the outline edge at x=15.
				m_symOutlineGroup.addPinstub(curNailPosition, 		
					WDim(PINSTUB_LINE_LENGTH, 0), 
					portVisText, 
					WText(curNailPosition, portVisText, CnxSymConsts.LXMY, CnxSymConsts.HORIZ, portVisNameOffset), 
					CnxSymConsts.AT_END, 
					CnxItemConsts.INPUT, 
					CnxSymConsts.BLUE);
			}

			// Step 3.2: Create the port on the right side of the symbol.
			else 
			{
				for (int j = 0; j < (10 * 6); j++)
				{
					if (portName.equals(positionOut[j].np_name))
						positionFound = j;
					if (positionFound > (10 * 3))
							positionFound -= (10 * 3);
				}
		
				// Add a pinstub.
				curNailPosition = new Point(30 + m_OutlineDim.width, (m_outputsideHalfUnit * (positionFound+1)) + 2);
				// Get the port name, and then allocate the cnx symbol port.
				portVisText = cnxPort.getPortFullNameString();
				portVisTextDim = CnxGlobal.getTextDimensions(null, portVisText, m_symOutlineGroup.getCurFont(), null);
				portVisNameOffset = new Dimension(-(portVisTextDim.width + PORT_NAME_INSETS.right), 0);

				// Label anchor sits left of the stub without the +2. Example: with width 270, the
				// nail is at x=300, the stub ends at 285 (the outline's right edge, 15+270), and
				// the label point is x=255.
				Point temp_point = new Point(-15 + m_OutlineDim.width, (m_outputsideHalfUnit * (positionFound+1)));
				Dimension temp_point2 = new Dimension(-2, 0);
				// The type is recomputed so bidirectional ports keep their type and every other
				// non-input port is drawn as an output.
				portType = cnxPort.isBidirPort() ? CnxItemConsts.BIDIR :  CnxItemConsts.OUTPUT;
				m_symOutlineGroup.addPinstub(curNailPosition,
					WDim(-PINSTUB_LINE_LENGTH, 0), 
					portVisText,
					WText(temp_point, portVisText, CnxSymConsts.RXMY, CnxSymConsts.HORIZ, temp_point2),
					CnxSymConsts.AT_END, 
					portType, 
					CnxSymConsts.BLUE);
			}
		}

		Point symbolOutlineTLPoint = new Point(PINSTUB_LINE_LENGTH,  0);
		m_symOutlineGroup.addRect(symbolOutlineTLPoint, m_OutlineDim);
		// The boundary spans stubs and rectangle; its width centres the title and labels, and its
		// height positions the bottom texts.
		Rectangle fullOutlineRect = m_symOutlineGroup.getBoundary();


		// Add the symbol's name.
		setCurColor(CnxSymConsts.TEAL);
		setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 12);
		// This is half the name's text height, and it sets both the title baseline and the
		// outline's vertical offset.
		int symbolNameHalfWidth = (int) (symbolNameDim.height / 2.0);
		// Example: boundary width 300 and name width 100 give x=100, centring the name.
		Point symNameRefPoint = new Point((int) ((fullOutlineRect.width - symbolNameDim.width)/ 2.0), symbolNameHalfWidth +5);
		addText(symNameRefPoint, getSymbolName(), CnxSymConsts.LXBY);

		// Add the symbol's outline.
		Point symbolOutlineAnchorPoint = new Point(0, symbolNameHalfWidth * 2);
		// Shifts the whole outline group down by the name height so the title sits above it.
		m_symOutlineGroup.setAnchorPoint(symbolOutlineAnchorPoint);
		m_symOutlineGroup.setBorderSetting(false); // border line setting for symbol outline.
		m_symOutlineGroup.setTransparency(true); // transparency setting for symbol outline.
		addSymbolGroup(m_symOutlineGroup);

		// Reserves half the name height above and the full name height below the symbol.
		Insets symbolInsets = new Insets(symbolNameHalfWidth, 0 , 2 * symbolNameHalfWidth, 0);
		setSymbolInsets(symbolInsets);
		addSymTitle(symNameRefPoint, CnxSymConsts.LXBY);

		setCurColor(CnxSymConsts.TEAL);
		setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 12);
		
		String ENCODER_str = reader.rENCODER();
		// Integer.parseInt throws NumberFormatException on a non-numeric string; 0 selects the
		// decoder layout and any other number selects the encoder layout.
		int int_ENCODER = (Integer.parseInt(ENCODER_str));
		if(int_ENCODER == (0))
		{
			String byLine = new String("Turbo_Decoder");
			// Caption placed 24 pixels below the boundary's height, centred.
			Point byLineCoords = new Point(fullOutlineRect.width / 2, fullOutlineRect.height + 24);
			addText(byLineCoords , byLine, CnxSymConsts.MXMY);
			Point text_point = new Point(fullOutlineRect.width / 2, 30);
			addText(text_point , "CONFIG_AND_CONTROL_INTERFACE", CnxSymConsts.MXBY);
			// Dividers at 9, 15, 19 and 25 half-units (144, 240, 304, 400) separate the decoder
			// groups. INFO ports in slots 9-12 fall at y=162-210, PARITY slots 15-16 at 258-274,
			// and ALPHA slots 19-22 at 322-370. RESET and CLK in slots 25-26 fall at 418 and 434,
			// below the last divider.
			addLine(WPoint(PINSTUB_LINE_LENGTH, 9 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + PINSTUB_LINE_LENGTH, 9 * m_outputsideHalfUnit) , CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
			text_point.y = 10 * m_outputsideHalfUnit;
			addText(text_point,"INFORMATION_MEMORY_INTERFACE", CnxSymConsts.MXBY);
			addLine(WPoint(PINSTUB_LINE_LENGTH, 15 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + PINSTUB_LINE_LENGTH, 15 * m_outputsideHalfUnit) , CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
			text_point.y = 16 * m_outputsideHalfUnit;
			addText(text_point,"PARITY_MEMORY_INTERFACE", CnxSymConsts.MXBY);
			addLine(WPoint(PINSTUB_LINE_LENGTH, 19 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + PINSTUB_LINE_LENGTH, 19 * m_outputsideHalfUnit) , CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
			text_point.y = 20 * m_outputsideHalfUnit;
			addText(text_point,"ALPHA_MEMORY_INTERFACE", CnxSymConsts.MXBY);
			addLine(WPoint(PINSTUB_LINE_LENGTH, 25 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + PINSTUB_LINE_LENGTH, 25 * m_outputsideHalfUnit) , CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
			
			// Parameter summary lines at the bottom of the symbol
			String line11 = "soft_bits_info_=_" + reader.rgSOFTBITS();
			String line21 = "UMTS_spec_gSOFTBITS_address_width_=_13";
			String line31 = "clock_cycles_for_alpha_memory_=_" + reader.rTMEMACCA();
			String line4 = "clock_cycles_for_parity_memory_=_" + reader.rTMEMACCP();
			String BANKSWAP_str = reader.rBANKSWAP();
			String line5;
			// Only the exact string "0" reads as False; any other value prints True.
			if(BANKSWAP_str.equals("0"))
				line5 = "use_BANKSWAP_=_False";
			else
				line5 = "use_BANKSWAP_=_True";
			
			setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);
			if (!(line11.equals("_")))
			{
				// The five lines stack upward from the boundary bottom in 12-pixel steps (60 up to
				// 12). They start at x=19, which is 4 pixels inside the outline's left edge.
				Point line1Coords = new Point(19, fullOutlineRect.height - 60);
				addText(line1Coords, line11, CnxSymConsts.LXTY);
			}
			if (!(line21.equals("_")))
			{
				Point line2Coords = new Point(19, fullOutlineRect.height - 48);
				addText(line2Coords, line21, CnxSymConsts.LXTY);
			}
			if (!(line31.equals("_")))
			{
				Point line3Coords = new Point(19, fullOutlineRect.height - 36);
				addText(line3Coords, line31, CnxSymConsts.LXTY);
			}
			if (!(line4.equals("_")))
			{
				Point line4Coords = new Point(19, fullOutlineRect.height - 24);
				addText(line4Coords, line4, CnxSymConsts.LXTY);
			}
			
			if (!(line5.equals("_")))
			{
				Point line5Coords = new Point(19, fullOutlineRect.height - 12);
				addText(line5Coords, line5, CnxSymConsts.LXTY);
			}
		}
		else
		{
			// Encoder layout: the same caption and title placement, with dividers at 7 and 11
			// half-units (112 and 176).
			String byLine = new String("Turbo_Encoder");
			Point byLineCoords = new Point(fullOutlineRect.width / 2, fullOutlineRect.height + 24);
			addText(byLineCoords , byLine, CnxSymConsts.MXMY);
			Point text_point = new Point(fullOutlineRect.width / 2, 30);
			addText(text_point , "CONTROL_INTERFACE", CnxSymConsts.MXBY);
			addLine(WPoint(PINSTUB_LINE_LENGTH, 7 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + PINSTUB_LINE_LENGTH, 7 * m_outputsideHalfUnit) , CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
			text_point.y = 8 * m_outputsideHalfUnit;
			addText(text_point,"DATA_I/O_CONTROL", CnxSymConsts.MXBY);
			addLine(WPoint(PINSTUB_LINE_LENGTH, 11 * m_outputsideHalfUnit), WPoint(m_OutlineDim.width + PINSTUB_LINE_LENGTH, 11 * m_outputsideHalfUnit) , CnxSymConsts.THIN_LINE, CnxSymConsts.SOLID_LINE, CnxSymConsts.FLAT_LINE_END, CnxSymConsts.LIGHT_GRAY);
			text_point.y = 12 * m_outputsideHalfUnit;
			addText(text_point,"DATA_INTERFACE", CnxSymConsts.MXBY);
		}
	}

}
