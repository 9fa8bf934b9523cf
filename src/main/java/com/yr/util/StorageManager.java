/*
 * Helpers for external storage. One checks that storage is mounted and writable, and one writes a
 * string as a file under the storage root plus a StoragePath directory. A third checks that the
 * internal data partition has at least 80 MiB free. Writes return false rather than throwing when
 * data is null, storage is not mounted or an I/O step fails.
 */
package com.yr.util;

import android.os.Environment;
import android.os.StatFs;

import com.yr.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public final class StorageManager {

    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static Logger log = new Logger("StorageManager");
    public static final String picturesPath = rootPath + "/Pictures/";
    
    public static boolean isSdCardAvailable() {
	    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();
	}
    
    public static boolean writeFile(StoragePath path, String fileName, String data) {
    	boolean result = false;
    	if (data == null) {
    		log.warn("data to be written is null!!!");
    	} else {
    		// getBytes encodes with the platform default charset.
    		result = writeFileBytes(path, fileName, data.getBytes());
    	}
    	return result;
    }
    
    private static boolean writeFileBytes(StoragePath path, String fileName, byte[] data) {
    	boolean result = false;
    	if (data == null) {
    		log.warn("data to be written is null!!!");
    	} else {
    		String state = Environment.getExternalStorageState();
    		if (state.equals(Environment.MEDIA_MOUNTED)){
    			FileOutputStream fos = null;
    			try {
    				// Paths are joined by plain concatenation. The StoragePath value therefore
    				// needs a leading and a trailing separator for the file to land inside that
    				// directory.
    				File cacheDir = new File(rootPath + path.getPath());
    				if (!cacheDir.exists()) {
    					// If mkdirs fails, opening the stream below throws, and the write returns
    					// false.
    					cacheDir.mkdirs();
    				}
    				fos = new FileOutputStream(rootPath + path.getPath() + fileName);
    				fos.write(data);
    				// Closing here lets a close failure count as a failed write; closeQuietly in
    				// finally covers the case where write threw.
    				fos.close();
    				result = true;
    			} catch (Exception e) {
    				log.error("an error occured while writing file...", e);
    			} finally {
    				IoUtil.closeQuietly(fos);
    			}
    		}
    	}
		return result;
	}

    public static boolean hasEnoughSpace() {
    	// This measures the data directory, not external storage, despite the SDSize label in the
    	// log.
    	String dataDir = Environment.getDataDirectory().toString();
    	Logger.debug("StorageManager", "DataDirectory = " + dataDir);
        StatFs statFs = new StatFs(new File(dataDir).getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getAvailableBlocks();
        // Both factors are long, so large partitions do not overflow.
        long size = blockSize*blockCount;
        Logger.debug("StorageManager", "SDSize = " + size);
        // Example: 4096-byte blocks with 20480 available gives 83886080 bytes, exactly 80 MiB,
        // which passes.
        return (size >= 80L * 1024 * 1024);
    }
    
}
