/*
 * Robolectric tests of the local data layer: the database helper's round trip for users and
 * settings, ResponseParser on the server's reply shapes, UserHelper's logout reset, and the
 * single- and multi-choice picker activities. Each picker is driven through pickerResult, which
 * ticks rows, saves and reads back the result intent that the picker set.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alvalix.shaadiswipe.adapter.MultiSelectSpinnerAdapter;
import com.alvalix.shaadiswipe.custom.MultiChoiseSpinner;
import com.alvalix.shaadiswipe.custom.SingleChoiceSpinner;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.SupportedClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(StandInRunner.class)
public class DataTest {

    @Test
    public void databaseKeepsUserWithImagesAndSettingsAndUpdatesAndDeletesThem() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        UserDataModel user = new UserDataModel();
        user.set_id("u1");
        user.setName("Tara");
        user.setFamilyValues("Liberal");
        ImageModel photo = new ImageModel();
        photo.set_id("p1");
        photo.setImg("http://127.0.0.1/images/p1.jpg");
        // Images are packed into one string with parseStringImage before storing, and come back as
        // a list through getImgDataList.
        user.setImgData(SupportedClass.parseStringImage(new ArrayList<>(Arrays.asList(photo))));
        db.addRecord(user);
        SettingsDataModel settings = new SettingsDataModel();
        settings.setUserID("u1");
        settings.setAgeRange("21 - 30");
        db.addRecordSettings(settings);

        UserDataModel stored = db.getUpdatedRecords("u1");
        assertEquals("Tara", stored.getName());
        assertEquals("p1", stored.getImgDataList().get(0).get_id());
        assertEquals("21 - 30", db.getUserSetting("u1").getAgeRange());

        stored.setName("Tara K");
        // The update reuses the read-back model, so the id u1 and the stored images carry over.
        db.updateRecord(stored);
        settings.setAgeRange("25 - 35");
        db.updateRecordSettings(settings);
        assertEquals("Tara K", db.getUpdatedRecords("u1").getName());
        assertEquals("25 - 35", db.getUserSetting("u1").getAgeRange());

        // After deletion the two lookups differ: the user lookup returns a model whose id is the
        // empty string, while the settings lookup returns null.
        db.deleteRecord("u1");
        db.deleteSettings("u1");
        assertEquals("", db.getUpdatedRecords("u1").get_id());
        assertNull(db.getUserSetting("u1"));
    }

    @Test
    public void parserReadsUserFromArrayOrObjectAndNullWithoutData() throws Exception {
        JSONObject user = new JSONObject().put("_id", "u2").put("name", "Kiran")
                .put("imgData", new JSONArray().put(new JSONObject().put("_id", "i1").put("img", "http://x/i1.jpg")));
        // data may be an array holding the user or the user object itself, and both parse to the
        // same user.
        UserDataModel fromArray = ResponseParser.parseUserdata(new JSONObject().put("data", new JSONArray().put(user)));
        UserDataModel fromObject = ResponseParser.parseUserdata(new JSONObject().put("data", user));
        assertEquals("Kiran", fromArray.getName());
        assertEquals("u2", fromObject.get_id());
        assertEquals("i1", fromObject.getImgDataList().get(0).get_id());
        assertEquals("i1", SupportedClass.parseImageString(fromObject.getImgData()).get(0).get_id());
        // A field missing from the reply reads as the empty string, not null.
        assertEquals("", fromObject.getFamilyValues());
        // A reply with no data key parses to null.
        assertNull(ResponseParser.parseUserdata(new JSONObject().put("status", 0)));
        JSONObject chat = new JSONObject().put("_id", "c1").put("connectionUser", user)
                .put("lastMsg", new JSONObject().put("message", "Hello"));
        assertEquals("Hello", ResponseParser.parseChatLastMsg(new JSONObject().put("data", new JSONArray().put(chat)))
                .get(0).getLastMsg().getMessage());
    }

    @Test
    public void logoutClearsTheSession() {
        UserHelper.setToken("t");
        UserHelper.setUserId("u3");
        UserHelper.setRegistered(true);
        UserHelper.setUserType("plus");
        // Logout resets each field to its default: an empty token and id, not registered, and user
        // type basic.
        UserHelper.logout();
        assertEquals("", UserHelper.getToken());
        assertEquals("", UserHelper.getUserId());
        assertFalse(UserHelper.isRegistered());
        assertEquals("basic", UserHelper.getUserType());
    }

    static Intent pickerResult(Activity picker, int listId, int... rows) {
        ListView list = picker.findViewById(listId);
        list.measure(0, 0);
        // The list is laid out 4000 pixels tall so every row exists as a child, since getChildAt
        // reaches only rows that are laid out.
        list.layout(0, 0, 480, 4000);
        for (int row : rows) {
            // Rows are indexed among the laid-out children, so after a filter they index the
            // filtered list.
            list.getChildAt(row).findViewById(R.id.row_layout).performClick();
        }
        picker.findViewById(R.id.ivSaveData).performClick();
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickersReturnTheTickedItemsOrAllForNone() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> religions = new ArrayList<>(Arrays.asList("Hindu", "Sikh", "Jain"));
        // The current choice is passed in lower case as hindu. Row 2, Jain, is picked and comes
        // back under currentSingleChoise.
        Intent single = SupportedClass.getSingleChoiceIntent(host, religions, "hindu", "Religion");
        Activity singlePicker = Robolectric.buildActivity(SingleChoiceSpinner.class, single).setup().get();
        assertEquals("Jain", pickerResult(singlePicker, R.id.single_choice_spinner, 2).getStringExtra("currentSingleChoise"));

        Intent multi = SupportedClass.getMultiChoiceIntent(host, religions, "", "Religion", true);
        Activity multiPicker = Robolectric.buildActivity(MultiChoiseSpinner.class, multi).setup().get();
        // Ticked rows are joined in list order with a comma and a space.
        assertEquals("Hindu, Jain", pickerResult(multiPicker, R.id.multi_choice_spinner, 0, 2).getStringExtra("currentMultiChoise"));
        Activity nonePicked = Robolectric.buildActivity(MultiChoiseSpinner.class, multi).setup().get();
        // Saving with nothing ticked returns All.
        assertEquals("All", pickerResult(nonePicked, R.id.multi_choice_spinner).getStringExtra("currentMultiChoise"));
        Activity searched = Robolectric.buildActivity(MultiChoiseSpinner.class, multi).setup().get();
        MultiSelectSpinnerAdapter rows = (MultiSelectSpinnerAdapter) ((ListView) searched.findViewById(R.id.multi_choice_spinner)).getAdapter();
        // Filtering on h keeps Hindu and Sikh and drops Jain, so matching ignores case and is not
        // limited to the start of a word. Rows 0 and 1 are then Hindu and Sikh.
        rows.getFilter().filter("h");
        // Filter.filter runs asynchronously, hence the wait before the count is read.
        Helpers.waitFor(() -> rows.getCount() == 2);
        assertEquals("Hindu, Sikh", pickerResult(searched, R.id.multi_choice_spinner, 0, 1).getStringExtra("currentMultiChoise"));
    }
}
