/*
 * Holds the server's endpoint paths, response keys and content type, and turns JSON responses into
 * app models. Most parse methods take the "data" member of a response, turn it back into a JSON
 * string and hand it to Gson with a TypeToken for the target model or list. Chat messages are
 * instead read field by field, and each UTC timestamp becomes a device-local time string and date
 * string. Every parse method catches JSONException, prints it and returns null or whatever it
 * built so far, so callers must check the result. AppRestClient uses these constants: it prefixes
 * paths with its base url and sends the content type as a header.
 */
package com.alvalix.shaadiswipe.network;

import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.Message;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    // success of request
    public static final int SUCCESS = 1;
    // failure of request
    public static final int FAILURE = 0;

    /**
     * AppRestClient.addHeader sends this as the Content-Type header on every request that goes
     * through it. This includes JSON posts, which also pass their own content type.
     */
    public static final String API_REQUEST_METHOD_TYPE = "application/x-www-form-urlencoded";


    // path prefix of the api endpoints
    public static final String API_ATTRIBUTE = "/api";
    /**
     * Relative paths. AppRestClient's get, post, put and delete append them to its base url, while
     * getCall and simpleGet expect a full url.
     */
    public static final String API_SET_RESTORE_ID = API_ATTRIBUTE + "/setRestoreId";
    public static final String API_ACTION = API_ATTRIBUTE + "/action";
    public static final String API_WHO_LIKE_ME = API_ATTRIBUTE + "/getWhoLikedMe";
    public static final String API_WHO_SUPER_LIKE_ME = API_ATTRIBUTE + "/getWhoSuperLikedMe";
    public static final String API_GET_CONNECTION = API_ATTRIBUTE + "/getConnection";
    public static final String API_USER_UPDATE_SETTING = API_ATTRIBUTE + "/settings";
    public static final String API_USER_SETTING = API_ATTRIBUTE + "/getsettings";
    public static final String API_IMAGE_UPLOAD = API_ATTRIBUTE + "/uploadPhoto";
    public static final String API_IMAGE_DELETE = API_ATTRIBUTE + "/deletePhoto";
    public static final String API_EDIT_USER = API_ATTRIBUTE + "/editUser";
    public static final String API_USER_DETAILS = API_ATTRIBUTE + "/viewDetails";
    public static final String API_DELETE_USER = API_ATTRIBUTE + "/deleteUser";
    /**
     * The three sign-in paths sit directly under the base url, without the /api prefix the other
     * paths carry.
     */
    public static final String API_PHONE_SIGNIN = "/phoneSignin";
    public static final String API_GOOGLE_SIGNIN = "/googleSignin";
    public static final String API_FACEBOOK_SIGNIN = "/signin";
    /**
     * The page=1 query is fixed inside the path itself, so every search through this constant asks
     * for the first page.
     */
    public static final String API_SERCH_USER = API_ATTRIBUTE + "/search?page=1";
    public static final String API_REPORT_USER = API_ATTRIBUTE + "/createreport";
    public static final String API_BLOCK_USER = API_ATTRIBUTE + "/block";
    public static final String API_UNMATCH_USER = API_ATTRIBUTE + "/unmatch";
    public static final String API_USER_CREATE_REPORT = API_ATTRIBUTE + "/admin/createreport";
    public static final String API_USER_DETAIL_FROM_ID = API_ATTRIBUTE + "/admin/userById";
    public static final String API_GET_MESSAGE = API_ATTRIBUTE + "/getMessage";
    public static final String API_USER_LIST = API_ATTRIBUTE + "/getUserList";
    // status values: stop or more
    public static final int STATUS_STOP = 0;
    public static final int STATUS_MORE = 1;


    // server used keys
    public static final String ATTRIBUTE_KEY_STATUS = "status";
    public static final String ATTRIBUTE_KEY_MESSAGE = "message";
    public static final String ATTRIBUTE_KEY_TOKEN = "token";
    /**
     * Same key as ATTRIBUTE_KEY_STATUS, so "success" and "status" are read from one response
     * member.
     */
    public static final String ATTRIBUTE_KEY_SUCCESS = "status";
    public static final String ATTRIBUTE_KEY_DATA = "data";
    public static final String ATTRIBUTE_KEY_IMAGE_DATA = "imgData";
    public static final String ATTRIBUTE_KEY_LAST_MESSAGE = "lastMsg";


    /**
     * Mutable static shared by every caller; it starts at 2.
     */
    public static int PAGE = 2;


    /**
     * Parse common response Make convenient process data on response
     *
     * @param response server response
     * @return Response give all common data
     */
    public static Response parseResponse(JSONObject response) {
        // Both reads below use the key "status", so success and status_code always get the same
        // number. If "status" is missing, the exception skips the remaining setters and the
        // Response is returned without them.
        Response res = new Response();
        try {
            int status = response.getInt(ATTRIBUTE_KEY_SUCCESS);
            int statusCode = response.getInt("status");
            res.setSuccess(status);
            res.setStatus_code(statusCode);

            // An absent "message" becomes an empty string instead of an error.
            res.setMessage(response.has(ATTRIBUTE_KEY_MESSAGE) ? response.getString(ATTRIBUTE_KEY_MESSAGE) :
                    "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static UserDataModel parseUserdata(JSONObject response) {
        UserDataModel userdata = null;
        try {
            String userstring = "";
            // Servers may send "data" as an array or an object; for an array only element 0 is
            // used. An empty array, a missing key or a JSON null ends in JSONException and a null
            // result.
            if (response.get(ATTRIBUTE_KEY_DATA) instanceof JSONArray) {
                userstring = response.getJSONArray(ATTRIBUTE_KEY_DATA).getJSONObject(0).toString();
            } else {
                userstring = response.getJSONObject(ATTRIBUTE_KEY_DATA).toString();
            }

            Gson gson = new Gson();
            Type listType = new TypeToken<UserDataModel>() {
            }.getType();
            // Only JSONException is caught here, so a Gson syntax error propagates to the caller.
            userdata = gson.fromJson(userstring, listType);
            // Re-serializes the parsed image list into the string field imgData. A null list
            // becomes the text "null", per Gson's toJson.
            userdata.setImgData(new Gson().toJson(userdata.getImgDataList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userdata;
    }

    /**
     * Same steps and results as parseUserdata.
     */
    public static UserDataModel parseUserdata2(JSONObject response) {
        UserDataModel userdata = null;
        try {
            String userstring = "";
            if (response.get(ATTRIBUTE_KEY_DATA) instanceof JSONArray) {
                userstring = response.getJSONArray(ATTRIBUTE_KEY_DATA).getJSONObject(0).toString();
            } else {
                userstring = response.getJSONObject(ATTRIBUTE_KEY_DATA).toString();
            }

            Gson gson = new Gson();
            Type listType = new TypeToken<UserDataModel>() {
            }.getType();
            userdata = gson.fromJson(userstring, listType);
            userdata.setImgData(new Gson().toJson(userdata.getImgDataList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userdata;
    }

    public static ArrayList<Message> parselast10Messages(JSONArray response) {
        ArrayList<Message> messages = new ArrayList<>();
        try {
            // Every field below is required. A missing key or a wrong type throws, which stops the
            // loop, and the messages parsed before that entry are still returned.
            for (int i = 0; i < response.length(); i++) {

                Message newmessage = new Message();

                JSONObject jobj = response.getJSONObject(i);

                String id = jobj.getString("_id");
                newmessage.set_id(id);

                String connectionid = jobj.getString("connectionId");
                newmessage.setConnectionId(connectionid);

                String reciever = jobj.getString("recever");
                newmessage.setRecever(reciever);

                String time = jobj.getString("time");
                // The same server string feeds both helpers, one for the clock time and one for
                // the calendar day, each shown in the device zone.
                String dateInLocalTimeZone = getTimeInformat(time);
                String date = getDateInformat(time);
                newmessage.setTime(dateInLocalTimeZone);
                newmessage.setDate(date);

                String message = jobj.getString("message");
                newmessage.setMessage(message);

                String messagetype = jobj.getString("messageType");
                newmessage.setMessageType(messagetype);
                int is_read = jobj.getInt("is_read");
                newmessage.setIs_read(is_read);

                messages.add(newmessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }


    public static String getTimeInformat(String timefromServer) {
        Date value = null;
        String timestamp = timefromServer;
        String finalString = "";
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads. The pattern expects a literal trailing Z.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            //Time zone UTC
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            value = dateFormatter.parse(timestamp);
            SimpleDateFormat dateFormatter2 = new SimpleDateFormat("h:mm a");
            // Example: 14:05 UTC on a device set to UTC+5:30 formats as "7:35 PM".
            dateFormatter2.setTimeZone(TimeZone.getDefault());

            finalString = dateFormatter2.format(value);

        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the raw server string is returned unchanged, so the UI shows it
            // as is.
            finalString = timestamp;
        }

        return finalString;
    }


    public static String getDateInformat(String timefromServer) {
        Date value = null;
        String timestamp = timefromServer;
        String finalString = "";
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            //Time zone UTC
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Parse the given date string into date object.
            // returns the date of given format. In this case UTC
            value = dateFormatter.parse(timestamp);

            //Date formatter with local timezone
            SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MMM-yyyy");
            // Using the device zone can move the day. Example: 20:00 UTC becomes 01:30 the next
            // day at UTC+5:30, so the next day's date is returned.
            dateFormatter2.setTimeZone(TimeZone.getDefault());

            // format the java date to the SimpleDateFormat() format
            finalString = dateFormatter2.format(value);

        } catch (Exception e) {
            e.printStackTrace();
            finalString = timestamp;
        }

        return finalString;
    }


    public static List<UserDataModel> parseSearchUserdata(JSONObject response) {
        List<UserDataModel> userdata = null;
        try {

            // "data" must be an array here. An object or a missing key gives null, and an empty
            // array gives an empty list.
            String userstring = response.getJSONArray(ATTRIBUTE_KEY_DATA).toString();

            Gson gson = new Gson();
            Type listType = new TypeToken<List<UserDataModel>>() {
            }.getType();
            userdata = gson.fromJson(userstring, listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userdata;
    }


    public static List<ChatListModel> parseChatUserdata(JSONObject response) {
        List<ChatListModel> userdata = null;
        try {
            Gson gson = new Gson();
            Type listType = null;
            userdata = new ArrayList<>();
            JSONArray jsonArray = response.getJSONArray(ATTRIBUTE_KEY_DATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                ChatListModel chatListModel = null;
                // Every entry must have a "connectionUser" key; if any entry lacks it, the whole
                // result becomes null.
                Object object = jsonArray.getJSONObject(i).get("connectionUser");
                // entries whose connection user is only a string are skipped
                if (!(object instanceof String)) {
                    listType = new TypeToken<ChatListModel>() {
                    }.getType();
                    chatListModel = gson.fromJson(jsonArray.getJSONObject(i).toString(), listType);
                    userdata.add(chatListModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Discards any entries already added, so a failure never returns a partial list.
            userdata = null;
        }

        return userdata;
    }

    /**
     * Reads only the first entry, with its lastMsg object, as a list of one; an empty "data"
     * array returns null.
     */
    public static List<ChatListModel> parseChatLastMsg(JSONObject response) {
        List<ChatListModel> userdata = null;
        try {

            // Wraps the single first element in a new array so Gson can read it with the list
            // type.
            String userstring = new JSONArray().put(response.getJSONArray(ATTRIBUTE_KEY_DATA).getJSONObject(0))
                    .toString();


            Gson gson = new Gson();
            Type listType = new TypeToken<List<ChatListModel>>() {
            }.getType();
            userdata = gson.fromJson(userstring, listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userdata;
    }

    public static ImageModel parseImagedata(JSONObject response) {
        ImageModel userdata = null;
        try {

            // "data" must be a JSON object; an array or a missing key gives null.
            String userstring = response.getJSONObject(ATTRIBUTE_KEY_DATA).toString();

            Gson gson = new Gson();
            Type listType = new TypeToken<ImageModel>() {
            }.getType();
            userdata = gson.fromJson(userstring, listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userdata;
    }

    public static SettingsDataModel parseSettingdata(JSONObject response) {
        SettingsDataModel settingsList = null;
        try {

            // As with images, "data" must be an object, or the result is null.
            String userstring = response.getJSONObject(ATTRIBUTE_KEY_DATA).toString();

            Gson gson = new Gson();
            Type listType = new TypeToken<SettingsDataModel>() {
            }.getType();
            settingsList = gson.fromJson(userstring, listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return settingsList;
    }


}
