/*
 * Pages full-screen through a pet profile's photos, and lets the user make the shown photo the
 * profile photo or share it. The photos, start position and profile come in as extras; the screen
 * closes if any of them is missing or the list is empty. mSelectedItem follows the pager, and each
 * page change rebuilds the menu so item visibility matches the current photo. Setting the default
 * calls the API, updates the isProfile flags locally and posts a PhotoChangedEvent on the bus.
 * Sharing downloads the original with OkHttp, copies it to a temp file and opens a share chooser.
 */
package pl.pelneno.pelneno.ui.profile.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;

import butterknife.InjectView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.GalleryPagerAdapter;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.PhotoChangedEvent;
import pl.pelneno.pelneno.util.BitmapUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GalleryActivity extends BaseActivity {

    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";

    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Shared with GalleryPagerAdapter; the same Photo objects are the ones flagged in
     * onDefaultClick.
     */
    private List<Photo> mPhotos;
    private Profile mProfile;

    /**
     * Index into mPhotos of the page on screen. It starts from EXTRA_POSITION and is updated by
     * the page listener.
     */
    private int mSelectedItem = 0;
    /**
     * One client is reused for every share download.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profile_gallery;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery, menu);

        MenuItem defaultItem = menu.findItem(R.id.menu_item_default);
        // Hides "default" when there is nothing to show or the current photo is already the
        // profile photo. For example, if the photo on page 2 has isProfile true, the item is
        // hidden while page 2 is on screen.
        if (mPhotos == null || mPhotos.size() == 0 || mPhotos.get(mSelectedItem).isProfile())
            defaultItem.setVisible(false);
        else
            defaultItem.setVisible(true);

        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        if (mPhotos == null || mPhotos.size() <= 0)
            shareItem.setVisible(false);
        else shareItem.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; every other item falls through to the base
        // class.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_item_default:
                onDefaultClick();
                break;
            case R.id.menu_item_share:
                onShareClick();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onDefaultClick() {
        // Captured as final so the callback updates the photo that was current at click time, even
        // if the user swipes meanwhile.
        final Photo selectedPhoto = mPhotos.get(mSelectedItem);

        ApiService.setDefaultPhoto(mProfile, selectedPhoto, new ApiCallback<Bundle>(this, HttpURLConnection.HTTP_NOT_FOUND) {
            @Override
            public void success(Bundle bundle, Response response) {
                super.success(bundle, response);
                // Clears every flag before setting the selected one, so at most one photo is
                // marked locally.
                for (Photo photo : mPhotos) {
                    photo.setProfile(false);
                }
                selectedPhoto.setProfile(true);
                // Rebuilding the menu hides "default" now that the current photo is the profile
                // photo.
                invalidateOptionsMenu();
                getBus().post(new PhotoChangedEvent(mProfile, selectedPhoto, ChangedEvent.TYPE_UPDATED));
                hideProgress();
            }

            @Override
            public void failure(int status, RetrofitError error) {
                super.failure(status, error);
                // Only status 404 gets its own toast here.
                if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                    showToast(R.string.gallery_photo_exist_error);
                }
            }
        });
    }

    public void onShareClick() {
        // Shares the original-size image of the current photo.
        final Photo selectedPhoto = mPhotos.get(mSelectedItem);
        String url = selectedPhoto.getUrl(getResources(), Photo.TYPE_ORIGINAL);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Each exit path below calls hideProgress, so the indicator is always cleared.
        showProgress();
        mClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.toast_gallery_download_error);
                    }
                });
            }

            @Override
            public void onResponse(final com.squareup.okhttp.Response response) throws IOException {
                if (response.isSuccessful()) {
                    // copy the image to a file on a worker thread, then share it
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The response body is read on this extra thread instead of in the
                                // callback.
                                InputStream is = response.body().byteStream();
                                File outputDir = BitmapUtil.getAlbumDir(GalleryActivity.this);
                                // The file goes in the album directory with prefix "IMG_" and the
                                // photo's filename as suffix; createTempFile puts random digits
                                // between the two.
                                File output = File.createTempFile("IMG_", selectedPhoto.getFilename(), outputDir);
                                BufferedInputStream input = new BufferedInputStream(is);
                                OutputStream out = new FileOutputStream(output);
                                // Copies in 1024-byte chunks until read returns -1. Only count
                                // bytes are written per chunk, so a short last chunk is not
                                // padded.
                                byte data[] = new byte[1024];
                                int count;
                                while ((count = input.read(data)) != -1) {
                                    out.write(data, 0, count);
                                }
                                out.flush();
                                out.close();
                                input.close();
                                createShareIntent(output);
                                hideProgress();
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        showToast(R.string.toast_gallery_download_error);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    hideProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.toast_gallery_download_error);
                        }
                    });
                }
            }
        });
    }

    private void createShareIntent(File output) {
        // The MIME type always comes from "jpg", whatever the downloaded file holds.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, mProfile.getName())
                .putExtra(Intent.EXTRA_SUBJECT, mProfile.getName())
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(output))
                .setType(mimeType);
        // The chooser lets the user pick the receiving app; the profile name travels as both text
        // and subject.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.menu_share)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the first photo when no position is passed.
        mSelectedItem = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mPhotos = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PHOTOS));
        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));

        // Finishes before any view setup so later code can count on non-null, non-empty data.
        if (mProfile == null || mPhotos == null || mPhotos.size() == 0) {
            finish();
            return;
        }

        setTitle(R.string.title_gallery);
        initBack();

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, getSupportFragmentManager(), mPhotos);
        viewPager.setAdapter(adapter);
        // The listener is attached after this call, so setting the start page does not fire it;
        // mSelectedItem already holds that position.
        viewPager.setCurrentItem(mSelectedItem);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mSelectedItem = position;
                invalidateOptionsMenu();
            }
        });
        // Rebuilds the menu now that mPhotos is loaded, so the visibility checks see real data.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus registration lasts only from onResume to onPause, and onPause removes it.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }
}
