/*
 * Replaces tag codes from the tag_emotion_texts array inside a CharSequence with inline tag icons.
 * Each code maps by position to one of seven drawables, and the regex also accepts an optional
 * [id:digits] suffix after a code, so a whole tagged token becomes one image. The singleton is
 * built once by init and read through getInstance. spannify covers each match with a
 * TagEmotionSpan, which sizes its drawable and centres it on the text line.
 */
package comment.emotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import display.DensityUtil;

/**
 * A class for annotating a CharSequence with spans to convert textual emoticons
 * to graphical ones.
 *
 * 特殊表情解释器
 *
 */
public class TagSmileyParser{

    static class TagResIds {
        /**
         * Seven entries; the last three point at the same drawable.
         */
        private static final int[] resIds = {
                R.drawable.svg_ic_tag_brand_fine2
                , R.drawable.svg_ic_tag_location2
                , R.drawable.svg_ic_tag_at_user
                , R.drawable.svg_ic_tag_sp
                ,  R.drawable.svg_ic_tag_oc
                ,  R.drawable.svg_ic_tag_oc
                ,  R.drawable.svg_ic_tag_oc
        };

        static int tagIndex0 = 0;
        static int tagIndex1 = 1;
        static int tagIndex2 = 2;
        static int tagIndex3 = 3;
        static int tagIndex4 = 4;
        static int tagIndex5 = 5;
        static int tagIndex6 = 6;

        static int getResId(int index){
            return resIds[index];
        }
    }

    private static TagSmileyParser instance;
    /**
     * Positions 4 and 5 are read in swapped order, which changes nothing because both hold the
     * same drawable; the string array must also have seven entries.
     */
    private static final int[] tagResIds = { // resource IDs matching the tag texts by index
            TagResIds.getResId(TagResIds.tagIndex0), TagResIds.getResId(TagResIds.tagIndex1), TagResIds.getResId(TagResIds.tagIndex2), TagResIds.getResId(TagResIds.tagIndex3),
            TagResIds.getResId(TagResIds.tagIndex5), TagResIds.getResId(TagResIds.tagIndex4),TagResIds.getResId(TagResIds.tagIndex6)
    };

    private Context context = null;
    private final String[] tagTexts;
    private final HashMap<String, Integer> textToRes;
    private final Pattern pattern;

    /**
     * Keeps the argument's application context; the tag texts are loaded before buildTextMap and
     * buildPattern read them.
     */
    private TagSmileyParser(Context context) {
        if(context!=null){
            this.context = context.getApplicationContext();
        }
        tagTexts = this.context.getResources().getStringArray(R.array.tag_emotion_texts);
        textToRes = buildTextMap();
        pattern = buildPattern();
    }

    private Pattern buildPattern() {
        // Set the StringBuilder capacity with the assumption that the average
        // smiley is 3 characters long.
        StringBuilder patternString = new StringBuilder(tagTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        for (String str : tagTexts) {
            // Each quoted code may be followed by an id suffix such as [id:42]; the optional group
            // is greedy, so a suffix present in the text is taken into the match.
            patternString.append(Pattern.quote(str)).append("(\\[id:\\d+\\])?").append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    private HashMap<String, Integer> buildTextMap() {
        // Any array length other than seven, including zero, stops construction with
        // IllegalStateException.
        if (tagResIds.length != tagTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> textMap = new HashMap<String, Integer>(tagTexts.length);
        for (int i = 0; i < tagTexts.length; i++) {
            textMap.put(tagTexts[i], tagResIds[i]);
        }
        return textMap;
    }

    /**
     * Only the first call builds the instance; later contexts are ignored.
     */
    public static void init(Context context) {
        if(instance == null){
            instance = new TagSmileyParser(context);
        }
    }

    /**
     * Adds ImageSpans to a CharSequence that replace textual emoticons such
     * as :-) with a graphical version.
     *
     * @param text A CharSequence possibly containing emoticons
     * @return A CharSequence annotated with ImageSpans covering any
     *         recognized emoticons.
     */
    public CharSequence spannify(CharSequence text, int size, int alignment) {

        if(TextUtils.isEmpty(text)){
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);


        Matcher matcher = pattern.matcher(text);

        // 0 selects 18 dp, converted to pixels.
        if(size==0){
            size = DensityUtil.dpToPx(18.0F);
        }
        while (matcher.find()) {
            // Strips the id suffix to get back the plain code for the lookup, e.g. a match
            // T[id:42] becomes T; the span still covers the suffix because it uses the full match
            // bounds.
            String key = matcher.group().replaceAll("(\\[id:\\d+\\])?","");
            int resId = textToRes.get(key);
            builder.setSpan(new TagEmotionSpan(context, resId, size, ImageSpan.ALIGN_BASELINE, alignment),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static class TagEmotionSpan extends ImageSpan{

        private int size;
        private int height;
        private Context context;
        private int resId;
        private int baseline;

        private WeakReference<Drawable> drawableRef;

        /**
         * Arguments land as in spannify's call: the superclass alignment comes from the size
         * parameter (ALIGN_BASELINE), this.size from height, which is the pixel size, and
         * this.height from alignment.
         */
        public TagEmotionSpan(Context context, int resourceId,  int height, int size, int alignment) {
            super(context, resourceId, size);
            this.height = alignment;
            this.size = height;
            this.context = context;
            this.resId = resourceId;
            this.baseline = (alignment - height)/2;
        }

        /**
         * A weak cache, rebuilt through getDrawable once the old drawable has been collected.
         */
        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = drawableRef;
            Drawable d = null;

            if (wr != null) {
                d = wr.get();
            }

            if (d == null) {
                d = getDrawable();
                drawableRef = new WeakReference<Drawable>(d);
            }

            return d;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                @IntRange(from = 0) int start, @IntRange(from = 0) int end,
                float x,
                int top, int y, int bottom, @NonNull Paint paint) {
            if (mVerticalAlignment == ALIGN_BASELINE) {
                Drawable b = getCachedDrawable();
                canvas.save();

                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres the icon on the midpoint of ascent and descent around baseline y; y 100,
                // ascent -40, descent 10 and bounds bottom 36 give 67.
                int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;

                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            } else {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }
        }

        @Override
        public Drawable getDrawable() {
            // Sizes the icon to size pixels tall with its aspect ratio and offsets it by (height -
            // size) / 2, so height 50 and size 36 give top 7; otherwise the superclass drawable is
            // used.
            if (height > 0 && size > 0 && context!=null) {
                Drawable d = context.getResources().getDrawable(resId);
                int widthDrawable = d.getIntrinsicWidth() * size / d.getIntrinsicHeight();
                int realSize = size;
                int top = (height-realSize)/2;
                d.setBounds(0, top,widthDrawable,realSize+top);
                return d;
            } else {
                return super.getDrawable();
            }
        }

    }

    /**
     * Null until init has run.
     */
    public static TagSmileyParser getInstance() {
        return instance;
    }

    public Pattern getPattern() {
        return pattern;
    }

}
