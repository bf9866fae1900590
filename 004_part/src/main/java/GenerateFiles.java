/*
 * Writes a 32-entry logical-address table for the direction in transmitReceive_global to two files
 * in the working directory. One is an Intel HEX file with a one-byte data record per entry, and
 * the other is a text file listing the same bytes as hex.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

class GenerateFiles
{

public GenerateFiles(int m, int clocksPerAtmCell, int busWidth, int linkRate, int nAddr, int mPlusL, int phySpeedMhz,
		int fifoBase_byte, int scanTime_us, int read_delay_us, int[] logical_addr, int addressRange)
	{

	}

	/**
	 * Left-pads to two characters, so "a" becomes "0a"; longer strings are returned as they are.
	 */
	public static String pad(String hex)
	{
		if (hex.length() < 2)
			hex = "0" + hex;
		return hex;
	}
	
	public void Create_files(UtopiaMGlobals utopiaM) throws IOException
	{
		StringBuffer filenameHex = new StringBuffer();
		StringBuffer filenameTxt = new StringBuffer();

		if(utopiaM.transmitReceive_global == 1)
		{
			filenameHex.append("mastertx_lut.hex"); 
			filenameTxt.append("mastetx_lut.txt"); 
		}
		else
		{
			filenameHex.append("masterrx_lut.hex"); 
			filenameTxt.append("masterrx_lut.txt"); 
		}

		File f1 = new File(filenameHex.toString());
		File f2 = new File(filenameTxt.toString());

		FileOutputStream fos1 = new FileOutputStream(f1);
		PrintStream p1 = new PrintStream(fos1);

		FileOutputStream fos2 = new FileOutputStream(f2);
		PrintStream p2 = new PrintStream(fos2);	

		String s = new String();     
		String s2;
		int i = 0;
		int j = 15;
		int k = 0;
	
		p1.print(":020000020000fc\n");  //controls the start of the hex lut file

		// add logical address data
		
		for(i = 0; i < 32; i++)
		{
			int address;
			// Entries up to and including addressRange_global come from logical_addr_global; with
			// a range of 3, entries 0 to 3 are read and 4 to 31 are filled with 31.
			if (i > utopiaM.addressRange_global)
				address = 31;
			else 
				address = utopiaM.logical_addr_global[i];
			s2 = pad(Integer.toHexString(address));
			s = pad(Integer.toHexString(k));
			k++;

			// two's complement checksum over byte count, record address and data
			int checksum = (( 255 - (1 + (k-1) + address)%256) + 1)%256; 
		
			// k was already incremented, so k-1 is this record's address; entry 3 holding 5 sums
			// 1+3+5=9, gets checksum 247 and is written as :0100030005f7.
			p1.print(":0100");
			p1.print(s); 
			p1.print("00");
			p1.print(s2); 
			p1.print(pad(Integer.toHexString(checksum)) + "\n");
		
			// fill the text file with the Logical Addresses
			p2.print(s2 + "\n");	
		}
		
		// Intel HEX end-of-file record, written after all 32 data records.
		p1.print(":00000001ff\n");     

		p1.close();
		fos1.close();
		p2.close();
		fos2.close();
	}
}
