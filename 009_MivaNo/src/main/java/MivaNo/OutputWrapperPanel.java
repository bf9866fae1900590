/*
 * Wraps a single OutputResolutionAllPanel titled Output Resolution; onInitialize refreshes the
 * page display and reports success.
 */
package MivaNo;

import MiveTix.Panels.WXPanel;

//  class: OutputWrapperPanel

class OutputWrapperPanel extends WXPanel
{
	public OutputResolutionAllPanel m_outputresPanel;
		
	//constructor
	
	public OutputWrapperPanel()
	{	
		m_outputresPanel = new OutputResolutionAllPanel("Output Resolution");
		add(m_outputresPanel);
	}

	public boolean onInitialize()
	{
		updatePageDisplay();
		return true;
	}
}
