/*
 * Lists the classes or lessons under a book category in the shared category row layout.
 * upCategoryId picks the text each row shows: at "0" a row shows the display class name, and
 * otherwise it shows the lesson name. Because the id is read at bind time, changing it through
 * SetUpCategoryId takes effect only when rows are next drawn. SetCategoryBookArray swaps in a copy
 * of a new list and redraws.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Book;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Categories.CategoryBookClassLessons;
import tr.gov.mirorio.hesap.R;

public class BookKategoryListLessonsAdapter extends ArrayAdapter {

    private ArrayList<CategoryBookClassLessons> lessons;
    private WeakReference<Context> context;
    public String upCategoryId = "0";

    public BookKategoryListLessonsAdapter(WeakReference<Context> context, ArrayList<CategoryBookClassLessons> Lessons) {
        super(context.get(), R.layout.video_kategori_list_item_row, Lessons);
        this.context = context;
        this.lessons = Lessons;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.video_kategori_list_item_row, null, true);
        }

        TextView tmpText = (TextView) view.findViewById(R.id.kategoriBaslik);

        // Example: with upCategoryId "0" a row shows its display class name; after SetUpCategoryId
        // with any other id the same row shows its lesson name.
        if (upCategoryId.equalsIgnoreCase("0")) {
            tmpText.setText(lessons.get(position).getDisplayClassName());
        } else {
            tmpText.setText(lessons.get(position).getLesson());
        }
        // No text size is set here, so rows keep the size from the layout.
        return view;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    /**
     * Builds a fresh list from the given one, so the caller's list stays separate; getCount and
     * getItem then read this copy.
     */
    public void SetCategoryBookArray(ArrayList<CategoryBookClassLessons> Lessons) {
        this.lessons = new ArrayList<CategoryBookClassLessons>();
        for (int i = 0; i < Lessons.size(); i++) {
            this.lessons.add(Lessons.get(i));
        }
        this.notifyDataSetChanged();
    }

    public void SetUpCategoryId(String upCategoryId) {
        this.upCategoryId = upCategoryId;
    }
}
