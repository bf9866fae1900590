/*
 * Draws a coefficient set as a stem plot, with coefficient index on the horizontal axis and value
 * on the vertical axis. FloatingCoefficientSetPanel flags choose whether the floating series, the
 * fixed-point series, or both are drawn. paint recomputes all geometry from the current size on
 * every call. The plot box is inset 30 pixels and snapped to ten equal divisions each way.
 * getScaleMinCount sets the spacing of vertical grid lines and the length of a labelled scale bar
 * above the plot.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.Dimension;
import java.awt.Graphics;

public class TimeResponsePanel extends WPanel
{
    protected FloatingCoefficientSet     m_coefficientSet   = null;
    protected ModelBaseClass             m_model            = null;
    
    /**
     * getMinimumSize reports this size. The fields are static and non-final, so changing them
     * affects every instance.
     */
    protected static int                 WIDTH              = 300;
    protected static int                 HEIGHT             = 100;

    public TimeResponsePanel (ModelBaseClass model, FloatingCoefficientSet set) throws Exception
    {
        super(true);

        m_model = model;
        m_coefficientSet = set;
        initialize();
    }
    
    protected void initialize () throws Exception
    {
    }

    public void paint (Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        int i;
        
        g.setFont(getFont());
        
        // Clear Time Response panel
        g.setColor(FloatingCoefficientSetPanel.PLOT_BACKGROUND);
        g.fillRect(0, 0, width, height);

        int xStart;
        int yStart;
        // Subtracting 60 leaves a 30-pixel margin above and below the plot box.
        int yWidth = height - 60;
        int yDiff;
        int xDiff;

        xStart = 30;
        yStart = 30 + yWidth;

        int xEnd = width - 30;
        int yEnd = 30;

        // The box is snapped to whole grid steps. For example, width 305 gives xEnd 275 and xDiff
        // 24, then xEnd becomes 270, so all ten divisions are exactly 24 pixels.
        xDiff = (xEnd - xStart) / 10;
        yDiff = (yStart - yEnd) / 10;

        xEnd = xStart + 10 * xDiff;
        yEnd = yStart - 10 * yDiff;
        // This insures that the plot does not go off the edge of the panel
        yWidth = 10 * yDiff;

        double min_val = m_coefficientSet.getFloatingMinValue();
        double max_val = m_coefficientSet.getFloatingMaxValue();

        // The floating range sets the vertical scale. When all values are equal it is zero, and
        // every division by it below is guarded.
        double dAmplitude = max_val - min_val;

        // Shade the plot area
        g.setColor(FloatingCoefficientSetPanel.PLOT_BACKGROUND);
        g.fillRect(xStart, yEnd - 3, xEnd - xStart, yStart - yEnd + 6);

        // Data axis
        g.setColor(FloatingCoefficientSetPanel.PLOT_GRID_COLOR);
        g.drawLine(xStart, yStart, xStart, yEnd);

        if (dAmplitude != 0)
        {
            // This is the zero line. With min -1, max 1 and yWidth 40, the offset is 20, so the
            // line sits halfway up the box. If every value is positive, the row falls below the
            // box.
            g.drawLine(xStart, yStart - (int) (-min_val * yWidth / dAmplitude), xEnd, yStart
                    - (int) (-min_val * yWidth / dAmplitude));
        }

        // Draw data outline
        g.drawLine(xEnd, yStart, xEnd, yEnd);
        g.drawLine(xStart, yEnd, xEnd, yEnd);
        g.drawLine(xStart, yStart, xEnd, yStart);

        // Draw grid lines
        int xi = xStart;
        int yi = yStart;

        // A grid line is drawn every inc coefficients. Its x position is proportional to
        // index/(length-1), so the last index lands on xEnd.
        int inc = getScaleMinCount(m_coefficientSet.length());
        boolean scale = true;
        for (i = 0; i < m_coefficientSet.length(); i+=inc)
        {
            xi = xStart + i * 10 * xDiff / (m_coefficientSet.length()-1);
            g.setColor(FloatingCoefficientSetPanel.PLOT_GRID_COLOR);
            g.drawLine(xi, yStart, xi, yEnd);
            // The scale bar is drawn only once, at the first grid index past (length-inc)/2. For
            // example, length 300 with inc 20 gives a threshold of 140, so the bar spans indices
            // 160 to 180, 15 pixels above the box, labelled "20 Coefficients".
            if ((scale) && (i > (m_coefficientSet.length() - inc) / 2))
            {
                scale = false;
                int xi_next = xStart + (i+inc) * 10 * xDiff / (m_coefficientSet.length()-1);
                g.drawLine(xi, yEnd - 15, xi_next, yEnd - 15);
                g.drawLine(xi, yEnd - 18, xi, yEnd - 12);
                g.drawLine(xi_next, yEnd - 18, xi_next, yEnd - 12);
                g.setColor(FloatingCoefficientSetPanel.PLOT_TEXT_COLOR);
                g.drawString("" + inc + " Coefficients", xi_next + 5, yEnd - 10);
            }
        }

        // Get the scaled fixed point number range
        int fix_min = m_coefficientSet.getFixedMinValue();
        int fix_max = m_coefficientSet.getFixedMaxValue();

        // yCenter is the pixel row for value zero. When the amplitude is zero it is the bottom
        // edge, and every stem collapses onto it.
        int yCenter = yStart - (dAmplitude != 0 ? (int) (-min_val
                * yWidth / dAmplitude) : 0);
        g.setColor(FloatingCoefficientSetPanel.PLOT_TEXT_COLOR);
        // "0" and the set length are drawn on the zero row at the two ends of the index axis.
        g.drawString("0", xStart - 15, yCenter + 5);
        g.drawString("" + m_coefficientSet.length(), xEnd + 5, yCenter + 5);
        
        if (FloatingCoefficientSetPanel.PLOT_FLOATING)
        {
            g.setColor(FloatingCoefficientSetPanel.PLOT_FLOATING_COLOR);
            // The floating extremes are converted to float before printing, which gives shorter
            // text at the bottom and top of the value axis.
            g.drawString("" + new Double(min_val).floatValue(), xStart - 15, yStart + 15);
            g.drawString("" + new Double(max_val).floatValue(), xStart - 15, yEnd - 5);
        }
        if (FloatingCoefficientSetPanel.PLOT_FIXED)
        {
            g.setColor(FloatingCoefficientSetPanel.PLOT_FIXED_COLOR);
            // The fixed-point extremes are roughly right-aligned at xEnd, allowing about 5 pixels
            // per character.
            String szMin = "" + fix_min;
            String szMax = "" + fix_max;
            g.drawString(szMin, xEnd - szMin.length()*5, yStart + 15);
            g.drawString(szMax, xEnd - szMax.length()*5, yEnd - 5);
        }
        
        int x = xStart;
        int y_floating = 0;
        int y_fixed = 0;

        for (i = 0; i < m_coefficientSet.length(); i++)
        {
            // Compute Data Point Indices
            x = xStart + i * 10 * xDiff / (m_coefficientSet.length()-1);

            // When PLOT_XOR is set, floating stems are drawn in XOR mode against the fixed colour,
            // and normal paint mode is restored before the fixed stems.
            if (FloatingCoefficientSetPanel.PLOT_XOR)
            {
                g.setXORMode(FloatingCoefficientSetPanel.PLOT_FIXED_COLOR);
            }

            // Each stem runs from the zero row to the value's row, using the same scale as the
            // grid.
            if (FloatingCoefficientSetPanel.PLOT_FLOATING)
            {
                // Compute Data Point Indices
                y_floating = yCenter - (dAmplitude != 0 ? (int) (m_coefficientSet.getFloatingValue(i) * yWidth / dAmplitude)
                        : 0);
                g.setColor(FloatingCoefficientSetPanel.PLOT_FLOATING_COLOR);
                g.drawLine(x, yCenter, x, y_floating);
                // The 3-by-3 dot starts one pixel left of x, so it is centred on the stem; its top
                // edge is on the value row.
                g.fillOval(x-1, y_floating, 3, 3);
            }

            if (FloatingCoefficientSetPanel.PLOT_XOR)
            {
                g.setPaintMode();
            }

            // Fixed stems use getScaledFloatingValue with the floating amplitude, so both series
            // share one vertical axis and can be compared directly.
            if (FloatingCoefficientSetPanel.PLOT_FIXED)
            {
            // Compute Data Point Indices
            y_fixed = yCenter - (dAmplitude != 0 ? (int) (m_coefficientSet.getScaledFloatingValue(i) * yWidth
                    / dAmplitude) : 0);

                g.setColor(FloatingCoefficientSetPanel.PLOT_FIXED_COLOR);
                g.drawLine(x, yCenter, x, y_fixed);
                g.fillOval(x-1, y_fixed, 3, 3);
            }
        }
    }

    public Dimension getMinimumSize ()
    {
        return new Dimension(WIDTH, HEIGHT);
    }
    
    /**
     * The method tries steps 100, 75, 50, 25, 20, 15, 10 and 5 in turn, moving to the next while
     * set_length/inc is below 15. For example, 1500 keeps 100, 300 stops at 20 (300/20 = 15), and
     * 64 ends at the final 5.
     */
    protected int getScaleMinCount(int set_length)
    {
        int inc = 100;
        
        if ((set_length / inc) < 15)
            inc = 75;
        if ((set_length / inc) < 15)
            inc = 50;
        if ((set_length / inc) < 15)
            inc = 25;
        if ((set_length / inc) < 15)
            inc = 20;
        if ((set_length / inc) < 15)
            inc = 15;
        if ((set_length / inc) < 15)
            inc = 10;
        if ((set_length / inc) < 15)
            inc = 5;
        
        return inc;
    }
}
