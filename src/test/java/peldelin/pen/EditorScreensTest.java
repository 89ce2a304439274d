/*
 * Exercises CameraSmooth's colour, contrast, effect and home screens. Sliders are dragged the way
 * touch input moves them, and the tests check labels, slider positions, editor fields and which
 * bitmap each screen's ImageView shows. drag() fires onStartTrackingTouch, sets the progress and
 * fires onStopTrackingTouch only when asked, so label updates during a drag can be told apart from
 * reprocessing on release. assertSame and assertNotSame on the shown bitmaps tell an untouched
 * picture from a newly produced one.
 */
package peldelin.pen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static peldelin.pen.CameraSmoothTest.pixels;
import static peldelin.pen.CameraSmoothTest.shown;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {

	private CameraSmooth editor;

	@Before
	public void setUp() {
		editor = CameraSmoothTest.open();
	}

	private SeekBar seekBar(int id) {
		return editor.findViewById(id);
	}

	private String label(int id) {
		return ((TextView) editor.findViewById(id)).getText().toString();
	}

	/** Moves a slider as a finger does, and lifts the finger unless told not to. */
	private void drag(int id, int progress, boolean release) {
		SeekBar bar = seekBar(id);
		// Uses the listener the editor registered on the bar, so the progress changes reach the
		// editor's own handlers.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		// setProgress calls the listener's onProgressChanged, which is what moves the label while
		// the finger is still down.
		bar.setProgress(progress);
		if (release) {
			listener.onStopTrackingTouch(bar);
		}
	}

	/**
	 * A redder result shows up as a larger total of the red channel over every pixel.
	 */
	private static long sumOfRed(Bitmap bitmap) {
		long sum = 0;
		for (int pixel : pixels(bitmap)) {
			sum += Color.red(pixel);
		}
		return sum;
	}

	@Test
	public void colourSlidersFollowTheDragAndReprocessOnRelease() {
		editor.color(null);
		assertFalse(((Button) editor.findViewById(R.id.button22)).isEnabled());
		assertEquals(0, seekBar(R.id.seekbar2).getProgress());
		assertEquals("0%", label(R.id.ringVolText));
		Bitmap before = shown(editor, R.id.smooth1);

		// Without a release the label follows to 37%, but the shown bitmap must stay the very same
		// object.
		drag(R.id.seekbar2, 37, false);
		assertEquals("37%", label(R.id.ringVolText));
		assertSame(before, shown(editor, R.id.smooth1));

		// A release reprocesses even at 0 and produces a new bitmap object.
		drag(R.id.seekbar2, 0, true);
		Bitmap redAt0 = shown(editor, R.id.smooth1);
		assertNotSame(before, redAt0);
		drag(R.id.seekbar2, 100, true);
		assertEquals("100%", label(R.id.ringVolText));
		assertTrue(sumOfRed(shown(editor, R.id.smooth1)) > sumOfRed(redAt0));

		// Values set on the other two sliders must survive leaving through home and coming back to
		// the colour screen.
		drag(R.id.seekbar39, 20, true);
		drag(R.id.seekbar4, 30, true);
		editor.home(null);
		editor.color(null);
		assertEquals(100, seekBar(R.id.seekbar2).getProgress());
		assertEquals("20%", label(R.id.ringVolText1));
		assertEquals(30, seekBar(R.id.seekbar4).getProgress());
		assertEquals("30%", label(R.id.ringVolText2));
	}

	@Test
	public void contrastScreenShowsHalvedValuesAndReprocessesOnRelease() {
		editor.contrast(null);
		assertFalse(((Button) editor.findViewById(R.id.button33)).isEnabled());
		// Contrast and brightness labels show half of the raw slider value: seekbar6 dragged to
		// 150 below reads 75% while forceBr holds the raw 150. Vividness is not halved; after
		// reset, seekbar7 at 50 reads 50%.
		assertEquals("55%", label(R.id.ContrastVol));
		assertEquals("45%", label(R.id.BrightnessVol));
		assertEquals("70%", label(R.id.VividnessVol));
		assertEquals(200, seekBar(R.id.seekbar5).getMax());
		assertEquals(100, seekBar(R.id.seekbar7).getMax());

		Bitmap before = shown(editor, R.id.smooth3);
		drag(R.id.seekbar6, 150, true);
		assertEquals("75%", label(R.id.BrightnessVol));
		assertEquals(150, editor.forceBr);
		assertNotSame(before, shown(editor, R.id.smooth3));
	}

	@Test
	public void neutralContrastBrightnessAndSaturationLeaveThePicture() {
		editor.reset(null);
		editor.contrast(null);
		// After reset, 100 on seekbar5 must leave the picture equal to the source, pixel for
		// pixel.
		drag(R.id.seekbar5, 100, true);
		assertArrayEquals(pixels(IcameraMain.takenbitmap), pixels(shown(editor, R.id.smooth3)));
	}

	@Test
	public void effectAndHomeShowTheCurrentPicture() {
		editor.penb(null);
		Bitmap current = shown(editor, R.id.smooth5);
		editor.contrast(null);
		editor.effect(null);
		assertSame(current, shown(editor, R.id.smooth4444));
		// reset_key is expected to be 4 on the effect screen and 1 back on the home screen.
		assertEquals(4, editor.reset_key);

		editor.home(null);
		assertSame(current, shown(editor, R.id.smooth5));
		assertFalse(((Button) editor.findViewById(R.id.button11)).isEnabled());
		assertEquals(1, editor.reset_key);
	}

	private void assertDefaults() {
		assertEquals(50, editor.satuvalue);
		assertEquals(100, editor.forceC);
		assertEquals(100, editor.forceBr);
		assertEquals(0, editor.forceR + editor.forceG + editor.forceB);
		assertEquals(0, editor.p_key);
	}

	@Test
	public void resetOnColourAndContrastScreensPutsTheDefaultsBack() {
		editor.color(null);
		// Moving seekbar39 first gives reset something to undo, so its label has to fall back to
		// 0%.
		drag(R.id.seekbar39, 60, true);
		Bitmap before = shown(editor, R.id.smooth1);
		editor.reset(null);
		assertDefaults();
		assertEquals(0, seekBar(R.id.seekbar39).getProgress());
		assertEquals("0%", label(R.id.ringVolText1));
		assertNotSame(before, shown(editor, R.id.smooth1));

		editor.contrast(null);
		drag(R.id.seekbar5, 180, true);
		drag(R.id.seekbar7, 90, true);
		before = shown(editor, R.id.smooth3);
		editor.reset(null);
		assertDefaults();
		assertEquals(100, seekBar(R.id.seekbar5).getProgress());
		assertEquals(50, seekBar(R.id.seekbar7).getProgress());
		assertEquals("50%", label(R.id.ContrastVol));
		assertEquals("50%", label(R.id.VividnessVol));
		assertNotSame(before, shown(editor, R.id.smooth3));

		editor.effect(null);
		editor.reset(null);
		// Reset on the effect screen must show editor.displaybitmap, which must be a different
		// object from the contrast screen's last picture.
		assertSame(editor.displaybitmap, shown(editor, R.id.smooth4444));
		assertNotSame(before, editor.displaybitmap);
	}
}
