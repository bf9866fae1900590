/*
 * An inclusive integer interval with an optional message for users. For example, IntegerRange(1,
 * 10) accepts 1 and 10 but rejects 11.
 */
package MileVik;

public class IntegerRange
  implements IIntegerRange, RangeInfo
{
  private int min;
  private int max;
  /**
   * Stays empty unless set, and IntegerTextUI appends it to its out-of-range dialog.
   */
  private String m_strMessage = "";

  public IntegerRange(int min, int max)
  {
    this.min = min;
    this.max = max;
  }

  public IntegerRange(int min, int max, String strInfoMessage)
  {
    this(min, max);
    m_strMessage = strInfoMessage;
  }

  public int getMin()
  {
    return min;
  }

  public int getMax()
  {
    return max;
  }

  public boolean isInRange(int num)
  {
    return num >= getMin() && num <= getMax();
  }

  public Object clone()
  {
    // The copy keeps the info message.
    return new IntegerRange(getMin(), getMax(), m_strMessage);
  }

  public boolean equals(Object range)
  {
    // Only the bounds are compared, not the message, and an argument that is not an IntegerRange
    // throws ClassCastException.
    IntegerRange r = (IntegerRange)range;
    return r.getMin() == getMin() && r.getMax() == getMax();
  }

  public String toString()
  {
    return (new StringBuffer()).append("IntegerRange: ").append(getMin()).append(" <= x <= ").append(getMax()).toString();
  }

  public void setInfoMessage(String strMsg)
  {
    m_strMessage = strMsg;
  }

  public String getInfoMessage()
  {
    return m_strMessage;
  }
}
