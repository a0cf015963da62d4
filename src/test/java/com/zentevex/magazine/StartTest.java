/*
 * Checks the launch path App.start drives: the splash opens handMagazine, finishes and clears
 * splash.appRef, and group 0 comes up listing its channels.
 */
package com.zentevex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentevex.common.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensMagazineWhichClosesSplashAndListsFavourites() {
		handMagazine m = App.start().get();
		assertEquals(handMagazine.class.getName(), m.getIntent().getComponent().getClassName());
		assertTrue(App.splash.isFinishing());
		assertNull(splash.appRef);
		assertEquals(0, m.mag_id);
		assertEquals("娱乐新闻,糗事百科,奶味网-社会新闻,美容护肤每日推荐,", App.channels(m));
	}
}
