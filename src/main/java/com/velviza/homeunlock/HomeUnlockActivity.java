/*
 * Lets the user switch HomeUnlockService on and off, shows the current Wi-Fi network name, and
 * lists the saved Wi-Fi profiles read from SQLite. The toggle state is kept in the "preferences"
 * file under "ACTIVATE" and passed to the service through the bound ConnectionServiceCall
 * interface. Each onResume registers a receiver for "NETWORK.RECEIVER" broadcasts, starts the
 * service and binds to it, and onPause undoes the binding and the receiver. The inner adapter lets
 * the user delete a profile or flip its favourite flag, writes each change to the database and
 * then tells the service the toggle state again.
 */
package com.velviza.homeunlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velviza.homeunlock.service.ConnectionServiceCall;
import com.velviza.homeunlock.service.HomeUnlockService;
import com.velviza.homeunlock.sql.SqliteManager;
import com.velviza.homeunlock.tools.Advertise;
import com.velviza.homeunlock.tools.WifiProfile;

import java.util.ArrayList;
import java.util.Random;

public class HomeUnlockActivity extends Activity {

	/******************** View ***************/

	private ToggleButton button;
	private ListView wifiList;
	private ImageView logoStk;
	private TextView infoWifi;
	private Button aboutButton;
	private Button upgradeButton;
	private LinearLayout aboutLayout;
	private LinearLayout infoLayout;

	private Advertise adv;
	// Service connection
	private ConnectionServiceCall service;
	/**
	 * A new receiver is created on each onResume and unregistered in the matching onPause.
	 */
	private BroadcastReceiver networkReceiver;
	/**
	 * Created once on the first bind and reused, so the same object is passed to both bindService
	 * and unbindService.
	 */
	private ServiceConnection callConnectService = null;

	// Preferences
	private SharedPreferences prefs;
	private Editor editor;
	/**
	 * Set by runService and read by registertServiceConnection, so the service must be started
	 * before it is bound.
	 */
	private Intent serviceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adv=new Advertise(this);

		// Set variables
		prefs = getSharedPreferences("preferences", 0);
	
		// Editor for preferences creation.
		editor = prefs.edit();

		button = (ToggleButton) findViewById(R.id.toggleButton1);
		infoWifi = (TextView) findViewById(R.id.infoWifi);
		aboutButton = (Button) findViewById(R.id.aboutButton);
		upgradeButton = (Button) findViewById(R.id.mapButton);
		logoStk = (ImageView) findViewById(R.id.logostk);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
		infoLayout = (LinearLayout) findViewById(R.id.infolayout);
		wifiList = (ListView) findViewById(R.id.wifilist);

		// The saved state is restored before setEvents attaches the listener, so restoring it
		// neither writes the preference nor calls the service.
		button.setChecked(prefs.getBoolean("ACTIVATE", false));
		button.setBackgroundResource(R.drawable.ic_launcher_nocon);
		if (button.isChecked()) {
			button.setBackgroundResource(R.drawable.ic_launcher_active);
			// If the toggle was saved as on, the service is started straight away, before any
			// binding happens.
			startService(new Intent(this, HomeUnlockService.class));
		}
		// Shows this default text until the first network broadcast arrives.
		infoWifi.setText(prefs.getString("myWifi", "No available."));

		Random rng = new Random();
		// Generate random integers in range 0 to 60
		int rand = rng.nextInt(61);
		// nextInt(61) gives 61 values, 0 to 60, and only 0 to 24 pass, so the dialog shows on
		// about 25 of 61 launches, roughly 41%.
		if (rand < 25) {
			showProDialog();
		}
		// Set profile Wifi list
		SqliteManager sqlite = new SqliteManager(HomeUnlockActivity.this);
		// The adapter keeps this list, so the database can be closed as soon as the adapter is
		// built.
		ArrayList<WifiProfile> wifiProfiles = sqlite.getWifiProfileList();
		
		wifiList.setAdapter(new WifiProfileAdapter(
				HomeUnlockActivity.this, wifiProfiles));
		
		sqlite.close();

		setEvents();
	}

	private void setEvents() {
		upgradeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProDialog();

			}
		});

		aboutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap swaps which of the two layouts is visible, so exactly one of them is
				// shown at a time.
				if (aboutLayout.isShown()) {
					aboutLayout.setVisibility(View.GONE);
					infoLayout.setVisibility(View.VISIBLE);
				} else {
					infoLayout.setVisibility(View.GONE);
					aboutLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		button.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The plain background is set first and replaced only when the toggle is on. The
				// new state is committed before the service is called, so it stays saved even when
				// the service is not bound and the call throws.
				button.setBackgroundResource(R.drawable.ic_launcher_nocon);
				editor.putBoolean("ACTIVATE", isChecked);
				editor.commit();

				if (isChecked) {
					button.setBackgroundResource(R.drawable.ic_launcher_active);
				}
				try {

					service.pressButton(isChecked);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		logoStk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.appmaker.example"));
				HomeUnlockActivity.this.startActivity(browserIntent);

			}
		});

	}

	/**
	 * Builds a cancelable, title-less dialog. Its image and both store buttons open store pages
	 * through ACTION_VIEW, and "continue" only dismisses the dialog.
	 */
	private void showProDialog() {
		final Dialog dialog = new Dialog(HomeUnlockActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialogpro);
		dialog.setCancelable(true);

		Button ok = (Button) dialog.findViewById(R.id.proOK);
		Button cont = (Button) dialog.findViewById(R.id.continueButton);
		Button geoBt = (Button) dialog.findViewById(R.id.geoUnlockButton);
		ImageView view = (ImageView) dialog.findViewById(R.id.imageGeoUnloc);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.velviza.homeunlock.pro"));
				HomeUnlockActivity.this.startActivity(browserIntent);

			}
		});
		cont.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		geoBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.velviza.geounlock"));
				HomeUnlockActivity.this.startActivity(browserIntent);

			}
		});

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.velviza.geounlock"));
				HomeUnlockActivity.this.startActivity(browserIntent);

			}
		});


		dialog.show();
	}

	@Override
	protected void onResume() {

		// The order matters: runService sets serviceIntent, and the bind that follows uses it.
		registerReceivers();
		runService(HomeUnlockService.class);
		registertServiceConnection();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Undoes, in reverse, the bind and the receiver registration made in onResume.
		unregisterServiceConnection();
		unregisterReceiver(networkReceiver);
		super.onPause();
	}

	private void registerReceivers() {

		this.networkReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {

				String ssid = intent.getStringExtra("myWifi");
				// If the "favourite" extra is missing it counts as true, so the name turns green;
				// only an explicit false gives light gray.
				boolean favourite = intent.getBooleanExtra("favourite", true);

				infoWifi.setText(ssid);

				if (favourite) {
					infoWifi.setTextColor(Color.GREEN);
				} else {
					infoWifi.setTextColor(Color.LTGRAY);
				}

				// Set profile Wifi list
				SqliteManager sqlite = new SqliteManager(HomeUnlockActivity.this);
				ArrayList<WifiProfile> wifiProfiles = sqlite.getWifiProfileList();
				// The list is rebuilt from the database on every broadcast, so it matches the
				// stored profiles each time the network changes.
				wifiList.setAdapter(new WifiProfileAdapter(
						HomeUnlockActivity.this, wifiProfiles));
				sqlite.close();
			}

		};
		registerReceiver(networkReceiver, new IntentFilter("NETWORK.RECEIVER"));

	}
	
	/*******************************************
	 * Service connection
	 * ****************************************/
	private boolean registertServiceConnection() {
		boolean result = false;
		// The connection is created lazily; on later resumes the existing object is bound again.
		if (callConnectService == null) {
			callConnectService = new ServiceConnection() {
				public void onServiceConnected(ComponentName className, IBinder service) {
					HomeUnlockActivity.this.service = ConnectionServiceCall.Stub
							.asInterface(service);

					Log.i(getLocalClassName(),
							"Inicializado ServiceConnection  -");

				}

				public void onServiceDisconnected(ComponentName className) {
					HomeUnlockActivity.this.service = null;
				}
			};
		}
		try {
			// BIND_AUTO_CREATE creates the service if it is not running. Any exception is
			// swallowed, and the method then returns false.
			result = bindService(serviceIntent, callConnectService,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
		return result;
	}

	/********************************************
	 * Release service
	 * ********************************************/
	private void unregisterServiceConnection() {
		// The connection object exists once any onResume has run, so this guard only skips the
		// unbind before the first bind.
		if (callConnectService != null) {
			unbindService(callConnectService);
		}
	}

	private void runService(Class<HomeUnlockService> clase) {
		// Kept in a field so the later bind targets the same service component.
		serviceIntent = new Intent(HomeUnlockActivity.this, clase);
		startService(serviceIntent);
	}

	/*****************************************************************++
	 * Class adapter between WiFiProfile and Listview
	 * 
	 * ***************************************************************
	 * 
	 * 
	 */
	public class WifiProfileAdapter extends ArrayAdapter<WifiProfile> {
		/**
		 * This is the same list handed to super, so removing from it and calling
		 * notifyDataSetChanged updates the ListView.
		 */
		private ArrayList<WifiProfile> profileList;
		private Context context;

		public WifiProfileAdapter(Context context,
				ArrayList<WifiProfile> profileList) {
			super(context, R.layout.itemwifi, profileList);

			this.profileList = profileList;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// Recycled rows are reused, and a row is inflated only when none is passed in.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.itemwifi, null);

			}

			final WifiProfile profile = profileList.get(position);

			// Row label is the name, then the MAC in parentheses; for example the name Home and
			// MAC 00:11:22:33:44:55 give "Home  ( 00:11:22:33:44:55 )".
			final String titileText = profile.getName() + "  ( " + profile.getMac() + " )";

			// Set item view
			TextView title = (TextView) view.findViewById(R.id.title);

			title.setText(titileText);

			final ImageButton fav = (ImageButton) view
					.findViewById(R.id.favouriteButton);

			ImageButton remove = (ImageButton) view
					.findViewById(R.id.removeButtons);

			// Set remove button
			remove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is captured now; the row is deleted from the database only when Yes
					// is pressed, and then removed from the list.
					final int id_profile = profile.getId();

					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeUnlockActivity.this);
					// Cannot be cancelled by back or an outside tap, so the user must choose Yes
					// or No.
					builder.setMessage("Remove " + titileText + " ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											SqliteManager sqlite = new SqliteManager(
													HomeUnlockActivity.this);

											sqlite.removeWifi(id_profile);

											sqlite.close();

											WifiProfileAdapter.this.profileList
													.remove(profile);

											WifiProfileAdapter.this
													.notifyDataSetChanged();

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();

					alert.show();

				}
			});

			// Set favourite image
			if (profile.isFavourite()) {
				// The initial star reflects the stored favourite flag.
				fav.setImageResource(R.drawable.star_on);
			} else {
				fav.setImageResource(R.drawable.star_off);
			}
			fav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The image is chosen from the old flag before it is inverted. The new value
					// is saved to the database, and the service is then sent the current toggle
					// state.
					if (profile.isFavourite()) {
						fav.setImageResource(android.R.drawable.star_off);
					} else {
						fav.setImageResource(android.R.drawable.star_on);
					}
					profile.setFavourite(!profile.isFavourite());

					SqliteManager sqlite = new SqliteManager(
							WifiProfileAdapter.this.context);

					sqlite.updateWifi(profile);

					sqlite.close();

					WifiProfileAdapter.this.notifyDataSetChanged();

					try {

						service.pressButton(button.isChecked());

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			return view;

		}

	}

}
