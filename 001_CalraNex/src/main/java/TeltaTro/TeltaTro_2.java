/*
 * Keeps a list of interface handles and a list of filter descriptors, builds and edits them, binds
 * two handles to an address for packet filtering, and saves or restores both lists in a folder.
 * Filters are made in filterList, attached to handles by position with setFilterToHandle, and
 * startFiltering picks its two handles by their positions in handleList. recordList writes each
 * handle as a zip of serialized filters with a .hdl suffix and each filter as a serialized .flt
 * file. restoreList reads those files back, appends them to the lists and deletes each file it
 * read. Every int index is a list position, so a removal shifts all later positions.
 */
package TeltaTro;

import CalraNex.FILTER_DESCRIPTOR;
import CalraNex.INTERFACE_HANDLE;
import CalraNex.PacketFiltering;
import CalraNex.PacketFilteringException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TeltaTro_2 {
	private static final boolean DEBUG = false;
	
	/**
	 * Holds INTERFACE_HANDLE objects. Positions here are the hIndex, inH and outH values other
	 * methods take, and recordList numbers its handle files by them.
	 */
	private ArrayList handleList = new ArrayList();
	/**
	 * Holds FILTER_DESCRIPTOR objects. The add methods append here, and the edit methods replace
	 * an entry at the same position.
	 */
	private ArrayList filterList = new ArrayList();
	/**
	 * Suffix of filter files written by writeFilterDescriptor and of the filter entries inside a
	 * handle zip; searchFilter matches it case-insensitively.
	 */
	public static final String fExtension = ".flt";
	public static final String hExtension = ".hdl";
	
	//zip entryで使用する
	private static final String typefile = "TYPE";
	/**
	 * BLACK and WHITE are the String values serialized into the TYPE entry of a handle zip, and
	 * readInterfaceHandle compares against them to rebuild the right kind of handle.
	 */
	private static final String BLACK = "BLACK_LIST";
	private static final String WHITE = "WHITE_LIST";
	
	/**
	 * Set true only after BindInterfaceToIPAddress returns without throwing, and false only after
	 * UnBindInterface does, so a throwing call leaves it unchanged.
	 */
	private boolean isWorking = false;

	//***********************************************************
	//Packet Filtering
	//***********************************************************
	public void startFiltering(InetAddress adrs,int inH,int outH) throws PacketFilteringException{
		int addrType;
		if(adrs.getAddress().length == 4){
			addrType = PacketFiltering.IPv4_FLAG;
		}else if(adrs.getAddress().length == 16){
			addrType = PacketFiltering.IPv6_FLAG;
		}else{
			throw new PacketFilteringException("Unexpected Error");
		}
		
		// inH and outH are positions in handleList; an out-of-range one throws
		// IndexOutOfBoundsException before anything is bound.
		PacketFiltering.BindInterfaceToIPAddress(adrs,
				addrType,
				(INTERFACE_HANDLE)handleList.get(inH),
				(INTERFACE_HANDLE)handleList.get(outH));
		isWorking = true;
	}
	public void stopFiltering() throws PacketFilteringException{
		PacketFiltering.UnBindInterface();
		isWorking = false;
	}
	public boolean isWorking(){
		return isWorking;
	}
	
	//***********************************************************
	//リストの保存と復元
	//***********************************************************
	
	//フォルダパスを入力する
	public void restoreList(String path) throws Exception{
		// Only the most recent failure is kept, so one bad file does not stop the rest from
		// loading; it is thrown after both loops finish.
		Exception excp = null;
		//ハンドル再現
		String[] hlist = searchHandle(path);
		for(int i=0; i<hlist.length; i++){
			try{
				readInterfaceHandle(path + "/" + hlist[i]);
				// The file is deleted only after it was read without error, so a file that fails
				// to load stays in the folder; restored entries go after any already in the list.
				deleteHandle(path + "/" + hlist[i]);
			}catch(Exception e){
				excp = e;
			}
		}
		//フィルター再現
		String[] flist = searchFilter(path);
		// Filters restored here go into filterList only; each handle file already carried its own
		// serialized filters, which readInterfaceHandle put into the handle.
		for(int i=0; i<flist.length; i++){
			try{
				readFilterDescriptor(path + "/" + flist[i]);
				deleteFilter(path + "/" + flist[i]);
			}catch(Exception e){
				excp = e;
			}
		}
		
		if(excp != null){
			throw excp;
		}
	}
	//フォルダパスを入力する
	public void recordList(String path) throws IOException, Exception{
		//ハンドル記録
			for(int i=0; i<handleList.size(); i++){
				// Names follow list positions, e.g. three handles give handle0.hdl, handle1.hdl
				// and handle2.hdl; existing files with those names are overwritten.
				writeInterfaceHandle(path + "/handle" + i,i);
			}
		//フィルター記録
			for(int i=0; i<filterList.size(); i++){
				// Filters become filter0.flt, filter1.flt and so on, separately from the handle
				// files.
				writeFilterDescriptor(path + "/filter" + i,i);
			}
	}

	
	//***********************************************************
	//ハンドル
	//***********************************************************
	private void addHandle(INTERFACE_HANDLE handle){
		handleList.add(handle);
	}
	public void addBlackListHandle(){
		addHandle(INTERFACE_HANDLE.makeBLACK_LIST());
	}
	public void addWhiteListHandle(){
		addHandle(INTERFACE_HANDLE.makeWHITE_LIST());
	}
	public void removeHandle(int index){
		handleList.remove(index);
	}
	public void clearHandle(){
		handleList.clear();
	}
	public int getHandleNum(){
		return handleList.size();
	}
	//filterList管理
	public void setFilterToHandle(int Hindex,int Findex){
		((INTERFACE_HANDLE)handleList.get(Hindex)).addFilter((FILTER_DESCRIPTOR)filterList.get(Findex));
	}
	/**
	 * fIndex is a position among the handle's own filters, not in filterList, unlike the Findex of
	 * setFilterToHandle.
	 */
	public void removeFilterFromHandle(int hIndex, int fIndex){
		((INTERFACE_HANDLE)handleList.get(hIndex)).removeFilter(fIndex);
	}
	//************************************************************
	//inputOuputStream
	//************************************************************
	//ハンドルをファイルに書き出しする(フォルダ指定なし、拡張子なし）
	public void writeInterfaceHandle(String filename,int index)throws IOException{
		//ファイルを作成
		INTERFACE_HANDLE handle = (INTERFACE_HANDLE)handleList.get(index);
		// filename comes without suffix and .hdl is added here, so handle0 becomes handle0.hdl.
		ZipCompresser zipper = new ZipCompresser(filename + hExtension);
		//zip entryにタイプ情報をかく
		if(!handle.rule){
			zipper.addFileInZip((Object)BLACK,typefile);
		}else if(handle.rule){
			zipper.addFileInZip((Object)WHITE,typefile);
		}
		//filterをzip entryに登録
		for(int i=0; i<handle.getSize(); i++){
			// Each filter of the handle gets its own entry, filterfile0.flt, filterfile1.flt and
			// so on, in the handle's order.
			zipper.addFileInZip(handle.getFilter(i),"filterfile" + i + fExtension);
		}
		//close
		zipper.close();
	}
	//ファイルからハンドルを読み込む(拡張子あり、フォルダ指定）
	public void readInterfaceHandle(String filename) throws IOException,
															ClassNotFoundException,
															Exception{
		// Unlike writeInterfaceHandle, filename here is a full path with the .hdl suffix, as
		// restoreList builds it from searchHandle results.
		ZipFile zipfile = new ZipFile(filename);
		
		//フィルタタイプ
		INTERFACE_HANDLE handle;
		String type = getHandleFileType(zipfile);
		// A TYPE value other than the two known strings rejects the file without touching
		// handleList.
		if(type.equals(BLACK)){
			handle = INTERFACE_HANDLE.makeBLACK_LIST();
		}else if(type.equals(WHITE)){
			handle = INTERFACE_HANDLE.makeWHITE_LIST();
		}else{throw new Exception("Illegal File");}
		
		Object obj[] = ZipDecompresser.decompress(zipfile);
		//ハンドルにフィルターを追加
		for(int i=0; i<obj.length;i++){
			// Objects that are not FILTER_DESCRIPTORs fail the cast and are skipped, so only
			// filters reach the handle.
			try{
				handle.addFilter((FILTER_DESCRIPTOR)obj[i]);
			}catch(ClassCastException e){
				//もう一ループ
			}
		}
		// The handle is appended only after every entry was read, so a failure while decoding adds
		// nothing to the list.
		handleList.add(handle);
		//zipfileのクローズ
		zipfile.close();
	}
	public String getHandleFileType(ZipFile zipfile) throws IOException,
															ClassNotFoundException{
		// Reads only the entry named TYPE; the cast throws ClassCastException if that object is
		// not a String.
		return (String)ZipDecompresser.decompress(zipfile, new ZipEntry(typefile));
	}
	
	
	public static void deleteHandle(String path) throws Exception{
		// Returns normally whether or not the file was actually removed.
		new File(path).delete();

	}
	
	public static String[] searchHandle(String path){
		File f = new File(path);
        // File.list returns null when path is not a readable directory; otherwise it returns bare
        // names, which restoreList joins to path with "/".
        return f.list(new FilenameFilter(){
            public boolean accept(File dir,String name){
            	// Lower-casing first lets names such as A.HDL match too.
            	if(name.toLowerCase().endsWith(hExtension)){
                    return true;
                }else{
                    return false;
                }
            }
        });
	}
	public static boolean existHandle(String filename){
		// filename is given without suffix, as for writeInterfaceHandle.
		return new File(filename + hExtension).exists();
	}
	
	//文字表示に用いる
	public static String toStringHandle(INTERFACE_HANDLE handle){
		String s;
		// e.g. a white-list handle holding 3 filters shows as "WHITE LIST 3".
		if(!handle.rule){s = "BLACK LIST ";
		}else{s = "WHITE LIST ";}
		return s + handle.getSize();
	}
	public String[] toStringFiltersInHandle(int index){
		INTERFACE_HANDLE handle = (INTERFACE_HANDLE)handleList.get(index);
		// One string per filter held by the handle, in its order, each built by toStringFilter.
		String[] s = new String[handle.getSize()];
		for(int i=0; i<handle.getSize(); i++){
			s[i] = toStringFilter(handle.getFilter(i));
		}
		return s;
	}
	public String getHandleString(int index){
		return toStringHandle((INTERFACE_HANDLE)handleList.get(index));
	}
	
	
	//***********************************************************
	//フィルタ管理
	//***********************************************************
	private void addFilter(FILTER_DESCRIPTOR filter){
		filterList.add(filter);
	}
	
	public void addIPfilter(	InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk){
		//IPバージョンのチェック
		InetAddress[] forCheck = {Sadrs,Smsk,Dadrs,Dmsk};
		// The descriptor comes from the PacketFiltering factory for its kind; only addresses,
		// masks, family and, for TCP and UDP, ports are set here.
		FILTER_DESCRIPTOR filter = PacketFiltering.getIPfilter();
		filter.SrcAddr = Sadrs;
		filter.SrcMask = Smsk;
		filter.DstAddr = Dadrs;
		filter.DstMask = Dmsk;
		// All four addresses must share a family: four IPv4 values give IPv4_FLAG, four IPv6
		// values give IPv6_FLAG, and a mix throws before the filter is added.
		if(isV4(forCheck)){filter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){filter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		addFilter(filter);
	}
	public void addICMPfilter(	InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk){
		//IPバージョンのチェック
		InetAddress[] forCheck = {Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter = PacketFiltering.getICMPfilter();
		filter.SrcAddr = Sadrs;
		filter.SrcMask = Smsk;
		filter.DstAddr = Dadrs;
		filter.DstMask = Dmsk;
		if(isV4(forCheck)){filter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){filter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		addFilter(filter);
	}
	public void addTCPfilter(	InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk,
								int sPort,int dPort,
								int csPort,int cdPort){
		//IPバージョンのチェック
		InetAddress[] forCheck = {Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter = PacketFiltering.getTCPfilter();
		filter.SrcAddr = Sadrs;
		filter.SrcMask = Smsk;
		filter.DstAddr = Dadrs;
		filter.DstMask = Dmsk;
		if(isV4(forCheck)){filter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){filter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		// Ports are stored as given with no range check; toStringFilter prints each pair as
		// start^ceiling.
		filter.SrcPort = sPort;
		filter.DstPort = dPort;
		filter.CeilingSrcPort = csPort;
		filter.CeilingDstPort = cdPort;
		addFilter(filter);
	}
	public void addUDPfilter(	InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk,
								int sPort,int dPort,
								int csPort,int cdPort){
		//IPバージョンのチェック
		InetAddress[] forCheck = {Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter = PacketFiltering.getUDPfilter();
		filter.SrcAddr = Sadrs;
		filter.SrcMask = Smsk;
		filter.DstAddr = Dadrs;
		filter.DstMask = Dmsk;
		if(isV4(forCheck)){filter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){filter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		filter.SrcPort = sPort;
		filter.DstPort = dPort;
		filter.CeilingSrcPort = csPort;
		filter.CeilingDstPort = cdPort;
		addFilter(filter);
	}
	public void removeFilter(int index){
		filterList.remove(index);
	}
	public void clearFilter(){
		filterList.clear();
	}
	public int getFilterNum(){
		return filterList.size();
	}
	
	//-----------EDIT METHOD-----------
	public void editIPFilter(	int index,
								InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk){
		// An out-of-range index throws here, before anything changes.
		FILTER_DESCRIPTOR nowfilter = (FILTER_DESCRIPTOR)filterList.get(index);		
		// A new descriptor replaces the old one rather than changing it in place.
		FILTER_DESCRIPTOR newfilter = PacketFiltering.getIPfilter();
		
		// A null argument keeps the current value, so editIPFilter(i, null, null, newDst, null)
		// changes only the destination address.
		if(Sadrs == null){newfilter.SrcAddr = nowfilter.SrcAddr;
		}else{newfilter.SrcAddr = Sadrs;}
		if(Smsk == null){newfilter.SrcMask = nowfilter.SrcMask;
		}else{newfilter.SrcMask = Smsk;}
		if(Dadrs == null){newfilter.DstAddr = nowfilter.DstAddr;
		}else{newfilter.DstAddr = Dadrs;}
		if(Dmsk == null){newfilter.DstMask = nowfilter.DstMask;
		}else{newfilter.DstMask = Dmsk;}
			
		//IPバージョンのチェック
		InetAddress[] forCheck = {newfilter.SrcAddr,
									newfilter.SrcMask,
									newfilter.DstAddr,
									newfilter.DstMask};
		// Family is checked on the merged values, so changing one address to IPv6 while the others
		// stay IPv4 throws and leaves the list unchanged.
		if(isV4(forCheck)){newfilter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){newfilter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		
		filterList.set(index,newfilter);
	}
	public void editICMPFilter(	int index,
								InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk){
		FILTER_DESCRIPTOR nowfilter = (FILTER_DESCRIPTOR)filterList.get(index);		
		FILTER_DESCRIPTOR newfilter = PacketFiltering.getICMPfilter();
		
		if(Sadrs == null){newfilter.SrcAddr = nowfilter.SrcAddr;
		}else{newfilter.SrcAddr = Sadrs;}
		if(Smsk == null){newfilter.SrcMask = nowfilter.SrcMask;
		}else{newfilter.SrcMask = Smsk;}
		if(Dadrs == null){newfilter.DstAddr = nowfilter.DstAddr;
		}else{newfilter.DstAddr = Dadrs;}
		if(Dmsk == null){newfilter.DstMask = nowfilter.DstMask;
		}else{newfilter.DstMask = Dmsk;}
			
		//IPバージョンのチェック
		InetAddress[] forCheck = {newfilter.SrcAddr,
									newfilter.SrcMask,
									newfilter.DstAddr,
									newfilter.DstMask};
		if(isV4(forCheck)){newfilter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){newfilter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		
		filterList.set(index,newfilter);
	}
	public void editTCPFilter(	int index,
								InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk,
								int sPort,int dPort,
								int csPort,int cdPort){
		FILTER_DESCRIPTOR nowfilter = (FILTER_DESCRIPTOR)filterList.get(index);		
		FILTER_DESCRIPTOR newfilter = PacketFiltering.getTCPfilter();
		
		if(Sadrs == null){newfilter.SrcAddr = nowfilter.SrcAddr;
		}else{newfilter.SrcAddr = Sadrs;}
		if(Smsk == null){newfilter.SrcMask = nowfilter.SrcMask;
		}else{newfilter.SrcMask = Smsk;}
		if(Dadrs == null){newfilter.DstAddr = nowfilter.DstAddr;
		}else{newfilter.DstAddr = Dadrs;}
		if(Dmsk == null){newfilter.DstMask = nowfilter.DstMask;
		}else{newfilter.DstMask = Dmsk;}
			
		//IPバージョンのチェック
		InetAddress[] forCheck = {newfilter.SrcAddr,
									newfilter.SrcMask,
									newfilter.DstAddr,
									newfilter.DstMask};
		if(isV4(forCheck)){newfilter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){newfilter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		
		// -1 keeps the current port, e.g. sPort=-1 and dPort=443 keep the source port and set the
		// destination to 443; any other value, including other negatives, is stored.
		if(sPort == -1){newfilter.SrcPort = nowfilter.SrcPort;
		}else{newfilter.SrcPort = sPort;}
		if(dPort == -1){newfilter.DstPort = nowfilter.DstPort;
		}else{newfilter.DstPort = dPort;}
		if(csPort == -1){newfilter.CeilingSrcPort = nowfilter.CeilingSrcPort;
		}else{newfilter.CeilingSrcPort = csPort;}
		if(cdPort == -1){newfilter.CeilingDstPort = nowfilter.CeilingDstPort;
		}else{newfilter.CeilingDstPort = cdPort;}		
		
		filterList.set(index,newfilter);
	}
	public void editUDPFilter(	int index,
								InetAddress Sadrs,InetAddress Smsk,
								InetAddress Dadrs,InetAddress Dmsk,
								int sPort,int dPort,
								int csPort,int cdPort){
		FILTER_DESCRIPTOR nowfilter = (FILTER_DESCRIPTOR)filterList.get(index);		
		FILTER_DESCRIPTOR newfilter = PacketFiltering.getUDPfilter();
		
		if(Sadrs == null){newfilter.SrcAddr = nowfilter.SrcAddr;
		}else{newfilter.SrcAddr = Sadrs;}
		if(Smsk == null){newfilter.SrcMask = nowfilter.SrcMask;
		}else{newfilter.SrcMask = Smsk;}
		if(Dadrs == null){newfilter.DstAddr = nowfilter.DstAddr;
		}else{newfilter.DstAddr = Dadrs;}
		if(Dmsk == null){newfilter.DstMask = nowfilter.DstMask;
		}else{newfilter.DstMask = Dmsk;}
			
		//IPバージョンのチェック
		InetAddress[] forCheck = {newfilter.SrcAddr,
									newfilter.SrcMask,
									newfilter.DstAddr,
									newfilter.DstMask};
		if(isV4(forCheck)){newfilter.AddrType = PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){newfilter.AddrType = PacketFiltering.IPv6_FLAG;
		}else{throw new IllegalArgumentException("Illegal IPaddress");}
		
		if(sPort == -1){newfilter.SrcPort = nowfilter.SrcPort;
		}else{newfilter.SrcPort = sPort;}
		if(dPort == -1){newfilter.DstPort = nowfilter.DstPort;
		}else{newfilter.DstPort = dPort;}
		if(csPort == -1){newfilter.CeilingSrcPort = nowfilter.CeilingSrcPort;
		}else{newfilter.CeilingSrcPort = csPort;}
		if(cdPort == -1){newfilter.CeilingDstPort = nowfilter.CeilingDstPort;
		}else{newfilter.CeilingDstPort = cdPort;}

		filterList.set(index,newfilter);
	}

	
	
	
	
	
	//************************************************************
	//inputOuputStream
	//************************************************************
	//フィルタをファイルに書き出しする(フォルダ指定なし、拡張子なし）
	public  void writeFilterDescriptor(	String filename,int index)
											throws IOException,
													FileNotFoundException{
	       ObjectOutputStream out = null;
	       try {
	           // The suffix is added here, so filter0 is written to filter0.flt with standard Java
	           // serialization; the stream is closed even when writing fails.
	           out = new ObjectOutputStream(new FileOutputStream(filename + fExtension));
	           out.writeObject(filterList.get(index));
	       } finally {
	           if (out != null)
	               out.close();
	       }
	}
	//ファイルからフィルタを読み込む(拡張子あり、フォルダ指定）
	public  void readFilterDescriptor(	String filename)
											throws IOException,
													ClassNotFoundException{
	       ObjectInputStream in = null;
	       try {
	           in = new ObjectInputStream(new FileInputStream(filename));	
   			// filename already ends in .flt; a file holding another class fails the cast and
   			// nothing is added.
   			FILTER_DESCRIPTOR filter = (FILTER_DESCRIPTOR)in.readObject();
	           filterList.add(filter);
	           }finally{if(in != null){in.close();}}
	}
	

	public void deleteFilter(String path){
		new File(path).delete();
	}

	public static String[] searchFilter(String path){
		File f = new File(path);
        return f.list(new FilenameFilter(){
            public boolean accept(File dir,String name){
                if(name.toLowerCase().endsWith(fExtension)){
                    return true;
                }else{
                    return false;
                }
            }
        });
	}
	public static boolean existFilter(String filename){
		return new File(filename + fExtension).exists();
	}
	//文字表示に用いる
	public static String toStringFilter(FILTER_DESCRIPTOR filter){
		StringBuffer s = new StringBuffer();
		s.append(filter.SrcAddr.getHostAddress());
		s.append("/");
		s.append(filter.SrcMask.getHostAddress());
		s.append("->");
		s.append(filter.DstAddr.getHostAddress());
		s.append("/");
		s.append(filter.DstMask.getHostAddress());
		s.append("&");
		// A protocol matching none of the four constants gets no label, so the ports follow "&"
		// directly.
		if(filter.Protocol == PacketFiltering.ANY_PROTOCOL){
			s.append("ANY PROTOCOL=");
		}else if(filter.Protocol == PacketFiltering.ICMP){
			s.append("ICMP=");
		}else if(filter.Protocol == PacketFiltering.TCP){
			s.append("TCP=");
		}else if(filter.Protocol == PacketFiltering.UDP){
			s.append("UDP=");
		}
		s.append(filter.SrcPort);
		s.append("^");
		s.append(filter.CeilingSrcPort);
		s.append("->");
		s.append(filter.DstPort);
		s.append("^");
		s.append(filter.CeilingDstPort);
		return s.toString();
	}
	
	public String getFilterString(int index){
		return toStringFilter((FILTER_DESCRIPTOR)filterList.get(index));
	}
	public int getFilterProtocol(int index){
		return ((FILTER_DESCRIPTOR)filterList.get(index)).Protocol;
	}

	//****************************************************
	//ユーティリティ
	//****************************************************
	//全てV6ならばtrueを返す。
	private boolean isV6(InetAddress[] inetadrs){
		// Returns true only if every element casts to Inet6Address; null elements pass the cast,
		// and an empty array gives true.
		try{
			for(int i=0; i<inetadrs.length; i++){
				Inet6Address adrsv6 = (Inet6Address)inetadrs[i];
			}
			return true;
		}catch(ClassCastException cce){
			return false;
		}
	}
	private boolean isV4(InetAddress[] inetadrs){
		try{
			for(int i=0; i<inetadrs.length; i++){
				// Same test for Inet4Address. Callers check it before isV6, so an all-null array
				// counts as IPv4.
				Inet4Address adrsv4 = (Inet4Address)inetadrs[i];
			}
			return true;
		}catch(ClassCastException cce){
			return false;
		}
	}
}
