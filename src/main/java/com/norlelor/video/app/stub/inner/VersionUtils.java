/*
 * compareVersion settles null and empty input first, then walks as many parts as the longer
 * version has, so its result is always -1, 0 or 1.
 */
package com.norlelor.video.app.stub.inner;

import com.norlelor.video.app.stub.outif.IVersionHelper;

/**
 * Compares dotted versions part by part, numerically where both parts are numbers.
 */
class VersionUtils implements IVersionHelper {

    /**
     * Positive when newVersion is newer than oldVersion, 0 when equal, negative when older; a
     * missing old version counts as older than any version.
     */
    @Override
    public int compareVersion(String newVersion, String oldVersion) {
        if (newVersion == null || newVersion.isEmpty()) {
            // Both missing counts as equal. A missing new version is older than any present old
            // one.
            return (oldVersion == null || oldVersion.isEmpty()) ? 0 : -1;
        }
        if (oldVersion == null || oldVersion.isEmpty()) {
            return 1;
        }
        String[] a = newVersion.split("\\.");
        String[] b = oldVersion.split("\\.");
        // Absent parts read as "0", so 1.2 equals 1.2.0 and 1.2.1 is newer than 1.2.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            try {
                // Comparing by value makes 1.10 against 1.9 give 10 > 9 and return 1, where string
                // order would say -1.
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // If either part is not a number, both are compared as strings. For 1.2a against
                // 1.10, "2a" is compared with "10" and gives 1; an empty part, as in 1..2, also
                // lands here.
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }
}
