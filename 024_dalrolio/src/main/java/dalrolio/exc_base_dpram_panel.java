package dalrolio;

import MiveTix.Panels.WYPanel;

/**
 * Base of the device-specific DPRAM settings cards (EPXA and E2). The DPRAM panel holds one of
 * them as the active card and passes its queries and events on to it.
 */
public abstract class exc_base_dpram_panel extends WYPanel
{
    public abstract String getDPRAM0Size();

    public abstract String getDPRAM1Size();

    /**
     * Each device card gives its own answer; the DPRAM panel only forwards these calls to the
     * active card.
     */
    public abstract boolean onInitialize();

    public abstract void actionDPRAMCard(int action);

    public abstract void onStateChangedDevice();

    public abstract void onFinish();
}
