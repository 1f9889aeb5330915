/*
 * Shows a swipeable stack of user profile cards fetched from the server page by page, and reports
 * each swipe to the server as a like, nope or super like action. onCreateView binds the views
 * through setup, starts ad loading and requests the first page. searchUser either shows the
 * no-result panel or passes the parsed users to bindUserCard, which rebuilds the adapter on page 1
 * and appends on later pages. The fields page and totalCard are shared between fetching and
 * swiping: each swipe lowers totalCard, and another page is fetched near the end of the stack or
 * when totalCard reaches zero. The buttons swipe the top card with custom animations, after a
 * one-time confirmation dialog per action.
 */
package com.alvalix.shaadiswipe.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvalix.shaadiswipe.MainActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.UserProfileActivity;
import com.alvalix.shaadiswipe.adapter.ShaadiSwipeCardAdapter;
import com.alvalix.shaadiswipe.cardstackview.CardStackView;
import com.alvalix.shaadiswipe.cardstackview.SwipeDirection;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.Constants;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Implements View.OnClickListener so the nope, like and super like buttons all route through the
 * single onClick below.
 */
public class ShaadiSwipeCardStackFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stack view whose getTopIndex is the adapter position of the card currently on top; the swipe
     * handlers read the swiped card at one below it.
     */
    private CardStackView cardStackView;
    /**
     * Stays null until the first non-empty page is bound, and is replaced with a fresh instance
     * whenever page 1 is bound again.
     */
    private ShaadiSwipeCardAdapter adapter;
    /**
     * Created in LoadAds before the first searchUser call, so it is already set when bindUserCard
     * hands it to a new adapter.
     */
    private NativeAdsManager mAds;

    ImageView btnLike, btnSuperLike, btnNope;
    Button btnTryAgain;
    RelativeLayout relPulsatorSearching, relNoResultFound;
    /**
     * Last page requested; searchUser increments it before sending, so resetting it to 0 makes the
     * next request ask for page 1.
     */
    int page = 0;
    PulsatorLayout pulsator;
    CircleImageView pulsatorUserImage;
    FirebaseAnalytics mFirebaseAnalytics;
    String deviceId;
    /**
     * totalCard counts cards not yet swiped: createUserCards sets it on page 1 and adds to it on
     * later pages, and each handled swipe subtracts one.
     */
    int totalCard = 0, addCard = 0;

    /**
     * Registered in onResume for the action "swipeFragment" and unregistered in onPause; it reads
     * the boolean extra swipe_refresh1, which defaults to false when absent.
     */
    public BroadcastReceiver swipeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("swipe_refresh1") &&
                    intent.getBooleanExtra("swipe_refresh1", false)) {
            }
        }
    };

    /**
     * Order matters: setup must bind the views before searchUser, because the response callbacks
     * change their visibility, and LoadAds must run first so mAds exists when the adapter is
     * built. page is reset to 0 so that the first request asks for page 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_card_stack, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        setup(mRootView);
        page = 0;
        LoadAds();
        searchUser();

        String android_id = Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An MD5 digest is 16 bytes, so deviceId is 32 uppercase hex characters.
        deviceId = MD5(android_id).toUpperCase();
        return mRootView;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex with two
     * characters per byte; returns null if MD5 is not available.
     */
    public String MD5(String md5) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                // ORing with 0x100 forces three hex digits so the leading zero survives: byte 0x0A
                // becomes 0x10A, giving "10a", and substring(1, 3) keeps "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            s = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return s;
    }

    /**
     * Asks the ad manager for a single native ad; loading is asynchronous and the listener only
     * logs failures. A test device id is registered before loading.
     */
    public void LoadAds() {
        String placement_id = "YOUR_PLACEMENT_ID";
        mAds = new NativeAdsManager(mActivity, placement_id, 1);
        AdSettings.addTestDevice("fa5fd3ee93864cb29b95edea9130db4e");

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

    private void showNativeAd() {
        AdSettings.addTestDevice("fa5fd3ee93864cb29b95edea9130db4e");
    }

    /**
     * page is incremented before the request, so a call right after a reset fetches page 1. On a
     * success flag of 1, status_code 1 binds the users or shows the no-result panel when "data" is
     * empty. status_code 0 shows no-result only on page 1, so an empty later page leaves the
     * current cards in place. A success flag of 0 shows no-result only when no cards remain
     * locally.
     */
    public void searchUser() {
        page++;
        ServerManager.searchUser(R.string.internet_connection_error_text, mActivity, page, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                // Any network failure replaces the searching panel with the no-result panel, even
                // when cards from earlier pages are still in the stack.
                relPulsatorSearching.setVisibility(View.GONE);
                relNoResultFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("jsonresponseOrder::" + response);
                Response parsedResponse = ResponseParser.parseResponse(response);
                switch (parsedResponse.getSuccess()) {
                    case 1:
                        if (page == 1) {
                            // Buttons are disabled before binding the first page; they come back
                            // only through resultFound, when the page has data.
                            clickDisable();
                        }
                        // The users are parsed before status_code is checked, but the list is used
                        // only when status_code is 1.
                        List<UserDataModel> userDataModel = ResponseParser.parseSearchUserdata(response);
                        switch (parsedResponse.getStatus_code()) {
                            case 1:
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = response.getJSONArray("data");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // getJSONArray throws when "data" is missing or is not an array;
                                // the catch leaves jsonArray null, and that case is treated the
                                // same as an empty array.
                                if (jsonArray == null || jsonArray.length() == 0) {
                                    noResultFound();
                                } else {
                                    resultFound();
                                    bindUserCard(userDataModel);
                                }
                                break;
                            case 0:
                                if (page == 1) {
                                    noResultFound();
                                }
                                break;
                            default:
                        }
                        break;
                    case 0:
                        // A zero totalCard means the user has no unswiped cards left, so the
                        // screen falls back to the no-result panel; otherwise the remaining cards
                        // stay usable.
                        if(totalCard ==0)
                        {
                            noResultFound();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * When there is no adapter yet, or page is 1 again (for example after try again), a new
     * adapter is set, which restarts the stack from the first card. Later pages append to the
     * existing adapter and notify it, so the user keeps their current position.
     */
    public void bindUserCard(List<UserDataModel> userDataModelList) {
        if (adapter == null) {
            adapter = new ShaadiSwipeCardAdapter(mActivity, cardStackView, mAds);
            adapter.addAll(createUserCards(userDataModelList));
            cardStackView.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter = new ShaadiSwipeCardAdapter(mActivity, cardStackView, mAds);
                adapter.addAll(createUserCards(userDataModelList));
                cardStackView.setAdapter(adapter);
            } else {
                // The view's setPaginationReserved is called before the new items are appended and
                // the change is announced.
                cardStackView.setPaginationReserved();
                adapter.addAll(createUserCards(userDataModelList));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the users into a new list and updates totalCard. Example: page 1 with 10 users sets
     * it to 10, three swipes bring it to 7, and a page 2 with 10 users raises it to 17.
     */
    private List<UserDataModel> createUserCards(List<UserDataModel> userDataModelList) {

        List<UserDataModel> cards = new ArrayList<>();
        for (int i = 0; i < userDataModelList.size(); i++) {
            cards.add(userDataModelList.get(i));
        }

        if (page == 1) {
            totalCard = cards.size();
        } else {
            totalCard += cards.size();
        }

        return cards;
    }

    /**
     * Sets both clickable and enabled to false and tints the icons dark gray; clickEnable reverses
     * all three, clearing the tint with a null filter.
     */
    public void clickDisable() {
        btnNope.setClickable(false);
        btnLike.setClickable(false);
        btnSuperLike.setClickable(false);
        btnNope.setEnabled(false);
        btnLike.setEnabled(false);
        btnSuperLike.setEnabled(false);
        btnNope.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
        btnLike.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
        btnSuperLike.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
    }

    public void clickEnable() {
        btnNope.setClickable(true);
        btnLike.setClickable(true);
        btnSuperLike.setClickable(true);
        btnNope.setEnabled(true);
        btnLike.setEnabled(true);
        btnSuperLike.setEnabled(true);
        btnNope.setColorFilter(null);
        btnLike.setColorFilter(null);
        btnSuperLike.setColorFilter(null);
    }

    /**
     * Used for an empty first page, a failed request, or a success flag of 0 with no cards left;
     * it also disables the action buttons.
     */
    public void noResultFound() {
        clickDisable();
        relPulsatorSearching.setVisibility(View.GONE);
        relNoResultFound.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the no-result panel and enables the buttons; the searching panel's visibility is
     * not changed here.
     */
    public void resultFound() {
        clickEnable();
        relNoResultFound.setVisibility(View.GONE);
    }

    /**
     * Binds the views and listeners, starts the pulsator and loads the user's own photo into its
     * centre. mActivity is cast to MainActivity, so this fragment must be hosted by that activity.
     */
    private void setup(View relativeLayout) {
        this.pulsator = (PulsatorLayout) relativeLayout.findViewById(R.id.pulsator);
        this.relPulsatorSearching = (RelativeLayout) relativeLayout.findViewById(R.id.relPulsatorSearching);
        this.relNoResultFound = (RelativeLayout) relativeLayout.findViewById(R.id.relNoResultFound);
        this.pulsatorUserImage = (CircleImageView) relativeLayout.findViewById(R.id.pulsatorUserImage);

        this.btnNope = (ImageView) relativeLayout.findViewById(R.id.btnNope);
        this.btnNope.setOnClickListener(this);

        this.btnLike = (ImageView) relativeLayout.findViewById(R.id.btnLike);
        this.btnLike.setOnClickListener(this);

        this.btnSuperLike = (ImageView) relativeLayout.findViewById(R.id.btnSuperLike);
        this.btnSuperLike.setOnClickListener(this);

        this.btnTryAgain = (Button) relativeLayout.findViewById(R.id.tryAgain);
        this.cardStackView = (CardStackView) relativeLayout.findViewById(R.id.activity_main_card_stack_view);

        this.pulsator.start();

        databaseHelper = new DatabaseHelper(mActivity);
        UserDataModel signUpDataModel = null;
        // The activity's user model is used only when it is non-null and its id is non-empty;
        // otherwise the locally stored record for the saved user id is read from the database.
        if (((MainActivity) mActivity).getUserDataModel() != null
                && ((MainActivity) mActivity).getUserDataModel().get_id().length() < 1) {
            signUpDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
        } else if (((MainActivity) mActivity).getUserDataModel() == null) {
            signUpDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
        } else {
            signUpDataModel = ((MainActivity) mActivity).getUserDataModel();
        }
        // The photo loads only when the first image has a non-empty URL; otherwise
        // pulsatorUserImage keeps whatever the layout gives it.
        if (signUpDataModel != null && signUpDataModel.getImgDataList() != null && signUpDataModel.getImgDataList().size() > 0 && signUpDataModel.getImgDataList().get(0).getImg().length() > 0) {
            Glide.with(mActivity)
                    .load(signUpDataModel.getImgDataList().get(0).getImg())
                    .placeholder(R.drawable.ic_user)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .into(pulsatorUserImage);
        }
        // Resetting totalCard and page to 0 makes searchUser fetch page 1, and bindUserCard then
        // builds a new adapter instead of appending.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("tryagain", new Bundle());
                Log.d("aimerapp444", "pressed try again");
                totalCard = 0;
                page = 0;
                searchUser();
            }
        });

        cardStackView.setCardEventListener(new CardStackView.CardEventListener() {

            @Override
            public void onCardDragging(float percentX, float percentY) {
                Log.e("CardStackView", "onCardDragging");
            }

            // By the time this callback runs, the top index has already moved past the swiped
            // card, which is why the card is read at getTopIndex() - 1. Right maps to action 0,
            // Left to 1 and Top to 2; any other direction sends nothing.
            @Override
            public void onCardSwiped(SwipeDirection direction) {
                boolean actionCall = false;
                if (direction.equals(SwipeDirection.Right)) {
                    mFirebaseAnalytics.logEvent("like", new Bundle());
                    actionUser(0, adapter.getItem(cardStackView.getTopIndex() - 1).get_id());
                    actionCall = true;
                } else if (direction.equals(SwipeDirection.Left)) {
                    mFirebaseAnalytics.logEvent("nope", new Bundle());
                    actionUser(1, adapter.getItem(cardStackView.getTopIndex() - 1).get_id());
                    actionCall = true;
                } else if (direction.equals(SwipeDirection.Top)) {
                    mFirebaseAnalytics.logEvent("superlike", new Bundle());
                    actionUser(2, adapter.getItem(cardStackView.getTopIndex() - 1).get_id());
                    actionCall = true;
                }
                Log.e("CardStackView", "onCardSwiped: " + direction.toString());
                Log.e("CardStackView", "topIndex: " + cardStackView.getTopIndex());

                if (actionCall) {
                    // Only swipes that sent an action change totalCard or can trigger a fetch.
                    totalCard--;
                    // Load the next page shortly before the stack runs out
                    if (cardStackView.getTopIndex() == (adapter.getCount() - 5)) {
                        // With 20 cards in the adapter, this fires when the top index becomes
                        // exactly 15. Because it is an equality test, it fires once per index
                        // value.
                        Log.e("CardStackView", "Paginate: " + cardStackView.getTopIndex());
                        searchUser();
                    } else if (totalCard == 0) {
                        // Covers stacks too short for the trigger above. For example, with a first
                        // page of 3 cards, count minus 5 is -2 and never matches, so the fetch
                        // waits until totalCard reaches 0.
                        searchUser();
                    }
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                }

            }

            @Override
            public void onCardReversed() {
                Log.e("CardStackView", "onCardReversed");
            }

            @Override
            public void onCardMovedToOrigin() {
                Log.e("CardStackView", "onCardMovedToOrigin");
            }

            // The index argument is only logged; the card opened is the one at the current top
            // index. Items whose name equals "fb", ignoring case, do not open a profile. The
            // result comes back to the activity under USERPROFILE_ACTIVITY_REQUEST_CODE.
            @Override
            public void onCardClicked(int index) {
                Log.e("CardStackView", "onCardClicked: " + index);
                if (!adapter.getItem(cardStackView.getTopIndex()).getName().equalsIgnoreCase("fb")) {
                    View SwipeCardStackLayout = getView().findViewById(R.id.activity_main_card_stack_view);
                    Intent intent = new Intent(mActivity, UserProfileActivity.class);
                    intent.putExtra("openFrom", "openFromCard");

                    // The cast needs UserDataModel to implement Serializable; otherwise it throws
                    // ClassCastException when a card is clicked.
                    intent.putExtra("name", (Serializable) adapter.getItem(cardStackView.getTopIndex()));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The whole card stack view is the shared element, paired with the
                        // transition name set here; before Lollipop the profile opens without the
                        // scene transition.
                        SwipeCardStackLayout.setTransitionName("Image");
                        Pair<View, String> p1 = Pair.create(SwipeCardStackLayout, SwipeCardStackLayout.getTransitionName());

                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, p1);
                        mActivity.startActivityForResult(intent, MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE, options.toBundle());
                    } else {
                        mActivity.startActivityForResult(intent, MainActivity.USERPROFILE_ACTIVITY_REQUEST_CODE);
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent when the id is empty. The action codes follow onCardSwiped: 0 like, 1 nope,
     * 2 super like. A reply carrying "info" is shown as a toast, and the values "upgrade" and
     * "limitreached" also open a follow-up screen on the activity.
     */
    public void actionUser(int action, String userId) {
        if (!userId.equalsIgnoreCase("")) {
            ServerManager.actionUser(R.string.internet_connection_error_text, mActivity, action, userId, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    System.out.println("jsonresponseOrder:" + throwable);
                    Toast.makeText(mActivity, responseString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("jsonresponseOrder::" + response);
                    if (response.has("info")) {
                        try {
                            String info = response.getString("info");
                            Toast.makeText(mActivity, "" + info, Toast.LENGTH_SHORT).show();
                            if (info.equalsIgnoreCase("upgrade")) {
                                // The server refused this swipe, so the card is put back on the
                                // stack before the subscription flow opens; the limit-reached
                                // branch below does the same before its dialog.
                                cardStackView.reverse();
                                ((MainActivity) mActivity).proceedSubscription();
                            } else if (info.equalsIgnoreCase("limitreached")) {
                                cardStackView.reverse();
                                ((MainActivity) mActivity).ShowLimitReachedDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Each button plays a zoom-out animation and logs its event. While its Constants flag is
     * false, it opens a confirmation dialog; once the flag is true, it swipes directly. Any other
     * view that reaches this listener removes the top card upward.
     */
    @Override
    public void onClick(View view) {
        if (view == btnNope) {
            mFirebaseAnalytics.logEvent("nope", new Bundle());
            final Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            btnNope.startAnimation(myAnim);
            // These are static flags on Constants, and this class sets them true only after the
            // user confirms in showDialog.
            if (!Constants.isNope) {
                showDialog(mActivity, "nope");
            } else {
                swipeLeft();
            }
        } else if (view == btnLike) {
            mFirebaseAnalytics.logEvent("like", new Bundle());
            final Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            btnLike.startAnimation(myAnim);
            if (!Constants.isLiked) {
                showDialog(mActivity, "like");
            } else {
                swipeRight();
            }
        } else if (view == btnSuperLike) {
            mFirebaseAnalytics.logEvent("superlike", new Bundle());
            final Animation myAnim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            btnSuperLike.startAnimation(myAnim);
            if (!Constants.isSuperLiked) {
                showDialog(mActivity, "superlike");
            } else {
                removeFirst();
            }
        } else {
            removeFirst();
        }
    }

    /**
     * Builds a cancelable, untitled dialog with a transparent background, filling its title,
     * message and confirm text by clickfrom. Cancel only dismisses; confirm performs the matching
     * swipe. An unknown clickfrom leaves the layout texts unchanged, and confirming then does
     * nothing.
     */
    public void showDialog(Activity activity, final String clickfrom) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.like_dialog);
        TextView tvReport = (TextView) dialog.findViewById(R.id.tvReport);
        TextView tvReportLine = (TextView) dialog.findViewById(R.id.tvReportLine);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtLike = (TextView) dialog.findViewById(R.id.txtLike);
        if (clickfrom.equalsIgnoreCase("nope")) {
            tvReport.setText("Nope?");
            tvReportLine.setText(getString(R.string.txt_dislike_text));
            txtLike.setText(getString(R.string.txt_nope));
        } else if (clickfrom.equalsIgnoreCase("like")) {
            tvReport.setText("Like?");
            tvReportLine.setText(getString(R.string.txt_like_text));
            txtLike.setText(getString(R.string.txt_like_));
        } else if (clickfrom.equalsIgnoreCase("superlike")) {
            tvReport.setText("Super Like?");
            tvReportLine.setText(getString(R.string.txt_superlike_text));
            txtLike.setText(getString(R.string.txt_super_like));
        }

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The swipe runs first, then the flag is set so later taps of the same button skip
                // the dialog, then the dialog closes.
                if (clickfrom.equalsIgnoreCase("nope")) {
                    swipeLeft();
                    Constants.isNope = true;
                    dialog.dismiss();
                } else if (clickfrom.equalsIgnoreCase("like")) {
                    swipeRight();
                    Constants.isLiked = true;
                    dialog.dismiss();
                } else if (clickfrom.equalsIgnoreCase("superlike")) {
                    removeFirst();
                    Constants.isSuperLiked = true;
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the cards from the top index to the end. When no adapter exists yet, it instead
     * restarts the search at page 1 with the searching panel visible and returns an empty list, so
     * the calling swipe method stops early.
     */
    private LinkedList<UserDataModel> extractRemainingCards() {
        LinkedList<UserDataModel> cards = new LinkedList<>();
        if (adapter != null) {
            for (int i = cardStackView.getTopIndex(); i < adapter.getCount(); i++) {
                cards.add(adapter.getItem(i));
            }
        } else {
            page = 0;
            relPulsatorSearching.setVisibility(View.VISIBLE);
            relNoResultFound.setVisibility(View.GONE);
            cardStackView.removeAllViews();
            searchUser();
        }
        return cards;
    }

    /**
     * Sends the top card upward. Rotation settles to 0 over 200 ms; then, after a 100 ms delay, it
     * moves from 0 to -2000 on y over 500 ms while x stays at 0, about 600 ms in all.
     */
    private void removeFirst() {
        List<UserDataModel> cards = this.extractRemainingCards();
        if (cards.isEmpty()) {
            return;
        }

        // The emptiness check above ensures there is a top card to animate.
        View target = cardStackView.getTopView();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("rotation", 0f));
        rotation.setDuration(200);

        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationX", 0f, 0f)
        );
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationY", 0f, -2000f)
        );
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translateX, translateY);

        cardStackView.swipe(SwipeDirection.Top, animatorSet);
    }

    /**
     * Same timing as removeFirst, but the card tilts to -10 degrees and moves to -2000 on x and
     * +500 on y, so it leaves down and to the left.
     */
    public void swipeLeft() {
        List<UserDataModel> cards = this.extractRemainingCards();
        if (cards.isEmpty()) {
            return;
        }

        View target = cardStackView.getTopView();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);

        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationX", 0f, -2000f)
        );
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationY", 0f, 500)
        );
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translateX, translateY);

        cardStackView.swipe(SwipeDirection.Left, animatorSet);
    }

    /**
     * Mirror of swipeLeft: tilts to +10 degrees and moves to +2000 on x and +500 on y, then
     * reports a Right swipe.
     */
    public void swipeRight() {
        List<UserDataModel> cards = this.extractRemainingCards();
        if (cards.isEmpty()) {
            return;
        }

        View target = cardStackView.getTopView();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("rotation", 10f));
        rotation.setDuration(200);

        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationX", 0f, 2000f)
        );
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationY", 0f, 500)
        );
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translateX, translateY);

        cardStackView.swipe(SwipeDirection.Right, animatorSet);
    }

    /**
     * Registration is paired with the unregister call in onPause, so the receiver is active only
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null && swipeReceiver != null) {
            mActivity.registerReceiver(swipeReceiver, new IntentFilter("swipeFragment"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when onResume skipped registration because mActivity was null;
        // the catch keeps onPause from crashing.
        try {
            mActivity.unregisterReceiver(swipeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
