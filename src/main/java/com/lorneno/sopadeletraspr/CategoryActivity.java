/*
 * Lets the player pick a word-search category from pages of a ViewFlipper, then either opens
 * PlayActivity or shows a dialog saying the category is already finished. Level data comes from a
 * plist asset, which a background task parses into the shared Utils.hashMap. On a category click,
 * the saved level for that category is read from SharedPreferences, and checkLevelCompleted
 * compares it with the category's level list. The chosen category number, level, level count and
 * grid size are left in Utils fields before PlayActivity starts, so category clicks depend on the
 * map having been loaded first.
 */
package com.lorneno.sopadeletraspr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import xmlwise.Plist;
import xmlwise.XmlParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryActivity extends Activity implements View.OnClickListener {

	Button previous, next, back;
	TextView geography, food, math, animal_birds, games, tv_channel, industry, auto_tech, shoes_brand;
	ViewFlipper viewFlipper;
	ImageView nextView, preView;
	Animation rotate;
	SharedPreferences pref;
	RelativeLayout prevLayout, nextLayout;

	/**
	 * Holds the whole asset text. readLine drops line breaks, so the lines are joined end to end
	 * with nothing between them.
	 */
	StringBuffer fileData = new StringBuffer(1024);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_category);

		previous = (Button) findViewById(R.id.previous);
		next = (Button) findViewById(R.id.next);
		back = (Button) findViewById(R.id.back_category);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		nextView = (ImageView) findViewById(R.id.nextView);
		preView = (ImageView) findViewById(R.id.previousView);
		prevLayout = (RelativeLayout) findViewById(R.id.previousLayout);
		nextLayout = (RelativeLayout) findViewById(R.id.nextLayout);

		nextLayout.setOnClickListener(this);
		prevLayout.setOnClickListener(this);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		nextView.setOnClickListener(this);
		preView.setOnClickListener(this);
		back.setOnClickListener(this);

		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Coins default to 90 when none have been saved yet; ShopActivity uses the same key and
		// default.
		Utils.coins = pref.getInt("coins", 90);

		geography = (TextView) findViewById(R.id.geography);
		food = (TextView) findViewById(R.id.food_cooking);
		math = (TextView) findViewById(R.id.math);
		animal_birds = (TextView) findViewById(R.id.animals_birds);
		games = (TextView) findViewById(R.id.games);
		tv_channel = (TextView) findViewById(R.id.tv_channel);
		industry = (TextView) findViewById(R.id.industry);
		auto_tech = (TextView) findViewById(R.id.auto_tech);
		shoes_brand = (TextView) findViewById(R.id.shoes_brand);

		geography.setOnClickListener(this);
		food.setOnClickListener(this);
		math.setOnClickListener(this);
		animal_birds.setOnClickListener(this);
		games.setOnClickListener(this);
		tv_channel.setOnClickListener(this);
		industry.setOnClickListener(this);
		auto_tech.setOnClickListener(this);
		shoes_brand.setOnClickListener(this);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder()

		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		// My Android test device
		.addTestDevice("TEST_DEVICE_ID")
		.build();

		adView.loadAd(adRequest);
		
		/** Get Data From XML */
		try {
			// If Utils.hashMap is null, size() throws, and the catch block below is the only place
			// the load starts. A non-null map, even an empty one, only logs.
			if (Utils.hashMap.size() != 0)
				Log.e("Check Hashmap:", "Hashmap");
		} catch (Exception e) {
			Log.e("Error:", e.toString());
			// The task shows a progress dialog on the UI thread while getdataFromPlist runs in the
			// background.
			new GetDatafromXmlTask().execute("gamedata.xml");
		}
	}

	@Override
	public void onClick(View v) {

		if (v == previous || v == preView || v == prevLayout) {

			// The previous button is hidden while the first page shows, so its visibility acts as
			// the guard for all three "previous" views.
			if (previous.getVisibility() == View.VISIBLE) {
				next.setVisibility(View.VISIBLE);

				int page = viewFlipper.getDisplayedChild();

				viewFlipper.setInAnimation(this, R.anim.in_from_left);
				viewFlipper.setOutAnimation(this, R.anim.out_to_right);
				viewFlipper.showPrevious();

				// page is the index before moving back, so page == 1 means the first page is now
				// showing.
				if (page == 1) {
					previous.setVisibility(View.INVISIBLE);
				}
			}
		} else if (v == next || v == nextView || v == nextLayout) {
			// Next is hidden on the last page, so taps there do nothing.
			if (next.getVisibility() == View.VISIBLE) {
				previous.setVisibility(View.VISIBLE);
				int page = viewFlipper.getDisplayedChild();

				viewFlipper.setInAnimation(this, R.anim.in_from_right);
				viewFlipper.setOutAnimation(this, R.anim.out_to_left);

				viewFlipper.showNext();

				// page + 1 is the new index. With 3 pages, moving from 1 gives 2, the last index, so
				// next is hidden.
				if (page + 1 == viewFlipper.getChildCount() - 1) {
					next.setVisibility(View.INVISIBLE);
				}
			}
		} else if (v == back) {
			finish();
		} else {

			// Each TextView maps to an index into Utils.category. The final else also catches any
			// other view, giving index 8. The saved level is stored under the category name and
			// defaults to 0.
			boolean check_category = false;
			boolean check_completd = false;
			if (v == geography) {
				Utils.categoryNo = 0;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == food) {
				Utils.categoryNo = 1;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == math) {
				Utils.categoryNo = 2;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == animal_birds) {
				Utils.categoryNo = 3;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == games) {
				Utils.categoryNo = 4;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == tv_channel) {
				Utils.categoryNo = 5;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == industry) {
				Utils.categoryNo = 6;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else if (v == auto_tech) {
				Utils.categoryNo = 7;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			} else {
				Utils.categoryNo = 8;
				Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo], 0);
				check_completd = checkLevelCompleted(Utils.category[Utils.categoryNo], Utils.categoryLevel);
				check_category = true;
			}

			// Every branch sets check_category to true, so the choice depends only on whether the
			// category is complete.
			if (check_category && !check_completd)
				startActivity(new Intent(this, PlayActivity.class));
			
			if (check_completd) {

				final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				// The shake animation on the tapped label accompanies the "already completed"
				// dialog.
				v.startAnimation(shake);
				
				new AlertDialog.Builder(this).setMessage("Ya has completado esta categoría.")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).create().show();
			}
		}
	}

	/**
	 * Runs on the background thread. It reads the asset line by line and parses the text into the
	 * map whose keys are category names. If reading fails, the parse is still attempted on
	 * whatever text was gathered. If parsing fails, Utils.hashMap keeps its previous value.
	 */
	void getdataFromPlist(String file) {

		BufferedReader in;
		try {
			in = new BufferedReader(new InputStreamReader(getAssets().open(file)));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				fileData.append(inputLine);
			in.close();
			Log.e("Xml is:", fileData.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("Test:", "1");
		try {
			Utils.hashMap = (HashMap) Plist.objectFromXml(fileData.toString());
			Log.e("Test:", "2");
		} catch (XmlParseException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Requires Utils.hashMap to be loaded, and categoryLevel to run from 0 to the number of
	 * levels. As side effects, it sets Utils.no_of_levels and, for an unfinished category,
	 * Utils.gridSize.
	 */
	private boolean checkLevelCompleted(String categoryName, int categoryLevel) {

		// Each category's value is a list of level maps, indexed by level number.
		ArrayList<HashMap> category = (ArrayList<HashMap>) Utils.hashMap.get(categoryName);
		Object[] categoryObj = null;

		try {
			categoryObj = category.toArray();
			// If the category is missing, the cast gives null and toArray throws. The exception is
			// caught, and no_of_levels keeps its previous value.
			Utils.no_of_levels = categoryObj.length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(categoryName, "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

		Log.e("Check:", categoryLevel + " = " + Utils.no_of_levels);

		// A saved level equal to the level count means every level is done. For example, with 5
		// levels, saved level 5 returns true, while saved level 3 reads entry index 3.
		if (categoryLevel == Utils.no_of_levels)
			return true;
		else {
			HashMap subHashMap = (HashMap) categoryObj[categoryLevel];
			/** grid size is the smaller of the level's row and column counts */
			int row = Integer.parseInt((String) subHashMap.get("nRow"));
			int column = Integer.parseInt((String) subHashMap.get("nCol"));

			// For nRow "10" and nCol "8", gridSize is 8.
			Utils.gridSize = row <= column ? row : column;

			return false;
		}
	}

	/**
	 * Shows a progress dialog in onPreExecute, parses in doInBackground, and dismisses the dialog
	 * in onPostExecute. The dialog field is set before the background work starts.
	 */
	class GetDatafromXmlTask extends AsyncTask<String, Void, Void> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(CategoryActivity.this, "Cargando.", "Favor de esperar...");
		}

		@Override
		protected Void doInBackground(String... file) {
			getdataFromPlist(file[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog may already have been closed, so it is dismissed only while it is still
			// showing.
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

}
