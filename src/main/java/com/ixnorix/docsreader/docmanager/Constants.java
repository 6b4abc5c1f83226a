/*
 * Gathers string constants in one class: app package names, donation product IDs, publisher search
 * strings and a purchase label. The fields are public static but not final, so any code can
 * reassign them.
 */
package com.ixnorix.docsreader.docmanager;

public class Constants {

    public static String GALLERY_PACKAGE = "com.ksharkapps.pie.gallery.pro";
    public static String FILE_EXPLORER_PACKAGE = "com.ex.apps.fileexplorer.filemanager2020";
    public static String VIDEO_APP_PACKAGE = "com.hd.sx.videoplayer";
    public static String MUSIC_PLAYER_PACKAGE = "com.musicplayer.mp3player.equalizer";
    public static String LARGE_DONATION_ID = "normal_donation";
    public static String MEDIUM_DONATION_ID = "bbx.399";
    public static String SMALL_DONATION_ID = "donate_medium";
    public static String PUBLISHER_NAME1 = "pub:KShark Apps";
    public static String PUBLISHER_NAME2 = "pub:KShark Apps (Root Essentials)";
    public static String PURCHASED = "Purchased";
    /**
     * Google Play Billing reserves these two IDs for static test responses that report a purchase
     * or a cancellation without a real charge.
     */
    public static String TEST_PURCHASE_ID = "android.test.purchased";
    public static String TEST_PURCHASE_FAIL_ID = "android.test.canceled";
}
