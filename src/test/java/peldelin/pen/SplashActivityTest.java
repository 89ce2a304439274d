/*
 * Checks that the launcher entry opens SplashActivity, which shows an image with a ScaleAnimation
 * and, 2000 ms after creation, starts IcameraMain and finishes. The test notes the clock at
 * creation, idles the main looper up to 1999 ms and then to exactly 2000 ms, and finally builds
 * the camera screen from the started intent.
 */
package peldelin.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherShowsSplashThenOpensCameraScreenAfter2000ms() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("peldelin.pen");
		// The launch intent for the package must point at SplashActivity.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).create();
		long created = SystemClock.uptimeMillis();
		SplashActivity splash = controller.get();
		ImageView image = splash.findViewById(R.id.splash);
		assertNotNull(image.getDrawable());
		assertTrue(image.getAnimation() instanceof ScaleAnimation);
		controller.start().resume().visible();

		// Showing the window runs animation frames, so the clock is measured from creation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
		// At 1999 ms the splash must still be open, with nothing started.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// The single millisecond that reaches 2000 ms must start IcameraMain and finish the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(IcameraMain.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building IcameraMain from that intent checks that the camera screen comes up with its
		// preview view.
		IcameraMain camera = Robolectric.buildActivity(IcameraMain.class, next).setup().get();
		assertNotNull(camera.findViewById(R.id.preview));
	}
}
