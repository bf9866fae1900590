/*
 * Shows an enum property as a vertical column of radio buttons in one ButtonGroup, where button i
 * shows labels[i] and stands for enums[i]. The constructor selects the first button and registers
 * itself with the callback. It then enables every choice and listens to each button, so a user
 * selection reaches the callback through itemStateChanged. setValueSilent detaches the listener
 * while selecting so no callback fires, and setRange and setEnabled together decide which buttons
 * are clickable.
 */
package MileVik;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioEnumUI implements IEnumUI , ItemListener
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
     * labels must be non-empty, and enums at least as long as labels, since getValue reads enums
     * at the selected button's index.
     */
    public RadioEnumUI(IMegaPropertyEnum[] enums, String[] labels, MegaPropertyCallback callback)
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
        // Selected before any listener is attached, so the initial choice fires no callback.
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

    /**
     * Matches by identity; an unknown value changes nothing, and selecting a button that was not
     * already selected fires itemStateChanged and so the callback.
     */
    public void setValue(IMegaPropertyEnum type)
    {
        for (int i=0;i<enums.length;i++)
        {
            if (type == enums[i])
            {
                buttons[i].setSelected(true);
            }
        }
    }

    public void setValueSilent(IMegaPropertyEnum type)
    {
        for (int i=0;i<enums.length;i++)
        {
            if (type == enums[i])
            {
                // The listener is removed around the selection so the change fires no callback.
                buttons[i].removeItemListener(this);
                buttons[i].setSelected(true);
                buttons[i].addItemListener(this);
            }
        }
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
            // A button is clickable only when the whole UI is enabled and its own range entry is
            // true; enabled with range {true,false} leaves only the first usable.
            buttons[i].setEnabled(isEnabled && range[i]);
        }
    }

    public boolean[] getRange()
    {
        // Returns a copy, so callers cannot change the stored range without setRange.
        return range.clone();
    }
    
    public void setRange(boolean[] range)
    {
        this.range = range.clone();
        for (int i=0;i<buttons.length;i++)
        {
            buttons[i].setEnabled(isEnabled && range[i]);
        }
    }
}
