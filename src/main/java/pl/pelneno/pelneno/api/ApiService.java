/*
 * Hides a lazily built Retrofit proxy behind static methods that take model objects, pull out the
 * ids the routes need (profile, item or photo id) and pass them on with the caller's callback. The
 * proxy is built on the first call from the api_url resource of the context Session holds, so
 * Session.init has to run before any call here. Its interceptor reads the token from Session on
 * each request, so a token stored after the proxy exists is still sent. The five health record
 * kinds share one DELETE route, told apart by the path segment held in the constants below.
 */
package pl.pelneno.pelneno.api;

import android.os.Bundle;

import java.io.File;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Device;
import pl.pelneno.pelneno.api.model.Deworming;
import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Reminder;
import pl.pelneno.pelneno.api.model.Tick;
import pl.pelneno.pelneno.api.model.Token;
import pl.pelneno.pelneno.api.model.User;
import pl.pelneno.pelneno.api.model.Vaccination;
import pl.pelneno.pelneno.api.model.Vet;
import pl.pelneno.pelneno.api.model.Weight;
import pl.pelneno.pelneno.api.model.base.Items;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * The app's REST API on the backend whose address is the api_url setting. Every call is
 * asynchronous; answers reach the callback on the main thread. The session's token goes with
 * every call; calls with nothing to answer get no body (Bundle callbacks receive null).
 */
public class ApiService {

    /**
     * Each segment is used twice: concatenated at compile time into the annotation paths of the
     * list, add and update routes, and passed at run time as the kind value of removeItem, so
     * renaming one moves all four routes of that kind together.
     */
    private static final String VACCINATIONS = "vaccinations";
    private static final String TICKS = "ticks";
    private static final String DEWORMINGS = "dewormings";
    private static final String VETS = "vets";
    private static final String WEIGHTS = "weights";

    /**
     * Retrofit turns this interface into a proxy; every method returns void and takes a Callback
     * last, which makes the call asynchronous, and Gson converts the bodies and answers.
     */
    interface Api {
        /**
         * Sent as a form-urlencoded body with the two named fields, not as JSON.
         */
        @FormUrlEncoded
        @POST("/auth/login")
        void login(@Field("username") String username, @Field("password") String password, Callback<Token> callback);

        /**
         * The whole User object goes as the JSON body, its keys taken from the SerializedName
         * annotations.
         */
        @POST("/users")
        void register(@Body User user, Callback<User> callback);

        @FormUrlEncoded
        @POST("/password/reset")
        void resetPassword(@Field("email") String email, Callback<Bundle> callback);

        /**
         * All three values go as form fields of one request; none goes in the path.
         */
        @FormUrlEncoded
        @POST("/password/change")
        void changePassword(@Field("email") String email, @Field("code") String code, @Field("password") String password, Callback<Bundle> callback);

        /**
         * The path holds no id, so the request carries only the body and, when a token is stored,
         * the Authorization header.
         */
        @PUT("/device")
        void updateDevice(@Body Device device, Callback<Device> callback);

        /**
         * Paging by query string: limit 20 and offset 40 give /profiles?limit=20&offset=40.
         */
        @GET("/profiles")
        void getProfiles(@Query("limit") int limit, @Query("offset") int offset, Callback<Items<Profile>> callback);

        @POST("/profiles")
        void addProfile(@Body Profile profile, Callback<Profile> callback);

        @PUT("/profiles/{profileId}")
        void updateProfile(@Path("profileId") int profileId, @Body Profile profile, Callback<Profile> callback);

        @DELETE("/profiles/{profileId}")
        void removeProfile(@Path("profileId") int profileId, Callback<Bundle> callback);

        /**
         * A multipart request with one part named photo; its MIME type comes from the TypedFile
         * built by the wrapper.
         */
        @Multipart
        @POST("/photos")
        void uploadPhoto(@Part("photo") TypedFile photo, Callback<Photo> callback);

        @GET("/profiles/{profileId}/photos")
        void photos(@Path("profileId") int profileId, @Query("limit") int limit, @Query("offset") int offset, Callback<Items<Photo>> callback);

        @POST("/profiles/{profileId}/photos")
        void addPhoto(@Path("profileId") int profileId, @Body Photo photo, Callback<Photo> callback);

        /**
         * The photo id goes both in the path and in the body.
         */
        @PUT("/profiles/{profileId}/photos/{photoId}/default")
        void setDefaultPhoto(@Path("profileId") int profileId, @Path("photoId") int photoId, @Body Photo photo, Callback<Bundle> callback);

        /**
         * Unlike the other photo routes, this one has no profile in its path.
         */
        @DELETE("/photos/{photoId}")
        void removePhoto(@Path("photoId") int photoId, Callback<Bundle> callback);

        /**
         * The constant makes this /profiles/{profileId}/vaccinations; the tick, deworming, vet and
         * weight routes below follow the same pattern.
         */
        @GET("/profiles/{profileId}/" + VACCINATIONS)
        void getVaccinations(@Path("profileId") int profileId, @Query("limit") int limit, @Query("offset") int offset, Callback<Items<Vaccination>> callback);

        @POST("/profiles/{profileId}/" + VACCINATIONS)
        void addVaccination(@Path("profileId") int profileId, @Body Vaccination item, Callback<Vaccination> callback);

        /**
         * Update routes add the record's own id after the kind segment.
         */
        @PUT("/profiles/{profileId}/" + VACCINATIONS + "/{itemId}")
        void updateVaccination(@Path("profileId") int profileId, @Path("itemId") int itemId, @Body Vaccination item, Callback<Vaccination> callback);

        @GET("/profiles/{profileId}/" + TICKS)
        void getTicks(@Path("profileId") int profileId, @Query("limit") int limit, @Query("offset") int offset, Callback<Items<Tick>> callback);

        @POST("/profiles/{profileId}/" + TICKS)
        void addTick(@Path("profileId") int profileId, @Body Tick item, Callback<Tick> callback);

        @PUT("/profiles/{profileId}/" + TICKS + "/{itemId}")
        void updateTick(@Path("profileId") int profileId, @Path("itemId") int itemId, @Body Tick item, Callback<Tick> callback);

        @GET("/profiles/{profileId}/" + DEWORMINGS)
        void getDewormings(@Path("profileId") int profileId, @Query("limit") int limit, @Query("offset") int offset, Callback<Items<Deworming>> callback);

        @POST("/profiles/{profileId}/" + DEWORMINGS)
        void addDeworming(@Path("profileId") int profileId, @Body Deworming item, Callback<Deworming> callback);

        @PUT("/profiles/{profileId}/" + DEWORMINGS + "/{itemId}")
        void updateDeworming(@Path("profileId") int profileId, @Path("itemId") int itemId, @Body Deworming item, Callback<Deworming> callback);

        @GET("/profiles/{profileId}/" + VETS)
        void getVets(@Path("profileId") int profileId, @Query("limit") int limit, @Query("offset") int offset, Callback<Items<Vet>> callback);

        @POST("/profiles/{profileId}/" + VETS)
        void addVet(@Path("profileId") int profileId, @Body Vet item, Callback<Vet> callback);

        @PUT("/profiles/{profileId}/" + VETS + "/{itemId}")
        void updateVet(@Path("profileId") int profileId, @Path("itemId") int itemId, @Body Vet item, Callback<Vet> callback);

        @GET("/profiles/{profileId}/" + WEIGHTS)
        void getWeights(@Path("profileId") int profileId, @Query("limit") int limit, @Query("offset") int offset, Callback<Items<Weight>> callback);

        @POST("/profiles/{profileId}/" + WEIGHTS)
        void addWeight(@Path("profileId") int profileId, @Body Weight item, Callback<Weight> callback);

        @PUT("/profiles/{profileId}/" + WEIGHTS + "/{itemId}")
        void updateWeight(@Path("profileId") int profileId, @Path("itemId") int itemId, @Body Weight item, Callback<Weight> callback);

        /**
         * Shared delete for the five record kinds: removeWeight with profile 5 and item 9 yields
         * DELETE /profiles/5/weights/9.
         */
        @DELETE("/profiles/{profileId}/{kind}/{itemId}")
        void removeItem(@Path("profileId") int profileId, @Path("kind") String kind, @Path("itemId") int itemId, Callback<Bundle> callback);

        /**
         * Unlike the other lists, this one takes no limit or offset.
         */
        @GET("/profiles/{profileId}/reminders")
        void getReminders(@Path("profileId") int profileId, Callback<Items<Reminder>> callback);
    }

    /**
     * Built once by api() and then kept for the life of the process; every wrapper goes through
     * it.
     */
    private static Api sApi;

    /**
     * No instances; everything is reached statically.
     */
    private ApiService() {
    }

    /**
     * Synchronized so that two threads making their first call at the same time build one proxy,
     * not two.
     */
    private static synchronized Api api() {
        if (sApi == null) {
            // The endpoint is read through Session's context, which stays null until Session.init
            // has run, so building here before that fails.
            sApi = new RestAdapter.Builder()
                    .setEndpoint(Session.getContext().getString(R.string.api_url))
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // Read from preferences on each request, so storing a new token needs
                            // no rebuild of the proxy.
                            String token = Session.getToken();
                            // With no stored token the request goes without the header, as login
                            // itself does before any token is kept.
                            if (token != null)
                                request.addHeader("Authorization", "Bearer " + token);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }

    public static void login(String username, String password, Callback<Token> callback) {
        api().login(username, password, callback);
    }

    public static void register(User user, Callback<User> callback) {
        api().register(user, callback);
    }

    public static void resetPassword(String email, Callback<Bundle> callback) {
        api().resetPassword(email, callback);
    }

    public static void changePassword(String email, String code, String password, Callback<Bundle> callback) {
        api().changePassword(email, code, password, callback);
    }

    public static void updateDevice(Device device, Callback<Device> callback) {
        api().updateDevice(device, callback);
    }

    public static void getProfiles(int limit, int offset, Callback<Items<Profile>> callback) {
        api().getProfiles(limit, offset, callback);
    }

    public static void addProfile(Profile profile, Callback<Profile> callback) {
        api().addProfile(profile, callback);
    }

    public static void updateProfile(Profile profile, Callback<Profile> callback) {
        // The path id is read from the profile itself, so the profile must already carry the id
        // the server gave it; a null profile throws NullPointerException here, before any request,
        // and the callback is never called.
        api().updateProfile(profile.getProfileId(), profile, callback);
    }

    public static void removeProfile(Profile profile, Callback<Bundle> callback) {
        api().removeProfile(profile.getProfileId(), callback);
    }

    /**
     * Uploads a JPEG file; the answer is a photo not yet attached to any profile.
     */
    public static void uploadPhoto(File file, Callback<Photo> callback) {
        // The type is fixed to image/jpeg whatever the file holds.
        api().uploadPhoto(new TypedFile("image/jpeg", file), callback);
    }

    public static void photos(Profile profile, int limit, int offset, Callback<Items<Photo>> callback) {
        api().photos(profile.getProfileId(), limit, offset, callback);
    }

    public static void addPhoto(Profile profile, Photo photo, Callback<Photo> callback) {
        api().addPhoto(profile.getProfileId(), photo, callback);
    }

    public static void setDefaultPhoto(Profile profile, Photo photo, Callback<Bundle> callback) {
        // The photo id for the path is taken from the photo, and the same photo object is sent as
        // the body.
        api().setDefaultPhoto(profile.getProfileId(), photo.getPhotoId(), photo, callback);
    }

    public static void removePhoto(Photo photo, Callback<Bundle> callback) {
        // Only the photo id is used; no profile is needed.
        api().removePhoto(photo.getPhotoId(), callback);
    }

    public static void getVaccinations(Profile profile, int limit, int offset, Callback<Items<Vaccination>> callback) {
        api().getVaccinations(profile.getProfileId(), limit, offset, callback);
    }

    public static void addVaccination(Profile profile, Vaccination item, Callback<Vaccination> callback) {
        api().addVaccination(profile.getProfileId(), item, callback);
    }

    public static void updateVaccination(Profile profile, Vaccination item, Callback<Vaccination> callback) {
        // The item id for the path comes from the record, so it must be one already saved on the
        // server; new records go through addVaccination.
        api().updateVaccination(profile.getProfileId(), item.getItemId(), item, callback);
    }

    public static void removeVaccination(Profile profile, Vaccination item, Callback<Bundle> callback) {
        // Removal goes through the shared removeItem with the vaccinations segment; the other four
        // kinds do the same with their own constant.
        api().removeItem(profile.getProfileId(), VACCINATIONS, item.getItemId(), callback);
    }

    public static void getTicks(Profile profile, int limit, int offset, Callback<Items<Tick>> callback) {
        api().getTicks(profile.getProfileId(), limit, offset, callback);
    }

    public static void addTick(Profile profile, Tick item, Callback<Tick> callback) {
        api().addTick(profile.getProfileId(), item, callback);
    }

    public static void updateTick(Profile profile, Tick item, Callback<Tick> callback) {
        api().updateTick(profile.getProfileId(), item.getItemId(), item, callback);
    }

    public static void removeTick(Profile profile, Tick item, Callback<Bundle> callback) {
        api().removeItem(profile.getProfileId(), TICKS, item.getItemId(), callback);
    }

    public static void getDewormings(Profile profile, int limit, int offset, Callback<Items<Deworming>> callback) {
        api().getDewormings(profile.getProfileId(), limit, offset, callback);
    }

    public static void addDeworming(Profile profile, Deworming item, Callback<Deworming> callback) {
        api().addDeworming(profile.getProfileId(), item, callback);
    }

    public static void updateDeworming(Profile profile, Deworming item, Callback<Deworming> callback) {
        api().updateDeworming(profile.getProfileId(), item.getItemId(), item, callback);
    }

    public static void removeDeworming(Profile profile, Deworming item, Callback<Bundle> callback) {
        api().removeItem(profile.getProfileId(), DEWORMINGS, item.getItemId(), callback);
    }

    public static void getVets(Profile profile, int limit, int offset, Callback<Items<Vet>> callback) {
        api().getVets(profile.getProfileId(), limit, offset, callback);
    }

    public static void addVet(Profile profile, Vet item, Callback<Vet> callback) {
        api().addVet(profile.getProfileId(), item, callback);
    }

    public static void updateVet(Profile profile, Vet item, Callback<Vet> callback) {
        api().updateVet(profile.getProfileId(), item.getItemId(), item, callback);
    }

    public static void removeVet(Profile profile, Vet item, Callback<Bundle> callback) {
        api().removeItem(profile.getProfileId(), VETS, item.getItemId(), callback);
    }

    public static void getWeights(Profile profile, int limit, int offset, Callback<Items<Weight>> callback) {
        api().getWeights(profile.getProfileId(), limit, offset, callback);
    }

    public static void addWeight(Profile profile, Weight item, Callback<Weight> callback) {
        api().addWeight(profile.getProfileId(), item, callback);
    }

    public static void updateWeight(Profile profile, Weight item, Callback<Weight> callback) {
        api().updateWeight(profile.getProfileId(), item.getItemId(), item, callback);
    }

    public static void removeWeight(Profile profile, Weight item, Callback<Bundle> callback) {
        api().removeItem(profile.getProfileId(), WEIGHTS, item.getItemId(), callback);
    }

    /**
     * Counts of the profile's records with reminders still ahead, one per record type.
     */
    public static void getReminders(Profile profile, Callback<Items<Reminder>> callback) {
        // Only the profile id is sent; the answer is not paged.
        api().getReminders(profile.getProfileId(), callback);
    }
}
