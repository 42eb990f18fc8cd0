/*
 * Drives the album-info section of the exit dialog as the passive view of a presenter. The
 * constructor finds every child view under the given root and gives both buttons their icons. The
 * presenter then pushes the title, score, play count, recommendation, cover bitmap and favourite
 * state in through the View2 setters. Once bindListeners has run, clicks on the two buttons call
 * the presenter's play and favourite actions. Key events on either button go to the presenter
 * along with the root view, and focus changes animate the button. attach must be called before any
 * click or key reaches a button, because the listeners use presenter without a null check.
 */
package com.norlelor.video.app.epg.home.exit.albuminfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class ExitAlbumInfoPanel
    implements DetailContract.View2
{
    private Context context;
    private DetailContract.Presenter presenter;

    private View rootView;
    private ImageView albumImage;
    private TextView titleView;
    private TextView scoreView;
    private TextView playCountView;
    private TextView recommendView;
    private Button playButton;
    private Button favouriteButton;

    private ImageView defaultImage;

    /**
     * The given view must be the inflated layout that holds every id looked up in initViews, since
     * all lookups and the later visibility toggles search only under it.
     */
    public ExitAlbumInfoPanel(Context context, View view)
    {
        this.context = context;
        this.rootView = view;
        initViews(rootView);
    }

    private void initViews(View view)
    {
        albumImage = (ImageView) view.findViewById(R.id.epg_exit_albuminfo_image);
        titleView = (TextView) view.findViewById(R.id.epg_exit_albuminfo_title);
        scoreView = (TextView) view.findViewById(R.id.epg_exit_albuminfo_score);
        playCountView = (TextView) view.findViewById(R.id.epg_exit_albuminfo_play_count);
        recommendView = (TextView) view.findViewById(R.id.epg_exit_albuminfo_recomnend);
        playButton = (Button) view.findViewById(R.id.epg_exit_albuminfo_play_btn);
        favouriteButton = (Button) view.findViewById(R.id.epg_exit_albuminfo_favourite_btn);
        setButtonDrawable(playButton, ResourceUtils.getDrawable2(R.drawable.epg_exit_albuminfo_play));
        setButtonDrawable(favouriteButton, ResourceUtils.getDrawable2(R.drawable.epg_exit_albuminfo_favorite));
        // Makes pressing right on the play button move focus straight to the favourite button
        // instead of relying on the framework's geometric search.
        playButton.setNextFocusRightId(R.id.epg_exit_albuminfo_favourite_btn);

        defaultImage = (ImageView) view.findViewById(R.id.epg_exit_app_default_imv_image);
    }

    /**
     * setCompoundDrawables draws a drawable only with the bounds already set on it, so bounds are
     * applied first. With left 0, top 1dp, right 28dp and bottom 27dp, the icon is 28dp wide and
     * 26dp tall, shifted down by 1dp.
     */
    private void setButtonDrawable(Button button, Drawable drawable)
    {
        drawable
            .setBounds(0, ResourceUtils.getDimension2(R.dimen.dimen_01dp), ResourceUtils.getDimension2(R.dimen.dimen_28dp), ResourceUtils.getDimension2(R.dimen.dimen_27dp));
        button.setCompoundDrawables(drawable, null, null, null);
        button.setCompoundDrawablePadding(ResourceUtils.getDimension2(R.dimen.dimen_6dp));
    }

    @Override
    public void attach(DetailContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showDetailContent()
    {
        // INVISIBLE rather than GONE keeps the placeholder's layout space, so the surrounding
        // layout does not shift when the detail content appears.
        rootView.findViewById(R.id.epg_exit_app_default_imv_image).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.epg_global_dialog_exit_operate_detail_content).setVisibility(
            View.VISIBLE);
    }

    @Override
    public void setAlbumImage(Bitmap bitmap)
    {
        albumImage.setImageBitmap(bitmap);
    }

    @Override
    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    @Override
    public void setScore(String score)
    {
        scoreView.setText(score);
    }

    @Override
    public void setPlayCount(String count)
    {
        playCountView.setText(count);
    }

    @Override
    public void setRecommend(String recommend)
    {
        recommendView.setText(recommend);
    }

    @Override
    public void bindListeners()
    {
        // Until this runs the buttons have no click, focus or key handling, so the presenter
        // decides when the panel becomes interactive.
        playButton.setOnFocusChangeListener(playFocusListener);
        playButton.setOnClickListener(playClickListener);
        favouriteButton.setOnFocusChangeListener(favouriteFocusListener);
        favouriteButton.setOnClickListener(favouriteClickListener);
        playButton.setOnKeyListener(playKeyListener);
        favouriteButton.setOnKeyListener(favouriteKeyListener);
    }

    /**
     * These anonymous listener fields are initialised before the constructor body runs, so they
     * already exist when bindListeners installs them.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            presenter.playAlbum();
        }

    };

    private View.OnClickListener favouriteClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            presenter.toggleFavourite();
        }

    };

    private View.OnFocusChangeListener playFocusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(final View v, boolean hasFocus)
        {

            // Scales the focused button to 1.1 and reverses it on focus loss; the favourite
            // listener differs only in its last argument, 300 instead of 200.
            FocusAnimUtils.animateFocus(v, hasFocus, 1.1f, 200);
        }
    };

    private View.OnFocusChangeListener favouriteFocusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(final View v, boolean hasFocus)
        {
            FocusAnimUtils.animateFocus(v, hasFocus, 1.1f, 300);
        }
    };

    /**
     * Switches the label, left padding and icon together. The favourited state gets 20dp left
     * padding and the unfavourited state 30dp, and the other three paddings are kept.
     */
    @Override
    public void setFavourite(boolean hasFavourite)
    {
        favouriteButton
            .setText(hasFavourite
                ? context.getResources().getString(R.string.epg_exit_app_album_info_has_favourite)
                : context.getResources().getString(R.string.epg_exit_app_album_info_favourite));
        Drawable drawable = hasFavourite ? ResourceUtils.getDrawable2(R.drawable.epg_exit_app_albuminfo_has_favourite) : ResourceUtils.getDrawable2(R.drawable.epg_exit_albuminfo_favorite);
        if (!hasFavourite)
        {
            favouriteButton.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.dimen_30dp),
                favouriteButton.getPaddingTop(), favouriteButton.getPaddingRight(),
                favouriteButton.getPaddingBottom());
        }
        if (hasFavourite)
        {
            favouriteButton.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.dimen_20dp),
                favouriteButton.getPaddingTop(), favouriteButton.getPaddingRight(),
                favouriteButton.getPaddingBottom());
        }
        // Goes through setButtonDrawable so the swapped icon gets the same bounds and drawable
        // padding as the one set in initViews.
        setButtonDrawable(favouriteButton, drawable);
    }

    private View.OnKeyListener playKeyListener = new View.OnKeyListener()
    {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // The presenter sees every key event, both down and up, on the play button. Returning
            // false leaves it unconsumed, so the button still handles clicks and focus moves,
            // including the right-key link set in initViews.
            presenter.dispatchKeyEvent((ViewGroup)rootView, v, event);
            return false;
        }
    };

    private View.OnKeyListener favouriteKeyListener = new View.OnKeyListener()
    {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Same forwarding as for the play button, so the presenter can tell the two apart only
            // by the view passed in.
            presenter.dispatchKeyEvent((ViewGroup)rootView, v, event);
            return false;
        }
    };
}
