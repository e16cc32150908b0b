/*
 * Represents a screen rectangle that is drawn either as a flat fill with its Paint or, once imagem
 * is set, as the current bitmap from a frame list. A separate collision rectangle starts equal to
 * the drawing one; the mover methods and posicionar shift both, while the setters change only one.
 * Frames are scaled when added, frameNum picks which one desenhar shows, and optional per-draw
 * fade steps change the paint alpha. Collision tests exclude edges and report false while the
 * sprite is not vivo.
 */
package com.dalrera.app.scanfinger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

public class Sprite {
	/**
	 * When false, desenhar skips the image or fill and every detectaColisao overload returns
	 * false.
	 */
	public boolean vivo = true;
	/**
	 * Color name passed to Color.parseColor; the int-color constructor leaves it at "blue" even
	 * though the paint uses the int.
	 */
	public String cor = "blue";
	
	private boolean desenhaColisao = false;
	
	/**
	 * Collision box origin, kept apart from posX and posY so the hit area can differ from the
	 * drawn one.
	 */
	private int posXColisao;
	private int posYColisao;
	
	//Limites do fadeIn e do fadeOut.
    private int start = 0, end = 0;
    
	/**
	 * Consulted only when fadeIn is false, so fadeIn wins if both are set.
	 */
	private boolean fadeOut = false;	
	
	//Incremento da transparencia a cada desenho.
	private int inc = 1;
		
	/**
	 * Shared by fill and bitmap drawing, so its alpha also fades images.
	 */
	public Paint p = new Paint();
	/**
	 * Non-null switches desenhar to bitmap mode; it holds the last decoded bitmap unscaled, while
	 * frames hold the copies that are drawn.
	 */
	public Bitmap imagem = null;
	private Vector<Bitmap> frames = new Vector<Bitmap>(); 
	/**
	 * Index into frames of the bitmap that desenhar shows.
	 */
	private int frameNum = 0;
	
	//Tipo definido pelo usuário.
	private int tipo = 0;
	
	private String strtipo;

	//Atributos de desenho da classe Sprite.
	public int posX;
	public int posY;
	
	public int largura;
	public int altura;
	
	private int larguraColisao;
	private int alturaColisao;
	
	private Jogo jogo;
	
	//Se 'true', a opacidade do Sprite aumenta gradualmente a cada desenho.
	private boolean fadeIn = false;
	
	/**
	 * Sizes are truncated, so 12.9 becomes 12; an unknown color name makes Color.parseColor throw
	 * IllegalArgumentException.
	 */
	public Sprite(int posX, int posY, float largura, float altura, String cor) {
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = (int)largura;
		this.altura   = (int)altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = (int)largura;
		this.alturaColisao   = (int)altura;
		
		
		this.cor = cor;
		p.setColor(Color.parseColor(this.cor));
	}
	
	public Sprite(int posX, int posY, int largura, int altura) {
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = largura;
		this.altura   = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		this.cor = "blue";
		p.setColor(Color.parseColor(this.cor));
	}	
	
	public Sprite(int posX, int posY, int largura, int altura, int cor) {
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = largura;
		this.altura   = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		p.setColor(cor);
	}
	
	public Sprite(int tipo, int posX, int posY, int largura, int altura, Jogo jogo, int arquivo) {
		this.jogo     = jogo;
		this.tipo     = tipo;		
		this.posX    = posX;
		this.posY    = posY;
		this.largura = largura;
		this.altura  = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		// The decoded bitmap is scaled to largura by altura and stored as frame 0; jogo must be
		// non-null to reach the resources.
		this.imagem = (BitmapFactory.decodeResource(this.jogo.getContext().getResources(), arquivo)); 
		this.addFrame(this.imagem);
	}
	
	public Sprite(int tipo, int posX, int posY, int largura, int altura, String cor) {
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = largura;
		this.altura   = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		this.cor = cor;
		this.tipo = tipo;
		p.setColor(Color.parseColor(this.cor));
	}		
	
	public Sprite(int posX, int posY, int largura, int altura, Jogo jogo, int arquivo) {
		this.jogo     = jogo;
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = largura;
		this.altura   = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		this.imagem = (BitmapFactory.decodeResource(this.jogo.getContext().getResources(), arquivo)); 
		this.addFrame(this.imagem);
	}	
	
	public Sprite(int posX, int posY, int largura, int altura, String cor) {
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = largura;
		this.altura   = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		this.cor = cor;
		p.setColor(Color.parseColor(this.cor));
	}
	
	public Sprite(String tipo, int posX, int posY, int largura, int altura, Jogo jogo, int arquivo) {
		this.jogo     = jogo;
		this.strtipo  = tipo;
		this.posX     = posX;
		this.posY     = posY;
		this.largura  = largura;
		this.altura   = altura;
		
		this.posXColisao = posX;
		this.posYColisao = posY;
		
		this.larguraColisao  = largura;
		this.alturaColisao   = altura;
		
		this.imagem = (BitmapFactory.decodeResource(this.jogo.getContext().getResources(), arquivo)); 
		this.addFrame(this.imagem);
	}
	
	public void mudarCor(int cor) {
		p.setColor(cor);
	}
	
	/**
	 * Unlike addFrame, stores the bitmap at its decoded size and also sets imagem, which turns on
	 * bitmap drawing.
	 */
	public void addFrameImage(Jogo jogo, int arquivo) {
		this.imagem = (BitmapFactory.decodeResource(jogo.getContext().getResources(), arquivo)); 
        this.frames.addElement(this.imagem);
	}
	
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
	 */
	public Bitmap getImage(int framenum) {
		return frames.elementAt(framenum);
	}
		
	public String getStrTipo() {
		return this.strtipo;
	}
	
	public int getTipo() {
		return this.tipo;
	}
	
	public void update() {
	}
	
	/**
	 * Shifts the drawing and collision x together and returns the new posX; a negative inc moves
	 * left.
	 */
	public int moverX(int inc) {
		this.posX += inc;
		this.posXColisao += inc;
		
		return this.posX;
	}
	
	public int moverY(int inc) {
		this.posY += inc;
		this.posYColisao += inc;
		
		return this.posY;
	}
		
	/**
	 * Scaled to the current largura and altura; these overloads leave imagem alone, so their
	 * frames show only once imagem is non-null.
	 */
	public void addFrame(Jogo jogo, int arquivo) {
		Bitmap imagem = (BitmapFactory.decodeResource(jogo.getContext().getResources(), arquivo)); 
		this.frames.addElement(Bitmap.createScaledBitmap(imagem, this.largura, this.altura, true));		
	}
	
	public void addFrame(Jogo jogo, int arquivo, int larguraOutro, int alturaOutro) {
		Bitmap imagem = (BitmapFactory.decodeResource(jogo.getContext().getResources(), arquivo)); 
		this.frames.addElement(Bitmap.createScaledBitmap(imagem, larguraOutro, alturaOutro, true));		
	}
	
	public void addFrame(Bitmap imagem) {
		this.frames.addElement(Bitmap.createScaledBitmap(imagem, this.largura, this.altura, true));
	}
	
	public void addFrame(Bitmap imagem, int largura, int altura) {
		this.frames.addElement(Bitmap.createScaledBitmap(imagem, largura, altura, true));
	}
	
	public int getFrame() {
		return this.frameNum;
	}
	
	/**
	 * Uses the jogo field, which only the image constructors set, and replaces an existing slot
	 * rather than adding one.
	 */
	public void changeFrameImage(int frameNumer, int arquivo) {
		Bitmap imagem = (BitmapFactory.decodeResource(this.jogo.getContext().getResources(), arquivo));
		this.frames.setElementAt(Bitmap.createScaledBitmap(imagem, this.largura, this.altura, true), frameNumer);
	}
	
	public void changeFrameImage(int frameNumer, int largura, int altura, int arquivo) {
		// The new size affects later scaling but not the collision box.
		this.largura = largura;
		this.altura  = altura;
		
		Bitmap imagem = (BitmapFactory.decodeResource(this.jogo.getContext().getResources(), arquivo));
		this.frames.setElementAt(Bitmap.createScaledBitmap(imagem, this.largura, this.altura, true), frameNumer);
	}	
	
	/**
	 * Clamps to the valid range: with 3 frames, 7 becomes 2 and -1 becomes 0; with no frames the
	 * result is -1.
	 */
	public void setFrame(int frameNumer) {
		if (frameNumer < 0) {
			frameNum = 0;
		} else if (frameNumer >= this.frames.size()) {
			frameNum = this.frames.size() - 1;
		} else 
			frameNum = frameNumer;
	}
	
	/**
	 * Wraps around: with 3 frames, index 2 goes back to 0.
	 */
	public void proximoFrame() {
		this.frameNum++;
		if (this.frameNum >= this.frames.size()) {
			this.frameNum = 0;
		}
	}
	
	public void anteriorFrame() {
		this.frameNum -= 1;
		if (this.frameNum < 0) {
			this.frameNum = this.frames.size() - 1;
		}		
	}
	
	public boolean estaVivo() {
		return this.vivo;
	}
	
	public void matar() {
		this.vivo = false;
	}
	
	public void reviver() {
		this.vivo = true;
	}
	
	public void moverEsquerda(int inc) {
		this.posX -= inc;
		this.posXColisao -= inc;
	}
	
	public void moverDireita(int inc) {
		this.posX += inc;
		this.posXColisao += inc;
	}
	
	public boolean detectaColisao(float x, float y) {
		if (this.estaVivo()) {			
			float x1 = posXColisao;
			float x2 = (posXColisao + larguraColisao);
				
			float y1 = posYColisao;
			float y2 = (posYColisao + alturaColisao);
				
			// Strict comparisons exclude the border: for a box at x 270 with width 210, x must lie
			// in (270, 480), so a touch at exactly 270 misses.
			if (x > x1 && x < x2
					&& y > y1 && y < y2) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Overlap test on both axes; boxes that only share an edge do not collide, and only this
	 * sprite's vivo flag is checked, not obj's.
	 */
	public boolean detectaColisao(Sprite obj) {
		if (this.estaVivo()) {			
			int x1 = posXColisao;
			int x2 = (posXColisao + larguraColisao);
				
			int y1 = posYColisao;
			int y2 = (posYColisao + alturaColisao);
				
			int x1obj = obj.posXColisao;
			int x2obj = (obj.posXColisao + obj.larguraColisao);
				
			int y1obj = obj.posYColisao;
			int y2obj = (obj.posYColisao + obj.alturaColisao);
				
			if (x2 > x1obj && x1 < x2obj
					&& y2 > y1obj && y1 < y2obj) {
				return true;
			}
		}
		return false;
	}
	
	public boolean detectaColisao(int x, int y) {
		if (this.estaVivo()) {			
			int x1 = posXColisao;
			int x2 = (posXColisao + larguraColisao);
				
			int y1 = posYColisao;
			int y2 = (posYColisao + alturaColisao);
				
			if (x > x1 && x < x2
					&& y > y1 && y < y2) {
				return true;
			}
		}
		return false;
	}
	
	public void moverAcima(int inc) {
		this.posY -= inc;
		this.posYColisao -= inc;
	}
	
	
	public void moverAbaixo(int inc) {
		this.posY += inc;
		this.posYColisao += inc;
	}
	
	/**
	 * Moves both rectangles to the same origin, undoing any offset set through setPosXColisao or
	 * setPosYColisao.
	 */
	public void posicionar(int x, int y) {
		this.posX = x;
		this.posXColisao = x;
		this.posY = y;
		this.posYColisao = y;
	}
	
	public int getPosX() {
		return this.posX;
	}
	
	public int getPosY() {
		return this.posY;
	}
	
	public int getPosXColisao() {
		return this.posXColisao;
	}
	
	public int getPosYColisao() {
		return this.posYColisao; 
	}
	
	/**
	 * Moves only the drawn image; the collision box stays where it was.
	 */
	public void setPosX(int x) {
		this.posX = x;
	}
	
	public void setPosY(int y) {
		this.posY = y;
	}
	
	public void setPosXColisao(int x) {
		this.posXColisao = x;
	}
	
	public void setPosYColisao(int y) {
		this.posYColisao = y; 
	}		
	
	public int getLargura() {
		return this.largura;
	}
	
	public int getAltura() {
		return this.altura;
	}
	
	public int getLarguraColisao() {
		return this.larguraColisao;
	}
	
	public int getAlturaColisao() {
		return this.alturaColisao;
	}
	
	public void setLargura(int larg) {
		this.largura = larg;
	}
	
	public void setAltura(int alt) {
		this.altura = alt;
	}
	
	public void setLarguraColisao(int larg) {
		this.larguraColisao = larg;
	}
	
	public void setAlturaColisao(int alt) {
		this.alturaColisao = alt;
	}	
	
	/**
	 * Alpha from 0 to 255 on the shared paint, affecting fills and bitmaps alike.
	 */
	public void setTransparencia(int t) {
		this.p.setAlpha(t);
	}
	
	//Ativa ou desativa o aumento gradual da opacidade do Sprite.
	public void setFadeIn(boolean f) {
		this.fadeIn = f;
	}
	
	//Ativa ou desativa a diminuicao gradual da opacidade do Sprite.
	public void setFadeOut(boolean f) {
		this.fadeOut = f;
	}	
	
	/**
	 * start is the rising alpha for fadeIn and end the falling alpha for fadeOut; desenhar
	 * consumes them, so call this again to replay a fade.
	 */
	public void setFadeParams(int start, int end, int inc) {
		//Range: 0 - 255
		
		//Limites e incremento da aplicacao do fadeIn/fadeOut.
		this.start = start;
		this.end   = end;
		this.inc   = inc;
	}
	
	public int getFadeStart() {
		return this.start;
	}
	
	public int getFadeEnd() {
		return this.end;
	}	
	
	public void animar() {
		this.proximoFrame();
	}
	
	public void setDesenhaColisao(boolean estado) {
		this.desenhaColisao = estado;
	}
	
	public void desenhar(Canvas g) {
		// The red collision box is drawn even when the sprite is not vivo.
		if (this.desenhaColisao) {
			Paint pcolisao = new Paint();
			pcolisao.setColor(Color.RED);
			g.drawRect(posXColisao, posYColisao, posXColisao + larguraColisao, posYColisao + alturaColisao, pcolisao);
		}
		
		if (this.vivo) {
			if (this.fadeIn) {
				//Aumento gradual da opacidade do pincel ate atingir o valor maximo de 255.
				if (this.start <= this.end) {
					// Each draw applies start, then raises it by inc, capped at 255, until start
					// passes end: start 0, end 100, inc 30 gives alphas 0, 30, 60, 90 and then
					// stays at 90.
					this.setTransparencia(this.start);						
					this.start = (((this.start + this.inc) <= 255) ? (this.start + this.inc) : 255);
				}
			} else if (this.fadeOut) {
				//Aumento gradual da transparencia do pincel ate atingir o valor minimo 'zero'.
				if (this.end >= this.start) {
					// Each draw applies end, then lowers it by inc, floored at 0, until end drops
					// below start: start 50, end 200, inc 60 gives 200, 140, 80 and then stays at
					// 80.
					this.setTransparencia(this.end);						
					this.end = (((this.end - this.inc) >= 0) ? (this.end - this.inc) : 0);
				}		
			}
			
			// Color-only sprites have no imagem and are filled with the paint color.
			if (this.imagem == null) {
				g.drawRect(posX, posY, posX + largura, posY + altura, p);					
			} else {
				// Bitmaps are drawn at their stored size, so frames from addFrameImage keep their
				// decoded dimensions.
				g.drawBitmap(this.frames.elementAt(this.frameNum), posX, posY, p);
			}
		}
	}	
	
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
