package com.zentevex.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zentevex.common.splash;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as the launcher does: the splash, then the handMagazine it opens, then
 * handMagazine's first step.
 */
class App {
	static splash splash;

	static ActivityController<handMagazine> start() {
		splash = Robolectric.buildActivity(splash.class).setup().get();
		idle(80);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<handMagazine> c = Robolectric.buildActivity(handMagazine.class, next).setup();
		idle(50);
		return c;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
