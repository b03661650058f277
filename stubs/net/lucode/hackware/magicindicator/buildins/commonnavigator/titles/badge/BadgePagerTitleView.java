// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which the registry does not serve:
// a title with a badge view placed by its x and y rules; with auto-cancel the badge goes when the
// title is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) {
            return;
        }
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isAutoCancelBadge() {
        return autoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    public BadgeRule getXBadgeRule() {
        return xBadgeRule;
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
        requestLayout();
    }

    public BadgeRule getYBadgeRule() {
        return yBadgeRule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(innerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) innerPagerTitleView;
        int contentLeft = inner.getLeft();
        int contentRight = inner.getRight();
        int contentTop = inner.getTop();
        int contentBottom = inner.getBottom();
        // For any TextView this stub works out the content edges itself: the text's measured width
        // centred across the title, and its ascent-to-descent height centred down it.
        // MagicIndicator instead asks a title that implements its measurable-title interface for
        // its content edges, and falls back to the title's own edges for other titles.
        if (inner instanceof TextView) {
            TextView text = (TextView) inner;
            float textWidth = text.getPaint().measureText(text.getText().toString());
            int center = (inner.getLeft() + inner.getRight()) / 2;
            contentLeft = (int) (center - textWidth / 2);
            contentRight = (int) (center + textWidth / 2);
            float textHeight = text.getPaint().descent() - text.getPaint().ascent();
            int middle = (inner.getTop() + inner.getBottom()) / 2;
            contentTop = (int) (middle - textHeight / 2);
            contentBottom = (int) (middle + textHeight / 2);
        }
        int x = badgeView.getLeft();
        int y = badgeView.getTop();
        if (xBadgeRule != null) {
            x = edge(xBadgeRule.getAnchor(), inner.getLeft(), inner.getRight(), contentLeft, contentRight, inner.getTop(), inner.getBottom(), contentTop, contentBottom) + xBadgeRule.getOffset();
        }
        if (yBadgeRule != null) {
            y = edge(yBadgeRule.getAnchor(), inner.getLeft(), inner.getRight(), contentLeft, contentRight, inner.getTop(), inner.getBottom(), contentTop, contentBottom) + yBadgeRule.getOffset();
        }
        badgeView.offsetLeftAndRight(x - badgeView.getLeft());
        badgeView.offsetTopAndBottom(y - badgeView.getTop());
    }

    private static int edge(BadgeAnchor anchor, int left, int right, int contentLeft, int contentRight,
                            int top, int bottom, int contentTop, int contentBottom) {
        switch (anchor) {
            case LEFT: return left;
            case RIGHT: return right;
            case TOP: return top;
            case BOTTOM: return bottom;
            case CONTENT_LEFT: return contentLeft;
            case CONTENT_RIGHT: return contentRight;
            case CONTENT_TOP: return contentTop;
            case CONTENT_BOTTOM: return contentBottom;
            case CENTER_X: return (left + right) / 2;
            default: return (top + bottom) / 2;
        }
    }
}
