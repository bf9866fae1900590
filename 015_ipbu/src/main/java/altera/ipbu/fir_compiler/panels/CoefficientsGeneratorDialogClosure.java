/*
 * Serves as the read-only table model for CoefficientsGeneratorDialog, with one row per
 * coefficient. It reads dialog.m_coefficientSet on every call, so it always reflects the set the
 * dialog currently holds. Column 0 shows the one-based row number, and every later column shows
 * the coefficient value.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;

import javax.swing.table.AbstractTableModel;

class CoefficientsGeneratorDialogClosure extends AbstractTableModel {
    private final CoefficientsGeneratorDialog dialog;

    CoefficientsGeneratorDialogClosure(CoefficientsGeneratorDialog dialog) {
        this.dialog = dialog;
    }

    public int getColumnCount() {
        return CoefficientsGeneratorDialog.TABLE_HEADER.length;
    }

    public int getRowCount() {
        return dialog.m_coefficientSet.length();
    }

    /**
     * For columns after 0, a set that is not floating shows "0". A floating value whose magnitude
     * exceeds 2e-9 prints as is, for example 0.25 gives "0.25", and anything smaller, for example
     * 1e-10, gives "0.0". If the value lookup throws, the cell shows the row number.
     */
    public Object getValueAt(int row, int col) {
        if(col > 0) { 
            if(! (dialog.m_coefficientSet instanceof FloatingCoefficientSet))
                return "0";
            else {
                try {
                    // values too small to matter are shown as zero
                    return ""+(Double.compare(Math.abs(((FloatingCoefficientSet)dialog.m_coefficientSet).getFloatingValue(row)), 2e-09) > 0 ? ((FloatingCoefficientSet)dialog.m_coefficientSet).getFloatingValue(row) : 0f);
                } catch (Exception e) {e.printStackTrace();}
            }
        }
        
        return ""+(row+1);
    }

    public String getColumnName(int column) {
        return CoefficientsGeneratorDialog.TABLE_HEADER[column];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
