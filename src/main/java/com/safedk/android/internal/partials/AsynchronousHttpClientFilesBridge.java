/*
 * Opens a FileOutputStream for the given file after logging its path, then passes the package
 * string, the path and the new stream to CreativeInfoManager.a and returns that call's result.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AsynchronousHttpClientFilesBridge {

	public static FileOutputStream fileOutputStreamCtor(File targetFile) throws FileNotFoundException {
		Logger.d("AsynchronousHttpClientFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AsynchronousHttpClientFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
		try {
			String filePath = "NA";
			// A null file is logged as "NA". The try block keeps a logging failure from stopping
			// the stream from opening.
			if (targetFile != null) {
				filePath = targetFile.getPath();
			}
			Logger.d("SafeDKFiles", "fileOutputStreamCtor started, file = " + filePath);
			
		} catch (Throwable ignored)
		{
			Logger.d("SafeDKFiles", "fileOutputStreamCtor Exception : " + ignored.getMessage());
		}
		// Throws FileNotFoundException when the file cannot be opened for writing, before the
		// hand-off happens.
		FileOutputStream postFileOutputStream = new FileOutputStream(targetFile);
		return CreativeInfoManager.a("com.loopj.android.http", targetFile.getPath(), postFileOutputStream);
	}
}
