package MiveTix.Utilities;

import java.util.Vector;

/**
 * Vector whose length constructor and ensureCapacity add null elements, so size() grows along with
 * capacity and index-based setElementAt works on those slots straight away.
 */
public class EnhancedVector extends Vector
{
    /**
     * Description: .  Methods. Creation.
     */
    public EnhancedVector()
    {
        // call parent class
        super();
    }


    /**
     * Description: .  Methods. Creation.
     * Returns   :  .  Returns the EnhancedVector requested, filled with nulls.
     * Arguments :  .  length - # of elements desired.
     */
    public EnhancedVector(int length)
    {
        // call parent class
        super(length);

        // Without these nulls, size() would stay 0 and setElementAt(x, i) would throw for every i,
        // even though capacity was reserved.
        for (int lp = 0; lp < length; lp++)
        {
            // The superclass addElement is called directly, so no subclass override of it is
            // involved.
            super.addElement(null);
        }
    }

    /**
     * Description: .  Methods. Creation.
     * Returns   :  .  Returns the EnhancedVector requested.
     * Arguments :  .  array - added as a single element.
     */
    public EnhancedVector(Object[] array)
    {
        // add the array as a single element
        super.addElement(array);
    }


    /**
     * Description: .  Methods. Creation.
     * Returns   :  .  Ensures that the EnhancedVector has at least the parameter vecIndex
     *                 elements.
     * Arguments :  .  vecIndex - # of elements desired.
     */
    public void ensureCapacity(int vecIndex)
    {
        // This overrides Vector.ensureCapacity with different meaning: after the call, size() is
        // at least vecIndex, not just capacity. For example, size 2 and vecIndex 5 add three
        // nulls, making size 5.
        int curSize;
        // get the current size of the vector
        curSize = super.size();
        // only ensure capacity when the number of elements required is greater
        // than the current
        if( vecIndex > curSize)
        {
            // call parent class
            super.ensureCapacity(vecIndex);
            // make sure all elements up to this size are well defined before
            // any assignment occurs so that that this is a sparse array
            for(int lp = curSize; lp < vecIndex; lp++)
            {
                // add an element to this vector to keep count in terms of # of
                // elements added (not size/capacity) of the vector
                super.addElement(null);
            }
            // A vecIndex at or below the current size leaves the vector untouched.
            return;
        }
    }
}
