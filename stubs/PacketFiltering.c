/*
 * Stand-in for PacketFiltering.dll, the JNI glue of CalraNex.PacketFiltering to the Windows
 * packet-filter API, and for the packet filter it drives. It filters no packets: it keeps the
 * state of the one interface the API hands out, answers each call as the API would, and prints
 * one line to stderr for each call that succeeds.
 * Built to stubs/libPacketFiltering.so by the root pom.xml; loaded with -Djava.library.path=stubs.
 */
#include <jni.h>
#include <stdio.h>
#include <arpa/inet.h>
#include <sys/socket.h>

#define NO_ERROR "NO_ERROR"
#define ERROR_INVALID_HANDLE "ERROR_INVALID_HANDLE"

static int created = 0;		/* the one interface exists */
static int bound = 0;		/* it is bound to an address */
static int inCount = 0, outCount = 0;	/* filters in its inbound and outbound lists */

static jstring answer(JNIEnv *env, const char *result)
{
	return (*env)->NewStringUTF(env, result);
}

/* an address in text form: 4 bytes as IPv4, 16 as IPv6 */
static void address(JNIEnv *env, jbyteArray bytes, char *text, size_t size)
{
	jbyte raw[16] = {0};
	jsize length = (*env)->GetArrayLength(env, bytes);
	(*env)->GetByteArrayRegion(env, bytes, 0, length > 16 ? 16 : length, raw);
	inet_ntop(length == 16 ? AF_INET6 : AF_INET, raw, text, size);
}

static jstring addFilter(JNIEnv *env, const char *direction, int *count,
		jbyteArray SrcAddr, jbyteArray SrcMask, jbyteArray DstAddr, jbyteArray DstMask,
		jint SrcPort, jint DstPort, jint CeilingSrcPort, jint CeilingDstPort, jint Protocol)
{
	char sa[INET6_ADDRSTRLEN], sm[INET6_ADDRSTRLEN], da[INET6_ADDRSTRLEN], dm[INET6_ADDRSTRLEN];
	if (!created)
		return answer(env, ERROR_INVALID_HANDLE);
	address(env, SrcAddr, sa, sizeof sa);
	address(env, SrcMask, sm, sizeof sm);
	address(env, DstAddr, da, sizeof da);
	address(env, DstMask, dm, sizeof dm);
	(*count)++;
	fprintf(stderr, "PacketFiltering: %s filter %s/%s -> %s/%s protocol %d ports %d^%d -> %d^%d\n",
		direction, sa, sm, da, dm, (int)Protocol, (int)SrcPort, (int)CeilingSrcPort,
		(int)DstPort, (int)CeilingDstPort);
	fflush(stderr);
	return answer(env, NO_ERROR);
}

JNIEXPORT jstring JNICALL Java_CalraNex_PacketFiltering_PfCreateInterface(JNIEnv *env, jclass cls,
		jint flags, jboolean DefaultFilterIN, jboolean DefaultFilterOUT,
		jboolean bIPFilterIn, jboolean bIPFilterOut)
{
	created = 1;
	bound = 0;
	inCount = outCount = 0;
	fprintf(stderr, "PacketFiltering: interface created, inbound %s, outbound %s\n",
		DefaultFilterIN ? "drops all but its filters" : "passes all but its filters",
		DefaultFilterOUT ? "drops all but its filters" : "passes all but its filters");
	fflush(stderr);
	return answer(env, NO_ERROR);
}

JNIEXPORT jstring JNICALL Java_CalraNex_PacketFiltering_PfAddFiltersToInterfaceIN(JNIEnv *env,
		jclass cls, jint addrType, jbyteArray SrcAddr, jbyteArray SrcMask,
		jbyteArray DstAddr, jbyteArray DstMask, jint SrcPort, jint DstPort,
		jint CeilingSrcPort, jint CeilingDstPort, jint Protocol)
{
	return addFilter(env, "IN", &inCount, SrcAddr, SrcMask, DstAddr, DstMask,
		SrcPort, DstPort, CeilingSrcPort, CeilingDstPort, Protocol);
}

JNIEXPORT jstring JNICALL Java_CalraNex_PacketFiltering_PfAddFiltersToInterfaceOUT(JNIEnv *env,
		jclass cls, jint addrType, jbyteArray SrcAddr, jbyteArray SrcMask,
		jbyteArray DstAddr, jbyteArray DstMask, jint SrcPort, jint DstPort,
		jint CeilingSrcPort, jint CeilingDstPort, jint Protocol)
{
	return addFilter(env, "OUT", &outCount, SrcAddr, SrcMask, DstAddr, DstMask,
		SrcPort, DstPort, CeilingSrcPort, CeilingDstPort, Protocol);
}

JNIEXPORT jstring JNICALL Java_CalraNex_PacketFiltering_PfBindInterfaceToIPAddress(JNIEnv *env,
		jclass cls, jint addrType, jbyteArray adrs)
{
	char text[INET6_ADDRSTRLEN];
	if (!created)
		return answer(env, ERROR_INVALID_HANDLE);
	address(env, adrs, text, sizeof text);
	bound = 1;
	fprintf(stderr, "PacketFiltering: bound to %s with %d IN and %d OUT filters\n",
		text, inCount, outCount);
	fflush(stderr);
	return answer(env, NO_ERROR);
}

JNIEXPORT jstring JNICALL Java_CalraNex_PacketFiltering_PfUnBindInterface(JNIEnv *env, jclass cls)
{
	if (!created || !bound)
		return answer(env, ERROR_INVALID_HANDLE);
	bound = 0;
	fprintf(stderr, "PacketFiltering: unbound\n");
	fflush(stderr);
	return answer(env, NO_ERROR);
}

JNIEXPORT jstring JNICALL Java_CalraNex_PacketFiltering_PfDeleteInterface(JNIEnv *env, jclass cls)
{
	if (!created)
		return answer(env, ERROR_INVALID_HANDLE);
	created = bound = 0;
	inCount = outCount = 0;
	fprintf(stderr, "PacketFiltering: interface deleted\n");
	fflush(stderr);
	return answer(env, NO_ERROR);
}
