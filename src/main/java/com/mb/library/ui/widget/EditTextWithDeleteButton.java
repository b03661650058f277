/*
 * A clearable input: a layout holding an EditText and a clear ImageButton is inflated and added to
 * this LinearLayout. An internal TextWatcher forwards each text event to an optional
 * ClearableTextWatcher, then shows the clear button only while the text is non-empty, and a focus
 * listener hides it when the field loses focus. Pressing the button empties the field, which runs
 * the watcher again and hides the button.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import au.com.belvonor.android.R;

public class EditTextWithDeleteButton extends LinearLayout {
    protected EditText editText;
    protected ImageButton clearButton;
    /**
     * Read only in the focus handler; nothing in this class sets it, so it stays false unless a
     * subclass changes it.
     */
    protected boolean centerWhenFocused = false;
    /**
     * Optional outside listener; while null, text events are not forwarded. The internal watcher
     * reads this field on each event, so it can be swapped at any time.
     */
    protected ClearableTextWatcher watcher = null;

    public EditTextWithDeleteButton(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so initView
        // runs once whichever constructor is used.
        this(context, null);
    }

    /**
     * When centerWhenFocused is set, focus switches gravity from CENTER to CENTER_VERTICAL so
     * typed text starts at the left.
     */
    private void handleFocusChange(View view, boolean hasFocus) {
        if(this.centerWhenFocused) {
            if(hasFocus) {
                this.editText.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                this.editText.setGravity(Gravity.CENTER);
            }
        }

        // The button needs both focus and text: an unfocused field with text, or a focused empty
        // field, hides it.
        if(hasFocus && this.editText.getText().toString().length() > 0) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }

    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's own root params are dropped and replaced by the
        // MATCH_PARENT width, WRAP_CONTENT height params given to addView.
        View view = inflater.inflate(R.layout.belvonor_edit_layout, (ViewGroup)null);
        this.editText = (EditText)view.findViewById(R.id.edit);
        this.clearButton = (ImageButton)view.findViewById(R.id.clear_btn);
        LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextLp.gravity = Gravity.CENTER_VERTICAL;
        this.addView(view, editTextLp);
        // The internal watcher is attached once here; setTextWatcher later swaps only the delegate
        // it calls.
        this.editText.addTextChangedListener(this.createTextWatcher());
        this.editText.setOnFocusChangeListener((view2, hasFocus) -> {
            this.handleFocusChange(view2, hasFocus);
        });
        this.clearButton.setOnClickListener((v) -> {
            this.clearText(v);
        });
    }

    public void setClearButtonBackground(Drawable background){
        if(clearButton != null){
            clearButton.setBackground(background);
        }
    }

    public void setClearButtonBackgroundResource(@DrawableRes int resid){
        if(clearButton != null){
            clearButton.setBackgroundResource(resid);
        }
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    private void clearText(View view) {
        // Setting empty text fires afterTextChanged, which hides the button; a
        // ClearableTextWatcher sees this change too.
        this.editText.setText("");
    }

    public void setTextWatcher(EditTextWithDeleteButton.ClearableTextWatcher textWatcher) {
        this.watcher = textWatcher;
    }

    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(EditTextWithDeleteButton.this.watcher != null) {
                    EditTextWithDeleteButton.this.watcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(EditTextWithDeleteButton.this.watcher != null) {
                    EditTextWithDeleteButton.this.watcher.onTextChanged(s, start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(EditTextWithDeleteButton.this.watcher != null) {
                    EditTextWithDeleteButton.this.watcher.afterTextChanged(s);
                }

                // Unlike the focus handler this ignores focus, so text set from code while the
                // field is unfocused still shows the button.
                if(EditTextWithDeleteButton.this.editText.getText().toString().length() > 0) {
                    EditTextWithDeleteButton.this.clearButton.setVisibility(View.VISIBLE);
                } else {
                    EditTextWithDeleteButton.this.clearButton.setVisibility(View.GONE);
                }

            }
        };
    }

    public ImageButton getClearTextButton() {
        return this.clearButton;
    }

    public EditText getEditText() {
        return this.editText;
    }

    /**
     * Adds no members of its own; implementers provide only the three TextWatcher methods.
     */
    public interface ClearableTextWatcher extends TextWatcher {
    }
}
