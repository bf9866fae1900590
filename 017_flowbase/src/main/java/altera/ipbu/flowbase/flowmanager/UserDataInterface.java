package altera.ipbu.flowbase.flowmanager;

import java.io.InputStream;

/**
 Title:        UserDataInterface
 Description:  basic interface for user data
 */

public interface UserDataInterface{

  /**
   * Nothing else may be called before initialize, which validates the data directory and restores
   * the previous configuration.
   */
  public void initialize( ) throws Exception;
  /* this method must be called before using any of the remaining methods! It will call set mode. */
  /* This method will validate data directory and restore previous configuration */
  
  public void setDataSource( InputStream stream );
  /* set the stream for loading the data */
  /* set mode must be called in order to use the following methods */
  
  public boolean add_child_data( String key, String value );
  /* the key and value must be added as a set using this method */

  public boolean delete_child( UserDataInterface child );
  /* delete the specfied child */
  
  public void add_child( UserDataInterface child );
  /**
   * insert_child places the child at index i among the existing children.
   */
  public void insert_child( UserDataInterface child, int i );
  /* add a data child node to this data item, insertion uses the index */
    
  public void clear( );
  /* clears the object data */
  
  public void copy_data( UserDataInterface component );
  /* replaces the information of this data object with that of this component */
  
  public void merge_data( UserDataInterface component );
  /* this method depends on a unique id which must be the first key in the 1 level deep child.
     if it doesn't check in the first element it will search all children below and destroy
     the unsynchrous sections and/or duplicates.
  */
  
  public UserDataInterface get_section_by_path( String path );
  /* get's the named section using the path identifier to this object */
  
  public UserDataInterface get_parent( );
  public void set_parent( UserDataInterface parent );
  public String get_name( );
  public void set_name( String name );
  
  public String get_data( );
  public void set_data( String data );
  
  /**
   * Paths in get_child_by_path are relative, as in proc/on_exit/arguments.
   */
  public String get_path( );
  /* get the total path to the root of the hierachy */
  
  public UserDataInterface get_child_by_path( String path );
  /* find and return a data component based on a relative path like proc/on_exit/arguments */
  
  public String get_data_by_path( String path );
  /* Same as above but will return the arguments of the section as opposed to the section itself */
  /* the value of an assignment will return the assigned values as an array dimension[1] */
  /* use parse to separate assigned values into one argument per line */

  public int get_child_count( );
  /**
   * Children are indexed from 0 up to get_child_count minus 1.
   */
  public UserDataInterface get_child( int i );
  
  /* data state methods */
  
  public boolean is_comment( );
  /* is the data a comment line # or * or proc or ) */
  
  public boolean is_section( );
  /* opening or closing brace */
  
  public boolean is_file( );
  /* file is used for lines starting with & */
  
  /* notice that each child knows if it is being used */ 

  public void write_data( String comment_string )
  throws Exception;
  /* send all critical items to the registry end of this data object;
   * the comment_string will be placed at the top of the file.
   * 
   * note: comment_string should include the comment character.
   *       in the case of tcl use \n# as the string 
   */

} /* UserDataInterface */
