// Stand-in for xUtils 2 HttpUtils: async requests through Apache's SystemDefaultHttpClient
// (follows http.proxyHost/http.proxyPort); callbacks run on the main Looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/** Response cache of the real library; this stand-in caches nothing. */
	public static final Map<String, String> sHttpCache = new ConcurrentHashMap<>();
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-bg");
		t.setDaemon(true);
		return t;
	});
	private final DefaultHttpClient client = new SystemDefaultHttpClient(); // pooled, thread-safe
	private volatile CookieStore cookieStore;
	private volatile String charset = "UTF-8";

	public HttpUtils() {
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
	}

	public HttpClient getHttpClient() {
		return client;
	}

	/** Cookie store of the following requests; null uses the client's own store. */
	public void configCookieStore(CookieStore store) {
		cookieStore = store;
	}

	public void configResponseTextCharset(String cs) {
		charset = cs;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		CookieStore store = cookieStore;
		String cs = charset;
		// onLoading is never called here, where xUtils reports download progress through it.
		callBack.onStart();
		POOL.execute(() -> {
			Runnable done;
			try {
				HttpRequestBase req;
				if (method == HttpMethod.POST) {
					HttpPost post = new HttpPost(url);
					if (params != null && !params.body.isEmpty())
						post.setEntity(new UrlEncodedFormEntity(params.body, "UTF-8"));
					req = post;
				} else {
					// A GET carries the body fields in its query string here, where xUtils 2 sends
					// body parameters only with requests that carry an entity.
					String q = params == null || params.body.isEmpty() ? ""
							: (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.body, "UTF-8");
					req = new HttpGet(url + q);
				}
				if (params != null)
					for (Header h : params.headers) req.addHeader(h);
				BasicHttpContext ctx = new BasicHttpContext();
				if (store != null) ctx.setAttribute(ClientContext.COOKIE_STORE, store);
				HttpResponse resp = client.execute(req, ctx);
				int code = resp.getStatusLine().getStatusCode();
				byte[] body = resp.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(resp.getEntity());
				if (code >= 200 && code < 300) {
					ResponseInfo<T> info = new ResponseInfo<>((T) new String(body, cs));
					done = () -> callBack.onSuccess(info);
				} else {
					String msg = code + " " + resp.getStatusLine().getReasonPhrase();
					done = () -> callBack.onFailure(new HttpException(msg, null), msg);
				}
			} catch (Exception e) {
				String msg = String.valueOf(e.getMessage());
				done = () -> callBack.onFailure(new HttpException(msg, e), msg);
			}
			new Handler(Looper.getMainLooper()).post(done);
		});
	}
}
