package MiveTix.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

//******************************************************************************
/**
 * The responsibility of class SplashWindow is to display a window containing
 * specified text. The window closes when it is disposed.
 */
public class SplashWindow extends JWindow {

/**
 * Instance of the splash window
 */
private static SplashWindow s_splashWindow = null;

/**
 * Flag indicating if the splash window is to be enable
 */
private static boolean s_enableSplashWindow = true;


/**
 * Enables or disables the splash window
 */
public static void enableSplashWindow(boolean enable){
    // Hiding or showing also applies to a window that already exists, so this can be called before
    // or after creation.
    s_enableSplashWindow = enable;
    if(s_splashWindow != null)
        s_splashWindow.setVisible(s_enableSplashWindow);
}


/**
 * Creates the splash window of specified text at the screen center with
 * specified font, background and foreground colors. Once created, the splash
 * window remains visible until it is disposed.
 * @param parent The parent frame of the splash window
 * @param text The text to be displayed in the window
 * @param fontName The name of the font
 * @param fontSize The size of the font
 * @param fontStyle Its style
 * @param bcolor Its background color
 * @param fcolor Its foreground color
 */
public static void createSplashWindow(JFrame parent, String text, String fontName,
        int fontSize, int fontStyle, Color bcolor, Color fcolor){

    // Only one splash window is ever kept; later create calls are ignored while the static
    // reference is set.
    if(s_splashWindow == null)
        s_splashWindow = new SplashWindow(parent, text, fontName, fontSize,
                fontStyle, bcolor, fcolor);
}


/**
 * Creates and displays a splash window at the screen center showing the
 * specified text in a bold 14 point Helvetica font.
 * @param text The text to be displayed in the window
 */
public static void createSplashWindow(JFrame parent, String text){
    if(s_splashWindow == null)
        s_splashWindow = new SplashWindow(parent, text, "Helvetica", 14, Font.BOLD,
                Color.lightGray, Color.black);
}


/**
 * Creates a splash window at the screen center displaying the specified image.
 * @param imageFile The name of the image file to be displayed
 */
public static void createSplashImageWindow(JFrame parent, String imageFile){
    // The image window honours the enable flag when shown, while the text window is always made
    // visible.
    if(s_splashWindow == null)
        s_splashWindow = new SplashWindow(parent, imageFile);
}


/**
 * Disposes of the splash window, if one has already been created.
 */
public static void disposeSplashWindow(){
    // The static reference is not cleared, so after disposal no new splash window can be created
    // through the create methods.
    if(s_splashWindow != null){
        s_splashWindow.setVisible(false);
        s_splashWindow.dispose();
    }
}


/**
 * Constructs a new object of type SplashWindow.
 */
private SplashWindow(JFrame parent, String imageFile){
    super(parent);

    ImageIcon imageIcon = new ImageIcon(imageFile);
    int imageWidth = imageIcon.getIconWidth();
    int imageHeight = imageIcon.getIconHeight();
    int borderSize = 2;

    // The window is the image size plus a two pixel margin on each side, e.g. a 200x100 image
    // gives a 204x104 window.
    setSize(imageWidth + borderSize * 2, imageHeight + borderSize * 2);

    Dimension screenCenter = MiveTix.Utilities.CnxGlobal.getScreenCenter();
    // Subtracting half the window size from the screen center puts the window's middle at the
    // center.
    setLocation(screenCenter.width - (imageWidth + borderSize * 2) / 2,
            screenCenter.height - (imageHeight + borderSize * 2) / 2);

    // Create and add a label to display the image
    JLabel label = new JLabel(imageIcon);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(label, BorderLayout.CENTER);
    label.setBorder(new BevelBorder(BevelBorder.RAISED));

    // When the splash window is disabled the window is still built but stays hidden.
    setVisible(s_enableSplashWindow);
}


/**
 * Constructs a new object of type SplashWindow.
 */
private SplashWindow(JFrame parent, String text, String fontName, int fontSize,
        int fontStyle, Color bcolor, Color fcolor){

    super(parent);

    // Create and add a label to display the text
    JLabel label = new JLabel(text, SwingConstants.CENTER);
    getContentPane().setLayout(new BorderLayout());
    // This border is replaced below by the compound border, so only the later one is seen.
    label.setBorder(new BevelBorder(BevelBorder.RAISED));
    label.setBackground(bcolor);
    label.setForeground(fcolor);
    label.setFont(new Font(fontName, fontStyle, fontSize));
    // A label is transparent by default, so the background color only shows once it is opaque.
    label.setOpaque(true);
    label.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
            new CompoundBorder(new EmptyBorder(3,3,3,3),
            new BevelBorder(BevelBorder.LOWERED))));
    getContentPane().add(label, BorderLayout.CENTER);

    // Sizing depends on the label's font being set first, since the text is measured through the
    // label.
    Dimension dim = MiveTix.Utilities.CnxGlobal.getTextDimensions(label, text,
            null, null);
    // Padding around the measured text, e.g. text 100x20 gives a 120x50 window.
    int width  = (int)(dim.width * 1.2);
    int height = (int)(dim.height * 2.5);
    setSize(width, height);

    Dimension screenCenter = MiveTix.Utilities.CnxGlobal.getScreenCenter();
    setLocation(screenCenter.width - width / 2,
                screenCenter.height - height / 2);

    // Show the window to the user
    setVisible(true);
}


/**
 * Updates the splash window by painting it directly.
 */
public void update(Graphics g)
{
    // Paints without the default clearing of the background first, which can reduce flicker.
    super.paint(g);
}

}
