/**
 * Holds a blank-padded name and two positions, both starting at -1.
 */
public class NamePosition {
    String np_name = "                                               "; 
    int np_pos         = -1;                                            
    int np_currentpos  = -1;
}
