/*
 * Shows the signed-in user's own profile summary: name with age, city and first photo, all read
 * from the local database, above a two-slide promo pager that advances on its own. A timer created
 * in onCreateView posts a page step to the main thread every three seconds until onDestroyView
 * cancels it. refreshData fills the header, or logs out and opens the login screen when no user id
 * is stored. Taps open settings, edit-info or full-profile screens through the host activity for a
 * result. While resumed, broadcasts on "profileFragment" can recheck the account type or reload
 * the header.
 */
package com.alvalix.shaadiswipe.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvalix.shaadiswipe.EditInfoActivity;
import com.alvalix.shaadiswipe.LoginActivity;
import com.alvalix.shaadiswipe.MainActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.SettingActivity;
import com.alvalix.shaadiswipe.UserProfileActivity;
import com.alvalix.shaadiswipe.adapter.MainActivityProfilePagerAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.SupportedClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    public ImageView Setting, EditInfo;
    private ViewPager viewPagerProfile;
    private CardView cvProfile;
    private MainActivityProfilePagerAdapter mainActivityProfilePagerAdapter;
    /**
     * The titles, descriptions and images are parallel arrays: slide i shows profileTitles[i],
     * profileDescriptions[i] and profileImage[i].
     */
    String profileTitles[], profileDescriptions[];
    int[] profileImage;
    public ImageView imgProfile, imgInvisibe;
    private TextView tvProfileNameAge;
    TextView tvPlaceCity;
    public static DatabaseHelper db;
    DatabaseHelper databaseHelper;
    private CustomTextView ShaadiSwipePlus;
    /**
     * Slides the promo pager; each view makes its own, cancelled when the view is destroyed.
     */
    private Timer timer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        viewPagerProfile = (ViewPager) view.findViewById(R.id.viewPagerProfile);
        CircleIndicator circleIndicator = (CircleIndicator) view.findViewById(R.id.indicator);

        tvProfileNameAge = (TextView) view.findViewById(R.id.tv_profile_name_age);
        tvPlaceCity = (TextView) view.findViewById(R.id.tvPlaceCity);
        Setting = (ImageView) view.findViewById(R.id.iv_setting);
        EditInfo = (ImageView) view.findViewById(R.id.iv_edit_info);
        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        imgInvisibe = (ImageView) view.findViewById(R.id.imgInvisibe);
        ShaadiSwipePlus = (CustomTextView) view.findViewById(R.id.tv_get_shaadiswipe_plus);
        // The upgrade prompt starts hidden; checkUserType shows it only for basic accounts.
        ShaadiSwipePlus.setVisibility(View.GONE);
        cvProfile = (CardView) view.findViewById(R.id.cv_profile);


        /*Motivation*/
        profileTitles = new String[]{getString(R.string.txt_slide1_title_profile), getString(R.string.txt_slide2_title_profile)};
        profileDescriptions = new String[]{getString(R.string.txt_slide1_description_profile), getString(R.string.txt_slide2_description_profile)};
        // Two entries each, so the pager has two slides.
        profileImage = new int[]{R.drawable.ic_matches_faster, R.drawable.ic_superlike};


        Setting.setOnClickListener(this);
        EditInfo.setOnClickListener(this);
        cvProfile.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
        imgInvisibe.setOnClickListener(this);

        checkUserType();

        /* Banner viewpager code */
        mainActivityProfilePagerAdapter = new MainActivityProfilePagerAdapter(getContext(), profileTitles, profileDescriptions, profileImage);
        viewPagerProfile.setAdapter(mainActivityProfilePagerAdapter);
        circleIndicator.setViewPager(viewPagerProfile);

        // The handler is created here on the main thread, so updates posted to it from the timer's
        // background thread change the pager on the UI thread.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                int currentPage = viewPagerProfile.getCurrentItem();
                // On the last page it wraps to the first; with two slides the pages go 0, 1, 0, 1.
                if (currentPage == mainActivityProfilePagerAdapter.getCount() - 1) {
                    viewPagerProfile.setCurrentItem(0, true);
                } else {
                    viewPagerProfile.setCurrentItem(currentPage + 1, true);
                }
            }
        };
        /* Auto slide for each 3 Seconds */
        timer = new Timer();
        // The first step fires after 3000 ms and then every 3000 ms; the timer thread only posts
        // the step and never touches views itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 3000, 3000);
        refreshData();
        return view;

    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks, which would otherwise keep posting page steps for a
        // pager that no longer exists.
        timer.cancel();
        super.onDestroyView();
    }

    public void checkUserType() {
        // The account type is compared case-insensitively, and the prompt's click listener is set
        // only when the prompt is shown.
        if (UserHelper.getUserType().equalsIgnoreCase("basic")) {
            ShaadiSwipePlus.setVisibility(View.VISIBLE);
            ShaadiSwipePlus.setOnClickListener(this);
        } else
            ShaadiSwipePlus.setVisibility(View.GONE);
    }

    public void refreshData() {
        // An empty stored user id counts as signed out: the session is cleared and the login
        // screen starts with CLEAR_TASK and NEW_TASK, so the current task is replaced and the host
        // activity finishes.
        if (UserHelper.getUserId().length() < 1) {
            UserHelper.logout();
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
            mActivity.finish();
        } else {
            databaseHelper = new DatabaseHelper(mActivity);
            // If no local record exists for the user, the header views are left as they are.
            UserDataModel temp = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
            if (temp != null) {
                ArrayList<ImageModel> imageModels = new ArrayList<ImageModel>();
                // The image string is parsed only when it is non-empty; the first image becomes
                // the profile photo.
                if (temp.getImgData().length() > 0)
                    imageModels = SupportedClass.parseImageString(temp.getImgData());
                tvPlaceCity.setText(temp.getLocation().toString());
                tvProfileNameAge.setText(temp.getName().toString() + ", " + temp.getAge());
                if (imageModels.size() > 0) {
                    String path = imageModels.get(0).getImg();
                    Glide.with(mActivity)
                        .load(path)
                        .placeholder(R.drawable.ic_user)
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate()
                        .into(imgProfile);
                } else {
                    // With no images, the default user drawable is loaded into the photo view.
                    Glide.with(mActivity).load(R.drawable.ic_user)
                            .placeholder(R.drawable.ic_user)
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .dontAnimate()
                            .into(imgProfile);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting: {
                Intent intent = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivityForResult(intent, MainActivity.RESULT_CODE_SETTING_ACTIVITY);
                break;
            }
            case R.id.iv_edit_info: {
                Intent i = new Intent(mActivity, EditInfoActivity.class);
                mActivity.startActivityForResult(i, MainActivity.RESULT_CODE_PROFILE_ACTIVITY);
                break;
            }
            case R.id.imgProfile:
            {
                //Initializing views
                View imgprofile = getView().findViewById(R.id.imgProfile);
                // On API 21 and above, the photo gets the transition name "Image" and is passed as
                // a shared element, so the profile screen opens with a scene transition; older
                // versions start the same screen without one.
                Intent intentUser = new Intent(mActivity, UserProfileActivity.class);
                // check if current phone is API 21 or more
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //Views to pass with intent for activity 2
                    imgprofile.setTransitionName("Image");
                    Pair<View, String> pairCard1 = Pair.create(imgprofile, imgprofile.getTransitionName());
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            mActivity,
                            pairCard1);
                    mActivity.startActivityForResult(intentUser, MainActivity.RESULT_CODE_PROFILE_ACTIVITY, options.toBundle());

                } else {
                    //Carry on and pass no View like normal
                    mActivity.startActivityForResult(intentUser, MainActivity.RESULT_CODE_PROFILE_ACTIVITY);
                }
                break;
            }
            // Tapping the card opens the same profile screen with the same request code, but
            // without the shared-element transition.
            case R.id.cv_profile:
                Intent p = new Intent(mActivity, UserProfileActivity.class);

                mActivity.startActivityForResult(p, MainActivity.RESULT_CODE_PROFILE_ACTIVITY);
                break;
            case R.id.imgInvisibe:
                break;
            // The cast requires the host activity to be MainActivity.
            case R.id.tv_get_shaadiswipe_plus:
                ((MainActivity) mActivity).proceedSubscription();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is live only while the fragment is resumed.
        mActivity.registerReceiver(profileReceiver, new IntentFilter("profileFragment"));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mActivity.unregisterReceiver(profileReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The else-if means one broadcast does one thing; if both extras are true, only the
            // account-type check runs.
            if (intent.hasExtra("profile_check_usertype") && intent.getBooleanExtra("profile_check_usertype", false)) {
                checkUserType();
            } else if (intent.hasExtra("profile_refresh_data") && intent.getBooleanExtra("profile_refresh_data", false)) {
                refreshData();
            }
        }
    };

}
