/*
 * Stand-in for the camera device (android.hardware.Camera), not the real one: a Robolectric shadow
 * built on Robolectric's own camera shadow. Robolectric's camera never finishes autofocus and hands
 * the picture callbacks an empty picture; this one reports focus success on the main looper, as a
 * real camera does by itself, and takes as its picture the JPEG file that the system property
 * "pencilart.camera.picture" names. Registered for all tests in robolectric.properties.
 */
package peldelin.pen.stubs;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

	public static final String PICTURE_PROPERTY = "pencilart.camera.picture";

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		super.autoFocus(callback);
		new Handler(Looper.getMainLooper()).post(() -> invokeAutoFocusCallback(true, camera));
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		String path = System.getProperty(PICTURE_PROPERTY);
		if (path == null) {
			throw new IllegalStateException("set " + PICTURE_PROPERTY + " to a JPEG file");
		}
		byte[] picture;
		try {
			picture = Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture, camera));
		}
	}
}
