/*
 * Collects summary entries row by row into a fixed 30 by 6 array. Each time the page is shown, it
 * rebuilds its content as a description label above a read-only table. Column names must be added
 * before the page is displayed. Entries then fill each row left to right and wrap once the number
 * of named columns is reached. getFileTable copies only the first displayed-row count of rows into
 * a fresh array, and FileTable wraps it in a scroll pane sized to that many rows, with column
 * widths fitted by setPreferredCellSizes.
 */
package MiveTix.WizardPages;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Summary page showing its entries in a locked JTable with no edit capabilities.
 */
public class DefSummaryPage extends MiveTixPage {
	private static final int DEF_DISPLAYED_ROWS = 8;
	private static final int DEF_MAX_ROWS = 30;
	private static final int DEF_MAX_COLUMNS = 6;
	private String m_topDesc = "";
	private Object m_entryArray[][];
	private Vector m_columnNames;
	/**
	 * Write cursor for addEntry; only removeAllTableData resets it.
	 */
	private int m_curRow = 0;
	private int m_curColumn = 0;
	private int m_displayedRows;
	/**
	 * True between onPageDisplayed and onPageHide; while set, addTableColumn ignores new names, so
	 * the column count that addEntry wraps on stays fixed.
	 */
	private boolean m_pageIsDisplayed = false;

	public DefSummaryPage(String pageID) {
		super(pageID);
		m_columnNames = new Vector(DEF_MAX_COLUMNS);
		m_entryArray = new Object[DEF_MAX_ROWS][DEF_MAX_COLUMNS];
		setNumOfDisplayedRows(DEF_DISPLAYED_ROWS);	
	}
	public boolean onPageDisplayed( ){
		m_pageIsDisplayed = true;
		// The content is rebuilt on every display so the label and table reflect the description
		// and entries set since the last showing.
		removeAll( );		
		add(getSummaryPageDescLabel( ));
		addRigidArea(8); 
		add(getFileTable( ));
		validate();
		return true; 
	}
	public boolean onPageHide( ){ m_pageIsDisplayed = false;	return true; }
	public void setSummaryPageDesc( String text){ m_topDesc = text; }
	public String getSummaryPageDesc( ){ return m_topDesc; }
	public JComponent getSummaryPageDescLabel( ){
		JComponent label = new WMultiLineLabel(getSummaryPageDesc());
		label.setAlignmentX(LEFT_ALIGNMENT);
		label.setBackground(getBackground());
		return label;
	}
		
	public void addTableColumn( String name ){
		if( m_pageIsDisplayed==false)
			m_columnNames.addElement( name ); 
	}
	public Vector getTableColumns(){ return m_columnNames; }
	public int getNumOfDisplayedRows( ){  return m_displayedRows; }
	public void setNumOfDisplayedRows( int numOfRows ){
		// Example: 0 becomes 1 and 50 becomes 30, so the table always has at least one row and
		// never more rows than the entry array holds.
		int rows = Math.max( numOfRows, 1 );
		rows = Math.min( rows, DEF_MAX_ROWS );
		m_displayedRows = rows;
	}
	public void addEntry( Object obj ){
		if( m_curColumn >= DEF_MAX_COLUMNS || m_curRow >= DEF_MAX_ROWS )
			return;
		m_entryArray[m_curRow][m_curColumn] = obj;
		m_curColumn++;
		// With three columns, the fourth entry lands in row 1, column 0; the row advances only
		// when the named column count is reached exactly.
		if(m_curColumn == m_columnNames.size() ){ 
			m_curRow++; m_curColumn = 0; 
		}
	}
	public void removeAllTableData( ){
		for(int r=0; r<m_entryArray.length; r++)
			for(int c=0; c<DEF_MAX_COLUMNS; c++)
				m_entryArray[r][c] = null;
		m_curRow = 0;
		m_curColumn = 0; 
	}
	// File Table related information...
	protected JComponent getFileTable( ){
		// Rows past the last entry stay null and show as empty cells; the displayed row count, not
		// the entry count, sets the table size.
		Object data[][] = new Object[m_displayedRows][m_columnNames.size()];
		for(int r=0; r<m_displayedRows; r++)
			for(int c=0; c<Math.min(m_columnNames.size(), DEF_MAX_COLUMNS); c++)
				data[r][c] = m_entryArray[r][c];
		JComponent table = new FileTable( this, data, getTableColumns().toArray());
		table.setAlignmentX(LEFT_ALIGNMENT);
		return table;
	}

	static class FileTable extends JPanel {
		private final DefSummaryPage owner;
		public FileTable( DefSummaryPage pObj,final Object data[][], Object columnNames[] ) {
			super();
			owner = pObj;
			setLayout(new BorderLayout());

			JTable table = new JTable(new FileTableModel(data, columnNames));
			table.setUI(new InactiveTableUI());

			table.setRowSelectionAllowed( false );
			table.setColumnSelectionAllowed( false );
			table.setCellSelectionEnabled( false );
			// Selection colours equal the normal ones, so nothing ever appears highlighted.
			table.setSelectionBackground(table.getBackground());
			table.setSelectionForeground(table.getForeground());
			table.setFont(CnxGlobal.STD_ARIAL_PLAIN);
			table.setGridColor(Color.darkGray);
			table.setShowGrid(true);
			table.setEnabled(false);

			table.sizeColumnsToFit(0);
			setPreferredCellSizes(table);
			int sep = table.getIntercellSpacing().height;
			int rigid = table.getRowHeight();
			int height = sep + rigid;
			// The viewport height fits exactly the displayed rows: for 8 rows of height 16 with a
			// 1-pixel gap, 8 × 17 = 136 pixels.
			table.setPreferredScrollableViewportSize(new Dimension(100, owner.m_displayedRows * height ));

			JTableHeader header = table.getTableHeader();
			header.setResizingAllowed(false);
			header.setReorderingAllowed(false);
			header.setBackground(Color.darkGray);
			header.setForeground(Color.white);
			header.setFont(CnxGlobal.STD_ARIAL_PLAIN);

			JScrollPane scroller = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setBorder(BorderFactory.createLoweredBevelBorder());

			add(scroller,BorderLayout.CENTER);
		}
	}
	public static void setPreferredCellSizes( JTable table ){
		Component component = null,cellRender;
		TableModel model = table.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		int horizMargin = 8;
		int width=0,maxWidth=0;
		int prefWidth=0;
		
		// Each column's preferred width is the widest of its non-null cells and its header, plus
		// an 8-pixel margin; cells 40 and 60 wide under a 50-wide header give 68.
		for(int col=0;col<model.getColumnCount();col++){
			TableColumn column = columnModel.getColumn(col);
			maxWidth = 0;
			for(int row=0;row<model.getRowCount();row++){
				Object value = model.getValueAt(row,col);
				if(value!=null){
					TableCellRenderer renderer = table.getDefaultRenderer( model.getColumnClass(col) );
					component = renderer.getTableCellRendererComponent(table, value, false, false, row,col);
					width = component.getPreferredSize().width;
					if(width>maxWidth)
						maxWidth = width;
				}
			} // rows
			//prepare header preferred width
			if(column.getHeaderRenderer()==null){
				// Without a header renderer, the header value is measured with the default cell
				// renderer for the column's class.
				TableCellRenderer hrenderer = table.getDefaultRenderer( table.getColumnClass(col)); 
				cellRender = hrenderer.getTableCellRendererComponent(table,column.getHeaderValue(),false, false,0,0);
			}
			else
				cellRender = column.getHeaderRenderer().getTableCellRendererComponent(table,column.getHeaderValue(),false, false,0,0);
			if(cellRender!=null)
				prefWidth = cellRender.getPreferredSize().width;
			column.setPreferredWidth(horizMargin + Math.max(prefWidth,maxWidth));
		} // columns
		return;
	}
}
