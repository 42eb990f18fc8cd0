/*
 * Groups two callback interfaces for card events; CardAction has no methods and is only passed
 * through onCardSelected.
 */
package com.norlelor.video.app.player.albumdetail.ui.card;

import com.norlelor.video.albumlist.widget.BlocksView;

public class CardCallbacks {
    public interface CardAction {
    }

    public interface CardListener {
        void onCardSelected(CardAction action);

        void onBlockSelected(BlocksView.Item item);
    }
}
