/*
 * Shows and edits a slave's IRQ_Number assignment in a table column, either on a slave row or on a
 * collapsed module with exactly one slave, which stands in for that slave. get_cell_data,
 * set_cell_data and is_cell_editable share this row-to-slave rule, and use_hatch_icon and getFont
 * rely on is_cell_editable to mark cells that have no interrupts. Each edit is written to the
 * slave and recorded as a "set_irq" builder event through the owning table's wizard. sort_rows
 * reorders the system's modules by the IRQ of each module's first slave, then refreshes the table.
 */
package valvovio;

import java.awt.Font;

import javax.swing.JTable;

import valrevan.sopc_module;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.sopc_ui;
import calvovex.sopc_ui_table_column;

public class sopc_irq_column extends sopc_ui_table_column
{
   /**
    * Owning table; set_cell_data and sort_rows dereference it, so it must be non-null by then.
    */
   public sopc_module_table m_sopc_table = null;

   public sopc_irq_column(String in_name, sopc_module_table in_table)
   {
      super(in_name);
      m_sopc_table = in_table;
   }

   public Object get_cell_data(Object in_object)
   {
      if (in_object instanceof sopc_module)
      {
         sopc_module smi = (sopc_module)in_object;
         // Expanded or multi-slave modules show nothing here, since their own slave rows carry the
         // IRQ values.
         if (smi.get_slave_count() == 1 && smi.is_collapsed())
         {
            sopc_slave m = smi.get_slave_by_index(0);
            if (m.has_interrupts())
            {
               return m.get_sbi_assignment("IRQ_Number", ""); 
            }
         }
      }
      else if (in_object instanceof sopc_slave)
      {
         sopc_slave m = (sopc_slave)in_object;
         if (m.has_interrupts())
         {
            return m.get_sbi_assignment("IRQ_Number", ""); 
         }
      }
      // Otherwise
      return null;
   }

   public void set_cell_data(Object in_data, Object in_object)
   {
      sopc_slave m = null;
      if (in_object instanceof sopc_module)
      {
         sopc_module smi = (sopc_module)in_object;
         if (smi.get_slave_count() == 1 && smi.is_collapsed())
         {
            m = smi.get_slave_by_index(0);
         }
      }
      else if (in_object instanceof sopc_slave)
      {
         m = (sopc_slave)in_object;
      }

      if (m != null)
      {
         // in_data must be a String; trimming means an entry of " 3 " is stored as "3".
         String new_number = ((String)in_data).trim();
         m.set_sbi_assignment("IRQ_Number", new_number);
         // Record the change as a builder event
         m_sopc_table.m_wizard.record_builder_event("set_irq", m.get_parent().get_data(), m.get_data(), new_number);
      }
   }

   public boolean is_cell_editable(Object in_object)
   {
      if (in_object instanceof sopc_module)
      {
         sopc_module smi = (sopc_module)in_object;
         if (smi.get_slave_count() == 1 && smi.is_collapsed())
         {
            boolean b = smi.get_slave_by_index(0).has_interrupts();
            return b;
         }
      }
      else if (in_object instanceof sopc_slave)
      {
         boolean b = ((sopc_slave)in_object).has_interrupts();
         return b;
      }
      // Otherwise
      return false;
   }

   public Font getFont(JTable in_table, Object in_data, boolean isSelected, boolean hasFocus, Object in_object)
   {
      if (use_hatch_icon(in_data, in_object))
      {
         return in_table.getFont();
      }
      else
      {
         // Bold is used only for editable cells that hold a value; all other cells keep the table
         // font.
         return sopc_ui.m_font_prop_bold;
      }
   }
         
   public boolean use_hatch_icon(Object in_data, Object in_object)
   {
      if (in_data == null)
      {
         return true;
      }
      else if (!is_cell_editable(in_object))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   public void sort_rows(sopc_system in_system, boolean in_ascending)
   {
      // "in_ascending" means that we should sort from lowest to highest IRQ number
      int mmax = in_system.get_module_count();
      // Bubble sort: each pass compares adjacent modules up to index mmax, then shrinks mmax
      // because the last slot is settled.
      while (--mmax >= 0)
      {
         for (int m = 0; m < mmax; m++)
         {
            sopc_module row1 = in_system.get_module_by_index(m);
            sopc_module row2 = in_system.get_module_by_index(m+1);
            int pos1 = -1, pos2 = -1;
            // The key is the first slave's IRQ whether or not the module is collapsed; no slaves,
            // no interrupts or a non-numeric value all give -1.
            if (row1.get_slave_count() > 0)
            {
               sopc_slave mpt1 = row1.get_slave_by_index(0);
               if (mpt1.has_interrupts())
               {
                  try
                  {
                     pos1 = Integer.parseInt(mpt1.get_sbi_assignment("IRQ_Number", ""));
                  }
                  catch (NumberFormatException n_e)
                  {
                     // An empty string means the position will be set to -1
                  }
               }
            }
            
            if (row2.get_slave_count() > 0)
            {
               sopc_slave mpt2 = row2.get_slave_by_index(0);
               if (mpt2.has_interrupts())
               {
                  try
                  {
                     pos2 = Integer.parseInt(mpt2.get_sbi_assignment("IRQ_Number", ""));
                  }
                  catch (NumberFormatException n_e)
                  {
                     // An empty string means the position will be set to -1
                  }
               }
            }
            
            // Find location of the second row
            int pos = in_system.indexOf(row2);
            if (in_ascending)
            {
               // This way the blank IRQs are placed in the back
               if (pos1 == -1) pos1 = 100000;
               // For example, IRQs 5 and blank become 5 and 100000, so there is no swap and the
               // blank stays behind.
               if (pos2 == -1) pos2 = 100000;
               
               if (pos1 > pos2) 
               {
                  in_system.removeElement(row1);
                  // Removing row1 shifts row2 down to row1's old index, so inserting at row2's
                  // former index places row1 right after it, which swaps the pair.
                  in_system.insertElementAt(row1, pos);
                  in_system.invalidate_cache();
               }
            }
            else
            {
               // Blank IRQs (-1) end up at the back of the list as well
               if (pos2 > pos1)
               {
                  // Descending order swaps when the lower row has the larger IRQ; for example, -1
                  // followed by 4 swaps, so blanks sink to the end.
                  in_system.removeElement(row1);
                  in_system.insertElementAt(row1, pos);
                  in_system.invalidate_cache();
               }
            }
         }
      }
      // The table refreshes once, after every pass has finished.
      m_sopc_table.update_table();
   }
}
