// Stand-in for the outside class com.norvabex.ads.internal.persist.StorageManager: only the members the project calls.
package com.norvabex.ads.internal.persist;

import android.content.ContentValues;

public interface StorageManager {
    void createBootScreenTable();
    void clearBootScreenItems();
    void insertBootScreenItem(ContentValues arg0);
    void updateBootScreenItem(String arg0, String arg1, int arg2);
    ContentValues getBootScreenItem(String arg0);

}
