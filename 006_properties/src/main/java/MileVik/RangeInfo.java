package MileVik;

/*
If implementors create good debug text for their range
it is possible to get usefull information on range exceptions
*/
public interface RangeInfo
{
  /**
   * Debug text appended to OutOfRangeException messages.
   */
  public String getInfoMessage();
  
  public void setInfoMessage(String infoMessage);
}
