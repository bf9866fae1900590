package MivaNo;

import java.awt.Toolkit;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that rejects edits which would leave a string not parsable as a double.
 */
public class FormattedDocument extends PlainDocument
{
    private NumberFormat format;

    public FormattedDocument(NumberFormat numberFormat)
    {
        format = numberFormat;
    }

    // Get the Format instance used to validate/format
    public Format getFormat()
    {
        return format;
    }

    // Insert the text only if the result still parses as a double
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException
    {
        // Break the old string up into its prefix, the part being inserted,
        // and the suffix (the postifx part).
        String currentText = getText(0, getLength());
        String beforeOffset = currentText.substring(0, offs);
        String afterOffset = currentText.substring(offs, currentText.length());
        String proposedResult = beforeOffset + text + afterOffset;

	//allow minus at the beginning
	if (offs==0 && text.equals("-"))
		proposedResult = beforeOffset + text + afterOffset + "0";
                
        // if we cant parse the result then do not insert it
        try
        {
            Double.parseDouble(proposedResult);

            // now pass the text down to JDK's insertString
            super.insertString(offs, text, attrs);
        }
        catch (Exception exception)
        {
	    // A rejected minus sign is dropped silently; other rejected input beeps.
	    if(!text.equals("-"))
                Toolkit.getDefaultToolkit().beep();
        }
    }

    // Remove the text only if the result is empty or still parses as a double
    public void remove(int offs, int len) throws BadLocationException
    {
        String currentText = getText(0, getLength());
        String beforeOffset = currentText.substring(0, offs);
        String afterOffset = currentText.substring(len + offs, currentText.length());
        String proposedResult = beforeOffset + afterOffset;

        // if we cant parse the result then do not remove
        try
        {
            // An empty field is allowed so the user can clear it completely.
            if (proposedResult.length() != 0)
            {
                Double.parseDouble(proposedResult);
            }
        }
        catch (Exception exception)
        {
            Toolkit.getDefaultToolkit().beep();
            System.err.println("remove: could not parse: " + proposedResult);
            return;
        }
        super.remove(offs, len);
    }
}
