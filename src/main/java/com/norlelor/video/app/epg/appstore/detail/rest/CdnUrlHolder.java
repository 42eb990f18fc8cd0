/*
 * Wraps one base URL string supplied at construction, stored as given without validation.
 */
package com.norlelor.video.app.epg.appstore.detail.rest;

public class CdnUrlHolder
{

    private String baseUrl;

    public CdnUrlHolder(String s)
    {
        baseUrl = s;
    }
}
