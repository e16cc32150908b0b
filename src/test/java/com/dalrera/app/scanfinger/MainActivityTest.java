/*
 * Runs the real MainActivity with its view surface drawing into a 768x1024 bitmap, and checks the
 * game by reading pixels from it. Each test first creates the surface, sizes it, and waits for the
 * idle background to appear. Touches go in as MotionEvents. Each check then polls a pixel until it
 * has an expected color, because drawing happens on the loop thread. The surface is destroyed
 * after each test so that no loop thread outlives it.
 */
package com.dalrera.app.scanfinger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTelaSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Colors the tests wait for: idle background, analysing background, released background and
	 * laser line.
	 */
	static final int FUNDO = 0xFF3060C0, ANALISANDO = 0xFFF0B020, LIBERADO = 0xFF20A040, LASER = 0xFFFF2020;

	Jogo jogo;
	ShadowTelaSurfaceView superficie;

	@Before
	public void iniciar() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Jogo is the first child of the activity's content frame, set there by
		// setContentView.
		jogo = (Jogo) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		superficie = Shadow.extract(jogo);
		// Calls surfaceCreated and then surfaceChanged by hand, in the order Android uses, so the
		// game loop starts drawing into the bitmap.
		superficie.getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(superficie.getFakeSurfaceHolder()));
		superficie.getFakeSurfaceHolder().emitSurfaceChanged(0, 768, 1024);
		espera(100, 100, FUNDO);
	}

	@After
	public void parar() {
		jogo.surfaceDestroyed(superficie.getFakeSurfaceHolder());
	}

	static void ate(BooleanSupplier pronto, String falta) {
		// Busy-polls for up to 30 seconds, then fails with the given message; yield lets the loop
		// thread run between checks.
		long limite = System.currentTimeMillis() + 30000;
		while (!pronto.getAsBoolean()) {
			assertTrue(falta, System.currentTimeMillis() < limite);
			Thread.yield();
		}
	}

	void espera(int x, int y, int cor) {
		ate(() -> superficie.tela.getPixel(x, y) == cor, String.format("(%d,%d) never became %08X", x, y, cor));
	}

	// Marks a pixel and waits until two frames have drawn over it, so that the next screen read comes
	// from a frame that began after the last touch.
	void esperaQuadros() {
		for (int i = 0; i < 2; i++) {
			superficie.tela.setPixel(10, 10, Color.MAGENTA);
			ate(() -> superficie.tela.getPixel(10, 10) != Color.MAGENTA, "no frame was drawn");
		}
	}

	void toque(int acao, float x, float y) {
		jogo.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, x, y, 0));
	}

	void escanear() {
		// A press at (375, 600) is inside the print area; the test then waits in turn for the
		// analysing background, the laser color at y 830 and then at y 520, and finally the
		// released background.
		toque(MotionEvent.ACTION_DOWN, 375, 600);
		espera(100, 100, ANALISANDO);
		espera(375, 830, LASER);
		espera(375, 520, LASER);
		espera(100, 100, LIBERADO);
	}

	@Test
	public void startDrawsTheIdleScreen() {
		espera(375, 600, Color.BLACK);
	}

	@Test
	public void heldPressInThePrintAreaScansThenReleases() {
		escanear();
		// After the release, two full frames are awaited, so the released color at the press point
		// comes from a frame drawn after the touch.
		toque(MotionEvent.ACTION_UP, 375, 600);
		esperaQuadros();
		espera(375, 600, LIBERADO);
	}

	@Test
	public void earlyReleaseBringsBackTheIdleScreen() {
		toque(MotionEvent.ACTION_DOWN, 375, 600);
		espera(100, 100, ANALISANDO);
		toque(MotionEvent.ACTION_UP, 375, 600);
		espera(100, 100, FUNDO);
	}

	@Test
	public void pressOutsideThePrintAreaLeavesTheIdleScreen() {
		toque(MotionEvent.ACTION_DOWN, 100, 100);
		// Waiting for two frames makes the idle colors prove that the outside press changed
		// nothing, rather than that no frame had been drawn yet.
		esperaQuadros();
		espera(100, 100, FUNDO);
		espera(375, 600, Color.BLACK);
	}

	@Test
	public void pressOnTheReleasedScreenBringsBackTheIdleScreen() {
		escanear();
		toque(MotionEvent.ACTION_UP, 375, 600);
		toque(MotionEvent.ACTION_DOWN, 50, 50);
		espera(100, 100, FUNDO);
	}

	@Test
	public void surfaceDestroyedAfterASizeChangeStopsEveryLoop() {
		// A second size change may replace the loop thread, so both the first thread and the
		// current one must be dead after the surface is destroyed.
		Thread primeiro = jogo.gl;
		superficie.getFakeSurfaceHolder().emitSurfaceChanged(0, 768, 1024);
		jogo.surfaceDestroyed(superficie.getFakeSurfaceHolder());
		assertFalse(jogo.gl.isAlive());
		assertFalse(primeiro.isAlive());
	}
}
