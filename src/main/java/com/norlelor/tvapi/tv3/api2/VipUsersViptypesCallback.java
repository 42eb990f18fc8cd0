package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Identical to VipUsersCallback. Every value except the last goes into the URL, and the last is
 * sent as the P00001 cookie.
 */
final class VipUsersViptypesCallback extends JAPIItemCallback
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
    // lastElement throws on an empty vector, so the caller must always append the cookie value.
    headers.put("Cookie", "P00001=" + params.lastElement());
    return headers;
  }
}
