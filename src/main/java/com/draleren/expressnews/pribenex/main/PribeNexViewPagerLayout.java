/*
 * Builds a post's image area from a list of images. With at most one image it shows a single
 * TipImageView and treats a long horizontal swipe as a request to switch screens through
 * ChangeViewPagerScrollTo. With more images it shows a LoopViewPager whose page callbacks update
 * the counter text. Taps on an image open PribeNexDetailsActivity with the post, and taps on a tag
 * that has a brand name open TagDetailAct. Touch handling and page-scroll states also tell a
 * RequestAllowActivityFling listener when the hosting activity may take a left fling.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ChangeViewPagerScrollTo;
import com.mb.library.ui.core.internal.RequestAllowActivityFling;
import com.mb.library.ui.widget.viewpager.LoopViewPager;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.tipview.TipView;

import java.util.List;

/**
 * Shows the images of one PribeNex post: a single TipImageView when there is at most one image,
 * otherwise a LoopViewPager with a "current/total" counter. Horizontal swipes can be handed to a
 * ChangeViewPagerScrollTo listener instead of being used here.
 */
public class PribeNexViewPagerLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private boolean isCanScroll = true;
    private static final float DEFAULT_PAPER_RATIO = 0.4f;
    /**
     * Sent as the "type" extra whenever an image tap opens PribeNexDetailsActivity.
     */
    private String type = "recommend";
    private PribeNex mPribeNex;


    private Context mContext;
    private TipImageView tipImg;
    private LoopViewPager mPager;
    private List<PribeNexImage> mAdList;
    private TextView pribenexMore;

    private TextView pribenexPay;
    private LinearLayout pribenexPayRl;

    private ChangeViewPagerScrollTo scrollToListener;
    private RequestAllowActivityFling requestAllowActivityFling;

    /**
     * Image count from the last setAdList call, used as the counter's denominator in
     * onPageScrolled.
     */
    private int pribenexSize;


    public PribeNexViewPagerLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PribeNexViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PribeNexViewPagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    /**
     * In the layout editor it returns before inflating, so every view field stays null there.
     */
    private void init() {
        if (isInEditMode()) {
            System.out.println("isInEditMode");
            return;
        }

        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // the findViewById calls below search them.
        LayoutInflater.from(mContext).inflate(R.layout.pribenex_viewpager_layout, this, true);
        mPager = (LoopViewPager) findViewById(R.id.pribenexLoopViewPager);
        tipImg = (TipImageView) findViewById(R.id.pribenexImg);

        pribenexPayRl = (LinearLayout) findViewById(R.id.buy_rl);
        pribenexPay = (TextView) findViewById(R.id.pic_pay_icon);
        pribenexMore = (TextView) findViewById(R.id.pic_more_icon);

        // Registering this view as the listener is what keeps the counter and the fling permission
        // updated as pages change.
        mPager.setOnPageChangeListener(this);
    }

    /**
     * Must be called after construction outside edit mode; list and aMoon must not be null. The
     * same count is written to the pager and to pribenexSize, and the counter text reads
     * pribenexSize.
     */
    public void setAdList(List<PribeNexImage> list,PribeNex aMoon) {
        mPribeNex=aMoon;
        mAdList = list;

        mPager.pageCount =  pribenexSize = mAdList.size();

        // The pay badge shows the size of getSp, so three entries display "3", and it is hidden
        // when the list is null or empty.
        if(aMoon.getSp()!=null && aMoon.getSp().size()>0){
            pribenexPayRl.setVisibility(VISIBLE);
            pribenexPay.setText(aMoon.getSp().size()+"");
        }else {
            pribenexPayRl.setVisibility(GONE);
        }

        if (mPager.pageCount <= 1) {
            // Swipe interception is turned on only for the single-image case, where no pager is
            // visible to consume horizontal drags.
            setDisableWhenHorizontalMove(true);

            pribenexMore.setVisibility(View.GONE);

            tipImg.setVisibility(VISIBLE);
            mPager.setVisibility(GONE);
            setTipImg();
        }
        else {
            setDisableWhenHorizontalMove(false);
            tipImg.setVisibility(View.GONE);

            pribenexMore.setVisibility(View.VISIBLE);
            pribenexMore.setShadowLayer(1.0f,1.0f,1.0f,mContext.getResources().getColor(R.color.dm_black));
            // The counter starts at the first page, so five images show "1/5".
            pribenexMore.setText("1"+"/"+mPager.pageCount);

            mPager.setVisibility(VISIBLE);
            // The adapter is set after pageCount is assigned, so the pager already has the count
            // when it first asks for pages.
            mPager.setAdapter(new BillboardPagerAdapter());
            mPager.setBoundaryCaching(true);
        }
    }

    public void setChangeViewpagerScrollTo(ChangeViewPagerScrollTo sListener) {
        this.scrollToListener = sListener;
    }

    public void setRequestAllowActivityFling(RequestAllowActivityFling requestAllowActivityFling) {
        this.requestAllowActivityFling = requestAllowActivityFling;
    }

    private boolean mDisableWhenHorizontalMove = false;

    /**
     * When true, dispatchTouchEvent claims long horizontal swipes for scrollToListener instead of
     * passing them to the children.
     */
    public void setDisableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    float dstOldX = 0, dstOldY = 0, dstX1 = 0, dstY1 = 0;
    /**
     * Set once a gesture qualifies as a horizontal swipe and cleared on the next ACTION_DOWN;
     * setTipImg's click handler checks it so that a claimed swipe does not also open the details
     * screen.
     */
    boolean isMoving = false;//已检测到水平滑动

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:            //按下

                // The down point is the origin that every later move in the gesture is measured
                // from.
                dstOldX = ev.getX();
                dstOldY = ev.getY();

                isMoving = false;
                break;
            case MotionEvent.ACTION_UP:

                // Lifting the finger always gives the left fling back to the activity, even if a
                // swipe was claimed.
                if (requestAllowActivityFling != null) {
                    requestAllowActivityFling.allowActivityFlingLeft(true);
                }

                // When the gesture was claimed as a swipe, the UP is not dispatched to the
                // children, so no click fires at the end of it.
                if (mDisableWhenHorizontalMove && isMoving) {
                    return b;
                }

                break;
            case MotionEvent.ACTION_MOVE:  //Move

                if (mDisableWhenHorizontalMove) {
                    if (!isMoving) {
                        dstX1 = ev.getX();
                        dstY1 = ev.getY();

                        // A move counts as a horizontal swipe only beyond 200 px and more than 1.2
                        // times the vertical travel. From (500,300) to (250,350), dx is 250 and dy
                        // is 50; 250 > 200 and 250 > 60, so the swipe is leftward and scrollTo(2)
                        // is called, while a rightward swipe calls scrollTo(0).
                        if (Math.abs(dstOldX - dstX1) > 200
                                && Math.abs(dstOldX - dstX1) > 1.2 * Math.abs(dstOldY - dstY1)) {
                            isMoving = true;
                            if (scrollToListener != null) {
                                if (dstOldX > dstX1) {
                                    scrollToListener.scrollTo(2);
                                } else if (dstOldX < dstX1) {
                                    scrollToListener.scrollTo(0);
                                }
                            }
                            // Returning before super means the children never receive this move,
                            // and the else branch below withholds every later move of the same
                            // gesture.
                            return b;
                        }
                    } else {
                        return b;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL://事件被拦截

                if (requestAllowActivityFling != null) {
                    requestAllowActivityFling.allowActivityFlingLeft(true);
                }
                break;
            default:
                break;

        }
        // Every event not returned early above goes through normal dispatch, including
        // onInterceptTouchEvent and the children.
        b = super.dispatchTouchEvent(ev);
        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a swipe has been detected, this view intercepts so the children stop receiving the
        // gesture.
        if (mDisableWhenHorizontalMove && isMoving) {
            return true; //自己处理OnTouchEvent
        } else {
            return super.onInterceptTouchEvent(ev);//由子View处理OnTouchEvent
        }
    }

    /**
     * 设置单张图片
     */
    private void setTipImg() {
        // An empty list or a null first entry leaves the image unset, but the listeners are still
        // attached.
        if (mAdList.size() > 0 && mAdList.get(0) != null) {
            tipImg.setPribeNexImage(mAdList.get(0));
        }


        tipImg.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        tipImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMoving){

                    Intent intenti = new Intent(mContext,PribeNexDetailsActivity.class);
                    intenti.putExtra("pribenex", mPribeNex);
                    intenti.putExtra("type",type);
                    mContext.startActivity(intenti);
                }
            }
        });

        tipImg.setTagViewListener(new TipView.TipClickListener() {
            @Override
            public void onTagClick(View view, com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint mltiTag) {

                // Only tags with a non-empty display brand name lead anywhere; the name is sent as
                // "flagtagname" with type "brand".
                if(!TextUtils.isEmpty(mltiTag.getDisplayBrandName(mContext))){
                    Intent intent = new Intent(mContext, TagDetailAct.class);
                    intent.putExtra("flagtagname", mltiTag.getDisplayBrandName(mContext));
                    intent.putExtra("type", "brand");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 轮播图适配器
     */
    private class BillboardPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the list on every call, so it matches the size written to pageCount by
            // setAdList as long as the list is not changed afterwards.
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a newly inflated view, and that view is also the key returned to the
            // pager, which is why isViewFromObject compares by identity and destroyItem removes
            // the same object.
            View v = LayoutInflater.from(mContext).inflate(R.layout.tipimage_layout, null);
            TipImageView tipImgv = (TipImageView) v.findViewById(R.id.tip_img);
            // A null entry still gets a page, just without an image bound.
            if (mAdList.get(position) != null) {
                tipImgv.setPribeNexImage(mAdList.get(position));
            }

            tipImgv.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            tipImgv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intenti = new Intent(mContext,PribeNexDetailsActivity.class);
                    intenti.putExtra("pribenex", mPribeNex);
                    intenti.putExtra("type",type);
                    mContext.startActivity(intenti);
                }
            });


            tipImgv.setTagViewListener(new TipView.TipClickListener() {
                @Override
                public void onTagClick(View view, com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint mltiTag) {
                    if(!TextUtils.isEmpty(mltiTag.getDisplayBrandName(mContext))){
                        Intent intent = new Intent(mContext, TagDetailAct.class);
                        intent.putExtra("flagtagname", mltiTag.getDisplayBrandName(mContext));
                        intent.putExtra("type", "brand");
                        mContext.startActivity(intent);
                    }
                }
            });



            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ViewGroup) object);
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            // State 1 is ViewPager's dragging state: while a finger drags the pager, the activity
            // may not take a left fling, and any other state allows it again.
            case 1:// 手势拖动中
                if (requestAllowActivityFling != null) {
                    requestAllowActivityFling.allowActivityFlingLeft(false);
                }
                break;
            default:
                if (requestAllowActivityFling != null) {
                    requestAllowActivityFling.allowActivityFlingLeft(true);
                }
                break;
        }

    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling is passed to RelativeLayout only while isCanScroll holds.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The int addition runs before the string concatenation, so position 2 of 5 images yields
        // "3/5".
        pribenexMore.setText(position + 1 + "" + "/" + pribenexSize);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page blocks the activity's left fling until ACTION_UP, ACTION_CANCEL or a
        // non-dragging scroll state allows it again.
        if (requestAllowActivityFling != null) {
            requestAllowActivityFling.allowActivityFlingLeft(false);
        }
    }


}
