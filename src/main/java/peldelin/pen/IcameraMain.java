/*
 * Runs a camera screen that captures a photo or takes one from the gallery, scales it, and hands
 * it to the question screen. A SurfaceView holder callback opens the camera, picks a preview size
 * and starts the preview. The shutter button autofocuses, captures a JPEG, scales it to src_w by
 * src_h and stores it in the static takenbitmap. A gallery pick goes the same way once a size
 * dialog has set src_w and src_h. Both paths then launch the question screen through the static
 * startActivity helper and finish this activity, while the static fields outlive it.
 */
package peldelin.pen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class IcameraMain extends Activity {

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. While it is null, surfaceChanged,
	 * surfaceDestroyed and the shutter listener all return early.
	 */
	private Camera camera;
	/**
	 * Holds the full-size decode only until the scaled copy exists; it is then recycled unless
	 * scaling returned the same object.
	 */
	Bitmap tmpbitmap;
	public static Bitmap takenbitmap;
	public static Camera.Size previewSize;
	double size_ratio;
	/**
	 * Target size for every scaled bitmap, 640 by 480 by default. Only the size dialogs change it:
	 * item 0 gives 640×480, item 1 gives 480×480 and item 2 gives 640×360.
	 */
	public static int src_w = 640;
	public static int src_h = 480;
	/**
	 * Compared with Build.BRAND in surfaceCreated; a match on either name or name2 makes the
	 * preview take the second supported size.
	 */
	String name = "samsung";
	String name2 = "docomo";
	String brand = Build.BRAND;
	final CharSequence[] items = { "640×480(3:2)", "480×480(1:1)", "640×360(16:9)" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
 // 何をするにもこれが必ず最初につく
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		Button gallery_button = (Button) findViewById(R.id.button4); // コードでisEnablehボタンが押してん
		gallery_button.setEnabled(true); // のを操作するために必要な宣言
		Button shutter_button = (Button) findViewById(R.id.button5); // コードでisEnablehボタンが押してんの
		shutter_button.setEnabled(true); // を操作するために必要な宣言
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // カメラにしたままにする
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // フルスクリーンにする
		SurfaceView cameraPreview = (SurfaceView) findViewById(R.id.preview);
		// Camera setup waits for the surface: the camera is opened only when surfaceCreated fires,
		// not here in onCreate.
		cameraPreview.getHolder().addCallback(finderViewCallback);
		// Older platform versions need the push-buffer type for a camera preview surface; newer
		// versions ignore it.
		cameraPreview.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		Button button = (Button) findViewById(R.id.button5);
		button.setOnClickListener(shutterButtonListener);
	}

	public void gallary(View view) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	public void size(View view) {
		// Item 0 is shown as preselected, but a size is applied only when an item is tapped. OK
		// just closes the dialog, so the current size stays unless an item is chosen.
		new AlertDialog.Builder(IcameraMain.this).setTitle("Picture Size")
				.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									src_w = 640;
									src_h = 480;
								}
								if (which == 1) {
									src_w = 480;
									src_h = 480;
								}
								if (which == 2) {
									src_w = 640;
									src_h = 360;
								}
							}
						}).setPositiveButton("OK", null).show();
	}

	// ギャラリーから選択した結果を受け取るメソッド
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick leaves the screen and the camera as they are.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // data.getData()からは画像ファイルのURIが取得できる
				// content://media/external/images/media/1
				if (takenbitmap != null)
					takenbitmap.recycle();
				// Decoding waits for the size choice because src_w and src_h must be set before
				// scaling. Dismissing this dialog without tapping an item decodes nothing.
				new AlertDialog.Builder(IcameraMain.this).setTitle("Picture Size")
						.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											src_w = 640;
											src_h = 480;
										}
										if (which == 1) {
											src_w = 480;
											src_h = 480;
										}
										if (which == 2) {
											src_w = 640;
											src_h = 360;
										}
										InputStream in = null;
										Uri uri = data.getData();
										try {
											in = getContentResolver().openInputStream(uri);
										} catch (FileNotFoundException e1) {
											e1.printStackTrace();
											return;
										}
										
										// The stream is only opened once a size is chosen; if
										// opening failed or the item is no image, the camera
										// screen stays open.
										tmpbitmap = BitmapFactory.decodeStream(in);
										try {
											in.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										if (tmpbitmap == null)
											return;
										// Stretches to exactly src_w by src_h without keeping the
										// ratio. For example, a 1000 by 1000 image with item 2
										// becomes 640 by 360.
										takenbitmap = Bitmap.createScaledBitmap(tmpbitmap, src_w, src_h, false);
										// Scaling to the same size hands back the same bitmap.
										if (tmpbitmap != takenbitmap)
											tmpbitmap.recycle();
										
										try {
											startActivity(IcameraMain.this, "peldelin.pen",
													"peldelin.pen.question");
											// Finishing after the launch means back from the
											// question screen does not return here.
											finish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).show();
			}
			
			
		}
	}

	// SurfaceHolder.Callbackを定義
	private SurfaceHolder.Callback finderViewCallback = new SurfaceHolder.Callback() {
		// Surfaceの生成時
		public void surfaceCreated(SurfaceHolder holder) {
			try {

				// カメラ画像受け取りの設定
				camera = Camera.open();
				camera.setPreviewDisplay(holder);

				// カメラのサイズの取得
				Camera.Parameters param = camera.getParameters();
				List<Camera.Size> supportedSizes = param.getSupportedPreviewSizes();

				// Index 1 needs at least two supported sizes; otherwise get throws, and the catch
				// below logs it.
				if (brand.equals(name)) {
					previewSize = supportedSizes.get(1);
				} else if (brand.equals(name2)) {
					previewSize = supportedSizes.get(1);
				} else {
					// Other brands take whichever end of the list has the greater height. For
					// example, heights 1080 first and 144 last pick index 0; equal heights pick
					// the last entry.
					int size = supportedSizes.size();
					Camera.Size first_size = supportedSizes.get(0);
					Camera.Size last_size = supportedSizes.get(size - 1);

					int first_height = first_size.height;
					int last_height = last_size.height;
					if (first_height > last_height) {
						previewSize = supportedSizes.get(0);
					} else {
						previewSize = supportedSizes.get(size - 1);
					}

				}

			} catch (IOException | RuntimeException e) {
				// Camera.open throws a RuntimeException when the camera is in use or missing; then
				// camera stays null and the preview and shutter do nothing.
				e.printStackTrace();
			}
		}

		// Surfaceの変更時
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

			if (camera == null)
				return;
			// プレビューの停止
			camera.stopPreview();

			// プレビューのサイズを設定
			Camera.Parameters params = camera.getParameters();
			// The preview is stopped before its size is set and restarted afterwards, on every
			// surface change.
			params.setPreviewSize(previewSize.width, previewSize.height);
			camera.setParameters(params);

			// プレビューの開始
			camera.startPreview();
		}

		// Surfaceの破棄時
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera == null)
				return;
			camera.stopPreview();
			camera.release();
			// Dropped once released, so a later surfaceCreated that cannot open the camera leaves
			// it null.
			camera = null;
		}
	};

	// シャッターボタンを押された時の処理
	private View.OnClickListener shutterButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (camera == null)
				return;
			Button gallery_button = (Button) findViewById(R.id.button4);
			// Both buttons are disabled so a second tap cannot start another autofocus and capture
			// while one is pending. The capture path ends by finishing the activity.
			gallery_button.setEnabled(false);
			Button shutter_button = (Button) findViewById(R.id.button5);
			shutter_button.setEnabled(false);
			camera.autoFocus(new Camera.AutoFocusCallback() {// オートフォーカスの設定

						// The picture is taken whether or not focus succeeded; the camera
						// parameter here shadows the field.
						public void onAutoFocus(boolean success, Camera camera) {

							// Only the JPEG callback is passed, so data holds JPEG bytes and the
							// shutter and raw callbacks are skipped.
							camera.takePicture(null, null, 
									new Camera.PictureCallback() { // カメラ画像をJPEGで受け取る
										public void onPictureTaken(byte[] data,
												Camera camera) {
											// BitmapImageに保存
											// 指定したピクセル数に圧縮
											try {
												tmpbitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
												// The full-size decode is scaled to src_w by src_h
												// and then freed at once, unless scaling handed back
												// the same bitmap, so only the scaled copy stays.
												takenbitmap = Bitmap.createScaledBitmap(tmpbitmap, src_w, src_h, false);
												if (tmpbitmap != takenbitmap)
													tmpbitmap.recycle();

												try {
													startActivity(IcameraMain.this,
															"peldelin.pen",
															"peldelin.pen.question");
													finish();
												} catch (Exception e) {
													e.printStackTrace();
												}

											} catch (Exception e) {
												e.printStackTrace(); // デバッグ
																	// エラー　が出たらログを吐くように
											}
										}
									});
						}
					});
		}
	};

	/**
	 * Builds an explicit launcher-style intent for the given package and class and starts it with
	 * FLAG_ACTIVITY_NEW_TASK. A failure propagates as an exception, which every caller here
	 * catches and logs.
	 */
	private static void startActivity(Activity activity, String packageName,
			String className) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN); // アクションは
														// "android.intent.action.MAIN"

		intent.setComponent(new ComponentName(packageName, className));

		intent.removeCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory("android.intent.category.LAUNCHER");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);

	}

}
