/*
 * Shows a read-only profile card for one user, passed in by the launching screen as a serialized
 * User under the extra key "name". onCreate sizes a square image pager to the screen width and
 * binds a circle indicator to it. It copies each profile field from the User into its own labelled
 * view. It also turns the comma-separated language string into one chip per language inside a
 * PredicateLayout. The toolbar home item goes back.
 */
package com.alvalix.shaadiswipe;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalix.shaadiswipe.adapter.ImageAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.custom.PredicateLayout;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.User;

import me.relex.circleindicator.CircleIndicator;

public class UserProfileCard extends BaseActivity {

    ImageView imgProfile;
    int userPic;
    TextView txtName;
    String userName;
    User userData;
    TextView tvUserNameAge, tvAboutYou;
    CustomTextView tvCast, ctvHeight, ctvPhysicalDisability, ctvMaritalStatus, ctvLanguage, ctvHobbies,
            ctvEducation, ctvEducationIn, ctvProfession, ctvAnnualIncome, ctvSibling, ctvDrink,
            ctvSmoke, ctvDiet, ctvFamilyValue;
    String fromPage;
    PredicateLayout predicateLayout;
    /**
     * Holds the profile image pages; onCreate forces its height to equal the screen width.
     */
    private ViewPager vpProfileImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_card);
        txtName = (TextView) findViewById(R.id.txtName);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);

        DatabaseHelper db = new DatabaseHelper(getBaseContext());


        vpProfileImageView = (ViewPager) findViewById(R.id.vp_profile_imageview);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator_profile_pic);
        // The pager is made square: width and height both take the display width in pixels, so a
        // 1080-pixel-wide screen gives a 1080 by 1080 pager. The new RelativeLayout params replace
        // whatever size the layout file gave it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = width;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        vpProfileImageView.setLayoutParams(lp);

        ImageAdapter adapter = new ImageAdapter(UserProfileCard.this);
        vpProfileImageView.setAdapter(adapter);
        // The indicator is bound only after the pager has its adapter.
        indicator.setViewPager(vpProfileImageView);

        Intent intent = getIntent();

        // The whole profile arrives as one serialized User, and every view below is filled from
        // this object.
        userData = (User) intent.getSerializableExtra("name");

        tvUserNameAge = (TextView) findViewById(R.id.tv_userName_age);

        tvAboutYou = (TextView) findViewById(R.id.tv_about_you);
        tvCast = (CustomTextView) findViewById(R.id.ctv_cast);
        ctvHeight = (CustomTextView) findViewById(R.id.ctv_height);
        ctvPhysicalDisability = (CustomTextView) findViewById(R.id.ctv_physical_disability);
        ctvMaritalStatus = (CustomTextView) findViewById(R.id.ctv_marital_status);
        ctvLanguage = (CustomTextView) findViewById(R.id.ctv_language);
        ctvHobbies = (CustomTextView) findViewById(R.id.ctv_hobbies);
        ctvEducation = (CustomTextView) findViewById(R.id.ctv_education);
        ctvEducationIn = (CustomTextView) findViewById(R.id.ctv_education_In);
        ctvProfession = (CustomTextView) findViewById(R.id.ctv_profession);
        ctvAnnualIncome = (CustomTextView) findViewById(R.id.ctv_annual_income);
        ctvSibling = (CustomTextView) findViewById(R.id.ctv_sibling);
        ctvDrink = (CustomTextView) findViewById(R.id.ctv_drink);
        ctvSmoke = (CustomTextView) findViewById(R.id.ctv_smoke);
        ctvDiet = (CustomTextView) findViewById(R.id.ctv_diet);
        ctvFamilyValue = (CustomTextView) findViewById(R.id.ctv_family_value);

        // Name and age are joined with a comma and a space, so a display name with age 27 shows as
        // that name followed by ", 27".
        tvUserNameAge.setText(userData.getDisplayName() + ", " + userData.getAge());
        tvCast.setText(userData.getCast());
        ctvHeight.setText(userData.getHeight());
        ctvPhysicalDisability.setText(userData.getPhysical());
        ctvMaritalStatus.setText(userData.getMarital());
        ctvEducation.setText(userData.getEducation());
        ctvEducationIn.setText(userData.getEducationIn());
        ctvProfession.setText(userData.getProfession());
        ctvAnnualIncome.setText(userData.getIncome());
        ctvSibling.setText(userData.getSibling());
        ctvDrink.setText(userData.getDrink());
        ctvSmoke.setText(userData.getSmoke());
        ctvDiet.setText(userData.getDiet());
        ctvFamilyValue.setText(userData.getFamilyValue());
        ctvLanguage.setText(userData.getLang());
        ctvHobbies.setText(userData.getHobbie());

        // The language string is shown whole in ctvLanguage above and is also split here into
        // chips. Splitting is on bare commas with no trimming, so "Hindi, English" yields "Hindi"
        // and " English" with its leading space. An empty string still yields one empty chip.
        String CurrentString = userData.getLang();
        String[] separated = CurrentString.split(",");

        predicateLayout = (PredicateLayout) findViewById(R.id.predLayout);
        for (int i = 0; i < separated.length; i++) {
            String s = separated[i];
            //Create view
            View popup = View.inflate(this, R.layout.item_multi_selected, null);
            CustomTextView tv = (CustomTextView) popup.findViewById(R.id.tvItem);

            //Set value
            tv.setText(separated[i]);

            predicateLayout.addView(popup);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item triggers back navigation, and the call still falls through to the
        // superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
