package TalvaRa;

/**
 * Port name tables, port width helpers and checks whether a port name
 * belongs to the TX or RX name sets.
 */
public class PortNames {

	/**
	 * IntegratedPhyGUI.txNames - Contain port names used to be controlled by SXPA
	 */
	private final static String txNames[] =
	{
		"dpav_ina",
		"ppav_ina",
		"spav_ina",
		"addr_outa",
		"dpav_outa",
		"ppav_outa",
		"spav_outa",
		"addr_ina",
		"wr_outa",
		"rd_ina",
		"val_outa",
		"sx_outa",
		"data_outa",
		"sop_outa",
		"eop_outa",
		"err_outa",
		"prty_outa",
		"mod_outa",
		"custom_ina",
		"custom_outa",
		"clka",
		"reseta",
		"dpav_inb",
		"ppav_inb",
		"spav_inb",
		"dav_inb",
		"addr_outb",
		"dpav_outb",
		"ppav_outb",
		"spav_outb",
		"dav_outb",
		"addr_inb",
		"rd_outb",
		"wr_inb",
		"val_inb",
		"sx_inb",
		"data_inb",
		"sop_inb",
		"eop_inb",
		"err_inb",
		"prty_inb",
		"mod_inb",
		"custom_inb",
		"custom_outb",
		"clkb",
		"resetb"
	};

	/**
	 * IntegratedPhyGUI.rxNames - Contain port names used by SRPAs.
	 */
	private final static String rxNames[] =
	{
		"dpav_ina",
		"ppav_ina",
		"spav_ina",
		"addr_outa",
		"dpav_outa",
		"ppav_outa",
		"spav_outa",
		"addr_ina",
		"rd_outa",
		"wr_ina",
		"val_ina",
		"sx_ina",
		"data_ina",
		"sop_ina",
		"eop_ina",
		"err_ina",
		"prty_ina",
		"mod_ina",
		"custom_ina",
		"custom_outa",
		"clka",
		"reseta",
		"dpav_inb",
		"ppav_inb",
		"spav_inb",
		"dav_inb",
		"addr_outb",
		"dpav_outb",
		"ppav_outb",
		"spav_outb",
		"dav_outb",
		"addr_inb",
		"wr_outb",
		"rd_inb",
		"val_outb",
		"sx_outb",
		"data_outb",
		"sop_outb",
		"eop_outb",
		"err_outb",
		"prty_outb",
		"mod_outb",
		"custom_inb",
		"custom_outb",
		"clkb",
		"resetb"
	};

	/**
	 * The comment/number changes with which aInputs array elements correspond to
	 * which configuration port.
	 *
	 * Port name      Elaboration program configuration type
	 *
	 *  1. clka        internal
	 *  2. reseta      internal
	 *  3. dpav_ina    TX/ P-RX
	 *  4. ppav_ina    TX/ P-RX
	 *  5. spav_ina    TX/ P-RX
	 *  6. dav_ina     TX
	 *  7. addr_ina    TX/ P-RX
	 *  8. wr_ina      TX
	 *  9. rd_ina      TX/ P-RX
	 * 10. val_ina     TX/ P-RX     dependent on rval buffering
	 * 11. sx_ina      TX/ P-RX     dependent on sxrpa
	 * 12. data_ina    TX/ P-RX/ S-RX   port widths
	 * 13. sop_ina     TX/ P-RX/ S-RX
	 * 14. eop_ina     TX/ P-RX/ S-RX
	 * 15. err_ina     TX/ P-RX/ S-RX
	 * 16. prty_ina    TX/ P-RX/ S-RX
	 * 17. mod_ina     TX/ P-RX/ S-RX
	 *
	 */
	/**
	 * The UTOPIA inputs applicable to port A.
	 */
	public final static String aInputs[][] =
	{
		// PHY Configuration
		{
			"clka",
			"a_tfclk", // tx
			"a_rfclk", // rx
			"a_tfclk",
			"a_rfclk",
			"a_tfclk",
			"a_rfclk",
			"a_tfclk",
			"a_rfclk",
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"reseta",
			"a_treset_n", // tx
			"a_rreset_n", // rx
			"a_treset_n",
			"a_rreset_n",
			"a_treset_n",
			"a_rreset_n",
			"a_treset_n",
			"a_rreset_n",
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"dpav_ina",
			"a_dtpa", // tx
			null,
			null,
			null,
			"a_dtpa",
			"a_drpa",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"ppav_ina",
			"a_ptpa", // tx
			null,
			null,
			null,
			"a_ptpa",
			"a_prpa",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"spav_ina",
			"a_stpa",
			null,
			null,
			null,
			"a_stpa",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null,
			null
		},
		{
			"dav_ina",
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null,
			null
		},
		{
			"addr_ina",
			null, // tx - central absent
			null, //    - central present
			"a_tadr", // rx
			null,
			null,
			null,
			"a_tadr",
			"a_radr",
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"wr_ina",
			null, // tx - central absent
			null, //    - central present
			"a_tenb", // tx/ p-rx generic - 64 bit polarity
			null,
			null,
			null,
			"a_tenb",
			null, // rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"rd_ina",
			null, // tx - central absent
			null, //    - central present
			null, // rx
			"a_renb", // tx/ p-rx generic - 64 bit polarity
			null,
			null,
			null,
			"a_renb",
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"val_ina",
			null, // tx
			"a_rval", // rx
			null,
			null,
			null,
			"a_rval",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"sx_ina",
			null, // tx
			"a_rsx", // rx - enabled
			"a_tsx", // rx - disabled - central absent
			null,
			null,
			null,
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"data_ina",
			null, // tx - central absent
			"a_rdat", // rx - central present
			"a_tdat", // tx/ s-rx
			null,
			null,
			"a_rdat", // p-rx
			"a_tdat",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"sop_ina",
			null, // tx - central absent
			"a_rsop", //    - central present
			"a_tsop", // tx/ s-rx
			null,
			null,
			"a_rsop", // p-rx
			"a_tsop",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"eop_ina",
			null, // tx - central absent
			"a_reop", //    - central present
			"a_teop", // tx/ s-rx
			null,
			null,
			"a_reop", // p-rx
			"a_teop",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"err_ina",
			null, // tx - central absent
			"a_rerr", //    - central present
			"a_terr", // tx/ s-rx
			null,
			null,
			"a_rerr", // p-rx
			"a_terr",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"prty_ina",
			null, // tx - central absent
			"a_rprty", //    - central present
			"a_tprty", // tx/ s-rx
			null,
			null,
			"a_rprty", // p-rx
			"a_tprty",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"mod_ina",
			null, // tx - central absent
			"a_rmod", //    - central present
			"a_tmod", // tx/ s-rx
			null,
			null,
			"a_rmod", // p-rx
			"a_tmod",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		}
	};

	/**
	 * The comment/number changes with which aOutputs array elements correspond to
	 * which configuration port.
	 *
	 * Port name         Elaboration program configuration type
	 *
	 * 1. addr_outa    TX/ P-TX/ S-TX
	 * 2. dpav_outa    TX/ P-TX/ S-TX
	 * 3. ppav_outa    TX/ P-TX/ S-TX
	 * 4. spav_outa    TX/ P-TX/ S-TX
	 * 5. dav_outa     TX/ P-TX/ S-TX
	 * 6. rd_outa      TX/ P-TX
	 * 7. wr_outa      TX/ P-TX
	 * 8. val_outa     TX/ P-TX/ dependent on rval buffering
	 * 9. sx_outa      TX/ P-TX/ dependent on sxrpa
	 *10. data_outa    TX/ P-TX/ S-TX    port widths
	 *11. sop_outa     TX/ P-TX/ S-TX
	 *12. eop_outa     TX/ P-TX/ S-TX
	 *13. err_outa     TX/ P-TX/ S-TX
	 *14. prty_outa    TX/ P-TX/ S-TX
	 *15. mod_outa     TX/ P-TX/ S-TX
	 *
	 */

	/**
	 * The UTOPIA outputs applicable to port A.
	 */
	public final static String aOutputs[][] =
	{
		{
			"addr_outa",
			"a_tadr", // tx/ phy-tx generic
			null,
			null,
			null,
			"a_tadr", // s-tx
			"a_radr", //s-rx
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"dpav_outa",
			null,
			null,
			"a_dtpa", // tx/ cmux
			null,
			null,
			null,
			"a_dtpa", // or s-tx
			"a_drpa", // rx/ dmux
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"ppav_outa",
			null,
			null,
			"a_ptpa", // tx/ cmux
			null,
			null,
			null,
			"a_ptpa", // or s-tx
			"a_prpa", // rx/ dmux    or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"spav_outa",
			null,
			null,
			"a_stpa", // tx/ cmux
			null,
			null,
			null,
			"a_stpa", // or s-tx
			null, // rx/ dmux    or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"dav_outa",
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null,
			null
		},
		{
			"rd_outa",
			null,
			"a_renb", // tx/ phy-tx generic - 64 bit polarity (level 3/4)
			null,
			null,
			null,
			"a_renb",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null,
			null
		},
		{
			"wr_outa",
			"a_tenb", // tx/ phy-tx generic - 64 bit polarity (level 3/4)
			null,
			null,
			null,
			"a_tenb",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null,
			null
		},
		{
			"val_outa",
			null,
			null,
			null,
			"a_rval", // rx/ dmux
			null,
			null,
			null,
			"a_rval", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"sx_outa",
			"a_tsx", // tx/ always generated by P-TX
			null,
			null,
			"a_rsx", // rx/ dmux
			null,
			null,
			null,
			null, // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"data_outa",
			"a_tdat", // tx/ phy-tx
			null,
			null,
			"a_rdat", // rx/ dmux
			"a_tdat", // tx/ cmux, or s-tx
			null,
			null,
			"a_rdat", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"sop_outa",
			"a_tsop", // tx/ phy-tx
			null,
			null,
			"a_rsop", // rx/ dmux
			"a_tsop", // tx/ cmux, or s-tx
			null,
			null,
			"a_rsop", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"eop_outa",
			"a_teop", // tx/ phy-tx
			null,
			null,
			"a_reop", // rx/ dmux
			"a_teop", // tx/ cmux, or s-tx
			null,
			null,
			"a_reop", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"err_outa",
			"a_terr", // tx/ phy-tx
			null,
			null,
			"a_rerr", // rx/ dmux
			"a_terr", // tx/ cmux, or s-tx
			null,
			null,
			"a_rerr", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"prty_outa",
			"a_tprty", // tx/ phy-tx
			null,
			null,
			"a_rprty", // rx/ dmux
			"a_tprty", // tx/ cmux, or s-tx
			null,
			null,
			"a_rprty", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"mod_outa",
			"a_tmod", // tx/ phy-tx
			null,
			null,
			"a_rmod", // rx/ dmux
			"a_tmod", // tx/ cmux, or s-tx
			null,
			null,
			"a_rmod", // or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		}
	};

	/**
	 * The comment/number changes with which bInputs array elements correspond to
	 * which configuration port.
	 *
	 * Port name         Elaboration program configuration type
	 *
	 *1. clkb         TX
	 *2. resetb       TX
	 *3. dpav_inb     TX/ P-RX
	 *4. ppav_inb     TX/ P-RX
	 *5. spav_inb     TX/ P-RX
	 *6. dav_inb      TX
	 *7. addr_inb     TX/ P-RX
	 *8. wr_inb       TX
	 *9. rd_inb       TX/ P-RX
	 *10. val_inb     TX/ P-RX    dependent on rval buffering
	 *11. sx_inb      TX/ P-RX    dependent on sxrpa
	 *12. data_inb    TX/ P-TX/ P-RX/ S-TX/ S-RX   port widths
	 *13. sop_inb     TX/ P-TX/ P-RX/ S-TX/ S-RX
	 *14. eop_inb     TX/ P-TX/ P-RX/ S-TX/ S-RX
	 *15. err_inb     TX/ P-TX/ P-RX/ S-TX/ S-RX
	 *16. prty_inb    TX/ P-TX/ P-RX/ S-TX/ S-RX
	 *17. mod_inb     TX/ P-TX/ P-RX/ S-TX/ S-RX
	 *
	 */

	/**
	 * The UTOPIA inputs applicable to port B.
	 */
	public final static String bInputs[][] =
	{
		// PHY Configuration
		{
			"clkb",
			"_tfclk", // tx
			"_rfclk", // rx
			"_tfclk",
			"_rfclk",
			"_tfclk",
			"_rfclk",
			"_tfclk",
			"_rfclk",
			"_clk", // placeholder to keep addresses parallel
			"_clk",
			"_clk",
			"_clk"
		},
		{
			"resetb",
			"_treset_n", // tx
			"_rreset_n", // rx
			"_treset_n",
			"_rreset_n",
			"_treset_n",
			"_rreset_n",
			"_treset_n",
			"_rreset_n",
			"_reset_n", // placeholder to keep addresses parallel
			"_reset_n",
			"_reset_n",
			"_reset_n"
		},
		{
			"dpav_inb",
			"_dtpa", // tx
			null,
			null,
			null,
			"_dtpa",
			"_drpa",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"ppav_inb",
			"_ptpa", // tx
			null,
			null,
			null,
			"_ptpa",
			"_prpa",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"spav_inb",
			"_stpa",
			null,
			null,
			null,
			"_stpa",
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null,
			null
		},
		{
			"dav_inb",
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			"_dav", // placeholder to keep addresses parallel
			"_dav",
			null,
			null
		},
		{
			"addr_inb",
			null, // tx
			null, // central - rx disabled
			"_tadr", // tx - rx enabled
			null,
			null,
			null,
			"_tadr",
			"_radr",
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"wr_inb",
			null, // tx
			null, // central - rx disabled
			"_tenb", // tx - rx enabled
			null,
			null,
			null,
			"_tenb",
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			"_ena" // 64 bit polarity
		},
		{
			"rd_inb",
			null, // tx
			null, // central - rx disabled
			null, // tx - rx enabled
			"_renb",
			null,
			null,
			null,
			"_renb",
			null, // placeholder to keep addresses parallel
			null,
			"_ena", // 64 bit polarity
			null
		},
		{
			"val_inb",
			null,
			"_rval", // rx dmux
			null,
			null,
			null,
			"_rval", //    rx smux
			null,
			null,
			null, // placeholder
			"_val", // to keep addresses parallel
			null,
			null
		},
		{
			"sx_inb",
			null, // tx
			"_rsx", // rx - enabled
			"_tsx", // rx - disabled (central absent)
			null,
			null,
			null,
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"data_inb",
			null, // tx - central absent
			"_rdat", //    - central present
			"_tdat", // tx/ s-rx
			null,
			null,
			"_rdat", // p-rx
			"_tdat",
			null,
			null, // placeholder to keep addresses parallel
			"_dat",
			null,
			"_dat"
		},
		{
			"sop_inb",
			null, // tx
			"_rsop", //    - central present
			"_tsop", // tx/ s-rx
			null,
			null,
			"_rsop", // p-rx
			"_tsop",
			null,
			null, // placeholder to keep addresses parallel
			"_sop",
			null,
			"_sop"
		},
		{
			"eop_inb",
			null, // tx
			"_reop", //    - central present
			"_teop", // tx/ s-rx
			null,
			null,
			"_reop", // p-rx
			"_teop",
			null,
			null, // placeholder to keep addresses parallel
			"_eop",
			null,
			"_eop"
		},
		{
			"err_inb",
			null, // tx
			"_rerr", //    - central present
			"_terr", // tx/ s-rx
			null,
			null,
			"_rerr", // p-rx
			"_terr",
			null,
			null, // placeholder to keep addresses parallel
			"_err",
			null,
			"_err"
		},
		{
			"prty_inb",
			null, // tx
			"_rprty", //    - central present
			"_tprty", // tx/ s-rx
			null,
			null,
			"_rprty", // p-rx
			"_tprty",
			null,
			null, // placeholder to keep addresses parallel
			"_par",
			null,
			"_par"
		},
		{
			"mod_inb",
			null, // tx
			"_rmod", //    - central present
			"_tmod", // tx/ s-rx
			null,
			null,
			"_rmod", // p-rx
			"_tmod",
			null,
			null, // placeholder to keep addresses parallel
			"_mty",
			null,
			"_mty"
		}
	};

	/**
	 * The comment/number changes with which bOutputs array elements correspond to
	 * which configuration port.
	 *
	 * Port name         Elaboration program configuration type
	 *
	 *1. addr_outb        TX/ P-TX/ S-TX
	 *2. dpav_outb        TX/ P-TX/ S-TX
	 *3. ppav_outb        TX/ P-TX/ S-TX
	 *4. spav_outb        TX/ P-TX/ S-TX
	 *5. dav_outb         TX/ S-RX
	 *6. rd_outb          TX/ P-TX/ S-RX
	 *7. wr_outb          TX/ P-TX/ P-RX/ S-RX
	 *8. val_outb         TX/ P-TX/ S-RX/ dependent on rval buffering
	 *9. sx_outb          TX/ P-TX/ P-RX/ S-RX/ dependent on sxrpa
	 *10. data_outb       TX/ P-TX/ S-TX/ S-RX port widths
	 *11. sop_outb        TX/ P-TX/ S-TX/ S-RX
	 *12. eop_outb        TX/ P-TX/ S-TX/ S-RX
	 *13. err_outb        TX/ P-TX/ S-TX/ S-RX
	 *14. prty_outb       TX/ P-TX/ S-TX/ S-RX
	 *15. mod_outb        TX/ P-TX/ S-TX/ S-RX
	 *
	 */

	/**
	 * The UTOPIA outputs applicable to port B.
	 */
	public final static String bOutputs[][] =
	{
		{
			"addr_outb",
			"_tadr", // tx/ phy-tx cpi generic
			null,
			null,
			null,
			"_tadr", // s-tx
			"_radr", //    s-rx
			null,
			null,
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"dpav_outb",
			null,
			null,
			"_dtpa", // tx/ cmux
			null,
			null,
			null,
			"_dtpa", // or s-tx
			"_drpa", // rx/ dmux
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"ppav_outb",
			null,
			null,
			"_ptpa", // tx/ cmux
			null,
			null,
			null,
			"_ptpa", // or s-tx
			"_prpa", // rx/ dmux or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"spav_outb",
			null,
			null,
			"_stpa", // tx/ cmux
			null,
			null,
			null,
			"_stpa", // or s-tx
			null, // rx/ dmux or s-rx
			null, // placeholder to keep addresses parallel
			null,
			null,
			null
		},
		{
			"dav_outb",
			null,
			null,
			null, // no cmux
			null, // no dmux
			null,
			null,
			null,
			null, // no s-tx
			null, // placeholder to keep addresses parallel
			null,
			"_dav",
			"_dav"
		},
		{
			"rd_outb",
			null,
			"_renb", // tx/ phy-tx
			null,
			null,
			null,
			"_renb", // s-tx without mux
			null, // no cmux
			null, // no dmux
			null, // placeholder to keep addresses parallel
			"_ena", // s-rx
			null,
			null
		},
		{
			"wr_outb",
			"_tenb", // tx/ phy-tx
			null,
			null,
			null,
			"_tenb", // s-tx without mux
			null, // no cmux
			null, // no dmux
			null, // placeholder to keep addresses parallel
			"_ena", // s-rx
			null,
			null,
			null
		},
		{
			"val_outb",
			null,
			null,
			null, // no cmux
			"_rval", // dmux
			null,
			null,
			null, // p-tx
			"_rval", // optional phy-rx
			null, // placeholder to keep addresses parallel
			null, // p-rx
			"_val", // optional s-tx
			null
		},
		{
			"sx_outb",
			"_tsx", // tx p-tx cpi smux/cmux
			null,
			null,
			"_rsx", // rx dmux
			null,
			null, // p-tx
			null,
			null, // p-rx
			null, // placeholder to keep addresses parallel
			null, // s-rx
			null, // s-tx
			null
		},
		{
			"data_outb",
			"_tdat", // tx/ phy-tx cpi + smux/cmux
			null,
			null,
			"_rdat", // rx/ dmux
			"_tdat", // tx/ cmux
			null,
			null, // p-tx
			"_rdat", // p-rx physical
			"_dat", // placeholder to keep addresses parallel
			null, // p-rx utopia
			"_dat", // s-tx
			null
		},
		{
			"sop_outb",
			"_tsop", // tx/ phy-tx cpi + smux/cmux
			null,
			null,
			"_rsop", // rx/ dmux
			"_tsop", // tx/ cmux
			null,
			null, // p-tx
			"_rsop", // p-rx physical
			"_sop", // placeholder to keep addresses parallel
			null, // p-rx utopia
			"_sop", // s-tx
			null
		},
		{
			"eop_outb",
			"_teop", // tx/ phy-tx cpi + smux/cmux
			null,
			null,
			"_reop", // rx/ dmux
			"_teop", // tx/ cmux
			null,
			null, // p-tx
			"_reop", // p-rx physical
			"_eop", // placeholder to keep addresses parallel
			null, // p-rx utopia
			"_eop", // s-tx
			null
		},
		{
			"err_outb",
			"_terr", // tx/ phy-tx cpi + smux/cmux
			null,
			null,
			"_rerr", // rx/ dmux
			"_terr", // tx/ cmux
			null,
			null, // p-tx
			"_rerr", // p-rx physical
			"_err", // placeholder to keep addresses parallel
			null, // p-rx utopia
			"_err", // s-tx
			null
		},
		{
			"prty_outb",
			"_tprty", // tx/ phy-tx cpi + smux/cmux
			null,
			null,
			"_rprty", // rx/ dmux
			"_tprty", // tx/ cmux
			null,
			null, // p-tx
			"_rprty", // p-rx physical
			"_par", // placeholder to keep addresses parallel
			null, // p-rx utopia
			"_par", // s-tx
			null
		},
		{
			"mod_outb",
			"_tmod", // tx/ phy-tx cpi + smux/cmux
			null,
			null,
			"_rmod", // rx/ dmux
			"_tmod", // tx/ cmux
			null,
			null, // p-tx
			"_rmod", // p-rx physical
			"_mty", // placeholder to keep addresses parallel
			null, // p-rx utopia
			"_mty", // s-tx
			null
		}
	};

	/**
	 * This returns the elaboration time widths of the applicable input ports.
	 * Comment/number changes have to correspond with the array aInputs
	 *
	 *1. clka
	 *2. reseta
	 *3. dpav_ina
	 *4. ppav_ina
	 *5. spav_ina
	 *6. dav_ina
	 *7. addr_ina
	 *8. wr_ina
	 *9. rd_ina
	 *10. val_ina
	 *11. sx_ina
	 *12. data_ina
	 *13. sop_ina
	 *14. eop_ina
	 *15. err_ina
	 *16. prty_ina
	 *17. mod_ina
	 *
	 */
	public static int[][] getAInputWidths()
	throws Exception {
		// Each row is {elaboration width, maximum width} and rows follow the order of aInputs;
		// rows of {0, 0} mark ports whose width does not depend on the configuration. Only the
		// first entry of each Generics array is read, because port A is a single port.
		int[][] aInputWidths = {
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_DPAV_RANGE()[0]),
				8
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_ADDRESS_WIDTH()[0]),
				8
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_DATA_WIDTH()[0]),
				64
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus((Generics.gIO_DATA_WIDTH()[0] == 16 ? 1 : (Generics.gIO_DATA_WIDTH()[0] == 64 ? 3 : 2))),
				4
			}
		};
		// A new array is built on every call, so a caller may change the result without affecting
		// later calls.
		return aInputWidths;
	}

	/**
	 * This returns the elaboration time widths of the applicable output ports.
	 * Comment/number changes have to correspond with the array aOutputs
	 *
	 *1. addr_outa
	 *2. dpav_outa
	 *3. ppav_outa
	 *4. spav_outa
	 *5. dav_outa
	 *6. rd_outa
	 *7. wr_outa
	 *8. val_outa
	 *9. sx_outa
	 *10. data_outa
	 *11. sop_outa
	 *12. eop_outa
	 *13. err_outa
	 *14. prty_outa
	 *15. mod_outa
	 *
	 */
	public static int[][] getAOutputWidths()
	throws Exception {
		// Rows follow the order of aOutputs. The mod row takes 1 bit when the data width is 16,
		// 3 bits when it is 64 and 2 bits otherwise, so a 32-bit bus gives 2 and a 64-bit bus gives 3.
		int[][] aOutputWidths = {
			{
				toLegalBus(Generics.gIO_ADDRESS_WIDTH()[0]),
				8
			},
			{
				toLegalBus(Generics.gIO_DPAV_RANGE()[0]),
				8
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_DATA_WIDTH()[0]),
				64
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus((Generics.gIO_DATA_WIDTH()[0] == 16 ? 1 : (Generics.gIO_DATA_WIDTH()[0] == 64 ? 3 : 2))),
				4
			}
		};
		// A new array is built on every call, so a caller may change the result without affecting
		// later calls.
		return aOutputWidths;
	}

	/**
	 * This returns the elaboration time widths of the port B input ports.
	 * Comment/number changes have to correspond with the array bInputs
	 *
	 *1. clkb
	 *2. resetb
	 *3. dpav_inb
	 *4. ppav_inb
	 *5. spav_inb
	 *6. dav_inb
	 *7. addr_inb
	 *8. wr_inb
	 *9. rd_inb
	 *10. val_inb
	 *11. sx_inb
	 *12. data_inb
	 *13. sop_inb
	 *14. eop_inb
	 *15. err_inb
	 *16. prty_inb
	 *17. mod_inb
	 *
	 * Note: arraySize is the index of the current phy port whose widths
	 *       are looked up.
	 */
	public static int[][] getBInputWidths(int arraySize)
	throws Exception {
		// The arraySize argument indexes each Generics array, so it must be a valid index into all
		// three of them, or the lookup throws.
		int[][] bInputWidths = {
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_DPAV_RANGE()[arraySize]),
				8
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_ADDRESS_WIDTH()[arraySize]),
				8
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_DATA_WIDTH()[arraySize]),
				64
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(((Generics.gIO_DATA_WIDTH()[arraySize] == 16)
					? 1
					: ((Generics.gIO_DATA_WIDTH()[arraySize] == 32) ? 2 : 3))),
				4
			}
		};
		// For port B the mod width is 1 for 16 bits, 2 for 32 bits and 3 for any other width, so
		// 64 gives 3. Port A also gives 3 for 64.
		return bInputWidths;
	}

	/**
	 * This returns the original elaboration time widths of the port B input ports.
	 * Comment/number changes have to correspond with the array bInputs
	 */
	public static int[] getBInputOriginalWidths() {
		// These are the maximum widths from the second column of getBInputWidths, in the same
		// order. If a row is added to bInputs, an entry must be added here as well.
		int[] bInputWidths = {
			0,
			0,
			8,
			0,
			0,
			0,
			8,
			0,
			0,
			0,
			0,
			64,
			0,
			0,
			0,
			0,
			4
		};
		return bInputWidths;
	}

	/**
	 * This returns the elaboration time widths of the port B output ports.
	 * Comment/number changes have to correspond with the array bOutputs
	 *
	 *1. addr_outb
	 *2. dpav_outb
	 *3. ppav_outb
	 *4. spav_outb
	 *5. dav_outb
	 *6. rd_outb
	 *7. wr_outb
	 *8. val_outb
	 *9. sx_outb
	 *10. data_outb
	 *11. sop_outb
	 *12. eop_outb
	 *13. err_outb
	 *14. prty_outb
	 *15. mod_outb
	 *
	 * Note: arraySize is the current Phy number, this is used to get
	 *       info from the original UtopiaGUI screen.
	 */
	public static int[][] getBOutputWidths(int arraySize)
	throws Exception {
		// Rows follow the order of bOutputs; the arraySize argument selects the port B entry in
		// each Generics array.
		int[][] bOutputWidths = {
			{
				toLegalBus(Generics.gIO_ADDRESS_WIDTH()[arraySize]),
				8
			},
			{
				toLegalBus(Generics.gIO_DPAV_RANGE()[arraySize]),
				8
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(Generics.gIO_DATA_WIDTH()[arraySize]),
				64
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				0,
				0
			},
			{
				toLegalBus(((Generics.gIO_DATA_WIDTH()[arraySize] == 16)
					? 1
					: ((Generics.gIO_DATA_WIDTH()[arraySize] == 32) ? 2 : 3))),
				4
			}
		};
		// A new array is built on every call, so a caller may change the result without affecting
		// later calls.
		return bOutputWidths;
	}

	/**
	 * Method to determine whether a port name belongs to the set
	 * of names to be controlled by SXPA.
	 */
	public static boolean isTxName(String name) {
		// This is a linear, case-sensitive search. A null name throws NullPointerException, and
		// any name not in txNames returns false.
		for (int i = 0; i < txNames.length; i++) {
			if (name.equals(txNames[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This works like isTxName but searches rxNames. The two tables share every a-side and b-side
	 * name except the rd, wr, val, sx, data, sop, eop, err, prty and mod entries, whose in/out
	 * suffixes swap between them.
	 */
	public static boolean isRxName(String name) {
		for (int i = 0; i < rxNames.length; i++) {
			if (name.equals(rxNames[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <P> Takes the input value and returns it only if it represents a
	 * legal bus of at least 1 bit.
	 * @param num
	 * @return 1 if num is < 1, num otherwise.
	 */
	public static int toLegalBus(int num) {
		// Any width of zero or less, such as an unset generic, is raised to 1, so a width of 0
		// becomes a 1-bit bus and a declared port never has width 0.
		if (num < 1)
			return 1;
		else
			return num;
	}

}
