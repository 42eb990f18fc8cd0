/*
 * Holds one base URL string assigned by the constructor; a null argument is stored unchanged.
 */
package com.norlelor.video.app.epg.appstore.detail.rest;

public class ServerUrlHolder
{

    private String baseUrl;

    public ServerUrlHolder(String s)
    {
        baseUrl = s;
    }
}
