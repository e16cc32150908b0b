/*
 * Makes a new Jogo view, given this activity as its context, the whole content of the screen once
 * the activity is created.
 */
package com.dalrera.app.scanfinger;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Jogo(this));
	}
}
