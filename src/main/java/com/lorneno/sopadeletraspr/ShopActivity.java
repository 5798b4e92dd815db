/*
 * Shows the coin total and adds fixed coin amounts when shop buttons are tapped. Utils.coins is
 * reloaded from preferences on create, then updated in memory, saved under "coins" and redisplayed
 * after each tap.
 */
package com.lorneno.sopadeletraspr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShopActivity extends Activity {

	TextView coinView;
	SharedPreferences pref;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);

		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		Utils.coins = pref.getInt("coins", 90);

		coinView = (TextView) findViewById(R.id.coins_shop);
		coinView.setText("Puntos: "+Utils.coins);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder()

		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		// My Android test device
		.addTestDevice("TEST_DEVICE_ID")
		.build();

		adView.loadAd(adRequest);
		
		ImageView text1 = (ImageView) findViewById(R.id.text1_shop);
		ImageView text2 = (ImageView) findViewById(R.id.text2_shop);
		Animation animationIn, animationOut;

		animationIn = AnimationUtils.loadAnimation(this, R.anim.in_from_rightt);
		animationOut = AnimationUtils.loadAnimation(this, R.anim.out_to_leftt);
		text1.startAnimation(animationOut);
		// The two text images slide in opposite directions as the screen opens.
		text2.startAnimation(animationIn);
		
		Button back = (Button) findViewById(R.id.back_shop);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * This method takes a View and is not registered anywhere in this code, which matches the
	 * signature Android uses for a layout's onClick attribute.
	 */
	public void shopButtonClick(View v) {
		
		switch (v.getId()) {
		// Each id adds its own amount; for example, 90 coins plus a 2500 tap gives 2590.
		case R.id.coins_1000:
			Utils.coins+= 1000;
			showMsgDialog(1000);
			break;

		case R.id.coins_2500:
			Utils.coins+= 2500;
			showMsgDialog(2500);
			break;
			
		case R.id.coins_6000:
			Utils.coins+= 6000;
			showMsgDialog(6000);
			break;
			
		case R.id.coins_20000:
			Utils.coins+= 20000;
			showMsgDialog(20000);
			break;
		}
		
		// This runs for any id, even an unmatched one, and then rewrites the unchanged total.
		pref.edit().putInt("coins", Utils.coins).commit();
		coinView.setText("Puntos: "+Utils.coins);
	}
	
	/**
	 * The dialog only reports the amount added; the coins were already updated by the caller.
	 */
	private void showMsgDialog(int points) {
		new AlertDialog.Builder(this).setTitle("Listo!").setMessage(points + " puntos le fueron sumados a tu puntuacion.")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
}
