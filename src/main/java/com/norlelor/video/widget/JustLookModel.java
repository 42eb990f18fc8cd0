/*
 * Bare data holder with public fields and no checks; ints default to 0 and strings to null.
 */
package com.norlelor.video.widget;

/**
 * One entry of the "just look" list: the star's name, the text, how many pictures it has, its time
 * and the text shown when there is no clip.
 */
public class JustLookModel {
    public String starName;
    public String textString;
    public int imageCount;
    public String txTime;
    public String noJustlook;
}
