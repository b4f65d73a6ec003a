/*
 * Binds Photo items to grid cells with a bold caption, an italic publish date, like and view
 * counts, and an image loaded through ImageLoader at the constructor's size. Items are kept in
 * photoList rather than in ArrayAdapter's storage, so count, item and id come from that list.
 * SetDisplayPhotoArray only swaps the list, so notifyDataSetChanged must follow it for the grid to
 * redraw.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Photos;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.hesap.R;

public class PhotosGridAdapter extends ArrayAdapter {
	private WeakReference<Context> contextRef;
	private ArrayList<Photo> photoList;
	float imageWidth, imageHeight;
	ImageLoader imageLoader;

	public PhotosGridAdapter(WeakReference<Context> context,
			ArrayList<Photo> videoList, float imageWidth, float imageHeight) {
		// No resource id and no items are given to ArrayAdapter, which is why getCount, getItem
		// and getItemId read photoList.
		super(context.get(), 0);
		this.contextRef = context;
		this.photoList = videoList;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		imageLoader = new ImageLoader(context.get(), (int) imageWidth,
				(int) imageHeight);
	}

	public int getCount() {
		return photoList.size();
	}

	public Object getItem(int position) {
		return photoList.get(position);
	}

	public long getItemId(int position) {
		// Item hash codes serve as ids, so items with equal hash codes get the same id.
		return photoList.get(position).hashCode();
	}

	public void SetDisplayPhotoArray(ArrayList<Photo> photoList) {
		this.photoList = photoList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		try {
			rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) contextRef.get()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater
						.inflate(R.layout.photos_gridview, null, true);
			}

			TextView publishDate = (TextView) rowView
					.findViewById(R.id.publishDate);
			TextView caption = (TextView) rowView.findViewById(R.id.caption);
			ImageView photo = (ImageView) rowView
					.findViewById(R.id.player_image);
			TextView likeCount = (TextView) rowView.findViewById(R.id.like_count_text);
			TextView viewCount = (TextView) rowView.findViewById(R.id.view_count_text);
			
			final Photo videoGroup = this.photoList.get(position);

			// The &quot; entity is dropped and &apos; becomes an apostrophe, in both the caption
			// and the date below.
			caption.setText(videoGroup.photoCaption.replace("&quot;", "")
					.replace("&apos;", "'"));

			publishDate.setText(videoGroup.publishDate.replace("&quot;", "")
					.replace("&apos;", "'"));


			caption.setTypeface(null, Typeface.BOLD);
			// Pixels divided by scaledDensity and set in sp give about the dimension's sp value,
			// truncated.
			caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(contextRef.get().getResources().getDimensionPixelOffset(R.dimen.text_size_bold)));


			publishDate.setTypeface(null, Typeface.ITALIC);
			publishDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(contextRef.get().getResources().getDimensionPixelOffset(R.dimen.date_size)));
			
			likeCount.setText(Integer.toString(videoGroup.likeCount));
			viewCount.setText(Integer.toString(videoGroup.viewCount));
			
			// Content descriptions give screen readers a label before each number instead of the
			// bare digits.
			likeCount.setContentDescription("Beğenme Sayısı " + Integer.toString(videoGroup.likeCount));
			viewCount.setContentDescription("Görüntülenme Sayısı " + Integer.toString(videoGroup.viewCount));
			
            // The photo is requested last, so a failure in any earlier step skips it.
            imageLoader.DisplayImage(videoGroup.url1, photo);			
		} catch (Throwable e) {
			// Any exception while binding, for example a null field or a cleared context, leaves
			// the row as far as it was bound.
		}
		return rowView;
	}
	
	public int pixelsToSp(float px) {
	    // For example, 42 px at scaledDensity 3.0 gives 14 sp; fractions are cut off.
	    return (int) (px/contextRef.get().getResources().getDisplayMetrics().scaledDensity);
	}
}
