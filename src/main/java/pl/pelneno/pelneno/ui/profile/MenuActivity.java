/*
 * Shows one pet profile's menu and lets the user set the profile's main photo from the camera or
 * the gallery. The profile arrives as a Parcels-wrapped extra. A photo pick runs onPhotoClick,
 * which reserves a file path, then onActivityResult, which scales and saves the image on a
 * background thread, previews it in the button and calls uploadPhoto, which chains into
 * saveProfile. Bus events keep mProfile in step with edits made on other screens, and every child
 * screen receives the current mProfile through the private startActivity overload. Registering on
 * the bus in onCreate is paired with unregistering in onDestroy.
 */
package pl.pelneno.pelneno.ui.profile;

import android.app.Activity;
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
import java.util.List;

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
import pl.pelneno.pelneno.ui.profile.gallery.PhotosActivity;
import pl.pelneno.pelneno.util.BitmapUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult whether a result came from the camera or from the
     * gallery picker.
     */
    private static final int ACTION_CAMERA = 1000;
    private static final int ACTION_GALLERY = 2000;

    @InjectView(R.id.menu_btnPhoto)
    ImageButton btnPhoto;

    /**
     * Profile being shown. It is replaced by bus events and by the server reply in saveProfile,
     * and onResume reads it again to redraw the button.
     */
    private Profile mProfile;
    /**
     * mTempPhotoPath is the file reserved before launching the camera or gallery.
     * mCurrentPhotoPath takes over that path once a result arrives, and it is the file the image
     * is saved to and uploaded from.
     */
    private String mCurrentPhotoPath;
    private String mTempPhotoPath;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profile_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_profile);
        initBack();

        getBus().register(this);

        // The extra is written by ProfilesActivity and by startActivity below. Without it the
        // screen closes itself.
        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));
        if(mProfile == null) {
            finish();
        }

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
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery results carry the chosen image's URI in data, so data must be present. The
        // camera writes straight to the file given as EXTRA_OUTPUT and needs no data.
        if ((requestCode == ACTION_GALLERY && data != null) || (requestCode == ACTION_CAMERA)) {
            if (resultCode == Activity.RESULT_OK && mTempPhotoPath != null) {
                showProgress();
                // Moving the path and nulling mTempPhotoPath means a second result without a fresh
                // pick fails the check above and is ignored.
                mCurrentPhotoPath = mTempPhotoPath;
                mTempPhotoPath = null;

                // Scaling and rotating a full-size image runs off the UI thread. The preview and
                // upload then return through runOnUiThread because they touch views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (requestCode == ACTION_GALLERY) {
                                BitmapUtil.scaleRotateAndSaveGalleryImage(MenuActivity.this, data.getData(), mCurrentPhotoPath);
                            } else {
                                BitmapUtil.scaleRotateAndSaveCameraImage(MenuActivity.this, mCurrentPhotoPath);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    File photoFile = new File(mCurrentPhotoPath);
                                    Picasso.with(MenuActivity.this).load(photoFile).fit().centerCrop().into(btnPhoto, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // The placeholder icon relies on padding. The padding
                                            // is cleared only after the photo has actually loaded,
                                            // so a failed load keeps the icon's look.
                                            btnPhoto.setPadding(0, 0, 0, 0);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                    uploadPhoto();
                                }
                            });

                        } catch (Exception e) {
                            // Any failure to read or save the image ends the flow here: the
                            // progress is hidden, a message is shown and no upload is started.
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
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The species colour and icon are drawn first as a placeholder, and a stored photo, if
        // there is one, is then loaded over them.
        if (mProfile.isCat()) {
            btnPhoto.setBackgroundColor(getResources().getColor(R.color.cat));
            btnPhoto.setImageResource(R.drawable.cat);
        } else {
            btnPhoto.setBackgroundColor(getResources().getColor(R.color.dog));
            btnPhoto.setImageResource(R.drawable.dog);
        }

        //load detail photo
        if(mProfile.hasPhoto()) {
            // The detail-size URL comes from the photo's getUrl with the "TYPE_DETAIL" key.
            Picasso.with(this).load(mProfile.getPhoto().getUrl(getResources(), Photo.TYPE_DETAIL)).fit().centerCrop().into(btnPhoto);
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
        // Only events for the same profile id are taken. This includes the event saveProfile posts
        // from this activity, because Otto delivers it to every registered subscriber, this one
        // included.
        if(mProfile.getProfileId() == event.getItem().getProfileId()) {
            mProfile = event.getItem();
        }
    }

    @Subscribe
    public void photoChanged(PhotoChangedEvent event) {
        // Only photos flagged isProfile for this profile matter: TYPE_REMOVED clears the photo and
        // TYPE_UPDATED installs the event's photo. onResume draws the change when the screen is
        // shown again.
        if(event.getType() == ChangedEvent.TYPE_REMOVED && event.getProfile().getProfileId() == mProfile.getProfileId() && event.getItem().isProfile()) {
            mProfile.setPhoto(null);
        } else if(event.getType() == ChangedEvent.TYPE_UPDATED && event.getProfile().getProfileId() == mProfile.getProfileId() && event.getItem().isProfile()) {
            mProfile.setPhoto(event.getItem());
        }
    }

    @OnClick(R.id.menu_btnPhoto)
    public void onPhotoClick() {
        // The camera entry is offered only when some app can handle ACTION_IMAGE_CAPTURE, so the
        // dialog has one or two rows.
        final boolean hasCamera = isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE);
        final List<CharSequence> actions = new ArrayList<CharSequence>();
        if (hasCamera) {
            actions.add(getString(R.string.profile_photo_camera));
        }
        actions.add(getString(R.string.profile_photo_gallery));

        final CharSequence[] items = actions.toArray(new CharSequence[actions.size()]);

        MaterialDialog alertDialog = new MaterialDialog.Builder(this)
                .title(R.string.profile_photo_action)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
                        // Row positions shift with the camera entry. With a camera, 0 is camera
                        // and 1 is gallery; without one, 0 is gallery.
                        if (hasCamera && position == 0) {
                            //Camera
                            try {
                                // The file is created before launching so that the camera has a
                                // place to write and onActivityResult knows the path.
                                File f = BitmapUtil.setUpPhotoFile(MenuActivity.this);
                                mTempPhotoPath = f.getAbsolutePath();

                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                                takePictureIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                                startActivityForResult(takePictureIntent, ACTION_CAMERA);

                            } catch (Exception e) {
                                // Clearing the path on failure makes a later result fail the
                                // mTempPhotoPath check instead of using a stale file.
                                mTempPhotoPath = null;
                            }

                        } else if ((!hasCamera && position == 0) || (hasCamera && position == 1)) {
                            //Gallery
                            try {
                                // The gallery flow reserves a file too, and onActivityResult saves
                                // the picked image into it.
                                File f = BitmapUtil.setUpPhotoFile(MenuActivity.this);
                                mTempPhotoPath = f.getAbsolutePath();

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

    @OnClick(R.id.menu_btnInfo)
    public void onInfoClick() {
        startActivity(InfoActivity.class);
    }

    @OnClick(R.id.menu_btnHealth)
    public void onHealthClick() {
        startActivity(pl.pelneno.pelneno.ui.health.MenuActivity.class);
    }

    @OnClick(R.id.menu_btnReminders)
    public void onRemindersClick() {
        startActivity(RemindersActivity.class);
    }

    @OnClick(R.id.menu_btnGallery)
    public void onGalleryClick() {
        startActivity(PhotosActivity.class);
    }

    /**
     * Every child screen gets the current mProfile, so changes received from the bus are passed
     * along.
     */
    private void startActivity(Class<?> cls) {
        Intent i = new Intent(this, cls);
        i.putExtra(EXTRA_PROFILE, Parcels.wrap(mProfile));
        startActivity(i);
    }

    /**
     * Uploads the saved file. On success the returned photo is attached to mProfile and
     * saveProfile stores it, so the progress stays visible until that second call ends.
     */
    private void uploadPhoto() {
        showProgress();
        ApiService.uploadPhoto(new File(mCurrentPhotoPath), new ApiCallback<Photo>(this, HttpURLConnection.HTTP_BAD_REQUEST) {
            @Override
            public void success(Photo photo, Response response) {
                super.success(photo, response);
                mProfile.setPhoto(photo);
                saveProfile();
            }

            @Override
            public void failure(int code, RetrofitError error) {
                super.failure(code, error);
                // Code 400 gets its own toast; other failures are left to ApiCallback's own
                // failure handling.
                if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.profile_upload_photo_error);
                }
            }
        });
    }

    /**
     * Sends mProfile to the server, adopts the returned copy and posts it as a TYPE_UPDATED
     * ProfileChangedEvent, which ProfilesActivity treats as an update of an existing row.
     */
    private void saveProfile() {
        ApiService.updateProfile(mProfile, new ApiCallback<Profile>(this, HttpURLConnection.HTTP_BAD_REQUEST) {
            @Override
            public void success(Profile profile, Response response) {
                super.success(profile, response);

                mProfile = profile;
                getBus().post(new ProfileChangedEvent(mProfile, ChangedEvent.TYPE_UPDATED));

                hideProgress();
            }

            @Override
            public void failure(int code, RetrofitError error) {
                super.failure(code, error);

                if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.profile_error_validation);
                }
            }
        });
    }
}
