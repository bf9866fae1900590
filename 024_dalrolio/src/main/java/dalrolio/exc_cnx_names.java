/*
 * A flat table of fixed setting names and their default values for a device configuration,
 * covering pins, bridges, clocks, the memory map, SDRAM timing and per-region bus options. Each
 * setting has a key constant holding the exact text that names it, and most have a matching
 * _DEFAULT constant whose Java type (boolean, int or String) shows how the value is kept. Some
 * keys, such as the PLL M/N/K values and the per-DPRAM settings, have no default here. The class
 * has no methods or state. Because every member is a static final primitive or String, Java
 * inlines these values into the classes that use them, so changing one means recompiling those
 * users.
 */
package dalrolio;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and an instance carries
 * nothing because every member is static.
 */
public class exc_cnx_names
{
	/**
	 * Family and device defaults are plain strings, so any comparison against them must match case
	 * and spelling exactly.
	 */
	public static final String CNX_FAMILY = "FAMILY"; 
	public static final String CNX_FAMILY_DEFAULT = "Excalibur_ARM"; 
	public static final String CNX_DEVICE = "DEVICE"; 
	public static final String CNX_DEVICE_DEFAULT = "EPXA10"; 

	/**
	 * From here on, a key paired with a boolean default is a yes/no setting, and its default gives
	 * the state used when nothing else is given.
	 */
	public static final String CNX_HOLD_PROCESSOR = "HOLD_PROCESSOR"; 
	public static final boolean CNX_HOLD_PROCESSOR_DEFAULT = false; 
	public static final String CNX_BOOT_FROM_FLASH	= "BOOT_FROM_FLASH"; 
	public static final boolean CNX_BOOT_FROM_FLASH_DEFAULT = true; 
	public static final String CNX_LITTLE_ENDIAN = "LITTLE_ENDIAN"; 
	public static final boolean CNX_LITTLE_ENDIAN_DEFAULT = true; 
	/**
	 * The reserve flags default to true only for EBI pins; SDRAM, UART, trace and Ethernet pins
	 * default to not reserved.
	 */
	public static final String CNX_RESERVE_EBI_PINS = "RESERVE_EBI_PINS"; 
	public static final boolean CNX_RESERVE_EBI_PINS_DEFAULT = true; 
	public static final String CNX_RESERVE_SDRAM_PINS = "RESERVE_SDRAM_PINS";
	public static final boolean CNX_RESERVE_SDRAM_PINS_DEFAULT = false;
	public static final String CNX_RESERVE_UART_PINS = "RESERVE_UART_PINS";
	public static final boolean CNX_RESERVE_UART_PINS_DEFAULT = false;
	public static final String CNX_RESERVE_TRACE_PINS = "RESERVE_TRACE_PINS";
	public static final boolean CNX_RESERVE_TRACE_PINS_DEFAULT = false;
	public static final String CNX_RESERVE_ETHERNET_PINS = "RESERVE_ETHERNET_PINS";
	public static final boolean CNX_RESERVE_ETHERNET_PINS_DEFAULT = false;
	/**
	 * The Java name says RESERVE_..._OUTPUTS but the key text is EBI_OUTPUT_PINS_STANDARD, and
	 * only the string identifies the setting. Output defaults are readable phrases such as "Slow
	 * slew rate", so spaces and case are part of the value.
	 */
	public static final String CNX_RESERVE_EBI_OUTPUTS = "EBI_OUTPUT_PINS_STANDARD"; 
	public static final String CNX_RESERVE_EBI_OUTPUTS_DEFAULT = "Slow slew rate"; 
	public static final String CNX_RESERVE_SDRAM_OUTPUTS = "SDRAM_OUTPUT_PINS_STANDARD"; 
	public static final String CNX_RESERVE_SDRAM_OUTPUTS_DEFAULT = "Fast slew rate"; 
	public static final String CNX_RESERVE_UART_OUTPUTS = "UART_OUTPUT_PINS_STANDARD"; 
	public static final String CNX_RESERVE_UART_OUTPUTS_DEFAULT = "Slow slew rate"; 
	public static final String CNX_RESERVE_TRACE_OUTPUTS = "TRACE_OUTPUT_PINS_STANDARD"; 
	public static final String CNX_RESERVE_TRACE_OUTPUTS_DEFAULT = "Fast slew rate"; 
	public static final String CNX_RESERVE_ETHERNET_OUTPUTS = "ETHERNET_OUTPUT_PINS_STANDARD"; 
	public static final String CNX_RESERVE_ETHERNET_OUTPUTS_DEFAULT = "Slow slew rate"; 
	/**
	 * Input standards exist here for EBI, SDRAM, UART and Ethernet, each with a readable voltage
	 * or standard phrase as its default. SDRAM uses a different default phrase from the other
	 * three.
	 */
	public static final String CNX_RESERVE_EBI_INPUTS = "EBI_INPUT_PINS_STANDARD";
	public static final String CNX_RESERVE_EBI_INPUTS_DEFAULT = "3.3V LVTTL";
	public static final String CNX_RESERVE_SDRAM_INPUTS = "SDRAM_INPUT_PINS_STANDARD";
	public static final String CNX_RESERVE_SDRAM_INPUTS_DEFAULT = "SSTL 2";
	public static final String CNX_RESERVE_UART_INPUTS = "UART_INPUT_PINS_STANDARD";
	public static final String CNX_RESERVE_UART_INPUTS_DEFAULT = "3.3V LVTTL";
	public static final String CNX_RESERVE_ETHERNET_INPUTS = "ETHERNET_INPUT_PINS_STANDARD";
	public static final String CNX_RESERVE_ETHERNET_INPUTS_DEFAULT = "3.3V LVTTL";

	/**
	 * The key text reads PLD_TO_STRIPE while the Java name drops "TO". Both bridge directions
	 * default to enabled. For interrupts, only stripe-to-PLD defaults to on.
	 */
	public static final String CNX_ENABLE_PLD_STRIPE_BRIDGE = "ENABLE_PLD_TO_STRIPE_BRIDGE"; 
	public static final boolean CNX_ENABLE_PLD_STRIPE_BRIDGE_DEFAULT = true; 
	public static final String CNX_ENABLE_STRIPE_PLD_BRIDGE = "ENABLE_STRIPE_TO_PLD_BRIDGE"; 
	public static final boolean CNX_ENABLE_STRIPE_PLD_BRIDGE_DEFAULT = true; 
	public static final String CNX_ENABLE_PLD_STRIPE_INTERRUPT = "ENABLE_PLD_TO_STRIPE_INTERRUPT"; 
	public static final boolean CNX_ENABLE_PLD_STRIPE_INTERRUPT_DEFAULT = false; 
	public static final String CNX_ENABLE_STRIPE_PLD_INTERRUPT = "ENABLE_STRIPE_TO_PLD_INTERRUPT"; 
	public static final boolean CNX_ENABLE_STRIPE_PLD_INTERRUPT_DEFAULT = true; 
	/**
	 * The interrupt mode default is a full descriptive phrase rather than a number, so a value
	 * stored elsewhere must equal this text exactly to count as the default.
	 */
	public static final String CNX_PLD_STRIPE_INT_MODE = "PLD_TO_STRIPE_INTERRUPT_MODE"; 
	public static final String CNX_PLD_STRIPE_INT_MODE_DEFAULT = "Mode 3 - Six individual requests"; 

	public static final String CNX_ENABLE_DEBUG_EXTENSIONS = "ENABLE_DEBUG_EXTENSIONS"; 
	public static final boolean CNX_ENABLE_DEBUG_EXTENSIONS_DEFAULT = false; 
	public static final String CNX_ENABLE_TRACE_EXTENSIONS = "ENABLE_TRACE_EXTENSIONS";
	public static final boolean CNX_ENABLE_TRACE_EXTENSIONS_DEFAULT = false;
	public static final String CNX_ENABLE_GPIO_PORT = "ENABLE_GPIO_PORT";
	public static final boolean CNX_ENABLE_GPIO_PORT_DEFAULT = false;
	/**
	 * GPIO width is the first int default in the table, unlike the string and boolean settings
	 * above it.
	 */
	public static final String CNX_GPIO_PORT_WIDTH = "GPIO_PORT_WIDTH";
	public static final int CNX_GPIO_PORT_WIDTH_DEFAULT = 4;

	/**
	 * The frequency defaults are numeric text ("50", "133") held as Strings, while the units
	 * default is an int. A reader needs to parse the frequency text before doing arithmetic with
	 * it.
	 */
	public static final String CNX_CLK_INPUT_FREQUENCY = "CLK_INPUT_REF_FREQUENCY";
	public static final String CNX_CLK_INPUT_FREQUENCY_DEFAULT = "50";
	public static final String CNX_CLK_INPUT_UNITS = "CLK_INPUT_UNITS";
	public static final int CNX_CLK_INPUT_UNITS_DEFAULT = 1;
	/**
	 * The Java names number the PLLs 1 and 2, while the key text calls them AHB and SDRAM. Both
	 * bypass flags default to true.
	 */
	public static final String CNX_BYPASS_PLL1 = "BYPASS_AHB_PLL";
	public static final boolean CNX_BYPASS_PLL1_DEFAULT = true;
	public static final String CNX_CLK_DESIRED_FREQUENCY = "CLK_DESIRED_AHB1_FREQUENCY";
	public static final String CNX_CLK_DESIRED_FREQUENCY_DEFAULT = "133";
	public static final String CNX_BYPASS_PLL2 = "BYPASS_SDRAM_PLL";
	public static final boolean CNX_BYPASS_PLL2_DEFAULT = true;
	public static final String CNX_CLK_SDRAM_DESIRED_FREQ = "CLK_DESIRED_SDRAM_FREQUENCY";
	public static final String CNX_CLK_SDRAM_DESIRED_FREQ_DEFAULT = "133";

	/**
	 * The M, N and K keys for both PLLs have no _DEFAULT constant. Only the two AHB divide
	 * settings get defaults, both 0.
	 */
	public static final String CNX_PLL1_M = "AHB_PLL_M";
	public static final String CNX_PLL1_N = "AHB_PLL_N";
	public static final String CNX_PLL1_K = "AHB_PLL_K";
	public static final String CNX_AHB1_DIVIDE = "AHB1_DIVIDE";
	public static final int CNX_AHB1_DIVIDE_DEFAULT = 0;
	public static final String CNX_AHB2_DIVIDE = "AHB2_DIVIDE";
	public static final int CNX_AHB2_DIVIDE_DEFAULT = 0;
	public static final String CNX_PLL2_M = "SDRAM_PLL_M";
	public static final String CNX_PLL2_N = "SDRAM_PLL_N";
	public static final String CNX_PLL2_K = "SDRAM_PLL_K";

	/**
	 * Programming settings: a boolean source flag, a device name string, and a frequency kept as
	 * numeric text like the clock defaults.
	 */
	public static final String CNX_PROGRAMMING_FROM_SERIAL_EE = "PROGRAMMING_FROM_SERIAL_EEPROM";
	public static final boolean CNX_PROGRAMMING_FROM_SERIAL_EE_DEFAULT = true;
	public static final String CNX_PROGRAMMING_DEVICE = "CONFIG_DEVICE";
	public static final String CNX_PROGRAMMING_DEVICE_DEFAULT = "EPC2";
	public static final String CNX_PROGRAMMING_INPUT_FREQUENCY = "PROGRAMMING_FREQUENCY";
	public static final String CNX_PROGRAMMING_INPUT_FREQUENCY_DEFAULT = "10";

	/**
	 * Memory-map addresses are eight hex digits with no prefix, and sizes use a K, M or G suffix
	 * or the word "OFF". For example, 7FFFC000 plus 16K (0x4000) gives 80000000, which is exactly
	 * PLD0's default base, so the default register block sits just below PLD0.
	 */
	public static final String CNX_REGISTERS_ADDRESS = "REGISTERS_ADDRESS";
	public static final String CNX_REGISTERS_ADDRESS_DEFAULT = "7FFFC000";
	public static final String CNX_REGISTERS_SIZE = "REGISTERS_SIZE";
	public static final String CNX_REGISTERS_SIZE_DEFAULT = "16K";
	/**
	 * SRAM0 defaults to base 0 with 128K, which is 0x20000 bytes, so it ends at 0x1FFFF. SRAM1's
	 * default base of 00020000 starts right after it.
	 */
	public static final String CNX_SRAM0_ADDRESS = "SRAM0_ADDRESS";
	public static final String CNX_SRAM0_ADDRESS_DEFAULT = "00000000";
	public static final String CNX_SRAM0_SIZE = "SRAM0_SIZE";
	public static final String CNX_SRAM0_SIZE_DEFAULT = "128K";
	public static final String CNX_SRAM1_ADDRESS = "SRAM1_ADDRESS";
	public static final String CNX_SRAM1_ADDRESS_DEFAULT = "00020000";
	public static final String CNX_SRAM1_SIZE = "SRAM1_SIZE";
	public static final String CNX_SRAM1_SIZE_DEFAULT = "128K";
	/**
	 * The DPRAM default bases are 0x40000 (256K) apart. Their size is kept under a *_SIZE_SETTING
	 * key defaulting to "OFF", which is separate from the DPRAM0_SIZE and DPRAM1_SIZE keys further
	 * down.
	 */
	public static final String CNX_DPRAM0_ADDRESS = "DPRAM0_ADDRESS";
	public static final String CNX_DPRAM0_ADDRESS_DEFAULT = "00100000";
	public static final String CNX_DPRAM0_SIZE_SETTING = "DPRAM0_SIZE_SETTING";
	public static final String CNX_DPRAM0_SIZE_SETTING_DEFAULT = "OFF";
	public static final String CNX_DPRAM1_ADDRESS = "DPRAM1_ADDRESS";
	public static final String CNX_DPRAM1_ADDRESS_DEFAULT = "00140000";
	public static final String CNX_DPRAM1_SIZE_SETTING = "DPRAM1_SIZE_SETTING";
	public static final String CNX_DPRAM1_SIZE_SETTING_DEFAULT = "OFF";
	/**
	 * These two size keys have no defaults and use different key text from the *_SIZE_SETTING keys
	 * above, so the two must not be confused.
	 */
	public static final String CNX_DPRAM0_SIZE = "DPRAM0_SIZE";
	public static final String CNX_DPRAM1_SIZE = "DPRAM1_SIZE";
	/**
	 * The SDRAM default bases differ by 0x01000000 (16M), and both regions default to "OFF".
	 */
	public static final String CNX_SDRAM0_ADDRESS = "SDRAM0_ADDRESS";
	public static final String CNX_SDRAM0_ADDRESS_DEFAULT = "10000000";
	public static final String CNX_SDRAM0_SIZE = "SDRAM0_SIZE";
	public static final String CNX_SDRAM0_SIZE_DEFAULT = "OFF";
	public static final String CNX_SDRAM1_ADDRESS = "SDRAM1_ADDRESS";
	public static final String CNX_SDRAM1_ADDRESS_DEFAULT = "11000000";
	public static final String CNX_SDRAM1_SIZE = "SDRAM1_SIZE";
	public static final String CNX_SDRAM1_SIZE_DEFAULT = "OFF";
	/**
	 * The EBI default bases step by 0x400000 (4M): 40000000, 40400000, 40800000, 40C00000. Only
	 * EBI0 defaults to a size, 4M, which exactly fills its slot up to EBI1's base.
	 */
	public static final String CNX_EBI0_ADDRESS = "EBI0_ADDRESS";
	public static final String CNX_EBI0_ADDRESS_DEFAULT = "40000000";
	public static final String CNX_EBI0_SIZE = "EBI0_SIZE";
	public static final String CNX_EBI0_SIZE_DEFAULT = "4M";
	public static final String CNX_EBI1_ADDRESS = "EBI1_ADDRESS";
	public static final String CNX_EBI1_ADDRESS_DEFAULT = "40400000";
	public static final String CNX_EBI1_SIZE = "EBI1_SIZE";
	public static final String CNX_EBI1_SIZE_DEFAULT = "OFF";
	public static final String CNX_EBI2_ADDRESS = "EBI2_ADDRESS";
	public static final String CNX_EBI2_ADDRESS_DEFAULT = "40800000";
	public static final String CNX_EBI2_SIZE = "EBI2_SIZE";
	public static final String CNX_EBI2_SIZE_DEFAULT = "OFF";
	public static final String CNX_EBI3_ADDRESS = "EBI3_ADDRESS";
	public static final String CNX_EBI3_ADDRESS_DEFAULT = "40C00000";
	public static final String CNX_EBI3_SIZE = "EBI3_SIZE";
	public static final String CNX_EBI3_SIZE_DEFAULT = "OFF";
	/**
	 * PLD0 defaults to base 0x80000000 with size 2G (0x80000000), so it reaches 0xFFFFFFFF, the
	 * top of a 32-bit space. PLD1 to PLD3 default to "OFF".
	 */
	public static final String CNX_PLD0_ADDRESS = "PLD0_ADDRESS";
	public static final String CNX_PLD0_ADDRESS_DEFAULT = "80000000";
	public static final String CNX_PLD0_SIZE = "PLD0_SIZE";
	public static final String CNX_PLD0_SIZE_DEFAULT = "2G";
	public static final String CNX_PLD1_ADDRESS = "PLD1_ADDRESS";
	public static final String CNX_PLD1_ADDRESS_DEFAULT = "0000000";
	public static final String CNX_PLD1_SIZE = "PLD1_SIZE";
	public static final String CNX_PLD1_SIZE_DEFAULT = "OFF";
	public static final String CNX_PLD2_ADDRESS = "PLD2_ADDRESS";
	public static final String CNX_PLD2_ADDRESS_DEFAULT = "00000000";
	public static final String CNX_PLD2_SIZE = "PLD2_SIZE";
	public static final String CNX_PLD2_SIZE_DEFAULT = "OFF";
	public static final String CNX_PLD3_ADDRESS = "PLD3_ADDRESS";
	public static final String CNX_PLD3_ADDRESS_DEFAULT = "00000000";
	public static final String CNX_PLD3_SIZE = "PLD3_SIZE";
	public static final String CNX_PLD3_SIZE_DEFAULT = "OFF";

	/**
	 * When the DPRAMs are combined, the DPRAM_COMBINED_* keys carry the settings; otherwise the
	 * per-DPRAM keys below do. None of the three *_SETTINGS keys has a default, while every
	 * registered-output flag defaults to false.
	 */
	public static final String CNX_COMBINE_DPRAMS = "COMBINE_DPRAMS";
	public static final boolean CNX_COMBINE_DPRAMS_DEFAULT = false;
	public static final String CNX_DPRAM_CONFIG = "DPRAM_COMBINED_SETTINGS";
	public static final String CNX_DPRAM_OUTPUT_REG = "DPRAM_COMBINED_OUTPUTS_REGISTERED";
	public static final boolean CNX_DPRAM_OUTPUT_REG_DEFAULT = false;
	public static final String CNX_DPRAM0_CONFIG = "DPRAM0_SETTINGS";
	public static final String CNX_DPRAM0_OUTPUT_REG = "DPRAM0_OUTPUTS_REGISTERED";
	public static final boolean CNX_DPRAM0_OUTPUT_REG_DEFAULT = false;
	public static final String CNX_DPRAM1_CONFIG = "DPRAM1_SETTINGS";
	public static final String CNX_DPRAM1_OUTPUT_REG = "DPRAM1_OUTPUTS_REGISTERED";
	public static final boolean CNX_DPRAM1_OUTPUT_REG_DEFAULT = false;

	/**
	 * The SDRAM device default is a part-name string. The data width that follows is an int.
	 */
	public static final String CNX_SDRAM_DEVICE = "SDRAM_DEVICE";
	public static final String CNX_SDRAM_DEVICE_DEFAULT = "Micron MT48LC16M8A2";
	public static final String CNX_SDRAM_DATA_WIDTH = "SDRAM_DATA_WIDTH";
	public static final int CNX_SDRAM_DATA_WIDTH_DEFAULT = 16;
	/**
	 * The custom SDRAM timing defaults are plain ints with no unit shown here, and RFSH at 15625
	 * is far larger than the rest. Any reader must apply the units its own code expects.
	 */
	public static final String CNX_SDRAM_RCD_CUSTOM = "SDRAM_RCD_CUSTOM";
	public static final int CNX_SDRAM_RCD_CUSTOM_DEFAULT = 20;
	public static final String CNX_SDRAM_RAS_CUSTOM = "SDRAM_RAS_CUSTOM";
	public static final int CNX_SDRAM_RAS_CUSTOM_DEFAULT = 45;
	public static final String CNX_SDRAM_RRD_CUSTOM = "SDRAM_RRD_CUSTOM";
	public static final int CNX_SDRAM_RRD_CUSTOM_DEFAULT = 15;
	public static final String CNX_SDRAM_RP_CUSTOM = "SDRAM_RP_CUSTOM";
	public static final int CNX_SDRAM_RP_CUSTOM_DEFAULT = 20;
	public static final String CNX_SDRAM_WR_CUSTOM = "SDRAM_WR_CUSTOM";
	public static final int CNX_SDRAM_WR_CUSTOM_DEFAULT = 15;
	public static final String CNX_SDRAM_RC_CUSTOM = "SDRAM_RC_CUSTOM";
	public static final int CNX_SDRAM_RC_CUSTOM_DEFAULT = 66;
	public static final String CNX_SDRAM_RFC_CUSTOM = "SDRAM_RFC_CUSTOM";
	public static final int CNX_SDRAM_RFC_CUSTOM_DEFAULT = 66;
	public static final String CNX_SDRAM_RFSH_CUSTOM = "SDRAM_RFSH_CUSTOM";
	public static final int CNX_SDRAM_RFSH_CUSTOM_DEFAULT = 15625;
	/**
	 * The Java name says CL, but the key text is SDRAM_CL_INDEX_CUSTOM, and only the string
	 * identifies the setting.
	 */
	public static final String CNX_SDRAM_CL_CUSTOM = "SDRAM_CL_INDEX_CUSTOM";
	public static final int CNX_SDRAM_CL_CUSTOM_DEFAULT = 2;
	public static final String CNX_SDRAM_BL_CUSTOM = "SDRAM_BL_CUSTOM";
	public static final int CNX_SDRAM_BL_CUSTOM_DEFAULT = 8;
	/**
	 * Row, column and bank defaults are ints (10, 8, 2), separate from the timing values above.
	 */
	public static final String CNX_SDRAM_ROW_CUSTOM = "SDRAM_ROW_CUSTOM";
	public static final int CNX_SDRAM_ROW_CUSTOM_DEFAULT = 10;
	public static final String CNX_SDRAM_COL_CUSTOM = "SDRAM_COL_CUSTOM";
	public static final int CNX_SDRAM_COL_CUSTOM_DEFAULT = 8;
	public static final String CNX_SDRAM_BA_CUSTOM = "SDRAM_BA_CUSTOM";
	public static final int CNX_SDRAM_BA_CUSTOM_DEFAULT = 2;
	/**
	 * The Java name says MT, but the key is SDRAM_TYPE_CUSTOM, with the text "SDR" as its default.
	 */
	public static final String CNX_SDRAM_MT_CUSTOM = "SDRAM_TYPE_CUSTOM";
	public static final String CNX_SDRAM_MT_CUSTOM_DEFAULT = "SDR";

	/**
	 * Each EBI region gets the same six settings. The key text EBI0_SYNCRONOUS must be kept letter
	 * for letter, since the string, not the Java name, names the setting.
	 */
	public static final String CNX_EBI0_PREFETCH = "EBI0_PREFETCH";
	public static final boolean CNX_EBI0_PREFETCH_DEFAULT = false;
	public static final String CNX_EBI0_SYNC = "EBI0_SYNCRONOUS";
	public static final boolean CNX_EBI0_SYNC_DEFAULT = true;
	public static final String CNX_EBI0_BYTEENABLE = "EBI0_BYTEENABLE";
	public static final boolean CNX_EBI0_BYTEENABLE_DEFAULT = false;
	/**
	 * EBI0 is the only region whose wait count defaults to 8; EBI1 to EBI3 default to 0.
	 */
	public static final String CNX_EBI0_WAITCOUNT = "EBI0_WAITCOUNT";
	public static final int CNX_EBI0_WAITCOUNT_DEFAULT = 8;
	/**
	 * Chip-select polarity is kept as the text "low" rather than a boolean, so comparisons are
	 * string comparisons.
	 */
	public static final String CNX_EBI0_CSPOLARITY = "EBI0_CSPOLARITY";
	public static final String CNX_EBI0_CSPOLARITY_DEFAULT = "low";
	public static final String CNX_EBI0_DATAWIDTH = "EBI0_DATAWIDTH";
	public static final int CNX_EBI0_DATAWIDTH_DEFAULT = 16;

	/**
	 * EBI1 repeats EBI0's layout key for key, differing only in the 0 wait-count default.
	 */
	public static final String CNX_EBI1_PREFETCH = "EBI1_PREFETCH";
	public static final boolean CNX_EBI1_PREFETCH_DEFAULT = false;
	public static final String CNX_EBI1_SYNC = "EBI1_SYNCRONOUS";
	public static final boolean CNX_EBI1_SYNC_DEFAULT = true;
	public static final String CNX_EBI1_BYTEENABLE = "EBI1_BYTEENABLE";
	public static final boolean CNX_EBI1_BYTEENABLE_DEFAULT = false;
	public static final String CNX_EBI1_WAITCOUNT = "EBI1_WAITCOUNT";
	public static final int CNX_EBI1_WAITCOUNT_DEFAULT = 0;
	public static final String CNX_EBI1_CSPOLARITY = "EBI1_CSPOLARITY";
	public static final String CNX_EBI1_CSPOLARITY_DEFAULT = "low";
	public static final String CNX_EBI1_DATAWIDTH = "EBI1_DATAWIDTH";
	public static final int CNX_EBI1_DATAWIDTH_DEFAULT = 16;

	/**
	 * EBI2 follows the same layout and defaults as EBI1.
	 */
	public static final String CNX_EBI2_PREFETCH = "EBI2_PREFETCH";
	public static final boolean CNX_EBI2_PREFETCH_DEFAULT = false;
	public static final String CNX_EBI2_SYNC = "EBI2_SYNCRONOUS";
	public static final boolean CNX_EBI2_SYNC_DEFAULT = true;
	public static final String CNX_EBI2_BYTEENABLE = "EBI2_BYTEENABLE";
	public static final boolean CNX_EBI2_BYTEENABLE_DEFAULT = false;
	public static final String CNX_EBI2_WAITCOUNT = "EBI2_WAITCOUNT";
	public static final int CNX_EBI2_WAITCOUNT_DEFAULT = 0;
	public static final String CNX_EBI2_CSPOLARITY = "EBI2_CSPOLARITY";
	public static final String CNX_EBI2_CSPOLARITY_DEFAULT = "low";
	public static final String CNX_EBI2_DATAWIDTH = "EBI2_DATAWIDTH";
	public static final int CNX_EBI2_DATAWIDTH_DEFAULT = 16;

	/**
	 * EBI3 follows the same layout and defaults as EBI1 and EBI2.
	 */
	public static final String CNX_EBI3_PREFETCH = "EBI3_PREFETCH";
	public static final boolean CNX_EBI3_PREFETCH_DEFAULT = false;
	public static final String CNX_EBI3_SYNC = "EBI3_SYNCRONOUS";
	public static final boolean CNX_EBI3_SYNC_DEFAULT = true;
	public static final String CNX_EBI3_BYTEENABLE = "EBI3_BYTEENABLE";
	public static final boolean CNX_EBI3_BYTEENABLE_DEFAULT = false;
	public static final String CNX_EBI3_WAITCOUNT = "EBI3_WAITCOUNT";
	public static final int CNX_EBI3_WAITCOUNT_DEFAULT = 0;
	public static final String CNX_EBI3_CSPOLARITY = "EBI3_CSPOLARITY";
	public static final String CNX_EBI3_CSPOLARITY_DEFAULT = "low";
	public static final String CNX_EBI3_DATAWIDTH = "EBI3_DATAWIDTH";
	public static final int CNX_EBI3_DATAWIDTH_DEFAULT = 16;

	/**
	 * These settings apply to the EBI as a whole rather than one region. The timeout period key
	 * text is plural (EBI_TIMEOUT_PERIODS) while its Java name is singular.
	 */
	public static final String CNX_EBI_CLOCKDIVIDE = "EBI_CLOCKDIVIDE";
	public static final int CNX_EBI_CLOCKDIVIDE_DEFAULT = 0;
	public static final String CNX_EBI_TIMEOUT_ENABLED = "EBI_TIMEOUT_ENABLED";
	public static final boolean CNX_EBI_TIMEOUT_ENABLED_DEFAULT = false;
	public static final String CNX_EBI_TIMEOUT_PERIOD = "EBI_TIMEOUT_PERIODS";
	public static final int CNX_EBI_TIMEOUT_PERIOD_DEFAULT = 1;
	public static final String CNX_EBI_EXTERNAL_CLOCK = "EBI_EXTERNAL_CLOCK";
	public static final boolean CNX_EBI_EXTERNAL_CLOCK_DEFAULT = false;
	public static final String CNX_EBI_SPLIT_READ = "EBI_SPLIT_READ";
	public static final boolean CNX_EBI_SPLIT_READ_DEFAULT = false;

	/**
	 * Each PLD region has a prefetch flag, and every one defaults to false.
	 */
	public static final String CNX_PLD0_PREFETCH = "PLD0_PREFETCH";
	public static final boolean CNX_PLD0_PREFETCH_DEFAULT = false;
	public static final String CNX_PLD1_PREFETCH = "PLD1_PREFETCH";
	public static final boolean CNX_PLD1_PREFETCH_DEFAULT = false;
	public static final String CNX_PLD2_PREFETCH = "PLD2_PREFETCH";
	public static final boolean CNX_PLD2_PREFETCH_DEFAULT = false;
	public static final String CNX_PLD3_PREFETCH = "PLD3_PREFETCH";
	public static final boolean CNX_PLD3_PREFETCH_DEFAULT = false;
};
