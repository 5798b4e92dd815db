/*
 * Robolectric tests for the category screen. They cover loading the game data into Utils.hashMap,
 * paging with the next and previous buttons, keeping a single load and dialog across a rotation,
 * and choosing a category. Choosing one either starts PlayActivity or shows a message. Because the
 * data lives in a static field, each test clears it before building the activity.
 */
package com.lorneno.sopadeletraspr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	/** Opens the category picker with the game data loaded as the app loads it. */
	static CategoryActivity openCategories() {
		// Clearing the field means the size checks below see this load, not a value left behind by
		// an earlier test.
		Utils.hashMap = null;
		// The inline executor runs background work on the calling thread, so loading finishes
		// inside setupActivity. Idling the main looper then runs the callbacks it posted.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void loadsDataAndWalksThePages() {
		CategoryActivity activity = openCategories();
		// The test data has nine categories with two levels each.
		assertEquals(9, Utils.hashMap.size());
		for (String category : Utils.category)
			assertEquals(2, ((ArrayList) Utils.hashMap.get(category)).size());
		// The loading dialog was shown and closed again once loading ended.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, activity.previous.getVisibility());

		// There are three pages, indexes 0 to 2: next is hidden on the last page and previous on
		// the first.
		activity.next.performClick();
		assertEquals(View.VISIBLE, activity.next.getVisibility());
		activity.next.performClick();
		assertEquals(2, activity.viewFlipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, activity.next.getVisibility());
		activity.previous.performClick();
		assertEquals(View.VISIBLE, activity.previous.getVisibility());
		activity.previous.performClick();
		assertEquals(0, activity.viewFlipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, activity.previous.getVisibility());
		assertEquals(View.VISIBLE, activity.next.getVisibility());
	}

	@Test
	public void rotatingWhileLoadingKeepsOneLoadAndItsDialog() {
		Utils.hashMap = null;
		// The paused executor holds the load until runAll, so the rotation below happens while
		// loading is still pending.
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);

		loader.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Across both the old and the recreated activity, exactly one dialog was shown, and it is
		// closed after loading.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(9, Utils.hashMap.size());
	}

	@Test
	public void pickingACategoryOpensItsLevelOrSaysItIsDone() {
		CategoryActivity activity = openCategories();
		// Saving level 2 marks math as finished, since each category has two levels.
		activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putInt("math", 2).commit();

		activity.food.performClick();
		assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Food is category index 1. A category with no saved level starts at level 0, on an 8×8
		// grid here.
		assertEquals(1, Utils.categoryNo);
		assertEquals(0, Utils.categoryLevel);
		assertEquals(8, Utils.gridSize);

		activity.math.performClick();
		// A finished category starts no activity and shows an alert instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Ya has completado esta categoría.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
