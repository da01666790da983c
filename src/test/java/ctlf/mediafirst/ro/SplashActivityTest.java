/*
 * Checks the app's launch path: the launcher entry is SplashActivity. With every permission it
 * asks for granted and no stored login, the end of its intro video starts LoginActivity and closes
 * the splash.
 */
package ctlf.mediafirst.ro;

import android.Manifest;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MyApplication;
import ctlf.mediafirst.ro.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withPermissionsAndNoStoredLoginTheVideoEndOpensLogin() {
        // Robolectric has built the app's own Application class from the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Granted before the activity starts, matching the test's case of a device that already
        // has every permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        VideoView video = splash.findViewById(R.id.videoView);
        // The test fires the video's completion callback itself; the null player argument is not
        // read on this path.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that the splash closed itself after starting the login screen.
        assertTrue(splash.isFinishing());
    }
}
