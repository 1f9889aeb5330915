/*
 * Shows the match screen. It requests the connection data from the server, loads the matched
 * user's first photo and the current user's first photo, and shows the matched name in a sentence.
 * signUpDataModel is inherited and provides the current user's images. Either button closes the
 * screen with RESULT_OK and a "matchScreenAction" extra of "sendMsg" or "keepPlaying", and the
 * caller decides what to do next.
 */
package com.alvalix.shaadiswipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.support.SupportedClass;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgYou, imgMatch;
    CustomTextView btnSendMsg, btnKeepPlaying, txtNames;
    /**
     * The current user's images, parsed from the stored image string. Only index 0 is shown.
     */
    ArrayList<ImageModel> imageModels;

    public ProgressBar progressbar;

    /**
     * Filled in by the success callback. imgPath and name start empty and keep that value when
     * their key is missing, because each lookup catches its own exception.
     */
    JSONArray datas = null;
    JSONArray userDatas = null;
    JSONObject matchObject = null;
    JSONObject imgObject = null;
    JSONObject userObject = null;
    String imgPath = "";
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        imgYou = (ImageView) findViewById(R.id.imgYou);
        imgMatch = (ImageView) findViewById(R.id.imgMatch);

        txtNames = (CustomTextView) findViewById(R.id.txtNames);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        btnSendMsg = (CustomTextView) findViewById(R.id.btnSendMsg);
        btnSendMsg.setOnClickListener(this);

        btnKeepPlaying = (CustomTextView) findViewById(R.id.btnKeepPlaying);
        btnKeepPlaying.setOnClickListener(this);


        imageModels = SupportedClass.parseImageString(signUpDataModel.getImgData());
        // The progress bar is shown when the request starts and hidden on both success and
        // failure.
        getConnection(this, progressbar);

    }

    public void getConnection(final Activity activity, final ProgressBar progressbar) {

        ServerManager.getConnection(R.string.internet_connection_error_text, this, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                // The toast shows the server's response text.
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressbar.setVisibility(View.GONE);
                System.out.println("jsonresponseOrder::" + response);
                Response parsedResponse = ResponseParser.parseResponse(response);
                // Only success code 1 is handled. Any other value does nothing beyond hiding the
                // progress bar.
                switch (parsedResponse.getSuccess()) {
                    case 1:

                        try {
                            datas = response.getJSONArray("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each pass overwrites matchObject, so the last entry of "data" is the one
                        // used.
                        for (int i = 0; i < datas.length(); i++) {

                            try {
                                matchObject = datas.getJSONObject(i);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // Each lookup has its own try block, so a missing key does not skip
                            // the later steps. The field keeps whatever value it held before.
                            userObject = matchObject.getJSONObject("connectionUser");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            name = userObject.getString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            userDatas = userObject.getJSONArray("imgData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs exactly once, so only the matched user's first image is read.
                        for (int i = 0; i < 1; i++) {

                            try {
                                imgObject = userDatas.getJSONObject(i);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                imgPath = imgObject.getString("img");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // thumbnail(0.1f) first shows a copy at 10% of full size, and the
                        // placeholder icon shows until the image loads.
                        Glide.with(activity)
                                .load(imgPath)
                                .placeholder(R.drawable.ic_user)
                                .thumbnail(0.1f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .dontAnimate()
                                .into(imgMatch);

                        // Also a single pass, showing image 0 of the current user's list.
                        for (int i = 0; i < 1; i++) {
                            Glide.with(activity)
                                    .load(imageModels.get(i).getImg())
                                    .placeholder(R.color.colorLightGray)
                                    .centerCrop()
                                    .thumbnail(0.1f)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(imgYou);

                        }

                        txtNames.setText("You and " + name + "\n have liked each other.");
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Both buttons return RESULT_OK; the extra tells the caller which one was pressed.
        if (view.getId() == R.id.btnSendMsg) {
            intent.putExtra("matchScreenAction", "sendMsg");
        } else if (view.getId() == R.id.btnKeepPlaying) {
            intent.putExtra("matchScreenAction", "keepPlaying");
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
