/*
 * Keeps a local SQLite store with three tables made only of TEXT columns: one user's profile rows,
 * that user's settings rows, and a list of profiles saved from searches. Profiles move in and out
 * as UserDataModel and settings as SettingsDataModel. Every read copies each column into a new
 * model, and the stored image string is turned into an ImageModel list by
 * SupportedClass.parseImageString. Each public method opens the writable database, runs one
 * insert, query, update or delete, and closes it again, so the methods share no state beyond the
 * database file and need no call order. No table declares a primary key or unique column, so a
 * repeated insert adds a second row, and the single-row reads take whichever row the query returns
 * last.
 */
package com.alvalix.shaadiswipe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.support.SupportedClass;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file that SQLiteOpenHelper opens or creates in the app's private
     * storage. Renaming it starts a new, empty database and leaves the old file where it was.
     */
    public static final String DATABASE_NAME = "ShaadiSwipeDb";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file and calls onUpgrade
     * when the stored one is lower. Raising it therefore wipes every table; see onUpgrade.
     */
    private static final int DATABASE_VERSION = 6;

    //TABLE
    private static final String TABLE_SIGNUP = "UserData";
    /**
     * Settings live in their own table and are joined to a profile only through the shared userId
     * text, since nothing links the two tables at the schema level.
     */
    private static final String TABLE_SETTINGS = "UserSettings";
    /**
     * Holds the profiles saved from searches. It has the same columns as the profile table, so the
     * same UserDataModel mapping fills and reads both.
     */
    private static final String TABLE_SEARCH_USER = "SearchUser";


    //GENERAL COMMON KEYS
    private static final String KEY_ID = "userId";
    /**
     * The "name" and "userName" columns are both written from getName() on insert and update. On
     * read, setName runs first with userName and then with name, so the "name" column's value is
     * the one the model keeps.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_EDUCATION = "education";
    /**
     * The constant's name says profession, but the column text is "passion". Any raw SQL must use
     * the column string, not the constant's name.
     */
    private static final String KEY_PROFESSION = "passion";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_FB_ID = "fb_id";
    private static final String KEY_AGE = "age";
    private static final String KEY_USER_NAME = "userName";
    /**
     * Same column text as KEY_ID, "userId", so the two constants are interchangeable. The profile
     * table and the settings table are both keyed by this column.
     */
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_DOB = "dob";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MOBILE_NUMBER = "mobileNumber";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ABOUT_YOU = "aboutYou";
    private static final String KEY_RELIGION = "religion";
    private static final String KEY_CAST = "cast";
    private static final String KEY_PHYSICAL_DISABILITY = "physicalDisability";
    private static final String KEY_MARITAL_STATUS = "maritalStatus";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_HOBBIES = "hobbies";
    private static final String KEY_EDUCATION_IN = "educationIn";
    private static final String KEY_ANNUAL_INCOME = "annualIncome";
    private static final String KEY_SIBLING = "sibling";
    private static final String KEY_DRINK = "drink";
    private static final String KEY_SMOKE = "smoke";
    private static final String KEY_DIET = "diet";
    private static final String KEY_FAMILY_VALUES = "familyValues";
    /**
     * Settings columns start here. Like every other column they are TEXT, so flags, ranges and
     * distances are kept exactly as the model's getters hand them over, with no numeric
     * conversion.
     */
    private static final String KEY_IS_GOLD_USER = "goldUser";
    private static final String KEY_SHOW_ME = "showMe";
    private static final String KEY_AGE_RANGE = "ageRange";
    private static final String KEY_MINIMUM_DISTANCE = "minimumDistance";
    private static final String KEY_MAXIMUM_DISTANCE = "maximumDistance";
    private static final String KEY_NOTIFY_NEW_MATCHES = "notificationNewMatches";
    private static final String KEY_NOTIFY_MESSAGES = "notificationMessages";
    private static final String KEY_NOTIFY_MESSAGE_LIKES = "notificationMessagesLikes";
    private static final String KEY_NOTIFY_SUPER_LIKES = "notificationSuperLikes";
    //Keys IMAGE STRING
    private static final String KEY_IMAGE_STRING = "imagePaths";
    //Search Key
    private static final String SEARCH_KEY_NAME = "name";
    /**
     * Every SEARCH_KEY_ string equals the KEY_ constant of the same suffix. That is why
     * addSearchRecord can use KEY_ constants against the search table while getAllSearchRecords
     * reads with SEARCH_KEY_ constants.
     */
    private static final String SEARCH_KEY_EDUCATION = "education";
    private static final String SEARCH_KEY_PROFESSION = "passion";
    private static final String SEARCH_KEY_DESCRIPTION = "description";
    private static final String SEARCH_KEY_BIRTHDAY = "birthday";
    private static final String SEARCH_KEY_PHONE = "phone";
    private static final String SEARCH_KEY_FB_ID = "fb_id";
    private static final String SEARCH_KEY_AGE = "age";
    private static final String SEARCH_KEY_USER_NAME = "userName";
    /**
     * First column of the search table, so it sits at index 0. addSearchRecord's getString(0)
     * depends on this position.
     */
    private static final String SEARCH_KEY_ID = "userId";
    private static final String SEARCH_KEY_TOKEN = "token";
    private static final String SEARCH_KEY_HEIGHT = "height";
    private static final String SEARCH_KEY_DOB = "dob";
    private static final String SEARCH_KEY_LOCATION = "location";
    private static final String SEARCH_KEY_GENDER = "gender";
    private static final String SEARCH_KEY_PASSWORD = "password";
    private static final String SEARCH_KEY_MOBILE_NUMBER = "mobileNumber";
    private static final String SEARCH_KEY_EMAIL = "email";
    private static final String SEARCH_KEY_ABOUT_YOU = "aboutYou";
    private static final String SEARCH_KEY_RELIGION = "religion";
    private static final String SEARCH_KEY_CAST = "cast";
    private static final String SEARCH_KEY_PHYSICAL_DISABILITY = "physicalDisability";
    private static final String SEARCH_KEY_MARITAL_STATUS = "maritalStatus";
    private static final String SEARCH_KEY_LANGUAGE = "language";
    private static final String SEARCH_KEY_HOBBIES = "hobbies";
    private static final String SEARCH_KEY_EDUCATION_IN = "educationIn";
    private static final String SEARCH_KEY_ANNUAL_INCOME = "annualIncome";
    private static final String SEARCH_KEY_SIBLING = "sibling";
    private static final String SEARCH_KEY_DRINK = "drink";
    private static final String SEARCH_KEY_SMOKE = "smoke";
    private static final String SEARCH_KEY_DIET = "diet";
    private static final String SEARCH_KEY_FAMILY_VALUES = "familyValues";
    //Search Keys IMAGE STRING
    private static final String SEARCH_KEY_IMAGE_STRING = "imagePaths";

    /**
     * Only records the name and version here. The file is opened, and onCreate or onUpgrade runs,
     * on the first getWritableDatabase call that a public method makes.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no tables yet. All three CREATE statements run in
     * order, and the userId column is listed first in every table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters in two places: addRecord reads index 0 as the user id, and the
        // extra spaces before the last TEXT make no difference to SQLite.
        String CREATE_SIGNUP_TABLE = "CREATE TABLE " + TABLE_SIGNUP
                + "(" + KEY_USER_ID + " TEXT," + KEY_USER_NAME + " TEXT," + KEY_AGE + " TEXT," +
                KEY_DOB + " TEXT," +
                KEY_GENDER + " TEXT," + KEY_LOCATION + " TEXT," + KEY_ABOUT_YOU + " TEXT," + KEY_RELIGION + " TEXT," +
                KEY_CAST + " TEXT," + KEY_HEIGHT + " TEXT," +
                KEY_PHYSICAL_DISABILITY + " TEXT," + KEY_MARITAL_STATUS + " TEXT," +
                KEY_LANGUAGE + " TEXT," + KEY_HOBBIES + " TEXT," + KEY_EDUCATION + " TEXT," +
                KEY_EDUCATION_IN + " TEXT," + KEY_PROFESSION + " TEXT," + KEY_ANNUAL_INCOME + " TEXT," + KEY_SIBLING + " TEXT," +
                KEY_DRINK + " TEXT," + KEY_SMOKE + " TEXT," +
                KEY_DIET + " TEXT," + KEY_FAMILY_VALUES + " TEXT," + KEY_MOBILE_NUMBER + " TEXT," +
                KEY_EMAIL + " TEXT," + KEY_PASSWORD + " TEXT," + KEY_IMAGE_STRING + " TEXT," + KEY_TOKEN + " TEXT," +
                KEY_FB_ID + " TEXT," + KEY_NAME + " TEXT," + KEY_DESCRIPTION + " TEXT," +
                KEY_BIRTHDAY + " TEXT," + KEY_PHONE + "  TEXT)";

        String CREATE_SETTINGS_TABLE = "CREATE TABLE " + TABLE_SETTINGS
                + "(" + KEY_USER_ID + " TEXT," + KEY_IS_GOLD_USER + " TEXT," + KEY_SHOW_ME + " TEXT," + KEY_AGE_RANGE + " TEXT," +
                KEY_MINIMUM_DISTANCE + " TEXT," + KEY_MAXIMUM_DISTANCE + " TEXT," +
                KEY_RELIGION + " TEXT," + KEY_MARITAL_STATUS + " TEXT," + KEY_LANGUAGE + " TEXT," +
                KEY_NOTIFY_NEW_MATCHES + " TEXT," + KEY_NOTIFY_MESSAGES + " TEXT," + KEY_NOTIFY_MESSAGE_LIKES + " TEXT," +
                KEY_NOTIFY_SUPER_LIKES + " TEXT)";


        // Same shape as the profile table, with the id again first so that index 0 is the user id
        // for addSearchRecord.
        String CREATE_SEARCH_USER_TABLE = "CREATE TABLE " + TABLE_SEARCH_USER
                + "(" + SEARCH_KEY_ID + " TEXT," + SEARCH_KEY_USER_NAME + " TEXT," + SEARCH_KEY_AGE + " TEXT," +
                SEARCH_KEY_DOB + " TEXT," +
                SEARCH_KEY_GENDER + " TEXT," + SEARCH_KEY_LOCATION + " TEXT," + SEARCH_KEY_ABOUT_YOU + " TEXT," + SEARCH_KEY_RELIGION + " TEXT," +
                SEARCH_KEY_CAST + " TEXT," + SEARCH_KEY_HEIGHT + " TEXT," +
                SEARCH_KEY_PHYSICAL_DISABILITY + " TEXT," + SEARCH_KEY_MARITAL_STATUS + " TEXT," +
                SEARCH_KEY_LANGUAGE + " TEXT," + SEARCH_KEY_HOBBIES + " TEXT," + SEARCH_KEY_EDUCATION + " TEXT," +
                SEARCH_KEY_EDUCATION_IN + " TEXT," + SEARCH_KEY_PROFESSION + " TEXT," + SEARCH_KEY_ANNUAL_INCOME + " TEXT," + SEARCH_KEY_SIBLING + " TEXT," +
                SEARCH_KEY_DRINK + " TEXT," + SEARCH_KEY_SMOKE + " TEXT," +
                SEARCH_KEY_DIET + " TEXT," + SEARCH_KEY_FAMILY_VALUES + " TEXT," + SEARCH_KEY_MOBILE_NUMBER + " TEXT," +
                SEARCH_KEY_EMAIL + " TEXT," + SEARCH_KEY_PASSWORD + " TEXT," + SEARCH_KEY_IMAGE_STRING + " TEXT," + SEARCH_KEY_TOKEN + " TEXT," +
                SEARCH_KEY_FB_ID + " TEXT," + SEARCH_KEY_NAME + " TEXT," + SEARCH_KEY_DESCRIPTION + " TEXT," +
                SEARCH_KEY_BIRTHDAY + " TEXT," + SEARCH_KEY_PHONE + "  TEXT)";
        db.execSQL(CREATE_SIGNUP_TABLE);
        db.execSQL(CREATE_SETTINGS_TABLE);
        db.execSQL(CREATE_SEARCH_USER_TABLE);
    }

    /**
     * Handles any version rise by dropping all three tables and rebuilding them through onCreate,
     * so profile, settings and search rows are all lost and oldVersion and newVersion are not
     * consulted. IF EXISTS lets the drops succeed even when an older file lacks a table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGNUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_USER);
        onCreate(db);
    }

    //Adding New Record
    public String addRecord(UserDataModel fragmentData) {
        // Copies every profile field into a ContentValues keyed by column name. A null getter
        // value is stored as SQL NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, fragmentData.get_id()); // ID
        values.put(KEY_USER_NAME, fragmentData.getName()); // Name
        values.put(KEY_AGE, fragmentData.getAge()); // Age
        values.put(KEY_DOB, fragmentData.getDob()); // DOB
        values.put(KEY_GENDER, fragmentData.getGender()); // GENDER
        values.put(KEY_LOCATION, fragmentData.getLocation()); // LOCATION
        values.put(KEY_ABOUT_YOU, fragmentData.getAboutYou()); // ABOUT_YOU
        values.put(KEY_RELIGION, fragmentData.getReligion()); // RELIGION
        values.put(KEY_CAST, fragmentData.getCast()); // CAST
        values.put(KEY_HEIGHT, fragmentData.getHeight()); // HEIGHT
        values.put(KEY_PHYSICAL_DISABILITY, fragmentData.getPhysicalDisability()); // PHYSICAL DISABILITY
        values.put(KEY_MARITAL_STATUS, fragmentData.getMaritalStatus()); // MARITAL STATUS
        values.put(KEY_LANGUAGE, fragmentData.getLanguage()); // LANGUAGE
        values.put(KEY_HOBBIES, fragmentData.getHobbies()); // HOBBIES
        values.put(KEY_EDUCATION, fragmentData.getEducation()); // EDUCATION
        values.put(KEY_EDUCATION_IN, fragmentData.getEducationIn()); // EDUCATION IN
        values.put(KEY_PROFESSION, fragmentData.getProfession()); // PROFESSION
        values.put(KEY_ANNUAL_INCOME, fragmentData.getAnnualIncome()); // ANNUAL INCOME
        values.put(KEY_SIBLING, fragmentData.getSibling()); // SIBLING
        values.put(KEY_DRINK, fragmentData.getDrink()); // DRINK
        values.put(KEY_SMOKE, fragmentData.getSmoke()); // SMOKE
        values.put(KEY_DIET, fragmentData.getDiet()); // DIET
        values.put(KEY_FAMILY_VALUES, fragmentData.getFamilyValues()); // FAMILY VALUE
        values.put(KEY_MOBILE_NUMBER, fragmentData.getMobileNumber()); // MOBILE NUMBER
        values.put(KEY_EMAIL, fragmentData.getEmail()); // EMAIL
        values.put(KEY_PASSWORD, fragmentData.getPassword()); // PASSWORD
        values.put(KEY_IMAGE_STRING, fragmentData.getImgData());
        values.put(KEY_TOKEN, fragmentData.getToken());
        values.put(KEY_FB_ID, fragmentData.getFb_id());
        // Name goes into both the "userName" and "name" columns, keeping them equal for rows
        // written here.
        values.put(KEY_NAME, fragmentData.getName());
        values.put(KEY_DESCRIPTION, fragmentData.getDescription());
        values.put(KEY_BIRTHDAY, fragmentData.getBirthday());
        values.put(KEY_PHONE, fragmentData.getPhone());
        // Inserting Row
        db.insert(TABLE_SIGNUP, null, values);
        //2nd argument is String containing nullColumnHack
        String countQuery = "SELECT * FROM " + TABLE_SIGNUP + " WHERE " + KEY_ID + " = ?";
        String lastInsertedId = "";
        // Looks up the row by its id rather than by rowid. If earlier inserts used the same id,
        // the cursor holds several rows, and moveToLast chooses the last one returned.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(fragmentData.get_id())});
        if (cursor != null) {
            cursor.moveToLast();
        }
        // When no row matches, the result stays the empty string set above. Otherwise it is column
        // 0, the stored userId; for example, inserting a model whose get_id() is "42" returns
        // "42".
        if (cursor.getCount() > 0) {
            lastInsertedId = cursor.getString(0);
        }
        cursor.close();
        db.close(); // Closing database connection
        return lastInsertedId;
    }

    //Adding Settings Data
    public String addRecordSettings(SettingsDataModel userSettings) {
        // Settings are inserted as a new row even when that user already has one;
        // updateRecordSettings is the path that changes a row in place.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, userSettings.getUserID()); // USER ID
        values.put(KEY_IS_GOLD_USER, userSettings.getPluseUser()); // KEY_IS_GOLD
        values.put(KEY_SHOW_ME, userSettings.getShowMe()); // SHOW ME
        values.put(KEY_AGE_RANGE, userSettings.getAgeRange()); // AGE RANGE
        values.put(KEY_MINIMUM_DISTANCE, userSettings.getMinimumDistance()); // MIN DISTANCE
        values.put(KEY_MAXIMUM_DISTANCE, userSettings.getMaximumDistance()); // MAX DISTANCE
        values.put(KEY_RELIGION, userSettings.getReligion()); // RELIGION
        values.put(KEY_MARITAL_STATUS, userSettings.getMaritalStatus()); // MARITAL STATUS
        values.put(KEY_LANGUAGE, userSettings.getLanguage()); // LANGUAGE
        values.put(KEY_NOTIFY_NEW_MATCHES, userSettings.getNotificationNewMatches()); // NOTIFICATION NEW MATCHES
        values.put(KEY_NOTIFY_MESSAGES, userSettings.getNotificationMessages());
        values.put(KEY_NOTIFY_MESSAGE_LIKES, userSettings.getNotificationMessagesLikes());
        values.put(KEY_NOTIFY_SUPER_LIKES, userSettings.getNotificationSuperLikes());
        // Inserting Row
        db.insert(TABLE_SETTINGS, null, values);
        //2nd argument is String containing nullColumnHack
        String countQuery = "SELECT * FROM " + TABLE_SETTINGS + " WHERE " + KEY_USER_ID + " = ?";
        // String.valueOf on a String id gives the same text, but a null id becomes the literal
        // "null", which is then searched for as a value.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userSettings.getUserID())});
        if (cursor != null) {
            cursor.moveToLast();
        }
        // Column 0 of the settings table is userId, so this returns the id of the last matching
        // row, not a row number.
        String lastInsertedRow = cursor.getString(0);
        cursor.close();
        db.close(); // Closing database connection
        return lastInsertedRow;
    }

    //Adding New Search Record
    public String addSearchRecord(UserDataModel fragmentData) {
        // Builds the same column set as addRecord, using KEY_ constants whose text equals the
        // search table's SEARCH_KEY_ columns.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, fragmentData.get_id()); // ID
        values.put(KEY_USER_NAME, fragmentData.getName()); // Name
        values.put(KEY_AGE, fragmentData.getAge()); // Age
        values.put(KEY_DOB, fragmentData.getDob()); // DOB
        values.put(KEY_GENDER, fragmentData.getGender()); // GENDER
        values.put(KEY_LOCATION, fragmentData.getLocation()); // LOCATION
        values.put(KEY_ABOUT_YOU, fragmentData.getAboutYou()); // ABOUT_YOU
        values.put(KEY_RELIGION, fragmentData.getReligion()); // RELIGION
        values.put(KEY_CAST, fragmentData.getCast()); // CAST
        values.put(KEY_HEIGHT, fragmentData.getHeight()); // HEIGHT
        values.put(KEY_PHYSICAL_DISABILITY, fragmentData.getPhysicalDisability()); // PHYSICAL DISABILITY
        values.put(KEY_MARITAL_STATUS, fragmentData.getMaritalStatus()); // MARITAL STATUS
        values.put(KEY_LANGUAGE, fragmentData.getLanguage()); // LANGUAGE
        values.put(KEY_HOBBIES, fragmentData.getHobbies()); // HOBBIES
        values.put(KEY_EDUCATION, fragmentData.getEducation()); // EDUCATION
        values.put(KEY_EDUCATION_IN, fragmentData.getEducationIn()); // EDUCATION IN
        values.put(KEY_PROFESSION, fragmentData.getProfession()); // PROFESSION
        values.put(KEY_ANNUAL_INCOME, fragmentData.getAnnualIncome()); // ANNUAL INCOME
        values.put(KEY_SIBLING, fragmentData.getSibling()); // SIBLING
        values.put(KEY_DRINK, fragmentData.getDrink()); // DRINK
        values.put(KEY_SMOKE, fragmentData.getSmoke()); // SMOKE
        values.put(KEY_DIET, fragmentData.getDiet()); // DIET
        values.put(KEY_FAMILY_VALUES, fragmentData.getFamilyValues()); // FAMILY VALUE
        values.put(KEY_MOBILE_NUMBER, fragmentData.getMobileNumber()); // MOBILE NUMBER
        values.put(KEY_EMAIL, fragmentData.getEmail()); // EMAIL
        values.put(KEY_PASSWORD, fragmentData.getPassword()); // PASSWORD
        values.put(KEY_IMAGE_STRING, fragmentData.getImgData());
        values.put(KEY_TOKEN, fragmentData.getToken());
        values.put(KEY_FB_ID, fragmentData.getFb_id());
        values.put(KEY_NAME, fragmentData.getName());
        values.put(KEY_DESCRIPTION, fragmentData.getDescription());
        values.put(KEY_BIRTHDAY, fragmentData.getBirthday());
        values.put(KEY_PHONE, fragmentData.getPhone());
        // Inserting Row
        db.insert(TABLE_SEARCH_USER, null, values);
        //2nd argument is String containing nullColumnHack
        String countQuery = "SELECT * FROM " + TABLE_SEARCH_USER;
        // Queries the whole search table with no filter, so the value returned comes from the last
        // row the query yields rather than from a row matched by this profile's id.
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {
            cursor.moveToLast();
        }
        // Column 0 is the userId column, so with rows coming back in insertion order this is the
        // id just added.
        String lastInsertedRow = cursor.getString(0);
        cursor.close();
        db.close(); // Closing database connection
        return lastInsertedRow;
    }

    //Getting All user details
    public ArrayList<UserDataModel> getAllRecords() {
        // Returns an empty list, never null, when the profile table has no rows, because the
        // do-while only runs after moveToFirst succeeds.
        ArrayList<UserDataModel> recordsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SIGNUP;
        // Reads go through the writable handle as well, so this method opens the same connection
        // as the writers and closes it at the end.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserDataModel fragmentData = new UserDataModel();
                // getColumnIndex looks each value up by column name, so these reads keep working
                // if columns are reordered, unlike the index-0 reads in the insert methods.
                fragmentData.set_id(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                fragmentData.setName(cursor.getString(cursor.getColumnIndex(KEY_USER_NAME)));
                fragmentData.setAge(cursor.getString(cursor.getColumnIndex(KEY_AGE)));
                fragmentData.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB)));
                fragmentData.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
                fragmentData.setLocation(cursor.getString(cursor.getColumnIndex(KEY_LOCATION)));
                fragmentData.setAboutYou(cursor.getString(cursor.getColumnIndex(KEY_ABOUT_YOU)));
                fragmentData.setReligion(cursor.getString(cursor.getColumnIndex(KEY_RELIGION)));
                fragmentData.setCast(cursor.getString(cursor.getColumnIndex(KEY_CAST)));
                fragmentData.setHeight(cursor.getString(cursor.getColumnIndex(KEY_HEIGHT)));
                fragmentData.setPhysicalDisability(cursor.getString(cursor.getColumnIndex(KEY_PHYSICAL_DISABILITY)));
                fragmentData.setMaritalStatus(cursor.getString(cursor.getColumnIndex(KEY_MARITAL_STATUS)));
                fragmentData.setLanguage(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE)));
                fragmentData.setHobbies(cursor.getString(cursor.getColumnIndex(KEY_HOBBIES)));
                fragmentData.setEducation(cursor.getString(cursor.getColumnIndex(KEY_EDUCATION)));
                fragmentData.setEducationIn(cursor.getString(cursor.getColumnIndex(KEY_EDUCATION_IN)));
                fragmentData.setProfession(cursor.getString(cursor.getColumnIndex(KEY_PROFESSION)));
                fragmentData.setAnnualIncome(cursor.getString(cursor.getColumnIndex(KEY_ANNUAL_INCOME)));
                fragmentData.setSibling(cursor.getString(cursor.getColumnIndex(KEY_SIBLING)));
                fragmentData.setDrink(cursor.getString(cursor.getColumnIndex(KEY_DRINK)));
                fragmentData.setSmoke(cursor.getString(cursor.getColumnIndex(KEY_SMOKE)));
                fragmentData.setDiet(cursor.getString(cursor.getColumnIndex(KEY_DIET)));
                fragmentData.setFamilyValues(cursor.getString(cursor.getColumnIndex(KEY_FAMILY_VALUES)));
                fragmentData.setMobileNumber(cursor.getString(cursor.getColumnIndex(KEY_MOBILE_NUMBER)));
                fragmentData.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                fragmentData.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
                // The raw image string is kept on the model as well as the parsed list, so callers
                // can write it back unchanged through updateRecord.
                fragmentData.setImgData(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_STRING)));
                // An empty image string gives an empty list without calling the parser; any other
                // text is passed to SupportedClass.parseImageString and its result becomes the
                // list.
                if (cursor.getString(cursor.getColumnIndex(KEY_IMAGE_STRING)).length() > 0) {
                    ArrayList<ImageModel> parseImages = SupportedClass.parseImageString(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_STRING)));
                    fragmentData.setImgDataList(parseImages);
                } else {
                    fragmentData.setImgDataList(new ArrayList<ImageModel>());
                }
                fragmentData.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));
                fragmentData.setFb_id(cursor.getString(cursor.getColumnIndex(KEY_FB_ID)));
                // Replaces the name set from userName a few lines above, so when the two columns
                // differ the model ends up with the "name" column.
                fragmentData.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                fragmentData.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                fragmentData.setBirthday(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDAY)));
                fragmentData.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
                // Adding record to list
                recordsList.add(fragmentData);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return recordsList;
    }

    // Getting All Searched record
    public ArrayList<UserDataModel> getAllSearchRecords() {
        // Same mapping as getAllRecords, applied to the search table with SEARCH_KEY_ names. An
        // empty table gives an empty list.
        ArrayList<UserDataModel> recordsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SEARCH_USER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserDataModel fragmentData = new UserDataModel();
                fragmentData.set_id(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_ID)));
                fragmentData.setName(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_USER_NAME)));
                fragmentData.setAge(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_AGE)));
                fragmentData.setDob(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_DOB)));
                fragmentData.setGender(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_GENDER)));
                fragmentData.setLocation(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_LOCATION)));
                fragmentData.setAboutYou(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_ABOUT_YOU)));
                fragmentData.setReligion(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_RELIGION)));
                fragmentData.setCast(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_CAST)));
                fragmentData.setHeight(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_HEIGHT)));
                fragmentData.setPhysicalDisability(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_PHYSICAL_DISABILITY)));
                fragmentData.setMaritalStatus(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_MARITAL_STATUS)));
                fragmentData.setLanguage(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_LANGUAGE)));
                fragmentData.setHobbies(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_HOBBIES)));
                fragmentData.setEducation(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_EDUCATION)));
                fragmentData.setEducationIn(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_EDUCATION_IN)));
                fragmentData.setProfession(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_PROFESSION)));
                fragmentData.setAnnualIncome(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_ANNUAL_INCOME)));
                fragmentData.setSibling(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_SIBLING)));
                fragmentData.setDrink(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_DRINK)));
                fragmentData.setSmoke(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_SMOKE)));
                fragmentData.setDiet(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_DIET)));
                fragmentData.setFamilyValues(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_FAMILY_VALUES)));
                fragmentData.setMobileNumber(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_MOBILE_NUMBER)));
                fragmentData.setEmail(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_EMAIL)));
                fragmentData.setPassword(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_PASSWORD)));
                fragmentData.setImgData(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_IMAGE_STRING)));
                // An empty image string again yields an empty list; non-empty text is parsed into
                // ImageModel entries.
                if (cursor.getString(cursor.getColumnIndex(SEARCH_KEY_IMAGE_STRING)).length() > 0) {
                    ArrayList<ImageModel> parseImages = SupportedClass.parseImageString(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_IMAGE_STRING)));
                    fragmentData.setImgDataList(parseImages);
                } else {
                    fragmentData.setImgDataList(new ArrayList<ImageModel>());
                }
                fragmentData.setToken(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_TOKEN)));
                fragmentData.setFb_id(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_FB_ID)));
                fragmentData.setName(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_NAME)));
                fragmentData.setDescription(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_DESCRIPTION)));
                fragmentData.setBirthday(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_BIRTHDAY)));
                fragmentData.setPhone(cursor.getString(cursor.getColumnIndex(SEARCH_KEY_PHONE)));
                // Adding record to list
                recordsList.add(fragmentData);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return recordsList;
    }

    //Getting the settings of a user
    public SettingsDataModel getUserSetting(String userID) {
        // Stays null when no settings row matches, so a caller gets null rather than a model with
        // empty fields for an unknown user.
        SettingsDataModel userSettings = null;
        String selectQuery = "SELECT * FROM " + TABLE_SETTINGS + " WHERE " + KEY_USER_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userID)});
        // moveToLast picks the last matching row, so if addRecordSettings ran twice for one user,
        // the row returned last is the one used.
        if (cursor.moveToLast()) {
            userSettings = new SettingsDataModel();
            userSettings.setUserID(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            userSettings.setPluseUser(cursor.getString(cursor.getColumnIndex(KEY_IS_GOLD_USER)));
            userSettings.setShowMe(cursor.getString(cursor.getColumnIndex(KEY_SHOW_ME)));
            userSettings.setAgeRange(cursor.getString(cursor.getColumnIndex(KEY_AGE_RANGE)));
            userSettings.setMinimumDistance(cursor.getString(cursor.getColumnIndex(KEY_MINIMUM_DISTANCE)));
            userSettings.setMaximumDistance(cursor.getString(cursor.getColumnIndex(KEY_MAXIMUM_DISTANCE)));
            userSettings.setReligion(cursor.getString(cursor.getColumnIndex(KEY_RELIGION)));
            userSettings.setMaritalStatus(cursor.getString(cursor.getColumnIndex(KEY_MARITAL_STATUS)));
            userSettings.setLanguage(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE)));
            userSettings.setNotificationNewMatches(cursor.getString(cursor.getColumnIndex(KEY_NOTIFY_NEW_MATCHES)));
            userSettings.setNotificationMessages(cursor.getString(cursor.getColumnIndex(KEY_NOTIFY_MESSAGES)));
            userSettings.setNotificationMessagesLikes(cursor.getString(cursor.getColumnIndex(KEY_NOTIFY_MESSAGE_LIKES)));
            userSettings.setNotificationSuperLikes(cursor.getString(cursor.getColumnIndex(KEY_NOTIFY_SUPER_LIKES)));
        }
        cursor.close();
        db.close();
        return userSettings;
    }
    //Getting Updated record to update Database
    public UserDataModel getUpdatedRecords(String recordId) {
        // Three outcomes: an empty id returns null without touching the database; a non-empty id
        // with no matching row returns a new, empty UserDataModel; a match returns a filled model.
        UserDataModel fragmentData = null;
        try {
            // A null recordId makes length() throw here. The catch below absorbs it, and the
            // method returns null.
            if (!(recordId.length() == 0)) {
                String selectQuery = "SELECT * FROM " + TABLE_SIGNUP + " WHERE " + KEY_ID + " = ?";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{recordId});
                // The model is created before the row check, which is why a missing id gives an
                // empty model instead of null.
                fragmentData = new UserDataModel();
                if (cursor.moveToLast()) {
                    fragmentData.set_id(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                    fragmentData.setName(cursor.getString(cursor.getColumnIndex(KEY_USER_NAME)));
                    fragmentData.setAge(cursor.getString(cursor.getColumnIndex(KEY_AGE)));
                    fragmentData.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB)));
                    fragmentData.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
                    fragmentData.setLocation(cursor.getString(cursor.getColumnIndex(KEY_LOCATION)));
                    fragmentData.setAboutYou(cursor.getString(cursor.getColumnIndex(KEY_ABOUT_YOU)));
                    fragmentData.setReligion(cursor.getString(cursor.getColumnIndex(KEY_RELIGION)));
                    fragmentData.setCast(cursor.getString(cursor.getColumnIndex(KEY_CAST)));
                    fragmentData.setHeight(cursor.getString(cursor.getColumnIndex(KEY_HEIGHT)));
                    fragmentData.setPhysicalDisability(cursor.getString(cursor.getColumnIndex(KEY_PHYSICAL_DISABILITY)));
                    fragmentData.setMaritalStatus(cursor.getString(cursor.getColumnIndex(KEY_MARITAL_STATUS)));
                    fragmentData.setLanguage(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE)));
                    fragmentData.setHobbies(cursor.getString(cursor.getColumnIndex(KEY_HOBBIES)));
                    fragmentData.setEducation(cursor.getString(cursor.getColumnIndex(KEY_EDUCATION)));
                    fragmentData.setEducationIn(cursor.getString(cursor.getColumnIndex(KEY_EDUCATION_IN)));
                    fragmentData.setProfession(cursor.getString(cursor.getColumnIndex(KEY_PROFESSION)));
                    fragmentData.setAnnualIncome(cursor.getString(cursor.getColumnIndex(KEY_ANNUAL_INCOME)));
                    fragmentData.setSibling(cursor.getString(cursor.getColumnIndex(KEY_SIBLING)));
                    fragmentData.setDrink(cursor.getString(cursor.getColumnIndex(KEY_DRINK)));
                    fragmentData.setSmoke(cursor.getString(cursor.getColumnIndex(KEY_SMOKE)));
                    fragmentData.setDiet(cursor.getString(cursor.getColumnIndex(KEY_DIET)));
                    fragmentData.setFamilyValues(cursor.getString(cursor.getColumnIndex(KEY_FAMILY_VALUES)));
                    fragmentData.setMobileNumber(cursor.getString(cursor.getColumnIndex(KEY_MOBILE_NUMBER)));
                    fragmentData.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                    fragmentData.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
                    fragmentData.setImgData(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_STRING)));
                    // Same empty-string rule as the bulk readers: nothing is parsed for an empty
                    // image string.
                    if (cursor.getString(cursor.getColumnIndex(KEY_IMAGE_STRING)).length() > 0) {
                        ArrayList<ImageModel> parseImages = SupportedClass.parseImageString(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_STRING)));
                        fragmentData.setImgDataList(parseImages);
                    } else {
                        fragmentData.setImgDataList(new ArrayList<ImageModel>());
                    }
                    fragmentData.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));
                    fragmentData.setFb_id(cursor.getString(cursor.getColumnIndex(KEY_FB_ID)));
                    fragmentData.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    fragmentData.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                    fragmentData.setBirthday(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDAY)));
                    fragmentData.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
                }
                // Closing here happens only when no exception was thrown. The catch block below
                // does not close the cursor or the database.
                cursor.close();
                db.close();
            }
        } catch (Exception ex) {
        }
        return fragmentData;
    }

    /**
     * Converts the int to its decimal text before matching; for example, 7 is bound as "7" and
     * matches a userId stored as the text "7". All rows with that id are removed.
     */
    public void deleteRecord(int recordID) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_SIGNUP, KEY_ID + " = ?",
                    new String[]{String.valueOf(recordID)});
            db.close();
            // The success message is logged whether or not any row matched, since delete's count
            // of removed rows is not checked.
            Log.e("TAG", "Record Successfully Deleted...");
        } catch (Exception e) {
            Log.e("TAG", "Record Not Deleted...");
        }
    }

    /**
     * Returns -1 without opening the database when the model or its name is null. Otherwise it
     * returns the count of rows whose userId matched, which can be 0 or, with duplicate ids, more
     * than 1.
     */
    public int updateRecord(UserDataModel fragmentData) {
        int updateResponse = -1;
        if (!(fragmentData == null || fragmentData.getName() == null)) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The userId column is left out of the values, so an update never changes a row's id.
            // The id is used only in the WHERE clause below.
            values.put(KEY_USER_NAME, fragmentData.getName()); // Name
            values.put(KEY_AGE, fragmentData.getAge()); // Age
            values.put(KEY_DOB, fragmentData.getDob()); // DOB
            values.put(KEY_GENDER, fragmentData.getGender()); // GENDER
            values.put(KEY_LOCATION, fragmentData.getLocation()); // LOCATION
            values.put(KEY_ABOUT_YOU, fragmentData.getAboutYou()); // ABOUT_YOU
            values.put(KEY_RELIGION, fragmentData.getReligion()); // RELIGION
            values.put(KEY_CAST, fragmentData.getCast()); // CAST
            values.put(KEY_HEIGHT, fragmentData.getHeight()); // HEIGHT
            values.put(KEY_PHYSICAL_DISABILITY, fragmentData.getPhysicalDisability()); // PHYSICAL DISABILITY
            values.put(KEY_MARITAL_STATUS, fragmentData.getMaritalStatus()); // MARITAL STATUS
            values.put(KEY_LANGUAGE, fragmentData.getLanguage()); // LANGUAGE
            values.put(KEY_HOBBIES, fragmentData.getHobbies()); // HOBBIES
            values.put(KEY_EDUCATION, fragmentData.getEducation()); // EDUCATION
            values.put(KEY_EDUCATION_IN, fragmentData.getEducationIn()); // EDUCATION IN
            values.put(KEY_PROFESSION, fragmentData.getProfession()); // PROFESSION
            values.put(KEY_ANNUAL_INCOME, fragmentData.getAnnualIncome()); // ANNUAL INCOME
            values.put(KEY_SIBLING, fragmentData.getSibling()); // SIBLING
            values.put(KEY_DRINK, fragmentData.getDrink()); // DRINK
            values.put(KEY_SMOKE, fragmentData.getSmoke()); // SMOKE
            values.put(KEY_DIET, fragmentData.getDiet()); // DIET
            values.put(KEY_FAMILY_VALUES, fragmentData.getFamilyValues()); // FAMILY VALUE
            values.put(KEY_MOBILE_NUMBER, fragmentData.getMobileNumber()); // MOBILE NUMBER
            values.put(KEY_EMAIL, fragmentData.getEmail()); // EMAIL
            values.put(KEY_PASSWORD, fragmentData.getPassword()); // PASSWORD
            values.put(KEY_IMAGE_STRING, fragmentData.getImgData());
            values.put(KEY_TOKEN, fragmentData.getToken());
            values.put(KEY_FB_ID, fragmentData.getFb_id());
            values.put(KEY_NAME, fragmentData.getName());
            values.put(KEY_DESCRIPTION, fragmentData.getDescription());
            values.put(KEY_BIRTHDAY, fragmentData.getBirthday());
            values.put(KEY_PHONE, fragmentData.getPhone());
            // Every row with this id is overwritten with the same values, so duplicate rows
            // created by repeated addRecord calls become identical.
            updateResponse = db.update(TABLE_SIGNUP, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(fragmentData.get_id())});
            db.close();
        }

        return updateResponse;
    }

    //Updating Settings data
    public int updateRecordSettings(SettingsDataModel userSettings) {
        // Unlike updateRecord, there is no null check here, so the settings model must be
        // non-null. The userId column is not written and only selects the rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IS_GOLD_USER, userSettings.getPluseUser()); // KEY_IS_GOLD
        values.put(KEY_SHOW_ME, userSettings.getShowMe()); // SHOW ME
        values.put(KEY_AGE_RANGE, userSettings.getAgeRange()); // AGE RANGE
        values.put(KEY_MINIMUM_DISTANCE, userSettings.getMinimumDistance()); // MIN DISTANCE
        values.put(KEY_MAXIMUM_DISTANCE, userSettings.getMaximumDistance()); // MAX DISTANCE
        values.put(KEY_RELIGION, userSettings.getReligion()); // RELIGION
        values.put(KEY_MARITAL_STATUS, userSettings.getMaritalStatus()); // MARITAL STATUS
        values.put(KEY_LANGUAGE, userSettings.getLanguage()); // LANGUAGE
        values.put(KEY_NOTIFY_NEW_MATCHES, userSettings.getNotificationNewMatches()); // NOTIFICATION NEW MATCHES
        values.put(KEY_NOTIFY_MESSAGES, userSettings.getNotificationMessages());
        values.put(KEY_NOTIFY_MESSAGE_LIKES, userSettings.getNotificationMessagesLikes());
        values.put(KEY_NOTIFY_SUPER_LIKES, userSettings.getNotificationSuperLikes());
        // updating row
        int updateResponse = db.update(TABLE_SETTINGS, values, KEY_USER_ID + " = ?",
                new String[]{String.valueOf(userSettings.getUserID())});
        db.close();
        return updateResponse;
    }


    //Update user image by id
    public int updateRecordUserImage(String userImg, String id) {
        // Replaces only the image column and leaves all other profile fields untouched. The id is
        // bound as given, without String.valueOf.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE_STRING, userImg);
        // The stored text is whatever the caller passes. getAllRecords and getUpdatedRecords later
        // run that text through SupportedClass.parseImageString when it is non-empty.
        int updateResponse = db.update(TABLE_SIGNUP, values, KEY_ID + " = ?",
                new String[]{id});
        db.close();
        return updateResponse;
    }

    /**
     * String overload of deleteRecord, with the same matching and logging. It removes profile rows
     * only; a user's settings rows stay until deleteSettings runs.
     */
    public void deleteRecord(String recordID) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_SIGNUP, KEY_ID + " = ?",
                    new String[]{String.valueOf(recordID)});
            db.close();
            Log.e("TAG", "Record Successfully Deleted...");
        } catch (Exception e) {
            Log.e("TAG", "Record Not Deleted...");
        }
    }

    /**
     * Removes every settings row with this userId, so duplicates created by repeated
     * addRecordSettings calls go at once.
     */
    public void deleteSettings(String userId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_SETTINGS, KEY_USER_ID + " = ?", new String[]{String.valueOf(userId)});
            db.close();
            Log.e("TAG", "Record Successfully Deleted...");
        } catch (Exception e) {
            Log.e("TAG", "Record Not Deleted...");
        }
    }

    /**
     * A null WHERE clause makes delete remove every row, but only in the search table. Profile and
     * settings rows are not touched.
     */
    public void delete_all_records() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SEARCH_USER, null, null);
        db.close();
    }
}
