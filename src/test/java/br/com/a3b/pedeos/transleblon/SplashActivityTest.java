/*
 * Starts whichever activity the manifest marks as launcher, then advances the main looper's clock.
 * It checks that this activity starts LoginActivity after about two seconds and finishes.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	@SuppressWarnings("unchecked")
	public void lancadorMostraSplashEDepoisDe2sAbreLogin() throws Exception {
		Intent lancador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<Activity> tela = (Class<Activity>) Class.forName(lancador.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(tela, lancador).setup().get();

		// At 1.9 s nothing has started yet; peekNextStartedActivity leaves the queue untouched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		// 200 ms more reaches 2.1 s, so the delay lies between 1.9 and 2.1 s;
		// getNextStartedActivity then takes the intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, splash.isFinishing());
	}
}
