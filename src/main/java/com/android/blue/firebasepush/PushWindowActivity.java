/*
 * Shows a push promotion screen from a PushData parcelable passed in the launching intent.
 * onCreate sets the layout, reads the extra or substitutes an empty PushData, and then calls init.
 * init must run after setContentView because it looks up the views. It fills an image through
 * Glide, a title, and body text whose semicolon-separated parts become separate lines. It also
 * sets up a button that opens the item's download URL with a view intent, and its label depends on
 * whether the promoted package is this app.
 */
package com.android.blue.firebasepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.safedk.android.utils.Logger;

import com.bumptech.glide.Glide;

public class PushWindowActivity extends AppCompatActivity {
    private ImageView pushImage;
    private TextView pushTitle;
    private TextView pushContent;
    private Button pushDownButton;
    /**
     * Set in onCreate before init runs. When the intent carries no extra, an empty PushData is
     * used, so the reference itself is never null inside init.
     */
    private PushData pushData;


    private void init() {
        pushImage = (ImageView) this.findViewById(R.id.push_image);
        pushTitle = (TextView) this.findViewById(R.id.push_title);
        pushContent = (TextView) this.findViewById(R.id.push_content);
        pushDownButton = (Button) this.findViewById(R.id.push_down_bg);

        try {
            // A null or empty URL falls back to the default picture. Otherwise Glide shows the
            // placeholder while loading and the failure drawable if the load fails.
            if (!TextUtils.isEmpty(pushData.imageUrl) && pushData.imageUrl != "") {
                Glide.with(this)
                        .load(pushData.imageUrl)
                        .placeholder(R.drawable.push_default_picture)
                        .error(R.drawable.ic_loading_fail)
                        .into(pushImage);
            } else {
                pushImage.setImageResource(R.drawable.push_default_picture);
            }
        } catch (Exception e) {
            // Exceptions from image setup are only logged, so the title, text and button below are
            // still filled in.
            Log.w("PushWindowActivity", " exception happens " + e.getMessage());
        }

        pushTitle.setText(pushData.title);
        // Each segment gets its own trailing newline: "New;Faster" becomes "New\nFaster\n". Null
        // or empty content leaves the text view empty.
        String content = "";
        String strArray[] = null;
        if (!TextUtils.isEmpty(pushData.content)) {
            strArray = pushData.content.split(";");
            for (int i = 0; i < strArray.length; i++) {
                content += strArray[i] + "\n";
            }
        }
        pushContent.setText(content);

        // The label reads as an upgrade when the promoted package is this app's own package, and
        // as a recommendation for any other package.
        if (pushData.packageName.equals("caller.id.phone.number.block")) {
            pushDownButton.setText(getString(R.string.push_version_upgrade));
        } else {
            pushDownButton.setText(getString(R.string.push_version_recommend));
        }
        pushDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is parsed at click time from the current pushData. Exceptions from
                // starting the activity, such as when no app handles the view intent, are caught
                // and printed.
                Uri uri = Uri.parse(pushData.downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    PushWindowActivity.safeStartActivity(PushWindowActivity.this, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.firebase_push_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // getParcelableExtra returns null when the extra is missing, which the following check
            // covers.
            pushData = intent.getParcelableExtra(PushData.EXTRA_KEY);
        }

        if (pushData == null) {
            pushData = new PushData();
        }

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void safeStartActivity(Context context, Intent intent) {
        // A fixed marker line is logged before every launch attempt, even when the intent turns
        // out to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
}
