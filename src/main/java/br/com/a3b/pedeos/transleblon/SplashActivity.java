/*
 * Shows the splash layout for 2000 ms, then opens LoginActivity and closes itself so back does not
 * return to the splash.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
	private Intent iLog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.splash);
			iLog = new Intent(SplashActivity.this, LoginActivity.class);
		 new Handler().postDelayed(new Runnable() {

		        @Override
		        public void run() {
		            // If the splash is already finishing when the delay ends, login is not
		            // launched.
		            if (isFinishing())
		                return;
		            startActivity(iLog);
		            SplashActivity.this.finish();
		        }
		    }, 2000); 
	}
}
