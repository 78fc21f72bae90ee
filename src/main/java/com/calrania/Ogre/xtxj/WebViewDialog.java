/*
 * Shows one URL in a full-screen dialog with a JavaScript-enabled WebView under a close button.
 * onCreate builds a RelativeLayout with a grey backdrop sized to the display. setUpWebView then
 * adds the WebView with a top margin, the close button and a client that only logs, and the layout
 * becomes the content. The client lets the WebView load every link itself. setDialogSize resizes
 * the window to a centred fraction of the display and adds mContent again as content.
 */
package com.calrania.Ogre.xtxj;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WebViewDialog extends Dialog {
	public interface DialogListener {
		void onComplete(Bundle values);
		void onCancel();
	}

	private final String mUrl;
	private RelativeLayout mContent;
	private WebView mWebView;
    private WebViewWebViewClient mWebViewClient;
    
	/**
	 * Uses the no-title full-screen theme; the URL is stored here and loaded only when onCreate
	 * runs setUpWebView.
	 */
	public WebViewDialog(final Context context, final String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.mUrl = url;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Back key dismisses the dialog.
		setCancelable(true);

		mContent = new RelativeLayout(getContext());
        
        // The backdrop takes the display size read at creation time and is added first, so it sits
        // beneath the WebView and the button.
        final Display display = getWindow().getWindowManager().getDefaultDisplay();
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                display.getWidth(), display.getHeight());
        final ImageView backImageView = new ImageView(this.getContext());
        backImageView.setLayoutParams(params);
        backImageView.setBackgroundColor(Color.rgb(145, 145, 145));
        mContent.addView(backImageView);

		setUpWebView();

		setContentView(mContent);
	}
	
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, so 33 dp at density 1.5 gives 49.5
     * + 0.5, which is 50.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        mWebView = new WebView(getContext());
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The 33 dp top margin leaves a strip above the WebView; the close button is added later,
        // so it is drawn over that strip.
        lp1.setMargins(0, dip2px(getContext(),33), 0, 0);
        mContent.addView(mWebView, lp1);
        
        //设置一个Button，用来隐藏WebView
        Button button = new Button(getContext());
        Drawable deleteDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_delete);
        // SRC_ATOP tints the system delete icon white and keeps its shape.
        deleteDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        button.setBackgroundDrawable(deleteDrawable);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        mContent.addView(button, lp);
        
        button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Dismisses the whole dialog, not just the WebView.
                dismiss();
            }
            
        });
        
        
        
        mWebViewClient = new WebViewWebViewClient();
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        // The client and settings are in place before loadUrl, so events from the first load are
        // logged.
        mWebView.setWebViewClient(mWebViewClient);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(this.mUrl);
	}
	
    
    /**
     * Returning false from shouldOverrideUrlLoading keeps every navigation inside this WebView;
     * the other callbacks call the base class and print the event.
     */
    private class WebViewWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("---WebViewDialog::shouldOverrideUrlLoading" + url);
            return false;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            System.out.println("---WebViewDialog::onReceivedError");
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("---WebViewDialog::onPageStarted" + url);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("---WebViewDialog::onPageFinished" + url);
        }
    }
    
    
	protected void setDialogSize() {
	    {
	        int width_ = getWindow().getWindowManager().getDefaultDisplay().getWidth(); 
	        // The x offset is width/10/16 in integer steps, so a 1600-pixel display gives 10. With
	        // CENTER gravity that moves the window 10 pixels right of centre.
	        int margin_x_ = width_/10/16;
	        WindowManager.LayoutParams layoutParams_ = getWindow().getAttributes(); 
                layoutParams_.gravity = Gravity.CENTER;
                layoutParams_.x = margin_x_;
                // A 1600-pixel width gives 1440, and a 900-pixel height gives 720 on the next
                // line.
                layoutParams_.width = width_*9/10; //是9/10
                layoutParams_.height = getWindow().getWindowManager().getDefaultDisplay().getHeight()*8/10;

                getWindow().setAttributes(layoutParams_); 
                addContentView(mContent, layoutParams_);
	    }
	}
}
