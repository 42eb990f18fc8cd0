/*
 * Implements Printer with all three print methods doing nothing, so calls through it produce no
 * output.
 */
package com.norlelor.sdk.util.monitor;

public class NoOpPrinter implements Printer {
    public NoOpPrinter() {
    }

    @Override
    public void print(String content) {
    }

    @Override
    public void print(CharSequence content) {
    }

    @Override
    public void print() {
    }
}
