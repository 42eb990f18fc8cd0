// Stand-in for the outside class com.norvabex.ads.internal.persist.StorageManager: only the members the project calls.
package com.norvabex.ads.internal.persist;

import android.content.ContentValues;

public interface StorageManager {
    void createBootScreenTable();
    void clearBootScreenItems();
    void insertBootScreenItem(ContentValues values);
    void updateBootScreenItem(String startTime, String imageUrl, int downloadState);
    ContentValues getBootScreenItem(String startTime);

}
