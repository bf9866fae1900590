/*
 * Draws a coefficient set's response as dB against frequency on a 10 by 10 grid. Only a
 * FloatingCoefficientSet gets curves: the gain from its floating DFT and, optionally, from its
 * fixed DFT. Any other set shows just the grid and the axis labels. Static flags and colours on
 * FloatingCoefficientSetPanel decide which curves and legends appear and whether the floating
 * curve uses XOR mode. update replaces the set and asks for a repaint.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.CoefficientSet;
import altera.ipbu.flowbase.netlist.model.DFT;
import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Graphics;

public class FrequencyResponsePanel extends WPanel
{

	protected CoefficientSet m_coefficientSet;
	protected boolean m_bDrawFixedResponse = true;
	protected ModelBaseClass m_model = null;

	/**
	 * Unlike update, this constructor rejects a null set. With a null set, paint would draw only
	 * the grid and labels, because the instanceof test fails.
	 */
	public FrequencyResponsePanel(ModelBaseClass model, CoefficientSet set) throws Exception
	{
		super(true);
		if (set == null)
		{
			throw new NullPointerException("Coefficient set can't be null");
		}
		m_coefficientSet = set;
		m_model = model;
	}

	/**
	 * When bDrawFixedResponse is false, the fixed DFT is never fetched and the floating curve is
	 * drawn regardless of PLOT_FLOATING.
	 */
	public FrequencyResponsePanel(ModelBaseClass model, CoefficientSet set, boolean bDrawFixedResponse) throws Exception
	{
		this(model, set);
		m_bDrawFixedResponse = bDrawFixedResponse;
	}

	public void paint(Graphics g)
	{
		int width = this.getWidth();
		int height = this.getHeight();

		g.setFont(this.getFont());

		g.setColor(FloatingCoefficientSetPanel.PLOT_BACKGROUND);
		g.fillRect(0, 0, width, height);

		int xStart = 30;
		int yStart = height - 30;
		int xEnd = width - 30;
		int yEnd = 30;

		// Each step is truncated to whole pixels, and the far edges are recomputed so that ten
		// steps reach them exactly. For example, a width of 335 gives xEnd 305 and xDiff 27, so
		// xEnd becomes 300.
		int xDiff = (xEnd-xStart)/10;
		int yDiff = (yStart-yEnd)/10;

		xEnd = xStart + 10*xDiff;
		yEnd = yStart - 10*yDiff;

		// Draw background
		int x_last, x_current, y_last_floating = 0, y_current_floating = 0;
		int y_last_fixed = 0, y_current_fixed = 0;
		double logval = 0.0, logval_fixed = 0.0;
		int i = 0;

		g.setColor(FloatingCoefficientSetPanel.PLOT_BACKGROUND);
		g.fillRect(xStart, yEnd, xEnd-xStart, yStart-yEnd);

		g.setColor(FloatingCoefficientSetPanel.PLOT_GRID_COLOR);

		// Draw grid
		int x = xStart, y = yStart;
		for (i = 0; i <= 10; i++)
		{
			g.drawLine(x, yStart, x, yEnd);
			g.drawLine(xStart, y, xEnd, y);
			y -= yDiff;
			x += xDiff;
		}

		if (m_coefficientSet instanceof FloatingCoefficientSet)
		{
			// Moving yEnd down one division puts 0 dB on the ninth line, so the nine divisions
			// below it span 90 dB at 10 dB each. The legends go in the top division at
			// yEnd-yDiff-15, which is 15 pixels above the grid's top line.
			yEnd += yDiff;

			x_last = xStart;
			x_current = xStart;

			// Get DFT results
			DFT dft_floating = ((FloatingCoefficientSet) m_coefficientSet).getFloatingDFT();
			logval = dft_floating.getGain(0);
			// Gain maps linearly, with 90 dB spanning yEnd to yStart. For example, a height of 330
			// gives yStart 300 and yEnd 57 after the shift, so a gain of -45 lands at 57 -
			// (int)(-121.5) = 178.
			y_last_floating = yEnd - (int) ((logval*(yStart-yEnd))/90);

			DFT dft_fixed = null;
			if (m_bDrawFixedResponse)
			{
				dft_fixed = ((FloatingCoefficientSet) m_coefficientSet).getFixedDFT();
				logval_fixed = dft_fixed.getGain(0);
				y_last_fixed = yEnd - (int) ((logval_fixed*(yStart-yEnd))/90);

				if (FloatingCoefficientSetPanel.PLOT_FIXED)
				{
					g.setColor(FloatingCoefficientSetPanel.PLOT_FIXED_COLOR);
					g.drawLine(xStart + (5*xDiff), yEnd-yDiff-15, xStart + (6* xDiff), yEnd-yDiff-15);
					g.setColor(FloatingCoefficientSetPanel.PLOT_TEXT_COLOR);
					g.drawString("Fixed Coeff. Response", xStart + (6*xDiff) + 5, yEnd-yDiff-10);
				}
			}

			if (FloatingCoefficientSetPanel.PLOT_FLOATING || !m_bDrawFixedResponse)
			{
				g.setColor(FloatingCoefficientSetPanel.PLOT_FLOATING_COLOR);
				g.drawLine(xStart, yEnd-yDiff-15, xStart + xDiff, yEnd-yDiff-15);
				g.setColor(FloatingCoefficientSetPanel.PLOT_TEXT_COLOR);
				g.drawString("Floating Coeff. Response", xStart + (xDiff) + 5, yEnd-yDiff-10);
			}
			// Bin 0 seeds the previous points, and bins 1 to 1023 each add one segment. x advances
			// by (xEnd-xStart)*i/1024, so the last point stops just short of xEnd.
			for (i = 1; i < 1024; i++)
			{
				x_current = xStart + (((xEnd - xStart)*i)/1024);

				// In XOR mode the floating segment is drawn with PLOT_FIXED_COLOR as the XOR
				// colour. Paint mode is restored before the fixed segment is drawn.
				if (FloatingCoefficientSetPanel.PLOT_XOR && m_bDrawFixedResponse)
				{
					g.setXORMode(FloatingCoefficientSetPanel.PLOT_FIXED_COLOR);
				}

				if (FloatingCoefficientSetPanel.PLOT_FLOATING || !m_bDrawFixedResponse)
				{
					// Draw floating
					logval = dft_floating.getGain(i);
					y_current_floating = yEnd - (int) ((logval*(yStart-yEnd))/90);

					g.setColor(FloatingCoefficientSetPanel.PLOT_FLOATING_COLOR);
					g.drawLine(x_last, y_last_floating, x_current, y_current_floating);
					y_last_floating = y_current_floating;
				}

				if (FloatingCoefficientSetPanel.PLOT_XOR && m_bDrawFixedResponse)
				{
					g.setPaintMode();
				}

				if (FloatingCoefficientSetPanel.PLOT_FIXED && m_bDrawFixedResponse)
				{
					// Draw fixed
					logval_fixed = dft_fixed.getGain(i);
					y_current_fixed = yEnd - (int) ((logval_fixed*(yStart-yEnd))/90);

					g.setColor(FloatingCoefficientSetPanel.PLOT_FIXED_COLOR);
					g.drawLine(x_last, y_last_fixed, x_current, y_current_fixed);
					y_last_fixed = y_current_fixed;
				}

				x_last = x_current;
			}

			// Clearing from just below the bottom grid line to the panel edge hides any curve
			// parts that fell under the lowest level. It also leaves a clean strip for the
			// frequency labels.
			g.setColor(FloatingCoefficientSetPanel.PLOT_BACKGROUND);
  			g.fillRect(xStart, yStart+1, xEnd-xStart, height-yStart-1);
		}

		// Draw text
		g.setColor(FloatingCoefficientSetPanel.PLOT_TEXT_COLOR);
 		// For a set that is not floating, yEnd was never shifted, so "0dB" is printed at the top
 		// grid line.
 		g.drawString("0dB", xStart-25, yEnd+5);
 		g.drawString("Frequency", xStart-25, yStart+15);

 		int dbCount, freqCount;

		// Draw dB markers
		y = yStart-yDiff;
		// Puts -80, -60, -40 and -20 on every second line, starting one division above the bottom.
		// This matches 10 dB per division in the floating plot.
		for (dbCount = -80; dbCount < 0; dbCount+=20)
		{
			g.drawString("" + dbCount, xStart-25, y+5);
			y -= 2 * yDiff;
		}

		// Draw scale
		x = xStart + 2*xDiff;
		// Labels 0.1 to 0.5 go on every second vertical line, so the right edge reads 0.5.
		for (freqCount = 1; freqCount < 6; freqCount++)
		{
			g.drawString("" + freqCount/10.0, x-10, yStart+15);
			x += 2 * xDiff;
		}
	}

	/**
	 * There is no null check here; a null set makes the next paint draw only the grid and labels.
	 */
	protected void update(CoefficientSet set)
	{
		m_coefficientSet = set;
		this.repaint();
	}
}
