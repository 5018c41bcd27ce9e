/*
 * Dialog that, once shown, hands a stored URL to whatever handles ACTION_VIEW and then dismisses
 * itself. The caller sets the URL and size, then calls show. onCreate adds an empty layout of
 * mWidth by mHeight and calls openBrowser. openBrowser starts the view intent and sends a message
 * that the handler turns into doCloseCallback.
 */
package com.talvirex.pinball.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class UpdataAppPacketView extends Dialog    
{
	private String TAG = "android";
	Context mContext;
	private int mWidth = 300;
	private int mHeight = 400;
	private String mUpdataAppUrl;


	/**
	 * The Handler binds to the looper of the thread that constructs the dialog, so dismissal runs
	 * later on that thread rather than inside onCreate.
	 */
	Handler mHandler = new Handler(){

		public void handleMessage(Message msg) {
			if(msg.what == 0x10)
			{
				Log.v(TAG, "handleMessage");
				doCloseCallback();
			}
		}
	};

	public UpdataAppPacketView(Context context, int theme) 
	{
		super(context, theme);
		Log.e("android", "PlayVideoView::onCreate");
		// Back presses and outside taps are ignored, so the dialog closes only through
		// doCloseCallback.
		setCancelable(false);    
		setCanceledOnTouchOutside(false);   
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState)  
	{   
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		LinearLayout mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		// The size is read here, so setWidth and setHeight take effect only if called before show.
		addContentView(mContent, new FrameLayout.LayoutParams(mWidth,  
				mHeight));  
		
        // openBrowser() runs from onCreate, so setUpdataAppUrl must be called before show() for
        // Uri.parse to get a URL.
        openBrowser();  
	}
	
	public void setUpdataAppUrl(String _updataAppUrl)
	{
		mUpdataAppUrl = _updataAppUrl;
	}
	
	public void setWidth(int _w)
	{
		mWidth = _w;
	}

	public void setHeight(int _h)
	{
		mHeight = _h;
	}
	
	public void openBrowser(){  
    	Intent intent=new Intent();  
    	intent.setAction("android.intent.action.VIEW");  
    	Uri content_url=Uri.parse(mUpdataAppUrl);   
    	intent.setData(content_url);  
    	mContext.startActivity(intent);
    	
		mHandler.sendEmptyMessage(0x10);
		return;
	}  

	//关闭
	public void doCloseCallback()
	{
		// Clearing mContext after dismiss means openBrowser cannot be called again on this instance.
		dismiss();
		mContext = null;
	}
}
