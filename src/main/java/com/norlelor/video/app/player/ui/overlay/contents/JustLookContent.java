/*
 * Shows a video's star value points as a row of choices in a player overlay tab, with a leading
 * "watch the full video" entry at position 0 and one entry per point after it. The view is
 * inflated lazily by getView or getFocusableView, styled by initGroup and filled by bindGroup.
 * setData stores the list and rebinds once the view exists. show then loads up to three round
 * portraits per point in the background. Selection is derived from the video's current star ID,
 * and user picks are passed to the ItemListener with the list offset removed.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.cache.CacheStore;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.config.PlayerSettings;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.widget.JustLookGroup;
import com.norlelor.video.widget.JustLookModel;

import java.util.ArrayList;
import java.util.List;

public class JustLookContent implements OverlayContent {

	/**
	 * Index i in this list is shown at group position i + 1, because position 0 is the full-video
	 * entry; bindGroup, show and both listener callbacks rely on this offset.
	 */
	List<IStarValuePoint> starPoints;
	/**
	 * Stays -1 until the user clicks an item, then holds the clicked group position; bindGroup
	 * passes it to setSelection before setting the data source.
	 */
	int selectedPosition = -1;

	@Override
	public Object getContentData() {
		return getStarPoints();
	}

	@Override
	public void setSelection(Object obj) {
		// The object must be an IStarValuePoint, otherwise the cast throws ClassCastException.
		selectPoint((IStarValuePoint)obj);
	}
	
	protected IVideo video;
	protected int contentType;
	protected int unselectTextColor;
	protected int selectedTextColor;
	protected int focusedTextColor;
	private ItemListener<IStarValuePoint> itemListener;
    /**
     * Caps both the image slots declared in each model (bindGroup) and the number of images
     * requested per point (show), so every loaded bitmap has a slot to fill.
     */
    private int maxImageCount = 3;

    private ImageLoader imageLoader = ImageProviderFacade.getImageLoader();

	public JustLookContent(Context context, ViewLayoutConfig config, String title, IVideo video,
						   int contentType) {
		this.title = title;
		this.context = context;

		// The context passed in must also implement CacheStore, or construction fails with
		// ClassCastException.
		host = (CacheStore) this.context;

		this.video = video;
		this.contentType = contentType;

		unselectTextColor = ResourceUtils.getColor2(R.color.menu_content_text_unselect);

		selectedTextColor = ResourceUtils.getColor2(R.color.player_ui_text_color_selected);

		focusedTextColor = ResourceUtils.getColor2(R.color.player_ui_text_color_focused);

	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public View getView() {
        // The view is inflated on first request, so getView and getFocusableView can be called in
        // either order.
        if(contentView == null) {
            initContentView();
        }

		return contentView;
	}

	@Override
	public View getFocusableView() {
		if (justLookGroup == null) {
			initContentView();
		}

		return justLookGroup;
	}
	public List<IStarValuePoint> getStarPoints() {
		return null;
	}
	
	@Override
	public int getHeight() {
		// Same 130dp height that initGroup passes to setDimens.
		return ResourceUtils.getDimension2(R.dimen.dimen_130dp);
	}
	
	public void setData(List<IStarValuePoint> data) {
		if (ListUtils.isEmpty(data)) {
			LogUtils.d(logTag, "setData dta = null");
		} else {
			LogUtils.d(logTag, "setData dta = " + data.toString());
		}
		// Stored before rebinding because bindGroup reads the field rather than a parameter.
		this.starPoints = data;

		if (contentView != null) {
			// New data is bound at once, whether or not the group is on screen, so the models
			// and listeners always match the current list.
			if (justLookGroup != null) {
				bindGroup(justLookGroup);
			}
        }
	}
	
	public void selectPoint(IStarValuePoint point) {
		if (justLookGroup != null) {
			// The position comes from the video's current star through findSelectedPosition; the
			// point passed in is not consulted.
			int selectPosition = findSelectedPosition(starPoints);
			justLookGroup.setSelection(selectPosition);
		}
	}
	
	@Override
	public void show() {
		// Nothing happens unless the group is already on screen; focus goes to the same position
		// that bindGroup selected.
		if (justLookGroup.isShown()) {
			int selectPosition = findSelectedPosition(starPoints);
			LogUtils.d(logTag, "show selectPosition=" + selectPosition);
			justLookGroup.requestFocusOnChild(selectPosition);
			if (starPoints != null) {
				if (justLookGroup != null) {


					for (int i = 0; i < starPoints.size(); i++) {
							// Offset by one to skip the full-video entry; for example, the third
							// point (i = 2) updates content position 3.
							final int contentPos = i + 1;
							int imageIndex = 0;
						List<IStarValuePoint.SvpStarInfo> infoList = starPoints.get(i).getSvpStarInfoList();
						int total = infoList.size();
						// A point with five star infos loads only its first three images.
						if ( total > maxImageCount ) {
							total = maxImageCount;
						}
						for (imageIndex = 0; imageIndex < total; imageIndex++) {
							final int imagePosition = imageIndex;
							final String url =  starPoints.get(i).getSvpStarInfoList().get(imageIndex).mImageUrl;
							// Each image is requested as a center-cropped 47dp square with rounded
							// corners and ARGB_8888 decoding, matching the image size set in
							// initGroup.
							ImageRequest request = new ImageRequest(url);
					        request.setScaleType(ImageRequest.ScaleType.CENTER_CROP);
					        request.setTargetWidth((int)context.getResources().getDimension(R.dimen.dimen_47dp));
					        request.setTargetHeight((int)context.getResources().getDimension(R.dimen.dimen_47dp));
							request.setImageType(ImageRequest.ImageType.ROUND);
							request.setRadius(200f);
							request.setDecodeConfig(Bitmap.Config.ARGB_8888);
                            ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {

								@Override
								public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                                    if (LogUtils.mIsDebug){
                                        LogUtils.d(logTag, "updateImageView onSuccess url ="
                                                + request.getUrl() + " contentPos=" + contentPos + " imagePosition" + imagePosition);
                                    }
											// The bitmap goes into the slot given by the captured
											// content position and image index, so callbacks may
											// arrive in any order.
											justLookGroup.updateImage(bitmap, contentPos, imagePosition);
								}

								@Override
								public void onFailure(ImageRequest request, Exception e) {
									// A failed load is only logged; the slot is left as it was.
									if (LogUtils.mIsDebug){
										LogUtils.d(logTag, "updateImageView onFailure", e);
									}
								}

							});
						}

					}
				}
			}
		}
	}
	
	@Override
	public void hide(boolean fromKey) {
		
	}
	
	@Override
	public void setItemListener(ItemListener listener) {
		// Must be set before the user interacts, because both group callbacks call the listener
		// directly.
		itemListener = listener;
	}

	/**
	 * Applies only sizes, colours, drawables and spacing; it sets no data, so initContentView runs
	 * it before bindGroup.
	 */
	public void initGroup(JustLookGroup group) {
		group.setTextSize(ResourceUtils.getDimension2(R.dimen.dimen_20dp));
		group.setTextColors(unselectTextColor,
				selectedTextColor,
				focusedTextColor,
				ResourceUtils.getColor2(R.color.player_ui_rg_text_color_disabled));

		group.setSubTitleColor(Color.parseColor("#B2B2B2"));
		group.setItemBackground(R.drawable.player_content_btn_bg);
		group.setDimens(new int[]{ResourceUtils.getDimension2(R.dimen.dimen_232dp),
								  ResourceUtils.getDimension2(R.dimen.dimen_130dp)});
		group.setZoomEnabled(AbsTabContent.animationEnabled);
		group.setChildAutoAlignTop(false);

		group.setContentSpacing(ResourceUtils.getDimension2(R.dimen.dimen_16dp));
		group.setDividerPadding(context.getResources().getDimensionPixelSize(R.dimen.player_definition_widget_divider_padding));
		group.setShowDivider(LinearLayout.SHOW_DIVIDER_MIDDLE);
		group.setDividerDrawable(R.drawable.player_radio_item_divider_transparent);
		group.setRatio(1.1f);
		group.setDefaultDrawableID(R.drawable.player_justlook_defalut);
		group.setDefaultCircleImageID(R.drawable.player_justlook_circledefalut);
		group.setFocusCircleImageID(R.drawable.player_justlook_circlefocus);
		group.setSelectCircleImageID(R.drawable.player_justlook_circleselected);

		group.setImageWidth((int)context.getResources().getDimension(R.dimen.dimen_47dp));
		group.setImageHeight((int)context.getResources().getDimension(R.dimen.dimen_47dp));
		group.setImageDivider((int)context.getResources().getDimension(R.dimen.dimen_39dp));
		group.setTextImageDivier((int)context.getResources().getDimension(R.dimen.dimen_0dp));
		group.setContentImageBottom((int)context.getResources().getDimension(R.dimen.dimen_16dp));
		group.setContentNameSize((int)context.getResources().getDimension(R.dimen.dimen_19dp));
		group.setContentNameBottom((int)context.getResources().getDimension(R.dimen.dimen_13dp));
		group.setContentDetailSize((int)context.getResources().getDimension(R.dimen.dimen_15dp));
		group.setContentDetailBottom((int)context.getResources().getDimension(R.dimen.dimen_5dp));
		group.setContentTextSize((int)context.getResources().getDimension(R.dimen.dimen_19dp));
		group.setImagePadding((int)context.getResources().getDimension(R.dimen.dimen_8dp));

		group.setMarqueStarNum(10);
	}

	public JustLookModel createNoJustlookModel() {
		JustLookModel model = new JustLookModel();
		// Zero images marks the full-video entry, which is labelled by text alone.
		model.imageCount = 0;
		model.noJustlook = "观看完整视频";
		return model;
	}

	// Position 0 is the "full video" entry, so star points start at 1.
	public int findSelectedPosition(List<IStarValuePoint> points) {
		// If the current star's ID equals that of points.get(1), the result is 2; no current star,
		// an empty ID or no match gives 0, the full-video entry.
		if (video != null && video.getCurrentStar() != null) {
			IStarValuePoint p = video.getCurrentStar();
			if (!StringUtils.isEmpty(p.getID())) {
				for (int i = 0; i < points.size(); i++) {
					if (p.getID().equals(points.get(i).getID())) {
						return i + 1;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Builds one model per star point after the full-video model, then sets the data source and
	 * listeners. With an empty list nothing changes and the loading text stays visible.
	 */
	public void bindGroup(JustLookGroup group) {
		if (!ListUtils.isEmpty(starPoints)) {
			// Restores the last clicked position, or -1 before any click, before the new data
			// source is applied.
			group.setSelection(selectedPosition);
			group.setAutoFocusOnSelection(true);
			
			List<JustLookModel> models = new ArrayList<JustLookModel>();
			models.add(createNoJustlookModel());
			for (int i = 0; i < starPoints.size(); i++) {
				List<IStarValuePoint.SvpStarInfo> infoList = starPoints.get(i).getSvpStarInfoList();
				// One point with no star info, or with an empty first name, stops the whole bind:
				// no data source is set and the loading text stays visible.
				if (ListUtils.isEmpty(starPoints.get(i).getSvpStarInfoList())) {
					return;
				}
				int total = infoList.size();
				if (total > 0 && !StringUtils.isEmpty(infoList.get(0).mName)) {
					JustLookModel model = new JustLookModel();
					model.imageCount = total;
					// Five infos give imageCount 3, but all five names are still joined below.
					if (model.imageCount > maxImageCount) {
						model.imageCount = maxImageCount;
					}
					long duration = 0;
					for (int starIndex = 0; starIndex < total; starIndex++) {
						IStarValuePoint.SvpStarInfo info = infoList.get(starIndex);
						// Infos named A and B produce "A&B" here, which becomes "A&B 片段" after the
						// suffix is added.
						if (StringUtils.isEmpty(model.starName)) {
							model.starName = info.mName;
						} else {
							model.starName = model.starName + "&" + info.mName;
						}
					}
					model.starName = model.starName + " 片段";

					List<IStarValuePoint.SvpStarLine> lineList = starPoints.get(i).getSvpStarLineList();
					for (IStarValuePoint.SvpStarLine line : lineList) {
						duration += line.mEndPosition - line.mStartPosition;
					}
					model.txTime = "本集共" + StringUtils.stringForTime((int) duration);
					models.add(model);
				} else {
					return;
				}

			}
			// The loading text is swapped for the group only after every model is built.
			loadingText.setVisibility(View.GONE);
			justLookGroup.setVisibility(View.VISIBLE);

			int selectPosition = findSelectedPosition(starPoints);
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "findDefaultSelection: selectPosition=" + selectPosition);
			}

			// The default selection comes from the video's current star, not from
			// selectedPosition.
			group.setDataSource(models, selectPosition);

			group.setOnCheckedChangedListener(new JustLookGroup.OnCheckedChangedListener() {
				@Override
				public void onCheckedChanged(int checkedPosition) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(logTag, "onCheckedChanged(screen): index=" + checkedPosition);
					}
					// Position 0 reports a null point; any other position maps back to starPoints
					// at position - 1.
					if (checkedPosition == 0) {
						itemListener.onItemSelected(null,  checkedPosition) ;
					} else {
						itemListener.onItemSelected(starPoints.get(checkedPosition - 1), checkedPosition);
					}
				}

				@Override
				public void onItemClicked(int clickedPosition) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(logTag, "onItemChecked(screen): " + clickedPosition);
					}
					if (clickedPosition == 0) {
						itemListener.onItemClicked(null, clickedPosition);
					} else {
						itemListener.onItemClicked(starPoints.get(clickedPosition - 1), clickedPosition);
                        // Only clicks on a star point, not on the full-video entry, set the guide
                        // flag.
                        PlayerSettings.setJustLookGuide(true);
					}

					// Recorded so a later bindGroup, for example after setData, restores this
					// selection.
					selectedPosition  = clickedPosition;

				}
			});
			
			// When the capability is enabled, each child built by setDataSource gets its own
			// hardware layer.
			if (AppCapabilityManager.getInstance().getConfig().isEnableHardwareAccelerated()) {
				for (int i = 0, count = group.getChildCount(); i < count; i++) {
					group.getChildAt(i).setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
			}
			
			// Left and right focus search resolves to the group itself, so those keys do not move
			// focus to a neighbouring view.
			group.setNextFocusLeftId(group.getId());
			group.setNextFocusRightId(group.getId());
		}
	}

	private void initContentView() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "initContentView => inflate");
		}
		// Inflated with no parent; the overlay host attaches the view returned by getView.
		contentView = LayoutInflater.from(context).inflate(R.layout.player_tabpanel_justlook, null);
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "initContentView <= inflate: result=" + contentView);
		}

		justLookGroup = (JustLookGroup) contentView.findViewById(R.id.group_justlook);
		loadingText = (TextView) contentView.findViewById(R.id.txt_loading);
		// Styling must come before binding so models are laid out with the configured sizes and
		// images.
		initGroup(justLookGroup);
		bindGroup(justLookGroup);
	}

	private CacheStore host;

	private String title;

	private Context context;

	private View contentView;

	private JustLookGroup justLookGroup;
	private TextView loadingText;
	/**
	 * The hex hash code separates log lines from different instances.
	 */
	private final String logTag = "Player/Ui/JustLookContent@" + Integer.toHexString(hashCode());
}
