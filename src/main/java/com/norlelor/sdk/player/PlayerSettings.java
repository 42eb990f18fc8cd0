package com.norlelor.sdk.player;

public interface PlayerSettings {
    static void setSpeedSelected(boolean arg0) {}
    static boolean isSpeedIconHidden() { return false; }
    static boolean isSingleMovieLoop() { return false; }
    static void setSingleMovieLoop(boolean arg0) {}
    static void setLoopDirty(boolean arg0) {}
    static boolean isLoopIconShown() { return false; }
    static boolean shouldHideJustLookIcon() { return false; }
    static void setJustLookGuide(boolean arg0) {}
    static boolean isGuideTipDisabled() { return false; }
    static Object getInstance() { return null; }
    Object getBoolean(String arg0);

}
