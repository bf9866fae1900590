package TalvaRa;

/**
 *  Generic control parameter constants.
 */

public interface GenericConstants {
    /**
     *  Boolean control values
     */
    int tNO = 0;
    /**
     * The yes/no control values follow C truth values, with 0 for no and 1 for yes.
     */
    int tYES = 1;

    /**
     *  Binary values
     */
    int tLOW = 0;
    int tHIGH = 1;

    /**
     *  UTOPIA interface type
     */
    int tUTOPIA = 0;
    /**
     * Interface type values 0 to 2 are distinct, but tPAC and tATLANTIC below both equal tUSER's
     * value of 2. A switch over these constants cannot tell them apart.
     */
    int tPOSPHY = 1;
    int tUSER = 2;
    /**
     *  Bus types
     */
    int tPAC = 2;
    /**
     * This shares the value 2 with tPAC, so the two bus types are equal when compared.
     */
    int tATLANTIC = 2;

    /**
     *  UTOPIA levels
     */
    int tLEVEL1 = 0;
    int tLEVEL2 = 1;
    int tLEVEL3 = 2;
    int tLEVEL4 = 3;

    /**
     *  POSPHY interface mode
     */
    int tMASTER = 0;
    int tSLAVE = 1;
    /**
     *  POSPHY direction
     */
    int tTX = 0;
    int tRX = 1;

    /**
     *  POSPHY interface arrangement
     */
    int tSINGLE = 0;
    int tMULTI = 1;

    /**
     *  POSPHY parity type
     */
    int tPRTY_NONE = 0;
    /**
     * Parity type values 0 to 2 are exclusive choices.
     */
    int tPRTY_ODD = 1;
    int tPRTY_EVEN = 2;

    /**
     *  POSPHY L2P dediacted parity signal
     */
    int tPRTY_SIGNAL = 1;

    /**
     *  POSPHY L2P dediacted error signal
     */
    int tPRTY_ERROR = 2;

    /**
     *  POSPHY L2P multiplex data errors to error signal
     */
    int tPRTY_ONERR = 4;

    /**
     *  POSPHY interface type
     */
    int tSPHY = 0;
    int tMPHY = 1;

    /**
     *  POSPHY mode
     */
    int tSTATIC = 0;
    int tDYNAMIC = 1;

    /**
     *  POSPHY conversion block mode
     */
    int tMUX = 0;
    int tDEMUX = 1;

    /**
     *  POSPHY conversion block address handling
     */
    int tADDRESS_NONE = 0;
    int tADDRESS_OUTOFBAND = 1;
    int tADDRESS_INBAND = 2;

    /**
     *  POSPHY conversion block polling mode
     */
    int tPOLLING_RR = 0;
    int tPOLLING_PRIORITY = 1;

    /**
     *  POSPHY conversion block polling status type
     */
    int tPOLLING_STATUS_DIRECT = 0;
    int tPOLLING_STATUS_POLLED = 1;
    int tPOLLING_STATUS_MIXED = 2;

    /**
     *  POSPHY conversion block HEC handing for cell containing a phy to conversion block
     */
    int tCONV_HEC_NONE = 0;
    int tCONV_HEC_PRESENT = 1;
    int tCONV_HEC_ADDSTRIP = 2;

    /**
     *  POSPHY absence of SX indication handling
     */
    int tSX_NONE = 0;
    int tSX_NORMAL = 1;
    int tSX_WHENIDLE = 2;
    int tSX_ALWAYS = 3;

}
