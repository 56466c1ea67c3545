// Stand-in for xUtils 2 HttpException: an error status or an I/O failure of a request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
