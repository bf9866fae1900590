package merlin;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

class MerlinEditorClosure4 extends FocusAdapter
{
	private final merlin_editor.merlin_cell_editor owner;

	MerlinEditorClosure4(merlin_editor.merlin_cell_editor owner)
	{
		this.owner = owner;
	}

	public void focusGained(FocusEvent fe)
	{
		if(fe.getComponent() instanceof JTextComponent) {
			final JTextComponent comp = ((JTextComponent)fe.getComponent());

			String text = comp.getText();
			// By default the whole text is selected.
			int selpos_start = 0, selpos_end = text.length();
		
			/* Comments select past the '#', assignments select inside the quotes,
			 * anything else selects past the first space. */
			if(text.startsWith("#"))
			{
				selpos_start = 1;
			}
			else
			if(text.indexOf('=') >= 0)
			{
				/* Query items. */
				selpos_start = 1+text.indexOf('"');
				selpos_end = text.lastIndexOf('"');
			}
			else
			{
				/* Select after the first space, unless it is at the start or missing. */
				selpos_start = (text.indexOf(' ')) + 1;
				if(selpos_start <= 1)
					selpos_start = 0;
			}

			/* Complete select next. */
			comp.setSelectionStart(selpos_start);
			comp.setSelectionEnd(selpos_end);
		}
	}
}
