/*
 * Shows a web page in a dialog under a title bar with a close mark, and reports closing and load
 * failures to a HoyoListener. The constructor stores the URL and listener and builds the
 * WebViewClient with its loading spinner. onCreate, which runs on the first show, lays out the
 * title bar and the WebView and then records the dialog in a static field. The close mark, the
 * back key and load errors all end in a close callback. That callback dismisses both spinners,
 * destroys the WebView, calls onClosed and clears the static field, so RemoveWebView can close the
 * dialog from outside only while it is open.
 */
package com.talvirex.pinball.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 打开网页
 */
public class AnnouncementWebView extends Dialog {

	/**
	 * Set at the end of onCreate and cleared by both close callbacks, so it is non-null only from
	 * the first show until the dialog is closed.
	 */
	private static AnnouncementWebView mActInstance = null;

	/**
	 * Makes the WebView fill its parent.
	 */
	private static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	/** Layout Container */
	private LinearLayout mContent;

	/** Dialog Title */
	private TextView titleView;
	private RelativeLayout dialogTitle;

	/**
	 * Pixel size passed to addContentView in onCreate, so setWidth and setHeight change the dialog
	 * only if called before its first show.
	 */
	private int width = 300;
	private int height = 400;

	/** 加载框 */
	private ProgressDialog progressDialog;

	/** WebView */
	private WebView webView;

	/** WebViewClient */
	private DJWebViewClient webViewClient;
	
	/**
	 * Page loaded at start; its authority also decides which clicked links stay inside the dialog.
	 */
	private String url;
	/**
	 * Gets onClosed from both close callbacks and onError after a load failure.
	 */
	private HoyoListener listener;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * 
	 */
	public AnnouncementWebView(Context context, String _url,
			HoyoListener _listener) {
		super(context);
		url = _url;
		listener = _listener;
		// Building the client here also creates its ProgressDialog, so onPageStarted can show it
		// without a null check.
		webViewClient = new DJWebViewClient();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addContentView below, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		mContent = new LinearLayout(getContext());

		mContent.setOrientation(LinearLayout.VERTICAL);

		// Title first, then WebView: the vertical layout stacks them in that order, so the title
		// sits above the page.
		setUpTitle();
		setUpWebView();
		addContentView(mContent, new FrameLayout.LayoutParams(width, height));
		mActInstance = this;
	}

	/**
	 * Sets up the title bar.
	 */
	private void setUpTitle() {
		dialogTitle = new RelativeLayout(getContext());

		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The × mark is pinned to the right edge, and the title below is centred in the bar.
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.getPaint().setFakeBoldText(true);

		titleView.setLayoutParams(titleLayoutParams);

		TextView close = new TextView(getContext());
		close.setText("×");
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		close.setLayoutParams(closeLayoutParams);
		close.setClickable(true);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing by the × runs the full close path, so the listener gets onClosed.
				doCloseCallback(v.getContext());
			}
		});

		dialogTitle.addView(titleView);
		dialogTitle.addView(close);

		dialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialogTitle.setPadding(0, 3, 8, 3);

		mContent.addView(dialogTitle);
	}

	/**
	 * Sets up the WebView object and loads the URL.
	 */
	private void setUpWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setLayoutParams(FILL);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirming at once and returning true skips the system alert box, so a page
				// alert neither blocks its script nor shows its message.
				result.confirm();
				return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's title replaces the dialog title; the check covers titles arriving
				// after a close has nulled the view.
				if (titleView != null) {
					titleView.setText(title);
				}
			}
		});

		webView.setWebViewClient(webViewClient);
		webView.requestFocus();
		// Page script reaches AndroidBridge's public methods through the global name "android".
		webView.addJavascriptInterface(new AndroidBridge(), "android");
		webView.loadUrl(url);

		WebSettings ws = webView.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
        ws.setDomStorageEnabled(true);

		// Pages are always fetched from the network instead of the cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mContent.addView(webView);
	}

	/**
	 * 键盘监听
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press is handled here: it steps back in the page history, or closes
		// the dialog when there is no history, and b stays true so the event is consumed. Held-key
		// repeats and other keys go to the Dialog default.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				doCloseCallback(this.getContext());
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Null after either close callback has run.
	 */
	public WebView getWebView() {
		return webView;
	}

	public void setWidth(int _w) {
		width = _w;
	}

	public void setHeight(int _h) {
		height = _h;
	}

	/**
	 * Callback
	 * @param context
	 */
	public void doCloseCallback(Context context) {
		// Nulls webViewClient and webView and then dereferences them, so it must run at most once
		// per dialog. The close runs in this order: dismiss the dialog, then the bridge's tip
		// spinner if any, then the client's loading spinner, then destroy the WebView, and only
		// then call onClosed.
		dismiss();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		webViewClient.progressDialog.dismiss();
		webViewClient = null;
		mContent = null;
		dialogTitle = null;
		titleView = null;
		webView.destroy();
		webView = null;
		listener.onClosed();
		mActInstance = null;
	}
	
	public void doAutoCloseCallback()
	{
		// Same steps as doCloseCallback without a context argument; RemoveWebView and the
		// load-error path use it.
		dismiss();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		webViewClient.progressDialog.dismiss();
		webViewClient = null;
		mContent = null;
		dialogTitle = null;
		titleView = null;
		webView.destroy();
		webView = null;
		listener.onClosed();
		mActInstance = null;
	}
	
	public static void RemoveWebView()
	{
		// Does nothing before the first show or after a close.
		if(mActInstance!=null)
			mActInstance.doAutoCloseCallback();
	}

	private class DJWebViewClient extends WebViewClient {

		/**
		 * The client's own spinner, made once and shown for every page load; the outer
		 * progressDialog is a different one, made by the bridge's showTip.
		 */
		private ProgressDialog progressDialog;

		/**
		 * Constructor.
		 */
		public DJWebViewClient() {
			progressDialog = new ProgressDialog(AnnouncementWebView.this
					.getContext());
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("加载中...");
		}

		/**
		 * 在页面上的链接被点击后被调用, 同一站点的URL在当前WebView中加载, 其他的交给浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			Log.e("url", url);
			// A link whose host and port match those of the starting URL loads inside this
			// WebView, and any other link opens in an external activity through ACTION_VIEW.
			// TextUtils.equals treats two nulls as equal, so two URLs with no authority also count
			// as the same site.
			if (TextUtils.equals(Uri.parse(url).getAuthority(),
					Uri.parse(AnnouncementWebView.this.url).getAuthority())) {
				view.loadUrl(url);
			} else {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// True tells the WebView the link has been handled, so it does not load it a second
			// time.
			return true;
		}

		/**
		 * 当出现页面加载错误时被调用
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			final String text = "[description:" + description + "] [errorCode:"
					+ errorCode + "] [failingUrl:" + failingUrl + "]";
			Log.d("onReceivedError", text);
			
			// Closing comes first, so the listener gets onClosed before onError for the same
			// failure.
			doAutoCloseCallback();
			listener.onError(new Error(text));
		}

		/**
		 * 在页面加载开始时被调用
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The spinner is shown at the start of each page load, including in-dialog link loads,
			// and hidden in onPageFinished.
			progressDialog.show();
		}

		/**
		 * 在页面完成加载时被调用
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDialog.dismiss();
			// Writes cookies from this page load to persistent storage.
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Methods called from page script. Each one except closeDialog posts its work through
	 * mHandler.
	 */
	private class AndroidBridge {

		/** 页面脚本在其自己的线程上调用, 窗口和WebView的操作转到UI线程 */
		private Handler mHandler = new Handler();

		/**
		 * 显示提示窗
		 * 
		 * @param message
		 *            显示信息
		 * @param i
		 *            类型，仅为1时显示
		 */
		public void showTip(final String message, final int i) {
			mHandler.post(new Runnable() {
				public void run() {
					// Only type 1 shows a spinner. A second call replaces the progressDialog
					// reference, so hideTip then dismisses only the newest one.
					if (i == 1) {
						progressDialog = new ProgressDialog(
								AnnouncementWebView.this.webView.getContext());
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setMessage(message);
						progressDialog.show();
					}
				}
			});
		}

		/**
		 * 隐藏提示窗
		 * 
		 * @param i
		 *            类型
		 */
		public void hideTip(final int i) {
			mHandler.post(new Runnable() {
				public void run() {
					// The type argument is not used; any call hides the current tip.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}
			});
		}

		/**
		 * 关闭dialog
		 */
		public void closeDialog() {
			// Dismisses without the close callback, so onClosed is not sent and the WebView is not
			// destroyed.
			dismiss();
		}

		/**
		 * webView返回前一页操作
		 */
		public void goBack() {
			mHandler.post(new Runnable() {
				public void run() {
					webView.goBack();
				}
			});
		}
	}
}
