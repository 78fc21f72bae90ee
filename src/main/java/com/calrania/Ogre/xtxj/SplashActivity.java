/*
 * Runs the SDK splash screen on a white background. When the splash stops, it starts QuDaoActivity
 * and finishes itself, so Back cannot return to it.
 */
package com.calrania.Ogre.xtxj;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE; //启动页面的背景颜色
    }

    @Override
    public void onSplashStop() {
        Log.i("Ogre", "onSplashStop");
    		Intent intent = new Intent(SplashActivity.this, QuDaoActivity.class);
    		startActivity(intent);
                SplashActivity.this.finish();

    }
}
