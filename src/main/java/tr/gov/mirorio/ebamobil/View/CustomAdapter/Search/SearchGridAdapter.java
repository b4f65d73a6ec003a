/*
 * Renders search results in one of three row layouts chosen by a display type string. Type "1"
 * shows a title, type, description and an optional thumbnail; type "2" shows a title and
 * description with a thumbnail whose relative path is joined to a string resource; type "3" shows
 * a title, an HTML snippet and a link. Thumbnails for types 1 and 2 go through one ImageLoader
 * built from the screen size at construction. SetDisplaySearchArray swaps the list and type
 * together, and the caller must refresh the view afterwards.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Search;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.Search;
import tr.gov.mirorio.hesap.R;

public class SearchGridAdapter extends ArrayAdapter
{

    private WeakReference<Context> contextRef;
    private ArrayList<Search> searches;
    /**
     * Compared case-insensitively with "1", "2" and "3"; any other value binds nothing and returns
     * convertView as passed, which may be null.
     */
    String displayType ;
    String thumbnailUrl;
    /**
     * Created once in the constructor and shared by every row.
     */
    ImageLoader imageLoader;
    int  width,height;


    public SearchGridAdapter(WeakReference<Context> contextRef, ArrayList<Search> searches, float screenWidth,float screenHeight,String type) {
        // Resource 0 and no list: the superclass holds no items, so count, items and ids all come
        // from the overrides below.
        super(contextRef.get(),0);
        this.contextRef = contextRef;
        this.searches=searches;
        this.displayType=type;
        height =(int) screenHeight;
        width = (int)screenWidth;
        this.imageLoader=new ImageLoader( contextRef.get(),width,height);


    }

    @Override
    public int getCount() {
        return searches.size();
    }


    @Override
    public Object getItem(int position) {
        return searches.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the result's hashCode, so it follows the Search object's own hashing rather
        // than its position.
        return searches.get(position).hashCode();
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged, so the
     * grid shows the new data only after the caller refreshes.
     */
    public void SetDisplaySearchArray(ArrayList<Search> searches, String type)
    {
        this.displayType=type;
        this.searches=searches;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Any Throwable while binding, such as a null title or thumbnail from the model, leaves
        // the row as far as it was bound.
        try {
            LayoutInflater mInflater = (LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call in each branch; convertView is not reused.
            if(this.displayType.equalsIgnoreCase("1"))
            {
                     rowView = mInflater.inflate(R.layout.search_gridview, null, true);

                     // Texts get &quot; removed and &apos; turned into an apostrophe. For example,
                     // "&quot;Su&quot; ve O&apos;nun" shows as "Su ve O'nun".
                     TextView captionSearch = (TextView) rowView.findViewById(R.id.caption);
                     TextView e_BATitle = (TextView) rowView.findViewById(R.id.title_eba);
                     TextView e_BAtype = (TextView) rowView.findViewById(R.id.type_eba);
                     ImageView EBAImage = (ImageView) rowView.findViewById(R.id.player_image);


                     // Eba Ansiklopedi Türkce karakterleri render etmiyoruz.
                     String replaceBATitle=this.searches.get(position).getTitle().replace("&quot;", "").replace("&apos;","'");
                     e_BATitle.setText(replaceBATitle);

                     String replaceBAType=this.searches.get(position).getType().replace("&quot;", "").replace("&apos;","'");
                     e_BAtype.setText(replaceBAType);

                     String replaceCaptionSearch=this.searches.get(position).getDescription().replace("&quot;", "").replace("&apos;","'");
                     captionSearch.setText(replaceCaptionSearch);

                    // An empty thumbnail skips the image load, leaving the image view with
                    // whatever its layout sets.
                    if(!this.searches.get(position).getThumbnail().isEmpty())
                    {
                         imageLoader.DisplayImage(this.searches.get(position).getThumbnail(), EBAImage);
                    }

            }else if(this.displayType.equalsIgnoreCase("2"))
            {
                rowView = mInflater.inflate(R.layout.search_gridview_ebaders, null, true);
                // The relative thumbnail path is joined to the lesson thumbnails' address. The field is
                // overwritten on every bind.
                thumbnailUrl=this.contextRef.get().getString(R.string.eba_ders_external_url)+this.searches.get(position).getThumbnUrl();

                TextView e_BATitle = (TextView) rowView.findViewById(R.id.caption);
                TextView e_BADesc = (TextView) rowView.findViewById(R.id.eba_ders_desc);
                ImageView EBManage = (ImageView) rowView.findViewById(R.id.player_image);


                // Eba Ders Turkce karakterleri render etmiyoruz.
                String replaceTitle=this.searches.get(position).getTitle().replace("&quot;", "").replace("&apos;","'");
                e_BATitle.setText(replaceTitle);

                String replaseDescription=this.searches.get(position).getDescription().replace("&quot;", "").replace("&apos;","'");
                e_BADesc.setText(replaseDescription);

                // Unlike type 1 there is no empty check, so an empty relative path still loads the
                // base address alone.
                imageLoader.DisplayImage(this.thumbnailUrl,EBManage);
            }

            else if(this.displayType.equalsIgnoreCase("3"))
            {
                // Internet results have no image; only text views are bound.
                rowView = mInflater.inflate(R.layout.search_gridview_internet, null, true);
                TextView captionSearch = (TextView) rowView.findViewById(R.id.caption);
                TextView e_SnippetSearch = (TextView) rowView.findViewById(R.id.snippet);
                TextView e_LinkSearch = (TextView) rowView.findViewById(R.id.link);

                String replaseTitle=this.searches.get(position).getTitle().replace("&quot;", "").replace("&apos;", "'");
                captionSearch.setText(replaseTitle);
                // From API 24 the flags overload of fromHtml is used with compact mode; older
                // versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    e_SnippetSearch.setText(Html.fromHtml(this.searches.get(position).getSnippet(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    e_SnippetSearch.setText(Html.fromHtml(this.searches.get(position).getSnippet()));
                }

                String replaseLink=this.searches.get(position).getLink().replace("&quot;", "").replace("&apos;","'");
                e_LinkSearch.setText(replaseLink);

            }
            return rowView;
        }catch (Throwable t)
        {
            return rowView;
        }
    }
    /**
     * Divides pixels by scaledDensity and truncates, e.g. 45 px at 2.0 gives 22 sp.
     */
    public int pixelsToSp(float px) {

        float scaledDensity = this.contextRef.get().getResources().getDisplayMetrics().scaledDensity;
        return (int)(px/scaledDensity);
    }

}
