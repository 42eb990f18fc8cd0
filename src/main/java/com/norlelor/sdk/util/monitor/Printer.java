/*
 * An output sink for monitor text that takes strings, char sequences or nothing.
 */
package com.norlelor.sdk.util.monitor;

/**
 * Output target for monitor text; print() takes no content.
 */
public interface Printer {
    void print(String s);

    void print(CharSequence s);

    void print();
}
