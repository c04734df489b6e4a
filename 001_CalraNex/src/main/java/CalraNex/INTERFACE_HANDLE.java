/*
 * Holds one direction's filter set: a default rule and an ordered list of FILTER_DESCRIPTOR
 * entries. PacketFiltering.BindInterfaceToIPAddress passes rule to the native layer first, then
 * each filter by index in list order.
 */
package CalraNex;

import java.util.ArrayList;

public class INTERFACE_HANDLE
{
	/**
	 * BLACK_LIST and ALL_PASS are both false, and WHITE_LIST and ALL_STOP are both true, so rule
	 * carries both meanings.
	 */
	public static final boolean BLACK_LIST = false;
	public static final boolean WHITE_LIST = true;
	public static final boolean ALL_PASS = false;
	public static final boolean ALL_STOP = true;
	private ArrayList list = new ArrayList();	// 実体. elementはFILTER_DESCRIPTOR
	public boolean rule;
	
	public INTERFACE_HANDLE(boolean r)
	{
		rule = r;
	}
	
	/**
	 * Leaves rule false, the same as BLACK_LIST.
	 */
	public INTERFACE_HANDLE() {}
	
	public void addFilter(FILTER_DESCRIPTOR d)			{ list.add(d); }
	public void addFilter(int index, FILTER_DESCRIPTOR d) { list.add(index, d); }
	public void removeFilter(int index)								{ list.remove(index); }
	public void changeFilter(int index, FILTER_DESCRIPTOR d)	{ list.set(index, d); }
	public int getSize() 		{ return list.size(); }
	public FILTER_DESCRIPTOR getFilter(int i) { return (FILTER_DESCRIPTOR)list.get(i); }
	public void clear()							{ list.clear(); }
	
	public static INTERFACE_HANDLE makeBLACK_LIST() { return new INTERFACE_HANDLE(false); }
	public static INTERFACE_HANDLE makeWHITE_LIST() { return new INTERFACE_HANDLE(true); }
}
