/*
 * Keeps two in-memory lists, one of interface handles (black-list or white-list rule sets) and one
 * of filter descriptors, and connects them to the PacketFiltering calls that bind handles to an
 * address. Filters are built by the add*filter methods and given to handles by index through
 * setFilterToHandle. They are edited by replacing the list entry with a fresh descriptor. Each
 * handle is saved as a zip archive holding a TYPE entry plus one serialized entry per filter, and
 * each filter as a serialized .flt file. restoreList reads these files back, appends them to the
 * lists and deletes them. Every index argument is a position in one of these lists, so removals
 * shift later indices.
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

public class TeltaTro_2{
	//Field
	
	private static final boolean DEBUG = false;
	
	/**
	 * Raw list of INTERFACE_HANDLE objects; every read casts the element, and indices here are
	 * what startFiltering and the handle methods take.
	 */
	private ArrayList handleList = new ArrayList();
	/**
	 * Raw list of FILTER_DESCRIPTOR objects that handles draw their filters from by index.
	 */
	private ArrayList filterList = new ArrayList();
	
	
	//File関連
	public static final String fExtension = ".flt";
	/**
	 * Appended by writeInterfaceHandle and existHandle and matched case-insensitively by
	 * searchHandle; readInterfaceHandle instead expects the name with this suffix already on it.
	 */
	public static final String hExtension = ".hdl";
   
	/**
	 * Name of the zip entry that stores the handle's rule as the serialized string BLACK or WHITE.
	 */
	private static final String typefile="TYPE";
	private static final String BLACK="BLACK_LIST";
	private static final String WHITE="WHITE_LIST";
	
	//Filtering flag
	private boolean isWorking=false;
	
	//Filtering
	public void startFiltering(InetAddress adrs,int inH,int outH) throws PacketFilteringException{
		int addrType;
		if(adrs.getAddress().length==4){
			addrType=PacketFiltering.IPv4_FLAG;
		}else if(adrs.getAddress().length==16){
			addrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new PacketFilteringException("Unexpected Error");
		}
		// inH and outH index handleList, so a bad index throws IndexOutOfBoundsException before
		// binding; isWorking turns true only if the bind call returns without throwing.
		PacketFiltering.BindInterfaceToIPAddress(adrs,addrType,(INTERFACE_HANDLE)handleList.get(inH),(INTERFACE_HANDLE)handleList.get(outH));
		isWorking=true;
	}
	
	public void stopFiltering() throws PacketFilteringException{
		// isWorking is cleared only when the unbind call succeeds.
		PacketFiltering.UnBindInterface();
		isWorking=false;
	}
	
	public boolean isWorking(){
		return isWorking;
	}
	
	//ディレクトリから全部復元
	public void restoreList(String path) throws Exception{
		// Only the last failure is kept, so every file is still attempted and one bad file does
		// not stop the rest.
		Exception excp = null;
		//handle
		String[] hlist=searchHandle(path);
		for(int i=0;i<hlist.length;i++){
			try{
				readInterfaceHandle(path+"/"+hlist[i]);
				// A file is deleted only after it was read without error, so a failed file stays
				// on disk for a later attempt.
				deleteHandle(path+"/"+hlist[i]);
			}catch(Exception e){
				excp=e;
			}
		}
		//filter
		String[] flist=searchFilter(path);
		for(int i=0;i<flist.length;i++){
			try{
				readFilterDescriptor(path+"/"+flist[i]);
				deleteFilter(path+"/"+flist[i]);
			}catch(Exception e){
				excp=e;
			}
		}
		// The saved failure is rethrown only after both loops have finished.
		if(excp!=null){
			throw excp;
		}
	}
	
	//全レコード
	public void recordList(String path) throws IOException,Exception{
		// Names come from list positions, such as handle0.hdl, handle1.hdl and filter0.flt, so
		// existing files with those names are overwritten.
		for(int i=0;i<handleList.size();i++){
			writeInterfaceHandle(path+"/"+"handle"+i,i);
		}
		for(int i=0;i<filterList.size();i++){
			writeFilterDescriptor(path+"/"+"filter"+i,i);
		}
	}
	
	//===INTERFACE_HANDLE======INTERFACE_HANDLE===========//
	//INTERFACE_HANDLE操作
	private void addHandle(INTERFACE_HANDLE handle){
		handleList.add(handle);		
	}
	
	//BLACK_LIST追加
	public void addBlackListHandle(){
		addHandle(INTERFACE_HANDLE.makeBLACK_LIST());		
	}
	//WHITE_LIST追加
	public void addWhiteListHandle(){
		addHandle(INTERFACE_HANDLE.makeWHITE_LIST());
	}
	
	//ハンドル削除
	public void removeHandle(int index){
		// Later handles shift down one index, which changes the indices callers pass to
		// startFiltering.
		handleList.remove(index);
	}
	
	//ハンドル全消去
	public void clearHandle(){
		handleList.clear();
	}
	
	//ハンドル総数
	public int getHandleNum(){
		return handleList.size();
	}
	
	//ハンドルにフィルタセット
	public void setFilterToHandle(int Hindex,int Findex){
		((INTERFACE_HANDLE)handleList.get(Hindex)).addFilter((FILTER_DESCRIPTOR)filterList.get(Findex));
	}
	
	//ハンドルからフィルタ削除
	public void removeFilterFromHandle(int hIndex,int fIndex){
		((INTERFACE_HANDLE)handleList.get(hIndex)).removeFilter(fIndex);
	}
	
	//==インタフェースハンドル圧縮なファイル入出力==//
	//インタフェースハンドルから圧縮ファイル出力
	public void writeInterfaceHandle(String filename,int index) throws IOException{
		INTERFACE_HANDLE handle=(INTERFACE_HANDLE)handleList.get(index);
		ZipCompresser zipper=new ZipCompresser(filename+hExtension);
		//TYPEの保存
		if(handle.rule==false){
			zipper.addFileInZip(BLACK,typefile);
		}else if(handle.rule==true){
			zipper.addFileInZip(WHITE,typefile);
		}
		//filter
		for(int i=0;i<handle.getSize();i++){
			// The TYPE entry is written first, then one entry per filter named filterfile0.flt,
			// filterfile1.flt and so on in handle order.
			zipper.addFileInZip(handle.getFilter(i),"filterfile"+i+fExtension);
		}
		// Closing writes the zip's central directory; without it the archive cannot be opened by
		// ZipFile.
		zipper.close();
	}
	//圧縮ファイルからインタフェースハンドル復元
	public void readInterfaceHandle(String filename) throws IOException,ClassNotFoundException,Exception{
		ZipFile zipfile=new ZipFile(filename);
		INTERFACE_HANDLE handle;
		//TYPEの読み込み
		String type=getHandleFileType(zipfile);
		if(type.equals(BLACK)){
			handle=INTERFACE_HANDLE.makeBLACK_LIST();
		}else if(type.equals(WHITE)){
			handle=INTERFACE_HANDLE.makeWHITE_LIST();
		}else{
			throw new Exception("Illegal File");
		}
		// This returns every entry, including the TYPE string; the failed cast below is what
		// leaves that string and any other non-filter object out of the handle.
		Object[] obj=ZipDecompresser.decompress(zipfile);
		for(int i=0;i<obj.length;i++){
			try{
				handle.addFilter((FILTER_DESCRIPTOR)obj[i]);
			}catch(ClassCastException cce){
				//フィルタ形式じゃなかったら入れない
			}
		}
		// The restored handle is appended, so it takes the next free index.
		handleList.add(handle);
		zipfile.close();
	}
	
	public String getHandleFileType(ZipFile zipfile)throws IOException, ClassNotFoundException{
	return (String)ZipDecompresser.decompress(zipfile,new ZipEntry(typefile));
	}
	
	public static void deleteHandle(String path)throws Exception{
		// The boolean result of delete is discarded, so nothing is thrown when the file stays on
		// disk.
		new File(path).delete();
	}
	
	public static String[] searchHandle(String path){
		File f=new File(path);
		return f.list(new FilenameFilter(){
			public boolean accept(File dir, String name){
				// The match ignores case, so "A.HDL" is accepted as well as "a.hdl".
				if(name.toLowerCase().endsWith(hExtension)){
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * filename is given without the extension, unlike readInterfaceHandle.
	 */
	public static boolean existHandle(String filename){
		return new File(filename+hExtension).exists();
	}
		
	
	/**
	 * A white-list handle holding 3 filters is shown as "WHITE LIST 3".
	 */
	public static String toStringHandle(INTERFACE_HANDLE handle){
		String s;
		if(handle.rule==false){
			s="BLACK LIST ";
		}else{
			s="WHITE LIST ";
		}
		return s+handle.getSize();
	}
	
	//===SOME METHODS==FILTER_DESCRIPTOR==SOME METHODS==FILTER_DESCRIPTOR===//
	
	public String[] toStringFiltersInHandle(int index){
		INTERFACE_HANDLE handle=(INTERFACE_HANDLE)handleList.get(index);
		// Returns one string per filter in the handle's own order, each built by toStringFilter.
		String[] s=new String[handle.getSize()];
		for(int i=0;i<handle.getSize();i++){
			s[i]=toStringFilter(handle.getFilter(i));
		}
		return s;
	}
	
	public String getHandleString(int index){
		return toStringHandle((INTERFACE_HANDLE)handleList.get(index));
	}
	
	//FILTER_DESCRIPTOR操作
	private void addFilter(FILTER_DESCRIPTOR filter){
		filterList.add(filter);		
	}
	
	//IPフィルタ追加
	public void addIPfilter(InetAddress Sadrs,
	InetAddress Smsk,//SrcMask
	InetAddress Dadrs,//DstAddr
	InetAddress Dmsk) {//DstMask
		// All four addresses must belong to one family; the array exists only for the isV4/isV6
		// checks.
		InetAddress[] forCheck={Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter=PacketFiltering.getIPfilter();
		filter.SrcAddr=Sadrs;
		filter.SrcMask=Smsk;
		filter.DstAddr=Dadrs;
		filter.DstMask=Dmsk;
		
		// A mix such as an IPv4 source with an IPv6 mask fails both checks, so the exception is
		// thrown and the filter is not added.
		if(isV4(forCheck)){
			filter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			filter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		addFilter(filter);
	}
	
	//ICMPフィルタ
	public void addICMPfilter(InetAddress Sadrs,
	InetAddress Smsk,//SrcMask
	InetAddress Dadrs,//DstAddr
	InetAddress Dmsk) {//DstMask
		InetAddress[] forCheck={Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter=PacketFiltering.getICMPfilter();
		filter.SrcAddr=Sadrs;
		filter.SrcMask=Smsk;
		filter.DstAddr=Dadrs;
		filter.DstMask=Dmsk;
		
		if(isV4(forCheck)){
			filter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			filter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		addFilter(filter);
	}
	
	//TCPフィルタ
	public void addTCPfilter(InetAddress Sadrs,
	InetAddress Smsk,//SrcMask
	InetAddress Dadrs,//DstAddr
	InetAddress Dmsk,//DstMask
	int sPort,
	int dPort,
	int csPort,
	int cdPort
	) {
		InetAddress[] forCheck={Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter=PacketFiltering.getTCPfilter();
		filter.SrcAddr=Sadrs;
		filter.SrcMask=Smsk;
		filter.DstAddr=Dadrs;
		filter.DstMask=Dmsk;
		
		if(isV4(forCheck)){
			filter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			filter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		// The port values are stored without any range check; toStringFilter shows each one next
		// to its ceiling as port^ceiling.
		filter.SrcPort=sPort;
		filter.DstPort=dPort;
		filter.CeilingSrcPort=csPort;
		filter.CeilingDstPort=cdPort;
		addFilter(filter);
	}
	
	//UDPフィルタ
	public void addUDPfilter(InetAddress Sadrs,
	InetAddress Smsk,//SrcMask
	InetAddress Dadrs,//DstAddr
	InetAddress Dmsk,//DstMask
	int sPort,
	int dPort,
	int csPort,
	int cdPort) {
		InetAddress[] forCheck={Sadrs,Smsk,Dadrs,Dmsk};
		FILTER_DESCRIPTOR filter=PacketFiltering.getUDPfilter();
		filter.SrcAddr=Sadrs;
		filter.SrcMask=Smsk;
		filter.DstAddr=Dadrs;
		filter.DstMask=Dmsk;
		
		if(isV4(forCheck)){
			filter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			filter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		filter.SrcPort=sPort;
		filter.DstPort=dPort;
		filter.CeilingSrcPort=csPort;
		filter.CeilingDstPort=cdPort;
		addFilter(filter);
	}
	
	//フィルタ削除
	public void removeFilter(int index){
		// Later filters shift down one index; handles that were already given this filter are not
		// changed.
		filterList.remove(index);
	}
	
	//フィルタ全消去
	public void clearFilter(){
		filterList.clear();
	}
	
	//フィルタ総数
	public int getFilterNum(){
		return filterList.size();
	}
	
	//新しいフィルタを作って差し替える(nullの項目は現在の値を引き継ぐ)
	public void editIPFilter(int index, 
	InetAddress Sadrs,//SrcAddr	送信元IPアドレス
	InetAddress Smsk,//SrcMask	送信元サブネットマスク
	InetAddress Dadrs,//DstAddr	送信先IPアドレス
	InetAddress Dmsk //DstMask	送信先サブネットマスク
	){
		// index must exist. The replacement comes from getIPfilter, so only the four address
		// fields carry over, and an entry made by another add method becomes an IP filter with
		// that factory's defaults.
		FILTER_DESCRIPTOR nowfilter=(FILTER_DESCRIPTOR)filterList.get(index);
		FILTER_DESCRIPTOR newfilter=PacketFiltering.getIPfilter();
		// A null argument keeps the current value, so editIPFilter(2, null, null, x, null) changes
		// only the destination address.
		if(Sadrs==null){
			newfilter.SrcAddr=nowfilter.SrcAddr;
		}else{
			newfilter.SrcAddr=Sadrs;
		}
		if(Smsk==null){
			newfilter.SrcMask=nowfilter.SrcMask;
		}else{
			newfilter.SrcMask=Smsk;
		}
		if(Dadrs==null){
			newfilter.DstAddr=nowfilter.DstAddr;
		}else{
			newfilter.DstAddr=Dadrs;
		}
		if(Dmsk==null){
			newfilter.DstMask=nowfilter.DstMask;
		}else{
			newfilter.DstMask=Dmsk;
		}
		// The family check runs on the merged values. Replacing only SrcAddr with an IPv6 address
		// while the rest stay IPv4 throws and leaves the list unchanged.
		InetAddress[] forCheck={newfilter.SrcAddr,newfilter.SrcMask,newfilter.DstAddr,newfilter.DstMask};
		if(isV4(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		// The list slot is replaced, not updated in place, so handles that received the old
		// descriptor keep it unchanged.
		filterList.set(index,newfilter);
	}
	//新しいフィルタを作って差し替える(nullの項目は現在の値を引き継ぐ)
	public void editICMPFilter(int index, 
	InetAddress Sadrs,
	InetAddress Smsk,
	InetAddress Dadrs,
	InetAddress Dmsk
	){
		FILTER_DESCRIPTOR nowfilter=(FILTER_DESCRIPTOR)filterList.get(index);
		// Same merge as editIPFilter, but the new descriptor comes from getICMPfilter.
		FILTER_DESCRIPTOR newfilter=PacketFiltering.getICMPfilter();
		if(Sadrs==null){
			newfilter.SrcAddr=nowfilter.SrcAddr;
		}else{
			newfilter.SrcAddr=Sadrs;
		}
		if(Smsk==null){
			newfilter.SrcMask=nowfilter.SrcMask;
		}else{
			newfilter.SrcMask=Smsk;
		}
		if(Dadrs==null){
			newfilter.DstAddr=nowfilter.DstAddr;
		}else{
			newfilter.DstAddr=Dadrs;
		}
		if(Dmsk==null){
			newfilter.DstMask=nowfilter.DstMask;
		}else{
			newfilter.DstMask=Dmsk;
		}
		InetAddress[] forCheck={newfilter.SrcAddr,newfilter.SrcMask,newfilter.DstAddr,newfilter.DstMask};
		if(isV4(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		filterList.set(index,newfilter);
	}
	//新しいフィルタを作って差し替える(null/-1の項目は現在の値を引き継ぐ)
	public void editTCPFilter(int index, InetAddress Sadrs,
	InetAddress Smsk,
	InetAddress Dadrs,
	InetAddress Dmsk,
	int sPort,
	int dPort,
	int csPort,
	int cdPort
	){
		FILTER_DESCRIPTOR nowfilter=(FILTER_DESCRIPTOR)filterList.get(index);
		FILTER_DESCRIPTOR newfilter=PacketFiltering.getTCPfilter();
		if(Sadrs==null){
			newfilter.SrcAddr=nowfilter.SrcAddr;
		}else{
			newfilter.SrcAddr=Sadrs;
		}
		if(Smsk==null){
			newfilter.SrcMask=nowfilter.SrcMask;
		}else{
			newfilter.SrcMask=Smsk;
		}
		if(Dadrs==null){
			newfilter.DstAddr=nowfilter.DstAddr;
		}else{
			newfilter.DstAddr=Dadrs;
		}
		if(Dmsk==null){
			newfilter.DstMask=nowfilter.DstMask;
		}else{
			newfilter.DstMask=Dmsk;
		}
		InetAddress[] forCheck={newfilter.SrcAddr,newfilter.SrcMask,newfilter.DstAddr,newfilter.DstMask};
		if(isV4(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		// -1 alone means keep the current value; any other number, including other negatives, is
		// stored. For example sPort=-1 and dPort=80 keeps the source port and sets the destination
		// to 80.
		if(sPort==-1){
			newfilter.SrcPort=nowfilter.SrcPort;
		}else{
			newfilter.SrcPort=sPort;
		}
		if(dPort==-1){
			newfilter.DstPort=nowfilter.DstPort;
		}else{
			newfilter.DstPort=dPort;
		}
		if(csPort==-1){
			newfilter.CeilingSrcPort=nowfilter.CeilingSrcPort;
		}else{
			newfilter.CeilingSrcPort=csPort;
		}
		if(cdPort==-1){
			newfilter.CeilingDstPort=nowfilter.CeilingDstPort;
		}else{
			newfilter.CeilingDstPort=cdPort;
		}
		filterList.set(index,newfilter);
	}
	
	//新しいフィルタを作って差し替える(null/-1の項目は現在の値を引き継ぐ)
	public void editUDPFilter(int index, InetAddress Sadrs,
	InetAddress Smsk,
	InetAddress Dadrs,
	InetAddress Dmsk,
	int sPort,
	int dPort,
	int csPort,
	int cdPort
	){
		FILTER_DESCRIPTOR nowfilter=(FILTER_DESCRIPTOR)filterList.get(index);
		// Same merge as editTCPFilter, but the replacement comes from getUDPfilter.
		FILTER_DESCRIPTOR newfilter=PacketFiltering.getUDPfilter();
		if(Sadrs==null){
			newfilter.SrcAddr=nowfilter.SrcAddr;
		}else{
			newfilter.SrcAddr=Sadrs;
		}
		if(Smsk==null){
			newfilter.SrcMask=nowfilter.SrcMask;
		}else{
			newfilter.SrcMask=Smsk;
		}
		if(Dadrs==null){
			newfilter.DstAddr=nowfilter.DstAddr;
		}else{
			newfilter.DstAddr=Dadrs;
		}
		if(Dmsk==null){
			newfilter.DstMask=nowfilter.DstMask;
		}else{
			newfilter.DstMask=Dmsk;
		}
		InetAddress[] forCheck={newfilter.SrcAddr,newfilter.SrcMask,newfilter.DstAddr,newfilter.DstMask};
		if(isV4(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv4_FLAG;
		}else if(isV6(forCheck)){
			newfilter.AddrType=PacketFiltering.IPv6_FLAG;
		}else{
			throw new IllegalArgumentException("Illegal IPaddress");
		}
		if(sPort==-1){
			newfilter.SrcPort=nowfilter.SrcPort;
		}else{
			newfilter.SrcPort=sPort;
		}
		if(dPort==-1){
			newfilter.DstPort=nowfilter.DstPort;
		}else{
			newfilter.DstPort=dPort;
		}
		if(csPort==-1){
			newfilter.CeilingSrcPort=nowfilter.CeilingSrcPort;
		}else{
			newfilter.CeilingSrcPort=csPort;
		}
		if(cdPort==-1){
			newfilter.CeilingDstPort=nowfilter.CeilingDstPort;
		}else{
			newfilter.CeilingDstPort=cdPort;
		}
		filterList.set(index,newfilter);
	}
	
	
	
	// 失敗した時はFileNotFoundExceptionが発生する恐れあり
	public void writeFilterDescriptor(String filename,int index) throws IOException,FileNotFoundException{
		// 失敗した時クローズするためにここで宣言
		ObjectOutputStream out = null;		
		try{
			// The extension is added here, while readFilterDescriptor expects the full name that
			// searchFilter returns.
			out = new ObjectOutputStream(new FileOutputStream(filename+fExtension));						
			// フィルタの保存
			out.writeObject(filterList.get(index));
		}finally{
			// 成功した場合も失敗した場合もクローズする		
			if(out!=null){
				// The finally block closes the stream whether writeObject succeeded or threw.
				out.close();
			}
		}		
	}
	
	public void readFilterDescriptor(String filename) throws IOException,ClassNotFoundException{
		// 失敗した時クローズするためにここで宣言
		ObjectInputStream in = null;		
		try{
			in = new ObjectInputStream(new FileInputStream(filename));						
			// If the file holds some other class, the cast throws ClassCastException and nothing
			// is added to filterList.
			FILTER_DESCRIPTOR filter = (FILTER_DESCRIPTOR)in.readObject();			
			filterList.add(filter);					
		}finally{
			// 成功した場合も失敗した場合もクローズする		
			if(in!=null){
				in.close();
			}
		}				
	}

	
	
	public void deleteFilter(String path){
		new File(path).delete();
	}
	
	public static String[] searchFilter(String path){
		File f=new File(path);
		return f.list(new FilenameFilter(){
			public boolean accept(File dir, String name){
				// Matches the extension case-insensitively, the same way searchHandle does.
				if(name.toLowerCase().endsWith(fExtension)){
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * filename is given without the extension.
	 */
	public static boolean existFilter(String filename){
		return new File(filename+fExtension).exists();
	}
		
	//フィルタをString
	public static String toStringFilter(FILTER_DESCRIPTOR filter){
		StringBuffer s=new StringBuffer();
		// All four addresses must be non-null, because getHostAddress is called on each one.
		s.append(filter.SrcAddr.getHostAddress());
		s.append("/");
		s.append(filter.SrcMask.getHostAddress());
		s.append("->");
		s.append(filter.DstAddr.getHostAddress());
		s.append("/");
		s.append(filter.DstMask.getHostAddress());
		s.append("&");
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
	
	//フィルタをString
	public String getFilterString(int index){
		return toStringFilter((FILTER_DESCRIPTOR)filterList.get(index));
	}
	
	//プロトコル取得
	public int getFilterProtocol(int index){
		// Returns the raw Protocol value, which callers can compare with the PacketFiltering
		// constants the same way toStringFilter does.
		return ((FILTER_DESCRIPTOR)filterList.get(index)).Protocol;
	} 
	
	//IPv6か否かの判定
	private boolean isV6(InetAddress[] inetadrs){
		try{
			// Only the cast matters; the variable goes unused. An empty array returns true, and a
			// null element passes the cast too.
			for(int i=0;i<inetadrs.length;i++){
				Inet6Address adrsv6 = (Inet6Address)inetadrs[i];
			}
		}catch(ClassCastException cce){
			return false;
		}
		return true;
	}
	
	//IPv4か否かの判定
	private boolean isV4(InetAddress[] inetadrs){
		try{
			for(int i=0;i<inetadrs.length;i++){
				// isV4 runs before isV6 in every caller, so an all-null or empty array is treated
				// as IPv4.
				Inet4Address adrsv4 = (Inet4Address)inetadrs[i];
			}
		}catch(ClassCastException cce){
			return false;
		}
		return true;
	}
	
	
}//END TeltaTro_2
