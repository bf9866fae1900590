package altera.ipbu.etc.exceptions;

/**
 * This class is thrown when some exception occurs during 
 * an attempt to run a Tcl script.
 */

public class TclRunException extends Exception
{
  /**
   * Constructor.
   */

  public TclRunException(Throwable cause)
  {
    super(cause);
  }


  /**
   * Constructor.
   *
   * @param strMessage  A description of the exception
   * @param cause This exception's cause
   */

  public TclRunException(String strMessage, Throwable cause)
  {
    // Wraps any failure from script setup or the Quartus run, including a ProjectOpenException
    // thrown inside that try.
    super(strMessage, cause);
  }


  /**
   * Constructor.
   *
   * @param strMessage  A description of the exception
   */

  public TclRunException(String strMessage)
  {
    // Thrown when Quartus returns a non-zero exit code and there is no underlying exception to
    // attach.
    super(strMessage);
  }



}
