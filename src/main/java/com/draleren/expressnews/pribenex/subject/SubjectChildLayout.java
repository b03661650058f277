/*
 * Shows up to four thumbnails of a subject in a horizontal scroll strip inside a list row, and
 * each tile opens the subject's detail screen. Every constructor runs initUI, which reads the
 * screen width and density and sets up the image loader options. onFinishInflate then inflates the
 * strip and adds it, and setData depends on that having happened. setData rebuilds the tiles for
 * each subject it is given, and a touch listener on the scroll view recomputes the visible tile
 * columns during drags, sharing firstVisiable and lastVisiable with setData.
 */
package com.draleren.expressnews.pribenex.subject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.widget.InterceptHorizontalScrollView;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubjectChildLayout extends RelativeLayout {

    private static final String TAG = SubjectChildLayout.class.getSimpleName();

    private Context mContext;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    private LayoutInflater mLayoutInflater;
    private InterceptHorizontalScrollView mHoriScrollView;
    private LinearLayout mScrollBodyLayout;
    /**
     * These are defaults only; initUI replaces both from the display metrics before any layout
     * work.
     */
    private int screenWidth = 0;
    private float mDensity = 1.0f;

    private final int FLIP_MSG = 1;

    public SubjectChildLayout(Context context) {
        super(context);
        initUI(context);
    }

    public SubjectChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SubjectChildLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initUI(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        mDensity = context.getResources().getDisplayMetrics().density;
        
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        
        mImageLoader = ImageLoader.getInstance();
        // Uses the square placeholder while loading, on failure and for empty URIs, caches in
        // memory and on disk, and decodes as RGB_565 to halve bitmap memory.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder).build();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is inflated from XML, so that is when the strip
        // is built and added.
        addView(getChildView());
    }

    public View getChildView() {
        // With a null root, the layout_ attributes of the inflated root are not applied, and
        // addView then gives it RelativeLayout's default wrap_content params.
        View mView = mLayoutInflater.inflate(R.layout.subject_child_layout,
                null);
        mHoriScrollView = (InterceptHorizontalScrollView) mView
                .findViewById(R.id.h_scrollview);
        mScrollBodyLayout = (LinearLayout) mView.findViewById(R.id.scroll_body_layout);
        // Returning false from onTouch leaves the event to the scroll view, so this listener only
        // observes drags.
        mHoriScrollView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        // Child 0 of a HorizontalScrollView is its single content view, whose
                        // measured width is the full scrollable width.
                        View view = ((HorizontalScrollView)v).getChildAt(0);
                        if(view.getMeasuredWidth() == v.getScrollX() + v.getWidth())
                        {
                            //滑动到最后一屏
                        }


                        if(mScrollBodyLayout != null && mScrollBodyLayout.getChildCount() > 0)
                        {
                        	int numClumns = mScrollBodyLayout.getChildCount();
                        	if(numClumns > 0)
                        	{
                        		// Tiles are treated as equal slices of the content width. For
                        		// example, content 1000px wide with 4 tiles gives childWidth 250;
                        		// at scrollX 300 in a 720px view, first = 300/250 = 1, and
                        		// (300+720)/250 = 4 equals the tile count, so last becomes index
                        		// 3.
                        		int childWidth = (int)(view.getMeasuredWidth()/numClumns + 0.5f);
                        		firstVisiable = v.getScrollX()/childWidth;
                        		lastVisiable = (v.getScrollX() + v.getWidth())/childWidth != numClumns ? 
                        						(v.getScrollX() + v.getWidth())/childWidth : (numClumns - 1);
                        		// Diagnostics go to standard output only when the app is not in
                        		// release environment mode.
                        		if(UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
                                    System.out.println("firstVisiable " + firstVisiable);
                                    System.out.println("lastVisiable " + lastVisiable);
                        		}
                        	}
                        }

                        if(UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
                            System.out.println(TAG + " MeasuredWidth " + view.getMeasuredWidth());
                            System.out.println(TAG + " ScrollX " + v.getScrollX());
                            System.out.println(TAG + " Width " + v.getWidth());
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        mScrollBodyLayout.setVisibility(View.GONE);
        return mView;
    }
    /**
     * Tile range, set by setData and recomputed by the touch listener on each drag.
     */
    int firstVisiable = 0;
    int lastVisiable = 0;
    @SuppressLint("NewApi")
    public void setData(final SubjectList aSubject) {
        // Needs getChildView to have run. The body is cleared before new tiles are added, so
        // rebinding a recycled row does not append to its old tiles.
        if (mScrollBodyLayout != null && aSubject != null && aSubject.getImages().size()>0) {
            mScrollBodyLayout.setVisibility(View.VISIBLE);
            mScrollBodyLayout.removeAllViews();
            ViewGroup.LayoutParams parentParams = mScrollBodyLayout.getLayoutParams();

            // 5 * density turns 5dp into pixels, for example 10px at density 2.0; the bottom
            // padding stays 0.
            mScrollBodyLayout.setPadding((int) (5 * mDensity), (int) (5 * mDensity),
                    (int) (5 * mDensity), 0);
            LayoutInflater aLayoutInflater = LayoutInflater.from(mContext);
            // Tile width fits three and a half tiles across the screen; a 1080px screen gives
            // (int)(1080/3.5 + 3) = (int)311.57 = 311px.
            int width = (int) (screenWidth/3.5f+3);
            List<String> aSubjects = new ArrayList<>();
            // At most four images are shown; subList is a view onto the subject's own list, not a
            // copy.
            if(aSubject.getImages().size() >= 4) {
                aSubjects = aSubject.getImages().subList(0,4);
            }else{
                aSubjects = aSubject.getImages();
            }
                for (int i = 0; i < aSubjects.size(); i++) {
                    View cchildView = aLayoutInflater.inflate(R.layout.subject_child_item, null);
                    ImageView imageView = (ImageView) cchildView.findViewById(R.id.item_img);
                    TextView item_sub = (TextView) cchildView.findViewById(R.id.item_sub);
                    TextView item_price = (TextView) cchildView.findViewById(R.id.item_price);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 3.5f + 3), ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (params != null) {
                        params.width = (int) (screenWidth / 3.5f + 3);
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Only tiles after the first get a 5dp left margin, so the gaps fall
                        // between tiles and none comes before the first.
                        if (i != 0) {
                            params.leftMargin = (int) (5 * mDensity);
                        }
                    }
                    cchildView.setLayoutParams(params);

                    // The image area is a square of width by width, and FIT_CENTER scales the
                    // thumbnail inside it without cropping.
                    LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(width, width);
                    if (paramsImg != null) {
                        paramsImg.width = width;
                        paramsImg.height = width;
                    }
                    imageView.setLayoutParams(paramsImg);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (aSubjects != null && aSubjects.size() > 0)
                        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aSubjects.get(i), "200"), imageView, options);

                    // Text rows are a ninth of the screen width, rounded, so 1080/9 + 0.5 gives
                    // 120px; both rows are sized and then hidden, so they take no space.
                    LinearLayout.LayoutParams paramsSub = new LinearLayout.LayoutParams(width, (int)(screenWidth/9.f+0.5f));
                    if (paramsSub != null) {
                        paramsSub.width = width;
                        paramsSub.height = (int)(screenWidth/9.f+0.5f);
                    }
                    item_sub.setLayoutParams(paramsSub);
                    item_sub.setVisibility(View.GONE);


                    LinearLayout.LayoutParams paramsPrice = new LinearLayout.LayoutParams(width, (int)(screenWidth/9.f+0.5f));
                    if (paramsPrice != null) {
                        paramsPrice.width = width;
                        paramsPrice.height = (int)(screenWidth/9.f+0.5f);
                    }
                    item_price.setLayoutParams(paramsPrice);
                    item_price.setVisibility(View.GONE);

                    // Every tile opens the same detail screen by the subject's id, whichever image
                    // was tapped; a failure to start the activity is caught and printed.
                    cchildView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                Intent i = new Intent(mContext, SubjectDetailActivity.class);
                                i.putExtra(SubjectDetailActivity.subjectidkey, aSubject.getId());
                                mContext.startActivity(i);
                            }catch (Exception e){e.printStackTrace();}
                        }
                    });
                    cchildView.setTag(R.id.tag_first, i);
                    cchildView.setTag(R.id.tag_second, aSubjects);

                    mScrollBodyLayout.addView(cchildView);
                }


            if(parentParams != null)
            {
            	parentParams.width = width;
            	mScrollBodyLayout.setLayoutParams(parentParams);
            }
            // Before any drag, the range is reset from the image count, capped at four like the
            // tiles: three images give 0 to 3, and five or more give 0 to 4.
            if(aSubject.getImages().size() < 4)
            {
            	firstVisiable = 0;
            	lastVisiable = aSubject.getImages().size() > 0 ? aSubject.getImages().size() : 0;
            }else{
            	firstVisiable = 0;
            	lastVisiable = 4;
            }
        } else {
            // Hidden when there is no subject or no image, so the row shows no empty strip.
            mScrollBodyLayout.setVisibility(View.GONE);
        }
    }
}
