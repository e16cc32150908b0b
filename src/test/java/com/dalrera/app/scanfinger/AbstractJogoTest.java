/*
 * Unit tests for the AbstractJogo base class, run under Robolectric. A Contador subclass logs what
 * the base class sends to it: touch callbacks go into a string and update calls add to a counter.
 * Tests then check how touches are sent on, the random integer range, scaling of coordinates, and
 * pausing and restarting the loop thread that starts once the surface exists.
 */
package com.dalrera.app.scanfinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalrera.app.scanfinger.MainActivityTest.ate;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractJogoTest {
	static class Contador extends AbstractJogo {
		/**
		 * Volatile because the game loop thread increments it while the test thread polls it in
		 * espera.
		 */
		volatile int updates = 0;
		String cliques = "";

		Contador(Context context) {
			super(context);
		}

		void desenhar(Canvas g) {
		}

		/**
		 * Records x on press and y on release, so the log shows which coordinate reached which
		 * handler.
		 */
		public void processaClique(float x, float y) {
			cliques += "D" + (int) x;
		}

		public void processaSoltaClique(float x, float y) {
			cliques += "U" + (int) y;
		}

		public void update() {
			updates++;
		}
	}

	Contador jogo = new Contador(RuntimeEnvironment.getApplication());

	void espera(int updates) {
		ate(() -> jogo.updates >= updates, "the loop never reached " + updates + " updates");
	}

	@Test
	public void touchesGoToClickAndRelease() {
		// ACTION_MOVE must add nothing: the expected "D5U10" holds only the x of the press (5) and
		// the y of the release (10).
		jogo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
		jogo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 7, 8, 0));
		jogo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9, 10, 0));
		assertEquals("D5U10", jogo.cliques);
	}

	@Test
	public void sorteiaInteiroRunsFromMenorToMaiorLessOne() {
		boolean[] visto = new boolean[2];
		for (int i = 0; i < 200; i++) {
			// Subtracting 3 indexes a two-slot array, so a draw of 5 would throw; 200 draws must
			// hit both 3 and 4, and equal bounds must give that bound.
			visto[AbstractJogo.sorteiaInteiro(3, 5) - 3] = true;
		}
		assertTrue(visto[0] && visto[1]);
		assertEquals(7, AbstractJogo.sorteiaInteiro(7, 7));
	}

	@Test
	public void scalesFromTheDesignSpaceTruncating() {
		jogo.set_Width(1080);
		jogo.set_Height(1920);
		// The expected values equal 260×1080/768 = 365.625 and 100×1920/1024 = 187.5, cut down to
		// whole numbers.
		assertEquals(365, jogo._x(260));
		assertEquals(187, jogo._y(100));
	}

	@Test
	public void pauseStopsTheLoopUntilRestart() throws InterruptedException {
		jogo.surfaceCreated(jogo.getHolder());
		jogo.surfaceChanged(jogo.getHolder(), 0, 768, 1024);
		espera(1);
		jogo.pauseGame();
		// The pause lets any update already running finish before the count is read, so the 300 ms
		// window that follows must see no change.
		Thread.sleep(100);
		int parado = jogo.updates;
		Thread.sleep(300);
		assertEquals(parado, jogo.updates);
		jogo.restartGame();
		espera(parado + 2);
		jogo.surfaceDestroyed(jogo.getHolder());
	}
}
