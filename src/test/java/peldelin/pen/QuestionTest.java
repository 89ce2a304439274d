/*
 * Tests the question screen that follows a shot, with MyAsyncTask's background work held on a
 * PausedExecutorService until a test runs it. setUp installs that executor before any task starts,
 * shoots on IcameraMain and builds question from the intent the camera screen started. pressButton
 * clicks the screen's button and returns the progress dialog that must then be showing. Tests run
 * the queued background work and idle the main looper so that the task's completion reaches the UI
 * thread.
 */
package peldelin.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import peldelin.pen.stubs.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Holds MyAsyncTask's background work until the test runs it. */
	private final PausedExecutorService background = new PausedExecutorService();

	private question screen;

	/** Shoots on the camera screen and opens the screen that it hands over to. */
	@Before
	public void setUp() throws IOException {
		IcameraMainTest.usePicture(folder.newFile("picture.jpg"), 800, 600);
		// Must be installed before the button is pressed, or the task would not wait on this
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		IcameraMain camera = IcameraMainTest.shoot(IcameraMainTest.start());
		Intent next = shadowOf(camera).getNextStartedActivity();
		screen = (question) Robolectric.buildActivity(question.class, next).setup().get();
	}

	@After
	public void tearDown() {
		// Shutting down drops any still-queued work so that it cannot spill into the next test.
		background.shutdown();
		System.clearProperty(CameraStandIn.PICTURE_PROPERTY);
	}

	private ProgressDialog pressButton() {
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The button is found by position, as the second child of the layout's root view, so
		// reordering the layout breaks this helper.
		layout.getChildAt(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertTrue(dialog.isShowing());
		return (ProgressDialog) dialog;
	}

	@Test
	public void showsThePictureAndOpensTheEditorAfterTheProgressDialog() {
		ImageView image = screen.findViewById(R.id.smooth343);
		assertSame(IcameraMain.takenbitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

		ProgressDialog dialog = pressButton();
		// Nothing may start while the background work is still queued.
		assertNull(shadowOf(screen).getNextStartedActivity());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals("peldelin.pen.CameraSmooth", editor.getComponent().getClassName());
	}

	@Test
	public void cancellingTheDialogCancelsTheTaskAndOpensNothing() {
		ProgressDialog dialog = pressButton();
		// Cancelling before the work runs must close the dialog and keep the editor from opening.
		dialog.cancel();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
