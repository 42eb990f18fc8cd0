/*
 * Parses server date-times on any thread by giving each thread its own SimpleDateFormat, made on
 * that thread's first call and kept for the thread's life.
 */
package com.norlelor.tvapi.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsers kept per thread, since SimpleDateFormat is not thread safe.
 */
public final class DateLocalThread {
    private static final ThreadLocal<SimpleDateFormat> sYH = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Locale.US keeps field parsing fixed whatever the device language; the text is read
            // in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
    };

    private DateLocalThread() {
    }

    /** Parses "yyyy-MM-dd HH:mm:ss". */
    public static Date parseYH(String datetime) throws ParseException {
        return sYH.get().parse(datetime);
    }
}
