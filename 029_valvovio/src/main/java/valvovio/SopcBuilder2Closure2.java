/*
 * Runnable that sets the root context's SCRIPT variable to null, calls the builder's
 * load_system_ptf, then sets m_wait_script to false.
 */
package valvovio;

class SopcBuilder2Closure2 implements Runnable
{
    final private valvovio_2.sopc_generator generator;
 
    SopcBuilder2Closure2(valvovio_2.sopc_generator generator) { this.generator = generator; }

    public void run()
        {
        try
            {
            // Exceptions here are swallowed, so the load still runs.
            generator.builder.get_context().get_root_context().set_var_node("SCRIPT", null);
            }
        catch (Exception e)
            {
            // ignored
            }
        generator.builder.load_system_ptf();

        generator.builder.m_wait_script = false;
        }
}
