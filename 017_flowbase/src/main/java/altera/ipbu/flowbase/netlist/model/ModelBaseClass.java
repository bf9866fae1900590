/*
 * Holds a core's parameter model. The Writeable* privates register themselves with the model when
 * they are constructed. A read serialize creates the netlist through the shared objects, binds its
 * sections, and replays every registered private's stored value through setValue with
 * notifications off. It then adds each private to the writeable private section, runs
 * createDerivedPrivates and notifies the listeners once. Later, each setValue checks the value
 * against the private's Range before storing it, then calls notifyListener. Privates constructed
 * after the read are not replayed, and any other serialize action needs a prior read because it
 * forwards to m_netlist.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseLibraryInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistConstantInterface;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistFileInterface;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPortInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistSerializeInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Parameter model of a core. The host creates it by name from the NETLIST_SECTION of the wizard
 * data and reads it with serialize; the core's own privates (the Writeable* classes below)
 * register with the model, carry their range and enable state, and notify the model's listeners
 * (the views) when the user sets a value.
 */
public class ModelBaseClass implements NetlistSerializeInterface, SharedAccessInterface
{
	/** netlist built from the wizard data */
	protected NetlistInterface m_netlist = null;

	/** sections of the netlist the model works on */
	protected NetlistPrivateInterface m_baseModelPrivates = null;
	/**
	 * All these sections are bound only by a read serialize; until then they are null and the
	 * array getters below return null.
	 */
	protected NetlistPortInterface m_baseModelPorts = null;
	protected NetlistConstantInterface m_baseModelConstants = null;
	protected NetlistFileInterface m_baseModelFiles = null;
	protected NetlistBaseLibraryInterface m_baseModelLibraries = null;

	/**
	 * Set either directly or by the read serialize, which passes on the object it was given.
	 */
	private SharedObjectsInterface m_objbase = null;
	/**
	 * Holds each listener once, because addModelListener skips one that is already present.
	 */
	private Vector m_listeners = new Vector(10);
	/**
	 * Filled by the Writeable* constructors in construction order; the read serialize replays the
	 * values in this order, and getPrivate searches it first. Duplicate names are not checked.
	 */
	private Vector m_modelPrivates = new Vector(50);
	/**
	 * While false, notifyListener returns at once, and calls made meanwhile are dropped rather
	 * than queued.
	 */
	private boolean m_bNotify = true;
	// set while the listeners run: a view that writes its values back while it follows the model
	// starts no second round
	private boolean m_bNotifying = false;
	/**
	 * Once set, this name takes precedence over the netlist's own module name.
	 */
	private String m_szModuleName = null;

	public ModelBaseClass()
	{
	}

	public void setSharedObjects(SharedObjectsInterface objbase)
	{
		m_objbase = objbase;
	}

	public SharedObjectsInterface OBJBASE()
	{
		return m_objbase;
	}

	/**
	 * Action 1 builds the netlist from the data, binds the model sections (private namespace from
	 * the "model" entry, default "parameterization"), sets the model's own privates to their stored
	 * values and registers them in that namespace. Any other action writes the netlist.
	 */
	public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception
	{
		if (READ == action)
		{
			setSharedObjects(obj);
			m_netlist = (NetlistInterface) obj.createObject("NetlistWriteableInterface");
			m_netlist.serialize(udi, action, obj);

			// A missing or empty "model" entry selects the "parameterization" namespace, so a
			// wizard file without that entry reads its privates from there.
			String szNamespaceId = udi.get_data_by_path("model");
			if ( (szNamespaceId == null) || (szNamespaceId.length() < 1) )
				szNamespaceId = "parameterization";
			m_baseModelPrivates = m_netlist.getPrivateSection().getPluginPrivateSection(szNamespaceId);
			m_baseModelPorts = m_netlist.getPortSection();
			m_baseModelConstants = m_netlist.getConstantSection();
			m_baseModelFiles = m_netlist.getFileSection();
			m_baseModelLibraries = m_netlist.getLibrarySection();

			// Each private is set to its stored value (or its default) through setValue, so the
			// model's setters build the dependent ranges; the views are told once, at the end.
			boolean bNotify = m_bNotify;
			// The caller's setting is put back afterwards, so a model whose notifications were
			// disabled before the read stays silent through the final notifyListener too.
			m_bNotify = false;
			for (int i = 0; i < m_modelPrivates.size(); i++)
			{
				NetlistPrivate prvt = (NetlistPrivate) m_modelPrivates.get(i);
				// The private's current value is the fallback and is replaced only when the
				// section holds an entry of the same name.
				String szValue = prvt.getValue();
				try
				{
					szValue = m_baseModelPrivates.getPrivate(prvt.getName()).getValue();
				}
				catch (EntryNotFoundException e)
				{
					// not stored yet, the default stays
				}
				// A value the private refuses, whether by range or by parsing, is printed to
				// standard error, and the loop goes on with the next private. The replay runs in
				// registration order, so each value is checked against the ranges left by the
				// privates replayed before it.
				try
				{
					((WriteablePropertyInterface) prvt).setValue(szValue);
				}
				catch (Exception e)
				{
					// a refused value leaves the default
					System.err.println("Private " + prvt.getName() + ": " + e.getMessage());
				}
				// Only a writeable section takes the model's privates. With any other section they
				// stay known to the model alone, and getPrivates, which returns the section's list
				// after a read, will not include them.
				if (m_baseModelPrivates instanceof NetlistWriteablePrivateInterface)
					((NetlistWriteablePrivateInterface) m_baseModelPrivates).addModifyPrivate(prvt);
			}
			m_bNotify = bNotify;

			// Exceptions from the hook leave serialize without the final notification.
			createDerivedPrivates();
			notifyListener();
		}
		else
			m_netlist.serialize(udi, action, obj);
	}

	/**
	 * Only the exact id "NetlistInterface" yields the netlist, which is null before a read; any
	 * other id gives null.
	 */
	public Object getNextGenerationObject(String id)
	{
		if (id.equals("NetlistInterface"))
			return m_netlist;
		return null;
	}

	/** hook: called after the stored values are read */
	protected void createDerivedPrivates() throws Exception
	{
	}

	/** hook: restores an archived netlist section */
	protected void restore(Object archiveId, NetlistBaseInterface dataType)
	{
		// Delegates to the section itself; subclasses can override this to do more around the
		// restore.
		dataType.restore(archiveId);
	}

	/** hook: called before the listeners are notified */
	protected void onNotifyListener()
	{
	}

	//-------------------------------------------------------------------------
	// listeners

	public void addModelListener(ModelListener listener)
	{
		// Membership is decided by equals, so adding the same listener twice still gives one call
		// per notification.
		if (!m_listeners.contains(listener))
			m_listeners.add(listener);
	}

	public void removeModelListener(ModelListener listener)
	{
		m_listeners.remove(listener);
	}

	public void notifyListener()
	{
		// The reentry guard means that when a listener's own setValue calls back in, the call
		// returns at once; that change reaches the other listeners only with the next
		// notification.
		if (!m_bNotify || m_bNotifying)
			return;
		m_bNotifying = true;
		try
		{
			onNotifyListener();
			// Listeners run on a snapshot, so one that adds or removes listeners during the loop
			// changes only later rounds.
			Object[] listeners = m_listeners.toArray();
			for (int i = 0; i < listeners.length; i++)
				((ModelListener) listeners[i]).modelUpdated(this);
		}
		finally
		{
			// Cleared in finally, so a listener that throws does not block every later
			// notification.
			m_bNotifying = false;
		}
	}

	public void enableNotifications()
	{
		m_bNotify = true;
	}

	public void disableNotifications()
	{
		m_bNotify = false;
	}

	//-------------------------------------------------------------------------
	// access

	/** the model's own private of that name first, then the netlist's */
	public NetlistPrivate getPrivate(String name) throws EntryNotFoundException
	{
		// The model's own privates win over a section entry of the same name.
		for (int i = 0; i < m_modelPrivates.size(); i++)
		{
			NetlistPrivate prvt = (NetlistPrivate) m_modelPrivates.get(i);
			if (prvt.equals(name))
				return prvt;
		}
		// Before a read, a name that is not among the model's privates throws instead of reaching
		// a section.
		if (m_baseModelPrivates == null)
			throw new EntryNotFoundException("Private " + name + " not found");
		return m_baseModelPrivates.getPrivate(name);
	}

	public NetlistPrivate[] getPrivates()
	{
		// After a read this is the section's list; before it, the model's own privates in
		// registration order.
		if (m_baseModelPrivates != null)
			return m_baseModelPrivates.getPrivates();
		return (NetlistPrivate[]) m_modelPrivates.toArray(new NetlistPrivate[m_modelPrivates.size()]);
	}

	public NetlistPort[] getPorts()
	{
		return (m_baseModelPorts == null) ? null : m_baseModelPorts.getPorts();
	}

	public NetlistConstant[] getConstants()
	{
		return (m_baseModelConstants == null) ? null : m_baseModelConstants.getConstants();
	}

	public NetlistFile[] getFiles()
	{
		return (m_baseModelFiles == null) ? null : m_baseModelFiles.getFiles();
	}

	public String getModuleName()
	{
		// An explicit name wins; without one, the name comes from the netlist, or null before a
		// read.
		if (m_szModuleName == null && m_netlist != null)
			return m_netlist.getModuleName();
		return m_szModuleName;
	}

	public void setModuleName(String name)
	{
		m_szModuleName = name;
		// The name is stored locally even when the netlist is not writeable or its setter throws,
		// in which case the error is only printed.
		if (m_netlist instanceof NetlistWriteableInterface)
		{
			try
			{
				((NetlistWriteableInterface) m_netlist).setModuleName(name);
			}
			catch (Exception e)
			{
				System.err.println(e);
			}
		}
	}

	void registerPrivate(NetlistPrivate prvt)
	{
		m_modelPrivates.add(prvt);
	}

	static OutOfRangeException outOfRange(NetlistPrivate prvt, String value)
	{
		// For example, a private named taps refusing 9 gives "Value 9 is out of range for taps".
		return new OutOfRangeException("Value " + value + " is out of range for " + prvt.getName());
	}

	//-------------------------------------------------------------------------
	// writeable privates

	public static class WriteableStringPrivate extends NetlistPrivate implements WriteablePropertyInterface
	{
		/**
		 * Every accepted setValue ends with notifyListener on this model.
		 */
		protected final ModelBaseClass m_model;

		public WriteableStringPrivate(ModelBaseClass model, String name)
		{
			this(model, name, "", null);
		}

		public WriteableStringPrivate(ModelBaseClass model, String name, String defaultValue)
		{
			this(model, name, defaultValue, null);
		}

		public WriteableStringPrivate(ModelBaseClass model, String name, String defaultValue, Range range)
		{
			// A null range accepts any non-null value, and ENABLED_FLAG as the only flag makes the
			// new private start enabled; the last step registers it with the model.
			m_szName = name;
			m_szValue = defaultValue;
			m_range = range;
			m_nFlags = ENABLED_FLAG;
			m_model = model;
			model.registerPrivate(this);
		}

		public void setValue(String value) throws OutOfRangeException
		{
			// Null is refused before the range is consulted, so even a range that would accept it
			// never sees null.
			if (value == null)
				throw new NullPointerException("Value of " + getName() + " can't be null");
			if (hasRange() && !getRange().isInRange(value))
				throw outOfRange(this, value);
			// setValueSilent stores the value without notifying; setValue adds the notification
			// after it.
			setValueSilent(value);
			m_model.notifyListener();
		}

		protected void setValueSilent(String value)
		{
			super.setValueSilent(value);
		}

		public void enable()
		{
			setEnabled(true);
		}

		public void disable()
		{
			setEnabled(false);
		}
	}

	public static class WriteableIntegerPrivate extends NetlistIntegerPrivate implements WriteablePropertyInterface
	{
		protected final ModelBaseClass m_model;

		public WriteableIntegerPrivate(ModelBaseClass model, String name, int defaultValue)
		{
			this(model, name, defaultValue, null);
		}

		public WriteableIntegerPrivate(ModelBaseClass model, String name, int defaultValue, Range range)
		{
			m_szName = name;
			m_szValue = String.valueOf(defaultValue);
			m_range = range;
			m_nFlags = ENABLED_FLAG;
			m_model = model;
			model.registerPrivate(this);
		}

		public void setValue(String value) throws OutOfRangeException, IllegalArgumentException
		{
			// The parsed number is what gets stored, via String.valueOf, but the range checks the
			// text as it was given, so the stored text can differ from the input.
			int nValue = StaticValues.getInteger(value);
			if (hasRange() && !getRange().isInRange(value))
				throw outOfRange(this, value);
			setValueSilent(nValue);
			m_model.notifyListener();
		}

		public void setValue(int value) throws OutOfRangeException
		{
			setValue(String.valueOf(value));
		}

		protected void setValueSilent(String value)
		{
			super.setValueSilent(value);
		}

		protected void setValueSilent(int value)
		{
			setValueSilent(String.valueOf(value));
		}

		public void enable()
		{
			setEnabled(true);
		}

		public void disable()
		{
			setEnabled(false);
		}
	}

	public static class WriteableBooleanPrivate extends NetlistBooleanPrivate implements WriteablePropertyInterface
	{
		protected final ModelBaseClass m_model;

		public WriteableBooleanPrivate(ModelBaseClass model, String name)
		{
			this(model, name, false);
		}

		public WriteableBooleanPrivate(ModelBaseClass model, String name, boolean defaultValue)
		{
			m_szName = name;
			m_szValue = String.valueOf(defaultValue);
			// Booleans never carry a range, so setValue refuses only text that
			// StaticValues.getBoolean rejects.
			m_range = null;
			m_nFlags = ENABLED_FLAG;
			m_model = model;
			model.registerPrivate(this);
		}

		/** accepts "1"/"0" and "true"/"false", keeps "true" or "false" */
		public void setValue(String value) throws OutOfRangeException, IllegalArgumentException
		{
			setValueSilent(StaticValues.getBoolean(value));
			m_model.notifyListener();
		}

		public void setValue(boolean value) throws OutOfRangeException
		{
			setValue(String.valueOf(value));
		}

		protected void setValueSilent(String value)
		{
			super.setValueSilent(value);
		}

		protected void setValueSilent(boolean value)
		{
			setValueSilent(String.valueOf(value));
		}

		public void enable()
		{
			setEnabled(true);
		}

		public void disable()
		{
			setEnabled(false);
		}
	}

	public static class WriteableDoublePrivate extends NetlistPrivate implements WriteablePropertyInterface
	{
		protected final ModelBaseClass m_model;

		public WriteableDoublePrivate(ModelBaseClass model, String name, double defaultValue)
		{
			this(model, name, defaultValue, null);
		}

		public WriteableDoublePrivate(ModelBaseClass model, String name, double defaultValue, Range range)
		{
			m_szName = name;
			m_szValue = String.valueOf(defaultValue);
			m_range = range;
			m_nFlags = ENABLED_FLAG;
			m_model = model;
			model.registerPrivate(this);
		}

		public double getDoubleValue() throws NumberFormatException
		{
			// Parses the stored text each time and throws if that text is not a number.
			return Double.parseDouble(getValue());
		}

		public void setValue(String value) throws OutOfRangeException, IllegalArgumentException
		{
			// Parsing comes first, so non-numeric text throws NumberFormatException before the
			// range is checked. The stored form is String.valueOf of the double, so setting "2"
			// stores "2.0".
			double dValue = Double.parseDouble(value);
			if (hasRange() && !getRange().isInRange(value))
				throw outOfRange(this, value);
			setValueSilent(dValue);
			m_model.notifyListener();
		}

		public void setValue(double value) throws OutOfRangeException
		{
			setValue(String.valueOf(value));
		}

		protected void setValueSilent(String value)
		{
			super.setValueSilent(value);
		}

		protected void setValueSilent(double value)
		{
			setValueSilent(String.valueOf(value));
		}

		public void enable()
		{
			setEnabled(true);
		}

		public void disable()
		{
			setEnabled(false);
		}
	}

	//-------------------------------------------------------------------------
	// ranges

	public static class WriteableContinuousIntegerRange extends Range implements ContinuousRange
	{
		protected final ModelBaseClass m_model;
		protected int m_nMin;
		protected int m_nMax;

		public WriteableContinuousIntegerRange(ModelBaseClass model, int min, int max)
		{
			m_model = model;
			m_nMin = min;
			m_nMax = max;
		}

		public int getMin()
		{
			return m_nMin;
		}

		public int getMax()
		{
			return m_nMax;
		}

		/**
		 * Neither checks nor notifies. A private already holding a value outside the new bounds
		 * keeps it until its next setValue, and min above max makes every value fail.
		 */
		public void setRange(int min, int max)
		{
			m_nMin = min;
			m_nMax = max;
		}

		public String getMinValue()
		{
			return String.valueOf(m_nMin);
		}

		public String getMaxValue()
		{
			return String.valueOf(m_nMax);
		}

		public boolean isInRange(String value)
		{
			try
			{
				int n = Integer.parseInt(value);
				// Both bounds are inclusive: with min 8 and max 16, "16" passes, "17" fails, and
				// "abc" fails instead of throwing.
				return (n >= m_nMin) && (n <= m_nMax);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}

		public Enumeration elements()
		{
			Vector v = new Vector();
			// Lists every integer between the bounds as text, so the vector grows with the span;
			// it is empty when min is above max.
			for (int i = m_nMin; i <= m_nMax; i++)
				v.add(String.valueOf(i));
			return v.elements();
		}
	}

	public static class WriteableDiscreteIntegerRange extends Range implements DiscreteRange
	{
		protected final ModelBaseClass m_model;
		protected int[] m_values = new int[0];

		public WriteableDiscreteIntegerRange(ModelBaseClass model)
		{
			m_model = model;
		}

		public void setValidValues(int[] values)
		{
			// A null array becomes empty, which refuses every value. A given array is kept by
			// reference, so later changes to it change the range.
			m_values = (values == null) ? new int[0] : values;
		}

		public String[] getValidValues()
		{
			String[] values = new String[m_values.length];
			for (int i = 0; i < m_values.length; i++)
				values[i] = String.valueOf(m_values[i]);
			return values;
		}

		public boolean isInRange(String value)
		{
			try
			{
				// Text that is not an integer gives false. Otherwise a linear search runs: with
				// values {16, 32, 64}, "32" gives true and "33" false.
				int n = Integer.parseInt(value);
				for (int i = 0; i < m_values.length; i++)
				{
					if (m_values[i] == n)
						return true;
				}
			}
			catch (NumberFormatException e)
			{
			}
			return false;
		}

		public Enumeration elements()
		{
			// Built from the text forms, in the order the array holds them.
			String[] values = getValidValues();
			Vector v = new Vector(values.length);
			for (int i = 0; i < values.length; i++)
				v.add(values[i]);
			return v.elements();
		}
	}

	public static class WriteableDiscreteStringRange extends Range implements DiscreteRange
	{
		protected final ModelBaseClass m_model;
		protected String[] m_values = new String[0];

		public WriteableDiscreteStringRange(ModelBaseClass model)
		{
			m_model = model;
		}

		public WriteableDiscreteStringRange(ModelBaseClass model, String[] values)
		{
			this(model);
			setValidValues(values);
		}

		public void setValidValues(String[] values)
		{
			// As in the integer range, null becomes empty and the array is kept by reference.
			m_values = (values == null) ? new String[0] : values;
		}

		public String[] getValidValues()
		{
			// Returns the internal array itself, so changes to it alter the range.
			return m_values;
		}

		public boolean isInRange(String value)
		{
			for (int i = 0; i < m_values.length; i++)
			{
				// Exact, case-sensitive comparison, so "m4k" does not match "M4K"; a null value
				// matches nothing.
				if (m_values[i].equals(value))
					return true;
			}
			return false;
		}

		public Enumeration elements()
		{
			Vector v = new Vector(m_values.length);
			for (int i = 0; i < m_values.length; i++)
				v.add(m_values[i]);
			return v.elements();
		}
	}
}
