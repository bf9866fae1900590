package valrevan;

import jptf.jptf_2;

import calvovex.calvovex_2;

/**
 * Overlay class for jptf master nodes.
 * The base jptf_node classes uses the
 * JPTFNodeTreeTableNode class, which provides support for
 * parent, sibling, and child links between nodes.  Since the
 * jptf_node classes simply model data for these nodes, we can
 * use an overlay methodology to get custom non-jptf functionality
 * without having to re-implement the tree model.
 * @see jptf_node
 */
public class sopc_master extends sopc_port
{
   // Instance Variables
   protected boolean m_has_irq;
   protected int m_irq_scheme;
   /**
    * Both ranges are inclusive [min, max] pairs. update_nodes rewrites them from the parent module
    * and SBI assignments.
    */
   protected int [] m_irq_valid; // m_irq_valid[0] is min, m_irq_valid[1] is max;
   protected int [] m_irq_reserved; // m_irq_reserved[0] is min, m_irq_reserved[1] is max;
   /**
    * Indexed by IRQ number. -1 means reserved, 0 means free and 1 means taken. The array is null
    * until reset_irq_array runs.
    */
   protected int [] m_irq_array; // Slaves for each IRQ

   // IRQ Scheme constants, also function as array indexes
   public static final int IRQ_SCHEME_PRIORITY_ENCODED = 0;
   public static final int IRQ_SCHEME_INDIVIDUAL_REQUESTS = 1;
   public static final String [] IRQ_SCHEME_NAMES = {
      "priority_encoded",
      "individual_requests",
   };

   /**
    * Create a new sopc_master data structure from an existing
    * jptf node structure.
    */
   public sopc_master(jptf_2 parent, jptf_2 src)
   {
      // Store parent link and jptf information
      m_parent = parent;
      m_name = src.get_name();
      m_data = src.get_data();
      m_is_section = src.is_section();

      // Create default interrupt settings
      m_irq_valid = new int[2];
      m_irq_reserved = new int[2];
      m_irq_valid[0] = 0;
      m_irq_valid[1] = 0;
      // -1 marks the reserved range as unset until update_nodes computes it.
      m_irq_reserved[0] = -1;
      m_irq_reserved[1] = -1;
      m_has_irq = false;
      m_irq_scheme = IRQ_SCHEME_PRIORITY_ENCODED;

      // Copy children from src
      for (int i = 0; i < src.get_child_count(); ++i) {
         jptf_2 child = src.get_child(i);
         jptf_2 copy = new jptf_2(this, child.get_name(), child.get_data());
         child.copy_ptf(copy);
         addElement(copy);
      }
   }

   /**
    * Update internal sopc data structures from the jptf structures.
    */
   public void update_nodes()
   {
      // Default IRQ ranges depend on whether the parent is a nios cpu
      boolean is_nios = get_parent_module().get_data_by_path("class").equals("altera_nios");
      // A nios parent gets 16..62 and any other parent gets 0..31. Explicit Interrupt_Range
      // assignments below replace these defaults.
      m_irq_valid[0] = is_nios ? 16 : 0;
      m_irq_valid[1] = is_nios ? 62 : 31;
      m_irq_reserved[0] = -1;
      m_irq_reserved[1] = -1;
      String has_irq_value = get_sbi_assignment("Has_IRQ");

      // Give master port that is connected to a cpu an IRQ as a default
      if (has_irq_value.equals("")) {
         boolean is_data_master = is_data_master();
         boolean is_cpu_element = is_cpu_element();
         if (is_data_master && is_cpu_element) {
            has_irq_value = "1";
         }
      }
      m_has_irq = has_irq_value.equals("1");

      // Set the irq scheme value
      if (get_sbi_assignment("Irq_Scheme").equals(IRQ_SCHEME_NAMES[IRQ_SCHEME_INDIVIDUAL_REQUESTS])) {
         m_irq_scheme = IRQ_SCHEME_INDIVIDUAL_REQUESTS;
      }
      else {
         m_irq_scheme = IRQ_SCHEME_PRIORITY_ENCODED;
      }

      // Override the ranges with explicit SBI assignments
      parse_range_assignment("Interrupt_Range", m_irq_valid);
      parse_range_assignment("Interrupt_Reserved", m_irq_reserved);
      // The reserved range always starts at 0, whatever Interrupt_Reserved gave as its minimum.
      // For example, a nios valid range of 16..62 with no reserved max reserves 0..15.
      m_irq_reserved[0] = 0;
      if (m_irq_reserved[1] == -1) {
         m_irq_reserved[1] = (m_irq_valid[0] - 1);
      }
   }

   /**
    * Parse a "min-max" SBI assignment into the given range array.
    */
   protected void parse_range_assignment(String sbi_tag, int [] range)
   {
      String valid_irq_str = get_sbi_assignment(sbi_tag);
      if (valid_irq_str.length() > 0) {
         // "5-20" gives 5 and 20. "7" sets only the minimum and leaves the maximum as it was.
         String [] split = valid_irq_str.split("-");
         if (split.length >= 1) {
            range[0] = calvovex_2.parse_int(split[0]);
         }
         if (split.length >= 2) {
            range[1] = calvovex_2.parse_int(split[1]);
         }
      }
   }

   /**
    * Get user visible name for master port.
    * The returned string is formatted differently depending on
    * whether the master is the only port on the module (just return
    * the module name) or if there are multiple ports on the module.
    */
   public String get_user_name()
   {
      sopc_module module = (sopc_module) get_parent();
      // A module with a single enabled port shows just its name; otherwise the name is
      // "module/port".
      return module.get_data() +
         (module.get_port_count() == 1 ? "" : "/" + get_data());
   }

   /**
    * Get base address for the master port.
    * Masters dont have address spans, but need a base address for
    * certain types of table editors.
    */
   public long get_base_address()
   {
      return calvovex_2.parse_long_as_hex(get_sbi_assignment("Base_Address", ""), 0L);
   }

   /**
    * Get the address bus width for the master port
    */
   public int get_address_width()
   {
      sopc_module module = (sopc_module) get_parent();
      int result = 0;
      if (module != null) {
         // Max_Address_Width takes precedence over Address_Width. If neither parses as an integer,
         // the width comes from the cpu architecture and then from the system width.
         String addr_width = get_sbi_assignment("Max_Address_Width",
            get_sbi_assignment("Address_Width", ""));
         try {
            result = Integer.parseInt(addr_width);
         }
         catch (NumberFormatException e) {
            String arch = module.get_wsa_assignment("CPU_Architecture");
            if (arch.equals("nios_16")) {
               result = 16;
            }
            else if (arch.equals("nios_32")) {
               result = 32;
            }
            else {
               result = ((sopc_system) module.get_parent()).get_system_width();
            }
         }
      }
      return result;
   }

   /**
    * Set the address span for the master port.
    */
   public void set_address_span(long span)
   {
      set_sbi_assignment("Address_Span", Long.toString(span));
      // Address_Width is derived from the span, so both assignments must be written together.
      set_sbi_assignment("Address_Width",
         Integer.toString(calvovex_2.convert_span_to_bits(span)));
   }

   /**
    * Get number of invalid address ranges
    */
   public int get_invalid_range_count()
   {
      int result = 0;
      jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
      if (sbi != null) {
         for (int i = 0; i < sbi.get_child_count(); ++i) {
            if (sbi.get_child(i).get_name().equalsIgnoreCase("INVALID_ADDRESS_RANGE")) {
               ++result;
            }
          }
      }
      return result;
   }

   /**
    * Get invalid address range
    */
   public jptf_2 get_invalid_range(int father)
   {
      jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
      if (sbi != null) {
         for (int i = 0; i < sbi.get_child_count(); ++i) {
            jptf_2 element = sbi.get_child(i);
            if (!element.get_name().equalsIgnoreCase("INVALID_ADDRESS_RANGE")) {
               continue;
            }
            // The index counts only INVALID_ADDRESS_RANGE entries, matched without regard to case.
            if (--father < 0) {
               return element;
            }
            
          }
      }
      return null;
   }

   /**
    * Does master have an irq?
    */
   public boolean has_irq()
   {
      return m_has_irq;
   }

   /**
    * What is the current irq assignment scheme.
    */
   public String get_irq_scheme()
   {
      if (! has_irq()) {
         return null;
      }
      return IRQ_SCHEME_NAMES[m_irq_scheme];
   }

   /**
    * Reset the irq assignment array: reserved irqs are marked -1,
    * valid irqs are marked free (0).
    */
   public void reset_irq_array()
   {
      if (! has_irq()) {
         return;
      }
      // The array is sized to the larger of the valid and reserved max + 1 so that every IRQ up to
      // either maximum can be indexed directly. The reserved range is marked first, and the valid
      // loop then clears any overlap back to free.
      m_irq_array = new int [Math.max(m_irq_valid[1], m_irq_reserved[1])+1];
      for (int i = m_irq_reserved[0]; i <= m_irq_reserved[1]; ++i) {
         m_irq_array[i] = -1;
      }
      for (int i = m_irq_valid[0]; i <= m_irq_valid[1]; ++i) {
         m_irq_array[i] = 0;
      }
   }

   /**
    * Get next available irq for the irq assignment scheme.
    */
   public int get_next_irq()
   {
      if (! has_irq() || m_irq_array == null) {
            return -1;
      }
      // Each call hands out the lowest free IRQ and marks it taken. The result is -1 when none is
      // left or reset_irq_array has not run.
      for (int i = m_irq_valid[0]; i <= m_irq_valid[1]; ++i) {
         if (m_irq_array[i] == 0) {
            m_irq_array[i] = 1;
            return i;
         }
      }
      return -1;
   }

   /**
    * Validate whether a given IRQ is valid for this master and scheme
    */
   public String validate_irq(String irq, sopc_slave slave)
   {
      if (! has_irq()) {
         return null;
      }

      // Make NC the default value
      if (irq.equals("")) {
         irq = "NC";
         // The NC default is written back to the slave, not just used locally.
         slave.set_irq_assignment(irq);
      }

      // Unconnected IRQs are always ok
      if (irq.equals("NC")) {
         return null;
      }

      // See whether it is a valid value
      String message = "";
      int irq_number = calvovex_2.parse_int(irq, -1);
      if (irq_number >= 0) {
         // Reserved is checked before valid, so a number in both ranges is reported as reserved.
         if (irq_number >= m_irq_reserved[0] && irq_number <= m_irq_reserved[1]) {
            message = "IRQ " + Integer.toString(irq_number) + " is a reserved value.";
         }
         else if (irq_number >= m_irq_valid[0] && irq_number <= m_irq_valid[1]) {
            if (m_irq_array[irq_number] == 1) {
               message = "IRQ " + Integer.toString(irq_number) + " already assigned.";
            }
            else {
               // A valid, unused IRQ is claimed as a side effect, so validating the same value
               // twice reports a duplicate. This also requires m_irq_array to have been built by
               // reset_irq_array.
               m_irq_array[irq_number] = 1;
            }
         }
         else {
            message = "IRQ " + irq + " is out of range.";
         }
      }
      else {
         message = "IRQ " + irq + " is invalid.";
      }

      // Build the full error message
      String result = null;
      // Null means the value is acceptable. Otherwise the result is an HTML-formatted message that
      // names both ends of the connection.
      if (message.length() > 0) {
         result = message + "  "
            + "Please enter a unique value between "
            + Integer.toString(m_irq_valid[0])
            + " and "
            + Integer.toString(m_irq_valid[1])
            + " or NC for <b>"
            + slave.get_parent().get_data()
            + "/"
            + slave.get_data()
            + "</b> for connection to "
            + "<b>"
            + get_parent().get_data()
            + "/"
            + get_data()
            + "</b>";
      }

      return result;
   }
}
