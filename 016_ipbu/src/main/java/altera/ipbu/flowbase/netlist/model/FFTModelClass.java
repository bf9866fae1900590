/*
 * Builds the netlist model for a configurable FFT core from a set of named integer and string
 * privates: point count, engine count, data and twiddle widths, architecture, throughput,
 * multiplier and memory options, and device. createDerivedPrivates refreshes these fields from the
 * entries already held in the base model's private section and registers them there; restore calls
 * it and then notifyListener. onNotifyListener rebuilds the library, the module name, the port
 * list and the parameter constants from the current values. It then runs the nested
 * FFTResourceCalculator, which parses the privates once into its own fields for four inner
 * calculators (LE, memory, DSP, cycles), and writes their results back into the NUM_* privates.
 * serialize keeps DEVICE in step with the netlist's device family outside edit mode.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableLibraryInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

/**
 * Extends ModelBaseClass and fills the base model's private, port, constant and library
 * collections. The constructor only creates the private objects; none is registered until
 * createDerivedPrivates runs.
 */
public class FFTModelClass extends ModelBaseClass 
{

    /** Constructor */
    public FFTModelClass ()
    {
      super();
      // DEVICE starts empty; serialize replaces it from the netlist's device family, and the
      // calculator compares it with fixed family strings to scale LE counts and by a
      // three-character prefix to count logic memory. Each primary private is built by its own
      // closure class with this model, the private's name and its default.
      m_device = new FFTModelClassClosure(this, "DEVICE", "");
      // ARCH is compared with 0, 1 and 2 throughout; any other value falls into each method's
      // final branch.
      m_arch = new FFTModelClassClosure2(this, "ARCH", 0);
      // NPS defaults to 1024. The ARCH 1 cycle tables and the logic-in-RAM tables list only powers
      // of two from 64 to 16384; other sizes give 0 ARCH 1 cycles and a 300 LE credit.
      m_nps = new FFTModelClassClosure3(this, "NPS", 1024);
      // NUME selects among the one, two and more-engine branches, and several of them treat any
      // count other than 1 and 2 like four engines.
      m_nume = new FFTModelClassClosure4(this, "NUME", 1);
      // MPR sets the data port widths and keys the multiplier and butterfly tables; the butterfly
      // table lists 8, 10, 12, 14, 16, 18, 20 and 24.
      m_mpr = new FFTModelClassClosure5(this, "MPR", 16);
      // TWR sets the ROM bit counts and the X1 and X2 scale, and from 17 up it moves the
      // multiplier tables into their wide branches.
      m_twr = new FFTModelClassClosure6(this, "TWR", 16);
        // ENGINE_THROUGHPUT defaults to 4, which selects the quad branches of module selection and
        // most estimates. Several LE helpers test for exactly 1 instead, so a value of 2 takes
        // their non-zero path.
        m_throughput = new FFTModelClassClosure7(this, "ENGINE_THROUGHPUT", 4);
      // M512 defaults to 1, which puts every ROM slice in M4K blocks (getTotalM512Rom returns 0)
      // and maps to the m512 constant 0.
      m_m512 = new FFTModelClassClosure8(this, "M512", 1);
        
        // ********************** Derived Private Values ************ //
        m_mult_type = new WriteableIntegerPrivate(this, "MULT_TYPE", 0);
        m_mult_imp = new WriteableIntegerPrivate(this, "MULT_IMP", 0);
        m_bfp = new WriteableIntegerPrivate(this, "BFP", 1);
        m_mega = new WriteableIntegerPrivate(this, "MEGA", 0);
        m_logic_in_ram = new WriteableIntegerPrivate(this, "LOGIC_IN_RAM", 0);
        // NUM_LE starts at 4500 and the other counts at 0. These values hold until
        // createDerivedPrivates copies stored ones or onNotifyListener writes fresh estimates.
        m_num_le = new WriteableIntegerPrivate(this, "NUM_LE", 4500);  
        m_num_m4k = new WriteableIntegerPrivate(this, "NUM_M4K", 0);
        m_num_m512 = new WriteableIntegerPrivate(this, "NUM_M512", 0);
        m_num_mega = new WriteableIntegerPrivate(this, "NUM_MEGA", 0);
        m_num_dsp = new WriteableIntegerPrivate(this, "NUM_DSP", 0);
        m_num_calc_cycles = new WriteableIntegerPrivate(this, "NUM_CALC_CYCLES",0);
        m_num_blk_throughput_cycles = new WriteableIntegerPrivate(this, "NUM_BLK_THROUGHPUT_CYCLES",0);
    }

    /** Copies the stored value of one integer private into the field, printing any failure. */
    private void copyStoredValue(WriteableIntegerPrivate field)
    {
        // The stored entry is found by the field's own name, so the field and its stored entry
        // must share that name. A missing entry, or an entry that is not an integer private
        // (ClassCastException on the cast), is caught here and leaves the field's value unchanged.
        try
        {
            field.setValueSilent (((WriteableIntegerPrivate)m_baseModelPrivates.getPrivate(field.getName())).getIntegerValue());
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Works in two phases. First each field is refreshed from the same-named entry already in
     * m_baseModelPrivates; then all twenty fields are passed to addModifyPrivate, so the private
     * section receives objects that already hold the stored values. restore calls this before
     * notifyListener.
     */
    protected void createDerivedPrivates()
    {
       
        // Each copy is tried on its own. If a lookup or cast fails, only that field keeps its
        // current value, and every field is still registered below.
        try
        {
            copyStoredValue(m_logic_in_ram);
            copyStoredValue(m_m512);
            copyStoredValue(m_mega);
            copyStoredValue(m_bfp);
            copyStoredValue(m_mult_type);
            copyStoredValue(m_mult_imp);
            copyStoredValue(m_mpr);
            copyStoredValue(m_twr);
            copyStoredValue(m_mpr);
            copyStoredValue(m_nume);
            copyStoredValue(m_nps);
            copyStoredValue(m_arch);
            copyStoredValue(m_mult_imp);
            copyStoredValue(m_throughput);
            copyStoredValue(m_nume);
            copyStoredValue(m_nps);
            copyStoredValue(m_nume);
            copyStoredValue(m_mult_imp);
            copyStoredValue(m_num_le);
            copyStoredValue(m_num_m4k);
            copyStoredValue(m_num_m512);
            copyStoredValue(m_num_mega);
            copyStoredValue(m_num_dsp);
            copyStoredValue(m_num_calc_cycles);
            copyStoredValue(m_num_blk_throughput_cycles);
            // DEVICE is a string private, so it is read through getValue and not cast to an
            // integer private. It is copied last, so a failure here skips no other copy.
            m_device.setValueSilent (m_baseModelPrivates.getPrivate(m_device.getName()).getValue());
        }
        catch(Exception e)
        {
            // Only the DEVICE lookup can reach this catch, because copyStoredValue handles its own
            // failures. The registrations that follow run either way, since the catch only prints.
            System.out.println(e);
        }

    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_device);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_arch);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_nps);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_nume);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_mpr);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_twr);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_throughput);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_bfp);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_mult_imp);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_mult_type);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_m512);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_mega);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_logic_in_ram);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_le);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_m4k);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_m512);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_mega);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_dsp);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_calc_cycles);
    ((NetlistWriteablePrivateInterface)this.m_baseModelPrivates).addModifyPrivate(m_num_blk_throughput_cycles);
    }
    
    /**
     * Rebuilds the generated netlist from the current privates in a fixed order: library, module
     * name, ports, constants, then the resource and cycle estimates. Everything sits in one try,
     * so any exception, such as a NumberFormatException from parsing an empty private, stops the
     * rebuild at that step and is only printed. Steps already done stay applied.
     */
    protected void onNotifyListener()
    {
        try
        {

        // Without a private section there is nothing to read, so the whole rebuild is skipped
        // rather than failing on the first lookup.
        if(this.m_baseModelPrivates == null)
            return;

        // Each option starts as an empty string, so a failed lookup leaves a defined value. An
        // empty numeric string later fails Integer.parseInt and ends the rebuild; empty ARCH or
        // ENGINE_THROUGHPUT strings only steer module selection to its fallback.
        String device_s = "";
        String arch_s = "";
        String nps_s = "";
        String nume_s = "";
        String mpr_s = "";
        String twr_s = "";
        String throughput_s = "";
        String mult_type_s = "";
        String mult_imp_s = "";
        String mega_s = "";
        String m512_s = "";
        String logic_in_ram_s = "";
        String bfp_s = "";
        
        try
        {
            // DEVICE and ARCH go through this model's getPrivate, and the rest go straight to
            // m_baseModelPrivates. The lookups run in order, and the first EntryNotFoundException
            // skips all later ones. For example, a missing MPR leaves MPR through BFP empty, while
            // DEVICE, ARCH, NPS and NUME keep the values already read.
            device_s = this.getPrivate("DEVICE").getValue();
            arch_s = this.getPrivate("ARCH").getValue();
            nps_s = this.m_baseModelPrivates.getPrivate("NPS").getValue();
            nume_s = this.m_baseModelPrivates.getPrivate("NUME").getValue();
            mpr_s = this.m_baseModelPrivates.getPrivate("MPR").getValue();
            twr_s = this.m_baseModelPrivates.getPrivate("TWR").getValue();
            throughput_s = this.m_baseModelPrivates.getPrivate("ENGINE_THROUGHPUT").getValue();
            mult_type_s = this.m_baseModelPrivates.getPrivate("MULT_TYPE").getValue();
            mult_imp_s = this.m_baseModelPrivates.getPrivate("MULT_IMP").getValue();
            mega_s = this.m_baseModelPrivates.getPrivate("MEGA").getValue();
            m512_s = this.m_baseModelPrivates.getPrivate("M512").getValue();
            logic_in_ram_s = this.m_baseModelPrivates.getPrivate("LOGIC_IN_RAM").getValue();
            bfp_s = this.m_baseModelPrivates.getPrivate("BFP").getValue();
        }
        catch(EntryNotFoundException enfe)
        {
            System.out.println("At the top of getting :" + enfe + "\n");
        }
        String [] ByteEnableParams = {"16","4"};
        int [] Factors = { 0, 0, 0};
        String VariationName;
        // The netlist top name from the flow manager prefixes every ROM file name built below.
        VariationName = OBJBASE().getFlowManager().getNetlistTop();
        
            //Start with the library calls
            
            ((NetlistWriteableLibraryInterface)this.m_baseModelLibraries).addLibrary("fft_lib","fft_pack");
            
            //Set the appropriate module based on the arch and the engine_throughput
            
            if(throughput_s.equals("4"))
            {
                // Module choice compares the raw strings, so a value such as "01" matches no case
                // and takes the last else of its level. For ARCH "0", only NUME "1" gives the
                // single-stream module; every other count, including 4, gets the dual-stream one.
                if(arch_s.equals("0")) // Single Output Architecture
                {
                    if(nume_s.equals("1")) // One Engine
                        setModuleName("asj_fft_sglstream");
                    else if(nume_s.equals("2")) // Two Engines
                        setModuleName("asj_fft_dualstream");
                    else // Any other engine count
                        setModuleName("asj_fft_dualstream");
                }
                else if(arch_s.equals("1")) // Single Sink, Quad Source
                {
                    // For ARCH "1" and "2", any NUME other than "1" or "2" selects the quad-engine
                    // module; for example, ARCH "2" with NUME "4" gives asj_fft_si_qe_so_b.
                    if(nume_s.equals("1")) // One Engine
                        setModuleName("asj_fft_si_se_so_bb");
                    else if(nume_s.equals("2")) // Two Engines
                        setModuleName("asj_fft_si_de_so_bb");
                    else //Assume 4
                        setModuleName("asj_fft_si_qe_so_bb"); 
                }
                else if(arch_s.equals("2")) //Single burst architecture
                {
                    if(nume_s.equals("1")) // One Engine
                        setModuleName("asj_fft_si_se_so_b");
                    else if(nume_s.equals("2")) // Two Engines
                        setModuleName("asj_fft_si_de_so_b");
                    else 
                        setModuleName("asj_fft_si_qe_so_b");
                }
                else
                    setModuleName("asj_fft_sglstream");
            }
            else
                setModuleName("asj_fft_si_sose_so_b");
     
            // Control ports are 1 bit wide, exponent_out is 6 bits, and the four data ports take
            // m_mpr's integer value, not the MPR string read above. A NetlistInvalidWidthException
            // ends the additions at the failing port and is dropped, so later ports are not added
            // in that run.
            try
            {
            //Set the ports and bit sizes
            getPortsObject().addInputPort("clk" , 1);
            getPortsObject().addInputPort("reset", 1);
            getPortsObject().addInputPort("inv_i", 1);
            getPortsObject().addInputPort("master_sink_dav", 1);
            getPortsObject().addInputPort("master_sink_sop", 1);
            getPortsObject().addInputPort("master_source_dav", 1);
            getPortsObject().addInputPort("data_real_in", m_mpr.getIntegerValue());
            getPortsObject().addInputPort("data_imag_in", m_mpr.getIntegerValue());
            getPortsObject().addOutputPort("fft_real_out", m_mpr.getIntegerValue());
            getPortsObject().addOutputPort("fft_imag_out", m_mpr.getIntegerValue());
            getPortsObject().addOutputPort("exponent_out", 6);
            getPortsObject().addOutputPort("master_sink_ena", 1);
            getPortsObject().addOutputPort("master_source_ena", 1);
            getPortsObject().addOutputPort("master_source_sop", 1);
            getPortsObject().addOutputPort("master_source_eop", 1);
            }
            catch(NetlistInvalidWidthException enfe)
            {
            }
            
            
            //Add Parameter constants here
            
            String srr_s = "";
            // srr_s turns LOGIC_IN_RAM into the text of an attribute: "0" gives OFF, and any other
            // value, including an empty string, gives ON. m512_const is set from M512 further
            // down.
            int m512_const = 0;
            if (logic_in_ram_s.equals("0"))
                srr_s ="AUTO_SHIFT_REGISTER_RECOGNITION=OFF";
            else
                srr_s ="AUTO_SHIFT_REGISTER_RECOGNITION=ON";
            
            // bpr and bpb depend on MPR alone. They are 16 and 4 for MPR up to 16 or exactly 18,
            // and 24 and 6 otherwise; for example, MPR 20 gives 24 and 6.
            ByteEnableParams = getByteEnableParams(nps_s,arch_s,mpr_s);
            // Factors only feeds X1 and X2 in the four-engine branch below, but it is computed on
            // every run, so TWR must parse even when NUME is below 4. With TWR 16 the entries are
            // 23170, 32767 and 23170.
            Factors = getQuadEngineLastPassTwiddle(nps_s,twr_s);
            
            String rmfls1,rmfls2,rmfls3;
            // Each name joins the netlist top, a pass index 1 to 3 with a group tag, NPS and a sin
            // or cos suffix. For example, top name fft_top with NPS 1024 gives
            // fft_top_1n1024sin.hex here and fft_top_3ne1024cos.hex for rmflc3e.
            rmfls1 = VariationName + "_1n" + nps_s +"sin.hex";
            rmfls2 = VariationName + "_2n" + nps_s +"sin.hex";
            rmfls3 = VariationName + "_3n" + nps_s +"sin.hex";
            
            String rmflc1,rmflc2,rmflc3;
            rmflc1 = VariationName + "_1n" + nps_s +"cos.hex";
            rmflc2 = VariationName + "_2n" + nps_s +"cos.hex";
            rmflc3 = VariationName + "_3n" + nps_s +"cos.hex";
            
            String rmfls1e,rmfls2e,rmfls3e;
            rmfls1e = VariationName + "_1ne" + nps_s +"sin.hex";
            rmfls2e = VariationName + "_2ne" + nps_s +"sin.hex";
            rmfls3e = VariationName + "_3ne" + nps_s +"sin.hex";
            
            String rmflc1e,rmflc2e,rmflc3e;
            rmflc1e = VariationName + "_1ne" + nps_s +"cos.hex";
            rmflc2e = VariationName + "_2ne" + nps_s +"cos.hex";
            rmflc3e = VariationName + "_3ne" + nps_s +"cos.hex";
            
            String rmfls1o,rmfls2o,rmfls3o;
            rmfls1o = VariationName + "_1no" + nps_s +"sin.hex";
            rmfls2o = VariationName + "_2no" + nps_s +"sin.hex";
            rmfls3o = VariationName + "_3no" + nps_s +"sin.hex";
            
            String rmflc1o,rmflc2o,rmflc3o;
            rmflc1o = VariationName + "_1no" + nps_s +"cos.hex";
            rmflc2o = VariationName + "_2no" + nps_s +"cos.hex";
            rmflc3o = VariationName + "_3no" + nps_s +"cos.hex";
            
            String rmfls1a,rmfls2a,rmfls3a;
            rmfls1a = VariationName + "_1na" + nps_s +"sin.hex";
            rmfls2a = VariationName + "_2na" + nps_s +"sin.hex";
            rmfls3a = VariationName + "_3na" + nps_s +"sin.hex";
            
            String rmflc1a,rmflc2a,rmflc3a;
            rmflc1a = VariationName + "_1na" + nps_s +"cos.hex";
            rmflc2a = VariationName + "_2na" + nps_s +"cos.hex";
            rmflc3a = VariationName + "_3na" + nps_s +"cos.hex";
           
            
            
            
            // All constants are cleared first, because the ROM constants differ between NUME below
            // 4 and NUME 4 or more. Afterwards the constant set holds only what this run adds.
            getConstantsObject().removeAllConstants();   
            // The numeric constants reparse the private strings, so an empty or non-numeric NPS,
            // NUME, MPR or TWR stops the rebuild here with the constants only partly rebuilt. bfp
            // is written as 1 and fpr as 4, whatever the privates hold.
            getConstantsObject().addModifyConstant(new NetlistConstant("nps", Integer.parseInt(nps_s)));
            getConstantsObject().addModifyConstant(new NetlistConstant("bfp", 1));
            getConstantsObject().addModifyConstant(new NetlistConstant("nume", Integer.parseInt(nume_s)));
            getConstantsObject().addModifyConstant(new NetlistConstant("mpr", Integer.parseInt(mpr_s)));
            getConstantsObject().addModifyConstant(new NetlistConstant("twr", Integer.parseInt(twr_s)));
            // getByteEnableParams always returns a two-entry array of numeric strings, so these
            // two parses cannot fail.
            getConstantsObject().addModifyConstant(new NetlistConstant("bpr", Integer.parseInt(ByteEnableParams[0])));
            getConstantsObject().addModifyConstant(new NetlistConstant("bpb", Integer.parseInt(ByteEnableParams[1])));
            getConstantsObject().addModifyConstant(new NetlistConstant("fpr", 4));
            getConstantsObject().addModifyConstant(new NetlistConstant("mram", Integer.parseInt(mega_s)));
            
            // M512 maps to the m512 constant as follows: "1" gives 0, "2" gives 3, "3" gives 2,
            // and anything else, "4" included, gives 1.
            if(m512_s.equals("1"))
                m512_const = 0;
            else if (m512_s.equals("2"))
                m512_const = 3;
            else if (m512_s.equals("3"))
                m512_const = 2;
            else // (m512_s = "4") -- setting to default of 1
                m512_const = 1;
            
            getConstantsObject().addModifyConstant(new NetlistConstant("m512", m512_const));                                    
            // MULT_TYPE and MULT_IMP are parsed as integers here, while the calculator compares
            // the same values as strings.
            getConstantsObject().addModifyConstant(new NetlistConstant("mult_type", Integer.parseInt(mult_type_s)));
            getConstantsObject().addModifyConstant(new NetlistConstant("mult_imp", Integer.parseInt(mult_imp_s)));
            // srr is the only string-valued option constant; its text was fixed above from
            // LOGIC_IN_RAM.
            getConstantsObject().addModifyConstant(new NetlistConstant("srr", srr_s));

            // With NUME below 4, only the six plain rfs and rfc names are emitted. At 4 or more,
            // X0 to X2 and the two tagged name sets replace them, fifteen constants in all; a
            // non-numeric NUME throws before either branch.
            if(Integer.parseInt(nume_s) < 4) // Only going to use the first set of roms
            {
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs1", rmfls1));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs2", rmfls2));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs3", rmfls3));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc1", rmflc1));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc2", rmflc2));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc3", rmflc3));
            }
            else
            {
                // X0 is fixed at 0, and X1 and X2 take the first two twiddle factors, for example
                // 23170 and 32767 for TWR 16.
                getConstantsObject().addModifyConstant(new NetlistConstant("X0", 0));  
                getConstantsObject().addModifyConstant(new NetlistConstant("X1", Factors[0]));
                getConstantsObject().addModifyConstant(new NetlistConstant("X2", Factors[1]));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs1e", rmfls1e));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs2e", rmfls2e));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs3e", rmfls3e));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc1e", rmflc1e));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc2e", rmflc2e));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc3e", rmflc3e));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs1o", rmfls1o));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs2o", rmfls2o));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfs3o", rmfls3o));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc1o", rmflc1o));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc2o", rmflc2o));
                getConstantsObject().addModifyConstant(new NetlistConstant("rfc3o", rmflc3o));
            }
            
                      
           
            // Resource estimates
            String num_le_s = "0";
            // The resource strings start at "0" and the cycle strings start empty; the calculator
            // replaces all seven before they are parsed.
            String num_dsp_s = "0";
            String num_m4k_s = "0";
            String num_mega_s = "0";
            String num_m512_s = "0";
            String num_calc_cycles_s = "";
            String num_blk_throughput_cycles_s = "";
            
            
            // FFTResourceCalculator is an inner class, so it reads this model's privates through
            // getPrivate. The call on the next line is an ordinary method that shares the class's
            // name, not a constructor. It fills FFTResources; an exception inside it skips the
            // write-back below and leaves the NUM_* privates as they were.
            FFTResourceCalculator fcalc = new FFTResourceCalculator();
            fcalc.FFTResourceCalculator();
            num_le_s =fcalc.FFTResources[0];
            num_m4k_s =fcalc.FFTResources[1];
            num_mega_s =fcalc.FFTResources[2];
            num_m512_s =fcalc.FFTResources[3];
            num_dsp_s =fcalc.FFTResources[4];
            num_calc_cycles_s =fcalc.FFTResources[5];
            num_blk_throughput_cycles_s =fcalc.FFTResources[6];
            int num_ffts =0;


            
            
            // Estimates go back into this model's NUM_* privates. A missing entry stops the
            // remaining writes and is printed, while a failed cast or parse goes to the outer
            // catch.
            try
            {
            ((WriteableIntegerPrivate)getPrivate("NUM_LE")).setValueSilent(Integer.parseInt(num_le_s));
            ((WriteableIntegerPrivate)getPrivate("NUM_M4K")).setValueSilent(Integer.parseInt(num_m4k_s));
            ((WriteableIntegerPrivate)getPrivate("NUM_MEGA")).setValueSilent(Integer.parseInt(num_mega_s));
            ((WriteableIntegerPrivate)getPrivate("NUM_M512")).setValueSilent(Integer.parseInt(num_m512_s));
            ((WriteableIntegerPrivate)getPrivate("NUM_DSP")).setValueSilent(Integer.parseInt(num_dsp_s));
            ((WriteableIntegerPrivate)getPrivate("NUM_CALC_CYCLES")).setValueSilent(Integer.parseInt(num_calc_cycles_s));
            ((WriteableIntegerPrivate)getPrivate("NUM_BLK_THROUGHPUT_CYCLES")).setValueSilent(Integer.parseInt(num_blk_throughput_cycles_s));
            }
            catch(EntryNotFoundException enfe)
            {
                System.out.println(enfe);
            }
           
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Runs the base restore first, and only refreshes when the restored data is the private
     * section. createDerivedPrivates then copies the restored values into the fields and registers
     * them before notifyListener runs; other data types are left to the base class.
     */
    protected void restore(Object archiveId, NetlistBaseInterface dataType)
    {
        super.restore(archiveId, dataType);
        if (dataType instanceof NetlistBasePrivateInterface)
        {
            createDerivedPrivates();
            notifyListener();
        }
    }
    
    
    /**
     * Thresholds: MPR of 16 or below, or exactly 18, gives "16" and "4"; 17, 19 and anything from
     * 20 up gives "24" and "6". A non-numeric MPR throws NumberFormatException to the caller.
     */
    private String [] getByteEnableParams(String nps_s, String arch_s, String mpr_s)
    {
        String [] bprs_s = {"16","4"};
        if (Integer.parseInt(mpr_s) <= 16)
        {
          bprs_s[0] = "16";
          bprs_s[1] = "4";
        }
        else if (Integer.parseInt(mpr_s) == 18)
        {
            bprs_s[0] = "16";
            bprs_s[1] = "4";
        }
        else if (Integer.parseInt(mpr_s) == 20)
        {
            bprs_s[0] = "24";
            bprs_s[1] = "6";
        }
        else // (mpr == 24)
        {
            bprs_s[0] = "24";
            bprs_s[1] = "6";
        }
            
        return bprs_s;
    }
    
    
    /**
     * Scales sin(k·π/4) for k = 1, 2, 3 to a signed TWR-bit full scale of 2^(TWR−1) − 1. For TWR
     * 16 the scale is 32767, giving round(32767·0.7071) = 23170, then 32767, then 23170.
     */
    private int [] getQuadEngineLastPassTwiddle(String nps_s, String twr_s)
    {
        int [] factors = {0,0,0};
        
        double pi = 4*Math.atan2(1,1);
        double angle = pi/4;
        
        // Math.pow returns a double, which the cast truncates before the −1 is applied. TWR 1
        // gives 2^0 − 1 = 0, so every factor is 0.
        int magnitude_scale = (int)Math.pow(2, Integer.parseInt(twr_s)-1) -1;
        
        //scale the twiddle
        int i = 1;
        
        for (i = 1;i<4;i++)
        {
            factors[i-1] = (int) Math.round(magnitude_scale*Math.sin(i*angle));
        }
        
        return factors;
    }
    
    

    /**
     * Narrows the base port collection to its writeable view; the cast throws ClassCastException
     * if m_baseModelPorts is of another kind.
     */
    protected NetlistWriteablePortInterface getPortsObject()
    {
        return ((NetlistWriteablePortInterface) m_baseModelPorts);
    }
    
    
    protected NetlistWriteableConstantInterface getConstantsObject()
    {
        return (NetlistWriteableConstantInterface)m_baseModelConstants;
    }

    
    /**
     * Holds a parsed copy of the configuration in fields that its four inner calculators read
     * directly, so each estimate works from the same snapshot. onNotifyListener builds a fresh
     * instance on each rebuild. Results are strings, which the caller parses again.
     */
    public class FFTResourceCalculator
    {
         String [] FFTResources = {"0","0","0","0","0","0","0"};//1 LE, 2 M4K, 3 MEGA, 4 M512, 5 DSP, 6 Calc Cycles, 7 Throughputcycles
         
         String les = "0";
         String [] mems = {"0","0","0"};
         String dsps = "0";
         String [] cycles = {"0","0"};
         
         /**
          * The int copies are filled from the strings below. The multiplier options are used as
          * the strings mult_type_s and mult_imp_s rather than as ints.
          */
         int arch = 0;
         int nps = 0;
         int mpr = 0;
         int twr = 0;
         int bfp = 0;
         int nume = 0;
         int throughput = 0;
         int mult_type = 0;
         int mult_imp = 0;
         int srr_in_mem = 0;
         int mega = 0;
         int m512 = 0;
         
         String device_s = "";
         String arch_s = "";
         String nps_s = "";
         String mpr_s = "";
         String twr_s = "";
         String bfp_s = "";
         String nume_s = "";
         String throughput_s = "";
         String mult_type_s = "";
         String mult_imp_s = "";
         String srr_in_mem_s = "";
         String mega_s = "";
         String m512_s = "";
         
        /**
         * Has a return type, so it is a method and must be called after construction, as
         * onNotifyListener does. It reads each private into the string fields and parses them,
         * then runs the LE, memory, DSP and cycle calculators in that order. It returns the same
         * FFTResources array it filled.
         */
        public String [] FFTResourceCalculator()
        {
            try
            {

            // An EntryNotFoundException ends the reading at the missing private and is ignored, so
            // later strings stay empty. The matching Integer.parseInt below then throws
            // NumberFormatException, which leaves this method and is caught in onNotifyListener.
            device_s = getPrivate("DEVICE").getValue();       
            arch_s = getPrivate("ARCH").getValue();
            nps_s = getPrivate("NPS").getValue();
            mpr_s = getPrivate("MPR").getValue();
            twr_s = getPrivate("TWR").getValue();
            bfp_s = getPrivate("BFP").getValue();
            nume_s = getPrivate("NUME").getValue();
            throughput_s = getPrivate("ENGINE_THROUGHPUT").getValue();
            mult_type_s = getPrivate("MULT_TYPE").getValue();
            mult_imp_s = getPrivate("MULT_IMP").getValue();
            srr_in_mem_s = getPrivate("LOGIC_IN_RAM").getValue();
            mega_s = getPrivate("MEGA").getValue();
            m512_s = getPrivate("M512").getValue();
            
            }
            catch(EntryNotFoundException enfe)
            {
            }
            // Parsing must finish before the inner calculators are created, because they read
            // these int fields instead of re-reading the privates.
            arch = Integer.parseInt(arch_s);
            nps = Integer.parseInt(nps_s);
            mpr = Integer.parseInt(mpr_s);
            twr = Integer.parseInt(twr_s);
            nume = Integer.parseInt(nume_s);
            throughput = Integer.parseInt(throughput_s);
            mega = Integer.parseInt(mega_s);
            m512 = Integer.parseInt(m512_s);
            throughput = Integer.parseInt(throughput_s);
            srr_in_mem = Integer.parseInt(srr_in_mem_s);
            
            
            
                
            // The four calculators are inner classes of this instance and share its fields. None
            // uses another's output, so their order only fixes the order of the result slots.
            FFTLEResourceCalculator lcalc = new FFTLEResourceCalculator();
            FFTMemoryResourceCalculator mcalc = new FFTMemoryResourceCalculator();
            FFTDspResourceCalculator dcalc = new FFTDspResourceCalculator();
            FFTCycleCalculator ccalc = new FFTCycleCalculator();
                        
            FFTResources[0] = lcalc.le_calc();
            
            // mem_calc returns the M4K, MEGA and M512 counts in that order, filling slots 1 to 3.
            mems = mcalc.mem_calc();
            FFTResources[1] = mems[0];
            FFTResources[2] = mems[1];
            FFTResources[3] = mems[2];
            
            FFTResources[4] = dcalc.dsp_calc();
            
            cycles = ccalc.cycles_calc();
            FFTResources[5] = cycles[0];
            FFTResources[6] = cycles[1];
            

            return FFTResources;
        }
        
////////////////////////////////////////// BEGIN FFT Cycle Calculator /////////////////////////////////        
        public class FFTCycleCalculator
        {
            
            /**
             * Returns the calculation cycle count and the block throughput cycle count as strings,
             * with both left at 0 when no formula applies.
             */
            public String [] cycles_calc()
            {
                String [] cycles = {"0","0"};
                int calc_cycles = 0;
                int throughput_cycles = 0;
                int n_passes=1;
                
                // n_passes is ceil(log4 NPS), the radix-4 pass count: 5 for both 1024 and 512.
                n_passes = (int) Math.ceil(Math.log(nps)/Math.log(4));//number of passes in the radix 4 engine

                if(throughput == 4)
                {
                    // ARCH 0 with throughput 4 reports NPS for both counts, for example 1024 and
                    // 1024.
                    if(arch == 0) // Single Output Architecture
                    {
                        calc_cycles = nps; 
                        throughput_cycles = nps;                                     
                    }
                    else if (arch == 1) // Single Sink, Quad Source
                    {
                        // For ARCH 1, the per-pass overhead and the final constant come from a
                        // table keyed by NPS. With NPS 1024 and NUME 1: (5−1)·(1024/4 + 17) + 11 =
                        // 4·273 + 11 = 1103. An NPS outside the nine listed sizes matches no case
                        // and leaves the count at 0.
                        switch(nps)
                        {
                            case 64: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 20)+ 17;
                                    break;
                            case 128: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 17)+ 13;
                                    break;
                            case 256: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 17)+ 15;
                                    break;
                            case 512: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 17)+ 9;
                                    break;
                            case 1024: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 17)+ 11;
                                    break;
                            case 2048: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 15)+ 15;
                                    break;
                            case 4096: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 15)+ 17;
                                    break;
                            case 8192: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 15)+ 13;
                                    break;
                            case 16384: calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 15)+ 15;
                                    break;
                        }
                        
                        // Up to 1024 points, ARCH 1 throughput is NPS + NPS/(4·NUME) + 11 with
                        // integer division, for example 1024 + 256 + 11 = 1291. From 2048 up, a
                        // single engine adds a larger fixed term, for example 2048 + 2·512 + 24 =
                        // 3096, while several engines drop the constant.
                        switch(nps)
                        {
                            case 64: throughput_cycles = nps + (nps/(4*nume)) + 11;
                                    break;
                            case 128: throughput_cycles = nps + (nps/(4*nume)) + 11;
                                    break;
                            case 256: throughput_cycles = nps + (nps/(4*nume)) + 11;
                                    break;
                            case 512: throughput_cycles = nps + (nps/(4*nume)) + 11;
                                    break;
                            case 1024: throughput_cycles = nps + (nps/(4*nume)) + 11;
                                    break;
                            case 2048: 
                                if(nume == 1) throughput_cycles = nps + 2*(nps/4) + 24;
                                else
                                    throughput_cycles = nps + (nps/(4*nume));

                                    break;
                            case 4096: 
                                if(nume == 1) throughput_cycles = nps + 2*(nps/(4*nume)) + 24;
                                else
                                    throughput_cycles = nps + (nps/(4*nume));
                                    break;
                            case 8192: 
                                if(nume == 1) throughput_cycles = nps + 3*(nps/(4*nume)) + 37;
                                else
                                    throughput_cycles = nps + (nps/(4*nume));
                                    break;
                            case 16384: 
                                if(nume == 1) throughput_cycles = nps + 3*(nps/(4*nume)) + 37;
                                else
                                    throughput_cycles = nps + (nps/(4*nume));
                                    break;
                        }
                    }
                    else if (arch == 2) //Single burst architecture
                    {                       
                        // ARCH 2, and any other ARCH with throughput 4, uses the same burst
                        // formulas. With NPS 1024 and NUME 1: calc = 4·(256 + 19) + 13 = 1113, and
                        // throughput = 1113 + 1 + 2048 = 3162.
                        calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 19)+ 13;
                        throughput_cycles = calc_cycles+1+2*nps;                                                                 
                    }
                    else
                    {
                        calc_cycles = (n_passes-1)*((int)(nps/(4.0*nume)) + 19)+ 13;
                        throughput_cycles = calc_cycles+1+2*nps;
                    }
                    
                }
                else
                {
                    // Other throughputs count all n_passes with NPS/NUME points per pass. With NPS
                    // 1024 and NUME 1: 5·(1024 + 19) + 13 = 5228, and throughput = 5228 + 1 + 2048
                    // = 7277.
                    calc_cycles = n_passes*((int)(nps/(1.0*nume)) + 19)+ 13;
                    throughput_cycles = calc_cycles + 1 +2*nps;
                }

                cycles[0] = Integer.toString(calc_cycles);
                cycles[1] = Integer.toString(throughput_cycles);
           
                return cycles;
                
            }
            
        } // end class cycle calculator
////////////////////////////////////////// END FFT Cycle Calculator ////////////////////////////////////       
        
////////////////////////////////////////// BEGIN FFT LE Resource Calculator /////////////////////////////////       
        public class FFTLEResourceCalculator
        {
            /**
             * Sums NUME engine estimates with the central switch, data switch, extra, LPP input
             * switch, LPP, writer and write-switch-delay estimates. It subtracts the logic-in-RAM
             * credit when LOGIC_IN_RAM is 1 and applies a 0.96 factor for one DEVICE string.
             * Example with throughput 4, ARCH 0, NPS 1024, NUME 1, MPR 16, TWR 16, both multiplier
             * options "0" and an unscaled device: 2751 + 512 + 448 + 614 + 256 + 319 + 72 + 400 =
             * 5372.
             */
            private String le_calc()
                {
                    int le_total = 0;
                    int CentralSwitchLE = 0;
                    int EngineLE = 0;
                    int LogicInRamLEOffset = 0;
                    
                    // CentralSwitchLE is kept in its own variable because CalculateExtraLE scales
                    // it.
                    CentralSwitchLE = CalculateCentralSwitchLE(arch, nps, nume, throughput, mpr);
                    EngineLE = CalculateEngineLE(arch, nps, mpr, twr, throughput, mult_type_s, mult_imp_s);
                    
                    le_total = nume*EngineLE
                            + CentralSwitchLE
                            + CalculateDataSwitchLE(arch, nume, throughput, mpr)
                            + CalculateExtraLE(CentralSwitchLE, arch, nps, nume, throughput, mpr)
                            + CalculateLPPInputDataSwitchLE(arch, nps, nume, throughput, mpr)
                            + CalculateLppLE(arch, nps, throughput, mpr)
                            + CalculateWriterLE(arch, nps, throughput, mpr)
                            + CalculateWriteSwitchDelayLE(arch, nps, nume, throughput, mpr);

                    //subtract the logic moved into RAM when shift registers are placed in memory
                    if (srr_in_mem ==1)
                        LogicInRamLEOffset = CalculateLogicInRam(arch, nps, nume, throughput, mpr);
                    else
                        LogicInRamLEOffset = 0;
                    
                    // The credit is removed before the device factor. In the worked case,
                    // LOGIC_IN_RAM 1 subtracts 249 to give 5123, and the scaled device then gives
                    // floor(0.96·5123) = 4918.
                    le_total = le_total - LogicInRamLEOffset;
                    //reduced the number of le for the stratix
                    if(device_s.equals("Stratix II"))
                        le_total = (int)Math.floor(0.96*le_total);
                    
                    return Integer.toString(le_total);
                }  
            

                
            /**
             * Returns a fixed LE credit looked up by NPS, with 300 for unlisted sizes, and only
             * for throughput 4. ARCH 0 has its own table; ARCH 1 and every other value share the
             * second one.
             */
            private int CalculateLogicInRam(int arch, int nps, int nume, int throughput, int mpr)
            {
                int offset = 0;
                if (throughput == 4)
                {
                    if (arch == 0) /* sosb */
                    {
                        switch (nps)
                        {
                            case 64: offset = 204;
                                break;
                            case 128: offset = 279;
                                break;
                            case 256: offset = 314;
                                break;
                            case 512: offset = 223;
                                break;
                            case 1024: offset = 249;
                                break;
                            case 2048: offset = 215;
                                break;
                            case 4096: offset = 227;
                                break;
                            case 8192: offset = 267;
                                break;
                            case 16384: offset = 280;
                                break;
                            default: offset =300;
                        }
                    }
                    else if (arch ==1) /* sisoso */
                    {
                        switch (nps)
                        {
                            case 64: offset = 198;
                                break;
                            case 128: offset = 277;
                                break;
                            case 256: offset = 290;
                                break;
                            case 512: offset = 390;
                                break;
                            case 1024: offset = 400;
                                break;
                            case 2048: offset = 500;
                                break;
                            case 4096: offset = 500;
                                break;
                            case 8192: offset = 600;
                                break;
                            case 16384: offset = 660;
                                break;
                            default: offset =300;
                        }
                    }
                    else /* any other architecture */
                    {
                        switch (nps)
                        {
                            case 64: offset = 198;
                                break;
                            case 128: offset = 277;
                                break;
                            case 256: offset = 290;
                                break;
                            case 512: offset = 390;
                                break;
                            case 1024: offset = 400;
                                break;
                            case 2048: offset = 500;
                                break;
                            case 4096: offset = 500;
                                break;
                            case 8192: offset = 600;
                                break;
                            case 16384: offset = 660;
                                break;
                            default: offset =300;
                        }
                    }
                }
                else offset = 0; //(throughput !=4) 
                return offset;
            }

            

            /**
             * apr is log2 NPS, rounded. last_pass_radix is twice the fractional part of log4 NPS:
             * 0 for an even power of two such as 1024, 1 for an odd one such as 512. At throughput
             * 4, ARCH 0 gives 40·apr (400 for 1024). ARCH 1 subtracts 20 for two engines or 35 for
             * more engines at an even power, or else uses 40·(apr−1); higher ARCH values give 0.
             * Other throughputs give 5·(apr − NUME + 1), which is 50 for NPS 1024 and NUME 1.
             */
            private int CalculateWriteSwitchDelayLE(int arch, int nps, int nume, int throughput, int mpr)
            {
                int wrswdel_le = 0;
                double dbl_last_pass_radix = (Math.log(nps)/Math.log(4));
                int last_pass_radix= (int) (2*(dbl_last_pass_radix - Math.floor(dbl_last_pass_radix)));
                int apr = (int)(Math.round(Math.log(nps)/Math.log(2)));
                
                if (throughput == 4)
                {
                    if (arch ==0)
                    {
                        wrswdel_le = 40*apr;
                    } //end arch = 0 mode
                    else if (arch ==1)
                    {
                        if (nume ==1) // nume=1
                            wrswdel_le = 40*apr;
                        else if (nume ==2) // if nume=2 
                            wrswdel_le = 40*apr - 20;
                        else if (last_pass_radix==0)
                            wrswdel_le = 40*apr - 35;
                        else
                            wrswdel_le = 40*(apr-1);
                    }
                    else /* arch > 1*/
                        if (nume==1) // if nume=1
                            wrswdel_le = 0;
                }    
                else
                    wrswdel_le = 5*(apr - nume +1);

                return wrswdel_le;
            }

            

            /**
             * Depends only on MPR and NPS: 2·MPR + 10 + 3·log2 NPS, for example 32 + 10 + 30 = 72
             * for MPR 16 and NPS 1024.
             */
            private int CalculateWriterLE(int arch, int nps, int throughput, int mpr)
            {
                int writer_le = 0;
                int apr = (int)(Math.round(Math.log(nps) / Math.log(2)));
                writer_le = 2*mpr + 10 + 3*apr;
                
                return writer_le;
            }


            /**
             * At throughput 4 the result is a floored multiple of CentralSwitchLE, chosen by ARCH,
             * NUME and whether log4 NPS is whole; ARCH 0 at an even power gives floor(1.2·512) =
             * 614. Otherwise it is 12·(apr + MPR) for one engine and 16·(apr + MPR) for more, for
             * example 12·26 = 312 for NPS 1024 and MPR 16.
             */
            private int CalculateExtraLE(int CentralSwitchLE, int arch, int nps, int nume, int throughput, int mpr)
            {
                int extra_le = 0;
                int apr = (int)(Math.round(Math.log(nps) / Math.log(2)));
                int actual_apr = 0;
                double dbl_last_pass_radix = (Math.log(nps)/Math.log(4));
                int last_pass_radix= (int) (2*(dbl_last_pass_radix - Math.floor(dbl_last_pass_radix)));
                
                if (throughput == 4)
                {
                    if (arch == 0) //SOSB
                    {
                        if (nume == 1)
                        {
                            if (last_pass_radix == 0)
                                extra_le = (int) Math.floor(1.2*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor((1.0)*CentralSwitchLE);
                        }
                        else
                        {
                            if (last_pass_radix == 0)
                                extra_le = (int) Math.floor((1.2)*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor((1.0)*CentralSwitchLE);
                        }
                    }
                    else if (arch == 1) //SISOSO
                    {
                        if (nume ==1)
                        {
                            if (last_pass_radix == 0)
                                extra_le = (int) Math.floor(1.3*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor(2.0*CentralSwitchLE);
                        }
                        else if (nume ==2)
                        {
                            if (last_pass_radix == 0)
                                extra_le = (int) Math.floor(1.5*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor(1.3*CentralSwitchLE);
                        }
                        else //(nume = 4)
                        {
                            if (last_pass_radix == 0)
                                extra_le = (int) Math.floor(1.0*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor(1.0*CentralSwitchLE);
                        }
                    }
                    else //arch = 2
                    {
                        if (nume ==1)
                        {
                            if (last_pass_radix==0)
                                extra_le = (int)Math.floor(1.5*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor( 2.0*CentralSwitchLE);
                        }
                        else if (nume ==2)
                        {
                            if (last_pass_radix==0)
                                extra_le = (int) Math.floor(1.7*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor(1.45*CentralSwitchLE);
                        }
                        else /* assume to be 4 engines */
                        {
                            if (last_pass_radix==0)
                                extra_le = (int) Math.floor(1.0*CentralSwitchLE);
                            else
                                extra_le = (int) Math.floor(1.3*CentralSwitchLE);
                        }
                    }              
                } // end of if throughput = 4
                else // throughput != 4
                {
                    if (nume == 1)
                        extra_le = 12*(apr+mpr);
                    else
                        extra_le = 16*(apr+mpr);
                }
                
                return extra_le;
                
            }



            /**
             * At throughput 4, actual_apr drops 2, 3 or 4 bits from log2 NPS for one, two or more
             * engines, and the MPR coefficient doubles each step (24, 48, 96). ARCH 0 treats every
             * NUME above 1 like two engines. NPS 1024, NUME 1 and MPR 16 give 24·16 + 16·8 = 512.
             * Other throughputs give NUME·(4·MPR + apr), which is 74 for the same values.
             */
            private int CalculateCentralSwitchLE(int arch, int nps, int nume, int throughput, int mpr)
            {
            
                int centralSwitchLE = 0;
                int apr = (int)(Math.round(Math.log(nps) / Math.log(2))); //log base 2 of npops (number of points)
                int actual_apr=0; //log base 2 of the output radix of the shift engine
                
                if (throughput==4)
                {
                    if (arch == 0)
                    {
                        if (nume == 1)
                        {
                            actual_apr = apr - 2;
                            centralSwitchLE = 24*mpr + 16*actual_apr;
                        }
                        else
                        {
                            actual_apr = apr - 3;
                            centralSwitchLE = 48*mpr + 16*actual_apr;
                        }
                    }
                    else if (arch == 1)
                    {
                        if(nume == 1)
                        {
                            actual_apr = apr - 2;
                            centralSwitchLE = 24*mpr + 16*actual_apr;
                        }
                        else if (nume == 2)
                        {
                            actual_apr = apr - 3;
                            centralSwitchLE = 48*mpr + 16*actual_apr;
                        }
                        else
                        {
                            actual_apr = apr - 4;
                            centralSwitchLE = 96*mpr + 16*actual_apr;
                        }
                    }
                    else
                    {
                        if (nume == 1)
                        {
                            actual_apr = apr - 2;
                            centralSwitchLE = 24*mpr+16*actual_apr;
                        }
                        else if(nume == 2)
                        {
                            actual_apr = apr - 3;
                            centralSwitchLE = 48*mpr + 16*actual_apr;
                        }
                        else
                        {
                            actual_apr = apr - 4;
                            centralSwitchLE = 96*mpr + 16*actual_apr;
                        }
                    }
                }
                else //(throughput!=4)
                {
                    centralSwitchLE = nume*(4*mpr + apr);
                }
                return centralSwitchLE;
            }



            /**
             * Zero when throughput is exactly 1. Any other throughput gives 16·MPR for a single
             * engine at an even power of two (256 for MPR 16, NPS 1024), and 0 otherwise.
             */
            private int CalculateLPPInputDataSwitchLE(int arch, int nps, int nume, int throughput, int mpr)
            {
                int dataSwitchLE = 0;
                
                double dbl_last_pass_radix = (Math.log(nps)/Math.log(4));
                int last_pass_radix= (int) (2*(dbl_last_pass_radix - Math.floor(dbl_last_pass_radix)));
                
                if (throughput == 1)
                    dataSwitchLE = 0;
                else
                {
                    if (nume==1 && last_pass_radix ==0)
                        dataSwitchLE = 16*mpr;
                    else
                        dataSwitchLE = 0;
                }   
                return dataSwitchLE;
                
            }

            
            
            /**
             * Zero when throughput is exactly 1. Otherwise it is NUME times the sum of the input
             * and output switch terms: 16·MPR + 12·MPR for ARCH 0 and 1, 12·MPR + 10·MPR for ARCH
             * 2, and nothing for other ARCH values. MPR 16, ARCH 0 and NUME 1 give 256 + 192 =
             * 448.
             */
            private int CalculateDataSwitchLE(int arch, int nume, int throughput, int mpr)
            {
                
                int dataSwitchLE = 0;
                int switchRAMInputLE = 0;
                int switchRAMOutputLE = 0;
                
                if (throughput == 1)
                    dataSwitchLE = 0;
                else
                {
                    if (arch == 0)
                    {
                        switchRAMInputLE = 16*mpr;
                        switchRAMOutputLE = 12*mpr;
                    }  
                    else if (arch==1)
                    {
                        switchRAMInputLE = 16*mpr;
                        switchRAMOutputLE = 12*mpr;
                    }
                    else if (arch ==2)
                    {
                        switchRAMInputLE = 12*mpr;
                        switchRAMOutputLE = 10*mpr;
                    }
                    dataSwitchLE = nume*(switchRAMInputLE + switchRAMOutputLE);
                    
                }           
                return dataSwitchLE;
            }

                       
            /**
             * Zero when throughput is 1. Otherwise an even power of two uses 18·MPR + 31 and an
             * odd one 9·MPR + 31, plus round(ARCH/2) times 9 or 8. Math.round takes 0.5 up, so
             * ARCH 1 and ARCH 2 both add one step; MPR 16 with ARCH 0 gives 319.
             */
            private int CalculateLppLE(int arch, int nps, int throughput, int mpr)
            {
                double dbl_last_pass_radix = (Math.log(nps)/Math.log(4));
                int last_pass_radix= (int) (2*(dbl_last_pass_radix - Math.floor(dbl_last_pass_radix)));
                int lpp_le=0;
                if (throughput == 1)
                    lpp_le = 0;
                else
                {
                    if (last_pass_radix ==0)
                    {
                        lpp_le = 18*mpr + 31 + (int)Math.round((arch/2.0))*9;
                    }
                    else //radix 2
                    {
                        lpp_le = 9*mpr + 31 + (int)Math.round(arch/2.0)*8;
                    }
                }        
                return lpp_le;
            }
            
            /**
             * Takes one complex multiplier, canonic when MULT_TYPE is "0" and standard otherwise.
             * It counts three of them at throughput 4, or one plus 200 at other throughputs, then
             * adds the butterfly estimate. For canonic, logic-based, MPR 16, TWR 16, throughput 4,
             * ARCH 0 and NPS 1024: 3·300 + 1851 = 2751.
             */
            private int CalculateEngineLE(int arch, int nps, int mpr, int twr, int throughput, String mult_type_s, String mult_inp_s)
            {
                
                int engine_le = 0;
                if (mult_type_s.equals("0"))
                {
                    if (throughput == 4)
                    {
                        engine_le = 3*getCanonicComplexMultLE(mpr, twr,mult_imp_s);
                    }
                    else
                        engine_le = getCanonicComplexMultLE(mpr, twr, mult_imp_s) + 200;
                }
                else
                {
                    if (throughput == 4)
                        engine_le = 3*getStandardComplexMultLE(mpr, twr, mult_imp_s);
                    else
                        engine_le = getStandardComplexMultLE(mpr,twr,mult_imp_s) + 200;
                }
                    engine_le = engine_le + getButterflyLE(arch, nps, throughput, mpr, twr);
                    
                return engine_le;   
            }
            
    /**
     * Looks up a table keyed by MPR. Throughput 4 uses the quad table, with a separate row for
     * ARCH 0 at 512 or 1024 points, and other throughputs use the single-engine row. An MPR
     * outside 8, 10, 12, 14, 16, 18, 20 and 24 gives 0.
     */
    private int getButterflyLE(int arch, int nps, int throughtput, int mpr, int twr)
    {
        int butterflyLE = 0;
        if (throughput == 4) // quad engine
        {
            if (arch==0 && (nps==512||nps==1024)) //sosb and (512 or 1024)
            {
                switch (mpr)
                {
                    case 8:butterflyLE = 970; break;
                    case 10:butterflyLE = 1207; break;
                    case 12:butterflyLE = 1425; break;
                    case 14:butterflyLE = 1639; break;
                    case 16:butterflyLE = 1851; break;
                    case 18:butterflyLE = 2072; break;
                    case 20:butterflyLE = 2306; break;
                    case 24:butterflyLE = 2746; break;
                }
            }
            else
            {
                switch (mpr)
                {
                    case 8: butterflyLE = 672; break;
                    case 10: butterflyLE = 763; break;
                    case 12: butterflyLE = 854; break;
                    case 14: butterflyLE = 945; break;
                    case 16: butterflyLE = 1036; break;
                    case 18: butterflyLE = 1205; break;
                    case 20: butterflyLE = 1311; break;
                    case 24: butterflyLE = 1568; break;
                } // end switch
            }
        } // end if quad engine
        else // (throughput != 4)  //single engine
        {
            switch (mpr)
            {
                case 8: butterflyLE = 314; break;
                case 10: butterflyLE = 370; break;
                case 12: butterflyLE = 427; break;
                case 14: butterflyLE = 483; break;
                case 16: butterflyLE = 540; break;
                case 18: butterflyLE = 583; break;
                case 20: butterflyLE = 643; break;
                case 24: butterflyLE = 787; break;
            }
        }
        return butterflyLE;
    }
    
    /**
     * Picks a table by MULT_IMP ("0", "1" or anything else), then by width region. The regions
     * are: MPR and TWR both at most 17; MPR above 17 with TWR below 17; and everything else. MPR
     * values a table does not list give 0. For one DEVICE string the result is scaled by 1.2 and
     * rounded, so 300 becomes 360.
     */
    private int getCanonicComplexMultLE (int mpr, int twr, String mult_imp_s)
    {
        int cmult_le = 0;
        if(mult_imp_s.equals("0")) //ie logic based
        {
            if (mpr<=17 && twr <=17)
            {
                switch(mpr)
                {
                    case 8: cmult_le = 148; break;
                    case 10: cmult_le = 186; break;
                    case 12: cmult_le=224; break;
                    case 14: cmult_le=262; break;
                    case 16: cmult_le=300; break;
                }           
            }// no dsps ie 1x1 and 2x2
            else if (mpr > 17 && twr < 17)
            {
                switch (mpr)
                {
                    case 18: cmult_le= 488; break;
                    case 20: cmult_le= 990; break;
                    case 24: cmult_le= 1274; break;
                } // use 4x2
            }
            else // twr >= 17
            {
                switch (mpr)
                {
                    case 18: cmult_le= 488; break; // dsp at 17x17
                    case 20: cmult_le= 1239; break; // dsp at 20x20
                    // For MPR 24 in the wide region, TWR picks between three entries: 18, 20, and
                    // any other value.
                    case 24: 
                        if (twr==18)
                            cmult_le=1274; // dsp at 20x18
                        else if (twr ==20)
                            cmult_le=1850;
                        else
                            cmult_le=2313;
                        break; //dsp at 24x18
                }
            }       
        }
        else if (mult_imp_s.equals("1")) //MULT
        {
            if (mpr <= 17 && twr <=17)
            {
                switch(mpr)
                {
                    case 8: cmult_le = 506; break;
                    case 10: cmult_le = 768; break;
                    case 12: cmult_le =1031; break;
                    case 14: cmult_le =1294; break;
                    // With MULT_IMP "1" and MPR 16, TWR 16 gives 1557, and any other TWR up to 17
                    // gives 868.
                    case 16: if(twr==16) cmult_le =1557;
                             else cmult_le =868;
                        break;
                }
            }
            else if (mpr > 17 && twr <17)
            {
                switch(mpr)
                {
                    case 18: cmult_le =1717; break;
                    case 20: cmult_le = 2146; break;
                    case 24: cmult_le = 2213; break;
                }
            }
            else// twr >= 17
            {
                switch(mpr)
                {
                    case 18: cmult_le= 1965; break; // dsp at 17x17
                    case 20: 
                        if (twr <= 18)
                            cmult_le = 2146; //dsp at 17x18
                        else
                            cmult_le = 2355; //dsp at 18x20
                        break;
                    case 24: 
                       if (twr <=18)
                           cmult_le = 2506;
                       else if (twr ==20)
                           cmult_le = 2854;
                       else
                           cmult_le = 3248;
                       break;
                }
                
            }
        }
        else // MULTACC
        {
            if (mpr <= 17 && twr <=17)
            {
                switch(mpr)
                {
                    case 8: cmult_le = 148; break;
                    case 10: cmult_le = 171; break;
                    case 12: cmult_le=194; break;
                    case 14: cmult_le=217; break;
                    case 16: cmult_le=240; break;
                }
            }
            else if (mpr > 17 && twr < 17)
            {
                switch(mpr)
                {
                    case 18: cmult_le= 300; break;
                    case 20: cmult_le= 340; break;
                    case 24: cmult_le= 440; break;
                }
            }
            else
            {
                switch(mpr)
                {
                    case 18: cmult_le= 300; break; // dsp at 17x17
                    case 20: cmult_le= 390; break; // dsp at 20x20
                    case 24: cmult_le= 490; break; //dsp at 24x18
                }
            }
        }
        
        if (device_s.equals("Cyclone II"))
        {
            cmult_le = (int)Math.round(cmult_le*1.2);
        }
        return cmult_le;
    }
    
    /**
     * Has the same region and MULT_IMP layout as the canonic version, with its own tables. The
     * device adjustment also adds 4·MPR after scaling; for MULTACC with MPR 16 that gives
     * round(120·1.2) + 64 = 208.
     */
    private int getStandardComplexMultLE (int mpr, int twr, String mult_imp_s)
    {
        int cmult_le=0;
        
        if(mult_imp_s.equals("0")) //ie logic based
        {
            if (mpr<=17 && twr <=17)
            {
                switch(mpr)
                {
                    case 8:cmult_le = 80; break;
                    case 16:cmult_le = 80; break;
                }
            }
            else if (mpr > 17 && twr<17 )
            {
                switch(mpr)
                {
                    case 18: cmult_le= 160; break;
                    case 20: cmult_le=834; break;
                    case 24: cmult_le= 1562; break;
                }
            }
            else // twr >= 17
            {
                switch(mpr)
                {
                    case 18: cmult_le= 180; break;
                    case 20: 
                        if(twr==18)
                            cmult_le= 822;
                        else if (twr==20)
                            cmult_le=1278;
                        break;
                    case 24:
                        if (twr==18)
                            cmult_le = 1410;
                        else if (twr==20)
                            cmult_le = 2026;
                        else
                            cmult_le = 2918;
                        break;
                }
            } 
        }
        else if (mult_imp_s.equals("1")) //MULT
        {
            if (mpr <= 17 && twr <=17)
            {
                switch(mpr)
                {
                    case 8: cmult_le=654; break;
                    case 10: cmult_le = 1071; break;
                    case 12: cmult_le =1488; break;
                    case 14: cmult_le =1905; break;
                    case 16: cmult_le= 2322; break;
                }
            }
            else if (mpr > 17 && twr <17)
            {
                switch(mpr)
                {
                    case 18: cmult_le = 2582; break;
                    case 20: cmult_le= 2842; break;
                    case 24: cmult_le= 2960; break;
                }
            }
            else // twr >= 17
            {
                switch(mpr)
                {
                    case 18: 
                            cmult_le= 2960; // dsp at 17x17
                            break;
                    case 20: 
                        if (twr <= 18)
                            cmult_le = 3252; //dsp at 17x18
                        else
                            cmult_le = 3676; //dsp at 18x20
                        break;
                    case 24: 
                       if (twr <=18)
                           cmult_le = 3836;
                       else
                           cmult_le = 5092;
                       break;
                }
            }
        }
        else // MULTACC
        {
            if (mpr <=17 && twr <=17)
            {
                switch(mpr)
                {
                    case 8:cmult_le = 80; break;
                    case 10:cmult_le = 90; break;
                    case 12:cmult_le = 100; break;
                    case 14:cmult_le = 110; break;
                    case 16:cmult_le = 120; break;
                }
            }
            else if (mpr > 17 && twr < 17)
            {
                switch(mpr)
                {
                    case 18: cmult_le= 160; break;
                    case 20: cmult_le= 200; break;
                    case 24: cmult_le= 300; break;
                }
            }
            else
            {
                switch(mpr)
                {
                    case 18: cmult_le= 180; break; // dsp at 17x17
                    case 20: cmult_le= 470; break; // dsp at 20x20
                    case 24: cmult_le= 566; break; //dsp at 24x18
                }
            }
        }
        
        if (device_s.equals("Cyclone II"))
            cmult_le = (int)Math.round(cmult_le*1.2) + 4*mpr;
        
        return cmult_le;
    }

        } // end class FFTLEResourceCalculator
////////////////////////////////////////// END FFT LE Resource Calculator ///////////////////////////////// 
        
////////////////////////////////////////// BEGIN FFT Memory Resource Calculator /////////////////////////
        public class FFTMemoryResourceCalculator
        {
            /**
             * Returns the M4K, MEGA and M512 counts. M4K adds data RAM, ROM and, with LOGIC_IN_RAM
             * 1, logic blocks; M512 adds ROM and logic; MEGA is RAM only. With throughput 4, ARCH
             * 0, NPS 1024, NUME 1, MPR 16, TWR 16, MEGA 0, M512 1 and LOGIC_IN_RAM 0, the result
             * is M4K 32 + 6 = 38, MEGA 0 and M512 0.
             */
            private String [] mem_calc()
            {
               
                int mem_ram_bits = 0;
                int m4k_ram_subbank = 0;
                int m4k_ram_bits = 0;
                int mega_ram_bits = 0;
                int m512_ram_bits = 0;
                int mem_rom_bits = 0;
                int m4k_rom_bits = 0;
                int m512_rom_bits = 0;
                int mem_bits_total = 0;
                int m4k_ram = 0;
                int m4k_rom = 0;
                int m512_rom = 0;
                int m4k_logic = 0;
                int m512_logic = 0;
                int m4k_total=0;
                int m512_total=0;
                int mega_total=0;
                String [] memoryTotals = {"0","0","0"};
                
                
                // The per-subbank count feeds getTotalM4KRam, which multiplies it by a factor set
                // by ARCH and MEGA.
                m4k_ram_subbank = getSubBankM4KRam(nume, throughput, nps, mpr);
                m4k_ram = getTotalM4KRam(m4k_ram_subbank,arch,throughput,mega);
                mega_total =  getTotalMegaRam(arch,nume,throughput,mpr,mega);
                
                mem_rom_bits = getRomBits(nps, nume, throughput, twr);
                m4k_rom = getTotalM4KRom(mem_rom_bits,nps,arch,nume,throughput,twr,m512);
                m512_rom = getTotalM512Rom(mem_rom_bits, nps, arch, nume, throughput, twr, m512);

                if (srr_in_mem == 1)
                {
                    m512_logic = getTotalM512Logic(device_s, nps, arch, nume, throughput);
                    m4k_logic = getTotalM4KLogic(device_s, nps, arch, nume, throughput);
                }                    
                else
                {
                    m512_logic = 0;
                    m4k_logic = 0;
                }                  
                
                m4k_total = m4k_ram+m4k_rom+m4k_logic;
                m512_total = m512_rom+m512_logic;
                

                memoryTotals[0]= Integer.toString(m4k_total);
                memoryTotals[1]= Integer.toString(mega_total);
                memoryTotals[2]= Integer.toString(m512_total);                        
                
                return memoryTotals;
            }
            
            /**
             * Each subbank holds 2·MPR bits per address over 2^apri addresses. apri removes 2 bits
             * (throughput 4 only) plus floor(NUME/2), and the bits are divided into 4608-bit
             * blocks, rounded up. At throughput 4 with NPS 1024, NUME 1 and MPR 16: apri 8, 8192
             * bits, 2 blocks, times 4·NUME = 8. Other throughputs multiply by NUME only.
             */
            private int getSubBankM4KRam(int nume, int throughput, int nps, int mpr)
            {
                int num_m4k_subbank = 0;
                int m4k_subbank_bits = 0;

                int apr = log2(nps); //which is called log2_points_per_cell
                
                //get the address space per subbank
                int apri = apr -2 - (int)Math.floor(nume/2.0);
                int apri_se = apr - (int)Math.floor(nume/2.0);
                
                
                
                if (throughput == 4)
                {
                    m4k_subbank_bits = 2*mpr*(int)Math.floor(Math.pow(2,apri));
                    num_m4k_subbank = 4*nume*(int)Math.ceil(Math.ceil(m4k_subbank_bits/4608.0));
                }
                else
                {
                    m4k_subbank_bits = 2*mpr*(int)(Math.floor(Math.pow(2,apri_se)));
                    num_m4k_subbank = nume*(int)(Math.ceil(Math.ceil(m4k_subbank_bits/4608.0)));
                }
                return num_m4k_subbank;
            }
            
            
            /**
             * ARCH 0 multiplies by 4, or by 2 with MEGA on; ARCH 1 by 3 or 2. Other ARCH values
             * keep the count, which drops to 0 when MEGA is on and throughput is not 4. For
             * example, 8 subbanks with ARCH 0 and MEGA 0 give 32.
             */
            private int getTotalM4KRam(int m4k_ram_subbank, int arch, int throughput, int mega)
            {
                int num_total_m4k = 0;
                if (arch == 0) //SOSB architectures
                {
                    if (mega==0)
                        num_total_m4k = 4*m4k_ram_subbank;
                    else //mega=1
                        num_total_m4k = 2*m4k_ram_subbank;
                }
                else if (arch ==1) //SISOSO architectures
                {
                    if (mega==0)
                        num_total_m4k = 3*m4k_ram_subbank;
                    else
                        num_total_m4k = 2*m4k_ram_subbank;
                }
                else //arch = 2
                {
                    if (throughput==4)
                        num_total_m4k = m4k_ram_subbank;
                    else //1 or 2
                    {
                       if (mega==0)
                           num_total_m4k = m4k_ram_subbank;
                       else
                           num_total_m4k = 0;
                    }
                }
                return num_total_m4k;
            }
            
            /**
             * Zero when MEGA is 0. At throughput 4, ARCH 0 takes 2 blocks, ARCH 1 takes NUME, and
             * any other ARCH gets 0, since the inner throughput test is already true there. An MPR
             * above 18 then doubles the count, so ARCH 1, NUME 2 and MPR 20 give 4. Other
             * throughputs take NUME blocks.
             */
            private int getTotalMegaRam(int arch, int nume, int throughput, int mpr, int mega)
            {
                int num_total_mega = 0;
                
                if (mega == 0)
                {
                    num_total_mega = 0;
                }
                else
                {
                    if (throughput == 4)
                    {
                        if (arch == 0) 
                            num_total_mega = 2;
                        else if (arch == 1)
                            num_total_mega = nume;
                        else // arch = 2
                            if (throughput==4)
                                num_total_mega = 0;
                            else
                                num_total_mega = nume;
                        if (mpr > 18)
                            num_total_mega = 2*num_total_mega;
                    }
                    else
                        num_total_mega = nume;
                }
                return num_total_mega;
            }
            
            /**
             * Throughput 1 with one engine counts one ROM of NPS/4 words; every other case counts
             * six. With NPS 1024 and TWR 16 that is 4096 or 24576 bits. The integer terms evaluate
             * left to right, so 6·NPS is formed before dividing by 4.
             */
            private int getRomBits(int nps, int nume, int throughput, int twr)
            {
                int rombits = 0;
                if (throughput == 1 && nume==1)
                    rombits = (nps/4)*twr; //only needs the first rom
                else
                    rombits = 6*nps/4*twr;
                return rombits;
            }

            /**
             * Counts 512-bit blocks for the ROM slices; option 1 puts none in M512. Each slice
             * holds 2^twa words of TWR bits, where twa is log2 NPS minus 2, or minus 3 for four
             * engines. At throughput 4 with NUME 1, NPS 1024, TWR 16 and option 4: 256·16/512 = 8
             * blocks per slice, times 6 slices = 48.
             */
            private int getTotalM512Rom(int mem_rom_bits, int nps, int arch, int nume, int throughput, int twr, int m512)
            {
                int num_m512 = 0;
                int twa_sose = (log2(nps))-2;
                int twa_se = (log2(nps)) -2;
                int twa_de = (log2(nps)) - 2;
                int twa_qe = (log2(nps)) - 3;
                
                
                // & and | on booleans evaluate both sides and give the same result as && and ||.
                // In this group, together with the matching group in getTotalM4KRom, options 1 to
                // 4 split six slices between M512 and M4K as 0/6, 2/4, 4/2 and 6/0.
                if ((((throughput == 4)&(nume == 1))|((throughput == 1)&(nume == 2))))
                {
                    if (m512 == 1)
                        num_m512 = 0;
                    else if (m512 == 2)
                        num_m512 = 2*(int)Math.ceil(Math.ceil((Math.pow(2, twa_se)*twr)/512));
                    else if (m512 == 3)
                        num_m512 = 4*(int)Math.ceil(Math.ceil((Math.pow(2, twa_se)*twr)/512));
                    else //default is 4
                        num_m512 = 6*(int)Math.ceil(Math.ceil((Math.pow(2, twa_se)*twr)/512));
                }
                else if (((throughput == 4)&(nume == 2)))
                {
                    if (m512 == 1)
                        num_m512 = 0;
                    else if (m512 == 2) 
                        num_m512 = 4*(int)Math.ceil(Math.ceil((Math.pow(2, twa_de)*twr)/512));
                    else if (m512 == 3)
                        num_m512 = 8*(int)Math.ceil(Math.ceil((Math.pow(2, twa_de)*twr)/512));
                    else // default is 4
                        num_m512 = 12*(int)Math.ceil(Math.ceil((Math.pow(2, twa_de)*twr)/512));
                }
                else if (((throughput == 4)&(nume == 4)))
                {
                    if (m512 == 1)
                        num_m512 = 0;
                    else if (m512 == 2)
                        num_m512 = 8*(int)Math.ceil(Math.ceil((Math.pow(2, twa_qe)*twr)/512));
                    else if (m512 ==3)   
                        num_m512 = 16*(int)Math.ceil(Math.ceil((Math.pow(2, twa_qe)*twr)/512));
                    else //default is 4
                        num_m512 = 24*(int)Math.ceil(Math.ceil((Math.pow(2, twa_qe)*twr)/512));                 
                }
                else
                {
                    if (m512 == 1)
                        num_m512 = 0;
                    else //default is 2
                        num_m512 = 2*(int)Math.ceil(Math.ceil((Math.pow(2, twa_sose)*twr)/512));
                }
                return num_m512;
            }
            
            /**
             * Counts 4608-bit blocks for the same slices, where option 4 puts nothing in M4K. In
             * the last group, any option above 1 gives 0 and option 1 gives one slice. The running
             * example with option 1 fits 4096 bits into one block, times 6 = 6.
             */
            private int getTotalM4KRom(int mem_rom_bits, int nps, int arch, int nume, int throughput, int twr, int m512)
            {
                int num_m4k = 0;
                int twa_sose = (log2(nps))-2;
                int twa_se = (log2(nps)) -2;
                int twa_de = (log2(nps)) - 2;
                int twa_qe = (log2(nps)) - 3;
                
                
                if ((((throughput == 4)&(nume == 1))|((throughput == 1)&(nume == 2))))
                {
                    if (m512 == 4)
                        num_m4k = 0;
                    else if (m512 == 3)
                        num_m4k = 2*(int)Math.ceil(Math.ceil((Math.pow(2, twa_se)*twr)/4608.0));
                    else if (m512 == 2)
                        num_m4k = 4*(int)Math.ceil(Math.ceil((Math.pow(2, twa_se)*twr)/4608.0));
                    else //default is 1
                        num_m4k = 6*(int)Math.ceil(Math.ceil((Math.pow(2, twa_se)*twr)/4608.0));
                }
                else if (((throughput == 4)&(nume == 2)))
                {
                    if (m512 == 4)
                        num_m4k = 0;
                    else if (m512 == 3) 
                        num_m4k = 2*(int)Math.ceil(Math.ceil((Math.pow(2, twa_de)*twr)/4608.0));
                    else if (m512 == 2)
                        num_m4k = 4*(int)Math.ceil(Math.ceil((Math.pow(2, twa_de)*twr)/4608.0));
                    else // default is 1
                        num_m4k = 6*(int)Math.ceil(Math.ceil((Math.pow(2, twa_de)*twr)/4608.0));
                }
                else if (((throughput == 4)&(nume == 4)))
                {
                    // Math.pow returns a double, so dividing by the int 4608 is also floating
                    // point. The multipliers 4, 8 and 12 are applied after the inner ceiling.
                    if (m512 == 4)
                        num_m4k = 0;
                    else if (m512 == 3)
                        num_m4k = (int)Math.ceil((Math.ceil((Math.pow(2, twa_qe)*twr)/4608))*4);
                    else if (m512 ==2)   
                        num_m4k = (int)Math.ceil((Math.ceil((Math.pow(2, twa_qe)*twr)/4608))*8);
                    else //default is 1
                        num_m4k = (int)Math.ceil((Math.ceil((Math.pow(2, twa_qe)*twr)/4608))*12);                 
                }
                else
                {
                    if (m512 > 1)
                        num_m4k = 0;
                    else //default is 1
                        num_m4k = (int)Math.ceil(Math.ceil((Math.pow(2, twa_sose)*twr)/4608));
                }
                return num_m4k;
            }
            
            /**
             * Only called when LOGIC_IN_RAM is 1. The branch depends on DEVICE's first three
             * characters, compared without case. A DEVICE shorter than three characters makes
             * substring throw, which ends the estimate through onNotifyListener's catch. For the
             * matched prefix, only non-zero ARCH above 1024 points at throughput 4 uses one block;
             * any other family uses 4, or 5 above 1024 points with non-zero ARCH, at throughput 4.
             */
            private int getTotalM4KLogic(String device_s, int nps, int arch, int nume, int throughput)
            {
                int m4klogic = 0;
                
                if (device_s.substring(0,3).equalsIgnoreCase("Str"))
                {
                    //if stratix  if m512 = design not possible
                    if (throughput == 4)
                    {
                        if ((arch == 0))// sosb
                        {
                            m4klogic = 0;
                        }
                        else if (((arch >0)&(nps > 1024)))//sisoso
                        {
                            m4klogic = 1;
                        }
                        else
                            m4klogic = 0;
                    }
                    else
                        m4klogic = 0;
                }  
                else // if cyclone2 
                {
                    if (throughput == 4)
                    {
                        if ((arch == 0))// sosb
                        {
                            m4klogic = 4;
                        }
                        else if (((arch >0)&(nps > 1024)))//sisoso
                        {
                            m4klogic = 5;
                        }
                        else//sisoso
                            m4klogic = 4;
                    }
                    else
                        m4klogic = 0;
                }   
                return m4klogic;      
            }
            
            /**
             * Uses the same prefix test. The matched family at throughput 4 gets 4 blocks, or 2
             * for non-zero ARCH above 1024 points; every other family gets none.
             */
            private int getTotalM512Logic(String device_s, int nps, int arch, int nume, int throughput)
            {
                 int m512logic = 0;
                
                if (device_s.substring(0,3).equalsIgnoreCase("Str"))
                {
                    //if stratix  if m512 = design not possible
                    if (throughput == 4)
                    {
                        if ((arch == 0))
                        {
                            m512logic = 4;
                        }
                        else if (((arch >0)&(nps > 1024)))
                        {
                            m512logic = 2;
                        }
                        else
                            m512logic = 4;
                    }
                    else
                        m512logic = 0;
                }  
                else // if cyclone M512 minimum of 1024 points 
                    m512logic = 0;
                
                return m512logic;
               
            }            
        } // end class FFTMemoryResourceCalculator

////////////////////////////////////////// END FFT Memory Resource Calculator /////////////////////////

////////////////////////////////////////// BEGIN FFT DSP Resource Calculator /////////////////////////
        public class FFTDspResourceCalculator
        {
            /**
             * MULT_IMP "1" uses no DSP blocks. Otherwise MPR sets a base count: 1 up to 9, 2 up to
             * 18, and above that 8, 3 or 2 depending on MULT_IMP, MULT_TYPE and TWR. The base is
             * multiplied by 3 for canonic or 4 for standard multipliers, then by NUME at
             * throughput 1 or 3·NUME otherwise. MPR 16, canonic, NUME 1, throughput 4 gives 2·3·3
             * = 18.
             */
            public String dsp_calc() 
            {    
                int dsp_total = 0;
                if (mult_imp_s.equals("1"))
                    dsp_total = 0;
                else
                {          
                    if (mpr <= 9)
                        dsp_total=1;
                    else if (mpr <= 18)
                        dsp_total=2;
                    else //mpr is in the range [19,24]
                        if (mult_imp_s.equals("2"))
                        {
                            if (mult_type_s.equals("0"))
                                dsp_total = 8;
                            else //mult_type = 1
                            {
                                if (twr > 18)
                                    dsp_total = 8;
                                else//twr <=18
                                    dsp_total = 3;
                            }
                        }
                        else
                            dsp_total = 2;
                    //end mpr <= 18
                    if (mult_type_s.equals("0"))//canonic
                        dsp_total = 3*dsp_total;
                    else
                        dsp_total = 4*dsp_total;

                    //end mult_type=canonic
                    if (throughput == 1)
                        dsp_total = nume*dsp_total;
                    else //throughput is quad
                        dsp_total = 3*nume*dsp_total;
                } //end mult imp !=1   
               return Integer.toString(dsp_total); 
            }   
        }
////////////////////////////////////////// END FFT DSP Resource Calculator /////////////////////////

        public int log2(int value)
        {
            // Rounds the base-2 logarithm to the nearest int, so exact powers of two give their
            // exponent (1024 gives 10) and other sizes snap to the nearer one (1500 gives 11).
            return (int)Math.round(Math.log(value)/Math.log(2));
        }
        
    }// end FFTResourceCalculator
    
    
   public class paramPrinter{   
       
        /**
         * Uses the same lookup split as onNotifyListener, with DEVICE and ARCH through getPrivate
         * and the rest from m_baseModelPrivates, and ignores a missing entry.
         */
        public void printParams()
        {
            String device_s = "";
            String arch_s = "";
            String nps_s = "";
            String nume_s = "";
            String mpr_s = "";
            String twr_s = "";
            String throughput_s = "";
            String mult_type_s = "";
            String mult_imp_s = "";
            String mega_s = "";
            String m512_s = "";
            String logic_in_ram_s = "";
            String bfp_s = "";
                        
            try
            {
                device_s = getPrivate("DEVICE").getValue();
                arch_s = getPrivate("ARCH").getValue();
                nps_s = m_baseModelPrivates.getPrivate("NPS").getValue();
                nume_s = m_baseModelPrivates.getPrivate("NUME").getValue();
                mpr_s = m_baseModelPrivates.getPrivate("MPR").getValue();
                twr_s = m_baseModelPrivates.getPrivate("TWR").getValue();
                throughput_s = m_baseModelPrivates.getPrivate("ENGINE_THROUGHPUT").getValue();
                mult_type_s = m_baseModelPrivates.getPrivate("MULT_TYPE").getValue();
                mult_imp_s = m_baseModelPrivates.getPrivate("MULT_IMP").getValue();
                mega_s = m_baseModelPrivates.getPrivate("MEGA").getValue();
                m512_s = m_baseModelPrivates.getPrivate("M512").getValue();
                logic_in_ram_s = m_baseModelPrivates.getPrivate("LOGIC_IN_RAM").getValue();
                bfp_s = m_baseModelPrivates.getPrivate("BFP").getValue();
            }
            catch(EntryNotFoundException enfe)
            {
                
            }
        }
    }
    
    
    ///////////////////////// Customized private parameters ////////////////
   
    protected WriteableStringPrivate m_device;
    /**
     * Primary option privates, registered into the private section by createDerivedPrivates. The
     * port widths read MPR through m_mpr rather than through the string lookup.
     */
    protected WriteableIntegerPrivate m_arch;
    protected WriteableIntegerPrivate m_nps;
    protected WriteableIntegerPrivate m_nume;
    protected WriteableIntegerPrivate m_mpr;
    protected WriteableIntegerPrivate m_twr;
    protected WriteableIntegerPrivate m_throughput;
    protected WriteableIntegerPrivate m_m512;
    
    /**
     * The string forms of these two options steer the multiplier LE tables and the DSP count.
     */
    protected WriteableIntegerPrivate m_mult_type;
    protected WriteableIntegerPrivate m_mult_imp;
    
    protected WriteableIntegerPrivate m_bfp;
    protected WriteableIntegerPrivate m_mega;

    /**
     * Any LOGIC_IN_RAM other than 0 sets the srr attribute ON. Only 1 enables the LE credit and
     * the M4K and M512 logic blocks in the estimates.
     */
    protected WriteableIntegerPrivate m_logic_in_ram;
    
    /**
     * Result privates, overwritten with the calculator's estimates by each rebuild that gets that
     * far.
     */
    protected WriteableIntegerPrivate m_num_le;
    protected WriteableIntegerPrivate m_num_m4k;
    protected WriteableIntegerPrivate m_num_m512;
    protected WriteableIntegerPrivate m_num_mega;
    protected WriteableIntegerPrivate m_num_dsp;
    protected WriteableIntegerPrivate m_num_calc_cycles;
    protected WriteableIntegerPrivate m_num_blk_throughput_cycles;

        
    /** Serializes the user data and, outside edit mode, syncs the device family. **/
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception
    {
        super.serialize(udi, action, obj);

        // Don't perform the following steps if we're running in edit
        // mode.
        if (!OBJBASE().getFlowManager().isEditMode())
        {
            try
            { 
                // Keep m_device in sync with the netlist's device family.
               String device_family = m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
               // The netlist family is compared with DEVICE without regard to case, so a change in
               // letter case alone triggers no update or notification.
               if (!device_family.equalsIgnoreCase(m_device.getValue()))
               {
                    // A family whose first three characters match either accepted prefix, compared
                    // case-sensitively here, is copied as is; any other sets DEVICE to a fixed
                    // default and prints the family it saw. | evaluates both substring calls, so a
                    // family shorter than three characters throws; the catch prints it and DEVICE
                    // stays unchanged.
                    if(device_family.substring(0,3).equals("Str")|device_family.substring(0,3).equals("Cyc"))
                        { this.m_device.setValueSilent(device_family);}
                    else
                        {   
                            this.m_device.setValueSilent("Stratix II"); //Notify the user
                            System.out.println("MSG FMC-01: Setting device family to " + device_family);
                        }
                    // Notification happens only after DEVICE was actually changed by one of the
                    // two branches above.
                    this.notifyListener();
                }
            }
           catch(Exception e)
           {
               System.out.println(e);
           }
        }
    }
}
