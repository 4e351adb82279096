package com.velviza.homeunlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.velviza.homeunlock.service.HomeUnlockService;
import com.velviza.homeunlock.tools.WifiProfile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the launcher activity that the manifest names under Robolectric, does the
 * system's part that Robolectric leaves undone (creating the HomeUnlockService that the activity
 * starts, and handing that service's binder to the activity's bindService), and prints the main
 * screen. Run it with: mvn -q test -Dtest=HomeUnlockStart
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUnlockStart {
    static HomeUnlockService service;

    static HomeUnlockActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and its binder registered before the activity is set up, so the
        // bindService the activity makes is answered with this service.
        service = Robolectric.setupService(HomeUnlockService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HomeUnlockService.class), service.onBind(null));
        // The launcher is looked up from the manifest rather than named here; the cast on return
        // throws if it is not a HomeUnlockActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This relies on the bind being the last recorded entry; with no entry at all, subList
        // would get -1 and throw.
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Robolectric records the bind as a start too: the system runs onStartCommand only for the
        // startService calls, and hands on each one's broadcast before the next.
        for (Intent intent : started.subList(0, started.size() - 1)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Flags 0 and start id 1 are passed for every start.
            service.onStartCommand(intent, 0, 1);
        }
        return (HomeUnlockActivity) activity;
    }

    @Test
    public void main() throws Exception {
        HomeUnlockActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton1);
        TextView infoWifi = activity.findViewById(R.id.infoWifi);
        ListAdapter networks = ((ListView) activity.findViewById(R.id.wifilist)).getAdapter();
        System.out.println("HomeUnlock: " + (toggle.isChecked() ? "activated" : "not activated"));
        System.out.println("Network: " + infoWifi.getText());
        System.out.println("Saved networks: " + networks.getCount());
        for (int i = 0; i < networks.getCount(); i++) {
            WifiProfile profile = (WifiProfile) networks.getItem(i);
            System.out.println((profile.isFavourite() ? "  * " : "    ") + profile.getName() + " ( " + profile.getMac() + " )");
        }
    }
}
