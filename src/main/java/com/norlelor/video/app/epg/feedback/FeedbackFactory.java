/*
 * Static entry points for the feedback feature: each call builds a new key processor, and the
 * controller is chosen at call time from the capability config, using a reflected class in one
 * build.
 */
package com.norlelor.video.app.epg.feedback;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.interaction.ReflectTWClassTool;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackKeyProcessor;

public class FeedbackFactory
{
  public static IFeedbackKeyProcessor createFeedback()
  {
    return new FeedbackKeyProcessor();
  }
  
  public static IFeedbackController createFeedbackController()
  {
    // The Taiwan build loads its own controller by reflection
    if (AppCapabilityManager.getInstance().getConfig().isOttTaiwanVersion()) {
      // The reflected result is cast to the controller wrapper type, so an instance of any other
      // type throws ClassCastException here.
      return (IFeedbackController.Wrapper)ReflectTWClassTool.createInstance("FeedBackController4TW", new Class[0]);
    }
    return new FeedbackController();
  }
}
