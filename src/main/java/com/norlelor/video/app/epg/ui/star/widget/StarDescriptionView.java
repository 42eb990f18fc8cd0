/*
 * Shows a star's name and description in a full-screen panel over a blurred copy of the star's
 * cover image, and reports a dismiss key back to the owner. The panel is inflated from a ViewStub
 * on the first show(); that same call styles the content text and binds the star's data, and later
 * shows reuse those views. setStar() must come before the first show(), since binding happens only
 * then. The cover is loaded asynchronously, blurred on the callback's thread and then posted to
 * the main looper.
 */
package com.norlelor.video.app.epg.ui.star.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.BlurUtils;
import com.norlelor.video.lib.share.common.widget.alignmentview.AlignmentTextView;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class StarDescriptionView
{
    public interface OnDismissListener
    {
        void onDismiss();
    }
    
    private View parentView = null;
    private Star star;
    private ImageView bgImage;
    private TextView titleView;
    private AlignmentTextView contentView;
    private View fullDescriptionView;
    private String coverUrl;
    private LinearLayout descLayout;
    private OnDismissListener listener;
    
    /**
     * Only bgImage and descLayout are toggled by show/hide; fullDescriptionView stays visible once
     * inflated.
     */
    private boolean shown = false;
    private boolean placeholderSet = false;
    /**
     * Bound to the main looper so image callbacks can touch views from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    public StarDescriptionView(View parent)
    {
        parentView = parent;
    }
    
    private void initViews(int contentLineNum)
    {
        // A ViewStub can be inflated only once, which is why show() guards this call with the
        // fullDescriptionView null check.
        fullDescriptionView = ((ViewStub) parentView.findViewById(R.id.epg_stars_full_description_id)).inflate();
        fullDescriptionView.setVisibility(View.VISIBLE);
        descLayout = (LinearLayout) fullDescriptionView.findViewById(R.id.ll_album_desc);
        bgImage = (ImageView) fullDescriptionView.findViewById(R.id.img_album_desc_bg);
        titleView = (TextView) fullDescriptionView.findViewById(R.id.tv_album_desc_title);
        contentView = (AlignmentTextView) fullDescriptionView.findViewById(R.id.tv_album_desc_content);
        // Short descriptions get a content height sized to their line count
        if(contentLineNum>0&&contentLineNum< 14){
	        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
	        params.height = (contentLineNum+2)*ResourceUtils.getDimension(R.dimen.dimen_32dp);
	        contentView.setLayoutParams(params);
        }
    }
    
    public void show(int contentLineNum)
    {
        if(shown){
            return;
        }
        
        // Checked before inflation so a missing star fails fast instead of binding null text.
        if(star==null){
            throw new RuntimeException("mStar should be set before show()");
        }
        
        // Data is bound only on the first show, so a later setStar() does not change what is
        // displayed.
        if(fullDescriptionView==null){
            initViews(contentLineNum);
            setupContentView();
            bindData();
        }
        
        bgImage.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);
        contentView.requestFocus();
        
        shown = true;
    }

    public void hide()
    {
        if(shown){
            descLayout.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
            shown = false;
        }
    }

    /**
     * Every focus direction points back to the content view, so D-pad keys scroll the text instead
     * of moving focus away.
     */
    private void setupContentView()
    {
        contentView.setLineSpace(ResourceUtils.getDimension(R.dimen.dimen_10dp));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setScrollbarFadingEnabled(false);
        contentView.setNextFocusDownId(R.id.tv_album_desc_content);
        contentView.setNextFocusForwardId(R.id.tv_album_desc_content);
        contentView.setNextFocusLeftId(R.id.tv_album_desc_content);
        contentView.setNextFocusRightId(R.id.tv_album_desc_content);
        contentView.setNextFocusUpId(R.id.tv_album_desc_content);
    }

    private void bindData()
    {
        if (star != null)
        {
            coverUrl = star.cover;
            titleView.setText(star.name);
            contentView.setText(star.desc);
           
            if (!placeholderSet)
            {
                // newDrawable() gives a separate instance from the shared constant state, so this
                // ImageView does not share drawable state with other users of the resource.
                bgImage.setImageDrawable(ResourceUtils
                        .getDrawable(R.drawable.share_loadingview_bg)
                        .getConstantState().newDrawable());
                placeholderSet = true;
            }
            loadCover(coverUrl);
           
        }
    }

    private void loadCover(String url)
    {
        ImageProviderFacade.getImageLoader().loadImage(new ImageRequest(url), imageCallback);
    }
    
    private ImageLoadCallback imageCallback = new ImageLoadCallback()
    {
        @Override
        public void onSuccess(ImageRequest request, final Bitmap bitmap)
        {
            // Blurring runs on the callback's thread; only the finished bitmap is handed to the
            // main thread.
            final Bitmap blur = blurBitmap(bitmap);
            handler.post(new Runnable(){

                @Override
                public void run()
                {
                    bgImage.setImageBitmap(blur);
                }
            });
        }
        
        // On failure the placeholder drawable stays as the background.
        @Override
        public void onFailure(ImageRequest request, Exception exception)
        {
            
        }
    };

    /**
     * Scales the cover down with FIT into a 200 × 125 box, box-blurs it, then trims 5 pixels from
     * every edge, e.g. a 200 × 125 result becomes 190 × 115 taken from (5, 5).
     */
    private static Bitmap blurBitmap(Bitmap bitmap)
    {
        Bitmap blurbitmap = BitmapUtils.createScaledBitmap(bitmap, 200, 125,
                BitmapUtils.ScalingLogic.FIT);
        blurbitmap = BlurUtils.boxBlurFilter(blurbitmap);
        blurbitmap = Bitmap.createBitmap(blurbitmap, 5, 5,
                (blurbitmap.getWidth() - 10),
                (blurbitmap.getHeight() - 10));
        return blurbitmap;
    }
    
    /**
     * Returns true only while shown and only for centre, enter or back; it does not hide the panel
     * itself, leaving that to the listener.
     */
    public boolean onKeyEvent(KeyEvent event){
        boolean consumed = false;
        if(shown){
           if(KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() 
                   ||KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                   ||KeyEvent.KEYCODE_BACK == event.getKeyCode()){
               notifyClose();
               consumed = true;
           }
        }
        return consumed;
    }

    private synchronized void notifyClose()
    {
        if(listener!=null){
            listener.onDismiss();
        }
    }

    public void setStar(Star star)
    {
        this.star = star;
    }

    public void setListener(OnDismissListener listener)
    {
        this.listener = listener;
    }
}
