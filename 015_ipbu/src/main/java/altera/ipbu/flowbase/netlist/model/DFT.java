package altera.ipbu.flowbase.netlist.model;

/**
 * Class, which calculates the DT and IDFT of the given discrete value. It holds the state of the DFT. The maximum number
 * of DFT points supported here are 2048.
 *
 */
public class DFT {
  /** Max number of points that allows the DFT algorithm to support */
  public static final int NUMBER_OF_DFT_POINTS = 2048;

  /** holds the real part of discrete value to be transformed */
  protected double[] m_dft_in_real = new double[NUMBER_OF_DFT_POINTS];

  /** holds the imaginary part of discrete value to be transformed */
  protected double[] m_dft_in_imag = new double[NUMBER_OF_DFT_POINTS];

  /** holds the real part of transformed values */
  protected double[] m_dft_out_real = new double[NUMBER_OF_DFT_POINTS];

  /** holds the imaginary part of transformed values */
  protected double[] m_dft_out_imag = new double[NUMBER_OF_DFT_POINTS];

  /** Cached cos values for multiplication */
  protected static double[] cos_matrix = new double[NUMBER_OF_DFT_POINTS];

  /** Cached sin values for multiplication */
  protected static double[] sin_matrix = new double[NUMBER_OF_DFT_POINTS];

  /**
   * One step of the 2048-point unit circle, 2*pi/2048. CoefficientsGenerator uses the same step
   * for its phase ramp.
   */
  protected static final double W = (Math.PI / 1024d);

  static {
    for (int i = 0; i < NUMBER_OF_DFT_POINTS; i++) {
      cos_matrix[i] = Math.cos(W * i);
      // The sine is stored negated, which gives the forward transform kernel e^(-jwn).
      sin_matrix[i] = -Math.sin(W * i);
    }
  }

  /**
   * Constructs a DFT object
   */
  protected DFT() {
    reset();
  }

  /**
   * Initializes the states of the arrays.
   */
  protected void reset() {
    for (int i = 0; i < NUMBER_OF_DFT_POINTS; i++) {
      m_dft_in_real[i] = 0;
      m_dft_in_imag[i] = 0;
      m_dft_out_real[i] = 0;
      m_dft_out_imag[i] = 0;
    }
  }

  /**
   * Initializes the DFT algorithm
   *
   * @param coefficients
   *          specifies the real core values of the discrete input
   */
  protected void initialize(float[] coefficients) {
    // Only the leading coefficients.length real inputs are overwritten; the remaining inputs keep
    // their previous values. An array longer than 2048 throws.
    for (int i = 0; i < coefficients.length; i++) {
      m_dft_in_real[i] = coefficients[i];
    }
  }

  /**
   * Sets the discrete input value
   *
   * @param index
   *          the index into the sequence from which the property needs to be set
   * @param real
   *          the real value at the index
   * @param imag
   *          the imaginary value at the index
   *
   * @exception IndexOutOfBoundsException
   *              when the index specified is not a valid one
   */
  protected void setInputData(int index, double real, double imag)
    throws IndexOutOfBoundsException {
    if (!((index >= 0) && (index < DFT.NUMBER_OF_DFT_POINTS))) {
      throw new IndexOutOfBoundsException("Index out of bound");
    }

    m_dft_in_real[index] = real;
    m_dft_in_imag[index] = imag;
  }

  /**
   * This is the internal method used to perform the Truncated DFT calculation for the given coefficients
   *
   * @param length
   *          specifies the length of the output value required
   */
  protected void doLimitedDFT(int length) {
    // Only the lower half of the bins, 0 to 1023, is produced.
    for (int k = 0; k < NUMBER_OF_DFT_POINTS / 2; k++) {
      double rp_out = 0.0;
      double ri_out = 0.0;
      for (int n = 0; n < length; n++) {
        // We use the identities that
        // cos (2 pi x) = cos (2 pi x + 2 pi y)
        // sin (2 pi x) = sin (2 pi x + 2 pi y)
        // so that we can keep the arguments numerically
        // manageable regardless of the value of n
        int j = (int) fmod((double) n * k, NUMBER_OF_DFT_POINTS);

        double r = cos_matrix[j];
        double i = sin_matrix[j];

        rp_out += (r * m_dft_in_real[n]) - (i * m_dft_in_imag[n]);
        ri_out += (i * m_dft_in_real[n]) + (r * m_dft_in_imag[n]);
      }

      m_dft_out_real[k] = rp_out;
      m_dft_out_imag[k] = ri_out;
    }
  }

  /**
   * This is the internal method used to perform the DFT calculation for the given coefficients
   */
  protected void doDFT() {
    for (int k = 0; k < NUMBER_OF_DFT_POINTS / 2; k++) {
      double rp_out = 0.0;
      double ri_out = 0.0;
      for (int n = 0; n < NUMBER_OF_DFT_POINTS; n++) {
        // We use the identities that
        // cos (2 pi x) = cos (2 pi x + 2 pi y)
        // sin (2 pi x) = sin (2 pi x + 2 pi y)
        // so that we can keep the arguments numerically
        // manageable regardless of the value of n
        int j = (int) fmod((double) n * k, NUMBER_OF_DFT_POINTS);

        double r = cos_matrix[j];
        double i = sin_matrix[j];

        rp_out += (r * m_dft_in_real[n]) - (i * m_dft_in_imag[n]);
        ri_out += (i * m_dft_in_real[n]) + (r * m_dft_in_imag[n]);
      }

      m_dft_out_real[k] = rp_out;
      m_dft_out_imag[k] = ri_out;
    }
  }

  /**
   * This is the internal method used to perform the Truncated IDFT calculation for the given input
   *
   * @param length
   *          specifies the length of the output value required
   */
  protected void doLimitedIDFT(int length) {
    for (int k = 0; k < length; k++) {
      double rp = 0;
      double ri = 0;

      // The 1/N scaling is applied after the summation
      for (int n = 0; n < NUMBER_OF_DFT_POINTS; n++) {
        // j is computed but not used; the angle is evaluated directly with cos and sin.
        int j = (int) fmod((double) n * k, NUMBER_OF_DFT_POINTS);

        double r = Math.cos((W * n * k));
        double i = Math.sin((W * n * k));

        rp += (r * m_dft_in_real[n]) - (i * m_dft_in_imag[n]);
        ri += (r * m_dft_in_imag[n]) + (i * m_dft_in_real[n]);
      }

      // Dividing by N makes this the inverse of the unscaled forward transform.
      m_dft_out_real[k] = rp / NUMBER_OF_DFT_POINTS;
      m_dft_out_imag[k] = ri / NUMBER_OF_DFT_POINTS;
    }
  }

  /**
   * Method to find the mean value at index
   *
   * @param index
   *          the place where the mean value is required
   *
   * @return the mean value
   *
   * @exception IndexOutOfBoundsException
   *              when the index specified is not a valid one
   */
  public double getMeanValue(int index) throws IndexOutOfBoundsException {
    if (!((index >= 0) && (index < DFT.NUMBER_OF_DFT_POINTS))) {
      throw new IndexOutOfBoundsException("Index out of bound");
    }

    double real = m_dft_out_real[index];
    double imiginary = m_dft_out_imag[index];
    // This is the magnitude of the output bin, not a mean.
    return Math.sqrt(Math.pow(real, 2) + Math.pow(imiginary, 2));
  }

  /**
   * Determines the frequency response of the filter in terms of gain, which is defined as 20 * log10 (|FT((sum of
   * all absolute zeroes)/N)| ) = 20 * (ln (|FT((sum of all absolute zeroes)/N)| ) / ln (10))
   *
   * @param index
   *          the index at which the gain is requird
   *
   * @return the gain value
   *
   * @exception IndexOutOfBoundsException
   *              when the index specified is not a valid one. It may also throw IndexOutOfBoundException raised
   *              by getMeanValue() method if the index is not a valid one.
   */
  public double getGain(int index) throws IndexOutOfBoundsException {
    double mean_squares = getMeanValue(index);
    // A zero magnitude gives negative infinity.
    return 20 * (Math.log(mean_squares) / Math.log(10));
  }

  /**
   * Determines the maximum gain of the filter response between 0 to given index length.
   *
   * @param length
   *          specifies the number of DFT output point
   *
   * @return a double value between 0 - length indicating the maximum gain.
   */
  public double getMaxGain(int length) {
    // Arbitrary small number - ok since number < 0
    double max_gain = -10000;

    for (int i = 0; i < length; i++) {
      // The comparison starts from -10000, so if every gain is at or below that value, -10000 is
      // returned.
      if (Double.compare(getGain(i), max_gain) > 0) {
        max_gain = getGain(i);
      }
    }
    return max_gain;
  }

  /**
   * Method to get the real value at the given index
   *
   * @param index
   *          the index at which the real value is required
   *
   * @return the real value at index
   *
   * @exception IndexOutOfBoundsException
   *              when the index specified is not a valid one
   */
  protected double getRealValue(int index) throws IndexOutOfBoundsException {
    if (!((index >= 0) && (index < DFT.NUMBER_OF_DFT_POINTS))) {
      throw new IndexOutOfBoundsException("Index out of bound");
    }
    return m_dft_out_real[index];
  }

  /**
   * Method to get the imaginary value at the given index
   *
   * @param index
   *          the index at which the imaginary value is required
   *
   * @return the imaginary value at index
   *
   * @exception IndexOutOfBoundsException
   *              when the index specified is not a valid one
   */
  protected double getImaginaryValue(int index) throws IndexOutOfBoundsException {
    if (!((index >= 0) && (index < DFT.NUMBER_OF_DFT_POINTS))) {
      throw new IndexOutOfBoundsException("Index out of bound");
    }
    return m_dft_out_imag[index];
  }

  private double fmod(double x, double b) {
    double n = Math.floor(x / b);
    // Floor-based modulo; for the non-negative arguments used here it returns values in [0, b).
    return x - (n * b);
  }
}
