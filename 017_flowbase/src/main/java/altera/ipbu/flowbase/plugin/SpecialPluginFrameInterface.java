package altera.ipbu.flowbase.plugin;

import java.awt.Window;

/**
 * Defines a methods need by a SpecialPluginFrame
 * so that it can communicate to its owner
 */
public interface SpecialPluginFrameInterface extends PluginFrameInterface
{
	/**
	 * Both setters take a Window; callers should not assume frame and owner are the same object.
	 */
	public void setFrame(Window owner);
	
	public void setOwner(Window owner);
}
