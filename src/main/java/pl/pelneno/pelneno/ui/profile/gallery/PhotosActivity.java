/*
 * Shows a profile's photos in a three-column grid, lets the user add one from the camera or the
 * gallery, and deletes one after a long-press and confirmation. Adding runs in stages: onAddClick
 * prepares a file and keeps its path in mTempPhotoPath, onActivityResult shows a placeholder
 * Photo, a background thread writes the scaled and rotated image into that file, and back on the
 * UI thread uploadTempPhoto sends the file and addPhoto attaches the returned photo to mProfile.
 * Each stage either replaces or removes the placeholder in the adapter. Pages of photos are
 * requested through nextResult, and the event bus is registered only while the activity is
 * resumed.
 */
package pl.pelneno.pelneno.ui.profile.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.PhotosAdapter;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.PhotoChangedEvent;
import pl.pelneno.pelneno.util.BitmapUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotosActivity extends BaseActivity implements PhotosAdapter.PhotosListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide whether
     * to expect a picked Uri or an image already written to the prepared file.
     */
    private static final int ACTION_CAMERA = 1000;
    private static final int ACTION_GALLERY = 2000;

    Profile mProfile;
    PhotosAdapter mAdapter;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Path of the file prepared for the next picture, set just before the camera or gallery is
     * launched and cleared when its result is taken; while it is null, onActivityResult ignores
     * any result.
     */
    private String mTempPhotoPath;
    /**
     * Source of placeholder ids, pre-decremented before use, so the first placeholder gets -101,
     * the next -102, and pending placeholders never share an id with each other.
     */
    private int mPlaceholderId = -100;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profile_photos;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                onAddClick();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @SuppressWarnings("unused")
    public void onAddClick() {
        // The camera entry is offered only when some app handles ACTION_IMAGE_CAPTURE, and its
        // presence shifts the index of the gallery entry.
        final boolean hasCamera = isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE);

        ArrayList<CharSequence> actions = new ArrayList<>();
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
                    public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {
                        // Index mapping: with a camera, 0 is camera and 1 is gallery; without one,
                        // the only entry is gallery at index 0, which the else-if branch below
                        // handles.
                        if (hasCamera && index == 0) {
                            try {
                                File f = BitmapUtil.setUpPhotoFile(PhotosActivity.this);
                                mTempPhotoPath = f.getAbsolutePath();

                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full image straight into the prepared
                                // file, so its result may arrive without data; onActivityResult
                                // therefore does not require data for this request code.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                                takePictureIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                                startActivityForResult(takePictureIntent, ACTION_CAMERA);
                            } catch (Exception e) {
                                // Any failure while preparing the file or launching the camera
                                // leaves the path null, so a stray result is ignored.
                                mTempPhotoPath = null;
                            }
                        } else if ((!hasCamera && index == 0) || (hasCamera && index == 1)) {
                            try {
                                // The gallery path also reserves a file, because the picked image
                                // is later copied into it after scaling.
                                File f = BitmapUtil.setUpPhotoFile(PhotosActivity.this);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_gallery);
        initBack();

        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));
        // The profile extra is required; without it nothing can be loaded or uploaded, and the
        // return keeps the rest of onCreate from running after finish.
        if (mProfile == null) {
            finish();
            return;
        }

        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString(STATE_TEMP_PHOTO_PATH);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty list and is filled page by page through nextResult.
        mAdapter = new PhotosAdapter(this, new ArrayList<Photo>(), 1, this);
        recyclerView.setAdapter(mAdapter);

        // The loading item spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter != null && mAdapter.getItemViewType(position) == PhotosAdapter.VIEW_TYPE_LOADING ? 3 : 1;
            }
        });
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
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so bus events are delivered only while the
        // activity is in the foreground.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result needs data for its Uri, a camera result only needs RESULT_OK, and both
        // need a prepared path; anything else, including a cancelled pick, is dropped.
        if (((requestCode == ACTION_GALLERY && data != null) || requestCode == ACTION_CAMERA) && resultCode == Activity.RESULT_OK && mTempPhotoPath != null) {
            final Photo tempPhoto = new Photo();
            // The placeholder appears in the grid immediately, before the image has been
            // processed.
            tempPhoto.setPhotoId(--mPlaceholderId);
            mAdapter.onNewItem(tempPhoto);

            // This result owns the prepared file; the shared path is cleared at once, so a next
            // add can prepare its own while this one is still processed.
            final String photoPath = mTempPhotoPath;
            mTempPhotoPath = null;

            // Decoding and scaling run off the main thread; every adapter change is posted back
            // with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (requestCode == ACTION_GALLERY) {
                            BitmapUtil.scaleRotateAndSaveGalleryImage(PhotosActivity.this, data.getData(), photoPath);
                        } else {
                            BitmapUtil.scaleRotateAndSaveCameraImage(PhotosActivity.this, photoPath);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The filename is set only after the file has been written.
                                tempPhoto.setFilename(photoPath);
                                mAdapter.onUpdatedItem(tempPhoto);
                                uploadTempPhoto(tempPhoto);
                            }
                        });
                    } catch (Exception e) {
                        // If processing fails, the placeholder is taken out of the grid and a
                        // message is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.onRemoved(tempPhoto);
                                showToast(R.string.profile_upload_photo_error);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void uploadTempPhoto(final Photo tempPhoto) {
        // Uploads the processed file; the server Photo it returns is passed to addPhoto together
        // with the placeholder, which stays visible until that second request ends. A 400 response
        // shows a toast, and cleanup removes the placeholder.
        ApiService.uploadPhoto(new File(tempPhoto.getFilename()), new ApiCallback<Photo>(this, HttpURLConnection.HTTP_BAD_REQUEST) {
            @Override
            public void success(Photo photo, Response response) {
                super.success(photo, response);
                addPhoto(photo, tempPhoto);
            }

            @Override
            public void failure(int code, RetrofitError error) {
                super.failure(code, error);

                if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.profile_upload_photo_error);
                }
            }

            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);

                mAdapter.onRemoved(tempPhoto);
            }
        });
    }

    private void addPhoto(Photo serverTempPhoto, final Photo localTempPhoto) {
        // Attaches the uploaded photo to mProfile; on success the placeholder is swapped for the
        // server photo at the same place in the grid.
        ApiService.addPhoto(mProfile, serverTempPhoto, new ApiCallback<Photo>(this, new int[]{
                HttpURLConnection.HTTP_BAD_REQUEST,
                HttpURLConnection.HTTP_NOT_FOUND}) {
            @Override
            public void success(Photo photo, Response response) {
                super.success(photo, response);
                mAdapter.onReplaceItem(localTempPhoto, photo);
            }

            @Override
            public void failure(int code, RetrofitError error) {
                super.failure(code, error);

                // Both 400 and 404 show the same upload error message.
                if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.profile_upload_photo_error);
                } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    showToast(R.string.profile_upload_photo_error);
                }
            }

            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);

                mAdapter.onRemoved(localTempPhoto);
            }
        });
    }

    @Override
    public void onPhotoClick(Photo photo, int position) {
        // The gallery receives the profile, the adapter's current list and the tapped position, so
        // it can open on the same photo.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(mProfile));
        intent.putExtra(GalleryActivity.EXTRA_PHOTOS, Parcels.wrap(mAdapter.getItems()));
        intent.putExtra(GalleryActivity.EXTRA_POSITION, position);
        startActivity(intent);
    }

    @Override
    public void onPhotoLongClick(final Photo photo) {
        // The dialog cannot be dismissed by tapping outside it, and only the positive button
        // starts a deletion.
        new MaterialDialog.Builder(this)
                .title(R.string.alert_title_confirm)
                .content(R.string.alert_message_confirm_photo)
                .positiveText(R.string.alert_action_yes)
                .negativeText(R.string.alert_action_cancel)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        removePhoto(photo);
                    }
                })
                .show();
    }

    private void removePhoto(final Photo photo) {
        // The item is marked as being removed before the request is sent. On success it leaves the
        // grid and a PhotoChangedEvent is posted; cleanup cancels the marked state, and a 404
        // shows a message that the photo no longer exists.
        mAdapter.onRemoveStarted(photo);
        ApiService.removePhoto(photo, new ApiCallback<Bundle>(this, HttpURLConnection.HTTP_NOT_FOUND) {
            @Override
            public void success(Bundle bundle, Response response) {
                super.success(bundle, response);
                mAdapter.onRemoved(photo);
                getBus().post(new PhotoChangedEvent(mProfile, photo, ChangedEvent.TYPE_REMOVED));
            }

            @Override
            public void failure(int code, RetrofitError error) {
                super.failure(code, error);

                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    showToast(R.string.gallery_photo_exist_error);
                }
            }

            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);
                mAdapter.onRemoveCancelled(photo);
            }
        });
    }

    @Override
    public void nextResult(int offset) {
        // Requests 25 photos starting at offset; success hands the page to the adapter, while
        // cleanup calls onNewResult with null.
        ApiService.photos(mProfile, BaseModel.LIMIT, offset, new ApiCallback<Items<Photo>>(this) {
            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);
                mAdapter.onNewResult(null);
            }

            @Override
            public void success(Items<Photo> photoItems, Response response) {
                super.success(photoItems, response);
                mAdapter.onNewResult(photoItems);
            }
        });
    }
}
