package altera.ipbu.flowbase.netlist.model;

/**
 * Unchecked exception for read errors.
 */
public class ReadException
extends RuntimeException
{
    /**
     * Default constructor
     */
    public ReadException()
    {
    }

    /**
     * Constructor with error message
     */
    public ReadException(String message)
    {
        // Unchecked, so read errors pass up through generate() without being declared.
        super(message);
    }
}
