/*
 * Tests Sprite by drawing onto a 40x40 bitmap and reading its pixels, and by reading back its
 * getters. A sprite is built from a color name, a color int or a drawable, and a Jogo serves as
 * the context for loading images. The tests cover drawing, the collision box, frames, moving, hit
 * tests and fades. Each test makes its own sprites, and a sprite's drawn position and its
 * collision box can differ.
 */
package com.dalrera.app.scanfinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalrera.app.scanfinger.MainActivityTest.FUNDO;
import static com.dalrera.app.scanfinger.MainActivityTest.LASER;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {
	Jogo jogo = new Jogo(RuntimeEnvironment.getApplication());
	Bitmap tela = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
	Canvas g = new Canvas(tela);

	@Test
	public void drawsItsRectangleOrItsScaledBitmap() {
		// Green fills 0..9 and yellow fills 10..19 on the top row; (10,10) lies below both and
		// keeps the bitmap's cleared value 0.
		new Sprite(0, 0, 10, 10, "green").desenhar(g);
		Sprite cor = new Sprite(10, 0, 10, 10, Color.YELLOW);
		cor.desenhar(g);
		// The laser drawable is stretched to 20x10 at (0,20), so (19,29) is its last pixel and
		// (20,29) stays blank.
		new Sprite(0, 20, 20, 10, jogo, R.drawable.laser).desenhar(g);
		assertEquals(Color.GREEN, tela.getPixel(9, 9));
		assertEquals(Color.YELLOW, tela.getPixel(10, 0));
		assertEquals(0, tela.getPixel(10, 10));
		assertEquals(LASER, tela.getPixel(19, 29));
		assertEquals(0, tela.getPixel(20, 29));
		cor.mudarCor(Color.BLUE);
		cor.desenhar(g);
		assertEquals(Color.BLUE, tela.getPixel(10, 0));
	}

	@Test
	public void collisionBoxIsDrawnUnderAndDeadSpritesDrawNothingElse() {
		Sprite s = new Sprite(0, 0, 10, 10, "blue");
		s.setDesenhaColisao(true);
		s.desenhar(g);
		assertEquals(Color.BLUE, tela.getPixel(5, 5));
		s.matar();
		s.desenhar(g);
		// Once matar is called the sprite's own fill is no longer drawn, so the red collision box
		// enabled above shows through; reviver brings the blue back.
		assertEquals(Color.RED, tela.getPixel(5, 5));
		s.reviver();
		s.desenhar(g);
		assertEquals(Color.BLUE, tela.getPixel(5, 5));
	}

	@Test
	public void framesAreAddedSteppedAndReplaced() {
		Sprite s = new Sprite(0, 0, 20, 10, jogo, R.drawable.fundo);
		// addFrame scales the image to the sprite's 20 width, while addFrameImage keeps the
		// drawable's own width, 8 here.
		s.addFrame(jogo, R.drawable.laser);
		s.addFrameImage(jogo, R.drawable.laser);
		assertEquals(20, s.getImage(1).getWidth());
		assertEquals(8, s.getImage(2).getWidth());
		// Frames 0..2 exist, so -1 clamps to 0 and 9 to 2, while next and previous wrap around: 2
		// goes to 0, and 0 goes back to 2.
		s.setFrame(-1);
		assertEquals(0, s.getFrame());
		s.setFrame(9);
		assertEquals(2, s.getFrame());
		s.proximoFrame();
		assertEquals(0, s.getFrame());
		s.anteriorFrame();
		assertEquals(2, s.getFrame());
		s.setFrame(0);
		// animar moves frame 0 on to frame 1, the scaled laser, whose right edge covers (19,9).
		s.animar();
		s.desenhar(g);
		assertEquals(LASER, tela.getPixel(19, 9));
		s.changeFrameImage(1, R.drawable.fundo);
		s.desenhar(g);
		assertEquals(FUNDO, tela.getPixel(19, 9));
		s.changeFrameImage(1, 4, 4, R.drawable.laser);
		assertEquals(4, s.getImage(1).getWidth());
		// Replacing a frame with an explicit 4x4 size leaves the collision height at the 10 given
		// to the constructor.
		assertEquals(10, s.getAlturaColisao());
	}

	@Test
	public void moversMoveBothBoxesAndSettersOnlyTheDrawnOne() {
		Sprite s = new Sprite(0, 0, 10, 10, "blue");
		s.moverX(5);
		s.moverY(5);
		// The movers shift both boxes: x is 5+2-1 = 6 and y is 5+3-1 = 7, checked on the collision
		// box.
		s.moverDireita(2);
		s.moverEsquerda(1);
		s.moverAbaixo(3);
		s.moverAcima(1);
		assertEquals(6, s.getPosX());
		assertEquals(7, s.getPosYColisao());
		s.posicionar(20, 30);
		// setPosX and setPosY move only the drawn position, so the collision box stays at the (20,
		// 30) set by posicionar.
		s.setPosX(0);
		s.setPosY(0);
		assertEquals(0, s.getPosY());
		assertEquals(20, s.getPosXColisao());
		assertEquals(30, s.getPosYColisao());
	}

	@Test
	public void collisionIsStrictAtTheEdgesAndNeverWhenDead() {
		Sprite s = new Sprite(20, 30, 10, 10, "blue");
		// The 10x10 box at (20,30) counts only points strictly inside it: 20 and 30 on x are edges
		// and miss, while 20.5 and 29 hit; sprites must overlap by at least one unit, so the one
		// at x 30 only touches and misses.
		assertTrue(s.detectaColisao(20.5f, 39.5f));
		assertFalse(s.detectaColisao(20f, 35f));
		assertTrue(s.detectaColisao(29, 31));
		assertFalse(s.detectaColisao(30, 35));
		assertTrue(s.detectaColisao(new Sprite(29, 39, 5, 5, "red")));
		assertFalse(s.detectaColisao(new Sprite(30, 30, 5, 5, "red")));
		s.matar();
		assertFalse(s.detectaColisao(25f, 35f));
		assertFalse(s.detectaColisao(25, 35));
		assertFalse(s.detectaColisao(new Sprite(20, 30, 5, 5, "red")));
	}

	String alfas(Sprite s) {
		String alfas = "";
		for (int i = 0; i < 5; i++) {
			s.desenhar(g);
			// Reads the paint's alpha after each draw, since each draw moves a fade on by one
			// step.
			alfas += s.p.getAlpha() + " ";
		}
		return alfas;
	}

	@Test
	public void fadesStepTheAlphaAndStopAt255And0() {
		Sprite s = new Sprite(0, 0, 1, 1, "blue");
		s.setFadeParams(0, 255, 100);
		s.setFadeIn(true);
		// With a step of 100, a fade in reads 0, 100, 200, then stops at 255 instead of reaching
		// 300.
		assertEquals("0 100 200 255 255 ", alfas(s));
		s.setFadeIn(false);
		s.setFadeOut(true);
		s.setFadeParams(0, 255, 100);
		// A fade out starts from 255 and reads 255, 155, 55, then stops at 0 instead of going to
		// -45.
		assertEquals("255 155 55 0 0 ", alfas(s));
	}
}
