package com.android.blue.block;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

/**
 * Fake call, first step: the caller. The name and number can be typed or picked from the contacts
 * (the contact picker in mode 4 returns fake_call_name / fake_call_number); "next" opens
 * MakeFakeCallActivity to choose the time.
 */
public class FakeCallActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_CONTACT = 4;

    private EditText nameEdit;
    private EditText numberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_call_layout);
        BlockToolbar.setUp(this, R.string.block_fake_call);

        nameEdit = findViewById(R.id.fake_call_name);
        numberEdit = findViewById(R.id.fake_call_number);
        findViewById(R.id.fake_call_pick_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(FakeCallActivity.this, AddBlocklistFromAllContactOrCallLogActivity.class);
                pick.putExtra("add_blocklist_infos_source", 0);
                pick.putExtra("is_add_excluded", false);
                pick.putExtra("add_object_type", 4);
                startActivityForResult(pick, REQUEST_PICK_CONTACT);
            }
        });
        findViewById(R.id.fake_call_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(FakeCallActivity.this, MakeFakeCallActivity.class);
                // Empty fields leave the extras out, so MakeFakeCallActivity uses its default caller.
                if (!TextUtils.isEmpty(nameEdit.getText())) {
                    next.putExtra("fake_call_name", nameEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(numberEdit.getText())) {
                    next.putExtra("fake_call_number", numberEdit.getText().toString());
                }
                startActivity(next);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            nameEdit.setText(data.getStringExtra("fake_call_name"));
            numberEdit.setText(data.getStringExtra("fake_call_number"));
        }
    }
}
