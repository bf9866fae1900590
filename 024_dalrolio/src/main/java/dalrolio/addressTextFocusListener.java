package dalrolio;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener of the memory map's address fields. Focus on a field points at its region and
 * shows that region's settings card, as the size combos do; leaving the field commits the address
 * as Enter does.
 */
class addressTextFocusListener implements FocusListener,MemoryMapInterface
{
            public void focusGained(FocusEvent e)
            {
                boolean needToShow = false;
                int which = 0;
                // The field's name is its action command, ADDRESS_COMMANDS[0] + region.
                int requested = Integer.parseInt(e.getComponent().getName());
                int itemType = requested - (ADDRESS_COMMANDS[0]);
                // The pointer takes the region before it is folded onto a shared card, so it marks
                // the field itself.
                dalrolio_2.m_wizardPage4.m_memMapPanel.setPointer(itemType);
                switch(itemType)
                {
                    case 4:
                        // DPRAM1 shares the settings card of DPRAM0.
                        itemType = 3;
                        break;
                    case 6:
                        // SDRAM1 shares the settings card of SDRAM0.
                        itemType = 5;
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        // EBI0 to EBI3 all use settings card 7 and pick EBI sub-card 0 to 3.
                        needToShow = true;
                        // EBI2 is region 9, so it uses sub-card 9 − 7 = 2.
                        which = itemType - 7;
                        itemType = 7;
                        break;
                    default:
                        break;
                }

                if(needToShow)
                {
                    // The sub-card is chosen first, so card 7 comes up already showing that EBI.
                    dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_EBICard.m_cardLayout.show(dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_EBICard.m_EBICards, Integer.toString(which));
                }

                dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_cardLayout.show(dalrolio_2.m_wizardPage4.m_memMapSettingsPanel, Integer.toString(itemType));
            }//focusGained

            /**
             * The cast requires every field given this listener to be an exc_text_field.
             */
            public void focusLost(FocusEvent e)
            {
                // The panel pads, saves and checks the address on the field's action command.
                ((exc_text_field)e.getComponent()).postActionEvent();
            }

    }
