/*
 * Builds a horizontally scrolling row of tappable entrance tiles and keeps a rough index range of
 * the tiles in view. The constructor caches screen metrics and rounded-corner image options.
 * getHeadView must run first, because it inflates the container and binds the fields that setDatas
 * writes into. setDatas replaces the row with one tile per entry and sizes each tile from the
 * screen width, using one scheme for exactly four entries and another for more than four. It sums
 * the tile widths into the row's width and resets the visible range, which a touch listener then
 * recomputes while the user drags.
 */
package com.draleren.expressnews.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.TypeEntrance;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.widget.InterceptHorizontalScrollView;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.text.CharUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TypeEntranceLayout {

    /**
     * Used only as a prefix in the non-release debug printouts of the touch listener.
     */
    private static final String TAG = TypeEntranceLayout.class.getSimpleName();

    private Activity mActivity;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View mView;
    private InterceptHorizontalScrollView mHoriScrollView;
    private LinearLayout mScrollBodyLayout;


    /**
     * Divider view that setDatas shows and hides together with the scroll view.
     */
    private View mLocalListItemLine;

    /**
     * Pixels per dp, read in the constructor, used to turn dp values into pixels for padding, gaps
     * and the first tile's extra width.
     */
    private float mDensity = 1;

    /**
     * Estimated indices of the first and last tile in view; set by setDatas and updated on each
     * drag move.
     */
    int firstVisiable = 0, lastVisiable = 0;
    protected ImageLoader mImageLoader;
    /**
     * Shared by every tile: memory and disk caching, RGB_565 bitmaps, the same placeholder for
     * loading, failure and empty URI, and corners rounded with radius 20.
     */
    protected DisplayImageOptions options;
    /**
     * Screen width in pixels; every tile, icon and badge size below is a fraction of it, so sizes
     * follow this value read once at construction.
     */
    private int screenWidth;

    /**
     * The Activity serves as the context for inflation and resources; density and width are read
     * here only and not refreshed later.
     */
    public TypeEntranceLayout(Activity context) {
        super();
        mContext = context;
        mActivity = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDensity = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .displayer(new RoundedBitmapDisplayer( 20))
                .showImageForEmptyUri(R.drawable.deal_placeholder)
                .build();

    }

    /**
     * Each call inflates a new view and rebinds all view fields to it, so only the most recently
     * returned view is updated by setDatas. The row starts GONE until setDatas receives a
     * non-empty list.
     */
    public View getHeadView() {
        mView = mLayoutInflater.inflate(R.layout.type_entrance_layout, null);
        mHoriScrollView = (InterceptHorizontalScrollView) mView.findViewById(R.id.h_scrollview);
        mLocalListItemLine = mView.findViewById(R.id.local_list_item_line);

        mScrollBodyLayout = (LinearLayout) mView.findViewById(R.id.scroll_body_layout);

        mHoriScrollView.setVisibility(View.GONE);

        // Only observes movement: returning false lets the scroll view handle the touch and scroll
        // normally.
        mHoriScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The scroll view's first child is the tile row, whose measured width is
                        // the full scrollable content width.
                        View view = ((HorizontalScrollView) v).getChildAt(0);
                        if (view.getMeasuredWidth() == v.getScrollX() + v.getWidth()) {

                        }

                        if (mScrollBodyLayout != null && mScrollBodyLayout.getChildCount() > 0) {
                            int numClumns = mScrollBodyLayout.getChildCount();
                            if (numClumns > 0) {

                                // Uses the average tile width, content width over tile count
                                // rounded. For example, content 1000 px with 5 tiles gives 200;
                                // scrollX 250 and width 720 give first 1 and (250+720)/200 = 4, so
                                // last is 4. At scrollX 280 the quotient is 5, which equals the
                                // count, so it is clamped to 4.
                                int childWidth = (int) (view.getMeasuredWidth() / numClumns + .5f);
                                firstVisiable = v.getScrollX() / childWidth;
                                lastVisiable = (v.getScrollX() + v.getWidth()) / childWidth != numClumns ? (v.getScrollX() + v.getWidth()) / childWidth : numClumns - 1;
                                // Printing happens only when the app is not in release mode.
                                if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
                                    System.out.println("firstVisiable " + firstVisiable);
                                    System.out.println("lastVisiable " + lastVisiable);
                                }
                            }
                        }
                        if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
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

        return mView;
    }

    /**
     * A null or empty list hides the row and its divider. Any other list rebuilds every tile. The
     * whole body is inside a try, so an exception, including one from calling this before
     * getHeadView, is printed and swallowed and leaves the row as far as it was built.
     */
    public void setDatas(List<TypeEntrance> aList) {
        try {
            if (aList != null && aList.size() > 0){

                mLocalListItemLine.setVisibility(View.VISIBLE);
                mHoriScrollView.setVisibility(View.VISIBLE);

                // Clearing first makes repeated calls replace the tiles instead of appending to
                // them.
                mScrollBodyLayout.removeAllViews();
                // Captured now and given the summed width after the loop.
                ViewGroup.LayoutParams parentParams = mScrollBodyLayout.getLayoutParams();
                mScrollBodyLayout.setPadding((int)(12*mDensity),(int)(6*mDensity),(int)(12*mDensity),0);

                LayoutInflater aLayoutInflater = LayoutInflater.from(mContext);
                // Running pixel width of the row, summed from each tile's width and gap.
                int width = 0;

                for (int i = 0; i < aList.size(); i++) {
                    final TypeEntrance aEntrance = aList.get(i);

                    View aChildView = aLayoutInflater.inflate(R.layout.entrance_item_layout, null);
                    RelativeLayout aImgRelativeview = (RelativeLayout) aChildView.findViewById(R.id.img_relativeview);
                    ImageView aImageView = (ImageView) aChildView.findViewById(R.id.image_item);
                    TextView aEntranceTip = (TextView) aChildView.findViewById(R.id.entrance_tip);
                    TextView aTextView = (TextView) aChildView.findViewById(R.id.text_item);

                    // With exactly four entries, tiles are a 4.5th of the screen wide and a 4.8th
                    // tall; on a 1080 px screen that is 240 by 225. With fewer than four entries,
                    // neither branch runs and the inflated sizes stand.
                    if (aList.size() == 4) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(screenWidth/4.5f+0.5f), (int)(screenWidth/4.8f+0.5f));
                        if (params != null) {
                            aImgRelativeview.setLayoutParams(params);
                            params.width = (int)(screenWidth/4.5f+0.5f);
                            params.height = (int)(screenWidth/4.8f+0.5f);
                        }

                        // Square icon a 7.5th of the screen, 144 px at 1080, placed 5 dp below the
                        // top of its container.
                        params = new LinearLayout.LayoutParams((int)(screenWidth/7.5f+0.5f), (int)(screenWidth/7.5f+0.5f));
                        if (params != null) {
                            params.width = (int)(screenWidth/7.5f+0.5f);
                            params.height = (int)(screenWidth/7.5f+0.5f);
                            params.setMargins(0,(int)(5* App.density),0,0);
                            aImageView.setLayoutParams(params);
                        }

                        // The cast requires the badge to sit in a RelativeLayout. Its height is a
                        // 24th of the screen (45 px at 1080). A negative left margin pulls it left
                        // further for longer highlights: more than 4 characters gives -26 dp, 3 to
                        // 4 gives -20 dp, and otherwise -10 dp. Its width is capped at an 8th of
                        // the screen.
                        RelativeLayout.LayoutParams paramsRel = (RelativeLayout.LayoutParams)aEntranceTip.getLayoutParams();
                        if (paramsRel != null) {
                            paramsRel.height = (int)(screenWidth/24f+0.5f);

                            if (!TextUtils.isEmpty(aEntrance.highlight) && CharUtil.CountChar(aEntrance.highlight) > 2) {
                                if (CharUtil.CountChar(aEntrance.highlight) > 4) {
                                    paramsRel.leftMargin = -(int)(26*App.density);
                                } else {
                                    paramsRel.leftMargin = -(int)(20*App.density);
                                }
                            } else {
                                paramsRel.leftMargin = -(int)(10*App.density);
                            }

                            aEntranceTip.setMaxWidth((int)(screenWidth/8f+0.5f));

                            aEntranceTip.setLayoutParams(paramsRel);
                        }

                        // The first tile adds its width plus 100 dp to the total and each later
                        // tile adds its width plus a 6 dp left gap. For a 1080 px screen at
                        // density 3 this gives 540 + 3×258 = 1314 px.
                        params = new LinearLayout.LayoutParams(
                                (int)(screenWidth/4.5f+0.5f), (int)(screenWidth/4.8f+0.5f));

                        if (params != null) {
                            width += (int)(screenWidth/4.5f+0.5f);
                            params.width = (int)(screenWidth/4.5f+0.5f);
                            params.height = (int)(screenWidth/4.8f+0.5f);
                            if (i != 0) {
                                params.leftMargin = (int) (6 * mDensity);
                                width += (int) (6 * mDensity);
                            } else {
                                width += (int) (100 * mDensity);
                            }
                        }

                        aChildView.setLayoutParams(params);

                    } else if (aList.size() > 4){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(screenWidth/4.6f+0.5f), (int)(screenWidth/4.6f+0.5f));
                        if (params != null) {
                            aImgRelativeview.setLayoutParams(params);
                            params.width = (int)(screenWidth/4.6f+0.5f);
                            params.height = (int)(screenWidth/4.6f+0.5f);
                        }

                        params = new LinearLayout.LayoutParams((int)(screenWidth/7.5f+0.5f), (int)(screenWidth/7.5f+0.5f));
                        if (params != null) {
                            params.width = (int)(screenWidth/7.5f+0.5f);
                            params.height = (int)(screenWidth/7.5f+0.5f);
                            params.setMargins(0,(int)(5* App.density),0,0);
                            aImageView.setLayoutParams(params);
                        }

                        RelativeLayout.LayoutParams paramsRel = (RelativeLayout.LayoutParams)aEntranceTip.getLayoutParams();
                        if (paramsRel != null) {
                            paramsRel.height = (int)(screenWidth/24f+0.5f);

                            if (!TextUtils.isEmpty(aEntrance.highlight) && CharUtil.CountChar(aEntrance.highlight) > 2) {
                                if (CharUtil.CountChar(aEntrance.highlight) > 4) {
                                    paramsRel.leftMargin = -(int)(26*App.density);
                                } else {
                                    paramsRel.leftMargin = -(int)(20*App.density);
                                }
                            } else {
                                paramsRel.leftMargin = -(int)(10*App.density);
                            }

                            aEntranceTip.setMaxWidth((int)(screenWidth/8f+0.5f));

                            aEntranceTip.setLayoutParams(paramsRel);
                        }

                        params = new LinearLayout.LayoutParams((int)(screenWidth/4.6f+0.5f), (int)(screenWidth/4.6f+0.5f));
                        if (params != null) {
                            width += (int)(screenWidth/4.6f+0.5f);
                            params.width = (int)(screenWidth/4.6f+0.5f);
                            params.height = (int)(screenWidth/4.6f+0.5f);
                            if (i != 0) {
                                params.leftMargin = (int) (3 * mDensity);
                                width += (int) (3 * mDensity);
                            } else {
                                width += (int) (100 * mDensity);
                            }
                        }
                        aChildView.setLayoutParams(params);
                    }

                    // An image load is started only when the entry has a URL; the URL passes
                    // through getSmallImgUrl with "200".
                    if (!TextUtils.isEmpty(aEntrance.image)) {
                        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aEntrance.image, "200"), aImageView, options);
                    }
                    // GONE rather than INVISIBLE, so an empty title takes no space under the icon.
                    if (!TextUtils.isEmpty(aEntrance.title)) {
                        aTextView.setVisibility(View.VISIBLE);
                        aTextView.setText(aEntrance.title);
                    } else {
                        aTextView.setVisibility(View.GONE);
                    }

                    // The badge shows only when the entry has a highlight, the same text that set
                    // its margin above.
                    if (!TextUtils.isEmpty(aEntrance.highlight)) {
                        aEntranceTip.setVisibility(View.VISIBLE);
                        aEntranceTip.setText(aEntrance.highlight);
                    } else {
                        aEntranceTip.setVisibility(View.GONE);
                    }

                    // The click forwards this tile's entry scheme; failures are printed so a bad
                    // scheme does not propagate out of the click.
                    aChildView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ForwardUtils.forwardByScheme(mContext, aEntrance.scheme);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Stores the position and the entry on the tile so that code holding only the
                    // view can recover them.
                    aChildView.setTag(R.id.tag_first, i);
                    aChildView.setTag(R.id.tag_second, aEntrance);
                    mScrollBodyLayout.addView(aChildView);
                }

                // Gives the row the summed width so the scroll range covers every tile plus the
                // extra first-tile space.
                if (parentParams != null) {
                    parentParams.width = width;
                    mScrollBodyLayout.setLayoutParams(parentParams);
                }

                // Reset before any drag: last becomes the list size when there are fewer than five
                // entries, and 5 otherwise.
                if (aList.size() < 5) {
                    firstVisiable = 0;
                    lastVisiable = aList.size() > 0 ? aList.size() : 0;
                } else {
                    firstVisiable = 0;
                    lastVisiable = 5;
                }

                // New data always starts scrolled to the left edge.
                mHoriScrollView.scrollTo(0, 0);

            } else {

                mLocalListItemLine.setVisibility(View.GONE);
                mHoriScrollView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
