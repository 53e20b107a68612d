/*
 * Profile model for a dog or cat, filled from JSON and passed between Android components through
 * Parceler's @Parcel support. Fields are package-private values with getters and setters. The has*
 * checks treat null and empty strings alike as absent, and isNew treats ids of zero or below as
 * unsaved. The type constructor prepares a blank profile of a given kind, while getValidUrl and
 * isCat interpret the stored url and type strings.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.pelneno.pelneno.api.model.base.BaseModel;

@Parcel
public class Profile extends BaseModel {

    /**
     * These are values for type. isCat compares against TYPE_CAT, so any other value, including
     * null, counts as not a cat.
     */
    public static final String TYPE_DOG = "dog";
    public static final String TYPE_CAT = "cat";

    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";

    @SerializedName("profileId")
    int profileId;
    @SerializedName("raceId")
    int raceId;
    @SerializedName("raceName")
    String raceName;
    @SerializedName("type")
    String type;
    @SerializedName("gender")
    String gender;
    @SerializedName("birthdate")
    String birthdate;
    @SerializedName("name")
    String name;
    @SerializedName("chip")
    String chip;
    @SerializedName("lineage")
    String lineage;
    @SerializedName("ancestralName")
    String ancestralName;
    @SerializedName("breeding")
    String breeding;
    @SerializedName("passport")
    String passport;
    @SerializedName("url")
    String url;
    @SerializedName("weight")
    Weight weight;
    @SerializedName("photo")
    Photo photo;

    public int getProfileId() {
        return profileId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public int getRaceId() {
        return raceId;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public String getRaceName() {
        return raceName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public String getChip() {
        return chip;
    }

    public void setLineage(String lineage) {
        this.lineage = lineage;
    }

    public String getLineage() {
        return lineage;
    }

    public void setAncestralName(String ancestralName) {
        this.ancestralName = ancestralName;
    }

    public String getAncestralName() {
        return ancestralName;
    }

    public void setBreeding(String breeding) {
        this.breeding = breeding;
    }

    public String getBreeding() {
        return breeding;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassport() {
        return passport;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public Weight getWeight() {
        return weight;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    /**
     * Profile$$Parcelable.readProfile calls this before assigning fields. It leaves every field at
     * its Java default, so ids are 0 and strings are null.
     */
    public Profile() {

    }

    /**
     * Builds an empty profile of the given type. Ids of -1 make isNew true, empty strings make the
     * string has* checks false, and weight and photo stay null. raceName is not set here and so
     * remains null.
     */
    public Profile(String type) {
        this.type = type;

        this.profileId = -1;
        this.raceId = -1;
        this.gender = "";
        this.birthdate = "";
        this.name = "";
        this.chip = "";
        this.lineage = "";
        this.ancestralName = "";
        this.breeding = "";
        this.passport = "";
        this.url = "";
        this.weight = null;
        this.photo = null;
    }

    /**
     * Both the -1 set by the type constructor and the 0 of a default-constructed profile count as
     * new.
     */
    public boolean isNew() {
        return profileId <= 0;
    }

    /**
     * Only a null photo or a null filename counts as missing; an empty filename still returns
     * true, unlike Photo.hasFilename.
     */
    public boolean hasPhoto() {
        return photo != null && photo.getFilename() != null;
    }

    public boolean hasName() {
        return this.name != null && !this.name.isEmpty();
    }

    public boolean hasBirthdate() {
        return this.birthdate != null && !this.birthdate.isEmpty();
    }

    public boolean hasGender() {
        return this.gender != null && !this.gender.isEmpty();
    }

    public boolean hasRace() {
        return this.raceName != null && !this.raceName.isEmpty();
    }

    /**
     * There is no inner check, so any non-null Weight object counts, whatever its values.
     */
    public boolean hasWeight() {
        return this.weight != null;
    }

    public boolean hasChip() {
        return this.chip != null && !this.chip.isEmpty();
    }

    public boolean hasLineage() {
        return this.lineage != null && !this.lineage.isEmpty();
    }

    public boolean hasAncestralName() {
        return this.ancestralName != null && !this.ancestralName.isEmpty();
    }

    public boolean hasBreeding() {
        return this.breeding != null && !this.breeding.isEmpty();
    }

    public boolean hasPassport() {
        return this.passport != null && !this.passport.isEmpty();
    }

    public boolean hasUrl() {
        return this.url != null && !this.url.isEmpty();
    }

    public String getValidUrl() {
        String url = this.url;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + this.url;

        return url;
    }

    public boolean isCat() {
        return type != null && type.equals(TYPE_CAT);
    }

}
