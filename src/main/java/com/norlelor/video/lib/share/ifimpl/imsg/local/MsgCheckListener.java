/*
 * Callback for a message fetch: success delivers the fetched list, and failure carries no data.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.local;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.List;

public interface MsgCheckListener {

    void onCheckSuccess(List<IMsgContent> list);
    
    void onCheckFailure();

}
