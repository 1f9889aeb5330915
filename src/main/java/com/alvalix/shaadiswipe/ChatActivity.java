/*
 * Loads one conversation, the ChatListModel passed in the intent, whose id names the connection
 * for the history request, the socket events and unmatch. The messages list is shared with
 * ChatAdapter. History loaded over HTTP is put in front of it, while messages sent here or
 * received on the socket are added at its end. The socket listener is registered before
 * connecting, then a join event names this user and connection. onDestroy sends a leave event and
 * removes the listener. Messages shown from the partner are marked read by emitting their ids.
 */
package com.alvalix.shaadiswipe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shaadiswipe.Listener.CustomItemClickListener;
import com.alvalix.shaadiswipe.adapter.ChatAdapter;
import com.alvalix.shaadiswipe.adapter.UnmatchListAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.Message;
import com.alvalix.shaadiswipe.models.UnmatchReason;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cz.msebera.android.httpclient.Header;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * One conversation: the history from the server, then messages sent and received live through the
 * chat socket. The partner's profile opens from the title; unmatch ends the connection.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Carries the connection id and the partner's user; it is read throughout, so onCreate
     * finishes early when it is missing.
     */
    ChatListModel chatListModel;
    /**
     * The same list object is held by ChatAdapter, so it is changed in place and never replaced.
     */
    ArrayList<Message> messages = new ArrayList<>();
    ChatAdapter chatAdapter;
    RecyclerView recyclerChat;
    EditText etMessage;
    ProgressBar progressbar;
    /**
     * The app-wide socket from MainApplication; the listener added here must be removed in
     * onDestroy or it outlives this screen.
     */
    Socket socket;

    /**
     * Socket callbacks arrive off the main thread, so the work is posted to the UI thread before
     * the list and views are touched.
     */
    private final Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload is expected to be a single JSONObject at args[0].
                    JSONObject data = (JSONObject) args[0];
                    // Wrapped in a one-element array so the array parser used for history can read
                    // it.
                    ArrayList<Message> received = ResponseParser.parselast10Messages(new JSONArray().put(data));
                    // Drops a message from another connection, and one whose receiver is the
                    // partner, which means this user sent it. For example, if the server relays
                    // back a message sent to partner P, its receiver is P and it is ignored,
                    // because sendMessage already shows it.
                    if (received.isEmpty() || !received.get(0).getConnectionId().equals(chatListModel.get_id())
                            || received.get(0).getRecever().equalsIgnoreCase(chatListModel.getConnectionUser().get_id())) {
                        return;
                    }
                    addMessage(received.get(0));
                    // The message is on screen now, so it is marked read at once.
                    socket.emit(Constants.KEY_MARK_MESSAGE_READ, json(Constants.KEY_MESSAGE_ID, received.get(0).get_id()));
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the conversation or the user's own record, the screen closes before inflating
        // any layout. The return keeps the rest of onCreate from running on null data.
        chatListModel = (ChatListModel) getIntent().getSerializableExtra(Constants.KEY_DATA);
        if (chatListModel == null || signUpDataModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CustomTextView header = findViewById(R.id.tv_header);
        header.setText(chatListModel.getConnectionUser().getName());
        header.setOnClickListener(this);
        findViewById(R.id.ivUnmatch).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        etMessage = findViewById(R.id.etMessage);
        progressbar = findViewById(R.id.progressbar);

        recyclerChat = findViewById(R.id.recycler_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        recyclerChat.setLayoutManager(layoutManager);
        // The adapter gets the partner's first photo, the user's first photo and the partner's id.
        chatAdapter = new ChatAdapter(messages, firstPhoto(chatListModel.getConnectionUser().getImgDataList()),
                firstPhoto(signUpDataModel.getImgDataList()), chatListModel.getConnectionUser().get_id(), this);
        recyclerChat.setAdapter(chatAdapter);

        socket = MainApplication.getInstance().getSocket();
        // The listener is added before connecting, so a message that arrives right after the
        // connection is not lost.
        socket.on(Constants.KEY_USER_NEW_MESSAGE, onNewMessage);
        MainApplication.connectSocket();
        // Tells the server this user is now in this connection. The builder's put returns itself,
        // so the second key can be chained.
        socket.emit(Constants.KEY_USER_JOIN, json(Constants.USER_ID, UserHelper.getUserId()).put("connectionId", chatListModel.get_id()));
        loadHistory();
    }

    private static String firstPhoto(List<ImageModel> images) {
        // Returns an empty string when the list is null or empty, so the adapter always gets a
        // non-null value.
        return images != null && !images.isEmpty() ? images.get(0).getImg() : "";
    }

    private static JSONObjectBuilder json(String key, Object value) {
        // Lets socket payloads be built inline with chained puts.
        return new JSONObjectBuilder().put(key, value);
    }

    /**
     * A JSONObject whose put needs no try, as every key here is a non-null constant.
     */
    private static class JSONObjectBuilder extends JSONObject {
        /**
         * The return type narrows to JSONObjectBuilder, so chained calls keep the unchecked put.
         */
        @Override
        public JSONObjectBuilder put(String key, Object value) {
            try {
                super.put(key, value);
            } catch (JSONException e) {
                // JSONObject.put throws only for a null key or a non-finite number, neither of
                // which the constant keys here produce. It is rethrown unchecked so callers need
                // no try.
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    private void loadHistory() {
        ServerManager.getUserMessage(R.string.internet_connection_error_text, this, signUpDataModel, chatListModel,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        progressbar.setVisibility(View.GONE);
                        // When the reply has no data array, nothing changes and the list stays
                        // empty.
                        JSONArray history = response.optJSONArray(ResponseParser.ATTRIBUTE_KEY_DATA);
                        if (history != null) {
                            ArrayList<Message> earlier = ResponseParser.parselast10Messages(history);
                            for (Message message : earlier) {
                                // Marks read the unread history messages that the partner sent;
                                // for messages the user sent, the receiver is the partner.
                                if (message.getIs_read() == 0 && !message.getRecever().equalsIgnoreCase(chatListModel.getConnectionUser().get_id())) {
                                    socket.emit(Constants.KEY_MARK_MESSAGE_READ, json(Constants.KEY_MESSAGE_ID, message.get_id()));
                                }
                            }
                            // Inserting at 0 keeps any live messages that arrived during the load
                            // after the older history.
                            messages.addAll(0, earlier);
                            chatAdapter.notifyDataSetChanged();
                            // Math.max keeps the position at 0 when the list is still empty,
                            // instead of -1.
                            recyclerChat.scrollToPosition(Math.max(0, messages.size() - 1));
                        }
                    }
                });
    }

    private void addMessage(Message message) {
        messages.add(message);
        // A single-item notify for the appended last index, so only that row is redrawn.
        chatAdapter.notifyItemInserted(messages.size() - 1);
        recyclerChat.scrollToPosition(messages.size() - 1);
    }

    private void sendMessage() {
        // Text that is empty or only whitespace sends nothing.
        String text = etMessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The current moment is formatted as a UTC timestamp string, then passed through
        // ResponseParser's time and date helpers to fill the local copy's display fields.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = utc.format(new Date());
        Message message = new Message();
        message.setConnectionId(chatListModel.get_id());
        message.setSender(UserHelper.getUserId());
        message.setRecever(chatListModel.getConnectionUser().get_id());
        message.setMessage(text);
        message.setMessageType("text");
        message.setTime(ResponseParser.getTimeInformat(now));
        message.setDate(ResponseParser.getDateInformat(now));
        // Sent with no acknowledgement, so the local copy is shown whether or not the server
        // accepts it.
        socket.emit(Constants.KEY_SEND_MESSAGE, json("connectionId", message.getConnectionId())
                .put(Constants.KEY_SENDER, message.getSender())
                .put(Constants.KEY_RECEVER, message.getRecever())
                .put(Constants.KEY_MESSAGE, text)
                .put(Constants.KEY_MESSAGE_TYPE, message.getMessageType()));
        // Added before the input is cleared, so the text that was sent is the text shown.
        addMessage(message);
        etMessage.setText("");
    }

    /**
     * Asks for a reason, then ends the connection on the server and goes back to the connections.
     */
    private void showUnmatchDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chat_report_dialog);
        ((TextView) dialog.findViewById(R.id.tvReport)).setText(R.string.txt_unmatch);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Whichever reason is tapped, unmatch sends only the connection id; the position is not
        // used.
        List<UnmatchReason> reasons = new ArrayList<>();
        reasons.add(new UnmatchReason(R.drawable.ic_noreason, getString(R.string.txt_report6)));
        reasons.add(new UnmatchReason(R.drawable.ic_sms, getString(R.string.txt_report1)));
        reasons.add(new UnmatchReason(R.drawable.ic_camera, getString(R.string.txt_report2)));
        reasons.add(new UnmatchReason(R.drawable.ic_offline, getString(R.string.txt_report3)));
        reasons.add(new UnmatchReason(R.drawable.ic_spam, getString(R.string.txt_report4)));
        reasons.add(new UnmatchReason(R.drawable.ic_other, getString(R.string.txt_report5)));
        RecyclerView recyclerReport = dialog.findViewById(R.id.recycler_report);
        recyclerReport.setLayoutManager(new LinearLayoutManager(this));
        recyclerReport.setAdapter(new UnmatchListAdapter(this, reasons, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dialog.dismiss();
                unmatch();
            }
        }));
        dialog.show();
    }

    private void unmatch() {
        // Only the connection id is sent to end the match.
        ServerManager.unmatchUser(R.string.internet_connection_error_text, this, chatListModel.get_id(), new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressbar.setVisibility(View.GONE);
                Toast.makeText(ChatActivity.this, responseString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressbar.setVisibility(View.GONE);
                Response unmatchResponse = ResponseParser.parseResponse(response);
                // RESULT_OK then finish. MainActivity refreshes the connections list on any result
                // for its chat request code.
                if (unmatchResponse.getSuccess() == ResponseParser.SUCCESS) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ChatActivity.this, unmatchResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the send button, the unmatch icon and the title.
        switch (v.getId()) {
            case R.id.btnSend:
                sendMessage();
                break;
            case R.id.ivUnmatch:
                showUnmatchDialog();
                break;
            case R.id.tv_header:
                // Opens the partner's profile, marked as opened from chat and carrying the whole
                // conversation model.
                Intent profile = new Intent(this, UserProfileActivity.class);
                profile.putExtra(SupportedClass.KEY_OPEN_FROM, SupportedClass.KEY_OPEN_FROM_CHAT);
                profile.putExtra(SupportedClass.KEY_DATA, chatListModel);
                startActivity(profile);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it behaves exactly like the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The socket stays null when onCreate finished early, and chatListModel may be null then
        // too, so this guard keeps the leave event from using it.
        if (socket != null) {
            // The leave event is sent before the listener is removed, and while this user and
            // connection are still known.
            socket.emit(Constants.KEY_USER_LEFT, json(Constants.USER_ID, UserHelper.getUserId()).put("connectionId", chatListModel.get_id()));
            socket.off(Constants.KEY_USER_NEW_MESSAGE, onNewMessage);
        }
        super.onDestroy();
    }
}
