package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Image;

/**
 Title:        StateMachineInterface.java<br>
 Description:  interface for all state machine objects<br>
 */

public interface StateMachineInterface extends BaseInterface{

  /**
   * The model, registry and storage all belong to this state machine, so callers share one
   * instance rather than building their own.
   */
  public ModelBaseClass         getModel( );
  public RegistryInterface      getRegistryInterface( );
  public RuntimeStorageInterface getRuntimeStorageInterface( );
  public UserDataInterface      getReadWriteSection( );
  public UserDataInterface      getWizardDataObject( );
  public DebugInterface         getReportObject( );

  /**
   * Choose either the wizard file or the wizard data before updateState so the engine loads the
   * intended model.
   */
  public void setWizardFile( String file_path );
  /* sets a different wizard data file for the wizard engine to use */

  public void setWizardData( UserDataInterface wizard_data );
  /* set the wizard data model to use for this instance of the wizard */

  public String getMegawizardTitle( );
  /* retrieve the title of the wizard - aka the verion of the wizard file format */

  public String getMegawizardVersion( );
  /* return the version of the wizard - aka the version of the wizard file format */

  public String getMegawizardShortTitle( );
  /* return the short wizard title or short ip type with trademark */

  public String getMegawizardVendor( );
  /* return the ip vendor with short brand qualifier as found in sopc builder */

  public Image getMegawizardImage( );
  /* return the image of the ip core as in sopc builder */

  public String getIPType( );
  /* retrieve the ip type - returns a string containing the SOPC Builder IP Type identifier for this IP core, will be null is being run outside of SOPC Builder */

  public String getIPTypeWithTM( );
  /* retrieve the ip type with trademark - returns a string containing the SOPC Builder IP Type identifier for this IP core, will be null is being run outside of SOPC Builder */

  public String getIPTypeTitle( );
  /* retrieve the ip type title - returns a string containing the SOPC Builder IP Type identifier for this IP core, will be null is being run outside of SOPC Builder */

  public int getFileFormatVersion( );
  /* retrieve the version of the wizard file format */

  public void updateState( boolean force_rebuild ) throws Exception;
  /* update the state of the wizard - do NOT force rebuilding of the wizard models. */

  public UserDataInterface getSOPCBuilderSystemPtf( );
  /* retrieve the system ptf data for SOPC Builder */

} /* StateMachineInterface */
