/*
 * Tests where SplashActivity sends the user once its intro video ends. With all permissions
 * granted and a stored login, it opens the questionnaire or MainActivity, depending on the
 * Backend's answer for that login. Missing app permissions are requested and a denial closes the
 * app. Missing location permissions lead to UserYourLocationActivity, whose allow and decline
 * buttons are tested. Each test grants permissions through the application shadow before ending
 * the video, because the splash reads them at that moment.
 */
package ctlf.mediafirst.ro.signin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.QuestionairreActivity;
import ctlf.mediafirst.ro.activity.SplashActivity;
import ctlf.mediafirst.ro.activity.UserYourLocationActivity;
import ctlf.mediafirst.ro.service.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * The five permissions requested together; a test that grants only LOCATION sees this group
     * asked, starting with CAMERA.
     */
    private static final String[] APP = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Withholding these while APP is granted sends the splash to the location screen instead of
     * asking here.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Robolectric plays no video, so the completion listener is fired by hand; the splash's
     * routing starts from there.
     */
    private static SplashActivity videoEnded() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void aStoredLoginWithAPendingQuestionnaireOpensTheQuestionnaire() throws Exception {
        grant(APP);
        grant(LOCATION);
        // With this stored login the Backend reports a pending questionnaire; login "5" below does
        // not.
        SignIn.storeLogin("7", "drv7key5a6b7c8d9");
        SplashActivity splash = videoEnded();
        assertEquals(QuestionairreActivity.class.getName(), SignIn.screen(SignIn.next(splash)));
        // A logged-in start also starts the location service, found through the application's
        // started-service list.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aStoredLoginWithoutQuestionnaireOpensMain() throws Exception {
        grant(APP);
        grant(LOCATION);
        SignIn.storeLogin("5", "drv5key0a1b2c3d4");
        SplashActivity splash = videoEnded();
        // The video ends again while the questionnaire answer is still to come.
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), SignIn.screen(SignIn.next(splash)));
        // After MainActivity starts, the test waits until no HTTP call is in flight. It then
        // sleeps and idles the main looper so any late answer is handled. Only then does it assert
        // that the second video end started no duplicate screen.
        Backend.waitFor(() -> !Backend.httpInFlight());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedADenialClosesWithTheAppsMessageAndAGrantGoesOn() {
        grant(LOCATION);
        SplashActivity splash = videoEnded();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // 121 is the code the splash asks with. One denied entry is enough for it to show its
        // message and finish.
        splash.onRequestPermissionsResult(121, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You must allow permission record audio to your mobile device.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());

        SplashActivity partly = videoEnded();
        // A fresh int array holds zeros, which is PERMISSION_GRANTED, so only entry 4 is marked
        // denied.
        int[] audioDenied = new int[asked.length];
        audioDenied[4] = PackageManager.PERMISSION_DENIED;
        partly.onRequestPermissionsResult(121, asked, audioDenied);
        // Two toasts, the first splash's and this one, show that the second denial also produced
        // the message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You must allow permission record audio to your mobile device.", ShadowToast.getTextOfLatestToast());

        SplashActivity granted = videoEnded();
        // Granted before the result arrives, so the splash's own permission checks also pass when
        // it goes on.
        grant(APP);
        // All zeros means every requested permission was granted.
        granted.onRequestPermissionsResult(121, asked, new int[asked.length]);
        // With no login stored in this test, the splash goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), SignIn.screen(shadowOf(granted).getNextStartedActivity()));
    }

    @Test
    public void withoutLocationTheLocationScreenAsksAndAllowContinuesToLogin() throws Exception {
        grant(APP);
        Intent next = shadowOf(videoEnded()).getNextStartedActivity();
        assertEquals(UserYourLocationActivity.class.getName(), SignIn.screen(next));

        UserYourLocationActivity location = Robolectric.buildActivity(UserYourLocationActivity.class, next).setup().get();
        // The confirm button requests all three location permissions at once, with request code
        // 122.
        location.findViewById(R.id.confirm_txt).performClick();
        String[] asked = shadowOf(location).getLastRequestedPermission().requestedPermissions;
        assertEquals(LOCATION.length, asked.length);
        grant(LOCATION);
        location.onRequestPermissionsResult(122, asked, new int[asked.length]);
        assertEquals(LoginActivity.class.getName(), SignIn.screen(shadowOf(location).getNextStartedActivity()));
    }

    @Test
    public void noThanksOnTheLocationScreenClosesWithItsMessage() {
        grant(APP);
        Intent next = shadowOf(videoEnded()).getNextStartedActivity();
        UserYourLocationActivity location = Robolectric.buildActivity(UserYourLocationActivity.class, next).setup().get();
        // Declining shows the toast and closes the location screen without starting anything.
        location.findViewById(R.id.tv_nothanks).performClick();
        assertEquals("In order to use the app features you need to accept location sharing", ShadowToast.getTextOfLatestToast());
        assertTrue(location.isFinishing());
    }
}
