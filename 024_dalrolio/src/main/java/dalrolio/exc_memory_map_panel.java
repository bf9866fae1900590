/*
 * Builds and drives a 15-row memory map editor with one row per entry in REGIONS. Each row has a
 * label, an eight-digit hexadecimal base address field, a size combo and a "=>" marker column.
 * onInitialize loads every row from stored settings through getStringPrivate, then greys out rows
 * that the device, pin reservations or sb2 mode rule out; until it finishes, m_init makes
 * actionPerformed ignore events. After each edit, device change or pin change, checkAddressOverlap
 * rebuilds base and size tables from the rows, colours misaligned and overlapping addresses, gates
 * the wizard's navigation buttons and posts a warning to the parent page. onFinish writes the rows
 * back with setStringPrivate, wrapping each value in double quotes and forcing SDRAM, EBI and PLD
 * sizes to OFF when their pins or bridge are off.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Rows are addressed by index 0–14 in REGIONS order: 3 and 4 are the DPRAM rows whose sizes come
 * from a separate DPRAM card, 5–6 are SDRAM, 7–10 are EBI and 11–14 are PLD. The hard-coded index
 * ranges in the handlers below depend on that order.
 */
public
class exc_memory_map_panel extends WYPanel implements MemoryMapInterface
{
   private static final int X_INTRA_COMP_PADDING        = 5;
   private static final int Y_INTRA_COMP_PADDING        = 3;
   /**
    * Added to 15 to give every label, field, combo and marker a fixed height of 20 pixels, so the
    * four columns line up row by row.
    */
   private static final int Y_ADDRESS_COMP_PADDING      = 5;

   /**
    * Row count; every per-row array and loop is sized by it, so REGIONS and SIZES must hold at
    * least this many entries.
    */
   private static final int NUM_MEMMAP_CONTROLS         = 15;

   private static final String TITLE_STRING             = "Memory map";

   /**
    * Row names in row order; the position of each name is the row index used throughout the class.
    */
   private static final String REGIONS[] =
   {
      "Registers", "SRAM0", "SRAM1", "DPRAM0", "DPRAM1", "SDRAM0", "SDRAM1",
      "EBI0 (FLASH)", "EBI1", "EBI2", "EBI3", "PLD0", "PLD1", "PLD2", "PLD3"
   };

   /**
    * Initial combo items per row. Rows 1 and 2 start with a single empty item until onInitialize
    * swaps in a device-specific SRAM list; while that empty string is selected,
    * checkAddressOverlap skips the row. Rows 3 and 4 hold a placeholder second item that
    * setDPRAMCombo replaces with the DPRAM card's size. Item 0 is OFF in every other row, which
    * the handlers rely on when they treat index 0 as off.
    */
   private static final String SIZES[][] =
   {
      { "OFF", "16K" },
      { ""},
      { ""},
      { "OFF", "SIZES" },
      { "OFF", "SIZES" },
      { "OFF", "8M", "16M", "32M", "64M", "128M", "256M" },
      { "OFF", "8M", "16M", "32M", "64M", "128M", "256M" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M", "64M", "128M", "256M", "512M", "1G", "2G" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M", "64M", "128M", "256M", "512M", "1G", "2G" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M", "64M", "128M", "256M", "512M", "1G", "2G" },
      { "OFF", "16K", "32K", "64K", "128K", "256K", "512K", "1M", "2M", "4M", "8M", "16M", "32M", "64M", "128M", "256M", "512M", "1G", "2G" }
   };
   /**
    * SRAM size lists per device. onInitialize picks one from the stored DEVICE string and
    * onStateChangedDevice from exc_settings.get_device_id(); each list starts with OFF.
    */
   private static final String SRAM_EPXA1[] =
   {
      "OFF", "16K"
   };
   private static final String SRAM_EPXA4[] =
   {
      "OFF", "16K", "32K", "64K"
   };
   private static final String SRAM_EPXA10[] =
   {
      "OFF", "16K", "32K", "64K", "128K"
   };

   /**
    * Starting text of every address field before stored settings are loaded.
    */
   private static final String NULL_ADDRESS             = "00000000";
   /**
    * Passed to setEnabledSpecial(false, ...) whenever a row's address is shown as off.
    */
   private static final String MEM_REGION_DISABLED      = "";
   private static final String ADDRESS_TOOLTIP          = "Set region address.";
   private static final String SIZE_TOOLTIP             = "Set region size.";

   /**
    * Marker column texts: the arrow marks the row whose settings card is shown, and a single space
    * blanks the others.
    */
   private static final String POINTER_STRING_NULL      = " ";
   private static final String POINTER_STRING_ACTIVE    = "=>";

   /**
    * Equals 2^32, one more than the largest value eight hex digits can hold.
    */
   private static final long MAX_ADDRESS                = 4294967296L;

   /**
    * Row whose marker currently shows the arrow; setPointer reads it to blank the old row.
    */
   private int                  m_selectedPointer;
   /**
    * Per row, false once a device, pin reservation, bridge or sb2 rule has disabled the row.
    * Unlike a size of OFF, this also keeps actionPerformed from re-enabling the address field and
    * makes checkAddressOverlap skip the row.
    */
   private boolean [] m_addressEnabled;
   /**
    * Set when DPRAM1 was disabled because the device is EPXA1, so onStateChangedDevice knows to
    * re-enable row 4 when another device is chosen.
    */
   private boolean              m_dpram1_disabled       = false;
   private exc_label       m_label[];
   private WLabel          m_pointer[];
   private exc_memory_map_page m_parent;
   private sizeComboFocusListener  m_sizeFocusListener;
   private addressTextFocusListener m_addressFocusListener;
   public exc_text_field             m_addressText[];
   public exc_combo_box             m_sizeCombo[];
   /**
    * True until onInitialize ends; actionPerformed returns at once while it is set, so the
    * selections made during loading do not each trigger a check.
    */
   public boolean                 m_init               = true;
   /**
    * Results of the last checkAddressOverlap run: a base that is not a multiple of its size, and
    * two regions sharing addresses.
    */
   public boolean                 m_illegal            = false;
   public boolean                 m_overlapped         = false;

   /**
    * Builds four vertical columns (names, addresses, sizes, markers) and lays them side by side in
    * one horizontal row. Row i of each column lines up because every cell gets the same 20-pixel
    * height. Fields start at 00000000 with all rows enabled; stored values arrive later through
    * onInitialize.
    */
   public exc_memory_map_panel( exc_memory_map_page parent )
//   -----------------------------------------------------------
   {
      m_parent = parent;

      addTitledBorder( TITLE_STRING );

      // Each column stacks one control per row; glue after each control and a rigid gap at the end
      // spread them vertically.
      WYPanel nameField   = new WYPanel();
      WYPanel locField    = new WYPanel();
      WYPanel sizeField   = new WYPanel();
      WYPanel pointer     = new WYPanel();
      WXPanel fieldRow    = new WXPanel();

      m_label = new exc_label[ NUM_MEMMAP_CONTROLS ];
      m_pointer = new WLabel[ NUM_MEMMAP_CONTROLS ];
      m_addressText = new exc_text_field[ NUM_MEMMAP_CONTROLS ];
      m_sizeCombo = new exc_combo_box[ NUM_MEMMAP_CONTROLS ];

      m_addressEnabled = new boolean[ NUM_MEMMAP_CONTROLS ];

      m_sizeFocusListener = new sizeComboFocusListener();
      m_addressFocusListener = new addressTextFocusListener();

      // Static settings on exc_text_field, assigned before the loop creates the fields; being
      // static, they belong to the class rather than to these fields alone.
      exc_text_field.FIELD_LENGTH = 8;
      exc_text_field.ENTRY_MODE = exc_text_field.HEXADECIMAL;

      for( int i = 0; i < NUM_MEMMAP_CONTROLS; i++ )
      {
         m_label[ i ] = new exc_label( REGIONS[ i ] );

         Dimension dim = m_label[ i ].getPreferredSize();

         dim.setSize( dim.getWidth(), (double)( Y_ADDRESS_COMP_PADDING + 15 ) );
         m_label[ i ].setPreferredSize( dim );

         nameField.add( m_label[ i ]);

         m_addressText[ i ] = new exc_text_field( NULL_ADDRESS );
         m_addressText[ i ].setPreferredSize(new Dimension( 70,
                                     Y_ADDRESS_COMP_PADDING + 15 ));
         m_addressText[ i ].setMaximumSize( m_addressText[ i ].getPreferredSize() );
         m_addressText[ i ].setEditable( true );
         // The action command and name carry the row's code from ADDRESS_COMMANDS. actionPerformed
         // parses the command back to an int and subtracts ADDRESS_COMMANDS[0] to find the row, so
         // the codes for rows 0–14 must run consecutively.
         m_addressText[ i ].setActionCommand( Integer.toString( ADDRESS_COMMANDS[i] ) );
         m_addressText[ i ].setName( Integer.toString( ADDRESS_COMMANDS[i] ) );
         m_addressText[ i ].addActionListener( this );
         m_addressEnabled[i] = true;
         m_addressText[i].addFocusListener( m_addressFocusListener);

         locField.add( m_addressText[ i ] );

         // Each combo starts from its SIZES row; its maximum size reuses the address field's 70 x
         // 20 preferred size rather than the 50-pixel combo width.
         m_sizeCombo[i] = new exc_combo_box(SIZES[i]);
         m_sizeCombo[ i ].setPreferredSize( new Dimension( 50, Y_ADDRESS_COMP_PADDING + 15 ) );

         m_sizeCombo[ i ].setMaximumSize( m_addressText[i].getPreferredSize() );
         m_sizeCombo[i].setEditable( false );
         // Size codes are only range-checked in actionPerformed, not mapped to a row, because any
         // size change re-evaluates all 15 rows.
         m_sizeCombo[ i ].setActionCommand( Integer.toString( SIZE_COMMANDS[i] ));
         m_sizeCombo[ i ].setName( Integer.toString( SIZE_COMMANDS[i] ));
         m_sizeCombo[ i ].addFocusListener( m_sizeFocusListener );
         m_sizeCombo[ i ].addActionListener( this );
         sizeField.add( m_sizeCombo[ i ] );
         // The marker is measured while it holds the arrow and only then blanked, so the column
         // keeps room for the arrow whenever setPointer writes it back.
         m_pointer[i] = new WLabel( POINTER_STRING_ACTIVE );
         m_pointer[i].setFont( new Font( "SansSerif", CnxItemConsts.BOLD, 12 ) );
         Dimension dim2 = m_pointer[i].getPreferredSize();

         dim2.setSize( dim2.getWidth(), (double)( Y_ADDRESS_COMP_PADDING + 15 ) );
         m_pointer[i].setPreferredSize( dim2 );
         m_pointer[i].setText( POINTER_STRING_NULL );
         pointer.add( m_pointer[i]);

         nameField.addGlueArea();
         locField.addGlueArea();
         sizeField.addGlueArea();
         pointer.addGlueArea();
      }
      // Set before setPointer(0) at the end, so that call only marks row 0 and has no previous row
      // to clear.
      m_selectedPointer = 0;
      nameField.addRigidArea( X_INTRA_COMP_PADDING );
      locField.addRigidArea(  X_INTRA_COMP_PADDING );
      sizeField.addRigidArea( X_INTRA_COMP_PADDING );

      pointer.addRigidArea( X_INTRA_COMP_PADDING );
      fieldRow.addRigidArea( X_INTRA_COMP_PADDING );
      fieldRow.add( nameField );
      fieldRow.addRigidArea( X_INTRA_COMP_PADDING );
      fieldRow.add( locField );
      fieldRow.addRigidArea( X_INTRA_COMP_PADDING );
      fieldRow.add( sizeField );
      fieldRow.addRigidArea( X_INTRA_COMP_PADDING );
      fieldRow.add( pointer );
      fieldRow.addRigidArea( X_INTRA_COMP_PADDING );

      add( fieldRow );
      addGlueArea();
      setPointer( 0 );
   }

   /**
    * Rewrites item 1 of DPRAM row 3 (dpramnum 0) or row 4 (any other value) so the combo shows the
    * card's current size, then restores the previous selection index. A card size of OFF is shown
    * as 0K; for example, with row 3 on item 1 and the card reporting OFF, item 1 becomes 0K and
    * stays selected. The combo must already hold at least two items.
    */
   public void setDPRAMCombo( int dpramnum )
   {
      int index = dpramnum == 0 ? 3 : 4;

      int oldIndex = m_sizeCombo[index].getSelectedIndex();

      // Read before the item is removed; for rows 3 and 4, getRegionSize takes the size from the
      // settings card, not from this combo.
      String dpramString = new String( getRegionSize( index ) );

      if ( dpramString.equals( "OFF" ) )
      {
         dpramString = new String ( "0K" );
      }

      m_sizeCombo[index].removeItemAt( 1 );
      m_sizeCombo[index].insertItemAt( dpramString, 1 ) ;
      // Removing and inserting items can move a combo's selection, so the index saved above is put
      // back.
      m_sizeCombo[index].setSelectedIndex( oldIndex );
   }

   /**
    * Loads every row from stored settings in row order, then applies the device, pin and bridge
    * rules. It finishes with one overlap check and a page refresh before clearing m_init. A row's
    * address is kept with setSaveText even when its size is OFF, so onFinish can still write it
    * back.
    */
   protected boolean onInitialize()
   //-------------------------------
   {
      int dpram1Disabled = 0;

      // Initialized first because rows 3 and 4 below call setDPRAMCombo, which reads DPRAM sizes
      // through getRegionSize.
      dalrolio_2.m_wizardPage4.m_memMapSettingsPanel.m_DPRAMCard.onInitialize();

      StringBuffer addressString   = new StringBuffer();
      StringBuffer sizeString      = new StringBuffer();

      // Fill the SRAM size combos according to the selected device
      String device = getStringPrivate( "DEVICE", "EPXA10");
      // Any DEVICE value other than EPXA1 or EPXA4, including the default when none is stored,
      // gets the EPXA10 list. EPXA1 also marks DPRAM1 to be disabled further down.
      if ( device.equals( "EPXA1") )
      {
         m_sizeCombo[1].setModel( new DefaultComboBoxModel( SRAM_EPXA1 ) );
         m_sizeCombo[2].setModel( new DefaultComboBoxModel( SRAM_EPXA1 ) );
         dpram1Disabled = 1;
      }
      else if ( device.equals( "EPXA4" ) )
      {
         m_sizeCombo[1].setModel( new DefaultComboBoxModel( SRAM_EPXA4 ) );
         m_sizeCombo[2].setModel( new DefaultComboBoxModel( SRAM_EPXA4 ) );
      }
      else
      {
         m_sizeCombo[1].setModel( new DefaultComboBoxModel( SRAM_EPXA10 ) );
         m_sizeCombo[2].setModel( new DefaultComboBoxModel( SRAM_EPXA10 ) );
      }
      for( int i = 0; i < NUM_MEMMAP_CONTROLS; i++)
      {
         // Both buffers are cleared on each pass, so a row whose case appends nothing (rows 12–14
         // in sb2 mode) ends with empty strings.
         addressString.setLength( 0 );
         sizeString.setLength( 0 );
         switch( i )
         {

            case 0:
               addressString.append(
               getStringPrivate( "REGISTERS_ADDRESS", "7FFFC000" ) );
               sizeString.append( getStringPrivate( "REGISTERS_SIZE", "16K" ) );

               break;
            case 1:
               addressString.append(
               getStringPrivate( "SRAM0_ADDRESS", "00000000" ) );
               sizeString.append( getStringPrivate( "SRAM0_SIZE", "128K" ) );

               break;
            case 2:
               addressString.append(
               getStringPrivate( "SRAM1_ADDRESS", "00020000" ) );
               sizeString.append( getStringPrivate( "SRAM1_SIZE", "128K" ) );

               break;
            case 3:
               addressString.append(
               getStringPrivate( "DPRAM0_ADDRESS", "00100000" ) );
               String dpram0 = new String(
               getStringPrivate( "DPRAM0_SIZE_SETTING", "OFF" ) );
               setDPRAMCombo( 0 );

               // Any stored setting other than OFF selects item 1, which setDPRAMCombo has just
               // filled from the card; OFF selects item 0.
               m_sizeCombo[3].setSelectedIndex( dpram0.equals("OFF") ? 0 : 1 );
               sizeString.append( dpram0 );
               break;
            case 4:
               addressString.append(
               getStringPrivate( "DPRAM1_ADDRESS", "00140000" ) );

               String dpram1;

               // On EPXA1 the stored DPRAM1 setting is ignored and forced to OFF.
               if( dpram1Disabled == 0 )
               {
                  dpram1 = new String
                  ( getStringPrivate( "DPRAM1_SIZE_SETTING", "OFF" ) );
               }
               else
               {
                  dpram1 = new String( "OFF" );
                  m_dpram1_disabled = true;
               }
               // Saved here as well because on EPXA1 row 4 takes the disabling branch below, which
               // never saves the address.
               m_addressText[i].setSaveText( addressString.toString() );

               setDPRAMCombo( 1 );
               m_sizeCombo[4].setSelectedIndex( dpram1.equals("OFF") ? 0 : 1);
               sizeString.append( dpram1 );
               break;
            case 5:

               addressString.append(
               getStringPrivate( "SDRAM0_ADDRESS", "10000000" ) );
               sizeString.append( getStringPrivate( "SDRAM0_SIZE", "OFF" ) );

               break;
            case 6:

               addressString.append(
               getStringPrivate( "SDRAM1_ADDRESS", "11000000" ) );
               sizeString.append( getStringPrivate( "SDRAM1_SIZE", "OFF" ) );

               break;
            case 7:

               addressString.append(
               getStringPrivate( "EBI0_ADDRESS", "40000000" ) );
               sizeString.append( getStringPrivate( "EBI0_SIZE", "4M" ) );

               break;
            case 8:
               addressString.append(
               getStringPrivate( "EBI1_ADDRESS", "40400000" ) );
               sizeString.append( getStringPrivate( "EBI1_SIZE", "OFF" ) );

               break;
            case 9:
               addressString.append(
               getStringPrivate( "EBI2_ADDRESS", "40800000" ) );
               sizeString.append( getStringPrivate( "EBI2_SIZE", "OFF" ) );
               break;
            case 10:
               addressString.append(
               getStringPrivate( "EBI3_ADDRESS", "40C00000" ) );
               sizeString.append( getStringPrivate( "EBI3_SIZE", "OFF" ) );
               break;
            case 11:
               if(dalrolio_2.sb2 == true)
               {
                  String pldstr;

                  // In sb2 mode the PLD0 list loses its first three items (OFF, 16K, 32K), so the
                  // smallest choice becomes 64K. The items are removed from the highest index down
                  // so each index still points at the intended item. The OFF test keeps a second
                  // run of onInitialize from removing three more sizes.
                  if (( ((String)m_sizeCombo[i].getItemAt( 0)).equals( "OFF" ) ) )
                  {
                     m_sizeCombo[i].removeItemAt( 2 );
                     m_sizeCombo[i].removeItemAt( 1 );
                     m_sizeCombo[i].removeItemAt( 0 );
                  }
                  pldstr = new String ( getStringPrivate( "PLD0_SIZE",   "2G" ));
                  // A stored OFF can no longer be selected, so it becomes SIZES[11][3], which is
                  // 64K, the new first item.
                  if(pldstr.equals( "OFF" ) )
                  {
                     sizeString.append( SIZES[i][3] );
                  }
                  else
                  {
                     sizeString.append(pldstr );
                  }
               }
               else
               {
                  sizeString.append( getStringPrivate( "PLD0_SIZE",   "2G" ));
               }
               // Example: with no stored PLD0 values the row gets 80000000 and 2G.
               addressString.append( getStringPrivate( "PLD0_ADDRESS","80000000" ));
               break;
            case 12:
               if( dalrolio_2.sb2 == false )
               {
               // The PLD1 default has seven digits; the padding step below turns 0000000 into
               // 00000000.
               addressString.append( getStringPrivate( "PLD1_ADDRESS", "0000000" ));
               sizeString.append( getStringPrivate( "PLD1_SIZE",              "OFF" ));
               }
               break;
            case 13:
               if( dalrolio_2.sb2 == false )
               {
               addressString.append( getStringPrivate( "PLD2_ADDRESS", "00000000" ));
               sizeString.append( getStringPrivate( "PLD2_SIZE",              "OFF" ));
               }
               break;
            case 14:
               if( dalrolio_2.sb2 == false )
               {
               addressString.append( getStringPrivate( "PLD3_ADDRESS", "00000000" ));
               sizeString.append( getStringPrivate( "PLD3_SIZE",              "OFF" ));
               }
               break;
            default:
               break;
            }

            //
            // Set the address text field to the address string.
            //

            if ( ( ( dalrolio_2.sb2 == true && ( i == 12 || i == 13 || i == 14 ) ) ||
             ( i == 4 && dpram1Disabled != 0 ) ) )
            {
                // Rows 12–14 in sb2 mode, and DPRAM1 on EPXA1, are fully disabled with the size
                // reset to OFF. Clearing m_addressEnabled keeps later handlers from reviving the
                // address field.
                m_addressText[i].setEnabledSpecial( false , MEM_REGION_DISABLED );
                m_addressText[i].setEnabled( false );
                m_addressEnabled [i] = false;

                m_label[i].setEnabled( false );

                m_sizeCombo[i].setEnabled( false );
                m_sizeCombo[i].setSelectedIndex( 0 );
            }
            else if ( sizeString.toString().equals( "OFF" ) )
            {
                // An OFF row keeps its stored address as the saved text but shows the field blank
                // and disabled; DPRAM rows land here only when their setting is exactly OFF.
                m_addressText[i].setSaveText( addressString.toString() );
                m_addressText[i].setEnabledSpecial( false , MEM_REGION_DISABLED );

            }
            else
            {

               //
               // Pad the address with leading zeros.
               //

               if( addressString.length() < 8 )
               {
                  // Example: PLD1's default 0000000 has length 7, so one 0 is inserted at the
                  // front, giving 00000000. Strings of eight or more characters are left as they
                  // are.
                  int difference = 8 - addressString.length();

                  for( int j = 0; j < difference; j++)
                     addressString.insert( 0, "0");

                  addressString.setLength( 8 );
               }

               m_addressText[i].setText( addressString.toString() );
               // After the padded text is shown and saved, the combo is set by item text for all
               // rows except the DPRAM ones. setSelectedItem on a non-editable combo leaves the
               // selection as it was when the stored size is not in its list.
               m_addressText[i].setSaveText();

               // The combo is set after the address; DPRAM combos were set above.
               if( i != 3 && i != 4 )
                  m_sizeCombo[i].setSelectedItem( sizeString.toString() );


            }
      }
           //
           // If EBI is not enabled, turn off everything
           // associated with it.
           //



      if( getBooleanPrivate( "RESERVE_EBI_PINS", true ) == false )
      {
         // Pin and bridge rules run after the loop and override it: each disabled group gets its
         // labels, fields and combos greyed and m_addressEnabled cleared, but its combo selections
         // stay as loaded. The defaults differ: EBI and the PLD bridge count as on when unset,
         // SDRAM as off. This loop covers rows 7–10, EBI0–EBI3.
         for( int i = 0; i < 4; i++)
         {
            m_label[ 7 + i ].setEnabled( false );
            m_addressText[ i + 7 ].setEnabledSpecial( false , MEM_REGION_DISABLED );
            m_addressText[ i + 7 ].setEnabled( false );
            m_sizeCombo[ i + 7 ].setEnabled( false );
            m_addressEnabled[ i + 7 ] = false;
         }
      }

      //
      // If SDRAM is not enabled, turn off everything
      // associated with it.
      //

      if( getBooleanPrivate( "RESERVE_SDRAM_PINS", false ) == false )
      {
         // Rows 5–6, SDRAM0–SDRAM1.
         for( int i = 0; i < 2; i++)
         {
            m_label[ 5 + i ].setEnabled( false );

            m_addressText[ i + 5 ].setEnabledSpecial( false , MEM_REGION_DISABLED );
            m_addressText[ i + 5 ].setEnabled( false );
            m_sizeCombo[ i + 5 ].setEnabled( false );
            m_addressEnabled[ i + 5 ] = false;
         }
      }

      //
      // If PLD Bridge is not enabled, turn off
      // everything associated with it.
      //

      if( getBooleanPrivate( "ENABLE_STRIPE_TO_PLD_BRIDGE",
                                                 true ) == false )
      {
         // Rows 11–14, PLD0–PLD3.
         for( int i = 0; i < 4; i++)
         {
            m_label[ 11 + i ].setEnabled( false );
            m_sizeCombo[ i + 11 ].setEnabled( false );
            m_addressText[ i + 11 ].setEnabledSpecial( false , MEM_REGION_DISABLED );
            m_addressText[ i + 11 ].setEnabled( false );
            m_addressEnabled[ i + 11 ] = false;
         }
      }


      // One check covers all values loaded above, since actionPerformed ignored the selection
      // events while m_init was true.
      checkAddressOverlap();
      this.updatePageDisplay();
      m_init = false;
      return true;
   }

   /**
    * Handles both kinds of row control. A size code re-syncs every address field with its size,
    * and an address code normalizes the edited field to eight digits; either way the overlap check
    * runs last.
    */
   public void actionPerformed( ActionEvent ae )
   //------------------------------------------
   {

      if ( m_init ) return;

      String command = ae.getActionCommand();
      if ( dalrolio_2.debug ) System.out.print( command );

      // The ranges below are inclusive and assume the 15 size codes and the 15 address codes each
      // form a block that does not overlap the other.
      int code = ( Integer.parseInt( command ) );

      if( code >= SIZE_COMMANDS[0] && code <= SIZE_COMMANDS[14] )
      {
         // Disable the address entry text fields for all sections that are of 0 size
         for( int i = 0; i < 15; i++ )
         {
            // A size of OFF blanks the field. Any other size re-enables the field only if the
            // row's device or pin rules allow it, so a disabled row stays blank.
            if( ( new String((String)m_sizeCombo[i].getSelectedItem())).equals( "OFF" ) )
            {
                m_addressText[i].setEnabledSpecial( false , MEM_REGION_DISABLED );
            }
            else if ( m_addressEnabled[i] )
            {
               m_addressText[i].setEnabledSpecial( true , null );
            }
         }
      }
      else if ( code >= ADDRESS_COMMANDS[0] && code <= ADDRESS_COMMANDS[14] )
      {
         exc_text_field addressText = m_addressText[ code - ADDRESS_COMMANDS[0] ];

         // Only a normally enabled field is normalized. An emptied field gets its last saved
         // address back, while a short entry is left-padded, e.g. 1FF becomes 000001FF, and the
         // padded value becomes the new saved text.
         if ( addressText.getEnableNormal() )
         {
            int length = addressText.getText().length();

            if( length == 0 )
            {
               addressText.setText(addressText.getSaveText());
            }
            else
            {
               StringBuffer newString = new StringBuffer( addressText.getText() );
               if( length < 8)
               {
                  int difference = 8 - length;
                  for( int i = 0;i < difference;i++)
                  newString.insert( 0, '0');
                  newString.setLength( 8);
                  addressText.setText( newString.toString() );
               }

               // Entries of length 8 or more are saved unchanged.
               addressText.setSaveText( newString.toString() );
            }
         }
      }

      checkAddressOverlap();
   }


   /**
    * Description: Check for UNALIGNED and OVERLAPPED Memory
    * Arguments:   None.
    * Returns:     Nothing.
    * Updates the wizard navigation buttons and warnings based on above criteria.
    */

   void checkAddressOverlap()
   {
      // Works in two passes. First it fills bases and sizes, with base -1 meaning the row takes no
      // part; then, for each active row, it tests alignment and looks for any other active base
      // inside that row's range. Both flags are cleared at the start, so each run reflects only
      // the current rows.
      long bases[] = new long[NUM_MEMMAP_CONTROLS];
      long sizes[] = new long[NUM_MEMMAP_CONTROLS];

      m_illegal = false;
         m_overlapped = false;
      String region;

      //
      // Get the sizes and addresses.
      //


      for ( int index = 0; index < NUM_MEMMAP_CONTROLS; index++ )
      {
         region = new String( getRegionSize( index ) );


         // Every row is reset to black first, so colours from the previous run are cleared before
         // new problems are marked.
         m_addressText [index].setForeground( new Color( 0, 0, 0 ) );
         m_addressText [index].setDisabledTextColor( new Color( 0, 0, 0 ) );

         // A row is skipped when its size is empty (SRAM rows before onInitialize), OFF, or the
         // row is disabled. Its sizes entry stays 0 but is never read, because its base is -1.
         if ( region.length() == 0 || region.equals( "OFF" ) || !m_addressEnabled[index] )
         {
               bases[ index ] = -1;
         }
         else
         {
            sizes[ index ] = getLongSize( region );
            // An address that is not exactly eight characters long comes back as -1 and is then
            // skipped like an inactive row.
            bases[ index ] = getLongAddress( m_addressText[index].getText() );
         }
      }

      //
      // Now, see if one memory is inside another or
      // unaligned.
      //

      for ( int region1 = 0; region1 < NUM_MEMMAP_CONTROLS; region1++ )
      {
          long ibase = bases[ region1 ];

          if ( ibase == -1 ) continue;

                  // Check alignment against itself:
                  // the base must be a multiple of the region size.

          long ioffset = ibase % sizes[ region1 ];

         // Example: base 00010000 (65536) with size 128K (131072) leaves 65536, so the field turns
         // magenta; base 00020000 (131072) leaves 0 and passes.
         if ( ioffset > 0 )
         {
            m_addressText[region1].setForeground( new Color ( 255, 0, 255 ) );
            m_addressText[region1].setDisabledTextColor( new Color ( 255, 0, 255 ) );
            m_illegal = true;
         }

               //
               // Now, look for overlaps with other regions.
               //

         for ( int region2 = 0; region2 < NUM_MEMMAP_CONTROLS; region2++ )
         {
            long jbase = bases[ region2 ];

            if ( region1 == region2 ) continue;
            if ( jbase == -1 ) continue;

                  //
                  // If jbase is in the half-open range
                  // [ ibase, ibase + size ), overlap the fields
                  //

            if ( ( jbase >= ibase ) && ( jbase < ( ibase + sizes[ region1 ] ) ) )
            {
               // Only a jbase inside region1's range is tested here; the case where region1 starts
               // inside region2 is looked for when the loops reach that pair the other way round.
               // Example: SRAM0 at 00000000 with 128K and SRAM1 at 00020000 do not overlap,
               // because 131072 is not below 0 + 131072.
               m_addressText[region2].setForeground( new Color ( 255, 0, 0 ) );
               m_addressText[region1].setForeground( new Color ( 255, 0, 0 ) );

               m_addressText[region1].setDisabledTextColor( new Color ( 255, 0, 0 ) );
               m_addressText[region2].setDisabledTextColor( new Color ( 255, 0, 0 ) );
               // Clearing the matched base just below drops that row from all later comparisons,
               // as either region1 or region2, so a row lying inside another is reported once and
               // not checked against the rest.
               m_overlapped = true;

                     // If they overlap, we'll miss them on the
                     // other loop, so fool it into thinking
                     // that region[jbase] doesn't exist.

               bases[region2] = -1;
            }
         }
      }
      // All three buttons follow one flag, so any misalignment or overlap blocks finishing and
      // moving back or forward alike.
      dalrolio_2.m_excaliburWizard.finishButton( !m_overlapped && !m_illegal );
      dalrolio_2.m_excaliburWizard.prevButton( !m_overlapped && !m_illegal );
      dalrolio_2.m_excaliburWizard.nextButton( !m_overlapped && !m_illegal );

      //
      // Now put out the appropriate warnings.
      //
      if ( m_overlapped )
      {
         // When both problems exist, the overlap warning takes argument 0 and the illegal warning
         // takes 1; a lone illegal warning takes 0, and with neither, noWarning(0) is called.
         m_parent.m_userWarningPanel.memOverlapWarning( 0 );
         if ( m_illegal )
         {
            m_parent.m_userWarningPanel.memIllegalWarning( 1 );
         }
      }
      else if ( m_illegal )
      {
         m_parent.m_userWarningPanel.memIllegalWarning( 0 );
      }
      else
      {
         m_parent.m_userWarningPanel.noWarning( 0 );
      }
   }



   /**
    * Parses exactly eight hex digits, most significant first; any other length returns -1, which
    * checkAddressOverlap treats as an inactive row. Characters outside 0–9 are taken as uppercase
    * A–F. Example: 7FFFC000 gives 0x7FFFC000 = 2147467264.
    */
   public long getLongAddress( String addString )
   {

      StringBuffer addressBuf = new StringBuffer( addString );
      long address = 0;
      long digit = 0;

      if ( addressBuf.length() != 8 ) return -1;
      for ( int i = 0; i < 8; i++ )
      {
         // Shifts the value one hex digit left before adding the next; using long keeps FFFFFFFF
         // (4294967295) from overflowing an int.
         address *= 16;
         char value = addressBuf.charAt( i );
         if ( value >= '0' && value <= '9' )
            digit = ( value - '0' );
         else digit = ( value - 'A' + 10L );

         address += digit;
      }

      return address;
   }

   /**
    * Maps a size label to bytes by its last letter: K starts at 16384, M at 1048576 and anything
    * else at 1073741824, then shifts left for each named step. A label not named in its branch
    * keeps the starting value, so 16K, 1M and 1G give the base. Example: 128K is 16384 << 3 =
    * 131072, and 2G is 2147483648, which fits only because size is long. The string must not be
    * empty, since charAt(-1) would throw; checkAddressOverlap filters empty sizes first.
    */
   public long getLongSize( String sizeString )
   {
      StringBuffer sizeBuf = new StringBuffer( sizeString );
      long size;
      int index = sizeBuf.length()-1;

      if ( sizeBuf.charAt( index ) == 'K' )
      {
         size = 16384;
         if (sizeBuf.toString().equals( "32K" ))
         {
            size <<= 1;
         }
         else if (sizeBuf.toString().equals( "64K")) size <<= 2;
         else if ( sizeBuf.toString().equals( "128K" ))
         {
            size <<= 3;
         }
         else if ( sizeBuf.toString().equals( "256K" ))
         {
            size <<= 4;
         }
         else if ( sizeBuf.toString().equals( "512K" ))
         {
            size <<= 5;
         }
      }
      else if ( sizeBuf.charAt( index ) == 'M' )
      {
         size = 1048576;
         if (sizeBuf.toString().equals( "2M" )) size <<= 1;
         else if (sizeBuf.toString().equals( "4M" )) size <<= 2;
         else if (sizeBuf.toString().equals( "8M" )) size <<= 3;
         else if (sizeBuf.toString().equals( "16M" )) size <<= 4;
         else if (sizeBuf.toString().equals( "32M" )) size <<= 5;
         else if (sizeBuf.toString().equals( "64M" )) size <<= 6;
         else if (sizeBuf.toString().equals( "128M" )) size <<= 7;
         else if (sizeBuf.toString().equals( "256M" )) size <<= 8;
         else if (sizeBuf.toString().equals( "512M" )) size <<= 9;
      }

      else
      {
         size = 1073741824;
         if (sizeBuf.toString().equals( "2G" ))
         {
            size <<= 1;
         }
         else if (sizeBuf.toString().equals( "4G" ))
         {
            size <<= 2;
         }
      }

      return size;
   }


   /**
    * Moves the arrow to the given row and blanks the previous one; calling it with the current row
    * just rewrites the arrow. Example: from row 4, setPointer(0) sets row 0 to => and row 4 to a
    * space. The index must be 0–14.
    */
   public void setPointer(int pointer)
   //---------------------------------
   {
      // Mark the new pointer and clear the previously active one

      m_pointer[pointer].setText (POINTER_STRING_ACTIVE);

      if ( pointer != m_selectedPointer )
      {
         m_pointer[m_selectedPointer].setText (POINTER_STRING_NULL);
      }
      m_selectedPointer = pointer;
   }

   /**
    * Returns the size label for a row. DPRAM0 and DPRAM1 (rows 3 and 4) come from the settings
    * panel's DPRAM card, and every other row from its combo's selected item, which for rows 1 and
    * 2 is an empty string until onInitialize loads the SRAM list.
    */
   public String getRegionSize ( int region )
   {
      return ((region == 3) || (region == 4))?
             (( region == 3 )? m_parent.m_memMapSettingsPanel.m_DPRAMCard.getDPRAM0Size()
                         :  m_parent.m_memMapSettingsPanel.m_DPRAMCard.getDPRAM1Size())
                         : (String)m_sizeCombo[ region ].getSelectedItem();

   }
   //
   // If the device has changed
   //

   public void onStateChangedDevice()
   //--------------------------------
   {

      // Applies a device change: it swaps both SRAM lists, disables or restores DPRAM1 for EPXA1,
      // resets both SRAM combos to OFF and rechecks. It returns at once while the device panel is
      // still initializing.
      if ( dalrolio_2.m_wizardPage1.m_devicePanel.is_initializing()) return;

      // The SRAM combos' listeners are detached while their models are replaced and reattached
      // afterwards. The reset to index 0 at the end happens after reattaching, so it does reach
      // actionPerformed.
      m_sizeCombo[1].removeActionListener(this);
      m_sizeCombo[2].removeActionListener(this);

      m_sizeCombo[1].removeFocusListener(m_sizeFocusListener);
      m_sizeCombo[2].removeFocusListener(m_sizeFocusListener);

      // Uses the device id from exc_settings, whereas onInitialize matches the stored DEVICE
      // string.
      int deviceId = exc_settings.get_device_id();

      if (deviceId == exc_settings.EPXA1)
      {
         m_sizeCombo[ 1 ].setModel( new DefaultComboBoxModel( SRAM_EPXA1 ) );
         m_sizeCombo[ 2 ].setModel( new DefaultComboBoxModel( SRAM_EPXA1 ) );
         m_label[ 4 ].setEnabled( false );
         m_sizeCombo[ 4 ].setEnabled( false );
         m_sizeCombo[4].setSelectedIndex( 0 );
         m_addressText[4].setEnabled( false );
         m_addressEnabled[4] = false;
         m_addressText[ 4 ].setEnabledSpecial( false , MEM_REGION_DISABLED );
         // If the arrow was on the row being disabled, the settings panel is switched to card "0"
         // and the arrow moves to row 0, keeping card and arrow in step.
         if (m_selectedPointer == 4 )
         {
            m_parent.m_memMapSettingsPanel.m_cardLayout.show( m_parent.m_memMapSettingsPanel, Integer.toString( 0 ) );
            setPointer(0);
         }
         m_dpram1_disabled = true;
      }
      else
      {
         // Row 4 is re-enabled only when EPXA1 had disabled DPRAM1, and its field is refilled from
         // the saved address that onInitialize or earlier edits stored.
         if (m_dpram1_disabled )
         {
            m_label[ 4 ].setEnabled( true );
            m_sizeCombo[ 4 ].setEnabled( true );
            m_addressText[4].setEnabled( true );
            m_addressEnabled[4] = true;
            m_addressText[ 4 ].setEnabledSpecial( true , null );
            m_addressText[4].setText( m_addressText[4].getSaveText() );
            m_dpram1_disabled = false;
         }
         // Unknown ids fall through to the EPXA10 list, as in onInitialize.
         switch (deviceId)
         {
            case exc_settings.EPXA4:
               {
                  m_sizeCombo[ 1 ].setModel( new DefaultComboBoxModel( SRAM_EPXA4 ) );
                  m_sizeCombo[ 2 ].setModel( new DefaultComboBoxModel( SRAM_EPXA4 ) );
               }
                  break;

            case exc_settings.EPXA10:
            default:
               {
                  m_sizeCombo[ 1 ].setModel( new DefaultComboBoxModel( SRAM_EPXA10 ) );
                  m_sizeCombo[ 2 ].setModel( new DefaultComboBoxModel( SRAM_EPXA10 ) );

               }
               break;
         }
      }
      m_sizeCombo[ 1 ].addActionListener( this );
      m_sizeCombo[ 2 ].addActionListener( this );

      m_sizeCombo[1].addFocusListener(m_sizeFocusListener);
      m_sizeCombo[2].addFocusListener(m_sizeFocusListener);

      // Both SRAM rows restart at OFF, which is item 0 of every SRAM list.
      m_sizeCombo[ 1 ].setSelectedIndex( 0 );
      m_sizeCombo[ 2 ].setSelectedIndex( 0 );

      checkAddressOverlap();
   }

   /**
    * Applies the EBI pin reservation to rows 7–10 and rechecks. Turning it off blanks and disables
    * each address, resets the size to OFF and moves the arrow off a disabled row. Turning it on
    * re-enables the fields but shows an address only where the size is not OFF. The reservation
    * flag is read straight from the pins panel, while the SDRAM handler goes through
    * getBooleanPrivate.
    */
   public void onStateChangedEBIPins()
   //---------------------------------
   {
      // If the page is initializing, take no action
      if ( dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_init ) return;

      // Is the reserve ebi button checked?
      boolean enabled = dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_reserve_ebi;

      // For each EBI region
      for ( int i = 0; i < 4; i++)
      {
         // Handle selected pointer
         if( !enabled )
         {
            m_addressText[7 + i].setEnabledSpecial( false , MEM_REGION_DISABLED );
            m_addressText[7 + i].setEnabled( false );
            m_sizeCombo[7 + i].setSelectedIndex( 0 );
            m_addressEnabled[7 + i] = false;

            if ( m_selectedPointer == ( 7 + i ))
            {
               m_parent.m_memMapSettingsPanel.m_cardLayout.show( m_parent.m_memMapSettingsPanel, Integer.toString( 0 ) );
               setPointer(0);
            }
         }
         else
         {
            // If the size combo for the corresponding region is not size OFF
            // Enable the address text field
            if ( !(((String)(m_sizeCombo[7 + i]).getSelectedItem()).equals( "OFF" )))
            {
               m_addressText[7 + i].setEnabledSpecial( true, null );
            }
            m_addressText[7 + i].setEnabled( true );
            // Restoring m_addressEnabled lets actionPerformed and checkAddressOverlap treat the
            // row as live again.
            m_addressEnabled[7 + i] = true;
         }

         // Enable or disable the label and size combo
         m_label[7 + i].setEnabled( enabled );
         m_sizeCombo[7 + i].setEnabled( enabled );
      }
      checkAddressOverlap();
   }



   /**
    * Follows the EBI pattern for rows 5 and 6, with two differences: the flag is read through
    * getBooleanPrivate, and turning SDRAM off keeps the chosen sizes instead of resetting them to
    * OFF. Index 0 of these combos is OFF, so getSelectedIndex() > 0 means a size is chosen.
    * onFinish still writes OFF for these rows while the SDRAM reservation flag is off.
    */
   public void onStateChangedSDRAMPins()
   //-----------------------------------
   {
      // If the page is intializing, take no action
      if ( dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_init ) return;

      // Is the reserve sdram button checked?
      boolean enabled = getBooleanPrivate( "RESERVE_SDRAM_PINS" );

      // For each SDRAM region
      for ( int i = 0; i < 2; i++)
      {
         // Handle selected pointer
         if( enabled == false ) //!enabled
         {
            m_addressText[5 + i].setEnabledSpecial( false , MEM_REGION_DISABLED );
            m_addressText[5 + i].setEnabled( false );
            m_addressEnabled[5 + i] = false;

            if ( m_selectedPointer == ( 5 + i ))
            {
               m_parent.m_memMapSettingsPanel.m_cardLayout.show( m_parent.m_memMapSettingsPanel, Integer.toString( 0 ) );
               setPointer(0);
            }
         }
         else
         {
            // If the size combo for the corresponding region is not size OFF
            // Enable the address text field
            if ( m_sizeCombo[5 + i].getSelectedIndex() > 0)
            {
               m_addressText[5 + i].setEnabledSpecial( true , null );
            }
            m_addressText[5 + i].setEnabled( true );
            m_addressEnabled[5 + i] = true;
         }

         // Enable or disable the label and size combo
         m_label[5 + i].setEnabled(enabled);
         m_sizeCombo[5 + i].setEnabled(enabled);
      }
      checkAddressOverlap();
   }

   /**
    * Follows the same pattern for rows 11–14 and resets sizes to OFF when the bridge is turned
    * off. It does nothing in sb2 mode, where onInitialize has already fixed rows 12–14 as disabled
    * and trimmed the PLD0 list.
    */
   public void onStateChangedPLDBridge()
   {
         // If the page is being initialized, take no action
      if( dalrolio_2.m_wizardPage2.m_PLDBusPanel.m_init || dalrolio_2.sb2 == true )
         return;

         // If PLD bridge enable is checked
      boolean enabled = getBooleanPrivate( "ENABLE_STRIPE_TO_PLD_BRIDGE" );

         // For each PLD region
      for ( int i = 0; i < 4; i++)
      {
         // Handle selected pointer
         if( enabled == false ) //!enabled
         {
            m_addressText[11 + i].setEnabledSpecial( false , MEM_REGION_DISABLED );
            m_addressText[11 + i].setEnabled( false );
            m_addressEnabled[11 + i] = false;

            if (m_selectedPointer == (11 + i))
            {
               m_parent.m_memMapSettingsPanel.m_cardLayout.show( m_parent.m_memMapSettingsPanel, Integer.toString( 0 ) );
               setPointer(0);
            }

            m_sizeCombo[11 + i].setSelectedIndex( 0 );
         }
         else
         {
            // If the size combo for the corresponding region is not size OFF
            // Enable the address text field
            if ( m_sizeCombo[11 + i].getSelectedIndex() > 0)
            {
               m_addressText[11 + i].setEnabledSpecial( true , null );
            }
            m_addressText[11 + i].setEnabled( true );
            m_addressEnabled[11 + i] = true;
         }

         // Enable or disable the label and size combo
         m_label[ 11 + i ].setEnabled( enabled );
         m_sizeCombo[ 11 + i ].setEnabled( enabled );

      }
         // Check for address overlap
      checkAddressOverlap();
   }








    /**
     * Writes every row back in quoted form, e.g. SRAM0_ADDRESS as "00000000" with the quotes
     * included. Addresses come from getSaveText, the last committed value, so an address shown
     * blank because its size is OFF is still stored. SDRAM, EBI and PLD sizes are written as OFF
     * when the matching reservation or bridge flag is off, whatever the combo shows.
     */
    public void onFinish()
    {

       boolean sdram     = dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_reserve_sdram;
       boolean ebi       = dalrolio_2.m_wizardPage1.m_reservePinsPanel.m_reserve_ebi;
       // The PLD size gate uses the bus panel's master bridge flag, whereas onInitialize reads
       // ENABLE_STRIPE_TO_PLD_BRIDGE.
       boolean pldbridge = dalrolio_2.m_wizardPage2.m_PLDBusPanel.m_master_bridge;
       boolean sb2       = dalrolio_2.sb2;

         // Store the register gui values
       setStringPrivate("REGISTERS_ADDRESS","\"" +
             m_addressText[0].getSaveText()+"\"" );
       setStringPrivate( "REGISTERS_SIZE", "\"" +
                        (String)m_sizeCombo[0].getSelectedItem()+"\"");

         // Store the sram0 gui values
         setStringPrivate( "SRAM0_ADDRESS","\"" +
                         m_addressText[1].getSaveText()+"\"");
         setStringPrivate( "SRAM0_SIZE", "\"" +
                          (String)m_sizeCombo[1].getSelectedItem()+"\"");

         // Store the sram1 gui values
         setStringPrivate( "SRAM1_ADDRESS", "\"" +
                                           m_addressText[2].getSaveText() +"\"");
         setStringPrivate( "SRAM1_SIZE", "\"" + (String)m_sizeCombo[2].getSelectedItem()+"\"");

              // Store the dpram0 gui values
         setStringPrivate( "DPRAM0_ADDRESS", "\"" +
                          m_addressText[3].getSaveText() + "\"");

         // Store the dpram1 gui values
         setStringPrivate( "DPRAM1_ADDRESS", "\"" +
                                     m_addressText[4].getSaveText() + "\"");

         // Store the sdram0 gui values
         setStringPrivate( "SDRAM0_ADDRESS","\"" +
                                       m_addressText[5].getSaveText() + "\"");
         setStringPrivate( "SDRAM0_SIZE", "\"" +
                                         (sdram ? (String)m_sizeCombo[5].getSelectedItem() : "OFF") + "\"");

         // Store the sdram1 gui values
         setStringPrivate( "SDRAM1_ADDRESS", "\"" +
                                       m_addressText[6].getSaveText()+"\"");
         setStringPrivate( "SDRAM1_SIZE", "\"" +
                                         (sdram ? (String)m_sizeCombo[6].getSelectedItem() : "OFF")+"\"");

         // Store the ebi0 gui values
         setStringPrivate( "EBI0_ADDRESS", "\"" +
                                       m_addressText[7].getSaveText()+"\"");
         setStringPrivate( "EBI0_SIZE", "\"" +
                                         (ebi ? (String)m_sizeCombo[7].getSelectedItem() : "OFF")+"\"");

         // Store the ebi1 gui values
         setStringPrivate( "EBI1_ADDRESS", "\"" +
                                       m_addressText[8].getSaveText()+"\"" );
          setStringPrivate( "EBI1_SIZE", "\"" +
                                         (ebi ? (String)m_sizeCombo[8].getSelectedItem() : "OFF")+"\"");

          // Store the ebi2 gui values
          setStringPrivate( "EBI2_ADDRESS", "\"" +
                                        m_addressText[9].getSaveText()+"\"");
          setStringPrivate( "EBI2_SIZE", "\"" +
                                          (ebi ? (String)m_sizeCombo[9].getSelectedItem() : "OFF")+"\"");

          // Store the ebi3 gui values
          setStringPrivate( "EBI3_ADDRESS", "\"" +
                                        m_addressText[10].getSaveText()+"\"");
          setStringPrivate( "EBI3_SIZE", "\"" +
                                          (ebi ? (String)m_sizeCombo[10].getSelectedItem() : "OFF")+"\"");

          // Store the pld0 gui values
          setStringPrivate( "PLD0_ADDRESS", "\"" +
                                        m_addressText[11].getSaveText()+"\"");
          setStringPrivate( "PLD0_SIZE", "\"" +
                                          (pldbridge ? (String)m_sizeCombo[11].getSelectedItem() : "OFF" ) + "\"");

          // Store the pld1 gui values
          setStringPrivate( "PLD1_ADDRESS", "\"" +
                                        m_addressText[12].getSaveText()+"\"");
          setStringPrivate( "PLD1_SIZE", "\"" +
                                          (pldbridge ? (String)m_sizeCombo[12].getSelectedItem() : "OFF")+"\"");

          // Store the pld2 gui values
          setStringPrivate( "PLD2_ADDRESS", "\"" +
                                        m_addressText[13].getSaveText()+"\"");
          setStringPrivate( "PLD2_SIZE", "\"" +
                                          (pldbridge ? (String)m_sizeCombo[13].getSelectedItem() : "OFF")+"\"");

          // Store the pld3 gui values
          setStringPrivate( "PLD3_ADDRESS", "\"" +
                                        m_addressText[14].getSaveText()+"\"");
          setStringPrivate( "PLD3_SIZE", "\"" +
                                          (pldbridge ? (String)m_sizeCombo[14].getSelectedItem() : "OFF")+"\"");

          // Store the dpram0 size setting , is SIZES or OFF
          String tempSetting = new String( ( ((JComboBox)(m_sizeCombo[3])).getSelectedIndex() > 0 ? "SIZES" : "OFF" ) );
          // For the DPRAM rows this method writes only whether each row is on: SIZES when item 1
          // is chosen and OFF otherwise. onInitialize reads this back to choose item 0 or 1.
          setStringPrivate( "DPRAM0_SIZE_SETTING", "\"" +
                                          tempSetting+"\"");

          tempSetting = ( ((JComboBox)(m_sizeCombo[4])).getSelectedIndex() > 0 ? "SIZES" : "OFF" );
          setStringPrivate( "DPRAM1_SIZE_SETTING", "\"" +
                                          tempSetting+"\"");
    }

}
