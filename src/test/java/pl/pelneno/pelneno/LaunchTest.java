package pl.pelneno.pelneno;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.pelneno.pelneno.ui.LaunchActivity;
import pl.pelneno.pelneno.ui.guest.LoginActivity;
import pl.pelneno.pelneno.ui.profile.ProfilesActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    @Test
    public void opensLoginWithoutSession() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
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
}
