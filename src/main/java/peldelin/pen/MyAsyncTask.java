/*
 * Shows a cancelable spinner dialog while an AsyncTask runs, then opens the
 * peldelin.pen.CameraSmooth component. onPreExecute builds the dialog, doInBackground publishes
 * three progress steps and returns 123, and each onProgressUpdate rewrites the dialog message.
 * Cancelling the dialog cancels the task through onCancel. A cancelled task gets onCancelled,
 * which dismisses the dialog, instead of onPostExecute launching the next screen.
 */
package peldelin.pen;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

//execute に渡すパラメータの型
//progress の型（進行ダイアログ表示用）
//result の型（処理結果を受け取って表示する場合などに利用）
public class MyAsyncTask extends AsyncTask<String, Integer, Long> implements
		DialogInterface.OnCancelListener {
	final String TAG = "MyAsyncTask";
	Context context;
	ProgressDialog dialog;
	int w;
	int h;

	public MyAsyncTask(Context context, int width, int height) {
		this.context = context;
		w = width;
		h = height;
	}

	@Override
	protected void onPreExecute() {
		// キャンセル可能な進行ダイアログを表示
		dialog = new ProgressDialog(context);
		dialog.setTitle("Please wait");
		dialog.setMessage("Loading data...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(this);
		dialog.show();
	}

	@Override
	protected Long doInBackground(String... params) {

		publishProgress(1);
		publishProgress(2);
		publishProgress(3);

		return 123L;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		dialog.setMessage("loading...");

	}

	// キャンセルされたときの処理
	@Override
	protected void onCancelled() {
		dialog.dismiss();
	}

	protected void onPostExecute(Long num) {
		try {

			startActivity(context, "peldelin.pen", "peldelin.pen.CameraSmooth");
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Dismissal comes after the launch attempt, so a failed launch still closes the dialog.
		dialog.dismiss();
	}

	// ダイアログがキャンセルされたらタスクもキャンセル
	@Override
	public void onCancel(DialogInterface dialog) {
		this.cancel(true);
	}

	/**
	 * Builds the same explicit launcher intent as the camera screen. NEW_TASK matters because
	 * context may be a Context that is not an activity.
	 */
	private static void startActivity(Context activity, String packageName,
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
