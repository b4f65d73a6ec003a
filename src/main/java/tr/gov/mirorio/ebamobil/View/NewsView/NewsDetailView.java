/*
 * Reads a start position and a serialized list of news from the intent and shows each item as one
 * page of a ViewPager. NewsPagerAdapter inflates pages on demand and removes them when the pager
 * drops them. All pictures go through a single ImageLoader sized to the screen width. A missing
 * list becomes empty, so the pager shows nothing, and an out-of-range position leaves the pager on
 * its first page. The toolbar's home button finishes the activity.
 */
package tr.gov.mirorio.ebamobil.View.NewsView;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.hesap.R;

/**
 * Shows one news item (caption, date, picture and text) out of the list it is given, starting at
 * the given position; swiping pages through the rest of the list.
 */
public class NewsDetailView extends BaseActivity {

    /**
     * Never null after onCreate; the adapter's getCount and instantiateItem read it.
     */
    ArrayList<News> newsList;
    ViewPager pager;
    ImageLoader imageLoader;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);

        // Falls back to 0 when the extra is missing.
        int currentPage = getIntent().getIntExtra(App.getContext().getString(R.string.eba_current_page), 0);
        // The cast is unchecked, and the result is null when the extra is absent.
        newsList = (ArrayList<News>) getIntent().getSerializableExtra(App.getContext().getString(R.string.eba_news_object));
        if (newsList == null) {
            newsList = new ArrayList<>();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);
        toolbar.setNavigationIcon(backArrow);

        // The picture fills the screen's width, in the 210 by 180 shape of the news thumbnails.
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen gives 1080 × 180 / 210 = 925 px of height, because
        // integer division truncates.
        imageLoader = new ImageLoader(this, width, width * 180 / 210);

        pager = (ViewPager) findViewById(R.id.detail_pager);
        pager.setAdapter(new NewsPagerAdapter());
        // A position outside the list is ignored; for example, 5 with three items keeps page 0.
        if (currentPage >= 0 && currentPage < newsList.size()) {
            pager.setCurrentItem(currentPage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon sends android.R.id.home, so tapping the arrow closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per news item of the list.
     */
    class NewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches the two.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container by hand below, before it
            // is returned.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.news_detail_item, container, false);
            TextView caption = (TextView) page.findViewById(R.id.caption);
            TextView publishDate = (TextView) page.findViewById(R.id.publishDate);
            ImageView picture = (ImageView) page.findViewById(R.id.player_image);
            TextView text = (TextView) page.findViewById(R.id.news_text);

            News news = newsList.get(position);
            // Only &quot; is removed and &apos; becomes an apostrophe; other entities stay as
            // text. For example, "&quot;Yeni&quot; dönem" becomes "Yeni dönem".
            caption.setText(news.caption.replace("&quot;", "").replace("&apos;", "'"));
            publishDate.setText(news.publishDate);
            text.setText(Html.fromHtml(news.text));
            // Items without a picture hide the image view, so no empty picture area is left.
            if (news.photoURL != null && !news.photoURL.isEmpty()) {
                imageLoader.DisplayNewsImage(news.photoURL, picture);
            } else {
                picture.setVisibility(View.GONE);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
