/*
 * Runnable that moves the carousel's ViewPager2 forward by one page each time it runs; every kind
 * value takes the same path.
 */
package app.ui.handlers;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.CarouselBinding;

public final class ViewPagerAutoScroller implements Runnable {

    public final int kind;

    public final CarouselBinding holder;

    public ViewPagerAutoScroller(CarouselBinding binding, int i) {
        this.kind = i;
        this.holder = binding;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            default:
                ViewPager2 viewPager2 = this.holder.viewPager;
                // ViewPager2 clamps an index past the last page, so at the end of the list this
                // call leaves the current page in place.
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                break;
        }
    }
}
