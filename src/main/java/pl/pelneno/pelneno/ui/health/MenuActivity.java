/*
 * Shows the health menu for one pet profile received through the intent and lets the user replace
 * that profile's photo. Tapping the photo offers camera or gallery, and onActivityResult then
 * scales and rotates the result on a background thread into a reserved file. That file is shown in
 * the button and uploaded. On a successful upload the profile is saved and a ProfileChangedEvent
 * is posted. The other buttons open health list screens, each handed the current profile, which
 * bus events keep up to date from onCreate to onDestroy.
 */
package pl.pelneno.pelneno.ui.health;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.PhotoChangedEvent;
import pl.pelneno.pelneno.event.ProfileChangedEvent;
import pl.pelneno.pelneno.ui.health.deworming.DewormingsActivity;
import pl.pelneno.pelneno.ui.health.tick.TicksActivity;
import pl.pelneno.pelneno.ui.health.vaccination.VaccinationsActivity;
import pl.pelneno.pelneno.ui.health.vet.VetsActivity;
import pl.pelneno.pelneno.ui.health.weight.WeightsActivity;
import pl.pelneno.pelneno.util.BitmapUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuActivity extends BaseActivity {

    /**
     * Request codes given to startActivityForResult and checked in onActivityResult to tell which
     * app returned.
     */
    private static final int ACTION_CAMERA = 1000;
    private static final int ACTION_GALLERY = 2000;

    @InjectView(R.id.menu_btnPhoto)
    ImageButton btnPhoto;

    /**
     * Profile this menu works on; profileChanged and saveProfile replace it, and every child
     * screen receives it.
     */
    private Profile mProfile;
    /**
     * File with the processed image that is displayed and uploaded; it is set only once a pick
     * returns successfully.
     */
    private String mCurrentPhotoPath;
    /**
     * File reserved when a camera or gallery pick starts; null means no pick is pending, and a
     * result arriving while it is null is ignored.
     */
    private String mTempPhotoPath;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_health);
        initBack();

        // The bus stays registered until onDestroy, so events posted by child screens reach this
        // one while it is in the background.
        getBus().register(this);

        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));

        // finish() does not stop the rest of onCreate. Any code added after this check must still
        // guard against a null profile.
        if (mProfile == null) {
            finish();
        }

        // Restores the pending path, so a result delivered to a recreated activity still finds its
        // target file.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString(STATE_TEMP_PHOTO_PATH);
        }
    }

    /**
     * Keeps the file reserved for a camera or gallery pick, so that a screen recreated while that
     * app is open still takes its result.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_TEMP_PHOTO_PATH, mTempPhotoPath);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result is accepted without data because the camera writes to the file given as
        // EXTRA_OUTPUT, while a gallery result needs data for the picked URI. A cancelled pick
        // gives RESULT_CANCELED and nothing happens.
        if (((requestCode == ACTION_GALLERY && data != null) || requestCode == ACTION_CAMERA) && resultCode == RESULT_OK && mTempPhotoPath != null) {
            showProgress();

            // The pending path is cleared once taken, so a repeated delivery of the same result is
            // ignored.
            mCurrentPhotoPath = mTempPhotoPath;
            mTempPhotoPath = null;

            // Decoding and scaling a full-size image runs off the main thread; view updates and
            // the upload are posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (requestCode == ACTION_GALLERY) {
                            // A gallery image is read from its content URI and written to the
                            // reserved file; a camera image is read from the path the camera was
                            // told to write to.
                            BitmapUtil.scaleRotateAndSaveGalleryImage(MenuActivity.this, data.getData(), mCurrentPhotoPath);
                        } else {
                            BitmapUtil.scaleRotateAndSaveCameraImage(MenuActivity.this, mCurrentPhotoPath);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                File photoFile = new File(mCurrentPhotoPath);

                                // The local file is shown before the upload finishes. Padding is
                                // removed only after a successful load, so the icon keeps its
                                // padding if the load fails.
                                Picasso.with(MenuActivity.this).load(photoFile).fit().centerCrop().into(btnPhoto, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        btnPhoto.setPadding(0, 0, 0, 0);
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });

                                // The Picasso load is asynchronous, so the upload starts without
                                // waiting for the image to appear.
                                uploadPhoto();
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while processing the image hides the progress and tells the
                        // user that the photo was not set. The upload is skipped.
                        hideProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.profile_upload_photo_error);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The species color and icon are set first; a profile photo, if any, then loads over them.
        // Because this runs in onResume, a photo changed while a child screen was in front shows
        // on return.
        if (mProfile.isCat()) {
            btnPhoto.setBackgroundColor(getResources().getColor(R.color.cat));
            btnPhoto.setImageResource(R.drawable.cat);
        } else {
            btnPhoto.setBackgroundColor(getResources().getColor(R.color.dog));
            btnPhoto.setImageResource(R.drawable.dog);
        }

        if (mProfile.hasPhoto()) {
            Picasso.with(this).load(mProfile.getPhoto().getUrl(getResources(), Photo.TYPE_DETAIL)).fit().centerCrop().into(btnPhoto);
            // Padding is removed at once here, not in a load callback as with the local file.
            btnPhoto.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getBus().unregister(this);
    }

    @Subscribe
    public void profileChanged(ProfileChangedEvent event) {
        // Matching is by profile ID, and the event's object replaces the whole local copy.
        if (mProfile.getProfileId() == event.getItem().getProfileId()) {
            mProfile = event.getItem();
        }
    }

    @Subscribe
    public void photoChanged(PhotoChangedEvent event) {
        // Only events for this profile's own profile photo apply. TYPE_REMOVED clears the photo and
        // TYPE_UPDATED sets it.
        if (event.getType() == ChangedEvent.TYPE_REMOVED && event.getProfile().getProfileId() == mProfile.getProfileId() && event.getItem().isProfile()) {
            mProfile.setPhoto(null);
        } else if (event.getType() == ChangedEvent.TYPE_UPDATED && event.getProfile().getProfileId() == mProfile.getProfileId() && event.getItem().isProfile()) {
            mProfile.setPhoto(event.getItem());
        }
    }

    @OnClick(R.id.menu_btnPhoto)
    public void onPhotoClick() {
        // The camera item is listed only when some app handles ACTION_IMAGE_CAPTURE, which shifts
        // positions: with a camera, 0 is camera and 1 is gallery; without one, 0 is gallery.
        final boolean hasCamera = isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE);

        final ArrayList<CharSequence> actions = new ArrayList<CharSequence>();

        if (hasCamera) {
            actions.add(getString(R.string.profile_photo_camera));
        }

        actions.add(getString(R.string.profile_photo_gallery));

        CharSequence[] items = actions.toArray(new CharSequence[actions.size()]);

        MaterialDialog alertDialog = new MaterialDialog.Builder(this)
                .title(R.string.profile_photo_action)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                        if (hasCamera && which == 0) {
                            try {
                                // The output file is reserved before launch; if reserving or
                                // launching throws, the pending path is cleared so no stale result
                                // is accepted.
                                File f = BitmapUtil.setUpPhotoFile(MenuActivity.this);
                                mTempPhotoPath = f.getAbsolutePath();

                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                                takePictureIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                                startActivityForResult(takePictureIntent, ACTION_CAMERA);
                            } catch (Exception e) {
                                mTempPhotoPath = null;
                            }
                        } else if ((!hasCamera && which == 0) || (hasCamera && which == 1)) {
                            try {
                                File f = BitmapUtil.setUpPhotoFile(MenuActivity.this);
                                mTempPhotoPath = f.getAbsolutePath();

                                // ACTION_PICK returns the chosen image's URI in the result intent,
                                // which onActivityResult reads with data.getData().
                                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(galleryIntent, ACTION_GALLERY);
                            } catch (IOException e) {
                                mTempPhotoPath = null;
                            }
                        }
                    }
                })
                .neutralText(R.string.btn_cancel)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();

        alertDialog.show();
    }

    @OnClick(R.id.menu_btnVaccinations)
    public void onVaccinationsClick() {
        startActivity(VaccinationsActivity.class);
    }

    @OnClick(R.id.menu_btnTicks)
    public void onTicksClick() {
        startActivity(TicksActivity.class);
    }

    @OnClick(R.id.menu_btnDewormings)
    public void onDewormingsClick() {
        startActivity(DewormingsActivity.class);
    }

    @OnClick(R.id.menu_btnVet)
    public void onVetClick() {
        startActivity(VetsActivity.class);
    }

    @OnClick(R.id.menu_btnWeight)
    public void onWeightClick() {
        startActivity(WeightsActivity.class);
    }

    /**
     * Private overload taking a class; each child screen gets the current profile wrapped by
     * Parceler under EXTRA_PROFILE.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(mProfile));
        startActivity(intent);
    }

    private void uploadPhoto() {
        showProgress();
        // The upload sends only the file. The new photo becomes the profile's photo only through
        // the saveProfile call that follows success.
        ApiService.uploadPhoto(new File(mCurrentPhotoPath), new ApiCallback<Photo>(this, HttpURLConnection.HTTP_BAD_REQUEST) {

            @Override
            public void success(Photo photo, Response response) {
                super.success(photo, response);
                mProfile.setPhoto(photo);
                saveProfile();
            }

            @Override
            public void failure(int statusCode, RetrofitError error) {
                super.failure(statusCode, error);

                // Only HTTP 400 gets a toast here; other failures are handled only by
                // super.failure.
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.profile_upload_photo_error);
                }
            }
        });
    }

    private void saveProfile() {
        ApiService.updateProfile(mProfile, new ApiCallback<Profile>(this, HttpURLConnection.HTTP_BAD_REQUEST) {

            @Override
            public void success(Profile profile, Response response) {
                super.success(profile, response);
                // The profile returned by the server replaces the local copy before it is
                // broadcast.
                mProfile = profile;
                // TYPE_UPDATED is posted for an update. Other screens, and this one through
                // profileChanged, replace their copy of the profile.
                getBus().post(new ProfileChangedEvent(mProfile, ChangedEvent.TYPE_UPDATED));
                // Progress shown during image processing and the upload is hidden here once the
                // save succeeds.
                hideProgress();
            }

            @Override
            public void failure(int statusCode, RetrofitError error) {
                super.failure(statusCode, error);

                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // A 400 from the profile update is reported as a validation error, separate
                    // from the upload error message.
                    showToast(R.string.profile_error_validation);
                }
            }
        });
    }

}
