/*
 * Drives the first sign-up step, where the user adds up to five profile photos and enters a name,
 * date of birth, gender and an about-you text. Photos live in allImages, a five-slot list filled
 * with nulls at start, where index 0 maps to mainImage and indices 1 to 4 map to mainImage2 to
 * mainImage5. A picked path comes back through mListner, which fills the first empty slot when
 * Constants.changeImage is empty, or replaces the slot named by that tag (set in onClick)
 * otherwise. A URL taken from Constants.fb_profile is loaded into mainImage once camera/storage
 * permission is held, then saved to external storage as slot 0. isValid checks the slots and
 * fields in a fixed order and, when all pass, copies the fields into the host activity's
 * UserDataModel.
 */
package com.alvalix.shaadiswipe.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvalix.shaadiswipe.Listener.SignUpDataListner;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.SignUpDetailActivity;
import com.alvalix.shaadiswipe.custom.CustomEditTextLayout;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class Step1Fragment extends BaseFragment implements View.OnClickListener, SignUpDataListner {

    static ImageView imgProfile;
    /**
     * Photo views for slots 0, 1 and 2 of allImages; onClick compares the clicked view against
     * these by identity.
     */
    public ImageView mainImage, mainImage2, mainImage3;
    /**
     * Only addImg has a click listener; the others only change their icon once their slot holds a
     * picture.
     */
    public ImageView addImg, addImg2, addImg3;
    public ImageView mainImage4, mainImage5;
    public ImageView addImg4, addImg5;
    public TextView tvAddImage;
    URL fbProfileImgUrl;
    Dialog dialog;
    /**
     * Request codes compared in onRequestPermissionsResult; the camera/storage request that loads
     * the profile URL uses SupportedClass's own code instead.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private int SELECT_PICTURE = 33;
    private int CAMERA_PIC_REQUEST = 44;
    private URL userProfileImg;
    public CustomEditTextLayout etUserName, etGender, etDob, etAboutYou;
    public ArrayList<ImageModel> imageModels;
    SharedPreferences prefs;
    /**
     * Always holds five entries after initBlankImageData; set(i) relies on that, and an entry is
     * either null or an ImageModel whose path was set through makeImageModel.
     */
    public ArrayList<ImageModel> allImages = new ArrayList<>();
    ImageDialogFragment imageDialog;
    private Object imageModelCount;
    /**
     * Wraps a file path in a new ImageModel; each slot write makes a fresh one rather than
     * changing the old model.
     */
    public ImageModel makeImageModel(String path) {
        ImageModel imageModel = new ImageModel();
        imageModel.setImg(path);
        return imageModel;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.step1_singup, container, false);
        prefs = mActivity.getSharedPreferences(Constants.AppName, Context.MODE_PRIVATE);
        imgProfile = (ImageView) mRootView.findViewById(R.id.imgProfile);
        // Must run before any slot write, because ArrayList.set on an empty list throws
        // IndexOutOfBoundsException.
        initBlankImageData();
        etGender = (CustomEditTextLayout) mRootView.findViewById(R.id.genderlayout);
        etGender.setText(Constants.Gender);
        etUserName = (CustomEditTextLayout) mRootView.findViewById(R.id.userNamelayout);
        etUserName.setText(Constants.Name);
        etDob = (CustomEditTextLayout) mRootView.findViewById(R.id.doblayout);
        etDob.setText(Constants.Dob);
        etAboutYou = (CustomEditTextLayout) mRootView.findViewById(R.id.aboutyoulayout);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mainImage = (ImageView) mRootView.findViewById(R.id.mainImage);
        // Needed so saveImage can read the rendered pixels of mainImage through getDrawingCache.
        mainImage.setDrawingCacheEnabled(true);
        mainImage2 = (ImageView) mRootView.findViewById(R.id.mainImage2);
        mainImage3 = (ImageView) mRootView.findViewById(R.id.mainImage3);
        mainImage4 = (ImageView) mRootView.findViewById(R.id.mainImage4);
        mainImage5 = (ImageView) mRootView.findViewById(R.id.mainImage5);
        addImg = (ImageView) mRootView.findViewById(R.id.addImg);
        addImg2 = (ImageView) mRootView.findViewById(R.id.addImg2);
        addImg3 = (ImageView) mRootView.findViewById(R.id.addImg3);
        addImg4 = (ImageView) mRootView.findViewById(R.id.addImg4);
        addImg5 = (ImageView) mRootView.findViewById(R.id.addImg5);
        tvAddImage = (TextView) mRootView.findViewById(R.id.tv_add_image);
        // Stays hidden until isValid finds slot 0 empty; setImage and a passing isValid hide it
        // again.
        tvAddImage.setVisibility(View.GONE);
        // Gives a phone-style keypad for the date; isValid later strips "/" before calling
        // checkDOB.
        etDob.setInputType(InputType.TYPE_CLASS_PHONE);
        etAboutYou.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // mListner is a field initialiser, so it already exists here; every picked image from this
        // dialog comes back through it.
        imageDialog = ImageDialogFragment.newInstance(mListner);
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tag tells mListner to fill the next free slot instead of replacing a
                // chosen one.
                Constants.changeImage = "";
                imageDialog.show(getChildFragmentManager(), null);
            }
        });
        // The shared static is read once and then cleared, so re-creating this view does not load
        // and save the same picture again.
        fbProfileImgUrl = Constants.fb_profile;
        Constants.fb_profile = null;
        // The image is loaded now only if permission is already held. Otherwise the grant callback
        // for MY_PERMISSIONS_REQUEST_CAMERA_STORAGE loads it later.
        if (SupportedClass.requestCameraStoragePermission(mActivity)) {
            setFbUserProfileImg();
        }

        mainImage.setOnClickListener(this);
        mainImage2.setOnClickListener(this);
        mainImage3.setOnClickListener(this);
        mainImage4.setOnClickListener(this);
        mainImage5.setOnClickListener(this);
        // The picker opens with the current gender text preselected; its answer returns in
        // onActivityResult under request code 2.
        Intent intent = SupportedClass.getSingleChoiceIntent(mActivity, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrGender))),
                etGender.getText().toString(), getString(R.string.txt_hint_gender));
        // request code 2: gender single-choice picker
        etGender.attachIntent(mActivity, intent, 2);
        return mRootView;
    }


    /**
     * Does nothing when no URL was handed over; otherwise Glide loads a centre-cropped image of at
     * most 500x500 straight into mainImage, caching all versions on disk.
     */
    public void setFbUserProfileImg() {
        if (fbProfileImgUrl != null) {
            Glide.with(mActivity)
                    .load(fbProfileImgUrl.toString())
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.color.colorLightGray)
                    .override(500, 500)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Save image to SD-card
                            new Handler().postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    saveImage();
                                }
                            }, 3000);
                            return false;
                        }
                    }).into(mainImage);
        }
    }

    /**
     * Shows a picked file in slot imgCounter (0 to 4) and turns that slot's add icon into a cancel
     * icon; a counter outside 0 to 4 changes nothing.
     */
    public void setImage(String imgPath, int imgCounter) {
        tvAddImage.setVisibility(View.GONE);
        // The file is decoded before the switch, so an empty path still costs a decode call even
        // though no slot is touched.
        Bitmap myBitmap = SupportedClass.decodeFile(imgPath, 5000);
        switch (imgCounter) {
            case 0:
                // An empty path leaves the slot and its views as they were; setDataInComponents
                // can pass such paths back in.
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(0, makeImageModel(imgPath));
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setImageBitmap(myBitmap);
                    addImg.setImageResource(R.drawable.ic_cancel_img);
                }
                break;
            case 1:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(1, makeImageModel(imgPath));
                    mainImage2.setVisibility(View.VISIBLE);
                    mainImage2.setImageBitmap(myBitmap);
                    addImg2.setImageResource(R.drawable.ic_cancel_img);
                }
                break;
            case 2:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(2, makeImageModel(imgPath));
                    mainImage3.setVisibility(View.VISIBLE);
                    mainImage3.setImageBitmap(myBitmap);
                    addImg3.setImageResource(R.drawable.ic_cancel_img);
                }
                break;
            case 3:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(3, makeImageModel(imgPath));
                    mainImage4.setVisibility(View.VISIBLE);
                    mainImage4.setImageBitmap(myBitmap);
                    addImg4.setImageResource(R.drawable.ic_cancel_img);
                }
                break;
            case 4:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(4, makeImageModel(imgPath));
                    mainImage5.setVisibility(View.VISIBLE);
                    mainImage5.setImageBitmap(myBitmap);
                    addImg5.setImageResource(R.drawable.ic_cancel_img);
                }
                break;
        }

    }

    /**
     * Replaces the slot named by Constants.changeImage; unlike setImage it does not change
     * visibility or the add icon, since the slot was already filled.
     */
    public void setChangedImage(String imgPath) {
        Bitmap myBitmap = SupportedClass.decodeFile(imgPath, 500);
        // Tags map to slots as imgmain 0, imgleft1 1, imgright1 2, imgleft2 3, imgright2 4,
        // matching the tags set in onClick.
        String imgClick = Constants.changeImage;
        if (imgClick.equalsIgnoreCase("imgmain")) {
            allImages.set(0, makeImageModel(imgPath));
            mainImage.setImageBitmap(myBitmap);
        } else if (imgClick.equalsIgnoreCase("imgleft1")) {
            Log.d("imageleft1", "shaadiswipe123");
            allImages.set(1, makeImageModel(imgPath));
            mainImage2.setImageBitmap(myBitmap);
        } else if (imgClick.equalsIgnoreCase("imgright1")) {
            Log.d("imageleft1", "shaadiswipe321");
            allImages.set(2, makeImageModel(imgPath));
            mainImage3.setImageBitmap(myBitmap);
        } else if (imgClick.equalsIgnoreCase("imgleft2")) {
            allImages.set(3, makeImageModel(imgPath));
            mainImage4.setImageBitmap(myBitmap);
        } else if (imgClick.equalsIgnoreCase("imgright2")) {
            allImages.set(4, makeImageModel(imgPath));
            mainImage5.setImageBitmap(myBitmap);
        }
        // Clearing the tag makes the next pick through addImg fill an empty slot again.
        Constants.changeImage = "";
    }

    public void initBlankImageData() {
        allImages.add(null);
        allImages.add(null);
        allImages.add(null);
        allImages.add(null);
        allImages.add(null);
    }

    /**
     * Writes the current drawing of mainImage to a fixed file in the app folder on external
     * storage and records that file as slot 0.
     */
    public void saveImage() {

        Bitmap bitmap = mainImage.getDrawingCache();

        FileOutputStream out = null;
        try {
            // The fixed name means each save overwrites the previous one.
            String imgName = "fb_profile.jpg";
            File parentFolder = new File(Environment.getExternalStorageDirectory() + "/" +
                    Constants.FOLDER_APP);
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }
            File output = new File(Environment.getExternalStorageDirectory() + "/" +
                    Constants.FOLDER_APP + "/" + imgName);
            try {
                // The old file is deleted and recreated so the stream starts from an empty file.
                if (output.exists()) {
                    output.delete();
                }
                output.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out = new FileOutputStream(output.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Slot 0 is filled only after compress returns; later taps on mainImage then open the
            // change dialog instead of the add dialog.
            allImages.set(0, makeImageModel(output.getAbsolutePath()));
            addImg.setImageResource(R.drawable.ic_cancel_img);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives each path chosen in ImageDialogFragment, whether opened from addImg or from the
     * change dialog.
     */
    private ImageDialogFragment.ImageDialogFragmentListner mListner = new ImageDialogFragment.ImageDialogFragmentListner() {
        @Override
        public void onImageChoosen(String imagePath) {
            Log.d("fileName", imagePath);
            File imgFile = new File(imagePath);
            // A path that does not point to an existing file is dropped without changing any slot.
            if (imgFile.exists()) {
                if (Constants.changeImage.equalsIgnoreCase("")) {
                    // For example, with slots 0 and 1 filled the picture goes into slot 2,
                    // whichever empty view was tapped.
                    setImage(imagePath, getImageModelCount());
                } else {
                    setChangedImage(imagePath);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // When the camera/storage permission request from onCreateView is granted, the deferred
        // profile image is loaded now.
        if (requestCode == SupportedClass.MY_PERMISSIONS_REQUEST_CAMERA_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setFbUserProfileImg();
        }

        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
        if (requestCode == CAMERA_PIC_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the slots and the gender text stay
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Codes 100, 101, 102 and 203 go to the image dialog; if it was never shown or
                // lost its utility object, a new instance is built and given mActivity through the
                // four-argument overload.
                case 100:
                case 101:
                case 102:
                case 203:
                    if (imageDialog == null || imageDialog.imageSystemUtility == null) {
                        imageDialog = ImageDialogFragment.newInstance(mListner);
                        imageDialog.onActivityResult(requestCode, resultCode, data, mActivity);
                    } else {
                        imageDialog.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 2:
                    if (null != data && data.hasExtra("titleText")) {
                        // The title check makes sure the result came from the gender picker before
                        // its choice is copied in and the old error is cleared.
                        if (getString(R.string.txt_hint_gender).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etGender.setText(data.getStringExtra("currentSingleChoise"));
                            etGender.setError(null);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A filled slot opens the change dialog with its tag; an empty slot falls through to
        // addImg.
        boolean peformClick = false;
        if (v == mainImage) {
            if (allImages.get(0) != null && !allImages.get(0).getImg().isEmpty()) {
                Constants.changeImage = "imgmain";
                showDialog(mActivity);

            } else {
                peformClick = true;
            }
        } else if (v == mainImage2) {
            if (allImages.get(1) != null && !allImages.get(1).getImg().isEmpty()) {
                Constants.changeImage = "imgleft1";
                showDialog(mActivity);

            } else {
                peformClick = true;
            }
        } else if (v == mainImage3) {
            if (allImages.get(2) != null && !allImages.get(2).getImg().isEmpty()) {
                Constants.changeImage = "imgright1";
                showDialog(mActivity);

            } else {
                peformClick = true;
            }
        } else if (v == mainImage4) {
            if (allImages.get(3) != null && !allImages.get(3).getImg().isEmpty()) {
                Constants.changeImage = "imgleft2";
                showDialog(mActivity);

            } else {
                peformClick = true;
            }

        } else if (v == mainImage5) {
            if (allImages.get(4) != null && !allImages.get(4).getImg().isEmpty()) {
                Constants.changeImage = "imgright2";
                showDialog(mActivity);

            } else {
                peformClick = true;
            }
        }

        // addImg clears the tag, so the new picture goes to the first empty slot, which may differ
        // from the empty view tapped.
        if(peformClick)
            addImg.performClick();
    }

    @Override
    public boolean isValid() {

        // Checks run in order and only the first failing one shows an error: photo in slot 0,
        // name, DOB present, DOB format, gender, about-you.
        if (allImages != null && allImages.size() > 0 && allImages.get(0) == null) {
            tvAddImage.setVisibility(View.VISIBLE);
        } else if (etUserName.getText().toString().length() == 0) {
            etUserName.requestFocus();
            etUserName.setError(getString(R.string.txt_name_error));
        } else if (etDob.getText().toString().length() == 0) {
            etDob.requestFocus();
            etDob.setError(getString(R.string.txt_dob_error));
        } else if ((etDob.getText().length()) > 0 && (!SupportedClass.checkDOB(etDob.getText().toString().replaceAll("/", ""))
                || !SupportedClass.isValidDate(etDob.getText().toString()))) {
            etDob.requestFocus();
            etDob.setError(getString(R.string.date_error));
        } else if (etGender.getText().toString().length() == 0) {
            etGender.requestFocus();
            etGender.setError(getString(R.string.txt_gender_error));
        } else if (etAboutYou.getText().length() == 0) {
            etAboutYou.requestFocus();
            etAboutYou.setError(getString(R.string.txt_about_you_error));
        } else {
            // Copies the fields into the activity's model only on success; the cast means the host
            // activity must be SignUpDetailActivity.
            setData(((SignUpDetailActivity) mActivity).getUserModel());
            tvAddImage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Same date check as in isValid, but on trimmed text.
     */
    public boolean isValidDate() {
        return SupportedClass.isValidDate(etDob.getText().toString().trim());
    }

    @Override
    public void setDataInComponents(UserDataModel userDataModel) {
        etUserName.setText(userDataModel.getName());
        etDob.setText(userDataModel.getDob());
        etGender.setText(userDataModel.getGender());
        etAboutYou.setText(userDataModel.getAboutYou());
        for (int i = 0; i < allImages.size(); i++) {
            if (allImages.get(i) != null) {
                String imagepath = allImages.get(i).getImg();
                setImage(imagepath, i);
            }
        }
    }

    @Override
    public void setData(UserDataModel userDataModel) {
        userDataModel.setName(etUserName.getText().toString());
        userDataModel.setDob(etDob.getText().toString());
        userDataModel.setGender(etGender.getText().toString());
        userDataModel.setAboutYou(etAboutYou.getText().toString());
    }

    /**
     * Returns the live list, so callers see later slot changes and any change they make affects
     * this fragment.
     */
    public ArrayList<ImageModel> getImageModels() {
        return allImages;
    }

    /**
     * Shows a preview of the slot named by Constants.changeImage; the Change button closes it and
     * opens the image dialog with the tag still set, so the pick replaces that slot.
     */
    public void showDialog(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        dialog.setContentView(R.layout.image_change_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        dialog.setCancelable(true);
        String imgPath = "";
        ImageView imgChange = (ImageView) dialog.findViewById(R.id.imgChange);
        Button btnChange = (Button) dialog.findViewById(R.id.btnChange);
        String imgClick = Constants.changeImage;
        if (imgClick.equalsIgnoreCase("imgmain")) {
            // onClick sets a tag only for a slot with a non-empty path, so these get calls do not
            // return null.
            imgPath = allImages.get(0).getImg();
        } else if (imgClick.equalsIgnoreCase("imgleft1")) {
            imgPath = allImages.get(1).getImg();
        } else if (imgClick.equalsIgnoreCase("imgright1")) {
            imgPath = allImages.get(2).getImg();
        } else if (imgClick.equalsIgnoreCase("imgleft2")) {
            imgPath = allImages.get(3).getImg();
        } else if (imgClick.equalsIgnoreCase("imgright2")) {
            imgPath = allImages.get(4).getImg();
        }
        // If no tag matches, imgPath stays empty and that empty path is what gets decoded for the
        // preview.
        Bitmap myBitmap = SupportedClass.decodeFile(imgPath, 500);
        imgChange.setImageBitmap(myBitmap);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                imageDialog.show(getChildFragmentManager(), null);
            }
        });


        dialog.show();
    }

    /**
     * Returns the index of the first slot that is null or has an empty path; for example [a, null,
     * c, null, null] gives 1.
     */
    public int getImageModelCount() {
        for (int i = 0; i < allImages.size(); i++) {
            if (allImages.get(i) == null || TextUtils.isEmpty(allImages.get(i).getImg())) {
                return i;
            }
        }
        // When all five slots are filled the result is 0, so a new pick from addImg replaces slot
        // 0.
        return 0;
    }

    public void setImageModelCount(Object imageModelCount) {
        this.imageModelCount = imageModelCount;
    }
}
