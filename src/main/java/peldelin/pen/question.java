package peldelin.pen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture just taken or picked, and on the button's press prepares the editor with
 * MyAsyncTask, whose progress dialog ends by opening CameraSmooth.
 */
public class question extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);

		ImageView imageView = (ImageView) findViewById(R.id.smooth343);
		imageView.setImageBitmap(IcameraMain.takenbitmap);
	}

	public void ok(View v) {
		new MyAsyncTask(this, IcameraMain.src_w, IcameraMain.src_h).execute();
	}
}
