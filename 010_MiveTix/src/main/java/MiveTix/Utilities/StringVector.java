/*
 * Adds String-typed accessors to a raw Vector, each casting the stored element back to String,
 * plus a size-range check and conversion into a String array padded with empty strings up to a
 * requested length.
 */
package MiveTix.Utilities;

import java.util.Vector;

//*********************************************************************************************
/*
 * The responsibility of class StringVector is to provide an extension to the class
 * Vector especially for strings
 */
public class StringVector extends Vector
{


// ---------------------------------------------------------------
public void addElement(String s)
// ---------------------------------------------------------------
{
  super.addElement(s);
}


// ---------------------------------------------------------------
public String getElementAt(int index)
// ---------------------------------------------------------------
{
  // The cast throws ClassCastException if a non-String was stored through an inherited Vector
  // method such as add(Object).
  return (String)super.elementAt(index);
}


// ---------------------------------------------------------------
public String getFirstElement()
// ---------------------------------------------------------------
{
  return (String)super.firstElement();
}


// ---------------------------------------------------------------
public String getLastElement()
// ---------------------------------------------------------------
{
  return (String)super.lastElement();
}


// ---------------------------------------------------------------
public boolean hasValidSize(int minSize, int maxSize)
// ---------------------------------------------------------------
{
  boolean result = false;
  int vectorSize = size();
  
  // True only when the range itself is ordered and the size lies inside it, inclusive: size 3
  // passes (2, 5) and (3, 3) but fails (5, 2).
  if( (maxSize >= minSize) && (vectorSize >= minSize) && (vectorSize <= maxSize) )
  {
    result = true;
  }  
  return result;    
}


// ---------------------------------------------------------------
public String[] getStringArray()
// ---------------------------------------------------------------
{  
  return getStringArray(this.size());
}


// ---------------------------------------------------------------
public String[] getStringArray( int minSize )
// ---------------------------------------------------------------
{
  int vectorSize = this.size();
  String tmpStr = "";
  
  // minSize must be at least size(), because every element is copied by index into this array.
  String[] stringArray = new String[minSize];
  
  for(int i=0; i < vectorSize;i++)
  {
    tmpStr = getElementAt(i);
    stringArray[i] = tmpStr;
  }  
  
  // Any slots beyond the elements are filled with empty strings, not left null: two elements with
  // minSize 4 give {a, b, "", ""}.
  int diff = minSize - vectorSize;
  
  if( diff > 0 )
  {
    for(int i=vectorSize; i < minSize;i++)
    {
      tmpStr = "";
      stringArray[i] = tmpStr;
    }   
  }    
  
  
  return stringArray;
  
}



} // end class
