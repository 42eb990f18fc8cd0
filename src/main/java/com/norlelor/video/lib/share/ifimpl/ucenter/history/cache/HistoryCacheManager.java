/*
 * Serves the history cache interface over one HistoryDb: reads such as getHistory and
 * getHistoryList are answered synchronously by the db, while writes, loads, merges, clears and
 * syncs are posted as Messages whose what codes the db's handler interprets. Asynchronous list
 * loads register the listener first and pass its id in arg1 so the result can be routed back to
 * it.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.os.Message;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenApiReporterProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryLoadListener;

import java.util.List;

public class HistoryCacheManager extends IHistoryCacheManager.Wrapper
{
  private HistoryDb historyDb = null;

  HistoryCacheManager()
  {
    if (this.historyDb == null)
      this.historyDb = new HistoryDb();
  }

  @Override
  public HistoryInfo getHistory(String key)
  {
    return this.historyDb.getHistory(key);
  }

  @Override
  public List<HistoryInfo> getHistoryList(int count)
  {
    return this.historyDb.getHistoryList(count);
  }

  @Override
  public void synchronize()
  {
    Message message = new Message();
    message.what = 6;
    // Code 6 requests a sync and is queued at once, unlike in synchronizeDelayed.
    this.historyDb.dispatch(message);
  }

  @Override
  public void loadHistoryList(int first, int second, int third, HistoryLoadListener listener)
  {
    // The listener is registered before the message is queued, so its id is already known when the
    // request is handled; the query arguments travel in obj.
    int listenerId = this.historyDb.addListener(listener);
    Message message = new Message();
    message.arg1 = listenerId;
    message.what = 4;
    message.obj = new HistoryDb.HistoryQuery(first, second, third);
    this.historyDb.dispatch(message);
  }

  @Override
  public void addHistory(HistoryInfo historyInfo)
  {
    Message message = new Message();
    message.what = 2;
    message.obj = historyInfo;
    this.historyDb.dispatch(message);
  }

  @Override
  public void mergeHistory(String first, String second)
  {
    // drop a still pending request before queueing the new one
    this.historyDb.cancel(7);
    Message message = new Message();
    message.what = 7;
    message.obj = new String[] { first, second };
    this.historyDb.dispatch(message);
  }

  @Override
  public List<HistoryInfo> getFullHistoryList(int count)
  {
    return this.historyDb.getFullHistoryList(count);
  }

  @Override
  public void synchronizeDelayed()
  {
    if (this.historyDb != null)
    {
      Message message = new Message();
      message.what = 6;
      // Both the sync (6) and the code 8 message are queued for five seconds later; nothing is
      // cancelled first, so each call queues another pair.
      this.historyDb.dispatchDelayed(message, 5000);
      message = Message.obtain();
      message.what = 8;
      this.historyDb.dispatchDelayed(message, 5000);
    }
  }

  @Override
  public void refresh()
  {
    Message message = Message.obtain();
    message.what = 8;
    this.historyDb.dispatch(message);
  }

  @Override
  public void load()
  {
    Message message = new Message();
    message.what = 1;
    this.historyDb.dispatch(message);
  }

  @Override
  public void clearAll()
  {
    // Removing any queued clear first leaves at most one clear request waiting, however often this
    // is called.
    this.historyDb.cancel(3);
    this.historyDb.dispatchEmpty(3);
  }

  @Override
  public void clearLoginUserDb()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("HistoryCacheManager", "clear login user db");
    this.historyDb.cancel(5);
    this.historyDb.dispatchEmpty(5);
  }

  @Override
  public HistoryInfo getAlbumHistory(String albumId)
  {
    // Album lookups use the album id directly as the history key.
    return getHistory(albumId);
  }

  @Override
  public List<HistoryInfo> getLatestRecords(int count)
  {
    return getHistoryList(count);
  }

  /**
   * Unlike the four-argument overload, this returns the list synchronously from the db and takes
   * no listener.
   */
  @Override
  public List<HistoryInfo> loadHistoryList(int count)
  {
    return getHistoryList(count);
  }

  /**
   * A favourite is not kept in the play history; it is only reported to the other apps.
   */
  @Override
  public void onAddFavRecord(Album album)
  {
    OpenApiReporterProvider.getInstance().onAddFavRecord(album);
  }
}
