/*
 * Takes a list of photos from the starting intent and lets the user swipe through them one page
 * each, opening at the requested index. onCreate reads the list and the index, sets up the toolbar
 * and one ImageLoader sized to the screen, and then gives the list to PhotoPagerAdapter. The
 * adapter builds each page from the photo at its position and reuses that shared loader for every
 * picture.
 */
package tr.gov.mirorio.ebamobil.View.PhotoView;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.hesap.R;

/**
 * Shows one photo (picture, caption, date, like and view counts) out of the list it is given,
 * starting at the given position; swiping pages through the rest of the list.
 */
public class PhotoDetailView extends BaseActivity {

    ArrayList<Photo> photoList;
    ViewPager pager;
    ImageLoader imageLoader;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail);

        // The start index is 0 when the extra is missing.
        int currentPage = getIntent().getIntExtra(App.getContext().getString(R.string.eba_current_page), 0);
        photoList = (ArrayList<Photo>) getIntent().getSerializableExtra(App.getContext().getString(R.string.eba_photo_object));
        // A missing list becomes empty, so the pager shows no pages instead of failing on size().
        if (photoList == null) {
            photoList = new ArrayList<>();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);
        toolbar.setNavigationIcon(backArrow);

        // The picture is loaded at the screen's width, in a 4:3 shape.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 pixels wide gives a target of 1080 by 810.
        imageLoader = new ImageLoader(this, width, width * 3 / 4);

        pager = (ViewPager) findViewById(R.id.detail_pager);
        pager.setAdapter(new PhotoPagerAdapter());
        // An index outside the list leaves the pager on its first page; for example, index 5 with
        // 3 photos is ignored.
        if (currentPage >= 0 && currentPage < photoList.size()) {
            pager.setCurrentItem(currentPage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as the home item and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per photo of the list.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without attaching and then added below, because PagerAdapter
            // leaves it to instantiateItem to place the page in the container.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_detail_item, container, false);
            ImageView picture = (ImageView) page.findViewById(R.id.player_image);
            TextView caption = (TextView) page.findViewById(R.id.caption);
            TextView publishDate = (TextView) page.findViewById(R.id.publishDate);
            TextView likeCount = (TextView) page.findViewById(R.id.like_count_text);
            TextView viewCount = (TextView) page.findViewById(R.id.view_count_text);

            Photo photo = photoList.get(position);
            // Quote entities are dropped and apostrophe entities become real apostrophes, so
            // "&quot;Spring&apos;s end&quot;" shows as "Spring's end". Other entities pass through
            // unchanged.
            caption.setText(photo.photoCaption.replace("&quot;", "").replace("&apos;", "'"));
            publishDate.setText(photo.publishDate);
            likeCount.setText(String.valueOf(photo.likeCount));
            viewCount.setText(String.valueOf(photo.viewCount));
            // Screen readers hear the Turkish label followed by the count, such as "Beğenme Sayısı
            // 12" for 12 likes.
            likeCount.setContentDescription("Beğenme Sayısı " + photo.likeCount);
            viewCount.setContentDescription("Görüntülenme Sayısı " + photo.viewCount);
            imageLoader.DisplayImage(photo.url1, picture);
            container.addView(page);
            // The page view itself is the key object, which is why isViewFromObject can compare by
            // identity and destroyItem can cast the key back to a View.
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
