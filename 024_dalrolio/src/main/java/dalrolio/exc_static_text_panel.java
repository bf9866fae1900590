package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;

import java.awt.Color;

public class exc_static_text_panel extends WYPanel{
    // constants
    public final static int BLACK = 0;
    public final static int RED   = 1;

	private  exc_label [] m_textLabel; // array of labels, one per line of text

    public exc_static_text_panel(String [] string, int lines, int boldLine, int linePadding, int color){
	    super();

	    int i;
	    WYPanel staticTextPanel = new WYPanel();

	    m_textLabel = new exc_label[lines];

        // The lines value must not exceed string.length, otherwise this loop reads past the end of
        // the array.
        for(i=0; i<lines; i++){
            m_textLabel[i] = new exc_label(string[i]);

            // Any color value other than BLACK or RED leaves the default foreground in place.
            switch(color){
                case BLACK: // black is default,so we do nothing...
                    break;
                case RED: // set the color to red
                    m_textLabel[i].setForeground(new Color(255,0,0)); // custom red color
                    break;
            }

            // Every line from boldLine onward is bold, not just that one line, and a boldLine of
            // at least lines leaves all text plain.
            if(i >= boldLine) // set font to bold if applicable
                m_textLabel[i].setFont(CnxGlobal.STD_ARIAL_BOLD);

            staticTextPanel.add(m_textLabel[i]);
        }
        // The glue pushes the text block to the left edge of the row.
        WXPanel xPanel = new WXPanel();
        xPanel.add(staticTextPanel);
        xPanel.addGlueArea();

        add(xPanel);
    }

}
