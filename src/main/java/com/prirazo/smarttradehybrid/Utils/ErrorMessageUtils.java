/*
 * Picks a user message by substring tests in a fixed order. The timeout test must stay first,
 * because "ConnectTimeoutException" also contains "ConnectException"; unmatched text gets the
 * generic message.
 */
package com.prirazo.smarttradehybrid.Utils;

/**
 * 把请求失败的异常文本（Throwable.toString()）转为提示用户的信息
 */
public class ErrorMessageUtils {
	public static String getErrorMessage(String error) {
		if (error.contains("SocketTimeoutException") || error.contains("ConnectTimeoutException")) {
			return "连接服务器超时，请检查网络或服务器设置";
		} else if (error.contains("ConnectException")) {
			return "服务器拒绝连接，请检查服务器地址和端口是否正确";
		} else if (error.contains("UnknownHostException")) {
			return "无法解析服务器地址，请检查服务器设置";
		}
		return "连接服务器出错，请稍后重试";
	}
}
