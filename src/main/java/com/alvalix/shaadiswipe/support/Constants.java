/*
 * Gathers string keys for chat socket events, message fields, subscription user types and swipe
 * limits into one static holder. It also keeps mutable static fields that act as process-wide
 * shared state, such as profile values and the notification text that MyFirebaseMessagingService
 * writes. The non-final fields are plain statics with no synchronization, and they return to their
 * initial values whenever the process restarts.
 */
package com.alvalix.shaadiswipe.support;

import android.app.Activity;

import java.net.URL;

public class Constants {
    public static String AppName = "ShaadiSwipe";
    public static final String KEY_MSG = "msg";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STOP_TYPING = "stop typing";
    public static final String KEY_TYPING = "typing";
    public static final String KEY_DATA = "DATA";
    public static final String KEY_IMG = "img";
    public static final String KEY_INFO = "info";
    public static final String KEY_SEND_MSG = "sendMsg";
    public static final String KEY_NUM_USERS = "numUsers";
    public static final String KEY_POSITION = "POSITION";
    public static final String KEY_MATCH_SCREEN_ACTION = "matchScreenAction";
    public static final String KEY_KEEP_PLAYING = "keepPlaying";
    public static final String KEY_READ_MESSAGE_ID = "readMessageId";
    public static final String KEY_MESSAGE_ID = "messageId";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_RECEVER = "recever";
    public static final String COMA = ", ";
    public static final String KEY_TIME = "time";
    public static final String KEY_TO = "to";
    public static final String KEY_FROM = "from";
    public static final String KEY_MESSAGE_TYPE = "messageType";
    /**
     * Starts as null and holds whatever Activity is later assigned; a static reference keeps that
     * Activity in memory until it is replaced.
     */
    public static Activity activity=null;
    public static final String ADD_INFORMATION="Information is not added";



    /**
     * Base address of the chat server that the socket event names below are used against.
     */
    public static final String CHAT_SERVER_URL = "https://chat.example";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_ROOM = "room";

    // Client socket Events
    public static final String KEY_USER_JOIN = "add_user";
    public static final String KEY_USER_NEW_MESSAGE = "new_message";
    public static final String KEY_USER_TYPING = "typing";
    public static final String KEY_USER_STOP_TYPING = "stop_typing";
    public static final String KEY_USER_LEFT = "remove_user";

    // Server Events
    public static final String KEY_USER_CONNECTED = "user_connected";
    public static final String KEY_USER_JOINED = "user_joined";
    public static final String KEY_USER_REMOVED = "user_removed";

    // API Events
    public static final String KEY_SEND_MESSAGE = "send_message";
    public static final String KEY_GET_MESSAGE_BY_PAGE_NO1 = "get_messages";
    public static final String KEY_MARK_MESSAGE_READ = "mark_message_read";

    public static final String KEY_PAGE = "page";


    public static final String REFRESH_DETAILS_TAG = "refresh_details_user";

    public static final String KEY_OLD_MESSAGE_LIST = "old_messages_list";

    public static final String USER_ID="UserId";

    public static final String KEY_SOCKET_DISCONNECT = "socket_disconnect";
    public static final String KEY_ACTION = "action";

    /**
     * Swipe allowances per tier: basic users get 2 super likes and 35 likes or passes, gold users
     * 10 and 200. These are not final, so code can change them at run time.
     */
    public static int BASIC_USER_SUPERLIKE_LIMIT = 2;
    public static int BASIC_USER_LIKEPASS_LIMIT = 35;
    public static int GOLD_USER_SUPERLIKE_LIMIT = 10;
    public static int GOLD_USER_LIKEPASS_LIMIT = 200;

    /**
     * Key names for the stored user type, last like date and like counts that sit alongside the
     * limits above.
     */
    public static final String USER_TYPE = "userType";
    public static final String LAST_LIKE_DATE = "lastLikeDate";
    public static final String NUMBER_OF_LIKES = "numberOfLikes";
    public static final String NUMBER_OF_SUPER_LIKES = "numberOfSuperLikes";

    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final String USER_TYPE_BASIC = "basic";
    /**
     * User type values besides USER_TYPE_BASIC, keyed by PURCHASE_TOKEN-related purchase records.
     */
    public static final String USER_TYPE_1 = "1_year_ss";
    public static final String USER_TYPE_2 = "6_month_ss";
    public static final String USER_TYPE_3 = "matrimonyswipe_monthly_subscription";

    /**
     * Attribute values that mark a user as having reached a limit or needing an upgrade.
     */
    public static final String ATTRIBUTE_LIMIT_REACHED = "limitreached";
    public static final String ATTRIBUTE_UPGRADE = "upgrade";

    public static final String ATTRIBUTE_ACTION_PERFORM_SUCCESSFULLY="Action perform successfully...";

    /**
     * Has no initializer, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Boolean Is_New_USER;

    /**
     * Profile values kept in memory; each starts as an empty string (fb_profile as null) until
     * code fills it in.
     */
    public static String changeImage="";
    public static String phNo="";
    public static String Name="";
    public static String Gender="";
    public static String Dob="";
    public static String City="";
    public static String Country="";
    public static String Loc="";
    public static URL fb_profile= null;
    public static String FOLDER_APP ="Shaadi";
    public static final String KILOMETER="km";
    public static String Token="";

    /**
     * Used as the content title of chat message notifications.
     */
    public static String Notification_Title="ShaadiSwipe";
    /**
     * Overwritten by MyFirebaseMessagingService with the latest message and match text each time
     * one arrives.
     */
    public static String Notification_SubTitle="";
    public static String Notification_Match="";

    //Check Boolean values of favourite,Like,Dislike
    public static Boolean isLiked=false;
    public static Boolean isSuperLiked=false;
    public static Boolean isNope=false;

    public static final String API_TOKEN_TAG = "user_token";
    /**
     * Ends with ": " so it reads as a prefix in log output.
     */
    public static final String API_REFRESHTOKEN_TAG = "Refreshed token: ";
    public static final String IS_LOGIN_TAG = "is_use_login";

}
