/*
 * Feeds a list widget with category rows: each row uses the shared category row layout, its title
 * shows a CategoryBook name, and its text size comes from a dimension resource converted back to
 * sp. The adapter's own categories list is what getView, getCount and getItem read.
 * SetCategoryBookArray swaps in a copied list and refreshes the widget. The context is held
 * weakly, so every method that resolves it needs the owning context to still be alive.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Document;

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

public class DocumentCategoriesListAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    /**
     * Public, and also set through SetUpCategoryId; getView compares it case-insensitively with
     * "0", but both branches set the same name, so its value does not change the displayed text.
     */
    public String upCategoryId = "0";
    private ArrayList<CategoryBook> categories;

    public DocumentCategoriesListAdapter(WeakReference<Context> context, ArrayList<CategoryBook> categories) {
        super(context.get(), R.layout.video_kategori_list_item_row, categories);

        this.context = context;
        this.categories = categories;
    }

    /**
     * getView methodu Dokuman/Magazin kategori listesini viewlara aktarmak için oluşturdugumuz metod
     */
    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View satirView;
        satirView = convertView;
        // satır belli bir kere disaridan oluşturulduktan sonra
        // onu bir daha tekrar üretmeye gerek yok.

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the attach flag has no effect, and the layout's root params are
            // not resolved against the list.
            satirView = inflater.inflate(R.layout.video_kategori_list_item_row, null, true);

        }
        TextView kategoriBaslik = (TextView) satirView.findViewById(R.id.kategoriBaslik);

        if (upCategoryId.equalsIgnoreCase("0")) {
            kategoriBaslik.setText(this.categories.get(position).getName());
        } else {
            kategoriBaslik.setText(this.categories.get(position).getName());
        }

        //Yazi boyutunu dimen kaynagindan almak icin
        int pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.kategori_size);
        // The offset is in pixels, so it is divided by scaledDensity before being applied as sp;
        // on a device with scaledDensity 2.0, a 30 px offset becomes 15 sp.
        kategoriBaslik.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(pxsize));

        return satirView;
    }

    /**
     * Yazi boyutunun SP cinsinden karsiligini bulmak icin kullanilan method
     * @param pixels piksel cinsinden deger
     * @return SP cinsinden deger dondurur
     */
    public int pixelsToSp(float pixels) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates: 31 px at scaledDensity 2.0 gives 15.5, which is returned as 15.
        return (int) (pixels / scaledDensity);
    }

    /**
     * getCount methodu kategori size'nini dondurur
     */
    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    public void SetCategoryBookArray(ArrayList<CategoryBook> categoryBooks) {
        // Copies into a fresh list so later edits to the caller's list do not reach the adapter;
        // the base ArrayAdapter still holds the list given to the constructor, and only the
        // overridden getCount and getItem follow this copy.
        categories = new ArrayList<CategoryBook>();
        for(int i = 0; i<categoryBooks.size(); i++) {
            categories.add(categoryBooks.get(i));
        }
        notifyDataSetChanged();
    }

    public void  SetUpCategoryId(String cId) {
        this.upCategoryId = cId;
    }
}
