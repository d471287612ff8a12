package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.LauncherActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app here: its host is Robolectric. Starts the backend replacement on a loopback
 * port (system property server.port, default any free port) and points server.host at it, launches
 * LauncherActivity, lets the main looper run for start.seconds (default 12) and prints each screen
 * that comes up (activity name and its visible texts), each dialog and each toast. With
 * -Dstart.login=PHONE it plays the user on the login screen: types the phone, asks for the SMS code
 * and types the code the backend sent. Run it with the README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 0));
        System.setProperty("server.host", "127.0.0.1:" + server.port());
        System.out.println("backend replacement on http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        try {
            List<ActivityController<? extends Activity>> screens = new ArrayList<>();
            screens.add(Robolectric.buildActivity(LauncherActivity.class).setup());
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 12);
            long shownAt = System.currentTimeMillis();
            Activity printed = null;
            Dialog dialog = null;
            int toasts = 0;
            String phone = System.getProperty("start.login");
            boolean codeAsked = false;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.add(Robolectric.buildActivity(cls, next).setup());
                    shownAt = System.currentTimeMillis();
                }
                for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
                    if (c.get().isFinishing()) {
                        c.pause().stop().destroy();
                        screens.remove(c);
                    }
                }
                if (shadowOf(app).getShownToasts().size() > toasts) {
                    toasts = shadowOf(app).getShownToasts().size();
                    System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
                }
                Dialog latest = ShadowDialog.getLatestDialog();
                if (latest != null && latest != dialog && latest.isShowing()) {
                    dialog = latest;
                    System.out.println("  [dialog] " + String.join(" | ", texts(latest.getWindow().getDecorView())));
                }
                Activity top = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
                if (top != null && top != printed && System.currentTimeMillis() - shownAt > 1500) {
                    printed = top;
                    System.out.println("== screen " + top.getClass().getSimpleName() + ": "
                            + String.join(" | ", texts(top.getWindow().getDecorView())));
                }
                if (phone != null && top instanceof LoginActivity && top == printed && BaseApplication.currentCity != null) {
                    if (!codeAsked) {
                        ((EditText) top.findViewById(R.id.i_tel)).setText(phone);
                        top.findViewById(R.id.load_code).performClick();
                        codeAsked = true;
                    } else if (server.store().checkCodes.containsKey(phone)) {
                        ((EditText) top.findViewById(R.id.i_code)).setText(server.store().checkCodes.get(phone));
                        top.findViewById(R.id.login).performClick();
                        phone = null;
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
