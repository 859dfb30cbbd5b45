package com.android.blue.theme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

/**
 * Details of an online theme, opened from the online themes grid with the extras title, url (where
 * the theme is got) and package_name: download opens the url, share sends it.
 */
public class ThemeDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_details_activity);
        final String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        final String packageName = getIntent().getStringExtra("package_name");
        setTitle(title);
        ((TextView) findViewById(R.id.theme_detail_title)).setText(title);
        ((TextView) findViewById(R.id.theme_detail_package)).setText(packageName);
        findViewById(R.id.download_theme).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException | NullPointerException e) {
                Toast.makeText(this, R.string.theme_detail_failed, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.share_theme).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(share, getString(R.string.share_theme)));
        });
    }
}
