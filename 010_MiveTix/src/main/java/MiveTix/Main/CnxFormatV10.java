package MiveTix.Main;

import MiveTix.CnxItems.CnxConnect;
import MiveTix.CnxItems.CnxConstant;
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxLibrary;
import MiveTix.CnxItems.CnxModule;
import MiveTix.CnxItems.CnxPort;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.CnxSymItems.CnxSymItem;
import MiveTix.Utilities.CnxException;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.StringVector;

/**
 * Defines an object that describes the overall format of the CNX file to be
 * read or written and creates CnxItems based on the syntax of specific entries
 * found in the file. This object will recognize and process all CNX file
 * entries applicable to CNX file version WM1.0.
 */
class CnxFormatV10 extends CnxFormat
{
	/**
	 * Version identifier written after CNX_VERSION_IDENT in output and matched against the version
	 * line on input.
	 */
	public final static String CNX_VERSION_STRING = "WM1.0";

	public CnxFormatV10() {}

	/**
	 * Called by CnxFormatFactory to create an appropriate CnxItem represented
	 * by the Cnx file line just read.
	 * @param cnxLineIdentifier CNX Line identifier of current line
	 * @param cnxLineContents CnxItems list of current line
	 * @return CnxItem object representing the format line just read
	 */
	public CnxItem createCnxItem(String cnxLineIdentifier,
		StringVector cnxLineContents)
			throws CnxException
	{
		// Identifiers are compared by hash rather than by string, so two identifiers whose
		// stringHash values collide would be taken as the same type.
		int typeIDHash = CnxGlobal.stringHash(cnxLineIdentifier);

		CnxItem createdItem = null;
		try
		{
			// Symbol lines are recognised but yield no item (null); only a fully
			// unknown identifier raises an error, which stops the whole input.
			if (typeIDHash == CnxPrivate.getCnxTypeIDHash())
				createdItem = CnxPrivate.createItem(cnxLineContents);
			else if (typeIDHash == CnxConstant.getCnxTypeIDHash())
				createdItem = CnxConstant.createItem(cnxLineContents);
			else if (typeIDHash == CnxPort.getCnxTypeIDHash())
				createdItem = CnxPort.createItem(cnxLineContents);
			else if (typeIDHash == CnxModule.getCnxTypeIDHash())
				createdItem = CnxModule.createItem(cnxLineContents);
			else if (typeIDHash == CnxConnect.getCnxTypeIDHash())
				createdItem = CnxConnect.createItem(cnxLineContents);
			else if (typeIDHash == CnxLibrary.getCnxTypeIDHash())
				createdItem = CnxLibrary.createItem(cnxLineContents);
			else if (typeIDHash == CnxSymItem.getCnxTypeIDHash())
				{ }
			else
				throw new CnxException("Invalid Cnx line identifier (" + 
					cnxLineIdentifier + ") encountered.");
		}
		catch (CnxException exc)
		{
			throw exc;
		}

		return createdItem;
	}

	/**
	 * Called by CnxManager for CNX version number output
	 * @return An output string used by manager to identify CNX file content
	 */
	public String generateVersionSection()
	{
		return (CnxFormat.CNX_VERSION_IDENT + " " + CNX_VERSION_STRING);
	}

	public String[] getDesignSectionWriteTypes()
	{
		// This order is the order of sections in the output file: modules, privates, constants,
		// ports, connects, then libraries.
		final String[] typeList = {
			CnxModule.getCnxTypeID(),
			CnxPrivate.getCnxTypeID(),
			CnxConstant.getCnxTypeID(),
			CnxPort.getCnxTypeID(),
			CnxConnect.getCnxTypeID(),
			CnxLibrary.getCnxTypeID(),
		};
		return typeList;
	}
}
