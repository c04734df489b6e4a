/*
 * Writes Java objects as serialized entries in a new zip file. Each addFileInZip call opens the
 * next named entry and serializes one object into it, so calls must go constructor, then adds,
 * then close.
 */
package TeltaTro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompresser{

	private ZipOutputStream zout = null;
	private ObjectOutputStream oout = null;

	public ZipCompresser(String zippath)throws IOException{
		zout = new ZipOutputStream(new FileOutputStream(new File(zippath)));
	}

	/**
	 * Objectをzipファイルに書き込むメソッド
	 * @param obj 
	 * @param filename
	 * @throws IOException
	 */
	public void addFileInZip(Object obj,String filename)throws IOException {
		// 書き込むファイルを順にzipに追加する
		zout.putNextEntry(new ZipEntry(filename));
		// A fresh stream per entry writes its own header, so each entry can be read back on its
		// own.
		oout = new ObjectOutputStream(zout);//接続
		oout.writeObject(obj);
	}
	
	public void close()throws IOException{
		zout.close();
		if(oout!=null){
			oout.close();
		}
	}
}
