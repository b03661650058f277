/*
 * A clearable input whose look comes from XML attributes: text size, colors, hint, clear icon,
 * cursor drawable and the inner layout itself are read once in initView and applied to the
 * inflated EditText and clear button. Text events go to an optional ExtTextWatcher and decide
 * whether the clear button shows, and focus loss hides it. A click on the button empties the field
 * and then calls an optional delete listener.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import au.com.belvonor.android.R;



import java.lang.reflect.Field;

public class EditTextWithDeleteButtonExt extends LinearLayout {
    protected EditText editText;
    protected ImageButton clearButton;
    protected boolean centerWhenFocused = false;
    protected EditTextWithDeleteButtonExt.ExtTextWatcher textWatcher = null;

    /**
     * These hold the attribute values read in initView; later changes go through the setters
     * below, which act on editText directly.
     */
    private int textSize;
    private int textColor;
    private int hintColor;
    private String hint;
    private int clearIconRes;
    private int cursorRes;
    private int layoutRes;
    private View.OnClickListener deleteListener = null;

    public EditTextWithDeleteButtonExt(Context context) {
        this(context, null);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Values are read by index into the styleable array, so each index is whatever attribute
        // sits at that place in the EditTextWithDeleteButtonExt declaration; the same defStyleAttr
        // value is passed as both default style attribute and default style resource.
        TypedArray attArr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextWithDeleteButtonExt, defStyleAttr, defStyleAttr);
        // getDimensionPixelOffset truncates to whole pixels; the fallback 16 is raw pixels, not
        // sp.
        textSize = attArr.getDimensionPixelOffset(2, 16);
        textColor = attArr.getColor(1, Color.BLACK);
        hint = attArr.getString(3);
        hintColor = attArr.getColor(4, Color.GRAY);
        clearIconRes = attArr.getResourceId(0, R.drawable.search_close_icon);
        cursorRes = attArr.getResourceId(8, R.drawable.edittext_cursor_color);
        layoutRes = attArr.getResourceId(5, R.layout.belvonor_edit_layout);

        // Every value is copied out before recycle, since the array must not be read afterwards.
        attArr.recycle();
        // Inflated against this so the layout's own params are kept, but not attached; addView
        // below attaches it once.
        View view = inflater.inflate(layoutRes, this, false);
        editText = (EditText)view.findViewById(R.id.edit);
        clearButton = (ImageButton)view.findViewById(R.id.clear_btn);
        this.addView(view);
        // COMPLEX_UNIT_PX applies the pixel value as read, with no further scaling.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        editText.setTextColor(textColor);
        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        // Runs after editText is assigned, since setEditTextCursorDrawable does nothing while
        // editText is null.
        setEditTextCursorDrawable(cursorRes);
        editText.addTextChangedListener(createTextWatcher());
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(centerWhenFocused) {
                    if(hasFocus) {
                        editText.setGravity(Gravity.CENTER_VERTICAL);
                    } else {
                        editText.setGravity(Gravity.CENTER);
                    }
                }

                if(hasFocus && editText.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setImageResource(clearIconRes);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared first, so the watcher has already hidden the button and the
                // delete listener sees an empty field.
                editText.setText("");
                if(deleteListener!=null){
                    deleteListener.onClick(v);
                }
            }
        });
    }
    /**
     * Sets TextView's private mCursorDrawableRes field by reflection; a resource id of 0 is
     * ignored. If the field is missing or inaccessible the stack trace is printed and the cursor
     * keeps its current drawable.
     */
    public void setEditTextCursorDrawable(int drawable) {
        if (drawable != 0 && editText != null) {
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(editText, drawable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
            }
        }
    }



    public EditTextWithDeleteButtonExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithDeleteButtonExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors end here with defStyleAttr 0, so attributes come only from
        // attrs and the theme.
        this.initView(context, attrs, defStyleAttr);

    }

    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }

                // Focus is not checked here, so text set from code while the field is unfocused
                // still shows the button.
                if(editText.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }
        };
    }

    public ImageButton getClearTextButton() {
        return clearButton;
    }

    public EditText getEditText() {
        return this.editText;
    }
    public interface ExtTextWatcher extends TextWatcher {
    }

    /**
     * Called after the field has been cleared; passing null stops the extra callback.
     */
    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteListener=listener;
    }

    /**
     * These setters override the XML values read in initView and do nothing if editText was never
     * found.
     */
    public void setEditTextHint(CharSequence text){
        if(editText!=null){
            editText.setHint(text);
        }
    }
    public void setEditTextHintTextColor(@ColorInt int color){
        if(editText!=null){
            editText.setHintTextColor(color);
        }
    }
    public void setEditTextTextColor(@ColorInt int color){
        if(editText!=null){
            editText.setTextColor(color);
        }
    }
}
