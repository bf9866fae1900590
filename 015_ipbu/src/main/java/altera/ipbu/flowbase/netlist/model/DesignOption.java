package altera.ipbu.flowbase.netlist.model;

/**
 * Class that encapsulates the recommended FIR options
 *
 */
public class DesignOption {
  /** Title of the recommened option */
  protected String m_szTitle;

  /** Description associated with the recommended option */
  protected String m_szDescription;

  /**
   * Constructs a Designoption object with the associated description
   *
   * @param szTitle
   *          specifies the title of the Design option
   * @param szDescription
   *          specifies the description
   */
  public DesignOption(String szTitle, String szDescription) {
    // Both fields are stored as given, and null is not rejected.
    m_szTitle = szTitle;
    m_szDescription = szDescription;
  }

  /**
   * Accessor method that returns the title of the design option.
   *
   * @return the title
   */
  public String getTitle() {
    return m_szTitle;
  }

  /**
   * Accessor method that returns the description of the design option.
   *
   * @return the description
   */
  public String getDescription() {
    return m_szDescription;
  }

}
