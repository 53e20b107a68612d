/*
 * Checks whether Google Play Services is usable and, if not, shows the library's error dialog with
 * back-cancel turned off. If that dialog is canceled anyway, the listener runs the check again, so
 * a new dialog follows until the result is SUCCESS. Only one dialog is kept at a time. Turning
 * checking off makes check() return true without asking the library.
 */
package pl.pelneno.pelneno.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesHelper {

    /**
     * Request code the error dialog uses when it starts a resolution activity; the result comes
     * back to the activity's onActivityResult.
     */
    private static final int PLAY_SERVICES_ERROR_REQUEST_CODE = 9010;

    private Dialog mPlayServicesDialog;
    private FragmentActivity mContext;
    private boolean mCheckGooglePlayServices = true;

    public PlayServicesHelper(FragmentActivity context)
    {
        mContext = context;
    }

    public void setCheckGooglePlayServices(boolean flag)
    {
        mCheckGooglePlayServices = flag;
    }

    public boolean check()
    {
        return !mCheckGooglePlayServices || checkIsGooglePlayServicesAvailable();
    }

    private boolean checkIsGooglePlayServicesAvailable()
    {
        boolean isAvailable = false;

        // Dismisses the dialog from an earlier check, so repeated resumes never stack dialogs.
        if (mPlayServicesDialog != null)
        {
            mPlayServicesDialog.dismiss();
            mPlayServicesDialog = null;
        }

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

        if (resultCode != ConnectionResult.SUCCESS)
        {
            mPlayServicesDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, mContext, PLAY_SERVICES_ERROR_REQUEST_CODE, new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    checkIsGooglePlayServicesAvailable();
                }
            });

            mPlayServicesDialog.setCancelable(false);
            mPlayServicesDialog.show();
        }
        else
        {
            isAvailable = true;
        }

        return isAvailable;
    }
}
