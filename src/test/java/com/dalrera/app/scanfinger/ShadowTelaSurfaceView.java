package com.dalrera.app.scanfinger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test stand-in for Android's window surface: its holder locks a Canvas on a 768x1024 Bitmap,
 * the screen that the tests read.
 */
@Implements(SurfaceView.class)
public class ShadowTelaSurfaceView extends ShadowSurfaceView {
	public final Bitmap tela = Bitmap.createBitmap(768, 1024, Bitmap.Config.ARGB_8888);
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(tela);
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}
}
