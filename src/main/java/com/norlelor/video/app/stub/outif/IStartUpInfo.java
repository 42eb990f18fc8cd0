/*
 * Declares a holder for startup metrics and state (start time, init cost, launch source, plugin
 * load interval, plugin state and the Application), each with a getter and a setter.
 */
package com.norlelor.video.app.stub.outif;

import android.app.Application;

public interface IStartUpInfo {

    void setStartTime(long startTime);
    
    long getStartTime();
    
    long getAppInitCostTime();
    
    void setAppInitCostTime(long initCostTime);
    
    void setStartFromLaunch(boolean startFromLaunch);
    
    boolean isStartFromLaunch();
    
    long getPluginLoadInterval();
    
    void setPluginLoadInterval(long loadInterval);
    
    String getPluginState();
    
    void setPluginState(String state);
    
    void setApplication(Application application);
    
    Application getApplication();

}
