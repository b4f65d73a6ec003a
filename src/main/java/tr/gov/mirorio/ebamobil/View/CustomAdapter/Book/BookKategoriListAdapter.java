/*
 * Shows a list of book categories, one name per row, in the category row layout. The list is
 * passed to the ArrayAdapter base and also kept in a field, but the count and item lookups read
 * only the field. SetCategoryBookArray replaces that field with a fresh copy. The text size comes
 * from a dimension resource and is converted to sp on every bind.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Book;

import android.app.Activity;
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

public class BookKategoriListAdapter extends ArrayAdapter {

    private ArrayList<CategoryBook> categories;
    private WeakReference<Context> context;
    /**
     * Parent category id, "0" by default; getView compares it case-insensitively.
     */
    public String upCategoryId = "0";

    public BookKategoriListAdapter(WeakReference<Context> context, ArrayList<CategoryBook> categories) {
        super(context.get(), R.layout.video_kategori_list_item_row, categories);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.video_kategori_list_item_row, null, true);
        }

        TextView tmpText = (TextView) view.findViewById(R.id.kategoriBaslik);

        if (upCategoryId.equalsIgnoreCase("0")) {
            tmpText.setText(categories.get(position).getName());
        } else {
            tmpText.setText(categories.get(position).getName());
        }

        // The pixel dimension becomes sp and is then drawn at about the same pixel size again;
        // truncation can lose up to one sp.
        tmpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.kategori_size)));
        return view;
    }

    public int pixelsToSp(float px) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    /**
     * Copies element by element, so later edits to the caller's list don't reach the rows, then
     * notifies the list so it redraws.
     */
    public void SetCategoryBookArray(ArrayList<CategoryBook> Categories) {
        this.categories = new ArrayList<CategoryBook>();
        for (int i = 0; i < Categories.size(); i++) {
            this.categories.add(Categories.get(i));
        }
        this.notifyDataSetChanged();
    }

    public void SetUpCategoryId(String upCategoryId) {
        this.upCategoryId = upCategoryId;
    }
}
