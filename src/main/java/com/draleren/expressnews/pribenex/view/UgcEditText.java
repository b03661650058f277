/*
 * An EditText that turns occurrences of known items' match names into clickable TagSpans, inserts
 * new tags and emoji at the cursor, and keeps tags whole while the user edits. Each text change
 * passes through a TextWatcher. It converts full-width '＠' to '@', reports a typed '#' or '@' and
 * the content to a ContentChangeListener, and reruns applySpans, which recounts @-user matches and
 * drops items whose names no longer appear. Selection changes are snapped to whole tag and emoji
 * ranges, and a cursor placed inside a TagSpan selects it and shows an edit/delete popup. A single
 * soft-keyboard backspace becomes DEL key events, so handleKey can select a whole tag before the
 * cursor instead of deleting one character. setEnableEdit switches between editing, with these
 * listeners attached, and a read-only mode that forwards clicks to a clickable parent.
 */
package com.draleren.expressnews.pribenex.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.mb.library.app.App;

import app.util2.ClipboardUtil;
import display.DensityUtil;
import comment.emotion.SmileyParser;
import comment.emotion.TagSmileyParser;
import app.norvalix.BaseItem;
import app.norvalix.UserItem;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

public class UgcEditText extends AppCompatEditText {

    private final static int TRIGGER_AT = 1;

    /**
     * Normalized text of the last change the watcher processed. afterTextChanged skips work when
     * the text equals it, and updateMatchUsers rebuilds spans only when it is non-empty.
     */
    private String lastText = "";
    /**
     * Items whose match names are searched for in the text. applySpans removes any item whose name
     * is no longer found, so this list shrinks as tags are deleted.
     */
    private final ArrayList<BaseItem> matchDataList = new ArrayList();
    /**
     * Links collected by insertTag without duplicates; replaced by setTipLinks and exposed by
     * getTipLinks.
     */
    private final ArrayList<LabelLink> tipLinks = new ArrayList<>();

    private boolean enableEdit = true;

    private TextWatcher textWatcher;
    private OnKeyListener keyListener;

    /**
     * Editable seen by the last afterTextChanged, reused by updateMatchUsers as the source text
     * for rebuilt spans.
     */
    private CharSequence lastEditable;

    //需要监听编辑事件
    private ContentChangeListener contentChangeListener;
    /**
     * Last count sent to onCountChanged, so the callback fires only when matchAtUserCount actually
     * changes.
     */
    private int lastMatchCount = 0;

    private int emotionSize;
    private Integer textColor;
    /**
     * Number of @-user occurrences found by the most recent applySpans call, which resets it to 0
     * first; it stays -1 until the first call.
     */
    private int matchAtUserCount = -1;

    /**
     * Ranges [start, end) of every match-name occurrence, rebuilt from the current text before
     * each use.
     */
    private List<TextRange> tagRanges;
    /**
     * Tag ranges followed by emoji ranges; a range selection is snapped to these bounds.
     */
    private List<TextRange> highlightRanges;

    public UgcEditText(Context context) {
        this(context, null);
    }

    public UgcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        // Applied after init so an enableEdit value read from the layout attributes takes effect,
        // either attaching the listeners or switching to read-only mode.
        setEnableEdit(enableEdit);
    }

    private void init(AttributeSet attrs) {
        tagRanges = new ArrayList<>();
        highlightRanges = new ArrayList<>();
        // 初始化
        emotionSize = DensityUtil.dp2px(21.0F);
        // 从布局文件的属性中获取参数
        readAttributes(attrs);
        // smiley parsing
        SmileyParser.init(getContext());
        TagSmileyParser.init(getContext());
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 holds the edit flag (default true) and index 1 the emoji size (default
            // 21dp).
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.UgcEditText);
            enableEdit = ta.getBoolean(0, true);
            emotionSize = ta.getDimensionPixelSize(1, DensityUtil.dp2px(21.0F));
            ta.recycle();
        }
    }

    /**
     * 插入标签
     *
     * @param prefix   前缀文字，#或@
     * @param matchData 标签数据
     */
    public void insertTag(CharSequence prefix, BaseItem matchData, LabelLink link, boolean newLine) {

        // The item is registered before the text is inserted, so the watcher's applySpans run,
        // triggered by the insertion, already finds its name.
        if (matchData != null && !matchDataList.contains(matchData)) {
            matchDataList.add(matchData);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Keeps a new tag apart from the text before it. For example, with "hi|" the built text is
        // " #name " (or "\n#name " when newLine is set), while after a newline no separator is
        // added.
        if(needsSeparator()) {
            String separator = newLine? String.valueOf('\n'): " ";
            builder.append(separator);
        }
        // 插入在前缀
        builder.append(prefix);
        if (matchData.getName() != null) {
            builder.append(matchData.getName());
        }
        // The span covers the separator, prefix and name; the trailing space appended afterwards
        // lies outside it, so text typed after the tag is not part of the tag.
        builder.setSpan(new TagSpan(matchData), 0, builder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 尾部空格
        builder.append(" ");
        CharSequence text = TagSmileyParser.getInstance().spannify(builder, emotionSize, (int) getTextSize());
        // 插入到编辑框
        insertAtCursor(text);
        // The link is recorded only after the text is in place; a null link is ignored.
        addTipLink(link);
    }

    public void insertTagSimple(CharSequence prefix, BaseItem matchData) {
        insertTagWithTip(prefix, matchData, null);
    }
    public void insertTagWithTip(CharSequence prefix, BaseItem matchData, LabelLink link) {
        // newLine is false here, so any separator is a space.
        insertTag(prefix, matchData, link,false);
    }

    /**
     * 插入文本和标签，标签自定义（如：优惠券）
     *
     * @param text       文本
     * @param matchData 标签数据
     */
    public void insertTextWithTag(CharSequence text, BaseItem matchData) {
        // The text is inserted unchanged; it gets tag styling only where the watcher's span pass
        // finds the item's match name in it.
        if (matchData != null && !matchDataList.contains(matchData)) {
            matchDataList.add(matchData);
        }
        insertAtCursor(text);
    }

    /**
     * Returns false only when the character before the cursor is a newline, or the last character
     * when the cursor is not inside the text. An empty text returns true.
     */
    private boolean needsSeparator() {
        int start = getSelectionStart();
        Editable editable = getEditableText();
        int len = editable.length();
        boolean needsSpace; // 标记是否需要添加空格/换行
        if (start < 0 || start >= len) {
            // 光标不在有效位置（-1 或末尾）：视为追加到文本尾部
            if (len > 0 && editable.charAt(len -1) == '\n') {
                needsSpace = false; // 最后一个字符是换行，无需加空格
            } else {
                needsSpace = true;  // 最后一个字符不是换行，需加空格
            }
        } else {
            // 普通插入位置
            if (start > 0 && editable.charAt(start - 1) == '\n') {
                needsSpace = false;
            } else {
                needsSpace = true;
            }
        }
        return needsSpace;
    }

    /** Inserts text at the cursor (at the end without one), its emoji codes drawn as emoji. */
    public void insertText(CharSequence text) {
        insertEmotion(text);
    }

    public void insertEmotion(CharSequence prefix) {
        // Emoji codes in the text are turned into image spans sized by emotionSize before
        // insertion.
        CharSequence text = SmileyParser.getInstance().spannify(prefix, emotionSize, (int) getTextSize());
        insertAtCursor(text);
    }

    /**
     * 在光标位置插入文本，如果当前没有焦点或没有光标则插入到文本最后
     */
    private void insertAtCursor(CharSequence text) {
        int start = getSelectionStart();
        Editable editable = getEditableText();
        int len = editable.length();
        // A cursor at the end counts as invalid too, so appending there leaves cursor movement to
        // the EditText. Only a mid-text insert moves the cursor explicitly: inserting "xy" at 2 in
        // "hello" puts it at 4.
        if (start < 0 || start >= len) {
            // 光标不在有效位置（-1 或末尾）：视为追加到文本尾部
            editable.append(text);
        } else {
            // 普通插入位置
            editable.insert(start, text);
            setSelection(start + text.length());
        }
    }

    /**
     * 更新艾特用户及艾特用户个数
     */
    public void updateMatchUsers(List<UserItem> list, Integer color) {
        textColor = color;
        // The list is replaced by users alone, so any non-user items (such as coupons) are dropped
        // here.
        matchDataList.clear();
        //当用户全部删除时，需要更新@标签个数
        if (list != null) {
            matchDataList.addAll(list);
        }
        //应用艾特用户
        if (!TextUtils.isEmpty(lastText)) {
            // Spans are rebuilt with isEditable false, so plain emoji codes are also drawn as
            // images. With no prior edit (lastText empty) nothing is rebuilt and the count is not
            // reported.
            CharSequence fmtText = applySpans(lastEditable, false);
            setText(fmtText);
            if(enableEdit) {
                setSelection(fmtText.length());
            }
            if (contentChangeListener != null) {
                if (lastMatchCount != matchAtUserCount) {
                    lastMatchCount = matchAtUserCount;
                    contentChangeListener.onCountChanged(matchAtUserCount);
                }
            }
        }
    }

    public int getMatchAtUserCount() {
        // Reruns the span pass on the current text only for its side effects: it refreshes the
        // count and prunes items that are no longer present. The built spans are discarded.
        applySpans(getEditableText());
        return matchAtUserCount;
    }

    public List<UserItem> getMatchUserList() {
        ArrayList<UserItem> users = new ArrayList<>();
        for (BaseItem item : matchDataList) {
            if (item instanceof UserItem) {
                users.add((UserItem) item);
            }
        }
        return users;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wrapping lets single-character deletions from a soft keyboard reach handleKey as DEL key
        // events.
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (ic == null) {
            return null;
        }
        return new DeleteInterceptConnection(ic, true);
    }
    /**
     * Set just before a programmatic setSelection so the selection callback it causes is skipped
     * once instead of being adjusted again.
     */
    private boolean suppressSelection = false;
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Snapping and the popup apply only in edit mode.
        if(enableEdit) {
            if (suppressSelection) {
                suppressSelection = false;
                return;
            }
            handleSelectionChange(selStart, selEnd);
        }
    }

    private void handleSelectionChange(int start, int end) {
        if (highlightRanges == null || tagRanges == null) {
            return;
        }
        // A range selection is widened to whole tag or emoji bounds. For example, with a tag at
        // [3,8) a selection 5..10 becomes 3..10, because only offsets strictly inside a range
        // move.
        if(start != end) {
            updateHighlightRanges();
            int adjustedStart = adjustOffset(highlightRanges, start, false);
            int adjustedEnd = adjustOffset(highlightRanges, end, true);
            if((adjustedStart != start) || (adjustedEnd != end)) {
                suppressSelection = true;
                setSelection(adjustedStart, adjustedEnd);
            }
        } else { //光标模式
            // Cursor mode: a cursor strictly inside a TagSpan selects it, while a cursor exactly
            // at its start or end is left alone so text can be typed next to the tag.
            updateTagRanges();
            Editable editable = getEditableText();
            // 检查是否有 TagSpan
            TagSpan[] spans = editable.getSpans(0, editable.length(),
                TagSpan.class);
            if (spans == null) {
                return;
            }
            for (TagSpan span : spans) {
                int spanEnd = editable.getSpanEnd(span);
                int spanStart = editable.getSpanStart(span);
                //光标在TagSpan中间
                if (start < spanEnd && start > spanStart) {
                    BaseItem matchData = span.getMatchData();
                    // 设置光标选中整个span并显示删除按钮popup
                    suppressSelection = true;
                    // A tag that can be neither edited nor deleted cannot be selected; the cursor
                    // jumps past it, and that move's callback is skipped through
                    // suppressSelection.
                    if (!matchData.isEditable() && !matchData.showDelete()) {
                        // 不可编辑且不可删除的TagSpan，光标移到末尾
                        setSelection(spanEnd);
                        return;
                    }
                    // 延迟显示popup，确保文本设置和光标位置更新后再处理
                    post(() -> selectAndShowPopup(spanStart, spanEnd, matchData));
                    break;
                }
            }
        }
    }

    /**
     * Returns the start or end of the first range that holds the offset strictly inside it, in
     * list order; otherwise the offset is returned unchanged.
     */
    private int adjustOffset(List<TextRange> ranges, int offset, boolean end) {
        for (TextRange r : ranges) {
            if (offset > r.start && offset < r.end) {
                return end ? r.end : r.start;
            }
        }
        return offset;
    }

    private void selectAndShowPopup(int start, int end, BaseItem matchData) {
        // 注意：此时文本设置和光标位置更新已完成
        setSelection(start, end);
        // 显示删除按钮popup
        showPopup(start, end, matchData);
    }

    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Only the DEL down event is handled. Returning true consumes it, so the key selects a
        // whole tag instead of deleting a character, and the next DEL deletes that selection.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            return deleteMatchBeforeCursor();
        }
        return false;
    }

    /**
     * 如果光标前为整个标签字符串结尾，则选中整个标签
     */
    private boolean deleteMatchBeforeCursor() {
        // Text left of the cursor. Deleting at position 0, or with a selection, falls through to
        // normal deletion.
        String text = getText().toString();
        text = text.substring(0, getSelectionStart());
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        //选中文字删除
        if (end != start) {
            return false;
        }
        // The first item in list order whose name ends the left text wins. For example, "hi @Tom"
        // with the cursor at 7 and the name "@Tom" selects 3..7.
        for (BaseItem item : matchDataList) {
            String matchName = item.getMatchName();
            //左边字符串是否以某个tag为结尾
            if (text.endsWith(matchName)) {
                int startIndex = text.lastIndexOf(matchName);
                int endIndex = startIndex + matchName.length();
                setSelection(startIndex, endIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * Each full-width '＠' is replaced by '@' in a copy that keeps its spans. The swap is one
     * character for one, so the length and the loop bound stay valid; without a '＠' the editable
     * itself is returned.
     */
    private CharSequence normalizeAtSign(Editable editable) {
        String text = editable.toString();
        if (text.contains(String.valueOf('＠'))) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
            final int len = ssb.length();
            for (int i = 0; i < len; i++) {
                if (ssb.charAt(i) == '＠') {
                    ssb.replace(i, i + 1, "@");
                }
            }
            return ssb;
        }

        return editable;
    }

    /**
     * 给符合的文本添加标志
     *
     * @param text 字符串
     */
    private CharSequence applySpans(CharSequence text) {
        // Uses the current edit mode, which decides whether plain emoji are also drawn as images.
        return applySpans(text, enableEdit);
    }

    /**
     * 给符合的文本添加标志
     *
     * @param sx 字符串
     */
    private CharSequence applySpans(CharSequence sx, boolean isEditable) {
        // Resets the count, then marks every non-overlapping occurrence of each item's match name
        // with a TagSpan in an optional colour. Coupon items also get a rounded background span,
        // @-users are counted, and items with no occurrence are removed.
        matchAtUserCount = 0;
        if (matchDataList != null && sx != null) {
            // 将原样式保留
            SpannableString spannable;
            try {
                // The copy keeps the input's existing spans; if copying fails, it falls back to
                // the plain string.
                spannable = new SpannableString(sx);
            } catch (Exception x) {
                spannable = new SpannableString(sx.toString());
            }
            String text = spannable.toString();
            Iterator<BaseItem> iterator = matchDataList.iterator();
            while (iterator.hasNext()) {
                BaseItem data = iterator.next();
                String matchName = data.getMatchName();
                boolean isAtUser = (data instanceof UserItem);

                int start = 0;
                while (true) {
//                   按每种数据先一种种替换
                    int index = text.indexOf(matchName, start);
                    if (index > -1) {
                        int end = index + matchName.length();
                        spannable.setSpan(new TagSpan(data, textColor), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if ("coupon".equals(data.getType())) {
                            int textColor = getCurrentTextColor();
                            int backgroundColor = getResources().getColor(R.color.pribenex_light_gray);
                            int borderColor = getResources().getColor(R.color.color_bbb);
                            spannable.setSpan(new RoundBackgroundColorSpan(textColor, backgroundColor, borderColor, DensityUtil.dp2px(1.0F), DensityUtil.dp2px(2.0F)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (isAtUser) {
                            matchAtUserCount++;
                        }
                        start = end;
                    } else {
                        break;
                    }
                }
                //当match数据不存文本中时，移除match数据
                if (start == 0) {
                    iterator.remove();
                }
            }
            CharSequence result = spannable;
            // Read-only text also has its plain emoji codes drawn as images; tag emoji are drawn
            // in both modes.
            if (!isEditable) {
                result = SmileyParser.getInstance().spannify(spannable, emotionSize, (int) getTextSize());
            }
            return TagSmileyParser.getInstance().spannify(result, emotionSize, (int) getTextSize());
        } else {
            return sx;
        }
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default cut or copy runs first. Its clip is then read back and replaced by plain
        // text with every tag-emoji pattern match removed.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
            case android.R.id.copy:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData data = cm.getPrimaryClip();
                    if (data != null) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // The text of all clip items is joined; items without text are skipped.
                        int count = data.getItemCount();
                        for (int i = 0; i < count; i++) {
                            ClipData.Item item = data.getItemAt(i);
                            CharSequence text = item.getText();
                            if (text != null) {
                                sb.append(text);
                            }
                        }
                        String text = sb.toString();
                        if (!TextUtils.isEmpty(text)) {
                            String pureText = text.replaceAll(TagSmileyParser.getInstance().getPattern().pattern(), "");
                            ClipData data2 = ClipData.newPlainText(null, pureText);
                            // If setting the clip fails, only a toast is shown.
                            try {
                                cm.setPrimaryClip(data2);
                            } catch (Throwable t) {
                                //复制失败时只提示，不影响其他功能使用
                                ToastUtils.showBottomCustomToast(getContext().getString(R.string.failed_to_copy_to_clipboard));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return consumed;
    }

    public int getEmotionCount() {
        return SmileyParser.getInstance().countSmileys(getEditableText());
    }

    /**
     * x of the last ACTION_DOWN, used by showPopup as the popup's horizontal anchor.
     */
    private float touchX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Lazily created shared instance used in read-only mode. Touches on a ClickableSpan behave as
     * links, and an unhandled ACTION_UP becomes a click on the nearest clickable ancestor.
     */
    public static class ClickPropagatingMovementMethod extends LinkMovementMethod {
        private static ClickPropagatingMovementMethod sInstance;

        public ClickPropagatingMovementMethod() {
            super();
        }

        public static ClickPropagatingMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new ClickPropagatingMovementMethod();
            }
            return sInstance;
        }

        /**
         * Walks up the parents until one is clickable; it returns false when it reaches a parent
         * that is not a ViewGroup.
         */
        private boolean clickParent(View v) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                if (vg.isClickable()) {
                    return vg.performClick();
                } else {
                    return clickParent(vg);
                }
            } else {
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            boolean handled = super.onTouchEvent(widget, buffer, event);
            if (!handled) {
                // 未处理时仅在ACTION_UP时将点击传递给可点击的父视图
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        return clickParent(widget);
                    default:
                        return false;
                }
            }
            return handled;
        }
    }


    private DeletePopup deletePopup;

    /**
     * 选中标签后，在标签所在位置上方显示编辑/删除popup
     *
     * @param matchData 标签数据
     */
    private void showPopup(int start, int end, BaseItem matchData) {
        // Anchors on the touch x and the top of the tag's first line, in view coordinates, clamped
        // to 0. Without a layout no popup is shown.
        int right = Math.round(touchX);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        int top = Math.max(0, layout.getLineTop(startLine) + getTotalPaddingTop() - getScrollY());
        // For a tag that wraps lines, x is moved right to at least the tag's start on its first
        // line.
        if(startLine != endLine) { //应该计算为start在第一行的坐标
            int primaryHorizontal = Math.round(layout.getPrimaryHorizontal(start));
            if(primaryHorizontal > right) {
                right = primaryHorizontal;
            }
        }
        if (deletePopup == null) {
            // One popup is created lazily and reused for every tag.
            deletePopup = new DeletePopup();
        }
        deletePopup.showAt(right, top, matchData);
    }

    private class DeletePopup {
        private PopupWindow popupWindow;
        private View popupDelete;
        private TextView btnDelete;
        private TextView btnEdit;

        private void createPopup() {
            popupDelete = View.inflate(getContext(), R.layout.pribenex_delete_pop_window, null);
            popupWindow = new PopupWindow(popupDelete,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            btnEdit = (TextView) popupDelete.findViewById(R.id.pop_edit);
            btnDelete = (TextView) popupDelete.findViewById(R.id.pop_delete);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            // Measured ahead of time, limited to this view's size, so its width and height are
            // known for positioning before the first show.
            popupDelete.measure(View.MeasureSpec.makeMeasureSpec(getWidth(),
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(),
                View.MeasureSpec.AT_MOST));
        }

        public void dismissPopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        /**
         * 显示编辑/删除popup
         *
         * @param right     按下时记录的横坐标
         * @param top       标签上边距
         * @param matchData 标签数据
         */
        public void showAt(int right, int top, BaseItem matchData) {
            if (popupWindow == null) {
                createPopup();
            }
            //不可编辑的标签隐藏编辑按钮
            btnEdit.setVisibility(matchData.isEditable() ? VISIBLE : GONE);
            // showAsDropDown places the popup below the view, so subtracting this moves it above
            // the tag line. For example, with a popup height of 40, a view height of 200, density
            // 2 and top 50, offsetY is 206 and the popup's bottom lands 16px above the line top.
            int offsetY = popupDelete.getMeasuredHeight() + UgcEditText.this.getHeight()
                + Math.round((App.density * 8)) - top;
            // Centers the popup on the anchor x, clamped so it never starts left of the view.
            int x = right - (popupDelete.getMeasuredWidth() >> 1);
            int offsetX = x >= 0 ? x : 0;

            // The listeners are rebound on each show so they act on the tag currently selected.
            btnEdit.setOnClickListener(v -> onEditClick(matchData, v));
            btnDelete.setOnClickListener(v -> onDeleteClick(matchData, v));

            //依附于输入框显示
            popupWindow.showAsDropDown(UgcEditText.this, offsetX, -offsetY);
        }

        private void onEditClick(BaseItem matchData, View view) {
            dismissPopup();
            if (tagClickListener != null) {
                // The edit button is reported through onTagLongClick.
                tagClickListener.onTagLongClick(matchData);
            }
        }

        private void onDeleteClick(BaseItem matchData, View view) {
            dismissPopup();
            if (tagClickListener != null) {
                // The delete button is reported through onTagClick.
                tagClickListener.onTagClick(matchData);
            }
        }

    }

    /**
     * 将单字符退格转为DEL按键事件，以便按键监听可整体选中标签
     */
    private static class DeleteInterceptConnection extends InputConnectionWrapper {

        public DeleteInterceptConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // A one-character backspace becomes DEL down and up events. The up event is sent
                // only if the down event succeeded, and the result is true only if both were sent;
                // all other deletions pass through.
                boolean result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return result;
            } else {
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }
    }

    /**
     * 带有点击事件的tag，持有对应的标签数据，点击时按scheme跳转
     */
    public static class TagSpan extends ClickableSpan {

        /**
         * The item the span stands for; onClick either routes to its scheme or, for a coupon,
         * copies its name.
         */
        private final BaseItem matchData;
        /**
         * Optional text colour; when null, the paint keeps the colour set by ClickableSpan.
         */
        private Integer color = null;

        public TagSpan(BaseItem data) {
            this.matchData = data;
        }

        public TagSpan(BaseItem data, Integer color) {
            this.matchData = data;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (matchData == null) {
                return;
            }
            Object deeplink = matchData.getScheme();
            if (deeplink != null) {
                Context context = widget.getContext();
                if (widget instanceof EditText) {
                    EditText editText = (EditText) widget;
                    //取消选中
                    int selection = editText.getSelectionStart();
                    editText.setSelection(selection);
                } else {
                    widget.setSelected(false);
                }
                DeepLinkRouter.routeSchemeDefault(context, matchData.getScheme());
            } else if ("coupon".equals(matchData.getType())) {
                //优惠券，单独处理：复制到粘贴板
                widget.setSelected(false);
                ClipboardUtil.copyText(widget.getContext(), matchData.getName(), "已经复制到粘贴板");
            }
        }

        //关掉下划线
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            //通过设置textPaint来做标签的字体变化，可以把自定义的颜色设置到这里
            ds.setUnderlineText(false);
            if (color != null) {
                // Overrides the link colour only when a colour was given.
                ds.setColor(color);
            }
        }

        public BaseItem getMatchData() {
            return matchData;
        }
    }

    private View.OnKeyListener createKeyListener() {
        // Every key event goes to handleKey, which acts only on DEL.
        return UgcEditText.this::handleKey;
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Reports only when a listener is set and the text differs from lastText, and
                    // only for one inserted character; a full-width '＠' is reported as '@'.
                    if (contentChangeListener != null && !TextUtils.equals(text, lastText)) {
                        if (count == TRIGGER_AT) {
                            char ch = text.charAt(start);
                            if (ch == '＠') {
                                ch = '@';
                            }
                            if (ch == '#' || ch == '@') {
                                contentChangeListener.onTriggerChar(ch);
                            }
                        }
                    }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is captured before any replacement and restored at the end, so
                // normalization does not move it.
                int start = getSelectionStart();
                // The replace below re-enters this method with text equal to lastText, and this
                // check stops that nested call from doing the work again.
                if (!s.toString().equals(lastText)) {
                    CharSequence text = normalizeAtSign(s);
                    lastText = text.toString();
                    // Its return value is not used here; the call updates matchAtUserCount and
                    // prunes matchDataList.
                    applySpans(text);
                    if (!lastText.equals(s.toString())) {
                        // Runs only when '＠' was converted; because that swap is one character for
                        // one, text.length() equals the editable's length.
                        s.replace(0, text.length(), text);
                    }
                    lastEditable = s;
                    if (contentChangeListener != null) {
                        contentChangeListener.onContentChanged(s);
                        if (lastMatchCount != matchAtUserCount) {
                            lastMatchCount = matchAtUserCount;
                            contentChangeListener.onCountChanged(matchAtUserCount);
                        }
                    }
                }
                setSelection(start);
            }
        };
    }

    /**
     * 避免重复追加
     */
    protected void attachTextWatcher() {
        if (textWatcher == null) {
            textWatcher = createTextWatcher();
        }
        // Removing before adding keeps repeated calls from registering the watcher twice.
        removeTextChangedListener(textWatcher);
        addTextChangedListener(textWatcher);
    }

    /**
     * 避免重复追加
     */
    protected void attachKeyListener() {
        if (keyListener == null) {
            keyListener = createKeyListener();
        }
        // setOnKeyListener replaces any previous listener, so repeated calls keep just one.
        setOnKeyListener(keyListener);
    }

    private void attachListeners() {
        attachTextWatcher();
        attachKeyListener();
    }

    /**
     * 设置是否可编辑
     */
    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        // Enabling restores a KeyListener if the view's tag holds one and attaches the watcher and
        // key listener. Disabling removes keyboard input and both listeners and installs the
        // click-propagating movement method.
        if (enableEdit) {
            //恢复tag中保存的KeyListener并添加监听
            Object tag = getTag();
            if (tag instanceof KeyListener) {
                setKeyListener((KeyListener) tag);
            }
            attachListeners();
        } else {
            //只读模式去除键盘输入和监听器
            setKeyListener(null);
            if (keyListener != null) {
                setOnKeyListener(null);
            }
            if (textWatcher != null) {
                removeTextChangedListener(textWatcher);
            }
            // 只读时保留点击事件，但不显示编辑光标
            setMovementMethod(ClickPropagatingMovementMethod.getInstance());
        }
    }

    public void setFormatText(CharSequence text) {
        if (enableEdit) {
            // Both modes apply spans in the current edit mode; read-only text also gets a
            // zero-width space appended after it.
            setText(applySpans(text));
        } else {
            setText(applySpans(text));
            append("\u200B"); // 零宽空格
        }
    }

    public void setMatchDataList(List<BaseItem> list) {
        // Replaces the items without restyling the current text; the next span pass uses the new
        // list.
        matchDataList.clear();
        if (list != null) {
            matchDataList.addAll(list);
        }
    }

    public void setMatchUserList(List<UserItem> list) {
        // Passes a null colour, so tags keep the default ClickableSpan colour.
        updateMatchUsers(list, null);
    }

    public void dispatchDelete() {
        // Only a DOWN event is sent, which is the action handleKey reacts to.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Edit events sent by the watcher and by updateMatchUsers.
     */
    public interface ContentChangeListener {
        void onContentChanged(CharSequence text);

        void onTriggerChar(char ch);

        void onCountChanged(int newCount);
    }

    /**
     * Popup actions: delete calls onTagClick and edit calls onTagLongClick.
     */
    public interface TagClickListener {
        void onTagClick(BaseItem data);

        void onTagLongClick(BaseItem data);
    }

    public void setContentChangeListener(ContentChangeListener listener) {
        contentChangeListener = listener;
    }

    public void setTagClickListener(TagClickListener l) {
        this.tagClickListener = l;
    }

    public List<BaseItem> getMatchDataList() {
        // Returns the live list, so changes made by the caller affect matching directly.
        return matchDataList;
    }

    private TagClickListener tagClickListener;

    public void setTipLinks(List<LabelLink> list) {
        // Replaces the links with the given ones; a null or empty list leaves the list empty.
        tipLinks.clear();
        if (list != null && list.size() > 0) {
            tipLinks.addAll(list);
        }
    }

    public ArrayList<LabelLink> getTipLinks() {
        return tipLinks;
    }

    private void updateTagRanges() {
        // Rebuilds the ranges from the current text, one entry per non-overlapping occurrence of
        // each item's match name.
        tagRanges.clear();
        if (getText() == null) {
            return;
        }
        String text = getText().toString();
        for (BaseItem item : matchDataList) {
            String name = item.getMatchName();
            int start = 0;
            while (true) {
                int index = text.indexOf(name, start);
                if (index > -1) {
                    tagRanges.add(new TextRange(index, index + name.length()));
                    start = index + name.length();
                } else {
                    break;
                }
            }
        }
    }

    private void updateHighlightRanges() {
        highlightRanges.clear();
        updateTagRanges();
        // Tag ranges go in first, so adjustOffset prefers tag bounds over those of emoji found
        // inside a tag.
        highlightRanges.addAll(tagRanges);
        if (getText() == null) {
            return;
        }
        //获取所有表情边界
        Matcher emojiMatcher = SmileyParser.getInstance().getPattern().matcher(getText().toString());
        while (emojiMatcher.find()) {
            highlightRanges.add(new TextRange(emojiMatcher.start(), emojiMatcher.end()));
        }
        //同时包含标签内部表情
        emojiMatcher = TagSmileyParser.getInstance().getPattern().matcher(getText().toString());
        while (emojiMatcher.find()) {
            highlightRanges.add(new TextRange(emojiMatcher.start(), emojiMatcher.end()));
        }
    }


    private void addTipLink(LabelLink link) {
        // Ignores null and links already present.
        if (link == null) {
            return;
        }
        if (!tipLinks.contains(link)) {
            tipLinks.add(link);
        }
    }


    /**
     * Half-open [start, end) bounds taken from indexOf or a regex match; only offsets strictly
     * inside one are snapped.
     */
    private static class TextRange {
        public int start;
        public int end;

        public TextRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
