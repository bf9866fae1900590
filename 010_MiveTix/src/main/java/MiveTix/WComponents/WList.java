/*
 * List of the given items, shown in the shared standard Arial plain font.
 */
package MiveTix.WComponents;

import javax.swing.JList;

public class WList extends JList
{
public WList(Object[] listData)
    {
        super(listData);
        super.setFont(MiveTix.Utilities.CnxGlobal.STD_ARIAL_PLAIN);
    }
}
