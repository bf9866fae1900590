/*
 * Right-aligned text field whose document accepts only digits, plus hex letters or one decimal
 * point depending on the entry mode, and caps the text length. The nested document checks the
 * owner's enableNormal flag on each insert, so setEnabledSpecial can show a message that skips the
 * filter and later restore the saved entry. Length and mode come from shared static fields when
 * the document is built.
 */
package dalrolio;

import MiveTix.Utilities.CnxGlobal;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class exc_text_field extends JTextField {
    // constants
    public static final int DECIMAL     = 0;
    public static final int HEXADECIMAL = 1;
    public static final int FP          = 2;

    // variables
    public static int FIELD_LENGTH = 3;
    /**
     * Both statics are read only in createDefaultModel, which the JTextField constructor calls, so
     * set them before constructing a field; later changes leave existing fields unchanged.
     */
    public static int ENTRY_MODE = DECIMAL;

    private boolean enableNormal = true;
    private String saveText;

	public exc_text_field(String s){
	    super(s);
	    setFont(CnxGlobal.STD_ARIAL_PLAIN);
	    setHorizontalAlignment(RIGHT);
	    setSaveText("");
    }

    /**
     * In the special state, opacity stays as setEnabledSpecial left it instead of following the
     * enabled flag.
     */
    public void setEnabled(boolean b){
        super.setEnabled(b);
        if(enableNormal)
            setOpaque(b);
    }

    public void setEnabledSpecial(boolean b, String s){
        super.setEditable(b);
        setOpaque(b);
        // The flag is written before setText, so the message skips the filter when disabling and
        // the restored saveText is filtered again when re-enabling.
        this.enableNormal = b;
        if(!b)
            setText(s);
        else
            setText(saveText);
    }

    /**
     * Counts the characters after the first point. For example, "12.345" has length 6 and its
     * point at index 2, giving 6-2-1 = 3. With no point it returns 0.
     */
    public int getDP(){
        int i;
        StringBuffer sb = new StringBuffer(getText());
        int length = sb.length(), dp = 0;
        for(i=0; i<length; i++)
	        if(sb.charAt(i) == '.')
		        return (length-i-1);
        return dp;
    }

    public boolean getEnableNormal(){
	    return enableNormal;
    }

    public void setSaveText(){
	    saveText = new String(getText());
    }


    public void setSaveText(String s){
	    saveText = new String(s);
    }

    public String getSaveText(){
	    return saveText;
    }

    /*
     *   The following inner class is used to prevent users from
     *   entering characters that are not numeric.
     *
     *   Hex (A-F) characters are accepted only in HEXADECIMAL mode,
     *   and a single decimal point only in FP mode.
     */
    protected Document createDefaultModel() {
	    return new UpperCaseDocument(this, FIELD_LENGTH, ENTRY_MODE);
    }

    static class UpperCaseDocument extends PlainDocument {



     final exc_text_field owner;

     private int editMode;
     private int length;

        public UpperCaseDocument(exc_text_field jtf, int length, int mode) {
            owner = jtf;
            editMode = mode;
            this.length = length;
        }

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) return;

            // The flag is false in the special state, and also during the JTextField constructor
            // because field initializers run after super, so that text is stored unfiltered and
            // uncapped.
            if(!owner.enableNormal){
                super.insertString(offs, str, a);
                return;
            }

            int i, currentLength = getLength();
            StringBuffer sb = new StringBuffer(str);

            // With a cap of 3 and one character present, inserting "4567" is cut to "45". At the
            // cap nothing is trimmed, and the next check drops the insert.
            if(currentLength < length && (currentLength + sb.length()) > length) // trim extra characters...
                sb.setLength(length - currentLength);

            if((currentLength + sb.length()) <= length){
                char [] data = sb.toString().toCharArray();
                StringBuffer cleanString = new StringBuffer();
                cleanString.setLength(0);

                for(i=0; i<data.length; i++){
                    char character = data[i];
                    if(character >= '0' && character <= '9')
                        cleanString.append(character);
                    switch(editMode){
                        case DECIMAL:   // no further filtering required since we're in decimal mode
                            break;
                        case HEXADECIMAL:
                            // Digits never become A to F when upper-cased, so this branch does not
                            // append them a second time.
                            char d = Character.toUpperCase(character);
                            if(d >= 'A' && d <= 'F')
                                cleanString.append(d);
                            break;
                        case FP:
                            // A point is accepted only if the text already in the document holds
                            // none.
                            if(character == '.'){
                                int j;
                                boolean ponit = false;
                                StringBuffer ttext = new StringBuffer(getText(0, currentLength));

                                for(j=0; j<currentLength; j++)
	                                if(ttext.charAt(j) == '.'){
		                                ponit = true; break;
                                        }
                                if(!ponit)
	                            cleanString.append(character);
                            }
                    }
                }

                super.insertString(offs, new String(cleanString.toString()), a);
            }
        }

    }

}
