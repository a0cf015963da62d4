/*
 * Shows a title-less splash layout and, after an 80 ms delay, opens the handMagazine activity,
 * keeping a static reference to itself until skipSplash or onDestroy clears it; the splash stays
 * open until it is finished.
 */
package com.zentevex.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.zentevex.magazine.R;
import com.zentevex.magazine.handMagazine;

public class splash extends Activity {
	public static splash appRef = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		appRef = this;
		setContentView(R.layout.splash); 
		
		handlerUpdate.postDelayed(runnableUpdate, 80);
	}
	
	public void skipSplash(){
		appRef=null;
		finish();
	}

	@Override
	public void onDestroy() {
		// Leaving with back drops the pending start and the static reference.
		handlerUpdate.removeCallbacks(runnableUpdate);
		appRef = null;
		super.onDestroy();
	}
	
	private Handler handlerUpdate = new Handler();
	private Runnable runnableUpdate = new Runnable() {
		public void run() {
			Intent intent = new Intent(splash.this, handMagazine.class);
			startActivity(intent);

		}
	};
};
