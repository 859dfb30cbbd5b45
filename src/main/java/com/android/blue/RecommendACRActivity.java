package com.android.blue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import common.Analytics;

/**
 * After a call, recommends one of the companion apps (extra app_name "acr": the call recorder,
 * "callfree": free calls); "install" opens its store page.
 */
public class RecommendACRActivity extends Activity {
    static final String ACR_PACKAGE = "call.recorder.automatic.acr";
    static final String CALL_FREE_PACKAGE = "call.free.international.phone.call";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_acr_layout);
        final String appName = getIntent().getStringExtra("app_name");
        final String packageName = "callfree".equals(appName) ? CALL_FREE_PACKAGE : ACR_PACKAGE;
        ((TextView) findViewById(R.id.recommend_app_name)).setText(packageName);
        Analytics.logEvent(this, "recommend_" + appName + "_show");
        findViewById(R.id.recommend_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(RecommendACRActivity.this, "recommend_" + appName + "_install");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                finish();
            }
        });
        findViewById(R.id.recommend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
