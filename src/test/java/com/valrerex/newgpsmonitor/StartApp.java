package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in platform server, the proxy setting pointed at it, GPSMonitorApp,
 * then the launcher WocomeActivity; prints the Activity on screen and saves its picture as target/screen.png.
 * Not part of the test run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.valrerex.newgpsmonitor");
		// Resolving the launcher through the package manager follows whatever the manifest
		// declares, rather than a fixed class.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
				.setup().visible().get();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("On screen: " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File out = new File("target/screen.png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Picture: " + out.getAbsolutePath());
	}
}
