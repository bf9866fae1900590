/*
 * Combo box that uses the shared standard font, plus a factory that fills one from an arithmetic
 * integer range followed by optional extra strings. The factory's box gets a WNumericDocument
 * editor with beeping on, so typed text keeps only digits. fireActionEvent closes the popup before
 * listeners are notified.
 */
package MiveTix.WComponents;

import MiveTix.Utilities.CnxGlobal;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class WComboBox extends JComboBox
{
    public WComboBox()
    {
        this.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        this.setBorder(BorderFactory.createLoweredBevelBorder());
    }
    
    /**
     * Only the no-argument constructor applies the standard font and lowered bevel border; the
     * item constructors keep the defaults.
     */
    public WComboBox(Object[] itemData)
    {
        super(itemData);
    }
    
    public WComboBox(Vector itemsVector)
    {
        super(itemsVector);
    }

    public WComboBox(ComboBoxModel itemsModel) 
    {
        super(itemsModel);
    }
    
    public static WComboBox createWComboBox(int start, int incr, int elements)
    {
        return createWComboBox(start, incr, elements, null);
    }
    
    /**
     * Passing zero elements skips the range, so the list holds only the given strings.
     */
    public static WComboBox createWComboBox(String[] items)
    {
        return createWComboBox(0,0,0, items);
    }
    
    public static WComboBox createWComboBox(int start, int incr, int elements, String[] items)
    {
        NumberFormat ni = NumberFormat.getNumberInstance(Locale.US);
        ni.setParseIntegerOnly(true);
        
        String[] intArray;
        
        // The array holds the range values first and then the extra items: start 10, incr 5,
        // elements 3 and items {"Any"} give {"10", "15", "20", "Any"}.
        if(items == null)
           intArray = new String[elements];
        else
           intArray = new String[elements + items.length];
        
        // Add the first elements based on input number range
        for (int i = 0; i < elements; i++)
        {
            intArray[i] = String.valueOf(start + i * incr);
        }
        
        // Append the rest of the items onto the list if they exist
        if(items != null) 
        {
            for (int i = 0; i < items.length; i++)
            {
               intArray[elements+i] = String.valueOf(items[i]);
            }
        }
        
        
        // The anonymous subclass adds a method that swaps in a new digit-only document and
        // overloads setSelectedItem for int and String. The int form formats the value with the
        // US-locale formatter ni before selecting it.
        WComboBox intcombobox = new WComboBox(intArray)
        {                      
            public void beepEnabled(boolean beepenabled)
              {
              ((JTextField)getEditor().getEditorComponent()).setDocument(new WNumericDocument(beepenabled));
              }
        
          public void setSelectedItem(int intval)
              {
              super.setSelectedItem(ni.format(intval));
              }
  
          public void setSelectedItem(String strval)
              {
              super.setSelectedItem(strval);
              }                                                     
            
        };
        intcombobox.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
        intcombobox.setBorder(BorderFactory.createLoweredBevelBorder());
        ((JTextField)intcombobox.getEditor().getEditorComponent()).setDocument(new WNumericDocument(true));
        intcombobox.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        return intcombobox;
    }
    
    public void setItemsList(Vector itemsVector)
    {
        // Replaces the whole model; DefaultComboBoxModel selects its first item when the vector is
        // non-empty.
        super.setModel(new DefaultComboBoxModel(itemsVector));
    }

    protected void fireActionEvent() 
    {
        // Closing the popup first means listeners run after the list has closed.
        hidePopup();
        super.fireActionEvent();
    }
}
