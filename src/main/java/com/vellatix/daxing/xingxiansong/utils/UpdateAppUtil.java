/*
 * Asks the server whether a newer app version exists and drives the update dialogs. checkUpdate
 * stores the context, posts a signed request, parses the reply into Res and keeps it in mResult.
 * UpdateType "1" or "2" opens doYouWantUpdate; any other value shows noUpdate, but only when the
 * caller passed type 1. The dialog buttons read mResult when clicked, then either start
 * UpdateManager's download or close the dialog. Under type "2", closing ends the process.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class UpdateAppUtil {

	/**
	 * Set by checkUpdate; noUpdate and doYouWantUpdate rely on it, so they need a prior check.
	 */
	private Context context = null;
	private Dialog dialog;
	/**
	 * Reply from the version check; fastjson fills these public fields by name. UpdateType chooses
	 * the dialog: under "1" it can be dismissed, while under "2" it can only be accepted or end
	 * the app.
	 */
	public static class Res implements Serializable{
		public String UpdateType;
		public String DownLoadUrl;
		public String Version;
		public String Size;
		public String UpdateDesc;
	}
	private Res mResult;

	public void noUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("结果");
		builder.setMessage("没有新版本");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void update(String updateUrl, String type) {
		UpdateManager manager = new UpdateManager(context, updateUrl);
		manager.startDownload(type);
	}

	/**
	 *
	 * @param _context
	 * @param type
	 *            0无新版本时不提示,1无新版本时显示提示对话框
	 */
	public void checkUpdate(Context _context, final int type) {
		this.context = _context;


		// Goes into createIntnetSign together with ts and carries the same version and appType
		// that are posted below, so keep the two in step when changing either.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("version", VersionUtil.getVersion(this.context));
		map.put("appType", "1001");

		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
			OkHttpUtils.post()
					.url("https://dxnet.share.example/api/Utility/CheckVersion")
					.addParams("ts", ts)
					.addParams("sign", sign)
					.addParams("version", VersionUtil.getVersion(this.context))
					.addParams("appType", "1001")
					.build()
					.execute(new StringCallback() {
						// Network failures are ignored: no dialog appears, even when type is 1.
						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {

							try{
								// A reply that fails to parse ends handling silently; a null
								// result or a blank UpdateType also shows nothing, even when type
								// is 1.
								mResult = JSON.parseObject(response, Res.class);
							} catch (Exception e){
								return;
							}
							if(mResult != null) {
								if (StringUtils.isNotBlank(mResult.UpdateType)) {
									// Any non-blank UpdateType other than "1" or "2" counts as no
									// update.
									if ("1".equals(mResult.UpdateType) || "2".equals(mResult.UpdateType)) {
										doYouWantUpdate();
									} else {
										if (type == 1) {
											noUpdate();
										}
									}
								}
							}
						}
					});

	}

	public void doYouWantUpdate() {
		dialog = DailogUtil.CommonDialog(context,
				R.layout.updateapp_dialog);

		Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
		LinearLayout btn2 = (LinearLayout) dialog.findViewById(R.id.btn_2);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
		Button btn3=(Button) dialog.findViewById(R.id.ok);
		Button btn4=(Button) dialog.findViewById(R.id.cancel);
		if (StringUtils.equals("2", mResult.UpdateType)) {
            // Forced layout: the single button and the close icon are hidden, the two-button row
            // is shown, outside taps are ignored, and the second button is relabelled to exit the
            // app.
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            btn4.setText("退出程序");
		} else {
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			cancel.setVisibility(View.VISIBLE);
			dialog.setCanceledOnTouchOutside(true);
		}
		TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
		tvContent.setText(mResult.UpdateDesc);
		dialog.show();

		// btn1 and btn3 both start the download with the current mResult and then close the
		// dialog; only one of them is visible for a given UpdateType.
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update(mResult.DownLoadUrl , mResult.UpdateType);
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update(mResult.DownLoadUrl,mResult.UpdateType);
				dialog.cancel();
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeupdate(dialog, mResult);
			}
		});
	}

	/**
	 * Type "1" just dismisses; any other type kills the current process.
	 */
	private void closeupdate(Dialog dialog, Res res) {
		if(StringUtils.equals("1", res.UpdateType)) {
			dialog.dismiss();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			dialog.dismiss();
		}
	}

	/**
	 * Dialog whose back key dismisses the outer dialog, killing the process first when mResult has
	 * UpdateType "2"; it reads the outer instance's dialog and mResult fields.
	 */
	class CommonDialog extends Dialog{
		int layoutId;
		private long mExitTime = 0;

		public CommonDialog(Context context) {
			super(context);
		}

		public CommonDialog(Context context, int theme){
			super(context,theme);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Intercepts the key only once both an outer dialog and a result exist; otherwise
				// the default back handling runs.
				if ((keyCode == KeyEvent.KEYCODE_BACK)&&(dialog!=null)&&(mResult!=null)) {

					if ("2".equals(mResult.UpdateType)){
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					dialog.dismiss();
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);

			setContentView(layoutId);
			// Sizes the window to wrap its content, centres it, applies the R.style.mystyle
			// animations and allows cancel on outside touch.
			Window win = getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.mystyle);
			setCanceledOnTouchOutside(true);
		}

		public int getLayoutId() {
			return layoutId;
		}

		public void setLayoutId(int layoutId) {
			this.layoutId = layoutId;
		}
	}
}
