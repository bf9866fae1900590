package BelteMex;

import MiveTix.Panels.WYPanel;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * Panel of the PCI pages whose text fields take hexadecimal values (IDs, class codes,
 * BARs, pointers): parseInputString checks an entry, pads it to "0x" and the given
 * number of digits and stores it in the named private.
 */
class HexInputPanel extends WYPanel implements Serializable
{
	/**
	 * Same as the five-argument form; the private's name is shown in the error message.
	 */
	public String parseInputString( String inputVal, int length, String cnxPrivate, String defaultValue )
	{
		// The private's name is also used as the parameter name in the error message.
		return parseInputString( inputVal, length, cnxPrivate, defaultValue, cnxPrivate );
	}

	/**
	 * Checks that inputVal (with or without "0x") holds 1 to length hexadecimal digits.
	 *
	 * @param inputVal the text input by the user
	 * @param length the number of hexadecimal places of the value
	 * @param cnxPrivate the private that is set with the value
	 * @param defaultValue the value returned when the input is invalid
	 * @param errorMessage the parameter name shown in the error message
	 * @return the padded value ("0x" and length digits), or the default value if the input is invalid
	 */
	public String parseInputString( String inputVal, int length, String cnxPrivate, String defaultValue,
							 String errorMessage )
	{
		String tmpVal = "0x";

		// Upper-casing comes before the prefix check, so "0x", "0X" and lower-case digits are all
		// accepted. Surrounding spaces are dropped.
		inputVal = inputVal.toUpperCase().trim();
		if (inputVal.startsWith("0X"))
			inputVal = inputVal.substring(2);

		// An empty entry, including "0x" on its own, is refused, and so is one with more than
		// length digits.
		boolean bValid = (inputVal.length() > 0) && (inputVal.length() <= length);
		for (int i = 0; bValid && i < inputVal.length(); i++)
		{
			char digit = inputVal.charAt(i);
			bValid = ((digit >= '0') && (digit <= '9')) || ((digit >= 'A') && (digit <= 'F'));
		}
		if (!bValid)
		{
			// The message quotes the entry after trimming, upper-casing and prefix removal, not
			// the raw text.
			JOptionPane.showMessageDialog(this, "\"" + inputVal + "\" is not a valid value for "
			+ errorMessage + ".  It will be set to default value of "
			+ defaultValue + ".", "Error", JOptionPane.ERROR_MESSAGE);
			// On refusal the private is left unchanged and the default is returned exactly as
			// given, without padding.
			return defaultValue;
		}

		// zero padding up to the length
		for (int i = inputVal.length(); i < length; i++)
			tmpVal = tmpVal + "0";
		inputVal = tmpVal + inputVal;

		setStringPrivate( cnxPrivate, inputVal );
		return inputVal;
	}
}
