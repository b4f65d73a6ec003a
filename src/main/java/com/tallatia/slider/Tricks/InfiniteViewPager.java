package com.tallatia.slider.Tricks;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

public class InfiniteViewPager extends ViewPagerEx {

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(0);
        }
    }

    public void setMargin(int pixels) {
        this.setPageMargin(pixels);
    }

    @Override public void setCurrentItem(int item) {
        // The requested index is folded into one real cycle and shifted past the offset, so paging
        // backwards from item 0 stays in range; getCount() of zero throws here, so setAdapter
        // calls this only for a non-empty adapter.
        super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
    }

    public void goToNextPage(){
        // Goes to super directly so the raw position is not wrapped and offset a second time.
        super.setCurrentItem(getCurrentItem() + 1);
    }

    /**
     * With a loop adapter of 5 real pages this returns 500, the start of the 101st cycle; any
     * other adapter gets no offset.
     */
    private  int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infiniteAdapter = (InfinitePagerAdapter)getAdapter();
            // allow for 100 back cycles from the beginning
            // should be enough to create an illusion of infinity
            return infiniteAdapter.getRealCount() * 100;
        } else {
            return 0;
        }
    }
}
