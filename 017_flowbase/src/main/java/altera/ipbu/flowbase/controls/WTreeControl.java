package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Wrapper for the standard swing JTree class.  Use this in place of using
 * JTree.
 *
 *
 * @see JTree
 */

public class WTreeControl extends JTree {
	
	/**
	 * Constructor.
	 * @param aNode		Tree node to become the root node
	 */
	
	public WTreeControl( TreeNode aNode ) {
		
		super( aNode );
		// Trees use their own font, not the control font of the other wrappers.
		setFont( DATABASE.TREE_FONT );
		
	}
	
	/**
	 * Constructor.
	 * @param aNode		the root node of the tree.
	 * @param asksAllowsChildren	whether or not the tree (JTree) should query each
	 * 								TreeNode for its state while building its visual
	 * 								rep.
	 */
	
	public WTreeControl( TreeNode aNode, boolean asksAllowsChildren ) {
		
		super( aNode, asksAllowsChildren );
		setFont( DATABASE.TREE_FONT );
		
	}
	
	/**
	 * Returning a WToolTip gives node tips the shared font and colours.
	 */
	public JToolTip createToolTip() {
		
		return new WToolTip( this );
		
	}
	
	/**
	 * Places the tip at the tree's lower-right corner, wherever the mouse is.
	 */
	public Point getToolTipLocation(MouseEvent me) {
		
		return new Point( getWidth(), getHeight() );
		
	}

}
