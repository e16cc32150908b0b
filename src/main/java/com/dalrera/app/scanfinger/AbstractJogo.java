/*
 * Runs a game on a background thread that, each cycle, calls update, draws into the locked surface
 * canvas through desenhar, posts it, then sleeps out the rest of a 1000/fps millisecond slot.
 * surfaceCreated calls init, surfaceChanged stores the new size and replaces any running loop, and
 * surfaceDestroyed stops the loop and joins it. Touch down and up events go to abstract handlers,
 * while _x and _y map Jogo's 768 by 1024 design space to the real surface size.
 */
package com.dalrera.app.scanfinger;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class AbstractJogo extends SurfaceView implements SurfaceHolder.Callback {
	protected GameLoop gl;
	/**
	 * Used as the divisor of the frame slot, so it must stay above zero; init and subclasses raise
	 * it once the surface exists.
	 */
	protected int fps = 1;
	
	public int width = 0;
	public int height = 0;
	protected boolean inicializou = false;
	
	public AbstractJogo(Context context) {
		super(context);
		getHolder().addCallback(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			this.processaClique(e.getX(), e.getY());
		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			this.processaSoltaClique(e.getX(), e.getY());
		}
		// Returning true consumes the down event, so Android keeps delivering the matching up
		// event.
		return true;
	}
	
	public void init() {
		fps = 24;
	}
	
	public void set_Width(int width) {
		this.width = width;
	}
	
	public void set_Height(int height) {
		this.height = height;
	}
	
	public int get_Width() {
		return this.width;
	}
	
	public int get_Height() {
		return this.height;
	}
	
	/**
	 * Needs the loop created by surfaceChanged; while paused the thread keeps ticking and sleeping
	 * but skips update and drawing.
	 */
	public void pauseGame() {
		gl.paused = true;
	}
	
	public void restartGame() {
		gl.paused = false;
	}
	
	/**
	 * The result lies in [menor, maior): for (2, 5), Math.random() * 3 truncates to 0..2, giving
	 * 2, 3 or 4.
	 */
	public static int sorteiaInteiro(int menor, int maior) {
    	return (int)(Math.random() * (maior - menor)) + menor;
	}
	
	abstract void desenhar(Canvas g);
	
	public abstract void processaClique(float x, float y);	
	public abstract void processaSoltaClique(float x, float y);
	public abstract void update();
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		set_Width(width);
		set_Height(height);			
		// Every size change stops the running loop and starts a new one using the new dimensions.
		if (gl != null) {
			surfaceDestroyed(holder);
		}
		gl = new GameLoop(getHolder());
		gl.start();		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {		
		init();					
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    boolean retry = true;
	    gl.running = false;
	    while (retry) {
	        try {
	            gl.join();
	            retry = false;
	        } 
	        catch (InterruptedException e) {
	        }
	    }
	}
		
	class GameLoop extends Thread {
	    public volatile boolean running = true;
	    public boolean paused = false;
	    private long time = 0;
	    private SurfaceHolder sh;

	    public GameLoop(SurfaceHolder sh) {
	        this.sh = sh;
	    }

	    @Override
	    public void run() {	
	        Canvas c = null;

	        while (running) {
	        	time = System.currentTimeMillis();
	
	            if (!paused) {		   
	                try {
	                	update();
	                	c = sh.lockCanvas(null);
	                    synchronized (sh) {		                    	
	                    	desenhar(c);		                    
	                    }
	                } 
	                catch (Exception e) {
	                    e.printStackTrace();	
	                } 
	                finally {
	                    if (c != null) {
	                        sh.unlockCanvasAndPost(c);
	                    }
	                }
	            }
	    	
	    	
	            time = System.currentTimeMillis() - time;
	            
	            // At fps 60 the slot is 1000 / 60 = 16 ms; a 10 ms frame sleeps 6 ms, and a frame
	            // over 16 ms does not sleep.
	            if (time < (1000 / fps)) {
	                try {
	                    Thread.sleep((1000 / fps) - time);
	                } 
	                catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }
	}	
	
	public int _x(int valor) {
		// The float divisor keeps the fraction until the cast: width 1080 and valor 260 give
		// 280800 / 768 = 365.6, truncated to 365.
		return (int) (get_Width() * valor / Jogo.DEVWIDTH);
	}
	
	public int _y(int valor) {
		return (int) (get_Height() * valor / Jogo.DEVHEIGHT);
	}	
}
