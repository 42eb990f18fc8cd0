/*
 * States of a live broadcast: default, before, playing and ended.
 */
package com.norlelor.tvapi.type;

public enum LivePlayingType {
    DEFAULT, BEFORE, PLAYING, END
}
