/*
 * Recolors the three tabs as the pointer moves, with the pane listening to its own mouse events.
 * The selected tab keeps the pane's background and the others turn darker gray, unless the pointer
 * is over an unselected tab; that tab turns very light gray while the other two take the pane's
 * background. Hit-testing uses fixed pixel bands, so at least three tabs must exist or
 * setBackgroundAt throws.
 */
package altera.ipbu.fft;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTabbedPane;

public class MyTabbedPane extends JTabbedPane
    implements MouseMotionListener, MouseListener {

  Color veryLightGray = new Color(0.9f, 0.9f, 0.9f);
  Color DarkerGray = new Color(0.7f, 0.7f, 0.7f);

  public MyTabbedPane() {
    // Add listeners for mouse motion and mouse events.
    addMouseMotionListener(this);
    addMouseListener(this);
  }

  public void mouseEntered(MouseEvent evt) {}

  public void mouseExited(MouseEvent evt) {}

  public void mouseMoved(MouseEvent evt) {
    int x = evt.getX();
    int y = evt.getY();
    int selectedInd = getSelectedIndex();

    // The top 20 pixels count as the tab strip; x from 1 to 78, x from 79 to 150 and any other x
    // map to tabs 0, 1 and 2.
    if (y <= 20) {
      if (x > 0 & x <= 78) {
        if (selectedInd == 0) {
          setBackgroundAt(0, getBackground());
          setBackgroundAt(1, DarkerGray);
          setBackgroundAt(2, DarkerGray);
        }
        else {
          setBackgroundAt(0, veryLightGray);
          setBackgroundAt(1, getBackground());
          setBackgroundAt(2, getBackground());
        }
      }
      else if (x > 78 & x <= 150) {
        if (selectedInd == 1) {
          setBackgroundAt(1, getBackground());
          setBackgroundAt(0, DarkerGray);
          setBackgroundAt(2, DarkerGray);
        }
        else {
          // With tab 0 selected and the pointer at (100, 10), tab 1 turns very light gray and tabs
          // 0 and 2 take the background.
          setBackgroundAt(1, veryLightGray);
          setBackgroundAt(0, getBackground());
          setBackgroundAt(2, getBackground());
        }
      }
      else {
        if (selectedInd == 2) {
          setBackgroundAt(2, getBackground());
          setBackgroundAt(0, DarkerGray);
          setBackgroundAt(1, DarkerGray);
        }
        else {
          setBackgroundAt(2, veryLightGray);
          setBackgroundAt(0, getBackground());
          setBackgroundAt(1, getBackground());
        }
      }
    }
    else {
      if (selectedInd == 0) {
        setBackgroundAt(0, getBackground());
        setBackgroundAt(1, DarkerGray);
        setBackgroundAt(2, DarkerGray);

      }
      else if (selectedInd == 1) {
        setBackgroundAt(1, getBackground());
        setBackgroundAt(0, DarkerGray);
        setBackgroundAt(2, DarkerGray);
      }
      else {
        setBackgroundAt(2, getBackground());
        setBackgroundAt(1, DarkerGray);
        setBackgroundAt(0, DarkerGray);
      }
    }
  }

  public void mouseDragged(MouseEvent evt) {}

  public void mouseClicked(MouseEvent evt) {}

  public void mousePressed(MouseEvent evt) {}

  public void mouseReleased(MouseEvent evt) {}
}
