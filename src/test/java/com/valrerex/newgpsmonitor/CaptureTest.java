/*
 * Tests the photo and video capture screens opened from the commands page, and the gallery that a
 * photo opens. take clicks the capture button, waits until the server has recorded the expected
 * number of commands, and then advances the main looper so the screen's reply poll runs. The video
 * test checks that the downloaded file is played and removed on leaving. The photo test checks
 * that each shot reaches the shared image map and that the gallery pages over all of them.
 */
package com.valrerex.newgpsmonitor;

import static com.valrerex.newgpsmonitor.OrderTest.commandsPage;
import static com.valrerex.newgpsmonitor.OrderTest.main;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.VideoView;

import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.valrerex.newgpsmonitor.utiles.VideoDownload;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Photo and video capture, started from the commands page, and the photo gallery. */
public class CaptureTest extends AppTestCase {

	/** Clicks that button of the commands page and shows the screen it starts over the paused main screen. */
	static <T extends Activity> T start(int button, Class<T> cls) {
		commandsPage(0).findViewById(button).performClick();
		// The main screen is paused before the new screen is built, as happens when another screen
		// covers it.
		main.pause();
		return Robolectric.buildActivity(cls, shadowOf(main.get()).getNextStartedActivity()).setup().get();
	}

	/** Takes one shot (the server records it), then waits for the screen's next reply poll to show it. */
	void take(Activity a, int shots) {
		a.findViewById(R.id.button).performClick();
		waitFor(() -> server.commands().size() == shots);
		// Three seconds of main-looper time lets the screen's delayed reply poll run.
		ShadowLooper.idleMainLooper(3, SECONDS);
	}

	@Test
	public void videoIsDownloadedAndPlayedThenDeleted() {
		CarMg_order_video_Activity v = start(R.id.order_car_sheneiluxiang, CarMg_order_video_Activity.class);
		take(v, 1);
		assertArrayEquals(new String[] {"1001", "2", "MDSP", "1"}, server.commands().get(0));
		// The download lands in the activity's external cache directory, and the video view must
		// end up playing that path.
		File file = new File(v.getExternalCacheDir(), "video-1001_1.mp4");
		VideoView video = v.findViewById(R.id.videoView);
		waitFor(() -> file.getPath().equals(shadowOf(video).getVideoPath()));
		assertEquals("粤B10001 录像完成 24", OrderTest.text(v, R.id.order_video_carinfo_text) + " " + file.length());
		v.findViewById(R.id.tvback).performClick();
		// Leaving through the back view deletes the downloaded file.
		assertFalse(file.exists());
	}

	@Test
	public void missingVideoIsReportedAsFailed() {
		int[] what = {-1};
		Handler handler = new Handler(msg -> {
			what[0] = msg.what;
			return true;
		});
		// The download thread runs alone here, and a video the server lacks must make it post
		// Failed to the handler.
		new Thread(new VideoDownload("http://www.gps-tracker.example:8080/gps/upload/video-1001_9.mp4", handler,
				RuntimeEnvironment.getApplication())).start();
		waitFor(() -> what[0] == VideoDownload.Failed);
	}

	@Test
	public void photosAreShownAndPagedInTheGallery() {
		CarMg_order_photo_Activity p = start(R.id.order_car_chaxuncheneitupian, CarMg_order_photo_Activity.class);
		take(p, 1);
		waitFor(() -> GPSMonitorApp.allDuitangInfo.size() == 1);
		ShadowLooper.idleMainLooper(15, SECONDS); // the button is back
		// The second shot is taken only after the button is usable again, and the server then
		// holds two commands.
		take(p, 2);
		assertArrayEquals(new String[] {"1001", "2", "MDPZ", "1"}, server.commands().get(1));
		String url = "http://www.gps-tracker.example:8080/gps/upload/photo-1001_2.png";
		ImageView photo = p.findViewById(R.id.imageView);
		// The width can be read only after the second shot's url is in the shared map and its
		// bitmap is drawn.
		waitFor(() -> GPSMonitorApp.allDuitangInfo.containsKey(url) && photo.getDrawable() instanceof BitmapDrawable);
		assertEquals("粤B10001 拍照完成 64", OrderTest.text(p, R.id.order_photo_carinfo_text) + " "
				+ ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		photo.performClick();
		Activity gallery = Robolectric.buildActivity(Network_ImageIndicator_Activity.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		NetworkImageIndicatorView pager = gallery.findViewById(R.id.network_indicate_view);
		// The gallery pages over both shots and opens at the one that was clicked.
		assertEquals(2, pager.getTotalCount());
		assertEquals(url, pager.getUrlList().get(pager.getCurrentIndex()));
	}
}
