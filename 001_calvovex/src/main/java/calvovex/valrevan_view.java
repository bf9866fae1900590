/*
 * Shows a jptf_2 hierarchy as a scrollable JTree in a dialog that becomes visible as soon as it is
 * built. populate_tree walks sections recursively, get_ptf_name labels each node with its data and
 * runtime class, and releasing Escape hides the dialog.
 */
package calvovex;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import jptf.jptf_2;

public class valrevan_view extends JDialog {

  jptf_2 m_ptf;
  JTree m_tree;
  DefaultMutableTreeNode m_root;

  public valrevan_view(jptf_2 ptf, String title) {
    m_ptf = ptf;
    m_root = populate_tree(null, m_ptf);
    m_tree = new JTree(m_root);
    JScrollPane scp = new JScrollPane(m_tree);
    scp.setPreferredSize(new Dimension(384, 512));
    getContentPane().add(scp);
    setTitle(title);
    pack();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension myFrameSize = getPreferredSize();
    setSize(myFrameSize);
    // The clamping only affects placement, because the size is already set: a 600-pixel-high
    // dialog on a 500-pixel screen is placed at top 0 and stays 600 high.
    if (myFrameSize.height > screenSize.height) {
      myFrameSize.height = screenSize.height;
    }
    if (myFrameSize.width > screenSize.width) {
      myFrameSize.width = screenSize.width;
    }
    setLocation((screenSize.width - myFrameSize.width) / 2, 
                (screenSize.height - myFrameSize.height) / 2);
    setVisible(true);
  }
  protected void processKeyEvent(KeyEvent e) {
    int kc = e.getKeyCode();
    boolean is_release = e.getID() == KeyEvent.KEY_RELEASED;
    // Acts on key release only, so the dialog hides once per press.
    if (kc == KeyEvent.VK_ESCAPE && is_release)
      // close the view on Escape
      setVisible(false);
  }


  /**
   * Each node is attached to its parent before returning, and the root call with a null parent
   * returns the whole subtree.
   */
  DefaultMutableTreeNode populate_tree(DefaultMutableTreeNode parent_node, jptf_2 ptf) {
    jptf_2 ch = null;
    DefaultMutableTreeNode curr_node = null;

    if (ptf.is_section()) {
      curr_node = new DefaultMutableTreeNode(get_ptf_name(ptf));
      for (int i = 0; i < ptf.get_child_count(); i++)
        populate_tree(curr_node, ptf.get_child(i));
    }
    else 
      curr_node = new DefaultMutableTreeNode(get_ptf_name(ptf));

    if (parent_node != null)
      parent_node.add(curr_node);

    return curr_node;
  }
  
  String get_ptf_name(jptf_2 ptf) {
    String name = ptf.get_name();
    String data = "";

    // sopc_assignment nodes show their raw data instead of the result of get_data.
    if (ptf instanceof sopc_assignment)
      data = ((sopc_assignment)ptf).get_data_raw();
    else 
      data = ptf.get_data();
    // Sections read "name data", comments "#data", and any other node "name=data".
    if (ptf.is_section())
      name = name + " " + data;
    else if (ptf.is_comment())
      name = "#" + data;
    else
      name = name + "=" + data;
    
    name = name + "   [" + ptf.getClass().getName() + "]";
    return name;
  }
}
