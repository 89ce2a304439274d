/*
 * Shows a splash image that grows from nothing to full size in 300 ms. After 2000 ms it opens the
 * camera screen and finishes itself. A Handler posts the splashHandler runnable, and onDestroy
 * removes anything still pending on that handler.
 */
package peldelin.pen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class SplashActivity extends Activity {
    private Handler hdl;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトルなし
        setContentView(R.layout.splash);
        
        //ディスプレイ関連のオブジェクトを取得
        WindowManager wm=(WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp=wm.getDefaultDisplay();
        
        //アニメーションさせたいイメージの表示
        ImageView img=(ImageView) findViewById(R.id.splash);
        // The pivot is half the display width and height in pixels, for example 360 and 640 on a
        // 720 by 1280 screen.
        ScaleAnimation scale=new ScaleAnimation(0f, 1.0f, 0f, 1.0f, disp.getWidth()/2, disp.getHeight()/2); //画面サイズの半分の位置を中心にscaleさせる
        scale.setDuration(300); //拡大時間
        img.startAnimation(scale);
        
        hdl=new Handler();
        hdl.postDelayed(new splashHandler(), 2000); //スプラッシュ表示時間
    }
    
    @Override
    protected void onDestroy() {
        // A splash left before the 2000 ms drops its pending hand-over to the camera screen.
        hdl.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class splashHandler implements Runnable{
        public void run(){
            Intent intent=new Intent(getApplication(),IcameraMain.class);
            startActivity(intent);
            // Finishing the splash means back from the camera screen does not return here.
            SplashActivity.this.finish();
        }
    }
}
