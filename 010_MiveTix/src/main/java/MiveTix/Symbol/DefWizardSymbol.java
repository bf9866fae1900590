package MiveTix.Symbol;

import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxPort;
import MiveTix.CnxItems.CnxPortType;
import MiveTix.CnxSymItems.CnxSymGroup;
import MiveTix.CnxSymItems.CnxSymText;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.EnhancedVector;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

public class DefWizardSymbol extends MiveTixSymbol
{
	private static final Insets PORT_NAME_INSETS = new Insets(8, 8, 8, 8);
	private static final int PORT_NAME_PAD = 4;
	private static final int PORT_MIDDLE_SPACE_CHAR_COUNT = 4;
	private static final int PINSTUB_LINE_LENGTH = 16;
	private static final int PINSTUB_GRID_UNIT = 8;
	private static final int PINSTUB_GRID_HALF_UNIT = 4;
	//--- variables
	private EnhancedVector 	m_unorderedInputPorts;
	private EnhancedVector 	m_unorderedOutputPorts;
	private EnhancedVector 	m_inputPortsList;
	private EnhancedVector 	m_outputPortsList;
	private EnhancedVector 	m_inputPortOrderList;
	private EnhancedVector 	m_outputPortOrderList;
	private int           	m_inputsideHalfUnit;
	private int           	m_outputsideHalfUnit;

    private Dimension    	m_OutlineDim;
    private CnxSymGroup    	m_symOutlineGroup;

    private static final String DEF_SYMBOL_NAME = "Untitled";


    public DefWizardSymbol()
    {
        super();
		setSymbolName(DEF_SYMBOL_NAME);
		//--- both sides share one pin spacing by default
		m_evenPinDist = false;
    }


	//---------------
	//--- CONSTRUCT
	//---------------

	// cnxItemCanBeAdded: only variation ports can be added
	protected boolean cnxItemCanBeAdded(String className, CnxItem cnxItem)
	{
		// Rejects nulls, non-ports, and any port whose class name is not a variation port.
		if ( cnxItem == null ||
			!cnxItem.isCnxPort() ||
			!CnxPort.isVariationPort(className) )
		{
			return false;
		}

		return true;
	}

	//---------------------------------------------------------------------------------
    public void updateSymbolOutline()
    {
		//--- init vars
		m_unorderedInputPorts 	= new EnhancedVector();
		m_inputPortsList 		= new EnhancedVector(256);
		// The outline size starts at zero. Its width and height are filled in below from the
		// measured labels.
		m_OutlineDim 			= new Dimension(CnxItemConsts.ZERO_DIM);
		int maxInputWidth 		= 0;
		int totInputHeight 		= 0;
		m_inputsideHalfUnit 	= 0;
		int inputPortCount 		= 0;
		m_unorderedOutputPorts 	= new EnhancedVector();
		m_outputPortsList 		= new EnhancedVector(256);
		int maxOutputWidth 		= 0;
		int totOutputHeigth 	= 0;
		m_outputsideHalfUnit 	= 0;
		int outputPortCount 	= 0;

		Dimension nameDim 		= new Dimension(CnxItemConsts.ZERO_DIM);
		// Neither orderIndex nor mdhInd is read anywhere in this method.
		int orderIndex 			= -1;
		int mdhInd 				= 0;

        //--- establish graphics context
        setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);

		//--- set privates
		getCnxItemList();
		m_inputPortOrderList = MiveTixSymbol.getInputPortOrderList();
		m_outputPortOrderList = MiveTixSymbol.getOutputPortOrderList();


		//--- sort each port label into its side's list
		//
		for (int i = 0; i < m_cnxItemsList.size(); i++)
		{
			//--- skip non-ports
			if ( !(( CnxItem )m_cnxItemsList.getObjectAt(i)).isCnxPort() ) continue;

			CnxPort 		portItem = ( CnxPort )( m_cnxItemsList.getObjectAt(i) );
			String 			portName = portItem.getName();
			CnxPortType 	portType = portItem.getType();

			String label = portItem.getLabel();	
			createFinalPortList(portName, label, portType);
		}

		//--- remember to add in unshrunk input ports
		addUnshrinkInputPorts();
		//--- remember to add in unshrunk output ports
		addUnshrinkOutputPorts();

		//-----------------------------------------------------------
		//--- append any unordered ports, sorted, to <m_inputPortsList>
		//-----------------------------------------------------------
		Object[] portArray = m_unorderedInputPorts.toArray();
		// Ports missing from the order list are appended after the ordered slots, in the natural
		// String order of their labels.
		Arrays.sort(portArray);
		m_inputPortsList.ensureCapacity(portArray.length + m_inputPortsList.size());
		for (int i = 0; i < portArray.length; i++)
		{
			m_inputPortsList.addElement((( String )portArray[i]));
		}

		//-----------------------------------------------------------
		//--- append any unordered ports, sorted, to <m_outputPortsList>
		//-----------------------------------------------------------
		portArray = m_unorderedOutputPorts.toArray();
		Arrays.sort(portArray);
		m_outputPortsList.ensureCapacity(portArray.length + m_outputPortsList.size());
		for (int i = 0; i < portArray.length; i++)
		{
			m_outputPortsList.addElement((( String )portArray[i]));
		}


        //--- compute contentsize
		Dimension textDims;
		String nextInputPort = "";
		String nextOutputPort = "";
	    for (int i = 0; i < m_inputPortsList.size(); i++)
		{
			if (m_inputPortsList.elementAt(i) == null) continue;

			nextInputPort = ( String )m_inputPortsList.elementAt(i);
			if ( nextInputPort != null)
			{
				//--- compute new dimensions (bigest width is all that's needed)
				textDims = CnxGlobal.getTextDimensions(null, nextInputPort, getCurFont(), null);
				// round up to nearest multiple-of-8 point value
				textDims.height = ( int )( Math.ceil( textDims.height / ( double )PINSTUB_GRID_UNIT ) * PINSTUB_GRID_UNIT );
				//--- re-compute maxes
				maxInputWidth = Math.max(maxInputWidth, textDims.width);
				totInputHeight += textDims.height;
				inputPortCount++;
			}
		}

	    for (int i = 0; i < m_outputPortsList.size(); i++)
		{
			if (m_outputPortsList.elementAt(i) == null) continue;

			nextOutputPort = ( String )m_outputPortsList.elementAt(i);
			if ( nextOutputPort != null)
			{
				//--- compute new dimensions (bigest width is all that's needed)
				textDims = CnxGlobal.getTextDimensions(null, nextOutputPort, getCurFont(), null);
				// round up to nearest multiple-of-8 point value
				textDims.height = ( int )( Math.ceil( textDims.height / ( double )PINSTUB_GRID_UNIT ) * PINSTUB_GRID_UNIT );
				//--- re-compute maxes
				maxOutputWidth = Math.max(maxOutputWidth, textDims.width);
				totOutputHeigth += textDims.height;
				outputPortCount++;
			}
		}

		//--- compute port seperation
        //--- compute middle space from width of PORT_MIDDLE_SPACE_CHAR_COUNT 'W's
 		textDims = CnxGlobal.getTextDimensions(null, "W", getCurFont(), null);
		// The gap between the input and output label columns equals four widths of "W" in the
		// current font.
		int midSpaceLength = PORT_MIDDLE_SPACE_CHAR_COUNT * textDims.width;
        //--- set width
        m_OutlineDim.width = maxInputWidth + midSpaceLength + maxOutputWidth;


        //--- set height
		m_OutlineDim.height = Math.max(totInputHeight, totOutputHeigth);

		//--- compute half-unit values (height per port is truncated before halving)
		if (inputPortCount > 0)
		{
			// Integer division happens before the halving. For example, a height of 40 with 3
			// ports gives 40/3 = 13, then 13/2.0 = 6.5, which rounds up to 7. The pitch between
			// pins is twice this half unit.
			m_inputsideHalfUnit = ( int )( Math.ceil( m_OutlineDim.height / inputPortCount / 2.0 ) );
		}
		if (outputPortCount > 0)
		{
			m_outputsideHalfUnit = ( int )( Math.ceil( m_OutlineDim.height / outputPortCount / 2.0 ) );
		}

		//--- compute pin-dist
		if (!m_evenPinDist)
		{
			//--- if either side has no ports, it'll stay zero, so use non-zero one
			if (Math.min(m_inputsideHalfUnit, m_outputsideHalfUnit) > 0)
			{
				m_inputsideHalfUnit = Math.min(m_inputsideHalfUnit, m_outputsideHalfUnit);
			}
			else
			{
				m_inputsideHalfUnit = Math.max(m_inputsideHalfUnit, m_outputsideHalfUnit);
			}
			m_outputsideHalfUnit = m_inputsideHalfUnit;
		}

		//--- adjust for (and inc by) port-name insets
		m_OutlineDim.width += PORT_NAME_INSETS.left + PORT_NAME_INSETS.right; 		//--- one inset on input side, one on output side
		m_OutlineDim.height += PORT_NAME_INSETS.top + PORT_NAME_INSETS.bottom;	// padding above first & below last pin

		//--- round up to nearest multiple-of-8 width value
		m_OutlineDim.width = ( int )( Math.ceil( m_OutlineDim.width / ( double )PINSTUB_GRID_UNIT ) * PINSTUB_GRID_UNIT );


        //--------------------
        //--- paint the pins
        //--------------------
		m_symOutlineGroup = new CnxSymGroup();
		m_symOutlineGroup.setCurColor(CnxSymConsts.BLACK);
		m_symOutlineGroup.setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 10);
        generateInputSidePins();
        generateOutputSidePins();

        //--- draw the shape
		Point outlinePos = new Point(PINSTUB_LINE_LENGTH, 0);			// leave room for pins
		m_symOutlineGroup.addRect(outlinePos, m_OutlineDim);


        //------------------------
        //--- add in symbol title
        //-------------------------
        Rectangle outlineBound = m_symOutlineGroup.getBoundary();
        // The title is drawn in teal at size 12, which differs from the size-10 black pin group.
        setCurColor(CnxSymConsts.TEAL);
        setCurFont(CnxItemConsts.ARIAL, CnxItemConsts.PLAIN, 12);
		//--- compute baseline point
		// add margin below bottom
		textDims = CnxGlobal.getTextDimensions(null, getSymbolName(), getCurFont(), null);
		// half of the text height rounded up to a multiple of 8
		int marginBelowText = ( int )( Math.ceil( textDims.height / ( double )PINSTUB_GRID_UNIT ) * PINSTUB_GRID_HALF_UNIT );
	    // The title is centred on the outline group's boundary, which includes the pin stubs as
	    // well as the rectangle.
	    Point baselinePos = new Point((( int )( ( double )outlineBound.width / ( double )2 )),
									  (( int )( 1.5 * marginBelowText )));
        addText(baselinePos, getSymbolName(), CnxSymConsts.MXBY, true);


		//----------------------------
		//--- place the outline group below the title
		//----------------------------
		Point anchor = new Point(0, marginBelowText * 2);
		m_symOutlineGroup.setAnchorPoint(anchor);

        //--- set border displayability
        m_symOutlineGroup.setBorderSetting(false);
        // The group is added without a border and with transparency set. Only the rectangle and
        // the pins are drawn.
        m_symOutlineGroup.setTransparency(true);
        //--- add to symbol
        addSymbolGroup(m_symOutlineGroup);


        //--- make adjustments to border insets
		setSymbolInsets(new Insets(0,0,2*marginBelowText,0));

        //--- create the symbol title
		addSymTitle();
    }


	//--------------------
	//--- pin assignments
	//--------------------

	//---------------------------------------------------------------------------------
	private void generateInputSidePins()
    {
        //--- skip if none
        if (m_inputPortsList.size() > 0)
        {
			Dimension charAdvanc = new Dimension(PORT_NAME_INSETS.left, 0);
			Point pinOrigin = new Point(0, PORT_NAME_INSETS.top + m_inputsideHalfUnit);

			String portName;
			CnxSymText labelPos;

	        //--- add a pinstub for each input port
	        for (int i = 0; i < m_inputPortsList.size(); i++)
			{
				if (m_inputPortsList.elementAt(i) != null)
				{
					portName = ( String )m_inputPortsList.elementAt(i);
					// A single space marks a slot kept open for an unshrunk port. No stub or label
					// is drawn for it, but it still takes up its position.
					if (!portName.equals(" "))		//--- single-space port-names mark empty slots
					{
						labelPos = WText(
								pinOrigin, 				// pin origin
								portName, 				// the string
								CnxSymConsts.LXMY, 	// the justification
								CnxSymConsts.HORIZ,	// horiz vs diag line
								charAdvanc);			// char advanc

						m_symOutlineGroup.addPinstub(
								pinOrigin, 				// pin origin
								WDim(PINSTUB_LINE_LENGTH, 0), 	// pos increment dimension
								portName, 				// portName
								labelPos, 				// text position
								CnxSymConsts.AT_END,	// justfication
								CnxItemConsts.INPUT,	// direction
								CnxSymConsts.BLUE);	// text color
					}
					// The y position advances for both real ports and single-space placeholders,
					// so empty slots keep their gap. Null slots are skipped and do not advance.
					pinOrigin.y += 2 * m_inputsideHalfUnit;			// pin separation
				}
			}
        }
    }

    //---------------------------------------------------------------------------------
	private void generateOutputSidePins()
    {
        //--- skip if none
        if (m_outputPortsList.size() > 0)
        {
			Dimension charAdvanc = new Dimension(PORT_NAME_INSETS.left, 0);
			//--- pins start past the outline's right edge and run back towards it
			Point pinOrigin = new Point(2 * PINSTUB_LINE_LENGTH + m_OutlineDim.width, PORT_NAME_INSETS.top + m_outputsideHalfUnit);

	        //--- add a pinstub for each output port
	        for (int i = 0; i < m_outputPortsList.size(); i++)
			{
				if (m_outputPortsList.elementAt(i) != null)
				{
					String portName = ( String )m_outputPortsList.elementAt(i);
					if (!portName.equals(" "))		//--- single-space port-names mark empty slots
					{
						//--- get dims of portName for offset (before chg char advnc to signed negative)
						Dimension portNmDim = CnxGlobal.getTextDimensions(null,
								portName, m_symOutlineGroup.getCurFont(), null);
						//--- make charAdvnc neg for minus direction, and width for right justification
						charAdvanc = new Dimension(-(portNmDim.width + PORT_NAME_INSETS.right), 0);
						CnxPortType pinDirection = CnxItemConsts.OUTPUT;

						CnxSymText labelPos = WText(
								pinOrigin, 				// pin origin
								portName, 				// the string
								CnxSymConsts.LXMY, 	// the justification
								CnxSymConsts.HORIZ,	// horiz vs diag line
								charAdvanc);			// char advanc

						m_symOutlineGroup.addPinstub(
								pinOrigin, 				// pin origin
								WDim(-PINSTUB_LINE_LENGTH, 0), 	// pos increment dimension
								portName, 				// portName
								labelPos, 				// text position
								CnxSymConsts.AT_END,	// justfication
								pinDirection,			// direction
								CnxSymConsts.BLUE);	// text color
					}
					// This matches the input side: placeholder slots advance, null slots do not.
					pinOrigin.y += 2 * m_outputsideHalfUnit;			// pin separation
				}
			}
        }
    }

    //--------------------------------------------------------------------------------
	private void createFinalPortList(String portName, String label, CnxPortType portType)
	{
		EnhancedVector portOrderList;
		EnhancedVector sideList;
		EnhancedVector unordrList;

		// Any type other than INPUT, not just OUTPUT, is placed on the output side.
		if (portType == CnxItemConsts.INPUT)
		{
			portOrderList = m_inputPortOrderList;
			sideList = m_inputPortsList;
			unordrList = m_unorderedInputPorts;
		}
		else
		{
			portOrderList = m_outputPortOrderList;
			sideList = m_outputPortsList;
			unordrList = m_unorderedOutputPorts;
		}

		// A port found in the order list goes into its fixed slot. All other ports are collected
		// and later appended after sorting.
		int portIndex = MiveTixSymbol.getPortIndex(portName, portOrderList);
		if (portIndex != -1)
		{
			// The label is stored, not the port name, so layout and sorting both work on labels.
			sideList.setElementAt(label, portIndex);
		}
		else
		{
			unordrList.addElement(label);
		}
	}


    //------------------------------------------------------
	private void addUnshrinkInputPorts()
	{
		//--- mark unshrunk slots with a placeholder
		for (int i = 0; i < m_inputPortOrderList.size(); i++)
		{
			// Slot indexes come from the input order list, so a placeholder lines up with its
			// ordered position.
			if (MiveTixSymbol.isUnshrunkInputPort(i))
			{
				m_inputPortsList.setElementAt(" ", i);
			}
		}
	}


    //-------------------------------------------------------
	private void addUnshrinkOutputPorts()
	{
		//--- mark unshrunk slots with a placeholder
		for (int i = 0; i < m_outputPortOrderList.size(); i++)
		{
			// Slot indexes come from the output order list, the same way as on the input side.
			if (MiveTixSymbol.isUnshrunkOutputPort(i))
			{
				m_outputPortsList.setElementAt(" ", i);
			}
		}
	}

}
