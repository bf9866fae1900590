/*
 * Builds an editable system model from a parsed tree and keeps it consistent as modules, clocks
 * and connections change. The constructor sorts the tree's children into modules, a
 * WIZARD_SCRIPT_ARGUMENTS section with its CLOCKS subsection, and generic copied elements, then
 * fills in any missing defaults. Module, master and slave lookups go through index vectors and
 * name tables that update_cache rebuilds lazily, and each structural change calls invalidate_cache
 * so the next lookup rebuilds them. Renaming or deleting a module also rewrites the references to
 * it held in slaves' mastered-by entries, in custom-instruction module names, in CPU "*_slave"
 * arguments and in IRQ maps. The rest decides which master/slave pairs may connect, inserts
 * adapter modules, and reassigns base addresses and IRQs.
 */
package valrevan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jptf.jptf_2;

import zalmebex.sopc_class;

public class sopc_system extends sopc_element {
  public static final String AVALON_BUS_TYPE_NAME = "avalon";
  public static final String AVALON_TRISTATE_BUS_TYPE_NAME = "avalon_tristate";
  /**
   * Cache validity flag: update_cache rebuilds only while this is false, so any method that adds,
   * removes or renames modules must call invalidate_cache or lookups will return stale entries.
   */
  boolean       m_cached = false;
  int           m_visible_master_count = 0;
  /**
   * Widest master Data_Width seen during the last cache rebuild, never below the starting value of
   * 16.
   */
  int           m_system_width;
  Vector        m_index_modules = new Vector();
  Hashtable     m_name_modules;
  Vector        m_index_masters = new Vector();
  /**
   * Each master is stored here under both its user name and its full name, so this table holds two
   * keys per master while m_index_masters holds it once.
   */
  Hashtable     m_name_masters;
  Vector        m_index_slaves = new Vector();
  Hashtable     m_name_slaves;

  /**
   * CLOCKS subsection under wsaElement; get_clocks only counts its sopc_clock children and skips
   * its other children.
   */
  sopc_element  clocksElement;
  sopc_element  wsaElement;

  /**
   * Returns null if the file cannot be opened or has no system at index 0; the result of
   * toStringWide is discarded.
   */
  public static sopc_system new_sopc_system(String file_name) {
    sopc_system s = null;
    sopc_file f = sopc_file.new_sopc_file(file_name);
    if(f != null) {
      s = f.get_system_by_index(0);
      if(s != null) s.toStringWide();
    }
    return s;
  }

  /**
   * Walks each child of b once, so the order of modules in the resulting children follows the
   * file; default sections are added only after the walk has seen everything.
   */
  public sopc_system(jptf_2 ptf,jptf_2 b) {
    super(ptf,b);
    m_name_modules = new Hashtable();
    m_name_masters = new Hashtable();
    m_name_slaves = new Hashtable();
    if(b != null) {
      for(int i=0;i<b.get_child_count();i++) {
        jptf_2 t = b.get_child(i);
        if(t.get_name().equals("MODULE")) {
          // Modules whose Delete_On_Load is "1" are skipped entirely and never enter the model.
          if(!t.get_data_by_path("SYSTEM_BUILDER_INFO/Delete_On_Load").equals("1")) {
            new sopc_module(this,t);
          }
        } else if(t.get_name().equals("WIZARD_SCRIPT_ARGUMENTS")) {
          wsaElement = new sopc_element(this,t);
          for(int j=0;j<t.get_child_count();j++) {
            jptf_2 wt = t.get_child(j);
            if(wt.get_name().equals("CLOCKS")) {
              clocksElement = new sopc_element(wsaElement,wt);
              for(int k=0;k<wt.get_child_count();k++) {
                jptf_2 ct = wt.get_child(k);
                // Inside CLOCKS only assignment nodes become clocks; any nested section is kept as
                // a plain copied element so it survives a save.
                if(ct.is_assignment()) {
                  new sopc_clock(clocksElement,ct);
                } else {
                  ct.copy_ptf(new sopc_element(clocksElement,ct));
                }
              }
            } else {
              wt.copy_ptf(new sopc_element(wsaElement,wt));
            }
          }
        } else {
          // Any child that is neither MODULE nor WIZARD_SCRIPT_ARGUMENTS is copied verbatim under
          // a generic element.
          t.copy_ptf(new sopc_element(this,t));
        }
      }
    }
    // With no arguments section in the input, a fresh one gets a 50000000 clock_freq and STRATIX
    // family, which the default clock below then reads.
    if(wsaElement == null) {
      wsaElement = new sopc_element(this,"WIZARD_SCRIPT_ARGUMENTS","");
      wsaElement.add_child_data("clock_freq","50000000");
      wsaElement.add_child_data("device_family","STRATIX");
      wsaElement.add_child_data("board_class","");
      wsaElement.add_child_data("generate_hdl","1");
      wsaElement.add_child_data("generate_sdk","1");
      wsaElement.add_child_data("do_build_sim","1");
    }
    // Covers both a missing CLOCKS subsection and one without clock assignments, creating a single
    // clock named "clk" at clock_freq.
    if(get_clocks().length <= 0) {
      clocksElement = new sopc_element(wsaElement,"CLOCKS","");
      new sopc_clock(clocksElement,"clk",wsaElement.get_data_by_path("clock_freq"));
    }
    String f = wsaElement.get_data("hdl_language");
    // Any hdl_language other than exactly "verilog" or "vhdl", including an empty value, is
    // replaced with "verilog".
    if(!(f.equals("verilog") || f.equals("vhdl"))) {
      set_wsa_assignment("hdl_language","verilog");
    }
    update_nodes();
  }

  /**
   * Parses b like the arguments branch of the constructor, but adds no default assignments and no
   * default clock, so a section without CLOCKS leaves clocksElement still pointing at the old
   * subsection.
   */
  public void set_wsa_section(jptf_2 b) {
    if(wsaElement != null) remove(wsaElement);
    wsaElement = new sopc_element(this,b);
    for(int i=0;i<b.get_child_count();i++) {
      jptf_2 wt = b.get_child(i);
      if(wt.get_name().equals("CLOCKS")) {
        clocksElement = new sopc_element(wsaElement,wt);
        for(int j=0;j<wt.get_child_count();j++) {
          jptf_2 ct = wt.get_child(j);
          if(ct.is_assignment()) {
            new sopc_clock(clocksElement,ct);
          } else {
            ct.copy_ptf(new sopc_element(clocksElement,ct));
          }
        }
      } else {
        wt.copy_ptf(new sopc_element(wsaElement,wt));
      }
    }
  }

  public String get_clock_freq() {return get_wsa_assignment("clock_freq");}

  /**
   * Falls back to the system-wide clock_freq assignment when no clock of that name exists.
   */
  public String get_clock_freq(String name) {
    sopc_clock clk = get_sopc_clock(name);
    if(clk != null) return clk.get_freq();
    return get_clock_freq();
  }

  public sopc_clock []get_clocks() {
    if(clocksElement != null) {
      // Capacity is only a size hint; non-clock children are filtered out by the instanceof test.
      ArrayList a = new ArrayList(clocksElement.get_child_count()+1);
      for(int i=0;i<clocksElement.get_child_count();i++) {
        jptf_2 p = clocksElement.get_child(i);
        if(p instanceof sopc_clock) a.add(p);
      }
      return (sopc_clock [])a.toArray(new sopc_clock[0]);
    }
    return new sopc_clock[0];
  }

  /**
   * Does nothing for an unknown name. When the clock is the first child of CLOCKS, the global
   * clock_freq is updated too, so both stay equal: set_clock_freq("clk","100000000") on the first
   * clock changes both values.
   */
  public void set_clock_freq(String name, String value) {
    if(clocksElement != null) {
      jptf_2 p = clocksElement.get_child_by_path(name);
      if(p instanceof sopc_clock) {
        sopc_clock c = (sopc_clock)p;
        c.set_freq(value);
        if(c.get_parent().get_child(0) == c) {
          set_wsa_assignment("clock_freq",value);
        }
      }
    }
  }

  public sopc_clock get_sopc_clock() {return get_sopc_clock(null);}

  /**
   * A null or empty name selects the first child of CLOCKS, which counts as the default clock.
   */
  public sopc_clock get_sopc_clock(String name) {
    if(clocksElement != null) {
      jptf_2 p = null;
      if(name != null && name.length() > 0) {
        p = clocksElement.get_child_by_path(name);
      } else {
        p = clocksElement.get_child(0);
      }
      if(p instanceof sopc_clock) return (sopc_clock)p;
    }
    return null;
  }

  /**
   * Picks the first free name in the sequence clk1, clk2, and so on. With clk1 and clk2 present,
   * the test fails for clk1 (name becomes clk2, n=3) and for clk2 (name becomes clk3), and then
   * succeeds, giving clk3.
   */
  public sopc_clock add_clock() {
    if(clocksElement == null) return null;
    String new_name = "clk1";
    for(int n=2;clocksElement.get_child_by_path(new_name) != null;n++) new_name = "clk" + n;
    return new sopc_clock(clocksElement,new_name,"50000000");
  }

  public sopc_clock get_clock(String name) {
    if(clocksElement != null) {
      jptf_2 p = clocksElement.get_child_by_path(name);
      if(p instanceof sopc_clock) return (sopc_clock)p;
    }
    return null;
  }

  /**
   * Upserts: an existing clock keeps its object and only its frequency changes.
   */
  public sopc_clock add_clock(String name, String freq) {
    if(clocksElement == null) return null;
    sopc_clock clk = get_clock(name);
    if(clk == null) {
      clk = new sopc_clock(clocksElement,name,freq);
    } else {
      clk.set_freq(freq);
    }
    return clk;
  }

  public String get_default_clock_name() {
    if(clocksElement != null) {
      jptf_2 p = clocksElement.get_child(0);
      if(p instanceof sopc_clock) return ((sopc_clock)p).get_user_name();
    }
    // "clk" matches the name the constructor gives its default clock.
    return "clk";
  }

  /**
   * An empty newname deletes the clock; deletion is refused while CLOCKS has one child or fewer,
   * and references move to whatever child is then first. Modules are updated before the clock
   * object is renamed.
   */
  public void rename_clock(String oldname, String newname) {
    sopc_clock oclk = get_sopc_clock(oldname);
    if(oclk != null) {
      if(!oldname.equals(newname)) {
        if(newname.equals("")) {
          if(clocksElement.get_child_count() <= 1) return;
          clocksElement.delete_ptf(oclk);
          newname = clocksElement.get_child(0).get_name();
        }
        for(int i=0;i<get_module_count();i++) {
          sopc_module mod = get_module_by_index(i);
          mod.rename_clock(oldname,newname);
        }
        oclk.set_name(newname);
      }
    }
  }

  public void delete_clock(String name) {
    rename_clock(name,"");
  }

  /**
   * Runs each module's update_nodes in module order; called at the end of construction once all
   * modules exist.
   */
  void update_nodes() {
    for(int i=0,cnt=get_module_count();i<cnt;i++) {
      sopc_module m = get_module_by_index(i);
      if(m != null) m.update_nodes();
    }
  }

  public void invalidate_cache() {
    m_cached = false;
  }

  /**
   * Rebuilds every index from scratch, considering only sopc_module children. Width example:
   * masters with Data_Width 32 and 8 give 32; all 8 gives 16; an unparsable value leaves the width
   * unchanged.
   */
  void update_cache() {
    if(m_cached) return;
    m_visible_master_count = 0;
    m_index_modules.clear();
    m_index_masters.clear();
    m_name_masters.clear();
    m_name_modules.clear();
    m_index_slaves.clear();
    m_name_slaves.clear();
    m_system_width = 16;
    for(int i=0,cnt=get_child_count();i<cnt;i++) {
      jptf_2 t = get_child(i);
      if( !(t instanceof sopc_module) ) continue;
      sopc_module mod = (sopc_module)t;
      m_index_modules.addElement(mod);
      // Modules are keyed by their data value; if two modules share it, the later one wins in the
      // table.
      m_name_modules.put(mod.get_data(),mod);
      if(mod.get_master_count() > 0) {
        for(int j=0,sct=mod.get_master_count();j<sct;j++) {
          sopc_master mst = mod.get_master_by_index(j);
          m_index_masters.addElement(mst);
          m_name_masters.put(mst.get_user_name(),mst);
          m_name_masters.put(mst.get_full_name(),mst);
          // A master counts as visible only when both it and its module are visible.
          if(mod.is_visible() && mst.is_visible()) m_visible_master_count++;
          int sys_width = m_system_width;
          try {
            sys_width = Integer.parseInt(mst.get_sbi_assignment("Data_Width","16"));
          } catch(NumberFormatException e) {} // do nothing
          if(sys_width > m_system_width) m_system_width = sys_width;
        }
      }
      if(mod.get_slave_count() > 0) {
        for(int j=0,sct=mod.get_slave_count();j<sct;j++) {
          sopc_slave slv = mod.get_slave_by_index(j);
          m_index_slaves.addElement(slv);
          m_name_slaves.put(slv.get_user_name(),slv);
        }
      }
    }
    m_cached = true;
  }

  public int get_module_count() {
    update_cache();
    return m_index_modules.size();
  }

  public sopc_module get_module_by_index(int i) {
    update_cache();
    return (sopc_module)m_index_modules.get(i);
  }

  public sopc_module get_module_by_name(String s) {
    update_cache();
    return (sopc_module)m_name_modules.get(s);
  }

  /**
   * Scans the children directly without the cache, and returns the first match where
   * get_module_by_name would return the last one with that name.
   */
  public sopc_module get_any_module_by_name(String s) {
    for(int i=0,cnt=get_child_count();i<cnt;i++) {
      jptf_2 t = get_child(i);
      if( !(t instanceof sopc_module) ) continue;
      if( t.get_data().equals(s) ) return (sopc_module)t;
    }
    return null;
  }

  /**
   * Returns the position counting only visible modules, or -1 when sm is absent or itself
   * invisible.
   */
  public int get_visible_module_index(sopc_module sm) {
    int ind = 0;
    for(int i=0,cnt=get_module_count();i<cnt;i++) {
      sopc_module tm = get_module_by_index(i);
      if(!tm.is_visible()) continue;
      if(tm.equals(sm)) return ind;
      ind++;
    }
    return -1;
  }

  public int get_module_index(sopc_module sm) {
    for(int i=0,cnt=get_module_count();i<cnt;i++) {
      sopc_module tm = get_module_by_index(i);
      if(tm.equals(sm)) return i;
    }
    return -1;
  }

  public sopc_module add_module(sopc_class cls, String mod_name) {
    sopc_module mod = new sopc_module(this,mod_name);
    mod.init_from_class(cls);
    addElement(mod);
    invalidate_cache();
    return mod;
  }

  public void add_module(sopc_module mod) {
    add_child(mod);
    invalidate_cache();
  }

  /**
   * With update_others false the old name is stored once in Last_Good_Name, so several quick
   * renames still remember the name before the first. A later call with true rewrites references
   * from that stored name and deletes the marker.
   */
  public void rename_module(sopc_module curr_mod,String to_name,boolean update_others) {
    if(update_others) {
      jptf_2 t = curr_mod.get_child_by_path("Last_Good_Name");
      String curr_name = null;
      if(t == null) {
        curr_name = curr_mod.get_data();
      } else {
        curr_name = t.get_data();
        curr_mod.delete_ptf(t);
      }
      if(curr_mod.get_master_count() > 0) {
        for(int i=0;i<get_slave_count();i++) {
          sopc_slave slv = get_slave_by_index(i);
          // A custom-instruction slave mastered by this CPU lives in a module named
          // "<prefix>_<cpu>"; text after the first underscore is swapped. "ci_cpu0" becomes
          // "ci_cpu1" when cpu0 is renamed cpu1, but "my_ci_cpu0" splits at "my" and is left
          // alone.
          if(curr_mod.is_cpu()) {
            if(slv.get_bus_type().equalsIgnoreCase("nios_custom_instruction")) {
              if(slv.is_mastered_by(curr_name,null)) {
                jptf_2 p = slv.get_parent();
                String p_name = p.get_data();
                int ind = p_name.indexOf('_');
                if(ind != -1 && p_name.substring(ind + 1).equals(curr_name)) {
                  p.set_data(p_name.substring(0,ind + 1) + to_name);
                }
              }
            }
          }
          slv.rename_master_module(curr_name,to_name);
        }
      }
      // point the CPUs' "*_slave" arguments at the new module name
      if(curr_mod.get_slave_count() > 0) {
        // CPU "*_slave" arguments hold "module/port" references; those naming the old module keep
        // their port and take the new module name.
        for(int i=0;i<get_cpu_count();i++) {
          jptf_2 wsa = get_cpu_by_index(i).get_child_by_path("WIZARD_SCRIPT_ARGUMENTS");
          for(int j=0;j<wsa.get_child_count();j++) {
            jptf_2 ct = wsa.get_child(j);
            if(ct.get_name().endsWith("_slave")) {
              String slave_ref = ct.get_data();
              String module_name = sopc_port.get_module_name(slave_ref);
              String port_name = sopc_port.get_port_name(slave_ref);
              if(module_name.equals(curr_name)) ct.set_data(to_name + "/" + port_name);
            }
          }
        }
      }
    } else {
      if(curr_mod.get_child_by_path("Last_Good_Name") == null) {
        curr_mod.add_child_data("Last_Good_Name",curr_mod.get_data());
      }
    }
    curr_mod.set_data(to_name);
    // The module's data is its lookup key, so the name tables must be rebuilt.
    invalidate_cache();
  }

  /**
   * Before removal, every slave drops its mastered-by entries naming this module; for a CPU, each
   * custom-instruction module named "<prefix>_<cpu>" is deleted and the scan of its slaves stops.
   */
  public void delete_module(sopc_module rm_mod) {
    if(rm_mod.get_master_count() > 0) {
      for(int i=0;i<get_module_count();i++) {
        sopc_module mod = get_module_by_index(i);
        for(int j=0;j<mod.get_slave_count();j++) {
          sopc_slave slv = mod.get_slave_by_index(j);
          if(rm_mod.is_cpu()) {
            if(slv.get_bus_type().equalsIgnoreCase("nios_custom_instruction")) {
              if(slv.is_mastered_by(rm_mod.get_data(),null)) {
                String curr_name = mod.get_data();
                int ind = curr_name.indexOf('_');
                if(ind != -1 && curr_name.substring(ind + 1).equals(rm_mod.get_data())) {
                  delete_ptf(mod);
                  break;
                }
              }
            }
          }
          slv.remove_mastered_by(rm_mod.get_data(),null);
        }
      }
    }
    // Only non-CPU modules can be targets of CPU slave arguments and IRQ map entries; those
    // pointing here are cleared to "" or set to "N/C".
    if(!rm_mod.is_cpu()) {
      for(int i=0;i<get_cpu_count();i++) {
        sopc_module cpu = get_cpu_by_index(i);
        jptf_2 t = cpu.get_child_by_path("WIZARD_SCRIPT_ARGUMENTS");
        if(t != null) {
          for(int j=0;j<t.get_child_count();j++) {
            jptf_2 ct = t.get_child(j);
            if(ct.get_name().endsWith("_slave")) {
              String curr_name = ct.get_data();
              String module_name = sopc_port.get_module_name(curr_name);
              sopc_port.get_port_name(curr_name);
              if(module_name.equals(rm_mod.get_data())) ct.set_data("");
            }
          }
        }
        t = cpu.get_child_by_path("MASTER Stripe_PLD_Master/SYSTEM_BUILDER_INFO/IRQ_MAP");
        if(t != null) {
          for(int j=0;j<t.get_child_count();j++) {
            jptf_2 it = t.get_child(j);
            String curr_name = it.get_data();
            if(curr_name.equals("N/C")) continue;
            if(sopc_port.get_module_name(curr_name).equals(rm_mod.get_data())) it.set_data("N/C");
          }
        }
      }
    }
    delete_ptf(rm_mod);
    invalidate_cache();
  }

  public int get_master_count() {
    update_cache();
    return m_index_masters.size();
  }

  public int get_visible_master_count() {
    update_cache();
    return m_visible_master_count;
  }

  public sopc_master get_master_by_index(int i) {
    update_cache();
    return (sopc_master)m_index_masters.get(i);
  }

  public Vector get_master_vector() {
    update_cache();
    return m_index_masters;
  }

  public sopc_master get_master_by_name(String s) {
    update_cache();
    return (sopc_master)m_name_masters.get(s);
  }

  public int get_slave_count() {
    update_cache();
    return m_index_slaves.size();
  }

  public sopc_slave get_slave_by_index(int i) {
    update_cache();
    return (sopc_slave)m_index_slaves.get(i);
  }

  /**
   * Counts only CPU modules that are enabled, matching the numbering used by get_cpu_by_index.
   */
  public int get_cpu_count() {
    int cpu_count = 0;
    for(int ai = 0; ai < get_module_count(); ai++) {
      sopc_module mod = get_module_by_index(ai);
      if(!mod.is_cpu()) continue;
      if(!mod.is_enabled()) continue;
      cpu_count++;
    }
    return cpu_count;
  }
  
  /**
   * Zero-based among enabled CPUs; returns null when index is past the last one.
   */
  public sopc_module get_cpu_by_index(int index) {
    for(int ai = 0; ai < get_module_count(); ai++) {
      sopc_module mod = get_module_by_index(ai);
      if(!mod.is_cpu()) continue;
      if(!mod.is_enabled()) continue;
      if(index <= 0) return mod;
      index--;
    }
    return null;
  }
    
  /**
   * True when two masters share a bus type, compared case-insensitively, and belong to different
   * modules: two avalon masters of one CPU give false; one in a CPU plus one in another module
   * gives true.
   */
  public boolean is_multi_master() {
    for(int i=0,cnt=get_master_count();i<cnt;i++) {
      sopc_master m = get_master_by_index(i);
      sopc_module mm=(sopc_module)m.get_parent();
      for(int j=i+1;j<cnt;j++) {
        sopc_master n = get_master_by_index(j);
        sopc_module nm=(sopc_module)n.get_parent();
        if(m.get_bus_type().equalsIgnoreCase(n.get_bus_type())) {
          if(mm != nm) return true;
        }
      }
    }
    return false;
  }

  public int get_system_width() {
    update_cache();
    return m_system_width;
  }

  public String get_board_component() {
    return get_wsa_assignment("board_class");
  }

  /**
   * An empty name or one without a class or BOARD_DEFAULTS just removes BOARD_INFO; otherwise
   * BOARD_INFO is replaced by a copy and the board's device family is applied. board_class is
   * recorded in both cases.
   */
  public void set_board_component(String name) {
  	if (wsaElement == null) return;
    sopc_class s = null;
    if(name.length() > 0) s = sopc_class.get_class_by_name(name);
    jptf_2 t = null;
    if(s != null) t = s.get_ptf().get_child_by_path("BOARD_DEFAULTS");
    if(t != null) {
      jptf_2 et = wsaElement.get_child_by_path("BOARD_INFO");
      if(et != null) wsaElement.delete_ptf(et);
      t.copy_ptf(wsaElement.get_section_by_path("BOARD_INFO"));
      String device_family = t.get_data_by_path("device_family");
      set_device_family(device_family);
    } else {
      jptf_2 et = wsaElement.get_child_by_path("BOARD_INFO");
      if(et != null) wsaElement.delete_ptf(et);
    }
    set_wsa_assignment("board_class",name);
  }
  
  
  /**
   * device_family_id keeps the exact family, while device_family maps CYCLONEII to CYCLONE; an
   * empty family becomes STRATIX for both.
   */
  public void set_device_family(String family) {
    if(family.length() == 0) family = "STRATIX";
    set_wsa_assignment("device_family_id",family);
    if(family.equals("CYCLONEII")) family = "CYCLONE";
    set_wsa_assignment("device_family",family);
  }
  
  public String get_device_family() {
    return get_wsa_assignment("device_family_id");
  }


  // clear each slave's adapters and remove all adapter modules
  public void clear_adapters() {
    for(int slv_ind=0,cnt=get_slave_count();slv_ind < cnt;slv_ind++) {
      sopc_slave slv = get_slave_by_index(slv_ind);
      slv.clear_adapters();
    }
    // delete_module removes the current entry and invalidates the cache, so the index steps back
    // to revisit the module that moved into this slot; the count is re-read each pass.
    for(int mod_ind=0;mod_ind < get_module_count();mod_ind++) {
      sopc_module mod = get_module_by_index(mod_ind);
      String f = mod.get_sbi_assignment("Is_Adapter","0");
      if(f.equals("1")) {
        delete_module(mod);
        mod_ind--;
      }
    }
  }

  /**
   * Each adapter class whose Adapter_Program implements sopc_adapter_interface may contribute its
   * own adapter. Naming example: slave "uart/s1" and master "cpu/data_master" give module
   * "uart_s1_X_cpu_data_master".
   */
  public void update_adapters(sopc_master mst, sopc_slave slv) {
    sopc_class [] adapter_classes = sopc_class.get_adapter_classes();
    for(int adapter_index=0;adapter_index < adapter_classes.length;adapter_index++) {
      sopc_class adapter_class = adapter_classes[adapter_index];
      Object tmp = adapter_class.get_component_program("Adapter_Program");
      if(tmp instanceof sopc_adapter_interface) {
        sopc_adapter_interface iadapter = (sopc_adapter_interface)tmp;
        sopc_module adapter = iadapter.get_adapter(this,mst,slv,adapter_class);
        if(adapter != null) {
          String mst_name = slv.get_user_name() + "_X_" + mst.get_user_name();
          mst_name = mst_name.replace('/','_');
          adapter.set_name("MODULE");
          adapter.set_data(mst_name);
          add_module(adapter);
          sopc_slave a_slv = adapter.get_slave_by_index(0);
          sopc_master a_mst = adapter.get_master_by_index(0);
          // The adapter's first slave is mastered by mst at the priority of the existing link, or
          // "1" if none; that link also records the adapter master under Adapter_Master.
          if(a_slv != null && a_mst != null) {
            sopc_master_by mstr_of_slv = slv.get_master_by_name(mst.get_full_name());
            String def_pri = mstr_of_slv != null ? mstr_of_slv.get_priority() : "1";
            if(mstr_of_slv != null) mstr_of_slv.add_child_data("Adapter_Master",a_mst.get_full_name());
            a_slv.add_mastered_by(mst);
            a_slv.get_master_by_name(mst.get_full_name()).set_priority(def_pri);
          }
        }
      }
    }
  }

  /**
   * Checks run in order and the first failure returns false: null ends, disabled modules, unequal
   * bus types, internal or external acceptance, circular bridge, instruction-master fitness, then
   * channel timing.
   */
  public boolean can_connect(sopc_master mst,sopc_slave slv) {
    if(mst == null || slv == null) return false;
    sopc_module mmod = mst.get_parent_module();
    sopc_module smod = slv.get_parent_module();
    if(!mmod.is_enabled() || !smod.is_enabled()) return false;
    String mbus = mst.get_bus_type();
    String sbus = slv.get_bus_type();
    if(!mbus.equals(sbus)) return false;
    if(mst.get_parent() != slv.get_parent()) {
      if(!slv.accepts_external_connections()) return false;
    } else {
      if(!slv.accepts_internal_connections()) return false;
    }
    if(slv.is_circular_bustype_bridge(mst)) return false;
    // An instruction master may only reach memories, bridge elements or slaves whose
    // Is_Instruction_Slave is "1".
    boolean instr_con = !mst.is_instruction_master() || slv.is_memory() || slv.is_bridge_element();
    instr_con |= slv.get_sbi_assignment("Is_Instruction_Slave").equals("1");
    if(!instr_con) return false;
    // A channel master needs a channel slave, or one with zero read/write wait states, zero read
    // latency and a 32-bit data width.
    if(mst.is_channel()) {
      boolean is_zero_waitstate = slv.get_sbi_assignment("Read_Wait_States").equals("0");
      is_zero_waitstate &= slv.get_sbi_assignment("Write_Wait_States").equals("0");
      is_zero_waitstate &= slv.get_sbi_assignment("Read_Latency").equals("0");
      is_zero_waitstate &= slv.get_sbi_assignment("Read_Latency","0").equals("0");
      is_zero_waitstate &= slv.get_data_width() == 32;
      if(!slv.is_channel() && !is_zero_waitstate) return false;
    }
    return true;
  }

  /**
   * Writes through the parent node, so the system must sit directly under a sopc_file, or the cast
   * throws ClassCastException.
   */
  public void save_system_file() {
    sopc_file f = (sopc_file)get_parent();
    f.write_ptf_file();
  }

  public void write_ptf_file() {
    save_system_file();
  }
  
  // auto assign addresses if needed
  public void auto_assign_addresses() {
    // Only visible, enabled, unlocked slaves with a base address, whose base is editable or which
    // are bridge elements, receive the -1 base value.
    for(int ai=0;ai < get_slave_count();ai++) {
      sopc_slave slv = get_slave_by_index(ai);
      if(!slv.has_base_address()) continue;
      if(!slv.is_visible()) continue;
      if(! ((sopc_module)slv.get_parent()).is_enabled()) continue;
      if(!slv.has_base_address()) continue;
      if(!slv.is_base_editable() && !slv.is_bridge_element()) continue;
      if(slv.is_base_locked()) continue;
      slv.set_base_address_value(-1L);
    }
  }

  public void auto_assign_irqs() {
    // Every master's IRQ array is reset first, so enabled modules assign IRQs from a cleared
    // state; disabled modules keep none.
    reset_master_irqs();
    for(int ai=0,cnt=get_module_count();ai < cnt;ai++) {
      sopc_module mod = get_module_by_index(ai);
      if(mod != null && mod.is_enabled()) mod.auto_assign_irqs();
    }
  }

  public void reset_master_irqs() {
    for(int ai=0,cnt=get_master_count();ai < cnt;ai++) {
      sopc_master mst = get_master_by_index(ai);
      mst.reset_irq_array();
    }
  }
  
}
