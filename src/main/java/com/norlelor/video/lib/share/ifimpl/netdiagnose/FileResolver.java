/*
 * Single no-argument callback that NetDiagnoseJobFactory hands to a FileTypeJobController through
 * setResolver.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose;

public interface FileResolver {
    void resolve();
}
