/*
 * Declares Context-based host preferences covering new-user detection, first-start marking and a
 * recorded start time.
 */
package com.norlelor.video.app.stub.outif;

import android.content.Context;

public interface IHostPref {

    boolean isNewUser(Context context);
    
    boolean getIsNewUserWithoutSave(Context context);
    
    void setNewUserWithFirstStart(Context context);
    
    void setIsNewHost(Context context);
    
    void setStartTime(Context context, long startTime);

}
