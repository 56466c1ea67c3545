// Stand-in for Umeng push's PushAgent (com.umeng.message): no push service; does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) { return INSTANCE; }

	/**
	 * Does nothing; Umeng's PushAgent reports the app start.
	 */
	public void onAppStart() {}
}
