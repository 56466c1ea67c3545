// Stand-in for xUtils 2 BitmapLoadFrom: where a displayed bitmap came from (always fetched here).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom { URI }
