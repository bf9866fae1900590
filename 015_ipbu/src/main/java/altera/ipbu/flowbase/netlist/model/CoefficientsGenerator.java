package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.fir_compiler.FIRException;

/**
 * This is a class, which holds the data required to generate FIR coefficients. It also provides the capability to
 * generate coefficients when the parameters are set.
 *
 */
public class CoefficientsGenerator {
  /** Filter Type Command Tag */
  protected static final String CMD_FILTER_TYPE = "filter_type";
  /** Window Type Command Tag */
  protected static final String CMD_WINDOW_TYPE = "window_type";
  /** Number of Coefficients Command Tag */
  protected static final String CMD_NUMBER_OF_COEFFICIENTS = "coefficients";
  /** Sample Rate Command Tag */
  protected static final String CMD_SAMPLE_RATE = "sample_rate";
  /** Lower Cutoff Frequency Command Tag */
  protected static final String CMD_LOWER_CUTOFF_FREQUENCY = "fc1";
  /** Upper Cutoff Frequency Command Tag */
  protected static final String CMD_UPPER_CUTOFF_FREQUENCY = "fc2";
  /** Alpha Command Tag */
  protected static final String CMD_ALPHA = "alpha";

  /** Holds the filter type. The supported types are contained in FIRConstants.FILTER_TYPES. */
  protected String m_szFilterType = FIRConstants.FILTER_TYPES[0];

  /** Holds the window type for the filter. The supported types are contained in FIRConstants.WINDOW_TYPES */
  protected String m_szWindowType = FIRConstants.WINDOW_TYPES[0];

  /**
   * Holds the number of filter coefficients needed for the filter. Supports number of coffecients between 3 to
   * 2046 number of filter coefficients.
   */
  protected int m_length = 37;

  /**
   * Holds the parameter alpha needed for raised cosine filter.
   */
  protected int m_alpha = 0;

  /**
   * Holds the sampling rate for the generated filter. Default is 10 MHz
   */
  protected double m_sampleRate = 10000000;

  /**
   * Holds the lower cut-off frequency of the filter
   */
  protected double m_fc1 = 1250000;

  /**
   * Holds the upper cut-off frequency of the filter. This value is neede only for band pass or band reject
   * filters
   */
  protected double m_fc2 = 3750000;

  /**
   * Constructs a coeffecient generator method with the given parameters set.
   *
   * @param szFilterType
   *          specifies the type of the filter
   * @param szWindowType
   *          specifies the type of the window
   * @param coefficients
   *          specifies the number of coefficients
   * @param sampleRate
   *          specifies the sample rate
   * @param fc1
   *          specifies the lower cutoff frequency ( in Hz )
   * @param fc2
   *          specifies the upper cutoff frequency ( in Hz )
   * @param alpha
   *          specifies the excess bandwidth in percent
   */
  public CoefficientsGenerator(String szFilterType, String szWindowType,
                               int coefficients, double sampleRate,
                               double fc1, double fc2, int alpha) {
    // Values are stored as given; nothing is checked until generate() calls validate(), so an
    // invalid combination is accepted here and only fails later.
    m_szFilterType = szFilterType;
    m_szWindowType = szWindowType;
    m_length = coefficients;
    m_sampleRate = sampleRate;
    m_fc1 = fc1;
    m_fc2 = fc2;
    m_alpha = alpha;
  }

  /**
   * Leaves the field defaults in place: a low pass filter with the first window type, 37 taps, a
   * 10 MHz sample rate and cutoffs of 1.25 MHz and 3.75 MHz.
   */
  public CoefficientsGenerator() {
  }

  /**
   * Accessor method to get the filter type.
   *
   * @returns a string describing the filter type
   */
  public String getFilterType() {
    return m_szFilterType;
  }

  /**
   * Accessor method to get the window type
   *
   * @return the name of the window type.
   */
  public String getWindowType() {
    return m_szWindowType;
  }

  /**
   * Accessor method to get the number of coefficients
   *
   * @return length of the coefficients.
   */
  public int length() {
    return m_length;
  }

  /**
   * Accessor method to get the sampling rate
   *
   * @return the sampling rate.
   */
  public double getSampleRate() {
    return m_sampleRate;
  }

  /**
   * Accessor method to get the loder cutoff frequency
   *
   * @return the lower cutoff frequency
   */
  public double getLowerCutOffFrequency() {
    return m_fc1;
  }

  /**
   * Accessor method to get the upper cutoff frequency. Upper cutoff frequency makes sense only for band pass and
   * band reject filters.
   *
   * @return the upper cutoff frequency
   */
  public double getUpperCutOffFrequency() {
    return m_fc2;
  }

  /**
   * Accessor method to get the alpha (excess bandwidth) parameter. Alpha makes sense only for raised cosine and
   * root raised cosine filters.
   *
   * @return the alpha value
   */
  public int getAlpha() {
    return m_alpha;
  }

  /**
   * Method to generate the filter coefficients. Throws exceptions for improper value of parameters specified.
   *
   * @return the float array holding the generated coefficients
   */
  public float[] generate() throws Exception {
    // Validation must run first because the bin arithmetic below divides by the sample rate and
    // the cutoff frequencies, and indexes the arrays with their results.
    validate();

    // Create an array to hold the coefficients
    float[] coefficients = new float[length()];

    // Angular step between two DFT points
    double W = Math.PI / 1024d;

    // Calculate the amount in samples by which the output should be delayed
    double delay = (((double) length() - 1) / 2d);

    // Initialize the arrays of the DFT
    double[] delay_frequency_real = new double[DFT.NUMBER_OF_DFT_POINTS];
    double[] delay_frequency_imag = new double[DFT.NUMBER_OF_DFT_POINTS];

    // Builds a flat spectrum with a linear phase of delay samples, so that the inverse transform
    // is centred on the middle tap. For 37 taps the delay is 18, so bin i has the phase
    // -18*i*pi/1024.
    for (int i = 0; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
      delay_frequency_real[i] = Math.cos(W * delay * i);
      delay_frequency_imag[i] = -Math.sin(W * delay * i);
    }

    // A cutoff becomes a bin index by scaling its fraction of the sample rate onto the 2048
    // points. For example 1.25 MHz at 10 MHz gives 0.125*2048 = 256.
    double stop_frequency_one = (getLowerCutOffFrequency() / getSampleRate())
      * (DFT.NUMBER_OF_DFT_POINTS);
    double stop_frequency_two = (getUpperCutOffFrequency() / getSampleRate())
      * (DFT.NUMBER_OF_DFT_POINTS);

    // Each branch zeroes bins symmetrically around the midpoint so that positive bin i and its
    // negative image 2048-i stay paired and the inverse transform stays real.
    if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[0])) {
      // Low Pass filters

      // +ve freqencies
      for (int i = (int) stop_frequency_one; i < DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_one; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

    } else if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[1])) {
      // High Pass filters
      // +ve frequencies
      for (int i = 0; i < stop_frequency_one; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

      // -ve frequencies
      for (int i = DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_one; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

    } else if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[2])) {
      // Band Pass filters
      // Zero out +ve frequency parts below the lower cutoff
      for (int i = 0; i < (int) stop_frequency_one; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

      // Zero out everything above the upper cutoff
      for (int i = (int) stop_frequency_two; i < DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_two; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

      // Zero out -ve frequency parts below the lower cutoff
      for (int i = DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_one; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

    } else if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[3])) {
      // Band Reject filters
      // Zero out +ve frequency parts that should be rejected
      // +ve frequencies
      for (int i = (int) stop_frequency_one; i < (int) stop_frequency_two; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

      // -ve frequencies
      for (int i = DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_two; i < DFT.NUMBER_OF_DFT_POINTS
        && i <= DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_one; i++) {
        delay_frequency_real[i] = 0.0;
        delay_frequency_imag[i] = 0.0;
      }

    } else if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[4])
      || getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[5])) {
      // Raised Cosine filter
      // Normalize alpha from 0 - 100 to 0 - 1.0
      double alpha = ((double) getAlpha()) / 100;

      // Find the symbol duration, Tsym
      double Tx = (1.0 / getLowerCutOffFrequency());

      // Taking fc1 as the symbol rate, Tsym is half the number of samples per symbol. For example
      // 10 MHz and 1.25 MHz give Tsym = 4, so the band edges fall at (1 -/+ alpha)*256 bins.
      double Tsym = Tx * getSampleRate() / 2;
      double Wc = (1 / Tsym) * (DFT.NUMBER_OF_DFT_POINTS);

      stop_frequency_one = Math
        .floor(((1 - alpha))
          / (2 * Tsym) * (DFT.NUMBER_OF_DFT_POINTS) + 0.5);
      stop_frequency_two = Math.floor(((1 + alpha))
        / (2 * Tsym) * (DFT.NUMBER_OF_DFT_POINTS) + 0.5);

      // 0 Magnitude for the parts that don't need to be passed
      for (int i = (int) stop_frequency_two; i < DFT.NUMBER_OF_DFT_POINTS
        && i <= DFT.NUMBER_OF_DFT_POINTS - (int) stop_frequency_two; i++) {
        delay_frequency_real[i] = 0;
        delay_frequency_imag[i] = 0;
      }

      double constant_a = 0.0;
      // With alpha equal to 0 the roll-off band is empty and the transition loop never runs, so
      // leaving constant_a at 0 avoids a division by zero.
      if (alpha > 0.0) {
        constant_a = Math.PI / (2.0 * alpha);
      }

      for (int i = (int) stop_frequency_one; i < (int) stop_frequency_two; i++) {
        double constant_b = ((double) i) * getSampleRate()
          / (DFT.NUMBER_OF_DFT_POINTS);
        constant_b /= getLowerCutOffFrequency();

        double sin_term = constant_a * (constant_b - 1.0);
        double shape = 0.5 * (1.0 - Math.sin(sin_term));

        if (getFilterType().equalsIgnoreCase(
          FIRConstants.FILTER_TYPES[5])) {
          // The root raised cosine type uses the square root of the raised cosine shape, so that
          // two such filters in cascade give the full raised cosine response.
          shape = Math.sqrt(shape);
        }

        // Apply the shape to both the positive and negative part
        delay_frequency_real[i] *= shape;
        delay_frequency_imag[i] *= shape;
        // The mirror index here is N-1-i, not the N-i used by the zeroing loops above.
        delay_frequency_real[(DFT.NUMBER_OF_DFT_POINTS - i) - 1] *= shape;
        delay_frequency_imag[(DFT.NUMBER_OF_DFT_POINTS - i) - 1] *= shape;
      }
    }

    // Negate the imaginary part of the upper half for filters of even length
    if (length() % 2 == 0) {
      for (int i = DFT.NUMBER_OF_DFT_POINTS / 2; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
        delay_frequency_imag[i] = -delay_frequency_imag[i];
      }
    }

    DFT idft = new DFT();
    for (int i = 0; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
      idft.setInputData(i, delay_frequency_real[i], delay_frequency_imag[i]);
    }

    // Perform a Truncated IDFT
    idft.doLimitedIDFT(length());

    for (int i = 0; i < length(); i++) {
      coefficients[i] = ((float) idft.getRealValue(i));
    }

    // make the coefficients symmetric by averaging
    for (int i = 0; i < length(); i++) {
      double mean = (coefficients[i] + coefficients[(length() - 1) - i])
        / ((double) 2);

      coefficients[i] = (float) mean;
      coefficients[(length() - 1) - i] = (float) mean;
    }

    double[] window = new double[DFT.NUMBER_OF_DFT_POINTS];

    // Only the first length() window entries are used. Blackman fills only those, while Hamming
    // and Hanning fill all 2048.
    if (getWindowType().equalsIgnoreCase(FIRConstants.WINDOW_TYPES[1])) {
      // Hamming
      double W_inner = (2.0 * Math.PI) / (length() - 1);
      for (int i = 0; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
        window[i] = 0.54 - (0.46 * Math.cos(W_inner * i));
      }
    } else if (getWindowType().equalsIgnoreCase(FIRConstants.WINDOW_TYPES[2])) {
      // Hanning
      double W_inner = (2.0 * Math.PI) / (length() + 1);
      for (int i = 0; i < DFT.NUMBER_OF_DFT_POINTS; i++) {
        window[i] = 0.5 * (1 - Math.cos(W_inner * (i + 1)));
      }

    } else if (getWindowType().equalsIgnoreCase(FIRConstants.WINDOW_TYPES[3])) {
      // Blackman
      double W_inner = (2.0 * Math.PI) / (length() - 1);
      for (int i = 0; i < length(); i++) {
        window[i] = 0.42 - (0.5 * Math.cos(W_inner * i))
          + (0.08 * Math.cos(2 * W_inner * i));
      }
    } else {
      // Rectangular
      return coefficients;
    }

    // Apply the windowing function
    for (int i = 0; i < length(); i++) {
      coefficients[i] *= window[i];
    }

    return coefficients;
  }

  /**
   * Returns a string representation of the current state of this object.
   *
   * @return a string representation of this object
   */
  public String toString() {
    return getFilterType() + " " + getWindowType() + " " + length() + " "
      + getSampleRate() + " " + getLowerCutOffFrequency() + " "
      + getUpperCutOffFrequency() + " " + getAlpha();
  }

  /**
   * Compares two objects
   *
   * @return a boolean value indicating whether the two objects are same or not.
   */
  public boolean equals(Object obj) {
    if (obj instanceof CoefficientsGenerator) {
      // Equality compares the space-joined string form, so window and filter type names that
      // differ only in case count as different.
      return toString().equals(obj.toString());
    } else {
      return false;
    }
  }

  /**
   * Internal method to validate the properties correctly set.
   */
  protected void validate() throws Exception {
    if (!isInRange(getFilterType(), FIRConstants.FILTER_TYPES)) {
      FIRException.throwException("Invalid Filter Type",
        "Supports \"Low Pass\", \"High Pass\", \"Band Pass\", "
          + "\"Band Reject\", \"Raised Cosine\", "
          + "\"Root Raised Cosine\" filter types.");
    }

    if (!isInRange(getWindowType(), FIRConstants.WINDOW_TYPES)) {
      FIRException.throwException(
        "Invalid Window Type",
        "Supports \"Rectangular\", \"Hamming\", \"Hanning\", "
          + "\"Blackman\" window types.");
    }

    // The upper bound of 2046 keeps the number of taps below DFT.NUMBER_OF_DFT_POINTS.
    if ((length() < 3) || (length() > 2046)) {
      FIRException.throwException("Invalid Number of Coefficients",
        "The number of coefficients should be an integer between "
          + "3 and 2046");
    }

    double sampleRate = getSampleRate();
    double fc1 = getLowerCutOffFrequency();
    double fc2 = getUpperCutOffFrequency();

    // The negated comparison also rejects NaN, which a plain sampleRate <= 0 test would let
    // through.
    if (!(sampleRate > 0)) {
      FIRException
        .throwException("Invalid Sample Rate",
          "The sample rate must be a positive real value "
            + "less than 1.0E15.");
    }

    if (!(fc1 > 0)) {
      FIRException
        .throwException(
          "Invalid Cutoff Frequency",
          "The cutoff frequency must be a positive real value "
            + "that is less than 1/2 of the sample rate");
    }

    if (!(fc1 < (sampleRate / 2))) {
      FIRException
        .throwException(
          "Invalid Cutoff Frequency",
          "The cutoff frequency must be a positive real value "
            + "that is less than 1/2 of the sample rate");
    }

    // fc2 is checked only for the band types; the raised cosine types derive their own band edges
    // from fc1 and alpha.
    if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[2])
      || getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[3])) {

      if (!(fc2 > 0)) {
        FIRException
          .throwException(
            "Invalid Cutoff Frequency",
            "The cutoff frequency must be a positive real value "
              + "that is less than 1/2 of the sample rate");
      }
      if (!(fc2 < (sampleRate / 2))) {
        FIRException
          .throwException(
            "Invalid Cutoff Frequency",
            "The cutoff frequency must be a positive real value "
              + "that is less than 1/2 of the sample rate");
      }

      if (!(fc1 < fc2)) {
        FIRException.throwException(
          "Upper / Lower Cutoff Frequency Relation",
          "The upper cutoff frequency must be greater than the "
            + "lower cutoff frequency.");
      }
    }


    if (getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[4])
        || getFilterType().equalsIgnoreCase(FIRConstants.FILTER_TYPES[5])) {

      if ((getAlpha() < 0 || getAlpha() > 100)) {
        FIRException.throwException(
          "Invalid Excess Bandwidth",
          "Supports excess bandwidth between 0-100%");
      }
    }
  }

  /**
   * Returns a Boolean value indication whether szValue is one of the value specified in range.
   *
   * @param szValue
   *          the value to be checked for
   * @param range
   *          the set of valid values
   *
   * @return a boolean value indication whether szValue is one of the value specified in range.
   */
  protected boolean isInRange(String szValue, String[] range) {
    for (int i = 0; i < range.length; i++) {
      // Calling equalsIgnoreCase on the range element means a null szValue simply returns false.
      if (range[i].equalsIgnoreCase(szValue)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Main function.
   */
  public static void main(String[] args) throws Exception {
    CoefficientsGenerator gen = new CoefficientsGenerator();
    String str = "";

    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      // Each option has the form -tag:value; the length of the tag plus 2 skips the leading dash
      // and the colon. Arguments that match no tag are ignored.
      if (arg.startsWith("-" + CMD_FILTER_TYPE + ":")) {
        gen.m_szFilterType =
          arg.substring(CMD_FILTER_TYPE.length() + 2);
      } else if (arg.startsWith("-" + CMD_WINDOW_TYPE + ":")) {
        gen.m_szWindowType =
          arg.substring(CMD_WINDOW_TYPE.length() + 2);
      } else if (arg.startsWith("-" + CMD_NUMBER_OF_COEFFICIENTS + ":")) {
        gen.m_length = Integer.parseInt(arg
          .substring(CMD_NUMBER_OF_COEFFICIENTS.length() + 2));
      } else if (arg.startsWith("-" + CMD_SAMPLE_RATE + ":")) {
        gen.m_sampleRate = Double.parseDouble(arg
          .substring(CMD_SAMPLE_RATE.length() + 2));
      } else if (arg.startsWith("-" + CMD_LOWER_CUTOFF_FREQUENCY + ":")) {
        gen.m_fc1 = Double.parseDouble(arg
          .substring(CMD_LOWER_CUTOFF_FREQUENCY.length() + 2));
      } else if (arg.startsWith("-" + CMD_UPPER_CUTOFF_FREQUENCY + ":")) {
        gen.m_fc2 = Double.parseDouble(arg
          .substring(CMD_UPPER_CUTOFF_FREQUENCY.length() + 2));
      } else if (arg.startsWith("-" + CMD_ALPHA + ":")) {
        gen.m_alpha = Integer.parseInt(arg
          .substring(CMD_ALPHA.length() + 2));
      }
    }
    str =
      gen.getFilterType() + " " + gen.getWindowType() + " "
        + gen.length() + " " + gen.getSampleRate() + " "
        + gen.getLowerCutOffFrequency() + " "
        + gen.getUpperCutOffFrequency() + " " + gen.getAlpha();

    // A bad numeric option has already thrown from the parse call above, and invalid settings
    // throw from validate() inside generate().
    float[] coefficients = gen.generate();

    for (int i = 0; i < coefficients.length; i++) {
      System.out.println("" + coefficients[i]);
    }
  }
}
