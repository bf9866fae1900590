package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.model.Range;

/**
 * This class interfaces the access of object members from the private
 * sections of interfaces. It serves as adapter for an integer object.
 * It does not provide extensive data parsing, that is done by the 
 * user.
 */
public class NetlistIntegerPrivate extends NetlistPrivate {
	
	/**
	 * The default value is a placeholder name "UNKNOWN" with 0, no range and TEMPORARY_FLAG.
	 */
	public NetlistIntegerPrivate() {
		this("UNKNOWN",0,null,TEMPORARY_FLAG);
	}
	
	public NetlistIntegerPrivate(String szStringVal, int nInteger, Range rValue, short nDataType) throws NullPointerException{
		createPrivate(szStringVal,nInteger+"",rValue,nDataType);
	}
	
	public NetlistIntegerPrivate(String szStringVal, int nInteger, Range rValue) throws NullPointerException{
		this(szStringVal,nInteger,rValue,ENABLED_FLAG);
	}
	
	public NetlistIntegerPrivate(String szStringVal, int nInteger) throws NullPointerException{
		this(szStringVal,nInteger,null);
	}
	
	public NetlistIntegerPrivate(NetlistIntegerPrivate prvt, Range rValue) {
		super(prvt,rValue);
	}
	
	public NetlistIntegerPrivate(NetlistIntegerPrivate prvt, short nDataType) {
		super(prvt,nDataType);
	}
	
	public NetlistIntegerPrivate(NetlistIntegerPrivate prvt, int nVal) {
		super(prvt);
		// Replaces the copied value with nVal, stored as its decimal string.
		m_szValue = nVal+"";
	}	

	public int getType(){
		return(3);
	}
	
	/**
	 * The value is stored as a string and parsed on each call, so a non-numeric stored string
	 * fails here rather than at construction.
	 */
	public int getIntegerValue() throws NumberFormatException{
		return(StaticValues.getInteger(m_szValue));
	}
	
}
