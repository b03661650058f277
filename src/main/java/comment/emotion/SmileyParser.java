/*
 * Turns emoticon codes inside a CharSequence into inline images. A singleton built once by init
 * loads the codes from the default_emotion_texts array, pairs each by position with a drawable id
 * from a fixed table, and compiles one alternation regex covering all of them. spannify runs that
 * regex over the text and covers every match with an EmotionSpan, which loads the drawable scaled
 * to the requested size and draws it centred on the text line. The same regex also backs
 * containsSmiley and countSmileys.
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

import app.util2.GlobalContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import display.DensityUtil;

/**
 * A class for annotating a CharSequence with spans to convert textual emoticons
 * to graphical ones.
 *
 * 默认表情解释器
 */
public class SmileyParser{

    /**
     * Holds the drawable ids in the order the string array entries must follow; getResId indexes
     * the array directly, so a position past its 35 entries throws ArrayIndexOutOfBoundsException.
     */
    static class SmileyResIds {

        private static final int[] resIds = {
                R.drawable.dm_ciya
                , R.drawable.dm_daoguolaixiao
                , R.drawable.dm_touxiao
                , R.drawable.dm_xiaoku
                , R.drawable.dm_wulianku
                , R.drawable.dm_feiwen
                , R.drawable.dm_xihuan
                , R.drawable.dm_jizhi
                , R.drawable.dm_ku
                , R.drawable.dm_liuhan
                , R.drawable.dm_kongbu
                , R.drawable.dm_liulei
                , R.drawable.dm_zhuakuang
                , R.drawable.dm_shengqi
                , R.drawable.dm_jingxi
                , R.drawable.dm_jiayou

                , R.drawable.dm_liekai
                , R.drawable.dm_chigua
                , R.drawable.dm_buy
                , R.drawable.dm_tanqi
                , R.drawable.dm_zhongcao
                , R.drawable.dm_heirenwenhao
                , R.drawable.dm_goutou
                , R.drawable.dm_erha
                , R.drawable.dm_qiong
                , R.drawable.dm_shaoqian
                , R.drawable.dm_huo
                , R.drawable.dm_zan
                , R.drawable.dm_baoquan
                , R.drawable.dm_ganxie
                , R.drawable.dm_baobao
                , R.drawable.dm_houhui

                , R.drawable.dm_666
                , R.drawable.dm_bixin
                , R.drawable.dm_shengli


        };

        /**
         * Consecutive positions 0 to 34, one per entry of resIds.
         */
        static int smileyIndex0 = 0;
        static int smileyIndex1 = 1;
        static int smileyIndex2 = 2;
        static int smileyIndex3 = 3;
        static int smileyIndex4 = 4;
        static int smileyIndex5 = 5;
        static int smileyIndex6 = 6;
        static int smileyIndex7 = 7;
        static int smileyIndex8 = 8;
        static int smileyIndex9 = 9;
        static int smileyIndex10 = 10;
        static int smileyIndex11 = 11;
        static int smileyIndex12 = 12;
        static int smileyIndex13 = 13;
        static int smileyIndex14 = 14;
        static int smileyIndex15 = 15;
        static int smileyIndex16 = 16;
        static int smileyIndex17 = 17;
        static int smileyIndex18 = 18;
        static int smileyIndex19 = 19;
        static int smileyIndex20 = 20;
        static int smileyIndex21 = 21;
        static int smileyIndex22 = 22;
        static int smileyIndex23 = 23;
        static int smileyIndex24 = 24;
        static int smileyIndex25 = 25;
        static int smileyIndex26 = 26;
        static int smileyIndex27 = 27;
        static int smileyIndex28 = 28;
        static int smileyIndex29 = 29;
        static int smileyIndex30 = 30;
        static int smileyIndex31 = 31;
        static int smileyIndex32 = 32;
        static int smileyIndex33 = 33;
        static int smileyIndex34 = 34;

        static int getResId(int index){
            return resIds[index];
        }
    }

    private static SmileyParser instance;
    /**
     * Filled at class load by reading positions 0 to 34 in order, giving 35 ids; the string array
     * must have the same count or buildTextMap throws.
     */
    private static final int[] smileyResIds = { // resource IDs matching the emotion texts by index
            SmileyResIds.getResId(SmileyResIds.smileyIndex0), SmileyResIds.getResId(SmileyResIds.smileyIndex1), SmileyResIds.getResId(SmileyResIds.smileyIndex2), SmileyResIds.getResId(SmileyResIds.smileyIndex3),
            SmileyResIds.getResId(SmileyResIds.smileyIndex4), SmileyResIds.getResId(SmileyResIds.smileyIndex5),SmileyResIds.getResId(SmileyResIds.smileyIndex6), SmileyResIds.getResId(SmileyResIds.smileyIndex7),
            SmileyResIds.getResId(SmileyResIds.smileyIndex8), SmileyResIds.getResId(SmileyResIds.smileyIndex9),SmileyResIds.getResId(SmileyResIds.smileyIndex10), SmileyResIds.getResId(SmileyResIds.smileyIndex11),
            SmileyResIds.getResId(SmileyResIds.smileyIndex12), SmileyResIds.getResId(SmileyResIds.smileyIndex13),SmileyResIds.getResId(SmileyResIds.smileyIndex14), SmileyResIds.getResId(SmileyResIds.smileyIndex15),
            SmileyResIds.getResId(SmileyResIds.smileyIndex16), SmileyResIds.getResId(SmileyResIds.smileyIndex17),SmileyResIds.getResId(SmileyResIds.smileyIndex18), SmileyResIds.getResId(SmileyResIds.smileyIndex19),
            SmileyResIds.getResId(SmileyResIds.smileyIndex20), SmileyResIds.getResId(SmileyResIds.smileyIndex21),SmileyResIds.getResId(SmileyResIds.smileyIndex22), SmileyResIds.getResId(SmileyResIds.smileyIndex23),
            SmileyResIds.getResId(SmileyResIds.smileyIndex24), SmileyResIds.getResId(SmileyResIds.smileyIndex25),SmileyResIds.getResId(SmileyResIds.smileyIndex26), SmileyResIds.getResId(SmileyResIds.smileyIndex27),
            SmileyResIds.getResId(SmileyResIds.smileyIndex28), SmileyResIds.getResId(SmileyResIds.smileyIndex29),SmileyResIds.getResId(SmileyResIds.smileyIndex30), SmileyResIds.getResId(SmileyResIds.smileyIndex31),
            SmileyResIds.getResId(SmileyResIds.smileyIndex32), SmileyResIds.getResId(SmileyResIds.smileyIndex33),SmileyResIds.getResId(SmileyResIds.smileyIndex34)

    };

    private final String[] defaultTexts;
    private final HashMap<String, Integer> textToRes;
    private final Pattern pattern;
    private final Context context;

    /**
     * Keeps the application context so the singleton does not hold on to an activity, falling back
     * to GlobalContext when the argument is null; the texts are loaded first because buildTextMap
     * and buildPattern both read them.
     */
    private SmileyParser(Context context) {
        if(context!=null){
            this.context = context.getApplicationContext();
        } else {
            this.context = GlobalContext.getAppContext();
        }
        defaultTexts = this.context.getResources().getStringArray(R.array.default_emotion_texts);
        textToRes = buildTextMap();
        pattern = buildPattern();
    }

    private Pattern buildPattern() {
        // Set the StringBuilder capacity with the assumption that the average
        // smiley is 3 characters long.
        StringBuilder patternString = new StringBuilder(defaultTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        // Java tries alternatives left to right at each position, so if one code is a prefix of a
        // later one in the array, the earlier, shorter code wins and the longer one is never
        // matched whole.
        for (String str : defaultTexts) {
            patternString.append(Pattern.quote(str)).append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    private HashMap<String, Integer> buildTextMap() {
        // Guards the pairing by index: with 35 ids, a string array of any other length, including
        // an empty one, stops construction with IllegalStateException.
        if (smileyResIds.length != defaultTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        // A duplicate code in the array overwrites the earlier entry, so it maps to the later
        // position's drawable.
        HashMap<String, Integer> textMap = new HashMap<String, Integer>(defaultTexts.length);
        for (int i = 0; i < defaultTexts.length; i++) {
            textMap.put(defaultTexts[i], smileyResIds[i]);
        }
        return textMap;
    }

    /**
     * Creates the instance only on the first call; later calls ignore their context, and
     * getInstance returns null until this has run.
     */
    public static void init(Context context) {
        if(instance == null){
            instance = new SmileyParser(context);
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

        // Null or empty input is returned as it is, not wrapped in a builder.
        if(TextUtils.isEmpty(text)){
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);


        Matcher matcher = pattern.matcher(text);

        // A size of 0 selects the default of 18 dp, converted to pixels.
        if(size==0){
            size = DensityUtil.dpToPx(18.0F);
        }
        while (matcher.find()) {

            // Each match is one of the quoted codes, so the lookup finds an entry; the span
            // receives size in its height parameter, ImageSpan.ALIGN_BASELINE in its size
            // parameter and the caller's alignment last.
            int resId = textToRes.get(matcher.group());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a code outside the
            // image span.
            builder.setSpan(new EmotionSpan(context, resId, size, ImageSpan.ALIGN_BASELINE, alignment),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static class EmotionSpan extends ImageSpan {

        private int size;
        private int height;
        private Context context;
        private int resId;
        private int baseline;

        private WeakReference<Drawable> drawableRef;

        /**
         * Arguments shift position: the superclass gets the size parameter as its vertical
         * alignment, which spannify fills with ALIGN_BASELINE, this.size takes the height
         * parameter and this.height the alignment parameter; spannify(text, 36, 50) thus gives
         * size 36, height 50 and baseline alignment.
         */
        public EmotionSpan(Context context, int resourceId,  int height, int size, int alignment) {
            super(context, resourceId, size);
            this.height = alignment;
            this.size = height;
            this.context = context;
            this.resId = resourceId;
            this.baseline = (alignment - height)/2;
        }

        /**
         * The drawable is held weakly; once it has been collected, getDrawable builds and sizes a
         * fresh one.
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
            // mVerticalAlignment is the superclass alignment, ALIGN_BASELINE for spans made by
            // spannify, so those always take the centring branch.
            if (mVerticalAlignment == ALIGN_BASELINE) {
                Drawable b = getCachedDrawable();
                // save and restore undo the translate, so later drawing on the canvas is not
                // shifted.
                canvas.save();

                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres the image on the text: the midpoint between baseline plus ascent and
                // baseline plus descent, minus half the bounds bottom; y 100, ascent -40, descent
                // 10 and bottom 36 give 85 - 18 = 67, so the image spans 67 to 103.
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
            // Scales the drawable to size pixels tall, keeping its aspect ratio, and moves it down
            // by half of height minus size; intrinsic 48 by 64, size 36 and height 50 give width
            // 27 and bounds (0, 7, 27, 43). Without positive values or a context the superclass
            // drawable is used.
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
     * Null until init has been called.
     */
    public static SmileyParser getInstance() {
        return instance;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /**
     * emotion must be one of the loaded codes; for any other the map returns null, which fails
     * when unboxed to int.
     */
    public int getResId(String emotion) {
        return textToRes.get(emotion);
    }

    /**
     * Returns the internal array itself; changing its entries does not update the map or pattern
     * already built from it.
     */
    public String[] getDefaultTexts(){
        return defaultTexts;
    }
    /**
     * whether the text contains at least one smiley
     */
    public boolean containsSmiley(CharSequence text) {
        // A null text reports false; otherwise the result comes from the first match, without
        // scanning further.
        if (text != null) {
            Matcher matcher = pattern.matcher(text);
            return matcher.find();
        }
        return false;
    }

    /**
     * Counts non-overlapping matches from left to right, the same matches spannify would cover
     * with spans.
     */
    public int countSmileys(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int count = 0;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            count++;
        }

        return count;
    }

}
