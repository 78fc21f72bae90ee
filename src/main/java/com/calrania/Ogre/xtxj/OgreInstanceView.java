/*
 * Runs the engine's drawing on GLSurfaceView's render thread. The engine gets the surface size on
 * every change, renders once per frame, and any pending screenshot request is served right after
 * that frame. A request is a static mode flag set elsewhere, with the region and sharing choice in
 * OgreInstanceActivity's statics. Saving turns the GL pixels into a PNG file, hands its path to
 * QuDaoActivity.sendLastPhoto, and may offer a region shot for sharing. Every engine call is
 * skipped when OgreInstanceActivity found no ES 3.
 */
package com.calrania.Ogre.xtxj;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view: the engine renders a frame each onDrawFrame, and a requested screenshot is
 * saved after the frame.
 */
public class OgreInstanceView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/** 0 none, 1 the whole frame, 2 the region in OgreInstanceActivity's m_startX.. fields. */
	public static int m_doScreenShot = 0;

	public OgreInstanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The engine runs on ES 3 only; elsewhere the view still has a renderer, which draws nothing.
		setEGLContextClientVersion(OgreInstanceActivity.mIsSupportGLES3 ? 3 : 2);
		// The client version must be chosen before setRenderer, which starts the render thread.
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (OgreInstanceActivity.mIsSupportGLES3)
			OgreJNILib.initWindow(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (!OgreInstanceActivity.mIsSupportGLES3)
			return;
		OgreJNILib.renderOneFrame();
		// Checked right after rendering and before the buffers swap, so glReadPixels sees the
		// frame just drawn. Any nonzero mode other than 2 takes the whole frame.
		if (m_doScreenShot != 0)
			saveScreenShot(m_doScreenShot == 2);
	}

	private void saveScreenShot(boolean region) {
		int x = 0, y = 0, w = getWidth(), h = getHeight();
		if (region) {
			x = OgreInstanceActivity.m_startX;
			y = OgreInstanceActivity.m_startY;
			w = OgreInstanceActivity.m_shotWidth;
			h = OgreInstanceActivity.m_shotHeight;
		}
		// Cleared before reading and saving, so one request gives one shot even when the save
		// fails.
		m_doScreenShot = 0;
		// GL's rows start at the bottom: read the region counted from there, then flip it.
		ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4);
		// Example: in a view 100 pixels high, a region with y = 3 and h = 10 is read from GL row
		// 100 - 3 - 10 = 87 up to row 96. The RGBA bytes, four per pixel, are then copied
		// unchanged into the ARGB_8888 bitmap.
		GLES20.glReadPixels(x, getHeight() - y - h, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		shot.copyPixelsFromBuffer(pixels);
		Matrix flip = new Matrix();
		// A vertical mirror, because the first row GL returns is the bottom one.
		flip.preScale(1, -1);
		shot = Bitmap.createBitmap(shot, 0, 0, w, h, flip, false);
		// The millisecond timestamp gives each shot its own name in the app's external Pictures
		// folder.
		File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"shot_" + System.currentTimeMillis() + ".png");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Compressed once into memory, so the same PNG bytes go to the file and, when sharing, to
		// the media store. PNG is lossless, so the quality value has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		try {
			FileOutputStream out = new FileOutputStream(file);
			png.writeTo(out);
			out.close();
		} catch (Exception e) {
			Log.i("Ogre", "screenshot not saved: " + e);
			// A failed write sends no path to the game and shares nothing.
			return;
		}
		QuDaoActivity.sendLastPhoto(file.getAbsolutePath());
		// Only region shots are shared, and only while m_shareFlag is set.
		if (region && OgreInstanceActivity.m_shareFlag)
			share(png, file.getName());
	}

	/** Offers the picture in the share sheet, through the media store so that other apps can read it. */
	private void share(ByteArrayOutputStream png, String name) {
		ContentResolver resolver = getContext().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		try {
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = resolver.openOutputStream(uri);
			png.writeTo(out);
			out.close();
			Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
			// The chooser is started without a title; any failure while inserting, writing or
			// starting is only logged.
			getContext().startActivity(Intent.createChooser(send, null));
		} catch (Exception e) {
			Log.i("Ogre", "screenshot not shared: " + e);
		}
	}
}
