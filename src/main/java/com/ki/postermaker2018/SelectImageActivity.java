/*
 * Maps a background's grid position to its drawable id: 0 is background_wide, 1 tall, 2 square.
 */
package com.ki.postermaker2018;

/**
 * The built-in backgrounds. SelectImageTwoActivity shows them in its grid and decodes the one
 * picked, and EditActivity decodes the same one from the returned position.
 */
public class SelectImageActivity {

    public static int[] mThumbIds = {
            R.drawable.background_wide, R.drawable.background_tall, R.drawable.background_square
    };
}
