/*
 * Converts a spoken number into an int, returning -1 when nothing is recognised. It accepts either
 * a pinyin word for one to twelve or Chinese numerals up to the hundreds. The numeral path peels
 * off the hundreds part, then the tens part, then reads the remaining ones digit, each as a
 * zero-based index into the digit table.
 */
package com.norlelor.tv.voice.core;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * 数字转变器
 */
public class NumTransfer {
    /**
     * 拼音数字
     */
    private static final String[] pinyinNumbers = { "yi", "er", "san", "si", "wu", "liu", "qi", "ba", "jiu", "shi", "shiyi", "shier"};

    /**
     * 汉字
     */
    private static final String[] hanziDigits = { "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 汉字转数字
     */
    public static int transferHanzi2Num(String word) {        
        if(VoiceUtils.isEmpty(word)) {
            return -1;
        }
        for(int ix = 0; ix < pinyinNumbers.length; ix++) {
            if(pinyinNumbers[ix].equals(word)) {
                return ix + 1;
            }
        }
        int bai = -1;
        if(word.contains("百")) {
            String temp = StringUtils.substringBefore(word, "百");
            if(!VoiceUtils.isEmpty(temp)) {
                for(int ix = 0; ix < hanziDigits.length; ix++) {
                    if(hanziDigits[ix].equals(temp)) {
                        bai = ix;
                        break;
                    }
                }
            }
            // Prefer the text after "百零" so the zero filler is dropped: "三百零五" leaves "五" for the
            // ones step, giving 300 + 5 = 305.
            temp = StringUtils.substringAfter(word, "百零");
            String temp1 = StringUtils.substringAfter(word, "百");
            
            if(VoiceUtils.isEmpty(temp)) {
                if(!VoiceUtils.isEmpty(temp1)) {
                    word = temp1;
                }
            } else {
                word = temp;
            }
        }
        int shi = -1;
        if(word.contains("十")) {
            String temp = StringUtils.substringBefore(word, "十");
            if(!VoiceUtils.isEmpty(temp)) {
                for(int ix = 0; ix < hanziDigits.length; ix++) {
                    if(hanziDigits[ix].equals(temp)) {
                        shi = ix;
                        break;
                    }
                }
            }
            // A bare leading "十" counts as one ten, so "十二" gives 10 + 2 = 12.
            if(shi == -1) {
                shi = 0;
            }
            temp = StringUtils.substringAfter(word, "十");
            if(!VoiceUtils.isEmpty(temp)){
                word = temp;
            }
        }
        int ge = -1;
        if(!VoiceUtils.isEmpty(word)) {
            for(int ix = 0; ix < hanziDigits.length; ix++) {
                if(hanziDigits[ix].equals(word)) {
                    ge = ix;
                    break;
                }
            }
        }
        
        // Digits are kept zero-based and each is raised by one here; "二十三" yields shi 1 and ge 2,
        // so 20 + 3 = 23.
        if(bai == -1 && shi == -1 && ge == -1) {
            return -1;
        } else {
            int value = 0;
            if(bai >= 0) {
                value += (bai + 1) * 100;
            }
            if(shi >= 0) {
                value += (shi + 1) * 10;
            }
            if(ge >= 0) {
                value += (ge + 1);
            }
            return value;
        }
    }
}
