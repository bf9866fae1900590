/*
 * Computes the values of generic parameters from the settings held in MileVik's static fields.
 * Each value is an int list with index 0 for the a-side interface and indexes 1 to bNum() for the
 * b-side busses. Computed lists are rebuilt from the current settings on every call, while the
 * fixed-valued lists are shared nine-entry constants. Several burst and threshold methods clamp
 * their results to a floor or to another generic, and record each clamp in genericAdjustmentLog.
 * gIO_FULL_OFF_THRESH depends on gIO_FULL_ON_THRESH, and gIO_EMPTY_ON_THRESH depends on
 * gIO_EMPTY_OFF_THRESH. canIncludePort reads these lists to decide which ports exist, and
 * custom_list is shared between fromString and gIO_CUSTOM_MODE.
 */
package TalvaRa;

import Enums.AddressModeEnum;
import Enums.BusDirectionEnum;
import Enums.BusWidthEnum;
import Enums.InterfaceTypeEnum;
import Enums.ParityModeEnum;

import MileVik.MileVik;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class tells us what the generic parameters should be
 * based on which inputs the user chooses.
 *
 */

public class Generics
    implements GenericConstants
{

    /**
     * These nine-entry constant lists are sized independently of bNum(). Methods that return them
     * hand out the shared array itself rather than a copy, so a caller that writes into a result
     * changes it for every later caller.
     */
    private final static int[] allZeros = { 0,0,0,0,0,0,0,0,0 };
    private final static int[] allOnes = { 1,1,1,1,1,1,1,1,1 };
    private final static int[] allYes = { 1,1,1,1,1,1,1,1,1 };
    private final static int[] allNo = { 0,0,0,0,0,0,0,0,0 };

    /**
     * Holds the custom-mode list shared by fromString, which fills it from text, and
     * gIO_CUSTOM_MODE, which rewrites bit 7 of the b-side entries and stores the result back here.
     */
    public static int[] custom_list = new int[9];

    // used to store settings that get adjusted in functions further on
    // to settings that get adjusted in functions that get called earlier
    public static class GenericAdjustment {
	/**
	 * In every use shown, genericName is the generic plus its index, such as
	 * "gIO_FULL_ON_THRESH[2]", and both values are boxed Integers.
	 */
	public String genericName;	// name of generic adjusted
	public Object oldValue;		// old value
	public Object newValue;		// new value
	public GenericAdjustment(String genericName, Object oldValue, Object newValue) {
	    this.genericName = genericName;
	    this.oldValue = oldValue;
	    this.newValue = newValue;
	}
    }
    /**
     * This is a raw list of GenericAdjustment records, appended each time a burst or threshold
     * method clamps an entry. Because gIO_FULL_OFF_THRESH and gIO_EMPTY_ON_THRESH call the method
     * they depend on, one call can add records for both generics.
     */
    public static ArrayList genericAdjustmentLog = new ArrayList();
    
    private Generics() {}

    // Returns the number of b-side interface busses
    public static int bNum()
    {
	// Every computed list is sized bNum()+1, so this count also decides how many b-side entries
	// each of those lists carries.
	return MileVik.bPortCount.getValue();
    }

    public static String toString(int[] list) {
	String str;
	// Only list[0] through list[bNum()] are written. For example, with bNum() of 2, allYes prints
	// as "1 1 1" even though it holds nine entries.
	str = ""+list[0];
	for(int i = 1; i <= bNum(); i++) {
	    str += " "+list[i];
	}
	return str; 
	
    }

    public static String allToString(int[] list) {
	// Unlike toString, this writes every entry of the array whatever bNum() is. The initial
	// capacity of 20 is only a starting size, and the buffer grows as needed.
	StringBuffer buf = new StringBuffer(20);
	buf.append(list[0]);
	for(int i = 1; i < list.length; i++) {
	    buf.append(' ');
	    buf.append(list[i]);
	}
	return buf.toString();
    }

    public static void fromString(String strList) {
	// custom_list is first replaced by nine zeros, so any slot without a token stays 0. A tenth
	// token throws ArrayIndexOutOfBoundsException, and a non-integer token throws
	// NumberFormatException; in both cases custom_list is left partly filled.
	custom_list = new int[9];
	StringTokenizer strtok = new StringTokenizer(strList, " ");
	int i = 0;
	while(strtok.hasMoreTokens()) {
	    custom_list[i++] = Integer.parseInt(strtok.nextToken());
	}
    }
    
    public static int ceilLog2(int num) {
        // Inputs below 1 are rejected, so a zero bNum() passed in from gIO_ADDRESS_WIDTH throws
        // here.
        if (num < 1) {
            String str =
                "Cannot compute ceilLog2 of " + Integer.toString(num);
            throw new IllegalArgumentException(str);
        }
        int i = 0;
        int x = 1;
        // The loop doubles x until it reaches num and counts the doublings. For num 5, x goes 1,
        // 2, 4, 8 and the result is 3; for num 1 the loop never runs and the result is 0.
        while (x < num) {
            x *= 2;
            i++;
        }
        return i;
    }
    
    // Number of a-side interfaces, always 1
    public static int gIO_NUMBER_OF_INTERFACE_A()
    {
      return 1;
    }

    // Number of b-side interface busses
    public static int gIO_NUMBER_OF_INTERFACE_B()
    {
      return MileVik.bPortCount.getValue();
    }

    // Number of fifos, always 1
    public static int gIO_NUMBER_OF_FIFO()
    {
      return 1;
    }

    public static int[] gIO_BUS_MODE()
    {
	int[] list = new int[bNum()+1];
	// The a-side entry is 1 for PL3 or PL2 and 2 for any other interface type.
	list[0] = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL3() ? 1 : 
	    (((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2() ? 1 : 2); // PL3(1) PL2(1) ATL(2)

	// Result index i reads bInterfaceTypes[i-1] because slot 0 belongs to the a-side. The per-port
	// loops below use the same shift.
	for(int i = 1; i <= bNum(); i++) {
	    list[i] = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL3() ? 1 : 
		(((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2() ? 1 : 2);
	}
	return list;

    }
    
    public static int[] gIO_BUS_LEVEL()
    {
	int[] list = new int[bNum()+1];
	// Any type other than PL2 maps to 2, not only the two types listed.
	list[0] = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2() ? 1 : 2; // PL2(1)  ATL_SLV(2) PL3(2)
	for(int i = 1; i <= bNum(); i++) {
	    list[i] = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2() ? 1 : 2;
	}
	return list;

    }
    
    public static int[] gIO_BUS_TYPE()
    {
	int[] list = new int[bNum()+1];
	// Any interface type not named in this chain falls through to 1, the same value as ATL_SLV.
	list[0] =  MileVik.aInterfaceType.getValue() == InterfaceTypeEnum.PL3_LNK ? 0 : 
	           (MileVik.aInterfaceType.getValue() == InterfaceTypeEnum.PL3_PHY ? 1 : 
                    (MileVik.aInterfaceType.getValue() == InterfaceTypeEnum.PL2_LNK ? 0 : 
	             (MileVik.aInterfaceType.getValue() == InterfaceTypeEnum.PL2_PHY ? 1 : 
                      (MileVik.aInterfaceType.getValue() == InterfaceTypeEnum.ATL_MST ? 0 : 1)))); // PL3_LNK(0) PL3_PHY(1)
                                                                   // PL2_LNK(0) PL2_PHY(1)
                                                                   // ATL_SLV(1) ATL_MST(0) 

	for(int i = 1; i <= bNum(); i++) {
	    list[i] =  MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.PL3_LNK ? 0 : 
	               (MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.PL3_PHY ? 1 : 
                        (MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.PL2_LNK ? 0 : 
	                 (MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.PL2_PHY  ? 1 : 
                          (MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.ATL_MST ? 0 : 1)))); // PL3_LNK(0) PL3_PHY(1)
	                                                                       // PL2_LNK(0) PL2_PHY(1) 
	                                                                       // ATL_MST(0) ATL_SLV(1)
	}
	return list;

    }
    
    public static int[] gIO_BUS_DIRECTION()
    {
	int [] list = new int[bNum()+1];
	// The b-side entries take the opposite value to the a-side entry, since all of them test the
	// same single busDirection setting.
	list[0] = MileVik.busDirection.getValue() == BusDirectionEnum.TX ? 0 : 1; // TX(0) RX(1)
	for (int i=1; i<=bNum(); i++) {
	  list[i] = MileVik.busDirection.getValue() == BusDirectionEnum.TX ? 1 : 0;  // TX(1) RX(0)
	}
	return list;
    }
    
    public static int[] gIO_ADDRESS_CHANNELS()
    {
	int[] list = new int[bNum()+1];
	// The a-side carries one address channel per b-side bus, and each b-side bus carries one.
	list[0] = bNum();
	for(int i = 1; i <= bNum(); i++) {
	    list[i] = 1;
	}
	return list;
    }
    
    public static int[] gIO_ADDRESS_RANGE()
    {
	int[] list = new int[bNum()+1];
        
        // if PL3/single, ports with address ranges of zero are associated to the a-side interface
	boolean b1 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL3();
	boolean b2 = ((AddressModeEnum) MileVik.aAddressMode.getValue()).isSingle();
	// The a-side range is 0 only when the a-side is PL3 and single-address; otherwise it is
	// bNum(). canIncludePort drops the addr ports when this is zero.
	list[0] = ((b1 && b2) ? 0 : bNum());
	
	for(int i = 1; i <= bNum(); i++) {
	  b1 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL3();
	  b2 = ((AddressModeEnum) MileVik.bAddressModes[i-1].getValue()).isSingle();
	  list[i] = ((b1 && b2) ? 0 : 1);
	}

	return list;

    }
    
    public static int[] gIO_ADDRESS_WIDTH()
    {
	int[] list = new int[bNum()+1];
        
        boolean b1=true, b2=true, b3;
        // list[0] = 0ifPL3/single, 5if PL2, else bit_width of port numbers
	b1 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2();
	b2 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL3();
	b3 = ((AddressModeEnum) MileVik.aAddressMode.getValue()).isSingle();
	// PL2 wins over the other cases and gives 5. Otherwise PL3 single gives 0, and any other case
	// gives enough bits to number the b-busses; for example, bNum() of 3 gives ceilLog2(3) = 2.
	list[0] = b1 ? 5 : ((b2 && b3) ? 0 : ceilLog2(bNum()));

	for(int i = 1; i <= bNum(); i++) {
	    b1 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2();
	    // On the b-side, only PL2 carries an address width. PL3 b-ports get 0 here whatever their
	    // address mode is.
	    list[i] = b1 ? 5 : 0;
	}

	return list;
    }
    
    public static int[] gIO_ADDRESS_STYLE()
    {
	int[] list = new int[bNum()+1];
	// The address style is fixed at 0 for every port.
	list[0] = 0;
	for(int i = 1; i <= bNum(); i++) {
	    list[i] = 0;
	}
	return list;
    }

    // the base address can only be non-zero on PL2 ports
    public static int[] gIO_BASE_ADDRESS()
    {
	int[] list = new int[bNum()+1];

	// The configured base address is passed through only for PL2. Any other type gets 0 even if a
	// base address is set.
	list[0] = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2() 
	    ? MileVik.aBaseAddress.getValue() : 0;
	for(int i = 1; i <= bNum(); i++) {
	    list[i] = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2() 
		? MileVik.bBaseAddresses[i-1].getValue() : 0;
	}
	
	return list;
    }
    
    public static int[] gIO_ADDRESS_MASK()
    {
	int[] list = new int[bNum()+1];

	int bCount = bNum();
	if (!((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2()) {
	    list[0] = 0;
	}
	else {
            // Each mask clears ceilLog2(bCount) low bits: 1 bus keeps all bits (0xFF), 2 clears
            // one bit (0xFE), 3 or 4 clear two (0xFC), and 5 to 8 clear three (0xF8). Any other
            // count, including zero, also falls through to 0xF8.
            list[0] = bCount==1 ? 0xFF : (bCount==2 ? 0xFE : (bCount==3 ? 0xFC : (bCount==4 ? 0xFC : (bCount==5 ? 0xF8 : (bCount==6 ? 0xF8 : (bCount==7 ? 0xF8 : 0xF8))))));
	}

	for(int i = 1; i <= bNum(); i++) {
	    // b-side PL2 ports always get a full 0xff mask. Only the a-side mask depends on the number
	    // of busses.
	    list[i] = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2() ? 0xff : 0;
	}

	return list;
    }
    
    public static int[] gIO_TRANSFER_MODE()
    {
	int[] list = new int[bNum()+1];
	// The a-side mode follows its address mode alone, with no interface-type override.
	list[0] = ((AddressModeEnum) MileVik.aAddressMode.getValue()).isDirect() ? 0 : 1; // DIRECT(0) POLLED(1)

	for(int i = 1; i <= bNum(); i++) {
          boolean b2 = ((AddressModeEnum) MileVik.bAddressModes[i-1].getValue()).isDirect();
          boolean b1 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isAtlantic();
	  // A b-side Atlantic port is forced to direct (0) whatever its address mode, so it never gets
	  // polled-mode ports in canIncludePort.
	  list[i] = b1?0:(b2?0:1); // DIRECT(0) POLLED(1)
	}
	return list;
    }
    
    public static int[] gIO_DPAV_RANGE()
    {
      int[] list = new int[bNum()+1];
      
      boolean b1a = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2(); 
      boolean b1b = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL3(); 
      boolean b2 = ((AddressModeEnum) MileVik.aAddressMode.getValue()).isDirect();
      // For the a-side, direct-mode PL2 or PL3 gets one DPAV per b-bus (bNum()); any other
      // combination gets 0.
      list[0] = (b1a || b1b) && b2 ? bNum() : 0;
      
      for(int i = 1; i <= bNum(); i++) {
	b1a = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2(); 
	b1b = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL3(); 
	
	b2 = ((AddressModeEnum) MileVik.bAddressModes[i-1].getValue()).isDirect();
	
	// On the b-side, a direct PL2 or PL3 port gets one DPAV. This is exactly the case where
	// gIO_PPAV_PRESENT gives 0, so the two never both report 1 for a port.
	list[i] = (b1a || b1b) && b2 ? 1 : 0; 
      }
      
      return list;
    }
    
    public static int[] gIO_SPAV_PRESENT()
    {
      int[] list = new int[bNum()+1];
      
      // The disable flag only clears this value. canIncludePort still requires polled mode before
      // it adds a spav port.
      list[0] = MileVik.aDisableSxpa.getValue() ? 0 : 1;
      
      for(int i = 1; i <= bNum(); i++) {
	list[i] = MileVik.bDisableSxpa[i-1].getValue() ? 0 : 1;
      }
      
      return list;
    }
    
    public static int[] gIO_PPAV_PRESENT()
    {
        int[] list = new int[bNum()+1];
    
	boolean b1a = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2(); 
	boolean b1b = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL3(); 
	boolean b2 = !((AddressModeEnum) MileVik.aAddressMode.getValue()).isDirect();
	// PPAV is present only for PL2 or PL3 in a non-direct (polled) address mode.
	list[0] = (b1a || b1b) && b2 ? 1 : 0;
	
	for(int i = 1; i <= bNum(); i++) {
	    b1a = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2(); 
	    b1b = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL3(); 
	    
	    b2 = !((AddressModeEnum) MileVik.bAddressModes[i-1].getValue()).isDirect();
	    
	    list[i] = (b1a || b1b) && b2 ? 1 : 0; 
	}

	return list;
    }

    public static int[] gIO_DDAV_RANGE()
    {
	int[] list = new int[bNum()+1];
	
	boolean toAtl = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isAtlantic();
	boolean b1 = ((AddressModeEnum) MileVik.aAddressMode.getValue()).isDirect();
	// The result ignores interface type and address mode. The a-side gets bNum() and each b-side
	// port gets 1, so dav_inb and dav_outb are included for every valid b.
	list[0] = bNum();
	
	for(int i = 1; i <= bNum(); i++) {
	    boolean toAtl2 = (AddressModeEnum) MileVik.bAddressModes[i-1].getValue() == AddressModeEnum.DIRECT_SINGLE;
	    boolean split2 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL3();
	    list[i] = 1;
	}
	
	return list;
    }

    // 3 for PL3 multi-address ports with sx always set, 1 for other PL3 multi-address ports, else 0
    public static int[] gIO_SX_PRESENT()
    {
	int[] list=new int[bNum()+1];
	
	boolean b1 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL3(); 
	boolean b2 = !((AddressModeEnum) MileVik.aAddressMode.getValue()).isSingle();
	if(b1&&b2) {
            // The value 3 versus 1 follows the sx-always flag, but only for PL3 multi-address
            // ports.
            list[0] = MileVik.aSxAlways.getValue() ? 3 : 1;
        } else {
            list[0] = 0;
        }
	for(int i = 1; i <= bNum(); i++) {
	    b1 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL3();
	    b2 = !((AddressModeEnum) MileVik.bAddressModes[i-1].getValue()).isSingle();
	    if(b1&&b2) {
                list[i] = MileVik.bSxAlways[i-1].getValue() ? 3 : 1;
            } else {
                list[i] = 0;
            }
	}
	
	return list;

    }
    
    public static int[] gIO_VAL_PRESENT()
    {
      // This returns the shared constant, so the result has nine entries whatever bNum() is.
      return allYes;
    }
    
    public static int[] gIO_SOP_PRESENT()
    {
      return allYes;
    }
    
    public static int[] gIO_EOP_PRESENT()
    {
      return allYes;
    }
    
    public static int[] gIO_ERR_PRESENT()
    {
      return allYes;
    }
    
    public static int[] gIO_MOD_PRESENT()
    {
      return allYes;
    }
    
    public static int[] gIO_DATA_WIDTH()
    {
      int[] list = new int[bNum()+1];
      // Each entry is the bit width reported by the port's BusWidthEnum.
      list[0] = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
      for (int i=1; i<=bNum(); i++) {
	list[i] = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
      }
      return list;
    }
    
    public static int[] gIO_PRTY_ERROR_MODE()
    {
      int[] list = new int[bNum()+1];
      // The parity error mode is fixed at 1 for every port.
      list[0] = 1;
      for (int i=1; i<=bNum(); i++) {
	list[i] = 1;
      }
      return list;
    } 

    // bits 0-1: 0 = none
    //           1 = odd, even, pass-through, generate odd or generate even
    //           2 = any other mode
    // bit 2 (+4) is set when parity errors are reported on the err pin
    public static int[] gIO_PRTY_PRESENT()
    {
      int[] list = new int[bNum()+1];
      ParityModeEnum pmode = (ParityModeEnum) MileVik.aParityMode.getValue();
      // Bits 0-1 are chosen by this chain, and the err-pin flag adds 4 afterwards. For example,
      // GEN_ODD with the flag set gives 1 + 4 = 5, and NONE with the flag set gives 4.
      list[0] =   pmode == ParityModeEnum.NONE ? 0 : 
                  ( pmode == ParityModeEnum.ODD ? 1 :   
		        ( pmode == ParityModeEnum.EVEN ? 1 :   
		          ( pmode == ParityModeEnum.PASS ? 1 :   
		            ( pmode == ParityModeEnum.GEN_ODD ? 1 : 
		            ( pmode == ParityModeEnum.GEN_EVEN ? 1 : 2)))));
      if ( MileVik.aParErrOnErrPin.getValue() ) list[0] += 4;
      for (int i=1; i<=bNum(); i++) {
	pmode = (ParityModeEnum) MileVik.bParityModes[i-1].getValue();
	list[i] = pmode == ParityModeEnum.NONE ? 0 : 
                   ( pmode == ParityModeEnum.ODD ? 1 :   
	     	     ( pmode == ParityModeEnum.EVEN ? 1 :   
	     	       ( pmode == ParityModeEnum.PASS ? 1 :   
		         (  pmode == ParityModeEnum.GEN_ODD ? 1 :   
			   ( pmode == ParityModeEnum.GEN_EVEN ? 1 :   
			     2)))));
	if ( MileVik.bParErrOnErrPins[i-1].getValue() ) list[i] += 4;
      }
      return list;
    } 
    
    // 0 = none
    // 1 = odd
    // 2 = even
    public static int[] gIO_PRTY_MODE()
    {
      int[] list = new int[bNum()+1];
      ParityModeEnum pmode = (ParityModeEnum) MileVik.aParityMode.getValue();
      // odd takes precedence when any port uses odd parity
      boolean anyOdd = pmode == ParityModeEnum.ODD || pmode == ParityModeEnum.GEN_ODD;
      boolean anyEven = pmode == ParityModeEnum.EVEN || pmode == ParityModeEnum.GEN_EVEN;
      // This loop indexes bParityModes directly from 0, because it only scans the settings and
      // does not fill result slots.
      for (int i=0; i<bNum(); i++) {
	pmode = (ParityModeEnum) MileVik.bParityModes[i].getValue();
	anyOdd  = anyOdd  || (pmode == ParityModeEnum.ODD  || pmode == ParityModeEnum.GEN_ODD);
	anyEven = anyEven || (pmode == ParityModeEnum.EVEN || pmode == ParityModeEnum.GEN_EVEN);
      }
      // One mode is chosen for the whole design and copied into every entry. For example, an
      // a-side set to EVEN and one b-port set to GEN_ODD gives 1 everywhere.
      list[0] = anyOdd ? 1 : (anyEven ? 2 : 0);

      for (int i=1; i<=bNum(); i++) {
	list[i] = anyOdd ? 1 : (anyEven ? 2 : 0);
      }
      return list;
    } 
    
    public static int[] gFIFO_ADDR_RANGE()
    {
      // The shared nine-entry constant of zeros is returned.
      return allZeros;
    }
    
    public static int[] gFIFO_DEPTH()
    {
      int[] list = new int[bNum()+1];
      
      int boffset = 0;
      boolean isTX = MileVik.busDirection.getValue() == BusDirectionEnum.TX;
      // Port A behavior
      list[0] = 0;
      isTX = !isTX;	

      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
      for(int i = 1; i <= bNum(); i++) {
        int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	// Depth is counted in words of the wider of the two buses. For example, a 32-bit a-side and an
	// 8-bit b-side give 4 bytes per word; a bus width below 8 would make this 0, and the division
	// that follows would throw ArithmeticException.
	int fifoByteWidth = abw > bbw ? abw/8 : bbw/8; 
        InterfaceTypeEnum bitype = (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue();
	boffset = ( bitype == InterfaceTypeEnum.ATL_MST ? 0 : 
	              (bitype == InterfaceTypeEnum.ATL_SLV ? 0 : 
                        (bitype == InterfaceTypeEnum.PL3_LNK ? 0 : 
	                   (bitype == InterfaceTypeEnum.PL3_PHY ? 0 : 
                               (bitype == InterfaceTypeEnum.PL2_LNK ? 0 : 0)))));
	boffset = isTX?boffset:boffset;
	
	// Every interface type selects an offset of 0, so the depth is the plain quotient. For
	// example, a FIFO size of 1024 bytes with 4-byte words gives 256.
	list[i] = ((MileVik.bFifoSizes[i-1].getValue() / fifoByteWidth) + boffset);
      }

      return list;
    }

    public static int[] gIO_FIFO_BURST() {
      int[] list = new int[bNum()+1];
      
      int aoffset = 0;
      int boffset = 0;
      
      boolean isTX = MileVik.busDirection.getValue() == BusDirectionEnum.TX;
      
      // port A first
      InterfaceTypeEnum aitype = (InterfaceTypeEnum) MileVik.aInterfaceType.getValue();
      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
      aoffset = ( aitype == InterfaceTypeEnum.ATL_MST ? 0 : 
	            (aitype == InterfaceTypeEnum.ATL_SLV ? 0 : 
                      (aitype == InterfaceTypeEnum.PL3_LNK ? 0 : 
	                 (aitype == InterfaceTypeEnum.PL3_PHY ? 0 : 
                             (aitype == InterfaceTypeEnum.PL2_LNK ? 0 : 0)))));
      // The burst in bytes is divided by the port's own byte width, not the wider one. For
      // example, 16 bytes on a 32-bit a-side gives 4.
      list[0] = MileVik.aFifoBurst.getValue() / (abw/8) + aoffset;  
      // Results below 8 are raised to 8 and logged, so 4 becomes 8 with the record (4, 8).
      if (list[0] < 8) {
          genericAdjustmentLog.add(
              new GenericAdjustment("gIO_FIFO_BURST[0]",
                                    new Integer(list[0]),
                                    new Integer(8)));
          list[0] = 8;
      }

      // and now for b
      isTX = !isTX; // reverse direction after doing a

      for(int i = 1; i <= bNum(); i++) {
        int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
        InterfaceTypeEnum bitype = (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue();
	boffset = ( bitype == InterfaceTypeEnum.ATL_MST ? 0 : 
	              (bitype == InterfaceTypeEnum.ATL_SLV ? 0 : 
                        (bitype == InterfaceTypeEnum.PL3_LNK ? 0 : 
	                   (bitype == InterfaceTypeEnum.PL3_PHY ? 0 : 
                               (bitype == InterfaceTypeEnum.PL2_LNK ? 0 : 0)))));
	boffset = isTX?boffset:boffset;
        // Each b-side burst uses its own bus width, and the offset works out to 0 for every type.
        // The same floor of 8 applies.
        list[i] = MileVik.bFifoBursts[i-1].getValue() / (bbw/8) + boffset;
	if (list[i] < 8) {
	  genericAdjustmentLog.add(
	      new GenericAdjustment("gIO_FIFO_BURST["+i+"]",
				    new Integer(list[i]),
				    new Integer(8)));
	  list[i] = 8;
	}
      }

      return list;
    }

    public static int[] gIO_REMOTE_BURST() {
      int[] list = new int[bNum()+1];
      
      int aoffset = 0;
      int boffset = 0;
      
      boolean isTX = MileVik.busDirection.getValue() == BusDirectionEnum.TX;
      
      // port A first
      InterfaceTypeEnum aitype = (InterfaceTypeEnum) MileVik.aInterfaceType.getValue();
      
      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
      aoffset = ( aitype == InterfaceTypeEnum.ATL_MST ? 0 : 
	            (aitype == InterfaceTypeEnum.ATL_SLV ? 0 : 
                      (aitype == InterfaceTypeEnum.PL3_LNK ? 0 : 
	                 (aitype == InterfaceTypeEnum.PL3_PHY ? 0 : 
                             (aitype == InterfaceTypeEnum.PL2_LNK ? 0 : 0)))));
      
      // This follows the same scheme as gIO_FIFO_BURST, but reads the remote-burst settings. For
      // example, 64 bytes on a 16-bit a-side gives 32, which stays above the floor.
      list[0] = MileVik.aFifoRemoteBurst.getValue() / (abw/8) + aoffset;

      if (list[0] < 8) {
          genericAdjustmentLog.add(
              new GenericAdjustment("gIO_REMOTE_BURST[0]",
                                    new Integer(list[0]),
                                    new Integer(8)));
          list[0] = 8;
      }

      // and now for b
      isTX = !isTX; // reverse direction after doing a
      for(int i = 1; i <= bNum(); i++) {
        int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
        InterfaceTypeEnum bitype = (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue();
	boffset = ( bitype == InterfaceTypeEnum.ATL_MST ? 0 : 
	              (bitype == InterfaceTypeEnum.ATL_SLV ? 0 : 
                        (bitype == InterfaceTypeEnum.PL3_LNK ? 0 : 
	                   (bitype == InterfaceTypeEnum.PL3_PHY ? 0 : 
                               (bitype == InterfaceTypeEnum.PL2_LNK ? 0 : 0)))));
	boffset = isTX?boffset:boffset ;
	// Each b-side remote burst is divided by that port's byte width and clamped to a minimum of 8.
	list[i] = MileVik.bFifoRemoteBursts[i-1].getValue() / (bbw/8) + boffset;
      
      	if (list[i] < 8) {
	  genericAdjustmentLog.add(
	      new GenericAdjustment("gIO_REMOTE_BURST["+i+"]",
				    new Integer(list[i]),
				    new Integer(8)));
	  list[i] = 8;
	}
      }
      return list;
    } 

    public static int[] gIO_FULL_ON_THRESH()  {
      int[] list = new int[bNum()+1];

      boolean isSource = MileVik.busDirection.getValue() == BusDirectionEnum.TX;  
      int porta_fifo_burst_bytes = MileVik.aFifoBurst.getValue();
      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();

      // porta settings
      list[0] = 0 ; // For port A
      // The a-side entry is left at 0; only b-side entries get a threshold. busDirection picks
      // which side supplies the burst, the interface type and the input width.
      for (int i=1; i<=bNum(); i++) {
	int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	int fifo_byte_width = abw > bbw ? abw/8 : bbw/8; //careful: use of ternary operator
	int portb_fifo_burst_bytes = MileVik.bFifoBursts[i-1].getValue();

	// In TX the b-port's burst is used, and otherwise the a-side burst. Both are divided by the
	// wider of the two byte widths.
	list[i] = isSource ? portb_fifo_burst_bytes / fifo_byte_width :
	                     porta_fifo_burst_bytes / fifo_byte_width;  

	int boffset = 0;

	InterfaceTypeEnum itype;
	itype = isSource ?
                  (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue() :
		  (InterfaceTypeEnum) MileVik.aInterfaceType.getValue();

	int input_width_in_bytes = isSource ? bbw/8 : abw/8;

	// The PL3 and PL2 offsets shrink as the FIFO word grows relative to the input width, with
	// floors of 3 and 2. For example, a 4-byte FIFO word and a 1-byte input give max(3, 9-4) = 5
	// and max(2, 16-4) = 12.
	int pl3_mst = Math.max(3,9 - fifo_byte_width / input_width_in_bytes);
	int pl2_mst = Math.max(2,16 - fifo_byte_width / input_width_in_bytes);
	
	// ATL_SLV adds 3 only as source, PL3_LNK and PL2_LNK add the computed offsets, and PL3_PHY and
	// any unlisted type add 7. For example, in TX with a 64-byte b-burst, a 4-byte FIFO word and
	// PL3_LNK, the result is 16 + 5 = 21.
	boffset = ( itype == InterfaceTypeEnum.ATL_MST ? (isSource ? 0 : 0) : 
	            (itype == InterfaceTypeEnum.ATL_SLV ? (isSource ? 3 : 0) : 
                     (itype == InterfaceTypeEnum.PL3_LNK ? (isSource ? pl3_mst : pl3_mst) : 
	               (itype == InterfaceTypeEnum.PL3_PHY ? (isSource ? 7 : 7) : 
                        (itype == InterfaceTypeEnum.PL2_LNK ? (isSource ? pl2_mst : pl2_mst) : (isSource ? 7 : 7))))));
	list[i] += boffset;
	// Any result below 8 is raised to 8 and logged. gIO_FULL_OFF_THRESH relies on this floor,
	// since it uses these values as its own minimum.
	if (list[i] < 8) {
	  genericAdjustmentLog.add(
	      new GenericAdjustment("gIO_FULL_ON_THRESH["+i+"]",
				    new Integer(list[i]),
				    new Integer(8)));
	  list[i] = 8;
	}
      }
      return list;
    }

    // Need to make sure that this is at least as large as
    // the corresponding gIO_FULL_ON_THRESH.
    public static int[] gIO_FULL_OFF_THRESH()  {
      int[] list = new int[bNum()+1];

      boolean isSource = MileVik.busDirection.getValue() == BusDirectionEnum.TX;  
      int porta_fifo_threshold_bytes = MileVik.aFifoThreshold.getValue();
      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();

      // The FULL_ON lists are computed first so that each b-side entry here can be raised to at
      // least its FULL_ON value.
      int[] full_on = gIO_FULL_ON_THRESH();

      // porta settings
      list[0] = 0 ; // For port A
      for (int i=1; i<=bNum(); i++) {
	int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	int fifo_byte_width = abw > bbw ? abw/8 : bbw/8; //careful: use of ternary operator
	int portb_fifo_threshold_bytes = MileVik.bFifoThresholds[i-1].getValue();

	// The scheme matches gIO_FULL_ON_THRESH, but starts from the FIFO threshold settings instead
	// of the burst settings.
	list[i] = isSource ? portb_fifo_threshold_bytes / fifo_byte_width :
	                     porta_fifo_threshold_bytes / fifo_byte_width;  
	
	InterfaceTypeEnum itype;
	itype = isSource ?
	  (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue() :
	  (InterfaceTypeEnum) MileVik.aInterfaceType.getValue();

	int boffset = 0;
	// The offsets are 2 or 3 for Atlantic ports only when acting as source, 0 for the LNK types,
	// and 2 for PL3_PHY and any unlisted type.
	boffset = ( itype == InterfaceTypeEnum.ATL_MST ? (isSource ? 2 : 0) :
	            (itype == InterfaceTypeEnum.ATL_SLV ? (isSource ? 3 : 0) : 
                      (itype == InterfaceTypeEnum.PL3_LNK ? (isSource ? 0 : 0) : 
	                (itype == InterfaceTypeEnum.PL3_PHY ? (isSource ? 2 : 2) : 
                         (itype == InterfaceTypeEnum.PL2_LNK ? (isSource ? 0 : 0) : (isSource ? 2 : 2))))));
	
	list[i] += boffset;
	// For example, a 32-byte threshold over a 4-byte word on PL3_PHY gives 8 + 2 = 10. If FULL_ON
	// is 21, this entry is raised to 21 and logged.
	if (list[i] < full_on[i]) {
	  genericAdjustmentLog.add(
	      new GenericAdjustment("gIO_FULL_OFF_THRESH["+i+"]",
				    new Integer(list[i]),
				    new Integer(full_on[i])));
	  list[i] = full_on[i];
	}
      }
      return list;

    }

    // Must not exceed the corresponding gIO_EMPTY_OFF_THRESH.
    public static int[] gIO_EMPTY_ON_THRESH() {
      int[] list = new int[bNum()+1];
      
      boolean isSource = MileVik.busDirection.getValue() == BusDirectionEnum.TX;  
      int porta_fifo_burst_bytes = MileVik.aFifoBurst.getValue();
      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();

      // The EMPTY_OFF lists are computed first because each entry here is capped at its EMPTY_OFF
      // value.
      int[] empty_off = gIO_EMPTY_OFF_THRESH();

      // porta settings
      list[0] = 0 ; // For port A

      for (int i=1; i<=bNum(); i++) {
	int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	int fifo_byte_width = abw > bbw ? abw/8 : bbw/8; // ugly ternary thing
	int portb_fifo_burst_bytes = MileVik.bFifoBursts[i-1].getValue();

	// The sides are reversed from the FULL thresholds: in TX the a-side burst is used, and in RX
	// the b-port's burst.
	list[i] = isSource ? porta_fifo_burst_bytes / fifo_byte_width :
                             portb_fifo_burst_bytes / fifo_byte_width;  

	InterfaceTypeEnum itype;
	// In TX the a-side's interface type picks the offset, and in RX the b-port's type does.
	itype = isSource ?
	  (InterfaceTypeEnum) MileVik.aInterfaceType.getValue() :
	  (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue();	

	// Subtracting list[i] zeroes the threshold for PL3_LNK and PL2_LNK, and for ATL_MST when not
	// source. Every other case keeps the burst quotient unchanged.
	int boffset = ( itype == InterfaceTypeEnum.ATL_MST ? (isSource ? 0 : -list[i]) : 
	              (itype == InterfaceTypeEnum.ATL_SLV ? (isSource ? 0 : 0) : 
                       (itype == InterfaceTypeEnum.PL3_LNK ? (isSource ? -list[i] : -list[i]) : 
	                 (itype == InterfaceTypeEnum.PL3_PHY ? (isSource ? 0 : 0) : 
                          (itype == InterfaceTypeEnum.PL2_LNK ? (isSource ? -list[i] : -list[i]) : (isSource ? 0 : 0))))));
	
	list[i] += boffset;					  

	
	// Any entry above the matching EMPTY_OFF value is lowered to it and logged. For example, a
	// quotient of 16 against an EMPTY_OFF of 13 becomes 13.
	if (list[i] > empty_off[i]) {
	  genericAdjustmentLog.add(
	      new GenericAdjustment("gIO_EMPTY_ON_THRESH["+i+"]",
				    new Integer(list[i]),
				    new Integer(empty_off[i])));
	  list[i] = empty_off[i];
	}
      }
      return list;
    }

    // Restricted to at least 0 for slave ports and at least 8 otherwise.
    public static int[] gIO_EMPTY_OFF_THRESH() {
      int[] list = new int[bNum()+1];

      boolean isSource = MileVik.busDirection.getValue() == BusDirectionEnum.TX;  
      int porta_fifo_threshold_bytes = MileVik.aFifoThreshold.getValue();
      int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
      int bPorts = MileVik.bPortCount.getValue();

      // porta settings
      list[0] = 0 ; // For port A

      for (int i=1; i<=bNum(); i++) {
	int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	int fifo_byte_width = abw > bbw ? abw/8 : bbw/8; // ugly ternary thing
	int portb_fifo_threshold_bytes = MileVik.bFifoThresholds[i-1].getValue();
	// The conversion-B flag only matters for an ATL_MST port that is not the source, where it
	// changes the offset from -1 to -2.
	boolean noConvB =  !MileVik.bAddConvBs[i-1].getValue();

	// In TX the a-side threshold is used, and in RX the b-port's threshold, divided by the wider
	// byte width.
	list[i] = isSource ? porta_fifo_threshold_bytes / fifo_byte_width :
                             portb_fifo_threshold_bytes / fifo_byte_width;  

	InterfaceTypeEnum itype;
	itype = isSource ?
	  (InterfaceTypeEnum) MileVik.aInterfaceType.getValue() :
	  (InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue();	

	int boffset = 0;
	// Atlantic ports lose 0 to 2 entries depending on direction and conversion; every other type
	// loses 3. For example, 64 bytes over a 4-byte word on PL3_LNK gives 16 - 3 = 13.
	boffset = ( itype == InterfaceTypeEnum.ATL_MST ? (isSource ? 0 : noConvB ? -1 : -2) :
	            (itype == InterfaceTypeEnum.ATL_SLV ? (isSource ? 0 : -2) : 
                      (itype == InterfaceTypeEnum.PL3_LNK ? (isSource ? -3 : -3) : 
	               (itype == InterfaceTypeEnum.PL3_PHY ? (isSource ? -3 : -3) : 
                        (itype == InterfaceTypeEnum.PL2_LNK ? (isSource ? -3 : -3) : (isSource ? -3 : -3))))));
	
	list[i] += boffset;
    
        // PL3_PHY counts as slave only when bPortCount is exactly 1, so the same interface type
        // gets a different floor in multi-port designs.
        boolean isSlave = (
              itype == InterfaceTypeEnum.ATL_SLV || itype == InterfaceTypeEnum.PL2_PHY 
           || (itype == InterfaceTypeEnum.PL3_PHY && bPorts == 1)
         );
       
        // Slaves may go down to 0, and all other types are floored at 8, with each raise logged.
        int restrictToValue = isSlave ? 0 : 8;

	if (list[i] < restrictToValue) {
	  genericAdjustmentLog.add(
	      new GenericAdjustment("gIO_EMPTY_OFF_THRESH["+i+"]",
				    new Integer(list[i]),
				    new Integer(restrictToValue)));
	  list[i] = restrictToValue;
	}
      }
      
      return list;
    } 

    // If we're an atlantic master interface, this is set to 4
    public static int[] gIO_MASTER_EMPTY_THRESH()
    {
	int[] list = new int[bNum()+1];

	boolean isAtlMst = MileVik.aInterfaceType.getValue() == InterfaceTypeEnum.ATL_MST;

	list[0] =  isAtlMst ? 4 : 0;
	// Each b-port gets 4 only if it is itself ATL_MST, independently of the a-side.
	for(int i = 1; i <= bNum(); i++) {
	  isAtlMst = MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.ATL_MST;
	  list[i] = isAtlMst ? 4 : 0;
	}
	return list;
    }

    public static int[] gIO_MASTER_FULL_THRESH()
    {
	int[] list = new int[bNum()+1];
	
	boolean isSource = MileVik.busDirection.getValue() == BusDirectionEnum.TX;  
	int abw = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();

	// list[0] is never assigned and keeps Java's default of 0; only b-side entries are computed.
	for(int i = 1; i <= bNum(); i++) {
	    int bbw = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	    int portb_byte_width = bbw/8;
	    int fifo_byte_width = abw > bbw ? abw/8 : bbw/8; // ugly ternary thing
	    int portb_fifo_burst_bytes = MileVik.bFifoBursts[i-1].getValue();
	    int portb_remote_burst_bytes = MileVik.bFifoRemoteBursts[i-1].getValue();
	    boolean isAtlMst = MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.ATL_MST;
	    boolean hasConvB = MileVik.bAddConvBs[i-1].getValue();

	    if (isSource) {
		// As source, the value is the burst in FIFO words minus 3, scaled to b-side words; ATL_MST
		// then subtracts 1, or 3 with conversion B. For example, with a 32-bit a-side, an 8-bit
		// b-side and a 64-byte burst, the result is 4 * (16 - 3) = 52, then 51 for ATL_MST without
		// conversion. No floor is applied, so small bursts give negative values.
		int base = (fifo_byte_width / portb_byte_width) * (portb_fifo_burst_bytes / fifo_byte_width - 3);
		int offset = isAtlMst ? (hasConvB ? -3 : -1) : 0;
		list[i] = base + offset;
	    }
	    else {
		// As sink, the value is the remote burst in b-side words minus one; for example, 32 bytes
		// on an 8-bit bus gives 31.
		list[i] = portb_remote_burst_bytes / portb_byte_width - 1;
	    }
	}
	return list;
    }
    
    public static int[] gIO_MUX_PRESENT()
    {
	// The shared constant is cloned before it is written, so allNo keeps all zeros. The result has
	// nine entries: the mux on the a-side only.
	int[] list = allNo.clone();
	list[0] = 1;
	return list;
    }
    
    public static int[] gIO_CONVA_PRESENT()
    {
	// Cloning allYes keeps the constant intact while clearing the a-side entry, which leaves
	// conversion A on each of the nine b slots.
	int[] list = allYes.clone();
	list[0] = 0; 
	return list;
    }
    
    public static int[] gIO_CONVB_PRESENT()
    {
	int[] list = new int[bNum()+1];

	list[0] =  0;
	
	for(int i = 1; i <= bNum(); i++) {
	    int aBus = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
	    int bBus = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	    // Conversion B is present when the b-bus is narrower than the a-bus, or when it is
	    // requested explicitly.
	    list[i] = bBus < aBus ? 1 : (MileVik.bAddConvBs[i-1].getValue() ? 1 : 0);
	}
	
	return list;
    }
    
    public static int[] gFIFO_PRESENT()
    {
	int[] list = new int[bNum()+1];
	
	list[0] = 0;
	
	for(int i = 1; i <= bNum(); i++) {
	    int aBus = ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth();
	    int bBus = ((BusWidthEnum) MileVik.bBusWidths[i-1].getValue()).busWidth();
	    // A FIFO is left out only when the b-bus is not narrower, the port is not ATL_SLV, no
	    // conversion B is added, and the no-FIFO flag is set.
	    list[i] = bBus < aBus ? 1 : 
	      (MileVik.bInterfaceTypes[i-1].getValue() == InterfaceTypeEnum.ATL_SLV ? 1 :
	       (MileVik.bAddConvBs[i-1].getValue() ? 1 : 
		(!MileVik.bNoFifos[i-1].getValue() ? 1 : 0)));
	}
	
	return list;
    }
    
    public static int[] gIO_MASTER_RD_DAV_PRESENT()
    {
	// This returns the shared nine-entry constant; the next several methods do the same with
	// allYes or allNo.
	return allYes;
    }
    
    public static int[] gIO_MASTER_VAL_IN_PRESENT()
    {
      return allYes;
    }
    
    public static int[] gIO_MASTER_HALT_ON_VAL()
    {
      return allYes;
    }
    
    public static int[] gIO_DATA_OUT_ZERO()
    {
      return allNo;
    }
    
    public static int[] gIO_DUMB_MODE()
    {
      return allNo;
    } 
    
    public static int[] gIO_SPECULATIVE_READ()
    {
      return allYes;
    }

    // Sets the MSB of each b-side entry exactly like fifo_overflow
    public static int[] gIO_CUSTOM_MODE()
    {
        
	// A fresh nine-entry copy is built so that slots the loops below do not touch, namely index 0
	// and those beyond bNum(), keep their custom values.
	int[] list = new int[9];
	for(int i = 0; i < custom_list.length; i++) {
	    list[i] = custom_list[i];
	}

	// Bit 7 of each b-side entry is set or cleared to follow fifoOverflow, and the low seven bits
	// are kept. For example, 0x05 becomes 0x85 with overflow and stays 0x05 without.
	if(MileVik.fifoOverflow.getValue()) {
	    for (int i=1; i<=bNum(); i++) {
		list[i] |= 0x80;
	    }
	} else {
	    for (int i=1; i<=bNum(); i++) {
		list[i] &= 0x7f;
	    }
	}
	// The result is stored back into custom_list, so repeated calls give the same result until
	// fromString replaces it.
	custom_list = list;
	return custom_list;
    }

    public static int[] gFIFO_SYNC()
    {
        int[] list = new int[bNum()+1];

	list[0] = 0; 
	for(int i = 1; i <= bNum(); i++) {
	    // Only b-side ports can be synchronous; the a-side entry stays 0.
	    list[i] = MileVik.bFifoSync[i-1].getValue() ? 1 : 0; 
	}

	return list;
    }
    
    public static int[] gIO_RESET() // tied to zero
    {
        int[] list = new int[bNum()+1];

	list[0] = 0; 
	for(int i = 1; i <= bNum(); i++) {
	    list[i] = 0;
	}
	return list;
    }
    
    public static int[] gIO_DYNAMIC_BASE_ADDRESS()
    {
	int[] list = new int[bNum()+1];
	
	boolean isPl2;
	boolean isConst;
	isPl2 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2();
	isConst = MileVik.aConstantAddress.getValue();
	// A base address is dynamic only for PL2 ports whose constant-address flag is off.
	list[0] = isPl2 && !isConst ? 1 : 0;
	
	for (int i=1; i<=bNum(); i++) {
	    isPl2 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[i-1].getValue()).isPL2();
	    isConst = MileVik.bConstantAddresses[i-1].getValue();
	    	list[i] = isPl2 && !isConst ? 1 : 0;
	}
	return list;
    }
    
    /**
     * Returns true if the named port should be included in the design.
     * <code>name</code> should be the lowercase base name of the port,
     * e.g., "dav_ina".
     * <p>
     * For the 'B' ports, <code>b</code> is the number of the B port
     * to look at (starting at 1).
     */
    public static boolean canIncludePort(String name, int b) 
    {
      // Names are tested in sequence, and each test rebuilds the generic lists it reads from the
      // current settings. Clocks and resets are unconditional.
      if (name.equals("clka")) return true;
      if (name.equals("reseta")) return true;
      
      if (name.equals("clkb")) return true;
      if (name.equals("resetb")) return true;
      
      if (name.equals("dav_ina")) return true;
      // Direct mode (0) requires a DPAV range, while polled mode (1) requires the PPAV or SPAV
      // flag. Because of that, at most one of these a-side pav ports can hold for a given mode.
      if (name.equals("dpav_ina")) return gIO_TRANSFER_MODE()[0] == 0 && gIO_DPAV_RANGE()[0]>0;
      if (name.equals("ppav_ina")) return gIO_TRANSFER_MODE()[0] == 1 && gIO_PPAV_PRESENT()[0] == 1;
      if (name.equals("spav_ina")) return gIO_TRANSFER_MODE()[0] == 1 && gIO_SPAV_PRESENT()[0] == 1;
      if (name.equals("addr_outa")) {
	boolean b1 = gIO_TRANSFER_MODE()[0] == 1;
	boolean b2 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2(); 
	boolean b3 = gIO_ADDRESS_RANGE()[0]>0;
	// Address ports on the a-side need a nonzero address range, together with either polled mode
	// or a PL2 interface.
	return (b1 || b2) && b3;
      }
      
      if (name.equals("dpav_outa")) return (gIO_TRANSFER_MODE()[0] == 0 && gIO_DPAV_RANGE()[0]>0);
      if (name.equals("ppav_outa")) return (gIO_TRANSFER_MODE()[0] == 1 && gIO_PPAV_PRESENT()[0] == 1);
      if (name.equals("spav_outa")) return gIO_TRANSFER_MODE()[0] == 1 && gIO_SPAV_PRESENT()[0] == 1;
      if (name.equals("addr_ina")) {
	boolean b1 = gIO_TRANSFER_MODE()[0] == 1;
	boolean b2 = ((InterfaceTypeEnum) MileVik.aInterfaceType.getValue()).isPL2(); 
	boolean b3 = gIO_ADDRESS_RANGE()[0]>0;
	return (b1 || b2) && b3;
      }
      if (name.equals("val_ina")) return gIO_VAL_PRESENT()[0] != 0;
      // The a-side channel count is bNum(), so this holds only with at least one b-bus and a
      // nonzero SX value.
      if (name.equals("sx_ina")) return gIO_ADDRESS_CHANNELS()[0] > 0 && gIO_SX_PRESENT()[0] != 0;
      if (name.equals("sop_ina")) return gIO_SOP_PRESENT()[0] != 0;
      if (name.equals("eop_ina")) return gIO_EOP_PRESENT()[0] != 0;
      if (name.equals("err_ina")) return gIO_ERR_PRESENT()[0] != 0;
      if (name.equals("prty_ina")) {
	int mask = 0x3;
	// Only bits 0-1 decide inclusion. For example, a PRTY_PRESENT value of 4 (NONE plus the
	// err-pin flag) masks to 0 and leaves the port out.
	return (gIO_PRTY_PRESENT()[0] & mask) != (0x0 & mask);   // see gIO_PRTY_PRESENT comments 
      }
      // Mod ports are dropped on 8-bit buses, even though the MOD_PRESENT list is all ones.
      if (name.equals("mod_ina")) return gIO_MOD_PRESENT()[0] != 0 
	                              && ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth() != 8;
      
      if (name.equals("val_outa")) return gIO_VAL_PRESENT()[0] != 0;
      if (name.equals("sx_outa")) return gIO_ADDRESS_CHANNELS()[0] > 0 && gIO_SX_PRESENT()[0] != 0;
      if (name.equals("sop_outa")) return gIO_SOP_PRESENT()[0] != 0;
      if (name.equals("eop_outa")) return gIO_EOP_PRESENT()[0] != 0;
      if (name.equals("err_outa")) return gIO_ERR_PRESENT()[0] != 0;
      if (name.equals("prty_outa")) {
	int mask = 0x3;
	return (gIO_PRTY_PRESENT()[0] & mask) != (0x0 & mask);   // see gIO_PRTY_PRESENT comments 
      }
      if (name.equals("mod_outa")) return gIO_MOD_PRESENT()[0] != 0 
	                               && ((BusWidthEnum) MileVik.aBusWidth.getValue()).busWidth() != 8;

      // For b-side names, b indexes the generic lists directly and the MileVik arrays at b-1. It
      // must lie in 1 to bNum() for the computed lists, or an ArrayIndexOutOfBoundsException is
      // thrown.
      if (name.equals("dpav_inb")) return gIO_TRANSFER_MODE()[b] == 0 && gIO_DPAV_RANGE()[b]>0;
      if (name.equals("ppav_inb")) return gIO_TRANSFER_MODE()[b] == 1 && gIO_PPAV_PRESENT()[b] == 1;
      if (name.equals("spav_inb")) return gIO_TRANSFER_MODE()[b] == 1 && gIO_SPAV_PRESENT()[b] == 1;
      
      // gIO_DDAV_RANGE gives 1 for every b-port, so this holds for any valid b.
      if (name.equals("dav_inb")) return gIO_DDAV_RANGE()[b]>0;
      
      if (name.equals("addr_outb"))  {
	boolean b1 = gIO_TRANSFER_MODE()[b] == 1;
	boolean b2 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[b-1].getValue()).isPL2(); 
	boolean b3 = gIO_ADDRESS_RANGE()[b]>0;
	return (b1 || b2) && b3;
      }
      if (name.equals("dpav_outb")) {
	int transferMode = gIO_TRANSFER_MODE()[b];
	int dpavRange = gIO_DPAV_RANGE()[b];
	return (transferMode == 0 && dpavRange>0);
      }
      if (name.equals("ppav_outb")) return gIO_TRANSFER_MODE()[b] == 1 && gIO_PPAV_PRESENT()[b] == 1;
      if (name.equals("spav_outb")) return gIO_TRANSFER_MODE()[b] == 1 && gIO_SPAV_PRESENT()[b] == 1;
      if (name.equals("dav_outb")) return gIO_DDAV_RANGE()[b]>0;
      if (name.equals("addr_inb")) {
	// Address inputs on a b-port need a nonzero range and either PL3 in polled mode or PL2. This
	// is narrower than addr_outb, which accepts polled mode on any interface type.
	boolean b1 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[b-1].getValue()).isPL3();
	boolean b2 = gIO_TRANSFER_MODE()[b] == 1;
	boolean b3 = gIO_ADDRESS_RANGE()[b]>0;
	boolean b4 = ((InterfaceTypeEnum) MileVik.bInterfaceTypes[b-1].getValue()).isPL2();
	return (b1 && b2 && b3) || (b4 && b3) ;
      }
      if (name.equals("val_inb")) return gIO_VAL_PRESENT()[b] != 0;
      if (name.equals("sx_inb")) return gIO_ADDRESS_CHANNELS()[b] > 0 && gIO_SX_PRESENT()[b] != 0;
      
      if (name.equals("sop_inb")) return gIO_SOP_PRESENT()[b] != 0;
      if (name.equals("eop_inb")) return gIO_EOP_PRESENT()[b] != 0;
      if (name.equals("err_inb")) return gIO_ERR_PRESENT()[b] != 0;
      if (name.equals("prty_inb")) {
	int mask = 0x3;
        // The same two-bit mask as on the a-side applies, so the err-pin bit alone never adds the
        // parity port.
        return (gIO_PRTY_PRESENT()[b] & mask) != (0x0 & mask);   // see gIO_PRTY_PRESENT comments 
      }
      if (name.equals("mod_inb")) return gIO_MOD_PRESENT()[b] != 0 
	                              && ((BusWidthEnum) MileVik.bBusWidths[b-1].getValue()).busWidth() != 8;
      
      if (name.equals("val_outb")) return gIO_VAL_PRESENT()[b] != 0;
      
      if (name.equals("sx_outb")) return gIO_ADDRESS_CHANNELS()[b] > 0 && gIO_SX_PRESENT()[b] != 0;
      if (name.equals("sop_outb")) return gIO_SOP_PRESENT()[b] != 0;
      if (name.equals("eop_outb")) return gIO_EOP_PRESENT()[b] != 0;
      if (name.equals("err_outb")) return gIO_ERR_PRESENT()[b] != 0;
      if (name.equals("prty_outb")) {
	int mask = 0x3;
        return (gIO_PRTY_PRESENT()[b] & mask) != (0x0 & mask);   // see gIO_PRTY_PRESENT comments 
      }
      if (name.equals("mod_outb")) return gIO_MOD_PRESENT()[b] != 0 
	                               && ((BusWidthEnum) MileVik.bBusWidths[b-1].getValue()).busWidth() != 8;
    // Any name not matched above, including unknown or misspelled names, is treated as included.
    return true;
 }

}
