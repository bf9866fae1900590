/*
 * Checked exception passing its message straight to Exception, readable through getMessage().
 */
package altera.ipbu.flowbase.exceptions;

public class ProcessExecException extends Exception
{
	
	public ProcessExecException( String szMessage )
	{
		
		super( szMessage );
		
	}
	
} // end ProcessExecException class
