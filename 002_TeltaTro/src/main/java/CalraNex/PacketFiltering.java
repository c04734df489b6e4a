/*
 * Exposes a native packet-filter library through static Java calls. BindInterfaceToIPAddress
 * creates one filter interface, adds each inbound filter, then each outbound filter, and binds the
 * interface to an address last. UnBindInterface reverses this by unbinding and then deleting the
 * interface. Each native call returns a status string, and failureProcessor turns any status other
 * than NO_ERROR into a PacketFilteringException after deleting the interface. The get…filter
 * factories start every descriptor from one IPv4 template, which callers then adjust. The Java
 * side holds no interface handle, so the native calls must follow the create, add, bind order.
 */
package CalraNex;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PacketFiltering
{

    private static final boolean DEBUG = false;
    private static final int iNULL = 0;
    private static final String NO_ERROR = "NO_ERROR";
    private static final String NATIVE = "NATIVE : ";

    public static final int IPv4_FLAG = 4;
    public static final int IPv6_FLAG = 6;

    static
    {
        // Runs when the class is initialized, so if the library cannot be loaded, the first use of
        // PacketFiltering fails rather than any single native call.
        System.loadLibrary("PacketFiltering");
    }

    private static final byte ALL_FFv4[] = new byte[]{-1, -1, -1, -1};
    public static InetAddress NO_MASKv4;
    private static final byte ALL_00v4[] = new byte[4];
    public static InetAddress ALL_IPv4;

    private static final byte ALL_FFv6[] = new byte[]
                                           {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static InetAddress NO_MASKv6;
    private static final byte ALL_00v6[] = new byte[16];
    public static InetAddress ALL_IPv6;

    /**
     * -1 marks a port as not set; ONLY_1_PORT has the same value, so the native side cannot tell
     * the two apart.
     */
    public static final int NO_SET = -1;
    public static final int ANY_PORT = 0;
    public static final int ONLY_1_PORT = NO_SET;

    /**
     * These codes go unchanged as the Protocol argument of the native add-filter calls.
     */
    public static final int ANY_PROTOCOL = 1;
    public static final int ICMP = 2;
    public static final int TCP = 3;
    public static final int UDP = 4;

    static
    {
        try
        {
            NO_MASKv4 = InetAddress.getByAddress(ALL_FFv4);
            ALL_IPv4 = InetAddress.getByAddress(ALL_00v4);
            NO_MASKv6 = InetAddress.getByAddress(ALL_FFv6);
            ALL_IPv6 = InetAddress.getByAddress(ALL_00v6);
        }
        catch (UnknownHostException uhex)
        {
            // If this is reached, the address fields stay null, and any later getAddress() call on
            // them throws NullPointerException.
            uhex.printStackTrace();
        }
    }

    public static InetAddress LOCAL_HOST;
    static
    {
        try
        {
            // getLocalHost throws when the host name cannot be resolved; LOCAL_HOST then stays
            // null.
            LOCAL_HOST = InetAddress.getLocalHost();
        }
        catch(UnknownHostException Ex)
        {
            Ex.printStackTrace();
        }
    }

    public static void BindInterfaceToIPAddress(InetAddress adrs, int adrsType, INTERFACE_HANDLE ih_in, INTERFACE_HANDLE ih_out)
            throws PacketFilteringException
    {
        String result;

        // Name 0 is passed, and the handles' rule flags become the inbound and outbound actions;
        // raw IP is false and fragment is true.
        result = PfCreateInterface(iNULL, ih_in.rule, ih_out.rule, false, true);
        failureProcessor(result);
        
        int i;
        
        // Each filter's addresses and masks are sent as raw byte arrays from getAddress(), which
        // are 4 bytes for IPv4 and 16 for IPv6. A failing filter aborts the loop and deletes the
        // interface.
        for(i = 0; i < ih_in.getSize(); i++)
        {
            FILTER_DESCRIPTOR filter = ih_in.getFilter(i);
            result = PfAddFiltersToInterfaceIN(filter.AddrType,
                                               filter.SrcAddr.getAddress(), filter.SrcMask.getAddress(),
                                               filter.DstAddr.getAddress(), filter.DstMask.getAddress(),
                                               filter.SrcPort, filter.DstPort,
                                               filter.CeilingSrcPort, filter.CeilingDstPort,
                                               filter.Protocol);
            failureProcessor(result);
        }

        for(i = 0; i < ih_out.getSize(); i++)
        {
            FILTER_DESCRIPTOR FDescr = ih_out.getFilter(i);
            result = PfAddFiltersToInterfaceOUT(FDescr.AddrType,
                                                FDescr.SrcAddr.getAddress(), FDescr.SrcMask.getAddress(),
                                                FDescr.DstAddr.getAddress(), FDescr.DstMask.getAddress(),
                                                FDescr.SrcPort, FDescr.DstPort,
                                                FDescr.CeilingSrcPort, FDescr.CeilingDstPort,
                                                FDescr.Protocol);
            failureProcessor(result);
        }

        // Binding comes after every filter has been added, so the interface is attached with its
        // full rule set.
        result = PfBindInterfaceToIPAddress(adrsType, adrs.getAddress());
        failureProcessor(result);
    }

    public static void UnBindInterface()
    	throws PacketFilteringException
    {
        String result;

        // Unbind runs before delete; if unbinding fails, failureProcessor still deletes the
        // interface before throwing.
        result = PfUnBindInterface();
        failureProcessor(result);
        result = PfDeleteInterface();
        failureProcessor(result);
    }

    private static void failureProcessor(String result)
            throws PacketFilteringException
    {
        // A null result from native code would throw NullPointerException here instead of
        // PacketFilteringException.
        if (!result.equals(NO_ERROR))
        {
            //delete the filter interface before reporting the error
                    PfDeleteInterface();
            // The message is the native status text prefixed with "NATIVE : ".
            throw new PacketFilteringException(NATIVE + result);
        }
    }

    //
    //	native functions
    //

    private static native String PfCreateInterface(int dwName,
                                                   boolean inAction,
                                                   boolean outAction,
                                                   boolean bUseRawIp,
                                                   boolean InFragment);

    private static native String PfAddFiltersToInterfaceIN(int addrType,
                                                           byte[] SrcAddr,
                                                           byte[] SrcMask,
                                                           byte[] DstAddr,
                                                           byte[] DstMask,
                                                           int SrcPort,
                                                           int DstPort,
							   int CeilingSrcPort,
							   int CeilingDstPort,
                                                           int Protocol);

    private static native String PfAddFiltersToInterfaceOUT(int addrType,
                                                           byte[] SrcAddr,
                                                           byte[] SrcMask,
                                                           byte[] DstAddr,
                                                           byte[] DstMask,
                                                           int SrcPort,
                                                           int DstPort,
							   int CeilingSrcPort,
							   int CeilingDstPort,                                                           
							   int Protocol);

    private static native String PfBindInterfaceToIPAddress(int iAdrsType,
                                                            byte[] Address);

    private static native String PfUnBindInterface();

	private static native String PfDeleteInterface();
	/**
	 * Mutates and returns the same object: IPv4, all-zero addresses with all-ones masks, every
	 * port NO_SET, any protocol.
	 */
	private static FILTER_DESCRIPTOR setBasicDescriptor(FILTER_DESCRIPTOR FDescr)
    {
        FDescr.AddrType = PacketFiltering.IPv4_FLAG;
        FDescr.SrcAddr = PacketFiltering.ALL_IPv4;
        FDescr.SrcMask = PacketFiltering.NO_MASKv4;
        FDescr.DstAddr = PacketFiltering.ALL_IPv4;
        FDescr.DstMask = PacketFiltering.NO_MASKv4;
        FDescr.SrcPort = PacketFiltering.NO_SET;
        FDescr.DstPort = PacketFiltering.NO_SET;
	FDescr.CeilingSrcPort = PacketFiltering.NO_SET;
	FDescr.CeilingDstPort = PacketFiltering.NO_SET;        
        FDescr.Protocol = PacketFiltering.ANY_PROTOCOL;
        return FDescr;
    }

    public static FILTER_DESCRIPTOR getICMPfilter()
    {
        // Only the protocol changes; ports stay NO_SET.
        FILTER_DESCRIPTOR FDescr = setBasicDescriptor(new FILTER_DESCRIPTOR());
        FDescr.Protocol = PacketFiltering.ICMP;
        return FDescr;
    }

    public static FILTER_DESCRIPTOR getIPfilter()
    {
        FILTER_DESCRIPTOR FDescr = setBasicDescriptor(new FILTER_DESCRIPTOR());
        // Keeps ANY_PROTOCOL, but moves all four port fields from NO_SET (-1) to ANY_PORT (0).
        FDescr.SrcPort = PacketFiltering.ANY_PORT;
        FDescr.DstPort = PacketFiltering.ANY_PORT;
	FDescr.CeilingSrcPort = PacketFiltering.ANY_PORT;
        FDescr.CeilingDstPort = PacketFiltering.ANY_PORT;
        return FDescr;
    }

    public static FILTER_DESCRIPTOR getTCPfilter()
    {
        FILTER_DESCRIPTOR FDescr = setBasicDescriptor(new FILTER_DESCRIPTOR());
        // Ports are left at NO_SET, so callers set SrcPort, DstPort and the ceilings themselves.
        FDescr.Protocol = PacketFiltering.TCP;
        return FDescr;
    }

    public static FILTER_DESCRIPTOR getUDPfilter()
    {
        FILTER_DESCRIPTOR FDescr = setBasicDescriptor(new FILTER_DESCRIPTOR());
        // Same template as TCP, differing only in protocol code 4.
        FDescr.Protocol = PacketFiltering.UDP;
        return FDescr;
    }
}
