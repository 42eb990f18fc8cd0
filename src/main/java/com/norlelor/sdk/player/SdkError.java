/*
 * Mutable holder for error details: module and code, unique identifiers, HTTP status and message,
 * server code and message, free-form extras, and trace text. Each field has a plain getter and
 * setter with no validation, so unset strings stay null and unset ints stay zero. toString gathers
 * most fields into one diagnostic line.
 */
package com.norlelor.sdk.player;

public class SdkError
  implements ISdkError
{
  private String mBacktrace;
  private int mCode;
  /**
   * The mErrorDesc field is exposed through getString and setString rather than under its own
   * name.
   */
  private String mErrorDesc;
  private String mErrorTrace;
  private String mExtra1;
  private String mExtra2;
  private int mHttpCode;
  private String mHttpMessage;
  private String mMessage;
  private int mModule;
  private String mServerCode;
  private String mServerMessage;
  private int mUniAPIUniqueId;
  /**
   * Read through toUniqueCode, which returns the stored value as is; nothing here derives it from
   * the other fields.
   */
  private String mUniqueCode;
  private String mUniqueId;

  public String getBacktrace()
  {
    return this.mBacktrace;
  }

  public int getCode()
  {
    return this.mCode;
  }

  public String getErrorTrace()
  {
    return this.mErrorTrace;
  }

  public String getExtra1()
  {
    return this.mExtra1;
  }

  public String getExtra2()
  {
    return this.mExtra2;
  }

  public int getHttpCode()
  {
    return this.mHttpCode;
  }

  public String getHttpMessage()
  {
    return this.mHttpMessage;
  }

  public String getMessage()
  {
    return this.mMessage;
  }

  public int getModule()
  {
    return this.mModule;
  }

  public String getServerCode()
  {
    return this.mServerCode;
  }

  public String getServerMessage()
  {
    return this.mServerMessage;
  }

  /**
   * Returns the description stored by setString, not a formatted rendering; use toString for that.
   */
  public String getString()
  {
    return this.mErrorDesc;
  }

  public int getUniAPIUniqueId()
  {
    return this.mUniAPIUniqueId;
  }

  public String getUniqueId()
  {
    return this.mUniqueId;
  }

  public String toUniqueCode()
  {
    return this.mUniqueCode;
  }

  public void setBacktrace(String backtrace)
  {
    this.mBacktrace = backtrace;
  }

  public void setCode(int code)
  {
    this.mCode = code;
  }

  public void setErrorTrace(String errorTrace)
  {
    this.mErrorTrace = errorTrace;
  }

  public void setExtra1(String extra1)
  {
    this.mExtra1 = extra1;
  }

  public void setExtra2(String extra2)
  {
    this.mExtra2 = extra2;
  }

  public void setHttpCode(int httpCode)
  {
    this.mHttpCode = httpCode;
  }

  public void setHttpMessage(String httpMessage)
  {
    this.mHttpMessage = httpMessage;
  }

  public void setMessage(String message)
  {
    this.mMessage = message;
  }

  public void setModule(int module)
  {
    this.mModule = module;
  }

  public void setServerCode(String serverCode)
  {
    this.mServerCode = serverCode;
  }

  public void setServerMessage(String serverMessage)
  {
    this.mServerMessage = serverMessage;
  }

  public void setString(String errorDesc)
  {
    this.mErrorDesc = errorDesc;
  }

  public void setUniAPIUniqueId(int uniApiUniqueId)
  {
    this.mUniAPIUniqueId = uniApiUniqueId;
  }

  public void setUniqueCode(String uniqueCode)
  {
    this.mUniqueCode = uniqueCode;
  }

  public void setUniqueId(String uniqueId)
  {
    this.mUniqueId = uniqueId;
  }

  /**
   * Leaves out the backtrace, error trace, description and unique code. mUniqueId appears under
   * the key sgti. hashCode is Object's identity hash because it is not overridden here, giving
   * output like SdkError@12345[module=2, code=404, sgti=null, ...
   */
  public String toString()
  {
    return "SdkError@" + hashCode() + "[module=" + this.mModule + ", code=" + this.mCode + ", sgti=" + this.mUniqueId + ", mesage=" + this.mMessage + ", extra1=" + this.mExtra1 + ", extra2=" + this.mExtra2 + ", httpCode=" + this.mHttpCode + ", httpMessage=" + this.mHttpMessage + ", serverCode=" + this.mServerCode + ", serverMessage=" + this.mServerMessage + ", UniAPIUniqueId=" + this.mUniAPIUniqueId;
  }
}
