/*
 * Shows a paged two-column grid of users who super-liked the current user and lets them open a
 * profile, like or dismiss each one. whoSuperLikesMe(page) drives all loading. Page 0 empties the
 * list and drops the adapter, so the success handler builds a new one in setAdapter; later pages
 * are appended through resetAdapter. The fields page and likedUserDataModel are shared by the
 * scroll listener, the refresh receiver, the item callbacks and the request handlers. A broadcast
 * received while the activity is resumed, and a successful like or dismiss, both reload from page
 * 0.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoSuperLikeMeActivity extends BaseActivity {
    /**
     * Rows shown in the grid; the item callbacks use the adapter position they receive as an index
     * into this list.
     */
    final List<UserDataModel> likedUserDataModel = new ArrayList<UserDataModel>();
    RecyclerView recyclerViewLike;
    Toolbar mToolbar;
    CustomTextView mHeaderText, ctv_no_like;
    LikedAdapter likedAdapter;
    /**
     * Zero-based index of the last page requested. It is reset to 0 for a full reload and raised
     * by one for each further page.
     */
    int page = 0;
    /**
     * Used only in onLoadMore's arithmetic to judge whether more pages may exist; the request
     * itself sends only the page number.
     */
    int per_page = 18;
LinearLayout upgraderUserLayout;
    CustomTextView tvUpgrader;
    ProgressBar progressBar;
    int deviceWidth;
    GridLayoutManager gridLayoutManager;

    /**
     * Registered in onResume and unregistered in onPause, so a refresh broadcast only reloads the
     * grid while this screen is in the foreground.
     */
    public BroadcastReceiver refreshPlans = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reloads from page 0, which clears the list first, so no page is appended twice.
            page = 0;
            whoSuperLikesMe(page);

        }
    };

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
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, passed to LikedAdapter when the adapter is built.
        deviceWidth = displayMetrics.widthPixels;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mHeaderText.setText(getString(R.string.txt_user_superliked_you));



        // Page 0 is requested before the grid gets its layout manager; the adapter is attached
        // only when the response arrives, in setAdapter.
        whoSuperLikesMe(page);
        gridLayoutManager=new GridLayoutManager(WhoSuperLikeMeActivity.this, 2);
        recyclerViewLike.setLayoutManager(gridLayoutManager);

        recyclerViewLike.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The current_page argument is ignored; the decision uses the page field and the
                // list size. Example: page 2 with 30 rows gives fetchItems 36, which exceeds 30 by
                // 6, less than 18, so page 3 is requested. Page 3 with 30 rows gives 54, a gap of
                // 24, so loading stops. An empty list never triggers a request.
                int fetchItems = page * per_page;
                int totalItems = likedUserDataModel.size();
                if (totalItems != 0) {
                    if (fetchItems <= totalItems) {
                        page = page + 1;
                        whoSuperLikesMe(page);

                    } else if ((fetchItems - totalItems) < per_page) {
                        page = page + 1;
                        whoSuperLikesMe(page);

                    }
                }


            }
        });

        // The upgrade prompt opens the same subscription dialog that actionUser shows when the
        // server asks for an upgrade.
        tvUpgrader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedSubscription();

            }
        });


    }

    @Override
    protected void onResume() {
        registerReceiver(refreshPlans, new IntentFilter("REFRESHPLAN"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(refreshPlans);

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10001 is forwarded to mHelper, and only when mHelper exists; any other
        // result goes no further than the superclass.
        if (requestCode == 10001 && mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }

    }

    public void proceedSubscription() {

        showUserSubscriptionDialog();
    }

    /**
     * The final parameter shadows the page field, so every handler below tests the page this
     * request was made for, even if the field changes before the response arrives.
     */
    private void whoSuperLikesMe(final int page) {
        // Page 0 starts over. Dropping the adapter makes the success handler build a new one
        // through setAdapter instead of appending; the grid is told first that its list emptied.
        if (page == 0) {
            likedUserDataModel.clear();
            if (likedAdapter != null) {
                likedAdapter.notifyDataSetChanged();
            }
            likedAdapter = null;
        }
        ServerManager.checkSuperLikedMe(R.string.internet_connection_error_text, WhoSuperLikeMeActivity.this, signUpDataModel, page, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress bar is hidden again in both onSuccess and onFailure.
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.setVisibility(View.GONE);

                //parse the JSONArray response and notify adapter about data change(for pagination)
                Response parsedResponse = ResponseParser.parseResponse(response);
                // Status 0 shows the empty state on page 0 only; on a later page the rows already
                // loaded stay. Any other code besides 1 only hides the progress bar.
                switch (parsedResponse.getStatus_code()) {
                    case 0:
                        if (page == 0) {
                            recyclerViewLike.setVisibility(View.GONE);
                            ctv_no_like.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:

                        // A "message" key means there is no user list: only "no likedme" shows the
                        // empty text, and any other message changes nothing. When the key is
                        // absent, getString throws, and the catch block below reads the users from
                        // "users1".
                        try {
                            String message = response.getString("message");

                            if (message.equalsIgnoreCase("no likedme")) {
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
                            // Each array element is converted by Gson into a UserDataModel. An
                            // element that can't be read or converted is logged and skipped, so a
                            // page can hold fewer rows than the server returned.
                            List<UserDataModel> tempUserDataList = new ArrayList<UserDataModel>();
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

                                // A null adapter means this is the first load or a page-0 reload.
                                // The rows are added first so setAdapter sees them when it picks
                                // between the grid and the empty text. Otherwise they are appended
                                // to the existing adapter.
                                if (likedAdapter == null) {
                                    WhoSuperLikeMeActivity.this.likedUserDataModel.addAll(tempUserDataList);
                                    setAdapter();
                                } else {
                                    resetAdapter(tempUserDataList);
                                }
                            } else {
                                // An empty array on a later page leaves the rows already shown
                                // untouched.
                                if (page == 0) {
                                    recyclerViewLike.setVisibility(View.GONE);
                                    ctv_no_like.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        break;


                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The toast shows the throwable's text. On page 0 the empty text replaces the
                // grid, while a later page keeps what is loaded.
                Toast.makeText(WhoSuperLikeMeActivity.this, "SuperLikedMe :-> " + throwable, Toast.LENGTH_SHORT).show();
                if (page == 0) {
                    ctv_no_like.setVisibility(View.VISIBLE);
                    recyclerViewLike.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The adapter's item count is read before the add, so the inserted range starts at the old
     * end. Example: 18 rows plus 18 new ones gives notifyItemRangeInserted(18, 18). An empty page
     * notifies nothing.
     */
    private void resetAdapter(List<UserDataModel> tempUserDataList) {
        //append the newly loaded users to the existing adapter
        if (tempUserDataList.size() > 0) {
            int previousCount = likedAdapter.getItemCount();
            this.likedUserDataModel.addAll(tempUserDataList);
            likedAdapter.notifyItemRangeInserted(previousCount, tempUserDataList.size());
        }
    }


    /**
     * A new LikedAdapter is built from likedUserDataModel, deviceWidth and itemClickListener, and
     * attached to the grid. The list size then decides whether the grid or the empty-state text is
     * visible.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shared by every row of the adapter; each callback looks up the user id from
     * likedUserDataModel at the given position.
     */
    CustomItemClickListenerLiked itemClickListener = new CustomItemClickListenerLiked() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onItemClick(View v, int position) {
            Log.d("TAG", "clicked position:" + position);
            Intent intent = new Intent(WhoSuperLikeMeActivity.this, UserProfileActivity.class);
            intent.putExtra("openFrom", "openFromLikedCard");
            intent.putExtra("userId",likedUserDataModel.get(position).getUserId());
            // From Lollipop on, the tapped view is given the transition name "Image" and passed as
            // a shared element, so the profile opens with a scene transition. Older versions start
            // it plainly. Both use the same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setTransitionName("Image");

                Pair<View, String> p1 = Pair.create(v, v.getTransitionName());
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(WhoSuperLikeMeActivity.this, p1);

                startActivityForResult(intent, MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE, options.toBundle());
            } else {
                startActivityForResult(intent, MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE);
            }
        }

        @Override
        public void onItemLike(View v, int position) {
            // onItemLike sends action code 0 and onItemClose sends 1, each with the row's user id.
            actionUser(0, likedUserDataModel.get(position).getUserId());
        }

        @Override
        public void onItemClose(View v, int position) {
            actionUser(1, likedUserDataModel.get(position).getUserId());
        }
    };
    /**
     * Sends a like or dismiss for userId. An "info" of "upgrade" or "limitreached" opens the
     * subscription dialog and leaves the list unchanged. The message "Action perform
     * successfully..." reloads the grid from page 0. Failures are only printed.
     */
    public void actionUser(int action, String userId) {
        ServerManager.actionUser(R.string.internet_connection_error_text, WhoSuperLikeMeActivity.this, action, userId, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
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
                        String message = response.getString("message");
                        if (message.equalsIgnoreCase("Action perform successfully...")) {
                            likedUserDataModel.clear();
                            page = 0;
                            whoSuperLikesMe(page);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
