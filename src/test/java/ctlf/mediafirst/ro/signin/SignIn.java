package ctlf.mediafirst.ro.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import ctlf.mediafirst.ro.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the sign-in tests: the app's preferences, the branch popup, the next screen. */
final class SignIn {

    private SignIn() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Stores a login the way LoginActivity.loginCall does (UK branch of the stand-in). */
    static void storeLogin(String id, String apiKey) {
        Backend.storeLogin(id, apiKey);
    }

    static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    /** Taps the branch field until the popup lists the server's branches, then picks row index. */
    static void pickBranch(int fieldId, Activity screen, int index) throws InterruptedException {
        TextView field = screen.findViewById(fieldId);
        Backend.waitFor(() -> {
            field.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && popupList().getAdapter().getCount() == 2;
        });
        ListView list = popupList();
        list.performItemClick(list.getChildAt(index), index, index);
    }

    /** The next screen the activity starts, once the network answers have landed. */
    static Intent next(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
