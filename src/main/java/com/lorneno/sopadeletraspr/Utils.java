package com.lorneno.sopadeletraspr;

import java.util.HashMap;

/**
 * Values the activities share: the sound setting, the coin total, the game data and the chosen
 * category, level and grid size.
 */
public class Utils {

	public static boolean sound;
	public static int coins;
	public static HashMap hashMap;
	/** Keys of the game data and of each category's saved level, in CategoryActivity's order. */
	public static String[] category = { "geography", "food_cooking", "math", "animals_birds", "games",
			"tv_channel", "industry", "auto_tech", "shoes_brand" };
	public static int categoryNo, categoryLevel, no_of_levels, gridSize;
}
