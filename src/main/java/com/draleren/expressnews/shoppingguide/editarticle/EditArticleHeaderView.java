/*
 * Drives the header of the article editor: a cover image, a title input with a character counter,
 * and a preview overlay with title and tags. getHeaderView must run first, because it inflates the
 * layout, looks up every child and attaches the single click listener given to the constructor;
 * every other method works on those views. updateArticleHeaderData then reads the saved draft's
 * title and cover from a cache file and shows the edit or preview state chosen by setIsPreView, so
 * that flag must be set before it runs. setInputIsOpen and setInputIsOpen2 switch between the
 * collapsed header and the expanded title-input state as the caller's editing state changes.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.EditArticleData;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.io.UnsupportedEncodingException;

public class EditArticleHeaderView {

    private View convertView;
    /**
     * Set by setIsPreView and read only in updateArticleHeaderData.
     */
    private boolean isPreview=false;
    //标题相关
    private EditText mEditArticleTitle;
    private TextView mEditArticleTitNum;
    private RelativeLayout mEditTitleLayout;
    //preview content
    private TextView mPreviewTitle;
    private RelativeLayout mHeaderPreviewLayout;
    // 添加图片
    private RelativeLayout mAddImageLayout;
    private TextView mAddImgViewTip;
    // 编辑图片layout
    private RelativeLayout mEditImageLayout;
    // 编辑图片
    private ImageView mEditHeaderImage;
    //标签
    private TagCloudLinkView mTagView;
    //更多
    private ImageView mEditImageMore;
    // 编辑
    public ImageView mEditArticleMenu;

    // 顶部Layout
    private RelativeLayout mMainHeaderLayout;

    private LinearLayout mMainLinHeaderLayout;

    private View mEditArticleTitleLine;

    /**
     * Caps the title length through an InputFilter and appears in the initial counter text.
     */
    private int mMaxTextCount = 40;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions optionsimgF;

    /**
     * The cover URL or local path and the title loaded from the draft cache. Both start empty and
     * keep their last values when the cache yields nothing.
     */
    private String imgUrl = "";
    private String titleStr = "";
    private Activity mContext;
    private View.OnClickListener mEditArticleClickLis;

    /**
     * Only stores the activity and the listener and builds the image options; no view exists until
     * getHeaderView is called.
     */
    public EditArticleHeaderView(Activity aContext, View.OnClickListener aEditArticleClickLis) {
        mContext = aContext;
        mEditArticleClickLis = aEditArticleClickLis;
        //图片加载配置
        optionsimgF = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_placeholder_f6f5f4)
                .showImageOnFail(R.drawable.image_placeholder_f6f5f4)
                .showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4).build();
        //获取ImageLoader
        mImageLoader = ImageLoader.getInstance();
    }

    public void setIsPreView(boolean preview) {
        isPreview = preview;
    }

    public View getHeaderView() {
        // Each call inflates a fresh layout and rebinds every view field, so views from an earlier
        // call are no longer updated by this object.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.edit_article_header_layout, null);

        mMainLinHeaderLayout = (LinearLayout) convertView.findViewById(R.id.article_header_main_layout);
        mMainHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.article_header_layout);

        // 添加图片
        mAddImageLayout = (RelativeLayout) convertView.findViewById(R.id.add_img_layout);
        // A single listener handles all header clicks: the add-cover area, cover image, more
        // button, title area, title input and menu button share it.
        mAddImageLayout.setOnClickListener(mEditArticleClickLis);
        mAddImgViewTip = (TextView) convertView.findViewById(R.id.add_img_view_tip);
        // 编辑图片
        mEditImageLayout = (RelativeLayout) convertView.findViewById(R.id.edit_img_layout);
        mEditHeaderImage = (ImageView) convertView.findViewById(R.id.edit_header_img);
        mEditHeaderImage.setOnClickListener(mEditArticleClickLis);

        // 添加更多
        mEditImageMore = (ImageView) convertView.findViewById(R.id.edit_article_more);
        mEditImageMore.setOnClickListener(mEditArticleClickLis);

        //标题
        mEditTitleLayout = (RelativeLayout) convertView.findViewById(R.id.edit_article_title_view);
        mEditTitleLayout.setOnClickListener(mEditArticleClickLis);
        mEditArticleTitNum = (TextView) convertView.findViewById(R.id.article_title_num);
        mEditArticleTitle = (EditText) convertView.findViewById(R.id.edit_article_title);
        // The setFocusableInTouchMode(true) call below makes the field focusable again, so the
        // input can still take focus by touch.
        mEditArticleTitle.setFocusable(false);
        mEditArticleTitle.setOnClickListener(mEditArticleClickLis);
        mEditArticleTitleLine = convertView.findViewById(R.id.edit_article_title_line);
        mEditArticleTitle.setFocusableInTouchMode(true);
        // Attaches whatever watcher setTextWatcher stored before this call; a watcher set
        // afterwards is never attached.
        mEditArticleTitle.addTextChangedListener(mEditTextChangeListener);
        InputFilter[] filters = {new InputFilter.LengthFilter(mMaxTextCount)};
        mEditArticleTitle.setFilters(filters);
        // 设置颜色
        String textNumStr = "可输入" + mMaxTextCount + "字";
        SpannableStringBuilder spanString = new SpannableStringBuilder(textNumStr);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.dm_main));
        spanString.setSpan(span, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditArticleTitNum.setText(spanString);

        //编辑时的顶部标签
        mEditArticleMenu = (ImageView) convertView.findViewById(R.id.edit_article_menu);
        mEditArticleMenu.setOnClickListener(mEditArticleClickLis);

        // Preview
        mHeaderPreviewLayout = (RelativeLayout) convertView.findViewById(R.id.edit_article_preview);
        // The preview overlay starts hidden, and updateArticleHeaderData shows it in preview mode.
        mHeaderPreviewLayout.setVisibility(View.GONE);
        mTagView = (TagCloudLinkView) convertView.findViewById(R.id.tagview);
        mPreviewTitle = (TextView) convertView.findViewById(R.id.guide_title);

        // These five views return -1 from getTag, so the shared listener sees that value for them.
        // The title area shares the listener but is not tagged.
        mAddImageLayout.setTag(-1);
        mEditHeaderImage.setTag(-1);
        mEditImageMore.setTag(-1);
        mEditArticleTitle.setTag(-1);
        mEditArticleMenu.setTag(-1);
        return convertView;
    }

    public LinearLayout getHeaderImgLayout() {
        return mMainLinHeaderLayout;
    }

    public ImageView getEditorHeaderMenu() {
        return mEditArticleMenu;
    }

    /**
     * Null until setTextWatcher stores a watcher.
     */
    TextWatcher mEditTextChangeListener;

    /**
     * Must be called before getHeaderView, because the watcher is attached there.
     */
    public void setTextWatcher(TextWatcher mTextChangeListener) {
        mEditTextChangeListener = mTextChangeListener;
    }

    //获取编辑标题的RelativeLayout
    public RelativeLayout getArticleTitleLayout() {
        return mEditTitleLayout;
    }

    View.OnTouchListener mOnTouchListener;

    // 获取编辑标题的Edit对象
    public EditText getArticleTitle() {
        return mEditArticleTitle;
    }

    // 设置标题字数
    public void setEditTitleHasNum(int mEditTextCount, boolean isopen) {

        // The counter is only shown here, when isopen is true; it is never hidden by this method.
        if (mEditArticleTitNum.getVisibility() != View.VISIBLE&&isopen) {
            mEditArticleTitNum.setVisibility(View.VISIBLE);
        }
        String textNumStr="";
        // begin and len are the start and end indices of the colored count, so len is an end
        // index, not a length. In Chinese, "可输入" takes 3 characters: a count of 7 spans 3 to 4 and
        // 25 spans 3 to 5. In English, "Type " takes 5: 7 spans 5 to 6 and 25 spans 5 to 7. The
        // spans fit counts of one or two digits.
        int begin = 3;
        int len = 4;
        if (SetUtils.isSetChLanguage(mContext)) {
            begin = 3;
            if (mEditTextCount >= 10) {
                len = 5;
            }
            textNumStr = "可输入" + mEditTextCount + "字";
        } else {
            begin = 5;
            if (mEditTextCount >= 10) {
                len = 7;
            } else {
                len = 6;
            }
            textNumStr = "Type " + mEditTextCount + " words";
        }
        SpannableStringBuilder spanString = new SpannableStringBuilder(textNumStr);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.dm_main));
        spanString.setSpan(span, begin, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditArticleTitNum.setText(spanString);

    }

    public void setInputIsOpen(Boolean isOpen) {
        // Opening shows the counter and hides the top header layout; closing does the reverse.
        // Hints change only when the counter actually changes visibility and the trimmed title is
        // empty.
        if (isOpen) {
            if (mEditArticleTitNum.getVisibility() != View.VISIBLE) {
                String titleStr = mEditArticleTitle.getText().toString().trim();
                //判断语言
                if (SetUtils.isSetChLanguage(mContext)) {
                    if (TextUtils.isEmpty(titleStr)) {
                        mEditArticleTitle.setHint("为你的文章取个好题目吧！");
                    }
                } else {
                    if (TextUtils.isEmpty(titleStr)) {
                        mEditArticleTitle.setHint("Article take a good topic for you!");
                    }
                }
                mEditArticleTitNum.setVisibility(View.VISIBLE);
            }
            if (mMainHeaderLayout.getVisibility() == View.VISIBLE) {
                mMainHeaderLayout.setVisibility(View.GONE);
            }
        } else {
            if (mEditArticleTitNum.getVisibility() == View.VISIBLE) {
                String titleStr = mEditArticleTitle.getText().toString().trim();
                //判断语言
                if (SetUtils.isSetChLanguage(mContext)) {
                    if (TextUtils.isEmpty(titleStr)) {
                        mEditArticleTitle.setHint("请输入标题");
                    }
                } else {
                    if (TextUtils.isEmpty(titleStr)) {
                        mEditArticleTitle.setHint("Enter a title");
                    }
                }
                mEditArticleTitNum.setVisibility(View.GONE);
            }
            if (mMainHeaderLayout.getVisibility() != View.VISIBLE) {
                mMainHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //Preview模式
    public void setInputIsOpen2(Boolean isPreview) {
        // The parameter shadows the isPreview field and never changes it. True shows the counter
        // and hides both the top header and the title input; false hides the counter and restores
        // the input and the header.
        if (isPreview) {
            if (mEditArticleTitNum.getVisibility() != View.VISIBLE) {
                mEditArticleTitNum.setVisibility(View.VISIBLE);
            }
            if (mMainHeaderLayout.getVisibility() == View.VISIBLE) {
                mMainHeaderLayout.setVisibility(View.GONE);
            }
            if (mEditArticleTitle.getVisibility() == View.VISIBLE) {
                mEditArticleTitle.setVisibility(View.GONE);
            }

        } else {
            if (mEditArticleTitNum.getVisibility() == View.VISIBLE) {
                mEditArticleTitNum.setVisibility(View.GONE);
            }
            if (mMainHeaderLayout.getVisibility() != View.VISIBLE) {
                mMainHeaderLayout.setVisibility(View.VISIBLE);
            }
            if (mEditArticleTitle.getVisibility() != View.VISIBLE) {
                mEditArticleTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化数据内容
     */
    public void updateArticleHeaderData() {
        // Any exception in this setup is caught and printed, and the steps after the failing one
        // are skipped for this call.
        try {
            //语言设置
            if (SetUtils.isSetChLanguage(mContext)) {
                mEditArticleTitle.setHint("请输入标题");
                mAddImgViewTip.setText("请添加文章封面图");
            } else {
                mEditArticleTitle.setHint("Enter a title");
                mAddImgViewTip.setText("Please add articles cover");
            }
            // 判断是否为预览模式
            if (isPreview) {
                mHeaderPreviewLayout.setVisibility(View.VISIBLE);
                // 预览 设置顶部 更多 编辑 不显示
                mEditImageMore.setVisibility(View.GONE);
                mEditArticleTitle.setVisibility(View.GONE);
                mEditArticleTitleLine.setVisibility(View.GONE);
                mEditArticleMenu.setVisibility(View.GONE);

            } else {
                mHeaderPreviewLayout.setVisibility(View.GONE);
                mEditImageMore.setVisibility(View.VISIBLE);
                mEditArticleTitle.setVisibility(View.VISIBLE);
                mEditArticleTitleLine.setVisibility(View.VISIBLE);
                mEditArticleMenu.setVisibility(View.VISIBLE);

            }
            //去缓存文件中读取缓存数据
            getDataTempCacheFromCache();
            //判断封面图片
            if (isPreview || !TextUtils.isEmpty(imgUrl)) {
                mAddImageLayout.setVisibility(View.GONE);
                mEditImageLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(imgUrl)) {
                    mEditHeaderImage.setImageResource(R.drawable.image_placeholder_f6f5f4);
                } else if(imgUrl.startsWith("http")){
                    mImageLoader.displayImage(imgUrl, mEditHeaderImage, optionsimgF);
                }else{
                    mImageLoader.displayImage("file://" + imgUrl, mEditHeaderImage, optionsimgF);
                }
            } else {
                mEditHeaderImage.setImageResource(R.drawable.image_placeholder_f6f5f4);
                mAddImageLayout.setVisibility(View.VISIBLE);
                mEditImageLayout.setVisibility(View.GONE);
            }
            //获取标题
            if (!TextUtils.isEmpty(titleStr)) {
                mEditArticleTitle.setText(titleStr);
                mPreviewTitle.setText(titleStr);
            } else {
                mEditArticleTitle.setText("");
                mPreviewTitle.setText("");
            }
            // 预览模式下让preview层与封面图片同高
            ViewTreeObserver observer = mEditHeaderImage.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int menuHeight = mEditHeaderImage.getMeasuredHeight();
                    if (menuHeight > 0 && mHeaderPreviewLayout.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.width = App.screenWidth;
                        lp.height = menuHeight;
                        mHeaderPreviewLayout.setLayoutParams(lp);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取缓存title以及 img
    private void getDataTempCacheFromCache() {

        //文件路径
        String filePath = FileUtil.DIR_ARTICLE_DATA_CACHE + "dl_edie_article_list_file";
        //获取本地缓存
        byte[] datas = FileUtil.getFileContent(filePath);
        try {

            // Only UnsupportedEncodingException is caught here; any other failure in reading or
            // parsing reaches the catch in updateArticleHeaderData.
            String json = new String(datas, "utf-8");

            // Empty content leaves the previous title and cover values untouched.
            if (!TextUtils.isEmpty(json)) {
                EditArticleData aEditArticleData = JSON.parseObject(json, EditArticleData.class);
                titleStr = aEditArticleData.title;
                // A remote cover URL takes priority; otherwise the SD card path is used. If that
                // path is empty too, edit mode shows the add-cover area.
                if (!TextUtils.isEmpty(aEditArticleData.coverImageUrl))
                    imgUrl = aEditArticleData.coverImageUrl;
                else
                    imgUrl = aEditArticleData.coverImageSDCardUrl;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
