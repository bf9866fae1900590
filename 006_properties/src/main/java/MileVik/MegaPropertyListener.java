/*
 * Single-method listener receiving a MegaPropertyEvent through updateMegaProperty.
 */
package MileVik;

public interface MegaPropertyListener
{
    void updateMegaProperty(MegaPropertyEvent event);
}
