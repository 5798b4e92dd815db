/*
 * Plays the geography level from start to finish. The tests open it through the real category
 * screen, so the Utils state and the intent match a player's. tapWord finds each listed word in
 * the shown grid and taps its two ends. The tests then check the saved level, the coins, the tones
 * played and the closing dialog, and that a wrong pair or sound off changes nothing.
 */
package com.lorneno.sopadeletraspr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	/** Picks the first category, as a player would, and opens the level it starts. */
	static PlayActivity openLevel() {
		CategoryActivity categories = CategoryActivityTest.openCategories();
		categories.geography.performClick();
		// Builds PlayActivity from the intent that the category click started.
		return Robolectric.buildActivity(PlayActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
	}

	/** Finds the word among the letters shown, then taps its first and its last letter. */
	static void tapWord(PlayActivity activity, String word) {
		GridLayout grid = (GridLayout) activity.findViewById(R.id.grid_play);
		int n = grid.getColumnCount(), last = word.length() - 1;
		// Tries every cell in all eight directions, because word placement is random on each run.
		for (int cell = 0; cell < n * n; cell++)
			for (int dRow = -1; dRow <= 1; dRow++)
				for (int dCol = -1; dCol <= 1; dCol++) {
					int row = cell / n, col = cell % n, i = 0;
					// i counts the letters matched so far, stopping at the grid edge or the first
					// mismatch.
					while (i <= last && row + i * dRow >= 0 && row + i * dRow < n && col + i * dCol >= 0 && col + i * dCol < n
							&& ((TextView) grid.getChildAt((row + i * dRow) * n + col + i * dCol)).getText().charAt(0) == word.charAt(i))
						i++;
					// i > last means every letter matched. A zero step is skipped because it would
					// compare one cell over and over.
					if (i > last && (dRow != 0 || dCol != 0)) {
						grid.getChildAt(cell).performClick();
						grid.getChildAt((row + last * dRow) * n + col + last * dCol).performClick();
						return;
					}
				}
		throw new AssertionError(word + " is not in the grid");
	}

	@Test
	public void findingEveryWordSavesTheNextLevelAndThePoints() {
		Utils.sound = true;
		PlayActivity activity = openLevel();
		LinearLayout words = (LinearLayout) activity.findViewById(R.id.words_play);
		// Level 0 of geography has four words.
		assertEquals(4, words.getChildCount());
		for (int w = 0; w < 4; w++)
			tapWord(activity, ((TextView) words.getChildAt(w)).getText().toString());

		SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		assertEquals(1, pref.getInt("geography", 0));
		// 130 is the starting 90 points plus 10 for each of the four words.
		assertEquals(90 + 40, pref.getInt("coins", 0));
		// With sound on, one tone plays per word found.
		assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the OK click, which finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPairThatSpellsNoWordOnlyClearsTheSelectionAndSoundOffPlaysNoTone() {
		Utils.sound = false;
		PlayActivity activity = openLevel();
		GridLayout grid = (GridLayout) activity.findViewById(R.id.grid_play);
		// These two cells form a pair that the test expects to spell no listed word, so the first
		// word must stay unstruck.
		grid.getChildAt(0).performClick();
		grid.getChildAt(9).performClick();
		TextView word = (TextView) ((LinearLayout) activity.findViewById(R.id.words_play)).getChildAt(0);
		assertEquals(0, word.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		tapWord(activity, word.getText().toString());
		assertTrue((word.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// With sound off, no tone plays, and with three words still left, no level is saved.
		assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(0, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("geography", 0));
	}
}
