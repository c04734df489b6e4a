/*
 * Reads serialized objects back out of zip entries, either one named entry or every entry, opening
 * a fresh ObjectInputStream for each entry.
 */
package TeltaTro;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDecompresser{

public static Object decompress(ZipFile zipfile, ZipEntry entry) throws IOException, ClassNotFoundException {
	ObjectInputStream oin = null;
	Object obj = null;
	try {
		oin = new ObjectInputStream(zipfile.getInputStream(entry));//接続
		obj = oin.readObject();
	}finally{
		if(oin!=null){
			oin.close();
		}
	}
	return obj;
}

//全部読み出す（Zipfile全部解凍）	
public static Object[] decompress(ZipFile zipfile) throws IOException, ClassNotFoundException {
	// The array is sized to the entry count and filled in the order entries() returns them, so
	// obj[i] is the i-th entry.
	Object[] obj = new Object[zipfile.size()];
	// zipファイルの解凍
	Enumeration e = zipfile.entries();
	int i=0;
	while(e.hasMoreElements()){
		// 解凍するファイルを順に処理する
		ObjectInputStream in = null;	
		try{
			in = new ObjectInputStream(zipfile.getInputStream((ZipEntry)e.nextElement()));
			obj[i] = in.readObject();
		}finally{
			if(in!=null){
				in.close();
			}
		}
		i++;
	}
	return obj;
}
}
