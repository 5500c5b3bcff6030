// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark under the current tab (a View), told where the pager is: page position plus the offset towards the next.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);
}
