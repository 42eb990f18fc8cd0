/*
 * Maps three code strings to a result code through a fixed table of three combinations, and
 * returns null for any other combination.
 */
package com.norlelor.video.app.epg.appstore.detail.resolver;

public class CodeResolver
{

    public CodeResolver()
    {
    }

    public static String resolveCode(String s, String s1, String s2, String s3)
    {
        Object obj = null;
        // Example: ("2", "22", "222", anything) gives "33"; a null first argument throws
        // NullPointerException here.
        if(s.equals("2") && s1.equals("21") && s2.equals("212"))
            obj = "11";
        else
        if(s.equals("2") && s1.equals("22") && s2.equals("222"))
            obj = "33";
        else
        if(s.equals("3") && s1.equals("31") && s2.equals("312"))
            obj = "5201";
        return ((String) (obj));
    }
}
