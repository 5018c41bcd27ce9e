/*
 * Plays the app's bundled opening video in a dialog that can't be cancelled, with a tap-to-skip
 * label at the top right. The constructor builds the layout and records the static instance, and
 * onCreate, which runs on the first show, attaches the layout and starts playback. Completion,
 * player errors and the skip tap each post a message to mHandler; its handler calls the matching
 * native method and then closes the dialog. stopPlay stops playback from outside and sends a
 * message that only closes the dialog.
 */
package com.talvirex.pinball.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvirex.pinball.dk.R;

public class PlayVideoView extends Dialog
{
	/**
	 * Set in the constructor and cleared in doCloseCallback; stopPlay reads it.
	 */
	private static PlayVideoView mActInstance = null;

	private static String TAG = "android";
	private static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	/** Layout Container */
	private LinearLayout mlayout;
	/** VideoView */
	private VideoView mVideoView;
	/** VideoViewController */
	private MediaController mMediaController;
	Context mContext=null;
	private int mWidth = 300;
	private int mHeight = 400;

	
	/**
	 * initVideoView replaces this with a raw-resource URI before play reads it.
	 */
	String mPath = "file:///android_asset/opening.mp4";

	/**
	 * Message 16 (completion, also sent on error) calls nativePlayCompletion, 18 (skip) calls
	 * nativePlayJump, and 17 (from stopPlay) only closes. Other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 16) {
				Log.v(TAG,"handleMessage");
				nativePlayCompletion();
				doCloseCallback();
			}
			else if ( msg.what == 17)
			{
				doCloseCallback();
			}
			else if( msg.what == 18)
			{
				Log.v(TAG,"handleMessage");
				nativePlayJump();
				doCloseCallback();
			}
		}
	};
	
	public PlayVideoView(Context context, int theme) {
		super(context, theme);
		Log.e(TAG, "PlayVideoView::onCreate");
		// With cancel and outside taps off, only the handler's messages close the dialog.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		mContext = context;
		mActInstance = this;
		mlayout = new LinearLayout(getContext());
		mlayout.setOrientation(LinearLayout.VERTICAL);
		// Builds the views here, so stopPlay can find mVideoView even before the dialog is shown.
		initVideoView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		addContentView(mlayout, new FrameLayout.LayoutParams(mWidth, mHeight));
		// Runs on every onCreate, after the layout is attached.
		play();
	}
	
	/**
	 * 初始化view
	 */
	private void initVideoView(){
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
        mVideoView = new VideoView(mContext);
        mPath = "android.resource://" + mContext.getPackageName() + "/" + R.raw.opening;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        	
            @Override
            public void onPrepared(MediaPlayer vp) {
            	Log.v(TAG,"onPrepared");
            	vp.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
            	Log.v(TAG,"onCompletion");
            	// Closing is posted rather than done here, so it runs on the handler's own pass.
            	mHandler.sendEmptyMessage(16);
            }
        });
        
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
            	Log.v(TAG,"onCompletion");
            	// An error takes the same path as completion, so native code also gets the
            	// completion call after a failure. sendEmptyMessage returns true once the message
            	// is queued, which marks the error handled, so the player does not also call
            	// onCompletion.
            	return mHandler.sendEmptyMessage(16);
            }
        });
        
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(mVideoView,videoLayoutParams);
        
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
		TextView close = new TextView(getContext());
		close.setBackgroundColor(0);
		close.setShadowLayer(2, 1, 1, Color.BLACK);
		close.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		close.getPaint().setFakeBoldText(true);
		
		close.setText("点击跳过动画");
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		close.setLayoutParams(closeLayoutParams);
		close.setClickable(true);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 18 makes the handler call nativePlayJump before closing.
				mHandler.sendEmptyMessage(18);
			}
		});
		
		relativeLayout.addView(close,closeLayoutParams);

		mlayout.addView(relativeLayout);
	}
	
	public void play()
	{
		// Exceptions from setting the path or starting are printed and swallowed, and no close
		// message is sent for them.
		try
        {
            mVideoView.setVideoPath(mPath);
            mVideoView.requestFocus();
            mVideoView.start();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
	}
	
	public static void stopPlay()
	{
		Log.v(TAG,"stopPlay");
		// Acts only while video is actually playing; before preparation or after completion it
		// does nothing and sends no message.
		if ( mActInstance != null && mActInstance.mVideoView != null && mActInstance.mVideoView.isPlaying())
		{
			mActInstance.mVideoView.stopPlayback();
			// 17 closes the dialog without either native call.
			mActInstance.mHandler.sendEmptyMessage( 17);
		}
		
	}
	
	/**
	 * Takes effect only before onCreate, which reads these sizes.
	 */
	public void setWidth(int _w) {
		mWidth = _w;
	}

	public void setHeight(int _h) {
		mHeight = _h;
	}

	/**
	 * Clearing the static instance makes later stopPlay calls no-ops.
	 */
	public void doCloseCallback() {
		dismiss();
		mActInstance = null;
		mVideoView = null;
		mMediaController = null;
		mContext=null;
	}
	
	/**
	 * Sets lay to the full screen width and the screen height minus the top of the visible frame;
	 * for example, a height of 1280 with a frame top of 50 gives 1230.
	 */
	private void  setParams(ViewGroup.LayoutParams lay)
	{
		DisplayMetrics dm = new DisplayMetrics();
	    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    Rect rect = new Rect();
	    View view =getWindow().getDecorView();
	    view.getWindowVisibleDisplayFrame(rect);
	    lay.height = dm.heightPixels - rect.top;
	    lay.width = dm.widthPixels;
	}

	/**
	 * Implemented in a native library; the handler calls them on completion (or error) and on
	 * skip.
	 */
	private static native void nativePlayCompletion();
	private static native void nativePlayJump();
}
