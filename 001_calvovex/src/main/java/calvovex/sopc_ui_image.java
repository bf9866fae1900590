/*
 * Shows an image in a Swing label that paints it through an affine transform, driven by the
 * "file", "scale" and "url" assignments. initialize builds the transform, the icon and the label,
 * then calls update_assignment for each of the three so startup and later changes take the same
 * path. A non-empty url turns the image into a link whose click opens it through the wizard frame
 * when there is one, otherwise directly.
 */
package calvovex;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

public class sopc_ui_image extends sopc_ui {
  protected String m_url;
  protected sopc_ui_image_component m_image;
  /**
   * Transform applied by paint; rebuilt on each "scale" update.
   */
  protected AffineTransform m_xform;
  protected javax.swing.ImageIcon m_icon;
  protected java.awt.event.MouseAdapter m_mouser;
  // initialize image component
  //
  public void initialize(){
    super.initialize();
    m_mouser = null;
    m_xform = new AffineTransform();
    m_icon = calvovex_2.get_icon( get_assignment( "file", get_name()));
    m_image = new sopc_ui_image_component( this );
    set_component( m_image );
    // apply initial assignments
    update_assignment( "file" );
    update_assignment( "scale" );
    update_assignment( "url" );
  }
  protected boolean has_data(){ return false; }
  // assignment control
  public void update_assignment( String type, String a0 ){
    if( type.equals( "file" )){
      m_icon = calvovex_2.get_icon( a0 );
      m_image.setIcon( m_icon );
    } else if( type.equals( "url" )){
      m_url = a0;
      // view item as link
      if( m_url.equals( "" )){
        if( m_mouser != null ){
          m_image.removeMouseListener( m_mouser );
          m_mouser = null;
        }
      } else {
        // At most one listener is attached however often url changes; it reads m_url at click
        // time, so it follows later values.
        if( m_mouser == null ){
          m_mouser = new java.awt.event.MouseAdapter(){
            public synchronized void mouseClicked( MouseEvent e ){
              if( !get_enabled()){
                return;
              } else {
                sopc_ui_frame frame = get_frame();
                if( frame instanceof sopc_ui_wizard ){
                  ((sopc_ui_wizard)frame).show_url( m_url, (e.isShiftDown() || e.isControlDown()));
                } else {
                  // show url directly
                  calvovex_2.show_url( m_url );
                }
              }
            }
            public synchronized void mouseEntered( MouseEvent e ){}
            public synchronized void mouseExited( MouseEvent e ){}
          };
          m_image.addMouseListener( m_mouser );
        }
        m_image.setCursor( new Cursor( Cursor.HAND_CURSOR ));
      }
    } else if( type.equals( "scale" )){
      // Reset before scaling so a "2" after a "3" gives 2x rather than 6x; an unparsable value
      // leaves the identity, which is 1x.
      m_xform.setToIdentity();
      double scale = 1.0;
      try {
        scale = Double.parseDouble( a0 );
        m_xform.scale( scale, scale );
      } catch( NumberFormatException nfe ){
        scale = 1.0;
      }
      m_cage.revalidate();
      m_image.repaint();
    }
  }
  // inner class
  static class sopc_ui_image_component extends javax.swing.JLabel {
    sopc_ui_image m_image;
    sopc_ui_image_component(sopc_ui_image image){
      super();
      m_image = image;
    }
    /**
     * Replaces normal label painting: only the icon's image is drawn, through m_xform.
     */
    public void paint( java.awt.Graphics g ){
      ((Graphics2D)g).drawImage( m_image.m_icon.getImage(), m_image.m_xform, this );
    }
  }
}
