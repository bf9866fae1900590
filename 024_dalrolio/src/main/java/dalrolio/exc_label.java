/*
 * Label in the standard plain Arial font; the second constructor uses the bold font instead and
 * does not use its integer argument.
 */
package dalrolio;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WLabel;

public class exc_label extends WLabel
{
    public exc_label( String in_label )
    {
        super( in_label );
 
        setFont( CnxGlobal.STD_ARIAL_PLAIN );
    }

    public exc_label( String in_label, int in_dummy )
    {
        super( in_label );
 
        setFont( CnxGlobal.STD_ARIAL_BOLD );
    }
}
