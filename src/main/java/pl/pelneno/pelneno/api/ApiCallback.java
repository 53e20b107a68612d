package pl.pelneno.pelneno.api;

import pl.pelneno.pelneno.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback of one API call made by a screen: shows the screen's progress when made, hides it
 * when the answer comes, and on failure hands the HTTP code (0 without an answer) to
 * failure(int, RetrofitError), then calls cleanup. Codes named in the constructor are left to the
 * screen; any other failure gets the general error toast.
 */
public class ApiCallback<T> implements Callback<T> {

    /**
     * What a screen offers its API calls.
     */
    public interface IApiCallback {
        void showProgress();

        void hideProgress();

        void showToast(int resId);
    }

    private final IApiCallback mApiCallback;
    private final int[] mHandledCodes;

    public ApiCallback(IApiCallback apiCallback) {
        this(apiCallback, new int[0]);
    }

    public ApiCallback(IApiCallback apiCallback, int handledCode) {
        this(apiCallback, new int[]{handledCode});
    }

    public ApiCallback(IApiCallback apiCallback, int[] handledCodes) {
        mApiCallback = apiCallback;
        mHandledCodes = handledCodes;
        mApiCallback.showProgress();
    }

    @Override
    public void success(T t, Response response) {
        mApiCallback.hideProgress();
    }

    @Override
    public void failure(RetrofitError error) {
        mApiCallback.hideProgress();
        int code = error.getResponse() != null ? error.getResponse().getStatus() : 0;
        failure(code, error);
        cleanup(error);
    }

    public void failure(int code, RetrofitError error) {
        for (int handledCode : mHandledCodes) {
            if (handledCode == code)
                return;
        }
        mApiCallback.showToast(R.string.error_general);
    }

    /**
     * Runs after every failure, once failure(int, RetrofitError) is done.
     */
    public void cleanup(RetrofitError error) {
    }
}
