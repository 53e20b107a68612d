/*
 * Photo metadata parsed from JSON that also builds download URLs for itself. getUrl fills a URL
 * template from the api_url string resource, photoId, filename and version. It then replaces the
 * {size} placeholder with a size chosen from the requested type constant and the screen's density
 * or pixel dimensions. isNew and hasFilename let callers tell unsaved or file-less photos apart.
 */
package pl.pelneno.pelneno.api.model;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.base.BaseModel;

@Parcel
public class Photo extends BaseModel {

    public static final String TYPE_ORIGINAL  = "TYPE_ORIGINAL";
    public static final String TYPE_LIST_ITEM = "TYPE_LIST_ITEM";
    public static final String TYPE_DETAIL    = "TYPE_DETAIL";
    public static final String TYPE_GALLERY   = "TYPE_GALLERY";

    @SerializedName("photoId")
    int photoId;
    @SerializedName("filename")
    String filename;
    @SerializedName("isProfile")
    boolean isProfile;
    @SerializedName("version")
    long version;

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setProfile(boolean isProfile) {
        this.isProfile = isProfile;
    }

    public boolean isProfile() {
        return isProfile;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Ids of zero or below count as not yet stored, so a default-constructed photo with photoId 0
     * is new.
     */
    public boolean isNew() {
        return photoId <= 0;
    }

    public boolean hasFilename() {
        return filename != null && !filename.isEmpty();
    }

    /**<p>Prepare photo URL in accordance with current screen density and size.</p>
     */
    public String getUrl(Resources resources, String type) {
        String url = resources.getString(R.string.api_url) + "photo/" + photoId + "/" + filename + "?type=profile&size={size}&version=" + version;

        final String[] sizeList = {
            "100x100",
            "200x200",
            "300x300"
        };
        final String[] sizeDetail = {
            "320x200",
            "640x400",
            "1080x675"
        };
        final String[] sizeGallery = {
            "480-800",
            "640-1136",
            "720-1280",
            "1080-1920"
        };
        final String sizeOriginal = "original";

        String size = "";
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // A type matching none of the four constants leaves size empty, so the URL ends up with
        // size= and nothing after it.
        if (type.contentEquals(TYPE_ORIGINAL)) {
            size = sizeOriginal;
        } else if (type.contentEquals(TYPE_LIST_ITEM)) {
            int densityDpi = displayMetrics.densityDpi;
            // Picks by density bucket: 480 dpi (DENSITY_XXHIGH) or above gets 300x300, from 320
            // dpi (DENSITY_XHIGH) up to below 480 gets 200x200, and anything lower gets 100x100.
            if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
                size = sizeList[2];
            } else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                size = sizeList[1];
            } else {
                size = sizeList[0];
            }
        } else if (type.contentEquals(TYPE_DETAIL)) {
            int widthPixels = displayMetrics.widthPixels;
            // A width of 720 gives 1080x675, a width of 480 gives 640x400, and a width of 320 or
            // less gives 320x200, since both bounds are strict.
            if (widthPixels > 640) {
                size = sizeDetail[2];
            } else if (widthPixels > 320) {
                size = sizeDetail[1];
            } else {
                size = sizeDetail[0];
            }
        } else if (type.contentEquals(TYPE_GALLERY)) {
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Either dimension crossing a threshold is enough, so a 600x1280 screen still gets
            // 720-1280.
            if (widthPixels >= 1080 || heightPixels >= 1920) {
                size = sizeGallery[3];
            } else if (widthPixels >= 720 || heightPixels >= 1280) {
                size = sizeGallery[2];
            } else if (widthPixels >= 640 || heightPixels >= 1136) {
                size = sizeGallery[1];
            } else {
                size = sizeGallery[0];
            }
        }

        // Only the {size} placeholder is replaced; the rest of the template stays as built above.
        url = url.replace("{size}", size);

        return url;
    }

}
