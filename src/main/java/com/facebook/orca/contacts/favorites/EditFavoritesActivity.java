/*
 * Hosts the edit-favorites screen. Before creation it asks ActionBarSupport whether the action bar
 * is supported, and only then gets a LayoutController, points it at this activity through a
 * DelegatingHostWrapper and registers it as an activity listener. Creation then sets the content
 * layout. Leaving by the home item or by back applies a fade-in and slide-right exit animation
 * only when the action bar is supported, and getSupportActionBar returns the controller's bar, or
 * null without support.
 */
package com.facebook.orca.contacts.favorites;

import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.R;
import com.facebook.base.activity.BaseActivity;
import com.facebook.inject.FbInjector;
import com.facebook.menu.ActionBarProvider;
import com.facebook.menu.DelegatingHostWrapper;
import com.facebook.menu.LayoutController;
import com.facebook.widget.titlebar.ActionBarSupport;

public class EditFavoritesActivity extends BaseActivity implements ActionBarProvider {

    /**
     * Set once in onBeforeActivityCreate; when false, layoutController is never assigned and stays
     * null.
     */
    private boolean actionBarSupported;

    private LayoutController layoutController;

    @Override
    protected final void onBeforeActivityCreate(Bundle bundle) {
        super.onBeforeActivityCreate(bundle);
        FbInjector injector = getInjector();
        this.actionBarSupported = injector.getInstance(ActionBarSupport.class).isSupported();
        if (this.actionBarSupported) {
            this.layoutController = LayoutController.getInstance(injector);
            this.layoutController.setHost(new DelegatingHostWrapper(this));
            addActivityListener(this.layoutController);
        }
    }

    @Override
    protected final void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        setContentView(R.layout.orca_edit_favorites_activity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // overridePendingTransition only affects the next activity transition, so the exit
            // animation is set after the home handler and, in onBackPressed, after super.
            this.layoutController.onHomeSelected(this);
            applyExitTransition();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }

    private void applyExitTransition() {
        if (this.actionBarSupported) {
            overridePendingTransition(R.anim.orca_fading_enter, R.anim.orca_leave_to_right);
        }
    }

    @Override
    public final android.support.v7.app.ActionBar getSupportActionBar() {
        if (this.actionBarSupported) {
            return this.layoutController.getActionBar();
        }
        return null;
    }
}
