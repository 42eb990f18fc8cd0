/*
 * Watches remote-control key events and starts a manual feedback upload when the user completes
 * one of the fixed key sequences without long pauses. Each sequence has a queue holding the key
 * codes still expected. onKeyEvent feeds each queue in turn to matchAndAdvance, which removes the
 * head when a key release matches it and otherwise refills that queue. When a queue empties,
 * onSequenceMatched checks that the recorder is ready, and then every queue is refilled. The two
 * lists are parallel by index, and lastKeyTime drives the one-second timeout.
 */
package com.norlelor.video.app.epg.feedback;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.norlelor.report.core.upload.recorder.RecorderLogType;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.MonkeyDetector;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackKeyProcessor;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

class FeedbackKeyProcessor
  extends IFeedbackKeyProcessor.Wrapper
{
  /**
   * Entry i is the full code sequence used to refill queue i in sequenceQueues.
   */
  private List<int[]> keySequences = new ArrayList(2);
  /**
   * A queue shorter than its array means that sequence has been partly entered.
   */
  private List<Queue<Integer>> sequenceQueues = new ArrayList(2);
  /**
   * Starting at 0 makes the first event look like a long pause, but all queues start full, so that
   * key is still matched normally.
   */
  private long lastKeyTime = 0L;
  
  FeedbackKeyProcessor()
  {
    // Key sequences that trigger a manual feedback: MENU five times, or UP/DOWN four times
    keySequences.add(new int[] { 82, 82, 82, 82, 82 });
    keySequences.add(new int[] { 19, 20, 19, 20, 19, 20, 19, 20 });
    Iterator sequenceIterator = keySequences.iterator();
    while (sequenceIterator.hasNext())
    {
      int[] sequence = (int[])sequenceIterator.next();
      // Capacity equals the sequence length, so a refill after clear always fits.
      Queue queue = new LinkedBlockingQueue(sequence.length);
      int j = sequence.length;
      for (int i = 0; i < j; i++)
      {
        int keyCode = sequence[i];
        queue.offer(Integer.valueOf(keyCode));
      }
      sequenceQueues.add(queue);
    }
  }
  
  private void resetSequences()
  {
    for (int i = 0; i < sequenceQueues.size(); i++)
    {
      Queue queue = (Queue)sequenceQueues.get(i);
      // Only partly consumed queues are refilled; full ones are left untouched.
      if (queue.size() < keySequences.get(i).length)
      {
        queue.clear();
        int[] sequence = keySequences.get(i);
        int j = sequence.length;
        for (int k = 0; k < j; k++)
        {
          int keyCode = sequence[k];
          queue.offer(Integer.valueOf(keyCode));
        }
      }
    }
  }
  
  private void resetSequence(Queue<Integer> q)
  {
    // LinkedBlockingQueue keeps the default equals, so indexOf finds the queue by identity.
    int i = sequenceQueues.indexOf(q);
    if (q.size() < keySequences.get(i).length)
    {
      q.clear();
      int[] sequence = keySequences.get(i);
      int j = sequence.length;
      for (int k = 0; k < j; k++)
      {
        int keyCode = sequence[k];
        q.offer(Integer.valueOf(keyCode));
      }
    }
  }
  
  private boolean allSequencesReady()
  {
    for (int i = 0; i < sequenceQueues.size(); i++) {
      if (((Queue)sequenceQueues.get(i)).size() < keySequences.get(i).length) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public void onKeyEvent(KeyEvent event, Context context)
  {
    ILogRecordProvider service = ServiceManager.getLogRecordProvider();
    if (service.isFeedbackEnabled())
    {
      long now = System.currentTimeMillis();
      // A pause of more than a second between keys restarts any partly entered sequence
      if ((now - lastKeyTime > 1000L) && (!allSequencesReady()))
      {
        resetSequences();
        lastKeyTime = now;
        return;
      }
      Iterator queueIterator = sequenceQueues.iterator();
      while (queueIterator.hasNext())
      {
        Queue<Integer> q = (Queue)queueIterator.next();
        // Stops at the first completed sequence; later queues do not see this key, and
        // resetSequences refills them all anyway.
        if (matchAndAdvance(event, service, context, q))
        {
          resetSequences();
          break;
        }
      }
      lastKeyTime = now;
    }
  }
  
  private boolean matchAndAdvance(KeyEvent event, ILogRecordProvider service, Context context, Queue<Integer> q)
  {
    // Only key releases (ACTION_UP) advance a sequence
    if ((event.getKeyCode() == q.peek().intValue()) && (event.getAction() == 1))
    {
      q.poll();
      // An empty queue means every key of this sequence was released in order.
      if (q.size() == 0)
      {
        onSequenceMatched(service, context);
        return true;
      }
    }
    else
    {
      // Refills this queue only if it was partly consumed.
      resetSequence(q);
    }
    return false;
  }
  
  private void onSequenceMatched(ILogRecordProvider service, Context context)
  {
    // When the recorder is not ready, LogRecorder is notified and nothing is sent.
    if (service.isLogRecordReady()) {
      // With monkey checking on, no feedback starts while MonkeyDetector reports a running monkey.
      if (AppCapabilityManager.getInstance().getConfig().isCheckMonkeyOpen())
      {
        boolean isMonkeyRunning = MonkeyDetector.isMonkeyRunning();
        Log.v("FeedbackKeyProcessor", "isMonkeyRunning = " + isMonkeyRunning);
        if (!isMonkeyRunning) {
          startFeedback(context);
        }
      }
      else
      {
        startFeedback(context);
      }
    } else {
      LogRecorder.onLogRecordNotReady(context);
    }
  }
  
  private void startFeedback(Context context)
  {
    ILogRecordProvider service = ServiceManager.getLogRecordProvider();
    
    service.prepareFeedback();
    // The callback is initialized with the context before it builds the data, and its recorder and
    // entry types are set before sendFeedback receives its result listener.
    IFeedbackResultCallback feedbackResultCallback = InterfaceProvider.getFeedbackResultCallback();
    feedbackResultCallback.initialize(context);
    FeedbackData rd = feedbackResultCallback.createFeedbackData(null, RecorderLogType.LOGRECORD_MANUAL_FEEDBACK, false);
    feedbackResultCallback.setRecorderType(rd.getRecorderConfig().getRecorderType());
    feedbackResultCallback.setEntryType(3);
    service.sendFeedback(context, rd.getFeedbackInfo(), rd.getUploadExtraInfo(), rd.getRecorderConfig(), feedbackResultCallback.getResultListener());
  }
}
