/*
 * Starts the launch screen with and without a logged-in user and checks which screen it opens
 * next: login without a session, the profiles list with one. It also checks that the launch screen
 * shows no dialog, while the login screen built right after it shows a dialog that stays up and
 * cannot be cancelled.
 */
package pl.pelneno.pelneno;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.pelneno.pelneno.ui.LaunchActivity;
import pl.pelneno.pelneno.ui.guest.LoginActivity;
import pl.pelneno.pelneno.ui.profile.ProfilesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    @Test
    public void opensLoginWithoutSession() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher may start the next screen later, so the test waits until a started intent
        // is queued before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensProfilesWithSession() {
        loggedInUser();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(ProfilesActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 19: without Play Services (as here) each screen but the launcher is blocked by the library's dialog. */
    @Test
    public void playServicesDialogBlocksScreensButNotLaunch() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Null means no dialog has been shown so far in this test.
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
