/*
 * Replaces the lookup step inherited from NsLookUpJob so it runs nsLookup on each URL given to the
 * constructor, or on the default targets when none are given.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseHelper;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

public class DynamicNsLookUpJob extends NsLookUpJob
{
  private final String tag = "NetDiagnoseJob/DynamicNsLookUpJob@" + hashCode();
  private String[] nsLookUpUrls;

  public DynamicNsLookUpJob(NetDiagnoseInfo info)
  {
    super(info);
  }

  public DynamicNsLookUpJob(NetDiagnoseInfo info, String[] urls)
  {
    this(info);
    this.nsLookUpUrls = urls;
  }

  @Override
  protected void onRunLookUp()
  {
    LogUtils.i(this.tag, "onRunLookUp mNsLookUpUrls: " + this.nsLookUpUrls);
    // When StringUtils.isEmpty reports the array as empty, the inherited default lookup runs
    // instead and nothing is appended here.
    if (StringUtils.isEmpty(this.nsLookUpUrls))
    {
      onRunDefaultLookUp();
      return;
    }
    for (String url : this.nsLookUpUrls)
    {
      // Entries that are blank after trimming are skipped.
      if (!StringUtils.isEmpty(url.trim()))
      {
        NetDiagnoseHelper.getInstance().getBaiscMgr().nsLookup(url, "EPG", this.result, this.callback);
        // The same result object is reused on each pass, so it is read right after each call; for
        // example, two URLs give two JSON blocks, each followed by a blank line.
        this.resultBuilder.append(this.result.strJsonResult);
        this.resultBuilder.append("\r\n\r\n");
      }
    }
  }
}
