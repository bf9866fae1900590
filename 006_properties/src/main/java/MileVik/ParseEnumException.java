/*
 * Checked exception holding the enum that failed to parse and the rejected value; getMessage names
 * both and throws if either is null.
 */
package MileVik;

public class ParseEnumException extends Exception
{
    IMegaPropertyEnum _enum;
    Object            _illegalValue;

    public ParseEnumException(IMegaPropertyEnum impe, Object illegalValue)
    {
        super();
        _enum = impe;
        _illegalValue = illegalValue;
    }

    public String getMessage()
    {
        return "MegaProperty Enum Parse Error! (Enum = "+_enum.getClass().getName()+", IllegalValue = "+ _illegalValue.toString()+")";
    }
}
