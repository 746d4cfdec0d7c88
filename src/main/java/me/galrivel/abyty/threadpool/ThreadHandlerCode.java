/*
 * Integer codes used as Handler message what values: failure, success, or still running.
 */
package me.galrivel.abyty.threadpool;

/**
 * Handler的msgwhat枚举类型<br>
 */
public class ThreadHandlerCode {
	public static final int HANDLER_ERROR = 0;
	public static final int HANDLER_SUCCESS = 1;
	public static final int EXECUTING = 2;
}
