/*
 * Shows a small undecorated window centred on the screen, with the builder's version and a status
 * line. The window is disposed on request. Both static methods share the one window and its label,
 * and repeated show_splash calls only change the label's text.
 */
package valvovio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import calvovex.sopc_ui;

/**
 * The window that tells what the builder is loading while it starts; the builder's frame closes it
 * when it is shown.
 */
class valvovio_splash
{
	private static JWindow	m_window	= null;
	private static JLabel	m_message	= null;

	public static void show_splash (String message)
	{
		// Headless and scripted runs show nothing.
		if (!sopc_ui.gui_enabled || GraphicsEnvironment.isHeadless())
		{
			// When the UI is off, a window left from an earlier call is closed rather than left on
			// screen.
			hide_splash ();
			return;
		}

		if (m_window == null)
		{
			m_window = new JWindow ();
			JPanel panel = new JPanel (new BorderLayout (0, 8));
			panel.setBorder (BorderFactory.createCompoundBorder (
				BorderFactory.createRaisedBevelBorder (), BorderFactory.createEmptyBorder (16, 24, 16, 24)));
			panel.add (new JLabel ("SOPC Builder " + valvovio_2.builder_version), BorderLayout.NORTH);
			m_message = new JLabel ();
			panel.add (m_message, BorderLayout.CENTER);
			m_window.getContentPane ().add (panel);
		}

		m_message.setText (message);
		m_window.pack ();
		Dimension size = m_window.getSize ();
		// Packing fits the window to its text, so a short message would give a narrow window. The
		// width is therefore raised to at least 320 pixels: a 210-pixel pack becomes 320, while a
		// 400-pixel pack stays 400.
		if (size.width < 320)
			size.width = 320;
		m_window.setSize (size);
		Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
		m_window.setLocation ((screen.width - size.width) / 2, (screen.height - size.height) / 2);
		m_window.setVisible (true);
	}

	public static void hide_splash ()
	{
		if (m_window == null)
			return;

		m_window.dispose ();
		// Clearing both fields makes the next show_splash build a fresh window instead of touching
		// the disposed one.
		m_window = null;
		m_message = null;
	}
}
