/*
 * Base for login-guide dialogs: it applies the guide_login_dialog style, keeps the context for
 * subclasses and has them build their content once the dialog is created.
 */
package com.norlelor.video.app.epg.home.widget.guidelogin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.app.epg.R;

public abstract class BaseGuideLoginDialog extends AlertDialog
{

    /**
     * Set once in the constructor, before onCreate can call initContent, so subclasses can rely on
     * it there.
     */
    public Context context;

    public BaseGuideLoginDialog(Context context1)
    {
        super(context1, R.style.guide_login_dialog);
        setContext(context1);
    }

    private void setContext(Context context1)
    {
        context = context1;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Subclasses build their content in initContent, which runs once after the base dialog is
        // created.
        super.onCreate(bundle);
        initContent();
    }

    /**
     * Runs after super.onCreate, so setContentView may be called here.
     */
    public abstract void initContent();
}
