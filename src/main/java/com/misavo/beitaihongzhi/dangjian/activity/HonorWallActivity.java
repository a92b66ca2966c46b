/*
 * Shows a fixed web page in an AppWebView and hands an intent extra to it. onCreate loads the page
 * and then sets several WebViewClients in turn; only the last one stays active. That client hides
 * the WebView behind a progress bar while a page loads, and shows it again when loading ends. It
 * also passes the escaped "table" extra to the page's showAndroid function and shows a toast on
 * load errors. Page script can close the activity through the "Android" bridge, and the back key
 * walks the WebView history before leaving.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.view.AppWebView;

public class HonorWallActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key; its value is sent to the page after every finished load, and nothing is
	 * sent when the extra is absent.
	 */
	public static final String  REQUEST_ID = "table";
	private AppWebView webView;
	ProgressBar pbLarge;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor_wall);
		assignViews();
		initViews();
		pbLarge=(ProgressBar)findViewById(R.id.pbLarge);

		// Page callbacks arrive on the main thread after onCreate returns, so the later
		// setWebViewClient calls replace this client before it ever runs.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl("https://www.portal.example/app/yyzx/index.html#/ldjl");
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
		// Each setWebViewClient call replaces the previous client, so this one handles all
		// callbacks from here on, and its onPageFinished passes the extra to the page as well.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true without loading means a tapped link does not navigate the
				// WebView; only loadUrl calls in this class change the page.
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The WebView stays hidden during each load so the partly drawn page is not seen;
				// onPageFinished reverses both visibilities.
				webView.setVisibility(View.INVISIBLE);
				pbLarge.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
				pbLarge.setVisibility(View.INVISIBLE);
				String data = getIntent().getStringExtra(REQUEST_ID);
				if(data!=null){
					String escaped = data.replace("\\", "\\\\").replace("'", "\\'");
					webView.loadUrl("javascript:showAndroid('" + escaped + "')");
				}
			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				Toast.makeText(HonorWallActivity.this, "网页加载错误，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		});

		// 启用支持javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Page script reaches this as Android.finish(); it only works because JavaScript is
		// enabled above.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void finish() {
				HonorWallActivity.this.finish();
			}
		}, "Android");
	}
	@Override
	public void onBackPressed() {
		// The activity closes only once the WebView has no earlier page to return to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void assignViews() {
		webView = (AppWebView) findViewById(R.id.webView2);
	}

	private void initViews() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
