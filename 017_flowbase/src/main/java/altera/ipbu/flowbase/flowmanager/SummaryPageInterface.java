package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.SharedAccessInterface;

/**
 Title:        SummaryPageInterface.java<br>
 Description:  Interface for the Summary Page<br>
 */

public interface SummaryPageInterface extends UIComponentInterface,SharedAccessInterface{

  /**
   * update rebuilds the summary from its parts, so the header, data and footer should be set
   * before it is called.
   */
  public void setHeader( String header );
  /* set the summary header */
  
  public void setData( String data );
  /* set the summary body */
  
  public void setFooter( String footer );
  /* set the summary footer */

  public void update( ) throws Exception;
  /* builds summary from components
   * customize this routine for a different summary or user tcl scripts.
   */

  public String getSummary( );
  /* get the plain text version of the summary including the title and title separator characters */

} /* SummaryPageInterface */
