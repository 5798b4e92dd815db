/*
 * Tests the shop screen. A fresh install shows 90 points; the 2500 button adds its amount, shows
 * the new total, saves it under "coins" and confirms with a dialog. The back button closes the
 * screen.
 */
package com.lorneno.sopadeletraspr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	@Test
	public void coinButtonAddsItsAmountSavesAndShowsIt() {
		ShopActivity activity = Robolectric.setupActivity(ShopActivity.class);
		TextView coins = (TextView) activity.findViewById(R.id.coins_shop);
		// 90 is the total shown when nothing has been saved yet.
		assertEquals("Puntos: 90", coins.getText().toString());

		activity.findViewById(R.id.coins_2500).performClick();
		assertEquals("Puntos: 2590", coins.getText().toString());
		// The saved total matches the shown one, 90 + 2500.
		assertEquals(2590, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("coins", 0));
		assertEquals("Listo!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		activity.findViewById(R.id.back_shop).performClick();
		assertTrue(activity.isFinishing());
	}
}
