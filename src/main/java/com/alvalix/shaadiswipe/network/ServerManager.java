/*
 * Builds form-parameter requests for the app's backend and passes each one to AppRestClient with
 * the caller's JsonHttpResponseHandler. Every request method first calls isInternetConnected. When
 * that returns false, no request is made and a long toast shows the string resource whose id the
 * caller passed. The handler is then never invoked, so a caller must not wait on it in that case.
 * Several methods share the /api/editUser path, and each sends only the fields it changes. The
 * methods are static and keep no state between calls.
 */
package com.alvalix.shaadiswipe.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.support.Constants;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServerManager {

    //to check internet connectivity.
    public static boolean isInternetConnected(Context _context) {
        // Starts false and can only turn true, so the result is an OR over every listed network;
        // the loop does not stop at the first match.
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworkInfo lists every network the ConnectivityManager knows about, connected or
        // not, so each entry is filtered by type name and connection state below.
        NetworkInfo[] netInfo = connec.getAllNetworkInfo();
        for (NetworkInfo nInfo : netInfo) {
            // Type names are compared case-insensitively. An entry whose type name is neither WIFI
            // nor MOBILE never sets the flag, so a device online only through such a network
            // reports false.
            if (nInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (nInfo.isConnected())
                    connected = true;
            }
            if (nInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (nInfo.isConnected())
                    connected = true;
            }
        }
        return connected;
    }

    //facebook sign in user
    public static void facebookSignInUser(int message_id, Context _context, String _token, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // The token is sent unchanged as accessToken, and the path /signin has no /api prefix,
        // unlike most requests here.
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("accessToken",_token);
            AppRestClient.post(_context, "/signin", requestParams, jsonHttpResponseHandler);
        } else {
            // message_id must name an existing string resource, or getString throws instead of
            // showing the toast; every offline branch below relies on the same rule.
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    /*
    updating the user data.
    */
    public static void editUser(int message_id, UserDataModel userDataModel, Context _context,
                                JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Every profile field is sent on each call, whether or not it changed. The model must
        // therefore hold the full current profile; a field left empty or stale in userDataModel is
        // submitted as it stands.
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("name", userDataModel.getName());
            requestParams.put("dob", userDataModel.getDob());
            requestParams.put("gender", userDataModel.getGender());
            requestParams.put("aboutYou", userDataModel.getAboutYou());
            requestParams.put("religion", userDataModel.getReligion());
            requestParams.put("cast", userDataModel.getCast());
            requestParams.put("height", userDataModel.getHeight());
            requestParams.put("physicalDisability", userDataModel.getPhysicalDisability());
            requestParams.put("maritalStatus", userDataModel.getMaritalStatus());
            requestParams.put("language", userDataModel.getLanguage());
            requestParams.put("hobbies", userDataModel.getHobbies());
            requestParams.put("education", userDataModel.getEducation());
            requestParams.put("educationIn", userDataModel.getEducationIn());
            requestParams.put("profession", userDataModel.getProfession());
            requestParams.put("annualIncome", userDataModel.getAnnualIncome());
            requestParams.put("sibling", userDataModel.getSibling());
            requestParams.put("drink", userDataModel.getDrink());
            requestParams.put("smoke", userDataModel.getSmoke());
            requestParams.put("diet", userDataModel.getDiet());
            requestParams.put("familyValues", userDataModel.getFamilyValues());
            // The location value comes from Constants.Loc, not from userDataModel, so it is
            // whatever that shared value holds at the moment of the call.
            requestParams.put("location",Constants.Loc);
            AppRestClient.post(_context, "/api/editUser", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //update latitude longitude of user
    public static void updateLatLang(int message_id, Context _context, String latitude,String longitude,
                                JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Shares /api/editUser with editUser but sends only the two coordinates, passed through as
        // strings without parsing or range checks.
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("locationLatitude", latitude);
            requestParams.put("locationLongitude", longitude);
            AppRestClient.post(_context, "/api/editUser", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //update user subscription
    public static void updateUserSubscription(int message_id, Context _context,String purchase_plan,String purchaseToken, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();

            // One dd/MM/yyyy format serves both the payment date and the expiry date;
            // SimpleDateFormat uses the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // The user is marked plus on every call, including when purchase_plan matches none of
            // the plan names below.
            requestParams.put("user_type", "plus");
            requestParams.put("user_payment_date", sdf.format(new Date()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            // purchase_plan must not be null. The trimmed value is used both for the comparisons
            // and as the purchasePlan field sent to the server.
            purchase_plan = purchase_plan.trim();
            Log.d("aimerapp444",purchase_plan);
            // The three checks are independent ifs, and the names differ, so at most one of them
            // moves cal. If none matches, cal stays at the current date and expiryDate equals
            // user_payment_date. Calendar.add clamps the day: a monthly purchase made on the 31st,
            // followed by a 30-day month, expires on the 30th.
            if(purchase_plan.equalsIgnoreCase("matrimonyswipe_monthly_subscription")){
                Log.d("aimerapp444","1");
                cal.add(Calendar.MONTH, 1);
            }
            if(purchase_plan.equalsIgnoreCase("6_month_ss")){
                Log.d("aimerapp444","2");
                cal.add(Calendar.MONTH, 6);
            }
            if(purchase_plan.equalsIgnoreCase("1_year_ss")){
                Log.d("aimerapp444","3");
                cal.add(Calendar.YEAR, 1);
            }

            // Formatted with the same sdf, so the expiry date carries the day only, with no time
            // of day.
            requestParams.put("expiryDate", sdf.format(cal.getTime()));
            // Both counters are sent as zero on every subscription update, whichever plan matched.
            requestParams.put("numberofsuperlike",0);
            requestParams.put("numberoflikes",0);
            requestParams.put("purchaseToken", purchaseToken);
            requestParams.put("purchasePlan", purchase_plan);
            AppRestClient.post(_context, "/api/editUser", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    // checking who liked me
    public static void checkLikedMe(int message_id, Context _context, UserDataModel signUpDataModel, int page,JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // getEmail must not return null, because its length is read. A non-empty email is the
            // identifier, otherwise phone is sent; the two are never sent together.
            if(signUpDataModel.getEmail().length()>0)
                requestParams.put("email", signUpDataModel.getEmail());
            else
                requestParams.put("phone", signUpDataModel.getPhone());

            // page is passed through unchanged; the server's paging defines what each number
            // returns.
            requestParams.put("page", page);
            AppRestClient.post(_context, "/api/getWhoLikedMe", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    // get messages for each user
    public static void getUserMessage(int message_id, Context _context, UserDataModel signUpDataModel, ChatListModel chatListModel, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            if(signUpDataModel.getEmail().length()>0)
                requestParams.put("email", signUpDataModel.getEmail());
            else
                requestParams.put("phone", signUpDataModel.getPhone());

            // The conversation is identified by chatListModel's _id, sent as connectionId,
            // alongside the email-or-phone identity chosen above.
            requestParams.put("connectionId", chatListModel.get_id());
            AppRestClient.post(_context, "/api/getMessage", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //checking who super liked me
    public static void checkSuperLikedMe(int message_id, Context _context, UserDataModel signUpDataModel, int page,JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();

            // Same identity rule as checkLikedMe: email when it is non-empty, otherwise phone.
            if(signUpDataModel.getEmail().length()>0)
                requestParams.put("email", signUpDataModel.getEmail());
            else
                requestParams.put("phone", signUpDataModel.getPhone());

            requestParams.put("page", page);
            AppRestClient.post(_context, "/api/getWhoSuperLikedMe", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }


    //delete current account
    public static void deleteAccount(int message_id, Context _context, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            // Sends an empty parameter set; the request carries no field naming the account.
            RequestParams requestParams = new RequestParams();
            AppRestClient.post(_context, "/api/deleteUser", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Update latitude, longitude, and location
     *
     * @param message_id
     * @param _context
     * @param latitude
     * @param longitude
     * @param location
     * @param jsonHttpResponseHandler
     */
    public static void updateLoaction(int message_id, Context _context,String latitude,String longitude,String location, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Like updateLatLang, but it also sends the location text, all in one /api/editUser
        // request.
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("locationLatitude",latitude);
            requestParams.put("locationLongitude",longitude);
            requestParams.put("location",location);
            AppRestClient.post(_context, "/api/editUser", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * update fcm token
     *
     * @param message_id
     * @param _context
     * @param fcm_token
     * @param jsonHttpResponseHandler
     */
    public static void updateFCMToken(int message_id, Context _context, String fcm_token, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // The token is sent under the field name fireBaseToken, again through the shared
            // /api/editUser path.
            requestParams.put("fireBaseToken", fcm_token);
            AppRestClient.post(_context, "/api/editUser", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //get the user's connections
    public static void getConnection(int message_id, Context _context, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // Uses GET rather than POST, with an empty parameter set.
            AppRestClient.get(_context, "/api/getConnection", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //phone sign in user
    public static void phoneSignInUser(int message_id, Context _context, String phone, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("phone", phone);
            // The phone string is sent as is to /phoneSignin; no format check is done here.
            AppRestClient.post(_context, "/phoneSignin", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }


    //email sign in user
    public static void emailSignInUser(int message_id, Context _context, String email, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("email", email);
            // The email goes to /googleSignin, a path that differs from the method's name.
            AppRestClient.post(_context, "/googleSignin", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //get user list
    public static void getUserList(int message_id, Context _context, int pageNo, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // pageNo is sent as the page field of a POST body, whereas searchUser puts its page in
            // the query string.
            requestParams.put("page", pageNo);
            AppRestClient.post(_context, "/api/getUserList", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //action user
    public static void actionUser(int message_id, Context _context, int action, String userId, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // action is sent as a raw int; its meaning is agreed between the callers and the
            // server, not checked here.
            requestParams.put("action", action);
            requestParams.put("userId", userId);
            AppRestClient.post(_context, "/api/action", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }


    //search user
    public static void searchUser(int message_id, Context _context, int page, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // page is concatenated into the path, so requestParams stays empty; page 2 gives
            // /api/search?page=2.
            AppRestClient.get(_context, "/api/search?page=" + page, requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }


    //get user settings
    public static void getUserSetting(int message_id, Context _context, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // GET with no parameters; the result arrives only through the handler.
            AppRestClient.get(_context, "/api/getsettings", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //get user details
    public static void getCurrentUserDetails(int message_id, Context _context, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // GET with no parameters, on the same handler-only pattern as getUserSetting.
            AppRestClient.get(_context, "/api/viewDetails", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }


    //upload photo
    public static void setUserImageUpload(int message_id, Context _context, String imageSerial, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // imageSerial goes as an ordinary string field named file. It is not a multipart file
            // part, so the image must already be serialised into that string.
            requestParams.put("file", imageSerial);
            AppRestClient.post(_context, "/api/uploadPhoto", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }

    //delete image
    public static void deleteUserImage(int messageId, Context _context, String image_id, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // The photo is identified by the imgId field; nothing here checks that the id belongs
            // to the current user.
            requestParams.put("imgId", image_id);
            AppRestClient.post(_context, "/api/deletePhoto", requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }

    //report profile
    public static void reportProfileUser(int messageId, Context _context, String userid, String name, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // userid is sent as receiver, and the argument named name is sent as reason.
            requestParams.put("receiver", userid);
            requestParams.put("reason", name);
            AppRestClient.post(_context, "/api/createreport", requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }

    //unmatch
    public static void unmatchUser(int messageId, Context _context, String connectionId, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // connectionId is the same kind of id that getUserMessage takes from
            // ChatListModel.get_id.
            requestParams.put("connectionId", connectionId);
            AppRestClient.post(_context, "/api/unmatch", requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }


    //block user
    public static void blockUser(int messageId, Context _context, String userid, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // The target is sent as userId, the same field name actionUser uses.
            requestParams.put("userId", userid);
            AppRestClient.post(_context, "/api/block", requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }


    //get user details by id
    public static void getUserDetailFromId(int messageId, Context _context, String userid, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // userid is concatenated straight into the path with no parameters; id abc gives
            // /api/admin/userById/abc.
            AppRestClient.get(_context, "/api/admin/userById/" + userid, requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The argument order differs from the other methods (messageId, id, context). A fresh default
     * JsonHttpResponseHandler is created, so the caller cannot observe whether the request
     * succeeded.
     */
    public static void setRestoreId(int messageId, String id, Context _context) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("restoreId", id);
            AppRestClient.post(_context, "/api/setRestoreId", requestParams, new JsonHttpResponseHandler());
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }


    //setting user setting
    public static void setUserSetting(int messageId, SettingsDataModel settingsDataModel, Context _context, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            // Each setting is copied one-to-one from settingsDataModel, and the whole set is sent
            // on every call, so the model must hold all current values.
            requestParams.put("pluseUser", settingsDataModel.getPluseUser());
            requestParams.put("showMe", settingsDataModel.getShowMe());
            requestParams.put("ageRange", settingsDataModel.getAgeRange());
            requestParams.put("minimumDistance", settingsDataModel.getMinimumDistance());
            requestParams.put("maximumDistance", settingsDataModel.getMaximumDistance());
            requestParams.put("religion", settingsDataModel.getReligion());
            requestParams.put("maritalStatus", settingsDataModel.getMaritalStatus());
            requestParams.put("language", settingsDataModel.getLanguage());
            requestParams.put("notificationNewMatches", settingsDataModel.getNotificationNewMatches());
            requestParams.put("notificationMessages", settingsDataModel.getNotificationMessages());
            requestParams.put("notificationMessagesLikes", settingsDataModel.getNotificationMessagesLikes());
            requestParams.put("notificationSuperLikes", settingsDataModel.getNotificationSuperLikes());
            AppRestClient.post(_context, "/api/settings", requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts an empty parameter set to an /api/admin path, which differs from the /api/createreport
     * path used by reportProfileUser.
     */
    public static void createreport(int messageId, Context _context, JsonHttpResponseHandler _httpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            AppRestClient.post(_context, "/api/admin/createreport", requestParams, _httpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Issues a GET with no parameters to /signin, the same path that facebookSignInUser posts to.
     */
    public static void sampleGetMethod(int message_id, Context _context, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (isInternetConnected(_context)) {
            RequestParams requestParams = new RequestParams();
            AppRestClient.get(_context, "/signin", requestParams, jsonHttpResponseHandler);
        } else {
            Toast.makeText(_context, _context.getString(message_id), Toast.LENGTH_LONG).show();
        }
    }
}
