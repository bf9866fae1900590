/*
 * Plain text document that keeps only the digit characters of each insertion and can beep once for
 * every character it drops.
 */
package MiveTix.WComponents;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class WNumericDocument extends PlainDocument
{
    private Toolkit m_toolkit = Toolkit.getDefaultToolkit();
    private boolean m_beepEnabled;

    public WNumericDocument()
    {
        this(true);
    }

    public WNumericDocument(boolean beepenabled)
    {
        m_beepEnabled = beepenabled;
    }

    // Keeps only the digit characters of the inserted text
    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        // "12a3-" is stored as "123" and, with beeping on, beeps twice; input with no digits
        // inserts an empty string.
        char ac[] = s.toCharArray();
        char ac1[] = new char[ac.length];
        int j = 0;
        for(int k = 0; k < ac1.length; k++)
            if(Character.isDigit(ac[k]))
                ac1[j++] = ac[k];
            else
            if(m_beepEnabled)
                m_toolkit.beep();

        super.insertString(i, new String(ac1, 0, j), attributeset);
    }
    
    public void enableBeep(boolean enabled)
    {
          // Affects only later insertions; text already in the document is left unchanged.
          m_beepEnabled = enabled;
    }


}
