/*
 * Shows a pet profile as a list of tappable rows and lets the user edit it, either changing a
 * profile passed in as a parcel or building a new one of a given type. initView builds one row per
 * field, tagged with a FIELD_ key. onClick routes a tap on a row to a text dialog, a date picker,
 * a gender dialog or another activity. Edits pass through onValueChanged or onActivityResult into
 * mProfile and back into the row text via updateValue. Save checks the required fields, uploads a
 * locally picked photo first if there is one, then adds or updates the profile through ApiService
 * and posts a ProfileChangedEvent on the bus.
 */
package pl.pelneno.pelneno.ui.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pnikosis.materialishprogress.ProgressWheel;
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
import pl.pelneno.pelneno.event.ProfileChangedEvent;
import pl.pelneno.pelneno.event.WeightChangedEvent;
import pl.pelneno.pelneno.ui.DatePickerFragment;
import pl.pelneno.pelneno.ui.health.weight.WeightActivity;
import pl.pelneno.pelneno.ui.health.weight.WeightsActivity;
import pl.pelneno.pelneno.util.BitmapUtil;
import pl.pelneno.pelneno.widget.CustomEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles row taps itself through View.OnClickListener and receives the birthdate from
 * DatePickerFragment through OnDateSetListener.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Intent extra holding the profile type for a new profile; onCreate only accepts "cat" and
     * "dog" and falls back to "cat" otherwise.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * Row tags: each row in container carries one of these as its view tag, and onClick,
     * onValueChanged and the find-by-tag helpers all switch or match on them.
     */
    private static final String FIELD_NAME = "FIELD_NAME";
    private static final String FIELD_GENDER = "FIELD_GENDER";
    private static final String FIELD_BIRTHDATE = "FIELD_BIRTHDATE";
    private static final String FIELD_RACE = "FIELD_RACE";
    private static final String FIELD_WEIGHT = "FIELD_WEIGHT";
    private static final String FIELD_CHIP = "FIELD_CHIP";
    private static final String FIELD_LINEAGE = "FIELD_LINEAGE";
    private static final String FIELD_ANCESTRAL_NAME = "FIELD_ANCESTRAL_NAME";
    private static final String FIELD_BREEDING = "FIELD_BREEDING";
    private static final String FIELD_PASSPORT = "FIELD_PASSPORT";
    private static final String FIELD_URL = "FIELD_URL";

    /**
     * Request codes for startActivityForResult; they are distinct so onActivityResult can tell the
     * race picker, the gallery and the camera apart.
     */
    private static final int REQUEST_CODE_RACE = 3000;
    private static final int ACTION_GALLERY = 2000;
    private static final int ACTION_CAMERA = 1000;

    /**
     * Profile type used only when no profile was passed in, as the argument to new Profile(mType).
     */
    private String mType;
    /**
     * File prepared before the camera or gallery is launched; onActivityResult only accepts a
     * photo result while this is non-null.
     */
    private String mTempPhotoPath;
    /**
     * Processed photo file currently shown on btnPhoto and uploaded by onSaveClick.
     */
    private String mCurrentPhotoPath;
    private Profile mProfile;
    /**
     * True once a locally picked photo has been processed and shown, until it is saved; it offers
     * the remove action, makes save upload the photo first, and counts as an unsaved change.
     */
    private boolean mPhotoPending;
    /**
     * Set by every edit that changes a value and cleared after a successful save; while true,
     * leaving the screen asks for confirmation.
     */
    private boolean mUnsavedChanges;

    @InjectView(R.id.info_Container)
    LinearLayout container;

    @InjectView(R.id.info_btnPhoto)
    ImageButton btnPhoto;

    @InjectView(R.id.info_PhotoProgress)
    ProgressWheel progressWheel;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_profile_info;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up first gives unsavedChangesAlert a chance to block leaving; when nothing is pending, a new
     * profile simply finishes and an existing one navigates up to its parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if(!unsavedChangesAlert())  {
                    if(mProfile.isNew())
                        finish();
                    else
                        NavUtils.navigateUpFromSameTask(this);
                }
                break;
            case R.id.menu_item_save:
                onSaveClick();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Either EXTRA_PROFILE is present, so mType stays null, or the type extra is read and checked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra(EXTRA_PROFILE))
            mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));
        else
            mType = getIntent().getStringExtra(EXTRA_TYPE);

        // Falls back to "cat" when neither extra was given or the type is anything other than
        // "cat" or "dog"; for example "bird" becomes "cat".
        if(mType == null && mProfile == null || (mType != null && !mType.equals(Profile.TYPE_CAT) && !mType.equals(Profile.TYPE_DOG))) {
            mType = Profile.TYPE_CAT;
        }

        if(mProfile != null) {
            setTitle(R.string.title_info);
            initBack();

            // Placeholder colour and icon by species, shown until Picasso replaces them with the
            // stored photo.
            if(mProfile.isCat()) {
                btnPhoto.setBackgroundColor(getResources().getColor(R.color.cat));
                btnPhoto.setImageResource(R.drawable.cat);
            } else {
                btnPhoto.setBackgroundColor(getResources().getColor(R.color.dog));
                btnPhoto.setImageResource(R.drawable.dog);
            }

            if(mProfile.hasPhoto()) {
                Picasso.with(this).load(mProfile.getPhoto().getUrl(getResources(), Photo.TYPE_DETAIL)).fit().centerCrop().into(btnPhoto);
                btnPhoto.setPadding(0,0,0,0);
            }
        } else {
            setTitle(R.string.title_profile_add);
            initBack();
            btnPhoto.setPadding(0, 0, 0, 0);
        }

        // The order matters: initView must create the rows before updateValues can find them by
        // tag, and updateValues creates mProfile for a new profile. The flag is reset last so that
        // filling in the initial values does not count as an edit.
        getBus().register(this);
        initView();
        updateValues();
        mUnsavedChanges = false;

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
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    /**
     * Back is swallowed while the unsaved-changes dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if(!unsavedChangesAlert()) {
            super.onBackPressed();
        }
    }

    /**
     * Keeps mProfile's weight in step with edits made in the weight screens. A TYPE_REMOVED event
     * for the current weight's id clears it. Otherwise the event item becomes the weight when there
     * is none yet, when isOtherNewer says it is newer, or when it is a TYPE_UPDATED event for the
     * same id. The row is then refreshed.
     */
    @Subscribe
    public void weightChanged(WeightChangedEvent event) {
        if(event.getType() == ChangedEvent.TYPE_REMOVED && mProfile.getWeight() != null && event.getItem().getWeightId() == mProfile.getWeight().getWeightId()) {
            mProfile.setWeight(null);
        } else {
            if(mProfile.getWeight() == null) {
                mProfile.setWeight(event.getItem());
            } else if (mProfile.getWeight().isOtherNewer(event.getItem())) {
                mProfile.setWeight(event.getItem());
            } else if (mProfile.getWeight() != null && event.getType() == ChangedEvent.TYPE_UPDATED && mProfile.getWeight().getWeightId() == event.getItem().getWeightId()) {
                mProfile.setWeight(event.getItem());
            }
        }

        if(mProfile.hasWeight())
            updateValue(true, String.valueOf(mProfile.getWeight().getWeight()), FIELD_WEIGHT);
        else
            updateValue(false, null, FIELD_WEIGHT);
    }

    /**
     * TYPE_NEW is posted after a profile is added and TYPE_UPDATED after one is updated.
     */
    public ProfileChangedEvent produceProfileChangedEvent(int type)  {
        return new ProfileChangedEvent(mProfile, type);
    }

    /**
     * Photo results are handled only with RESULT_OK and a prepared mTempPhotoPath; gallery results
     * also need data, since its URI is the source image.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(((requestCode == ACTION_GALLERY && data != null) || requestCode == ACTION_CAMERA) && resultCode == RESULT_OK && mTempPhotoPath != null) {
            progressWheel.setVisibility(View.VISIBLE);
            // Moving the path from temp to current lets a later pick prepare a new file without
            // overwriting the one being processed.
            mCurrentPhotoPath = mTempPhotoPath;
            mTempPhotoPath = null;

            // Scaling and rotating the image runs off the UI thread; every view change afterwards
            // goes back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (requestCode == ACTION_GALLERY) {
                            BitmapUtil.scaleRotateAndSaveGalleryImage(InfoActivity.this, data.getData(), mCurrentPhotoPath);
                        } else {
                            BitmapUtil.scaleRotateAndSaveCameraImage(InfoActivity.this, mCurrentPhotoPath);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final File photoFile = new File(mCurrentPhotoPath);
                                Picasso.with(InfoActivity.this).load(photoFile).fit().centerCrop().into(btnPhoto, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Padding is removed only once the photo is actually
                                        // drawn, so the padded placeholder icon stays padded if
                                        // loading fails.
                                        btnPhoto.setPadding(0, 0, 0, 0);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                                // Marks the photo as local and pending: onSaveClick uploads it,
                                // and onPhotoClick offers to remove it.
                                mPhotoPending = true;
                                progressWheel.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On any processing failure the spinner is hidden and a message
                                // is shown; nothing else changes.
                                progressWheel.setVisibility(View.GONE);
                                showToast(R.string.profile_upload_photo_error);
                            }
                        });
                    }
                }
            }).start();

        } else if(requestCode == REQUEST_CODE_RACE && resultCode == RESULT_OK && data != null){
            // The race picker returns name and id; only a changed id marks the profile as edited,
            // yet the row text is always refreshed.
            String raceName = data.getStringExtra(RacesActivity.EXTRA_RACE_NAME);
            int raceId = data.getIntExtra(RacesActivity.EXTRA_SELECTED_ID, 0);
            int raceIdBefore = mProfile.getRaceId();
            mProfile.setRaceId(raceId);
            mProfile.setRaceName(raceName);

            if(raceIdBefore != mProfile.getRaceId())
                mUnsavedChanges = true;

            updateValue(true, raceName, FIELD_RACE);
        }
    }

    /**
     * The four arrays are parallel and indexed together, so a field is added by putting its entry
     * at the same position in all of them.
     */
    private void initView() {
        String[] tags = { FIELD_NAME, FIELD_BIRTHDATE, FIELD_GENDER, FIELD_RACE, FIELD_WEIGHT, FIELD_CHIP, FIELD_LINEAGE, FIELD_ANCESTRAL_NAME, FIELD_BREEDING, FIELD_PASSPORT, FIELD_URL };
        int[] drawables = {R.drawable.heart, R.drawable.birthday, R.drawable.gender, R.drawable.race, R.drawable.weight_blue_bkg, R.drawable.chip, R.drawable.genealog, R.drawable.name, R.drawable.breeding, R.drawable.passport, R.drawable.web};
        int[] labels = {R.string.profile_info_label_name, R.string.profile_info_label_birthdate, R.string.profile_info_label_gender, R.string.profile_info_label_race, R.string.profile_info_label_weight, R.string.profile_info_label_chip, R.string.profile_info_label_lineage, R.string.profile_info_label_ancestral_name, R.string.profile_info_label_breeding, R.string.profile_info_label_passport, R.string.profile_info_label_web};
        int[] placeholders = {R.string.profile_info_placeholder_name, R.string.profile_info_placeholder_birthdate, R.string.profile_info_placeholder_gender, R.string.profile_info_placeholder_race, R.string.profile_info_placeholder_weight, R.string.profile_info_placeholder_chip, R.string.profile_info_placeholder_lineage, R.string.profile_info_placeholder_ancestral_name, R.string.profile_info_placeholder_breeding, R.string.profile_info_placeholder_passport, R.string.profile_info_placeholder_web};

        for (int i = 0; i < tags.length; i++) {
            final RelativeLayout relativeLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.li_profile_info, container, false);
            ImageView imgType = ButterKnife.findById(relativeLayout, R.id.info_imgType);
            TextView txtValue = ButterKnife.findById(relativeLayout, R.id.info_txtValue);
            TextView txtLabel = ButterKnife.findById(relativeLayout, R.id.info_txtLabel);
            ImageButton btnNext = ButterKnife.findById(relativeLayout, R.id.info_btnNext);

            //set params
            imgType.setImageResource(drawables[i]);
            txtValue.setHint(placeholders[i]);
            txtLabel.setText(labels[i]);

            // Even rows get the tinted background and odd rows get white, giving alternating
            // stripes.
            if(i % 2 == 0)
                relativeLayout.setBackgroundColor(Color.parseColor("#EDF0F5"));
            else
                relativeLayout.setBackgroundColor(Color.WHITE);

            btnNext.setOnClickListener(null);

            // The arrow button is shown on the URL row only when a URL exists, and opens it in a
            // browser. On the weight row it is shown only for a profile passed in, since mProfile
            // is still null here for a new one, and it acts like tapping the row.
            if(tags[i].equals(FIELD_URL) && mProfile != null && mProfile.hasUrl()) {
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mProfile.getValidUrl()));
                        startActivity(browserIntent);
                    }
                });
            } else if(tags[i].equals(FIELD_WEIGHT) && mProfile != null) {
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InfoActivity.this.onClick(relativeLayout);
                    }
                });
            } else {
                btnNext.setVisibility(View.GONE);
            }

            // The tag is what onClick and the find-by-tag lookups use to identify the row.
            relativeLayout.setTag(tags[i]);
            relativeLayout.setClickable(true);
            relativeLayout.setOnClickListener(this);
            container.addView(relativeLayout);
        }
    }

    /**
     * Pushes each mProfile value into its row; a false has-check blanks the row. Gender is shown
     * through the localized label, and any value other than "male" shows the female label. With no
     * profile yet, a new one is created from mType instead.
     */
    private void updateValues() {
        if(mProfile != null) {
            updateValue(mProfile.hasName(), mProfile.getName(), FIELD_NAME);
            updateValue(mProfile.hasBirthdate(), mProfile.getBirthdate(), FIELD_BIRTHDATE);
            updateValue(mProfile.hasRace(), mProfile.getRaceName(), FIELD_RACE);
            updateValue(mProfile.hasChip(), mProfile.getChip(), FIELD_CHIP);
            updateValue(mProfile.hasLineage(), mProfile.getLineage(), FIELD_LINEAGE);
            updateValue(mProfile.hasAncestralName(), mProfile.getAncestralName(), FIELD_ANCESTRAL_NAME);
            updateValue(mProfile.hasBreeding(), mProfile.getBreeding(), FIELD_BREEDING);
            updateValue(mProfile.hasPassport(), mProfile.getPassport(), FIELD_PASSPORT);
            updateValue(mProfile.hasUrl(), mProfile.getUrl(), FIELD_URL);

            if(mProfile.hasWeight())
                updateValue(true, String.valueOf(mProfile.getWeight().getWeight()), FIELD_WEIGHT);
            else
                updateValue(false, null, FIELD_WEIGHT);

            if(mProfile.hasGender()) {
                String value = getString(R.string.profile_gender_female);
                if(mProfile.getGender().equals(Profile.GENDER_MALE))
                    value = getString(R.string.profile_gender_male);
                updateValue(true, value, FIELD_GENDER);
            }else
                updateValue(false, null, FIELD_GENDER);
        } else {
            mProfile = new Profile(mType);
        }
    }

    /**
     * Returns true when it shows the confirmation dialog, so callers must not leave themselves;
     * confirming navigates up, discarding the edits. It returns false when there is nothing
     * pending.
     */
    private boolean unsavedChangesAlert() {
        boolean result = true;
        if(mPhotoPending || mUnsavedChanges) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alert_title_info)
                    .content(R.string.alert_message_unsaved)
                    .positiveText(R.string.alert_action_yes)
                    .negativeText(R.string.alert_action_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            NavUtils.navigateUpFromSameTask(InfoActivity.this);
                        }
                    })
                    .cancelable(true)
                    .show();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the value text of the row whose tag matches, or null. The scan starts at child index
     * 1, so the child at index 0 is never matched.
     */
    private TextView findTextViewByTag(String tag) {
        TextView view = null;
        for(int i = 1; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            if(row.getTag() != null && row.getTag().equals(tag)) {
                view = ButterKnife.findById(row, R.id.info_txtValue);
                break;
            }
        }
        return view;
    }

    /**
     * Same scan as findTextViewByTag, but returns the row's arrow button.
     */
    private ImageButton findImageButtonByTag(String tag) {
        ImageButton button = null;
        for(int i = 1; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            if(row.getTag() != null && row.getTag().equals(tag)) {
                button = ButterKnife.findById(row, R.id.info_btnNext);
                break;
            }
        }
        return button;
    }

    /**
     * With hasValue false the row text is cleared, not set to value. After a text edit the URL
     * row's arrow is re-shown when a URL now exists. Every other row except weight hides its
     * arrow, and the weight row keeps whatever initView set.
     */
    private void updateValue(boolean hasValue, String value, String tag) {
        TextView textView = findTextViewByTag(tag);
        if(textView != null) {
            if(hasValue)
                textView.setText(value);
            else
                textView.setText("");
        }

        ImageButton btnNext = findImageButtonByTag(tag);
        if(tag.equals(FIELD_URL) && mProfile.hasUrl()) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mProfile.getValidUrl()));
                    startActivity(browserIntent);
                }
            });
        } else if(!tag.equals(FIELD_WEIGHT)) {
            btnNext.setVisibility(View.GONE);
        }
    }

    /**
     * The item list is built dynamically, so positions depend on the camera. With a camera, 0 is
     * camera, 1 is gallery and 2 is remove; without one, 0 is gallery and 1 is remove. The remove
     * entry appears only for a stored or local photo.
     */
    @OnClick(R.id.info_btnPhoto)
    public void onPhotoClick() {
        final boolean hasCamera = isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE);

        ArrayList<CharSequence> actions = new ArrayList<>();
        if(hasCamera)
           actions.add(getString(R.string.profile_photo_camera));

        actions.add(getString(R.string.profile_photo_gallery));

        if(mProfile.hasPhoto() || mPhotoPending)
           actions.add(getString(R.string.profile_photo_remove));

        final CharSequence[] items = actions.toArray(new CharSequence[actions.size()]);
        final MaterialDialog alertDialog = new MaterialDialog.Builder(this)
            .title(R.string.profile_photo_action)
            .items(items)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                    if (hasCamera && which == 0) {
                        try {
                            // The target file is created before launching so the camera writes
                            // straight into it through EXTRA_OUTPUT; any failure clears
                            // mTempPhotoPath so a later result is ignored.
                            File f = BitmapUtil.setUpPhotoFile(InfoActivity.this);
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
                            // The gallery does not write to this file; onActivityResult copies the
                            // chosen image into it.
                            File f = BitmapUtil.setUpPhotoFile(InfoActivity.this);
                            mTempPhotoPath = f.getAbsolutePath();
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(galleryIntent, ACTION_GALLERY);
                        } catch (IOException e) {
                            mTempPhotoPath = null;
                        }
                    } else {
                        if (mProfile.hasPhoto() || mPhotoPending) {
                            // Removing the stored photo is an edit; dropping one only picked is
                            // not.
                            mUnsavedChanges |= mProfile.hasPhoto();
                            mPhotoPending = false;
                            mProfile.setPhoto(null);
                            btnPhoto.setImageResource(R.drawable.foto);
                            mTempPhotoPath = null;
                            mCurrentPhotoPath = null;
                        }
                    }
                }
            })
            .neutralText(R.string.btn_cancel).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            })
            .build();

        alertDialog.show();
    }

    /**
     * Dispatches on the tapped row's tag. Text fields open a dialog prefilled with the current
     * value, while race, weight, birthdate and gender use their own pickers.
     */
    @Override
    public void onClick(View v) {
        final String tag = (String)v.getTag();
        switch (tag) {
            case FIELD_NAME:
                createAlertDialog(R.string.profile_info_placeholder_name, mProfile.getName(), tag);
                break;
            case FIELD_BIRTHDATE:
                createDatePicker();
                break;
            case FIELD_GENDER:
                createGenderDialog();
                break;
            case FIELD_RACE:
                Intent intent = new Intent(this, RacesActivity.class);
                intent.putExtra(RacesActivity.EXTRA_TYPE, mProfile.getType());
                // The current race id is passed only when one is set, so the picker can preselect
                // it.
                if(mProfile.hasRace())
                    intent.putExtra(RacesActivity.EXTRA_SELECTED_ID, mProfile.getRaceId());
                startActivityForResult(intent, REQUEST_CODE_RACE);
                break;
            case FIELD_WEIGHT:
                // A saved profile opens the weight list; a new one opens a single-weight editor
                // seeded with its current weight. Either way, changes come back through
                // weightChanged on the bus.
                if(mProfile != null && !mProfile.isNew()) {
                    intent = new Intent(this, WeightsActivity.class);
                    intent.putExtra(EXTRA_PROFILE, Parcels.wrap(mProfile));
                    startActivity(intent);
                } else if(mProfile != null) {
                    intent = new Intent(this, WeightActivity.class);
                    if(mProfile.hasWeight())
                        intent.putExtra(EXTRA_ITEM, Parcels.wrap(mProfile.getWeight()));

                    startActivity(intent);
                }
                break;
            case FIELD_CHIP:
                createAlertDialog(R.string.profile_info_placeholder_chip, mProfile.getChip(), tag);
                break;
            case FIELD_LINEAGE:
                createAlertDialog(R.string.profile_info_placeholder_lineage, mProfile.getLineage(), tag);
                break;
            case FIELD_ANCESTRAL_NAME:
                createAlertDialog(R.string.profile_info_placeholder_ancestral_name, mProfile.getAncestralName(), tag);
                break;
            case FIELD_BREEDING:
                createAlertDialog(R.string.profile_info_placeholder_breeding, mProfile.getBreeding(), tag);
                break;
            case FIELD_PASSPORT:
                createAlertDialog(R.string.profile_info_placeholder_passport, mProfile.getPassport(), tag);
                break;
            case FIELD_URL:
                createAlertDialog(R.string.profile_info_placeholder_web, mProfile.getUrl(), tag);
                break;
        }
    }


    /**
     * The stored birthdate string is handed over as EXTRA_DATE; without one, no date is passed.
     * The chosen date returns through onDateSet.
     */
    private void createDatePicker() {
        Bundle args = new Bundle();
        if(mProfile.hasBirthdate())
            args.putString(DatePickerFragment.EXTRA_DATE, mProfile.getBirthdate());

        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Builds a one-line text dialog. value is captured at creation and passed as the old value, so
     * onValueChanged compares against what was shown when the dialog opened.
     */
    private void createAlertDialog(int titleRes, final String value, final String tag) {
        final CustomEditText editText = new CustomEditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        int margin = getResources().getDimensionPixelSize(R.dimen.edit_text_alert_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        editText.setLayoutParams(params);

        LinearLayout frame = new LinearLayout(this);
        frame.addView(editText, params);

        if(value != null && !value.isEmpty()) {
            editText.setText(value);
        }

        final MaterialDialog alertDialog = new MaterialDialog.Builder(this)
                .title(titleRes)
                .customView(frame, false)
                .positiveText(R.string.btn_set)
                .neutralText(R.string.btn_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // Confirming by button and pressing Done on the keyboard both end in the
                        // same onValueChanged call.
                        onValueChanged(editText.getText().toString(), value, tag);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    alertDialog.dismiss();
                    onValueChanged(editText.getText().toString(), value, tag);
                }
                return false;
            }
        });

        // Back pressed while the keyboard is up closes the whole dialog, not just the keyboard.
        editText.setOnKeyPreImeBackClick(new CustomEditText.OnKeyPreImeBackClick() {
            @Override
            public void onBackClick(int keyCode, KeyEvent event) {
                alertDialog.dismiss();
            }
        });

        // Opens the keyboard together with the dialog.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    /**
     * Items are female at index 0 and male at index 1; selected stays -1 when no gender is set, so
     * nothing is preselected, and any stored value other than "female" preselects male.
     */
    private void createGenderDialog() {
        final String[] items = new String[] { getString(R.string.profile_gender_female), getString(R.string.profile_gender_male) };
        int selected = -1;
        if(mProfile.hasGender()) {
            if (mProfile.getGender().equals(Profile.GENDER_FEMALE))
                selected = 0;
            else
                selected = 1;
        }

        final MaterialDialog alertDialog = new MaterialDialog.Builder(this)
                .title(R.string.profile_info_placeholder_gender)
                .items(items)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                        String genderBefore = mProfile.getGender();
                        if (which == 0)
                            mProfile.setGender(Profile.GENDER_FEMALE);
                        else
                            mProfile.setGender(Profile.GENDER_MALE);

                        updateValue(true, items[which], FIELD_GENDER);

                        // Only an actual change, including setting a gender for the first time,
                        // marks the profile as edited.
                        if(genderBefore == null || !genderBefore.contentEquals(mProfile.getGender()))
                            mUnsavedChanges = true;
                        return true;
                    }
                })
                .neutralText(R.string.btn_cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();

        alertDialog.show();
    }

    /**
     * Applies the value only when it is non-null and differs from the old one; a null old value
     * always counts as a change, and so does clearing a field to an empty string. Tags without a
     * case in the switch still set the flag and refresh the row.
     */
    private void onValueChanged(String newValue, String oldValue, String tag) {
        if((oldValue == null || newValue == null || !oldValue.equals(newValue)) && newValue != null) {
            switch (tag) {
                case FIELD_NAME:
                    mProfile.setName(newValue);
                    break;
                case FIELD_BIRTHDATE:
                    mProfile.setBirthdate(newValue);
                    break;
                case FIELD_CHIP:
                    mProfile.setChip(newValue);
                    break;
                case FIELD_LINEAGE:
                    mProfile.setLineage(newValue);
                    break;
                case FIELD_ANCESTRAL_NAME:
                    mProfile.setAncestralName(newValue);
                    break;
                case FIELD_BREEDING:
                    mProfile.setBreeding(newValue);
                    break;
                case FIELD_PASSPORT:
                    mProfile.setPassport(newValue);
                    break;
                case FIELD_URL:
                    mProfile.setUrl(newValue);
                    break;
            }
            mUnsavedChanges = true;
            updateValue(true, newValue, tag);
        }
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string; DatePicker months count from 0, so monthOfYear 2 and
     * dayOfMonth 5 give "03" and "05".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String y = String.valueOf(year);
        String m = String.valueOf(monthOfYear+1);
        String d = String.valueOf(dayOfMonth);

        if(m.length() == 1)
            m = "0" + m;
        if(d.length() == 1)
            d = "0" + d;

        String date = y + "-" + m + "-" + d;
        onValueChanged(date, mProfile.getBirthdate(), FIELD_BIRTHDATE);
    }

    /**
     * Name, gender and race are required and checked in that order, and only the first one missing
     * is reported.
     */
    private boolean checkProfileData() {
        boolean valid = false;
        if(!mProfile.hasName()) {
            showToast(R.string.profile_error_name);
        } else if(!mProfile.hasGender()) {
            showToast(R.string.profile_error_gender);
        } else if(!mProfile.hasRace()) {
            showToast(R.string.profile_error_race);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * A local photo is uploaded first and its returned Photo is attached to mProfile before
     * saveProfile runs, so the profile is sent with the new photo reference.
     */
    private void onSaveClick() {
        if(checkProfileData()) {
            showProgress();
            if(mPhotoPending) {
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

                        if(code == HttpURLConnection.HTTP_BAD_REQUEST) {
                            showToast(R.string.profile_upload_photo_error);
                        }
                    }
                });
            } else {
                saveProfile();
            }
        }
    }

    /**
     * A positive id means the profile exists on the server and is updated. Otherwise it is added,
     * returned to the caller as EXTRA_PROFILE with RESULT_OK, and the screen finishes. In both
     * cases mProfile is replaced by the server's copy.
     */
    private void saveProfile() {
        if(mProfile.getProfileId() > 0) {
            ApiService.updateProfile(mProfile, new ApiCallback<Profile>(this, HttpURLConnection.HTTP_BAD_REQUEST) {
                @Override
                public void success(Profile profile, Response response) {
                    super.success(profile, response);
                    mProfile = profile;
                    mUnsavedChanges = false;
                    // The picked photo is now the stored one: not pending any more.
                    mPhotoPending = false;
                    getBus().post(produceProfileChangedEvent(ChangedEvent.TYPE_UPDATED));
                    hideProgress();
                }

                @Override
                public void failure(int code, RetrofitError error) {
                    super.failure(code, error);
                    if(code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        showToast(R.string.profile_error_validation);
                    }
                }
            });
        } else {
            ApiService.addProfile(mProfile, new ApiCallback<Profile>(this, HttpURLConnection.HTTP_BAD_REQUEST) {
                @Override
                public void success(Profile profile, Response response) {
                    super.success(profile, response);
                    mProfile = profile;
                    mUnsavedChanges = false;
                    getBus().post(produceProfileChangedEvent(ChangedEvent.TYPE_NEW));

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(EXTRA_PROFILE, Parcels.wrap(profile));
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

                @Override
                public void failure(int code, RetrofitError error) {
                    super.failure(code, error);
                    if(code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        showToast(R.string.profile_error_validation);
                    }
                }
            });
        }
    }
}
