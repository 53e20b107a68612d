/*
 * Drives the photo screens end to end: each test logs in, creates profiles and photos on the
 * backend through ApiService, starts a screen, answers its gallery pick with a real JPEG made by
 * jpeg, and then checks the backend, the adapter and the bytes the server serves. The test
 * instance is registered on the event bus before each test and collects PhotoChangedEvent and
 * ProfileChangedEvent in two lists, which tests wait on to know a save or removal has finished.
 * Downloads and status checks request the original-size photo URL over HTTP. The last test checks
 * BitmapUtil's EXIF turn and downscaling on files rewritten in place.
 */
package pl.pelneno.pelneno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import pl.pelneno.pelneno.adapter.PhotosAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.event.PhotoChangedEvent;
import pl.pelneno.pelneno.event.ProfileChangedEvent;
import pl.pelneno.pelneno.ui.profile.InfoActivity;
import pl.pelneno.pelneno.ui.profile.MenuActivity;
import pl.pelneno.pelneno.ui.profile.gallery.GalleryActivity;
import pl.pelneno.pelneno.ui.profile.gallery.PhotosActivity;
import pl.pelneno.pelneno.util.BitmapUtil;
import pl.pelneno.pelneno.util.BusProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9, 15 and 16: profile photo, photo grid and gallery, with real JPEG files (Robolectric's
 * legacy graphics decode and encode them for real; turned or scaled pixels come out black, but
 * sizes are exact).
 */
public class PhotosTest extends AppTestCase {

    /**
     * Filled by onPhotoChanged in arrival order, so index 0 is the first event the screen posted
     * during the test.
     */
    private final List<PhotoChangedEvent> photoEvents = new ArrayList<>();
    /**
     * Filled by onProfileChanged; tests that expect several profile saves clear it first so the
     * next wait sees only the new event.
     */
    private final List<ProfileChangedEvent> profileEvents = new ArrayList<>();

    @Subscribe
    public void onPhotoChanged(PhotoChangedEvent event) {
        photoEvents.add(event);
    }

    @Subscribe
    public void onProfileChanged(ProfileChangedEvent event) {
        profileEvents.add(event);
    }

    @Before
    public void listen() {
        // Must run before the screen posts anything, or early events would be missed and the waits
        // on the event lists would never end.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        // Pairs with listen so the bus stops delivering to this instance once the test ends.
        BusProvider.getInstance().unregister(this);
    }

    // ---- job 9: profile photo from the profile menu ----

    @Test
    public void galleryPickInProfileMenuIsUploadedAndSavedWithTheProfile() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        MenuActivity menu = start(MenuActivity.class, withProfile(MenuActivity.class, profile));

        // Opens the photo-action dialog that pickFromGallery answers.
        menu.findViewById(R.id.menu_btnPhoto).performClick();
        pickFromGallery(menu, jpeg(90, 60));
        // The profile event marks the end of the upload and profile save, so the backend is read
        // only after it.
        await(() -> !profileEvents.isEmpty());

        // Read back fresh from the backend rather than from the local object, whose photo is never
        // set here.
        Photo photo = profile(profile.getProfileId()).getPhoto();
        assertEquals(profileEvents.get(0).getItem().getPhoto().getPhotoId(), photo.getPhotoId());
        assertTrue(photo.isProfile());
        // The served original keeps 90x60, since neither side is above the 1280 px bound checked
        // in the BitmapUtil test.
        BufferedImage served = ImageIO.read(new ByteArrayInputStream(download(photo)));
        assertEquals(90, served.getWidth());
        assertEquals(60, served.getHeight());
    }

    // ---- job 15: add to the grid and remove from it ----

    @Test
    public void photoGridAddsAGalleryPickAndRemovesItAfterConfirm() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        PhotosActivity grid = start(PhotosActivity.class, withProfile(PhotosActivity.class, profile));
        PhotosAdapter adapter = adapter(grid);
        // Waits for the first load of the empty profile's photos before adding one.
        await(() -> adapter.getItemCount() == 0);

        shadowOf(grid).clickMenuItem(R.id.menu_item_add);
        pickFromGallery(grid, jpeg(90, 60));
        // A freshly picked photo appears first as a new placeholder; the wait ends when that row
        // holds the stored photo.
        await(() -> adapter.getItems().size() == 1 && !adapter.getItems().get(0).isNew());

        Photo shown = adapter.getItems().get(0);
        List<Photo> stored = photos(profile);
        assertEquals(1, stored.size());
        assertEquals(stored.get(0).getPhotoId(), shown.getPhotoId());
        // the stand-in serves exactly the file BitmapUtil wrote into the album folder
        File[] album = BitmapUtil.getAlbumDir(grid).listFiles();
        assertEquals(1, album.length);
        // The served bytes equal the album file byte for byte, so the upload sends the written
        // file unchanged.
        assertArrayEquals(Files.readAllBytes(album[0].toPath()), download(shown));

        // long-press + confirm
        longPressFirst(grid);
        confirm();
        // The row leaves the adapter only after the confirmed removal, and the later checks show
        // it is gone on the backend too.
        await(() -> adapter.getItems().isEmpty());
        assertEquals(PhotoChangedEvent.TYPE_REMOVED, photoEvents.get(0).getType());
        assertEquals(shown.getPhotoId(), photoEvents.get(0).getItem().getPhotoId());
        assertTrue(photos(profile).isEmpty());
        // 404 on the original URL shows the file itself was deleted, not only its link to the
        // profile.
        assertEquals(404, status(shown));
    }

    // ---- job 16: gallery "default" and "share" ----

    @Test
    public void galleryDefaultMakesTheShownPhotoTheProfilePhoto() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        // Upload and attach are two calls: the first stores the file, the second links the
        // returned photo to the profile.
        Photo first = attach(profile, upload(jpeg(40, 30)));
        Photo second = attach(profile, upload(jpeg(30, 40)));
        profile.setPhoto(first);
        // Stores first as the profile photo, so picking the shown photo as default is a real
        // change.
        PhotosTest.<Profile>call(cb -> ApiService.updateProfile(profile, cb));
        // The menu gets the profile as re-read from the backend, with first as its photo.
        MenuActivity menu = start(MenuActivity.class, withProfile(MenuActivity.class, profile(profile.getProfileId())));

        // newest first: the gallery opens on the second photo
        GalleryActivity gallery = start(GalleryActivity.class, gallery(profile, photos(profile), 0));
        shadowOf(gallery).clickMenuItem(R.id.menu_item_default);
        // The gallery reports the change with a photo event; the backend check follows once it
        // arrives.
        await(() -> !photoEvents.isEmpty());

        assertEquals(PhotoChangedEvent.TYPE_UPDATED, photoEvents.get(0).getType());
        assertEquals(second.getPhotoId(), photoEvents.get(0).getItem().getPhotoId());
        assertEquals(second.getPhotoId(), profile(profile.getProfileId()).getPhoto().getPhotoId());
        // the open profile menu follows: the next screen it opens gets the new photo
        menu.findViewById(R.id.menu_btnInfo).performClick();
        Intent info = nextStarted(menu);
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // profileOf reads the profile carried by the intent, which must already hold the new
        // photo.
        assertEquals(second.getPhotoId(), profileOf(info).getPhoto().getPhotoId());
    }

    @Test
    public void gallerySharesTheDownloadedOriginalThroughAChooser() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        File picture = jpeg(50, 50);
        attach(profile, upload(picture));
        GalleryActivity gallery = start(GalleryActivity.class, gallery(profile, photos(profile), 0));

        shadowOf(gallery).clickMenuItem(R.id.menu_item_share);
        // The share starts only after the download, so the test waits for the started intent.
        await(() -> shadowOf(gallery).peekNextStartedActivity() != null);

        Intent chooser = nextStarted(gallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is compared byte for byte with the picked JPEG, so sharing must hand
        // over the downloaded original unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(stream.getPath()).toPath()));
    }

    @Test
    public void infoSavesAPickedPhotoOnceAndThenLeavesWithoutAsking() throws Exception {
        loggedInUser();
        // A profile with gender and race set, so saving it passes the required-field checks.
        Profile profile = ProfilesTest.addProfile("Bella");
        InfoActivity info = start(InfoActivity.class, withProfile(InfoActivity.class, profile));

        info.findViewById(R.id.info_btnPhoto).performClick();
        pickFromGallery(info, jpeg(90, 60));
        // The progress view goes away once the picked photo is processed; saving earlier could
        // miss the photo.
        await(() -> info.findViewById(R.id.info_PhotoProgress).getVisibility() == View.GONE);
        shadowOf(info).clickMenuItem(R.id.menu_item_save);
        await(() -> !profileEvents.isEmpty());
        // hasPhoto is checked on the backend copy, not on the screen's profile.
        assertTrue(profile(profile.getProfileId()).hasPhoto());

        // nothing is left unsaved: back leaves at once
        info.onBackPressed();
        // Finishing right away shows that the save cleared whatever made back ask for
        // confirmation.
        assertTrue(info.isFinishing());
    }

    @Test
    public void gridTakesASecondPickWhileTheFirstIsStillProcessed() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        PhotosActivity grid = start(PhotosActivity.class, withProfile(PhotosActivity.class, profile));
        PhotosAdapter adapter = adapter(grid);
        await(() -> adapter.getItemCount() == 0);

        // both picks come back before the main looper runs again
        for (File picture : Arrays.asList(jpeg(90, 60), jpeg(30, 40))) {
            shadowOf(grid).clickMenuItem(R.id.menu_item_add);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).clickFirstItemContainingText(grid.getString(R.string.profile_photo_gallery));
            ShadowActivity.IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
            shadowOf(grid).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // Both rows must turn from placeholders into stored photos; a lost second pick would keep
        // the size at 1.
        await(() -> adapter.getItems().size() == 2 && !adapter.getItems().get(0).isNew() && !adapter.getItems().get(1).isNew());

        Set<String> sizes = new HashSet<>();
        for (Photo photo : photos(profile)) {
            BufferedImage served = ImageIO.read(new ByteArrayInputStream(download(photo)));
            sizes.add(served.getWidth() + "x" + served.getHeight());
        }
        // Compared as a set because the test does not fix the order in which the two photos are
        // served.
        assertEquals(new HashSet<>(Arrays.asList("90x60", "30x40")), sizes);
    }

    @Test
    public void aScreenRecreatedWhileTheGalleryIsOpenTakesThePick() throws Exception {
        loggedInUser();
        Profile profile = ProfilesTest.addProfile("Bella");

        // profile info: the picked photo is shown and can be removed
        ActivityController<InfoActivity> info = controller(InfoActivity.class, withProfile(InfoActivity.class, profile));
        info.get().findViewById(R.id.info_btnPhoto).performClick();
        pickAfterRecreation(info, jpeg(90, 60));
        await(() -> info.get().findViewById(R.id.info_PhotoProgress).getVisibility() == View.GONE);
        info.get().findViewById(R.id.info_btnPhoto).performClick();
        // The photo button's dialog now offers removal, which shows the picked photo was kept
        // across the recreation.
        assertTrue(shadowOf(materialDialog().getListView()).findIndexOfItemContainingText(str(R.string.profile_photo_remove)) >= 0);

        // photo grid: the picked photo is added
        ActivityController<PhotosActivity> grid = controller(PhotosActivity.class, withProfile(PhotosActivity.class, profile));
        shadowOf(grid.get()).clickMenuItem(R.id.menu_item_add);
        pickAfterRecreation(grid, jpeg(90, 60));
        PhotosAdapter adapter = adapter(grid.get());
        // The adapter is read from the recreated grid, since the old instance's adapter is no
        // longer the shown one.
        await(() -> adapter.getItems().size() == 1 && !adapter.getItems().get(0).isNew());

        // profile menu and health menu: the picked photo becomes the profile's
        for (Class<? extends Activity> cls : Arrays.asList(MenuActivity.class, pl.pelneno.pelneno.ui.health.MenuActivity.class)) {
            // Cleared each round so the wait below ends only on this screen's own profile event.
            profileEvents.clear();
            ActivityController<? extends Activity> menu = controller(cls, withProfile(cls, profile));
            menu.get().findViewById(R.id.menu_btnPhoto).performClick();
            pickAfterRecreation(menu, jpeg(90, 60));
            await(() -> !profileEvents.isEmpty());
        }
    }

    // ---- error paths ----

    @Test
    public void gridIgnoresCancelledPicksAndKeepsAPhotoThatIsAlreadyGone() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        Photo photo = attach(profile, upload(jpeg(20, 20)));
        PhotosActivity grid = start(PhotosActivity.class, withProfile(PhotosActivity.class, profile));
        PhotosAdapter adapter = adapter(grid);
        await(() -> adapter.getItems().size() == 1);

        // a cancelled gallery pick adds no placeholder and uploads nothing
        shadowOf(grid).clickMenuItem(R.id.menu_item_add);
        // Choosing the gallery starts the pick; answering it with RESULT_CANCELED must leave the
        // grid as it was.
        clickDialogItem(grid.getString(R.string.profile_photo_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
        shadowOf(grid).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
        // Still one row, which shows no placeholder was added for the cancelled pick.
        assertEquals(1, adapter.getItems().size());

        // removing a photo deleted meanwhile: toast, and the photo stays in the grid
        PhotosTest.<Bundle>call(cb -> ApiService.removePhoto(photo, cb));
        longPressFirst(grid);
        confirm();
        await(() -> ShadowToast.showedToast(grid.getString(R.string.gallery_photo_exist_error)));
        assertEquals(1, adapter.getItems().size());
        // A failed removal posts no photo event.
        assertTrue(photoEvents.isEmpty());
    }

    @Test
    public void galleryReportsAPhotoRemovedMeanwhile() throws Exception {
        loggedInUser();
        Profile profile = newProfile();
        Photo photo = attach(profile, upload(jpeg(20, 20)));
        GalleryActivity gallery = start(GalleryActivity.class, gallery(profile, photos(profile), 0));
        // Removed before any menu action, so both default and share below hit a missing photo.
        PhotosTest.<Bundle>call(cb -> ApiService.removePhoto(photo, cb));

        // "default": 404 -> toast, no event
        shadowOf(gallery).clickMenuItem(R.id.menu_item_default);
        await(() -> ShadowToast.showedToast(gallery.getString(R.string.gallery_photo_exist_error)));
        assertTrue(photoEvents.isEmpty());

        // "share": the download fails -> toast, no chooser
        shadowOf(gallery).clickMenuItem(R.id.menu_item_share);
        await(() -> ShadowToast.showedToast(gallery.getString(R.string.toast_gallery_download_error)));
        // Null shows no chooser or other screen was started.
        assertNull(nextStarted(gallery));
    }

    @Test
    public void bitmapUtilTurnsByExifAndScalesDownToTheLongerSide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // EXIF orientation 6 (90 degrees): width and height swap
        File turned = jpeg(64, 32);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // BitmapUtil rewrites the file at the same path, which is why assertSize reads the path
        // passed in.
        BitmapUtil.scaleRotateAndSaveCameraImage(context, turned.getPath());
        assertSize(32, 64, turned);

        // larger than 1280 px: the longer side becomes 1280, the ratio stays
        File big = jpeg(3000, 1000);
        BitmapUtil.scaleRotateAndSaveCameraImage(context, big.getPath());
        // 3000x1000 scaled so the longer side is 1280: 1000 * 1280 / 3000 = 426.67, which comes
        // out as 427.
        assertSize(1280, 427, big);

        // smaller pictures are not scaled up
        File small = jpeg(64, 32);
        BitmapUtil.scaleRotateAndSaveCameraImage(context, small.getPath());
        // 64x32 is under the bound and has no EXIF turn, so the size stays as it was.
        assertSize(64, 32, small);
    }

    // ---- helpers ----

    private static Intent gallery(Profile profile, List<Photo> photos, int position) {
        // The gallery gets the profile, the photo list wrapped with Parcels and the position it
        // opens on.
        return withProfile(GalleryActivity.class, profile)
                .putExtra(GalleryActivity.EXTRA_PHOTOS, Parcels.wrap(photos))
                .putExtra(GalleryActivity.EXTRA_POSITION, position);
    }

    private static PhotosAdapter adapter(PhotosActivity grid) {
        // The grid's RecyclerView adapter, cast to PhotosAdapter so tests can read its items and
        // new flags.
        return (PhotosAdapter) ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static void longPressFirst(PhotosActivity grid) {
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.recyclerView);
        // a stored photo's row drops its wheel and takes long-presses
        await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder != null && holder.itemView.findViewById(R.id.gallery_ProgressWheel).getVisibility() == View.GONE;
        });
        // The holder is looked up again after the wait, as the wait's lambda cannot hand it out.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
    }

    /** Chooses the gallery in the photo-action dialog and answers the pick with the picture. */
    private static void pickFromGallery(Activity activity, File picture) {
        clickDialogItem(activity.getString(R.string.profile_photo_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Guards that the gallery choice starts an ACTION_PICK and not some other screen.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result carries a file URI to the picture, as a gallery app's answer would carry its
        // content.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Chooses the gallery, recreates the screen as a rotation does, and answers the pick. */
    private static void pickAfterRecreation(ActivityController<? extends Activity> screen, File picture) {
        clickDialogItem(screen.get().getString(R.string.profile_photo_gallery));
        // The pick intent is taken from the old instance before recreate, because receiveResult
        // needs the intent that was started.
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate();
        // screen.get() now returns the recreated instance, so the result reaches the new screen
        // and not the old one.
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static void clickDialogItem(String text) {
        // Clicks in the latest MaterialDialog, so the dialog must be the last one shown.
        shadowOf(materialDialog().getListView()).clickFirstItemContainingText(text);
    }

    /** A real JPEG of that size: left half red, right half blue. */
    private static File jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) image.setRGB(x, y, x < width / 2 ? 0xff0000 : 0x0000ff);
        // A new temp file each call in the app's cache dir, so pictures from one test never
        // overwrite each other.
        File file = File.createTempFile("picked", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static void assertSize(int width, int height, File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        // Compared as "WxH" strings so a failure shows both sizes at once.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    private static Profile newProfile() {
        // A dog with only a name set, enough for the photo screens but not for the profile info
        // save checks.
        Profile profile = new Profile(Profile.TYPE_DOG);
        profile.setName("Burek");
        return call(cb -> ApiService.addProfile(profile, cb));
    }

    private static Profile profile(int profileId) {
        // Looks only at the first 25 profiles; a profile not among them gives null.
        for (Profile p : PhotosTest.<Items<Profile>>call(cb -> ApiService.getProfiles(25, 0, cb)).getItems())
            if (p.getProfileId() == profileId) return p;
        return null;
    }

    private static List<Photo> photos(Profile profile) {
        // The first 25 photos of the profile, in the order the backend returns them.
        return PhotosTest.<Items<Photo>>call(cb -> ApiService.photos(profile, 25, 0, cb)).getItems();
    }

    private static Photo upload(File file) {
        return call(cb -> ApiService.uploadPhoto(file, cb));
    }

    private static Photo attach(Profile profile, Photo photo) {
        return call(cb -> ApiService.addPhoto(profile, photo, cb));
    }

    private static String originalUrl(Photo photo) {
        // The original-size URL of the photo, built from the app's resources.
        return photo.getUrl(RuntimeEnvironment.getApplication().getResources(), Photo.TYPE_ORIGINAL);
    }

    private static int status(Photo photo) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(originalUrl(photo)).openConnection();
        try {
            // Reads only the status code, so a 404 for a deleted photo is returned instead of
            // thrown.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] download(Photo photo) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(originalUrl(photo)).openConnection();
        // getInputStream throws an IOException on an error status, so downloading a missing photo
        // fails the test.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
