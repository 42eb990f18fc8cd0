/*
 * onCreate wires three click targets. History and favourites go to AlbumPlayerLauncher's default
 * and simple launches, and login starts the login provider with the source "ucenter". The account
 * state is read in onResume rather than onCreate, so coming back from the login screen shows the
 * new name and hides the login button. Focus is also set on every resume, so it returns to the
 * account or the history entry each time.
 */
package com.norlelor.video.app.epg.ui.ucenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.AlbumPlayerLauncher;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * The user centre that the "ucenter" route and the account settings open: entries for the play
 * history and the favourites pages, and the account (the user's name, or a login button when
 * nobody is logged in). The extra "ucenter_page" "account" puts the focus on the account.
 */
public class UcenterActivity extends QBaseActivity {
    /**
     * Holds the activity's full class name, for starting it by name.
     */
    public static final String ACTION = "com.norlelor.video.app.epg.ui.ucenter.UcenterActivity";
    public static final String EXTRA_PAGE = "ucenter_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_ucenter);
        ((TextView) findViewById(R.id.epg_screen_title)).setText(R.string.epg_ucenter_title);
        findViewById(R.id.epg_ucenter_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumPlayerLauncher.launchDefault(UcenterActivity.this);
            }
        });
        findViewById(R.id.epg_ucenter_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumPlayerLauncher.launchSimple(UcenterActivity.this);
            }
        });
        findViewById(R.id.epg_ucenter_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceManager.getLoginProvider().startLogin(UcenterActivity.this, "ucenter", -1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is checked once per resume, and both the name text and the login button's
        // visibility follow that one answer.
        boolean login = ServiceManager.getUserInfoProvider().isLogin(this);
        ((TextView) findViewById(R.id.epg_ucenter_user_name)).setText(login
                ? ServiceManager.getUserInfoProvider().getUserName() : getString(R.string.epg_ucenter_not_logged_in));
        findViewById(R.id.epg_ucenter_login).setVisibility(login ? View.GONE : View.VISIBLE);
        // Any other or missing ucenter_page value puts the focus on history. The check is
        // null-safe because the literal is on the left.
        boolean account = "account".equals(getIntent().getStringExtra(EXTRA_PAGE));
        findViewById(account ? R.id.epg_ucenter_account : R.id.epg_ucenter_history).requestFocus();
    }
}
