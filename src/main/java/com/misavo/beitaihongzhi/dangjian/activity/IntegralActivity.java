/*
 * Shows a fixed web page in an AppWebView and, after each load finishes, passes the escaped
 * "table" intent extra to the page's showAndroid function. The second WebViewClient replaces the
 * first before any callback arrives, so links are loaded by the WebView's default handling. Page
 * script can close the activity through the "Android" bridge, and the back key goes through the
 * WebView history first.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.view.AppWebView;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
	public static final String  REQUEST_ID = "table";
	private AppWebView webView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		assignViews();
		initViews();
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
			webView.loadUrl("https://www.portal.example/app/yyzx/index.html#/integ");
		if (webView != null) {
			webView.setWebViewClient(new WebViewClient(){

				public void onPageFinished(WebView view, String url){
					String data = getIntent().getStringExtra(REQUEST_ID);
					if(data!=null){
						// escape the value so it stays inside the JS string literal
						String escaped = data.replace("\\", "\\\\").replace("'", "\\'");
						webView.loadUrl("javascript:showAndroid('" + escaped + "')");
					}

				}

			});
		}

		// 启用支持javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// DOM storage lets the page keep data in localStorage. The wide-viewport setting makes the
		// WebView honor the page's viewport meta tag.
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void finish() {
				IntegralActivity.this.finish();
			}
		}, "Android");
	}
	@Override
	public void onBackPressed() {
		// The activity closes only once there is no earlier page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}


	private void assignViews() {
		webView = (AppWebView) findViewById(R.id.webView3);

	}

	private void initViews() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
