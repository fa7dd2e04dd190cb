package com.zalvano;

public final class R {
    public static final class array {
        public static final int syncFrequency=0x7f050000;
        public static final int syncFrequencyValues=0x7f050001;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int isTablet=0x7f060000;
    }
    public static final class color {
        public static final int transparent=0x7f080000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int b_size=0x7f090002;
        public static final int bsy_size=0x7f090003;
    }
    public static final class drawable {
        public static final int africa=0x7f020000;
        public static final int aithumb=0x7f020001;
        public static final int appico=0x7f020002;
        public static final int backbutton=0x7f020003;
        public static final int backico=0x7f020004;
        public static final int bandc=0x7f020005;
        public static final int border1=0x7f020006;
        public static final int border2=0x7f020007;
        public static final int border3=0x7f020008;
        public static final int border4=0x7f020009;
        public static final int brics=0x7f02000a;
        public static final int business=0x7f02000b;
        public static final int button=0x7f02000c;
        public static final int buzz=0x7f02000d;
        public static final int candidjoe=0x7f02000e;
        public static final int catborder=0x7f02000f;
        public static final int city=0x7f020010;
        public static final int close=0x7f020011;
        public static final int closeico=0x7f020012;
        public static final int comment=0x7f020013;
        public static final int defaultportrait=0x7f020014;
        public static final int dot=0x7f020015;
        public static final int dotact=0x7f020016;
        public static final int dotinact=0x7f020017;
        public static final int dotinact2=0x7f020018;
        public static final int editorial=0x7f020019;
        public static final int entertainment=0x7f02001a;
        public static final int facebook_icon=0x7f02001b;
        public static final int fbimg=0x7f02001c;
        public static final int fsearch4=0x7f02001d;
        public static final int gallery=0x7f02001e;
        public static final int goanews=0x7f02001f;
        public static final int gtk_refresh=0x7f020020;
        public static final int ic_launcher=0x7f020021;
        public static final int icon=0x7f020022;
        public static final int icon72=0x7f020023;
        public static final int iconold=0x7f020024;
        public static final int kurio=0x7f020025;
        public static final int l11border=0x7f020026;
        public static final int l11borderdark=0x7f020027;
        public static final int l11bordertch=0x7f020028;
        public static final int largeicon=0x7f020029;
        public static final int leadstory=0x7f02002a;
        public static final int lifestyle=0x7f02002b;
        public static final int llimg=0x7f02002c;
        public static final int logo=0x7f02002d;
        public static final int logoa=0x7f02002e;
        public static final int logob=0x7f02002f;
        public static final int logoc=0x7f020030;
        public static final int logods=0x7f020031;
        public static final int lud=0x7f020032;
        public static final int mail1=0x7f020033;
        public static final int mail2=0x7f020034;
        public static final int mainlogo=0x7f020035;
        public static final int menu_bg=0x7f020036;
        public static final int menuico=0x7f020037;
        public static final int meridelhilogo=0x7f020038;
        public static final int music=0x7f020039;
        public static final int myportaltna=0x7f02003a;
        public static final int national=0x7f02003b;
        public static final int newnews=0x7f02003c;
        public static final int newresizebutton=0x7f02003d;
        public static final int news=0x7f02003e;
        public static final int nimg=0x7f02003f;
        public static final int nnimg=0x7f020040;
        public static final int opinion=0x7f020041;
        public static final int outlinedot=0x7f020042;
        public static final int panma=0x7f020043;
        public static final int politics=0x7f020044;
        public static final int reddot=0x7f020045;
        public static final int refresh=0x7f020046;
        public static final int sanrimg=0x7f020047;
        public static final int sciencetech=0x7f020048;
        public static final int searchico=0x7f020049;
        public static final int settings=0x7f02004a;
        public static final int share=0x7f02004b;
        public static final int socialmedia=0x7f02004c;
        public static final int sport=0x7f02004d;
        public static final int star=0x7f02004e;
        public static final int star0=0x7f02004f;
        public static final int star1=0x7f020050;
        public static final int star2=0x7f020051;
        public static final int star3=0x7f020052;
        public static final int star4=0x7f020053;
        public static final int star5=0x7f020054;
        public static final int staroff=0x7f020055;
        public static final int staron=0x7f020056;
        public static final int strimg=0x7f020057;
        public static final int style=0x7f020058;
        public static final int supplements=0x7f020059;
        public static final int ticon=0x7f02005a;
        public static final int tna=0x7f02005b;
        public static final int tna_logo=0x7f02005c;
        public static final int tna_portal=0x7f02005d;
        public static final int tnalog=0x7f02005e;
        public static final int tnalogo320=0x7f02005f;
        public static final int tnalogo400=0x7f020060;
        public static final int tnalogo600=0x7f020061;
        public static final int tnalogofinalh=0x7f020062;
        public static final int twitimg=0x7f020063;
        public static final int users=0x7f020064;
        public static final int world=0x7f020065;
        public static final int zest=0x7f020066;
        public static final int zimbabwe=0x7f020067;
    }
    public static final class id {
        public static final int cattext=0x7f0c0003;
        public static final int menu_settings=0x7f0c0009;
        public static final int newsdate=0x7f0c0006;
        public static final int newsimg=0x7f0c0005;
        public static final int newsl=0x7f0c0002;
        public static final int newslin=0x7f0c0004;
        public static final int newssyn=0x7f0c0008;
        public static final int newstext=0x7f0c0007;
        public static final int text=0x7f0c0000;
        public static final int textSeparator=0x7f0c0001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int catbox=0x7f030001;
        public static final int item_one=0x7f030002;
        public static final int item_two=0x7f030003;
        public static final int newsbox=0x7f030004;
        public static final int newsboxl=0x7f030005;
    }
    public static final class menu {
        public static final int settings=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello_world=0x7f070002;
        public static final int imageh=0x7f070000;
        public static final int menu_settings=0x7f070003;
        public static final int pref_send_report=0x7f070005;
        public static final int pref_send_report_summary=0x7f070006;
        public static final int pref_sync_frequency=0x7f070007;
        public static final int pref_sync_frequency_summary=0x7f070008;
        public static final int pref_update_setting=0x7f07000c;
        public static final int pref_user_name=0x7f070009;
        public static final int pref_user_name_summary=0x7f07000a;
        public static final int pref_user_profile=0x7f07000b;
        public static final int title_activity_main=0x7f070004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int MyTheme=0x7f0a0002;
        public static final int CustomAlertDialogStyle=0x7f0a0003;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
