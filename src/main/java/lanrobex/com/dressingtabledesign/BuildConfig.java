package lanrobex.com.dressingtabledesign;

/**
 * Written by hand, as no Gradle build makes it: the banner ad unit ids of the two galleries.
 */
public final class BuildConfig {
    public static final String Gridview_Activity_banner_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/offline";
    public static final String Gridview_Activity_banner_ad_unit_id1 = "ca-app-pub-XXXXXXXXXXXXXXXX/online";
}
