/*
 * A presenter for live items that keeps a live corner state in its model and reports changes to a
 * registered view. bindLiveCorner creates a LiveCornerFactory once and registers an observer on
 * it. The observer's callbacks write the before, playing or end state into the model's ID_LIVE
 * show entry and ask the view to show the matching resources. releaseLiveCorner removes that
 * observer. refreshLiveState recomputes the corner from the model and asks the view to redraw its
 * playing GIF. isHidden decides visibility from the model's type, the login state, a trial
 * provider and a carousel capability.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.text.TextUtils;

import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.contract.LiveContract;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.CornerBuildTool;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LiveCornerFactory;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LiveCornerObserver;

/**
 * Class <code>LiveItem</code> holds the data of a live item and keeps its live corner up to date.
 */
public class LiveItem extends BaseCardItem implements LiveContract.Presenter {
    private LiveContract.View playingListener;
	private LiveCornerFactory liveCornerBuilder;
    
	@Override
	public void setPlayingListener(LiveContract.View aPlayingListener) {
		// The view may be null; each use below checks it first.
		playingListener = aPlayingListener;
	}

	public  void refreshLiveState(boolean needCheckShowCorner){
		if(model != null){
			// Skipped when no model is bound, but the view is still told to update.
			CornerBuildTool.updateLiveCorner(model, needCheckShowCorner);
		}
		if(playingListener != null) {
			playingListener.updatePlayingGifUI();
		}

	}
    @Override
    public void releaseLiveCorner() {
    	// Does nothing if bindLiveCorner was never called.
    	if(liveCornerBuilder != null)
    		liveCornerBuilder.removeObserver();
    }
    

	@Override
	public void bindLiveCorner() {
		// The factory is created lazily, so repeated binds reuse the same one.
		if(liveCornerBuilder == null)
			liveCornerBuilder = new LiveCornerFactory(); 
		// Each callback dereferences the model and the result of getCuteShowFromID directly, so a
		// model must be bound before the corner is bound.
		liveCornerBuilder.addObserver(model, new LiveCornerObserver() {
			@Override
			public void showBefore() {
				model
						.getCuteShowFromID(
								"ID_LIVE")
						.put("key_live_status",
								LivePlayingType.BEFORE.name());
				if (playingListener != null) {
					playingListener.showLiveCorner("live_res_before", "live_res_before_color", "live_res_before_focus_color");
				}
			}

			@Override
			public void showPlaying() {
				model
						.getCuteShowFromID(
								"ID_LIVE")
						.put("key_live_status",
								LivePlayingType.PLAYING.name());
				if (playingListener != null) {
					playingListener.showLiveCorner("live_res_ing", "live_res_ing_color", "live_res_ing_focus_color");
				}
			}

			@Override
			public void showEnd() {
				model
						.getCuteShowFromID(
								"ID_LIVE")
						.put("key_live_status",
								LivePlayingType.END.name());
				if (playingListener != null) {
					playingListener.showLiveCorner("live_res_end", "live_res_end_color", "live_res_end_focus_color");
				}
			}
		});
	}

	@Override
	public int getType() {
		// A fixed presenter type, independent of the model type that isHidden switches on.
		return 201;
	}

    @Override
    public boolean isHidden() {
        // Starts as hidden; only the carousel case in the default branch leaves this value
        // untouched.
        boolean isHidden = true;
        if (getModel() == null) {
            isHidden = super.isHidden();
        } else {
            switch(getModel().getType()) {
                case 220:
                    // Shown when a user is logged in or when the model does not disable itself for
                    // logged-out users. For example, logged out with isDisableInNoLogin true gives
                    // hidden.
                    isHidden = !(ServiceManager.getUserProvider().isLogin(getServiceContext()) || !getModel().isDisableInNoLogin());
                    break;
                case 252:
                    isHidden = ServiceManager.getTrialProvider().isHidden();
                    break;
                default:
                    // A channel item whose action path contains list_live_channel breaks out while
                    // still hidden when the app capability reports no carousel support, skipping
                    // the fallback below.
                    if (TextUtils.equals(getModel().getData_type(), "channel")){
                        Action action = getModel().getAction();
                        if (action != null && !TextUtils.isEmpty(action.path) && action.path.contains("list_live_channel") && !(AppCapabilityManager.getInstance().getFeatureConfig().isSupportCarousel()) ) {
                            break;
                        }
                    }
                    // The fallback uses the base rule, which reports the item as visible.
                    isHidden = super.isHidden();
                    break;
            }
        }
        return isHidden;
    }
}
