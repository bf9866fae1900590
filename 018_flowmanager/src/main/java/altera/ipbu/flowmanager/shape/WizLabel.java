package altera.ipbu.flowmanager.shape;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * Description:  This class implement a side panel for multi step wizard dialogs.
 * This is a simple component that display an image at the bottom and a vertical title label.
 */
public class WizLabel extends WPanel {
    private Image m_image = null;
    private String m_szTitle = null;

    public WizLabel() {
        setPreferredSize(new Dimension(20,350));
        setLayout(new BorderLayout());
    }
    public WizLabel(int width) {
        // Unlike the default constructor, this one does not set a BorderLayout.
        setPreferredSize(new Dimension(width,350));    
    }
    public void setImage(Image image) {m_image = image; }
    public void setTitle(String title) {m_szTitle = title; }
    public void paint(Graphics g) {
         g.setColor(DATABASE.SIDE_PANEL_BACKGROUND);
         // The bottom 350 pixels hold the image and the area above is filled with the background.
         // If the panel is shorter than 350, the fill height is negative and nothing is filled.
         g.fillRect(0,0,getWidth(),getHeight()-350);
       g.drawImage(m_image,0,getHeight()-350,getWidth(),350,DATABASE.SIDE_PANEL_BACKGROUND,this);
	    // The title is drawn only when it is non-empty.
	    if(m_szTitle != null && m_szTitle.length() > 0) {
          // need to project a string vertically using the font metrics
          g.translate( 0, getHeight() );
          ((Graphics2D)g).rotate(-Math.PI / 2);
          paintImage(g);
          ((Graphics2D)g).rotate(Math.PI / 2);                       
          // The rotation and the translation are undone in reverse order so that later painting
          // uses the normal coordinates.
          g.translate( 0, -getHeight()); 
      }
    }

    private void paintImage(Graphics g) {
        g.setFont(DATABASE.SIDE_TITLE_FONT);
        g.setColor(DATABASE.SIDE_PANEL_COLOR);
        int ascent = g.getFontMetrics().getAscent();
        int descent = g.getFontMetrics().getDescent();
        int height = ascent+descent;
        int baseline = getWidth()/2;
        // This centres the text box across the panel width. For example, with ascent 12, descent 4
        // and width 20, the height is 16 and the baseline is 10+(12-8)=14.
        if(ascent>descent) baseline+=ascent-height/2;
        else baseline-=descent-height/2;
        // After the rotation, x runs up from the bottom of the panel, so the text starts 2 pixels
        // above the bottom edge.
        g.drawString(m_szTitle,2,baseline);
   }    
}
