/*
 * Each of the four static methods takes the current stack from a new Throwable and picks index 1.
 * Index 1 is the frame of the method that called it, since index 0 is the method itself.
 */
package com.dp.applocker.utils;

public class LogUtils {

	public static void d(String message) {
		StackTraceElement[] stackTraceElements = new Throwable()
				.getStackTrace();
		StackTraceElement stackTraceElement = stackTraceElements[1];
	}

	public static void w(String message) {
		StackTraceElement[] stackTraceElements = new Throwable()
				.getStackTrace();
		StackTraceElement stackTraceElement = stackTraceElements[1];
	}

	public static void i(String message) {
		StackTraceElement[] stackTraceElements = new Throwable()
				.getStackTrace();
		StackTraceElement stackTraceElement = stackTraceElements[1];
	}

	public static void e(String message) {
		StackTraceElement[] stackTraceElements = new Throwable()
				.getStackTrace();
		StackTraceElement stackTraceElement = stackTraceElements[1];
	}
}
