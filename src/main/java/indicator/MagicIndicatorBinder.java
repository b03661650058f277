package indicator;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Keeps one or more MagicIndicators on the selected tab when the page is switched by code (a
 * scrolled list section, a chosen subarea) rather than by a ViewPager.
 */
public class MagicIndicatorBinder extends FragmentContainerHelper {

    public void attach(MagicIndicator indicator) {
        attachMagicIndicator(indicator);
    }

    public void bind(MagicIndicator indicator) {
        attachMagicIndicator(indicator);
    }

    /** Selects tab {@code index}; -1 leaves every tab unselected. */
    public void select(int index) {
        handlePageSelected(index);
    }

    public void selectIndex(int index) {
        handlePageSelected(index);
    }
}
