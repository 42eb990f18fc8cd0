/*
 * Picks the file format for a download speed test from a numeric code and builds a FileSpeedJob
 * for each request, wired to the inherited result listener so that the finished job reports back
 * through this controller.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.controller;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.FileResolver;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.JobRequest;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.FileSpeedJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.job.NetDiagnoseJob;

public class FileTypeJobController extends JobController {

    private FileResolver resolver = null;
    private boolean enabled = false;
    /**
     * Only the value 1 selects HLS; any other value, 0 included, falls back to F4V.
     */
    private int fileTypeCode  ;

    public FileTypeJobController(int typecode, boolean isSpeedTest) {
        enabled = isSpeedTest ;
        fileTypeCode = typecode ;
    }

    @Override
    public NetDiagnoseJob getJob(JobRequest request) {
        JNDFileType fileType = JNDFileType.FILE_TYPE_F4V;
        if(fileTypeCode == 1){
            fileType = JNDFileType.FILE_TYPE_HLS;
        }
        // The resolver stays null until setResolver is called, so calling setResolver after getJob
        // leaves jobs already built without it.
        NetDiagnoseJob job = new FileSpeedJob(request.getInfo(), jobListener,
                request.getExtra(), resolver , fileType );
        job.setEnabled(enabled);
        return job;
    }

    public void setResolver(FileResolver fileResolver) {
        resolver = fileResolver;
    }

}
