package MileVik;

/**
 * Thrown when a value is not in a property's range. The message adds a snapshot of the current
 * global configuration.
 */
public class OutOfRangeException extends Exception
{
    Object      _range;
    Object      _illegalValue;

    public OutOfRangeException(Object range, Object illegalValue)
    {
        super();
        _range = range;
        _illegalValue = illegalValue;
    }

    /**
     * Reads the global MileVik state when the message is built, so it shows the
     * configuration at that time. It throws if range or illegalValue is null.
     */
    public String getMessage()
    {

            String strConfig = "";

           strConfig = "A Interface = "+MileVik.aInterfaceType.getValue()+"\n";

			strConfig += "Bus Direction = "+((MileVik.busDirection.isTx())?"Tx":"Rx")+"\n";
			for (int i=0;i<MileVik.bPortCount.getValue();i++)
				strConfig += "B Port "+(i+1)+" Interface = "+MileVik.bInterfaceTypes[i].getValue()+"\n";

        // Ranges that implement RangeInfo add their own debug text.
        if (_range instanceof RangeInfo)
          return "MegaProperty Out Of Range Error! (Range = "+_range.toString()+", IllegalValue = "+ _illegalValue.toString()+")\n" +
          ((RangeInfo)_range).getInfoMessage() + "\n" +
          strConfig;
        else
          return "MegaProperty Out Of Range Error! (Range = "+_range.toString()+", IllegalValue = "+ _illegalValue.toString()+")\n" +
          strConfig;          
    }
}
