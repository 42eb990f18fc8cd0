/*
 * Three ways a voice action's keyword can match what was said.
 */
package com.norlelor.tv.voice.service;

/**
 * How a keyword action matches what was said: exactly, when the words hold it (fuzzy), or as a
 * reserved pattern.
 */
public enum KeyWordType {
    DEFAULT, FUZZY, RESERVED
}
