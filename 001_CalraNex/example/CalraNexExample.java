/*
 * Example: 001_CalraNex's own classes as a library's caller uses them.
 * A TCP filter in a white-list handle, filtering started and stopped on the address given,
 * the lists recorded and restored, then the folder given zipped and each entry written back out.
 * From the repo root, after the build:
 *   java -Djava.library.path=stubs -cp 001_CalraNex/target/classes 001_CalraNex/example/CalraNexExample.java ADDRESS FOLDER
 */
import CalraNex.PacketFiltering;
import TeltaTro.TeltaTro_2;
import TeltaTro.ZipCompresser;
import TeltaTro.ZipDecompresser;

import java.io.File;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CalraNexExample {
	public static void main(String[] args) throws Exception {
		InetAddress adrs = InetAddress.getByName(args[0]);
		// getPath drops a trailing separator, so "folder/" still gives sibling paths
		// "folder.record" and "folder.out" rather than paths inside the folder.
		String folder = new File(args[1]).getPath();

		//a TCP filter from the address to port 80 anywhere, in a white list
		TeltaTro_2 lists = new TeltaTro_2();
		lists.addTCPfilter(adrs, PacketFiltering.NO_MASKv4, PacketFiltering.ALL_IPv4, PacketFiltering.ALL_IPv4,
				PacketFiltering.ANY_PORT, 80, PacketFiltering.ANY_PORT, 80);
		lists.addWhiteListHandle();
		// Both indexes are 0 because exactly one filter and one handle have been made at this
		// point.
		lists.setFilterToHandle(0, 0);
		lists.startFiltering(adrs, 0, 0);
		// Stopping needs a started filter first; stopping before any start throws "NATIVE :
		// ERROR_INVALID_HANDLE".
		lists.stopFiltering();

		//record the lists and restore them into a new TeltaTro_2
		File record = new File(folder + ".record");
		// The record folder is made before recordList writes into it.
		record.mkdir();
		lists.recordList(record.getPath());
		TeltaTro_2 restored = new TeltaTro_2();
		restored.restoreList(record.getPath());
		// File.delete removes a folder only when it is empty, and restoreList leaves the record
		// folder empty.
		record.delete();
		for(int i=0; i<restored.getHandleNum(); i++){
			System.out.println("restored handle " + restored.getHandleString(i));
			String[] filters = restored.toStringFiltersInHandle(i);
			for(int j=0; j<filters.length; j++){
				System.out.println("  " + filters[j]);
			}
		}
		for(int i=0; i<restored.getFilterNum(); i++){
			System.out.println("restored filter " + restored.getFilterString(i));
		}

		//zip the folder, then write each entry out into a second folder
		String zip = folder + ZipCompresser.zipExtension;
		ZipCompresser.compress(folder, zip);
		File out = new File(folder + ".out");
		out.mkdir();
		ZipDecompresser unzipper = new ZipDecompresser(zip);
		ZipFile zipfile = new ZipFile(zip);
		// entries() returns a raw Enumeration here, so each element is cast to ZipEntry.
		for(Enumeration e = zipfile.entries(); e.hasMoreElements();){
			String name = ((ZipEntry)e.nextElement()).getName();
			System.out.println("entry " + name);
			File target = new File(out, name);
			// Entry names begin with the zipped folder's own path, so the nested parent folders
			// are made first.
			target.getParentFile().mkdirs();
			unzipper.decompress(name, target.getPath());
		}
		zipfile.close();
		unzipper.close();
		System.out.println("written to " + zip + " and " + out.getPath());
	}
}
