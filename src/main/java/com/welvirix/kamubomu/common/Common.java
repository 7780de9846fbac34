/*
 * App-wide static configuration and helpers: endpoint URLs derived from BASE_URL, activity request
 * codes, a shared selected post, upload limits, and utilities for connectivity, the device account
 * email, share intents, time conversion and saving bitmaps. Most fields are public statics read
 * and assigned across the app; isRetrofitEnable, for one, decides which HTTP client
 * GoogleSignManager uses for login.
 */
package com.welvirix.kamubomu.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.welvirix.kamubomu.bean.Post;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Common {

    /**
     * Every URL below is concatenated once, when the class initializes, so reassigning BASE_URL
     * later does not change them. The system property kamubomu.base_url, when set, replaces it.
     */
    public static String BASE_URL = System.getProperty("kamubomu.base_url", "https://backend-service.example/");

    public static String API_URL = BASE_URL+"kamubomuapi/index.php/api/";
    public static String FAN_POST_URL = API_URL+"post/posts/";

    public static String POST_FEED_URL = BASE_URL+"json.php";
    public static String CLUB_FEED_URL = BASE_URL+"json_fan_club.php";
    public static String API_CLUB_FEED_URL = API_URL+"fanclub/fanposts";

    public static String WHERE_EAT_FEED_URL = BASE_URL+"json_where_to_eat.php";


    /**
     * These end in an empty query value, so callers append the id: for post 12, POST_LIKE_URL + 12
     * ends in like_increase.php?post_id=12.
     */
    public static String POST_LIKE_URL = BASE_URL+"like_increase.php?post_id=";
    public static String CLUB_LIKE_URL = BASE_URL+"fan_increase.php?id=";

    public static String POST_RATE_URL = BASE_URL+"rating_increase.php?post_id=";
    public static String CLUB_RATE_URL = BASE_URL+"fan_rating_increase.php?post_id=";

    public static String WHERE_EAT_RATE_URL = BASE_URL+"where_to_eat_rating_increase.php?post_id=";
    public static String POST_URL = BASE_URL+"post_display.php?post_id=";

    public static String API_POST_ADD_URL = API_URL+"fanclub/fanclubadd";

    public static String API_LOGIN_EX = API_URL+"user/loginex";

    public static String API_POST_FEED_URL = API_URL+"post/posts";
    /**
     * Category feeds add a query string, giving post/posts?cat=food and post/posts?cat=drinks.
     */
    public static String API_POST_FOOD_FEED_URL = API_POST_FEED_URL+"?cat=food";
    public static String API_POST_DRINK_FEED_URL = API_POST_FEED_URL+"?cat=drinks";


    public static String IMG_URL = BASE_URL+"kamu_bomu/AmdaWebAdminPanel/";


    /**
     * Distinct request codes for startActivityForResult so onActivityResult can tell replies
     * apart; GoogleSignManager uses RELOAD_ACTIVITY for its follow-up activity.
     */
    public static final int PICK_IMAGE_REQUEST = 1;
    public static final int PICK_IMAGE_CAMERA = 2;
    public static final int RC_SIGN_IN = 3;
    public static final int RELOAD_ACTIVITY =4;
    public static final int RC_SIGN_IN_WITH_STAY =5;
    public static final int CAMERA_REQUEST_CODE=6;

    public static Post selectedPost;

    private static String email=null;

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static final long MAX_FILE_UPLOAD_SIZE = 2*1024*1024; //2MB
    public static String APP_COLOR = "#4bcc81";

    /**
     * Calls the hidden setMobileDataEnabled by reflection: it reads the private mService field of
     * the ConnectivityManager and invokes the method on that object. Returns true only if every
     * step succeeds; any exception, such as a missing member or a refused call, yields false.
     */
    public static  boolean dataEnabled(Context context, boolean enabled){
        try{
            final ConnectivityManager conman = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService( Context.CONNECTIVITY_SERVICE);
            Class conmanClass = Class.forName(conman.getClass().getName());
            Field connectivityManagerField = conmanClass.getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);
            Object connectivityManager = connectivityManagerField.get(conman);
            Class connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
            return true;
        }
        catch(Exception ex){
            return false;
        }
    }

    public static boolean isRetrofitEnable = true;

    /**
     * Caches the first device account name that is a valid email address in the static email
     * field, so later calls return it without scanning; if none matches, it stays null and the
     * next call scans again.
     */
    public static String getEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        if(email==null) {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    email = account.name;
                    break;
                }
            }
        }

        return email;
    }

    public static Intent sharePost(String url){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,url);


        return intent;
    }
    /**
     * Picks the first text/plain share target whose package or activity name, lowercased, contains
     * type, so type must be lowercase to match, and pins the intent to that package with the link
     * attached. Returns null when no activity accepts the share or none matches.
     */
    public static Intent getShareIntent(Context context, String type, String linkUrl) {
        boolean found = false;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");


        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

        System.out.println("resinfo: " + resInfo);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type)
                        || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_TEXT, linkUrl);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found) {
                return null;
            }

            return share;
        }
        return null;
    }

    /**
     * this method convert GMT date time to current time zone
     **/
    public static String convertGMTToLocal(String dates, String dateFormat) throws ParseException {
        // Null or empty input gives null; text not matching dateFormat throws ParseException.
        if (dates == null || "".equals(dates)) {
            return null;
        }

        // Both formatters use the default zone, so the result is the input shifted by the current
        // default-zone offset: with +5:30 (19,800,000 ms), 10:00 becomes 15:30.
        SimpleDateFormat apiFormat = new SimpleDateFormat(dateFormat);
        Date givenDate = apiFormat.parse(dates);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(new Date(givenDate.getTime()
                + TimeZone.getDefault().getOffset(System.currentTimeMillis())));
    }
    /**
     * With no active network getActiveNetworkInfo returns null, so this returns false.
     */
    public static  boolean checkNetwork(Context context){
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo  info =conMgr.getActiveNetworkInfo();
        return  info!=null&&info.isConnected();
    }

    /**
     * Saves a JPEG at quality 75 as files/kamubomu/name in app storage, overwriting any file of
     * that name; the kamubomu directory must already exist or the stream constructor throws
     * FileNotFoundException.
     */
    public static void writeBitmapFile(Bitmap bitmap,String name,Context context) throws FileNotFoundException, IOException{
        FileOutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath()+"/kamubomu/"+name);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even if compress or flush throws.
            out.close();
        }
    }


}
