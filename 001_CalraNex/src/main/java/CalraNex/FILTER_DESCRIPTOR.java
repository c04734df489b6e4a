package CalraNex;

import java.io.Serializable;
import java.net.InetAddress;

/*
 *	Wrapper Class for OS Native API FILTER DESCRIPTOR
 */
public class FILTER_DESCRIPTOR implements Serializable
{
	/**
	 * Port fields take PacketFiltering's NO_SET, ANY_PORT or ONLY_1_PORT, or a real port number;
	 * each start and ceiling pair forms one inclusive range.
	 */
	private static final long serialVersionUID = 1L;
	public int AddrType; 					// addressing type (4 -> IPv4)
	public InetAddress SrcAddr;			// source IP Address
	public InetAddress SrcMask;			// source IP mask：IPマスク(IPアドレスを固定のみ-1)
	public InetAddress DstAddr;			// destination IP Address
	public InetAddress DstMask;			// destination IP mask
	public int SrcPort;								// Start Source Port (ソースポートの始まり)
	public int DstPort;						// Start Destination Port (デスティネーションポートの始まり)
	public int CeilingSrcPort;			// End Source Port (ソースポートの終わり)
	public int CeilingDstPort;			// End Destination Port (デスティネーションポートの終わり)
	public int Protocol;							// which kinds of prot. ex) TCP, UDP,,, 1 as any(プロトコル)
	
}
