/*
 * Lists the user's pet profiles in a RecyclerView, loads them page by page through nextResult, and
 * opens MenuActivity for a tapped or newly added profile. The adapter calls back into the
 * ProfilesListener methods here for clicks, removals and paging. Bus events from other screens
 * update or insert rows in place. Adding goes through AddActivity with REQUEST_CODE_ADD, and
 * onActivityResult forwards the result to MenuActivity.
 */
package pl.pelneno.pelneno.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.ProfilesAdapter;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.PhotoChangedEvent;
import pl.pelneno.pelneno.event.ProfileChangedEvent;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfilesActivity extends BaseActivity implements ProfilesAdapter.ProfilesListener {

    public static final int REQUEST_CODE_ADD = 1001;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    ProfilesAdapter mAdapter;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_profiles);
        initBrand(R.color.profile, R.drawable.paw);

        getBus().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list starts empty; rows arrive through onNewResult when the adapter asks nextResult
        // for a page.
        mAdapter = new ProfilesAdapter(this, new ArrayList<Profile>(), 1, this);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starting a drag calls closeAllItems on the adapter's mItemManger, so rows opened
                // earlier are closed while the list scrolls.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAdapter.mItemManger.closeAllItems();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD) {
            Intent i = new Intent(this, MenuActivity.class);
            // The profile parcel returned by AddActivity is passed on unchanged as MenuActivity's
            // EXTRA_PROFILE.
            i.putExtra(EXTRA_PROFILE, (Parcelable) data.getParcelableExtra(EXTRA_PROFILE));
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set before the dialog shows, so the first-run info appears once even if the
        // screen resumes again before it is dismissed.
        if(!Session.checkProfilesFirstInfo()) {
            Session.setProfilesFirstInfo(true);
            new MaterialDialog.Builder(this)
                    .title(R.string.alert_title_info)
                    .content(R.string.profile_first_info)
                    .positiveText(R.string.alert_action_ok)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    @Subscribe
    public void profileChanged(ProfileChangedEvent event) {
        // TYPE_UPDATED, as posted by MenuActivity.saveProfile, updates a row; any other type is
        // handled as a new profile.
        if(event.getType() == ChangedEvent.TYPE_UPDATED) {
            mAdapter.onUpdatedItem(event.getItem());
        } else {
            mAdapter.onNewItem(event.getItem());
        }
    }

    @Subscribe
    public void photoChanged(PhotoChangedEvent event) {
        if(event.getType() == ChangedEvent.TYPE_REMOVED && event.getItem().isProfile()) {
            // getProfile finds the adapter's own copy of the event's profile, and nothing happens
            // if that profile is not loaded. TYPE_REMOVED clears the photo and TYPE_UPDATED sets
            // it, then the row is redrawn.
            Profile profile = mAdapter.getProfile(event.getProfile());
            if(profile != null) {
                profile.setPhoto(null);
                mAdapter.onUpdatedItem(profile);
            }
        } else if(event.getType() == ChangedEvent.TYPE_UPDATED && event.getItem().isProfile()) {
            Profile profile = mAdapter.getProfile(event.getProfile());
            if(profile != null) {
                profile.setPhoto(event.getItem());
                mAdapter.onUpdatedItem(profile);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callSuper = false;
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                onAddClick();
                break;
            default:
                callSuper = true;
                break;
        }
        // True marks the add item as handled; other items go to the base class.
        return (callSuper) ? super.onOptionsItemSelected(item) : true;
    }

    public void onAddClick() {
        Intent i = new Intent(this, AddActivity.class);
        startActivityForResult(i, REQUEST_CODE_ADD);
    }

    @Override
    public void onProfileClick(Profile profile) {
        Intent i = new Intent(this, MenuActivity.class);
        i.putExtra(EXTRA_PROFILE, Parcels.wrap(profile));
        startActivity(i);
    }

    @Override
    public void onProfileRemoveClick(final Profile profile) {
        new MaterialDialog.Builder(this)
                .title(R.string.alert_title_confirm)
                .content(R.string.alert_message_confirm)
                .positiveText(R.string.alert_action_yes)
                .negativeText(R.string.alert_action_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The row is marked as being removed before the request. Success drops the
                        // row, and the cleanup hook hands it back with onRemoveCancelled.
                        mAdapter.onRemoveStarted(profile);
                        ApiService.removeProfile(profile, new ApiCallback<Bundle>(ProfilesActivity.this, HttpURLConnection.HTTP_NOT_FOUND){
                            @Override
                            public void success(Bundle bundle, Response response) {
                                super.success(bundle, response);
                                mAdapter.onRemoved(profile);
                            }

                            @Override
                            public void failure(int code, RetrofitError error) {
                                super.failure(code, error);
                                // Only code 404 shows the remove-specific toast.
                                if(code == HttpURLConnection.HTTP_NOT_FOUND) {
                                    showToast(R.string.profile_remove_error);
                                }
                            }

                            @Override
                            public void cleanup(RetrofitError error) {
                                super.cleanup(error);
                                mAdapter.onRemoveCancelled(profile);
                            }
                        });
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .cancelable(false)
                .show();
    }

    @Override
    public void nextResult(int offset) {
        // Requests 25 profiles starting at offset. The cleanup hook passes null to onNewResult so
        // the adapter is still told that the request ended.
        ApiService.getProfiles(BaseModel.LIMIT, offset, new ApiCallback<Items<Profile>>(this){
            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);
                mAdapter.onNewResult(null);
            }

            @Override
            public void success(Items<Profile> profileItems, Response response) {
                super.success(profileItems, response);
                mAdapter.onNewResult(profileItems);
            }
        });
    }
}
