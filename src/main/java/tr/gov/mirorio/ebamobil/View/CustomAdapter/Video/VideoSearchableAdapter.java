/*
 * Lists video channels by name and narrows them with a case-insensitive substring search.
 * allChannels holds the full set that SearchFilter searches, and filteredChannels holds what
 * getCount, getItem and getView display. A search runs through getFilter().filter(text):
 * performFiltering builds a new list from allChannels, and publishResults swaps it into
 * filteredChannels and refreshes. SetCategoryVideoArray resets both lists to copies of new data,
 * which undoes any active filter until the next search.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Video;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Video.VideoChannel;
import tr.gov.mirorio.hesap.R;

public class VideoSearchableAdapter extends BaseAdapter implements Filterable
{
  private ArrayList<VideoChannel> allChannels = null;
  private ArrayList<VideoChannel> filteredChannels = null;
  private SearchFilter filter = new SearchFilter();

  private LayoutInflater inflater;

  public VideoSearchableAdapter(WeakReference<Context> context, ArrayList<VideoChannel> videoChannels)
  {
    // Both fields start as the same list object; they separate only when SetCategoryVideoArray or
    // a filter result replaces one of them.
    filteredChannels = videoChannels;
    allChannels = videoChannels;
    inflater = LayoutInflater.from(context.get());
  }

  @Override
  public int getCount() { return filteredChannels.size(); }

  @Override
  public VideoChannel getItem(int position) { return this.filteredChannels.get(position); }

  /**
   * Ids are positions in the current filtered list, so they change whenever the filter changes.
   */
  @Override
  public long getItemId(int position) { return position; }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // New rows keep their title view in a ViewHolder tag, so recycled rows skip findViewById.
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.video_kategori_list_item_row, null);
      holder = new ViewHolder();
      holder.title = (TextView)convertView.findViewById(R.id.kategoriBaslik);
      convertView.setTag(holder);
    }
    else
      holder = (ViewHolder)convertView.getTag();

    holder.title.setText(filteredChannels.get(position).getChannelName());
    //set dimension
    final int textSize = convertView.getResources().getDimensionPixelOffset(R.dimen.kategori_size);
    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize, convertView));
    holder.title.setTextColor(Color.BLACK);
    return convertView;
  }

  /**
   * Divides by the view's scaledDensity and truncates; 42 px at 3.0 gives 14.
   */
  public int pixelsToSp(float px, View view) {
    return (int)(px / view.getResources().getDisplayMetrics().scaledDensity);
  }


  public void SetCategoryVideoArray(ArrayList<VideoChannel> _videoCategories)
  {
      allChannels = new ArrayList<>();
      filteredChannels = new ArrayList<>();
      for (int i = 0; i < _videoCategories.size(); i++)
      {
          allChannels.add(_videoCategories.get(i));
          filteredChannels.add(_videoCategories.get(i));
      }

    this.notifyDataSetChanged();
  }

  static class ViewHolder
  {
    TextView title;
  }

  /**
   * Filters the channels by name; used through
   * getFilter().filter(SEARCH_TEXT)
   */
  private class SearchFilter extends Filter
  {
    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
      // The query and each name are lowercased with the default locale, and a channel is kept when
      // its name contains the query; an empty query matches every channel.
      String constraintStr = constraint.toString().toLowerCase();
      FilterResults filterResults = new FilterResults();
      {
        final ArrayList<VideoChannel> list = allChannels;
        int count = list.size();

        final ArrayList<VideoChannel> nlist = new ArrayList<VideoChannel>(count);
        String filterableString;
        for (int i = 0; i < count; i++)
        {
          filterableString = list.get(i).getChannelName().toLowerCase();
          if (filterableString.contains(constraintStr))
            nlist.add(list.get(i));

        }
        filterResults.values = nlist;
        filterResults.count = nlist.size();
      }
      return filterResults;
    }


    /**
     * Publishes the result of the current filter
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
      // The cast holds because performFiltering always stores an ArrayList of VideoChannel in
      // values.
      filteredChannels = (ArrayList<VideoChannel>) results.values;
      notifyDataSetChanged();
    }
  }

  @Override
  public Filter getFilter()
  {
    return filter;
  }
}
