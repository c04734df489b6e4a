package CalraNex;

import java.net.InetAddress;
import java.net.UnknownHostException;

/*
 * Packet Filtering OS native API
 */
public class PacketFiltering
{
	private static final boolean DEBUG = false;
	
	private static final int iNULL = 0;
	private static final String NO_ERROR = "NO_ERROR";
	private static final String NATIVE = "NATIVE : ";
	
	static {
		// This runs on first use of the class, so a missing library fails here with
		// UnsatisfiedLinkError rather than at a native call.
		System.loadLibrary("PacketFiltering"); // "PacketFiltering.dll"
	}// DLLをロードする
	
	public static final int IPv4_FLAG = 4;	// 利用時に、IPv4, IPv6 の切り替えにこれを使用する
	public static final int IPv6_FLAG = 6;	// 利用時に、IPv4, IPv6 の切り替えにこれを使用する
	private static final byte[] ALL_FFv4 = new byte[] {-1, -1, -1, -1};	// for IPv4
	public static InetAddress NO_MASKv4; // (INADDR_NONE)
	private static final byte[] ALL_00v4 = new byte[] {0, 0, 0, 0}; // for IPv4
	public static InetAddress ALL_IPv4; 
	private static final byte[] ALL_FFv6 = new byte[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};	//for IPv6
	public static InetAddress NO_MASKv6; // (IN6ADDR_NONE)
	private static final byte[] ALL_00v6 = new byte[16]; // for IPv6
	public static InetAddress ALL_IPv6;
	/**
	 * NO_SET and ONLY_1_PORT are both -1. The native side can tell them apart only by whether the
	 * value sits in a start or a ceiling field, as the Javadoc below lays out.
	 */
	public static final int NO_SET = -1; 	// for PORT and FILTER_DESCRIPTOR
	public static final int ANY_PORT = 0;
	public static final int ONLY_1_PORT = -1;	// src,dst parameter need to be same value if you use this parameter at port setting.
	public static final int ANY_PROTOCOL = 1; 	// for FILTER_DESCRIPTOR
	public static final int ICMP = 2;
	public static final int TCP = 3;
	public static final int UDP = 4;
	public static InetAddress LOCAL_HOST;		// localhost
	static {
		try {
			NO_MASKv4 = InetAddress.getByAddress(ALL_FFv4);
			ALL_IPv4 = InetAddress.getByAddress(ALL_00v4);
			NO_MASKv6 = InetAddress.getByAddress(ALL_FFv6);
			ALL_IPv6 = InetAddress.getByAddress(ALL_00v6);
			LOCAL_HOST = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 *	IPアドレスとNIC Interfaceを結び付けルメソッド</br>
	 *	SrcPort, DstPort, CeilingSrcPort, CeilingDstPort設定内容</br>
	 *	PacketFiltering クラスの定数 NO_SET, ANY_PORT, ONLY_1_PORTにより制御する。</br>
	 *	- src, dst = NO_SET         ：ポートに対するFilteringを行わない。</br>
	 * 	- src, dst = ANY_PORT       ：すべてのポートに対してFiltering。</br>
	 * 	- src, dst = ONLY_1_PORT    ：ceilingSrc と ceilingDstで指定されたPort番号のみFilteringする。</br>
	 * 	- ceilingSrc,ceilingDst = NO_SET：その端を超える</br>
	 * 	- ceilingSrc,ceilingDst = ONLY_1_PORT:（include）　src, dstで指定されたPortのみFiltering</br>
	 * 	- ceilingSrc,ceilingDst = なんらかの値：（include）　src, dstで指定したPortからceilingSrc, ceilingDstで指定したPortをFtiltering</br>
	 * 	- src, dst, ceilingSrc,ceilingDstが衝突注意</br>
	 * 
	 * @param adrs リンクさせたいIPアドレス
	 * @param addrType FLAG "IPv4_FLAG, IPv6_FLAG"
	 * @param inbound 受信側のフィルタ (rule: INTERFACE_HANDLE.WHITE_LIST or INTERFACE_HANDLE.BLACK_LIST)
	 * @param outbound 送信側のフィルタ (rule: INTERFACE_HANDLE.WHITE_LIST or INTERFACE_HANDLE.BLACK_LIST)
	 */
	public static void BindInterfaceToIPAddress(InetAddress adrs, int addrType,
			INTERFACE_HANDLE inbound, INTERFACE_HANDLE outbound)
			throws PacketFilteringException {

		// The order is create, add inbound filters, add outbound filters, then bind. Each handle's
		// rule becomes the default action for its direction. Any result other than "NO_ERROR"
		// stops the sequence and is thrown with the "NATIVE : " prefix.
		String result = PfCreateInterface(
				iNULL, inbound.rule, outbound.rule, 
				false, true);

		if (!result.equals(NO_ERROR))
			throw new PacketFilteringException(NATIVE + result);
		FILTER_DESCRIPTOR d;
		// An empty handle adds no filters, so only its default rule applies.
		for (int i = 0; i < inbound.getSize(); i++) {
			d = inbound.getFilter(i);
			// getAddress passes raw bytes, 4 for IPv4 and 16 for IPv6.
			result = PfAddFiltersToInterfaceIN(
				d.AddrType, d.SrcAddr.getAddress(), d.SrcMask.getAddress(),
				d.DstAddr.getAddress(), d.DstMask.getAddress(), d.SrcPort,
				d.DstPort, d.CeilingSrcPort, d.CeilingDstPort, d.Protocol);
			if (!result.equals(NO_ERROR))
				throw new PacketFilteringException(NATIVE + result);
		}
		for (int i = 0; i < outbound.getSize(); i++) {
			d = outbound.getFilter(i);
			result = PfAddFiltersToInterfaceOUT(
				d.AddrType, d.SrcAddr.getAddress(), d.SrcMask.getAddress(),
				d.DstAddr.getAddress(), d.DstMask.getAddress(), d.SrcPort,
				d.DstPort, d.CeilingSrcPort, d.CeilingDstPort, d.Protocol);
			if (!result.equals(NO_ERROR))
				throw new PacketFilteringException(NATIVE + result);
		}
		// The addrType given here is separate from each filter's own AddrType.
		result = PfBindInterfaceToIPAddress(addrType, adrs
				.getAddress());
		if (!result.equals(NO_ERROR))
			throw new PacketFilteringException(NATIVE + result);
	}
	
	/**
	 * Interfaceハンドルを削除する
	 * @throws PacketFilteringException
	 */
	public static void UnBindInterface() throws PacketFilteringException
	{
		// Unbinding comes before deleting. If unbinding fails, the delete is not attempted.
		String result = PfUnBindInterface();
		if (!result.equals(NO_ERROR))
			throw new PacketFilteringException( NATIVE + result );
		
		result = PfDeleteInterface();
		if (!result.equals(NO_ERROR))
			throw new PacketFilteringException( NATIVE + result );
	}
	
	// --- Native Method ---(private)
	
	private static native String PfCreateInterface(
			int INTERFACE_FLAGS,		//  required parameters at next four 
			boolean DefaultFilterIN,	//	true == WHITE_LIST or FALSE == BLACK_LIST (Normal case is BLACK_LIST)
			boolean DefaultFilterOUT,	//  =true, RX、TXのすべてのパケットを拒否します = false どのRX or TXパケットも許可されます (Normal case is false)
			boolean bIPFilterIn,			//  true: pass through(default)
			boolean bIPFilterOut			// bool: (true => pass through)
		);
	private static native String PfAddFiltersToInterfaceIN(
			int addrType,				// Address Type (IPv4, IPv6) 
			byte SrcAddr[],			// byte[4]
			byte SrcMask[],			// byte[4] SrcAddr matches (SrcAddr & Src Mask) 
			byte DstAddr[],			// byte[4]
			byte DstMask[],			// byte[4] DstAddr matches (DstAddr & Dst Mask)
			int SrcPort,				//(SrcPort -> CeilingSrcPort)
			int DstPort,				// (DstPort -> CeilingDstPort)
			int CeilingSrcPort,
			int CeilingDstPort,
			int Protocol				// protcoolの種類
		);
	private static native String PfAddFiltersToInterfaceOUT(
			int addrType,				// Address Type (IPv4, IPv6) 
			byte SrcAddr[],			// byte[4]
			byte SrcMask[],			// byte[4] SrcAddr matches (SrcAddr & Src Mask) 
			byte DstAddr[],			// byte[4]
			byte DstMask[],			// byte[4] DstAddr matches (DstAddr & Dst Mask)
			int SrcPort,				//(SrcPort -> CeilingSrcPort)
			int DstPort,				// (DstPort -> CeilingDstPort)
			int CeilingSrcPort,
			int CeilingDstPort,
			int Protocol				// protcoolの種類
		);
	private static native String PfBindInterfaceToIPAddress(int addrType, byte[] adrs);
	private static native String PfUnBindInterface();
	private static native String PfDeleteInterface();


	//	FILTER_DESCRIPTOR クラスの設定メソッド群
	public static FILTER_DESCRIPTOR getICMPfilter() {
		// Protocol is ICMP and the ports are left at NO_SET.
		FILTER_DESCRIPTOR d = setBasicDescriptor(new FILTER_DESCRIPTOR());
		d.Protocol = ICMP;
		return d;
	}
	public static FILTER_DESCRIPTOR getIPfilter() {
		// Protocol stays ANY_PROTOCOL. All four ports are 0 (ANY_PORT), so by the Javadoc the
		// filter covers every port.
		FILTER_DESCRIPTOR d = setBasicDescriptor(new FILTER_DESCRIPTOR());
		d.SrcPort = ANY_PORT;
		d.DstPort = ANY_PORT;
		d.CeilingSrcPort = ANY_PORT;
		d.CeilingDstPort = ANY_PORT;
		return d;
	}
	public static FILTER_DESCRIPTOR getTCPfilter() {
		FILTER_DESCRIPTOR d = setBasicDescriptor(new FILTER_DESCRIPTOR());
		d.Protocol = TCP;
		return d;
	}
	public static FILTER_DESCRIPTOR getUDPfilter() {
		FILTER_DESCRIPTOR d = setBasicDescriptor(new FILTER_DESCRIPTOR());
		d.Protocol = UDP;
		return d;
	}
	private static FILTER_DESCRIPTOR setBasicDescriptor(FILTER_DESCRIPTOR d) {
		d.AddrType 		    = IPv4_FLAG;
		d.SrcAddr 				= ALL_IPv4;	// 設定ない場合はALL_IPv4
		d.SrcMask 				= NO_MASKv4;
		d.DstAddr 				= ALL_IPv4;	// 設定ない場合はALL_IPv4
		d.DstMask 				= NO_MASKv4;
		d.SrcPort 				= NO_SET;
		d.DstPort 				= NO_SET;
		d.CeilingSrcPort 	= NO_SET;
		d.CeilingDstPort 	= NO_SET;
		d.Protocol 				= ANY_PROTOCOL;
		return d;
	}
}
