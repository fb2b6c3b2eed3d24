/*
 * Stores and reads single string and long values in one private SharedPreferences file named after
 * the application id, and builds server URLs from a saved root. The lazily created singleton holds
 * no state of its own. Every call reopens the file through the Context it is given, and apply()
 * updates memory at once while writing to disk in the background.
 */
package com.obtalin;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalin.utils.Constants;

public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance = null;
    private static final String APP_PREFS = BuildConfig.APPLICATION_ID;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * an instance.
     */
    public static synchronized SharedPreferencesHelper getInstance(){
        if (instance == null){
             instance = new SharedPreferencesHelper();
        }

        return instance;
    }

    private SharedPreferencesHelper(){

    }

    public void saveParameter(Context context, String paramName, String paramValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString(paramName, paramValue);
        prefsEditor.apply();
    }

    /**
     * putLong takes a primitive, so a null paramValue throws NullPointerException on unboxing. A
     * key written here and later read with getParameterStr fails with ClassCastException.
     */
    public void saveParameter(Context context, String paramName, Long paramValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putLong(paramName, paramValue);
        prefsEditor.apply();
    }

    /**
     * A missing key yields the empty default, which getServerUrl treats as no saved root.
     */
    public String getParameterStr(Context context, String paramName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(paramName, "");
    }

    /**
     * The server root saved under Constants.SERVER_ROOT, or defaultRoot while none is saved,
     * followed by path.
     */
    public String getServerUrl(Context context, String defaultRoot, String path){
        String root = getParameterStr(context, Constants.SERVER_ROOT);
        // No separator is added between the two parts: root "r/" with path "api/x" gives
        // "r/api/x".
        return (root.isEmpty() ? defaultRoot : root) + path;
    }

    /**
     * An absent key returns 0, so a stored 0 cannot be told apart from no value.
     */
    public Long getParameterLong(Context context, String paramName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(paramName, 0);
    }
}
