// Stand-in for xUtils 2 PreferencesCookieStore: an Apache CookieStore kept in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;

public class PreferencesCookieStore implements CookieStore {
	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new LinkedHashMap<>();

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("xutils_cookies", Context.MODE_PRIVATE);
		try {
			JSONArray a = new JSONArray(prefs.getString("cookies", "[]"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				BasicClientCookie c = new BasicClientCookie(o.getString("n"), o.optString("v", null));
				c.setDomain(o.optString("d", null));
				c.setPath(o.optString("p", null));
				c.setSecure(o.optBoolean("s"));
				long e = o.optLong("e");
				if (e > 0) c.setExpiryDate(new Date(e));
				cookies.put(key(c), c);
			}
		} catch (Exception ignored) { // unreadable store: start empty
		}
	}

	private static String key(Cookie c) {
		// The key includes the path here, where xUtils keys cookies by name and domain alone.
		return c.getName() + "|" + c.getDomain() + "|" + c.getPath();
	}

	private void save() {
		JSONArray a = new JSONArray();
		try {
			// Only name, value, domain, path, secure and expiry are stored here, where xUtils also
			// keeps comment and version.
			for (Cookie c : cookies.values())
				a.put(new JSONObject().put("n", c.getName()).put("v", c.getValue()).put("d", c.getDomain())
						.put("p", c.getPath()).put("s", c.isSecure())
						.put("e", c.getExpiryDate() == null ? 0 : c.getExpiryDate().getTime()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		prefs.edit().putString("cookies", a.toString()).apply();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie.isExpired(new Date())) cookies.remove(key(cookie));
		else cookies.put(key(cookie), cookie);
		save();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean any = cookies.values().removeIf(c -> c.isExpired(date));
		if (any) save();
		return any;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		save();
	}
}
