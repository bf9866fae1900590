/*
 * Provides an abstract Swing panel that builds a vector symbol from subclass hooks and paints it
 * over a tiled or plain background, with divider lines and a dotted drop shadow. Items reported
 * through stateChanged are kept in an ordered list under "name~stateID" keys. updateDisplay wakes
 * a daemon refresh thread, which runs updateSymbol to build a fresh CnxSymGroup through the
 * updateSymbolOutline hook and then repaints. Most drawing and styling methods forward to that
 * group, so they need updateSymbol to have run first. Static lists shared by every instance hold
 * user-chosen input and output port positions, and "--" or "==" prefixes mark the entries of ports
 * that have been removed.
 */
package MiveTix.Symbol;

import MiveTix.CnxItems.CnxFontFace;
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxPortType;
import MiveTix.CnxSymItems.CnxSymArc;
import MiveTix.CnxSymItems.CnxSymBox;
import MiveTix.CnxSymItems.CnxSymCircle;
import MiveTix.CnxSymItems.CnxSymGroup;
import MiveTix.CnxSymItems.CnxSymLine;
import MiveTix.CnxSymItems.CnxSymPinstub;
import MiveTix.CnxSymItems.CnxSymPoint;
import MiveTix.CnxSymItems.CnxSymRect;
import MiveTix.CnxSymItems.CnxSymText;
import MiveTix.CnxSymTypes.CnxSymCircleFillFlag;
import MiveTix.CnxSymTypes.CnxSymConsts;
import MiveTix.CnxSymTypes.CnxSymLineEndShape;
import MiveTix.CnxSymTypes.CnxSymLineStyle;
import MiveTix.CnxSymTypes.CnxSymLineThickness;
import MiveTix.CnxSymTypes.CnxSymPinstubTextRefPoint;
import MiveTix.CnxSymTypes.CnxSymTextJust;
import MiveTix.CnxSymTypes.CnxSymTextOrient;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.EnhancedVector;
import MiveTix.Utilities.OrderedVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/*****************************************************************************
 * This abstract class provides a mechanism to draw vector based symbols
 * on an screen Graphics.
 *
 * The actual generation of the drawing done by the subclass of this class.
 *
 ****************************************************************************/

public abstract class MiveTixSymbol extends JPanel implements CnxSymConsts, Runnable
{
	/**
	 * Panel chrome settings. STD_CROSSOVER_FROM_RIGHT is the width of the strip kept to the right
	 * of the drawing area, beyond the two one-pixel divider lines.
	 */
	private static final Color STD_SYM_PANEL_BG_COLOR    = new Color(198, 223, 198);
	private static final Color STD_SYM_PANEL_GREY_COLOR  = Color.darkGray;
	private static final Color STD_SYM_PANEL_WHITE_COLOR = Color.white;
	private static final Color STD_SYM_PANEL_DROP_COLOR  = new Color(132, 130, 132);
	private static final int   STD_DROP_OFFSET           = 5;
	private static final int   STD_OFFSET_FROM_LEFT      = 16;
	private static final int   STD_OFFSET_FROM_TOP       = 16;
	private static int STD_CROSSOVER_FROM_RIGHT          = 32;
	
	/**
	 * The delimiter joins an item name to a state ID to form list keys. The prefixes rename
	 * port-order entries whose port was removed: "--" marks a port whose shrink flag was set and
	 * "==" marks one whose flag was not.
	 */
	private static final String  SYM_CNX_ITEM_STATE_DELIMITER = "~";
	private static final String  SYM_CNX_SHRINK_PORT_PREFIX   = "--";
	private static final String  SYM_CNX_NOSHRINK_PORT_PREFIX = "==";

	/**
	 * Static, so every symbol instance shares these lists. The entry for 1-based position n sits
	 * in slot n-1, and slots may hold null.
	 */
	private static EnhancedVector s_inputPortOrderList   = new EnhancedVector(100);
	private static EnhancedVector s_outputPortOrderList  = new EnhancedVector(100);

	private String m_symbolName;
	private String m_tileFileName;
	/**
	 * When false, updateDisplay does nothing, so no refresh request reaches the thread.
	 */
	private boolean m_symbolUpdateEnabled;
	/**
	 * Created by addSymTitle during a rebuild and reset to null at the start of each rebuild.
	 */
	private CnxSymBox m_symbolTitleBox;
	/**
	 * Refresh request flag: set by updateDisplay and cleared by run just before each rebuild.
	 */
	private boolean m_refreshSymbol;

	protected boolean m_evenPinDist;
	protected FontMetrics m_fontMetric;
	/**
	 * Connection items keyed by "name~stateID", filled and emptied through stateChanged.
	 */
	protected OrderedVector m_cnxItemsList;
	/**
	 * Stays null until the first updateSymbol and is replaced by a new group on every rebuild.
	 */
	protected CnxSymGroup m_defaultSymbolGroup;

	public MiveTixSymbol()
	{
		// Not opaque, so Swing shows whatever lies behind the panel wherever paint draws nothing.
		setOpaque(false);

		m_cnxItemsList = new OrderedVector();
		m_tileFileName = "";
		// Until updateSymbol runs, the forwarding methods below would dereference this null group,
		// so call them only from updateSymbolOutline or after a rebuild.
		m_defaultSymbolGroup = null;
		m_symbolUpdateEnabled = false;
		m_symbolTitleBox = null;
		m_refreshSymbol = false;
		/*
			Start refresh thread for this symbol.
		*/
		Thread refreshThread = new Thread(this);
		// A daemon thread does not keep the JVM alive. It starts before any subclass constructor
		// has finished, but it only rebuilds after updateDisplay is called with updates enabled.
		refreshThread.setDaemon(true);
		refreshThread.start();
	}

	/*****************************************************************************
	 * Updates the symbol when a state or a substate of an item is changed.
	 * This method should be called each time an item is being added or
	 * removed so that the symbol can display the state changes.
	 *
	 * If the state ID and the item specified do not satisfy the target item
	 * requirements, it is assumed that the item has been removed.
	 *****************************************************************************/
	public void stateChanged(String itemName, Object theItem, String stateID)
	{
		// A null name or state ID makes the call do nothing.
		if (itemName != null && stateID != null)
		{
			// Example: item "pump" in state "ON" is stored under "pump~ON", so each state of an
			// item has its own entry.
			String itemKey = itemName + SYM_CNX_ITEM_STATE_DELIMITER + stateID;

			if (m_cnxItemsList != null)
			{
				// A non-null item must be a CnxItem, or the cast throws ClassCastException. It is
				// stored only if the subclass hook accepts it. A non-null item that the hook
				// rejects is neither stored nor removed, and a null item means removal, subject to
				// the other hook.
				if (theItem != null && cnxItemCanBeAdded(itemName, (CnxItem)theItem))
				{
					m_cnxItemsList.put(itemKey, theItem);
				}
				else if (theItem == null && cnxItemCanBeRemoved(itemName, stateID))
				{
					m_cnxItemsList.remove(itemKey);
				}
			}
		}
	}

	public void updateDisplay()
	{
		// Requests made while updates are disabled are dropped, not queued.
		if (m_symbolUpdateEnabled)
		{
			// The flag is set before notifyAll so that the woken thread finds it true. notifyAll
			// must be called while holding the monitor, hence the synchronized block.
			m_refreshSymbol = true;
			synchronized(this)
			{
				notifyAll();
			}
		}
	}

	/*****************************************************************************
	 * Infinite loop to perform symbol refresh if need be.
	 *****************************************************************************/
	public void run()
	{
		while (true)
		{
			synchronized(this)
			{

				// Wait in a loop so that wakeups without a request just go back to waiting. An
				// interrupt ends the refresh thread.
				while(!m_refreshSymbol)
				{
					try
					{
						wait();
					}
					catch(InterruptedException e)
					{
						return;
					}
				} // end of while(!m_refreshSymbol)

				// The flag is cleared before the rebuild. A request made during the rebuild sets
				// it again, so another rebuild follows.
				m_refreshSymbol = false;
				// The rebuild runs on this refresh thread while it holds the monitor, so the
				// synchronized getSymGroupsList and the notify in updateDisplay wait until it
				// ends. repaint only schedules painting on the Swing event thread.
				updateSymbol();
			} // end of synchronized(this)
		} // end of while (true)
	}

	/*****************************************************************************
	 * PROTECTED method: cnxItemCanBeAdded
	 *
	 * This method should be used to test if a cnx item can be added to the
	 * cnx items list or not.  This method should be overridden by the
	 * actual symbol implementation to provide specific logic for each item
	 * added.
	 *****************************************************************************/
	protected boolean cnxItemCanBeAdded(String itemName, CnxItem theItem)
	{
		// The default accepts every item.
		return(true);
	}

	/*****************************************************************************
	 * PROTECTED method: cnxItemCanBeRemoved
	 *
	 * This method should be used to check if a cnx item can be removed from the
	 * cnx items list.  This method should be overriden by the actual symbol
	 * implementation to add specific conditions to check.
	 *****************************************************************************/
	protected boolean cnxItemCanBeRemoved(String itemName, String stateID)
	{
		// The default allows every removal.
		return(true);
	}

	/*****************************************************************************
	 * PUBLIC method: updateSymbol
	 *
	 * Updates the internal symbol representation using the methods provided
	 * by the parent class.  This method is overridden by the actual symbol
	 * implementation in order to add user logic.
	 *****************************************************************************/
	public void updateSymbol()
	{
		// Each rebuild starts from an empty group, so shapes from the previous drawing and any
		// styling set on the old group are discarded rather than accumulated.
		m_defaultSymbolGroup = new CnxSymGroup();

		// Cleared so that the first addSymTitle call during this rebuild creates a new box showing
		// the current symbol name.
		m_symbolTitleBox = null;

		updateSymbolOutline();
		repaint();
	}

	/**
	 * Empty hook. Subclasses draw here with the add... methods, which all write into the group
	 * that updateSymbol has just created.
	 */
	public void updateSymbolOutline()
	{
	}

	/*****************************************************************************
	 * SET symbol panel update flag
	 *****************************************************************************/
	public void setSymbolUpdateEnable(boolean updateEnable)
	{
		m_symbolUpdateEnabled = updateEnable;
	}

	/*****************************************************************************
	 * Sets the symbol panel name
	 *****************************************************************************/
	public void setSymbolName(String newName)
	{
		m_symbolName = newName;
	}

	/*****************************************************************************
	 * Returns the symbol panel name
	 *****************************************************************************/
	public String getSymbolName()
	{
		return(m_symbolName);
	}

	/*****************************************************************************
	 * GET cnx items list
	 *****************************************************************************/
	protected OrderedVector getCnxItemList()
	{
		return(m_cnxItemsList);
	}

	/**
	 * Returns the group itself after a fresh rebuild. It relies on updateSymbolOutline having
	 * called addSymTitle, since the title box is used without a null check. Because the group is
	 * rebuilt on entry, the shift and reflection apply once per call and never build up across
	 * calls.
	 */
	public synchronized CnxSymGroup getSymGroupsList()
	{
		// rebuilt from the items as they are now: the refresh thread may not have run since the last change
		updateSymbol();
		// Measured before the title box is inserted, so the box is given the size of the drawn
		// items.
		Dimension outlineSize = getOutlineSize();

		m_symbolTitleBox.setBoxDimension(outlineSize);
		// Index 0 puts the title first in the group's item order.
		m_defaultSymbolGroup.InsertSymItemAt(m_symbolTitleBox, 0);

		/*
			Shift the symbol to (0, 0) prior to performing the X reflection.
		*/
		m_defaultSymbolGroup.performShift(new Dimension(m_defaultSymbolGroup.getAnchorPoint().x, m_defaultSymbolGroup.getAnchorPoint().y));
		m_defaultSymbolGroup.performXReflection(outlineSize.height);

		return(m_defaultSymbolGroup);
	}

	/**
	 * Goes straight to paint, with no step that clears the background.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/*****************************************************************************
	 * draw symbol outline with shadow
	 *****************************************************************************/
	public void paint(Graphics g)
	{
		// Nothing is painted until a subclass has put at least one item in the group. paint also
		// draws nothing until updateSymbol has created the group.
		if(m_defaultSymbolGroup != null && m_defaultSymbolGroup.getSymItemsCount() > 0)
		{
			// The panel width follows the group's preferred width plus the right strip and two
			// divider pixels, and the height is kept. Example: a group 100 wide gives a panel 100
			// + 32 + 2 = 134 wide.
			setSize(m_defaultSymbolGroup.getPreferredSize().width + STD_CROSSOVER_FROM_RIGHT + 2, getSize().height);

			Color save = g.getColor();

			// The drawing area excludes the strip and the dividers. With a panel 134 wide,
			// imageWidth is 134 - 32 - 2 = 100.
			int imageWidth = getSize().width-STD_CROSSOVER_FROM_RIGHT - 2;
			int imageHeight = getSize().height;

			File iconFile = null;

			// A null or empty file name selects the plain background fill.
			if( m_tileFileName != null && !m_tileFileName.equals("") )
			{
				iconFile = new File(m_tileFileName);
			}

			if( iconFile != null )
			{
				// The image is loaded from the path on every paint. If it cannot be loaded,
				// ImageIcon reports a width and height of -1, the tiling loop below is skipped,
				// and no fill is drawn either.
				ImageIcon tile = new ImageIcon(iconFile.getAbsolutePath());

				int tileW = tile.getIconWidth();
				int tileH = tile.getIconHeight();
				int x = 0, y = 0;

				// Clipping a copy keeps the clip off the caller's Graphics, and the copy is
				// disposed once tiling ends.
				Graphics g2 = g.create();
				g2.setClip(0, 0, getSize().width-STD_CROSSOVER_FROM_RIGHT - 2, getSize().height);

				// Tiles fill rows from the top-left, and the clip trims the last row and column.
				// The positive-size test also stops a zero step from looping forever. Example: a
				// 40x30 tile in a 100x70 area is drawn at x 0, 40, 80 and y 0, 30, 60, which makes
				// nine tiles.
				while( tileW > 0 && tileH > 0 && y < imageHeight )
				{
					while( x < imageWidth )
					{
						tile.paintIcon(null, g2, x, y);

						x += tileW;
					}
					x = 0;
					y += tileH;
				}
				g2.dispose();
			}
			else
			{
				g.setColor(STD_SYM_PANEL_BG_COLOR);
				g.fillRect(0, 0, imageWidth, imageHeight);
			}

			// With a panel 134 wide, the grey line falls at x 100, just right of the filled area,
			// and the white line at x 101.
			g.setColor(STD_SYM_PANEL_WHITE_COLOR);
			g.drawLine(getSize().width-STD_CROSSOVER_FROM_RIGHT - 1, 0, getSize().width-STD_CROSSOVER_FROM_RIGHT - 1, getSize().height);
			g.setColor(STD_SYM_PANEL_GREY_COLOR);
			g.drawLine(getSize().width-STD_CROSSOVER_FROM_RIGHT - 2, 0, getSize().width-STD_CROSSOVER_FROM_RIGHT - 2, getSize().height);

			Dimension Offset = new Dimension(STD_OFFSET_FROM_LEFT, STD_OFFSET_FROM_TOP);
			Point BasePoint = new Point(Offset.width, Offset.height);

			// Moves the origin 16 pixels right and down for both the shadow and the group. Only
			// the colour is restored afterwards, so the translation stays on g.
			g.translate(BasePoint.x, BasePoint.y);
			// The shadow is drawn first so the group is painted over it.
			drawShadow(g);
			m_defaultSymbolGroup.paint(g);
			g.setColor(save);
		}
	}

	protected void drawShadow(Graphics g)
	{
		Color save = g.getColor();
		g.setColor(STD_SYM_PANEL_DROP_COLOR);
		Dimension SymbolSize = getOutlineSize();

		// Use half of the smallest dimension for small symbols
		int offset = (Math.min(SymbolSize.width, SymbolSize.height) < 10)?
				Math.min(SymbolSize.width, SymbolSize.height)/2:STD_DROP_OFFSET;

		// Vertical Bar
		paintDrop(g, SymbolSize.width, offset, offset, SymbolSize.height);
		// Horizontal Bar
		paintDrop(g, offset, SymbolSize.height, SymbolSize.width, offset);

		g.setColor(save);
	}

	/**
	 * end1 and end2 are extents rather than end coordinates, so the loops cover [beg1, beg1+end1)
	 * by [beg2, beg2+end2).
	 */
	private void paintDrop(Graphics g, int beg1, int beg2, int end1, int end2)
	{
		for(int x=beg1; x < beg1 + end1; x++)
		{
			for(int y=beg2; y < beg2 + end2; y++)
			{
				// Fills only pixels whose coordinate sum is even, which gives a 50% checkerboard.
				// Example: (5,5) is filled and (6,5) is left empty.
				if((x+y)%2 == 0)
					g.fillRect(x,y,1,1);
			}
		}
	}

	/*****************************************************************************
	 * Returns the preferred size of the symbol outline
	 *****************************************************************************/
	public Dimension getOutlineSize()
	{
		// Dereferences the group, so it needs updateSymbol to have run. getPreferredSize checks
		// for null first, but drawShadow and getSymGroupsList do not.
		return(m_defaultSymbolGroup.getPreferredSize());
	}

	public Dimension getPreferredSize()
	{
		// A zero size is kept while no group or no items exist, so layouts give an empty symbol no
		// space.
		Dimension size = new Dimension(0,0);

		if( m_defaultSymbolGroup != null && m_defaultSymbolGroup.getSymItemsCount() > 0 )
		{
			size = getOutlineSize();

			// Extra 2 pixels for the divider lines, plus top and bottom margins
			size.setSize(size.width+STD_CROSSOVER_FROM_RIGHT + 1 + 1,
						 size.height+STD_OFFSET_FROM_TOP * 2);
		}
		return(size);
	}

	public Dimension getMaximumSize()
	{
		// Minimum and maximum both equal the preferred size, so layout managers keep the panel at
		// one fixed size.
		return(getPreferredSize());
	}

	public Dimension getMinimumSize()
	{
		return(getPreferredSize());
	}

	/*****************************************************************************
	 * SET symbol panel transparency
	 *****************************************************************************/
	public void setTransparency(boolean transparencyFlag)
	{
		// This and the other styling accessors act on the current group only, so a value set here
		// is lost when the next updateSymbol replaces the group. To persist, set it again inside
		// updateSymbolOutline.
		m_defaultSymbolGroup.setTransparency(transparencyFlag);
	}

	/*****************************************************************************
	 * GET symbol panel transparency
	 *****************************************************************************/
	public boolean getTransparency()
	{
		return(m_defaultSymbolGroup.getTransparency());
	}

	/*****************************************************************************
	 * SET background color
	 *****************************************************************************/
	public void setBGColor(Color bgColor)
	{
		m_defaultSymbolGroup.setBGColor(bgColor);
	}

	/*****************************************************************************
	 * GET background color
	 *****************************************************************************/
	public Color getBGColor()
	{
		return(m_defaultSymbolGroup.getBGColor());
	}

	/*****************************************************************************
	 * SET foreground color
	 *****************************************************************************/
	public void setFGColor(Color fgColor)
	{
		m_defaultSymbolGroup.setFGColor(fgColor);
	}

	/*****************************************************************************
	 * GET foreground color
	 *****************************************************************************/
	public Color getFGColor()
	{
		return(m_defaultSymbolGroup.getFGColor());
	}

	/*****************************************************************************
	 * SET border color
	 *****************************************************************************/
	public void setBorderColor(Color borderColor)
	{
		m_defaultSymbolGroup.setBorderColor(borderColor);
	}

	/*****************************************************************************
	 * GET border color
	 *****************************************************************************/
	public Color getBorderColor()
	{
		return(m_defaultSymbolGroup.getBorderColor());
	}

	public void setSymbolInsets(Insets newSymbolInsets)
	{
		m_defaultSymbolGroup.setSymbolInsets(newSymbolInsets);
	}

	public Insets getSymbolInsets()
	{
		return(m_defaultSymbolGroup.getSymbolInsets());
	}

	/*****************************************************************************
	 * SET border setting
	 *****************************************************************************/
	public void setBorderSetting(boolean borderSetting)
	{
		m_defaultSymbolGroup.setBorderSetting(borderSetting);
	}

	/*****************************************************************************
	 * GET border setting
	 *****************************************************************************/
	public boolean getBorderSetting()
	{
		return(m_defaultSymbolGroup.getBorderSetting());
	}

	protected void addSymbolGroup(CnxSymGroup newSymGroup)
	{
		// Nests the given group inside the current default group, so it is discarded at the next
		// rebuild like any other item.
		m_defaultSymbolGroup.add(newSymGroup, 0);
	}

	/*****************************************************************************
	 * PUBLIC method: WPoint
	 *****************************************************************************/
	public final Point WPoint(int xCoord, int yCoord)
	{
		return(new Point(xCoord, yCoord));
	}

	/*****************************************************************************
	 * PUBLIC method: WDim
	 *****************************************************************************/
	public final Dimension WDim(int whFlag, int dimValue)
	{
		// Plain Dimension construction: whFlag becomes the width and dimValue the height.
		return(new Dimension(whFlag, dimValue));
	}

	/*****************************************************************************
	 * PUBLIC method: WText
	 *****************************************************************************/
	public final CnxSymText WText(Point refPoint, String symText, CnxSymTextJust symTextJust, CnxSymTextOrient symTextOrient, Dimension symTextLineSpacing)
	{
		return(m_defaultSymbolGroup.WText(refPoint, symText, symTextJust, symTextOrient, symTextLineSpacing));
	}

	/*****************************************************************************
	 * PUBLIC method: WText
	 *****************************************************************************/
	public final CnxSymText WText(Point refPoint, String symText, CnxSymTextJust symTextJust)
	{
		return(m_defaultSymbolGroup.WText(refPoint, symText, symTextJust));
	}

	/*****************************************************************************
	 * SET current font
	 *****************************************************************************/
	public void setCurFont(CnxFontFace curFontFace, int curFontSize, int curFontStyle)
	{
		m_defaultSymbolGroup.setCurFont(curFontFace, curFontSize, curFontStyle);
	}

	/*****************************************************************************
	 * GET current font
	 *****************************************************************************/
	public Font getCurFont()
	{
		return(m_defaultSymbolGroup.getCurFont());
	}

	/*****************************************************************************
	 * SET current color
	 *****************************************************************************/
	public void setCurColor(Color curColor)
	{
		m_defaultSymbolGroup.setCurColor(curColor);
	}

	/*****************************************************************************
	 * GET current color
	 *****************************************************************************/
	public Color getCurColor()
	{
		return(m_defaultSymbolGroup.getCurColor());
	}

	/*****************************************************************************
	 * add point to symbol
	 *****************************************************************************/
	public CnxSymPoint addPoint(Point refPoint, boolean useCurVisParams)
	{
		return(m_defaultSymbolGroup.addPoint(refPoint, useCurVisParams));
	}

	/*****************************************************************************
	 * add line to symbol
	 *****************************************************************************/
	public CnxSymLine addLine(Point startPoint, Point endPoint, CnxSymLineThickness symLineThickness)
	{
		return(m_defaultSymbolGroup.addLine(startPoint, endPoint, symLineThickness));
	}

	/*****************************************************************************
	 * add line to symbol
	 *****************************************************************************/
	public CnxSymLine addLine(Point startPoint, Dimension relDimension, CnxSymLineThickness symLineThickness)
	{
		return(m_defaultSymbolGroup.addLine(startPoint, relDimension, symLineThickness));
	}

	/*****************************************************************************
	 * add line to symbol
	 *****************************************************************************/
	public CnxSymLine addLine(Point startPoint, Point endPoint, CnxSymLineThickness symLineThickness, CnxSymLineStyle symLineStyle, CnxSymLineEndShape symLineEndShape, Color symLineColor)
	{
		return(m_defaultSymbolGroup.addLine(startPoint, endPoint, symLineThickness, symLineStyle, symLineEndShape, symLineColor));
	}

	/*****************************************************************************
	 * add rectangle to symbol
	 *****************************************************************************/
	public CnxSymRect addRect(Point startPoint, Point endPoint)
	{
		return(m_defaultSymbolGroup.addRect(startPoint, endPoint));
	}

	/*****************************************************************************
	 * add rectangle to symbol
	 *****************************************************************************/
	public CnxSymRect addRect(Point startPoint, Dimension relDimension)
	{
		return(m_defaultSymbolGroup.addRect(startPoint, relDimension));
	}

	/*****************************************************************************
	 * add rectangle to symbol
	 *****************************************************************************/
	public CnxSymRect addRect(Point startPoint, Point endPoint, CnxSymLineThickness symLineThickness)
	{
		return(m_defaultSymbolGroup.addRect(startPoint, endPoint, symLineThickness));
	}

	/*****************************************************************************
	 * add rectangle to symbol
	 *****************************************************************************/
	public CnxSymRect addRect(Point startPoint, Dimension relDimension, CnxSymLineThickness symLineThickness)
	{
		return(m_defaultSymbolGroup.addRect(startPoint, relDimension, symLineThickness));
	}

	/*****************************************************************************
	 * add rectangle to symbol
	 *****************************************************************************/
	public CnxSymRect addRect(Point startPoint, Point endPoint, CnxSymLineThickness symLineThickness, CnxSymLineStyle symLineStyle)
	{
		return(m_defaultSymbolGroup.addRect(startPoint, endPoint, symLineThickness, symLineStyle));
	}

	/*****************************************************************************
	 * add rectangle to symbol
	 *****************************************************************************/
	public CnxSymRect addRect(Point startPoint, Dimension relDimension, CnxSymLineThickness symLineThickness, CnxSymLineStyle symLineStyle)
	{
		return(m_defaultSymbolGroup.addRect(startPoint, relDimension, symLineThickness, symLineStyle));
	}

	/*****************************************************************************
	 * add circle to symbol
	 *****************************************************************************/
	public CnxSymCircle addCircle(Point centerPoint, int radius)
	{
		return(m_defaultSymbolGroup.addCircle(centerPoint, radius));
	}

	/*****************************************************************************
	 * add circle to symbol
	 *****************************************************************************/
	public CnxSymCircle addCircle(Point centerPoint, int radius, CnxSymCircleFillFlag fillFlag)
	{
		return(m_defaultSymbolGroup.addCircle(centerPoint, radius, fillFlag));
	}

	/*****************************************************************************
	 * add arc to symbol
	 *****************************************************************************/
	public CnxSymArc addArc(Point centerPoint, int radius, Point startPoint, Point endPoint)
	{
		return(m_defaultSymbolGroup.addArc(centerPoint, radius, startPoint, endPoint));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text)
	{
		// These overloads without useCurVisParams pass false for it.
		return(m_defaultSymbolGroup.addText(refPoint, text, false));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, boolean useCurVisParams)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, useCurVisParams));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, CnxSymTextJust symTextJust)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, symTextJust, false));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, CnxSymTextJust symTextJust, boolean useCurVisParams)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, symTextJust, useCurVisParams));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, CnxSymTextJust symTextJust, CnxSymTextOrient symTextOrient)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, symTextJust, symTextOrient, false));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, CnxSymTextJust symTextJust, CnxSymTextOrient symTextOrient, boolean useCurVisParams)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, symTextJust, symTextOrient, useCurVisParams));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, CnxSymTextJust symTextJust, CnxSymTextOrient symTextOrient, Dimension boxDim)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, symTextJust, symTextOrient, boxDim, false));
	}

	/*****************************************************************************
	 * add text to symbol
	 *****************************************************************************/
	public CnxSymText addText(Point refPoint, String text, CnxSymTextJust symTextJust, CnxSymTextOrient symTextOrient, Dimension boxDim, boolean useCurVisParams)
	{
		return(m_defaultSymbolGroup.addText(refPoint, text, symTextJust, symTextOrient, boxDim, useCurVisParams));
	}

	/*****************************************************************************
	 * add symbol title to symbol
	 *****************************************************************************/
	public CnxSymBox addSymTitle()
	{
		// Defaults are no reference point, MXMY justification and the group's current font.
		return(addSymTitle(null, CnxSymConsts.MXMY, this.getCurFont()));
	}

	/*****************************************************************************
	 * add symbol title to symbol
	 *****************************************************************************/
	public CnxSymBox addSymTitle(Font symFont)
	{
		return(addSymTitle(null, CnxSymConsts.MXMY, symFont));
	}

	/*****************************************************************************
	 * add symbol title to symbol
	 *****************************************************************************/
	public CnxSymBox addSymTitle(Point slotRefPoint, CnxSymTextJust slotJust)
	{
		return(addSymTitle(slotRefPoint, slotJust, this.getCurFont()));
	}

	/*****************************************************************************
	 * add symbol box to symbol
	 *****************************************************************************/
	public CnxSymBox addSymTitle(Point slotRefPoint, CnxSymTextJust slotJust, Font symFont)
	{
		// Only the first call after a rebuild creates the box, so later calls return it unchanged
		// and ignore their arguments. The title text is the symbol name at creation time. The box
		// is not put into the group here; getSymGroupsList inserts it.
		if( m_symbolTitleBox == null )
			m_symbolTitleBox = new CnxSymBox(null, m_symbolName, slotRefPoint, slotJust, symFont);

		return(m_symbolTitleBox);
	}

	/*****************************************************************************
	 * add pin stub to symbol
	 *****************************************************************************/
	public CnxSymPinstub addPinstub(Point slotPoint, Dimension pinDimension, String pinText, CnxSymText symText, CnxSymPinstubTextRefPoint pinTextRefPoint, CnxPortType pinType, Color pinColor)
	{
		return(m_defaultSymbolGroup.addPinstub(slotPoint, pinDimension, pinText, symText, pinTextRefPoint, pinType, pinColor));
	}

	/*****************************************************************************
	 * add pin stub to symbol
	 *****************************************************************************/
	public CnxSymPinstub addPinstub(Point slotBeginPoint, Point slotEndPoint, String pinText, CnxSymText symText, CnxSymPinstubTextRefPoint pinTextRefPoint, CnxPortType pinType, Color pinColor)
	{
		return(m_defaultSymbolGroup.addPinstub(slotBeginPoint, slotEndPoint, pinText, symText, pinTextRefPoint, pinType, pinColor));
	}

	public void setEvenPinDistribution(boolean evenPinDist)
	{
		// Only stored here, for subclasses to read while laying out pins.
		m_evenPinDist = evenPinDist;
	}

	public void setTileFile(String fileName)
	{
		// Takes effect at the next paint, which reads the image again from this path.
		m_tileFileName = fileName;
	}

	/**
	 * Static, so the order applies to every symbol. position is 1-based.
	 */
	public static void setInputPortOrder(String inPortName, int position, boolean shrink)
	{
		setPortOrder(inPortName, position, shrink, s_inputPortOrderList);
	}

	public static void setOutputPortOrder(String outPortName, int position, boolean shrink)
	{
		setPortOrder(outPortName, position, shrink, s_outputPortOrderList);
	}

	private static void setPortOrder(String portName, int position, boolean shrink, EnhancedVector portOrderList)
	{
		// Rejected input only shows a message box and leaves the list unchanged.
		if (position <= 0 || portName == null)
		{
			CnxGlobal.showOKMessageBox("Error", "Invalid port ordering information specified");
		}
		else
		{
			// Any entry already marked removed under either prefix is taken out. The new entry
			// keeps that prefix, so the port stays marked as removed. The plain name is used only
			// when no prefixed entry exists.
			int index = 0;
			String symPortName = SYM_CNX_SHRINK_PORT_PREFIX+portName;
			index = getPortIndex(symPortName, portOrderList);
			if (index != -1)
			{
				portOrderList.removeElementAt(index);
			}
			else
			{
				symPortName = SYM_CNX_NOSHRINK_PORT_PREFIX+portName;
				index = getPortIndex(symPortName, portOrderList);
				if (index != -1)
				{
					portOrderList.removeElementAt(index);
				}
				else
				{
					symPortName = portName;
				}
			}

			portOrderList.ensureCapacity(position);
			// Positions map to slots one lower, so position 3 writes slot 2.
			portOrderList.setElementAt(new SymPortInfo(symPortName,shrink), position-1);
		}
	}

	public static int getPortIndex(String portName, EnhancedVector portList)
	{
		int index = -1;
		boolean found = false;
		SymPortInfo symPortItem;

		// A linear search for the exact stored name, prefix included. Null slots are skipped and
		// the first match wins. Example: in [null, "--p"], "--p" gives 1 and "p" gives -1.
		for (int i=0;(i<portList.size())&&(!found);i++)
		{
			symPortItem = (SymPortInfo)portList.elementAt(i);
			if ((symPortItem != null)&&(symPortItem.m_symPortName.equals(portName)))
			{
				index = i;
				found = true;
			}
		}
		return index;
	}

	public static EnhancedVector getInputPortOrderList()
	{
		return s_inputPortOrderList;
	}

	public static EnhancedVector getOutputPortOrderList()
	{
		return s_outputPortOrderList;
	}

	/**
	 * The input list is searched first, and the output list only when the port is not found there.
	 */
	public static void removeFromPortOrderList(String portName)
	{
		if (removeFromPortOrder(portName, s_inputPortOrderList) == false)
		{
			removeFromPortOrder(portName, s_outputPortOrderList);
		}
	}

	public static void activateInPortOrderList(String portName)
	{
		if (activateInPortOrder(portName, s_inputPortOrderList) == false)
		{
			activateInPortOrder(portName, s_outputPortOrderList);
		}
	}

	/**
	 * Returns false for a null name or when no prefixed entry exists. The shrink flag is restored
	 * from the prefix found, not from the stored flag. Example: "==q" becomes "q" with shrink
	 * false.
	 */
	public static boolean activateInPortOrder(String portName, EnhancedVector portList)
	{
		boolean found = false;
		if (portName != null)
		{

			int index = getPortIndex(SYM_CNX_SHRINK_PORT_PREFIX+portName, portList);
			if (index != -1)
			{
				portList.setElementAt(new SymPortInfo(portName, true), index);
				found = true;
			}
			else
			{
				index = getPortIndex(SYM_CNX_NOSHRINK_PORT_PREFIX+portName, portList);
				if (index != -1)
				{
					portList.setElementAt(new SymPortInfo(portName, false), index);
					found = true;
				}
			}
		}
		return found;
	}

	private static boolean removeFromPortOrder(String portName, EnhancedVector portOrderList)
	{
		boolean removed = false;
		// Searches for the plain name, so an entry already marked removed is not found or marked
		// again. A null name matches nothing and returns false.
		int index = getPortIndex(portName, portOrderList);
		if (index != -1)
		{
			// The entry keeps its slot and is only renamed, so the position survives until
			// activateInPortOrder restores the plain name. Example: "p" with shrink true becomes
			// "--p".
			if (((SymPortInfo)portOrderList.elementAt(index)).m_symPortShrink == true)
			{
				portOrderList.setElementAt(new SymPortInfo(SYM_CNX_SHRINK_PORT_PREFIX+portName, true), index);
			}
			else
			{
				portOrderList.setElementAt(new SymPortInfo(SYM_CNX_NOSHRINK_PORT_PREFIX+portName, false), index);
			}
			removed = true;
		}
		return removed;
	}

	public static boolean isUnshrunkInputPort(int index)
	{
		return isUnshrunkPort(index, s_inputPortOrderList);
	}

	public static boolean isUnshrunkOutputPort(int index)
	{
		return isUnshrunkPort(index, s_outputPortOrderList);
	}

	/**
	 * True only for an in-range, non-null slot whose name contains "==", which means a removed
	 * port whose shrink flag was not set. Active ports give false. "==" anywhere in the name
	 * counts, not just as a prefix.
	 */
	private static boolean isUnshrunkPort(int index, EnhancedVector portList)
	{
		boolean unshrunk = false;

		if ((index > -1) && (index < portList.size()))
		{
			if (portList.elementAt(index) != null)
			{
				unshrunk = (((SymPortInfo)portList.elementAt(index)).m_symPortName.indexOf(SYM_CNX_NOSHRINK_PORT_PREFIX) != -1);
			}
		}
		return unshrunk;
	}

	/*****************************************************************************
	 *****************************************************************************
	 *****************************************************************************
	 * CLASS: SymPortInfo
	 *
	 * This class is used internally to maintain the user specified port order
	 * information.
	 *****************************************************************************
	 *****************************************************************************
	 *****************************************************************************
	 */
	private static class SymPortInfo
	{
		/**
		 * The port name, possibly carrying a removal prefix, and the shrink flag given when the
		 * entry was made.
		 */
		public String m_symPortName;
		public boolean m_symPortShrink;

		public SymPortInfo(String portName, boolean shrink)
		{
			m_symPortName = portName;
			m_symPortShrink = shrink;
		}
	}
}
