/*
 * Walks the app's screens under Robolectric, starting from the launcher intent. Each activity is
 * built and taken through setup, then drawn to a numbered PNG. The main looper is then run until
 * the app starts another activity or about 5 s pass. The walk ends when no further activity is
 * started.
 */
package com.prirazo.smarttradehybrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; run it with the README's start command): starts the application and its
 * launcher activity as the launcher would, follows each screen the app hands over to, and writes a
 * PNG of each one to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// screen numbers the files: a second screen of class LoginAppActivity would be saved as
		// 2-LoginAppActivity.png.
		for (int screen = 1; intent != null; screen++) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			String name = screen + "-" + activity.getClass().getSimpleName();
			save(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
			System.out.println("screen " + name);
			// Cleared first, so the loop below ends the walk unless a new start is seen.
			intent = null;
			// Up to 50 rounds of a 100 ms real sleep followed by a looper idle. Real time lets
			// background threads, such as SplashStartTask's sleep, finish and post to the main
			// looper, and idling runs what they posted. A hand-over that takes longer than about 5
			// s ends the walk.
			for (int i = 0; i < 50 && intent == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	static void save(View root, File file) throws Exception {
		// Measures and lays out the decor view at exactly 480 x 800 before drawing, so it fills
		// the bitmap of the same size whatever size the window reported.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
