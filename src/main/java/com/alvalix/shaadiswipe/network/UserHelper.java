/*
 * Keeps the signed-in user's session values in the SharedPreferencesHelper singleton, each under a
 * fixed private key. These are the session and refresh tokens, user id, registration and
 * refresh-once flags, user type, like and superlike counts, last like date and purchase token.
 * Every getter supplies a default when the key is absent (false, 0 or an empty string), so an
 * unset value reads the same as a stored default. logout resets only part of this state; the rest
 * survives into the next sign-in.
 */
package com.alvalix.shaadiswipe.network;

import com.alvalix.shaadiswipe.support.SharedPreferencesHelper;

/**
 * Class for maintaining Member Data in SharedPreferences
 */
public class UserHelper {

    /**
     * These strings are the stored key names. Renaming one leaves values already saved under the
     * old name unreadable, and those values read as defaults.
     */
    private static final String USER_TOKEN = "user_token";
    private static final String USER_ID = "UserId";
    /**
     * This key string is used exactly as written, trailing colon and space included.
     */
    private static final String REFRESHED_TOKEN = "Refreshed token: ";
    /**
     * Backs both isRegistered and setRegistered; logout writes false here.
     */
    private static final String IS_USER_LOGGED_IN = "is_use_login";
    private static final String REFRESHED_ALL_USER_DETAILS_ONCE = "refresh_details_user";

    private static final String USER_TYPE = "userType";
    private static final String NUMBER_OF_LIKES = "numberOfLikes";
    private static final String NUMBER_OF_SUPERLIKES = "numberOfSuperLikes";
    private static final String LAST_LIKE_DATE = "lastLikeDate";

    private static final String PURCHASE_TOKEN = "purchaseToken";

    /**
     * Checks if user is registered
     *
     * @return : true if user is registered; else false
     */
    public static boolean isRegistered() {
        return SharedPreferencesHelper.getInstance().getBoolean(IS_USER_LOGGED_IN, false);
    }


    /**
     * Sets the registered flag
     */
    public static void setRegistered(boolean value) {
        SharedPreferencesHelper.getInstance().setBoolean(IS_USER_LOGGED_IN, value);
    }

    /**
     * @return : stored number of likes
     */
    public static int getNumberofLikes() {
        // Returns 0 when nothing has been stored, the same value logout writes.
        return SharedPreferencesHelper.getInstance().getInt(NUMBER_OF_LIKES, 0);
    }

    /**
     * Sets the stored number of likes
     */
    public static void setNumberofLikes(int value) {
        SharedPreferencesHelper.getInstance().setInt(NUMBER_OF_LIKES, value);
    }


    /**
     * @return : last like date
     */
    public static String getLastLikeDate() {
        // Returns an empty string when no date has been stored; logout does not clear this value.
        return SharedPreferencesHelper.getInstance().getString(LAST_LIKE_DATE, "");
    }

    /**
     * Sets the last like date
     */
    public static void setLastLikeDate(String value) {
        SharedPreferencesHelper.getInstance().setString(LAST_LIKE_DATE, value);
    }

    /**
     * @return : stored number of superlikes
     */
    public static int getNumberofSuperLikes() {
        return SharedPreferencesHelper.getInstance().getInt(NUMBER_OF_SUPERLIKES, 0);
    }

    /**
     * Sets the stored number of superlikes
     */
    public static void setNumberofSuperLikes(int value) {
        SharedPreferencesHelper.getInstance().setInt(NUMBER_OF_SUPERLIKES, value);
    }

    /**
     * @return : user type
     */
    public static String getUserType() {
        // Returns an empty string before any value is set, while logout writes basic, so a
        // never-set type and a logged-out type read differently.
        return SharedPreferencesHelper.getInstance().getString(USER_TYPE, "");
    }


    /**
     * Sets the user type
     */
    public static void setUserType(String value) {
        SharedPreferencesHelper.getInstance().setString(USER_TYPE, value);
    }


    /**
     * Checks if user details refreshed once upfront
     *
     * @return : boolean value
     */
    public static boolean isRefreshUserDetailsOnce() {
        // Defaults to false, so a fresh install and a logout both read as not yet refreshed.
        return SharedPreferencesHelper.getInstance().getBoolean(REFRESHED_ALL_USER_DETAILS_ONCE, false);
    }


    /**
     * Sets whether user details were refreshed once upfront
     */
    public static void refreshUserDetailsOnce(boolean value) {
        SharedPreferencesHelper.getInstance().setBoolean(REFRESHED_ALL_USER_DETAILS_ONCE, value);
    }


    /**
     * Sets the user id
     */
    public static void setUserId(String userId) {
        SharedPreferencesHelper.getInstance().setString(USER_ID, userId);
    }


    /**
     * Gets the user id
     *
     * @return user id
     */
    public static String getUserId() {
        return SharedPreferencesHelper.getInstance().getString(USER_ID, "");
    }

    /**
     * Gets the token
     *
     * @return user session token
     */
    public static String getToken() {
        return SharedPreferencesHelper.getInstance().getString(USER_TOKEN, "");
    }

    /**
     * Set the token
     */
    public static void setToken(String _token) {
        SharedPreferencesHelper.getInstance().setString(USER_TOKEN, _token);
    }


    /**
     * Gets the refreshed token
     *
     * @return user refreshed token
     */
    public static String getRefreshToken() {
        // Defaults to an empty string; logout leaves this token in place.
        return SharedPreferencesHelper.getInstance().getString(REFRESHED_TOKEN, "");
    }

    /**
     * Sets the refreshed token
     */
    public static void setRefreshToken(String _token) {
        SharedPreferencesHelper.getInstance().setString(REFRESHED_TOKEN, _token);
    }


    /**
     * Sets the purchase token
     */
    public static void setPurchaseToken(String _token) {
        // Write-only in this class; logout does not clear it.
        SharedPreferencesHelper.getInstance().setString(PURCHASE_TOKEN, _token);
    }


    /**
     * Logout the user
     */
    public static void logout() {
        // Clears the session token, user id and both flags and zeroes the counters. The refresh
        // token, purchase token and last like date are left as they are.
        setToken("");
        setUserId("");
        setRegistered(false);
        refreshUserDetailsOnce(false);
        setNumberofLikes(0);
        setNumberofSuperLikes(0);
        // Writes basic rather than an empty string, so after logout getUserType no longer returns
        // its default.
        setUserType("basic");
    }


}
