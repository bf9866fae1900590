/*
 * Checked exception that may carry no message, in which case getMessage() returns null.
 */
package altera.ipbu.flowbase.exceptions;

public class UserCancelException extends Exception
{
	
	public UserCancelException()
	{
		
		super();
		
	}
	
	public UserCancelException( String message )
	{
		super( message );
	}
	
} // end UserCancelException class
