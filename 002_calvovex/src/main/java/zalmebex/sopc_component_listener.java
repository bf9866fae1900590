package zalmebex;

/**
 *  Told of changes in the component library: a scanned component,
 *  a status message, or null when an update has finished.
 */

public interface sopc_component_listener
{
    /**
     * obj is null when an update has finished, so check it before use.
     */
    public void sopc_component_update(Object obj);
}
