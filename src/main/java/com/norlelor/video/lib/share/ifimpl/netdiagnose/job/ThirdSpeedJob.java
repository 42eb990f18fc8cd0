/*
 * Runs up to two speed tests through the native diagnosis manager and stores the collected JSON
 * text on the diagnosis info before reporting success or failure. onRun calls the first and then
 * the second test one after the other. Each test arms a 10-second timer that cancels its callback,
 * then appends whatever JSON its result object holds. The job fails only when the second URL is
 * empty; an empty first URL just adds a note to the text.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.job;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.video.lib.framework.core.job.JobError;
import com.norlelor.video.lib.framework.core.job.JobExecutor;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseManager;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.Timer;
import java.util.TimerTask;

public class ThirdSpeedJob extends NetDiagnoseJob {
    
    private final String tag = "NetDiagnoseJob/ThirdSpeedJob@" + hashCode();
    /**
     * Created again on every run, so text from an earlier run is not carried over.
     */
    private StringBuffer result;
    /**
     * The result and callback objects are created once per job and reused by every run.
     */
    private JNDBasicResult firstResult = new JNDBasicResult();
    private JNDBasicResult secondResult = new JNDBasicResult();
    private JNDOperationCallback firstCallback = new JNDOperationCallback();
    private JNDOperationCallback secondCallback = new JNDOperationCallback();
    private String firstUrl, secondUrl;
    
    public ThirdSpeedJob(NetDiagnoseInfo info, String first, String second) {
        super(info);
        firstUrl = first;
        secondUrl = second;
    }
    
    @Override
    public void onRun(JobExecutor callbacks) {
        super.onRun(callbacks);
        LogUtils.d(tag,">> onRun");
        result = new StringBuffer();
        
        // An empty first URL does not end the run: a note is added and the second test still runs.
        if (!StringUtils.isEmpty(firstUrl)) {
            speedTestFirst(firstUrl);
        } else {
            result.append("mFirstUrl is null \n");
            LogUtils.e(tag,"mFirstUrl is null ");
        }
        
        if (!StringUtils.isEmpty(secondUrl)) {
            speedTestSecond(secondUrl);
        } else {
            result.append("mSecondUrl is null \n");
            LogUtils.e(tag,"mSecondUrl is null ");
            subTaskDone = true;
            getDiagnoseInfo().setThirdSpeedTestResult(result.toString());
            notifyJobFail(callbacks, new JobError("onDownloadCancled"));
            return;
        }
        // With both URLs set, the stored text holds two JSON results, each followed by "\r\n".
        getDiagnoseInfo().setThirdSpeedTestResult(result.toString());
        
        subTaskDone = true;
        notifyJobSuccess(callbacks);
        
        LogUtils.d(tag,"<< onRun");
    }

    private void speedTestFirst(String url){
        LogUtils.i(tag,"startSpeedTestFirst url = ",url);
        // cancel the speed test if it has not finished after 10 seconds
        new Timer().schedule(new TimerTask(){
            public void run(){
                if(firstCallback != null)
                    firstCallback.cancel();
            }
        }, 10*1000);  
        NetDiagnoseManager.getInstance().getBaiscMgr().thirdSpeed(url, "EPG", firstResult, firstCallback);
        // The JSON field is read as soon as thirdSpeed returns, with nothing waiting on the
        // callback.
        result.append(firstResult.strJsonResult).append("\r\n");
    }

    private void speedTestSecond(String url){
        LogUtils.i(tag,"startSpeedTestSecond url = " , url);
        // cancel the speed test if it has not finished after 10 seconds
        new Timer().schedule(new TimerTask() {
            public void run() {
                if (secondCallback != null) {
                    secondCallback.cancel();
                }
            }
        }, 10*1000);
        NetDiagnoseManager.getInstance().getBaiscMgr().thirdSpeed(url, "EPG", secondResult, secondCallback);
        result.append(secondResult.strJsonResult).append("\r\n");
    }
}
