// Stand-in for xUtils 2 RequestParams: form fields and headers of one request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	public final List<NameValuePair> body = new ArrayList<>();
	public final List<Header> headers = new ArrayList<>();

	public void addBodyParameter(String name, String value) {
		body.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}
}
