package com.zentevex.magazine;

public final class R {
    public static final class array {
        public static final int mag_group=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int splash=0x7f020001;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f070000;
        public static final int ScrollView=0x7f07001f;
        public static final int adContainer=0x7f070003;
        public static final int adLayout=0x7f070001;
        public static final int app=0x7f070018;
        public static final int appIcon=0x7f070019;
        public static final int content=0x7f07000e;
        public static final int description=0x7f07001d;
        public static final int feedback_age_spinner=0x7f070025;
        public static final int feedback_content=0x7f070024;
        public static final int feedback_gender_spinner=0x7f070026;
        public static final int feedback_submit=0x7f070027;
        public static final int feedback_title=0x7f070023;
        public static final int feedback_umeng_title=0x7f070022;
        public static final int grout_main=0x7f070028;
        public static final int imageView1=0x7f070017;
        public static final int link=0x7f07000f;
        public static final int menu_about=0x7f07002d;
        public static final int menu_feedback=0x7f07002c;
        public static final int menu_fontInc=0x7f070029;
        public static final int menu_fontMinus=0x7f07002a;
        public static final int menu_sms=0x7f07002b;
        public static final int notification=0x7f07001b;
        public static final int progress_bar=0x7f07001e;
        public static final int progress_horizontal=0x7f070004;
        public static final int progress_text=0x7f07001a;
        public static final int rootId=0x7f070020;
        public static final int rss_back=0x7f070012;
        public static final int rss_channellist=0x7f070015;
        public static final int rss_image=0x7f07000c;
        public static final int rss_imageinfo=0x7f07000d;
        public static final int rss_list=0x7f070006;
        public static final int rss_mag=0x7f070013;
        public static final int rss_main=0x7f070005;
        public static final int rss_main_mag=0x7f070008;
        public static final int rss_main_page=0x7f070007;
        public static final int rss_next=0x7f070011;
        public static final int rss_page=0x7f070010;
        public static final int rss_scrollview=0x7f07000a;
        public static final int rss_showdetail=0x7f070009;
        public static final int rss_table=0x7f070014;
        public static final int rss_title=0x7f07000b;
        public static final int sv_MultiAd=0x7f070002;
        public static final int table_navi=0x7f070016;
        public static final int title=0x7f07001c;
        public static final int umengBannerTop=0x7f070021;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int rssmain=0x7f030001;
        public static final int rssshowdetail=0x7f030002;
        public static final int rsstable=0x7f030003;
        public static final int splash=0x7f030004;
        public static final int umeng_download_notification=0x7f030005;
        public static final int umeng_feedback=0x7f030006;
    }
    public static final class menu {
        public static final int mainmenu=0x7f060000;
        public static final int pricelistmenu=0x7f060001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int ms_about=0x7f040003;
        public static final int ms_feedback=0x7f040002;
        public static final int ms_fontInc=0x7f040005;
        public static final int ms_fontMinus=0x7f040006;
        public static final int ms_quit=0x7f040004;
        public static final int ms_sms=0x7f040007;
        public static final int rss_url1=0x7f040008;
        public static final int rss_url2=0x7f040009;
        public static final int rss_url3=0x7f04000a;
    }
}
