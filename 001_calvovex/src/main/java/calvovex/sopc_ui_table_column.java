package calvovex;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;

import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_system;

/**
 * Column object that gives cell data, looks and editability per row; the defaults give an empty
 * string, read-only cells and a hatch icon for null data.
 */
public class sopc_ui_table_column extends TableColumn {

  public String    m_name;
  public ImageIcon m_icon;
                    
  public sopc_ui_table_column(String name) {
    m_name = name;
    m_icon = calvovex_2.get_icon("hatch.gif");
  }
  

  //return string representation for the column
  public String toString() {
    return m_name;
  }

  //return data to be shown in the column row cell
  public Object get_cell_data(Object row) {
    return (Object)"";
  }

  //set data from cell editing of the table column
  public void set_cell_data(Object value,Object row) {
  }

  //is the cell in the row editable
  public boolean is_cell_editable(Object row) {
    return false;
  }

  //get icon for the row 
  public ImageIcon getIcon(Object data,Object row) {
    if (use_hatch_icon(data,row))
      return m_icon;
    else return null;
  }

  //should we use hatch icon instead of data
  public boolean use_hatch_icon(Object data,Object row) {
    if (data == null)
      return true;
    else return false;
  }

  //get value to show in the column row cell
  public Object getValue(Object data,Object row) {
    return data;
  }

  //get foreground color for the row
  public Color getForeground(JTable table,Object data,boolean is_selected,boolean has_focus,Object row) {
    // Module rows, and port rows whose parent module is disabled, are drawn light gray; a port's
    // parent is assumed to be a module, or the cast throws.
    Color color=Color.lightGray;
    if (row instanceof sopc_module) {
       if (((sopc_module)row).is_enabled())
          color=table.getForeground();
    }
    else {
      if (row instanceof sopc_port) {
        if (((sopc_module)((sopc_port)row).get_parent()).is_enabled())
          color=table.getForeground();
      }
      else color=table.getForeground();
    }
    return color;
  }

  //get background for the row
  public Color getBackground(JTable table,Object data,boolean is_selected,boolean has_focus,Object row,Object column) {
    Color color;
    if (is_selected)
       color=new Color(0xe0e0ff); //light blue
    else color=table.getBackground();
    return color;
  }


  //get font to show text with
  public Font getFont(JTable table,Object data,boolean is_selected,boolean has_focus,Object row) {
    Font font=table.getFont();
    return font;
  }


  //return border for the cell in the table
  public Border getBorder(JTable table,Object data,boolean is_selected,boolean has_focus,Object row) {
    // A focused cell gets a 2-pixel frame; module rows get a 2-pixel top rule in the grid color,
    // plus inner padding when they show a value instead of the hatch.
    Border empty_border;
    if (has_focus) {
      empty_border=BorderFactory.createMatteBorder(2,2,2,2,table.getForeground());
    }
    else {
      if (row instanceof sopc_module) {
        MatteBorder m_border=BorderFactory.createMatteBorder(2,0,0,0,table.getGridColor());
        if (use_hatch_icon(data,row))
             empty_border=m_border;
        else empty_border=BorderFactory.createCompoundBorder(
             m_border,
             BorderFactory.createEmptyBorder(0,2,2,2)
             );
      }
      else {
        // Icon cells get no padding; text cells get a 2-pixel inset all round.
        if (getIcon(data,row)!=null)
           empty_border=BorderFactory.createEmptyBorder();
        else empty_border=BorderFactory.createEmptyBorder(2,2,2,2);
      }
    }
    return empty_border;
  }


  //sort the rows
  public void sort_rows(sopc_system system,boolean ascending) {
  }

  //should we show values in the table or not
  public boolean show_values(Object row,Object system) {
    return true;
  }

  //tooptip for certain object in the table
  public String get_tooltip(Object row) {
    return "";
  }


}
