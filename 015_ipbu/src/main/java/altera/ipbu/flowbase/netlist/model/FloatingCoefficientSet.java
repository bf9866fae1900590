package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;

/** 
 *  Coefficient Set Class
 *
 * <p> The Properties for this Class are: 
 *   - Coefficient Values (Floating Point) 
 *   - Coefficient Lengths 
 */
public class FloatingCoefficientSet extends CoefficientSet {
  // array of the floating coef values. This is exactly what was
  // imported via the file, or these are pre generated filter
  // coef sets.
  protected float m_floatingCoefficients[] = null;
  // scalefactor applied
  protected int[]     m_fixedCoefficients    = null;
  /**
   * Holds the fixed values divided back by the scaling factor, so they can be compared with the
   * floating values on the same scale.
   */
  protected float[]   m_scaledFloatingCoefficients    = null;

  private CoefficientsGenerator m_generator             = null;

	/**
	 * Rejects a null or empty array and keeps the given array itself, so later writes through
	 * setFloatingValue change the caller's array.
	 */
	protected FloatingCoefficientSet
	(
    String szName,
		float[] coefficients, ModelBaseClass parent
	)
  throws FIRException {
    super(szName, parent);
		if (coefficients == null ||
        coefficients.length < 1) {
		  FIRException.throwException("Could No Create Coefficient Set",
		                              "Floating coefficient set can't have null or empty coefficient values");
		}
		m_floatingCoefficients = coefficients;
    m_fixedCoefficients = new int[m_floatingCoefficients.length];
    m_scaledFloatingCoefficients = new float[m_floatingCoefficients.length];
    // Must run after both derived arrays are allocated, since modelUpdated writes into them by
    // index.
    modelUpdated(parent);
	}

  /** 
   * Only sets the title and model; the subclass constructor
   * fills in the coefficient arrays.
   */
 
  protected FloatingCoefficientSet
  (
    String szName,
    ModelBaseClass parent
  )
  throws FIRException {
    super(szName, parent);
  }

  public CoefficientsGenerator getGenerator() {
    return m_generator;
  }

	public FloatingCoefficientSet
	(
    String szName,
    CoefficientsGenerator generator, float coefficients[], ModelBaseClass parent
	)
  throws Exception {
    super(szName, parent);
    m_generator   = generator;
		// Three or fewer given values count as absent, and the generator then supplies the set; a
		// null generator on this path fails here.
		if (coefficients == null || coefficients.length <= 3) {
      m_floatingCoefficients = m_generator.generate();
		}
    else {
      m_floatingCoefficients = coefficients;
    }
    m_fixedCoefficients = new int[m_floatingCoefficients.length];
    m_scaledFloatingCoefficients = new float[m_floatingCoefficients.length];
    modelUpdated(parent);
	}

	/** Returns the number of elements in this coefficient array
	 */
	public int length() {
		return m_floatingCoefficients.length;
	}

	protected String getType() {
		return CoefficientSetManager.COEFFICIENT_SET_TYPES[1];
	}

  public float getFloatingValue(int iNumber) throws IndexOutOfBoundsException
  {
    if ( (0 <= iNumber) && (m_floatingCoefficients.length > iNumber) )
    {
      return m_floatingCoefficients[iNumber];
    }
    else
    {
      throw new IndexOutOfBoundsException("Coefficient Array Index out of bound");
    }
  }

  
  protected void setFloatingValue(int iNumber, float fVal) throws IndexOutOfBoundsException
  {
    if ( (0 <= iNumber) && (m_floatingCoefficients.length > iNumber) )
    {
      m_floatingCoefficients[iNumber] = fVal;
    }
    else
    {
      throw new IndexOutOfBoundsException("Coefficient Array Index out of bound");
    }
  }

  // 
  // the scaled value is really means taking the floating value, 
  // scaling it with current scaling value (for example, 2^9=512) 
  // and then converting it back into floating format (so output scale
  // can be representable as floating and more useful)
  public float getScaledFloatingValue(int iNumber)
      throws IndexOutOfBoundsException {
    if ( (0 <= iNumber) && (m_floatingCoefficients.length > iNumber) ) {
      return m_scaledFloatingCoefficients[iNumber];
    }
    else {
      throw new IndexOutOfBoundsException("Coefficient Array Index out of bound");
    }
  }

  // Returns minimum floating point value of coefficient
  // after scaling happens
  public float getScaledFloatingMinValue() {
    int iterator;
    // Starting from 1000000, a set whose values are all above that reports 1000000 as its minimum,
    // and an empty set reports it as well.
    double fMinValue = 1000000.0f;
    for (iterator = 0; iterator < length(); iterator++) {
      double fVal = m_scaledFloatingCoefficients[iterator];
      if (Double.compare(fMinValue, fVal) > 0)
        fMinValue = fVal;
    }

    return (float)fMinValue;
  }

  // Returns maximum floating point coefficient value 
  // after scaling happens
  public float getScaledFloatingMaxValue() {
    int iterator;
    // Starting from -1000000, a set whose values are all below that reports -1000000 as its
    // maximum.
    double fMaxValue = -1000000.0f;
    for (iterator = 0; iterator < length(); iterator++) {
      double      fVal = m_scaledFloatingCoefficients[iterator];
      if (Double.compare(fVal, fMaxValue) > 0)
        fMaxValue = fVal;
    }
    return (float)fMaxValue;
  }


  public String getCoefFileValue(int iNumber)
  {
    if ( (0 <= iNumber) && (m_fixedCoefficients.length > iNumber) )
    {
      // Within range the file value is the fixed integer as text; out of range the superclass
      // decides.
      return (new StringBuffer()).append("").append(getFixedValue(iNumber)).toString();
    }
    else
    {
      return super.getCoefFileValue(iNumber);
    }
  }

  // this is fixed value of coefficient. 
  // this uses base scale value for
  // calculating this 
  public int getFixedValue(int iNumber) throws IndexOutOfBoundsException
  {
    if ( (0 <= iNumber) && (m_fixedCoefficients.length > iNumber) )
    {
      return m_fixedCoefficients[iNumber];
    }
    else
    {
      throw new IndexOutOfBoundsException("Coefficient Array Index out of bound");
    }
  }

  // Returns minimum floating point value of coefficient
  public float getFloatingMinValue()
  {
    int iterator;
    double fMinValue = 1000000.0f;
    for (iterator = 0; iterator < length(); iterator++)
    {
      double fVal = m_floatingCoefficients[iterator];
      if (Double.compare(fMinValue, fVal) > 0)
        fMinValue = fVal;
    }

    return (float)fMinValue;
  }

  // Returns maximum floating coefficient value
  public float getFloatingMaxValue()
  {
    int iterator;
    double fMaxValue = -1000000.0f;
    for (iterator = 0; iterator < length(); iterator++)
    {
      double fVal = m_floatingCoefficients[iterator];
      if (Double.compare(fVal, fMaxValue) > 0)
        fMaxValue = fVal;
    }

    return (float)fMaxValue;
  }

  // Returns minimum of coefficient fixed value
  public int getFixedMinValue()
  {
    int iterator;
    // Same sentinel rule as the floating minimum: all values above 1000000 leave 1000000.
    int fMinValue = 1000000;
    for (iterator = 0; iterator < length(); iterator++)
    {
      if (fMinValue > m_fixedCoefficients[iterator])
        fMinValue = m_fixedCoefficients[iterator];
    }

    return fMinValue;
  }

  // Returns maximum of coefficient fixed value
  public int getFixedMaxValue()
  {
    int iterator;
    int fMaxValue = -1000000;
    for (iterator = 0; iterator < length(); iterator++)
    {
      if (fMaxValue < m_fixedCoefficients[iterator])
        fMaxValue = m_fixedCoefficients[iterator];
    }

    return fMaxValue;
  }

  // Returns the DFT of the floating coefficients,
  // normalized by the maximum gain if any coefficient exceeds 1.0
  public DFT getFloatingDFT() {
    DFT        dft = new DFT();
    dft.initialize(m_floatingCoefficients);
    dft.doLimitedDFT(length());

    // to ensure that we are scaling anything 
    // that .... needs to be scaled
    double maxCoefficient = getFloatingMaxValue();
    double minCoefficient = getFloatingMinValue();
    // Takes the largest magnitude, so a set like {-3.0, 0.5} counts as 3.0 and gets scaled.
    if (Math.abs(minCoefficient) > maxCoefficient)
      maxCoefficient = Math.abs(minCoefficient);

    // Only sets with a magnitude above 1.0 are renormalized; the rest keep the first DFT.
    if (maxCoefficient > 1.0) {
      // scale it down ..
      double maxGain = dft.getMaxGain(length());
      // Turns the peak gain in dB into a linear factor, e.g. 20 dB gives 10, and every input is
      // divided by it before a fresh DFT.
      double      scalingFactor = Math.pow(10.0, maxGain / 20.0);
      dft = new DFT();
      for (int iterator = 0; iterator < length(); iterator++) {
        dft.setInputData(iterator, getFloatingValue(iterator) / scalingFactor, 0.0);
      }
      dft.doLimitedDFT(length());
    }
    
    return dft;
  }

  public DFT getFixedDFT() {
    DFT        dft = new DFT();
    dft.initialize(m_scaledFloatingCoefficients);
    dft.doLimitedDFT(length());

    // to ensure that we are scaling anything 
    // that .... needs to be scaled
    double maxCoefficient = getFloatingMaxValue();
    double minCoefficient = getFloatingMinValue();
    if (Math.abs(minCoefficient) > maxCoefficient)
      maxCoefficient = Math.abs(minCoefficient);

    if (maxCoefficient > 1.0) {
      // scale it down ..
      double maxGain = dft.getMaxGain(length());
      double      scalingFactor = Math.pow(10.0, maxGain / 20.0);
      dft = new DFT();
      for (int iterator = 0; iterator < length(); iterator++) {
        dft.setInputData(iterator, m_scaledFloatingCoefficients[iterator]/ scalingFactor, 0.0);
      }
      dft.doLimitedDFT(length());
    }
    
    return dft;
  }

  // counts number of non-zero fixed coefficients
  protected int getNumberOfNonZeroCoefficients()
  {
    int iterator;
    int nzCounter = 0;;

    for (iterator = 0; iterator < length(); iterator++)
      if (getFixedValue(iterator) != 0)
        nzCounter++;

    return nzCounter;
  }

  // returns an array of coefficient. This has been made strictly for fixed values.
  protected int[] getNonZeroCoefficients()
  {
    // Sized by a first pass so the second pass fills the array exactly; both passes must apply the
    // same nonzero test.
    int nz_coef[] = new int[getNumberOfNonZeroCoefficients()];
    int iterator, counter = 0;

    for (iterator = 0; iterator < length(); iterator++)
      if (getFixedValue(iterator) != 0)
        nz_coef[counter++] = getFixedValue(iterator);

    return nz_coef;
  }

  // 
  // applies default scaling factor to floating coefficient
  // 
  public void modelUpdated(ModelBaseClass modelObj) {
    try {
      // Reads both parameters from the model on every call; any failure, such as a missing
      // parameter or a bad number, is printed and leaves the arrays as they were.
      NetlistPrivate scaling_type_param = modelObj.getPrivate("coefficient_scaling_type");
      String scaling_type = scaling_type_param.getValue();
      double fScalingFactor = Double.parseDouble(modelObj.getPrivate("coefficient_scaling_factor").getValue());
      int       iterator;

    // only signed binary fractional rounds to nearest, the rest
    // truncate after multiplying by the scaling factor.
      if (!scaling_type.equalsIgnoreCase("Signed Binary Fractional")) {
        for (iterator = 0; iterator < length(); iterator++) {
          m_fixedCoefficients[iterator] = (int)(fScalingFactor * getFloatingValue(iterator));
          m_scaledFloatingCoefficients[iterator] = (float)(m_fixedCoefficients[iterator]/fScalingFactor);
       }
      }
      else {
        for (iterator = 0; iterator < length(); iterator++) {
          // Adding or subtracting 0.5 before the cast rounds half away from zero, e.g. 0.7 * 512 =
          // 358.4 gives 358 and 0.701 * 512 = 358.9 gives 359.
          if (getFloatingValue(iterator) >= 0f)
            m_fixedCoefficients[iterator] = (int)(fScalingFactor * getFloatingValue(iterator) + 0.5f);
          else
            m_fixedCoefficients[iterator] = (int)(fScalingFactor * getFloatingValue(iterator) - 0.5f);
          // Dividing back exposes the quantization error, e.g. 358 / 512 = 0.69921875 against 0.7.
          m_scaledFloatingCoefficients[iterator] = (float)(m_fixedCoefficients[iterator]/fScalingFactor);
        }
      }

    }
    catch (Exception e) {
        System.out.println(e);
    }
  }

  
  /** The high level details are being covered in super class coefficient set, remove them, and for this class, strip off the coefficient value.
   */
  protected String toStringSet()
  {
    // Needs a generator; sets built through the constructors without one fail here with a null
    // pointer.
    String szPreamble = (new StringBuffer()).append(getTitle()).append(", ").append(getType()).append(", ").append(m_generator.getFilterType()).append(", ").append(m_generator.getWindowType()).append(", ").append(m_generator.length()).append(", ").append(m_generator.getSampleRate()).append(", ").append(m_generator.getLowerCutOffFrequency()).append(", ").append(m_generator.getUpperCutOffFrequency()).append(", ").append(m_generator.getAlpha()).toString();
    StringBuffer szBuffer = new StringBuffer(0x1400);
    szBuffer.append(szPreamble);
    for (int i = 0; i < length(); i++)
      try {
        // A failure on one value skips that value and keeps the rest of the line.
        szBuffer.append((new StringBuffer()).append(", ").append(getFloatingValue(i)).toString());
      }
      catch (Exception exception) { }

    return szBuffer.toString();
  }
}
