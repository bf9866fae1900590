package MiveTix.Panels;

import javax.swing.BoxLayout;

/* ============================================================
Wizard panel that lays out its components along the X axis.
============================================================ */

public class WXPanel extends WPanel
	{
	public WXPanel()
		{
		this("");
		}

	public WXPanel(String panelName)
		{
		super(panelName);
		// An X-axis BoxLayout makes addRigidArea add horizontal space here.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		}
	}
/* ================== End-Of-File ========== */
