/*
 * Coefficient set that stores only its dimensions, a number of sets and a length, and no actual
 * values. The dimensions come from the constructor and are reported through length,
 * getNumberOfSets, the string form and the parameter table. The number system rows of the table
 * are read from model privates on each call. Every coefficient file row is built as zeros, one per
 * set.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.fir_compiler.FIRException;

import java.util.Vector;

/*

    This coefficient set is blank.  It is initialized with a number
    of sets and a number of coefficients and contains all zero values.
    This is only used for dynamically loaded coefficient designs.

*/

public class BlankCoefficientSet extends CoefficientSet
{
    //====================================
    // Members
    //====================================

    protected int m_number_of_sets = 1;
    /**
     * This default is always replaced by the constructor argument; the constructor does not check
     * either count.
     */
    protected int m_length_of_set =  37;


    //====================================
    // Constructor
    //====================================

    public BlankCoefficientSet(String szTitle, int number_of_sets, int length, ModelBaseClass model) throws FIRException
    {
        // The superclass checks the title first, so the dimensions are set only after the title is
        // accepted.
        super(szTitle, model);

        m_number_of_sets = number_of_sets;
        m_length_of_set = length;
    }


    //====================================
    // Overrides
    //====================================

    public int length()
    {
        return m_length_of_set;
    }

    protected String getType()
    {
        // Uses the first entry of the manager's type table.
        return CoefficientSetManager.COEFFICIENT_SET_TYPES[0];
    }

    public int getNumberOfSets()
    {
        return m_number_of_sets;
    }

    protected String toStringSet()
    {
        // For example, title "A" with 2 sets of 37 gives "A, <type>, 2, 37".
        return getTitle() + ", " + getType() + ", " + getNumberOfSets() + ", " + length();
    }

    public Vector getParameters()
    {
        Vector table = new Vector();
        table.add(new Object[] {"Parameter", "Value"});
        table.add(new Object[] {"Number of Sets", ""+getNumberOfSets()});
        table.add(new Object[] {"Number of Coefficients", ""+length()});
        try
        {
            // The binary point rows are added only when the scaling type equals the fifth scaling
            // type entry. If this lookup fails, for example because a private is missing, the
            // exception is printed and the table is returned with only the header and the two
            // dimension rows.
            if(getModel().getPrivate("coefficient_scaling_type").getValue().equals(FIRConstants.COEFFICIENT_SCALING_TYPES[4]))
            {
                table.add(new Object[] {"Number System", "Signed Binary Fractional"});
                table.add(new Object[] {"Coefficient Bit Width", getModel().getPrivate("coefficient_bit_width").getValue()});
                table.add(new Object[] {"Bits Left of Binary Point", getModel().getPrivate("coefficient_binary_point_position").getValue()});
                table.add(new Object[] {"Bits Right of Binary Point", getModel().getPrivate("coefficient_reverse_binary_point_position").getValue()});
            }
            else
            {
                table.add(new Object[] {"Number System", "Signed (Two's Complement)"});
                table.add(new Object[] {"Coefficient Bit Width", getModel().getPrivate("coefficient_bit_width").getValue()});
            }
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return table;
    }

    public String getDescription()
    {
        return "Blank coefficient sets are used for dynamically loading coefficients in the hardware. FIR Compiler will reserve appropriate memory if \"Coefficients Reload\" option (located in the architecture specification section) is set.";
    }

    /**
     * Left empty because the dimensions are fixed at construction and no stored values depend on
     * the model.
     */
    public void modelUpdated(ModelBaseClass model)
    {
    }

    public String getCoefFileValue(int number)
    {
        // The number argument is ignored; the row has one zero per set, separated by tabs. For
        // example, 3 sets gives "0\t0\t0", and 0 or fewer sets still gives "0".
        String szRetVal = "0";
        for (int i=1; i < getNumberOfSets(); i++)
            szRetVal += "\t0";
        return szRetVal;
    }
}
