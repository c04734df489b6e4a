/*
 * Drives the filter lists, the native bind calls, list recording and the zip helpers the way a
 * caller would, with every relative path resolving inside the working folder. A helper builds one
 * TCP filter inside one white-list handle, and several tests start from it to filter, record and
 * restore. The tests share no objects, only the files they leave in the working folder. The zip
 * tests read back what they wrote, so they show both how entries are named and how an object is
 * stored.
 */
package TeltaTro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import CalraNex.INTERFACE_HANDLE;
import CalraNex.PacketFiltering;
import CalraNex.PacketFilteringException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

/* 001_CalraNex's own classes as a caller uses them; the working folder is target/. */
public class CalraNexTest {

	/**
	 * setFilterToHandle(0, 0) names the first filter and the first handle, so it has to come after
	 * both adds. The four port arguments pass 80 and 8080 twice.
	 */
	private static TeltaTro_2 tcpInWhiteList() throws Exception {
		TeltaTro_2 lists = new TeltaTro_2();
		lists.addTCPfilter(InetAddress.getByName("127.0.0.1"), PacketFiltering.NO_MASKv4,
				PacketFiltering.ALL_IPv4, PacketFiltering.ALL_IPv4, 80, 8080, 80, 8080);
		lists.addWhiteListHandle();
		lists.setFilterToHandle(0, 0);
		return lists;
	}

	@Test
	public void startsAndStopsFiltering() throws Exception {
		TeltaTro_2 lists = tcpInWhiteList();
		// The two zeros are passed as given. The test only asserts that isWorking turns true after
		// the start and false after the stop.
		lists.startFiltering(InetAddress.getByName("127.0.0.1"), 0, 0);
		assertTrue(lists.isWorking());
		lists.stopFiltering();
		assertFalse(lists.isWorking());
	}

	@Test
	public void bindsAFilterWhoseAddressesAreNotSet() throws Exception {
		// getTCPfilter yields a filter with no addresses set, and the test passes as long as
		// binding it throws nothing. The same handle fills both handle arguments.
		INTERFACE_HANDLE handle = INTERFACE_HANDLE.makeBLACK_LIST();
		handle.addFilter(PacketFiltering.getTCPfilter());
		PacketFiltering.BindInterfaceToIPAddress(InetAddress.getByName("127.0.0.1"), PacketFiltering.IPv4_FLAG, handle, handle);
		// Unbinding here stops the binding from carrying over into later tests.
		PacketFiltering.UnBindInterface();
	}

	@Test
	public void stopBeforeStartIsANativeError() {
		try {
			// fail() is reached only if a stop on a fresh list, with no start before it, returns
			// normally.
			new TeltaTro_2().stopFiltering();
			fail();
		} catch (PacketFilteringException e) {
			assertEquals("NATIVE : ERROR_INVALID_HANDLE", e.getMessage());
		}
	}

	@Test
	public void recordedListsAreRestored() throws Exception {
		File record = new File("record");
		// recordList writes into this folder, so the folder must exist before the call.
		record.mkdir();
		TeltaTro_2 lists = tcpInWhiteList();
		lists.recordList("record");
		TeltaTro_2 restored = new TeltaTro_2();
		restored.restoreList("record");
		assertEquals(lists.getHandleString(0), restored.getHandleString(0));
		assertArrayEquals(lists.toStringFiltersInHandle(0), restored.toStringFiltersInHandle(0));
		assertEquals(lists.getFilterString(0), restored.getFilterString(0));
		// This asserts that restoring leaves the record folder empty, so the record can be read
		// back only once.
		assertEquals(0, record.list().length);
	}

	@Test
	public void zipsAFolderAndUnzipsItsFiles() throws Exception {
		File dir = new File("dir");
		dir.mkdir();
		Files.writeString(new File(dir, "a.txt").toPath(), "first");
		Files.writeString(new File(dir, "b.txt").toPath(), "second");
		// mkdirs creates dir/sub and dir/sub/sub, which both writes below need. The tree then
		// holds two c.txt files at different depths.
		new File(dir, "sub/sub").mkdirs();
		Files.writeString(new File(dir, "sub/c.txt").toPath(), "third");
		Files.writeString(new File(dir, "sub/sub/c.txt").toPath(), "fourth");
		ZipCompresser.compress("dir", "dir.zip");
		ZipDecompresser unzipper = new ZipDecompresser("dir.zip");
		unzipper.decompress("dir/a.txt", "a.out");
		unzipper.decompress("dir/b.txt", "b.out");
		// Getting "fourth" back shows that entry names keep the full path under the folder name,
		// so the two c.txt files stay apart.
		unzipper.decompress("dir/sub/sub/c.txt", "c.out");
		assertEquals("first", Files.readString(new File("a.out").toPath()));
		assertEquals("second", Files.readString(new File("b.out").toPath()));
		assertEquals("fourth", Files.readString(new File("c.out").toPath()));
	}

	@Test
	public void zipsAnObjectAndReadsItBack() throws Exception {
		// This stores a String under the entry name TYPE instead of zipping a folder.
		ZipCompresser.compress("WHITE_LIST", "object.zip", "TYPE");
		ZipFile zipfile = new ZipFile("object.zip");
		assertEquals("WHITE_LIST", ZipDecompresser.decompress(zipfile, zipfile.getEntry("TYPE")));
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		// decompressAll copies the raw entry bytes, and these deserialize with ObjectInputStream
		// into the same String, so the object is stored in Java serialized form.
		ZipDecompresser.decompressAll(all, zipfile);
		zipfile.close();
		assertEquals("WHITE_LIST", new ObjectInputStream(new ByteArrayInputStream(all.toByteArray())).readObject());
	}
}
