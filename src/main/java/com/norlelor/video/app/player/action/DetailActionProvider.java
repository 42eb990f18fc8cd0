/*
 * Binds four string keys to newly built action objects, returned from the getActions override of
 * the shared action provider base.
 */
package com.norlelor.video.app.player.action;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.action.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.action.provider.BaseActionProvider;

public class DetailActionProvider extends BaseActionProvider
{

    @Override
    public ActionHolder[] getActions()
    {
        // Each call builds a fresh array and fresh actions.
        return (new ActionHolder[] {
            new ActionHolder("ACTION_DETAIL", new BroadcastAction()), new ActionHolder("ACTION_DETAIL_SMALLAPK", new SmallApkDetailAction()), new ActionHolder("ACTION_DETAIL_MESSAGE", new DetailMessageAction()), new ActionHolder("ACTION_PLAYVIDEO", new OpenPlayAction())
        });
    }
}
