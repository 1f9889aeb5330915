/*
 * Lists the users who liked the current user in a two-column grid, loading them from the server
 * page by page as the grid scrolls. Basic users see only an upgrade panel that opens the
 * subscription dialog. Other user types get page 0 loaded at once, and a "REFRESHPLAN" broadcast
 * re-runs that check while the screen is resumed. Each response is parsed into UserDataModel rows
 * in one shared list, likedUserDataModel, which either seeds a new LikedAdapter or is appended to
 * the current one. Tapping a card opens the full profile, and like or close actions go to the
 * server; a successful reply reloads from page 0.
 */
package com.alvalix.shaadiswipe;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvalix.shaadiswipe.Listener.CustomItemClickListenerLiked;
import com.alvalix.shaadiswipe.adapter.LikedAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.custom.EndlessRecyclerOnScrollListener;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoLikeMeActivity extends BaseActivity {

    Toolbar mToolbar;
    CustomTextView mHeaderText;
    CustomTextView ctv_no_like;

    RecyclerView recyclerViewLike;
    LinearLayout upgraderUserLayout;
    CustomTextView tvUpgrader;

    /**
     * Backing list for the grid; it is handed to each new adapter and cleared whenever page 0 is
     * loaded.
     */
    List<UserDataModel> likedUserDataModel;
    ProgressBar progressBar;

    LikedAdapter likedAdapter;
    int deviceWidth;
    /**
     * Zero-based index of the page last requested; per_page is the expected page size and is used
     * only by the scroll check below.
     */
    int page = 0;
    int per_page = 18;

    GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_who_like_me);

        configureSubscription();

        upgraderUserLayout = (LinearLayout) findViewById(R.id.layout_show_upgrade_user);
        tvUpgrader = (CustomTextView) findViewById(R.id.tvUpgrader);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        mHeaderText = (CustomTextView) findViewById(R.id.tv_header);

        recyclerViewLike = (RecyclerView) findViewById(R.id.recycler_view_liked);
        ctv_no_like = (CustomTextView) findViewById(R.id.ctv_no_like);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        likedUserDataModel = new ArrayList<>();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, passed to each new LikedAdapter.
        deviceWidth = displayMetrics.widthPixels;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mHeaderText.setText(getString(R.string.txt_user_liked_you));

        // The first load happens here, or not at all, depending on the user type.
        checkForPlusUser();

        gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerViewLike.setLayoutManager(gridLayoutManager);

        recyclerViewLike.setHasFixedSize(true);
        // The listener calls onLoadMore when the grid nears its end. Its current_page argument is
        // not used; the activity's own page field decides what is fetched next.
        recyclerViewLike.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                // With page 1 and 36 rows loaded, 18 is not above 36, so page 2 is requested. With
                // page 2 and 30 rows, 36 exceeds 30 by 6, which is under 18, so page 3 is
                // requested. With page 2 and 18 rows the gap is 18, so nothing is fetched. An
                // empty list never triggers a fetch.
                int fetchItems = page * per_page;
                int totalItems = likedUserDataModel.size();
                if (!(totalItems == 0)) {
                    if (fetchItems > totalItems) {
                        if ((fetchItems - totalItems) < per_page) {
                            page++;
                            whoLikesMe(page);
                        }
                    } else {
                        page++;
                        whoLikesMe(page);
                    }
                }
            }
        });

        tvUpgrader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedSubscription();
            }
        });
    }

    /**
     * Chooses between the upgrade panel and the liked list from the user type held by UserHelper.
     * "Basic" in any letter case gets the panel and no request; any other type resets page to 0
     * and loads.
     */
    private void checkForPlusUser() {
        if (UserHelper.getUserType().equalsIgnoreCase("Basic")) {
            upgraderUserLayout.setVisibility(View.VISIBLE);
        } else {
            upgraderUserLayout.setVisibility(View.GONE);
            page = 0;
            whoLikesMe(page);
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered here and unregistered in onPause, so plan-refresh broadcasts
        // are handled only between those two calls.
        registerReceiver(refreshPlans, new IntentFilter("REFRESHPLAN"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(refreshPlans);
        super.onPause();
    }

    /**
     * When the user type is no longer Basic, this hides the upgrade panel and loads page 0 without
     * the screen being reopened.
     */
    public BroadcastReceiver refreshPlans = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkForPlusUser();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (requestCode == 10001 && mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void proceedSubscription() {
        showUserSubscriptionDialog();
    }

    /**
     * The page parameter shadows the field, so the callbacks below see the page that was
     * requested, even if the field changes before the reply arrives.
     */
    private void whoLikesMe(final int page) {
        // Page 0 means a fresh load. Dropping the adapter makes the response build a new one
        // instead of appending to the old list; the grid is told first that its list emptied.
        if (page == 0) {
            likedUserDataModel.clear();
            if (likedAdapter != null) {
                likedAdapter.notifyDataSetChanged();
            }
            likedAdapter = null;
        }

        // signUpDataModel is inherited from BaseActivity and is sent along with the page number.
        ServerManager.checkLikedMe(R.string.internet_connection_error_text, WhoLikeMeActivity.this,
                signUpDataModel, page, new TextFailureHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        progressBar.setVisibility(View.GONE);
                        // The status code from ResponseParser picks the branch. Any status other
                        // than 1 or 0 only hides the progress bar.
                        Response parsedResponse = ResponseParser.parseResponse(response);

                        switch (parsedResponse.getStatus_code()) {
                            case 1:
                                try {
                                    // A readable "message" key is checked first, and "no likedme"
                                    // shows the empty text. Only when the key is absent does
                                    // getString throw, and only then is the "users1" array parsed
                                    // in the catch block below. A message with any other text
                                    // leaves the list untouched.
                                    if (response.getString("message").equalsIgnoreCase("no likedme")) {
                                        ctv_no_like.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    JSONArray jsonArray = null;
                                    try {
                                        jsonArray = response.getJSONArray("users1");
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    // Each element is converted separately with Gson, so an
                                    // element that fails to convert is skipped and the rest still
                                    // load.
                                    List<UserDataModel> tempUserDataList = new ArrayList<>();
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = jsonArray.getJSONObject(i);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            try {
                                                Gson gson = new Gson();
                                                TypeToken<UserDataModel> token = new TypeToken<UserDataModel>() {
                                                };
                                                UserDataModel model = gson.fromJson(jsonObject.toString(), token.getType());
                                                tempUserDataList.add(model);
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            }
                                        }
                                        // With no adapter, as after a fresh page 0 load, the rows
                                        // seed a new adapter; otherwise they are appended as an
                                        // inserted range.
                                        if (likedAdapter == null) {
                                            likedUserDataModel.addAll(tempUserDataList);
                                            setAdapter();
                                        } else {
                                            resetAdapter(tempUserDataList);
                                        }

                                    } else {
                                        // An empty array counts as no likes only on page 0; an
                                        // empty later page leaves the grid as it is.
                                        if (page == 0) {
                                            recyclerViewLike.setVisibility(View.GONE);
                                            ctv_no_like.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                break;
                            // Status 0 on page 0 counts as no likes at all and hides the grid; on a
                            // later page the rows already loaded stay.
                            case 0:
                                if (page == 0) {
                                    recyclerViewLike.setVisibility(View.GONE);
                                    ctv_no_like.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // The toast includes the throwable. On page 0 the grid is swapped for the
                        // empty text, while a failed later page keeps the rows already shown.
                        Toast.makeText(WhoLikeMeActivity.this, "SuperLikedMe :-> " + throwable, Toast.LENGTH_SHORT).show();
                        if (page == 0) {
                            ctv_no_like.setVisibility(View.VISIBLE);
                            recyclerViewLike.setVisibility(View.GONE);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Appends a page to the shared list and reports only the new range. previousCount is read
     * before the add, so with 18 rows shown and 18 new ones the notification covers positions 18
     * to 35. An empty page changes nothing.
     */
    private void resetAdapter(List<UserDataModel> tempUserDataList) {
        if (tempUserDataList.size() > 0) {
            int previousCount = likedAdapter.getItemCount();
            likedUserDataModel.addAll(tempUserDataList);
            likedAdapter.notifyItemRangeInserted(previousCount, tempUserDataList.size());
        }
    }

    /**
     * Builds a new adapter over likedUserDataModel and the item listener. It then shows the grid
     * when the list has rows, or the empty text when it has none.
     */
    private void setAdapter() {
        likedAdapter = new LikedAdapter(this, likedUserDataModel, deviceWidth, itemClickListener);
        recyclerViewLike.setAdapter(likedAdapter);

        if (likedUserDataModel.size() > 0) {
            recyclerViewLike.setVisibility(View.VISIBLE);
            ctv_no_like.setVisibility(View.GONE);
        } else {
            recyclerViewLike.setVisibility(View.GONE);
            ctv_no_like.setVisibility(View.VISIBLE);
        }

        recyclerViewLike.setAdapter(likedAdapter);
    }

    /**
     * Card callbacks; each position indexes straight into likedUserDataModel.
     */
    CustomItemClickListenerLiked itemClickListener = new CustomItemClickListenerLiked() {

        @Override
        public void onItemLike(View v, int position) {
            // Liking sends action 0 for the card's user; closing a card sends action 1.
            actionUser(0, likedUserDataModel.get(position).getUserId());
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onItemClick(View v, int position) {
            Log.d("TAG", "clicked position:" + position);
            Intent intent = new Intent(WhoLikeMeActivity.this, UserProfileActivity.class);
            intent.putExtra("openFrom", "openFromLikedCard");
            intent.putExtra("userId", likedUserDataModel.get(position).getUserId());

            // From API 21 the profile opens with a shared-element transition on the tapped view,
            // named "Image". Its result returns under MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setTransitionName("Image");
                final Pair<View, String> pair1 = Pair.create(v, v.getTransitionName());
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(WhoLikeMeActivity.this, pair1);
                startActivityForResult(intent, MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE, optionsCompat.toBundle());
            } else {
                startActivityForResult(intent, MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE);
            }
        }

        @Override
        public void onItemClose(View v, int position) {
            actionUser(1, likedUserDataModel.get(position).getUserId());
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a like or close for one user. An "info" of "upgrade" or "limitreached" opens the
     * subscription dialog. The exact success message triggers a reload from page 0, and any other
     * reply is only printed.
     */
    public void actionUser(int action, String userId) {
        ServerManager.actionUser(R.string.internet_connection_error_text, WhoLikeMeActivity.this,
                action, userId, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("jsonresponseOrder:" + throwable);
                        // Failures show the raw response text as a toast.
                        Toast.makeText(WhoLikeMeActivity.this, responseString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("jsonresponseOrder::" + response);

                        if (response.has("info")) {
                            try {
                                String info = response.getString("info");
                                if (info.equalsIgnoreCase("upgrade")) {
                                    showUserSubscriptionDialog();
                                } else if (info.equalsIgnoreCase("limitreached")) {
                                    showUserSubscriptionDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (response.has("message")) {
                            try {
                                if (response.getString("message").equalsIgnoreCase("Action perform successfully...")) {
                                    // whoLikesMe(0) clears the list again and also drops the
                                    // adapter, so the reload builds a fresh one.
                                    likedUserDataModel.clear();

                                    page = 0;
                                    whoLikesMe(page);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
