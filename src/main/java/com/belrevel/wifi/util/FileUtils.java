/*
 * Formats a file's length with Android's Formatter and strips ".00" from the result.
 */
package com.belrevel.wifi.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

public class FileUtils {
	
	public static String getFileSize(Context context, File file) {
		String fileSize = getTotalSize(context, file);
		if (fileSize != null) 
			fileSize = fileSize.replace(".00", "");
		return fileSize;
	}

	public static String getTotalSize(Context context, File file) {
		return Formatter.formatFileSize(context, file.length());
	}
}
