/*
 * Static helpers shared by the app's screens: date formatting and age checks, conversion of image
 * lists to and from JSON and of bitmaps to Base64, runtime permission requests, font loading,
 * intents for the choice-picker screens, and the share, report and block flows for a user profile.
 * Most methods keep no state. The report and block flows share static fields (the dialog, its
 * RecyclerView, the reason list and the chosen reason), so each show...Dialog method must run
 * before its initializeAdapterFor... method, and the item click then dismisses that same dialog
 * and calls the server helper. Each permission helper returns true when access is already granted;
 * otherwise it starts a request and returns false, and the Activity learns the outcome in
 * onRequestPermissionsResult under the matching request code.
 */
package com.alvalix.shaadiswipe.support;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shaadiswipe.Listener.CustomItemClickListener;
import com.alvalix.shaadiswipe.MainApplication;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.adapter.UnmatchListAdapter;
import com.alvalix.shaadiswipe.custom.MultiChoiseSpinner;
import com.alvalix.shaadiswipe.custom.SingleChoiceSpinner;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UnmatchReason;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import id.zelory.compressor.Compressor;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportedClass {
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult tells requests apart
     * only by these values, so each one must stay distinct from the others (50003 to 50006).
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 50003;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE = 50004;
    public static final String SWIPE_SCREEN = "swipeFragment";
    public static final String CONNECTION_SCREEN = "connectionFragment";
    public static final String PROFILE_SCREEN = "profileFragment";
    public static final String SWIPE_REFRESH = "swipe_refresh1";
    public static final String CONNECTION_REFRESH = "connection_refresh1";
    public static final String PROFILE_CHECK_REFRESH_DATA = "profile_refresh_data";
    public static final String PROFILE_CHECK_USERTYPE = "profile_check_usertype";
    public static final String KEY_NAME = "name";
    public static final String KEY_OPEN_FROM = "openFrom";
    public static final String KEY_OPEN_FROM_CARD = "openFromCard";
    public static final String KEY_OPEN_FROM_LIKED_CARD = "openFromLikedCard";
    public static final String KEY_OPEN_FROM_MATCH_NOTIFICATION = "openFromMatchNotification";
    public static final String KEY_OPEN_FROM_MSG_NOTIFICATION = "openFromMsgNotification";
    public static final String KEY_OPEN_FROM_CHAT = "openFromChat";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_OPEN_FROM_USER_LIST = "openFromUserList";
    public static final String KEY_OPEN_FROM_APP_LINKINIG = "appLinking";
    public static final String KEY_DATA = "data";

    /**
     * REQUEST_CODE_READ_MESSAGES is used by checkForMessageReadPermission, and
     * MY_PERMISSIONS_RECEIVE_SMS by requestSMSReceivePermission.
     */
    public static final int REQUEST_CODE_READ_MESSAGES = 100;
    public static final int MY_PERMISSIONS_RECEIVE_SMS = 50006;

    /**
     * Extra keys that getSingleChoiceIntent and getMultiChoiceIntent write into the picker
     * intents; any reader must use these same constants.
     */
    public static final String PASSED_LIST = "passedList";
    public static final String TITLE = "titleText";
    public static final String SELECTED_SIGNLE_CHOICE = "selectedOldFSingleChoise";
    public static final String CURRENT_SINGLE_CHOICE = "currentSingleChoise";
    public static final String SELECTED_MULTI_CHOICE = "selectedOldMultiChoise";
    public static final String CURRENT_MULTI_CHOICE = "currentMultiChoise";
    public static final String SHOW_ALL = "showAll";
    /**
     * Shared by the report and block dialogs: show...Dialog assigns both fields, and
     * initializeAdapterFor... and the click listeners read them later. Only one dialog is tracked
     * at a time, so a new call replaces the references to an earlier one.
     */
    private static RecyclerView recycler_report;
    private static Dialog dialog;
    /**
     * Pattern with no separators, e.g. day 5, month 3 gives "0503" followed by the four-digit
     * year; checkDOB uses it for both the input and today's date.
     */
    public static final String DATE_DDMMYYYY = "ddMMyyyy";
    public static final String IS_SEARCHABLE = "isSearchable";

    /**
     * Rebuilt on every initializeAdapterFor... call; the click listener indexes it by adapter
     * position and copies the message into reportReason, which each show...Dialog resets to "".
     */
    private static List<UnmatchReason> reportReasonList;
    private static String reportReason="";

    /**
     * Returns the start of the current UTC day as "yyyy-MM-dd'T'00:00:00.000'Z'". Both the
     * calendar and the formatter use UTC, so the day is the UTC day and not the device's local
     * day.
     */
    public static String getTodayStringDate() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        tf.setTimeZone(utc);
        Calendar nowTime = Calendar.getInstance(utc);
        // Zeroing hour, minute, second and millisecond truncates the UTC calendar to midnight; if
        // any of these were left set, the output would carry the current time.
        nowTime.set(Calendar.HOUR_OF_DAY, 0);
        nowTime.set(Calendar.MINUTE, 0);
        nowTime.set(Calendar.SECOND, 0);
        nowTime.set(Calendar.MILLISECOND, 0);

        Date timeTodayDate = new Date();
        timeTodayDate.setTime(nowTime.getTimeInMillis());
        String todayDate = tf.format(timeTodayDate);

        return todayDate;
    }

    /**
     * Turns a JSON array of image objects into ImageModel instances, one Gson conversion per
     * element. An empty string gives an empty list, and a null string throws from isEmpty() before
     * the try. If any element fails, the catch ends the loop and the method returns the images
     * parsed up to that point.
     */
    public static ArrayList<ImageModel> parseImageString(String imageData) {
        ArrayList<ImageModel> imgList = new ArrayList<>();
        if (!imageData.isEmpty()) {
            try {
                // The string must be a JSON array. For example, "null" (what parseStringImage
                // gives for a null list) throws here and yields an empty list.
                JSONArray array = new JSONArray(imageData);
                for (int i = 0; i < array.length(); i++) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ImageModel>() {
                    }.getType();
                    ImageModel imodel = gson.fromJson(array.getJSONObject(i).toString(), listType);
                    Log.d("ss1234", imodel.getImg());
                    imgList.add(imodel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imgList;
    }

    /**
     * Parses a UTC timestamp in the same pattern as getTodayStringDate and shows it as "dd MMM
     * yyyy" in the device's zone and locale. For example, 23:30 UTC shown in a zone at +05:30
     * falls on the next calendar day. On a parse failure the input comes back unchanged, and a
     * null input comes back as null because the NullPointerException is caught.
     */
    public static String getDateInDD_MMM_YYYYFormat(String dateStr) {
        String newDateStr = null;
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = dateFormatter.parse(dateStr);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
            // The display zone differs from the parse zone on purpose: the parse reads UTC and the
            // output shows local time.
            displayFormat.setTimeZone(TimeZone.getDefault());
            newDateStr = displayFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            newDateStr = dateStr;
        }
        return newDateStr;
    }

    /**
     * Inverse of parseImageString: Gson writes the list as a JSON array of the ImageModel fields.
     * A null list gives the text "null".
     */
    public static String parseStringImage(ArrayList<ImageModel> imgList) {
        Gson gson = new Gson();
        String jsonArray = gson.toJson(imgList);
        return jsonArray;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and then as Base64. A null bitmap gives an empty
     * string, not null.
     */
    public static String getBase64StringFromImage(Bitmap bitmap) {
        String encodedImage = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArrayImage = baos.toByteArray();
            // Base64.DEFAULT wraps the output with newline characters, so a receiver must accept
            // line breaks inside the text.
            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        }
        return encodedImage;
    }

    /**
     * Builds a File from the path and lets Compressor, created with the application context and
     * its default settings, produce a smaller bitmap. Any failure, such as a missing file, is
     * swallowed and the method returns null, so callers must check for null.
     */
    public static Bitmap decodeFile(String mCurrentPhotoPath, int REQUIRED_SIZE) {
        File f = new File(mCurrentPhotoPath);

        Bitmap resultBitmap = null;
        try {
            resultBitmap = new Compressor(MainApplication.getContext()).compressToBitmap(f);

        } catch (Exception ex) {
        }
        return resultBitmap;
    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows the
     * system prompt and returns false, and the caller continues in onRequestPermissionsResult with
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    public static boolean requestGallryPermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else
            return true;
    }

    /**
     * Request code for requestCameraPermission.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 50005;

    public static boolean requestCameraPermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            return false;
        } else
            return true;
    }

    /**
     * Asks only for what is missing, using code 50004 for all three cases. For example, with the
     * camera granted and storage denied, only storage is requested. Because the code is the same
     * in every case, the callback must read the permissions and grantResults arrays to learn what
     * was asked.
     */
    public static boolean requestCameraStoragePermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
            return false;
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
            return false;
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
            return false;
        } else
            return true;

    }

    /**
     * Same pattern as the other permission helpers, for RECEIVE_SMS under code 50006.
     */
    public static boolean requestSMSReceivePermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECEIVE_SMS}, MY_PERMISSIONS_RECEIVE_SMS);
            return false;
        } else
            return true;
    }

    /**
     * Maps 0 to 11 onto the Roboto files under assets/fonts. Each call loads a new Typeface from
     * the assets, so callers that need a face often should keep it.
     */
    public static Typeface getTypeFace(Context context, int value) {
        Typeface mFont;
        switch (value) {
            case 0:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");
                break;
            case 1:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BlackItalic.ttf");
                break;
            case 2:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
                break;
            case 3:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                break;
            case 4:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf");
                break;
            case 5:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                break;
            case 6:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-MediumItalic.ttf");
                break;
            case 7:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                break;
            case 8:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
                break;
            case 9:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-ThinItalic.ttf");
                break;
            case 10:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                break;
            case 11:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BoldItalic.ttf");
                break;
            // Any value outside 0 to 11 gets the same Regular face as 7.
            default:
                mFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                break;
        }
        return mFont;
    }

    /**
     * Locale.US sets the calendar's week rules only; the time zone stays the device default.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Counts the whole years from first to last, the way an age is counted. For example, day 15 of
     * month 8 to day 10 of month 8 thirty years later: the year difference is 30, the months are
     * equal and 15 > 10, so the result is 29. If first is after last, the result is negative.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        // One is subtracted when last falls before the anniversary of first within its year, i.e.
        // at an earlier month, or at the same month with an earlier day.
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Checks the day part of a 10-character "dd/MM/yyyy" string against its month. The year is
     * never read, so February accepts days 1 to 29 in every year. A non-numeric part makes
     * parseInt throw NumberFormatException, which is not caught.
     */
    public static boolean isValidDate(String dateOfBirth) {
        // Any string whose length is not 10 is rejected before the separator is looked at.
        if (dateOfBirth.length() != 10) {

            return false;
        }
        // A 10-character string without "/" skips every check and reaches return true.
        if (dateOfBirth.contains("/")) {
            String[] dateArr = dateOfBirth.split("/");
            int[] odd31Date = {1, 3, 5, 7, 8, 10, 12};
            // Boxed Integer lists let contains() match the autoboxed parseInt results by equals.
            ArrayList odd31 = new ArrayList();
            for (int i = 0; i < odd31Date.length; ++i) {
                odd31.add(odd31Date[i]);
            }
            int[] even30Date = {4, 6, 9, 11};
            ArrayList even30 = new ArrayList();
            for (int i = 0; i < even30Date.length; ++i) {
                even30.add(even30Date[i]);
            }


            // Too many or too few slashes, such as "1/2/3/4567", fail here.
            if (dateArr.length != 3) {

                return false;
            }
            // Rejects months outside 1 to 12, a day part that is not two characters, and day 0 or
            // below.
            if (Integer.parseInt(dateArr[1]) < 1 || Integer.parseInt(dateArr[1]) > 12 || dateArr[0].length() != 2
                    || Integer.parseInt(dateArr[0]) < 1) {

                return false;
            } else if (Integer.parseInt(dateArr[1]) == 2) {
                return (Integer.parseInt(dateArr[0]) < 1 || Integer.parseInt(dateArr[0]) > 29) ? false : true;

            } else if (odd31.contains(Integer.parseInt(dateArr[1])) && Integer.parseInt(dateArr[0]) > 31) {

                return false;
            } else if (even30.contains(Integer.parseInt(dateArr[1])) && Integer.parseInt(dateArr[0]) > 30) {

                return false;
            }
        }
        return true;
    }

    /**
     * Bundles the options, the previous choice and the title for SingleChoiceSpinner. The
     * ArrayList goes in through the Serializable putExtra overload.
     */
    public static Intent getSingleChoiceIntent(Activity activity, ArrayList<String> passedList, String oldChoise, String titleText) {
        Intent intent = new Intent(activity, SingleChoiceSpinner.class);
        intent.putExtra(SupportedClass.PASSED_LIST, passedList);
        intent.putExtra(SupportedClass.SELECTED_SIGNLE_CHOICE, oldChoise);
        intent.putExtra(SupportedClass.TITLE, titleText);
        return intent;
    }

    /**
     * Same as getSingleChoiceIntent, but for MultiChoiseSpinner, and it adds the showAll flag
     * under SHOW_ALL.
     */
    public static Intent getMultiChoiceIntent(Activity activity, ArrayList<String> passedList, String oldChoise, String titleText, boolean showAll) {
        Intent intent = new Intent(activity, MultiChoiseSpinner.class);
        intent.putExtra(SupportedClass.PASSED_LIST, passedList);
        intent.putExtra(SupportedClass.SELECTED_MULTI_CHOICE, oldChoise);
        intent.putExtra(SupportedClass.TITLE, titleText);
        intent.putExtra(SupportedClass.SHOW_ALL, showAll);
        return intent;
    }

    /**
     * Below API 23 the permission is granted at install, so the method returns true. From API 23
     * it returns true only if READ_SMS is already granted; otherwise it starts a request that
     * reports back with REQUEST_CODE_READ_MESSAGES and returns false.
     */
    public static boolean checkForMessageReadPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadSmsPermission = context.checkSelfPermission(Manifest.permission.READ_SMS);
            if (hasReadSmsPermission != PackageManager.PERMISSION_GRANTED)
                context.requestPermissions(new String[]{Manifest.permission.READ_SMS}, REQUEST_CODE_READ_MESSAGES);
            else {
                return true;
            }
            return false;
        } else return true;

    }

    /**
     * Deletes the local record and the settings rows while UserHelper.getUserId() still gives the
     * current id, and calls UserHelper.logout() as the last step.
     */
    public static void logoutUser() {
        DatabaseHelper db = new DatabaseHelper(MainApplication.getContext());
        db.deleteRecord(UserHelper.getUserId());
        db.deleteSettings(UserHelper.getUserId());
        UserHelper.logout();
    }

    /**
     * Formats the current time in the device zone and locale with the given pattern; an invalid
     * pattern throws IllegalArgumentException.
     */
    public static String getToday(String format) {
        final Date date = new Date();
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Uses Android's EMAIL_ADDRESS pattern with matches(), so the whole string must match, not
     * just a part of it. A null argument throws.
     */
    public static boolean checkEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True only when the age in whole years from dob (in ddMMyyyy form) to today is between 18 and
     * 99, inclusive. Empty or blank input gives false, and null throws from isEmpty().
     */
    public static Boolean checkDOB(String dob) {
        Boolean result = false;
        if (dob.isEmpty() || dob.trim().equals("")) {
            result = false;
        } else {
            // Formatting today with the same pattern and then parsing it back drops the time of
            // day, so both dates are midnights and getDiffYears compares only calendar fields.
            SimpleDateFormat sdf = new SimpleDateFormat(SupportedClass.DATE_DDMMYYYY);
            String todayDate = SupportedClass.getToday(SupportedClass.DATE_DDMMYYYY);
            try {
                // SimpleDateFormat is lenient by default, so out-of-range values roll over instead
                // of failing; for example, day 32 becomes day 1 of the next month.
                Date dInput = sdf.parse(dob);
                Date dToday = sdf.parse(todayDate);
                int diffYear = SupportedClass.getDiffYears(dInput, dToday);
                // Example: born on day 10 of month 6. On day 9 of month 6, eighteen years later,
                // getDiffYears gives 17 and the result is false; from day 10 it gives 18 and the
                // result is true.
                if (diffYear >= 18 && diffYear < 100) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;

    }

    /**
     * A non-empty ageFrom must be numeric, or parseInt throws NumberFormatException. The text
     * returned is the range "18 - 58".
     */
    public static String setAge(String ageFrom) {
        int minAge = 0;

        if (!TextUtils.isEmpty(ageFrom)) {
            minAge = Integer.parseInt(ageFrom);
        }
        return 18 + " - " + 58;
    }

    /**
     * Builds a Branch universal object for the profile, with canonical id "User Profile/<id>",
     * public indexing and the user id as metadata, and asks Branch for a short link. The share
     * chooser opens only after the link arrives asynchronously, with share_profile and the URL on
     * separate lines.
     */
    public static void shareUserProfile(UserDataModel userDataModel, String share_profile, Activity activity) {
        BranchUniversalObject branchUniversalObject = null;
        if (branchUniversalObject == null) {
            HashMap<String, Object> contentMetadata = new HashMap();
            contentMetadata.put("userName", userDataModel.getName());
            contentMetadata.put("userId", userDataModel.get_id());
            branchUniversalObject = new BranchUniversalObject()

                    .setCanonicalIdentifier("User Profile" + "/" + userDataModel.get_id())
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata("userId", userDataModel.get_id());

            // Adds a preview image only when the first image entry exists and its URL is
            // non-empty.
            if (userDataModel.getImgDataList() != null && userDataModel.getImgDataList().size() > 0 && userDataModel.getImgDataList().get(0) != null && !userDataModel.getImgDataList().get(0).getImg().isEmpty())
                branchUniversalObject.setContentImageUrl(userDataModel.getImgDataList().get(0).getImg());


        }
        // The link points both the generic and the Android deep-link paths, and the desktop URL,
        // at the profile route.
        LinkProperties linkProperties = new LinkProperties()
                .addTag("User Profile")
                .setFeature("Check this out")
                .setStage("1")
                .addControlParameter("$deeplink_path", "shaadiswipe/UserProfile/*")
                .addControlParameter("$android_deeplink_path", "shaadiswipe/UserProfile/*")
                .addControlParameter("$desktop_url", "shaadiswipe/UserProfile/*");

        // The listener runs after generateShortUrl returns and starts the chooser from the same
        // activity. On error it only logs, and the user sees nothing.
        branchUniversalObject.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error != null) {
                    Log.e("Branch Error", "Branch create short url failed. Caused by -" + error.getMessage());
                } else {
                    Log.i("Branch", "Got a Branch URL " + url);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, share_profile + "\n" + url);
                    sharingIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            }
        });
    }

    /**
     * Builds the report dialog. The content view must be set before initializeAdapterForReportUser
     * runs, because that method sets its adapter on the RecyclerView looked up here.
     */
    public static void showReportDialog(final Activity activity, final String userId, final ProgressBar progressbar) {
        dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The transparent window background lets the layout's own background shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.chat_report_dialog);
        View btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Kept in the static field so that initializeAdapterForReportUser can reach it without a
        // parameter.
        recycler_report = (RecyclerView) dialog.findViewById(R.id.recycler_report);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recycler_report.setLayoutManager(llm);
        recycler_report.setHasFixedSize(true);
        // Passes the activity, user id and progress bar on, so the tapped reason can start
        // reportUser with them.
        initializeAdapterForReportUser(activity,userId,progressbar);
        // Clears any reason left over from an earlier dialog before this one is shown.
        reportReason = "";
        dialog.show();
    }
    /**
     * Fills the list with six reasons, report6 first and then report1 to report5. The adapter
     * position indexes this list, so the order decides which message is sent. A tap stores the
     * message, dismisses the shared dialog and sends the report.
     */
    public static void initializeAdapterForReportUser(final Activity activity, final String userId, final ProgressBar progressbar) {

        String report1 = activity.getString(R.string.txt_report1);
        String report2 = activity.getString(R.string.txt_report2);
        String report3 = activity.getString(R.string.txt_report3);
        String report4 = activity.getString(R.string.txt_report4);
        String report5 = activity.getString(R.string.txt_report5);
        String report6 = activity.getString(R.string.txt_report6);
        // A fresh list replaces the static one, so the listener of an earlier dialog would also
        // read these entries.
        reportReasonList = new ArrayList<>();
        reportReasonList.add(new UnmatchReason(R.drawable.ic_noreason, report6));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_sms, report1));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_camera, report2));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_offline, report3));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_spam, report4));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_other, report5));


        // The listener reads reportReasonList and dialog from the static fields when it is tapped,
        // not when it is created.
        UnmatchListAdapter unmatchListAdapter = new UnmatchListAdapter(activity, reportReasonList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                reportReason = reportReasonList.get(position).getMsg();
                dialog.dismiss();
                reportUser(activity,userId,reportReason,progressbar);
            }
        });

        recycler_report.setAdapter(unmatchListAdapter);

    }
    /**
     * Sends the report through ServerManager, which receives the error text resource id. The
     * reportReason parameter hides the static field of the same name. The progress bar shows on
     * start and is hidden once a response arrives.
     */
    public static void reportUser(final Activity activity, String receiver,String reportReason,final ProgressBar progressBar) {

        // onStart, onFailure and onSuccess each call super first, so TextFailureHandler's own
        // handling runs before the UI changes here.
        ServerManager.reportProfileUser(R.string.internet_connection_error_text, activity, receiver,reportReason, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                System.out.println("jsonresponseOrder:" + e);
                try {
                    Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    // The activity finishes on failure too, so the caller leaves the screen
                    // whatever the outcome.
                    activity.finish();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("jsonresponseOrder::" + response);
                Response parsedResponse = ResponseParser.parseResponse(response);
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Code 0 shows the server message and keeps the activity open. Code 1 shows the
                // submitted text, sets RESULT_OK for the caller and finishes the activity. Any
                // other code changes nothing more.
                switch (parsedResponse.getSuccess()) {
                    case 0:
                        Toast.makeText(activity, parsedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(activity, activity.getString(R.string.txt_report_submitted_successfully), Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        break;
                }
            }
        });

    }

    /**
     * Same flow as showReportDialog, on the same layout, with the header text swapped for the
     * block title. The shared static dialog and recycler fields are overwritten in the same way.
     */
    public static void showBlockUserDialog(final Activity activity, final String userId, final ProgressBar progressbar) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.chat_report_dialog);
        // The tvReport view from chat_report_dialog serves as the header that the block title
        // replaces.
        TextView tvReport = (TextView) dialog.findViewById(R.id.tvReport);
        final String title=activity.getString(R.string.txt_block_user);
        tvReport.setText(title);
        View btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        recycler_report = (RecyclerView) dialog.findViewById(R.id.recycler_report);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recycler_report.setLayoutManager(llm);
        recycler_report.setHasFixedSize(true);
        initializeAdapterForBlockUser(activity,userId,progressbar);
        reportReason = "";
        dialog.show();
    }
    /**
     * Builds the same six reasons in the same order as the report flow, but a tap calls blockUser.
     */
    public static void initializeAdapterForBlockUser(final Activity activity, final String userId, final ProgressBar progressbar) {

        String report1 = activity.getString(R.string.txt_report1);
        String report2 = activity.getString(R.string.txt_report2);
        String report3 = activity.getString(R.string.txt_report3);
        String report4 = activity.getString(R.string.txt_report4);
        String report5 = activity.getString(R.string.txt_report5);
        String report6 = activity.getString(R.string.txt_report6);
        reportReasonList = new ArrayList<>();
        reportReasonList.add(new UnmatchReason(R.drawable.ic_noreason, report6));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_sms, report1));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_camera, report2));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_offline, report3));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_spam, report4));
        reportReasonList.add(new UnmatchReason(R.drawable.ic_other, report5));


        UnmatchListAdapter unmatchListAdapter = new UnmatchListAdapter(activity, reportReasonList, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The chosen message goes into the static reportReason; blockUser takes only the
                // activity, user id and progress bar.
                reportReason = reportReasonList.get(position).getMsg();
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the progress bar passed by
                // the caller is the only sign of progress.
                blockUser(activity,userId,progressbar);
            }
        });

        recycler_report.setAdapter(unmatchListAdapter);

    }
    /**
     * Same callback shape as reportUser, using ServerManager.blockUser with only the receiver id
     * and the blocked text on success.
     */
    public static void blockUser(final Activity activity, String receiver,final ProgressBar progressBar) {

        ServerManager.blockUser(R.string.internet_connection_error_text, activity, receiver, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                System.out.println("jsonresponseOrder:" + e);
                try {
                    Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    // As with reporting, a failure closes the calling activity after the toast.
                    activity.finish();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("jsonresponseOrder::" + response);
                Response parsedResponse = ResponseParser.parseResponse(response);
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Code 1 returns RESULT_OK so the caller can react to the block; code 0 shows the
                // server message and keeps the screen open.
                switch (parsedResponse.getSuccess()) {
                    case 0:
                        Toast.makeText(activity, parsedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(activity, activity.getString(R.string.txt_user_blocked_successfully), Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        break;
                }
            }
        });

    }

}
