/*
 * Starts activities with an optional HashMap passed as the "data" extra, the key that receiving
 * screens read. It also opens the system contacts picker from an Activity or a Fragment.
 */
package com.ralrera.shundaolahuo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Description: 切换页面的工具类
 */
public class IntentUtils {
    public static void startActivity(Activity activity, Class clazz, HashMap<String, Object> data) {
        // The map travels as a Serializable extra; the two-argument overload passes null.
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class clazz) {
        startActivity(activity, clazz, null);
    }

    public static void startActivityForResult(Activity activity, String intentDescribe, Uri uri, int requestCode) {
        // Opens the contacts picker with ACTION_PICK on Contacts.CONTENT_URI whatever
        // intentDescribe and uri hold; the chosen contact returns to onActivityResult under
        // requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, String intentDescribe, Uri uri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The Fragment variant delivers the result to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }
}
