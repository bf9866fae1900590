package merlin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MerlinEditorClosure extends MouseAdapter
{
	private final merlin_editor.merlin_jtree owner;
	
	MerlinEditorClosure(merlin_editor.merlin_jtree owner)
	{	this.owner = owner;
	}

	public void mousePressed(MouseEvent evt)
	{
		mouseReleased(evt);
	}

	public void mouseReleased(MouseEvent evt)
	{
		// Only a press or release that is the platform's popup trigger opens the menu. Other events are
		// ignored.
		if(!evt.isPopupTrigger()) return ;
		owner.do_context_menu(evt.getX(),evt.getY());
	}
}
