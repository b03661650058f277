/*
 * Callbacks for banner paging: page count changes, selection, scroll state and scroll progress.
 */
package app.banner;

public interface BannerPageListener {

    public void onPagesChanged(int index, int total);

    public void onPageSelected(int selectedIndex);

    public void onPageScrollStateChanged(int state);

    public void onPageScrolled(int index, float fraction, int offset);
}
