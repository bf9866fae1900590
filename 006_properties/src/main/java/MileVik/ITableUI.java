/*
 * Generic widget contract plus a setter for values that come from a table.
 */
package MileVik;

public abstract interface ITableUI extends IMegaPropertyUI
{

	public abstract void setValueFromTable(Object obj);
}
