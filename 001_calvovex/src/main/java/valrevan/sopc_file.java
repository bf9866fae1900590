package valrevan;

import jptf.jptf_2;

import calvovex.calvovex_2;

/**
 * Overlay class for jptf file nodes.
 * Models a system .ptf file; SYSTEM children are wrapped as
 * sopc_system nodes, all other children are copied as plain jptf nodes.
 * @see valrevan
 */
public class sopc_file extends jptf_2
{
   // Convenience String
   public static final String NON_EDITABLE_FIELD = "N/A";

   /**
    * Create a new valrevan data structure from an existing
    * jptf node structure.
    */
   public sopc_file(jptf_2 src) {
      // A non-file source leaves this node with no name, data or children, so callers get an empty
      // node rather than an exception.
      if (! src.is_file()) {
         calvovex_2.log_message("sopc_file", "Invalid src node. Must be a jptf file node");
         return;
      }

      m_is_file = true;
      m_parent = null;
      m_name = src.m_name;
      m_data = src.m_data;
      m_is_section = true;

      // Copy children from src
      for (int i = 0; i < src.get_child_count(); ++i) {
         jptf_2 child = src.get_child(i);
         if (child.get_name().equals("SYSTEM")) {
            // SYSTEM children become sopc_system overlays so that get_system_by_index can find
            // them with instanceof.
            addElement(new sopc_system(this, child));
         }
         else {
            jptf_2 copy = new jptf_2(this, child.get_name(), child.get_data());
            child.copy_ptf(copy);
            addElement(copy);
         }
      }
   }

   /**
    * Get system by index.
    */
   public sopc_system get_system_by_index(int father)
   {
      for (int i = 0; i < get_child_count(); ++i) {
         jptf_2 element = get_child(i);
         if (! (element instanceof sopc_system)) {
            continue;
         }
         // The index counts only sopc_system children. Index 0 returns the first system and other
         // children are skipped.
         if (--father < 0) {
            return (sopc_system) element;
         }
      }
      return null;
   }
}
