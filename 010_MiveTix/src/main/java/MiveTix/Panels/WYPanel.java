package MiveTix.Panels;

import javax.swing.BoxLayout;

/* ============================================================
Wizard panel that lays out its components along the Y axis.
============================================================ */

public class WYPanel extends WPanel
	{
	public WYPanel()
		{
		this("");
		}

	public WYPanel(String panelName)
		{
		super(panelName);
		// A Y-axis BoxLayout makes addRigidArea add vertical space here.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}
	}
/* ================== End-Of-File ========== */
