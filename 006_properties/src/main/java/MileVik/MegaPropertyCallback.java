/*
 * Lets a UI register itself through setUI and report user selection changes.
 */
package MileVik;

public interface MegaPropertyCallback
{
  void onMegaPropertyCallback();
  void setUI(Object UI);
}
