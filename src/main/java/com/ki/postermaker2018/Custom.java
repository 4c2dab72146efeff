package com.ki.postermaker2018;

/**
 * App-wide choices: SelectImageTwoActivity stores there the ratio of the preview last picked.
 */
public class Custom {

    /**
     * "1:1", "16:9", "9:16", "4:3" or "3:4"; null until a preview is picked.
     */
    public static String img_type;
}
