/*
 * Builds and drives the header of the article editor: a cover image area and a title EditText with
 * a character counter. getView inflates the layout once, sizes the cover area and routes every
 * clickable part to the shared click listener. bindArticle fills cover and title from the Draft,
 * and setTitleMode switches between cover and title editing. Call setTextWatcher before getView,
 * because the watcher is only attached during inflation. Call getView before the other methods,
 * because they use the views it looks up without null checks.
 */
package app.article.editor;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;

import app.image2.GlideImageUtils;

public class ArticleHeader {

    /**
     * Used both to inflate the layout and to resolve colors, and passed to Glide when the cover
     * loads.
     */
    private Context context;

    private Draft article;

    private View rootView;

    private LinearLayout headerMain;

    private RelativeLayout headerLayout;

    private View addImgLayout;

    private TextView addImgTip;

    private View editImgLayout;

    private ImageView headerImage, moreButton;

    private RelativeLayout titleView;

    private EditText titleEdit;

    private TextView titleNum;

    private View titleLine;

    /**
     * One listener is shared by the cover area, cover image, more button, title row, title field
     * and menu button, so it must tell the views apart itself.
     */
    private View.OnClickListener clickListener;

    private ImageView menuButton;

    private TextWatcher textWatcher;

    /**
     * Caps the title through a LengthFilter and sets the number in the initial counter text, so
     * both change together.
     */
    private int maxTitleLength = 40;

    /**
     * Holds the values from the last bindArticle call; both become null when no article is bound.
     */
    private String coverUrl = "";

    private String title = "";

    public ArticleHeader(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * Lazily inflates the header and caches it, so later calls return the same view with no second
     * lookup or listener binding.
     */
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.edit_article_header_layout, null);
        headerMain = (LinearLayout) rootView.findViewById(R.id.article_header_main_layout);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.article_header_layout);
        addImgLayout = rootView.findViewById(R.id.add_img_layout);
        addImgLayout.setOnClickListener(clickListener);
        ViewGroup.LayoutParams params = addImgLayout.getLayoutParams();
        // cover area keeps a 16:9 ratio
        int h = (App.screenShortSide * 9) >> 4;
        if (params != null) {
            params.height = h;
        } else {
            if (addImgLayout instanceof RelativeLayout) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            } else if (addImgLayout instanceof LinearLayout) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            }
            addImgLayout.setLayoutParams(params);
        }
        addImgTip = (TextView) rootView.findViewById(R.id.add_img_view_tip);
        editImgLayout = rootView.findViewById(R.id.edit_img_layout);
        headerImage = (ImageView) rootView.findViewById(R.id.edit_header_img);
        headerImage.setOnClickListener(clickListener);
        moreButton = (ImageView) rootView.findViewById(R.id.edit_article_more);
        moreButton.setOnClickListener(clickListener);
        titleView = (RelativeLayout) rootView.findViewById(R.id.edit_article_title_view);
        titleView.setOnClickListener(clickListener);
        titleNum = (TextView) rootView.findViewById(R.id.article_title_num);
        titleEdit = (EditText) rootView.findViewById(R.id.edit_article_title);
        // The later setFocusableInTouchMode(true) makes the field focusable again, so the title
        // still takes focus when touched.
        titleEdit.setFocusable(false);
        titleEdit.setOnClickListener(clickListener);
        titleLine = rootView.findViewById(R.id.edit_article_title_line);
        titleEdit.setFocusableInTouchMode(true);
        if (textWatcher != null) {
            titleEdit.addTextChangedListener(textWatcher);
        }
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(maxTitleLength);
        titleEdit.setFilters(inputFilters);
        // The span from 3 to 5 covers the two digits of 40 after the three-character prefix,
        // coloring only the number.
        String title = "可输入" + maxTitleLength + "字";
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.dm_main));
        builder.setSpan(span, 3, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleNum.setText(builder);

        menuButton = (ImageView) rootView.findViewById(R.id.edit_article_menu);
        menuButton.setOnClickListener(clickListener);

        // Each header view that can reach the shared listener carries the tag -1.
        addImgLayout.setTag(-1);
        headerImage.setTag(-1);
        moreButton.setTag(-1);
        titleEdit.setTag(-1);
        menuButton.setTag(-1);
        return rootView;
    }

    /**
     * Saves the selection first, then puts the same text back, which moves the cursor, and
     * restores the saved range. The range fits because the text length is unchanged. The -1 check
     * skips restoring when the field has no selection.
     */
    private void restoreSelection() {
        String txt = titleEdit.getText().toString();
        int start = titleEdit.getSelectionStart();
        int end = titleEdit.getSelectionEnd();
        titleEdit.setText(txt);
        if (start >= 0 && end >= 0) {
            titleEdit.setSelection(start, end);
        }
    }

    /**
     * Before getView the article is only stored; it is bound on a later bindArticle call, because
     * getView does not bind.
     */
    public void setArticle(Draft article) {
        this.article = article;
        if (titleEdit != null) {
            bindArticle();
        }
    }

    /**
     * Shows the counter only when isChinese is true and leaves it visible otherwise. spanTo is the
     * start index of the colored number and spanFrom is the end. For 8 in the Chinese channel the
     * text is "可输入8字" and the range is 3 to 4. For 25 in the other channel it is "Type 25 words"
     * and the range is 5 to 7.
     */
    public void updateWordCount(int txtLength, boolean isChinese) {
        if (titleNum.getVisibility() != View.VISIBLE) {
            if (isChinese) {
                titleNum.setVisibility(View.VISIBLE);
            }
        }
        String title;
        int spanFrom, spanTo;
        if (SharedSettings.isChannelCh(context)) {
            spanFrom = 5;
            if (txtLength < 10) {
                spanFrom--;
            }
            title = "可输入" + txtLength + "字";
            spanTo = 3;
        } else {
            spanFrom = 7;
            if (txtLength < 10) {
                spanFrom--;
            }
            title = "Type " + txtLength + " words";
            spanTo = 5;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.dm_main));
        builder.setSpan(span, spanTo, spanFrom,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleNum.setText(builder);
    }

    /**
     * The Boolean is unboxed, so a null argument throws a NullPointerException. In title mode the
     * counter appears, an empty title gets a prompt hint, and the cover area hides. Otherwise the
     * counter hides and the cover shows again.
     */
    public void setTitleMode(Boolean isTitleMode) {
        if (isTitleMode) {
            if (titleNum.getVisibility() != View.VISIBLE) {
                String oldTitle = titleEdit.getText().toString().trim();
                if (SharedSettings.isChannelCh(context)) {
                    if (TextUtils.isEmpty(oldTitle)) {
                        titleEdit.setHint("为你的文章取个好题目吧！");
                    }
                } else {
                    if (TextUtils.isEmpty(oldTitle)) {
                        titleEdit.setHint("Article take a good topic for you!");
                    }
                }
                titleNum.setVisibility(View.VISIBLE);
            }
            if (headerLayout.getVisibility() == View.VISIBLE) {
                headerLayout.setVisibility(View.GONE);
            }
            // Posted so the selection is put back after the visibility changes above are applied
            // to the field.
            titleEdit.post(() -> restoreSelection());
        } else {
            if (titleNum.getVisibility() == View.VISIBLE) {
                String title = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    titleEdit.setHint("请输入标题");
                }
                titleNum.setVisibility(View.GONE);
            }
            if (headerLayout.getVisibility() != View.VISIBLE) {
                headerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets hints and shows the title and menu controls on every call. Then it chooses the cover
     * branch by whether the URL is empty: if a URL exists, the edit layout shows and Glide loads
     * it over the placeholder; if not, the add-image prompt shows.
     */
    public void bindArticle() {
        titleEdit.setHint("请输入标题");
        addImgTip.setText("请添加文章封面图");
        moreButton.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.VISIBLE);
        if (article != null) {
            title = article.title;
            coverUrl = article.coverImageUrl;
        } else {
            coverUrl = null;
            title = null;
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            addImgLayout.setVisibility(View.GONE);
            editImgLayout.setVisibility(View.VISIBLE);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, headerImage, coverUrl);
        } else {
            headerImage.setImageResource(R.drawable.image_placeholder_f6f5f4);
            addImgLayout.setVisibility(View.VISIBLE);
            editImgLayout.setVisibility(View.GONE);
        }
        // Set last, after the cover state, so a TextWatcher already attached sees the bound title.
        titleEdit.setText(title);
    }

    public EditText getTitleEdit() {
        return titleEdit;
    }

    public RelativeLayout getTitleView() {
        return titleView;
    }

    public ImageView getMenuButton() {
        return menuButton;
    }

    public LinearLayout getMainLayout() {
        return headerMain;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

}
