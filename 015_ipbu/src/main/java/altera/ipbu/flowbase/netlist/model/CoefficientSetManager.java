/*
 * Keeps the FIR model's list of coefficient sets in step with the model's "set_N",
 * "number_of_sets" and "active_set" privates. initialize parses each comma-delimited "set_N"
 * private into a blank, floating or imported set, and falls back to a single default floating set
 * when the count or the data cannot be read. Adding, removing, editing, or reducing to one set
 * rewrites the "set_N" privates and then calls update, which refreshes dependent model options and
 * notifies the listener. The active set is a 1-based position in the list, read from the model's
 * active_set integer. The remaining methods derive value ranges, bit widths, resolved lengths,
 * symmetry and group sums from the current sets.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.fir_compiler.FIRException;
import altera.ipbu.fir_compiler.FIRMessages;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class CoefficientSetManager {

	/**
	 * Ordered CoefficientSet entries; after addSetInternal or updateModelSetParameters, entry i is
	 * stored in the private "set_(i+1)" and carries that name as its parameter name.
	 */
	protected Vector m_coefficientSetVector = new Vector();
	protected FIRModelClass m_model;

	protected CoefficientSetManager(FIRModelClass model) {
		m_model = model;
	}

	/**
	 * Rebuilds the list from the privates, so the vector is cleared first; update(1) at the end
	 * makes the first set active whichever path was taken.
	 */
	protected void initialize() throws Exception {

		int number_of_sets = 1;
		m_coefficientSetVector.clear();

		try {

			number_of_sets =
				StaticValues.getInteger(
					getModel().getPrivate("number_of_sets").getValue());

			// A count above 16 is clamped with a console note rather than rejected, so the else
			// branch can only fire for counts below 1, whose exception reaches the outer catch and
			// the default set.
			if (number_of_sets > 16) {
				System.out.println("Up to 16 Coefficient Sets are allowed in FIR Filter Design");
				number_of_sets = 16;
			}
			else if (number_of_sets < 1 || number_of_sets > 16) {
				FIRException.throwException("Invalid Number Of Coefficient Sets",
					"A FIR filter must define at least one coefficient set.. A FIR Filter may define no more than 16 coefficient sets.");
			}

			// Each set is parsed inside its own try, so a malformed "set_i" is printed and skipped
			// while the remaining sets are still read.
			for (int i = 1; i <= number_of_sets; i++) {

				try {

					NetlistPrivate prvt_set = getModel().getPrivate("set_" + i);
					String set_data = prvt_set.getValue();

					StringTokenizer tokens = new StringTokenizer(set_data, ",", false);

					int count = tokens.countTokens();
					// At least three tokens are needed: title, set type and one type-specific
					// field; fewer raise an exception that the inner catch prints.
					if (count > 2) {

						String title = tokens.nextToken().trim();
						String set_type = tokens.nextToken().trim();

						// The type is matched case-insensitively against entries 0 and 1 of
						// COEFFICIENT_SET_TYPES; any other type string is handled as an imported
						// set whose third token is a file name.
						if (set_type.equalsIgnoreCase(COEFFICIENT_SET_TYPES[0])) {

							//
							// Blank Coefficient set
							//

							int number_of_blank_sets = Integer.parseInt(tokens.nextToken().trim());
							// Blank layout is "title, Blank, number of blank sets, length"; a
							// missing fourth token throws and the set is skipped.
							int length = Integer.parseInt(tokens.nextToken().trim());

							addSetInternal(new BlankCoefficientSet(title, number_of_blank_sets, length, m_model));

						}
						else if (set_type.equalsIgnoreCase(COEFFICIENT_SET_TYPES[1])) {

							//
							// Floating Coefficient set
							//

							String szFilterType = FIRConstants.FILTER_TYPES[0];
							// Up to seven generator fields follow the type, each optional with a
							// default: filter type, window type, length 37, sample rate 10e6,
							// cutoffs 1.25e6 and 3.75e6, and alpha 0.
							if (tokens.hasMoreTokens())
								szFilterType = tokens.nextToken().trim();

							String szWindowType = FIRConstants.WINDOW_TYPES[0];
							if (tokens.hasMoreTokens())
								szWindowType = tokens.nextToken().trim();

							int length = 37;
							if (tokens.hasMoreTokens())
								length = Integer.parseInt(tokens.nextToken().trim());

							double sampleRate = 10e6;
							if (tokens.hasMoreTokens())
								sampleRate = Double.parseDouble(tokens.nextToken().trim());

							double fc1 = 1.25e6;
							if (tokens.hasMoreTokens())
								fc1 = Double.parseDouble(tokens.nextToken().trim());

							double fc2 = 3.75e6;
							if (tokens.hasMoreTokens())
								fc2 = Double.parseDouble(tokens.nextToken().trim());

							int alpha = 0;
							if (tokens.hasMoreTokens())
								alpha = Integer.parseInt(tokens.nextToken().trim());

							CoefficientsGenerator generator =
								new CoefficientsGenerator(szFilterType, szWindowType, length, sampleRate, fc1, fc2, alpha);

							// When the model asks for the native generator, it replaces the one
							// just built, using the same parameters plus the core directory.
							if (getModel().isGeneratorNative())
								generator = 
									new NativeCoefficientsGenerator(
										getModel().getCoreDir(), szFilterType, szWindowType, length, sampleRate, fc1, fc2, alpha);

							float[] coefficients = null;

							try {
								// Title, type and the seven generator fields take nine tokens, so
								// the rest are explicit coefficients; 46 tokens give 37 values.
								// Counts outside 3..2046, or any value that fails to parse, leave
								// coefficients null for the set constructor.
								if (count - 9 >= 3 && 
									count - 9 <= 2046) {
									coefficients = new float[count - 9];
									int index = 0;
									while (tokens.hasMoreTokens())
										coefficients[index++] = Float.parseFloat(tokens.nextToken().trim());
								}
							}
							catch (Exception e) {
								coefficients = null;
							}

							FloatingCoefficientSet set =
								new FloatingCoefficientSet(title, generator, coefficients, getModel());
							addSetInternal(set);

						}
						else {

							//
							// Imported Coefficient Set
							//

							String szFileName = tokens.nextToken().trim();

							float[] coefficients = null;

							try {
								// Title, type and file name take three tokens; e.g. 40 tokens give
								// 37 coefficients, with the same 3..2046 limit and null on any
								// parse failure.
								if (count - 3 >= 3 && 
									count - 3 <= 2046) {
									coefficients = new float[count - 3];
									int index = 0;
									while (tokens.hasMoreTokens())
										coefficients[index++] = Float.parseFloat(tokens.nextToken().trim());
								}
							}
							catch (Exception e) {
								coefficients = null;
							}

							addSetInternal(new ImportedFloatingCoefficientSet(title, new File(szFileName), coefficients, getModel()));

						}
					}
					else {
						FIRException.throwException("Invalid Value For Coefficient Private",
							"A comma delimited string containing title, type of set, type specific description.");
					}
				}
				catch (Exception ie) {
					System.out.println(ie);
				}

				// size() counts a blank entry as its number of blank sets, so with number_of_sets
				// 5 a blank entry of 4 followed by one floating set ends the loop after two
				// entries.
				if (size() >= number_of_sets)
					break;
			}
			// Reaching here with no parsed sets throws into the outer catch, which installs the
			// default set.
			if (m_coefficientSetVector.size() < 1)
				FIRException.throwException("No Coefficient Sets Information Found",
					"Missing coefficient sets information in wizard.ptf and instance.xml or on command line.");
		}
		catch (Exception e) {
			// Reached when number_of_sets cannot be read, is below 1, or yields no valid set; the
			// vector is empty in these cases, so the default set becomes the only entry, stored as
			// set_1.
			System.out.println(e);
			System.out.println("Switching to default coefficient set...");
			number_of_sets = 1;
			getModel().getMessageManager().addMessage(FIRMessages.MSG_DEFAULT_SET);
			addSetInternal(getDefaultSet());
		}

		update(1);
		
	}

	/**
	 * Builds a floating set from a default-constructed generator (native when the model requests
	 * it), titled with the generator's filter type followed by " Set" and given null coefficients.
	 */
	protected CoefficientSet getDefaultSet() throws Exception {
		CoefficientsGenerator generator = new CoefficientsGenerator();
		if (getModel().isGeneratorNative())
			generator = new NativeCoefficientsGenerator(getModel().getCoreDir());
		return new FloatingCoefficientSet(generator.getFilterType() + " Set", 
				generator, null, getModel());
	}

	/**
	 * Returns an array snapshot; methods that clear and refill the vector iterate this snapshot
	 * instead of the live vector.
	 */
	public CoefficientSet[] getCoefficientSets() {
		CoefficientSet[] sets =
			new CoefficientSet[m_coefficientSetVector.size()];
		for (int i = 0; i < sets.length; i++) {
			sets[i] = (CoefficientSet) m_coefficientSetVector.get(i);
		}
		return sets;
	}
	
	/**
	 * Splits each FloatingCoefficientSet into filter_factor polyphase subsets of ceil(maxLength/F)
	 * values, where subset k takes coefficients k, k+F, k+2F and pads past the set's end with 0.
	 * With F=2 and c0..c4: subset 0 is c0,c2,c4 and subset 1 is c1,c3,0. Other set types are
	 * skipped.
	 */
	public CoefficientSet[] getMultiRateCoefficientSets() {
		int k=0;
		int filter_factor_wr=getModel().m_i_filter_factor.getIntegerValue();
		int length_wr=(int) java.lang.Math.ceil((double) getMaxLength()/getModel().m_i_filter_factor.getIntegerValue());
		int num_coef_set=m_coefficientSetVector.size();
		int num_coef_set_wr = getModel().m_i_filter_factor.getIntegerValue() * m_coefficientSetVector.size();
		CoefficientSet[] sets_orig=getCoefficientSets();
		Vector mrcoefficientSetVector = new Vector(16);
		for(int i =0;i<num_coef_set;i++)
		{
			if(sets_orig[i] instanceof FloatingCoefficientSet){
				FloatingCoefficientSet set = (FloatingCoefficientSet)sets_orig[i];		
				int length_full=(int) java.lang.Math.ceil(set.length());
				for(k=0;k<filter_factor_wr;k++){
					float[] floatValues = new float[length_wr];
					for(int j=0;j<length_wr;j++){
						if((j*filter_factor_wr+k)>=length_full){
							floatValues[j]=0;
						}
						else{
							// A value that cannot be read leaves 0 at that position.
							try{
								floatValues[j]=set.getFloatingValue(j*filter_factor_wr+k);
							}
							catch (Exception e) {
							}	
						}
					}
					try{
						// The title is string concatenation, so set i=1, F=2, k=1 is titled
						// "Set21"; a subset whose constructor throws FIRException is left out of
						// the result.
						FloatingCoefficientSet set_upd = new FloatingCoefficientSet("Set"+(i*filter_factor_wr)+k, floatValues, getModel());	
						mrcoefficientSetVector.add(set_upd);
					}
					catch(FIRException e)
					{
					}
				}
			}
			
		}
		
		CoefficientSet[] sets =
			new CoefficientSet[mrcoefficientSetVector.size()];
		for (int i = 0; i < sets.length; i++) {
			sets[i] = (CoefficientSet) mrcoefficientSetVector.get(i);
		}
		return sets;
	}

	/**
	 * 10000 is a sentinel; when there are no floating sets, or none goes below it, 0 is returned.
	 */
	public double getFloatingMinValue() {
		double minVal = 10000;
		CoefficientSet[] sets = getCoefficientSets();
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] instanceof FloatingCoefficientSet) {
				FloatingCoefficientSet set = (FloatingCoefficientSet) sets[i];
				double setMinVal = set.getFloatingMinValue();
				if (Double.compare(minVal, setMinVal) > 0)
					minVal = setMinVal;
			}
		}
		if (minVal < 10000)
			return minVal;
		return 0;
	}

	/**
	 * -10000 is the matching sentinel; 0 is returned when no floating set exceeds it.
	 */
	public double getFloatingMaxValue() {
		double maxVal = -10000;
		CoefficientSet[] sets = getCoefficientSets();
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] instanceof FloatingCoefficientSet) {
				FloatingCoefficientSet set = (FloatingCoefficientSet) sets[i];
				double setMaxVal = set.getFloatingMaxValue();
				if (Double.compare(setMaxVal, maxVal) > 0)
					maxVal = setMaxVal;
			}
		}
		if (maxVal > -10000)
			return maxVal;
		return 0;
	}

	/**
	 * Starting from 0 means the result is never positive, and getFixedMaxValue below is never
	 * negative; both look only at floating sets.
	 */
	public int getFixedMinValue() {
		int minVal = 0;
		CoefficientSet[] sets = getCoefficientSets();
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] instanceof FloatingCoefficientSet) {
				FloatingCoefficientSet set = (FloatingCoefficientSet) sets[i];
				int setMinVal = set.getFixedMinValue();
				if (setMinVal < minVal)
					minVal = setMinVal;
			}
		}
		return minVal;
	}

	public int getFixedMaxValue() {
		int maxVal = 0;
		CoefficientSet[] sets = getCoefficientSets();
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] instanceof FloatingCoefficientSet) {
				FloatingCoefficientSet set = (FloatingCoefficientSet) sets[i];
				int setMaxVal = set.getFixedMaxValue();
				if (setMaxVal > maxVal)
					maxVal = setMaxVal;
			}
		}
		return maxVal;
	}

	/**
	 * Counts logical sets rather than entries: a blank entry adds its number of sets, so one
	 * floating entry plus a blank entry of 3 gives 4.
	 */
	public int size() {
		CoefficientSet[] sets = getCoefficientSets();
		int size_counter=0;
		for (int i=0; i<sets.length; ++i) {
			if(sets[i] instanceof BlankCoefficientSet) {
				size_counter+=((BlankCoefficientSet)sets[i]).getNumberOfSets();
				continue;
			}
			size_counter++;
		}
		return size_counter;
	}

	/**
	 * The limit of 16 is measured with size(), so blank entries count by how many sets they stand
	 * for.
	 */
	public boolean isFull() {
		if (size() < 16) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Counts vector entries, not size(), so a single blank entry standing for several sets still
	 * counts as the last one.
	 */
	public boolean isLast() {
		if (m_coefficientSetVector.size() > 1) {
			return false;
		}
		else {
			return true;
		}
	}

	public void addSet(CoefficientSet set) throws Exception {
		addSetInternal(set);
	}

	/**
	 * Appends the set, stores it as "set_N" with N the new entry count, records that name on the
	 * set, and makes the new set active through update.
	 */
	protected void addSetInternal(CoefficientSet set) throws Exception {
		m_coefficientSetVector.add(set);
		NetlistPrivate prvtSet =
			new NetlistPrivate(
				"set_" + m_coefficientSetVector.size(),
				set.toStringSet());
		getModel().addModifyPrivate(prvtSet);
		set.setParameterName(prvtSet.getName());
		update(m_coefficientSetVector.size());
	}

	/**
	 * active_set is 1-based. Removal is refused with an exception when only one entry remains, and
	 * returns silently when the storage check fails. If removal leaves only blank sets outside the
	 * Multi-Cycle structure, the design assistant either undoes the removal or switches the
	 * structure to Multi-Cycle.
	 */
	public void removeSet() throws Exception {
		int active_set = getModel().m_i_active_set.getIntegerValue();
		if (!isLast()) {
			CoefficientSet set = getActiveSet();
			if (!getModel().validateMCVMultiCoefStorage(getModel().m_s_coefficient_storage.getValue())) {
				return;
			}
			m_coefficientSetVector.remove(set);
			if (areAllSetsBlank() && 
				!getModel().getPrivate("structure").getValue().equalsIgnoreCase("Variable/Fixed Coefficient : Multi-Cycle")) {
				if (FIRMessages.FDA_ALL_BLANK_UNDO_DELETE_OPTION.equals(
						getDesignAssistance(FIRMessages.ALL_BLANK_REMOVED_SET_CONFLICT, 
								new DesignOption[] { FIRMessages.FDA_ALL_BLANK_MCV_OPTION,
										FIRMessages.FDA_ALL_BLANK_UNDO_DELETE_OPTION }))) {
					// Undo reinserts the set at its old position before any private has been
					// touched, so the "set_N" privates stay as they were.
					m_coefficientSetVector.insertElementAt(set, active_set-1);
					return;
				}
				else {
					// The assistant is disabled around the structure change and re-enabled
					// straight after it.
					getModel().disableDesignAssistant();
					((WriteablePropertyInterface)m_model.getPrivate("structure")).setValue("Variable/Fixed Coefficient : Multi-Cycle");
					getModel().enableDesignAssistant();
				}
			}
			// The private is found by the name recorded when the set was stored;
			// updateModelSetParameters then renumbers the remaining entries as set_1..set_n and
			// removes any later set_i up to set_16.
			getModel().removePrivate(getModel().getPrivate(set.getParameterName()));
			updateModelSetParameters();
			// The previous set becomes active, or the first when the removed set was the first.
			if (active_set > 1) 
				update(active_set-1);
			else 
				update(active_set);
		}
		else {
			throw new Exception("FIR Filter requires at least one coefficient set to be defined");
		}
	}

	/**
	 * Replaces the entry at the active position, keeping the old one so the design assistant's
	 * undo option can put it back when the edit leaves only blank sets outside the Multi-Cycle
	 * structure.
	 */
	public void updateSet(CoefficientSet set) throws Exception {
		int active_set = getModel().m_i_active_set.getIntegerValue();
		CoefficientSet activeSet = getActiveSet();
		m_coefficientSetVector.remove(active_set - 1);
		m_coefficientSetVector.insertElementAt(set, active_set - 1);
		if (areAllSetsBlank() && 
			!getModel().getPrivate("structure").getValue().equalsIgnoreCase("Variable/Fixed Coefficient : Multi-Cycle")) {
			if (FIRMessages.FDA_ALL_BLANK_UNDO_EDIT_OPTION.equals( 
					getDesignAssistance(FIRMessages.ALL_BLANK_EDITED_SET_CONFLICT,	
							new DesignOption[] { FIRMessages.FDA_ALL_BLANK_MCV_OPTION,				
									FIRMessages.FDA_ALL_BLANK_UNDO_EDIT_OPTION })))
			{
				m_coefficientSetVector.remove(active_set - 1);
				m_coefficientSetVector.insertElementAt(activeSet, active_set - 1);
			}
			else {
				getModel().disableDesignAssistant();
				((WriteablePropertyInterface)m_model.getPrivate("structure")).setValue("Variable/Fixed Coefficient : Multi-Cycle");
				getModel().enableDesignAssistant();
			}
		}
		// Privates are rewritten before clocks-to-compute is revalidated, so the new set is stored
		// whichever assistant option was chosen.
		updateModelSetParameters();
		getModel().validateClocks2Compute(getModel().m_i_clocks_to_compute.getIntegerValue());
		getModel().updateClocks2Compute();
		update(active_set);
	}

	public CoefficientSet getActiveSet() {
		// Vector.get throws ArrayIndexOutOfBoundsException when active_set is below 1 or above the
		// entry count.
		return (CoefficientSet)m_coefficientSetVector.get(getModel().m_i_active_set.getIntegerValue()-1);		
	}
	
	protected FIRModelClass getModel() {
		return m_model;
	}

	protected void update() {
		update(1);
	}

	/**
	 * Runs after every change to the list: refreshes scaling, output width and the non-symmetric
	 * option, sets the changed flag, stores number_of_sets as size(), sets active_set, clamps
	 * clocks_to_compute, and notifies the listener last, after all model values are updated.
	 */
	protected void update(int activeSet) {
		getModel().updateScalingOptions();
		getModel().updateOutputBitWidth();
		getModel().updateNonSymmetricStructureOption();
		getModel().setCoefficientSetsChangedFlag();
		NetlistIntegerPrivate prvt_sets =
			new NetlistIntegerPrivate("number_of_sets", size());
		getModel().addModifyPrivate(prvt_sets);
		try {
			((WriteablePropertyInterface)getModel().getPrivate("active_set")).setValue("" + activeSet);
		}
		catch (Exception e) {
			System.out.println(e);
		}
		// clocks_to_compute may not exceed the longest set; e.g. 64 with a longest length of 37 is
		// set silently to 37 and a message is added.
		if (Integer.parseInt(getModel().m_i_clocks_to_compute.getValue()) > getMaxLength()) {
			getModel().getMessageManager().addMessage(FIRMessages.MSG_CLOCKS_TO_COMPUTE_VS_LENGTH);
			getModel().m_i_clocks_to_compute.setValueSilent(getMaxLength());
		}
		getModel().notifyListener();
	}
	
	/**
	 * Takes a snapshot before clearing the vector, removes set_i privates from the new count + 1
	 * up to 16, then re-adds each set as set_1..set_n with its parameter name updated.
	 */
	protected void updateModelSetParameters() {
		CoefficientSet[] sets = getCoefficientSets();
		for (int i=m_coefficientSetVector.size()+1; i<=16; ++i)
			try {
				getModel().removePrivate(getModel().getPrivate("set_" + i));
			} catch (Exception e) {}
		m_coefficientSetVector.removeAllElements();
		for (int i = 0; i < sets.length; ++i) {
			CoefficientSet set = sets[i];
			m_coefficientSetVector.add(set);
			NetlistPrivate prvtSet = new NetlistPrivate("set_"+m_coefficientSetVector.size(), set.toStringSet());
			getModel().addModifyPrivate(prvtSet);
			set.setParameterName(prvtSet.getName());
		}
	}

	/**
	 * Keeps only the active set. When that set is blank, the last non-blank set in list order is
	 * used instead (the loop keeps overwriting nonBlankSet), or the default set when all are
	 * blank, with a message either way.
	 */
	protected void singleSet() throws Exception {
		CoefficientSet set = getActiveSet();
		if (set instanceof BlankCoefficientSet) {
			CoefficientSet[] sets = getCoefficientSets();
			CoefficientSet nonBlankSet = null;
			for (int i = 0; i < sets.length; ++i) {
				if (!(sets[i] instanceof BlankCoefficientSet))
					nonBlankSet = sets[i];
			}
			if (nonBlankSet != null) {
				set = nonBlankSet;
				getModel().getMessageManager().addMessage(FIRMessages.MSG_MULTI_RATE_NON_BLANK_SWITCH);
			}
			else {
				set = getDefaultSet();
				getModel().getMessageManager().addMessage(FIRMessages.MSG_MULTI_RATE_BLANK_COEFF);
			}
		}
		m_coefficientSetVector.removeAllElements();
		m_coefficientSetVector.add(set);
		updateModelSetParameters();
		update(1);
	}

	/**
	 * Keeps only FloatingCoefficientSet entries, falling back to singleSet when every set is
	 * blank; exceptions from either path are discarded.
	 */
	protected void removeBlankSets() {
		try {
			if (!areAllSetsBlank()) {
				CoefficientSet[] sets = getCoefficientSets();
				m_coefficientSetVector.removeAllElements();
				for (int i = 0; i < sets.length; ++i) {
					if (sets[i] instanceof FloatingCoefficientSet) 
						m_coefficientSetVector.add(sets[i]);
				}
				updateModelSetParameters();
				update(1);
			}
			else
				singleSet();
		} catch (Exception e) {}
	}

	/**
	 * An empty list counts as all blank.
	 */
	public boolean areAllSetsBlank() {
		CoefficientSet[] sets  = getCoefficientSets();
		for (int i=0; i<sets.length; ++i) {
			if (!(sets[i] instanceof BlankCoefficientSet))
				return false;
		}
		return true;
	}

	/**
	 * An empty list has no blank set.
	 */
	public boolean isAnySetBlank() {
		CoefficientSet[] sets  = getCoefficientSets();
		for (int i=0; i<sets.length; ++i) {
			if (sets[i] instanceof BlankCoefficientSet)
				return true;
		}
		return false;
	}

	/**
	 * Returns the assistant's choice when an assistant exists and is enabled, and options[0]
	 * otherwise. Without an assistant, the conflict and first option are printed with <BR> tags
	 * turned into newlines. In removeSet and updateSet, options[0] is the Multi-Cycle option, so
	 * the no-assistant path switches structure instead of undoing.
	 */
	protected DesignOption getDesignAssistance(String conflict, DesignOption[] options) {
		if (getModel().getDesignAssistant() != null) {
			if (getModel().isDesignAssistantEnabled())
				return getModel().getDesignAssistant().getDesignAssistance(conflict, options);
		}
		else {
			conflict = conflict.replaceAll("<BR>", StaticValues.NL);
			conflict = conflict.replaceAll("<br>", StaticValues.NL);
			System.out.println(StaticValues.NL + "Design Conflict: " + conflict);
			String option = options[0].getDescription();
			option = option.replaceAll("<BR>", StaticValues.NL);
			option = option.replaceAll("<br>", StaticValues.NL);
			System.out.println("Choosen Option: " + option);
		}
		return options[0];
	}


	/**
	 * Gain that maps the largest coefficient magnitude onto the largest signed value of bit_width
	 * bits; a non-positive magnitude counts as 1. For 16 bits and magnitude 0.5 the gain is
	 * 32767/0.5 = 65534, and with auto_with_power_2 set, log2 is truncated to 15, giving 32768.
	 */
	protected double getAutoScalingFactor(int bit_width, boolean auto_with_power_2) {

		double max_coef=getFloatingMaxValue();
		double min_coef=getFloatingMinValue();
		if (Math.abs(min_coef) > max_coef)
			max_coef = Math.abs(min_coef);
		if (max_coef <= 0)
			max_coef = 1;
		int num_bits = bit_width;
		double gain_factor=(Math.pow(2,(double)(num_bits-1))-1) / max_coef;

		if(auto_with_power_2)
		{

			double close_num=Math.log(gain_factor)/Math.log(2);
			gain_factor=Math.pow(2,(int)(close_num));

		}

		return gain_factor;
	}
	/**
	 * e.g. 8 bits right of the point gives 256.
	 */
	protected double getSBFScalingFactor(int bits_right_of_binary_point) {
		return Math.pow(2, bits_right_of_binary_point);				
	}

	protected void doScaling() 
	{
		// Let every set refresh itself from the current model settings.
		CoefficientSet[] sets = getCoefficientSets();
		if (sets != null) 
		{
			for (int i = 0; i < sets.length; i++) 
			{
				// getOutputBitWidth calls doScaling before reading any fixed coefficient values.
				sets[i].modelUpdated(m_model);
			}		    
		} 

	}
	/**
	 * Bits for the largest scaled magnitude, rounded to nearest, plus a sign bit, minimum 2. Scale
	 * 256 and magnitude 0.5 give log2(128)=7, 7.5 truncates to 7, plus 1 is 8.
	 */
	protected int getManualCoefficientBitWidth(double scaling_factor) {
		double max_coef=getFloatingMaxValue();
		double min_coef=getFloatingMinValue();
		int ret_val;

		if (Math.abs(min_coef) > max_coef)
			max_coef = Math.abs(min_coef);
		if (max_coef <= 0)
			max_coef = 1;

		ret_val=(int) (Math.log(scaling_factor*max_coef)/Math.log(2)+0.5)+1;

		if (ret_val <= 1)
			ret_val = 2;
		return ret_val;

	}
	/**
	 * Same rule without scaling: magnitude 100 gives log2 6.64 + 0.5 truncated to 7, plus 1 is 8;
	 * magnitude 1 gives 1, raised to 2.
	 */
	protected int getNoneCoefficientBitWidth() {
		double max_coef=getFloatingMaxValue();
		double min_coef=getFloatingMinValue();
		int ret_val = 1;

		if (Math.abs(min_coef) > max_coef)
			max_coef = Math.abs(min_coef);
		if (max_coef <= 0)
			max_coef = 1;

		ret_val=(int) (Math.log(max_coef)/Math.log(2)+0.5)+1;

		if (ret_val <= 1)
			ret_val = 2;
		return ret_val;
	}

	/**
	 * Longest floating set, keeping the first on ties; null when there are no floating sets.
	 */
	protected FloatingCoefficientSet getMaxLengthFloatingSet() {
		CoefficientSet[] sets = getCoefficientSets();
		FloatingCoefficientSet retSet = null;
		for (int i=0; i<sets.length; ++i) {
			if (sets[i] instanceof FloatingCoefficientSet) {
				if (retSet != null) {
					if (retSet.length() < sets[i].length())
						retSet = (FloatingCoefficientSet)sets[i];
				}
				else
					retSet = (FloatingCoefficientSet)sets[i];
			}
		}
		return retSet;
	}

	/**
	 * 0 when the list is empty; blank sets count with their own length.
	 */
	public int getMaxLength() {
		CoefficientSet[] sets = getCoefficientSets();
		int max_length = 0;
		for (int i = 0; i < sets.length; ++i) 
		{
			if(sets[i].length() > max_length) 
				max_length = sets[i].length();
		}
		return max_length;
	}

	protected int getOutputBitWidth() throws Exception {
    
		 /*
	       There are two methods that determine output bit width, "Actual Coefficients" and the bit widths only method. 
	 */ 

		doScaling();

	    // All-blank lists and any method other than "Actual Coefficients" use the bit-widths-only
	    // estimate.
	    if (!areAllSetsBlank()) {
	    	String output_bit_width_method=getModel().getPrivate("output_bit_width_method").getValue();
	    	
	    	int input_bit_width=StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
	    	if (output_bit_width_method.equalsIgnoreCase("Actual Coefficients")) {
		    	
		    	String input_number_system=getModel().getPrivate("input_number_system").getValue();
		    	String coefficient_scaling_type=getModel().getPrivate("coefficient_scaling_type").getValue();
		    	double max_data_in;
		    	double result;
		    	int output_bit_width=0, output_bit_width_max=0;
		    	
		    	if (input_number_system.equalsIgnoreCase("Unsigned Binary")){ //unsigned_binary
		    		// Largest input magnitude: 2^b-1 unsigned, 2^(b-1) signed, since the most
		    		// negative value has the largest size; 8 bits give 255 or 128.
		    		max_data_in= Math.pow(2.0,(double)input_bit_width)-1;
		    	}
		    	else {
		    		max_data_in= Math.pow(2.0,(double)(input_bit_width-1));	
		    	}
		    	int filter_factor=StaticValues.getInteger(getModel().getPrivate("filter_factor").getValue());
		    	String filter_rate=getModel().getPrivate("filter_rate").getValue();
		    	CoefficientSet[] sets = getCoefficientSets();
		    	
		    	// For interpolation the worst case is taken over the polyphase subsets, since each
		    	// output sums only one subset.
		    	if (filter_rate.equals("Interpolation"))
		    	{
		    		sets = getMultiRateCoefficientSets();
		    	}
		    	for (int j = 0; j < sets.length; j++) 
		    	{
		    		result=0;
		    		output_bit_width=0;
		    		if (sets[j] instanceof FloatingCoefficientSet) 
		    		{
		    			FloatingCoefficientSet set = (FloatingCoefficientSet) sets[j];
		    			// Worst-case output magnitude for this set: the sum of |max input * fixed
		    			// coefficient|. Unsigned 8-bit input with coefficients 1,2,1 gives 1020,
		    			// so log2(1021) rounds up to 10 bits.
		    			for (int i = 0; i < set.length(); i++) 
		    			{
		    				result=result+Math.abs(max_data_in*set.getFixedValue(i));
		    			}
		    			result=Math.abs(result);
		    			// The sign bit is dropped only when the fixed values of every set are
		    			// non-negative and the input is unsigned; the tiny epsilon keeps an exact
		    			// power of two, such as result+1 = 1024, at 10 bits instead of rounding
		    			// up.
		    			if(getFixedMinValue()>=0 && input_number_system.equalsIgnoreCase("Unsigned Binary"))
		    			{
		    				output_bit_width=(int) Math.ceil(Math.log(result+1)/Math.log(2)-0.0000000000005); 
		    			}
		    			else    //sign data must be 2's complement
		    			{
		    				output_bit_width=(int) Math.ceil(Math.log(result+1)/Math.log(2)-0.0000000000005)+1; 
		    			}
		    			if(output_bit_width>output_bit_width_max)
		    				output_bit_width_max=output_bit_width;

		    		}
		    	}
		    	// The widest set wins, with 3 bits as a floor.
		    	if(output_bit_width_max<3)
		    		output_bit_width_max=3;
		    	return output_bit_width_max;
	    	}
	    	else {
	    		return getOutputBitWidthByBitWidthOnlyMethod();
	    	}
	    }
	   else {
		   return getOutputBitWidthByBitWidthOnlyMethod();
	   }
	}

	/**
	 * Length the hardware works with. Multi-Cycle rounds up to a multiple of the MCV multipliers
	 * (values of 1 or less act as 1); interpolation then divides by the filter factor rounding up,
	 * and Multi-Cycle rounds again to a multiple of clocks_to_compute. Length 37, 4 multipliers,
	 * factor 2, 3 clocks: 40, then 20, then 21.
	 */
	protected int getResolvedMaxLength() throws Exception {
		int max_length = getMaxLength();
		int filter_factor =StaticValues.getInteger(
				getModel().getPrivate("filter_factor").getValue());
		int clocks_to_compute =StaticValues.getInteger(
				getModel().getPrivate("clocks_to_compute").getValue());
		if (getModel().getPrivate("structure").getValue().equalsIgnoreCase("Variable/Fixed Coefficient : Multi-Cycle")) {
			int multipliers = getModel().getMCVMultipliers();
			if (multipliers > 1)
				max_length = (int) (Math.ceil((double)max_length/multipliers - 0.0000000000005)*multipliers);
			else {
				multipliers = 1;
				max_length = (int) (Math.ceil((double)max_length/multipliers - 0.0000000000005)*multipliers);
			}
		}
		if (getModel().getPrivate("filter_rate").getValue().equalsIgnoreCase("Interpolation")) 
		{
			max_length = (int) (Math.ceil((double)max_length/filter_factor));
			if (getModel().getPrivate("structure").getValue().equalsIgnoreCase("Variable/Fixed Coefficient : Multi-Cycle")) 
			{
				max_length = (int) (Math.ceil((double)max_length/clocks_to_compute - 0.0000000000005)*clocks_to_compute);
			}
		}
		return max_length;
	}
	
	public int getOptimizedCoefficientBitWidth() throws Exception {
		
	    /*
	    The optimized coefficient bit width is the minimum required bit width to represent the coefficient set. 
	     */ 
		
		int coefficient_bit_width=StaticValues.getInteger(
    			getModel().getPrivate("coefficient_bit_width").getValue());
		
		boolean bReload = StaticValues.getBoolean(getModel().getPrivate("coefficients_reload").getValue(), false);
		
		// With coefficient reload the stored coefficient_bit_width is returned unchanged, since
		// the width cannot be derived from the current values alone.
		if (!bReload) {
			int max_p = getFixedMaxValue();
			int max_n = Math.abs(getFixedMinValue());
			int max_bits;
			// By operator precedence the ternary yields max_n or max_p+1.0. max_p 127 and max_n 0
			// give log2(128)=7 bits, with no sign bit; max_n 128 and max_p 127 give 7, plus the
			// sign bit below, 8.
			max_bits = (int) Math.ceil((Math.log(max_n > max_p ? max_n : max_p +1.0))/(Math.log(2.0))- 0.0000000000005);
			int optimum_bit_width =  max_bits;
			if (max_n != 0)
				optimum_bit_width = max_bits +1;
			// Widths of 1 or less become 2.
			if (optimum_bit_width <= 1)
				coefficient_bit_width = 2;
			else
				coefficient_bit_width = optimum_bit_width;
		}		
		return  coefficient_bit_width;
	}
	
	protected int getOutputBitWidthByBitWidthOnlyMethod() throws Exception {
		
		int input_bit_width=StaticValues.getInteger(
    			getModel().getPrivate("input_bit_width").getValue());
		
		int max_length=getResolvedMaxLength();
		
		int coefficient_bit_width=getOptimizedCoefficientBitWidth();
		// Sum of input width, coefficient width and the growth from adding max_length products; 8
		// + 8 + ceil(log2 37)=6 gives 22.
		return input_bit_width+coefficient_bit_width+ (int) Math.ceil((Math.log(max_length)/Math.log(2)- 0.0000000000005));

	}

	/**
	 * True when every set has the longest length, including an empty list.
	 */
	protected boolean isFixedLength() {
		int max_length = getMaxLength();
		CoefficientSet[] sets = getCoefficientSets();
		for (int i = 0; i < sets.length; ++i) 
		{
			if (max_length != sets[i].length())
				return false;
		}
		return true;		
	}

	/**
	 * Symmetric only when not forced off, all lengths match, and each floating set's fixed values
	 * mirror around the centre; blank sets skip the mirror check. An all-blank list is not
	 * symmetric when clocks_to_compute exceeds 1, and any exception gives false.
	 */
	protected boolean isSymmetric() {
		try {
			if (StaticValues.getBoolean(getModel().getPrivate("force_non_symmetric_structure").getValue()))
				return false;
			if (!isFixedLength())
				return false;
			CoefficientSet[] sets = getCoefficientSets();
			int max_length = getMaxLength();
			for (int i = 0; i < sets.length; ++i) 
			{
				if (max_length != sets[i].length())
					return false;
				if (!(sets[i] instanceof FloatingCoefficientSet))
					continue;
				for (int j = 0; j < sets[i].length(); ++j) 
				{
					if (((FloatingCoefficientSet)sets[i]).getFixedValue(j) !=
						((FloatingCoefficientSet)sets[i])
							  	.getFixedValue(sets[i].length()-j-1))
						return false;
				}			
			}
			if (areAllSetsBlank()) {
				try {
					int clocks_to_compute =StaticValues.getInteger(
							getModel().getPrivate("clocks_to_compute").getValue());
					if (clocks_to_compute > 1)
						return false;
				} catch (Exception e) {
				}
			}
		}
		catch (Exception e) {
			return false;
		}
		return true;		
	}

	/**
	 * Bits to select among size() sets: 5 sets need 3, a single set needs 0.
	 */
	protected int getCoefficientSetWidth() {
		return (int) Math.ceil((Math.log(size())/Math.log(2)- 0.0000000000005));
	}

	/**
	 * Same for the polyphase subsets: 3 sets with factor 2 make 6, needing 3 bits.
	 */
	protected int getMultiRateCoefficientSetWidth() {
		return (int) Math.ceil((Math.log((double) size() * getModel().m_i_filter_factor.getIntegerValue())/Math.log(2)- 0.0000000000005));
	}

	/**
	 * With several sets, or only blank ones, every tap is counted as max length. A single set must
	 * be a FloatingCoefficientSet; its non-zero count is halved, rounding up, when symmetric, so
	 * 37 becomes 19.
	 */
	protected int getNumberOfNonZeroCoefficients() {
		CoefficientSet[] sets = getCoefficientSets();
		if (sets.length > 1 || areAllSetsBlank())
			return getMaxLength();
		int nz_coef = ((FloatingCoefficientSet)sets[0]).getNumberOfNonZeroCoefficients();
		if (isSymmetric())
			return (int) Math.ceil((nz_coef/2.0)- 0.0000000000005);
		return nz_coef;
	}

	/**
	 * Returns {largest positive sum, most negative sum} of fixed coefficients over indices
	 * startIndex..startIndex+groupSize-1. With several sets, or polyphase subsets for any rate
	 * other than single, each set is summed and the extremes taken across sets, ignoring indices
	 * past a set's end. Values 3,-2,5 give {8,-2}.
	 */
	protected int[] getGroupMaxs(int startIndex, int groupSize) {
		if (areAllSetsBlank())
			return new int[] { 0, 0 };
		int[] groupMaxs = new int[] { 0, 0 };
		CoefficientSet[] sets = getCoefficientSets();
		if(!getModel().m_s_filter_rate.getValue().equals("Single Rate"))
		{
			sets = getMultiRateCoefficientSets();
		}
		if (sets.length > 1) {
			for (int j=0; j<sets.length; ++j) {
				int localPosMax = 0, localNegMax = 0;
				if (sets[j] instanceof FloatingCoefficientSet) {
					FloatingCoefficientSet set = (FloatingCoefficientSet)sets[j];
					for (int i=startIndex; i<startIndex+groupSize; ++i ){
						if (set.length() > i){ 
							int itrValue = set.getFixedValue(i);
							if (itrValue > 0)
								localPosMax+=itrValue;
							else
								localNegMax+=itrValue;
						}
					}
					if (localPosMax > groupMaxs[0])
						groupMaxs[0] = localPosMax;
					if (localNegMax < groupMaxs[1])
						groupMaxs[1] = localNegMax;
				}
			}
		}
		else {
			// A single set uses its non-zero coefficient array directly, so the index range must
			// lie within that array.
			int[] nz_coefs = 
				((FloatingCoefficientSet)sets[0]).getNonZeroCoefficients();
			for (int i=startIndex; i<startIndex+groupSize; ++i ){
				int itrValue = nz_coefs[i];
				if (itrValue > 0)
					groupMaxs[0]+=itrValue;
				else
					groupMaxs[1]+=itrValue;
			}			
		}
		return groupMaxs;
	}

    /**
     * Type names matched in initialize; only entries 0 and 1 are compared there, and any other
     * string is read as an imported set.
     */
    protected static final String[] COEFFICIENT_SET_TYPES = 
    	{"Blank", "Floating", "Imported"};

}
