/*
 * Injects key presses into the app through Instrumentation on a background thread, and moves an
 * activity's task to the back.
 */
package com.norlelor.video.app.epg.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

public class KeyEventUtils 
{
    private static final Instrumentation instrumentation = new Instrumentation();
    
       
    /**
     * sendKeyDownUpSync blocks and refuses to run on the main thread, so the loop runs through
     * ThreadUtils. Keys are sent in argument order. The first exception stops the rest and is only
     * logged.
     */
    public static void simulateKeyEvents(final int... keyCodes){
        
        ThreadUtils.execute(new Runnable(){
            
            @Override
            public void run(){
                try{
                    for(int keyCode:keyCodes){
                        instrumentation.sendKeyDownUpSync(keyCode);
                    }
                }catch(Exception e){
                    Log.w("KeyEventUtils", "KeyEventUtils ---  simulateKeyEvent  error : " +e.getMessage());
                }
            }
        });
    }
    
    public static boolean moveTaskToBack(Activity activity){
        // Passing true lets any activity in the task move it, not only the root activity. The
        // return value tells whether the task moved.
        return activity.moveTaskToBack(true);
    }
    
}
