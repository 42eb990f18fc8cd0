package com.norlelor.tvapi;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlQuery
{
  // Build metadata fields, kept although nothing reads them
  private static int versionCode = 1;
  private static String applicationId = "com.norlelor.tvapi";
  private static boolean debug;
  private static String buildType = "release";
  private static String flavor = "";
  private static String versionName = "1.0";
  private URL url;
  private String rawUrl;

  public UrlQuery()
  {
  }

  public UrlQuery(String address)
  {
    this.url = null;
    this.rawUrl = "";
    this.rawUrl = address;
    try
    {
      // A malformed address leaves url null, so getQueryParam falls back to returning the raw
      // string.
      this.url = new URL(this.rawUrl);
      return;
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      this.url = null;
    }
  }

  // Returns the first "key=value" pair of the query that contains the name,
  // "name=" if none does, or the raw string when it was not a valid URL.
  public final String getQueryParam(String name)
  {
    if (this.url != null)
    {
      String query = this.url.getQuery();
      if (query == null)
        return name + "=";
      String[] pairs = query.split("&");
      int count = pairs.length;
      for (int index = 0; ; index++)
      {
        if (index >= count)
          return name + "=";
        String pair = pairs[index];
        // Matching is by substring, so the first pair holding the name anywhere, in key or value,
        // is returned.
        if (pair.contains(name))
          return pair;
      }
    }
    // Reached only when parsing failed in the constructor.
    return this.rawUrl;
  }
}
