/*
 * Immutable pair of a found flag and a string from ResultCache lookups; success is false exactly
 * when data is null.
 */
package com.norlelor.video.qos;

public class QosResult
{
  private Boolean success;
  private String data;

  public QosResult(boolean success, String data)
  {
    this.success = Boolean.valueOf(success);
    this.data = data;
  }

  public Boolean getSuccess() {
    return this.success;
  }

  public String getData() {
    return this.data;
  }
}
