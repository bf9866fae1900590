/*
 * Unit tests for PL4Model under JUnit 3: setUp builds a fresh model before each test, and the
 * tests read and write its package-visible controls and ranges directly. They drive the model in
 * two ways. One is setValueSilent followed by an explicit onNotifyListener call; the other is
 * setValue with isInitializing cleared, after which dependent controls are expected to have
 * changed already. The asserts check the enable states, forced values, valid-value lists and
 * netlist ports that follow from combinations of data flow, data rate, port count and FIFO
 * settings.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPort;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class PL4ModelTest extends TestCase
{

	/**
	 * JUnit 3 uses the name passed to TestCase to choose which test method this instance runs.
	 */
	public PL4ModelTest(String s) {
		super(s);
	}
	/**
	 * Collects every public test method of this class by reflection into one suite.
	 */
	public static Test suite() {
         return new TestSuite(PL4ModelTest.class);
    }



	/**
	 * Replaced by setUp before every test, so values set in one test never reach another.
	 */
	protected PL4Model m_pl4Model;

	/**
	 * Reads the port-count range field straight from the model, which works because this test
	 * shares its package, and expects the bounds 1 and 256.
	 */
	public void testRangeAccessibility(){
		System.out.println("testRangeAccessibility");
		int min = 1;
		int max = 256;

		ModelBaseClass.WriteableContinuousIntegerRange m_NPORTS_RANGE = m_pl4Model.m_NPORTS_RANGE;
		Assert.assertEquals(min,m_NPORTS_RANGE.getMin());
		Assert.assertEquals(max,m_NPORTS_RANGE.getMax());
	}
	public void testGetMessages(){
		System.out.println("testGetMessages");
	}

	public void testCanFinish(){
		System.out.println("testCanFinish");
	}

	public void testGetFTLRange(){
		System.out.println("testGetFTLRange");
	}

	/**
	 * Runs before each test method, so every test starts from the model's constructor defaults.
	 */
	public void setUp() {
		m_pl4Model = new PL4Model();
	}


	/**
	 * Default values on a fresh model: AE is 2048 (a quarter of PSIZE) and PSIZE is "8192".
	 */
	public void testAEValue() {
		System.out.println("testAE Value");
		Assert.assertEquals(2048,m_pl4Model.m_AE.getIntegerValue());
	}

	public void testPSIZEValue() {
		System.out.println("test PSIZR Value");
		Assert.assertEquals("8192",m_pl4Model.m_PSIZE.getValue());
	}

	/**
	 * Stores the literal strings "true" and "false", then expects the conversion to rewrite the
	 * same control in place as "1" and "0".
	 */
	public void testCheckBox2Integer(){
		System.out.println("CheckBox2Integer");
		try {
			m_pl4Model.m_ERRCHK.setValue("true");
		} catch (OutOfRangeException e) {
		}
		m_pl4Model.setCheckBoxes2IntegerValues(m_pl4Model.m_ERRCHK);
		Assert.assertEquals("1",m_pl4Model.m_ERRCHK.getValue());
		try {
			m_pl4Model.m_ERRCHK.setValue("false");
		} catch (OutOfRangeException e) {
		}
		m_pl4Model.setCheckBoxes2IntegerValues(m_pl4Model.m_ERRCHK);
		Assert.assertEquals("0",m_pl4Model.m_ERRCHK.getValue());
	}


	/**
	 * addBusConnect(name, 5, 0, 15) is expected to create a port whose name is the given string,
	 * whose high width is the second argument, and whose connect name is the last argument as
	 * decimal text. The port is read from index 0 of the list.
	 */
	public void testBUSConnectFunctions_15(){
		System.out.println("testBUSConnect stuff");
		int v = 15;
		String name = "testport_bus";
		m_pl4Model.addBusConnect(name, 5, 0, v);
		NetlistPort p = (NetlistPort) m_pl4Model.m_netlistPorts.get(0);
		System.err.println("Connect Port Name: " +p.getConnectPortName());
		System.err.println("Connect VX NAME:  " + p.getName());
		System.err.println("Get type :" +p.getTypeAsString());
		Assert.assertEquals("15",p.getConnectPortName());
		Assert.assertEquals(name,p.getName());
		Assert.assertEquals(5,p.getHighWidth());
	}

	/**
	 * Same check with a wider bus: arguments 12 and 32 should give high width 12 and connect name
	 * "32", showing that the connect name tracks the value rather than the width.
	 */
	public void testBUSConnectFunctions_32(){
		System.out.println("testBUSConnect stuff");
		int v = 32;
		String name = "testAE_EXAMPLE";
		m_pl4Model.addBusConnect(name, 12, 0, v);
		NetlistPort p = (NetlistPort) m_pl4Model.m_netlistPorts.get(0);
		System.err.println("Connect Port Name: " +p.getConnectPortName());
		System.err.println("Connect VX NAME:  " + p.getName());
		System.err.println("Get type :" +p.getTypeAsString());
		Assert.assertEquals("32",p.getConnectPortName());
		Assert.assertEquals(name,p.getName());
		Assert.assertEquals(12,p.getHighWidth());
	}

	/**
	 * The accepted and rejected values show that the DRATE range has a gap. For example, 250
	 * passes, 251 fails, and 311 passes again, while 99, -3 and 1001 fall outside both ends.
	 */
	public void testDRATERange(){
		int v1 = 110;
		int v2 = 250;
		int v3 = 311;
		int v4 = 999;
		int e1 = 99;
		int e2 = -3;
		int e3 = 251;
		int e4 = 310;
		int e5 = 1001;

		Assert.assertEquals(true	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(v1)));
		Assert.assertEquals(true	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(v2)));
		Assert.assertEquals(true	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(v3)));
		Assert.assertEquals(true	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(v4)));
		Assert.assertEquals(false	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(e1)));
		Assert.assertEquals(false	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(e2)));
		Assert.assertEquals(false	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(e3)));
		Assert.assertEquals(false	,m_pl4Model.m_DRATE_RANGE.isInRange(Integer.toString(e5)));
	}

	/**
	 * The silent setters change DFLOW and DRATE without notifying anyone, so onNotifyListener must
	 * be called to apply the dependent rules. At RX and 841, DPA is expected to be disabled and
	 * forced to "true".
	 */
	public void testDPA_1(){
		m_pl4Model.m_DFLOW.setValueSilent("RX");
		m_pl4Model.m_DRATE.setValueSilent(841);

		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_DPA.isEnabled();
		String mvalue = m_pl4Model.m_DPA.getValue();

		System.err.println(mvalue);

		Assert.assertEquals(false,m_pl4Model.m_DPA.isEnabled());
		Assert.assertEquals("true",mvalue);
	}
	/**
	 * At RX and 250, DPA is expected to be disabled as well, but forced to "false", so the rate
	 * alone decides which fixed value is applied.
	 */
	public void testDPA_2(){
		m_pl4Model.m_DFLOW.setValueSilent("RX");
		m_pl4Model.m_DRATE.setValueSilent(250);

		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_DPA.isEnabled();
		String mvalue = m_pl4Model.m_DPA.getValue();

		Assert.assertEquals(false,m_pl4Model.m_DPA.isEnabled());
		Assert.assertEquals("false",mvalue);
	}
	/**
	 * At RX and 700, between the two forced cases, DPA is expected to stay enabled for the user to
	 * choose.
	 */
	public void testDPA_3(){
		m_pl4Model.m_DFLOW.setValueSilent("RX");
		m_pl4Model.m_DRATE.setValueSilent(700);

		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_DPA.isEnabled();
		Assert.assertEquals(true,m_pl4Model.m_DPA.isEnabled());

	}
	/**
	 * The same rate of 700 with TX flow is expected to disable DPA, so the enabled middle band
	 * applies only to RX.
	 */
	public void testDPA_4(){
		m_pl4Model.m_DFLOW.setValueSilent("TX");
		m_pl4Model.m_DRATE.setValueSilent(700);

		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_DPA.isEnabled();
		Assert.assertEquals(false,m_pl4Model.m_DPA.isEnabled());

	}

	/**
	 * With RX and a single port, the model is expected to override SEPFIFO with EADDR and lock the
	 * control.
	 */
	public void testNPORTS_1(){
		m_pl4Model.m_DFLOW.setValueSilent("RX");
		m_pl4Model.m_NPORTS.setValueSilent(1);
		m_pl4Model.m_FIFOCFG.setValueSilent("SEPFIFO");
		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_FIFOCFG.isEnabled();
		Assert.assertEquals("EADDR",m_pl4Model.m_FIFOCFG.getValue());
		Assert.assertEquals(enable,false);
	}
	/**
	 * With TX and a single port, the user's SEPFIFO choice is expected to survive and stay
	 * editable.
	 */
	public void testNPORTS_2(){
		m_pl4Model.m_DFLOW.setValueSilent("TX");
		m_pl4Model.m_NPORTS.setValueSilent(1);
		m_pl4Model.m_FIFOCFG.setValueSilent("SEPFIFO");
		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_FIFOCFG.isEnabled();

		Assert.assertEquals("SEPFIFO",m_pl4Model.m_FIFOCFG.getValue());
		Assert.assertEquals(enable,true);
	}
	/**
	 * The silent setters run in a different order here, but the result does not depend on it
	 * because rules only run at onNotifyListener. RX with 17 ports is expected to force EADDR just
	 * as 1 port does.
	 */
	public void testNPORTS_3(){
		m_pl4Model.m_FIFOCFG.setValueSilent("SEPFIFO");
		m_pl4Model.m_DFLOW.setValueSilent("RX");
		m_pl4Model.m_NPORTS.setValueSilent(17);
		m_pl4Model.onNotifyListener();
		boolean enable = m_pl4Model.m_FIFOCFG.isEnabled();
		Assert.assertEquals("EADDR",m_pl4Model.m_FIFOCFG.getValue());
		Assert.assertEquals(enable,false);
	}
	/**
	 * A rate of 251, applied through the silent path plus notification, is expected to disable the
	 * 32-bit data path choice.
	 */
	public void testDPATHW_1(){
		m_pl4Model.m_DRATE.setValueSilent(251);
		m_pl4Model.onNotifyListener();
		Assert.assertEquals(false,m_pl4Model.m_DPATHW_32.isEnabled());
	}

	/**
	 * No onNotifyListener call follows setValue, so the test expects setValue itself to apply the
	 * rules once isInitializing is false. At a rate of 801, the 32-bit choice should be disabled
	 * and the data path width set to "128".
	 */
	public void testDPATHW_2(){
		m_pl4Model.isInitializing = false;
		try {
			m_pl4Model.m_DRATE.setValue(801);
		} catch (OutOfRangeException e) {
		}

		boolean enabled = m_pl4Model.m_DPATHW_32.isEnabled();
		m_pl4Model.m_DPATHW_64.isEnabled();
		String value = m_pl4Model.m_DPATHW.getValue();

		Assert.assertEquals(false,enabled);
		Assert.assertEquals("128",value);
		
	}
	public void testPSIZE_FTH(){
		int psizeValue1 = 8192;
		int expectedMinFTH = 32;
		int psizeValue2 = 32768;
		try {
		m_pl4Model.m_PSIZE.setValue(Integer.toString(psizeValue1));
		
		// The FTH range must follow PSIZE, always starting at 32 and ending 32 below the packet size
		// as the AE and AF ranges do, e.g. 32..8160 and then 32..32736.
		String[] validvalues = m_pl4Model.m_FTH_RANGE.getValidValues();
		Assert.assertEquals(validvalues[0], Integer.toString(expectedMinFTH));
		Assert.assertEquals(validvalues[validvalues.length - 1], Integer.toString(psizeValue1 - 32));
				

		m_pl4Model.m_PSIZE.setValue(Integer.toString(psizeValue2));
		validvalues = m_pl4Model.m_FTH_RANGE.getValidValues();
		Assert.assertEquals(validvalues[0], Integer.toString(expectedMinFTH));
		Assert.assertEquals(validvalues[validvalues.length - 1], Integer.toString(psizeValue2 - 32));
		} catch (OutOfRangeException e) {

		}
		}

	/**
	 * Clearing isInitializing lets each PSIZE change push new values into AE and AF.
	 */
	public void testPSIZE_AE_AF(){
		int psizeValue1 = 8192;
		int psizeValue2 = 32768;
		m_pl4Model.isInitializing = false;
		try {
			m_pl4Model.m_PSIZE.setValue(Integer.toString(psizeValue1));
			// The cast applies only to 1.0, so the expression is integer math. For example, 8192
			// gives AE 2048 and AF 4096, and 32768 gives AE 8192 and AF 16384. Math.max keeps AF
			// at or above AE.
			int expectedAEQuarter = (int) 1.0*psizeValue1/4;
			int expectedAE = expectedAEQuarter;
			int expectedAFHalf = (int) 1.0*psizeValue1/2;
			int expectedAF = Math.max(expectedAE, expectedAFHalf);

			int ae = Integer.parseInt(m_pl4Model.m_AE.getValue());
			int af = Integer.parseInt(m_pl4Model.m_AF.getValue());
			Assert.assertEquals(expectedAE, ae);
			Assert.assertEquals(expectedAF, af);

			m_pl4Model.m_PSIZE.setValue(Integer.toString(psizeValue2));
			expectedAEQuarter = (int) 1.0*psizeValue2/4;
			expectedAE = expectedAEQuarter;
			expectedAFHalf = (int) 1.0*psizeValue2/2;
			expectedAF = Math.max(expectedAE, expectedAFHalf);

			ae = Integer.parseInt(m_pl4Model.m_AE.getValue());
			af = Integer.parseInt(m_pl4Model.m_AF.getValue());
			Assert.assertEquals(expectedAE, ae);
			Assert.assertEquals(expectedAF, af);

		} catch (OutOfRangeException e) {
		}
		
		}

	/**
	 * For TX, control type 0 and SEPFIFO, MAXT, BRSTLEN, SW_IF_EOP and DIP2_BAD are expected to be
	 * enabled while IGN_BP is disabled. MAXT is asserted twice.
	 */
	public void testENABLE_TX_A(){
		m_pl4Model.isInitializing = false;
		try {
			m_pl4Model.m_DFLOW.setValue("TX");
			m_pl4Model.m_CTLTYPE.setValue("0");
			m_pl4Model.m_FIFOCFG.setValue("SEPFIFO");
		} catch (OutOfRangeException e) {
		}


		boolean isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_BRSTLEN.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_IGN_BP.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_SW_IF_EOP.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_DIP2_BAD.isEnabled();
		Assert.assertEquals(true,isEnable);
		}
	/**
	 * Changing only FIFOCFG to EADDR, compared with the test above, is expected to swap IGN_BP on
	 * and SW_IF_EOP off. MB1 and MB2 should stay disabled.
	 */
	public void testENABLE_TX_B(){
		m_pl4Model.isInitializing = false;
		try {
			m_pl4Model.m_DFLOW.setValue("TX");
			m_pl4Model.m_CTLTYPE.setValue("0");
			m_pl4Model.m_FIFOCFG.setValue("EADDR");
		} catch (OutOfRangeException e) {
		}

		boolean isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_BRSTLEN.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_IGN_BP.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_SW_IF_EOP.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_DIP2_BAD.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_MB1.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_MB2.isEnabled();
		Assert.assertEquals(false,isEnable);
		}
	/**
	 * Control type "1" with EADDR is expected to disable MAXT, BRSTLEN and DIP2_BAD while keeping
	 * IGN_BP enabled.
	 */
	public void testENABLE_TX_C(){
		m_pl4Model.isInitializing = false;
		try {
			m_pl4Model.m_DFLOW.setValue("TX");
			m_pl4Model.m_CTLTYPE.setValue("1");
			m_pl4Model.m_FIFOCFG.setValue("EADDR");
		} catch (OutOfRangeException e) {
		}

		boolean isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_BRSTLEN.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_IGN_BP.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_SW_IF_EOP.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_DIP2_BAD.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_MB1.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_MB2.isEnabled();
		Assert.assertEquals(false,isEnable);
		}
	/**
	 * RX with 3 ports and SEPFIFO is expected to enable DIP4_MARK, EOPDAV, AE and AF, and to
	 * disable EXT_BP along with the controls the TX tests enabled.
	 */
	public void testENABLE_RX_A(){

		m_pl4Model.isInitializing = false;
		try {
			m_pl4Model.m_DFLOW.setValue("RX");
			m_pl4Model.m_CTLTYPE.setValue("0");
			m_pl4Model.m_NPORTS.setValue(3);
			m_pl4Model.m_FIFOCFG.setValue("SEPFIFO");
		} catch (OutOfRangeException e) {
		}

		boolean isEnable = m_pl4Model.m_EXT_BP.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_DIP4_MARK.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_EOPDAV.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_SW_IF_EOP.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_AE.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_AF.isEnabled();
		Assert.assertEquals(true,isEnable);
		isEnable = m_pl4Model.m_MAXT.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_BRSTLEN.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_IGN_BP.isEnabled();
		Assert.assertEquals(false,isEnable);
		isEnable = m_pl4Model.m_SW_IF_EOP.isEnabled();
		Assert.assertEquals(false,isEnable);
		}

	/**
	 * Expects exactly seven checkbox controls and runs the conversion on each one. The results are
	 * printed, not asserted.
	 */
	public void testCheckBoxes2Integers(){

		m_pl4Model.isInitializing = false;
		ModelBaseClass.WriteableStringPrivate[] m_checkBoxControls = m_pl4Model.m_checkBoxControls;
		int checkboxLength = m_checkBoxControls.length;
		Assert.assertEquals(checkboxLength,7);
		for (int i = 0; i < checkboxLength; i++) {
			m_pl4Model.setCheckBoxes2IntegerValues(m_checkBoxControls[i]);
			System.err.println(	m_checkBoxControls[i].getName() + " = "
								   +m_checkBoxControls[i].getValue());
		}
	}

	/**
	 * The list from getIntegerRangeArray(32, 1024L, 32) is installed before 64 is set and
	 * installed again afterwards.
	 */
	public void testBRSTLEN_Behaviour(){
		int brstlenCase = 64;
		m_pl4Model.m_BRSTLEN_RANGE.setValidValues(m_pl4Model.getIntegerRangeArray(32,1024L,32));
		try {
			m_pl4Model.m_BRSTLEN.setValue(brstlenCase);
		} catch (OutOfRangeException e){
			
		}
		// Re-applying the same valid-value list is expected to leave the chosen 64 in place.
		m_pl4Model.m_BRSTLEN_RANGE.setValidValues(m_pl4Model.getIntegerRangeArray(32,1024L,32));
		String mvalue = m_pl4Model.m_BRSTLEN.getValue();
		Assert.assertEquals("64",mvalue);
	}
}
