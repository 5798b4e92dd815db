/*
 * Home screen that routes its buttons to the category picker, the shop and an external store page,
 * and toggles sound. The sound setting is loaded into Utils.sound when the screen is created,
 * defaulting to true, and saved under "sound" on each toggle, so other screens can read the shared
 * flag.
 */
package com.lorneno.sopadeletraspr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {

	Button start, shop, more, sound;
	ImageView startView, shopView, moreView, soundView;
	ImageView img1, text1, text2;
	Animation rotateStart, rotateShop, rotateMore, rotateSound;
	Animation animationIn, animationOut;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		start = (Button) findViewById(R.id.start_main);
		shop = (Button) findViewById(R.id.shop_main);
		more = (Button) findViewById(R.id.more_main);
		sound = (Button) findViewById(R.id.sound_main);

		startView = (ImageView) findViewById(R.id.startView);
		shopView = (ImageView) findViewById(R.id.shopView);
		moreView = (ImageView) findViewById(R.id.moreView);
		soundView = (ImageView) findViewById(R.id.soundView);

		text1 = (ImageView) findViewById(R.id.text1_main);
		text2 = (ImageView) findViewById(R.id.text2_main);

		rotateStart = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateShop = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateMore = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateSound = AnimationUtils.loadAnimation(this, R.anim.rotate);

		// Only the four buttons get this listener, so taps on the image views beside them trigger
		// nothing.
		start.setOnClickListener(this);
		shop.setOnClickListener(this);
		more.setOnClickListener(this);
		sound.setOnClickListener(this);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder()

		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		// My Android test device
		.addTestDevice("TEST_DEVICE_ID")
		.build();

		adView.loadAd(adRequest);
		
		img1 = (ImageView) findViewById(R.id.img);
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// The stored flag picks the button's icon so it matches the saved state.
		Utils.sound = pref.getBoolean("sound", true);
		
		if(Utils.sound)
			sound.setBackgroundResource(R.drawable.soundon);
		else
			sound.setBackgroundResource(R.drawable.soundoff);
	}

	@Override
	public void onClick(View view) {

		// The switch compares view ids, which matches the four registered buttons.
		switch (view.getId()) {
		case R.id.start_main:
			startActivity(new Intent(this, CategoryActivity.class));
			break;

		case R.id.sound_main:
			// Flips the shared flag, swaps the icon, and commits it synchronously so the value is
			// on disk before the handler returns.
			Utils.sound = !Utils.sound;
			if(Utils.sound)
				sound.setBackgroundResource(R.drawable.soundon);
			else
				sound.setBackgroundResource(R.drawable.soundoff);
			
			pref.edit().putBoolean("sound", Utils.sound).commit();
			
			break;

		case R.id.shop_main:
			startActivity(new Intent(this, ShopActivity.class));
			break;

		case R.id.more_main:
			// An ACTION_VIEW intent with a web URI lets the system choose which app opens the
			// store page.
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
			break;
		}
	}
}
