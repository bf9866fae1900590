/*
 * Base for coefficient sets. It keeps a title that is checked when the set is built, an optional
 * model, a flag saying whether the set listens to model changes, and a parameter name. Subclasses
 * supply the length, the type, the string form and what happens when the model changes.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRException;

/*
This abstract class defines the operations for any two-dimensional
set of coefficients used by a filter.
*/

public abstract class CoefficientSet implements ModelListener
{
    //====================================
    // Members
    //====================================

    protected String m_title = null;
    /**
     * Becomes true only through setTitle, which marks a title changed after construction.
     */
    protected boolean m_titleFlag = false;

    private ModelBaseClass m_model = null;
    private boolean m_bActiveListener = true;
    private String m_szParameterName = null;

    //====================================
    // Constructor
    //====================================

    protected CoefficientSet(String title, ModelBaseClass model) throws FIRException
    {
        // A title is accepted only when it is 1 to 32 characters long; otherwise
        // FIRException.throwException is called with the reason.
        if(title == null || title.length() < 1 || title.length() > 32)
            FIRException.throwException("Invalid Title For Coefficient Set","The title for a coefficient set should be a character string between 1 and 32 characters long.");
        m_title = title;
        // A null model leaves the field null, so getModel then returns null.
        if(model != null)
            m_model = model;
    }

    //====================================
    // Public methods
    //====================================

    public abstract int length();

    protected abstract String getType();

    protected abstract String toStringSet();

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String szTitle)
    {
        m_title = szTitle;
        m_titleFlag = true;
    }

    public boolean isActiveListener()
    {
        return m_bActiveListener;
    }

    public abstract void modelUpdated(ModelBaseClass model);

    protected void setActiveListener(boolean activeListener)
    {
        m_bActiveListener = activeListener;
    }

    /**
     * The cast means a model that is not a FIRModelClass raises a ClassCastException here.
     */
    protected FIRModelClass getModel()
    {
        return( (FIRModelClass) m_model);
    }

    public String getParameterName()
    {
        return m_szParameterName;
    }

    protected void setParameterName(String name)
    {
        m_szParameterName = name;
    }

    /**
     * Default row of a single zero for any number; BlankCoefficientSet overrides it with one zero
     * per set.
     */
    public String getCoefFileValue(int number)
    {
        return "0";
    }
}
