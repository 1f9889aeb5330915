/*
 * Shows a paged, vertically scrolling list of user profiles fetched from the server, with ad
 * placeholder entries mixed in, and opens a profile screen or sends a super-like when an item is
 * tapped. onCreateView builds the views, starts native ad loading, requests page 0 and attaches an
 * endless-scroll listener that asks for later pages. getUserList resets shared state for page 0,
 * and its success callback parses the JSON "data" array with Gson, interleaves placeholders and
 * passes the page to updateAdapter, which creates the adapter once and appends after that.
 * mFeedItems is the one list shared by the adapter, the scroll arithmetic and the click listener,
 * so placeholders count in every position and size.
 */
package com.alvalix.shaadiswipe.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvalix.shaadiswipe.Listener.CustomItemClickListenerUserList;
import com.alvalix.shaadiswipe.MainActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.UserProfileActivity;
import com.alvalix.shaadiswipe.adapter.UserListAdapter2;
import com.alvalix.shaadiswipe.custom.EndlessRecyclerOnScrollListener;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Backing list handed to the adapter by reference; it is appended to in place, so clicked
     * positions index it directly, placeholders included.
     */
    private List<UserDataModel> mFeedItems;
    private UserListAdapter2 mFeedAdapter;
    RecyclerView recycler_view;
    ProgressBar progressbar;
    NativeAd nativeAd;
    LinearLayout layNoRecord;
    /**
     * Number of the last page requested; getUserList's parameter of the same name shadows it
     * inside that method.
     */
    int page = 0;
    /**
     * Used only in the load-more arithmetic below; the server request itself sends only the page
     * number.
     */
    int per_page = 20;
    LinearLayoutManager linearLayoutManager;
    /**
     * Created in LoadAds and passed to the adapter when updateAdapter first builds it.
     */
    private NativeAdsManager mAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requests one native ad asynchronously; the listener only logs errors, and nothing here waits
     * for the ad before the list loads.
     */
    public void LoadAds() {
        String placement_id = "YOUR_PLACEMENT_ID";

        mAds = new NativeAdsManager(mActivity, placement_id, 1);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        mAds.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdError(AdError adError) {
                Log.d("AdError", adError.getErrorMessage());
            }
        });

        mAds.loadAds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        mFeedItems = new ArrayList<>();
        layNoRecord = (LinearLayout) view.findViewById(R.id.layNoRecord);
        layNoRecord.setVisibility(View.GONE);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        databaseHelper = new DatabaseHelper(getActivity());

        // Runs before getUserList so mAds is already set when the first response creates the
        // adapter.
        LoadAds();
        linearLayoutManager = new LinearLayoutManager(mActivity);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setHasFixedSize(true);
        page = 0;
        // Page 0 clears any old list and shows the centered progress bar.
        getUserList(true, page);
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Counts include placeholders; current_page is ignored. Example: page 0 returns 10
                // users, giving 12 items, and 0 <= 12 requests page 1. If page 1 is empty, the
                // next scroll gives 20 > 12 with a gap of 8 < 20, so page 2 is requested. After
                // that 40 - 12 = 28 is not below 20, so loading stops. An empty list never
                // triggers a request.
                int fetchItems = page * per_page;
                int totalItems = mFeedItems.size();
                if (totalItems != 0) {
                    if (fetchItems <= totalItems) {
                        page++;
                        getUserList(false, page);
                    } else if (fetchItems - totalItems < per_page) {
                        page++;
                        getUserList(false, page);

                    }
                }

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * showMiddleProgressView only controls the centered progress bar; page 0 drops the adapter and
     * clears the list so updateAdapter rebuilds from scratch.
     */
    public void getUserList(final boolean showMiddleProgressView, final int page) {
        if (page == 0) {
            mFeedAdapter = null;
            mFeedItems.clear();
        }
        ServerManager.getUserList(R.string.internet_connection_error_text, mActivity, page, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // For the first page both the list and the empty view stay hidden until a result
                // arrives.
                if (page == 0) {
                    layNoRecord.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                }
                if (showMiddleProgressView) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                Toast.makeText(mActivity, responseString, Toast.LENGTH_SHORT).show();
                // A failed later page leaves the rows already shown in place.
                if (page == 0) {
                    layNoRecord.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressbar.setVisibility(View.GONE);
                Response parsedResponse = ResponseParser.parseResponse(response);

                // Values other than 0 and 1 leave the views unchanged apart from hiding the
                // progress bar.
                switch (parsedResponse.getSuccess()) {
                    case 0:
                        if (page == 0) {
                            recycler_view.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        // A success response without a "data" key changes nothing.
                        if (response.has("data")) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    List<UserDataModel> tempUserDataList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // A record Gson cannot parse is skipped; the rest of the
                                        // page is still added.
                                        try {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<UserDataModel>() {
                                            }.getType();
                                            UserDataModel model = gson.fromJson(jsonObject.toString(), type);
                                            tempUserDataList.add(model);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // insert an ad placeholder before every fourth user
                                    List<UserDataModel> newAdListModel = new ArrayList<>();
                                    // Counting restarts at 0 for each page. Example: 10 users give
                                    // u0..u3, fb, u4..u7, fb, u8, u9, which is 12 entries; a page
                                    // of four or fewer users gets no placeholder.
                                    for (int i = 0; i < tempUserDataList.size(); i++) {
                                        if (i > 0 && i % 4 == 0) {
                                            UserDataModel userDataModelnull = new UserDataModel();
                                            // The placeholder is a blank model told apart here
                                            // only by its name "fb".
                                            userDataModelnull.setName("fb");
                                            newAdListModel.add(userDataModelnull);
                                            newAdListModel.add(tempUserDataList.get(i));
                                        } else {
                                            newAdListModel.add(tempUserDataList.get(i));
                                        }
                                    }
                                    updateAdapter(newAdListModel);
                                } else {
                                    // An empty array on a later page leaves the list as it is.
                                    if (page == 0) {
                                        recycler_view.setVisibility(View.GONE);
                                        layNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * On the first call wraps mFeedItems in a new adapter; on later calls appends and notifies
     * only the inserted range. Example: 24 existing items plus 12 new ones gives
     * notifyItemRangeInserted(24, 12).
     */
    private void updateAdapter(List<UserDataModel> tempUserDataList) {
        if (mFeedAdapter == null) {
            mFeedItems.addAll(tempUserDataList);
            mFeedAdapter = new UserListAdapter2(getActivity(), mFeedItems, itemClickListener, mAds);
            recycler_view.setAdapter(mFeedAdapter);
            mFeedAdapter.notifyDataSetChanged();
        } else {
            if (tempUserDataList.size() > 0) {
                // add more item
                int previousCount = mFeedAdapter.getItemCount();
                mFeedItems.addAll(tempUserDataList);
                mFeedAdapter.notifyItemRangeInserted(previousCount, tempUserDataList.size());
            }
        }

        // Runs after every update, so an empty result on page 0 shows the empty view.
        if (mFeedItems.size() > 0) {
            recycler_view.setVisibility(View.VISIBLE);
            layNoRecord.setVisibility(View.GONE);

        } else {
            recycler_view.setVisibility(View.GONE);
            layNoRecord.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Click positions are used as indexes into mFeedItems, the same list the adapter shows.
     */
    CustomItemClickListenerUserList itemClickListener = new CustomItemClickListenerUserList() {

        @Override
        @SuppressLint("RestrictedApi")
        public void onItemClick(View v, int position) {
            Log.d("TAG", "clicked position:" + position);
           // The shared element for the transition is the whole RecyclerView, not the clicked row
           // v.
           final View shaadiSwipeStackLayout = getView().findViewById(R.id.recycler_view);

            Intent intent = new Intent(mActivity, UserProfileActivity.class);

            // The whole model travels under the extra key "name"; the cast fails at runtime if
            // UserDataModel is not Serializable.
            intent.putExtra("name", (Serializable) mFeedItems.get(position));
            intent.putExtra("openFrom", "openFromUserList");
            // Scene transitions and setTransitionName need API 21, so older devices start the
            // activity without animation.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                shaadiSwipeStackLayout.setTransitionName("Image");

                Pair<View, String> p1 = Pair.create(shaadiSwipeStackLayout, shaadiSwipeStackLayout.getTransitionName());
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1);
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult with this request code, not to the fragment.
                getActivity().startActivityForResult(intent, MainActivity.USERLIST_ACTIVITY_REQUEST_CODE, options.toBundle());
            } else {
                getActivity().startActivityForResult(intent, MainActivity.USERLIST_ACTIVITY_REQUEST_CODE);
            }
        }

        @Override
        public void onSuperLikeClick(View v, int position) {
            // Action code 2 is sent for a super-like, with the id of the model at that list
            // position.
            actionUser(2, mFeedItems.get(position).get_id());

        }

    };


    /**
     * Sends the action, logs the outcome, and when the response's "info" equals "upgrade"
     * (ignoring case) asks the host activity to start a subscription; the cast fails if the host
     * is not MainActivity.
     */
    public void actionUser(final int action, final String userID) {

        ServerManager.actionUser(R.string.internet_connection_error_text, getActivity(), action, userID, new JsonHttpResponseHandler() {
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
                        if (response.getString("info").equalsIgnoreCase("upgrade")) {
                            ((MainActivity)mActivity).proceedSubscription();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
