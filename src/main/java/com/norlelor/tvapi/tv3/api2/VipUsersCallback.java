package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Splits the parameters so that every value except the last fills the URL, and the last one
 * becomes the cookie.
 */
final class VipUsersCallback extends JAPIItemCallback
{
  private VipApi owner;

  // The last parameter is the auth cookie; it is sent as a header, not in the URL.
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> params)
  {
    // Requires at least one parameter. An empty vector gives a capacity of -1, which throws.
    Vector vector = new Vector(params.size() - 1);
    for (int i = 0; i < params.size() - 1; i++)
      vector.add(params.get(i));
    return vector;
  }

  @Override
  public final Map<String, String> buildHeaderParameters(Vector<String> params, String value)
  {
    HashMap headers = new HashMap(1);
    // lastElement throws on an empty vector. The value is sent as the P00001 cookie.
    headers.put("Cookie", "P00001=" + params.lastElement());
    return headers;
  }
}
