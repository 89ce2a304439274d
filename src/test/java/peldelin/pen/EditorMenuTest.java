/*
 * Drives CameraSmooth's options menu and its static save helper addImageAsApplication, with
 * MediaStoreStandIn registered under the "media" authority so that inserted rows can be queried
 * back. setUp registers the provider before opening the editor, then applies preset pene so that
 * saves write a processed picture. assertSaved ties the checks together: it reads the path of the
 * last save from CameraSmooth.filePath, decodes that file, compares it with the shown bitmap and
 * finds its single media store row. TemporaryFolder gives the direct helper test folders of its
 * own.
 */
package peldelin.pen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import peldelin.pen.stubs.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class EditorMenuTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CameraSmooth editor;

	/** Opens the editor on a processed picture, with the media store stand-in in place. */
	@Before
	public void setUp() {
		// Must come before the editor opens so that any save reaches this provider through the
		// content resolver.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		editor = CameraSmoothTest.open();
		editor.pene(null);
	}

	/** The media store rows whose _data is the given path. */
	private Cursor rowsOf(String path) {
		// The path is passed as a bound ? argument, so it is matched exactly as a string.
		return editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.DATA + " = ?", new String[] { path }, null);
	}

	/** Checks the file that the last save wrote, and returns its media store row's _id. */
	private long assertSaved() {
		File file = new File(CameraSmooth.filePath);
		// The save must land in a Pencil_Art folder directly under the external storage root.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Pencil_Art"), file.getParentFile());
		// The name must be four digits, two dash-separated two-digit groups, an underscore, three
		// dot-separated two-digit groups and the .jpeg ending.
		assertTrue(file.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpeg"));

		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		Bitmap shown = CameraSmoothTest.shown(editor, R.id.smooth5);
		assertEquals(640, saved.getWidth());
		assertEquals(480, saved.getHeight());
		// JPEG is lossy, so 75 sampled pixels, every 4111th, are compared on green only and
		// allowed to differ by less than 24.
		for (int i = 0; i < 640 * 480; i += 4111) {
			int a = saved.getPixel(i % 640, i / 640);
			int b = shown.getPixel(i % 640, i / 640);
			assertTrue(Math.abs(Color.green(a) - Color.green(b)) < 24);
		}

		try (Cursor row = rowsOf(file.getPath())) {
			// Exactly one row must point at the file, and its _size must equal the length of the
			// file on disk.
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals(file.length(), row.getLong(row.getColumnIndex(MediaStore.Images.Media.SIZE)));
			return row.getLong(row.getColumnIndex(MediaStore.Images.Media._ID));
		}
	}

	@Test
	public void saveWritesTheJpegAndRegistersIt() {
		// The assertion requires the menu handler to report menu3 as handled.
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu3));
		assertSaved();
		assertEquals("c o m p l e t e d", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSavesAndSendsTheMediaStoreUri() {
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu2));
		long id = assertSaved();
		Intent send = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		// The shared stream must be the content URI built from the new row's _id, not the file
		// path.
		assertEquals(Uri.parse("content://media/external/images/media/" + id),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareAfterASaveThatFailedSendsNothing() throws IOException {
		// A plain file named Pencil_Art keeps the folder from being created, so the save fails and
		// no send intent may follow.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Pencil_Art").createNewFile());
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu2));
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void cameraAndExitLeaveTheEditor() {
		// menu1 must start IcameraMain and finish the editor; menu4, tried on a fresh editor, must
		// finish it without starting anything.
		shadowOf(editor).clickMenuItem(R.id.menu1);
		assertEquals(IcameraMain.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());

		CameraSmooth other = CameraSmoothTest.open();
		shadowOf(other).clickMenuItem(R.id.menu4);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void backKeyDownIsSwallowedAndOtherKeysAreNot() {
		// A true result means the back press was consumed, and the editor must stay open; other
		// keys are left unhandled.
		assertTrue(editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(editor.isFinishing());
		assertFalse(editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void secondSaveToTheSameNameWritesNothingAndAFolderThatCannotBeMadeGivesNull() throws IOException {
		ContentResolver resolver = editor.getContentResolver();
		String directory = folder.newFolder("Pencil_Art").getPath();
		Bitmap first = CameraSmoothTest.shown(editor, R.id.smooth5);
		// Calls the helper directly with its own folder; this first call writes the bitmap to
		// same.jpeg.
		assertNotNull(CameraSmooth.addImageAsApplication(resolver, "same.jpeg", 1L, directory, "same.jpeg", first, null));
		byte[] written = Files.readAllBytes(new File(directory, "same.jpeg").toPath());

		// The second call to the same name passes bytes instead of a bitmap. The file must keep
		// the bytes of the first call, yet a second media row is still inserted, giving two rows
		// for filePath.
		assertNotNull(CameraSmooth.addImageAsApplication(resolver, "same.jpeg", 2L, directory, "same.jpeg", null, new byte[] { 1, 2, 3 }));
		assertArrayEquals(written, Files.readAllBytes(new File(directory, "same.jpeg").toPath()));
		try (Cursor rows = rowsOf(CameraSmooth.filePath)) {
			assertEquals(2, rows.getCount());
		}

		// This path lies under a regular file, so its folder cannot be made and the helper must
		// return null.
		String underAFile = folder.newFile("plain").getPath() + "/Pencil_Art";
		assertNull(CameraSmooth.addImageAsApplication(resolver, "x.jpeg", 3L, underAFile, "x.jpeg", first, null));
	}
}
