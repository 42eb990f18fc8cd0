/*
 * Maps an alias to its standard word.
 */
package com.norlelor.tv.voice.service;

/**
 * Turns a word into the standard word it stands for.
 */
public interface ISemanticTranslator {
    String getStandard(String alias);
}
