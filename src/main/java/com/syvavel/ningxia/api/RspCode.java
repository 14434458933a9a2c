/*
 * Server response codes as strings, plus two error messages shown to the user; SUCCESS holds the
 * "100" that MyStringConvert requires.
 */
package com.syvavel.ningxia.api;

public class RspCode {

	public static final String SUCCESS = "100";
	public static final String ERROOR = "400";
	public static final String OTHER = "500";

	public static final String RSPMSG="网络连接失败,请重试!";
	public static final String OTHER_MSG = "服务器异常";
}
