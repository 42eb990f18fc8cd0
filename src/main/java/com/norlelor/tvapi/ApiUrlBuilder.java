/*
 * Builds request URLs: formatUrl passes the template through TVApiTool.parseLicenceUrl and, when
 * parameters are given, URL-encodes each one with encodeParam before substituting them into it
 * with String.format.
 */
package com.norlelor.tvapi;

import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.video.api.IApiUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ApiUrlBuilder
  implements IApiUrlBuilder
{

  private static TVApiTool tvApiTool;
  private static final String charsetName = "utf-8";

  static
  {
    new TVApiTool();
  }

  // Encodes each parameter and formats them into the licence-parsed URL template.
  protected static String formatUrl(String template, String... params)
  {
    String url;
    if ((params != null) && (params.length > 0))
    {
      for (int i = 0; i < params.length; i++)
      {
        // Overwrites the array in place, so an array passed directly as the varargs argument comes
        // back holding the encoded values.
        params[i] = encodeParam(params[i]);
      }
      url = String.format(TVApiTool.parseLicenceUrl(template), (Object[])params);
    }
    else
    {
      url = TVApiTool.parseLicenceUrl(template);
    }
    return url;
  }

  protected static String encodeParam(String value)
  {
    if ((value != null) && (!value.isEmpty()))
    {
      try
      {
        String encoded = URLEncoder.encode(value, "utf-8");
        value = encoded;
        return value;
      }
      catch (UnsupportedEncodingException e)
      {
        TvApiLog.error("URL Encode", e);
      }
    }
    // Reached for null or empty input and when encoding fails, so such a parameter is substituted
    // as an empty string.
    return "";
  }
}
