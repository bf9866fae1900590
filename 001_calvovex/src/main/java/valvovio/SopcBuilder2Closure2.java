package valvovio;

/**
 * Loads the system PTF of the generator's builder and then clears the
 * builder's m_wait_script flag so that script execution can continue.
 */
class SopcBuilder2Closure2 implements Runnable
{
	private final valvovio_2.sopc_generator generator;

	SopcBuilder2Closure2(valvovio_2.sopc_generator generator)
	{
		this.generator = generator;
	}

	@Override
	public void run()
	{
		generator.builder.load_system_ptf();
		// Cleared only after load_system_ptf returns, so a script waiting on m_wait_script resumes
		// with the PTF already loaded.
		generator.builder.m_wait_script = false;
	}
}
