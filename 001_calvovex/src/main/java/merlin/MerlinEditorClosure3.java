/*
 * Turns key presses on the owner's tree into edits: Delete removes the current node, Insert adds a
 * node or opens the context menu, and Escape is caught but does nothing.
 */
package merlin;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import jptf.jptf_2;

class MerlinEditorClosure3 extends KeyAdapter
{
	private final merlin_editor.merlin_tree owner;

	MerlinEditorClosure3(merlin_editor.merlin_tree owner)
	{
		this.owner = owner;
	}

	public synchronized void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			owner.removeCurrentNode();
		}
		else
		if(e.getKeyCode() == KeyEvent.VK_INSERT)
		{
			// Either modifier adds a new node built from fixed text; Insert alone opens the
			// context menu at the selected path instead.
			if(e.isControlDown() || e.isShiftDown())
			{
      	/* Create a new node and insert it into the tree. */
	  		jptf_2 new_node = jptf_2.new_jptf_from_string("name=\"data\";");
				DefaultMutableTreeNode new_tree_node = new DefaultMutableTreeNode(new_node);

				owner.addObject(new_tree_node);
			}
			else
			{
				owner.tree.do_context_menu(owner.tree.getSelectionPath());
			}
		}
		else
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
		}
	}
}
