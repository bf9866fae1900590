/*
 * Estimates the hardware cost of a FIR filter configuration: logic cells, the m4k, m512 and
 * megaram block counts, DSP blocks and their bit width, and a memory-unit count. It reads every
 * input from the model's private settings and its coefficient manager, and writes the result with
 * setResources. calculateResources picks the multi-cycle estimate or the fixed estimate from the
 * structure string. When flow control equals 2, it then adds interface overhead to the counts it
 * reads back from the model's private values, so that step must run after the main estimate. The
 * coefficient-parameter, adder-info and pipe helpers supply the grouping and pipelining figures
 * the two main estimates need.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.StaticValues;

/**
 * Holds no state besides the model, so every call reads all settings again, and results depend
 * only on the model's current values.
 */
public class ResourceEstimator
{
    /**
     * Set once by the constructor. It is both the source of every setting and the destination of
     * every result.
     */
    protected FIRModelClass m_model;

    /**
     * Adder tree kind codes produced by getAdderInfo. calculateResourcesForFix tests them by
     * numeric order (below TER, equal to TER, above TER), so changing these numbers changes which
     * adder formula a kind gets.
     */
    protected static final int BIN1 		= 1;
    protected static final int BIN2 		= 2;
    protected static final int BIN3 		= 3;
    protected static final int BIN4 		= 4;
    protected static final int TER 			= 5;
    protected static final int BIN_TER1 	= 6;
    protected static final int BIN_TER2 	= 7;
    
    /**
     * Result of a coefficient-grouping helper: the number of groups, the memory word width, the
     * largest group size and a correction count. The fields are set only by the constructor.
     */
    protected class CoefficientsResourceParams
    {
    	/**
    	 * Number of coefficient groups. Each group is one memory or look-up unit, and
    	 * getMemoryUnits returns this under that name.
    	 */
    	int m_number_of_luts;
	    int m_mem_width;
	    int m_group_size;
	    /**
	     * Number of groups whose word is wider than one block can hold. calculateResourcesForFix
	     * adds it to the block count.
	     */
	    int m_mem_correction;
    	
		protected CoefficientsResourceParams(int luts, int width, int group_size, int mem_correction)
	    {
	    	m_number_of_luts = luts;
	    	m_mem_width = width;
	    	m_group_size = group_size;
	    	m_mem_correction = mem_correction;
	    }
		
		public int getMemoryUnits()
		{
			return m_number_of_luts;
		}
		
		public int getMemoryWidth()
		{
			return m_mem_width;
		}
		
		public int getGroupSize()
		{
			return m_group_size;
		}
		
		public int getMemoryCorrection()
		{
			return m_mem_correction;
		}
    }
	
    /**
     * Protected, so instances come from subclasses or from this package.
     */
    protected ResourceEstimator(FIRModelClass model)
    {
        m_model = model;
    }

    protected FIRModelClass getModel()
    {
        return m_model;
    }
    
    protected void calculateResources() throws Exception
    {
        // The comparison ignores case. Any other structure value, including an unrecognised one,
        // takes the fixed-coefficient path.
        String structure = getModel().getPrivate("structure").getValue();
        if(structure.equalsIgnoreCase("Variable/Fixed Coefficient : Multi-Cycle"))
            calculateResourcesForMCV();
        else
            calculateResourcesForFix();

        // Only the value 2 adds interface overhead. It must come after the main estimate, because
        // calculateResourcesForAtlantic reads the counts back from the model and adds to them.
        int flow_control = StaticValues.getInteger(getModel().getPrivate("flow_control").getValue());
        if(flow_control == 2)
        	calculateResourcesForAtlantic();
    }

    /**
     * Adds a fixed logic-cell cost for each side of the interface and one or two memory blocks,
     * chosen by word width. A word of 18 bits or less gets one m512 block, 36 bits or less one m4k
     * block, and anything wider two m4k blocks. The input side and output side are always charged.
     * The input or output option at index 1 charges each side a second time.
     */
    protected void calculateResourcesForAtlantic() throws Exception
    {
    	// These are the totals left in the model by the earlier estimate. The overhead is added on
    	// top of them instead of being recomputed.
    	int logic_cells = StaticValues.getInteger(getModel().getPrivate("logic_cell").getValue());
    	int m4k = StaticValues.getInteger(getModel().getPrivate("m4k").getValue());
    	int m512 = StaticValues.getInteger(getModel().getPrivate("m512").getValue());
    	
    	int dsp_blocks = StaticValues.getInteger(getModel().getPrivate("dsp_block").getValue());
    	int dsp_blocks_bits = StaticValues.getInteger(getModel().getPrivate("multiplier_bits").getValue());
    	int megaram = StaticValues.getInteger(getModel().getPrivate("megaram").getValue());
    	int memory_units = StaticValues.getInteger(getModel().getPrivate("memory_units").getValue());

        int coefficient_bit_width = getModel().getCoefficientManager().getOptimizedCoefficientBitWidth();
        int input_bit_width = StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
        int output_bit_width = StaticValues.getInteger(getModel().getPrivate("output_bit_width").getValue());
        int input_channels = StaticValues.getInteger(getModel().getPrivate("number_of_input_channels").getValue());
        int number_of_output_channels = getModel().getCoefficientManager().size();
        int max_set_length = getModel().getCoefficientManager().getMaxLength();
        int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
        boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
        boolean bCoefficientsReload = StaticValues.getBoolean(getModel().getPrivate("coefficients_reload").getValue());
        String input_number_system = getModel().getPrivate("input_number_system").getValue();
        String data_storage = getModel().getPrivate("data_storage").getValue();
        String coefficient_storage = getModel().getPrivate("coefficient_storage").getValue();
        String multiplier_storage = getModel().getPrivate("multiplier_storage").getValue();

        String device_family = getModel().getPrivate("device_family").getValue();
        String output_number_system = getModel().getPrivate("output_number_system").getValue();
        String structure = getModel().getPrivate("structure").getValue();

        int coef_set_bit_width = getModel().getCoefficientManager().getCoefficientSetWidth();

        // The input word is widened by the coefficient-set width. For example, a 16-bit input with
        // 2 set bits gives 18, which stays in the 18-bit tier, while 3 set bits gives 19 and moves
        // to the next tier.
        int in_data_width = input_bit_width + coef_set_bit_width;
        int out_data_width = output_bit_width;
        String atlantic_in = getModel().getPrivate("flow_control_input").getValue();
        String atlantic_out = getModel().getPrivate("flow_control_output").getValue();

       	// The first family test gives the input side 108 cells and an m512 block up to 18 bits.
       	// Above 18 bits it charges 132 cells and one m4k block up to 36 bits, or two m4k blocks
       	// beyond that.
       	if(device_family.equalsIgnoreCase("Stratix") || device_family.equalsIgnoreCase("Stratix GX"))
        {
       		if(in_data_width <= 18)
        	{
        		logic_cells += 108;
           		m512++;
        	}
        	else
        	{
        		logic_cells += 132;
            	if(in_data_width <= 36)
            		m4k++;
            	else
            		m4k += 2;
        	}				

        	// The extra input-side cost applies only when the input option equals the entry at
        	// index 1. The option is compared without regard to case.
        	if(atlantic_in.equalsIgnoreCase(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[1]))
        	{
        		logic_cells += 54; 
        		if(in_data_width <= 18)
        			m512++;
        		else if(in_data_width <= 36)
        			m4k++;
        		else
        			m4k += 2;
        		
        	}

        	// The output side is always charged, with the same width tiers applied to the output
        	// width.
        	logic_cells += 54;
        	if(out_data_width <= 18)
        		m512++;
        	else if(out_data_width <= 36)
        		m4k++;
        	else
        		m4k += 2;
        	
        	if(atlantic_out.equalsIgnoreCase(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[1]))
        	{
        		logic_cells += 42;      
            	if(out_data_width <= 18)
            		m512++;
            	else if(out_data_width <= 36)
            		m4k++;
            	else
            		m4k += 2;
        	}
        }
        else if(device_family.equalsIgnoreCase("Stratix II"))
        {
        	// The second family test uses the same three width tiers as the first, but a flat 71
        	// cells for the input side and 42 cells for each other side.
        	logic_cells += 71;
        	if(in_data_width <= 18)
        		m512++;
        	else if(in_data_width <= 36)
        		m4k++;
        	else
        		m4k += 2;
        	
        	if(atlantic_in.equalsIgnoreCase(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[1]))
        	{
        		logic_cells += 42;      
            	if(in_data_width <= 18)
            		m512++;
            	else if(in_data_width <= 36)
            		m4k++;
            	else
            		m4k += 2;
        	}

        	logic_cells += 42;    
         	if(out_data_width <= 18)
        		m512++;
         	else if(out_data_width <= 36)
        		m4k++;
         	else
        		m4k += 2;
         	
        	if(atlantic_out.equalsIgnoreCase(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[1]))
        	{
        		logic_cells += 42;      
            	if(out_data_width <= 18)
            		m512++;
            	else if(out_data_width <= 36)
            		m4k++;
            	else
            		m4k += 2;
        	}
        }      
        else
        {
        	// All other families have no m512 tier, so every block goes to m4k. For example, a
        	// 40-bit input word adds 132 cells and two m4k blocks.
        	logic_cells += 132;
        	if(in_data_width <= 36)
        		m4k++;
        	else
        		m4k += 2;
        	
        	if(atlantic_in.equalsIgnoreCase(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[1]))
        	{
        		logic_cells += 42;      
            	if(in_data_width <= 36)
            		m4k++;
            	else
            		m4k += 2;
        	}

        	logic_cells += 42;        	
        	if(out_data_width <= 36)
        		m4k++;
        	else
        		m4k += 2;
        	
        	if(atlantic_out.equalsIgnoreCase(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[1]))
        	{
        		logic_cells += 42;      
            	if(out_data_width <= 36)
            		m4k++;
            	else
            		m4k += 2;
        	}
        }

        // The memory-unit count set by the main estimate is passed back unchanged.
        getModel().setResources(logic_cells, m4k, m512,  megaram, dsp_blocks, dsp_blocks_bits, memory_units);
    }
    
    
    /**
     * Estimates the distributed-arithmetic structures with decimation or interpolation. It sums
     * the data shift-register, look-up, adder tree and parallel-to-serial cells. DSP blocks, m512
     * and megaram stay at zero, the DSP bit width is fixed at 9, and the memory-unit count is
     * written as 0.
     */
    protected void calculateResourcesForMultiRate() throws Exception
    {

        int logic_cells = 0;
        int m4k = 0;
        int m512 = 0;

        int dsp_blocks = 0;
        int dsp_blocks_bits = 9;
        int megaram = 0;

        int coefficient_bit_width = getModel().getCoefficientManager().getOptimizedCoefficientBitWidth();
        int input_bit_width = StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
        int input_channels = StaticValues.getInteger(getModel().getPrivate("number_of_input_channels").getValue());
        int number_of_output_channels = getModel().getCoefficientManager().size();
        int max_set_length = getModel().getCoefficientManager().getMaxLength();
        int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
        boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
        boolean bCoefficientsReload = StaticValues.getBoolean(getModel().getPrivate("coefficients_reload").getValue());
        String input_number_system = getModel().getPrivate("input_number_system").getValue();
        String data_storage = getModel().getPrivate("data_storage").getValue();
        String coefficient_storage = getModel().getPrivate("coefficient_storage").getValue();
        String multiplier_storage = getModel().getPrivate("multiplier_storage").getValue();
        String device_family = getModel().getPrivate("device_family").getValue();
        String output_number_system = getModel().getPrivate("output_number_system").getValue();
        String structure = getModel().getPrivate("structure").getValue();
        String filter_rate = getModel().getPrivate("filter_rate").getValue();
        int filter_factor = StaticValues.getInteger(getModel().getPrivate("filter_factor").getValue());
        int serial_units = StaticValues.getInteger(getModel().getPrivate("number_of_serial_units").getValue());
        
        int data_logic_cells = 0;
        int data_m4k = 0;
               
        int poly_coef_num = max_set_length;
        
        int par2ser = 0;
    	
    	// For interpolation, each phase holds ceil(length / factor) coefficients. For example, 31
    	// taps with factor 4 gives 7.75, which rounds up to 8. The small epsilon keeps an exact
    	// quotient such as 32 / 4 at 8 in spite of rounding noise.
    	if (filter_rate.equalsIgnoreCase("Interpolation"))
        	poly_coef_num = (int) Math.ceil(max_set_length / (double) filter_factor - 5.0e-13);

        if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))   
        { 
            // The fully parallel structure keeps every input bit of every phase coefficient and
            // channel in cells.
            data_logic_cells += input_bit_width * poly_coef_num * input_channels;
        }
        else if (!structure.equalsIgnoreCase("Variable/Fixed Coefficient : Multi-Cycle"))
        {

        	// Every other non-multi-cycle structure also pays for a parallel-to-serial converter,
        	// equal to width times channels. Decimation multiplies that by (1 + factor); for
        	// example, 12 bits, 2 channels and factor 3 give 24 * 4 = 96.
        	par2ser = input_bit_width * input_channels;
        	
        	if (filter_rate.equalsIgnoreCase("Decimation"))
            		par2ser *= (1 + filter_factor);
        	
            data_logic_cells += input_bit_width * poly_coef_num * input_channels;
        }

        
        int coef_width =  coefficient_bit_width; 
        int num_nz_coef = max_set_length;
        int lut_logic_cells = 0;
        // Taps are grouped four per look-up table, so 30 taps give ceil(7.5) = 8 tables. This uses
        // the full length, not the per-phase count.
        int num_lut = (int)Math.ceil(num_nz_coef / 4.0 - 5.0e-13);

        // Look-up cost is tables times coefficient width. The multi-bit serial structure
        // multiplies it by the number of serial units, and the fully parallel structure by the
        // input width. The multi-cycle structure, or an unmatched one, leaves it at 0.
        if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Serial Filter"))
        {
            lut_logic_cells = (num_lut * coef_width);
        }
        else if (structure.equalsIgnoreCase("Distributed Arithmetic : Multi-Bit Serial Filter"))
        {
            lut_logic_cells = (num_lut * coef_width ) * serial_units;
        }
        else if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        { 
        	lut_logic_cells = (num_lut * coef_width) * input_bit_width; 
        }

        // round the input width up to a multiple of the filter factor
        int shifted_factor = filter_factor, target_width = input_bit_width;
     	// shifted_factor ends as the smallest multiple of filter_factor that is at least the input
     	// width, and never less than filter_factor. For example, factor 3 and width 10 step
     	// through 3, 6, 9 and stop at 12, while width 2 stays at 3. filter_factor must be
     	// positive: with zero, shifted_factor stays 0 and the loop does not end.
     	int cycle = 1;
     	while (shifted_factor < target_width)
            shifted_factor = (filter_factor * ++cycle);
        
        // The rounded width is used only by the adder and extension formulas below. The data and
        // look-up cells above already used the original width.
        input_bit_width = shifted_factor;
        
        int adder_tree_logic_cells = 0;
        int f_atree =0;		

      	if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Serial Filter"))
        {
        	// The base serial tree costs tables times coefficient width for each stage, and there
        	// are pipeline_level + 1 stages. Pipeline level 0 adds nothing more.
        	adder_tree_logic_cells = num_lut * coef_width; 
        	adder_tree_logic_cells *= (pipeline_level + 1); 
            
        	if (pipeline_level == 1)
            {
            	// With one pipeline stage the final adder costs 3 * cw + 2 * (iw - 1). For
            	// example, cw 16 and iw 12 give 48 + 22 = 70, and interpolation multiplies this by
            	// the factor.
            	f_atree = ( 3 * coef_width +2 * (input_bit_width -1));
        		if (filter_rate.equalsIgnoreCase("Interpolation"))
        			f_atree = filter_factor * f_atree;
                adder_tree_logic_cells += f_atree;
            }
        	else if (pipeline_level > 1)
        	{
        		// With deeper pipelines the final adder grows with both widths and the pipeline
        		// depth, and interpolation again multiplies it by the factor.
        		f_atree = ( (input_bit_width +1)* (coef_width + input_bit_width) * pipeline_level + input_bit_width*coef_width + input_bit_width);
        		if (filter_rate.equalsIgnoreCase("Interpolation"))
        			f_atree = filter_factor * f_atree;
                adder_tree_logic_cells += f_atree;
        	}
        }
        else if (structure.equalsIgnoreCase("Distributed Arithmetic : Multi-Bit Serial Filter"))
        {
        	// Same as the fully serial formulas except that the base tree is repeated for each
        	// serial unit.
        	adder_tree_logic_cells = num_lut * coef_width  * serial_units; 
        	adder_tree_logic_cells *= (pipeline_level + 1);  
                
        	if (pipeline_level == 1)
            {	
        		f_atree = ( 3 * coef_width +2 * (input_bit_width -1));                
        		if (filter_rate.equalsIgnoreCase("Interpolation"))
        			f_atree = filter_factor * f_atree;
                adder_tree_logic_cells += f_atree;
            }
        	else if (pipeline_level > 1)
        	{	
        		f_atree = ( (input_bit_width +1)* (coef_width + input_bit_width) * pipeline_level + input_bit_width*coef_width + input_bit_width);
        		if (filter_rate.equalsIgnoreCase("Interpolation"))
        			f_atree = filter_factor * f_atree;
                adder_tree_logic_cells += f_atree;
        	}
        }
        else if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        {
    
     	    // For the fully parallel structure there is one tree per input bit over all tables,
     	    // plus a combining stage, multiplied by the pipeline depth (at least 1). For example,
     	    // 8 tables, cw 16 and iw 12 give 8 * 28 * 12 = 2688, plus 224, which is 2912.
     	    adder_tree_logic_cells = (num_lut * (coef_width + input_bit_width) * input_bit_width);
     	    f_atree = num_lut * (coef_width + input_bit_width);
     	    int pipe = pipeline_level;
     	    if (pipeline_level == 0)
     	         pipe = 1;
     	  
      	    adder_tree_logic_cells = (adder_tree_logic_cells + f_atree) * pipe;   
        }

        int ext_logic_cells = 0;

        if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Serial Filter"))
        {  
        	ext_logic_cells = 3 * 10;
        	if (filter_rate.equalsIgnoreCase("Interpolation"))
            { 
            	ext_logic_cells += filter_factor * (input_bit_width + coef_width);
            }
        }
        else if (structure.equalsIgnoreCase("Distributed Arithmetic : Multi-Bit Serial Filter"))
        {           	
        	ext_logic_cells = 3 * 10;
        	ext_logic_cells += (serial_units * (input_bit_width + coef_width));
                                
        	if (filter_rate.equalsIgnoreCase("Interpolation"))
                ext_logic_cells += (filter_factor * (input_bit_width + coef_width));
        }
        else if (structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        {   
            if (filter_rate.equalsIgnoreCase("Interpolation"))
            {
            	ext_logic_cells += 2 * 10;
            	ext_logic_cells += ( (input_bit_width + coef_width) * filter_factor);    
            }
            else 
            {
                // Only the fully parallel, non-interpolating case adds memory: two blocks, which
                // become the m4k result.
                data_m4k += 2;
            	ext_logic_cells += ((input_channels * (input_bit_width + coef_width)) + 32); 
            
            }
        }

        // The m4k result is only the data memory count. Memory units are reported as 0 for this
        // estimate.
        logic_cells = data_logic_cells + lut_logic_cells + adder_tree_logic_cells + par2ser;
        m4k = data_m4k;
        getModel().setResources(logic_cells, m4k, m512,  megaram, dsp_blocks, dsp_blocks_bits, 0);
    }
    
    
    
    /**
     * Estimates the distributed-arithmetic structures from data storage, coefficient storage, the
     * adder tree, accumulator, control, output register and reload logic. Coefficient grouping
     * comes from getReloadCoefficientsParams or getFixCoefficientsParams, and adder shape comes
     * from getAdderInfo. The multi-bit serial structure scales the whole result by the number of
     * serial units. The fully parallel structure keeps only storage, coefficients, adders and
     * reload.
     */
    protected void calculateResourcesForFix() throws Exception
    {
        int logic_cells = 0;
        int m4k = 0;
        int m512 = 0;

        int dsp_blocks = 0;
        int dsp_blocks_bits = 9;
        int megaram = 0;

        int coefficient_bit_width = getModel().getCoefficientManager().getOptimizedCoefficientBitWidth();
        int input_bit_width = StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
        int input_channels = StaticValues.getInteger(getModel().getPrivate("number_of_input_channels").getValue());
        int number_of_sets = getModel().getCoefficientManager().size();
        int max_set_length = getModel().getCoefficientManager().getMaxLength();
        int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
        boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
        boolean bCoefficientsReload = StaticValues.getBoolean(getModel().getPrivate("coefficients_reload").getValue());
        String input_number_system = getModel().getPrivate("input_number_system").getValue();
        String data_storage = getModel().getPrivate("data_storage").getValue();
        String coefficient_storage = getModel().getPrivate("coefficient_storage").getValue();
        String multiplier_storage = getModel().getPrivate("multiplier_storage").getValue();
        String device_family = getModel().getPrivate("device_family").getValue();
        String output_number_system = getModel().getPrivate("output_number_system").getValue();
        String structure = getModel().getPrivate("structure").getValue();
        String poly_type = getModel().getPrivate("filter_rate").getValue();
        String poly_fact = getModel().getPrivate("filter_factor").getValue();

        // Any rate other than exactly "Single Rate" (case-sensitive) is treated as polyphase.
        // Channels and sets are multiplied by the factor, and the length becomes ceil(length /
        // factor). For example, 2 channels, factor 4 and 30 taps give 8 channels and length 8.
        // parseInt throws if the factor is not numeric.
        if(!poly_type.equals("Single Rate"))
        {
            input_channels *= Integer.parseInt(poly_fact);
            number_of_sets *= Integer.parseInt(poly_fact);
            max_set_length = (int) Math.ceil(max_set_length/Double.parseDouble(poly_fact));
        }

        int serial_units = StaticValues.getInteger(getModel().getPrivate("number_of_serial_units").getValue());
        
        if(structure.equalsIgnoreCase("Distributed Arithmetic : Multi-Bit Serial Filter"))
            input_bit_width = input_bit_width / serial_units;

        int data_store_logic_cells = 0;
        int store_width = 16;
        int store_depth = 16;
        // The data store depth is one word per input bit per channel.
        int depth = input_bit_width * input_channels;

        if(!data_storage.equalsIgnoreCase("Logic Cells")) 
        {
                // Any storage other than logic cells first charges iw + 2 cells of addressing.
                // This applies to the fully parallel structure too.
                data_store_logic_cells = input_bit_width + 2;
        }

        // The block shape is taken from the storage option. "Auto" or any unrecognised value picks
        // the 18x32 shape for sets shorter than 19 taps, and otherwise the 36x128 shape.
        if(!structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        {
            if(data_storage.equalsIgnoreCase("Logic Cells"))
            {
                store_width = 16;
                store_depth = depth;
            }
            else if(data_storage.equalsIgnoreCase("M512"))
            {
                store_width = 18;
                store_depth = 32;
            }
            else if(data_storage.equalsIgnoreCase("M4K"))
            {
                store_width = 36;
                store_depth = 128;
            }
            else if(data_storage.equalsIgnoreCase("M-RAM"))
            {
                store_width = 144;
                store_depth = 4096;
            }
            else if(max_set_length < 19)
            {
                store_width = 18;
                store_depth = 32;
            }
            else
            {
                store_width = 36;
                store_depth = 128;
            }

            // Blocks are counted as ceil(width needed / block width) times ceil(depth / block
            // depth). For example, 31 taps, a 36x128 shape and depth 16 * 8 = 128 give ceil(30/36)
            // * ceil(1.0) = 1 block. Address logic is 6 cells per block per address bit, so depth
            // 128 adds 6 * 7 = 42 cells.
            double blk_width = (max_set_length - 1.0) / store_width;
            double blk_depth = depth / (double) store_depth;
            int depth_addr = (int) Math.ceil(Math.log(depth)/Math.log(2.0));
            int num_store_blk = (int) (Math.ceil(blk_width - 5.0e-13) * Math.ceil(blk_depth - 5.0e-13));

            if(data_storage.equalsIgnoreCase("Logic Cells"))
            {
                // Logic-cell storage keeps one cell per tap per word. For example, 31 taps and
                // depth 128 cost 3968 cells.
                data_store_logic_cells += max_set_length * depth;
            }
            else if(data_storage.equalsIgnoreCase("M512"))
            {
                data_store_logic_cells += num_store_blk * 6 * depth_addr;
                m512 = num_store_blk;
            }
            else if(data_storage.equalsIgnoreCase("M4K"))
            {
                data_store_logic_cells += num_store_blk * 6 * depth_addr;
                m4k = num_store_blk;
            }
            else if(data_storage.equalsIgnoreCase("M-RAM"))
            {
                data_store_logic_cells += num_store_blk * 6 * depth_addr;
                megaram = num_store_blk;
            }
            else
            {
                data_store_logic_cells += num_store_blk * 6 * depth_addr;
                // The automatic choice uses m512 for short sets except on the one family named in
                // the test, which falls back to m4k.
                if(max_set_length < 19 && !device_family.equalsIgnoreCase("Cyclone"))
                    m512 = num_store_blk;
                else
                    m4k = num_store_blk;
            }
        }
        
        else
        {       
            if(input_channels >= 3 && !data_storage.equalsIgnoreCase("Logic Cells"))
            {
                // In the fully parallel structure, three or more channels in block storage use
                // ceil(taps * bits / 36) * ceil(channels / 128) m4k blocks. For example, 31 taps
                // at 12 bits and 4 channels give 11 * 1 = 11 blocks. Otherwise every tap, bit and
                // channel is a register.
                m4k = (int) (Math.ceil((double) max_set_length * input_bit_width / 36.0 - 5.0e-13) * Math.ceil((double) input_channels/128.0 -5.0e-13)); 
            }
            else
            {
                data_store_logic_cells += max_set_length * input_bit_width * input_channels;
            }
        }

        if(bSymmetric)
        {
            // Symmetric filters carry one extra input bit from here on, which widens the adders,
            // accumulator, control and output register below. They also pay for the pre-addition:
            // ceil(len / 2) * 2 cells, or ceil(len / 2) times the widened width in the parallel
            // structure. For example, 31 taps give 16 * 2 = 32.
            input_bit_width += 1;
            if(!structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
                data_store_logic_cells += (int) Math.ceil(max_set_length / 2.0 - 5.0e-13) * 2;
            else
                data_store_logic_cells += (int) Math.ceil(max_set_length / 2.0 - 5.0e-13) * input_bit_width;
        }

        int coefficient_logic_cells = 0;
        // This one-bit-wider width is used only for logic-cell storage. For block storage it is
        // replaced by the width chosen by the coefficient helper.
        int coef_width = coefficient_bit_width + 1;
        int coef_m512 = 0;
        int coef_m4k = 0;

        if(poly_type.equals("Single Rate"))
            max_set_length = getModel().getCoefficientManager().getNumberOfNonZeroCoefficients();
        
        int coef_set_width = (int) Math.ceil(Math.log(number_of_sets)/Math.log(2.0) - 5.0e-13);

        CoefficientsResourceParams coefficients_params = null;
        
        // Reloadable coefficients are grouped without looking at their values. Fixed ones are
        // grouped greedily by summed magnitude, so the two paths can give different group counts
        // for the same length.
        if(bCoefficientsReload)
        	coefficients_params = getReloadCoefficientsParams();
        else
        	coefficients_params = getFixCoefficientsParams();
        	
       	int num_coef_store = coefficients_params.getMemoryUnits();
       	
        if(!coefficient_storage.equalsIgnoreCase("Logic Cells")) 
            coef_width = coefficients_params.getMemoryWidth(); 
            
            
        int num_of_mem_units = num_coef_store;

        int mem_correction = coefficients_params.getMemoryCorrection();
          
        if(coefficient_storage.equalsIgnoreCase("Logic Cells"))
        {
            // Logic-cell storage groups four coefficients with two extra bits of width. Full
            // groups cost 0.8 cells per bit and the last group 0.2 per bit per coefficient. For
            // example, 30 coefficients at width 19 give 8 groups and 7 * 19 * 0.8 + 19 * 2 * 0.2 =
            // 114 cells, which symmetry halves to 57. No memory units are reported.
            final int group_size = 4;
            coef_width += 2;
            num_coef_store =  (int)Math.ceil( max_set_length / (double)group_size - 5.0e-13);
            coefficient_logic_cells = (int) ((num_coef_store - 1) * coef_width * 0.8 + coef_width * (max_set_length - (num_coef_store - 1) * 4) * 0.2);
            if(bSymmetric)
                coefficient_logic_cells = (int) Math.round(coefficient_logic_cells/2.0);
            num_of_mem_units = 0;
        }
  
        else if(coefficient_storage.equalsIgnoreCase("M512"))
        {
        	// The M512 option puts its groups and correction into the small-block count. Every
        	// other non-logic-cell option, including "Auto" and "M-RAM", counts them as m4k.
        	coef_m512 = num_coef_store + mem_correction;                    
        }
        else
        { 
            coef_m4k = num_coef_store + mem_correction;
        }

        if(structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        {
            // The parallel structure repeats the coefficient store for every input bit, using the
            // width already raised for symmetry. For example, 8 m4k groups at 13 bits give 104
            // blocks.
            coefficient_logic_cells *= input_bit_width;
            m512 += coef_m512 * input_bit_width;
            m4k += coef_m4k * input_bit_width;
        }
        else
        {
            m512 += coef_m512;
            m4k += coef_m4k;
        }

        int start_num, start_width;
        int adder_logic_cells = 0;
        // When getAdderInfo reports BIN1, none of the branches below match and the adder cost
        // stays 0.
        FixAdderInfo adder_info = getAdderInfo();
        if(structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        {
            if(adder_info.getAdderType() < TER && adder_info.getAdderType() > BIN1)
            {
                // The parallel binary tree first adds bit slices in pairs for every group. Each
                // level costs width * count * pipe * groups, then the count halves and the width
                // grows by 2. A second tree then combines the groups. For example, iw 8, cw 10,
                // pipe 1 and 4 groups give 192 + 112 + 16, then 34 + 18, which is 372.
                start_num = (int) Math.ceil(input_bit_width/2.0 - 5.0e-13);
                if(bSymmetric)
					start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                start_width = coef_width + (int) Math.ceil(input_bit_width/4.0 - 5.0e-13);
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe() * num_coef_store ;
                    start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
                start_num = (int) Math.ceil(num_coef_store / 2.0 - 5.0e-13);
                // Zero groups is treated as one, so the loop is skipped and only the final width
                // is added.
                if(start_num == 0) start_num = 1;
                start_width ++;
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe();
                    start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                    start_width ++;
                }
                adder_logic_cells += start_width;
            }
            else if(adder_info.getAdderType() == TER)
            {
                // The ternary variant reduces bit slices by three per level and starts wider. Its
                // group-combining tree still halves, but the width grows by 2 per level.
                start_num = (int) Math.ceil(input_bit_width/3.0 - 5.0e-13);
                if(bSymmetric)
					start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                start_width = coef_width + 2 + (int) (Math.ceil(input_bit_width/3.0 - 5.0e-13)*2.0);
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe()* num_coef_store ;
                    start_num = (int) Math.ceil(start_num/3.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
                start_num = (int) Math.ceil(num_coef_store / 3.0 - 5.0e-13);
                if(start_num == 0) start_num = 1;
                start_width += 2;
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe();
                    start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
            }
            else if(adder_info.getAdderType() > TER)
            {
                // The mixed variants first pair the bits at ceil(iw / 2) * cw * groups and halve
                // the coefficient cells (truncated). They then reduce by three per level.
                start_num = (int) Math.ceil(input_bit_width / 3.0 / 2.0 - 5.0e-13);
                start_width = coef_width + 3;
                adder_logic_cells += (int) Math.ceil(input_bit_width / 2.0 - 5.0e-13) * coef_width * num_coef_store;
                coefficient_logic_cells = (int) (coefficient_logic_cells/2.0);
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe()* num_coef_store;
                    start_num = (int) Math.ceil(start_num/3.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
                start_num = (int) Math.ceil(num_coef_store / 3.0 - 5.0e-13);
                if(start_num == 0) start_num = 1;
                start_width += 2;
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe();
                    start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
            }
        }
        else
        {

            if(adder_info.getAdderType() < TER && adder_info.getAdderType() > BIN1)
            {
                // Outside the parallel structure there is only one tree over the groups, starting
                // at the coefficient width. For example, 8 groups at width 19 with pipe 1 cost 4 *
                // 19 + 2 * 20 + 21 = 137.
                start_num = (int) Math.ceil(num_coef_store / 2.0 - 5.0e-13);
                start_width = coef_width;
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe();
                    start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
                    start_width ++;
                }
                adder_logic_cells += start_width;
            }
            else if(adder_info.getAdderType() == TER)
            {
                start_num = (int) Math.ceil(num_coef_store / 3.0 - 5.0e-13);
                start_width = coef_width;
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe();
                    start_num = (int) Math.ceil(start_num/3.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
            }
            else if(adder_info.getAdderType() > TER)
            {
                // The mixed variants start from ceil(groups / 6) and then reduce by three per
                // level.
                start_num = (int) Math.ceil(num_coef_store / 3.0 / 2.0 - 5.0e-13);
                start_width = coef_width;
                while(start_num != 1 && start_num > 0)
                {
                    adder_logic_cells += start_width * start_num * adder_info.getAdderPipe();
                    start_num = (int) Math.ceil(start_num/3.0 - 5.0e-13);
                    start_width += 2;
                }
                adder_logic_cells += start_width;
            }
        }
       
        // The accumulator uses the optimized coefficient width, not the storage width coef_width.
        int accum_logic_cells = 3 * (input_bit_width + coefficient_bit_width);

        int ctrl_logic_cells = (int) Math.ceil(input_bit_width * 1.5 - 5.0e-13);

        int out_reg_logic_cells = 0;           
        out_reg_logic_cells = input_bit_width + coefficient_bit_width;
        // A zero length is raised to 1, so the logarithm below is 0 instead of negative infinity.
        // Casting that infinity to int would give Integer.MIN_VALUE.
        if(max_set_length == 0) max_set_length =1;
        // The output register grows by the bits that summing max_set_length products adds; for
        // example, 30 terms add ceil(4.91) = 5 bits.
        out_reg_logic_cells += (int) Math.ceil(Math.log(max_set_length)/Math.log(2.0) - 5.0e-13);
        

        int reload_logic_cells = 0;
        if(bCoefficientsReload)
        	reload_logic_cells = coefficients_params.getMemoryWidth();
            
        if(!structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
            logic_cells = data_store_logic_cells + coefficient_logic_cells + adder_logic_cells + accum_logic_cells + ctrl_logic_cells + out_reg_logic_cells + reload_logic_cells;

        if(structure.equalsIgnoreCase("Distributed Arithmetic : Multi-Bit Serial Filter"))
        {
            // Each serial unit is a full copy, so cells and every block type are multiplied. For
            // example, 3 units triple all counts.
            logic_cells *= serial_units;
            m512 *= serial_units;
            m4k *= serial_units;
            megaram *= serial_units;
        }
        else if(structure.equalsIgnoreCase("Distributed Arithmetic : Fully Parallel Filter"))
        {
            // The parallel total drops the accumulator, control and output register, and counts
            // reload logic twice.
            logic_cells = data_store_logic_cells + coefficient_logic_cells + adder_logic_cells + reload_logic_cells * 2;
        }
        
        // DSP blocks stay 0 with a bit width of 9. Memory units are the coefficient groups, or 0
        // for logic-cell storage.
        getModel().setResources(logic_cells, m4k, m512,  megaram, dsp_blocks, dsp_blocks_bits, num_of_mem_units);
    }

    /**
     * Estimates the multi-cycle structure, in which each multiplier handles ceil(taps / clocks)
     * products. It sizes DSP blocks, data and coefficient storage by option and address width,
     * then the adder tree using getAdderPipe and getMluPipe, control, rounding and saturation,
     * multipliers in logic and the coefficient-set delay line. The memory-unit result is the
     * coefficient memory column count.
     */
    protected void calculateResourcesForMCV() throws Exception
    {
        int logic_cells = 0;
        int m4k = 0;
        int m512 = 0;
        // The multiplier count is read from the "memory_units" private, and a single multiplier is
        // counted as two.
        int dsp_blocks = StaticValues.getInteger(getModel().getPrivate("memory_units").getValue());
        if(dsp_blocks == 1) dsp_blocks = 2;
        int dsp_blocks_bits = 9;
        int megaram = 0;

        int coefficient_bit_width = getModel().getCoefficientManager().getOptimizedCoefficientBitWidth();
        int input_bit_width = StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
        int input_channels = StaticValues.getInteger(getModel().getPrivate("number_of_input_channels").getValue());
        int number_of_sets = getModel().getCoefficientManager().size();
        int max_set_length = getModel().getCoefficientManager().getMaxLength();
        int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
        boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
        String poly_type = getModel().getPrivate("filter_rate").getValue();
        String poly_fact = getModel().getPrivate("filter_factor").getValue();
        String input_number_system = getModel().getPrivate("input_number_system").getValue();
        String data_storage = getModel().getPrivate("data_storage").getValue();
        String coefficient_storage = getModel().getPrivate("coefficient_storage").getValue();
        String multiplier_storage = getModel().getPrivate("multiplier_storage").getValue();
        String device_family = getModel().getPrivate("device_family").getValue();
        String output_number_system = getModel().getPrivate("output_number_system").getValue();

        if(!poly_type.equals("Single Rate"))
        {
            input_channels *= Integer.parseInt(poly_fact);
            number_of_sets *= Integer.parseInt(poly_fact);
            max_set_length = (int) Math.ceil(max_set_length/Double.parseDouble(poly_fact));
        }

        int clocks_to_compute = StaticValues.getInteger(getModel().getPrivate("clocks_to_compute").getValue());

        // Multiplier width tiers: both widths 9 bits or less give 9, both 18 or less give 18,
        // otherwise 36. For example, 12-bit input and 8-bit coefficients give 18.
        if((input_bit_width <= 18 && coefficient_bit_width <= 18))
        {
            if(input_bit_width > 9 || coefficient_bit_width > 9)
                dsp_blocks_bits = 18;
        }
        else
            dsp_blocks_bits = 36;

        int data_address_width = (int) Math.ceil(Math.log(clocks_to_compute * input_channels)/Math.log(2.0) - 5.0e-13);
        int coefficient_address_width = (int) Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13) +
                                        (int) Math.ceil(Math.log(number_of_sets)/Math.log(2.0) - 5.0e-13);
        int coefficient_depth = clocks_to_compute;
        // With several sets and multi-cycle operation, the coefficient depth becomes 2^ceil(log2
        // c) * ceil(log2 c). For example, 5 clocks give 8 * 3 = 24. Otherwise it is just the clock
        // count.
        if(number_of_sets > 1 && clocks_to_compute > 1)
            coefficient_depth = (int) (Math.pow(2.0, Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13)) * Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));

        int data_logic_cells = 0;

        // Products per multiplier. For example, 32 taps over 5 clocks give ceil(6.4) = 7.
        int full_mac = (int) Math.ceil((double) max_set_length / (double) clocks_to_compute - 5.0e-13);

        if(clocks_to_compute > 1)
        {
            // Multi-cycle operation needs an input register, and an unsigned input gets one extra
            // bit.
            data_logic_cells = input_bit_width;
            if(input_number_system.equalsIgnoreCase("Unsigned Binary"))
                data_logic_cells ++;
        }
        
        int data_store_logic_cells = 0;

        if(data_storage.equalsIgnoreCase("Logic Cells") || (data_storage.equalsIgnoreCase("Auto") && input_channels < 3))
        {
            if(clocks_to_compute > 1)
            {
                // Register storage keeps clocks + 1 stages per product. For example, 7 products, 1
                // channel, 12 bits and 5 clocks give 7 * 12 * 6 = 504. The family-specific branch
                // reduces this to two thirds above 3 clocks, giving 336.
                data_store_logic_cells = full_mac*input_channels*input_bit_width*(clocks_to_compute + 1);
            }

            else
            {
                data_store_logic_cells = full_mac*input_channels*input_bit_width;
            }

            if(device_family.equalsIgnoreCase("Stratix II"))
            {
            	if (clocks_to_compute > 3)
            		data_store_logic_cells = (int)((data_store_logic_cells * 2.0)/3.0);
            }
        }
        else
        {
            if(data_storage.equalsIgnoreCase("M512"))
            {
            	int ad_width = 0;
                // The address width covers clocks * channels words. Each address bit beyond the
                // block's native depth halves the usable width (width_cut) until one bit remains,
                // and further bits double the number of stacked blocks.
                ad_width = (int) Math.ceil(Math.log((double) clocks_to_compute * input_channels) / Math.log(2.0) - 5.0e-13);
            	int width_cut = 0;
            	int base_addr = 0;
                if(ad_width <= 5)
            	{
            		width_cut = 16;
            		base_addr = 5;
            	}
                else if(ad_width == 6)
            	{
                    width_cut = 8;
            		base_addr = 6;
            	}
            	else if(ad_width == 7)
            	{
                    width_cut = 4;
            		base_addr = 7;
            	}
            	else if(ad_width == 8)
            	{
                    width_cut = 2;
            		base_addr = 8;
            	}
            	else
            	{
                    width_cut = 1;
            		base_addr = 9;
            	}
            	int depth_num = 0;
            	if(ad_width <= base_addr)
            		depth_num = 1;
            	else
            		depth_num = (int) Math.pow(2,(ad_width - base_addr));
            	
            	// For example, 5 clocks and 2 channels need 10 words, so ad_width is 4, with a
            	// 16-bit cut and one block deep. A 12-bit input with 7 products gives 7 blocks and
            	// 7 * 2 * 3 = 42 address cells.
            	int num_mem = ((int) Math.ceil(input_bit_width / (double) width_cut)) * depth_num * full_mac; 
                
            	data_store_logic_cells = num_mem * 2 * ((int) Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));
            	
                m512 += num_mem;            	
            }
            
            else if(data_storage.equalsIgnoreCase("M4K"))
            {
            	int ad_width = 0;
                // Same sizing as the M512 option, with a larger table: for example, ad_width 9
                // gives an 8-bit cut with no stacking.
                ad_width = (int) Math.ceil(Math.log(clocks_to_compute * (double) input_channels) / Math.log(2.0) - 5.0e-13);
            	int width_cut = 0;
            	int base_addr = 0;
                if(ad_width <= 7)
            	{
                    width_cut = 32;
            		base_addr = 7;
            	}
                else if(ad_width == 8)
            	{
                    width_cut = 16;
            		base_addr = 8;
            	}
            	else if(ad_width == 9)
            	{
                    width_cut = 8;
            		base_addr = 9;
            	}
            	else if(ad_width == 10)
            	{
                    width_cut = 4;
            		base_addr = 10;
            	}
            	else if(ad_width == 11)
                    {
                        
                    width_cut = 2;
                    base_addr = 11;
                }
            	else
            	{
                    width_cut = 1;
            		base_addr = 12;
            	}
            	int depth_num = 0;
            	if(ad_width <= base_addr)
            		depth_num = 1;
            	else
            		depth_num = (int) Math.pow(2,(ad_width - base_addr));
            	
            	int num_mem = ((int) Math.ceil(input_bit_width / (double) width_cut)) * depth_num * full_mac; 
                
            	data_store_logic_cells = num_mem * 2 * ((int) Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));
            	
                m4k += num_mem;            	
            }
            else if(data_storage.equalsIgnoreCase("Auto"))
            {
            	int width_cut = input_bit_width;
                
            	// The automatic option, used when there are three or more channels, snaps the
            	// width to 8, 16 or 32 bits where it lies just above them. It then packs as many
            	// words per block as the width allows. For example, 5 clocks, 4 channels, 12 bits
            	// and 7 products give ceil(20 / 384) * ceil(84 / 36) = 3 m4k blocks. Any other
            	// storage value adds nothing.
            	data_store_logic_cells = (int) (full_mac * 2 * Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));
            	
                if(width_cut == 9)
            		width_cut = width_cut - 1;
            	if(width_cut > 16 && width_cut < 19)
            		width_cut = 16;
            	if(width_cut > 32 && width_cut < 37)
            		width_cut = 32;
            	
            	m4k += (int) (Math.ceil(clocks_to_compute * input_channels / (128.0*Math.ceil(32.0/width_cut-5e-13)) - 5.0e-13) * Math.ceil(input_bit_width*full_mac/36.0 - 5.0e-13));
            }
        }

        int coefficient_store_logic_cells = 0;
        int full_mcoef = 0;
        int one_mem_coef = 0;

        if(bSymmetric)
            full_mac = (int) Math.ceil(full_mac/2.0 - 5.0e-13);

        // Logic-cell coefficients cost nothing when pipelining is below 2, there is one set and
        // one channel, and all sets are blank.
        if(coefficient_storage.equalsIgnoreCase("Logic Cells") && pipeline_level < 2 && number_of_sets < 2 && input_channels< 2 && getModel().getCoefficientManager().areAllSetsBlank())
            coefficient_store_logic_cells = 0;
        else if(coefficient_storage.equalsIgnoreCase("Logic Cells"))
        {
            if(!getModel().getCoefficientManager().areAllSetsBlank() && clocks_to_compute >= 2)
                coefficient_store_logic_cells = full_mac * number_of_sets *
                        ((coefficient_bit_width + 1) * (clocks_to_compute+1)+ 7);
            else
                coefficient_store_logic_cells = full_mac * number_of_sets *
                        (coefficient_bit_width + 0);

            if(device_family.equalsIgnoreCase("Stratix II"))
            {
            	if (clocks_to_compute > 3)
            		coefficient_store_logic_cells = (int) ((coefficient_store_logic_cells * 2.0 / 3.0));
            }
        }

        else
        {
            if(coefficient_storage.equalsIgnoreCase("M512"))
            {
            	int width_cut = coefficient_bit_width + 1;
            	
               	// Counts coefficients per 18-bit word. A width over 18 gives zero, and the column
               	// count then uses whole words per coefficient instead.
               	one_mem_coef = (int) Math.floor(18.0 / width_cut);
            	
            	if(one_mem_coef == 0)
            	{
               		int one_coef_mem = (int) Math.floor(width_cut / 18.0);
                    full_mcoef  = (int) Math.ceil((double) full_mac * one_coef_mem - 5.0e-13);
            	} 	
                else 
                {
                    full_mcoef = (int) Math.ceil((double) full_mac / one_mem_coef - 5.0e-13);
                }
                
            	coefficient_store_logic_cells = (int) (2 * Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));
            	
                if(width_cut == 9)
            	width_cut = width_cut - 1;
            	if(width_cut > 16 && width_cut < 19)
            	width_cut = 16;
            	            	
            	// The block count is ceil(depth / (32 * words per 16 bits)) * ceil(width / 16) *
            	// columns. For example, depth 5, width 11 and 4 columns give 1 * 1 * 4 = 4 blocks.
            	m512 += (int) (Math.ceil(coefficient_depth / (32.0 * Math.ceil(16.0/width_cut - 5e-13)) - 5.0e-13) * Math.ceil(width_cut / 16.0 - 5.0e-13) * full_mcoef);
            }
            
            else if(coefficient_storage.equalsIgnoreCase("M4K"))
            {
           		int width_cut = coefficient_bit_width;
               	// Coefficients per 36-bit word set how many product columns share one memory. For
               	// example, 10 bits gives 3, so 4 products need 2 columns.
               	one_mem_coef = (int) Math.floor(36.0 / width_cut);
                full_mcoef  = (int) Math.ceil((double) full_mac / one_mem_coef - 5.0e-13);
                
                coefficient_store_logic_cells = (int) (2 * Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));
            	
                if(width_cut == 9)
            	width_cut = width_cut - 1;
            	if(width_cut > 16 && width_cut < 19)
            	width_cut = 16;
            	
            	m4k += (int) (Math.ceil(coefficient_depth / (128.0 * Math.ceil(32.0/width_cut - 5e-13)) - 5.0e-13) * Math.ceil(width_cut / 32.0 - 5.0e-13) * full_mcoef);
            }
        }

        int coefficient_mux_logic_cells = 0;

        // Several coefficient sets held in logic need a selection multiplexer per product and
        // coefficient bit.
        if(number_of_sets > 1 && coefficient_storage.equalsIgnoreCase("Logic Cells"))
            coefficient_mux_logic_cells = full_mac * coefficient_bit_width;

        int adder_logic_cells = 0;
        int adder_pipe = getAdderPipe();
        int reg_top = 0;
        int start_num = full_mac, start_width;

        // The adder input is the full product width plus one bit. Symmetry adds another bit and a
        // pre-adder of full_mac * iw cells.
        start_width = input_bit_width + coefficient_bit_width + 1;


              
        if(bSymmetric)
        {
            adder_logic_cells = full_mac * input_bit_width;
            start_width += 1;
        }
        if(input_bit_width <= 18 && coefficient_bit_width <= 18 && full_mac > 4 && multiplier_storage.equalsIgnoreCase("DSP Blocks") && getMluPipe() < 3)
    		reg_top = 1;
        
        // The first halving reflects products being added in pairs. When getMluPipe is below 3 on
        // any family but the one named, four more inputs are absorbed per stage at +2 bits.
        start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);
        
        if(getMluPipe() < 3 && !device_family.equalsIgnoreCase("Cyclone II"))
        {
        	start_num = (int) Math.ceil(start_num/4.0 - 5.0e-13);
        	start_width += 2;
        }
        if(getMluPipe() == 3 && device_family.equalsIgnoreCase("Cyclone II"))
        {
        	adder_logic_cells += (start_width*start_num);
        }
        // Each level costs width * count * adder_pipe, halving the count and adding one bit of
        // width. The stage that reaches a single adder is charged once more after the loop. For
        // example, 4 inputs at width 23 cost 92 + 48 + 25 = 165.
        while(start_num != 1 && start_num > 0)
        {
            adder_logic_cells += (start_width*start_num*adder_pipe);
            start_num = (int) Math.ceil(start_num/2.0 - 5.0e-13);  
            ++start_width; 
        }
        if(start_num == 1)
        {
        	adder_logic_cells += (start_width*start_num*adder_pipe);
        }
        
        // The final width after the tree is used by the accumulator and storage. Control and
        // output sizing use one bit less.
        int start_width_saved = start_width;                                
        start_width = start_width_saved-1;
        	
        int width_tmp = start_width_saved;
   	
  		if(clocks_to_compute > 1)
  		{
        	// Multi-cycle operation accumulates partial sums over the clocks, which costs one
        	// full-width register.
        	adder_logic_cells += width_tmp;
        }

        int lc_store_logic_cells = 0;
        if(number_of_sets > 1 && coefficient_storage.equalsIgnoreCase("Logic Cells"))
            lc_store_logic_cells = full_mac * input_bit_width;

        lc_store_logic_cells += width_tmp;

        int ctrl_logic_cells = input_bit_width + start_width;

        int output_bit_change_logic_cells = 0;                                  
        boolean bMSBSaturate = false;
        boolean bLSBRound = false;
        // A missing or failing read of the output trimming settings is printed to standard output
        // and leaves both flags false, so the estimate still completes.
        try
        {
        	bMSBSaturate = "Saturate".equalsIgnoreCase(getModel().getPrivate("output_msb_remove_type").getValue());
        	bLSBRound = "Round".equalsIgnoreCase(getModel().getPrivate("output_lsb_remove_type").getValue());
        }
        catch(Exception e)
        {
        	System.out.println(e);
        }
        	
        // Saturation and rounding each cost one cell per bit of the result width.
        if(bMSBSaturate) output_bit_change_logic_cells+= start_width;             
        if(bLSBRound) output_bit_change_logic_cells+= start_width; 
            
        int multiplier_logic_cells = 0;
        if(multiplier_storage.equalsIgnoreCase("Logic Cells") || device_family.equalsIgnoreCase("Cyclone"))
        {
            int width = coefficient_bit_width * input_bit_width;
            // Multipliers built in logic cost about 3.1 * w^-0.126 * w cells each, where w is the
            // product of the two widths. For example, 10 by 12 bits gives w 120 and about 203
            // cells. The cost is multiplied by the multiplier count, and then the DSP count and
            // bit width are cleared.
            multiplier_logic_cells =  (int) (3.1 * Math.pow(width, -0.126) * width);
            multiplier_logic_cells *= dsp_blocks;
            dsp_blocks = 0;
            dsp_blocks_bits = 0;
        }
            
        
        int reload_logic_cells = 0;
        // Block-stored coefficients need reload logic of cw + coefficients per word + address bits
        // + 6 cells per column. Options other than M512 and M4K leave the last two terms at 0.
        if(!coefficient_storage.equalsIgnoreCase("Logic Cells"))
        {
            reload_logic_cells = coefficient_bit_width + one_mem_coef;          
            reload_logic_cells += (int) (2 * Math.ceil(Math.log(clocks_to_compute)/Math.log(2.0) - 5.0e-13));
            reload_logic_cells += (full_mcoef * 6);
        }      
        
	    int mcoef_logic_cells = 0;
	    // The coefficient-set delay line holds ceil(log2 sets) bits per channel. For example, 8
	    // channels and 4 sets give 16 register cells. Between 32 and 575 bits it uses 8 cells and
	    // an m512 block, and beyond that 8 cells and an m4k block. One set gives 0.
	    int dly_bits = (int) (input_channels*(Math.ceil(Math.log(number_of_sets)/Math.log(2.0) - 5.0e-13)));
	    if (dly_bits<32)
	    	mcoef_logic_cells =  dly_bits;
	    else if (dly_bits>=32 && dly_bits<576)
	    {
        mcoef_logic_cells =  8;
	    	m512++;
	    }
	    else
	    {
        mcoef_logic_cells =  8;
	    	m4k++;
	    }
	     
        logic_cells = data_logic_cells + data_store_logic_cells + coefficient_store_logic_cells + coefficient_mux_logic_cells + adder_logic_cells + lc_store_logic_cells + ctrl_logic_cells
                        + output_bit_change_logic_cells + multiplier_logic_cells + reload_logic_cells + mcoef_logic_cells;
                        
        // The memory-unit result is the number of coefficient memory columns, which is 0 for
        // logic-cell storage.
        getModel().setResources(logic_cells, m4k, m512,  megaram, dsp_blocks, dsp_blocks_bits, full_mcoef);
    }

    /**
     * Derives the adder pipeline depth from the raw coefficient width setting, not the optimized
     * one. With DSP blocks, levels 1, 2 and 3 map to 1, 1 and 2, and any operand over 18 bits, or
     * an 18-bit symmetric input, forces 1. Other multiplier options return pipeline_level
     * unchanged.
     */
    protected int getAdderPipe() throws Exception
    {
        int coefficient_bit_width = StaticValues.getInteger(getModel().getPrivate("coefficient_bit_width").getValue());
        int input_bit_width = StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
        int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
        boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
        String multiplier_storage = getModel().getPrivate("multiplier_storage").getValue();
        int clocks_to_compute = StaticValues.getInteger(getModel().getPrivate("clocks_to_compute").getValue());

        int add_pipe = pipeline_level;
        if(multiplier_storage.equalsIgnoreCase("DSP Blocks"))
        {
            if(pipeline_level == 1)
                add_pipe = 1;
            else if(pipeline_level == 2)
                add_pipe = 1;
            else if(pipeline_level == 3 )
                add_pipe = 2;

            if(coefficient_bit_width > 18 || input_bit_width > 18 || ((input_bit_width == 18) && bSymmetric))
                add_pipe = 1;
        }
        return add_pipe;
    }
    
    /**
     * Derives the multiplier pipeline depth. With DSP blocks, level 1 gives 1 and level 2 gives 2,
     * each rising by one if data is not in logic cells, the filter is symmetric or any set holds
     * coefficients. Level 3 gives 3. Wide operands give pipeline_level + 2; for example, level 1
     * with a 20-bit coefficient gives 3. Logic-cell multipliers always give 3.
     */
    protected int getMluPipe() throws Exception
    {
        int coefficient_bit_width = StaticValues.getInteger(getModel().getPrivate("coefficient_bit_width").getValue());
        int input_bit_width = StaticValues.getInteger(getModel().getPrivate("input_bit_width").getValue());
        int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
        boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
        String data_storage = getModel().getPrivate("data_storage").getValue();
        String multiplier_storage = getModel().getPrivate("multiplier_storage").getValue();
        String device_family = getModel().getPrivate("device_family").getValue();
        int clocks_to_compute = StaticValues.getInteger(getModel().getPrivate("clocks_to_compute").getValue());

        int mlu_pipe = pipeline_level;
        int coef_are_blank = 0;
        if(getModel().getCoefficientManager().areAllSetsBlank()) coef_are_blank=1;
        	
        	if(multiplier_storage.equalsIgnoreCase("DSP Blocks"))
        	{
        		if(pipeline_level == 1)
        		{
        			mlu_pipe = 1;
	        		if(!data_storage.equalsIgnoreCase("Logic Cells") || bSymmetric || coef_are_blank == 0)
					{
        				mlu_pipe = 2;
					}	
				}
				else if(pipeline_level == 2)
				{
					mlu_pipe = 2;
					if(!data_storage.equalsIgnoreCase("Logic Cells") || bSymmetric || coef_are_blank == 0)
					{
        				mlu_pipe = 3;
					}	
				}
	            else if(pipeline_level == 3 )
                mlu_pipe = 3;							
			
            if(coefficient_bit_width > 18 || input_bit_width > 18 || ((input_bit_width == 18) && bSymmetric))
			{
            	mlu_pipe = pipeline_level + 2;
			}	
        }
		else if(multiplier_storage.equalsIgnoreCase("Logic Cells"))
        {
            mlu_pipe = 3;  
        }      
        return mlu_pipe;
    }
    
    /**
     * Groups coefficients for reloadable storage from lengths and widths alone. The group grows
     * while the memory width stays under a shrinking stage width. The result is the group count,
     * the word width coef_bits + ceil(log2 group), and a correction for groups too wide for one
     * block. Polyphase settings multiply the set count and divide the length by the factor.
     */
    public CoefficientsResourceParams getReloadCoefficientsParams() throws Exception
    {
    	 // Candidate word widths. The search starts at the widest stage, and the M512 option
    	 // starts one stage lower with the last stage cleared.
    	 int [] width_stage = {1, 2, 4, 9, 18, 36};

         int  num_coef_set  =  getModel().getCoefficientManager().size();
         int  length = getModel().getCoefficientManager().getMaxLength();
         int coef_set_width = getModel().getCoefficientManager().getCoefficientSetWidth();
         int coef_bit_width =  StaticValues.getInteger( getModel().getPrivate("coefficient_bit_width").getValue());
              
         if(!getModel().m_s_filter_rate.getValue().equals("Single Rate"))
         {
        	 num_coef_set *= getModel().m_i_filter_factor.getIntegerValue();
        	 
        	 coef_set_width=(int)Math.ceil(Math.log(num_coef_set)/Math.log(2.0));
        	         	 
        	 length = (int) Math.ceil( (double)length/getModel().m_i_filter_factor.getIntegerValue());
         }
         
         int width_index = 0;
         int width_index_ini = 5;
         int num_luts = 0;
         int group_size = 0;
         // The starting group size shrinks as more set-select bits are needed. For example, set
         // width 2 gives 5, and set width 8 gives 8. For M512 it is 5 minus the set width up to 4.
         int group_size_ini = 7 - coef_set_width;
         if(coef_set_width <= 6)
        	 group_size_ini = 7 - coef_set_width;
         else
        	 group_size_ini = coef_set_width;
         int mem_width = 0;
         int last_mem_width = 0;
         int mem_correction = 0;
         String coefficient_storage = getModel().getPrivate("coefficient_storage").getValue();
         
         boolean bSymmetric = getModel().getCoefficientManager().isSymmetric();
         if(bSymmetric) length = (int) Math.ceil((double)length/2.0 - 5.0e-13);
               
         if(coefficient_storage.equalsIgnoreCase("M512"))
         { 
        	width_stage[5] = 0;
        	if(coef_set_width <= 4)
        	{
        		width_index_ini = 4;
        		group_size_ini  = 5 - coef_set_width;
        	}
        	else
        	{
        		width_index_ini = 4;
        		group_size_ini  =  coef_set_width;
        	}
         }
         
         boolean flag  = false;

         group_size= group_size_ini;
         // A group never holds more coefficients than exist.
         if(group_size > length)
         { 
        	 group_size = length;
         }

         // grow the group while the memory width stays below the current stage width
         width_index = width_index_ini;
         mem_width = coef_bit_width + (int) Math.ceil(Math.log(group_size) / Math.log(2.0) - 5.0e-13);
         flag = false;
         // For example, with 8-bit coefficients and a starting group of 5 (width 11), 11 < 36
         // grows the group to 6. Then 11 < 18 grows it to 7, and 11 < 9 stops. The last step is
         // then undone, leaving a group of 6 at width 11.
         while (mem_width < width_stage[width_index])
         {
        	 flag = true;
        	 --width_index;
        	 group_size = group_size + 1;
        	 mem_width = coef_bit_width + (int) Math.ceil(Math.log(group_size) / Math.log(2.0) - 5.0e-13);
         }
         if(flag == true)
         {
        	 group_size = group_size - 1;
        	 width_index = width_index + 1;
        	 mem_width = coef_bit_width + (int) Math.ceil(Math.log(group_size) / Math.log(2.0) - 5.0e-13);
         }
         
         // For example, 30 coefficients in groups of 6 give 5 units.
         num_luts = (int) Math.ceil( (double)length/group_size - 5.0e-13);
         mem_correction = 0;
         
         last_mem_width = mem_width;
         // A partial last group needs fewer sum bits. For example, 30 % 7 = 2 adds only 1 bit.
         if(length % group_size != 0)
         	last_mem_width = coef_bit_width + (int) Math.ceil(Math.log(length % group_size) / Math.log(2.0) - 5.0e-13);

         if(coefficient_storage.equalsIgnoreCase("M512"))
         { 
          	// When the full group is wider than one block, every group needs one extra block,
          	// except a last group that fits. For example, 5 groups with a 34-bit last group in M4K
          	// give a correction of 4.
          	if(mem_width > 18)
         		mem_correction = num_luts - (last_mem_width > 18 ? 0 : 1);
         }
          else if(coefficient_storage.equalsIgnoreCase("M4K"))
         { 
          	if(mem_width > 36)
         		mem_correction = num_luts - (last_mem_width > 36 ? 0 : 1);
         }
         
        return new CoefficientsResourceParams(num_luts, mem_width, group_size, mem_correction); 
    }
    
    /**
     * Fixed logic-cell grouping uses four coefficients per group and width coef_bits + 2. When no
     * set is blank, the width instead comes from the largest coefficient magnitude: ceil(log2
     * magnitude) + 1. For example, a magnitude of 1000 gives 11 bits. There is no correction.
     */
    public CoefficientsResourceParams getLogicCellsCoefficientsParams() throws Exception
    {

        int group_size = 4;  
        int coef_bit_width = StaticValues.getInteger( getModel().getPrivate("coefficient_bit_width").getValue());
       	int mem_width = coef_bit_width + (int) Math.ceil(Math.log(group_size) / Math.log(2.0) - 5.0e-13);
       	int nz_coef = getModel().getCoefficientManager().getNumberOfNonZeroCoefficients();
       	int num_coef_group = (int) Math.ceil( (double)nz_coef/group_size - 5.0e-13);
       	                            
        if(!getModel().getCoefficientManager().isAnySetBlank())
        {
        	int neg_max = Math.abs(getModel().getCoefficientManager().getFixedMinValue());
        	int pos_max = Math.abs(getModel().getCoefficientManager().getFixedMaxValue());
        	if(neg_max > pos_max)
        	{
        		mem_width =  ((int) Math.ceil(Math.log(neg_max) / Math.log(2.0) - 5.0e-13)) + 1;
        	}
        	else
        	{
        		mem_width = ((int) Math.ceil(Math.log(pos_max) / Math.log(2.0) - 5.0e-13)) + 1;
        	}
        }                                       
        return new CoefficientsResourceParams(num_coef_group, mem_width, group_size, 0); 
    }
    
    /**
     * Greedily groups real coefficient values. Each group starts at the initial size, then takes
     * one more coefficient while the summed magnitudes stay under 2^(stage - 1) for ever smaller
     * stages. It then drops the last one taken. Each group's width comes from getGroupMaxs. It
     * returns the group count, the first group's width, the largest group size and the number of
     * groups too wide for one block.
     */
    public CoefficientsResourceParams getFixCoefficientsParams() throws Exception
    {
        int[] width_stage = {1, 2, 4, 9, 18, 36};
        double  max_value = Math.pow(2, width_stage[5]);    
        int  width_index_ini = 5;
        int coef_set_width = getModel().getCoefficientManager().getCoefficientSetWidth();
        int width_index = 0;
        
        if( ! (getModel().m_s_filter_rate.getValue().equals("Single Rate")))
    		coef_set_width = getModel().getCoefficientManager().getMultiRateCoefficientSetWidth();


        String coef_store_type = getModel().getPrivate("coefficient_storage").getValue();
        int group_size_ini = 7 - coef_set_width;
        if(coef_set_width <= 6) 
        	group_size_ini = 7 - coef_set_width;   
        else
        	group_size_ini = coef_set_width;       

    
        if(coef_store_type.equalsIgnoreCase("M512"))
        { 	  	
        	width_stage[5] = 0;
        	
        	if(coef_set_width <= 4)
        	{
        		width_index_ini = 4;
        		group_size_ini  = 5 - coef_set_width;
        	}
        	else
        	{
        		width_index_ini = 4;
        		group_size_ini  =  coef_set_width;
        	}
        	
        	max_value = Math.pow(2, width_stage[4]);
        }   
        
        // For polyphase filters, the count is the per-phase length, ceil(length / factor), instead
        // of the non-zero count.
        int  nz_coef = getModel().getCoefficientManager().getNumberOfNonZeroCoefficients();
    	if(! getModel().m_s_filter_rate.getValue().equals("Single Rate"))
    	{ 	
    	    	nz_coef = (int) Math.ceil((double)getModel().getCoefficientManager().getMaxLength()  / getModel().m_i_filter_factor.getIntegerValue());
  
    	}
    	
    	int temp_value = 0;
        int temp_value_sub = 0;
        int coef_index = 0;
        int coef_index_sub = 0;
        int index_ini = 0;
        int num_coef_group = 0;
        int i;
        int j;
        int max_group_size = 0;
        int mem_correction = 0;
        int first_mem_width = 0;
        int mem_width = 0;
        int mem_width_neg = 0;
        int temp_mem_width = 0;
        int temp_mem_width_neg = 0;
        
        boolean flag  = false;
        boolean first_group = true;
        
        // When every set is blank the loop is skipped, and the result is zero groups, zero width,
        // zero size and no correction.
        if(!getModel().getCoefficientManager().areAllSetsBlank())
        {
	       int num_coef_set = getModel().getCoefficientManager().size();
	       CoefficientSet []sets = getModel().getCoefficientManager().getCoefficientSets();                                
		   // Polyphase filters group the per-phase sets, with the set count multiplied by the
		   // factor.
		   if(! getModel().m_s_filter_rate.getValue().equals("Single Rate"))
		   { 	
			   num_coef_set = getModel().getCoefficientManager().size() * getModel().m_i_filter_factor.getIntegerValue();
			   sets = getModel().getCoefficientManager().getMultiRateCoefficientSets(); 
	       
		   }
                    
            int group_size = 0;
              
            while(coef_index < nz_coef)   
            {
                temp_value = 0;
                width_index = width_index_ini;
                group_size = group_size_ini; 
                // Each group starts the threshold at the widest stage, 2^(36 - 1), or 2^(18 - 1)
                // for the M512 option.
                max_value = Math.pow(2+0,width_stage[width_index]-1);  
                     
                // A group is built only when more than the initial size of coefficients remain.
                // Otherwise the rest form the final group.
                if(coef_index + group_size_ini < nz_coef )
                {
                    group_size = group_size_ini;
                    if(num_coef_set == 1)
                  	{
                   	   // A single set sums the magnitudes of its next non-zero coefficients.
                   	   for(i=0;i<group_size;i++)   
	                   {
	                   	   int itrValue = ((FloatingCoefficientSet)sets[0]).getNonZeroCoefficients()[coef_index];
	                   	   temp_value = temp_value + Math.abs(itrValue);
	                       coef_index = coef_index + 1;
	                       flag = false;
	                   }
                   	}
                   	else
                    {
               			// With several sets, each floating set sums its own next group within its
               			// length, and the largest sum counts. Sets of other types are ignored.
               			for (i = 0; i < sets.length; i++)
                   		{
                   			temp_value_sub = 0;
                   			coef_index_sub = coef_index;
                   			if(sets[i] instanceof FloatingCoefficientSet)
                           	{
	                   			for(j=0;j< group_size && coef_index_sub < sets[i].length();j++)
	                   			{
	                   				int itrValue = ((FloatingCoefficientSet)sets[i]).getFixedValue(coef_index_sub);
	                   				temp_value_sub += Math.abs(itrValue);
	                   				coef_index_sub++;
	                   				flag = false;
	                   			}
	                       		if(temp_value < temp_value_sub) 	
	                        	{	
	                       			temp_value = temp_value_sub;
	                       		}
                           	}
               			}
               			coef_index = coef_index + group_size;
             		}   

                    // extend the group while the summed magnitudes still fit the stage width
                    while(temp_value<max_value && coef_index < nz_coef && width_index >= 0) 
                    {
                    	flag = true;
                    	group_size++;
                    	if(num_coef_set != 1)
                    	{
	                   		temp_value_sub = 0;
	                   		for (i = 0; i < sets.length; i++)
	                   		{
	                   			if(sets[i] instanceof FloatingCoefficientSet)
	                           	{
		                   			if (coef_index < sets[i].length())
		                       		{ 
		                   				// With several sets, each added position contributes the
		                   				// largest magnitude found across them.
		                   				int itrValue = Math.abs(((FloatingCoefficientSet)sets[i]).getFixedValue(coef_index));                    		
		                     			if(temp_value_sub < itrValue)
		                       			{
		                        			temp_value_sub=itrValue;
		                        		}   
		                       		}
	                           	}
	               			}
	               			temp_value = temp_value + temp_value_sub;
                    	}
                    	else
                    	{
                    		int itrValue = Math.abs(((FloatingCoefficientSet)sets[0]).getNonZeroCoefficients()[coef_index]);
                    		temp_value = temp_value + itrValue;
                    	}
                    	     
                    	coef_index = coef_index + 1;
                    	width_index--;
                    	if(width_index >= 0)
                    		max_value = Math.pow(2,width_stage[width_index]-1);  
                    }      
                    if(flag == true)
                    {
                    	flag = false;
                    	width_index++;
                        group_size = group_size - 1;
                    }
           		}
            	else 
                {
               		group_size = nz_coef - coef_index;
               	}
                num_coef_group++;
                // The scan above reads past the kept group, so the next group's start is reset
                // from the previous start plus the kept size.
                coef_index = index_ini + group_size;
                index_ini = coef_index;
                if(max_group_size < group_size) 
             		max_group_size = group_size;

            	// The width uses the larger of the two magnitudes returned. For example, 1000
            	// gives ceil(log2 1001) + 1 = 11 bits.
            	int[] groupMaxs = getModel().getCoefficientManager().getGroupMaxs(coef_index - group_size, group_size);
            	int groupMax = groupMaxs[0]; 
            	
            	if(Math.abs(groupMaxs[0]) < Math.abs(groupMaxs[1]))
            		groupMax = Math.abs(groupMaxs[1]);
                
                temp_mem_width = ((int) Math.ceil(Math.log(groupMax+1) / Math.log(2.0) - 5.0e-13)) + 1;
                temp_mem_width_neg = (int) Math.ceil(Math.log(Math.abs(groupMaxs[1])) / Math.log(2.0) - 5.0e-13) + 1;
               
                if(temp_mem_width_neg > temp_mem_width) temp_mem_width = temp_mem_width_neg;
                	
                // Only the first group's width is returned as the memory width that
                // calculateResourcesForFix uses.
                if(first_group)
                {
                	first_group = false;
                	first_mem_width = temp_mem_width;
                }
                
                // Each group wider than 18 bits for M512, or 36 bits for M4K, adds one to the
                // correction.
                if(coef_store_type.equalsIgnoreCase("M512"))
                { 
                	if(temp_mem_width > 18)
                		mem_correction++;
                }
                else if(coef_store_type.equalsIgnoreCase("M4K"))
                { 
                	if(temp_mem_width > 36)
                		mem_correction++; 
                }     
         	}  
        }
        int neg_max = Math.abs(getModel().getCoefficientManager().getFixedMinValue());
    	int pos_max = Math.abs(getModel().getCoefficientManager().getFixedMaxValue());
    	if(neg_max > pos_max)
    		pos_max = neg_max;
    	mem_width_neg = (int) Math.ceil(Math.log(neg_max) / Math.log(2.0) - 5.0e-13) + 1;
    	mem_width = ((int) Math.ceil(Math.log(pos_max+1) / Math.log(2.0) - 5.0e-13)) + 1;
    	if(mem_width_neg > mem_width) mem_width = mem_width_neg;
	       
        return new CoefficientsResourceParams(num_coef_group, first_mem_width, max_group_size, mem_correction); 
    }
    
    /**
     * Pairs the adder tree kind with its pipeline depth for calculateResourcesForFix.
     */
    private class FixAdderInfo				
	{				
		protected int m_nAdderType;			
		protected int m_nAdderPipe;			
				
		protected FixAdderInfo(int adder_type, int adder_pipe)			
		{			
			m_nAdderType = adder_type;		
			m_nAdderPipe = adder_pipe;		
		}			
				
		protected int getAdderType()			
		{			
			return m_nAdderType;		
		}			
				
		protected int getAdderPipe()			
		{			
			return m_nAdderPipe;		
		}			
	};		
	
	/**
	 * Families other than the one named get BIN4 at pipeline_level. That family with logic-cell
	 * coefficients, one channel and one set gets BIN_TER1 below level 2, TER with pipe 1 at level
	 * 2, and BIN4 with pipe 1 at level 3. Level 4 and up keeps BIN1, which means no adder cost.
	 * Otherwise level 1 gives TER, higher levels give BIN4 with one stage less (for example, level
	 * 3 gives pipe 2), and level 0 keeps BIN1.
	 */
	protected FixAdderInfo getAdderInfo() throws Exception		
	{		
		String device_family = getModel().getPrivate("device_family").getValue();
		String structure = getModel().getPrivate("structure").getValue();
		String coefficient_storage = getModel().getPrivate("coefficient_storage").getValue();
		String data_storage = getModel().getPrivate("data_storage").getValue();
		int input_channels = StaticValues.getInteger(getModel().getPrivate("number_of_input_channels").getValue());
		int number_of_sets = getModel().getCoefficientManager().size();
		int pipeline_level = StaticValues.getInteger(getModel().getPrivate("pipeline_level").getValue());
			
		int adder_pipe=pipeline_level;	
		int adder_type=BIN1;		
		if(device_family.equalsIgnoreCase("Stratix II"))		
		{		
	        if(coefficient_storage.equalsIgnoreCase("Logic Cells") && input_channels < 2 && number_of_sets < 2)
	        {
	        	if (pipeline_level<2)
	            {
	                adder_type=BIN_TER1;
	            }
	            else if (pipeline_level<3)
	            {
	                adder_type=TER;
	                adder_pipe=1;
	            }
	            else if (pipeline_level<4)
	            {
	                adder_type=BIN4;
	                adder_pipe=1;
	            }
	        }
	        else
	        {	
	        	if (pipeline_level==1) 
	            {
	                adder_type=TER;
	            }
	            else if (pipeline_level>1) 
	            {
	            	adder_type=BIN4;
	            	adder_pipe--;
	            }	
	        }
		}		
	    else		
	    {		
	    	adder_type=BIN4;		
	    }		
	    return new FixAdderInfo(adder_type,adder_pipe);
	}		
};
