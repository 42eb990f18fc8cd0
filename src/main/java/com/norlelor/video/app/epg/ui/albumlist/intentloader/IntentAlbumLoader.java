/*
 * Fetches one page of albums from the provider given to the constructor and turns it into list
 * items for the caller's DataCallback. load stores the tag and then asks the provider for the
 * page. A SearchAlbumProvider first gets its channel id from the runtime environment's default
 * user id and its tag id from the tag manager; any other provider is asked directly. The result
 * comes back through a PageCallback that reaches the loader only through a weak reference. On
 * success it stores the raw albums on the loader and builds items with the provider's data type,
 * the requested page index and the loader's sort type; on error it passes the exception on.
 */
package com.norlelor.video.app.epg.ui.albumlist.intentloader;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.ui.albumlist.data.AlbumDataLoader;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumBuilder;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumRequestParams;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.recommend.SearchAlbumProvider;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class IntentAlbumLoader extends AlbumLoader
{
  public IntentAlbumLoader(AlbumProvider albumSet, AlbumRequestParams infoModel, AlbumInfoModel awt)
  {
    super(albumSet, infoModel, awt);
  }

  @Override
  protected String getLoaderName()
  {
    return "IntentAlbumLoader";
  }

  @Override
  public void load(int eachPageCount, int mIndex, AlbumDataLoader.DataCallback callback, Tag tag)
  {
    logDebug((debugEnabled ? null : "fetchAlbumData-- eachPageCount = " + eachPageCount + "--index = " + mIndex + "--AlbumSet = " + this.provider));
    this.tag = tag;
    // With a null provider no request is made, so the caller's callback is never invoked for this
    // call.
    if (this.provider != null)
    {
      log(!debugEnabled ? "AlbumDataCallback---normal page " : null);
      if ((this.provider instanceof SearchAlbumProvider))
      {
        SearchAlbumProvider searchAlbumSet = (SearchAlbumProvider)this.provider;
        searchAlbumSet.setChannelId(AppRuntimeEnv.get().getDefaultUserId());
        searchAlbumSet.setTagId(ServiceManager.getTagManager().getTagId());
        // Each request gets its own PageCallback, which carries the page index asked for here.
        searchAlbumSet.loadAlbums(mIndex, eachPageCount, new PageCallback(this, callback, this.tag, mIndex));
      }
      else
      {
        this.provider.loadAlbums(mIndex, eachPageCount, new PageCallback(this, callback, this.tag, mIndex));
      }
    }
  }

  // Holds the loader weakly so a pending request does not keep it alive.
  private static class PageCallback
    implements AlbumDataCallback
  {
    private WeakReference<IntentAlbumLoader> ownerRef;
    private AlbumDataLoader.DataCallback callback;
    /**
     * The page index captured when the request was made; onDataLoaded passes this to the item
     * builder and ignores the index the provider reports.
     */
    private int pageIndex;

    public PageCallback(IntentAlbumLoader p, AlbumDataLoader.DataCallback callback, Tag tag, int index)
    {
      this.ownerRef = new WeakReference(p);
      this.callback = callback;
      this.pageIndex = index;
    }

    @Override
    public void onDataLoaded(int index, List<Album> albums)
    {
      IntentAlbumLoader owner = this.ownerRef.get();
      // If the loader has already been collected, the result is dropped and the caller hears
      // neither success nor failure.
      if (owner != null)
      {
        // The loader's album list is replaced, not extended, so after several pages it holds only
        // the latest page's albums.
        owner.albums = albums;
        this.callback.onSuccess(AlbumBuilder.getInstance().buildItems(albums, owner.provider.getDataType(), this.pageIndex, owner.sortType));
      }
    }

    @Override
    public void onDataError(int index, ApiException error)
    {
      IntentAlbumLoader owner = this.ownerRef.get();
      // Errors are forwarded only while the loader is still reachable, the same rule as for
      // success.
      if (owner != null)
        this.callback.onFail(error);
    }
  }
}
