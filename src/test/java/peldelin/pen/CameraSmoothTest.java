/*
 * Checks the pencil editor CameraSmooth against a synthetic 640x480 gradient picture. open()
 * places the picture and its size in IcameraMain's static fields before Robolectric builds the
 * activity, so the editor starts on that picture. shown() reads back the bitmap an ImageView
 * displays, and pixels() copies a bitmap into an array, so results can be compared pixel by pixel.
 * The helpers are static and package-visible because EditorMenuTest and EditorScreensTest reuse
 * them.
 */
package peldelin.pen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraSmoothTest {

	private Bitmap taken;
	private CameraSmooth editor;

	/** Opens the editor on a taken 640x480 picture: red across, green down, blue half. */
	@Before
	public void setUp() {
		editor = open();
		// Kept after open() so tests can compare against the exact source bitmap object as well as
		// its pixels.
		taken = IcameraMain.takenbitmap;
	}

	static CameraSmooth open() {
		IcameraMain.src_w = 640;
		IcameraMain.src_h = 480;
		int[] pixels = new int[640 * 480];
		for (int i = 0; i < pixels.length; i++) {
			// Red rises across the columns and green down the rows, each from 0 to 255, with blue
			// fixed at 128; for example column 320, row 240 gives red 320*255/639 = 127 and green
			// 240*255/479 = 127.
			pixels[i] = Color.rgb(i % 640 * 255 / 639, i / 640 * 255 / 479, 128);
		}
		IcameraMain.takenbitmap = Bitmap.createBitmap(pixels, 640, 480, Bitmap.Config.ARGB_8888);
		return Robolectric.buildActivity(CameraSmooth.class).setup().get();
	}

	static Bitmap shown(CameraSmooth editor, int imageViewId) {
		ImageView view = editor.findViewById(imageViewId);
		// The cast only works if the view holds a BitmapDrawable; any other drawable makes it
		// throw.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	@Test
	public void showsTheTakenPictureWithHomeDisabled() {
		assertSame(taken, shown(editor, R.id.smooth5));
		assertFalse(((Button) editor.findViewById(R.id.button11)).isEnabled());
	}

	@Test
	public void eachPresetDrawsItsOwnPencilPictureNoLighterThanTheSource() {
		// Each entry presses one of the eight preset buttons, passing null in place of the clicked
		// view.
		List<Consumer<CameraSmooth>> presets = Arrays.asList(e -> e.pena(null), e -> e.penb(null),
				e -> e.penc(null), e -> e.pend(null), e -> e.pene(null), e -> e.penf(null),
				e -> e.peng(null), e -> e.penh(null));
		int[] source = pixels(taken);
		List<int[]> drawn = new ArrayList<>();
		for (Consumer<CameraSmooth> preset : presets) {
			preset.accept(editor);
			Bitmap picture = shown(editor, R.id.smooth5);
			assertEquals(640, picture.getWidth());
			assertEquals(480, picture.getHeight());
			int[] pixels = pixels(picture);
			// A preset must change the picture and must also differ from the result of every
			// earlier preset, which is why drawn grows by one entry per loop.
			assertFalse(Arrays.equals(source, pixels));
			for (int[] other : drawn) {
				assertFalse(Arrays.equals(other, pixels));
			}
			// Samples every 97th pixel, 3168 of the 307200, and requires that no channel came out
			// brighter than in the source.
			for (int i = 0; i < pixels.length; i += 97) {
				assertTrue(Color.red(pixels[i]) <= Color.red(source[i]));
				assertTrue(Color.green(pixels[i]) <= Color.green(source[i]));
				assertTrue(Color.blue(pixels[i]) <= Color.blue(source[i]));
			}
			drawn.add(pixels);
		}
	}

	@Test
	public void resetOnTheMainScreenGivesBackTheSource() {
		editor.pena(null);
		editor.reset(null);
		assertArrayEquals(pixels(taken), pixels(shown(editor, R.id.smooth5)));
		// Reset is also expected to put p_key back to 0.
		assertEquals(0, editor.p_key);
	}
}
