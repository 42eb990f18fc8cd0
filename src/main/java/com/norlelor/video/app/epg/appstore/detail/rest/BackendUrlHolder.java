/*
 * Keeps a single base URL string, set once when the holder is constructed.
 */
package com.norlelor.video.app.epg.appstore.detail.rest;

public class BackendUrlHolder
{

    private String baseUrl;

    public BackendUrlHolder(String s)
    {
        baseUrl = s;
    }
}
