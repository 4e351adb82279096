package com.velviza.homeunlock;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bginfo=0x7f020001;
        public static final int bginfo2=0x7f020002;
        public static final int btn_check_buttonless_on=0x7f020003;
        public static final int btn_default_focused_holo_light=0x7f020004;
        public static final int btn_default_holo_light=0x7f020005;
        public static final int btn_default_normal_holo_light=0x7f020006;
        public static final int btn_default_pressed_holo_light=0x7f020007;
        public static final int btn_trans=0x7f020008;
        public static final int facebook_32=0x7f020009;
        public static final int gmail=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ic_launcher_active=0x7f02000c;
        public static final int ic_launcher_nocon=0x7f02000d;
        public static final int ic_launcher_off=0x7f02000e;
        public static final int ic_launcher_pro=0x7f02000f;
        public static final int ic_menu_delete=0x7f020010;
        public static final int ic_menu_moreoverflow=0x7f020011;
        public static final int ic_menu_mylocation=0x7f020012;
        public static final int ic_menu_myplaces=0x7f020013;
        public static final int ic_menu_search=0x7f020014;
        public static final int ic_menu_view=0x7f020015;
        public static final int ic_notification_overlay=0x7f020016;
        public static final int info=0x7f020017;
        public static final int locker=0x7f020018;
        public static final int logostk=0x7f020019;
        public static final int marker=0x7f02001a;
        public static final int market_tab_bg_overlay_left=0x7f02001b;
        public static final int market_tab_bg_overlay_right=0x7f02001c;
        public static final int slidebackground=0x7f02001d;
        public static final int star_off=0x7f02001e;
        public static final int star_on=0x7f02001f;
        public static final int stat_sample=0x7f020020;
        public static final int titleheader=0x7f020021;
        public static final int toast_frame=0x7f020022;
        public static final int tuto=0x7f020023;
        public static final int twitter_32=0x7f020024;
        public static final int upgrade=0x7f020025;
        public static final int upgrade1=0x7f020026;
    }
    public static final class id {
        public static final int BANNER=0x7f040000;
        public static final int FrameLayout1=0x7f040004;
        public static final int IAB_BANNER=0x7f040002;
        public static final int IAB_LEADERBOARD=0x7f040003;
        public static final int IAB_MRECT=0x7f040001;
        public static final int LinearLayout01=0x7f04002e;
        public static final int LinearLayout02=0x7f04002f;
        public static final int TextView01=0x7f040008;
        public static final int TextView02=0x7f04000b;
        public static final int TextView03=0x7f040016;
        public static final int TextView04=0x7f040014;
        public static final int TextView05=0x7f040015;
        public static final int TextView06=0x7f04001a;
        public static final int TextView07=0x7f04001c;
        public static final int TextView08=0x7f04001b;
        public static final int TextView09=0x7f04001d;
        public static final int TextView12=0x7f040019;
        public static final int aboutButton=0x7f040028;
        public static final int aboutLayout=0x7f040029;
        public static final int adView=0x7f040031;
        public static final int continueButton=0x7f040021;
        public static final int favouriteButton=0x7f040024;
        public static final int geoUnlockButton=0x7f040020;
        public static final int gm=0x7f040007;
        public static final int imageGeoUnloc=0x7f040017;
        public static final int imageView1=0x7f04000e;
        public static final int imageView2=0x7f04000f;
        public static final int include1=0x7f04002a;
        public static final int infoWifi=0x7f04002c;
        public static final int infolayout=0x7f04002b;
        public static final int layoutList=0x7f04002d;
        public static final int linearLayout2=0x7f040006;
        public static final int linearLayout3=0x7f040009;
        public static final int linearLayout4=0x7f040005;
        public static final int linearLayout9=0x7f040026;
        public static final int logostk=0x7f04000c;
        public static final int mapButton=0x7f040027;
        public static final int proOK=0x7f04001f;
        public static final int removeButtons=0x7f040023;
        public static final int scrollView1=0x7f04000d;
        public static final int textView1=0x7f040018;
        public static final int textView2=0x7f040012;
        public static final int textView3=0x7f040013;
        public static final int textView4=0x7f040010;
        public static final int textView5=0x7f040011;
        public static final int textView6=0x7f04001e;
        public static final int title=0x7f040022;
        public static final int toggleButton1=0x7f040025;
        public static final int tw=0x7f04000a;
        public static final int wifilist=0x7f040030;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int dialogpro=0x7f030001;
        public static final int itemwifi=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int ativated=0x7f050002;
        public static final int authors=0x7f050004;
        public static final int empty=0x7f050000;
        public static final int mail=0x7f050003;
    	public static final int twitter=0x7f050005;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f060000;
    }
    public static final class styleable {
        public static final int[] com_google_ads_AdView={
            0x7f010000, 0x7f010001
        };
        public static final int com_google_ads_AdView_adSize=0;
        public static final int com_google_ads_AdView_adUnitId=1;
    }
}
