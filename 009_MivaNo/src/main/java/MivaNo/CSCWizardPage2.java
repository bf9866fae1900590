package MivaNo;

import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.Main.CSHManager;
import MiveTix.WizardPages.MiveTixPage;

import java.awt.event.ActionEvent;

/**
 * Wizard page holding the three editable conversion equations and the fixed-point table derived
 * from them.
 */
class CSCWizardPage2 extends MiveTixPage
{
    public LatencyPanel m_latencyPanel;
    
    PipeStagePanel m_pipePosPanel;

 

/**
 * Each model array is row-major, three rows of four: R, G, B multipliers then the additive
 * constant, matching setCoefficients indices 0-3, 4-7 and 8-11.
 */
public static final double[] studio_video_RGB2YCBCR={0.301,0.586,0.113,16,-0.172,-0.340,    
		0.512,128,0.512,-0.430,-0.082,128};

public static final double[] YCBCR2studio_video_RGB={1,0,1.370,-191.451, 1,-0.336, -0.698,
       86.435,1,1.732,0,-237.753};

public static final double[] computer_RGB2YCBCR={0.257,0.504, 0.098,16,
    		0.439,-0.368,-0.071,128,-0.148,-0.291,0.439,128};

public static final double[] YCBCR2computer_RGB={1.164,0,1.596,-222.912,
    		1.164,-0.392,-0.813,135.616,1.164,2.017,0,-276.8};

public static final double[] YUV2computer_RGB={1,0,1.14,0.000,
    		1,-0.394,-0.581,0.000,1,-2.032,0,0};

public static final double[] computer_RGB2YUV={.299,0.587,.114,0.0,
    		-0.147,-0.289,0.436,0.0,0.615,-0.515,-0.1,0.0};

public static final double[] YIQ2YUV={1.0,0,0,0,
			0,-.544639,.838671,0,0,.838671,.544639,0};

    public CSCWizardPage2(String pageID)
    {
        super(pageID);

        final int Y_INTRA_PANEL_PADDING = 15;

        // Create the latency panel
        m_latencyPanel = new LatencyPanel(this);
        m_latencyPanel.setAlignmentX(LEFT_ALIGNMENT);
        CSHManager.registerHelpID(m_latencyPanel, "PIPELINE");
        add(m_latencyPanel);
        addRigidArea(Y_INTRA_PANEL_PADDING);

        // Create the pipe stage panel
        m_pipePosPanel = new PipeStagePanel(this.getCoefficients(), this);
        
        // Update the output values
        m_pipePosPanel.precPanel.updateValues();
        
        m_pipePosPanel.setAlignmentX(LEFT_ALIGNMENT);
        CSHManager.registerHelpID(m_pipePosPanel, "PIPEPOS");
        add(m_pipePosPanel);
    }

    public void updateOutputValues()
    {
        // Update the output values
        m_pipePosPanel.precPanel.updateValues();
    }
    
    public void setUnscCNXItems()
    {
    
    	m_latencyPanel.setUnscCNXItems();
    
    }
    
    public void setScCNXItems()
    {
	m_pipePosPanel.setScCNXItems();
    }
    
    // This method is called when a CNX_State is changed
    // If you return false the WizardController will not continue processing (dont propagate the event)
    public boolean onStateChanged(String stateName, CnxItem stateInfo, String cnxItemTypeID)
    {
        // Only the "PIPELINE" state toggles the pipe stage panel; every other state passes through
        // untouched.
        if (stateName.equals("PIPELINE"))
        {
	    boolean enablePipeStagePanel = ((CnxPrivate)stateInfo).getValue().equals("YES");
	    m_pipePosPanel.setEnabled(enablePipeStagePanel);
        }

        return true;
    }

    protected boolean onInitialize()
    {
        // Update the output values
	m_pipePosPanel.precPanel.updateValues(); 	// Don't update latency
	
	// scale the coefficients according to the chosen model	
        this.scaleCoefficients();
        
        updatePageDisplay();            

        return true;
    }

    public boolean onPageDisplayed(){
    	MivaNo_2.currentpg = 2;
    	return true;
	}
    
    // Returns false if the user cannot go to the next page.
    public boolean canAdvanceToNextPage()
    {
        return true;
    }
	
	public String[][] getCoefficients() 
	{
            // A is generally the red/Cr vector
            // B is generally the green/Y vector
            // C is generally the blue/CB vector
		String [][] m_coeffVector = 
                {{"X_OUT",m_latencyPanel.eqaconstValuePanel.getCoefR(),m_latencyPanel.eqaconstValuePanel.getCoefG(),m_latencyPanel.eqaconstValuePanel.getCoefB(), m_latencyPanel.eqaconstValuePanel.getCoefC()},
                 {"Y_OUT",m_latencyPanel.eqbconstValuePanel.getCoefR(),m_latencyPanel.eqbconstValuePanel.getCoefG(),m_latencyPanel.eqbconstValuePanel.getCoefB(), m_latencyPanel.eqbconstValuePanel.getCoefC()},
                 {"Z_OUT",m_latencyPanel.eqcconstValuePanel.getCoefR(),m_latencyPanel.eqcconstValuePanel.getCoefG(),m_latencyPanel.eqcconstValuePanel.getCoefB(), m_latencyPanel.eqcconstValuePanel.getCoefC()}
                };
		return m_coeffVector;
	}
	
	/**
	 * Returns the twelve coefficients in row order; if any field fails to parse, it returns
	 * twelve zeros instead.
	 */
	public double[] getDoubleCoefficients() 
	{
		double[] temp = new double[12];
		try
		{
            // A is generally the red/Cr vector
            // B is generally the green/Y vector
            // C is generally the blue/CB vector
			double [] m_coeffVector = 
                {Double.parseDouble(m_latencyPanel.eqaconstValuePanel.getCoefR()),
                 Double.parseDouble(m_latencyPanel.eqaconstValuePanel.getCoefG()),
                 Double.parseDouble(m_latencyPanel.eqaconstValuePanel.getCoefB()),
                 Double.parseDouble(m_latencyPanel.eqaconstValuePanel.getCoefC()),
                 Double.parseDouble(m_latencyPanel.eqbconstValuePanel.getCoefR()),
                 Double.parseDouble(m_latencyPanel.eqbconstValuePanel.getCoefG()),
                 Double.parseDouble(m_latencyPanel.eqbconstValuePanel.getCoefB()),
                 Double.parseDouble(m_latencyPanel.eqbconstValuePanel.getCoefC()),
                 Double.parseDouble(m_latencyPanel.eqcconstValuePanel.getCoefR()),
                 Double.parseDouble(m_latencyPanel.eqcconstValuePanel.getCoefG()),
                 Double.parseDouble(m_latencyPanel.eqcconstValuePanel.getCoefB()),
                 Double.parseDouble(m_latencyPanel.eqcconstValuePanel.getCoefC())
               };
		temp = m_coeffVector;
		}
		catch(Exception e)
		{
			System.out.println("doublecoefficients failed");
		};
		
		return temp;
	}
	
	/**
	 * Expects at least twelve values in the same row-major order as the model arrays.
	 */
	public void setCoefficients(double[] m_coeffVector) 
	{
		m_latencyPanel.eqaconstValuePanel.setCoefR(m_coeffVector[0]);
		m_latencyPanel.eqaconstValuePanel.setCoefG(m_coeffVector[1]);
		m_latencyPanel.eqaconstValuePanel.setCoefB(m_coeffVector[2]);
		m_latencyPanel.eqaconstValuePanel.setCoefC(m_coeffVector[3]);
		
		m_latencyPanel.eqbconstValuePanel.setCoefR(m_coeffVector[4]);
		m_latencyPanel.eqbconstValuePanel.setCoefG(m_coeffVector[5]);
		m_latencyPanel.eqbconstValuePanel.setCoefB(m_coeffVector[6]);
		m_latencyPanel.eqbconstValuePanel.setCoefC(m_coeffVector[7]);
		
		m_latencyPanel.eqcconstValuePanel.setCoefR(m_coeffVector[8]);
		m_latencyPanel.eqcconstValuePanel.setCoefG(m_coeffVector[9]);
		m_latencyPanel.eqcconstValuePanel.setCoefB(m_coeffVector[10]);
		m_latencyPanel.eqcconstValuePanel.setCoefC(m_coeffVector[11]);
		
	}
	
	/**
	 * An unrecognised model name leaves the current coefficients unchanged.
	 */
	public void setConversionModel(String setModel)
	{
            // A is generally the red/Cr vector
            // B is generally the green/Y vector
            // C is generally the blue/CB vector
		
		if(setModel.equals("Studio Video R'G'B' to Y'CbCr"))
			setCoefficients(studio_video_RGB2YCBCR);
		else if(setModel.equals("Y'CbCr to Studio Video R'G'B'"))
			setCoefficients(YCBCR2studio_video_RGB);
		else if(setModel.equals("Y'CbCr to Computer R'G'B'"))
			setCoefficients(YCBCR2computer_RGB);
		else if(setModel.equals("Computer R'G'B' to Y'CbCr"))
			setCoefficients(computer_RGB2YCBCR);
		else if(setModel.equals("Y'IQ to Y'UV"))
			setCoefficients(YIQ2YUV);
		else if(setModel.equals("YUV to Computer R'G'B'"))
			setCoefficients(YUV2computer_RGB);
		else if(setModel.equals("Computer R'G'B' to YUV"))
			setCoefficients(computer_RGB2YUV);
		
	}
	
	/**
	 * Scale that maps maxval to the largest magnitude an n-bit signed register holds. Example:
	 * precision 9, maxval 1.596 gives 255/1.596 = 159.8; with powers of two, floor(log2 159.8) =
	 * 7, so 128.
	 */
	public double calculateScalingFactor(double maxval, int precision, boolean usePowerOfTwo)
	{ 
		double reg_factor=1;
		
		
		// if the value is positive then the multiplier is set according to 2^{n-1}-1
		// since an n-bit signed reg can represent -2^{n-1} to 2^{n-1}-1
                // but if the value is negative then the multiplier is set according to 2^{n-1}
		// to avoid limiting accuracy unnecessarily
		if(maxval>=0)
			 reg_factor =  (Math.pow(2.0,precision-1)-1)/maxval;
		else
			reg_factor = Math.pow(2.0,precision-1)/Math.abs(maxval);
		
		double result=1;
		
		// if we wish to multiply only by powers of 2 the calculate the closest power of 2
		// below the reg_factor
		if(usePowerOfTwo)
		{
			// A maxval of zero makes reg_factor infinite, and so the result as well.
			double powerval = Math.floor(Math.log(reg_factor)/Math.log(2));
			result = Math.pow(2.0,powerval); 
		}
		else
			result=reg_factor;
		
		return result;
	}
	
	/**
	 * Returns the signed value with the largest magnitude, not its absolute value; the first such
	 * value wins ties. Assumes at least twelve entries.
	 */
	public double FindMaxAbsVal(double[] myvals)
	{
		double maxsofar = Math.abs(myvals[0]);
		double actualmax = myvals[0];
		for(int i=0;i<12;i++)
		{
			if(Math.abs(myvals[i])>maxsofar)
			{
				maxsofar=Math.abs(myvals[i]);
				actualmax=myvals[i];
			}
		}
		return actualmax;
	}



	/**
	 * Adds 2^(precision+2) as a marker above the field; negatives first become their low precision
	 * bits of two's complement and lose 2^precision. Example: precision 9, -3 gives 509 + 2048 -
	 * 512 = 2045.
	 */
	public int calculateSignedBinary(int unsbin, int precision)
	{
		int interm = unsbin;   //initial value
		int maxbit = (new Double(Math.rint(Math.pow(2.0,precision)))).intValue();
		maxbit=maxbit-1;
               	
		if(unsbin<0) 
		{
			String st_uns = Integer.toBinaryString(unsbin);
			interm = convertToInteger(st_uns, precision, unsbin);
			interm = interm + (new Double(Math.pow(2.0,precision+2))).intValue()- (new Double(Math.pow(2.0,precision))).intValue() ;
		}
		else
		{
			interm = unsbin + (new Double(Math.pow(2.0,precision+2))).intValue(); 	
		}
		return interm;
	}


	public int convertToInteger(String binString, int precision, int myint)
	{
		int result=0;
		int fact=0;
		int length = binString.length();
	
		// Reads the lowest precision bits, least significant first; positions beyond the string
		// count as 1, sign-extending short strings.
		for(int i=0;i<precision;i++)
		{	
			try{
		 		fact = Integer.parseInt(binString.substring(length-i-1,length-i));
			}
			catch(Exception e)
			{
				fact=1;
			}
			result=result + fact*((new Double(Math.pow(2.0,i))).intValue());
			
		}
		
		return result;
	}


	//does the necessary bits numeric formatting
	public int calculateTapValue( double scaling_factor, double coefficient, int precision )
	{
		//does the table calculation
		int interm = (new Double(Math.rint(scaling_factor*coefficient))).intValue();
		
		//does the signed number calculation
		return calculateSignedBinary(interm, precision);
	}
	
	//does the necessary bits numeric formatting
	public int calculateTableValue( double scaling_factor, double coefficient, int precision )
	{
		//does the table calculation
		return (new Double(Math.rint(scaling_factor*coefficient))).intValue();
	}


        /**
         * Same scaling as calculateAllTableValues but each tap is passed through
         * calculateSignedBinary; if precision cannot be parsed it stays 0.
         */
        public int[] calculateAllTaps()
	{
		boolean no_scaling = m_pipePosPanel.DoNotScaleCoefficients();
		int[] result = {0,1,2,3,4,5,6,7,8,9,10,11};
		int precision = 0;
		
		//get precision first
		try
		{
			precision = Integer.parseInt(m_pipePosPanel.getPrecision().trim());
		}
		catch(Exception e)
		{
			System.out.println("precision is not an integer");
			
		};
		
		if(no_scaling)
		{
			//then don't scale the coefficients in anyway but just truncate
			double[] coefs = getDoubleCoefficients();
			for(int i=0;i<12;i++)
				result[i] = calculateTapValue( 1, (int)(coefs[i]), precision);
			
			// Only the unscaled path pushes taps to the panel here; the scaled path returns them
			// without updating it.
			m_pipePosPanel.setTableValues(result);
			
			return result;
		}

		boolean usePowerOfTwo = m_pipePosPanel.UsePowerOfTwo();

		// now compute coefficients to scale table so we get largest possible value without overflowing given precision
		double[] coefs = getDoubleCoefficients();
		
		double maxval = FindMaxAbsVal(coefs);
		
		double scf = calculateScalingFactor(maxval, precision, usePowerOfTwo);
	
		for(int i=0;i<12;i++)
			result[i] = calculateTapValue( scf, coefs[i], precision);
		
		return result;
	}
	
	/**
	 * Signed integer table values with no register encoding, as shown in the coefficient table.
	 */
	public int[] calculateAllTableValues()
	{
		boolean no_scaling = m_pipePosPanel.DoNotScaleCoefficients();
		int[] result = {0,1,2,3,4,5,6,7,8,9,10,11};
		int precision = 0;
		
		//get precision first
		try
		{
			precision = Integer.parseInt(m_pipePosPanel.getPrecision().trim());
		}
		catch(Exception e)
		{
			System.out.println("precision is not an integer");
			
		};
		
		// now compute coefficients to scale table so we get largest possible value without overflowing given precision
		double[] coefs = getDoubleCoefficients();
		
		if(no_scaling)
		{
			//then don't scale the coefficients in anyway but just truncate
			for(int i=0;i<12;i++)
				result[i] = calculateTableValue( 1, (int)(coefs[i]), precision);
		}
		else
		{
			boolean usePowerOfTwo = m_pipePosPanel.UsePowerOfTwo();
	
			
	
			double maxval = FindMaxAbsVal(coefs);
			
			double scf = calculateScalingFactor(maxval, precision, usePowerOfTwo);
		
			for(int i=0;i<12;i++)
				result[i] = calculateTableValue( scf, coefs[i], precision);
		}
		
		return result;
		
	}
	
	public void scaleCoefficients()
	{		
	
	
	// This calculates the CSC table from the coefficients
	// It also sets the pipe stage panel for editing
	int[] my_coef = calculateAllTableValues();
	
	m_pipePosPanel.setTableValues(my_coef);
        
	
            
    }


    /**
     * Recalculates the table on every action on this page, overwriting any manual table edits.
     */
    public void actionPerformed(ActionEvent e)
    {
	 	// Update the output values
	 m_pipePosPanel.precPanel.updateValues(); 	// Don't update latency
	
	 scaleCoefficients();
        
	updatePageDisplay();
    }
    
}
