package com.android.blue.dialpad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

/**
 * The dialpad that slides over the main screen: twelve keys, the digits typed so far with a delete
 * button, and the call button. Every change of the digits goes to the host's
 * QueryChangedListener, and the call button hands the digits to the host's placeCall.
 */
public class DialpadFragment extends Fragment implements View.OnClickListener {

    private static final int[] KEY_IDS = {
            R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound};
    private static final char[] KEY_CHARS = {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};

    private EditText digits;
    private View dialpadView;
    private FloatingButtonAnimator callButtonAnimator;
    private boolean animated;
    private Intent handledIntent;

    /**
     * Told of every change of the typed digits.
     */
    public interface QueryChangedListener {
        void onDialpadQueryChanged(String query);
    }

    /**
     * The screen the dialpad slides over.
     */
    public interface Host {
        void placeCall(String number, boolean isVideo);

        void animateDialpadIn();
    }

    private final TextWatcher digitsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getActivity() instanceof QueryChangedListener) {
                ((QueryChangedListener) getActivity()).onDialpadQueryChanged(s.toString());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialpad_fragment, container, false);
        digits = view.findViewById(R.id.digits);
        // Digits come from the keys only; the soft keyboard stays down.
        digits.setShowSoftInputOnFocus(false);
        digits.addTextChangedListener(digitsWatcher);
        dialpadView = view.findViewById(R.id.dialpad);
        for (int id : KEY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        View deleteButton = view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(v -> {
            clearDialpad();
            return true;
        });
        view.findViewById(R.id.dialpad_floating_action_button).setOnClickListener(this);
        callButtonAnimator = new FloatingButtonAnimator(this::getView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden() && getActivity() instanceof Host) {
            ((Host) getActivity()).animateDialpadIn();
        }
    }

    /**
     * A dial intent's number (tel:...) is shown once per intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getActivity().getIntent();
        if (intent != null && intent != handledIntent) {
            handledIntent = intent;
            Uri data = intent.getData();
            String action = intent.getAction();
            if (data != null && "tel".equals(data.getScheme())
                    && (Intent.ACTION_DIAL.equals(action) || Intent.ACTION_VIEW.equals(action))) {
                setQuery(data.getSchemeSpecificPart());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() instanceof Host) {
            ((Host) getActivity()).animateDialpadIn();
        }
    }

    @Override
    public void onDestroyView() {
        callButtonAnimator.release();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.deleteButton) {
            Editable text = digits.getText();
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (id == R.id.dialpad_floating_action_button) {
            String number = digits.getText().toString();
            if (TextUtils.isEmpty(number)) {
                // Nothing to call: the button pulses instead.
                callButtonAnimator.startAnimation();
            } else if (getActivity() instanceof Host) {
                ((Host) getActivity()).placeCall(number, false);
            }
        } else {
            for (int i = 0; i < KEY_IDS.length; i++) {
                if (KEY_IDS[i] == id) {
                    digits.getText().append(KEY_CHARS[i]);
                    break;
                }
            }
        }
    }

    public void clearDialpad() {
        if (digits != null) {
            digits.getText().clear();
        }
    }

    /**
     * Shows the digits typed or set so far; the same text is not set twice.
     */
    public void setQuery(String query) {
        if (digits != null && !TextUtils.equals(digits.getText(), query)) {
            digits.setText(query);
            digits.setSelection(digits.length());
        }
    }

    public void setDialpadVisible(boolean visible) {
        if (dialpadView != null) {
            dialpadView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the next show or hide of the dialpad slides.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isAnimationRunning() {
        return animated;
    }

    public void setTranslationY(float translationY) {
        if (getView() != null) {
            getView().setTranslationY(translationY);
        }
    }
}
