/*
 * Fills the bottom panel of an image preview from a ShareInfo record: the title, a description
 * that can carry a tag, the author's avatar and name, the time, like and share counts, and a
 * detail button. The constructor inflates the panel and wires the click handlers once; bind can
 * then be called again and again. Each bind sets the text and visibility, picks the detail label
 * from imageTypes, and then calls arrangeTextLayout. That method waits for a layout pass, then
 * trims the title or the description and moves viewDetailButton to sit after the last shown line.
 * It does this by rewriting the button's ConstraintLayout params in place. Like and share clicks
 * go to one listener, detail clicks to another, and avatar and name clicks open the author's
 * profile.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.belvonor.android.R;

import app.router.DeepLinkRouter;
import app.auth.UserBasicInfo;
import display.DensityUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.base.widget.TagTextView;
import com.mb.library.ui.widget.CircleImageView;

import java.util.ArrayList;

/**
 * One instance owns one inflated view tree, so each shown preview needs its own holder, and the
 * views found in initViews are reused by every later bind.
 */
public class ImagePreviewBottomHolder {

    /**
     * Used to inflate the layout, to start Glide loads and to open profile deep links, so it must
     * stay valid while the holder is in use.
     */
    private Context context;

    /**
     * Built once in the constructor and applied to every avatar load, so each load gets the same
     * placeholder, error image and circle crop.
     */
    private RequestOptions requestOptions;
    /**
     * Read once from the display metrics at construction and used as the width budget when placing
     * the detail button, not the measured width of the parent.
     */
    private int screenWidth;

    private View rootView;
    private TextView titleView;
    private TagTextView descView;
    private CircleImageView avatarView;
    private View nameLayout;
    private TextView userNameView;
    private TextView timeView;
    private TextView likeNumView;
    private TextView shareNumView;
    private View likeLayout;
    private View shareLayout;
    private ImageView likeImage;
    private ImageView shareButton;
    private TextView viewDetailButton;

    /**
     * Shared by the like icon and the share layout; the receiver tells them apart by the View
     * passed to onClick.
     */
    private View.OnClickListener clickListener;
    /**
     * Called only for taps on viewDetailButton; when it is null, those taps do nothing.
     */
    private View.OnClickListener viewDetailListener;

    /**
     * Builds the avatar request options and caches the screen width before initViews runs. Only
     * then may bind be called, since bind uses the views that initViews finds.
     */
    public ImagePreviewBottomHolder(Context context) {
        this.context = context;
        // Both the placeholder and the error image are the default avatar, so a missing or broken
        // avatar URL still shows the default picture cropped to a circle.
        requestOptions = new RequestOptions().placeholder(R.drawable.account_avatar).error(R.drawable.account_avatar).priority(com.bumptech.glide.Priority.NORMAL).circleCrop();
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        initViews();
    }

    private void initViews() {
        // With a null parent the root's own layout_* attributes are dropped; the caller attaches
        // rootView through getRootView and sets its size there.
        rootView = LayoutInflater.from(context).inflate(R.layout.image_preview_layout_bottom_dish_album, null);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        avatarView = rootView.findViewById(R.id.image_avatar);
        nameLayout = rootView.findViewById(R.id.layout_name);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        timeView = rootView.findViewById(R.id.tv_time);
        likeNumView = rootView.findViewById(R.id.tv_like_num);
        likeLayout = rootView.findViewById(R.id.layout_like_info);
        shareLayout = rootView.findViewById(R.id.layout_share_info);
        likeImage = rootView.findViewById(R.id.image_like);
        shareNumView = rootView.findViewById(R.id.tv_share_num);
        shareButton = rootView.findViewById(R.id.btn_share);
        viewDetailButton = rootView.findViewById(R.id.btn_view_detail);

        // The like handler goes on the icon, not on likeLayout, while share uses the whole layout.
        // The three handlers read the listener fields when tapped, so the setters may be called
        // before or after this.
        likeImage.setOnClickListener(this::onLikeClick);
        shareLayout.setOnClickListener(this::onShareClick);
        viewDetailButton.setOnClickListener(this::onViewDetailClick);
    }

    /**
     * Forwards the tap only if a listener has been set; a null listener makes the tap a no-op.
     */
    private void onLikeClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onShareClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onViewDetailClick(View v) {
        if (viewDetailListener != null) {
            viewDetailListener.onClick(v);
        }
    }

    /**
     * Opens the creator's profile only when localImageBean, its creator and a non-empty creator id
     * all exist; in any other case the tap is ignored. The ShareInfo comes from the lambda set in
     * bind.
     */
    private void onAvatarClick(ShareInfo shareInfo, View v) {
        if (shareInfo.localImageBean != null && shareInfo.localImageBean.getCreateUser() != null) {
            UserBasicInfo userBasicInfo = shareInfo.localImageBean.getCreateUser();
            if (!TextUtils.isEmpty(userBasicInfo.getId())) {
                DeepLinkRouter.openUserProfileById(context, userBasicInfo.getId());
            }
        }
    }

    /**
     * Does the same profile lookup as onAvatarClick, so tapping the name area acts like tapping
     * the avatar.
     */
    private void onNameLayoutClick(ShareInfo shareInfo, View v) {
        if (shareInfo.localImageBean != null && shareInfo.localImageBean.getCreateUser() != null) {
            UserBasicInfo userBasicInfo = shareInfo.localImageBean.getCreateUser();
            if (!TextUtils.isEmpty(userBasicInfo.getId())) {
                DeepLinkRouter.openUserProfileById(context, userBasicInfo.getId());
            }
        }
    }

    /**
     * Places viewDetailButton after the last shown line of the description, counting at most five
     * lines, or below the text when that line is too wide. It trims the text with an ellipsis when
     * there are more than five lines. It needs a finished Layout, so it runs only from the global
     * layout listener in arrangeTextLayout.
     */
    private void adjustDescEllipsis(TextView textView) {
        // An UNSPECIFIED measure gives the button's natural width for its current label, which
        // must already be set by bind.
        viewDetailButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int viewDetailWidth = viewDetailButton.getMeasuredWidth();
        // The usable row is the screen width minus 30dp of padding. For example, if dpToPx(30)
        // gives 90 on a 1080px screen, canUseWidth is 990.
        int canUseWidth = screenWidth - DensityUtil.dpToPx((float) 30.0);
        int lineCount = textView.getLineCount();
        int startOffset;
        if (lineCount > 0) {
            Layout layout = textView.getLayout();
            // This picks the last line when there are five or fewer, and otherwise the fifth line
            // (index 4). For example, 3 lines give index 2 and 8 lines give index 4.
            int targetLineIndex = Math.min(lineCount, 5) - 1;
            float lineWidth = layout.getLineWidth(targetLineIndex);
            int marginEnd = DensityUtil.dpToPx((float) 10.0);
            // The room left for text beside the button. For example, with canUseWidth 990, a 200px
            // button and a 30px margin, maxLineWidth is 760.
            int maxLineWidth = canUseWidth - viewDetailWidth - marginEnd;
            // Adding 0.5 before the int cast rounds the ellipsis width to the nearest pixel.
            int pointWidth = (int) (textView.getPaint().measureText("...") + 0.5F);
            // The target line is too wide to share its row with the button. This branch also needs
            // room for the ellipsis, and it returns early so the fit branch below is skipped.
            if (maxLineWidth > 0 && (maxLineWidth - pointWidth) > 0 && lineWidth > maxLineWidth) {
                // Despite the name this is an x position in pixels: the ellipsis starts here. With
                // maxLineWidth 760 and pointWidth 24 it is 736.
                int ellipsisIndex = maxLineWidth - pointWidth;
                // Fewer than five lines means nothing is cut off, so the text is left whole and
                // the button goes on its own row under the text, left-aligned.
                if (lineCount < 5) {
                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = textView.getId();
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftMargin = 0;
                        viewDetailButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                } else {
                    // Maps the x position back to a character offset on the target line.
                    // Everything from this offset to the end of the text is then dropped.
                    startOffset = layout.getOffsetForHorizontal(targetLineIndex, ellipsisIndex);
                    try {
                        CharSequence lineText = textView.getText().subSequence(0, startOffset);
                        // If the kept text already ends in a period, one fewer dot is added, so
                        // the visible ellipsis stays three dots long.
                        boolean endSymbolPoint = lineText.toString().endsWith(".");
                        if (textView instanceof TagTextView) {
                            SpannableString oldSpannableString = ((TagTextView) textView).getContentAndTagSpannableString();
                            if (oldSpannableString != null) {
                                SpannableStringBuilder newSpannableStringBuilder = new SpannableStringBuilder();
                                newSpannableStringBuilder.append(oldSpannableString);
                                // The tagged view is rebuilt from its content-and-tag spannable,
                                // which keeps the tag spans. One character is removed for a
                                // trailing period, and the ellipsis is then added back.
                                newSpannableStringBuilder.delete(startOffset - (endSymbolPoint ? 1 : 0), oldSpannableString.length());
                                newSpannableStringBuilder.append("...");
                                textView.setText(newSpannableStringBuilder);
                            }
                        } else {
                            if (endSymbolPoint) {
                                // Plain text views add two dots after a trailing period, which
                                // makes three dots in total.
                                textView.setText(lineText + "..");
                            } else {
                                textView.setText(lineText + "...");
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while trimming is printed and swallowed. The text then stays
                        // as it was, but the button is still moved below.
                        e.printStackTrace();
                    }

                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        // Puts the button just right of the ellipsis on the bottom row. For
                        // example, with ellipsisIndex 736 and a 30px marginEnd, leftMargin is 766.
                        params.leftMargin = ellipsisIndex + marginEnd;
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                }
                // If maxLineWidth is not positive, or leaves no room for the ellipsis, neither
                // this branch nor the fit branch below runs for a wide line, and the button keeps
                // its previous params.
                return;
            }

            // The target line fits beside the button, so the button sits after the line's real end
            // rather than at a fixed ellipsis point.
            if (lineWidth <= maxLineWidth) {
                if (lineCount > 5) {
                    // There is hidden text after the fifth line, so the cut point is kept at or
                    // before maxLineWidth - pointWidth. For example, with lineWidth 750,
                    // maxLineWidth 760 and pointWidth 24, the cut is at 736, and the value is
                    // clamped at 0 so it cannot be negative.
                    lineWidth = Math.min(lineWidth, maxLineWidth - pointWidth);
                    lineWidth = Math.max(lineWidth, 0);
                    startOffset = layout.getOffsetForHorizontal(targetLineIndex, lineWidth);
                    try {
                        CharSequence lineText = textView.getText().subSequence(0, startOffset);
                        boolean endSymbolPoint = lineText.toString().endsWith(".");
                        if (textView instanceof TagTextView) {
                            SpannableString oldSpannableString = ((TagTextView) textView).getContentAndTagSpannableString();
                            if (oldSpannableString != null) {
                                SpannableStringBuilder newSpannableStringBuilder = new SpannableStringBuilder();
                                newSpannableStringBuilder.append(oldSpannableString);
                                newSpannableStringBuilder.delete(startOffset - (endSymbolPoint ? 1 : 0), oldSpannableString.length());
                                newSpannableStringBuilder.append("...");
                                textView.setText(newSpannableStringBuilder);
                            }
                        } else {
                            if (endSymbolPoint) {
                                textView.setText(lineText + "..");
                            } else {
                                textView.setText(lineText + "...");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        // Uses the clamped width, so the button lands right after the ellipsis
                        // that was just added.
                        params.leftMargin = (int) (lineWidth + marginEnd);
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                } else if (lineCount == 1) {
                    // A single line that fits: the button is centred on the text view vertically,
                    // beside the text. An empty line (width 0) gets no left margin.
                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = textView.getId();
                        params.bottomToBottom = textView.getId();
                        params.leftMargin = lineWidth > 0 ? (int) (lineWidth + marginEnd) : 0;
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                } else {
                    // Two to five lines that fit (five lines exactly also land here, with no
                    // trimming): the button sits on the bottom row at the end of the last line.
                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftMargin = lineWidth > 0 ? (int) (lineWidth + marginEnd) : 0;
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * The same placing and trimming as adjustDescEllipsis, but with a two-line limit. The period
     * handling and the try/catch behave the same way. It is used only when the title has text and
     * the description is empty.
     */
    private void adjustTitleEllipsis(TextView textView) {
        viewDetailButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int viewDetailWidth = viewDetailButton.getMeasuredWidth();
        int canUseWidth = screenWidth - DensityUtil.dpToPx((float) 30.0);
        int lineCount = textView.getLineCount();
        int startOffset;
        if (lineCount > 0) {
            Layout layout = textView.getLayout();
            // Gives index 0 for a one-line title and index 1 for two or more lines.
            int targetLineIndex = Math.min(lineCount, 2) - 1;
            float lineWidth = layout.getLineWidth(targetLineIndex);
            int marginEnd = DensityUtil.dpToPx((float) 10.0);
            int maxLineWidth = canUseWidth - viewDetailWidth - marginEnd;
            int pointWidth = (int) (textView.getPaint().measureText("...") + 0.5F);

            if (maxLineWidth > 0 && (maxLineWidth - pointWidth) > 0 && lineWidth > maxLineWidth) {
                int ellipsisIndex = maxLineWidth - pointWidth;
                // Only a single too-wide line reaches here, since lineCount is at least one. The
                // title stays whole and the button moves below it.
                if (lineCount < 2) {
                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = textView.getId();
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftMargin = 0;
                        viewDetailButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                } else {
                    // The title has two or more lines and the second is too wide. The text is cut
                    // at the ellipsis x position on that line.
                    startOffset = layout.getOffsetForHorizontal(targetLineIndex, ellipsisIndex);
                    try {
                        CharSequence lineText = textView.getText().subSequence(0, startOffset);
                        boolean endSymbolPoint = lineText.toString().endsWith(".");
                        if (textView instanceof TagTextView) {
                            SpannableString oldSpannableString = ((TagTextView) textView).getContentAndTagSpannableString();
                            if (oldSpannableString != null) {
                                SpannableStringBuilder newSpannableStringBuilder = new SpannableStringBuilder();
                                newSpannableStringBuilder.append(oldSpannableString);
                                newSpannableStringBuilder.delete(startOffset - (endSymbolPoint ? 1 : 0), oldSpannableString.length());
                                newSpannableStringBuilder.append("...");
                                textView.setText(newSpannableStringBuilder);
                            }
                        } else {
                            if (endSymbolPoint) {
                                textView.setText(lineText + "..");
                            } else {
                                textView.setText(lineText + "...");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftMargin = ellipsisIndex + marginEnd;
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                }

                return;
            }

            if (lineWidth <= maxLineWidth) {
                // The second line fits but more lines follow, so the title is cut on line two with
                // the same clamped width as in the description case.
                if (lineCount > 2) {
                    lineWidth = Math.min(lineWidth, maxLineWidth - pointWidth);
                    lineWidth = Math.max(lineWidth, 0);
                    startOffset = layout.getOffsetForHorizontal(targetLineIndex, lineWidth);
                    try {
                        CharSequence lineText = textView.getText().subSequence(0, startOffset);
                        boolean endSymbolPoint = lineText.toString().endsWith(".");
                        if (textView instanceof TagTextView) {
                            SpannableString oldSpannableString = ((TagTextView) textView).getContentAndTagSpannableString();
                            if (oldSpannableString != null) {
                                SpannableStringBuilder newSpannableStringBuilder = new SpannableStringBuilder();
                                newSpannableStringBuilder.append(oldSpannableString);
                                newSpannableStringBuilder.delete(startOffset - (endSymbolPoint ? 1 : 0), oldSpannableString.length());
                                newSpannableStringBuilder.append("...");
                                textView.setText(newSpannableStringBuilder);
                            }
                        } else {
                            if (endSymbolPoint) {
                                textView.setText(lineText + "..");
                            } else {
                                textView.setText(lineText + "...");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftMargin = (int) (lineWidth + marginEnd);
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                } else if (lineCount == 1) {
                    // A one-line title that fits: the button is centred vertically against the
                    // title.
                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = textView.getId();
                        params.bottomToBottom = textView.getId();
                        params.leftMargin = lineWidth > 0 ? (int) (lineWidth + marginEnd) : 0;
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                } else {
                    if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.leftMargin = lineWidth > 0 ? (int) (lineWidth + marginEnd) : 0;
                        viewDetailButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        viewDetailButton.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Picks which text view to measure. The description wins whenever it has text, because the
     * button follows the bottom text. The title is used only when it is the sole text, and with no
     * text at all the button simply goes below descView.
     */
    private void arrangeTextLayout() {
        // Checks text length only, not visibility, so a title cleared in bind (the comment type)
        // sends the work to the description.
        if (titleView.getText().length() > 0 && descView.getText().length() > 0) {
            // Asks for a redraw from any thread, so that a layout pass, and with it the listener
            // below, comes after the new text.
            descView.postInvalidate();
            descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Line count and width are valid only after measuring. Until both are positive
                    // the listener stays registered and checks again on each layout pass.
                    if (descView.getMeasuredWidth() > 0 && descView.getLineCount() > 0) {
                        adjustDescEllipsis(descView);
                        // Removed right after one successful adjustment, so later layout passes,
                        // including those caused by moving the button, don't trim the text again.
                        descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            if (titleView.getText().length() > 0) {
                titleView.postInvalidate();
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (titleView.getMeasuredWidth() > 0 && titleView.getLineCount() > 0) {
                            adjustTitleEllipsis(titleView);
                            titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            } else if (descView.getText().length() > 0) {
                descView.postInvalidate();
                descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (descView.getMeasuredWidth() > 0 && descView.getLineCount() > 0) {
                            adjustDescEllipsis(descView);
                            descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            } else {
                // With no title or description text the button sits alone under descView,
                // left-aligned with no margin.
                if (viewDetailButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetailButton.getLayoutParams();
                    params.topToBottom = descView.getId();
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.leftMargin = 0;
                    viewDetailButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    viewDetailButton.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Sets the description with one fixed tag label and icon when isExcellent is true, and as
     * plain content otherwise. A null description becomes the empty string, so an excellent item
     * with no text still shows its tag.
     */
    private void bindDescription(boolean isExcellent, String description) {
        if (isExcellent) {
            // The tag list and the drawable array are matched by position, one label to one icon.
            ArrayList<String> tags = new ArrayList();
            tags.add("优质推荐");

            int[] drawRes = new int[]{
                    R.drawable.ic_dish_label_a
            };
            if (!TextUtils.isEmpty(description)) {
                descView.setTextWithTags(description, tags, drawRes);
            } else {
                descView.setTextWithTags("", tags, drawRes);
            }
        } else {
            if (!TextUtils.isEmpty(description)) {
                descView.setContentTextOnly(description);
            } else {
                descView.setContentTextOnly("");
            }
        }
    }

    /**
     * With a null shareInfo, every field is reset and the avatar and name click handlers are
     * cleared. This happens before the early return, so arrangeTextLayout is never reached for
     * null. A non-null shareInfo with a null localImageBean skips the field binding and takes the
     * dish menu branch, which hides the button and the description.
     */
    public void bind(ShareInfo shareInfo) {
        if (shareInfo == null) {
            titleView.setText("");
            descView.setContentTextOnly("");
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
            timeView.setText("");
            likeNumView.setText("赞");
            shareNumView.setText("分享");

            avatarView.setOnClickListener(null);
            nameLayout.setOnClickListener(null);
            return;
        } else {
            // Without localImageBean the title, time, counts, like icon and author keep the values
            // from the last bind; only the type-driven part below runs.
            if (shareInfo.localImageBean != null) {
                // Comment images show their title text in the description instead (see the comment
                // branch below), so the title view is emptied to avoid showing it twice.
                if ("local_business_comment".equals(shareInfo.imageTypes)) {
                    titleView.setText("");
                } else {
                    titleView.setText(shareInfo.localImageBean.getTitle());
                }
                timeView.setText(shareInfo.localImageBean.getFormattedCreateTime());
                // Hidden when the formatted time is null or empty, so no blank gap is left.
                timeView.setVisibility(!TextUtils.isEmpty(shareInfo.localImageBean.getFormattedCreateTime()) ? View.VISIBLE : View.GONE);

                likeNumView.setText("" + shareInfo.localImageBean.getLikeNum());
                // Counts are capped for display and zero or less shows a fixed label. For example,
                // 12345 shows "9999+", 37 shows "37" and 0 shows the label.
                if (shareInfo.localImageBean.getLikeNum() > 9999) {
                    likeNumView.setText("9999+");
                } else if (shareInfo.localImageBean.getLikeNum() > 0) {
                    likeNumView.setText("" + shareInfo.localImageBean.getLikeNum());
                } else {
                    likeNumView.setText("赞");
                }

                // Uses the same capping and fallback label as the like count, based on
                // getShareNum.
                if (shareInfo.localImageBean.getShareNum() > 9999) {
                    shareNumView.setText("9999+");
                } else if (shareInfo.localImageBean.getShareNum() > 0) {
                    shareNumView.setText("" + shareInfo.localImageBean.getShareNum());
                } else {
                    shareNumView.setText("分享");
                }

                // Shows the filled like icon when getIsCommend is true and the outline icon
                // otherwise.
                if (shareInfo.localImageBean.getIsCommend()) {
                    likeImage.setImageResource(R.drawable.ic_image_preview_like_pre);
                } else {
                    likeImage.setImageResource(R.drawable.ic_image_preview_like);
                }

                if (shareInfo.localImageBean.getCreateUser() != null) {
                    userNameView.setText(shareInfo.localImageBean.getCreateUser().name);

                    // Loads the avatar into avatarView with the shared circle-crop options; Glide
                    // shows the default avatar while loading and if the load fails.
                    com.bumptech.glide.Glide.with(context)
                            .load(shareInfo.localImageBean.getCreateUser().getAvatar())
                            .apply(requestOptions)
                            .into(avatarView);
                } else {
                    userNameView.setText("");
                    avatarView.setImageResource(R.drawable.account_avatar);
                }
            }

            // like and share are hidden for logo images and images without a type
            boolean isLogoImage = TextUtils.isEmpty(shareInfo.imageTypes) || "logo".equals(shareInfo.imageTypes);
            likeLayout.setVisibility(isLogoImage ? View.GONE : View.VISIBLE);
            shareLayout.setVisibility(isLogoImage ? View.GONE : View.VISIBLE);

            // The order of these branches matters. The second one catches every null
            // localImageBean, which lets the later branches use the bean without a check. The
            // dish-image branch therefore has to test for null itself.
            if ("local_business_dish_image".equals(shareInfo.imageTypes) && shareInfo.localImageBean != null) {
                viewDetailButton.setText("推荐菜详情");
                viewDetailButton.setVisibility(View.VISIBLE);

                // The description stays visible for an excellent item even with no text, so its
                // tag can still show.
                descView.setVisibility((shareInfo.localImageBean.getDescriptionLength() > 0 || shareInfo.localImageBean.getIsExcellent()) ? View.VISIBLE : View.GONE);
                bindDescription(shareInfo.localImageBean.getIsExcellent(), shareInfo.localImageBean.getDescription());
            } else if (shareInfo.localImageBean == null || "local_business_dish_menu".equals(shareInfo.imageTypes)) {
                // The dish menu type, or a missing bean, hides both the button and the
                // description. Clearing the text also makes arrangeTextLayout skip the
                // description.
                viewDetailButton.setText("");
                viewDetailButton.setVisibility(View.GONE);

                descView.setVisibility(View.GONE);
                descView.setContentTextOnly("");
            } else if ("local_business_post".equals(shareInfo.imageTypes)) {
                // Post images get their own detail label and the standard description binding.
                viewDetailButton.setText("晒货详情");
                viewDetailButton.setVisibility(View.VISIBLE);

                descView.setVisibility((shareInfo.localImageBean.getDescriptionLength() > 0 || shareInfo.localImageBean.getIsExcellent()) ? View.VISIBLE : View.GONE);
                bindDescription(shareInfo.localImageBean.getIsExcellent(), shareInfo.localImageBean.getDescription());
            } else if ("local_business_comment".equals(shareInfo.imageTypes)) {
                viewDetailButton.setText("评论详情");
                viewDetailButton.setVisibility(View.VISIBLE);

                // For comments the title is used as the description content; a null title becomes
                // the empty string.
                String commentContent = TextUtils.isEmpty(shareInfo.localImageBean.getTitle()) ? "" : shareInfo.localImageBean.getTitle();
                descView.setVisibility((!TextUtils.isEmpty(commentContent) || shareInfo.localImageBean.getIsExcellent()) ? View.VISIBLE : View.GONE);
                bindDescription(shareInfo.localImageBean.getIsExcellent(), commentContent);
            } else {
                // Any other non-empty type, including logo, hides the detail button but still
                // binds the description.
                viewDetailButton.setText("");
                viewDetailButton.setVisibility(View.GONE);

                descView.setVisibility((shareInfo.localImageBean.getDescriptionLength() > 0 || shareInfo.localImageBean.getIsExcellent()) ? View.VISIBLE : View.GONE);
                bindDescription(shareInfo.localImageBean.getIsExcellent(), shareInfo.localImageBean.getDescription());
            }

            // Each bind replaces these lambdas, so a tap always uses the ShareInfo from the latest
            // bind.
            avatarView.setOnClickListener(v -> onAvatarClick(shareInfo, v));
            nameLayout.setOnClickListener(v -> onNameLayoutClick(shareInfo, v));
        }

        // Runs only after all the text and the button label are set, since the later measurements
        // depend on them.
        arrangeTextLayout();
    }

    /**
     * Returns the view inflated in the constructor. The layout listeners set up by bind fire only
     * once this view is attached and laid out.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Sets one listener for both the like icon and the share layout; null turns both off.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Sets the listener for taps on viewDetailButton; null makes those taps do nothing.
     */
    public void setOnClickViewDetailListener(View.OnClickListener onClickListener) {
        this.viewDetailListener = onClickListener;
    }

}
