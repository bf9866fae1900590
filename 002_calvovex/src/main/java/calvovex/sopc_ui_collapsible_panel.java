/*
 * A Swing panel with a header row (spacer, toggle button, title label) above a body panel that the
 * button hides or shows. Each click flips the collapsed flag, stores it on the owning sopc_ui
 * under "collapsed", updates the icons and relays the panel out. The add and setLayout overrides
 * send children and layouts to the body, so callers fill it like a plain panel. setBorder only
 * supplies the title text. While expanded, paint draws an etched frame around the panel with a gap
 * at the title.
 */
package calvovex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
  * This panel collapses/expands, showing/hiding its collapsing section.
  */
public class sopc_ui_collapsible_panel extends JPanel implements ActionListener {

  /**
   * Shared by all panels: the true icon draws a right-pointing triangle and the false one a
   * downward triangle.
   */
  private static Icon m_collapsedIcon      = new CollapseExpandIcon( true  );
  private static Icon m_expandedIcon       = new CollapseExpandIcon( false );

  private boolean     m_collapsed;
  private JButton     m_button;
  private JComponent  m_collapsingSection;

  private JLabel      m_title;
    private sopc_ui      m_sopc_ui;


  public sopc_ui_collapsible_panel( sopc_ui ui, boolean startCollapsed ) {
      this( ui, new JPanel(), startCollapsed );
  }

  /**
   * The JPanel constructor calls setLayout before m_collapsingSection is assigned, which is why
   * the overridden setLayout checks for null.
   */
  private sopc_ui_collapsible_panel( sopc_ui ui, JComponent collapsingSection, boolean startCollapsed ) {
      super();

      m_sopc_ui = ui;
    m_collapsed = startCollapsed;
    m_collapsingSection = collapsingSection;

    // super.setLayout is needed here because the overridden setLayout would give the GridBagLayout
    // to the body instead of this panel.
    super.setLayout( new GridBagLayout() );

    GridBagConstraints gc = null;

    m_button = new JButton( m_expandedIcon );
    m_button.setPreferredSize( new Dimension( 16, 16 ) );
    m_button.setBorderPainted( false );
        m_button.setContentAreaFilled( false );
    m_button.addActionListener( this );


        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        // An empty label 12 pixels wide in column 0 indents the button from the left edge.
        JLabel t = new JLabel("");
        t.setPreferredSize(new Dimension(12, 0));
        super.add(t, gc);

  gc = new GridBagConstraints();
  gc.gridx = 1;
  gc.gridy = 0;
  gc.ipadx = 0;
  gc.fill = GridBagConstraints.NONE;
  gc.anchor = GridBagConstraints.NORTHWEST;
  super.add(m_button, gc);

  m_title = new JLabel("your title goes here!");
  gc = new GridBagConstraints();
  gc.gridx = 2;
  gc.gridy = 0;
  gc.fill = GridBagConstraints.NONE;
  gc.anchor = GridBagConstraints.NORTHWEST;
  super.add(m_title, gc);

  gc = new GridBagConstraints();
  gc.gridx = 3;
  gc.gridy = 0;
  gc.fill = GridBagConstraints.HORIZONTAL;
  gc.anchor = GridBagConstraints.NORTHEAST;

        // the collapsing section keeps the anchor set above
        gc.gridx = 1;
        // The body sits in row 1, spanning columns 1 to 3, so it lines up under the button rather
        // than the spacer and stretches both ways with 10 and 3 pixels of internal padding.
        gc.gridy = 1;
        gc.gridwidth = 3;
        gc.ipadx = 10;
        gc.ipady = 3;
        gc.fill = GridBagConstraints.BOTH;
        super.add(m_collapsingSection, gc);



    // The button was built with the expanded icon, so this call is what makes the icon and body
    // visibility match startCollapsed.
    collapseOrExpandWidgets();
  }

  public void actionPerformed( ActionEvent evt ) {
    m_collapsed = !m_collapsed;
        // The new state is pushed to sopc_ui before the widgets change; revalidate is needed so
        // the layout recomputes once the body's visibility flips.
        m_sopc_ui.set_data("collapsed",m_collapsed);
    collapseOrExpandWidgets();
    this.revalidate();
  }

  private void collapseOrExpandWidgets() {
    Icon nextIcon = m_collapsed ? m_collapsedIcon : m_expandedIcon;
    m_button.setIcon( nextIcon );
    m_button.setRolloverIcon( nextIcon );
    m_button.setSelectedIcon( nextIcon );
    m_button.setPressedIcon( nextIcon );
    m_collapsingSection.setVisible( !m_collapsed );
  }

    public void paint(Graphics g)
    {
        // Drawing after super.paint puts the frame over the children; a copy of the Graphics is
        // used and disposed so the caller's state is untouched.
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g.create();
        if(!m_collapsed)
        {
            Color bg = this.getBackground();
            int x = 5+0;
            int y = 5+2;
            int w = this.getWidth();
            int h = this.getHeight();
            int isz = 5;
            // wt is the title width plus 26 pixels for spacer and button; for a 60-pixel title wt
            // is 86, so the top edge is skipped from x=10 to x=91, leaving room for the title.
            int wt = m_title.getWidth()+21+5+0;
            g2.setColor(bg.darker());
            GeneralPath p = new GeneralPath();
            p.moveTo(x+wt, y);
            p.lineTo(w-2, y);
            p.lineTo(w-2, h-2);
            p.lineTo(x, h-2);
            p.lineTo(x, y);
            p.lineTo(x+isz, y);
            g2.draw(p);
            // The brighter lines run one pixel inside the darker ones on the top and left and
            // outside them on the bottom and right, which gives the etched look.
            g2.setColor(bg.brighter());
            p = new GeneralPath();
            p.moveTo(x+1, h-3);
            p.lineTo(x+1, y+1);
            p.lineTo(x+isz, y+1);
            p.moveTo(x+wt, y+1);
            p.lineTo(w-3, y+1);
            p.moveTo(x, h-1);
            p.lineTo(w-1, h-1);
            p.lineTo(w-1,y+0);
            g2.draw(p);
        }
        g2.dispose();
    }


    // JPanel superseded methods to proxy all add methods to m_collapsingSection ...
    public void add(Component comp, Object constraints) { m_collapsingSection.add(comp, constraints); }
    public Component add(Component comp) { return m_collapsingSection.add(comp); }
    public Component add(Component comp, int index) { return m_collapsingSection.add(comp, index); }
    public void add(Component comp, Object constraints, int index) { m_collapsingSection.add(comp, constraints, index); }

    public void setLayout (String layout) {
        // "horizontal" in any case gives X_AXIS; every other string, including an empty one, gives
        // Y_AXIS.
        BoxLayout bxl = new BoxLayout(m_collapsingSection, (layout.equalsIgnoreCase("horizontal") ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        m_collapsingSection.setLayout(bxl);
    }

    public void setLayout(LayoutManager layout) {
        if (m_collapsingSection != null) {
            // A BoxLayout is bound to one container, so any BoxLayout passed in is replaced with a
            // new vertical one for the body, whatever its axis.
            if (layout instanceof BoxLayout) {
                layout = new BoxLayout(m_collapsingSection, BoxLayout.Y_AXIS);
            }
            m_collapsingSection.setLayout(layout);
        }
    }

    /**
     * No border is installed on the panel; a null border leaves the current title unchanged.
     */
    public void setBorder (Border border) {
        setTitleFromBorder(border);
    }

    void setTitle (String title) {
        if (title == null) title = "";
        m_title.setText(title);
    }

    /**
     * A TitledBorder gives its title; for a CompoundBorder the inside border is tried first and
     * the outside one only if that left the title empty; any other border clears it. For example,
     * a compound of an empty inside border and an outside titled "Clock" ends with "Clock".
     */
    private void setTitleFromBorder (Border border) {
        if (border == null) return;

        setTitle("");
        if (border instanceof TitledBorder) {
            setTitle(((TitledBorder)border).getTitle());
        } else if (border instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder) border;
            setTitleFromBorder(cb.getInsideBorder());
            if ("".equals(m_title.getText())) {
                setTitleFromBorder(cb.getOutsideBorder());
            }
        }
    }

    // -------------------------------------------------

  /**
    * Private class CollapseExpandIcon is an Icon that represents a
    * collapsed or expanded icon.  This is used by sopc_ui_collapsible_panel
    * instances.
    */
  private static class CollapseExpandIcon implements Icon, SwingConstants {

    private boolean      m_collapsed;
    private int          m_size;

    public CollapseExpandIcon( boolean collapsed ) {
      super();
      m_size = 10;
      m_collapsed = collapsed;
    }

    public int getIconHeight() {
      return m_size;
    }
    public int getIconWidth() {
      return m_size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      Graphics2D g2 = (Graphics2D) g;

      g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
      // Points are placed in a 10 by 10 box relative to the icon origin; the translate is undone
      // at the end because g belongs to the caller.
      g2.translate( x, y );

      Polygon p = new Polygon();
      if (m_collapsed) {
        p.addPoint(3, 1);
        p.addPoint(7, 5);
        p.addPoint(3, 9);
        p.addPoint(3, 1);
      } else {
        p.addPoint(1, 2);
        p.addPoint(5, 6);
        p.addPoint(9, 2);
        p.addPoint(1, 2);
      }

      g2.setColor( Color.black );
      g2.draw( p );

      g2.translate( -x, -y );         
    }
  }

}
