/*
 * JUnit 3 suite that groups the model tests, currently only PL4ModelTest's suite.
 */
package altera.ipbu.flowbase.netlist.model;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ModelSuite extends TestCase {
	public ModelSuite(String name) {
		super(name);
	}

	/**
	 * JUnit 3 runners call this static suite() to collect the tests.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("ModelSuite");
		suite.addTest(PL4ModelTest.suite());
		
		//Add another test class here...
		
		return suite;
	}

}
