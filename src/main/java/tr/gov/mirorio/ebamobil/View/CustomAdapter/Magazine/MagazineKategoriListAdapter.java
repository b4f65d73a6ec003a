/*
 * Supplies rows for a magazine category list, writing each CategoryBook name into the shared
 * category row layout and sizing it from a dimension resource converted to sp. The categories
 * field feeds getView, getCount and getItem, and SetCategoryBookArray replaces it with a copy and
 * redraws. Each lookup through the weakly held context requires that context to still exist.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine;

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

public class MagazineKategoriListAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    /**
     * getView compares this case-insensitively with "0", but both branches write the same name, so
     * its value leaves the row text unchanged.
     */
    public String upCategoryId = "0";
    private ArrayList<CategoryBook> categories;

    public MagazineKategoriListAdapter(WeakReference<Context> context, ArrayList<CategoryBook> categories) {
        super(context.get(), R.layout.video_kategori_list_item_row, categories);

        this.context = context;
        this.categories = categories;
    }

    /**
     * getView methodu Magazin kategori listesini viewlara aktarmak için oluşturdugumuz metod
     */
    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View satirView;
        satirView = convertView;
        // satır belli bir kere disaridan oluşturulduktan sonra
        // onu bir daha tekrar üretmeye gerek yok.

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the attach flag is ignored, and the layout's root params are not
            // resolved against the list.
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
        // The pixel offset is divided by scaledDensity and applied as sp, so 48 px at
        // scaledDensity 3.0 shows as 16 sp.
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
        // The cast truncates: 20 px at scaledDensity 1.5 is 13.33, which is returned as 13.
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
        // A fresh copy shields the adapter from later changes to the caller's list; the base
        // ArrayAdapter keeps the constructor's list, and only getCount and getItem here follow the
        // copy.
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
