package MiveTix.Utilities;

import java.util.Vector;

/**
 * Vector of (itemID, item) pairs kept in insertion order, with linear-time lookup by ID. put()
 * keeps IDs unique, but addElement(String, Object) and setElementAt(String, Object, int) do not
 * check for duplicates. get() and remove() act on the first match only.
 */
public class OrderedVector extends Vector
{
    /**
     * Description: . OrderedVector contains items of this type that
     *                hold an item ID and its item
     *
     */
    private class OrderedVectorEntry
    {
        /**
         * Compared with equals(), so IDs are case-sensitive. A stored null ID throws during any
         * later scan.
         */
        public String itemID;
        /**
         * Any object, including null. get() cannot tell a stored null from a missing ID.
         */
        public Object item;

        /**
         * Entries are replaced, never mutated, by put() and setElementAt().
         */
        OrderedVectorEntry(String itemID, Object item)
        {
            // No copy of the ID is made; the reference is stored.
            this.itemID = itemID;
            // No copy of the item is made; the reference is stored.
            this.item = item;
        }
    }


    /**
     * Description: .  Creates an empty OrderedVector
     */
    public OrderedVector()
    {
    }


    /**
     * Description: . put a <id,item> pair onto the OrderedVector (parent). It first locates
     *                an existing OrderedVectorEntry in the Vector (using the itemID) and replaces
     *                it if it exists, otherwise it adds a onto the end of the Vector.
     * Arguments:   .
     *             .  itemID- the user-specied id related to the item being put into this Vector.
     *             .  item- the user-specied user object related to the item id
     *                      being put into this Vector.
     */
    public void put(String itemID, Object item)
    {
        // boolean to specify if an item was found to be replaced or not
        boolean replaced = false;

        // search thru the vector to locate an existing entry with
        // the specified itemID
        for (int vecIdx = 0, lth = super.size();
            vecIdx < lth && replaced == false; vecIdx++)
        {
            // was a match found ?
            if (((OrderedVectorEntry) elementAt(vecIdx)).itemID.equals(itemID))
            {

                // replace this old OrderedVectorEntry with the new one
                setElementAt(new OrderedVectorEntry(itemID, item), vecIdx);
                // stop the scan
                replaced = true;
            }
        }
        // A new ID goes on the end. Replacing an existing ID keeps that entry's position.
        if (!replaced)
        {
            // item was not found in the set, thus this is a new item, so
            // add it to the ordered vector
            addElement(itemID, item);
        }
    }


    /**
     * Description: .  Retrieves the item for this itemID.
     * Arguments:   .  itemID- the id of the item to retrieve.
     */
    public Object get(String itemID)
    {
        // boolean to specify if an item was found or not
        boolean matched = false;
        // Stays null when no ID matches.
        Object  item = null;

        // search thru the vector to locate an existing entry with
        // the specified itemID
        for (int vecIdx = 0, lth = super.size();
            vecIdx < lth && matched == false; vecIdx++)
        {
            // was a match found ?
            if (((OrderedVectorEntry) elementAt(vecIdx)).itemID.equals(itemID))
            {
                // retrieve this item
                item = ((OrderedVectorEntry) elementAt(vecIdx)).item;
                // stop the scan
                matched = true;
            }
        }
        // Returns the first match only. Raw Vector methods can insert non-entry elements, which
        // would make the cast above throw.
        return item;
    }


    /**
     * Description: .  Retrieves the item for this index.
     * Arguments:   .  index- the index into the item vector.
     */
    public Object getObjectAt(int index)
    {
        // init the item retrieved
        Object o = null;

        // validate the index
        if (index > -1 && index < this.size())
        {
            // The index is checked, so an out-of-range index yields null rather than an exception.
            o = ((OrderedVectorEntry) elementAt(index)).item;
        }
        // A null here means either a bad index or a stored null item.
        return o;
    }


    /**
     * Description: .  Removes the first element in the Vector with key equal
     *                to itemID.
     * Arguments:   .
     *             .  itemID- the user-specied id related to the item to remove.
     */
    public void remove(String itemID)
    {
        // boolean to specify if an item was found or not
        boolean matched = false;

        // search thru the vector to locate an existing entry with
        // the specified itemID
        for (int vecIdx = 0, lth = super.size();
            vecIdx < lth && matched == false; vecIdx++)
        {
            // was a match found ?
            if (((OrderedVectorEntry) elementAt(vecIdx)).itemID.equals(itemID))
            {
                // delete this object
                super.removeElementAt(vecIdx);
                // stop the scan
                matched = true;
            }
        }
    }


    /**
     * Description: . Used to create a new OrderedVectorEntry and add it to the Vector
     *
     * Arguments:   .  Adds a new entry to the Vector
     */
    public void addElement(String itemID, Object item)
    {
        // Appended without checking for an existing ID, so this can create duplicates that put()
        // would have replaced.
        super.addElement(new OrderedVectorEntry(itemID, item));
    }


    /**
     * Description: . Used to create a new OrderedVectorEntry and replace a at one
     * particular location in the Vector
     *
     * Arguments:   .  Sets the OrderedVectorEntry at index
     */
    public void setElementAt(String itemID, Object item, int index)
    {
        // Overwrites whatever is at index regardless of its ID, and can leave two entries with the
        // same ID. The index must be below size().
        super.setElementAt(new OrderedVectorEntry(itemID, item), index);
    }


    /**
     * Description: . Used to check if the size of this vector is within the
     *                range demarcated by [minLen..maxLen].
     *
     * Arguments:   .
     *    minLen. the min length allowed in this vector.
     *    maxLen. the max length allowed in this vector.
    */
    public boolean hasValidSize(int minLen, int maxLen)
    {
        // get the vector's current size
        int nSize = size();
        // and determine if the vector s size is within range []
        return !(maxLen < minLen || nSize < minLen || nSize > maxLen);
    }


    /**
     * Description: . Gets the entries in the Vector and dumps them into an []
     *
    */
    public Object[] getObjectArray()
    {
        // call the next method for []
        return getObjectArray(this.size());
    }


    /**
     * Description: . Gets the entries in the Vector and dumps them into an []
     *
     * Arguments:   .  maxLen- the length of the returned [].
    */
    public Object[] getObjectArray(int maxLen)
    {
        // the current length of this vector
        int nCurLen = size();
        // create the output array of the inputted size
        Object[] objects = new Object[maxLen];
        // copy the entries into the []
        for (int nLoop = 0; nLoop < nCurLen; nLoop++)
        {
            // This copies the stored items, not their entry objects. A maxLen smaller
            // than size() throws ArrayIndexOutOfBoundsException here.
            objects[nLoop] = ((OrderedVectorEntry) this.elementAt(nLoop)).item;
        }
        // if the [] size is greater than this size, make a blank entry for
        // these undefined entries
        if (maxLen > nCurLen)
        {
            // create the extra room in the output [] with a blank string
            for (int nLoop = nCurLen; nLoop < maxLen; nLoop++)
            {
                // Padding uses "", so the array mixes items and strings. For example, size
                // 2 and maxLen 4 give {i0, i1, "", ""}.
                objects[nLoop] = "";
            }
        }
        // The array is new, but its elements are the same item objects the vector holds.
        return objects;
    }

}
