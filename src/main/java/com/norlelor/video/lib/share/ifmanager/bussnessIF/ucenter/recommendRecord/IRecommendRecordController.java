package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IRecommendRecordController extends BaseBusinessInterface {
    CardInfoModel onCardInit(CardInfoModel card);
    void onUploadRecord(HistoryInfo historyInfo);
    void onDeleteRecord(String deleteAlbumId);
    void onClearRecord();
    void onRefreshRecord();
    CardInfoModel getCard();
    void setCard(CardInfoModel card);
    int getItemCount();
    void setListener(IRecommendRecordUiListener listener);
    IRecommendRecordCardListener getCardListener();
    void refreshUi();
    boolean hasRecommendRecordCard();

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
