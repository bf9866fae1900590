package calvovex;

import jptf.jptf_2;

/**
 * The engine's version text: the "number" and "build" of the
 * version.ptf in the sopc directory, or else of the sopc_version.ptf
 * bundled on the class path.
 */
public class sopc_version
{
	public static String get_version_text(String sopc_directory)
	{
		jptf_2 version = null;
		// A missing or unreadable version.ptf is not an error: any exception leaves version null,
		// and the bundled file is used.
		try {
			version = jptf_2.new_jptf_from_file_validated(sopc_directory + "/version.ptf");
		} catch (Exception e) {}

		// An empty "number" counts as no file, so the bundled copy is used.
		if (version == null || version.get_data_by_path("number").equals(""))
			version = jptf_2.new_jptf_from_url("sopc_version.ptf");
		if (version == null)
			return "";

		String text = version.get_data_by_path("number");
		String build = version.get_data_by_path("build");
		// Number "N" with build "B" gives "N Build B"; with an empty build it gives just "N".
		if (!build.equals(""))
			text = text + " Build " + build;
		return text;
	}
}
