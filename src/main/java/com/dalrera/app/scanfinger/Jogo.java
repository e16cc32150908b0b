/*
 * Drives a touch-and-hold animation as a state machine in estado. State 0 shows the touch area,
 * and a touch inside it starts 10, where the laser moves down. After 120 drawn frames the state
 * becomes 15 and the laser moves back up; after 120 more it becomes 20, the final screen. Lifting
 * the finger during 10 or 15 returns to 0, a touch during 20 resets to 0, and sprites are built
 * lazily on the first update after the surface size is known.
 */
package com.dalrera.app.scanfinger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Jogo extends AbstractJogo {
	public static final float DEVWIDTH  = 768.00f;
	public static final float DEVHEIGHT = 1024.00f;
	
	// variaveis do sistema
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	
	private Sprite fundo;
	private Sprite fundoanalisando;
	private Sprite fundobloqueado;
	private Sprite fundoliberado;
	private Sprite laser;	
	private Sprite areaimpressao;
	
	private int estado = 0;
	private int tempo = 0;
	
	public Jogo(Context context) {
		super(context);		
	}
	
	public void inicializar() {
		//setar fps de procesamento
		fps = 60;
		

		inicializou = true;

		fundo = new Sprite(0, 0, _x(768), _y(1024), this, R.drawable.fundo);
		fundoanalisando = new Sprite(0, 0, _x(768), _y(1024), this, R.drawable.fundoanalisando);
		fundoliberado = new Sprite(0, 0, _x(768), _y(1024), this, R.drawable.fundoliberado);
		laser = new Sprite(_x(260), _y(480), _x(223), _y(12), this, R.drawable.laser);
		
		areaimpressao = new Sprite(_x(270), _y(479), _x(210), _y(270), "black");		
	}
	
	@Override
	public void processaClique(float x, float y) {
		tempo = 0;
		laser.setPosX(_x(260));
		laser.setPosY(_y(480));
		
		// Every touch resets tempo and the laser's drawn position, so a restarted run begins from
		// the top.
		if (estado == 0) {
			if (areaimpressao.detectaColisao(x, y)) {
				estado = 10;
			}
		} else if (estado == 20) {
			estado = 0;
		}
	}	

	@Override
	public void processaSoltaClique(float x, float y) {
		tempo = 0;
		if (estado != 20) {
			estado = 0;
		}
	}	
	
	@Override
	public void update() {
		// Waits for a nonzero size so _x and _y produce real dimensions; inicializou makes this
		// run only once.
		if (get_Width() > 0 && get_Height() > 0) {
			if (!inicializou) {
				inicializar();
			}
		}	
	}
	
	@Override
	public void desenhar(Canvas g) {
		if (get_Width() > 0 && get_Height() > 0) {
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			g.drawRect(0, 0, _x(768), _y(1024), p);		
			
			if (estado == 0) {
				fundo.desenhar(g);
				areaimpressao.desenhar(g);
			} else if (estado == 10) {
				fundoanalisando.desenhar(g);
				areaimpressao.desenhar(g);				
				laser.desenhar(g);
			    // With height 1024 each step is 3 px, so 120 frames carry the laser 360 px down
			    // and state 15 brings it back.
			    laser.moverAbaixo(_y(3));
				
				tempo++;
				if (tempo >= 120) {
					tempo = 0;
					estado = 15;
				}
			} else if (estado == 15) {
				fundoanalisando.desenhar(g);
				areaimpressao.desenhar(g);				
				laser.desenhar(g);
				laser.moverAcima(_y(3));
				
				tempo ++;
				if (tempo >= 120) {
					tempo = 0;
					estado = 20;
				}
			} else if (estado == 20) {
				fundoliberado.desenhar(g);
			} 
		}
	}

}
