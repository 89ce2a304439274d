/*
 * Shows a captured picture as pencil-style artwork and lets the user restyle it, adjust its tones,
 * save it or share it. Every change follows the same path: copy the untouched sourcebitmap
 * into an int buffer, load it with opencv.setSourceImage, run ColorBGRSatuCon with the current
 * fields, read the encoded bytes back with getSourceImage, decode them into displaybitmap and show
 * that. The fields are the shared state, so a slider change keeps the chosen pencil preset and a
 * preset keeps the slider values. Screens swap by calling setContentView, and reset_key records
 * which one is up so reset knows which views to refresh. Saving writes a JPEG to external storage
 * and registers it with MediaStore; sharing then looks that row up by the static filePath.
 */
package peldelin.pen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraSmooth extends Activity {

	/**
	 * Holds native-side image state between calls, so setSourceImage must run before each
	 * ColorBGRSatuCon and getSourceImage.
	 */
	private OpenCV opencv = new OpenCV();

	/**
	 * Names the screen now shown, which reset uses to pick its branch: 1 is main2_maru, 2 is the
	 * color screen, 3 is the contrast screen and 4 is the effect screen.
	 */
	byte reset_key = 1;

	//最小値
	short rangeB = 0;
	/**
	 * The range values follow the color sliders live while dragging. They reach processing only
	 * after being copied into the force fields when a drag ends.
	 */
	short rangeG = 0;
	short rangeR = 0;

	/**
	 * Per-channel values actually passed to ColorBGRSatuCon. They change only on slider release or
	 * reset, so a drag in progress never alters the image.
	 */
	short forceB = 0;
	short forceG = 0;
	short forceR = 0;

	/**
	 * forceC and forceBr run 0 to 200 on their sliders and are shown halved: 110 is labelled 55%,
	 * 90 is labelled 45%. satuvalue runs 0 to 100 and is shown as is.
	 */
	short forceC = 110;
	short forceBr = 90;
	short satuvalue = 70;

	short tas=0;
	short tos=0;
	short tor=0;

	//サイズ
	int height = IcameraMain.src_h;
	/**
	 * Read once, when the activity object is built. Every pixel buffer is width*height and is
	 * filled from sourcebitmap, so sourcebitmap must be at least this size or getPixels throws.
	 */
	int width = IcameraMain.src_w;

	// スケッチと陰影の切り替え
	short p_key=1;
	/**
	 * Passed unchanged to every ColorBGRSatuCon call; no shown code changes it.
	 */
	short line=1;	//線の強さ設定

	//鉛筆のキー
	byte hatching = 2;
	/**
	 * Together with hatching, offset, mode and p_key, these form the pencil preset that the pena
	 * to penh handlers overwrite before reprocessing.
	 */
	double dark = 1.0;
	byte offset = 0;
	byte mode = 3;

	// 画像データ保持用
	Bitmap displaybitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
	/**
	 * These starting blank bitmaps are replaced in onCreate by the captured bitmap. No shown code
	 * reassigns sourcebitmap after that, so every processing pass starts from the original capture, not
	 * from the last result.
	 */
	Bitmap sourcebitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);


	//ギャラリーに保存
	static String filePath;
	/**
	 * Compared against the request code in onActivityResult.
	 */
	int PIC_REQUEST_CODE = 1000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, or the lookups return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2_maru);

		// 画像データ保持用
		sourcebitmap = IcameraMain.takenbitmap;
		// From here on, displaybitmap and sourcebitmap refer to the same Bitmap object until the first
		// processing pass assigns a freshly decoded one.
		displaybitmap =sourcebitmap;

		reset_key = 1;

		// Decoded only to learn the texture size. All seven textures h0 to h6 are read with this
		// pw and ph, so they must be at least as large as h0, or getPixels throws.
		Bitmap showimage = BitmapFactory.decodeResource(getResources(), R.drawable.h0);
		int pw = showimage.getWidth();
		int ph = showimage.getHeight();

		int[] pixels2 = new int[pw*ph];
		int[] pixels3 = new int[pw*ph];
		int[] pixels4 = new int[pw*ph];
		int[] pixels5 = new int[pw*ph];
		int[] pixels6 = new int[pw*ph];
		int[] pixels7 = new int[pw*ph];
		int[] pixels8 = new int[pw*ph];

		Bitmap showimage2 = BitmapFactory.decodeResource(getResources(), R.drawable.h0);
		showimage2.getPixels(pixels2, 0, pw, 0, 0, pw, ph);

		Bitmap showimage3 = BitmapFactory.decodeResource(getResources(), R.drawable.h1);
		showimage3.getPixels(pixels3, 0, pw, 0, 0, pw, ph);

		Bitmap showimage4 = BitmapFactory.decodeResource(getResources(), R.drawable.h2);
		showimage4.getPixels(pixels4, 0, pw, 0, 0, pw, ph);

		Bitmap showimage5 = BitmapFactory.decodeResource(getResources(), R.drawable.h3);
		showimage5.getPixels(pixels5, 0, pw, 0, 0, pw, ph);

		Bitmap showimage6 = BitmapFactory.decodeResource(getResources(), R.drawable.h4);
		showimage6.getPixels(pixels6, 0, pw, 0, 0, pw, ph);

		Bitmap showimage7 = BitmapFactory.decodeResource(getResources(), R.drawable.h5);
		showimage7.getPixels(pixels7, 0, pw, 0, 0, pw, ph);

		Bitmap showimage8 = BitmapFactory.decodeResource(getResources(), R.drawable.h6);
		showimage8.getPixels(pixels8, 0, pw, 0, 0, pw, ph);

		// Hands the seven texture buffers to the native side once. Later ColorBGRSatuCon calls
		// draw on them, so this must run before any preset or slider handler.
		opencv.setSourceImage3(pixels2, pixels3, pixels4, pixels5, pixels6, pixels7, pixels8, pw, ph);

		// Dropping the local references lets the seven large arrays be collected once the native
		// call has returned.
		pixels2=null;
		pixels3=null;
		pixels4=null;
		pixels5=null;
		pixels6=null;
		pixels7=null;
		pixels8=null;

		// 画面を黒いするをオフにします。
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//ホームボタン無効化
		Button home_button = (Button) findViewById(R.id.button11);
		// The home button is disabled on the home screen itself. Each screen disables its own home
		// button the same way.
		home_button.setEnabled(false);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
        //Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
        scale.setDuration(300); //アニメーション時間
        //アニメさせたいviewのstartAnimationというメソッドで開始
        imageView.startAnimation(scale);
	}

	//色調整画面
	public void color(View v){
		// Replacing the content view discards the previous screen's views, so every view used
		// below must exist in the color layout.
		setContentView(R.layout.color);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView imageView = (ImageView) this.findViewById(R.id.smooth1);
		imageView.setImageBitmap(displaybitmap);

		// Makes reset refresh the smooth1 view and the three color sliders.
		reset_key = 2;

		//ホームボタン無効化
		Button home_button2 = (Button) findViewById(R.id.button22);
		home_button2.setEnabled(false);

		final SeekBar seek2 = (SeekBar) this.findViewById(R.id.seekbar2);
		seek2.setMax(100);
		// Restores the last chosen value, so leaving and re-entering the screen shows the same
		// slider positions.
		seek2.setProgress(rangeR);

		final SeekBar seek3 = (SeekBar) this.findViewById(R.id.seekbar39);
		seek3.setMax(100);
		seek3.setProgress(rangeG);

		final SeekBar seek4 = (SeekBar) this.findViewById(R.id.seekbar4);
		seek4.setMax(100);
		seek4.setProgress(rangeB);

		// テキスト変更
		final TextView redText = (TextView) findViewById(R.id.ringVolText);
		final TextView greenText = (TextView) findViewById(R.id.ringVolText1);
		final TextView blueText = (TextView) findViewById(R.id.ringVolText2);

		redText.setText(rangeR + "%");
		greenText.setText(rangeG + "%");
		blueText.setText(rangeB + "%");

		// ボリューム変更リスナー
		seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      @Override
		      public void onStartTrackingTouch(SeekBar seekBar) {
		      }
		      @Override
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
		    	// テキスト変更
		    	rangeR= (short) seek2.getProgress();
		    	redText.setText(rangeR + "%");
		      }
		      @Override
		      public void onStopTrackingTouch(SeekBar seekBar) {

		    	 // Fresh buffer for each release. It is width*height ints, e.g. 640x480 gives
		    	 // 307200 ints, about 1.2 MB.
		    	 int[] pixels = new int[width*height];
		    	  rangeR= (short) seek2.getProgress();
		    	  redText.setText(rangeR + "%");
		    	  // Copying into forceR here is what makes the new value take effect. A value seen
		    	  // only in onProgressChanged never reaches processing.
		    	  forceR = rangeR;
		    	  sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
					opencv.setSourceImage(pixels,width,height);

				pixels=null;

					// The color screen passes 10 in this position, while the pencil presets and
					// the contrast sliders pass 0. The result therefore depends on which screen
					// triggered the pass.
					opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,10,p_key,hatching,dark,offset,mode,line);

					byte[] imageData = opencv.getSourceImage();
					displaybitmap =
					BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					imageData=null;
					// 画像を表示する
					ImageView imageView = (ImageView) findViewById(R.id.smooth1);
					imageView.setImageBitmap(displaybitmap);

		      }
		    });

		// ボリューム変更リスナー
		seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      @Override
		      public void onStartTrackingTouch(SeekBar seekBar) {
		      }
		      @Override
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
		    	// テキスト変更
		  	    rangeG= (short) seek3.getProgress();
		    	greenText.setText(rangeG + "%");
		      }
		      @Override
		      public void onStopTrackingTouch(SeekBar seekBar) {
			    // Same flow as the red slider, but for the green channel: rangeG is read again on
			    // release, then copied into forceG before reprocessing.
			    rangeG= (short) seek3.getProgress();
				int[] pixels = new int[width*height];
				greenText.setText(rangeG + "%");
				forceG = rangeG;
				sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);

				opencv.setSourceImage(pixels,width,height);

				pixels=null;

				opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,10,p_key,hatching,dark,offset,mode,line);

				// 画像を描画
				byte[] imageData = opencv.getSourceImage();
				displaybitmap =
				BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				imageData=null;
				// 画像を表示する
				ImageView imageView = (ImageView) findViewById(R.id.smooth1);
				imageView.setImageBitmap(displaybitmap);

		      }
		    });

		// ボリューム変更リスナー
		seek4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      @Override
		      public void onStartTrackingTouch(SeekBar seekBar) {
		      }
		      @Override
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
		    	// テキスト変更
				rangeB= (short) seek4.getProgress();
		    	blueText.setText(rangeB + "%");
		      }
		      @Override
		      public void onStopTrackingTouch(SeekBar seekBar) {

					int[] pixels = new int[width*height];

				// Blue-channel version of the same release flow. forceB must be set before
				// ColorBGRSatuCon reads it.
				rangeB= (short) seek4.getProgress();
		    	blueText.setText(rangeB + "%");

		    	forceB = rangeB;
		    	sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		    	opencv.setSourceImage(pixels,width,height);

				pixels=null;

				opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,10,p_key,hatching,dark,offset,mode,line);

				// 画像を描画
				byte[] imageData = opencv.getSourceImage();
				displaybitmap =
				BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				imageData=null;
				// 画像を表示する
				ImageView imageView = (ImageView) findViewById(R.id.smooth1);
				imageView.setImageBitmap(displaybitmap);
		      }
		    });

	}

	/**
	 * Preset handlers pena to penh differ only in the values set first. pena uses hatching 2, dark
	 * 1.0, offset 0. penb uses dark 0.7. penc uses hatching 0. pend uses offset 2. pene, penf,
	 * peng and penh use hatching 3 and dark 0.0 with offsets 0, 1, 2 and 3. All set p_key 1 and
	 * mode 3, and keep the current color and contrast values.
	 */
	public void pena(View v){

		p_key=1;
		hatching = 2;
		dark = 1.0;
		offset = 0;
		mode = 3;

		// Always starts from sourcebitmap, so choosing a second preset replaces the first rather than
		// stacking on it.
		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		imageData=null;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// smooth5 exists only in main2_maru, so these handlers expect the main screen to be the
		// current layout.
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * Same as pena except dark 0.7, giving a different pencil result from the same source.
	 */
	public void penb(View v){

		p_key=1;
		hatching = 2;
		dark = 0.7;
		offset = 0;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		imageData=null;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * Same as pena except hatching 0.
	 */
	public void penc(View v){

		p_key=1;
		hatching = 0;
		dark = 1.0;
		offset = 0;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		imageData=null;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * Same as pena except offset 2.
	 */
	public void pend(View v){

		p_key=1;
		hatching = 2;
		dark = 1.0;
		offset = 2;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		imageData=null;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * First of the hatching 3 presets. It uses dark 0.0 and offset 0.
	 */
	public void pene(View v){

		p_key=1;
		hatching = 3;
		dark = 0.0;
		offset = 0;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		imageData=null;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * Hatching 3 preset with offset 1.
	 */
	public void penf(View v){

		p_key=1;
		hatching = 3;
		dark = 0.0;
		offset = 1;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		imageData=null;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * Hatching 3 preset with offset 2.
	 */
	public void peng(View v){

		p_key=1;
		hatching = 3;
		dark = 0.0;
		offset = 2;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		imageData=null;


		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}

	/**
	 * Hatching 3 preset with offset 3.
	 */
	public void penh(View v){

		p_key=1;
		hatching = 3;
		dark = 0.0;
		offset = 3;
		mode = 3;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		imageData=null;


		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300);
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);
	}

	//ホーム画面へ戻る
	public void home(View v){
		// Rebuilds the main screen and shows the current displaybitmap without reprocessing, so
		// edits made on other screens carry over.
		setContentView(R.layout.main2_maru);

		//ホームボタン無効化
		Button home_button2 = (Button) findViewById(R.id.button11);
		home_button2.setEnabled(false);

		// 画面を黒いするをオフにします。
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
        //Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
        scale.setDuration(300); //アニメーション時間
        //アニメさせたいviewのstartAnimationというメソッドで開始
        imageView.startAnimation(scale);

        // Set after the views are rebuilt so that a later reset targets smooth5.
        reset_key = 1;

	}

	//コントラスト調整画面
	public void contrast(View v){
		// Marks the contrast screen so reset refreshes smooth3 and the three sliders seekbar5,
		// seekbar6 and seekbar7.
		setContentView(R.layout.contrast);
		reset_key = 3;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth3);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
        //Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
        scale.setDuration(300); //アニメーション時間
        //アニメさせたいviewのstartAnimationというメソッドで開始
        imageView.startAnimation(scale);

		Button home_button2 = (Button) findViewById(R.id.button33);
		home_button2.setEnabled(false);

		final SeekBar seek2 = (SeekBar) this.findViewById(R.id.seekbar5);
		// Contrast and brightness sliders span 0 to 200, twice the percentage shown. Saturation
		// spans 0 to 100.
		seek2.setMax(200);
		seek2.setProgress(forceC);

		final SeekBar seek3 = (SeekBar) this.findViewById(R.id.seekbar6);
		seek3.setMax(200);
		seek3.setProgress(forceBr);

		final SeekBar seek4 = (SeekBar) this.findViewById(R.id.seekbar7);
		seek4.setMax(100);
		seek4.setProgress(satuvalue);

		// テキスト変更
		final TextView contrastText = (TextView) findViewById(R.id.ContrastVol);
		final TextView brightnessText = (TextView) findViewById(R.id.BrightnessVol);
		final TextView saturationText = (TextView) findViewById(R.id.VividnessVol);

		// Integer division happens first, so adding 0.5 and truncating returns the same value.
		// forceC 111 gives 55, then 55.5, then 55 again.
		int d = forceC/2;
		d = (int) (d + 0.5);
		contrastText.setText(d + "%");
		int e = forceBr/2;
		e = (int) (e + 0.5);
		brightnessText.setText(e + "%");

		saturationText.setText(satuvalue + "%");

		seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      @Override
		      public void onStartTrackingTouch(SeekBar seekBar) {

		      }
		      @Override
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
		    	// テキスト変更
					forceC= (short) (seek2.getProgress());
					int d = forceC/2;
					d = (int) (d + 0.5);
					contrastText.setText(d + "%");
		      }
		      @Override
		      public void onStopTrackingTouch(SeekBar seekBar) {
					int[] pixels = new int[width*height];

				// Adding 0.5 to an integer progress and casting back to short truncates to the
				// same number: 137 becomes 137.5 and then 137.
				forceC= (short) (((short)seek2.getProgress())+0.5);
				int d = forceC/2;
				d = (int) (d + 0.5);
				contrastText.setText(d + "%");

				sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);

				opencv.setSourceImage(pixels,width,height);

				pixels=null;

				// Contrast and brightness passes use 0 in the position where the color screen uses
				// 10.
				opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

				byte[] imageData = opencv.getSourceImage();
				displaybitmap =
				BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				imageData=null;
				// 画像を表示する
				ImageView imageView = (ImageView) findViewById(R.id.smooth3);
				imageView.setImageBitmap(displaybitmap);

					pixels=null;

		      }
		    });

		// ボリューム変更リスナー
		seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      @Override
		      public void onStartTrackingTouch(SeekBar seekBar) {
		      }
		      @Override
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
		    	// テキスト変更
		  		forceBr = (short) seek3.getProgress();
				int e = forceBr/2;
				e = (int) (e + 0.5);
		  		brightnessText.setText(e + "%");
		      }
		      @Override
		      public void onStopTrackingTouch(SeekBar seekBar) {
					// As with contrast, the +0.5 and cast leave the progress value unchanged.
					forceBr = (short) (((short)seek3.getProgress())+0.5);

					int[] pixels = new int[width*height];

					int e = forceBr/2;
					e = (int) (e + 0.5);
					brightnessText.setText(e + "%");
					sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
					opencv.setSourceImage(pixels,width,height);

					pixels=null;

					opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

					// 画像を描画
					byte[] imageData = opencv.getSourceImage();
					displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					imageData=null;
					// 画像を表示する
					ImageView imageView = (ImageView) findViewById(R.id.smooth3);
					imageView.setImageBitmap(displaybitmap);


		      }
		    });
		// ボリューム変更リスナー
		seek4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		      @Override
		      public void onStartTrackingTouch(SeekBar seekBar) {
		      }
		      @Override
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
		    	// テキスト変更
				satuvalue= (short) (seek4.getProgress());
		    	saturationText.setText(satuvalue + "%");
		      }
		      @Override
		      public void onStopTrackingTouch(SeekBar seekBar) {
				int[] pixels = new int[width*height];
				// satuvalue is stored with the same truncating +0.5 cast before the pass reads it.
				satuvalue= (short) (((short)seek4.getProgress())+0.5);
		    	saturationText.setText(satuvalue + "%");

		    	sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);

				opencv.setSourceImage(pixels,width,height);

				pixels=null;

				opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,0,p_key,hatching,dark,offset,mode,line);

				// 画像を描画
				byte[] imageData = opencv.getSourceImage();
				displaybitmap =
				BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				imageData=null;
				// 画像を表示する
				ImageView imageView = (ImageView) findViewById(R.id.smooth3);
				imageView.setImageBitmap(displaybitmap);

		      }
		    });
	}

	/**
	 * Shows the effect layout with the current image and the same zoom-in animation. It runs no
	 * processing and sets reset_key to 4.
	 */
	public void effect(View v){
		setContentView(R.layout.effect);
		reset_key = 4;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//透明から出てくる
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		ImageView imageView = (ImageView) this.findViewById(R.id.smooth4444);
		imageView.setImageBitmap(displaybitmap);
		//拡縮アニメーション
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, disp.getWidth() / 2, disp.getHeight() / 2);
		//Xとyを0~1へとアニメーションさせる。 pointX, pointY は揺らぎの中心点の指定
		scale.setDuration(300); //アニメーション時間
		//アニメさせたいviewのstartAnimationというメソッドで開始
		imageView.startAnimation(scale);

	}


	//設定を初期値に戻し、現在の画面の画像と表示を更新する
	public void reset(View v){

		// Puts back the shared defaults, including 50 for saturation and 100 for contrast and
		// brightness, and clears the color channels. The pencil preset fields are kept, but p_key
		// becomes 0, so later passes run with that key until a preset handler sets it to 1 again.
		displaybitmap=sourcebitmap;

		//リセット
		satuvalue=50;
		forceC = 100;
		forceBr=100;

		forceB = 0;
		forceG = 0;
		forceR = 0;

		rangeB = 0;
		rangeG = 0;
		rangeR = 0;

		p_key=0;

		// The main-screen branch skips ColorBGRSatuCon. It only loads sourcebitmap and reads it back, so
		// it shows whatever opencv returns for the unprocessed source.
		if(reset_key==1){

		displaybitmap=sourcebitmap;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;
		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		imageData=null;

		ImageView imageView = (ImageView) findViewById(R.id.smooth5);
		imageView.setImageBitmap(displaybitmap);

		}else if(reset_key==2){
		displaybitmap=sourcebitmap;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		// Runs with the reset values, and with the 10 argument the color screen uses.
		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,10,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		imageData=null;

		final SeekBar seek2 = (SeekBar) this.findViewById(R.id.seekbar2);
		seek2.setMax(100);
		// Programmatic setProgress fires the listeners attached in color when the value changes.
		// They write the same 0 into the range fields, which agrees with the reset.
		seek2.setProgress(0);

		final SeekBar seek3 = (SeekBar) this.findViewById(R.id.seekbar39);
		seek3.setMax(100);
		seek3.setProgress(0);

		final SeekBar seek4 = (SeekBar) this.findViewById(R.id.seekbar4);
		seek4.setMax(100);
		seek4.setProgress(0);

		// テキスト変更
		final TextView redText = (TextView) findViewById(R.id.ringVolText);
		final TextView greenText = (TextView) findViewById(R.id.ringVolText1);
		final TextView blueText = (TextView) findViewById(R.id.ringVolText2);

		redText.setText(rangeR + "%");
		greenText.setText(rangeG + "%");
		blueText.setText(rangeB + "%");


		ImageView imageView = (ImageView) findViewById(R.id.smooth1);
		imageView.setImageBitmap(displaybitmap);

		}else if(reset_key==3){
		displaybitmap=sourcebitmap;

		int[] pixels = new int[width*height];
		sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		opencv.setSourceImage(pixels,width,height);

		pixels=null;

		opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,10,p_key,hatching,dark,offset,mode,line);

		byte[] imageData = opencv.getSourceImage();
		displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		imageData=null;

		ImageView imageView = (ImageView) findViewById(R.id.smooth3);
		imageView.setImageBitmap(displaybitmap);

		// テキスト変更
		final TextView contrastText = (TextView) findViewById(R.id.ContrastVol);
		final TextView brightnessText = (TextView) findViewById(R.id.BrightnessVol);
		final TextView saturationText = (TextView) findViewById(R.id.VividnessVol);

		// Fixed labels match the reset values, since 100 on a 0 to 200 slider shows as 50%.
		// Saturation 50 on its 0 to 100 slider also reads 50%.
		contrastText.setText("50%");
		brightnessText.setText("50%");
		saturationText.setText("50%");

		final SeekBar seekb1 = (SeekBar) this.findViewById(R.id.seekbar5);
		seekb1.setMax(200);
		// Setting progress to 100 fires the contrast listener, which stores 100 back into forceC
		// and relabels it as 50%.
		seekb1.setProgress(forceC);

		final SeekBar seekb2 = (SeekBar) this.findViewById(R.id.seekbar6);
		seekb2.setMax(200);
		seekb2.setProgress(forceBr);

		final SeekBar seekb3 = (SeekBar) this.findViewById(R.id.seekbar7);
		seekb3.setMax(100);
		seekb3.setProgress(satuvalue);

		}else if(reset_key==4){
			displaybitmap=sourcebitmap;

			int[] pixels = new int[width*height];
			sourcebitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			opencv.setSourceImage(pixels,width,height);

			pixels=null;

			opencv.ColorBGRSatuCon(forceB,forceG,forceR,satuvalue,forceC,forceBr,10,p_key,hatching,dark,offset,mode,line);

			byte[] imageData = opencv.getSourceImage();
			displaybitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

			imageData=null;

			ImageView imageView = (ImageView) findViewById(R.id.smooth4444);
			imageView.setImageBitmap(displaybitmap);
		}

			}


	//メニュー
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is inflated from R.layout.menu. Returning true makes the menu appear.
        getMenuInflater().inflate(R.layout.menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu1: //첫 화면
        	// finish only schedules this activity to close, so the following startActivity still
        	// runs and opens IcameraMain.
        	finish();
        	Intent intent2 = new Intent(this,IcameraMain.class);
			startActivity(intent2);
            break;
        case R.id.menu2: //공유
        	//自分ファイルに保存
			addImageAsApplication(getContentResolver(), displaybitmap);


			////////////////////////同じファイルを見つけるため。
			ContentResolver cr = getContentResolver();
			// Finds the MediaStore row whose DATA column equals the path just written. The row
			// comes from the insert at the end of addImageAsApplication.
			Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " = ?", new String[] {filePath}, null);

			// When the save failed no row has that path, and nothing is shared.
			if(!c.moveToFirst()){
				c.close();
				break;
			}
			// The row's _ID is held in imageId and appended to the external images URI to build the
			// content URI that is shared.
			int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
			c.close();
			////////////////////////

			String contentname = "content://media/external/images/media/"+imageId;


			////////////////画像を他のアプリに送る。/////////////////////
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// Hands the image to any app that accepts ACTION_SEND with an image stream.
			sendIntent.setType("image/jpg");
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentname));
			startActivity(sendIntent);
			////////////////////////////////////////////////////////

            break;
        case R.id.menu3: //ギャラリーに保存
        	//自分ファイルに保存
			Uri saved = addImageAsApplication(getContentResolver(), displaybitmap);
			// The toast tells whether the save returned a URI.
			Toast.makeText(this, saved != null ? "c o m p l e t e d" : "f a i l e d", Toast.LENGTH_LONG).show();
            break;
        case R.id.menu4: //終了
            // With the back key swallowed by dispatchKeyEvent, this item and the first one are the
            // menu's ways out of the screen.
            finish();
            break;
        }
        return true;
    }

//BackKey無効化
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed, by returning true. Its up event and all
        // other keys go on to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
	//ギャラリーに保存するための命令

	private static String createName(long dateTaken){
		// Turns the capture time into a file-name stem at one-second resolution. Android's kk
		// pattern is the hour from 1 to 24, and dots replace colons in the time part.
		return DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString();
	   }// createName()の終了

	///ギャラリーに保存
		public static Uri addImageAsApplication(ContentResolver cr, Bitmap bitmap){
			// The same timestamp serves as both the file-name stem and DATE_TAKEN, so the file
			// name and the MediaStore record agree.
			long dateTaken = System.currentTimeMillis();
			String name = createName(dateTaken) + ".jpeg";
			String directory = Environment.getExternalStorageDirectory().toString()+"/"+"Pencil_Art";
			// The name is used as both title and file name. jpegData is null, so the bitmap
			// argument must be non-null for anything to be written.
			return addImageAsApplication(cr, name, dateTaken, directory, name, bitmap,null);
		}// addImageAsApplication() の終り

		/**
		 * Writes either the bitmap, compressed as JPEG, or the ready JPEG bytes into
		 * directory/filename, then inserts a MediaStore row describing the file. It returns the
		 * row's URI, or null if opening or writing the file raised an IOException.
		 */
		public static Uri addImageAsApplication(ContentResolver cr,String name, long dateTaken, String directory, String filename, Bitmap source,
				byte[] jpegData){
			OutputStream outputStream = null;

			Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			// Stored statically before any I/O, so filePath names the intended file even if the
			// write that follows fails.
			filePath = directory+"/"+filename;

			// ディレクトリがなければ作る

			try{
				File dir = new File(directory);
				// mkdirs also creates any missing parent folders; its result is not checked.
				if(!dir.exists()){
					dir.mkdirs();
				}
										//画像ライトテスト
				File file = new File(directory, filename);

				// createNewFile returns false when the file already exists, which can happen for
				// two saves in the same second. Then nothing is written, but the row is still
				// inserted with the existing file's size.
				if(file.createNewFile()){
					outputStream = new FileOutputStream(file);
					if(source != null){
						// Quality 100 is the highest JPEG setting that compress accepts.
						source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);//高品質100

					}else{
						outputStream.write(jpegData);
					}
				}
			}catch(FileNotFoundException ex){
				// Returning from inside try still runs the finally block, so the stream is closed
				// before the null result is handed back.
				return null;
			}catch(IOException ex){
				return null;
			}finally{
				if(outputStream != null){
					try{
						// Errors raised while closing are swallowed, so a failed close does not
						// stop the MediaStore insert.
						outputStream.close();
					}catch(Throwable t){

					}
				}
			}

			// Seven is only an initial capacity; six values are put below.
			ContentValues values = new ContentValues(7);
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put("_display_name", filename);
			values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
			values.put(MediaStore.Images.Media.DATA, filePath);
			File savedFile = new File(directory, filename);
			// Reads the size back from disk after the stream is closed, so the recorded size
			// matches the written file.
			long fileSize = savedFile.length();
			values.put(MediaStore.Images.Media.SIZE, fileSize);
			// The returned URI identifies the new MediaStore row. The share path looks the row up
			// again by path rather than using this value.
			return cr.insert(IMAGE_URI, values);
		}// addImageAsApplicatio() 終

		@Override//選択された画像のファイルの場所を取得する
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Acts only on replies to PIC_REQUEST_CODE that came back with RESULT_OK.
			if(requestCode == PIC_REQUEST_CODE) {
				if(resultCode == RESULT_OK) {
					ContentResolver cr = this.getContentResolver();
					String[] columns = { MediaStore.MediaColumns.DATA };
					// Asks the content resolver for the DATA column of the returned URI. The first
					// row's value is taken as the file path.
					Cursor c = cr.query(data.getData(), columns, null, null, null);
					c.moveToFirst();
					File file = new File(c.getString(0));

				}
			}

		}

}
