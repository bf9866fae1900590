/*
 * Draws timing diagrams in a Swing panel, one row for each child item, where the item's value is a
 * comma-separated list of drawing tokens. initialize and process_event build the rows through
 * addTimingDiagram followed by append, which splits the value into tokens stored in the current
 * row. On each paint, drawElemStrings walks the rows from top to bottom and passes every token to
 * parseElement, which draws one shape at the current x and returns how far x advances. Repeat
 * counts, repeat groups, the user text position and the colour live in panel fields, so tokens
 * affect the tokens after them, even across rows. The phase sizes set through changeXPhaseSize and
 * changeYPhaseSize give the third, two-thirds and half subdivisions that every shape is built
 * from.
 */
package calvovex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Waveform control whose component is a sopc_ui_waveform_panel, configured from the assignments
 * width, height, enabled, xphase and yphase, with defaults 350, 100, true, 10 and 16.
 */
public
class sopc_ui_waveform
	extends sopc_ui
{
	/**
	 * Created in initialize; process_event dereferences it, so initialize must run before any
	 * event arrives.
	 */
	sopc_ui_waveform_panel m_wave;

	public void initialize()
	{
		super.initialize();
		int width = get_assignment_int("width", 350);
		int height = get_assignment_int("height", 100);
		m_wave = new sopc_ui_waveform_panel(this, width, height);
		boolean enabled = get_assignment_bool("enabled", true);
		m_wave.set_enabled(enabled);
		// Phase sizes must be set before the first paint because every shape scales from them;
		// xphase 10 gives subphases of 3 and 7 pixels, yphase 16 gives a half of 8.
		m_wave.changeXPhaseSize(get_assignment_int("xphase", 10));
		m_wave.changeYPhaseSize(get_assignment_int("yphase", 16));
		m_wave.changeInterRowSpacing(8);
		// Each sopc_item child becomes one row. addTimingDiagram runs before append so the value
		// lands in a fresh row and not in the empty row made by the constructor. No "visible"
		// filter is applied here, unlike process_event.
		for (int i = 0; i < get_child_count(); i++) {
			sopc_node node = get_child_node(i);
			if (node instanceof sopc_item) {
				m_wave.addTimingDiagram();
				m_wave.append(((sopc_item) node).get_value());
			}
		}
		set_component(m_wave);
	}

	/**
	 * Selection is fixed at true, and set_selected below ignores its argument.
	 */
	public boolean get_selected()
	{
		return true;
	}

	public void set_selected(boolean selected)
	{
	}

	protected boolean need_glue()
	{
		return false;
	}

	public void process_event(sopc_event event)
	{
		//rebuild all rows from the visible child items
		m_wave.removeAll();
		// enabled is re-read on every event, so a changed assignment shows up at the next repaint.
		boolean enabled = get_assignment_bool("enabled", true);
		m_wave.set_enabled(enabled);
		for (int i = 0; i < get_child_count(); i++) {
			sopc_node node = get_child_node(i);
			// Only the exact string "0" hides an item; a missing "visible" value or any other
			// string keeps the row.
			if (node instanceof sopc_item && !"0".equals(node.get_data("visible"))) {
				m_wave.addTimingDiagram();
				m_wave.append(((sopc_item) node).get_value());
			}
		}
		// Repaints after the rows are rebuilt so the new tokens are drawn, and only then passes
		// the event to the base class.
		m_wave.repaint(m_wave.getVisibleRect());
		super.process_event(event);
	}

	/**
	 * Panel that stores rows of tokens and interprets them while painting; the comment block below
	 * lists the token vocabulary that parseElement recognises.
	 */
	static class sopc_ui_waveform_panel
		extends javax.swing.JPanel
	{
/*
HH	High-High
LL	Low-Low
HL	High-Low
LH	Low-High
CL	Clock High-Low
CH	Clock Low-High
TD	Tristate-Doublearrow
TT	Tristate
DT	Doublearrow-Tristate
DD	Doublearrow-Doublearrow, DDF filled
DL	Doublearrow-Low, DLF filled
LD	Low-Doublearrow, LDF filled
DX	Double Cross, DXF both halves filled, DXFL left filled, DXFR right filled
HD	High-Doublearrow, HDF filled
DH	Doublearrow-High, DHF filled
VV	Vertical line
BB	Blank phase
OO	Three dots
TO	Timing oscillator

1..9	Repeat the next element n times
0	Skip the next element
R	Repeat group
END	Repeat Group end
X	Set user X position
Y	Set user Y position
C	Change color
SC	String at the user X, Y position

String:
SSHStringHigh
SSMStringMiddle
SSLStringLow
*/
		private Graphics g;

		private int NUM_QUANTA;

		//UPPER LEFT hand corner where to start drawing the Timing Diagrams (start of the text area)
		private int ROW_SPACER_SIZE;
		private int X_START_COORDINATE;
		private int Y_START_COORDINATE;

		//LIST OF ALL THE DIAGRAMS IN THE TEXT AREA
		private LinkedList timingDiagrams;
		//THE CURRENT ACTIVE LIST IN THE timingDiagrams LIST CONTAINER
		private LinkedList currentElem;

		private Component gAreaReference;

		private String[] Funcs;

		Component box;
        Component box2;
		Dimension internalDimension;

		//OFFSETS THAT ARE APPLIED TO THE ITEMS DRAWN IN THE X-Range
		// and Y-range around the X_START/Y_START coords
		private int Y_SIZE_MARGIN;
		private int X_SIZE_MARGIN;

		//Y-OFFSET TO THE NEXT TIMING DIAGRAM
		private int Y_TIMINGD_FILLER;

		//Y SIZE (PIXELS) OF A PHASE IN A TIMING DIAGRAM
		private int Y_PHASE_SIZE;
		//X SIZE (PIXELS) OF A PHASE IN A TIMING DIAGRAM
		private int X_PHASE_SIZE;

		//sub phase one third & two thirds size
		private int X_SUBPHASE_A_SIZE;
		private int X_SUBPHASE_B_SIZE;

		private int Y_SUBPHASE_ONE_HALF; //make one phase two halves

		//CHAR TO BREAK THE INPUT BUF UP WITH... THE ELEMENT SEPARATOR
		private char DELIMETER_CHAR;

		//THE USER SPECIFIED X, Y Position
		private	int X_USER_POSITION;
		private	int Y_USER_POSITION;
		/**
		 * Count applied to the next element: 1 draws it once, greater than 1 draws it that many
		 * times, 0 skips it. A numeric token sets it and it falls back to 1 after use. Being a
		 * field, a count at the end of one row applies to the first element of the next row, and
		 * to the next paint.
		 */
		private int elementRepeat;
		Font m_font;
		/**
		 * While true, parseElement buffers every token except END into repeatElements instead of
		 * drawing it.
		 */
		private boolean inRepeatGroup;
		/**
		 * Number of passes for the current group, taken from an "R<n>" token and reset to 1 after
		 * END.
		 */
		private int repeatGroupCount;
		private ArrayList repeatElements;
		/**
		 * When false, drawing starts in gray and colour tokens cannot change it.
		 */
		private boolean m_enabled;

		private final sopc_ui_waveform owner;

		public sopc_ui_waveform_panel(
			sopc_ui_waveform owner,
			int width,
			int height)
		{
			this.owner = owner;

			Funcs = new String[] {
					"HH", "HL", "LH", "LL", "TT", "TH", "TL", "TD", "DT", "DD"
					};

			//UPPER LEFT hand corner where to start drawing the Timing Diagrams (start of the text area)
			Y_START_COORDINATE = X_START_COORDINATE = 0;	//starting coords
			
			Y_SIZE_MARGIN 		= 5;		//spacer around each timing diagram
			X_SIZE_MARGIN 		= 5;		//spacer around each timing diagram

			//Y-OFFSET TO THE NEXT TIMING DIAGRAM
			Y_TIMINGD_FILLER	= 5;

			//Y SIZE (PIXELS) OF A PHASE IN A TIMING DIAGRAM
			Y_PHASE_SIZE 			= 30;

			//the X size of a single phase of the timing diagram
			X_PHASE_SIZE 			= 45;
			// These defaults are overwritten whenever changeXPhaseSize or changeYPhaseSize runs.
			X_SUBPHASE_A_SIZE	= 15;
			X_SUBPHASE_B_SIZE	= 30;

			Y_SUBPHASE_ONE_HALF = 15; //make one phase two halves

			//CHAR TO BREAK THE INPUT BUF UP WITH
			DELIMETER_CHAR = ',';

			//THE USER SPECIFIED X, Y Position
			X_USER_POSITION = 0; Y_USER_POSITION = 0;
			elementRepeat = 1;
			inRepeatGroup = false;
			repeatGroupCount = 1;
			repeatElements = new ArrayList();

			//THE RIGID AREA GIVES THE PANEL ITS SIZE
			box = Box.createRigidArea( new Dimension(width, height) );
			// The rigid area is the panel's only child and gives it its preferred size; the
			// removeAll override below leaves it in place.
			add(box);

			//CREATE NEW LINKED LIST OF LEADS FOR THE FIRST Timing Diagram
			currentElem = new LinkedList();
			//ADD THE FIRST DIAGRAM TO THE DIAGRAM LINKED LIST
			timingDiagrams = new LinkedList(); //LINKED LIST OF ALL THE TIMING DIAGRAM ROWS IN THE COMPONENT
			// When rows are added through addTimingDiagram, this first row stays empty; empty rows
			// are skipped while drawing and take no vertical space.
			timingDiagrams.add(currentElem);

			// Stored here and applied to the Graphics in paint, because setFont below only updates
			// this field.
			m_font = sopc_ui.m_font_mono_plain;
		}
		
		public void set_enabled(
			boolean enabled)
		{
			m_enabled = enabled;
		}

		/**
		 * rSTART becomes the x origin and cSTART the y origin of the first row.
		 */
		public void repositionTimingDiagrams(int rSTART, int cSTART)
			{ X_START_COORDINATE 			= rSTART; Y_START_COORDINATE 			= cSTART; }
		/**
		 * The first subphase is the truncated third and the second is the remainder, so the two
		 * always add up to the phase width: 10 gives 3 and 7, 45 gives 15 and 30.
		 */
		public void changeXPhaseSize(int XPS)
			{ X_PHASE_SIZE = XPS; X_SUBPHASE_A_SIZE = (new Double(X_PHASE_SIZE / 3.0)).intValue(); X_SUBPHASE_B_SIZE = X_PHASE_SIZE - X_SUBPHASE_A_SIZE;}
		/**
		 * The half is truncated: 16 gives 8, 15 gives 7.
		 */
		public void changeYPhaseSize(int YPS)
			{ Y_PHASE_SIZE = YPS; Y_SUBPHASE_ONE_HALF = (new Double(YPS / 2.0)).intValue(); }
		public void changeInterRowSpacing(int IRS)
			{ Y_TIMINGD_FILLER = IRS;}

		/**
		 * Starts a new row and makes it current, so the next append fills it.
		 */
		public void addTimingDiagram() {
			currentElem = new LinkedList();
			timingDiagrams.add(currentElem);
		}

		public int getNumberDiagrams()
			{return timingDiagrams.size();}

		/**
		 * indexOf compares with equals, and list equality compares contents, so when an earlier
		 * row holds the same tokens its index is returned; after removeAll and addTimingDiagram,
		 * both rows are empty and this returns 0.
		 */
		public int getDiagramNumber()
			{return timingDiagrams.indexOf(currentElem);}

		/**
		 * Puts a new empty row at the index and makes it current. Only the upper bound is checked,
		 * so a negative index reaches LinkedList.set, which throws.
		 */
		public boolean replaceDiagram(int number)
			{boolean replaced = false; if(number < getNumberDiagrams()) {currentElem = new LinkedList(); timingDiagrams.set(number, currentElem); replaced = true;} return replaced;}

		/**
		 * Replaces Container.removeAll: it clears the rows only and does not call super, so the
		 * rigid-area child and the panel size survive a rebuild.
		 */
		public void removeAll()
			{currentElem = new LinkedList(); timingDiagrams = new LinkedList(); timingDiagrams.add(currentElem);} //DO A CLEAR/RESET

		/**
		 * Behaves the same as replaceDiagram: the row count is unchanged and the slot becomes an
		 * empty row, which drawing skips.
		 */
		public boolean deleteDiagram(int number)
			{boolean deleted = false; if(number < getNumberDiagrams()) {currentElem = new LinkedList(); timingDiagrams.set(number, currentElem); deleted = true;} return deleted;}

		/**
		 * Makes an existing row current, so later append calls extend it instead of a new row.
		 */
		public boolean loadDiagram(int diagramToLoad) {
			boolean loaded = false;
			if(diagramToLoad < getNumberDiagrams())
				{currentElem = (LinkedList)timingDiagrams.get(diagramToLoad); loaded = true;}
			return loaded;
			}

			/**
			 * Splits text at commas and adds each piece to the current row. "HH,LL," yields "HH"
			 * and "LL", because a trailing comma leaves an empty remainder and ends the loop. An
			 * empty text adds nothing.
			 */
			public boolean append(String text)
			{
				int tmp = 0;
				String tempData = text;
				while(tempData.length() != 0) {
					String tmpBuf;
					// i marks the first delimiter; the inner loop moves it forward across a run of
					// adjacent commas.
					int i = tempData.indexOf(DELIMETER_CHAR);
					if(i != -1) {
						//consecutive delimiters stay in the element
						boolean another = true;
						while(another) {
							int j = tempData.indexOf(DELIMETER_CHAR, i+1);
							// For "HH,,LL" the first comma is at 2 and the next at 3, so i becomes
							// 3; the element is "HH," and the remainder is "LL".
							if(j == (i+1)) { i = j; another = true; } else { another = false; }
						}
						tmpBuf = tempData.substring(0, i);
						tempData = tempData.substring(i+1);
					}
					else {
						tmpBuf = tempData.substring(0);
						// No delimiter is left, so the rest becomes the last element and the empty
						// remainder ends the loop.
						tempData = new String();
					}
					currentElem.add(tmpBuf);
				}

				// Returns true on every path.
				return true;
			}


	public void paint() {paint(g);}

	/**
	 * The Swing background is painted first, then the rows are drawn on top in the panel's own
	 * font.
	 */
	public void paint(Graphics _g)
	{
		super.paint(_g);

		_g.setFont(m_font);
		paintRigidArea(_g);
	}

	/**
	 * Overrides Component.setFont without calling super; only the painting font changes.
	 */
	public void setFont(Font font) {
		m_font = font;
	}

	private void paintRigidArea(Graphics g)
	{
		//UPPER LEFT hand corner where to start drawing the Timing Diagrams (start of the text area)
		drawElemStrings(X_START_COORDINATE, Y_START_COORDINATE, timingDiagrams, g);
	}

	///
	/// Draws each row of timing diagram elements, one row below the other
	///
	private void drawElemStrings(int startX, int startY, LinkedList currentDiagrams, Graphics _g)
	{
		// The incoming colour is saved and restored at the end, so colour tokens and the disabled
		// gray last only for this paint.
		Color tempC = _g.getColor();
		if (!m_enabled) {
			_g.setColor(Color.gray);
		}

		int x = startX;
		int y = startY;
		for (int i = 0; i < currentDiagrams.size(); i++) {
			LinkedList diagram = (LinkedList) currentDiagrams.get(i);
			if (diagram.size() > 0) {
				// Each row starts Y_TIMINGD_FILLER below the previous one; the first row is also
				// offset by it from the start coordinate.
				int rowY = y + Y_TIMINGD_FILLER;
				for (int j = 0; j < diagram.size(); j++) {
					String tempElem = (String) diagram.get(j);
					// The count set by an earlier numeric token decides how many times this
					// element is drawn; numeric tokens themselves go through the first branch.
					if (elementRepeat == 1) {
						x += parseElement(tempElem, x, rowY, _g);
					}
					else if (elementRepeat > 1) {
						for (int k = 0; k < elementRepeat; k++) {
							x += parseElement(tempElem, x, rowY, _g);
						}
						// The count is consumed by one element, so "3,HH,LL" draws HH three times
						// and LL once.
						elementRepeat = 1;
					}
					else if (elementRepeat == 0) {
						//a repeat count of 0 skips this element
						elementRepeat = 1;
					}
				}
				// With filler 8 and yphase 16 from y 0, the first row's top is at 8 and the second
				// at 8+16+8 = 32.
				y = rowY + Y_PHASE_SIZE;
				x = startX;
			}
		}
		_g.setColor(tempC);
	}


	/**
	 * Draws one token at (x, y), the top of its row, and returns the x advance in pixels; most
	 * shapes advance one phase, and state tokens advance none. Unrecognised tokens draw nothing
	 * and return 0.
	 */
	int parseElement(String element, int x, int y, Graphics g) {
		int xOffset = X_PHASE_SIZE;
		// Inside a group, tokens are only recorded and advance nothing; they are drawn when END
		// replays them.
		if (inRepeatGroup && !"END".equals(element)) {
			repeatElements.add(element);
			return 0;
		}
		// Any token starting with 1 to 9 is parsed whole, so "12" sets a count of 12; a
		// non-numeric tail such as "3a" makes parseInt throw.
		if ((element.charAt(0) >= '1') && (element.charAt(0) <= '9'))		{
			elementRepeat = Integer.parseInt(element);
			xOffset = 0;
		}
		else if ((element.charAt(0) == '0') && (element.length() == 1)){
			elementRepeat = 0;
			xOffset = 0;
		}
		else if(element.equals("HH"))
			Draw_High(x,y,g);
		else if(element.equals("LL"))
			Draw_Low(x,y,g);
		else if(element.equals("HL"))
			Draw_High_Low(x,y,g);
		else if(element.equals("LH"))
			Draw_Low_High(x,y,g);
		else if(element.equals("CH"))
			Draw_Clock_Low_High(x,y,g);
		else if(element.equals("CL"))
			Draw_Clock_High_Low(x,y,g);
		else if(element.equals("TD"))
			Draw_Tristate_Double(x,y,g);
		else if(element.equals("DT"))
			Draw_Double_Tristate(x,y,g);
		else if(element.equals("DD"))
			Draw_Double(x,y,g, false);
		else if(element.equals("DDF"))
			Draw_Double(x,y,g, true);
		else if(element.equals("DX"))
			Draw_Double_Cross(x,y,g,false,false);
		else if(element.equals("DXF"))
			Draw_Double_Cross(x,y,g, true, true);
		else if(element.equals("DXFR"))
			Draw_Double_Cross(x,y,g, false, true);
		else if(element.equals("DXFL"))
			Draw_Double_Cross(x,y,g, true, false);
		else if(element.equals("DL"))
			Draw_Double_Low(x,y,g, false);
		else if(element.equals("DLF"))
			Draw_Double_Low(x,y,g, true);
		else if(element.equals("DH"))
			Draw_Double_High(x,y,g,false);
		else if(element.equals("DHF"))
			Draw_Double_High(x,y,g,true);
		else if(element.equals("LD"))
			Draw_Low_Double(x,y,g,false);
		else if(element.equals("LDF"))
			Draw_Low_Double(x,y,g,true);
		else if(element.equals("HD"))
			Draw_High_Double(x,y,g,false);
		else if(element.equals("HDF"))
			Draw_High_Double(x,y,g,true);
		else if(element.equals("TT"))
			Draw_Tristate(x,y,g);
		else if (element.equals("VV")){
			// The line has no width, so the next element starts at the same x.
			Draw_Vertical_Line(x, y, g);
			xOffset = 0;
		}
		else if(element.equals("TO"))
			Draw_Time(x,y,g);
		else if (element.startsWith("C")) {
			// Catches every remaining token beginning with C, since CH and CL are matched earlier;
			// "Cred" passes "red".
			Draw_Change_Color(element.substring(1), g);
			xOffset = 0;
		}
		else if (element.startsWith("SC") && element.length() > 2) {
			// The text goes at the user X, Y position, yet the row still advances a full phase
			// because xOffset is left unchanged.
			Draw_String(element.substring(2), g);
		}
		else if (element.startsWith("SS") && element.length() > 3) {
			// Labels are zero-width so they can sit over the shape that follows.
			Draw_String(x, y, element, g);
			xOffset = 0;
		}
		else if (element.startsWith("OO")){
			// The three dots reach past one phase, so this token advances two phases.
			Draw_Dot_Dot_Dot(x, y, g);
			xOffset += X_PHASE_SIZE;
		}
		else if (element.startsWith("X"))
			Draw_Set_X(element.substring(1));
		else if (element.startsWith("Y"))
			Draw_Set_Y(element.substring(1));
		else if (element.startsWith("BB")){
			// A blank phase advances x without drawing; X and Y tokens above also keep the
			// one-phase advance.
			xOffset = X_PHASE_SIZE;
		}
		else if (element.startsWith("R")) {
			// "R3" opens a group of three passes; the rest of the token must be an integer or
			// parseInt throws.
			inRepeatGroup = true;
			repeatGroupCount = Integer.parseInt(element.substring(1));
			xOffset = 0;
		}
		else if ("END".equals(element)) {
			// The flag is cleared first so the replayed tokens are drawn instead of being buffered
			// again.
			inRepeatGroup = false;
			xOffset = 0;

			// Replays the buffered tokens once per pass, moving the local x so the shapes follow
			// each other, and totals the width in xOffset for the caller.
			for (int i = 0; i < repeatGroupCount; i++) {
				Iterator iter = repeatElements.iterator();
				while (iter.hasNext()) {
					String repeatElement = (String) iter.next();
					int xIncrement = 0;
					// A buffered count changes elementRepeat for the token after it. Example
					// "R2,3,HH,END": in each pass "3" sets the count to 3 with no advance, HH is
					// drawn three times, and since lastRepeat is 3 the count goes back to 1,
					// giving six phases in all.
					int lastRepeat = elementRepeat;
				 	for (int j = 1; j <= elementRepeat; j++) {
						xIncrement = parseElement(repeatElement, x, y, g);
						x += xIncrement;
						xOffset += xIncrement;
					}
				 	if (lastRepeat > 1)
				 		elementRepeat = 1;
				}
			}
			// The buffer and the pass count are reset so the next group starts empty.
			repeatElements.clear();
			repeatGroupCount = 1;
		}
		else
			xOffset = 0;
		// The caller adds this to its x, so END returns the full width of every replayed shape.
		return xOffset;
	}

	///
	/// Size for the component
	///
	/// @return  fixed size of 400 x 400
	///
	public Dimension calculateDimension()
	{
		   //get the largest number of horz spaces required
		   int HORIZONTAL_BLOCK_SPACES = getLargestNumPhases();

		   int sizeY = (Y_SIZE_MARGIN + Y_TIMINGD_FILLER) + Y_SIZE_MARGIN;
		   int sizeX = X_SIZE_MARGIN + (HORIZONTAL_BLOCK_SPACES * X_PHASE_SIZE) + X_SIZE_MARGIN;

		   return new Dimension(400,400);
	}

	///
	/// Fixed number of phases used for sizing
	///
	/// @return NUMBER of phases for the largest diagram row
	///
	public int getLargestNumPhases()
	{
		int numberElem = 5;

		return numberElem;
	}

	/**
	 * With phase 10 by 16: offset 5, top 8, dot size 1 by 2, so the dots sit at x+5, x+10 and
	 * x+15, which is why OO takes two phases.
	 */
	public void Draw_Dot_Dot_Dot(int x, int y, Graphics g) {
		int numDStartY, numDSizeX, numDSizeY, dotFract;
	    dotFract = new Float(X_PHASE_SIZE / 2.0f).intValue();
		numDStartY = new Float(Y_PHASE_SIZE / 2.0f).intValue();
		numDSizeX = new Float(X_PHASE_SIZE / 8.0f).intValue();
		numDSizeY = new Float(Y_PHASE_SIZE / 8.0f).intValue();
	    g.fillOval(x + dotFract, y + numDStartY, numDSizeX, numDSizeY);
	    g.fillOval(x + dotFract + dotFract, y + numDStartY, numDSizeX, numDSizeY);
	    g.fillOval(x + dotFract + dotFract + dotFract, y + numDStartY, numDSizeX, numDSizeY);
	}

	public void Draw_Set_X(String X_Next) {
		int X_Move;
		try {
			// Every character other than digits and minus is dropped first, so "X1a0" gives 10. A
			// result with no digits throws and falls back to 0.
			X_Move = Integer.parseInt(X_Next.replaceAll("[^0-9-]", ""));
		}
		catch (NumberFormatException nfe) {
			X_Move = 0;
		}
		X_USER_POSITION = X_Move;


	}
	public void Draw_Set_Y(String Y_Next) {
		int Y_Move;
		try {
			// Unlike X, the value is parsed as given, so any stray character gives 0.
			Y_Move = Integer.parseInt(Y_Next);
		}
		catch (NumberFormatException nfe) {
			Y_Move = 0;
		}
		Y_USER_POSITION = Y_Move;
	}
	public void Draw_String(String text, Graphics g) {
		// drawString uses y as the text baseline, so Y sets where the bottom of the text sits.
		g.drawString(text, X_USER_POSITION, Y_USER_POSITION);
	}
	public void Draw_String(int x,int y, String text, Graphics g) {
		int xLoc = x, yLoc = y;
		// Picks the baseline from the third character: SSH at the row top, SSM near the middle,
		// SSL on the low line. With yphase 16, SSM uses y + (16+5)/2 = y + 10.
		if(text.startsWith("SSH")){
			xLoc = x; yLoc = y;
		}
		else if(text.startsWith("SSM")){
			xLoc = x; yLoc = y + ((Y_PHASE_SIZE+5)/2);
		}
		else if(text.startsWith("SSL")){
			xLoc = x; yLoc = y + Y_PHASE_SIZE;
		}
		// The three-character prefix is removed; any other third character keeps the row top as
		// baseline.
		g.drawString(text.substring(3), xLoc, yLoc);
	}

	public void Draw_Change_Color(String colorStr, Graphics g) {
		// While disabled, every colour token forces gray, so disabled rows stay uniformly gray;
		// unknown colour names leave the colour unchanged.
		if (!m_enabled) {
			g.setColor(Color.gray);
		}
		else if (colorStr.equalsIgnoreCase("black"))
			g.setColor(Color.black);
		else if (colorStr.equalsIgnoreCase("red"))
			g.setColor(Color.red);
		else if (colorStr.equalsIgnoreCase("green"))
			g.setColor(Color.green);
		else if (colorStr.equalsIgnoreCase("blue"))
			g.setColor(Color.blue);
		else if (colorStr.equalsIgnoreCase("yellow"))
			g.setColor(Color.yellow);
		else if (colorStr.equalsIgnoreCase("gray"))
			g.setColor(Color.gray);
	}

	public void drawElem(String drawCommand) {

	}

	private void Draw_Vertical_Line(int x,int y, Graphics g) {
		// Zero-width marker from the low edge up to the high edge at the element's x.
		g.drawLine(x, y + Y_PHASE_SIZE, x, y);
	}

	private void Draw_Low(int x,int y, Graphics g) {

		// The low level is the bottom edge, y + Y_PHASE_SIZE; high is y itself.
		g.drawLine(x, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);

		x = x + X_PHASE_SIZE;

	}

	private void Draw_High(int x,int y, Graphics g) {
		g.drawLine(x, y, x + X_PHASE_SIZE, y);

		x = x + X_PHASE_SIZE;

	}

	private void Draw_High_Low(int x,int y, Graphics g) {
		// The falling edge takes the first subphase: with phase 10 by 16 it runs from (x, y) to
		// (x+3, y+16), then stays low to x+10.
		g.drawLine(x, y, x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE );
		g.drawLine(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
	}

	private void Draw_Low_High(int x,int y, Graphics g) {

    	// Stays low through the first two thirds, then rises over the last subphase: at phase 10,
    	// low to x+7, then up to (x+10, y).
    	g.drawLine(x, y + Y_PHASE_SIZE, x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y);
	}

	private void Draw_Clock_High_Low(int x,int y, Graphics g) {
		// High for the full phase with a vertical drop at its right edge, so the next element
		// starts low.
		g.drawLine(x, y, x + X_PHASE_SIZE, y);
		g.drawLine(x + X_PHASE_SIZE, y,	x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
	}

	private void Draw_Clock_Low_High(int x,int y, Graphics g) {
		// Low for the full phase with a vertical rise at its right edge.
		g.drawLine(x, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
		g.drawLine(x + X_PHASE_SIZE, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y);
	}

	private void Draw_Tristate_Double(int x,int y, Graphics g) {
		// , _ _
		g.drawLine(x, y + Y_SUBPHASE_ONE_HALF, x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE);
		g.drawLine(x, y + Y_SUBPHASE_ONE_HALF, x + X_SUBPHASE_A_SIZE, y);
		g.drawLine(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
		g.drawLine(x + X_SUBPHASE_A_SIZE, y, x + X_PHASE_SIZE, y);
	}

	/**
	 * Mirror of Draw_Tristate_Double: parallel lines until the second subphase, then both converge
	 * to the mid level at the right edge.
	 */
	private void Draw_Double_Tristate(int x, int y, Graphics g) {
		// _ - , - _
    	g.drawLine(x, y + Y_PHASE_SIZE, x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x, y, x + X_SUBPHASE_B_SIZE, y);
    	g.drawLine(x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_SUBPHASE_ONE_HALF);
    	g.drawLine(x + X_SUBPHASE_B_SIZE, y, x + X_PHASE_SIZE, y + Y_SUBPHASE_ONE_HALF);
	}

	///
	/// Plain Timing Diagram | Dark Timing Diagram (filled)
	///
	private void Draw_Double(int x, int y, Graphics g, boolean fill) {
		// The fill is painted before the outline so the edge lines stay visible on top, and the
		// caller's colour is restored afterwards.
		if (fill) {
	      Color temp = g.getColor();
		  g.setColor(Color.lightGray);

		  g.fillRect(x, y, X_PHASE_SIZE, Y_PHASE_SIZE);
		  g.setColor(temp);
		}
	    // - -
    	g.drawLine(x, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x, y, x + X_PHASE_SIZE, y);
	}

	/**
	 * The two edges cross between the subphases: the lines from (A, bottom) to (B, top) and from
	 * (A, top) to (B, bottom) meet at their midpoint.
	 */
	private void Draw_Double_Cross(int x, int y, Graphics g,
								   boolean fillFirst, boolean fillSecond) {
		//fillFirst == left | fillSecond = right

		if (fillFirst) {
        Color temp = g.getColor();
        g.setColor(Color.lightGray);

        Polygon filledPolygon = new Polygon();
        filledPolygon.addPoint(x, y);
        filledPolygon.addPoint(x + X_SUBPHASE_A_SIZE, y);
        // Crossing point: at phase 10 by 16 it is x + (3+7)/2 = x+5, y+8; each fill polygon has
        // its tip there.
        filledPolygon.addPoint(x + ((X_SUBPHASE_A_SIZE+X_SUBPHASE_B_SIZE)/2), y+Y_SUBPHASE_ONE_HALF);
        filledPolygon.addPoint(x + X_SUBPHASE_A_SIZE, y+Y_PHASE_SIZE);
        filledPolygon.addPoint(x, y+Y_PHASE_SIZE);
        g.fillPolygon(filledPolygon);
        g.setColor(temp);
		}

		if (fillSecond) {
		Color temp2 = g.getColor();
        g.setColor(Color.lightGray);

        Polygon filledPolygon2 = new Polygon();

        filledPolygon2.addPoint(x + X_PHASE_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_B_SIZE, y);
        filledPolygon2.addPoint(x + ((X_SUBPHASE_A_SIZE+X_SUBPHASE_B_SIZE)/2), y+Y_SUBPHASE_ONE_HALF);
        filledPolygon2.addPoint(x + X_SUBPHASE_B_SIZE, y+Y_PHASE_SIZE);
        filledPolygon2.addPoint(x + X_PHASE_SIZE, y+Y_PHASE_SIZE);
        g.fillPolygon(filledPolygon2);
        g.setColor(temp2);
		}

		// - | |- |_ _|
    	g.drawLine(x, y, x + X_SUBPHASE_A_SIZE, y);
    	g.drawLine(x, y + Y_PHASE_SIZE, x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE);
		g.drawLine(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE,
						x + X_SUBPHASE_B_SIZE, y);
		g.drawLine(x + X_SUBPHASE_A_SIZE, y,
						x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
		g.drawLine(x + X_SUBPHASE_B_SIZE, y, x + X_PHASE_SIZE, y);
		g.drawLine(x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE,
						x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
	}

	/**
	 * The high edge ends in a diagonal from (A, top) down to (B, bottom) while the low edge runs
	 * across; the fill covers the area left of the diagonal.
	 */
	private void Draw_Double_Low(int x, int y, Graphics g, boolean filled) {


		if (filled) {
        Color temp2 = g.getColor();
        g.setColor(Color.lightGray);

        Polygon filledPolygon2 = new Polygon();
        filledPolygon2.addPoint(x, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_A_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
        filledPolygon2.addPoint(x, y+Y_PHASE_SIZE);
        g.fillPolygon(filledPolygon2);
        g.setColor(temp2);
		}
		//  '-_, "-
	    g.drawLine(x, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x, y, x + X_SUBPHASE_A_SIZE, y);
    	g.drawLine(x + X_SUBPHASE_A_SIZE, y,
					x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
	}
	/**
	 * Reverse of Draw_Double_Low: the low edge rises from (A, bottom) to (B, top), and the fill
	 * polygon lies left of that diagonal.
	 */
	private void Draw_Double_High(int x,int y, Graphics g, boolean filled) {

		if (filled) {
        Color temp2 = g.getColor();
        g.setColor(Color.lightGray);

        Polygon filledPolygon2 = new Polygon();
        filledPolygon2.addPoint(x, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_B_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE);
        filledPolygon2.addPoint(x, y+Y_PHASE_SIZE);
        g.fillPolygon(filledPolygon2);
        g.setColor(temp2);
		}

	    g.drawLine(x, y, x + X_PHASE_SIZE, y);
    	g.drawLine(x, y + Y_PHASE_SIZE,
					x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE,
					x + X_SUBPHASE_B_SIZE, y);
	}

	/**
	 * A single low line opens into two edges: the diagonal from (A, bottom) to (B, top) starts the
	 * high edge, and the fill lies right of it.
	 */
	private void Draw_Low_Double(int x,int y, Graphics g, boolean filled) {

		if (filled) {
        Color temp2 = g.getColor();
        g.setColor(Color.lightGray);

        Polygon filledPolygon2 = new Polygon();
        filledPolygon2.addPoint(x + X_PHASE_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_B_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE);
        filledPolygon2.addPoint(x + X_PHASE_SIZE, y+Y_PHASE_SIZE);
        g.fillPolygon(filledPolygon2);
        g.setColor(temp2);
		}

	    g.drawLine(x, y + Y_PHASE_SIZE, x + X_PHASE_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x + X_SUBPHASE_B_SIZE, y, x + X_PHASE_SIZE, y);
    	g.drawLine(x + X_SUBPHASE_A_SIZE, y + Y_PHASE_SIZE,
					x + X_SUBPHASE_B_SIZE, y);

	}

	/**
	 * A single high line opens downward: the diagonal from (A, top) to (B, bottom) starts the low
	 * edge, and the fill lies right of it.
	 */
	private void Draw_High_Double(int x,int y, Graphics g, boolean filled) {

		if (filled) {
        Color temp2 = g.getColor();
        g.setColor(Color.lightGray);

        Polygon filledPolygon2 = new Polygon();
        filledPolygon2.addPoint(x + X_PHASE_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_A_SIZE, y);
        filledPolygon2.addPoint(x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
        filledPolygon2.addPoint(x + X_PHASE_SIZE, y+Y_PHASE_SIZE);
        g.fillPolygon(filledPolygon2);
        g.setColor(temp2);
		}

	    g.drawLine(x, y, x + X_PHASE_SIZE, y);
    	g.drawLine(x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE,
					x+ X_PHASE_SIZE, y + Y_PHASE_SIZE);
    	g.drawLine(x + X_SUBPHASE_A_SIZE, y,
					x + X_SUBPHASE_B_SIZE, y + Y_PHASE_SIZE);
	}

	private void Draw_Tristate(int x,int y, Graphics g) {

		// High impedance is drawn as one line at the half height.
		g.drawLine(x, y + Y_SUBPHASE_ONE_HALF,
							x + X_PHASE_SIZE, y + Y_SUBPHASE_ONE_HALF);

	}


	private void Draw_Time(int x,int y, Graphics g) {


		// With phase 10 by 16: step 2, oval width 2, oval height 3 from 3.2 truncated; the ovals
		// sit at x+2, x+4 and x+6 on the half height y+8.
		float spWidth = X_PHASE_SIZE/5.f;
		int ovalW = new Float(spWidth).intValue();
		float ovalPW = X_PHASE_SIZE * .2f;
		int Pnum = new Float(ovalPW).intValue();
		float ovalPH = Y_PHASE_SIZE * .2f;
		int Hnum = new Float(ovalPH).intValue();

		g.drawOval(x + ovalW, y + Y_SUBPHASE_ONE_HALF, Pnum, Hnum);
		g.drawOval(x + 2*ovalW, y + Y_SUBPHASE_ONE_HALF, Pnum, Hnum);
		g.drawOval(x + 3*ovalW, y + Y_SUBPHASE_ONE_HALF, Pnum, Hnum);

	}

}
	}
