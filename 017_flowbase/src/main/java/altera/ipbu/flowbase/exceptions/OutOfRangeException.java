/*
 * Checked exception carrying a caller-supplied message through the standard Exception message.
 */
package altera.ipbu.flowbase.exceptions;

public class OutOfRangeException extends Exception
{
	
	public OutOfRangeException( String message )
	{
		super( message );
	}
	
} // end OutOfRangeException class
