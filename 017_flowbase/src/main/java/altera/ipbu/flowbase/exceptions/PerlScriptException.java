/*
 * Checked exception whose text is kept as the standard Exception message.
 */
package altera.ipbu.flowbase.exceptions;

public class PerlScriptException extends Exception
{
	
	public PerlScriptException( String szMessage )
	{
		
		super( szMessage );
		
	}
	
} // end PerlScriptException class
