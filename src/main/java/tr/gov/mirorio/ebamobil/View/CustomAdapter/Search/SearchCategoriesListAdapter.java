/*
 * Binds a list of category books to rows that show each book's name in a title text view, sized
 * from a dimension resource converted to sp. The constructor hands the list to ArrayAdapter, but
 * getCount and getItem read this class's own field. SetCategoryBookArray replaces that field with
 * a copy and refreshes the list. upCategoryId picks one of two branches in getView, and both
 * branches set the book's name.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Search;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Categories.CategoryBook;
import tr.gov.mirorio.hesap.R;

public class SearchCategoriesListAdapter  extends ArrayAdapter {

    /**
     * Compared case-insensitively with "0" in getView; SetUpCategoryId replaces it.
     */
    public String upCategoryId ="0";
    private WeakReference<Context> contextRef;
    private ArrayList<CategoryBook> categoryBooks;

    public SearchCategoriesListAdapter(WeakReference<Context> contextRef, ArrayList<CategoryBook> categoryBooks) {
        // The superclass keeps this same list reference until SetCategoryBookArray swaps the field
        // for a copy; after that the two lists differ, and only the field drives the rows.
        super(contextRef.get(),R.layout.video_kategori_list_item_row, categoryBooks);

        this.contextRef = contextRef;
        this.categoryBooks = categoryBooks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView=convertView;
        // A recycled row is reused as is; only a null convertView inflates a new row, which is not
        // attached to parent.
        if(rowView==null) {
            LayoutInflater inflater=(LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView=inflater.inflate(R.layout.video_kategori_list_item_row, null,true);
        }
        TextView kateogriBaslik=(TextView) rowView.findViewById(R.id.kategoriBaslik);

        //Ana kategori degilse ...
        if(!this.upCategoryId.equalsIgnoreCase("0")){
            kateogriBaslik.setText(categoryBooks.get(position).getName());
        }else{
            kateogriBaslik.setText(categoryBooks.get(position).getName());
        }
         // The dimension resolves to pixels and is turned into sp, e.g. 48 px at scaledDensity 3.0
         // gives 16 sp.
         kateogriBaslik.setTextSize (TypedValue.COMPLEX_UNIT_SP,pixelsToSp(this.contextRef.get().getResources().getDimensionPixelOffset(R.dimen.kategori_size)));
        return rowView;
    }
    /**
     * Divides by the display's scaledDensity and truncates, e.g. 50 px / 3.0 = 16.67, which
     * returns 16; the referenced context must still be alive.
     */
    public int pixelsToSp(float px) {

        float scaledDensity = this.contextRef.get().getResources().getDisplayMetrics().scaledDensity;
        return (int)(px/scaledDensity);
    }
    @Override
    public int getCount() {
        // Reads the field rather than the superclass's list, so the row count follows
        // SetCategoryBookArray.
        return categoryBooks.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryBooks.get(position);
    }

    public void SetCategoryBookArray(ArrayList<CategoryBook> categoryBooks)
    {
        // Copies element by element, so later changes to the caller's list do not reach the rows;
        // notifyDataSetChanged makes the view re-read the count and rows.
        this.categoryBooks  = new ArrayList <CategoryBook>();
        for(int i=0; i<categoryBooks.size(); i++)
        {
            this.categoryBooks.add(categoryBooks.get(i));
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh; the new id is seen on the next getView call.
     */
    public void SetUpCategoryId(String catId) {
        this.upCategoryId=catId;
    }

}
