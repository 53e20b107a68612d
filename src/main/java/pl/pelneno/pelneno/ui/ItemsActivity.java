/*
 * Base screen for a profile's list of items; each subclass supplies the adapter, the add action
 * and the remove request. A subclass calls the five-argument onCreate, which sets title and
 * branding, reads the profile passed under "EXTRA_PROFILE" and wires a RecyclerView to the adapter
 * from createAdapter. Paged results arrive through nextResultApiCallback, which hands the adapter
 * each page, or null after a failure. Removal runs in this order: confirm dialog,
 * adapter.onRemoveStarted, the subclass's removeItemApiCall, then the callback from
 * createRemoveApiCallback, which marks the item removed or restores it.
 */
package pl.pelneno.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.parceler.Parcels;

import java.net.HttpURLConnection;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.ItemsAdapter;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.IBasicInfo;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ItemsActivity<T extends IBasicInfo, A extends ItemsAdapter<T>> extends BaseActivity implements ItemsAdapter.ItemsListener<T> {

    /**
     * Recycler view list of items
     */
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set only in onCreate; when it is null the activity finishes before any adapter exists.
     */
    Profile profile;
    /**
     * String resource shown when the server answers 404 to a removal.
     */
    int mRemoveErrorResId;

    A mAdapter;

    ApiCallback<Items<T>> nextResultApiCallback = new ApiCallback<Items<T>>(this) {

        @Override
        public void cleanup(RetrofitError error) {
            super.cleanup(error);
            // After a failure the adapter gets null instead of a page.
            mAdapter.onNewResult(null);
        }

        @Override
        public void success(Items<T> t, Response response) {
            super.success(t, response);
            mAdapter.onNewResult(t);
        }
    };

    public Profile getProfile() {
        return profile;
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_items;
    }

    /**
     * Subclasses must call this overload rather than the plain onCreate, since only this one loads
     * the profile and creates the adapter.
     */
    public void onCreate(Bundle savedInstanceState, int titleResId, int colorResId, int drawableResId, int removeErrorResId) {

        super.onCreate(savedInstanceState);

        // setup title
        setTitle(titleResId);
        initBrand(colorResId, drawableResId);
        initBack();

        // get profile object
        profile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));
        // Without a profile the activity closes; returning here leaves recyclerView without an
        // adapter and mAdapter null.
        if (profile == null) {
            finish();
            return;
        }

        mRemoveErrorResId = removeErrorResId;

        // prepare layout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starting a drag closes any swiped-open rows, so only the list moves.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAdapter.mItemManger.closeAllItems();
                }
            }
        });

    }

    protected A getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // Re-attaches the profile under the same key, so the parent screen receives it the
                // same way this one did.
                upIntent.putExtra(EXTRA_PROFILE, Parcels.wrap(profile));
                NavUtils.navigateUpTo(this, upIntent);
                return true;
            case R.id.menu_item_add:
                onAddClick();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemRemoveClick(final T item) {

        // ask user to confirm
        new MaterialDialog.Builder(this)
                .title(R.string.alert_title_confirm)
                .content(R.string.alert_message_confirm)
                .positiveText(R.string.alert_action_yes)
                .negativeText(R.string.alert_action_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        // remove item
                        mAdapter.onRemoveStarted(item);
                        // The item is marked pending in the adapter before the request, so cleanup
                        // can later undo that state with onRemoveCancelled.
                        removeItemApiCall(item);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // do  nothing
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * The callback from createRemoveApiCallback is the one that updates the adapter for this item
     * after the request.
     */
    protected abstract void removeItemApiCall(final T item);

    /**
     * Hook run after a successful removal, once the adapter has dropped the item.
     */
    protected void afterItemRemoved(T item) {
        // do nothing
    }

    protected ApiCallback<Bundle> createRemoveApiCallback(final T item) {
        // HTTP_NOT_FOUND is passed to ApiCallback with the activity, and failure below checks that
        // code before showing mRemoveErrorResId.
        return new ApiCallback<Bundle>(this, HttpURLConnection.HTTP_NOT_FOUND) {

            @Override
            public void success(Bundle result, Response response) {
                super.success(result, response);
                mAdapter.onRemoved(item);
                afterItemRemoved(item);
            }

            @Override
            public void failure(int errorCode, RetrofitError error) {
                super.failure(errorCode, error);
                if (errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    showToast(mRemoveErrorResId);
                }
            }

            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);
                // Returns the item from its pending state.
                mAdapter.onRemoveCancelled(item);
            }
        };
    }

    /**
     * Exposed so page requests made elsewhere can use the shared paging callback, which feeds this
     * activity's adapter.
     */
    public ApiCallback<Items<T>> getNextResultApiCallback() {
        return nextResultApiCallback;
    }

    protected abstract A createAdapter();

    public abstract void onAddClick();
}
