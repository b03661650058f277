// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which the registry does not serve:
// where one title sits in the strip, for the indicator to draw under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    /** The title's content (its text) within the strip; the title's own edges where it has none. */
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
