package altera.ipbu.slite;

import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test stand-in for the host's HDL generator plug-in ("hdl_generator"), which the first commit
 * does not hold: writes the variation file &lt;top&gt;.v into the project folder.
 */
public class TestHdlGenerator extends BasePluginWorkerObject
{
	protected void plugin_initialize() throws Exception {}

	protected void plugin_prepare() throws Exception {}

	protected void plugin_start() throws Exception
	{
		String top = FLOW_MANAGER().getNetlistTop();
		Files.write(new File(FLOW_MANAGER().getProjectDirectory(), top + ".v").toPath(),
			("module " + top + "(input clk);\nendmodule\n").getBytes(StandardCharsets.UTF_8));
	}

	protected void plugin_uninitialize() throws Exception {}

	protected void plugin_stop() throws Exception {}
}
