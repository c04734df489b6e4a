/*
 * Extracts ZIP entries either as raw bytes copied into an output stream or as Java objects read
 * back with ObjectInputStream. Instance methods use a ZipFile opened by the constructor, while the
 * static methods take one from the caller. The instance field oin is shared between
 * decompress(ZipEntry) and close(). No method here closes the ZipFile.
 */
package TeltaTro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZIP ファイルを
 * 展開するユーティリティ・クラス。
 */
public class ZipDecompresser
{
	private ZipFile                 zipfile;
	/**
	 * Set by decompress(ZipEntry), which also closes it in its finally block; close() closes it
	 * again if it was ever set.
	 */
	private ObjectInputStream       oin = null;

	public ZipDecompresser(String zippath) throws IOException
	{
		zipfile = new ZipFile(zippath);
	}

  /**
   * ZIPファイルを読み取る。
   * @param filename ZIP ファイル内のファイル名。
   * @param writefile 解凍先のファイル名。
   */
	public void decompress(String filename, String writefile) throws IOException
	{
		BufferedOutputStream out = null;
		ZipEntry ze = zipfile.getEntry(filename);
		try
		{
			out = new BufferedOutputStream(new FileOutputStream(writefile));
			// The static overload writes the entry's bytes into out, and it also creates
			// directories from the entry's own path relative to the working directory.
			decompress(out, zipfile, ze);
		}
		finally
		{
			if (out != null) out.close();
		}
	}

	public Object decompress(ZipEntry ze) throws IOException, ClassNotFoundException
	{
		Object obj;
		try
		{
			oin = new ObjectInputStream(zipfile.getInputStream(ze));
			obj = oin.readObject();
		}
		finally
		{
			// Closing the object stream closes the entry stream, but the ZipFile stays open for
			// later calls.
			if (oin != null) oin.close();
		}
		return obj;
	}
	/**
	 * 可能な限りリソースを閉じるように設計されていないので
	 * このクラスのインスタンスを使い終わったら
	 * 受け取った ZipFile を明示的に閉じてください。
	 */
	public void close() throws IOException
	{
		if (oin != null) oin.close();
	}

	/**
	 * Every file entry is written back-to-back into the same output in entries() order, with
	 * nothing between them, so entry boundaries are not kept.
	 */
	public static void decompressAll(OutputStream output, ZipFile zipfile) throws IOException
	{
		Enumeration e = zipfile.entries();
		while (e.hasMoreElements())
		{
			ZipEntry entry = (ZipEntry)e.nextElement();
			decompress(output, zipfile, entry);
		}
	}
	public static void decompress(OutputStream output, ZipFile zipfile, ZipEntry entry) throws IOException
	{
		// Resolved against the current working directory and used only for mkdirs; the file
		// contents go to output, not to this path.
		File fileData = new File(entry.getName());
		if (!entry.isDirectory()) {
			int buf;
			BufferedInputStream biStream
				= new BufferedInputStream(zipfile.getInputStream(entry));
			File parentDir = fileData.getParentFile();
			if (parentDir != null && !parentDir.exists()) {
				parentDir.mkdirs();
			}// 親ディレクトリがなければ作成。
			while ((buf = biStream.read()) != -1) output.write(buf);
			biStream.close();
		} else {
			fileData.mkdirs();
		}// ディレクトリの場合は作成。
	}
	
	/** zipファイルを読み取る。 */
	public static Object decompress(ZipFile zipfile, ZipEntry ze) throws IOException, ClassNotFoundException
	{
		ObjectInputStream oin = null;
		Object obj = null;
		try
		{
			oin = new ObjectInputStream(zipfile.getInputStream(ze));
			obj = oin.readObject();
		}
		finally
		{
			if (oin != null) oin.close();
		}
		return obj;
	}

	/** zipファイルを Object の配列として読み取る。 */
	public static Object[] decompress(ZipFile zipfile) throws IOException, ClassNotFoundException
	{
		Object[] obj;
		Enumeration e;

		// The array is sized by the entry count, and obj[i] holds the object from the i-th entry
		// in entries() order.
		obj = new Object[zipfile.size()];
		e = zipfile.entries();
		for (int i = 0; e.hasMoreElements(); i++)
		{
			ObjectInputStream in = null;
			try
			{
				in = new ObjectInputStream(zipfile.getInputStream((ZipEntry)e.nextElement()));
				// Only the first serialized object in each entry is read; any bytes after it are
				// ignored.
				obj[i] = in.readObject();
			}
			finally
			{
				if (in != null) in.close();
			}
		}
		return obj;
	}

	public static final String zipExtension = ".zip";
}
