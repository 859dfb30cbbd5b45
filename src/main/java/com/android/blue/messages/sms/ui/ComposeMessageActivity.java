package com.android.blue.messages.sms.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.cache.ImplRouter;
import cache.MessageStore;
import caller.id.phone.number.block.R;

/**
 * One conversation: its messages oldest first, and a text box whose Send sends the text as an
 * SMS to every recipient of the thread and stores it in the thread's sent box. The intent's data
 * is the thread URI; data_type 11 means the app's own store, anything else the system store.
 */
public class ComposeMessageActivity extends AppCompatActivity {
    private static final String[] MESSAGE_PROJECTION = {"_id", "address", "body", "date", "type"};

    private int version;
    private MessageStore conversation;
    private ListView messageList;
    private EditText textEditor;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_message_activity);
        version = getIntent().getIntExtra("data_type", 10) == 11 ? 1 : 0;
        conversation = ImplRouter.openStoreByUri(this, getIntent().getData(), true, version);

        TextView title = findViewById(R.id.compose_title);
        messageList = findViewById(R.id.compose_message_list);
        textEditor = findViewById(R.id.embedded_text_editor);
        Button send = findViewById(R.id.send_button_sms);

        if (conversation != null) {
            title.setText(conversation.getRecipients().formatNames(", "));
        }
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);
        send.setOnClickListener(v -> sendMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private void loadMessages() {
        if (conversation == null) {
            return;
        }
        Cursor c = null;
        try {
            c = getContentResolver().query(conversation.getUri(), MESSAGE_PROJECTION, null, null, "date ASC");
        } catch (RuntimeException e) {
            app.util2.Logger2.error("Compose", "messages query failed " + e.getMessage());
        }
        adapter.changeCursor(c);
        if (adapter.getCount() > 0) {
            messageList.setSelection(adapter.getCount() - 1);
        }
    }

    /** The sent box of the store this thread lives in. */
    private Uri sentUri() {
        return version == 1 ? Uri.parse("content://callerid_mmssms/sms/sent") : Telephony.Sms.Sent.CONTENT_URI;
    }

    private void sendMessage() {
        String text = textEditor.getText().toString().trim();
        if (TextUtils.isEmpty(text) || conversation == null) {
            return;
        }
        // From Android 12 the manager comes from the context; getDefault() is deprecated there.
        SmsManager smsManager = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                ? getSystemService(SmsManager.class) : SmsManager.getDefault();
        for (String number : conversation.getRecipients().getNumbers()) {
            ArrayList<String> parts = smsManager.divideMessage(text);
            if (parts.size() > 1) {
                smsManager.sendMultipartTextMessage(number, null, parts, null, null);
            } else {
                smsManager.sendTextMessage(number, null, text, null, null);
            }
            ContentValues values = new ContentValues();
            values.put("address", number);
            values.put("body", text);
            values.put("date", System.currentTimeMillis());
            values.put("read", 1);
            values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
            values.put("thread_id", conversation.getThreadId());
            try {
                getContentResolver().insert(sentUri(), values);
            } catch (RuntimeException e) {
                app.util2.Logger2.error("Compose", "sent message not stored " + e.getMessage());
            }
        }
        textEditor.setText("");
        loadMessages();
    }

    /** Rows of the thread: received messages on the left, sent ones on the right. */
    private static class MessageAdapter extends CursorAdapter {
        MessageAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.compose_message_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView body = view.findViewById(R.id.compose_item_body);
            TextView date = view.findViewById(R.id.compose_item_date);
            body.setText(cursor.getString(cursor.getColumnIndexOrThrow("body")));
            date.setText(MessageUtils.formatTimeStamp(context, cursor.getLong(cursor.getColumnIndexOrThrow("date"))));
            boolean received = cursor.getInt(cursor.getColumnIndexOrThrow("type")) == Telephony.Sms.MESSAGE_TYPE_INBOX;
            body.setBackgroundResource(received ? R.color.conv_bubble_recv : R.color.conv_bubble_sent);
            ((android.widget.LinearLayout) view).setGravity(received ? android.view.Gravity.START : android.view.Gravity.END);
        }
    }
}
