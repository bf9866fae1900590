/*
 * A JTable built from a string grid whose selection model drops the overridden selection changes
 * (set, add, clear, anchor, lead, index insertion and removal) while the table is disabled.
 */
package MivaNo;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;

public class WTable extends JTable
{
	public WTable(String [][] initdata,String [] columnNames)
	{
		super(initdata,columnNames);
		ImmutableSelectionModel myModel = new ImmutableSelectionModel(this);
		setSelectionModel(myModel);
	}
	
	/** Prevents table selection changes when the table is disabled. */
	private static class ImmutableSelectionModel extends DefaultListSelectionModel
	{
		   /**
		    * The model reads the table's enabled state on each call, so toggling setEnabled takes
		    * effect at once without swapping models.
		    */
		   private final WTable table;
		   private ImmutableSelectionModel(WTable table)
		   {
			   this.table = table;
		   }
		
		public void clearSelection()
		{
			// While disabled each overridden call returns without acting; dropped calls are not
			// queued or replayed when the table is enabled again, including the index shifts from
			// insertIndexInterval and removeIndexInterval.
			if (table.isEnabled())
				super.clearSelection();
		}
		public void addSelectionInterval(int index0, int index1)
		{
			if (table.isEnabled())
				super.addSelectionInterval(index0,index1);
		}
		public void insertIndexInterval(int index0, int length, boolean before)
		{
			if (table.isEnabled())
			super.insertIndexInterval(index0,length,before);
		}
		public void removeIndexInterval(int index0, int index1)
		{
			if (table.isEnabled())
			super.removeIndexInterval(index0,index1);
		}
		public void setSelectionInterval(int index0, int index1)
		{
			if (table.isEnabled())
			super.setSelectionInterval(index0,index1);
		}
		public void setAnchorSelectionIndex(int index)
		{
			if (table.isEnabled())
			super.setAnchorSelectionIndex(index);
		}
		public void setLeadSelectionIndex(int index)
		{
			if (table.isEnabled())
			super.setLeadSelectionIndex(index);
		}
	}
}
