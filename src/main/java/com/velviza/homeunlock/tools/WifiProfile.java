package com.velviza.homeunlock.tools;

/**
 * A Wi-Fi network saved in wifi_table: its SSID (name), BSSID (mac) and favourite flag.
 */
public class WifiProfile {
    private int id;
    private String name;
    private String mac;
    // A new network is stored as a favourite (active = 1) by SqliteManager.addWifiProfile.
    private boolean favourite = true;

    /**
     * The id stays 0 until setId is called; only the three-argument constructor sets it here.
     */
    public WifiProfile(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public WifiProfile(int id, String name, String mac) {
        this(name, mac);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
