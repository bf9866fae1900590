package zalmebex;

import jptf.jptf_2;

/**
* A COMPONENT section that carries the data of a class and holds, by
* reference, the class under the VERSION section matching the class version.
*/
public class sopc_component extends jptf_2 {

  /////////////// class_ptf = the class whose data and version define this component
  public sopc_component(jptf_2 class_ptf, String version){
    super();
    m_name = "COMPONENT";
    m_data = class_ptf.get_data();
    this.m_is_section = true;
    this.m_is_file = false;
    this.m_is_comment = false;
    // get_section_by_path is assumed to create the VERSION section when it is missing, because
    // this line adds a child to it right away without any null check.
    m_ver = this.get_section_by_path("VERSION " + get_class_version(class_ptf));
    m_ver.add_child_reference(class_ptf);
  }
  public jptf_2 get_class_ptf(String data_id){
    return null;
  }
  public static String get_class_version(jptf_2 class_ptf){
    // Board classes are not looked at here, and the version string is returned as it stands.
    String result = class_ptf.get_data_by_path("MODULE_DEFAULTS/class_version");
    if (result.equals("")){
      ////////// check to see if it is a software component
      result = class_ptf.get_data_by_path("SOFTWARE_DEFAULTS/class_version");
    }
    if (result.equals("")){
      ////// still nothing - just to be sure, set the trivial version of 0.0
      result = "0.0";
    }
    return result;
  }
  /**
   * Text that is not a number gives 0.0 instead of throwing.
   */
  public static double version_number_from_string(String version_string){
    double number = 0.0;
    try {
      number = Double.parseDouble(version_string);
    }
    catch (NumberFormatException e){
      //////// do nothing
    }
    return number;
  }
  jptf_2 m_ver = null;
}
