/*
 * Combo box of integers stored as plain digit strings, with an editor document that drops
 * non-digits silently. Items come from an int array, from a range model that builds each string on
 * first request, or from later addItem and setItemsList calls. setSelectedItem(int) turns the
 * value into the same digit form, so it matches the items.
 */
package MiveTix.WComponents;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class WNumericComboBox extends WComboBox
{
/**
 * US-locale formatter, set in the no-argument constructor to parse integers only.
 */
private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);

    public WNumericComboBox()
    {
        this.integerFormatter.setParseIntegerOnly(true);
        ((JTextField)getEditor().getEditorComponent()).setDocument(new WNumericDocument(false));
        super.setAlignmentY(JComponent.CENTER_ALIGNMENT); 
    }

    public WNumericComboBox(int[] intArray)
    {
        // Runs the no-argument constructor first, so the digit-only document and alignment are in
        // place before items are added.
        this();
        for(int i=0; i< intArray.length; i++)
           this.addItem(String.valueOf(intArray[i])); 
        
        // Selection uses the plain digit string, matching the items added above.
        if(intArray.length > 0)
        setSelectedItem(intArray[0]);
        
        this.invalidate();
    }
    
    public WNumericComboBox(final int start, final int incr, final int elements)
    {
        this();

        // Model that builds the numeric item strings lazily on first access
        setModel( new DefaultComboBoxModel()
        {
         private String[] intArray;
         private int m_curSelIndex = 0;
         
         {
            // The cache is sized once from the captured element count; each slot stays null until
            // that index is first requested.
            intArray = new String[elements];
         }
        
         public int getSize()
         {
             return elements;
         }

         public Object getElementAt(int i)
         {
            String ret = "";
            if(i < elements)
            {
               if(intArray[i] == null)
               {
                  // Each string is computed once and then reused: start 5, incr 10 gives "5",
                  // "15", "25", "35" for indexes 0 to 3.
                  intArray[i] = String.valueOf(start + i * incr);
               }
               ret = intArray[i];
            }
                
            // Indexes at or beyond the element count return an empty string.
            return ret;
         }
        });
        // Selects the value 0, which is a listed entry only if the range contains 0.
        setSelectedItem(0);
    }
    
    public WNumericComboBox(int start, int elements)
    {
      // A step of 1 lists consecutive values, so (1, 12) gives 1 through 12.
      this(start, 1, elements);
    }

    /**
     * Calls the inherited addItem directly, so unlike addItem(Object) below it does not invalidate
     * the layout.
     */
    public void addItem(int[] itemValues)
    {
      for(int i=0; i< itemValues.length; i++)
          super.addItem(String.valueOf(itemValues[i]));
    }                    
    
    public void setItemsList(int[] itemValues)
    {
      Vector itemsVector = new Vector(itemValues.length);
      for(int i=0; i<itemValues.length; i++)
          itemsVector.addElement(String.valueOf(itemValues[i]));

      // The new model replaces any earlier one, including the range model.
      super.setModel(new DefaultComboBoxModel(itemsVector));
    }
    
    /**
     * A new document starts empty, so any text already in the editor is discarded.
     */
    public void beepEnabled(boolean beepenabled)
    {
      ((JTextField)getEditor().getEditorComponent()).setDocument(new WNumericDocument(beepenabled));
    }
    
    public void setSelectedItem(int intval)
    {
      // Values are selected as plain digit strings, matching how items are added.
      super.setSelectedItem(String.valueOf(intval));
    }
  
    public void setSelectedItem(String strval)
    {
      super.setSelectedItem(strval);
    }                                                     

    public void addItem(Object item)
    {
        super.addItem(item);
        // Marks the layout stale so the preferred width is recomputed to fit the new item.
        this.invalidate();
    }    
}
