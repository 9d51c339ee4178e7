/*
 * Throws an IllegalStateException carrying the given message behind a fixed tag.
 */
package com.belrevel.wifi.util;

/**
 * <p>
 * 抛出异常的工具类
 * </P>
 * 
 */
public class ExceptionUtils {
	private static final String TAG = "XAndroidSocket";

	public static void throwException(String message) {
		throw new IllegalStateException(TAG + " : " + message);
	}
}
