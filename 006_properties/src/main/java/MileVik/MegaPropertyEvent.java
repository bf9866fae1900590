/*
 * Empty event type with no state, passed to MegaPropertyListener.updateMegaProperty.
 */
package MileVik;

public class MegaPropertyEvent
{
}
