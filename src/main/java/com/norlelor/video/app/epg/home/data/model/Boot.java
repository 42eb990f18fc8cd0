/*
 * Holds one boot blacklist value as a plain string, with no parsing or checks.
 */
package com.norlelor.video.app.epg.home.data.model;

public class Boot
{
    private String bootblacklist;

    public String getBootblacklist()
    {
        return bootblacklist;
    }

    public void setBootblacklist(String bootblacklist)
    {
        this.bootblacklist = bootblacklist;
    }

}
