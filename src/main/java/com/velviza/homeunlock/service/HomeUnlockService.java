/*
 * Background service that disables the lock screen while the device is on a Wi-Fi network the user
 * has marked favourite, and re-enables it otherwise. Three inputs lead into setConfiguration:
 * connectivity broadcasts store network availability and whether the network is Wi-Fi, widget
 * update intents toggle ACTIVATE, and the bound pressButton call sets ACTIVATE. setConfiguration
 * reads these flags back from the "preferences" file, looks up or records the current network in
 * SQLite, switches the keyguard lock, and sends an ordered "NETWORK.RECEIVER" broadcast with the
 * network name and favourite flag. onCreate sets up the prefs, editor and lock that every later
 * path uses.
 */
package com.velviza.homeunlock.service;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.velviza.homeunlock.sql.SqliteManager;
import com.velviza.homeunlock.tools.WifiProfile;

public class HomeUnlockService extends Service
{
	private BroadcastReceiver networkStateReceiver;
	private SharedPreferences prefs;
	private boolean buttonActivate;
	private Editor editor;
	private boolean isActiveWifi;
	private boolean availableNetwork;
	private boolean isFavouriteWifi;
	private LocationManager locationManager;
	private String typeName;
	private KeyguardLock mLock;
	public static boolean PRO_VERSION = false;
	public static int TIME_REFRESH_LOCATION = 5 * 1000;
	public static String ACTION_WIDGET = "ACTION.WIDGET";
	static String TAG = "Service";
	
	/**
	 * Handed to clients through onBind; the flag is committed before setConfiguration because that
	 * method reads ACTIVATE back from prefs rather than taking the argument.
	 */
	ConnectionServiceCall.Stub bind = new ConnectionServiceCall.Stub()
	{
		@Override
		public void pressButton(boolean isactive) throws RemoteException
		{
			editor.putBoolean("ACTIVATE", isactive);
			editor.commit();			
			setConfiguration();
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i("SERVICE", "onCreate ... ");
		registerReceivers();		
		prefs = getSharedPreferences("preferences" , MODE_PRIVATE);
		editor = prefs.edit();
		// One lock object is shared by disablelockDevice and enablelockDevice, so both act on the
		// same keyguard hold.
		mLock = ((KeyguardManager)getSystemService (Context.KEYGUARD_SERVICE)).newKeyguardLock("com.stkdevelopers.homeunlock.HomeUnlockService");
	}

	@Override
	public void onDestroy()
	{
		Log.i("SERVICE", "OnDestroy ... ");		
		unregisterReceiver(networkStateReceiver);
		// Re-enables the keyguard so the lock screen is not left disabled after the service stops.
		enablelockDevice();
		super.onDestroy();
	}
	
	
	private void registerReceivers()
	{
		networkStateReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Only the exact type name "WIFI" counts as Wi-Fi; for example "MOBILE" stores
				// isActiveWifi as false.
				typeName = networkInfo.getTypeName();
				
				availableNetwork = networkInfo.isAvailable();
				isActiveWifi = typeName.compareTo("WIFI") == 0;
				// Stored in prefs because setConfiguration reads these values from there, not from
				// the fields.
				editor.putBoolean("availableNetwork", availableNetwork);
				editor.putBoolean("isActiveWifi", isActiveWifi);
				editor.commit();
				setConfiguration();
			}
		};
		registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void disablelockDevice()
	{
		mLock.disableKeyguard();

	}

	private void enablelockDevice()
	{
		mLock.reenableKeyguard();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStart(intent, startId);
		// a widget update toggles the activation flag
		if (intent != null && intent.getAction() != null && intent.getAction().compareTo(AppWidgetManager.ACTION_APPWIDGET_UPDATE) == 0)
		{
			Log.i(TAG, "is ACTION WIDGET");
			// Flips the stored flag; a missing key reads as false, so the first widget update
			// turns the feature on.
			editor.putBoolean("ACTIVATE", !prefs.getBoolean("ACTIVATE", false));
			editor.commit();
			setConfiguration();
		}
		
		// Runs on every start, so a START_STICKY restart with a null intent still reapplies the
		// stored state; a widget update applies it twice.
		setConfiguration();
		
		return Service.START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return bind;
	}
	
	private void setConfiguration()
	{
		
		
		// Stored values win, and the current fields serve only as defaults when a key is absent.
		isActiveWifi = prefs.getBoolean("isActiveWifi", isActiveWifi);
		availableNetwork = prefs.getBoolean("availableNetwork", availableNetwork);
		buttonActivate = prefs.getBoolean("ACTIVATE", false);
		
		Intent intentnet = new Intent("NETWORK.RECEIVER");

		// The lock is lifted only when all three hold; any false goes to the else branch, which
		// re-enables it.
		if (buttonActivate && isActiveWifi && availableNetwork)
		{
			Log.i("SERVICE", "buttonActivate && isActiveWifi && availableNetwork");
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			
			String ssid = info.getSSID();
			String mac = info.getBSSID();
			
			WifiProfile wProfile = new WifiProfile(ssid, mac);			
			SqliteManager sqlite = new SqliteManager(this);
			
			// wifiExists copies the stored id and active flag into wProfile on a match; the insert
			// path does not, so isFavourite below reflects only what wifiExists set.
			if (sqlite.wifiExists(wProfile) == false && ssid != null)
			{
				Toast.makeText(this, "Added " + ssid, Toast.LENGTH_LONG).show();
				sqlite.addWifiProfile(wProfile);
			}
			else
			{
				// Also reached when ssid is null, because the insert needs a non-null ssid.
				editor.putString("myWifi", ssid);
			}
			sqlite.close();

			isFavouriteWifi = wProfile.isFavourite();

			intentnet.putExtra("myWifi", wProfile.getName());
			intentnet.putExtra("favourite", isFavouriteWifi);
			editor.putBoolean("isFavouriteWifi", isFavouriteWifi);
			editor.commit();
			Log.i("SERVICE","existe la wifi y es favourite:  "+isFavouriteWifi);

			if (isFavouriteWifi)
			{
				disablelockDevice();
			}
			else
			{
				enablelockDevice();
			}
		}
		else
		{
			Log.i("SERVICE", "NO --------------_>> buttonActivate && isActiveWifi && availableNetwork");
			editor.putString("myWifi", "No Connected");
			intentnet.putExtra("myWifi", "No connected.");
			intentnet.putExtra("favourite", false);
			enablelockDevice();
		}
		
		// Flushes the myWifi string written in either branch, which the earlier commit may not
		// cover.
		editor.commit();
		this.sendOrderedBroadcast(intentnet, null);
		
	}
	

}
