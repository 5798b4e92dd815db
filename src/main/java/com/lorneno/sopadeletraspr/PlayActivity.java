/*
 * Builds a word-search board for the level that Utils points to, then lets the player find its
 * words by tapping two cells. onCreate places each of the level's words in an n×n char grid and
 * fills the remaining cells with random letters. It shows one TextView per cell and one per word.
 * onClick is a two-tap state machine: the first tap is stored in first, and the second reads the
 * letters on the straight line between the two taps and looks them up in words. The marked and
 * found arrays record finished cells and words, and left counts the words still to find.
 * Utils.hashMap, category, categoryNo, categoryLevel and gridSize must be set before onCreate
 * runs.
 */
package com.lorneno.sopadeletraspr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Word search of the chosen level. Tapping a word's first letter, then its last, finds it. The
 * last word found saves the next level and the points.
 */
public class PlayActivity extends Activity implements View.OnClickListener {

	Button back;
	/**
	 * cells is indexed row * n + col, the same order the cells are added to the GridLayout;
	 * wordViews shares its indexes with words.
	 */
	TextView[] cells, wordViews;
	/**
	 * marked has one entry per cell and found one per word index.
	 */
	boolean[] marked, found;
	ArrayList<String> words;
	/**
	 * A first of -1 means no cell is selected; left starts at the word count and drops by one per
	 * word found.
	 */
	int first = -1, left;
	SharedPreferences pref;
	ToneGenerator tone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);

		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
		// The level is entry categoryLevel of the list stored under the chosen category's key.
		HashMap level = ((ArrayList<HashMap>) Utils.hashMap.get(Utils.category[Utils.categoryNo])).get(Utils.categoryLevel);
		words = (ArrayList<String>) level.get("words");
		left = words.size();
		found = new boolean[left];

		int n = Utils.gridSize;
		// A char of 0 marks an empty cell; placeWord only writes letters, so any 0 left afterwards
		// is filled with a random letter at the loop below.
		char[] grid = new char[n * n];
		Random random = new Random();
		// Words are placed in list order, so a later word may cross an earlier one where the
		// letters agree.
		for (String word : words)
			placeWord(grid, n, word, random);

		GridLayout gridLayout = (GridLayout) findViewById(R.id.grid_play);
		gridLayout.setColumnCount(n);
		cells = new TextView[grid.length];
		marked = new boolean[grid.length];
		// Splits the screen width evenly between the columns, e.g. 1080 px / 8 = 135 px per cell.
		int cellWidth = getResources().getDisplayMetrics().widthPixels / n;
		for (int i = 0; i < grid.length; i++) {
			if (grid[i] == 0)
				grid[i] = (char) ('A' + random.nextInt(26));
			cells[i] = new TextView(this);
			cells[i].setText(String.valueOf(grid[i]));
			cells[i].setWidth(cellWidth);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setPadding(0, 8, 0, 8);
			// Every cell shares this listener, and onClick tells the cells apart by identity.
			cells[i].setOnClickListener(this);
			gridLayout.addView(cells[i]);
		}

		LinearLayout wordList = (LinearLayout) findViewById(R.id.words_play);
		wordViews = new TextView[left];
		for (int w = 0; w < left; w++) {
			wordViews[w] = new TextView(this);
			wordViews[w].setText(words.get(w));
			wordList.addView(wordViews[w]);
		}

		back = (Button) findViewById(R.id.back_play);
		back.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the tone player; it must not be used after this point.
		tone.release();
	}

	/**
	 * Hides the word in a straight line (across, down or diagonal) of empty cells, or of cells that
	 * already hold its letters.
	 */
	private void placeWord(char[] grid, int n, String word, Random random) {
		// Each direction is {row step, column step}: across, down, or down-right diagonal.
		int[][] directions = { { 0, 1 }, { 1, 0 }, { 1, 1 } };
		// Picks random spots until one fits, so each word is always placed once this method
		// returns.
		while (true) {
			int[] d = directions[random.nextInt(directions.length)];
			// Limits the start so the last letter stays inside the grid. For example, with n = 8
			// and a 5-letter word going down, row = nextInt(4), so the start is at most row 3 and
			// the last letter lands at row 7.
			int row = random.nextInt(n - d[0] * (word.length() - 1));
			int col = random.nextInt(n - d[1] * (word.length() - 1));
			boolean fits = true;
			for (int i = 0; i < word.length(); i++) {
				char c = grid[(row + i * d[0]) * n + col + i * d[1]];
				// A cell fits if it is empty or already holds the same letter, which lets words
				// share a crossing letter.
				fits &= c == 0 || c == word.charAt(i);
			}
			if (fits) {
				// Letters are written only after the whole line has passed, so a failed try leaves
				// the grid untouched.
				for (int i = 0; i < word.length(); i++)
					grid[(row + i * d[0]) * n + col + i * d[1]] = word.charAt(i);
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			finish();
			return;
		}

		// Only back and the cells have this listener, and back has returned already, so the search
		// always ends on a cell.
		int cell = 0;
		while (cells[cell] != v)
			cell++;

		// First tap: remember the cell and highlight it until the second tap.
		if (first == -1) {
			first = cell;
			v.setBackgroundColor(Color.YELLOW);
			return;
		}

		// The letters from the first tap to this one, when the two lie on one straight line.
		int n = Utils.gridSize;
		// Example with n = 8: first = 9 (row 1, col 1) and cell = 36 (row 4, col 4) give dRow =
		// dCol = 3 and steps = 3, so the line is 9, 18, 27, 36.
		int row = first / n, col = first % n;
		int dRow = cell / n - row, dCol = cell % n - col;
		int steps = Math.max(Math.abs(dRow), Math.abs(dCol));
		String text = "";
		int[] line = new int[0];
		// steps > 0 rules out tapping one cell twice. Only rows, columns and 45° diagonals count;
		// any other pair leaves text empty and line empty.
		if (steps > 0 && (dRow == 0 || dCol == 0 || Math.abs(dRow) == Math.abs(dCol))) {
			line = new int[steps + 1];
			for (int i = 0; i <= steps; i++) {
				// i * dRow / steps is exact because dRow is 0 or ±steps. Tapping the last letter
				// first reads the letters in reverse.
				line[i] = (row + i * dRow / steps) * n + col + i * dCol / steps;
				text += cells[line[i]].getText();
			}
		}

		// The selection is cleared before the word check, so a miss also restores the cell: green
		// if it belongs to a found word, transparent otherwise.
		cells[first].setBackgroundColor(marked[first] ? Color.GREEN : Color.TRANSPARENT);
		first = -1;

		int w = words.indexOf(text);
		// found[w] stops a word from being counted a second time.
		if (w == -1 || found[w])
			return;

		found[w] = true;
		for (int c : line) {
			marked[c] = true;
			cells[c].setBackgroundColor(Color.GREEN);
		}
		wordViews[w].setPaintFlags(wordViews[w].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		wordViews[w].setTextColor(Color.GRAY);

		if (Utils.sound)
			tone.startTone(ToneGenerator.TONE_PROP_BEEP);

		if (--left == 0) {
			// The next level and the points are saved together; the shop reads the new total.
			Utils.coins += 10 * words.size();
			// The category key stores the next level index; commit writes it before the dialog
			// appears.
			pref.edit().putInt(Utils.category[Utils.categoryNo], Utils.categoryLevel + 1)
					.putInt("coins", Utils.coins).commit();

			// Because the dialog cannot be cancelled, only OK dismisses it, and OK closes the
			// screen.
			new AlertDialog.Builder(this).setMessage("¡Nivel completado!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).create().show();
		}
	}
}
