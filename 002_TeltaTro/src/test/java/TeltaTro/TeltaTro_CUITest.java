/*
 * Runs TeltaTro_CUI.main on a scripted standard input and asserts on the captured output and on
 * the files left in FILTERS, HANDLES and RECORD. Before each test those folders are emptied, so
 * file listings show only what that test saved. run swaps System.in and System.out for the call
 * and puts them back afterwards. TCP and ICMP are the printed forms of the filters that MAKE_TCP
 * and MAKE_ICMP build, and most assertions search the output for them. The finish test depends on
 * one run's exit writing RECORD and the next start reading it back.
 */
package TeltaTro;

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
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;

/*
 * Drives TeltaTro_CUI.main with scripted input in the tests' working folder (target/).
 * Every script leaves each menu with its 9: at end of input the menus loop for ever.
 */
public class TeltaTro_CUITest {
	private static final String TCP = "127.0.0.1/255.255.255.255->10.0.0.1/255.255.255.255&TCP=80^80->8080^8080";
	private static final String ICMP = "10.0.0.2/255.255.255.255->0.0.0.0/0.0.0.0&ICMP=-1^-1->-1^-1";
	// in the filter menu: make the TCP filter, then the ICMP filter
	private static final String MAKE_TCP = "2\n3\n127.0.0.1\nnomask\n10.0.0.1\nnomask\n80\n80\n8080\n8080\n";
	private static final String MAKE_ICMP = "2\n2\n10.0.0.2\nnomask\nall\n0.0.0.0\n";

	@Before
	public void emptyFolders() {
		// Only files are deleted, not subfolders. listFiles returns null for a missing folder,
		// which is why the loop checks for null.
		for (String folder : new String[] {"FILTERS", "HANDLES", "RECORD"}) {
			File[] files = new File(folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	private static String run(String script) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(script.getBytes()));
		// Autoflush is on, so everything main prints is already in the buffer when it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			TeltaTro_CUI.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test(timeout = 20000)
	public void makesShowsEditsAndDeletesFilters() {
		String out = run("4\n" + MAKE_TCP + MAKE_ICMP + "1\n\n"
				+ "4\n1\nnoedit\nnoedit\n10.0.0.9\nnoedit\nnoedit\nnoedit\n9090\nnoedit\n1\n\n"
				+ "3\n2\n1\n\n3\nall\n1\n\n9\n9\n");
		assertTrue(out.contains("1 : " + TCP + "\n2 : " + ICMP + "\n"));
		// With 9090 given as the seventh answer, 80^80->8080^8080 becomes 80^80->9090^8080.
		String edited = "127.0.0.1/255.255.255.255->10.0.0.9/255.255.255.255&TCP=80^80->9090^8080";
		int all = out.lastIndexOf("Filter Number");
		// all marks the final listing, taken after everything was deleted. beforeAll is the
		// listing just before it, taken after the edit and the deletion of filter 2.
		String beforeAll = out.substring(out.lastIndexOf("Filter Number", all - 1), all);
		assertTrue(beforeAll.contains("1 : " + edited + "\n"));
		assertFalse(beforeAll.contains("2 : "));
		assertTrue(out.substring(all).contains("No Filter Has Been Made Yet!"));
	}

	@Test(timeout = 20000)
	public void makesHandlesAndPutsFiltersInThem() {
		String out = run("4\n" + MAKE_TCP + "9\n3\n2\n2\n2\n1\n1\n\n"
				+ "4\n2\n1\n1\n1\n1\n\n3\n1\n1\n1\n1\n\n9\n"
				+ "3\n2\n1\n\n3\nall\n1\n\n9\n9\n");
		assertTrue(out.contains("1 : WHITE LIST 0\n2 : BLACK LIST 0\n"));
		assertTrue(out.contains("> \n" + TCP + "\n"));
		assertTrue(out.contains("1 : WHITE LIST 1\n"));
		assertTrue(out.contains("1 : " + TCP + "\nFilter Number"));
		assertTrue(out.contains("No Filter is Added in!"));
		assertTrue(out.contains("1 : WHITE LIST 0\n1. Show All Interface Handle"));
		assertTrue(out.contains("No Interface Handle Has Been Made Yet!"));
	}

	@Test(timeout = 20000)
	public void startsAndStopsFiltering() {
		String out = run("4\n" + MAKE_TCP + "9\n3\n2\n2\n4\n2\n1\n1\n9\n9\n"
				+ "1\n127.0.0.1\n1\n1\n1\n2\n2\n9\n");
		assertFalse(out.contains("Unexpected Error"));
		assertFalse(out.contains("Incorrect Input!"));
		assertTrue(out.contains("Filtering has Worked Already!"));
		assertTrue(out.contains("Filtering isn't Working Now!"));
	}

	@Test(timeout = 20000)
	public void savesLoadsAndDeletesFilterFiles() {
		String out = run("4\n" + MAKE_TCP + "6\n1\nweb\n6\n1\nweb\nN\n6\n1\nweb\nY\n"
				+ "3\n1\n5\n1\n1\n\n7\n1\n5\n9\n9\n");
		// The split count minus one is the number of "Overwrite? Y/N" prompts. The second and
		// third saves of "web" each ask once.
		assertEquals(2, out.split("Overwrite\\? Y/N").length - 1);
		int listed = out.indexOf("1 : web.flt");
		assertTrue(listed > 0);
		// Searching from the position of the web.flt listing ensures the TCP filter is found in
		// output printed after the file was listed.
		assertTrue(out.indexOf("1 : " + TCP, listed) > 0);
		assertTrue(out.contains("Found No Filter File"));
		assertFalse(new File("FILTERS/web.flt").exists());
	}

	@Test(timeout = 20000)
	public void savesLoadsAndDeletesHandleFiles() {
		String out = run("4\n" + MAKE_TCP + MAKE_ICMP + "9\n3\n2\n2\n4\n2\n1\n1\n2\n1\n2\n9\n"
				+ "6\n1\nh1\n3\n1\n5\n1\n1\n\n4\n1\n1\n\n9\n7\n1\n5\n9\n9\n");
		int listed = out.indexOf("1 : h1.hdl");
		assertTrue(listed > 0);
		assertTrue(out.indexOf("1 : WHITE LIST 2", listed) > 0);
		assertTrue(out.indexOf(TCP + "\n" + ICMP + "\n", listed) > 0);
		assertTrue(out.contains("Found No Interface Handle File"));
		assertFalse(new File("HANDLES/h1.hdl").exists());
	}

	@Test(timeout = 20000)
	public void finishRecordsAndNextStartRestores() throws Exception {
		// The first run makes a black-list handle and the ICMP filter, then leaves through both
		// menus. The assertion expects two files in RECORD afterwards.
		run("3\n2\n1\n9\n4\n" + MAKE_ICMP + "9\n9\n");
		assertEquals(2, new File("RECORD").list().length);
		String out = run("3\n1\n\n9\n4\n1\n\n9\n9\n");
		assertTrue(out.contains("1 : BLACK LIST 0\n"));
		assertTrue(out.contains("1 : " + ICMP + "\n"));
		// No "2 : " in the output means the restore added nothing twice.
		assertFalse(out.contains("2 : "));
		System.setIn(new ByteArrayInputStream(new byte[0]));
		// Standard input is made empty before the constructor runs. The assertion after it expects
		// construction alone to empty RECORD.
		new TeltaTro_CUI();
		assertEquals(0, new File("RECORD").list().length);
	}

	@Test(timeout = 20000)
	public void answersMistakes() {
		String out = run("1\nabc\n5\n4\n2\n2\n1.2.x.4\n10.0.0.2\nnomask\nall\n0.0.0.0\n9\n9\n");
		assertTrue(out.contains("No Handle Has Been Made Yet!"));
		assertTrue(out.contains("No Such Command!"));
		assertTrue(out.contains("Incorrect Input!\n\nSource IPAddress"));
		// Exactly two "Incorrect Input!" messages are expected. One of them is for 1.2.x.4, after
		// which the source address is asked for again.
		assertEquals(2, out.split("Incorrect Input!").length - 1);
		assertTrue(out.contains("1. IP Filter"));
	}

	@Test
	public void stopBeforeStartIsANativeError() {
		try {
			new TeltaTro_2().stopFiltering();
			fail();
		} catch (PacketFilteringException e) {
			assertEquals("NATIVE : ERROR_INVALID_HANDLE", e.getMessage());
		}
	}

	@Test
	public void bindsAFilterWhoseAddressesAreNotSet() throws Exception {
		INTERFACE_HANDLE handle = INTERFACE_HANDLE.makeWHITE_LIST();
		handle.addFilter(PacketFiltering.getUDPfilter());
		PacketFiltering.BindInterfaceToIPAddress(InetAddress.getByName("127.0.0.1"), PacketFiltering.IPv4_FLAG, handle, handle);
		PacketFiltering.UnBindInterface();
	}

	@Test
	public void handleFileOfAnotherTypeIsIllegal() throws Exception {
		// This writes a handle file whose TYPE entry holds "GRAY_LIST", and readInterfaceHandle
		// must reject it with the message "Illegal File".
		ZipCompresser zipper = new ZipCompresser("HANDLES/gray.hdl");
		zipper.addFileInZip("GRAY_LIST", "TYPE");
		zipper.close();
		try {
			new TeltaTro_2().readInterfaceHandle("HANDLES/gray.hdl");
			fail();
		} catch (Exception e) {
			assertEquals("Illegal File", e.getMessage());
		}
	}
}
