/*
 * Holds one process-wide set of wizard properties as public static fields: one A-side property of
 * each kind, per-port arrays for eight B ports, and common and group properties. The static
 * initialiser builds the per-port objects and sets the B port count range. It then packs 137
 * properties into mileVik in a fixed layout: the A block, eight port blocks of 15, then two common
 * entries. It calls initialise on each of these, then on the properties kept outside the array.
 * initialiseToLegalState later overwrites the main values with a fixed default configuration, and
 * any range or enum parse failure ends the JVM with its own exit status.
 */
package MileVik;

import Enums.AddressModeEnum;
import Enums.BusDirectionEnum;
import Enums.BusWidthEnum;
import Enums.InterfaceTypeEnum;
import Enums.ParityModeEnum;

import TalvaRa.GlobalConstants;
import TalvaRa.PosphyCnxConstants;

import properties.AAddressMode;
import properties.ABaseAddress;
import properties.ABusWidth;
import properties.ADisableSxpa;
import properties.AFifoBurst;
import properties.AFifoRemoteBurst;
import properties.AFifoSync;
import properties.AFifoThreshold;
import properties.AInterfaceType;
import properties.APacketAvailableMode;
import properties.AParErrOnErrPin;
import properties.AParityMode;
import properties.ASxAlways;
import properties.BAddConvB;
import properties.BAddressMode;
import properties.BBaseAddress;
import properties.BBusWidth;
import properties.BConstantAddress;
import properties.BDisableSxpa;
import properties.BFifoBurst;
import properties.BFifoRemoteBurst;
import properties.BFifoSize;
import properties.BFifoSync;
import properties.BFifoThreshold;
import properties.BInterfaceType;
import properties.BNoFifo;
import properties.BPacketAvailableMode;
import properties.BParErrOnErrPin;
import properties.BParityMode;
import properties.BPortCount;
import properties.BSxAlways;
import properties.BusDirection;
import properties.ClockSelection;
import properties.CommonBClkAndReset;
import properties.DeviceFamily;
import properties.FifoOverflow;
import properties.MaxFifoByteWidth;
import properties.MinBFifoSize;
import properties.NoFifosAllTrue;
import properties.ParityModesAllNone;

/**
 * Static registry of every wizard property. Its static initialiser creates the per-port arrays
 * before mileVik is filled and initialised, so nothing may read these fields earlier.
 */
public class MileVik implements PosphyCnxConstants, GlobalConstants
{
  /**
   * Process-wide flags, each starting false; nothing in this class reads or sets them, so their
   * effect lies with the code that uses them.
   */
  public static boolean updatePageStateLock = false;
  public static boolean lock                = false;
  public static boolean callingListeners    = false;

  /**
   * Exit status passed to System.exit by onOutOfRangeException, so a launcher can tell a range
   * failure from an enum parse failure.
   */
  public static final int OUT_OF_RANGE_EXCEPTION_RETURN_VALUE = 10;
  /**
   * Exit status used when initialiseToLegalState catches a ParseEnumException.
   */
  public static final int PARSE_ENUM_EXCEPTION_RETURN_VALUE = 11;

  /**
   * Length of every per-port B array and bound of the first static fill loop; the clock-selection
   * and packet-available arrays and the mileVik layout use the literals 8 and 9, so they do not
   * follow a change here.
   */
  static final int MAX_PORTS = 8;

  // 15 A properties, 15 properties for each of the 8 B ports, plus two common ones
  public static final IMegaProperty[] mileVik = new IMegaProperty[9*15+2];

  public static final BusDirection           busDirection = new BusDirection();
  public static final BPortCount             bPortCount = new BPortCount();
  /**
   * Not final, unlike its neighbours: mileVik[135] keeps the object created at class load, so
   * assigning a new one here later leaves the registry entry unchanged.
   */
  public static CommonBClkAndReset  commonBClkAndReset = new CommonBClkAndReset();

  public static final AInterfaceType         aInterfaceType = new AInterfaceType();
  /**
   * Per-port arrays like this one start with null elements; the static block fills index i with
   * the property for port i, counting from 0.
   */
  public static final BInterfaceType []      bInterfaceTypes = new BInterfaceType [MAX_PORTS];
  public static final AParityMode            aParityMode = new AParityMode();
  public static final BParityMode []         bParityModes = new BParityMode [MAX_PORTS];
  public static final AParErrOnErrPin        aParErrOnErrPin = new AParErrOnErrPin();
  public static final BParErrOnErrPin []     bParErrOnErrPins = new BParErrOnErrPin [MAX_PORTS];
  public static final ABusWidth              aBusWidth = new ABusWidth();
  public static final BBusWidth []           bBusWidths = new BBusWidth [MAX_PORTS];
  public static final BNoFifo []             bNoFifos = new BNoFifo [MAX_PORTS];

  public static final BAddConvB []           bAddConvBs = new BAddConvB [MAX_PORTS];
  public static final BFifoSize []           bFifoSizes = new BFifoSize [MAX_PORTS];

  public static final AFifoThreshold         aFifoThreshold = new AFifoThreshold();
  public static final BFifoThreshold []      bFifoThresholds = new BFifoThreshold [MAX_PORTS];
  public static final AFifoBurst             aFifoBurst = new AFifoBurst();
  public static final BFifoBurst []          bFifoBursts = new BFifoBurst [MAX_PORTS];
  public static final AFifoRemoteBurst       aFifoRemoteBurst = new AFifoRemoteBurst();
  public static final BFifoRemoteBurst []    bFifoRemoteBursts = new BFifoRemoteBurst [MAX_PORTS];

  public static final AAddressMode           aAddressMode = new AAddressMode();
  public static final BAddressMode []        bAddressModes = new BAddressMode [MAX_PORTS];
  public static final ASxAlways              aSxAlways = new ASxAlways();
  public static final BSxAlways []           bSxAlways = new BSxAlways [MAX_PORTS];

  public static final ABaseAddress           aBaseAddress = new ABaseAddress();
  public static final BBaseAddress []        bBaseAddresses = new BBaseAddress [MAX_PORTS];  
  public static final ADisableSxpa           aDisableSxpa = new ADisableSxpa();
  public static final BDisableSxpa []        bDisableSxpa = new BDisableSxpa [MAX_PORTS];  

  public static final AFifoSync              aFifoSync = new AFifoSync("A_FIFO_SYNC");
  public static final BFifoSync []           bFifoSync = new BFifoSync [MAX_PORTS];  

  /**
   * The per-port array is typed BooleanProperty but holds BConstantAddress objects, one per port,
   * created in the static block.
   */
  public static final BooleanProperty        aConstantAddress = new BooleanProperty("A_CONSTANT_ADDRESS");
  public static final BooleanProperty []     bConstantAddresses = new BooleanProperty [MAX_PORTS];  
  public static final FifoOverflow           fifoOverflow = new FifoOverflow();
  /**
   * Kept outside mileVik; initialiseToLegalState sets it with setValue(7) rather than a silent
   * setter.
   */
  public static final DeviceFamily           deviceFamily = new DeviceFamily();

  /**
   * Blank finals: Java requires each to be assigned exactly once, which the static block does
   * before any of them is initialised.
   */
  public static final ClockSelection []       clockSelections;

  public static final APacketAvailableMode   aPacketAvailableMode;
  public static final BPacketAvailableMode [] bPacketAvailableModes;


  // GROUPS OF PROPERTIES THAT HAVE SOME SPECIFIC FUNCTION
  public static final ParityModesAllNone parityModesAllNone;
  /**
   * Built in the static block with fixed name strings and initialised only after every mileVik
   * entry has been initialised.
   */
  public static final NoFifosAllTrue     noFifosAllTrue;
  public static final MinBFifoSize       minBFifoSizeProperty;
  public static final MaxFifoByteWidth   maxFifoByteWidthProperty;


  /**
   * Returns the larger argument; on a tie it returns b, which equals a, so maxInt(3, 7) and
   * maxInt(7, 3) both give 7.
   */
  public static int maxInt(int a, int b)
  {
    return (a>b)?a:b;
  }


  /**
   * Order matters: every per-port element must exist before mileVik is filled, and
   * mileVik must be full before the initialise loop, or it throws NullPointerException.
   */
  static
  {
    // Creates 16 per-port property kinds for ports 0 to 7; 15 of them go into mileVik, while the
    // constant-address ones stay outside it.
    for (int i=0;i<MAX_PORTS;i++)
    {
      bInterfaceTypes        [i] = new BInterfaceType (i);
      bParityModes        [i] = new BParityMode (i);
      bParErrOnErrPins    [i] = new BParErrOnErrPin(i);
      bBusWidths          [i] = new BBusWidth(i);
      bNoFifos            [i] = new BNoFifo(i);
      bAddConvBs          [i] = new BAddConvB(i);
      bFifoSizes          [i] = new BFifoSize(i);
      bFifoThresholds     [i] = new BFifoThreshold(i);
      bFifoBursts         [i] = new BFifoBurst(i);
      bFifoRemoteBursts   [i] = new BFifoRemoteBurst(i);
      bAddressModes       [i] = new BAddressMode(i);
      bSxAlways           [i] = new BSxAlways(i);
      bBaseAddresses      [i] = new BBaseAddress(i);
      bDisableSxpa        [i] = new BDisableSxpa(i);
      bFifoSync           [i] = new BFifoSync(i);
      bConstantAddresses  [i] = new BConstantAddress(i);
    }

    // Sized with the literal 8 rather than MAX_PORTS; each entry gets its 0-based port index and
    // is initialised at the end of the block.
    clockSelections       = new ClockSelection[8];
    aPacketAvailableMode  = new APacketAvailableMode();
    bPacketAvailableModes = new BPacketAvailableMode [8];
    for (int i2=0;i2<8;i2++)
    {
      clockSelections[i2] = new ClockSelection(i2);
      bPacketAvailableModes[i2] = new BPacketAvailableMode(i2);
    }

    // GROUPS OF PROPERTIES THAT HAVE SOME SPECIFIC FUNCTION
    parityModesAllNone   = new ParityModesAllNone("PARITY_MODES_ALL_NONE");
    noFifosAllTrue       = new NoFifosAllTrue    ("NO_FIFOS_ALL_TRUE");
    minBFifoSizeProperty = new MinBFifoSize      ("MIN_B_FIFO_SIZE");
    maxFifoByteWidthProperty = new MaxFifoByteWidth  ("MAX_FIFO_BYTE_WIDTH");

    // The range is set before the value so setValue(1) is checked against 1 to 8; a failure ends
    // the process through onOutOfRangeException with status 10.
    try     {        bPortCount.setRange (new IntegerRange (1,8));
                    bPortCount.setValue(1);
            }
    catch   (OutOfRangeException ex){onOutOfRangeException(ex);}

    // After the 15 A-side assignments count is 15, which the port loop then uses as the block
    // stride.
    int count = 0;

    mileVik[count++] = busDirection;
    mileVik[count++] = bPortCount;
    mileVik[count++] = aInterfaceType;
    mileVik[count++] = aParityMode;
    mileVik[count++] = aParErrOnErrPin;
    mileVik[count++] = aBusWidth;
    mileVik[count++] = aFifoThreshold;
    mileVik[count++] = aFifoBurst;
    mileVik[count++] = aFifoRemoteBurst;
    mileVik[count++] = aAddressMode;
    mileVik[count++] = aSxAlways;
    mileVik[count++] = aBaseAddress;
    mileVik[count++] = aConstantAddress;
    mileVik[count++] = aDisableSxpa;
    mileVik[count++] = aFifoSync;


    // Port block i (1 to 8) occupies indices i*15 to i*15+14 and holds port i-1's properties: for
    // i=3, bInterfaceTypes[2] lands at 45 and bFifoSync[2] at 59; i=8 ends at 134.
    for (int i=1;i<9;i++)
    {
      mileVik[i*count  ] = bInterfaceTypes[i-1];
      mileVik[i*count +1] = bBusWidths[i-1];
      mileVik[i*count +2] = bNoFifos[i-1];
      mileVik[i*count +3] = bAddConvBs[i-1];
      mileVik[i*count +4] = bParityModes[i-1];
      mileVik[i*count +5] = bParErrOnErrPins[i-1];
      mileVik[i*count +6] = bFifoSizes[i-1];
      mileVik[i*count +7] = bFifoThresholds[i-1];
      mileVik[i*count +8] = bFifoBursts[i-1];
      mileVik[i*count +9] = bFifoRemoteBursts[i-1];
      mileVik[i*count +10]= bAddressModes[i-1];
      mileVik[i*count +11]= bSxAlways[i-1];
      mileVik[i*count +12]= bBaseAddresses[i-1];
      mileVik[i*count +13]= bDisableSxpa[i-1];
      mileVik[i*count +14]= bFifoSync[i-1];
    }
    // 9*15 = 135 is the first slot after port 8's block and 136 is the last of the 137 slots, so
    // the two common properties close the array.
    mileVik[9*15] = commonBClkAndReset; 
    mileVik[9*15+1] = fifoOverflow;
  
    // Runs in slot order: the A-side and shared entries first, then ports 1 to 8, then the two
    // common properties.
    for (int i=0;i<mileVik.length;i++)
    {
      mileVik[i].initialise();
    }

    // Group properties and the clock and packet-available entries sit outside mileVik, so
    // they are initialised here one by one.
    parityModesAllNone       .initialise();    
    noFifosAllTrue           .initialise();
    minBFifoSizeProperty     .initialise();    
    maxFifoByteWidthProperty .initialise();    

    // Packet-available entries and clock selections come last, each port's clock selection before
    // its packet-available mode.
    aPacketAvailableMode.initialise();
    for (int i=0;i<8;i++) {
        clockSelections      [i].initialise();
        bPacketAvailableModes[i].initialise();
    }
  }

  /**
   * Overwrites the core A-side, bus and port properties with a fixed default configuration: TX
   * direction, one B port, a PL3_LNK A interface, ATL_SLV on every B port, 32-bit buses, no parity
   * and fixed FIFO sizes. Values go through the silent setters except deviceFamily, which uses
   * setValue. Properties not listed, such as the Sxpa, sync and constant-address ones, keep their
   * current values.
   */
  public static void initialiseToLegalState()
  {
    // The first failing setter throws and skips every later assignment, but both handlers end the
    // process, so the method never returns with a half-reset state.
    try   {
 
        busDirection.setValueSilent(BusDirectionEnum.fromString("TX"));
        bPortCount.setValueSilent(1);      
        aInterfaceType.setValueSilent(InterfaceTypeEnum.fromString("PL3_LNK"));
        aBusWidth.setValueSilent(BusWidthEnum.fromInt(32));
        aParityMode.setValueSilent(ParityModeEnum.fromString("NONE"));
        aParErrOnErrPin.setValueSilent(false);
        aFifoThreshold.setValueSilent     (64);
        aFifoBurst.setValueSilent         (0);
        aFifoRemoteBurst.setValueSilent   (32);
        aAddressMode.setValueSilent   (AddressModeEnum.fromString("DIRECT_SINGLE"));
        aSxAlways.setValueSilent      (false);
        aBaseAddress.setValueSilent   (0);
        fifoOverflow.setValueSilent   (false);
        deviceFamily.setValue         (7);

        // Resets all eight ports, not just the one that bPortCount is set to above.
        for (int i=0;i<MAX_PORTS;i++)
        {
            bInterfaceTypes     [i].setValueSilent(InterfaceTypeEnum.fromString("ATL_SLV"));
            bBusWidths          [i].setValueSilent(BusWidthEnum.fromInt(32));
            bNoFifos            [i].setValueSilent(false);
            bAddConvBs          [i].setValueSilent(false);
            bParityModes        [i].setValueSilent(ParityModeEnum.fromString("NONE"));
            bParErrOnErrPins    [i].setValueSilent(false);

            bFifoSizes          [i].setValueSilent(512);
            bFifoThresholds     [i].setValueSilent(64);
            bFifoBursts         [i].setValueSilent(32);
            bFifoRemoteBursts   [i].setValueSilent(32);
            bAddressModes       [i].setValueSilent(AddressModeEnum.fromString("DIRECT_SINGLE"));
            bSxAlways           [i].setValueSilent(false);
            bBaseAddresses      [i].setValueSilent(0);
        }

    }
    catch (OutOfRangeException e){onOutOfRangeException(e);}
    catch (ParseEnumException e) {e.printStackTrace();System.exit(PARSE_ENUM_EXCEPTION_RETURN_VALUE);}
  }

  /**
   * Empty body: calling it has no effect.
   */
  public static void printDependencyTree()
  {
  }

  /**
   * Prints the trace, whose message includes the current interface and port configuration, then
   * exits with status 10; it never returns normally.
   */
  public static void onOutOfRangeException(OutOfRangeException e)
  {
      e.printStackTrace();
      System.exit(OUT_OF_RANGE_EXCEPTION_RETURN_VALUE);
  }
}
