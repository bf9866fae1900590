/*
 * Shows a disabled grid of three rows, one per equation, with an equation column followed by A, B,
 * C and Constant columns, and moves twelve integers into and out of its cells. setValues and
 * getValues walk the cells in the same row-major order, rows 0 to 2 and columns 1 to 4. Index m
 * therefore maps to row m/4 and column m%4+1; for example, value 6 lands in row 1, column 3.
 */
package MivaNo;

import MiveTix.Panels.WXPanel;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class CoefficientTable extends WXPanel {
     private String   [][] data;
     
     public  static final Color STD_SYM_PANEL_BG_COLOR = new Color(198,223, 198);
     
     WTable              table;
     
     public CoefficientTable( String   [][] init_data ) {
          data = init_data;
          
          String   [] columnNames = { "Equation", 
                                      "A",
                                      "B",
                                      "C",
                                      "Constant"
                                    };

	  setEnabled(false);
          table = new WTable(data, columnNames);
          setFont( CnxGlobal.STD_ARIAL_PLAIN );

       // The preferred viewport height is three row heights, so the visible area fits exactly the
       // three equation rows.
       int height = table.getRowHeight();

       // three rows of data, one per equation
       height *= 3;


          table.setPreferredScrollableViewportSize(new Dimension(502, height));
          
          table.setRowSelectionAllowed(false);
          table.setColumnSelectionAllowed(false);
          table.setCellSelectionEnabled(false);
          
          table.getTableHeader().setBackground(STD_SYM_PANEL_BG_COLOR);
          table.setBackground(Color.white);
          
          //Create the scroll pane and add the table to it.
          JScrollPane scrollPane = new JScrollPane(table);
          
          scrollPane.setSize(table.getSize());
          this.setSize(table.getSize());
          add(scrollPane);

	  scrollPane.setEnabled(false);
	  table.setEnabled(false);
     }
     
	/**
	 * Needs at least twelve values, or an ArrayIndexOutOfBoundsException is thrown. Column 0 is
	 * never written, so the equation names stay.
	 */
	public void setValues(int[] values)
	{	
		int m=0;
		for(int y=0;y<3;y++)
		{
			for(int x=1;x<5;x++)
			{
	 			table.setValueAt(new Integer(values[m]).toString(), y, x);
		    		
		    		m++;
			}
		}
	}
	
	public int[] getValues()
	{
		int[] p = {0,0,0,0,0,0,0,0,0,0,0,0};
		int m=0;
		for(int y=0;y<3;y++)	// see if changed with table
		{
			for(int x=1;x<5;x++)
			{
		    		// A cell that is empty or not an integer reads as 0 instead of failing, so a
		    		// typed zero and bad input look the same to the caller.
		    		try
		    		{
	               			p[m]=Integer.parseInt(table.getValueAt(y, x).toString());
		    		}
			 	catch(Exception e)
			 	{
			       		p[m]=0;
			       		System.out.println("Table entry not an integer");
			    	};
		   
		    		m++;
			}
		
		}
		return p;
	}
}
