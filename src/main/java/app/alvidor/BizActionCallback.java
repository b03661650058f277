/*
 * Callback contract that reports a chosen tab, a dismissal and scroll offsets.
 */
package app.alvidor;

public interface BizActionCallback {

    void onSelected(String selectedTab);
    void onDismiss();
    void onScroll(int dx, int dy);
}
