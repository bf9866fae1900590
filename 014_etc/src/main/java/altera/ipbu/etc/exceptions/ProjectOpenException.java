package altera.ipbu.etc.exceptions;

/**
 * This class is thrown when some exception occurs during 
 * an attempt to open a Quartus project.
 */

public class ProjectOpenException extends Exception
{
  /**
   * Constructor.
   */

  public ProjectOpenException(Throwable cause)
  {
    // The cause is kept for getCause(), and the message is derived from it, so no separate text is
    // needed.
    super(cause);
  }


  /**
   * Constructor.
   *
   * @param strMessage  A description of the exception
   */

  public ProjectOpenException(String strMessage)
  {
    super(strMessage);
  }


  /**
   * Constructor.
   *
   * @param strMessage  A description of the exception
   * @param cause This exception's cause
   */

  public ProjectOpenException(String strMessage, Throwable cause)
  {
    // Used by DeviceFamilyInfo when the temporary Tcl script cannot be written, so the IOException
    // stays attached.
    super(strMessage, cause);
  }



}
