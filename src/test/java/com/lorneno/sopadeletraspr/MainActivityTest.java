/*
 * Checks that the start, shop and more buttons open the category screen, the shop and a view
 * intent. It also checks that the sound button writes "sound" to the shared preferences, and that
 * a new activity reads the value back into Utils.sound and the icon.
 */
package com.lorneno.sopadeletraspr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Builds the launcher, as the app starts; the main menu and the sound setting. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuButtonsOpenCategoriesShopAndStoreLink() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		activity.findViewById(R.id.start_main).performClick();
		assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.shop_main).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.more_main).performClick();
		// The store link opens as an ACTION_VIEW intent, not as one of the app's activities.
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void soundButtonFlipsSavesAndIsRestored() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// With nothing saved, sound starts on.
		assertEquals(R.drawable.soundon, shadowOf(activity.sound.getBackground()).getCreatedFromResId());

		activity.sound.performClick();
		SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		assertFalse(pref.getBoolean("sound", true));
		assertEquals(R.drawable.soundoff, shadowOf(activity.sound.getBackground()).getCreatedFromResId());

		// Setting the static field to true first proves that the next launch takes false from the
		// preferences rather than keeping the old value.
		Utils.sound = true;
		MainActivity next = Robolectric.setupActivity(MainActivity.class);
		assertFalse(Utils.sound);
		assertEquals(R.drawable.soundoff, shadowOf(next.sound.getBackground()).getCreatedFromResId());
	}
}
