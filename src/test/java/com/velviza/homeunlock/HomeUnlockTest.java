/*
 * Drives the home screen and the background service together under Robolectric, checking what each
 * user action or network change leaves behind. Each test seeds state first: the faked Wi-Fi
 * connection from the setup method, the ACTIVATE flag in shared preferences, and sometimes a
 * stored network through SqliteManager. It then starts the screen through HomeUnlockStart.start,
 * which also creates and binds the service and keeps it in the static HomeUnlockStart.service.
 * Broadcasts and clicks queue work on the main looper, so tests idle it before asserting. Results
 * are read from the preferences, the stored networks, toasts, dialogs, views and the service's
 * private keyguard lock.
 */
package com.velviza.homeunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager.KeyguardLock;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdView;
import com.velviza.homeunlock.service.HomeUnlockService;
import com.velviza.homeunlock.sql.SqliteManager;
import com.velviza.homeunlock.tools.WifiProfile;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeUnlockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the SSID exactly as WifiManager hands it back, so assertions compare against what the
     * app itself reads rather than the literal passed to setSSID.
     */
    private String ssid;

    /**
     * Runs before every test, so each one starts connected to the same network; the name and the
     * mac "aa:bb" that later assertions expect come from here.
     */
    @Before
    public void onHomeWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb");
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        ssid = wifiManager.getConnectionInfo().getSSID();
    }

    // Start
    @Test
    public void startShowsSavedStateAndStartsAndBindsTheService() throws Exception {
        // Saved before start so the activity reads the flag and the stored row while it is being
        // created.
        prefs().edit().putBoolean("ACTIVATE", true).commit();
        saveNetwork(true);
        HomeUnlockActivity activity = HomeUnlockStart.start();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton1);
        assertTrue(toggle.isChecked());
        assertEquals(R.drawable.ic_launcher_active, resId(toggle.getBackground()));
        assertEquals(1, list(activity).getCount());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(HomeUnlockService.class.getName(),
                shadowOf(app).getAllStartedServices().get(0).getComponent().getClassName());
        // Exactly one connection shows that the activity bound once; HomeUnlockStart supplied the
        // binder Robolectric would not.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    /**
     * Built without HomeUnlockStart, so no service answers; the label can only come from the saved
     * "myWifi" preference, and with ACTIVATE unset the toggle stays off with the no-connection
     * icon.
     */
    @Test
    public void startShowsTheSavedNetworkNameBeforeTheServiceAnswers() {
        prefs().edit().putString("myWifi", "Home").commit();
        HomeUnlockActivity activity = Robolectric.buildActivity(HomeUnlockActivity.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton1);
        assertFalse(toggle.isChecked());
        assertEquals(R.drawable.ic_launcher_nocon, resId(toggle.getBackground()));
        assertEquals("Home", infoWifi(activity).getText().toString());
    }

    // Activation toggle
    @Test
    public void toggleSavesActivationAndTheServiceReevaluates() throws Exception {
        HomeUnlockActivity activity = HomeUnlockStart.start();
        // Idling delivers the broadcasts queued during start, and clearing them afterwards makes
        // index 0 the broadcast sent by the click.
        idle();
        shadowOf(app).clearBroadcastIntents();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton1);
        toggle.performClick();
        assertTrue(prefs().getBoolean("ACTIVATE", false));
        assertEquals(R.drawable.ic_launcher_active, resId(toggle.getBackground()));
        assertEquals("NETWORK.RECEIVER", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void toggleBeforeTheServiceIsBoundStillSavesActivation() {
        // No service is bound here, so the click must still write ACTIVATE yet send no broadcast.
        HomeUnlockActivity activity = Robolectric.buildActivity(HomeUnlockActivity.class).setup().get();
        activity.findViewById(R.id.toggleButton1).performClick();
        assertTrue(prefs().getBoolean("ACTIVATE", false));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    // The service on a connectivity change, and the screen on its answer
    @Test
    public void newWifiNetworkIsAddedAndReleasesTheLock() throws Exception {
        prefs().edit().putBoolean("ACTIVATE", true).commit();
        HomeUnlockActivity activity = HomeUnlockStart.start();
        // With activation on and nothing stored, a Wi-Fi connection must create a favourite row
        // from the connection's SSID and BSSID, release the lock, show a toast and paint the label
        // green.
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertEquals("Added " + ssid, ShadowToast.getTextOfLatestToast());
        List<WifiProfile> saved = savedNetworks();
        assertEquals(1, saved.size());
        assertEquals(ssid, saved.get(0).getName());
        assertEquals("aa:bb", saved.get(0).getMac());
        assertTrue(saved.get(0).isFavourite());
        assertFalse(lockEnabled(HomeUnlockStart.service));
        assertEquals(ssid, infoWifi(activity).getText().toString());
        assertEquals(Color.GREEN, infoWifi(activity).getCurrentTextColor());
        assertEquals(1, list(activity).getCount());
    }

    @Test
    public void savedNetworkThatIsNoFavouriteKeepsTheLock() throws Exception {
        prefs().edit().putBoolean("ACTIVATE", true).commit();
        // The stored row is not a favourite, so no toast appears, no second row is added and the
        // lock stays on, while the name is still saved and shown in grey.
        saveNetwork(false);
        HomeUnlockActivity activity = HomeUnlockStart.start();
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, savedNetworks().size());
        assertTrue(lockEnabled(HomeUnlockStart.service));
        assertEquals(ssid, prefs().getString("myWifi", null));
        assertEquals(Color.LTGRAY, infoWifi(activity).getCurrentTextColor());
    }

    @Test
    public void leavingWifiLocksAgain() throws Exception {
        prefs().edit().putBoolean("ACTIVATE", true).commit();
        HomeUnlockActivity activity = HomeUnlockStart.start();
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        // A mobile connection after Wi-Fi re-enables the lock and changes the label, but keeps the
        // stored row.
        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        assertTrue(lockEnabled(HomeUnlockStart.service));
        assertEquals("No connected.", infoWifi(activity).getText().toString());
        assertEquals(1, savedNetworks().size());
    }

    @Test
    public void destroyedServiceStopsListeningAndLocksAgain() {
        prefs().edit().putBoolean("ACTIVATE", true).commit();
        // The service is created alone, without the screen; onDestroy must re-enable the lock and
        // unregister its connectivity receiver.
        HomeUnlockService service = Robolectric.setupService(HomeUnlockService.class);
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertFalse(lockEnabled(service));
        service.onDestroy();
        assertTrue(lockEnabled(service));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    @Test
    public void screenShowsTheServicesAnswer() throws Exception {
        HomeUnlockActivity activity = HomeUnlockStart.start();
        idle();
        saveNetwork(false);
        // Sends the broadcast the service answers with, carrying the network name and favourite
        // flag; the row saved just before it shows that the screen also reloads its list on this
        // broadcast.
        app.sendBroadcast(new Intent("NETWORK.RECEIVER").putExtra("myWifi", "Office").putExtra("favourite", false));
        idle();
        assertEquals("Office", infoWifi(activity).getText().toString());
        assertEquals(Color.LTGRAY, infoWifi(activity).getCurrentTextColor());
        assertEquals(1, list(activity).getCount());
    }

    // The star on a list row
    @Test
    public void starFlipsTheFavouriteAndTheServiceReevaluates() throws Exception {
        prefs().edit().putBoolean("ACTIVATE", true).commit();
        saveNetwork(true);
        HomeUnlockActivity activity = HomeUnlockStart.start();
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertFalse(lockEnabled(HomeUnlockStart.service));
        // row builds a fresh view from the adapter, so after the click and idle a new row is built
        // at the next step to see the updated star.
        row(activity).findViewById(R.id.favouriteButton).performClick();
        idle();
        assertFalse(savedNetworks().get(0).isFavourite());
        ImageView star = row(activity).findViewById(R.id.favouriteButton);
        assertEquals(R.drawable.star_off, resId(star.getDrawable()));
        assertTrue(lockEnabled(HomeUnlockStart.service));
    }

    // The remove button on a list row
    @Test
    public void removeAsksAndYesDeletesTheRow() throws Exception {
        // askToRemove has already checked the confirmation text; only the answer differs between
        // this test and the next.
        AlertDialog dialog = askToRemove();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(savedNetworks().isEmpty());
    }

    @Test
    public void removeAnsweredNoKeepsTheRow() throws Exception {
        askToRemove().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, savedNetworks().size());
    }

    // About
    @Test
    public void aboutSwitchesThePanels() throws Exception {
        HomeUnlockActivity activity = HomeUnlockStart.start();
        View about = activity.findViewById(R.id.aboutLayout);
        View info = activity.findViewById(R.id.infolayout);
        // Each click swaps which of the two panels is visible, so two clicks return to the
        // starting layout.
        activity.findViewById(R.id.aboutButton).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        activity.findViewById(R.id.aboutButton).performClick();
        assertEquals(View.GONE, about.getVisibility());
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    // Upgrade dialog
    @Test
    public void upgradeDialogOpensTheStorePagesOrCloses() throws Exception {
        HomeUnlockActivity activity = HomeUnlockStart.start();
        activity.findViewById(R.id.mapButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.proOK).performClick();
        // getNextStartedActivity removes each intent it returns, so every assertion sees only the
        // page opened by the click just before it.
        assertEquals("https://play.google.com/store/apps/details?id=com.velviza.homeunlock.pro", openedPage(activity));
        dialog.findViewById(R.id.geoUnlockButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.velviza.geounlock", openedPage(activity));
        dialog.findViewById(R.id.imageGeoUnloc).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.velviza.geounlock", openedPage(activity));
        dialog.findViewById(R.id.continueButton).performClick();
        assertFalse(dialog.isShowing());
    }

    // The logo
    @Test
    public void logoOpensTheMakersPage() throws Exception {
        HomeUnlockActivity activity = HomeUnlockStart.start();
        activity.findViewById(R.id.logostk).performClick();
        assertEquals("http://www.appmaker.example", openedPage(activity));
    }

    // The widget update action
    @Test
    public void widgetUpdateFlipsActivationAndReevaluates() {
        // The widget starts the service while the app's screen is closed.
        HomeUnlockService service = Robolectric.setupService(HomeUnlockService.class);
        // ACTIVATE is unset, so this connection stores nothing; the widget action then switches
        // activation on and the service re-checks the current connection, adding it and releasing
        // the lock.
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertTrue(savedNetworks().isEmpty());
        service.onStartCommand(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), 0, 1);
        assertTrue(prefs().getBoolean("ACTIVATE", false));
        assertEquals(1, savedNetworks().size());
        assertFalse(lockEnabled(service));
    }

    /**
     * Stores a favourite, starts the screen and presses remove on the first row; the message is
     * built from name and mac with two spaces before the bracket. The dialog is returned so the
     * caller picks the answer.
     */
    private AlertDialog askToRemove() throws Exception {
        saveNetwork(true);
        HomeUnlockActivity activity = HomeUnlockStart.start();
        idle();
        row(activity).findViewById(R.id.removeButtons).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove " + ssid + "  ( aa:bb ) ?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the file name must match the one the app uses or tests
        // would seed and read a different store.
        return app.getSharedPreferences("preferences", 0);
    }

    /**
     * Per WifiProfile, addWifiProfile always stores a favourite, so a non-favourite row needs the
     * later updateWifi call to write the chosen flag.
     */
    private void saveNetwork(boolean favourite) {
        SqliteManager sqlite = new SqliteManager(app);
        WifiProfile profile = new WifiProfile(ssid, "aa:bb");
        sqlite.addWifiProfile(profile);
        sqlite.wifiExists(profile);
        profile.setFavourite(favourite);
        sqlite.updateWifi(profile);
        sqlite.close();
    }

    private List<WifiProfile> savedNetworks() {
        // A new manager is opened and closed on each call, so the list reflects what the app has
        // written so far.
        SqliteManager sqlite = new SqliteManager(app);
        List<WifiProfile> saved = sqlite.getWifiProfileList();
        sqlite.close();
        return saved;
    }

    private void connect(int type, String typeName) {
        // ShadowNetworkInfo.newInstance takes no type name, so mTypeName is set by reflection so
        // that getTypeName reports "WIFI" or "MOBILE"; the broadcast is then delivered by idling
        // the looper.
        NetworkInfo network = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        idle();
    }

    private static boolean lockEnabled(HomeUnlockService service) {
        // mLock is the service's private KeyguardLock; the shadow reports it disabled after
        // disableKeyguard and enabled again after reenableKeyguard.
        KeyguardLock lock = ReflectionHelpers.getField(service, "mLock");
        return shadowOf(lock).isEnabled();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including pending broadcast deliveries and
        // posted view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(Drawable drawable) {
        // Gives the resource id the drawable was loaded from, so tests can compare it with
        // R.drawable values.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static TextView infoWifi(HomeUnlockActivity activity) {
        return activity.findViewById(R.id.infoWifi);
    }

    private static ListView list(HomeUnlockActivity activity) {
        return activity.findViewById(R.id.wifilist);
    }

    private static View row(HomeUnlockActivity activity) {
        // A null convertView makes the adapter build a new row for position 0 bound to its current
        // item; it is not the on-screen view, but its buttons carry the same listeners.
        return list(activity).getAdapter().getView(0, null, list(activity));
    }

    private static String openedPage(HomeUnlockActivity activity) {
        // Takes and removes the next recorded activity start; every page link is expected to be an
        // ACTION_VIEW intent whose data string is the address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
