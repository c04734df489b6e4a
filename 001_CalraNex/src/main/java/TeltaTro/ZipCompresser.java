/*
 * Writes ZIP archives, either by copying files and folder trees into entries or by storing
 * Java-serialized objects as entries. An instance wraps one ZipOutputStream opened by the
 * constructor. Entries are added with addFileInZip in call order, and close must come last to
 * finish the archive. The static methods do the same work on a stream the caller supplies, or
 * build and close a one-shot archive.
 */
package TeltaTro;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class ZipCompresser {
    private ZipOutputStream zout = null;
    /**
     * Keeps only the stream of the latest object entry; close closes it after the zip stream.
     */
    private ObjectOutputStream oout = null;

    public static final String zipExtension = ".zip";

	//コンストラクタ
    public ZipCompresser(String zippath) throws IOException{
        zout = new ZipOutputStream( new FileOutputStream(new File(zippath)) );
    }


	public void addFileInZip(String filepath)
	throws FileNotFoundException,
			ZipException,
			IOException{
	    compress(zout, new File(filepath));
	}
	public void addFileInZip(File file)
	throws FileNotFoundException,
			ZipException,
			IOException{
	    compress(zout, file);
	}
	
	public void addFileInZip(String filepath, String filename)
	throws FileNotFoundException,
			ZipException,
			IOException{
	    compressFile(zout, new File(filepath),filename);
	}
	public void addFileInZip(File file,String filename)
	throws FileNotFoundException,
			ZipException,
			IOException{
	    compressFile(zout, file,filename);
	}
	public void addFileInZip(Object obj, String filename)
	throws IOException{
	    zout.putNextEntry( new ZipEntry(filename));
	        // Each object entry gets a fresh ObjectOutputStream with its own header, so each entry
	        // can be read on its own; the entry is ended by the next putNextEntry or by close.
	        oout = new ObjectOutputStream(zout);
	            oout.writeObject(obj);
	}

	
	public void close() throws IOException{
		zout.close();
		if(oout !=null){oout.close();}
	}
    public static void compress(ZipOutputStream zout, File file)
    throws FileNotFoundException,
    		ZipException,
    		IOException{
        // Anything that is not a regular file is treated as a folder, whose entries are named
        // under the folder's own name, e.g. conf/a.txt.
        if(file.isFile()){
            compressFile(zout,file,file.getName());
        }else{
            compressFolder(zout,file,file.getName());
        }
    }
    
    public static void compressFolder(ZipOutputStream zout, File file, String foldername)
    throws FileNotFoundException,
    		ZipException,
    		IOException{
        // listFiles returns null when file is not a readable directory. Subfolders recurse with a
        // growing prefix, e.g. conf/sub/b.txt, and empty folders add no entry.
        File[] subFile= file.listFiles();
        for (int i=0; i<subFile.length; i++){
            if(subFile[i].isFile()){
                compressFile(zout, subFile[i],foldername + "/" + subFile[i].getName());
            }else{
                compressFolder(zout, subFile[i],foldername + "/" + subFile[i].getName());
            }
        }
    }
    
    public static void compressFile(ZipOutputStream out, File file,String filename)
    throws FileNotFoundException,
    		ZipException,
    		IOException{
        int buf;
        //ファイルを読み込むストリーム
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
            ZipEntry entry = new ZipEntry( filename );
            out.putNextEntry( entry );
            //1バイトずつ書き込む
            while ((buf=in.read())!=-1) out.write(buf);
        //ストリームのクローズ
        in.close();
        // Ending the entry here lets the next putNextEntry start a new one.
        out.closeEntry();
    }
    public static void compress(  String filename,
    							String zipfile)
    throws FileNotFoundException,
    		ZipException,
    		IOException{
        ZipCompresser zipper = new ZipCompresser(zipfile);
        zipper.addFileInZip(filename);
        zipper.close();
    }

    public static void compress(  Object obj,
    							String zipfile,
    							String filename)
    throws FileNotFoundException,
    		ZipException,
    		IOException{
        ObjectOutputStream oout = null;
        ZipOutputStream zout = null;
        try{
           // Builds a one-entry archive holding obj under filename; both streams are closed even
           // when writing fails.
           zout = new ZipOutputStream( new FileOutputStream( zipfile ) );
               zout.putNextEntry( new ZipEntry( filename ));
               oout=new ObjectOutputStream(zout);
                   oout.writeObject(obj);
        }finally{
            if(zout != null){zout.close();}
            if(oout != null){oout.close();}
        }
    }
}
