/*
 * Mirrors the tree's selection into the owner: each change stores the last selected node and, when
 * one exists, its leaf flag.
 */
package merlin;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class MerlinEditorClosure2 implements TreeSelectionListener
{
	private final merlin_editor.merlin_tree owner;
	
	MerlinEditorClosure2(merlin_editor.merlin_tree owner)
	{
		this.owner = owner;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		DefaultMutableTreeNode sel_node =
		    (DefaultMutableTreeNode) owner.tree.getLastSelectedPathComponent();
		// A cleared selection stores null here but leaves the leaf flag at its previous value.
		owner.m_sel_node = sel_node;
	
		/* Track whether the selection is a leaf. */
		if(sel_node != null)
			owner.m_sel_is_leaf = sel_node.isLeaf();
	}
}
