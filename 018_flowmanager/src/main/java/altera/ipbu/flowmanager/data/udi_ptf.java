package altera.ipbu.flowmanager.data;

import altera.ipbu.flowbase.flowmanager.UserDataInterface;

import jptf.jptf_2;

/**
 * udi extension to jptf
 */

public class udi_ptf extends jptf_2 
{
	public udi_ptf(jptf_2 parent, String name, String data)
	{
		super(parent, name, data);
	}

	/**
	 * default constructor
	 */
	public udi_ptf()
	{
	}

	/**
	 * extended factory 
	 * @param file document name
	 * @return document
	 */
	public static udi_ptf new_udi_ptf_file(String file)
	{
		udi_ptf p = new udi_ptf(null, file, "");
		// The file flag is set directly after construction; a plain constructor leaves every node
		// as a section or a data line.
		p.m_is_file = true;
		return p;
	}

    /**
     * extended factory 
     * @param comment comment
     * @param parent parent
     * @return comment entry
     */
    public static udi_ptf new_udi_ptf_comment(String comment, jptf_2 parent)
    {
        udi_ptf p = new udi_ptf();
        p.set_parent(parent);
        p.m_is_comment = true;
        p.set_data(comment);
        return p;
    }

    /**
     * convert to jptf
     * @param udi udi to convert
     * @param parent parent
     * @return converted ptf
     */
    public static udi_ptf convert2jptf(UserDataInterface udi, jptf_2 parent)
    {
        // The section-style node built here is replaced for file, comment and plain data inputs,
        // so only sections keep it.
        udi_ptf ptf = new udi_ptf(parent, udi.get_name(), udi.get_data());

        if (udi.is_file())
        {
            ptf = new_udi_ptf_file(udi.get_name());
        }
        else if (udi.is_comment())
        {
            ptf = new_udi_ptf_comment(udi.get_data(), parent);
        }
        else if (udi.is_section())
        {
            ; // already done above
        }
        else
        {
            ptf = new udi_ptf();
            ptf.set_parent(parent);
            ptf.set_name(udi.get_name());
            ptf.set_data(udi.get_data());
        }

        // The parent link alone is not enough; the node must also be added to the parent's
        // children to appear in the tree.
        if (parent != null)
        {
            parent.add_child(ptf);
        }

        if (udi.get_child_count() > 0)
        {
            for (int i = 0; i < udi.get_child_count(); i++)
            {
                // Children are converted depth-first and attached in their original order under
                // the newly built node.
                convert2jptf(udi.get_child(i), ptf);
            }

        }

        return ptf;
    }


}
