package com.norlelor.sdk.player;

public interface ConfigProvider {
    String getString(String arg0);
    boolean getBoolean(String arg0);

}
