package com.norlelor.sdk.player;

public interface ConfigProvider {
    Object getString(String arg0);
    Object getBoolean(String arg0);

}
