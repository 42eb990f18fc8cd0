/*
 * Business interface for the record card: it holds the card model and a UI listener, and its
 * default methods map older names onto the core getters. merge hands a loaded card to the card
 * listener's onCardInit and returns whatever that gives back. Wrapper supplies getInterface as the
 * object itself. It also supplies asInterface, a checked cast that returns null for anything that
 * does not implement this interface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IRecommendRecordController extends BaseBusinessInterface {
    CardInfoModel getCard();
    void setCard(CardInfoModel card);
    int getItemCount();
    void setListener(IRecommendRecordUiListener listener);
    IRecommendRecordCardListener getCardListener();
    void refreshUi();
    boolean hasRecommendRecordCard();

    /** The number of records the card shows. */
    default int getRecordCount() {
        return getItemCount();
    }

    default CardInfoModel getCardInfoModel() {
        return getCard();
    }

    default IRecommendRecordController getRecordRecommendHelper() {
        return this;
    }

    /** Fills a record card the page loader got with the records and recommendations to show. */
    default CardInfoModel merge(CardInfoModel card) {
        // getCardListener must not return null here, or merge throws a NullPointerException.
        return getCardListener().onCardInit(card);
    }

    abstract class Wrapper implements IRecommendRecordController {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IRecommendRecordController asInterface(Object object) {
            if (object instanceof IRecommendRecordController) {
                return (IRecommendRecordController) object;
            }
            return null;
        }
    }
}
