/*
 * Subclasses supply a layout id; onCreate inflates it, binds the optional views and makes the
 * toolbar the action bar only when the layout has one. The Play Services helper is built in
 * onCreate and rerun on each onResume. Registration with Application follows the visible window,
 * paired between onResume and onPause. The progress view, toast and keyboard helpers serve the API
 * callback methods and subclasses.
 */
package pl.pelneno.pelneno.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Bus;

import java.util.List;

import pl.pelneno.pelneno.Application;
import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.util.BusProvider;

/**
 * Base for screens: sets up the toolbar and the Play Services check, and registers the shown
 * screen with Application, which opens pushed message and reminder dialogs over it.
 */
public abstract class BaseActivity extends ActionBarActivity implements ApiCallback.IApiCallback {

    /**
     * Intent extra keys that screens use to pass a profile or an item to one another.
     */
    public static final String EXTRA_PROFILE = "EXTRA_PROFILE";
    public static final String EXTRA_ITEM = "EXTRA_ITEM";
    /**
     * Saved-state key of the file reserved for a camera or gallery pick.
     */
    protected static final String STATE_TEMP_PHOTO_PATH = "STATE_TEMP_PHOTO_PATH";

    @InjectView(R.id.toolbar)
    @Optional Toolbar toolbar;

    @InjectView(R.id.progress)
    @Optional
    protected View progress;

    /**
     * Null until onCreate runs, so getPlayServicesHelper must not be called earlier.
     */
    PlayServicesHelper playServicesHelper;

    public Toolbar getToolbar() {
        return toolbar;
    }

    public PlayServicesHelper getPlayServicesHelper() {
        return playServicesHelper;
    }

    /**
     * Layout resource that onCreate inflates; it may or may not contain toolbar and progress
     * views.
     */
    protected abstract int getContentResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResourceId());
        // Must follow setContentView, since injection looks up views in the inflated layout;
        // reversing the order leaves both fields null.
        ButterKnife.inject(this);
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The built-in title is hidden, which is why setTitle writes into the toolbar's own
            // text view instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        playServicesHelper = new PlayServicesHelper(this);
    }

    @Override
    public void setTitle(int resId){
        if(toolbar!=null){
            TextView textView = ButterKnife.findById(toolbar, R.id.toolbar_txtTitle);
            textView.setText(resId);
        }
    }

    /**
     * Requires the layout to contain views with ids brand and brang_imgPhoto; otherwise the
     * lookups return null and the calls below throw.
     */
    protected void initBrand(int colorId, int drawableId){
        View brand = ButterKnife.findById(this, R.id.brand);
        ImageView img = ButterKnife.findById(this, R.id.brang_imgPhoto);
        brand.setBackgroundColor(getResources().getColor(colorId));
        img.setImageDrawable(getResources().getDrawable(drawableId));
    }

    /**
     * Unlike setTitle, this does not check for a toolbar, so it may be called only when the layout
     * has one.
     */
    protected void initBack(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_red);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned flag is ignored; when services are missing, the helper shows its own
        // dialog.
        playServicesHelper.check();
        Application app = (Application) getApplication();
        // Registered while visible only and matched by unregister in onPause, so pushed dialogs
        // never open over a paused screen.
        app.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application app = (Application) getApplication();
        app.unregister(this);
    }

    @Override
    public void showProgress() {
        // Can be called from any thread: the change is posted with runOnUiThread, and the
        // visibility test skips posting when the view is already visible.
        if(progress!=null && progress.getVisibility() != View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        if(progress!=null && progress.getVisibility() != View.GONE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showToast(int resId) {
        // Uses the long toast duration so API messages stay readable.
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    protected Bus getBus() {
        // Hands back the shared bus instance, so every screen posts to and listens on the same
        // bus.
        return BusProvider.getInstance();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View focusedView = getCurrentFocus();
        //Without a focused edit text, hide the keyboard through the window's soft input mode
        if(focusedView != null && focusedView.getWindowToken() != null && focusedView instanceof EditText){
            // Dropping focusability clears focus from the field before hiding; restoring
            // focusableInTouchMode lets the user tap it again.
            focusedView.setFocusable(false);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.setFocusableInTouchMode(true);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    protected boolean isIntentAvailable(Context context, String action) {
        // True when at least one activity answers the bare action with the default category; an
        // action that nothing installed handles gives false.
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

}
