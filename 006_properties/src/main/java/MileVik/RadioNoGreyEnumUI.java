/*
 * Shows an enum property as radio buttons, one per labels entry, with button i standing for
 * enums[i], and hides rather than greys out choices that the range excludes. Its constructor,
 * getValue and setEnabled match RadioEnumUI. It differs in three ways: setValue clicks the button,
 * setValueSilent rejects a value not in enums with OutOfRangeException, and setRange rebuilds the
 * panel from the buttons whose range entry is true.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/*
This Class is like RadioEnumUI but it removes greyd out property values.
*/
public class RadioNoGreyEnumUI implements IEnumUI , ItemListener
{
    private JRadioButton[]              buttons;
    private String[]                    labels;
    ButtonGroup                         buttonGroup = new ButtonGroup();
    private boolean[]                   range;
    private boolean                     isEnabled = true;
    private MegaPropertyCallback        callback;
    private JPanel                      panel = new JPanel();
    private IMegaPropertyEnum[]         enums;

    /**
     * labels must be non-empty and enums at least as long as labels; the first button is selected
     * before listeners are added, so that choice fires no callback.
     */
    public RadioNoGreyEnumUI(IMegaPropertyEnum[] enums, String[] labels, MegaPropertyCallback callback)
    {
        this.enums = enums;
        
        this.labels = labels;
        this.callback = callback;
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        buttons = new JRadioButton[labels.length];
        for (int i=0;i<labels.length;i++)
        {
            buttons[i] = new JRadioButton(labels[i]);
            panel.add(buttons[i]);
            buttonGroup.add(buttons[i]);
        }
        buttons[0].setSelected(true);
        callback.setUI(this);
        range = new boolean[labels.length];

        for (int i=0;i<labels.length;i++)
        {
            range[i] = true;
            buttons[i].addItemListener(this);
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            callback.onMegaPropertyCallback();
        }
    }

    public Component getComponent()
    {
        return panel;
    }

    public IMegaPropertyEnum getValue()
    {
        for (int i=0;i<buttons.length;i++)
        {
            if (buttons[i].isSelected())
                return enums[i];
        }
        return null;
    }

    public void setValue(IMegaPropertyEnum type)
    {
        for (int i=0;i<enums.length;i++)
        {
            if (type == enums[i])
            {
                // doClick presses the button like a user, so if the selection changes the item
                // listener fires the callback; a disabled button ignores the click.
                buttons[i].doClick();
            }
        }
    }

    public void setValueSilent(IMegaPropertyEnum type) throws OutOfRangeException
    {
        for (int i=0;i<enums.length;i++)
        {
            if (type == enums[i])
            {
                buttons[i].removeItemListener(this);
                buttons[i].setSelected(true);
                buttons[i].addItemListener(this);
                // Stops at the first match, so only one button is selected and the exception below
                // is skipped.
                return;
            }
        }
		// Reached when type matches no entry, including null unless enums holds null.
		throw new OutOfRangeException(range, type);
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public void setEnabled(boolean en)
    {
        isEnabled = en;
        for (int i=0;i<buttons.length;i++)
        {
            buttons[i].setEnabled(isEnabled && range[i]);
        }
    }

    public boolean[] getRange()
    {
        return range.clone();
    }
    
    public void setRange(boolean[] range)
    {
        this.range = range.clone();
        // Removed buttons stay in the ButtonGroup, so a hidden button can still be the selected
        // one that getValue returns.
        panel.removeAll();
        for (int i=0;i<buttons.length;i++)
        {
            // Buttons are re-added in their original order, so the visible choices keep their
            // relative order.
            if (range[i])
                panel.add(buttons[i]);
        }
    }
}
