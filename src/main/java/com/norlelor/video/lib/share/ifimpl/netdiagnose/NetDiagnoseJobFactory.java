/*
 * Static builders that each wrap one diagnosis job in a JobController, together with the
 * ResultListener to call when it is done. Most of them fix the job's sync flag, either to a
 * constant or from a caller argument. Several read their target URLs or domains from the
 * ServiceManager dynamic result at build time, so values changed later are not seen by a
 * controller already built. splitDomains turns a comma-separated setting into the array the
 * domain-based builders take.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.controller.FileTypeJobController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.controller.JobController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.DnsJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.DynamicNsLookUpJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.HttpJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.MultiSpeedJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NsLookUpJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.PingJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.ThirdSpeedJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.TracertJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class NetDiagnoseJobFactory {
    /**
     * HTTP check on the shared info, with sync off.
     */
    public static JobController createHttpJob(NetDiagnoseInfo info, ResultListener listener) {
        JobController javaJobController = new JobController();
        NetDiagnoseJob httpJob = new HttpJob(info);
        httpJob.setSync(false);
        javaJobController.setJob(httpJob);
        javaJobController.setDoneListener(listener);
        return javaJobController;
    }

    /**
     * Returns a FileTypeJobController for the given file type, with its second constructor flag
     * true, plus the done listener and the resolver; no job is attached here.
     */
    public static JobController createFileTypeJob(NetDiagnoseInfo callback, int fileType, ResultListener listener, FileResolver fileResolver) {
        FileTypeJobController fileTypeJobController = new FileTypeJobController(fileType, true);
        fileTypeJobController.setDoneListener(listener);
        fileTypeJobController.setResolver(fileResolver);
        return fileTypeJobController;
    }

    public static JobController createThirdSpeedJob(NetDiagnoseInfo info, ResultListener listener) {
        JobController nativeJobController = new JobController();
        // Both third-party speed URLs are read now, when the controller is built, not when the job
        // runs.
        NetDiagnoseJob thirdSpeedJob = new ThirdSpeedJob(info, ServiceManager.getInstance().getDynamicResult().getThridSpeedFirstURL(), ServiceManager.getInstance().getDynamicResult().getThridSpeedSecordURL());
        thirdSpeedJob.setSync(true);
        nativeJobController.setJob(thirdSpeedJob);
        nativeJobController.setDoneListener(listener);
        return nativeJobController;
    }

    public static JobController createTracertJob(NetDiagnoseInfo info, ResultListener listener) {
        JobController nativeJobController = new JobController();
        // Tracert targets come from the dynamic tracert domain list; sync is on, as for the DNS
        // job.
        NetDiagnoseJob tracertJob = new TracertJob(info, ServiceManager.getInstance().getDynamicResult().getTracertDomains());
        tracertJob.setSync(true);
        nativeJobController.setJob(tracertJob);
        nativeJobController.setDoneListener(listener);
        return nativeJobController;
    }

    public static JobController createDnsJob(NetDiagnoseInfo info, ResultListener listener) {
        JobController nativeJobController = new JobController();
        NetDiagnoseJob dnsJob = new DnsJob(info);
        dnsJob.setSync(true);
        nativeJobController.setJob(dnsJob);
        nativeJobController.setDoneListener(listener);
        return nativeJobController;
    }

    /**
     * Unlike the single-target ping, setSync is not called here, so the job keeps whatever sync
     * value it starts with; the ping domains come from the dynamic result.
     */
    public static JobController createMultiPingJob(NetDiagnoseInfo info, ResultListener listener) {
        JobController javaJobController = new JobController();
        javaJobController.setJob(new PingJob(info, ServiceManager.getInstance().getDynamicResult().getPingDomains()));
        javaJobController.setDoneListener(listener);
        return javaJobController;
    }

    /**
     * Ping with only the shared info and no domain list; the caller decides sync.
     */
    public static JobController createPingJob(NetDiagnoseInfo info, ResultListener listener, boolean sync) {
        JobController nativeJobController = new JobController();
        NetDiagnoseJob pingJob = new PingJob(info);
        pingJob.setSync(sync);
        nativeJobController.setJob(pingJob);
        nativeJobController.setDoneListener(listener);
        return nativeJobController;
    }

    /**
     * Also leaves sync unset, and takes its domains from the dynamic nslookup list.
     */
    public static JobController createNsLookUpJob(NetDiagnoseInfo info, ResultListener listener) {
        JobController javaJobController = new JobController();
        javaJobController.setJob(new NsLookUpJob(info, ServiceManager.getInstance().getDynamicResult().getNsLookDomains()));
        javaJobController.setDoneListener(listener);
        return javaJobController;
    }

    /**
     * The caller supplies both the domains and the sync flag; domains may come from splitDomains
     * and so be null.
     */
    public static JobController createDynamicNsLookUpJob(NetDiagnoseInfo info, ResultListener listener, boolean sync, String[] domains) {
        JobController javaJobController = new JobController();
        NetDiagnoseJob javaDynamicNsLookUpJob = new DynamicNsLookUpJob(info, domains);
        javaDynamicNsLookUpJob.setSync(sync);
        javaJobController.setJob(javaDynamicNsLookUpJob);
        javaJobController.setDoneListener(listener);
        return javaJobController;
    }

    /**
     * Delegates with a null domain name, so the job gets no explicit domain; enableJndJob ends up
     * as the sync flag.
     */
    public static JobController createNsLookUpJob(NetDiagnoseInfo info, ResultListener listener, boolean enableJndJob) {
        return createNsLookUpJob(info, listener, enableJndJob, (String) null);
    }

    private static JobController createNsLookUpJob(NetDiagnoseInfo info, ResultListener listener, boolean enableJndJob, String domainName) {
        JobController nativeJobController = new JobController();
        NetDiagnoseJob nsLookUpJob = new NsLookUpJob(info, domainName);
        nsLookUpJob.setSync(enableJndJob);
        nativeJobController.setJob(nsLookUpJob);
        nativeJobController.setDoneListener(listener);
        return nativeJobController;
    }

    /**
     * Returns null for an empty setting, otherwise the untrimmed pieces between commas:
     * "a.com,b.com" gives two entries, "a.com, b.com" gives "a.com" and " b.com" with its leading
     * space, and a trailing comma adds no empty entry because String.split drops trailing empty
     * strings.
     */
    public static String[] splitDomains(String domains) {
        return StringUtils.isEmpty(domains) ? null : domains.split(",");
    }

    /**
     * The isCore flag becomes the job's sync flag, so core speed tests run with sync on and the
     * rest with it off.
     */
    public static JobController createMultiSpeedJob(NetDiagnoseInfo info, ResultListener listener, boolean isCore, String[] domains) {
        JobController javaJobController = new JobController();
        NetDiagnoseJob javaMultiSpeedJob = new MultiSpeedJob(info, domains);
        javaMultiSpeedJob.setSync(isCore);
        javaJobController.setJob(javaMultiSpeedJob);
        javaJobController.setDoneListener(listener);
        return javaJobController;
    }
}
