package dalrolio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs the stripe wizard in this JVM as the user does, for StripeWizardTest; the wizard ends the
 * JVM with its own exit code. "new" makes a configuration on all four pages and finishes,
 * "reopen" prints what the pages show and finishes, "sdram" prints the SDRAM clock after a
 * desired frequency PLL2 cannot reach and cancels, "cancel" cancels. Message boxes are closed as
 * they come up and printed as "MESSAGE: text".
 *
 * usage: StripeWizardRun new|reopen|sdram|cancel [wizard arguments]
 */
public class StripeWizardRun {

	public static void main(String[] a) throws Exception {
		String job = a[0];
		new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JOptionPane) {
							System.out.println("MESSAGE: " + ((JOptionPane) c).getMessage());
							w.dispose();
						}
		}).start();

		dalrolio_2.main(Arrays.copyOfRange(a, 1, a.length));
		Frame wizard = null;
		while (wizard == null) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames())
				if (f instanceof dalrolio_2 && f.isShowing())
					wizard = f;
		}
		final Frame w = wizard;
		Thread.sleep(500);

		if (job.equals("new")) {
			// page 1: EPXA4, processor held in reset, SDRAM and UART pins
			on(() -> combo(dalrolio_2.m_wizardPage1, "EPXA4").setSelectedItem("EPXA4"));
			on(() -> button(dalrolio_2.m_wizardPage1, "Hold processor in reset after configuration").doClick());
			on(() -> button(dalrolio_2.m_wizardPage1, "SDRAM").doClick());
			on(() -> button(dalrolio_2.m_wizardPage1, "UART").doClick());
			on(() -> button(w, "Next").doClick());

			// page 2: the GPIO port
			on(() -> button(dalrolio_2.m_wizardPage2, "Do you want to use the GPIO port?").doClick());
			on(() -> button(w, "Next").doClick());

			// page 3: AHB1 from PLL1 at 133 MHz
			final exc_clocks_panel clocks = dalrolio_2.m_wizardPage3.m_clockSettings;
			on(() -> clocks.m_bypassPLL1.doClick());
			on(() -> { clocks.m_fDesiredAHB1FreqText.setText("133"); clocks.m_fDesiredAHB1FreqText.postActionEvent(); });
			System.out.println("PLL1: M=" + clocks.m_clkPLL1.M + " N=" + clocks.m_clkPLL1.N + " K=" + clocks.m_clkPLL1.K
				+ " AHB1=" + clocks.m_fActual.getText());
			on(() -> button(w, "Next").doClick());

			// page 4: SRAM0 and SRAM1 of 64K, SDRAM0 of 64M; SRAM1 first over SRAM0, then off its
			// alignment, then beside it
			final exc_memory_map_panel map = dalrolio_2.m_wizardPage4.m_memMapPanel;
			on(() -> { map.m_sizeCombo[1].setSelectedItem("64K"); map.m_sizeCombo[2].setSelectedItem("64K"); });
			on(() -> map.m_sizeCombo[5].setSelectedItem("64M"));
			for (String address : new String[] { "00000000", "00018000", "00010000" }) {
				on(() -> { map.m_addressText[2].setText(address); map.m_addressText[2].postActionEvent(); });
				on(() -> System.out.println("SRAM1 " + address + ": " + warning() + " finish=" + button(w, "Finish").isEnabled()));
			}
			SwingUtilities.invokeLater(() -> button(w, "Finish").doClick());
		} else if (job.equals("reopen")) {
			on(() -> {
				exc_clocks_panel clocks = dalrolio_2.m_wizardPage3.m_clockSettings;
				exc_memory_map_panel map = dalrolio_2.m_wizardPage4.m_memMapPanel;
				System.out.println("device=" + combo(dalrolio_2.m_wizardPage1, "EPXA4").getSelectedItem()
					+ " uart=" + button(dalrolio_2.m_wizardPage1, "UART").isSelected()
					+ " bypassPLL1=" + clocks.m_bypassPLL1.isSelected()
					+ " AHB1=" + clocks.m_fDesiredAHB1FreqText.getText()
					+ " SRAM1=" + map.m_addressText[2].getText() + "/" + map.m_sizeCombo[2].getSelectedItem());
			});
			SwingUtilities.invokeLater(() -> button(w, "Finish").doClick());
		} else if (job.equals("sdram")) {
			// page 3 as loaded: a desired SDRAM frequency below what PLL2 reaches, then PLL1 bypassed
			final exc_clocks_panel clocks = dalrolio_2.m_wizardPage3.m_clockSettings;
			on(() -> { clocks.m_fDesiredSDRAMFreqText.setText("10"); clocks.m_fDesiredSDRAMFreqText.postActionEvent(); });
			on(() -> clocks.m_bypassPLL1.doClick());
			on(() -> System.out.println("SDRAM=" + clocks.getSDRAMClockString() + " " + clocks.getSDRAMClock()));
			SwingUtilities.invokeLater(() -> button(w, "Cancel").doClick());
		} else {
			SwingUtilities.invokeLater(() -> button(w, "Cancel").doClick());
		}
		Thread.sleep(60000);
		System.exit(99);
	}

	static void on(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** the first line of the memory map's warning panel */
	static String warning() {
		return ((JLabel) find(dalrolio_2.m_wizardPage4.m_userWarningPanel, JLabel.class, null)).getText();
	}

	static AbstractButton button(Container c, String text) {
		return (AbstractButton) find(c, AbstractButton.class, text);
	}

	static JComboBox<?> combo(Container c, String item) {
		for (int i = 0;; i++) {
			JComboBox<?> box = (JComboBox<?>) find(c, JComboBox.class, null, i);
			for (int j = 0; j < box.getItemCount(); j++)
				if (item.equals(box.getItemAt(j)))
					return box;
		}
	}

	static Component find(Container c, Class<?> type, String text) {
		return find(c, type, text, 0);
	}

	/** the n-th component of the type (with the text, for buttons) in c, depth first */
	static Component find(Container c, Class<?> type, String text, int n) {
		int[] left = { n };
		return find(c, type, text, left);
	}

	private static Component find(Container c, Class<?> type, String text, int[] left) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())) && left[0]-- == 0)
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, text, left);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
