/*
 * Static check of whether an album's vipType list names a given kind.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * Vip kinds: an album lists the kinds of membership that play it in vipType, comma separated.
 */
public final class VIPType {
    private VIPType() {
    }

    public static boolean checkVipType(String type, Album album) {
        if (album == null || album.vipType == null) {
            return false;
        }
        // Each part is trimmed and matched exactly: vipType "1, 4" with type "4" is true, and a
        // null type never matches.
        for (String t : album.vipType.split(",")) {
            if (t.trim().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
