/*
 * Read-only indexed view over two parallel arrays, where entry i pairs m_keys[i] with m_values[i].
 */
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

/**
 Title:        RuntimeDataEntries.java<br>
 Description:  Holds runtime storage entries.<br>
 */

public class RuntimeDataEntries{

  String m_keys[] = null;
  Object m_values[] = null;

  public RuntimeDataEntries( String keys[], Object values[] ){

    // The arrays are stored as given, not copied, so later changes by the caller show through
    // here.
    m_keys = keys;
    m_values = values;

  }

  public int size(){
  
    // The values array is bounds-checked against this same count, so it must be at least as long
    // as the keys array.
    return m_keys.length;

  }

  public String getKey( int index )
  throws EntryNotFoundException{

    String key = null;

    // The valid range is 0 to size()-1. For example, index 3 with three keys fails and raises
    // EntryNotFoundException.
    if( index >=0 && index < size() ){

      key = m_keys[ index ];

    } else 
      EntryNotFoundException.throwEntryNotFoundException( "Index of keys exceed size! Index = "+String.valueOf( index ) + " size = ="+String.valueOf( size() )+"!" );

    return key;

  }

  public Object getValue( int index ) throws EntryNotFoundException{

    Object value = null;

    if( index >=0 && index < size() ){

      value = m_values[ index ];

    } else 
      EntryNotFoundException.throwEntryNotFoundException( "Index of values exceed size! Index = "+String.valueOf( index ) + " size = ="+String.valueOf( size() )+"!" );

    return value;

  } 

} /* RuntimeDataEntries */
