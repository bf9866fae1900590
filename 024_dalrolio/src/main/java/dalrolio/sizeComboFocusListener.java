/*
 * Shows the memory-map settings card that matches the size combo box gaining focus, and moves the
 * memory-map panel's pointer to that item. The component's name holds a numeric command id.
 * Subtracting SIZE_COMMANDS[0] from it gives an item index, which picks both the pointer position
 * and the card. Indexes 7 to 10 share settings card 7 and also pick sub-card 0 to 3 of the EBI
 * card layout.
 */
package dalrolio;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class sizeComboFocusListener implements FocusListener,MemoryMapInterface
{
            public void focusGained(FocusEvent e)
            {
                boolean needToShow = false;
                int which = 0;
                // The component name must be an integer string, or parseInt throws
                // NumberFormatException.
                int requested = Integer.parseInt(e.getComponent().getName());
                int itemType = requested - (SIZE_COMMANDS[0]);
                // The pointer gets the raw index, before the switch remaps it to a card.
                dalrolio_2.m_wizardPage4.m_memMapPanel.setPointer(itemType);
                switch(itemType)
                {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        // Index 4 reuses card 3.
                        itemType = 3;
                        break;
                    case 5:
                        break;
                    case 6:
                        // Index 6 reuses card 5.
                        itemType = 5;
                        break;
                    case 7:
                        needToShow = true;
                        which = 0;
                        itemType = 7;
                        break;
                    case 8:
                        needToShow = true;
                        which = 1;
                        itemType = 7;
                        break;
                    case 9:
                        needToShow = true;
                        which = 2;
                        itemType = 7;
                        break;
                    case 10:
                        needToShow = true;
                        which = 3;
                        itemType = 7;
                        break;
                    default:
                        break;
                }
                
                if(needToShow)
                {
                    dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_EBICard.m_cardLayout.show(dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_EBICard.m_EBICards, Integer.toString(which));
                }
           
                // Every other index, including ones outside 0 to 10, is shown under its own number
                // as the card name.
                dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_cardLayout.show(dalrolio_2.m_wizardPage4.m_memMapSettingsPanel, Integer.toString(itemType));
            }//focusGained

            /**
             * Losing focus changes nothing.
             */
            public void focusLost(FocusEvent e) 
            {
            }

    }
