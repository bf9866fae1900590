/**
 * Holds the wizard's options in package-visible fields that readCNX fills and writeCNX reads. The
 * initial values serve as defaults, and logical_addr_global holds 32 lookup entries.
 */
public class UtopiaMGlobals 

{
  int transmitReceive_global = 1;
  int atlantic_global          = 0;
  int sphyMphy_global        = 1;
  int octetCell_global       = 1;
  int busWidth_global        = 8;
  int cellSize_global        = 52;
  int parityCheck_global     = 1;
  int parityGen_global       = 1;
  int addressRange_global    = 0;
  int addressTrans_global    = 0;
  int statistics_global      = 1;
  int[]logical_addr_global  = new int[32];
  int pipeline_global         = 1;
  int cellsizeAdjust_global   = 0;
}
