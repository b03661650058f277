package com.mb.library.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The email field of the account screens: as the address is typed it offers the common mail
 * domains after the name (what follows an '@' narrows them), and a picked line fills the field.
 */
public class EmailAutoCompleteEditText extends AppCompatAutoCompleteTextView {

    private static final String[] DOMAINS = {
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com",
            "qq.com", "163.com", "126.com", "sina.com", "bigpond.com"
    };

    public EmailAutoCompleteEditText(Context context) {
        super(context);
        init();
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int at = text.indexOf('@');
                String name = at >= 0 ? text.substring(0, at) : text;
                List<String> suggestions = new ArrayList<>();
                if (name.length() > 0) {
                    for (String domain : DOMAINS) {
                        suggestions.add(name + "@" + domain);
                    }
                }
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
                // The view filtered this text against the previous list already; filter it again.
                if (enoughToFilter()) {
                    performFiltering(text, 0);
                }
            }
        });
    }
}
