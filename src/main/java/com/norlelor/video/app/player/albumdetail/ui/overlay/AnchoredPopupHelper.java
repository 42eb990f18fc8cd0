/*
 * Keeps at most one PopupWindow, shows it as a drop-down from an anchor view once that anchor is
 * visible and laid out, and moves it when the anchor's bounds change. A window is made by
 * createPopupWindow or createSizedPopupWindow, or by the attach methods that create one
 * themselves. Each attach method stores the anchor, registers a layout listener on it, and calls
 * that listener at once with zeroed old bounds so an anchor that is already on screen shows the
 * popup right away. dismiss unregisters the listeners and clears the show and dismiss callbacks,
 * and creating a new window calls dismiss first.
 */
package com.norlelor.video.app.player.albumdetail.ui.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlelor.video.app.player.ui.widget.DetailGuideButton;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Shows a PopupWindow below an anchor view and keeps it positioned while the anchor's layout changes.
 */
public class AnchoredPopupHelper {
    private View anchorView;
    private View extraAnchorView;
    /**
     * The single window this helper manages; it is replaced on each create call and set to null by
     * dismiss only when it was showing.
     */
    private volatile PopupWindow popupWindow;
    private final Rect visibleRect = new Rect();

    /**
     * Both listeners are kept in fields so dismiss can remove them from the anchors they were
     * added to.
     */
    private View.OnLayoutChangeListener layoutListener;
    private View.OnLayoutChangeListener extraLayoutListener;

    private ShowListener showListener;
    private DismissListener dismissListener;

    /**
     * Instances come only from create(), which allows calls to be chained on a fresh helper.
     */
    private AnchoredPopupHelper() {
    }

    public static AnchoredPopupHelper create() {
        return new AnchoredPopupHelper();
    }

    public PopupWindow createPopupWindow(Context context, @NonNull View contentView) {
        // Replacing a window runs dismiss, which also clears showListener and dismissListener, so
        // listeners must be set after the window is created.
        if (popupWindow != null) {
            dismiss(context);
        }
        // The last argument makes the window non-focusable, and WRAP_CONTENT sizes it to its
        // content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Style 0 turns off the window's show and hide animations.
        popupWindow.setAnimationStyle(0);
        LogUtils.d("PopupWindowHelper","initPopupWindow PopupWindow");
        return popupWindow;
    }

    public PopupWindow createSizedPopupWindow(Context context, @NonNull View contentView, int width, int height) {
        if (popupWindow != null) {
            dismiss(context);
        }
        popupWindow = new PopupWindow(contentView, width, height, false);
        popupWindow.setAnimationStyle(0);
        LogUtils.d("PopupWindowHelper","initPopupWindow PopupWindow");
        return popupWindow;
    }

    /**
     * Needs a window made earlier by createPopupWindow or createSizedPopupWindow, because
     * popupWindow is used directly for setOnDismissListener. The offsets are captured once and
     * used for every later show or update.
     */
    public void attachToAnchor(Context context, @NonNull View contentView, @NonNull View anchorView, final int offsetX, final int offsetY) {
        this.anchorView = anchorView;
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // While the popup is hidden it is shown only when the anchor passes isViewVisible;
                // while it is showing it is moved only when the anchor's bounds really changed.
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        if (isViewVisible(v)) {
                            showPopup(AnchoredPopupHelper.this.anchorView, offsetX, offsetY);
                        }
                    } else if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        updatePopup(AnchoredPopupHelper.this.anchorView, offsetX, offsetY);
                    }
                }
            }
        };
        this.anchorView.addOnLayoutChangeListener(layoutListener);

        extraLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        updatePopup(AnchoredPopupHelper.this.anchorView, offsetX, offsetY);
                    }
                }
            }
        };

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Old bounds are passed as zeros so any non-zero current bounds count as a change, which
        // shows or moves the popup at once instead of waiting for the next layout pass.
        layoutListener.onLayoutChange(this.anchorView,
                this.anchorView.getLeft(), this.anchorView.getTop(), this.anchorView.getRight(), this.anchorView.getBottom(),
                0, 0, 0, 0);
    }

    /**
     * Like attachToAnchor, but the offsets are shifted by the anchor's current size on each show
     * or update. For example, with an anchor 200 wide and 80 tall and offsets (10, 0), the popup
     * is placed at (210, -80) from the anchor's bottom-left corner, so its top-left sits 10 to the
     * right of the anchor's top-right corner. The extra anchor is optional, and its layout changes
     * also move the popup relative to the main anchor.
     */
    public AnchoredPopupHelper attachWithOffset(Context context, @NonNull View contentView, @NonNull View anchorView, final int offsetX, final int offsetY, @Nullable View extraAnchor) {
        createPopupWindow(context, contentView);
        this.anchorView = anchorView;
        this.extraAnchorView = extraAnchor;
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        if (isViewVisible(v)) {
                            // Width and height are read when the listener runs, so a resized
                            // anchor moves the popup along with its corner.
                            showPopup(AnchoredPopupHelper.this.anchorView, offsetX + AnchoredPopupHelper.this.anchorView.getWidth(), offsetY - AnchoredPopupHelper.this.anchorView.getHeight());
                        }
                    } else if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        updatePopup(AnchoredPopupHelper.this.anchorView, offsetX + AnchoredPopupHelper.this.anchorView.getWidth(), offsetY - AnchoredPopupHelper.this.anchorView.getHeight());
                    }
                }
            }
        };
        this.anchorView.addOnLayoutChangeListener(layoutListener);

        extraLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        updatePopup(AnchoredPopupHelper.this.anchorView, offsetX + AnchoredPopupHelper.this.anchorView.getWidth(), offsetY - AnchoredPopupHelper.this.anchorView.getHeight());
                    }
                }
            }
        };
        // The extra listener is registered only when an extra anchor was given, and dismiss
        // removes it only in that case.
        if (extraAnchorView != null) {
            extraAnchorView.addOnLayoutChangeListener(extraLayoutListener);
        }
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Same immediate trigger with zeroed old bounds as in attachToAnchor, so a visible anchor
        // shows the popup before this method returns.
        layoutListener.onLayoutChange(anchorView,
                anchorView.getLeft(), anchorView.getTop(), anchorView.getRight(), anchorView.getBottom(),
                0, 0, 0, 0);
        return this;
    }

    /**
     * Same steps as attachWithOffset, but offsetX and offsetY are used as given from the anchor's
     * bottom-left corner, with no adjustment for the anchor's size.
     */
    public AnchoredPopupHelper attachWithSideOffset(Context context, @NonNull View contentView, @NonNull View anchorView, final int offsetX, final int offsetY, @Nullable View extraAnchor) {
        createPopupWindow(context, contentView);
        this.anchorView = anchorView;
        this.extraAnchorView = extraAnchor;
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        if (isViewVisible(v)) {
                            showPopup(AnchoredPopupHelper.this.anchorView, offsetX, offsetY);
                        }
                    } else if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        updatePopup(AnchoredPopupHelper.this.anchorView, offsetX, offsetY);
                    }
                }
            }
        };
        this.anchorView.addOnLayoutChangeListener(layoutListener);

        extraLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    if (l != oldL || t != oldT || r != oldR || b != oldB) {
                        updatePopup(AnchoredPopupHelper.this.anchorView, offsetX, offsetY);
                    }
                }
            }
        };
        if (extraAnchorView != null) {
            extraAnchorView.addOnLayoutChangeListener(extraLayoutListener);
        }
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        layoutListener.onLayoutChange(anchorView,
                anchorView.getLeft(), anchorView.getTop(), anchorView.getRight(), anchorView.getBottom(),
                0, 0, 0, 0);
        return this;
    }

    /**
     * If the popup is already showing it is only moved, so showListener fires only on the change
     * from hidden to shown.
     */
    private void showPopup(View anchorView, int offsetX, int offsetY) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                updatePopup(anchorView, offsetX, offsetY);
            } else {
                popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
                if (showListener != null) {
                    showListener.onShow();
                }
                LogUtils.d("PopupWindowHelper","show PopupWindow.");
            }
        }
    }

    private void updatePopup(View anchorView, int offsetX, int offsetY) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The window's current width and height are passed back, so this call moves the popup
            // without resizing it.
            popupWindow.update(anchorView, offsetX, offsetY, popupWindow.getWidth(), popupWindow.getHeight());
            LogUtils.d("PopupWindowHelper","update PopupWindow.");
        }
    }

    /**
     * The layout listeners are removed first so that no later layout pass shows the popup again.
     * popupWindow is set to null only when it was showing, so a window that was created but never
     * shown stays referenced.
     */
    public AnchoredPopupHelper dismiss(Context context) {
        if (anchorView != null && layoutListener != null) {
            this.anchorView.removeOnLayoutChangeListener(layoutListener);
        }
        if (extraAnchorView != null && extraLayoutListener != null) {
            this.extraAnchorView.removeOnLayoutChangeListener(extraLayoutListener);
        }
        try {
            if(popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                LogUtils.d("PopupWindowHelper","dismiss PopupWindow.");
            }

        } catch (Exception e) {
            // If dismiss throws, the window reference is kept and its content view is handled by
            // the steps below.
            LogUtils.d("PopupWindowHelper","dismiss Exception PopupWindow.contentView  :" + this.popupWindow.getContentView());
            // Detach the content view by clearing its parent's children
            if(this.popupWindow.getContentView()!=null){
                ViewParent viewParent = this.popupWindow.getContentView().getParent();
                if(viewParent!=null){
                    if(viewParent instanceof ViewGroup){
                        ((ViewGroup) viewParent).removeAllViews();
                    }
                }
            }
        }
        // The callbacks are cleared on every call, including the implicit dismiss done when a new
        // window is created.
        this.showListener = null;
        this.dismissListener = null;
        return this;
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public AnchoredPopupHelper setShowListener(ShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ShowListener {
        void onShow();
    }

    /**
     * Tries the measured height first, then the image drawable's intrinsic height, then the
     * background's. It returns 0 for a null image or when none of these is available. An intrinsic
     * height can be -1 when the drawable has no intrinsic size.
     */
    public static int getImageHeight(ImageView image) {
        int height = 0;
        if (image != null) {
            if (image.getMeasuredHeight() > 0) {
                height = image.getMeasuredHeight();
            } else if (image.getDrawable() != null) {
                height = image.getDrawable().getIntrinsicHeight();
            } else if (image.getBackground() != null) {
                height = image.getBackground().getIntrinsicHeight();
            }
        }
        return height;
    }

    /**
     * A view counts as visible only if it is VISIBLE, has non-zero width and height, and is
     * attached to a window. DetailGuideButton is checked with its own isAttachedToWindow2. Below
     * KitKat, View.isAttachedToWindow does not exist, so attachment is assumed.
     */
    private static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0
                && (
                view instanceof DetailGuideButton ?
                        ((DetailGuideButton) view).isAttachedToWindow2() :
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : true)
        );
    }
}
