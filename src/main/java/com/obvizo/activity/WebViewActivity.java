/*
 * Shows a web page whose url and title come from the launching intent. A progress bar tracks
 * loading, and a popup menu offers to open the same url in an external app. INIT closes the screen
 * when no url is given; otherwise it builds the popup, wires the back and menu buttons, loads the
 * page and adjusts the zoom settings. The popup's button shares this activity's onClick with the
 * toolbar buttons, and onResume dismisses the popup if it is still showing when the user returns.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.webview_layout)
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.title_tv)
	private TextView title_tv;
	@InjectView(R.id.web_view)
	private WebView web_view;
	@InjectView(R.id.web_view_back_btn)
	private ImageView web_view_back_btn;
	@InjectView(R.id.web_view_menu_btn)
	private ImageView web_view_menu_btn;
	@InjectView(R.id.progressbar)
	private ProgressBar progressbar;
	private String url;
	/**
	 * Created once in initPop; onClick and onResume show it, dismiss it or check whether it is
	 * showing.
	 */
	private PopupWindow pop;

	@Override
	protected void INIT() {
		url = GetIntentStringValue("url");
		// Without a url there is nothing to show, so the activity closes without wiring anything.
		if (url == null) {
			finish();
		} else {
			String title = GetIntentStringValue("title");
			title_tv.setText(title);
			// Built before the listeners are set, so the menu button always has a popup to toggle.
			initPop();
			web_view_back_btn.setOnClickListener(this);
			web_view_menu_btn.setOnClickListener(this);
			web_view.loadUrl(url);
			web_view.getSettings().setJavaScriptEnabled(true);
			web_view.getSettings().setSupportZoom(true);// 设置可以支持缩放
			web_view.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
			// 扩大比例的缩放
			web_view.getSettings().setUseWideViewPort(true);
			web_view.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100 the bar becomes GONE. The branch below re-shows it whenever it
					// is not visible, so it appears again on later loads.
					if (newProgress == 100) {
						progressbar.setVisibility(View.GONE); // 加载完网页进度条消失
					} else {
						if (View.VISIBLE != progressbar.getVisibility()) {
							progressbar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
						}
						progressbar.setProgress(newProgress);// 设置进度值
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		}
	}

	private void initPop() {
		View view = LayoutInflater.from(WebViewActivity.this).inflate(
				R.layout.web_view_popwindow, null);
		Button bt = (Button) view.findViewById(R.id.web_view_open_browser);
		bt.setOnClickListener(this);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// Being focusable, with a background drawable and outside touches enabled, lets a tap
		// outside the popup or the back key dismiss it.
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ensures the menu is not left open when the user comes back, for example from the app
		// opened through it.
		if (pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_view_back_btn:
			finish();
			break;
		case R.id.web_view_menu_btn:
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// Opens the popup just below the menu button.
				pop.showAsDropDown(v);
			}
			break;
		case R.id.web_view_open_browser:
			pop.dismiss();
			Intent intent = new Intent();
			// ACTION_VIEW on the parsed url lets the system choose an app, usually a browser, to
			// open the page.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
