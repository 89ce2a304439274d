/*
 * Tests the camera screen IcameraMain, with CameraStandIn reporting autofocus success and
 * supplying the JPEG file named by PICTURE_PROPERTY as the picture. usePicture writes that file
 * and puts back the static target size. start builds the activity, and surface fetches the single
 * SurfaceHolder.Callback it registered so tests can drive the preview lifecycle by hand. shoot
 * presses the shutter and idles the main looper so that the posted focus and picture callbacks
 * run. Results are read from IcameraMain's static fields takenbitmap, previewSize, src_w and
 * src_h. A hand-off is checked as an intent to question, with the activity finishing.
 */
package peldelin.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import peldelin.pen.stubs.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class IcameraMainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File picture;

	@Before
	public void setUp() throws IOException {
		// 800x600 differs from the 640x480 default, so a shot has to be scaled.
		picture = usePicture(folder.newFile("picture.jpg"), 800, 600);
	}

	/**
	 * Writes a JPEG of the given size, red on the left half and blue on the right, makes it the
	 * camera's picture and puts back the default size 640x480.
	 */
	static File usePicture(File picture, int width, int height) throws IOException {
		// Puts back the static target size that the size dialog's choices overwrite.
		IcameraMain.src_w = 640;
		IcameraMain.src_h = 480;
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Columns left of width/2 are red and the rest are blue; at 800 wide, columns 0 to 399
			// are red.
			pixels[i] = i % width < width / 2 ? Color.RED : Color.BLUE;
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Even at quality 100 the JPEG is lossy, which is why the checks snap colours through
			// nearest().
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// takePicture reads this property when the shutter fires, so the file must exist by then.
		System.setProperty(CameraStandIn.PICTURE_PROPERTY, picture.getPath());
		return picture;
	}

	@After
	public void tearDown() {
		// Once the property is cleared, a later test that skips usePicture gets an
		// IllegalStateException from takePicture instead of reusing this file.
		System.clearProperty(CameraStandIn.PICTURE_PROPERTY);
	}

	static IcameraMain start() {
		return Robolectric.buildActivity(IcameraMain.class).setup().get();
	}

	/** Runs the callbacks that IcameraMain registered on its preview's holder. */
	private static SurfaceHolder.Callback surface(IcameraMain activity) {
		SurfaceView preview = activity.findViewById(R.id.preview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Exactly one callback must be registered, so the one returned is IcameraMain's own.
		assertEquals(1, holder.getCallbacks().size());
		return holder.getCallbacks().iterator().next();
	}

	private static Camera camera(IcameraMain activity) {
		// Reads the activity's private field camera by reflection.
		return ReflectionHelpers.getField(activity, "camera");
	}

	/** Opens the camera screen on a device of the given brand and runs its preview. */
	private static IcameraMain openPreview(String brand, String sizes) {
		ShadowBuild.setBrand(brand);
		// Sets the list of offered preview sizes on the shadowed camera before the activity opens
		// it; the expected previewSize depends on this list.
		Camera.open().getParameters().set("preview-size-values", sizes);
		IcameraMain activity = start();
		SurfaceView preview = activity.findViewById(R.id.preview);
		surface(activity).surfaceCreated(preview.getHolder());
		// Reports a 1080x1920 surface; afterwards the preview must be running, with previewSize
		// set on the camera's parameters.
		surface(activity).surfaceChanged(preview.getHolder(), 0, 1080, 1920);
		assertTrue(shadowOf(camera(activity)).isPreviewing());
		assertEquals(IcameraMain.previewSize, camera(activity).getParameters().getPreviewSize());
		return activity;
	}

	private static void assertPreviewSize(int width, int height) {
		assertEquals(width, IcameraMain.previewSize.width);
		assertEquals(height, IcameraMain.previewSize.height);
	}

	@Test
	public void previewTakesTheTallerEndOfTheListOrIndexOneOnTheTwoBrands() {
		// On other brands the larger of the first and last entries wins: 640x480 beats 320x240 in
		// the first list, and 1920x1080 beats 320x240 in the second. On samsung and docomo, index
		// 1 (1280x720) is taken whatever the order.
		openPreview("generic", "640x480,1280x720,320x240");
		assertPreviewSize(640, 480);
		openPreview("generic", "320x240,1280x720,1920x1080");
		assertPreviewSize(1920, 1080);
		openPreview("samsung", "640x480,1280x720,320x240");
		assertPreviewSize(1280, 720);
		openPreview("docomo", "640x480,1280x720,320x240");
		assertPreviewSize(1280, 720);
	}

	@Test
	public void surfaceDestroyedReleasesTheCamera() {
		IcameraMain activity = openPreview("generic", "640x480,320x240");
		SurfaceView preview = activity.findViewById(R.id.preview);
		Camera camera = camera(activity);
		// Destroying the surface must stop the preview and release the camera.
		surface(activity).surfaceDestroyed(preview.getHolder());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
	}

	/** Presses the shutter on a running preview and lets focus and the picture arrive. */
	static IcameraMain shoot(IcameraMain activity) {
		SurfaceView preview = activity.findViewById(R.id.preview);
		surface(activity).surfaceCreated(preview.getHolder());
		Button shutter = activity.findViewById(R.id.button5);
		Button gallery = activity.findViewById(R.id.button4);
		// Both buttons must be disabled at once, before the posted callbacks have run.
		shutter.performClick();
		assertFalse(shutter.isEnabled());
		assertFalse(gallery.isEnabled());
		// Runs the posted autofocus success and then the posted JPEG callback.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void assertOpenedQuestion(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("peldelin.pen.question", next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shutterScalesThePictureAndOpensQuestion() {
		IcameraMain activity = shoot(start());
		Bitmap taken = IcameraMain.takenbitmap;
		assertEquals(640, taken.getWidth());
		assertEquals(480, taken.getHeight());
		// After the 800x600 picture is scaled to 640x480, point (100,240) lies in the red left
		// half and (540,240) in the blue right half.
		assertEquals(Color.RED, nearest(taken.getPixel(100, 240)));
		assertEquals(Color.BLUE, nearest(taken.getPixel(540, 240)));
		assertOpenedQuestion(activity);
	}

	/** The pure colour a JPEG pixel stands for. */
	private static int nearest(int pixel) {
		// Each channel snaps to 0 or 255, split at 127; for example a decoded (250, 3, 8) becomes
		// pure red.
		return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0,
				Color.blue(pixel) > 127 ? 255 : 0);
	}

	private static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	@Test
	public void sizeDialogSetsTheSizeOfTheNextShot() {
		IcameraMain activity = start();
		activity.size(null);
		// Item 2 gives 640x360, item 0 gives 640x480 and item 1 gives 480x480; each choice
		// overwrites both static sizes at once.
		choose(2);
		assertEquals(640, IcameraMain.src_w);
		assertEquals(360, IcameraMain.src_h);
		choose(0);
		assertEquals(640, IcameraMain.src_w);
		assertEquals(480, IcameraMain.src_h);
		choose(1);
		assertEquals(480, IcameraMain.src_w);
		assertEquals(480, IcameraMain.src_h);

		// The last choice, 480x480, must decide the size of the next shot.
		shoot(activity);
		assertEquals(480, IcameraMain.takenbitmap.getWidth());
		assertEquals(480, IcameraMain.takenbitmap.getHeight());
	}

	@Test
	public void galleryPickIsSizedDecodedAndOpensQuestion() {
		IcameraMain activity = start();
		activity.gallary(null);
		Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The pick has to be started for a result, with request code 1.
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		// An OK result carrying the file's URI brings up the size dialog; choosing item 2 decodes
		// the pick and scales it to 640x360.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		choose(2);
		assertEquals(640, IcameraMain.takenbitmap.getWidth());
		assertEquals(360, IcameraMain.takenbitmap.getHeight());
		// (600,180) lies in the right half, which must still be blue.
		assertEquals(Color.BLUE, nearest(IcameraMain.takenbitmap.getPixel(600, 180)));
		assertOpenedQuestion(activity);
	}

	/** Opens the gallery and hands back the given item, as the picker does. */
	private static void pick(IcameraMain activity, Uri item) {
		activity.gallary(null);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
	}

	@Test
	public void pictureAlreadyAtTheChosenSizeStaysUsable() throws IOException {
		// The picture already has the chosen 640x480 size, for a shot here and for a gallery pick
		// below, and in both cases the kept bitmap must not be recycled.
		usePicture(picture, 640, 480);
		shoot(start());
		assertFalse(IcameraMain.takenbitmap.isRecycled());

		IcameraMain activity = start();
		pick(activity, Uri.fromFile(picture));
		choose(0);
		assertFalse(IcameraMain.takenbitmap.isRecycled());
		assertOpenedQuestion(activity);
	}

	@Test
	public void galleryItemThatCannotBeOpenedLeavesTheCameraScreenOpen() {
		IcameraMain activity = start();
		// A URI to a missing file: after a size is chosen, nothing may start and the screen must
		// stay open.
		pick(activity, Uri.fromFile(new File(folder.getRoot(), "gone.jpg")));
		choose(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/** A camera that another app holds: opening it fails, as Camera.open does then. */
	@Implements(Camera.class)
	public static class CameraInUse extends CameraStandIn {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = CameraInUse.class)
	public void cameraInUseLeavesTheScreenOpenForTheGallery() {
		IcameraMain activity = start();
		SurfaceView preview = activity.findViewById(R.id.preview);
		// Preview setup, the shutter press and surface teardown all run with a camera that cannot
		// be opened, and the screen must stay open for a gallery pick.
		surface(activity).surfaceCreated(preview.getHolder());
		surface(activity).surfaceChanged(preview.getHolder(), 0, 1080, 1920);
		activity.findViewById(R.id.button5).performClick();
		surface(activity).surfaceDestroyed(preview.getHolder());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void galleryResultThatIsNotOkDoesNothing() {
		IcameraMain activity = start();
		activity.gallary(null);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A cancelled result with null data must show no new dialog, start nothing and leave the
		// screen open.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
