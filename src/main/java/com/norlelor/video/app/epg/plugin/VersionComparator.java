/*
 * Compares dotted version strings one part at a time and stops at the first part that differs.
 */
package com.norlelor.video.app.epg.plugin;

import java.util.Comparator;

/**
 * Orders dotted versions part by part as numbers ("1.10" after "1.9"); a part that is not a number
 * is compared as text, a missing part counts as 0.
 */
public class VersionComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        // A null version splits into no parts, so it equals "0" and "0.0".
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // The shorter version is padded with "0", e.g. "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                // Parts compare as numbers, e.g. "1.10" against "1.9" compares 10 with 9 and
                // returns positive.
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // If either part is not a number, both are compared as text, e.g. "2a" against
                // "10" puts "10" first because '1' precedes '2'.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
