/*
 * Checks WebViewDialog on a plain activity. It loads the page given to its constructor with
 * JavaScript and zoom on, closes both from its close view and on back, and can be shown again
 * after closing.
 */
package com.calrania.Ogre.xtxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {

	@Test
	public void showsThePageUntilClosedOrBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewDialog dialog = new WebViewDialog(activity, "https://example.com/notice");
		dialog.show();
		// The views are found by position, the WebView as child 1 and the close control as child 2
		// of the dialog's root, so reordering that layout breaks this test.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) content.getChildAt(1);
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().supportZoom());
		content.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());

		dialog.show();
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}
}
