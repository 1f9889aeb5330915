/*
 * Shows the signed-in user's chat connections in a swipe-to-refresh list, plus shortcuts to
 * who-liked-me screens and a support chat. On creation and on each refresh, getConnection asks the
 * server for connections; the callback builds chatListModels from the response, sorts it by
 * last-message time and binds a new ChatUserListAdapter. Tapping a row opens the chat screen
 * through the host activity with the row's model and position. While the fragment is resumed, a
 * broadcast with action "connectionFragment" and a true "connection_refresh1" extra triggers the
 * same reload.
 */
package com.alvalix.shaadiswipe.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvalix.shaadiswipe.ChatActivity;
import com.alvalix.shaadiswipe.Listener.CustomItemClickListener;
import com.alvalix.shaadiswipe.MainActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.WhoLikeMeActivity;
import com.alvalix.shaadiswipe.WhoSuperLikeMeActivity;
import com.alvalix.shaadiswipe.adapter.ChatUserListAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment implements View.OnClickListener{

    LinearLayout layNoRecord;
    CustomTextView ctv_like, ctv_super_like_me,ctv_relationship_manager;
    RecyclerView recycler_view;
    ProgressBar progressbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ChatUserListAdapter adapter;
    /**
     * Holds the rows that the adapter shows; the row click handler reads this field at click time,
     * so it must hold the same list the adapter was given.
     */
    List<ChatListModel> chatListModels = new ArrayList<>();
    public UserDataModel signUpDataModel;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Scratch values written by the sort comparator on every comparison; after sorting they hold
     * only the last pair compared.
     */
    long millis1,millis2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        layNoRecord = (LinearLayout) view.findViewById(R.id.layNoRecord);

        ctv_like = (CustomTextView) view.findViewById(R.id.ctv_like);
        ctv_super_like_me = (CustomTextView) view.findViewById(R.id.ctv_super_like_me);
        ctv_relationship_manager = (CustomTextView) view.findViewById(R.id.ctv_relationship_manager);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // The empty-state layout stays hidden until a server response decides between it and the
        // list.
        layNoRecord.setVisibility(View.GONE);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);

        ctv_like.setOnClickListener(this);
        ctv_super_like_me.setOnClickListener(this);
        ctv_relationship_manager.setOnClickListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);


        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        recycler_view.setLayoutManager(llm);
        recycler_view.setHasFixedSize(true);
        // A pull-to-refresh reloads with showMiddleProgressView false, so only the swipe spinner
        // shows and the centre progress bar stays hidden.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConnection(false);
            }
        });

        // The first load shows the centre progress bar, since no swipe spinner is running yet.
        getConnection(true);

        return view;
    }

    /*Get all connection*/
    public void getConnection(final boolean showMiddleProgressView) {
        // The callbacks below run in order onStart, then onFailure or onSuccess, and both outcomes
        // stop the centre bar and the swipe spinner.
        ServerManager.getConnection(R.string.internet_connection_error_text, mActivity, new TextFailureHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // While the request runs, both the list and the empty state are hidden so only a
                // spinner is visible.
                layNoRecord.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                if (showMiddleProgressView)
                    progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                // On failure the server's response text is toasted and the empty state is shown in
                // place of the list.
                Toast.makeText(mActivity, responseString, Toast.LENGTH_SHORT).show();
                layNoRecord.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressbar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                System.out.println("jsonresponseOrder::" + response);
                Response parsedResponse = ResponseParser.parseResponse(response);
                // Only success flags 1 and 0 have cases; any other value leaves the list and the
                // empty state hidden as onStart left them.
                switch (parsedResponse.getSuccess()) {
                    case 1:
                        if (response.has("data")) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Only entries whose connectionUser is a JSON object are
                                    // turned into models, and the inner catch lets the loop go on
                                    // past an entry that fails to parse.
                                    if (jsonObject.has("connectionUser") && jsonObject.get("connectionUser") instanceof JSONObject) {
                                        try {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<ChatListModel>() {
                                            }.getType();
                                            ChatListModel listModel = gson.fromJson(jsonObject.toString(), type);
                                            chatListModels.add(listModel);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The list is replaced with the parser's result, and that replacement
                            // is what gets sorted and shown.
                            chatListModels = ResponseParser.parseChatUserdata(response);

                            //sorting array list
                            Collections.sort(chatListModels, new Comparator<ChatListModel>() {
                                @Override
                                public int compare(ChatListModel o1, ChatListModel o2) {

                                    String myDate1, myDate2;
                                    try {
                                        myDate1 = o1.getLastMsg().getTime();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                        // When a chat has no last message or time, the current
                                        // moment is formatted in the same pattern, so that chat
                                        // sorts as the newest.
                                        Calendar cal = Calendar.getInstance();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                        myDate1 = sdf.format(cal.getTime());
                                    }


                                    try {
                                        myDate2 = o2.getLastMsg().getTime();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Calendar cal = Calendar.getInstance();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                        myDate2 = sdf.format(cal.getTime());
                                    }


                                    // Both strings are parsed with the pattern they were formatted
                                    // in, where the trailing Z is a literal character, not a
                                    // time-zone field.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    Date date1 = null;
                                    Date date2 = null;
                                    try {
                                        date1 = sdf.parse(myDate1);
                                        date2 = sdf.parse(myDate2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Both times become epoch milliseconds; the return below
                                    // compares their decimal strings with millis2 first, so for
                                    // equal-length values such as 1700000000500 and 1700000000100
                                    // the larger, later one comes first.
                                    millis1 = date1.getTime();
                                    millis2 = date2.getTime();


                                    //new to Old
                                    return String.valueOf(millis2).compareTo(String.valueOf(millis1));
                                }
                            });
                        }

                        // A new adapter is built on every successful load; a click passes the
                        // tapped model and its position as extras and starts the chat through the
                        // host activity with CHAT_ACTIVITY_REQUEST_CODE, so the result goes to
                        // that activity.
                        adapter = new ChatUserListAdapter(mActivity, chatListModels, new CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Log.d("TAG", "clicked position:" + position);
                                Intent i = new Intent(mActivity, ChatActivity.class);
                                i.putExtra("DATA", chatListModels.get(position));
                                i.putExtra("POSITION", position);
                                mActivity.startActivityForResult(i, MainActivity.CHAT_ACTIVITY_REQUEST_CODE);
                            }
                        });
                        recycler_view.setAdapter(adapter);
                        // The list size alone decides whether the rows or the empty-state layout
                        // is shown.
                        if (chatListModels.size() > 0) {
                            recycler_view.setVisibility(View.VISIBLE);
                            layNoRecord.setVisibility(View.GONE);
                        } else {
                            recycler_view.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:
                        recycler_view.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, so broadcasts sent while
        // it is paused cause no reload.
        mActivity.registerReceiver(chatReceiver, new IntentFilter("connectionFragment"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is wrapped to keep onPause from crashing.
        try {
            mActivity.unregisterReceiver(chatReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a true boolean extra triggers a reload, and that reload shows the centre
            // progress bar.
            if (intent.hasExtra("connection_refresh1") && intent.getBooleanExtra("connection_refresh1", false)) {
                getConnection(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each shortcut logs an analytics event with an empty bundle before opening its screen;
        // the relationship-manager button opens the Freshchat conversation list in place of an app
        // activity.
        switch (view.getId()){
            case R.id.ctv_like:
                Bundle likedme_bundle = new Bundle();
                mFirebaseAnalytics.logEvent("likedme", likedme_bundle);
                startActivity(new Intent(getContext(), WhoLikeMeActivity.class));
                break;
            case R.id.ctv_super_like_me:
                Bundle superlikedme_bundle = new Bundle();
                mFirebaseAnalytics.logEvent("superlikedme", superlikedme_bundle);
                startActivity(new Intent(getContext(), WhoSuperLikeMeActivity.class));
                break;
            case R.id.ctv_relationship_manager:
                Bundle relationship_manager_btn_bundle = new Bundle();
                mFirebaseAnalytics.logEvent("relationship_manager_btn", relationship_manager_btn_bundle);
                Freshchat.showConversations(getContext());
                break;
        }
    }
}
