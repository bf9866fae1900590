/*
 * Builds a floating coefficient set either from values the caller supplies or from a text file
 * holding one value per line. The file is read whole, split on StaticValues.NL, cleaned with
 * StaticValues.filterAsciiLine and parsed as floats. The superclass constructor used here leaves
 * the arrays unset, so this constructor fills the floating, fixed and scaled arrays itself and
 * then calls modelUpdated to derive fixed and scaled values from the model's scaling settings.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRException;
import altera.ipbu.flowbase.StaticValues;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/** 
 *  Coefficient Set Class, imported from a file
 *
 * <p> The Properties for this Class are: 
 *   - Coefficient Values (Floating Point) 
 *   - Coefficient Lengths 
 */
public class ImportedFloatingCoefficientSet extends FloatingCoefficientSet {

	private File m_importFile              = null;

  public ImportedFloatingCoefficientSet(String         szName,
                                        File     importFile,
                                        float[]    givenCoefficients,
                                        ModelBaseClass modelObj)
  throws FIRException, NullPointerException, IOException
  {
    // The two-argument superclass constructor does no null or empty check and does not call
    // modelUpdated, so both are left to this constructor.
    super(szName, modelObj);
		
		m_importFile = importFile;

		float[] coefs;
		// When values are given, the file is not read and the three-value minimum is not applied.
		if (givenCoefficients != null) {
			coefs = givenCoefficients;
		} else {
			if (!importFile.exists()) {
        FIRException.throwException("Could Not Open Coefficient Set File",
                                    FIRException.composeMessage(
                                        "The specified coefficient set file, <param1>, could not be found.",
                                        importFile != null ? importFile.getPath()        : ""));
			}

			FileInputStream fileIn = new FileInputStream(importFile);
			byte[] data = new byte[(int) importFile.length()];
			fileIn.read(data);
			fileIn.close();			

			StringTokenizer tokens = null;
			tokens = new StringTokenizer(new String(data), StaticValues.NL, false);
			// StringTokenizer returns no empty tokens, so blank lines take no slot and each
			// remaining line gets exactly one array entry.
			coefs = new float[tokens.countTokens()];		

			// A file with fewer than three non-blank lines is rejected; two lines give a length of
			// 2 and throw.
			if (coefs.length < 3) {
        FIRException.throwException("Could Not Open Coefficient Set File",
                                    FIRException.composeMessage(
                                      "The imported coefficient set file, <param1>, does not contain valid coefficient set information",
                                        importFile != null ? importFile.getPath()        : ""));
      }
			// Any line that fails to parse aborts the whole import with the same message used for
			// a file that is too short.
			try {
				int iterator = 0;
				while (tokens.hasMoreTokens()) {
          coefs[iterator] = Float.parseFloat(StaticValues.filterAsciiLine(tokens.nextToken()));
					iterator++;
				}
			}
			catch (Exception exception) {
        FIRException.throwException("Could Not Open Coefficient Set File",
                                    FIRException.composeMessage(
                                      "The imported coefficient set file, <param1>, does not contain valid coefficient set information",
                                        importFile != null ? importFile.getPath()        : ""));
			}
		}
		m_floatingCoefficients = coefs;
    // length() reads m_floatingCoefficients, so these arrays can only be sized after that field is
    // assigned on the line above.
    m_fixedCoefficients = new int[length()];
    m_scaledFloatingCoefficients = new float[length()];
    modelUpdated(modelObj);
	}
	
	/** Returns the complete file path and name that this coefficient set originated from
	 */
	public String getFileName() {
		return m_importFile.getPath();
	}

	protected String getType() {
		return CoefficientSetManager.COEFFICIENT_SET_TYPES[2];
	}

  /** The high level details are being covered in super class coefficient set, remove them, and for this class, strip off the coefficient value.
   */
  protected String toStringSet()
  {
    StringBuffer szBuffer = new StringBuffer(0x1400);
    // The preamble is the title, the type and the file path, followed by each floating value
    // separated by a comma.
    szBuffer.append((new StringBuffer()).append(getTitle()).append(", ").append(getType()).append(", ").append(getFileName()).toString());
    for (int i = 0; i < length(); i++)
      try {
        szBuffer.append((new StringBuffer()).append(", ").append(getFloatingValue(i)).toString());
      }
      catch (Exception exception) { }

    return szBuffer.toString();
  }
}
