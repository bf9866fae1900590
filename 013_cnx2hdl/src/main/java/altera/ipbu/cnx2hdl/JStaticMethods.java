package altera.ipbu.cnx2hdl;

import java.util.Vector;

//
// This class contains static functions for use by other classes.
//

public class JStaticMethods
{
	public final static String NL = System.getProperty("line.separator");
	public final static String DNL = NL + NL;

	// Type of connection object.
	public static int _TYPE_CONSTANT = 1;
	public static int _TYPE_CONNECT  = 2;
	public static int _TYPE_PORT     = 3;

	public static String _FALSE = new String("FALSE");
	public static String _TRUE  = new String("TRUE");


	public static int findPattern(String szSource, String szPattern, int nStartIndex,
								  int nEndIndex, boolean ignoreCase)
	{
		// Find a string in another string if it exists.
		int nPatternLength = szPattern.length();

		// An end index of -1 means search to the last character of szSource.
		if ( -1 == nEndIndex )
			nEndIndex = szSource.length()-1;

		// nEndIndex is the last possible start of a match, not the end of the matched text;
		// regionMatches returns false for starts too close to the end.
		for ( int nindex = nStartIndex; nindex <= nEndIndex; nindex++ )
		{
			// attempt to match pattern.
			if ( szSource.regionMatches(ignoreCase, nindex, szPattern, 0, szPattern.length()) )
			{
				return nindex;
			}
		}
		return -1;
	}
	
	
	public static int findCount(String szSource, char c, int nStartIndex, int nEndIndex)
	{
		// Find the specified character in szSource
		int nCount = 0;

		// An end index of -1 means count up to the last character; the range is inclusive at both
		// ends.
		if ( -1 == nEndIndex )
			nEndIndex = szSource.length()-1;

		for ( int nindex = nStartIndex; nindex <= nEndIndex; nindex++ )
		{
			if ( szSource.charAt(nindex) == c )
			{
				nCount++;
			}
		}
		return nCount;
	}


	public static Vector splitOnChar(String szSource, char splitChar, char [] ignoreChars, int ignoreCharsLen)
	{
		// Split the srouce string where specied character appears.
		// Do not include ignoreChar in the items added to the vector.
		Vector v = new Vector();
		String szWord = new String();

		szWord = "";
		boolean bQuoted = false; // inside double quotes the split character does not split

		for ( int i=0; i < szSource.length(); i++ )
		{
			if ( szSource.charAt(i) == splitChar && !bQuoted )
			{
				// Empty words are not added, so repeated split characters yield no empty entries.
				if ( szWord.length() > 0 )
					v.addElement(szWord);
				szWord = "";
			}
			else if (  (szSource.charAt(i) >= 0x20) && (szSource.charAt(i) < 0x80) )
			{
				int j;
				// Is this character in the chars to ignore.
				if (ignoreCharsLen > 0)
				{
					for ( j = 0; j < ignoreCharsLen; j++ )
					{
						if ( ignoreChars[j] == szSource.charAt(i) )
							break;
					}
					// j stops short of ignoreCharsLen only when the inner loop broke on a match.
					if ( j != ignoreCharsLen )
					{
						if ( ignoreChars[j] == '"' )
							bQuoted = !bQuoted;
						continue; // found an ignorable character.
					}
				}
				szWord = szWord + szSource.charAt(i);
			}
		}

		if ( szWord.length() > 0 )
			v.addElement(szWord);
		
		return v;
	}


	public static Vector splitOnChar(String szSource, char splitChar)
	{
		// Split the srouce string where specied character appears.
		Vector v = new Vector();
		String szWord = new String();

		szWord = "";

		for ( int i=0; i < szSource.length(); i++ )
		{
			if ( szSource.charAt(i) == splitChar )
			{
				if ( szWord.length() > 0 )
					v.addElement(szWord);
				szWord = "";
			}
			else if (  (szSource.charAt(i) >= 0x20) && (szSource.charAt(i) < 0x80) )
			{
				szWord = szWord + szSource.charAt(i);
			}
		}

		if ( szWord.length() > 0 )
			v.addElement(szWord);
		
		return v;
	}


	public static String getFileName(String szArg)
	{
		// Extrace the filename portion of a filename + path argument.
		// This works for both Linux and Windows path signs.
		String szRet = new String();
		boolean bAdd2Ret = false;

		// Walks backwards and collects nothing until the first dot, so the last extension is
		// dropped; "dir/a.b.vhd" gives "a.b".
		for ( int i = szArg.length()-1; i >= 0; i-- )
		{
			if ( szArg.charAt(i) == '.' && !bAdd2Ret )
			{
				bAdd2Ret = true;
			}
			else
			{
				// Stops at the nearest path separator of either kind; a name with no dot gives an
				// empty string.
				if ( (szArg.charAt(i) == '/') || (szArg.charAt(i) == '\\'))
				{
					return JStaticMethods.reverseString(szRet);
				}
				if ( bAdd2Ret )
				{
					szRet = szRet + szArg.charAt(i);
				}
			}
		}
		return JStaticMethods.reverseString(szRet);
	}

	
	public static String reverseString(String szArg)
	{
		String szRet = new String();
		
		for (int i = szArg.length()-1; i >= 0; i-- )
		{
			szRet = szRet + szArg.charAt(i);
		}
		return szRet;
	}


	public static String addStrings(String s1, String s2)
	{
		// Add two numeric strings together.
		String sRet = new String("");
		
		// Each operand is parsed as an int, so values outside the int range throw
		// NumberFormatException, while the sum is kept as a long; "5" and "-2" give "3".
		Integer n1 = new Integer (s1);
		long nSum  = n1.longValue();
		n1 = new Integer (s2);
		nSum += n1.longValue();
		sRet = String.valueOf(nSum);
		return sRet;
	}

	
	public static String substractStrings(String s1, String s2)
	{
		// Subtract two numeric strings.
		String sRet = new String("");
		
		// Parsed as long, so unlike addStrings operands may exceed the int range; "10" and "3"
		// give "7".
		Long n1 = new Long (s1);
		long nSum = n1.longValue();
		n1 = new Long (s2);
		nSum -= n1.longValue();
		sRet = String.valueOf(nSum);
		return sRet;
	}
	

	public static String getMinString( String s1, String s2)
	{
		Long n1 = new Long (s1);
		long nVal = n1.longValue();
		n1 = new Long (s2);

		// On equal values s1 is returned.
		if ( nVal > n1.longValue() )
			return s2;
		else
			return s1;
	}


	public static String getMaxString( String s1, String s2)
	{
		Long n1 = new Long (s1);
		long nVal = n1.longValue();
		n1 = new Long (s2);

		// On equal values s2 is returned.
		if ( nVal > n1.longValue() )
			return s1;
		else
			return s2;
	}


	public static int findInVector( Vector v, Object obj )
	{
		// attempts to find an object in the specified vector and return it's index.
		for ( int i = 0; i < v.size(); i++ )
		{
			// Compares with equals, so obj must not be null.
			if ( obj.equals(v.elementAt(i)) )
				return i;
		}
		return -1;
	}


	public static boolean isNumber( String szNumber )
	{
		// try to check if szNumber is a string representation of a number.
		try {
			// Surrounding whitespace is trimmed; only values in the int range count as numbers,
			// and null also gives false.
			int j = Integer.parseInt(szNumber.trim());
		} catch ( Exception ie){
			return false;
		}
		return true;
	}


	public static int getNumber( String szNumber )
	{
		int j=0;
		
		try {
			 // Unparsable or null input yields 0, which cannot be told apart from a real "0".
			 j = Integer.parseInt(szNumber.trim());
		} catch ( Exception ie){
			// not a number: fall back to 0.
		}
		return j;
	}
}
