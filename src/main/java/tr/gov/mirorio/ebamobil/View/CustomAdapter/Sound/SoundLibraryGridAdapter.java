/*
 * Shows archived sounds as cards with a fixed sound icon, a title and value text. Multi-selection
 * is tracked by list position in a SparseBooleanArray, and selected cards are painted red.
 * toggleSelection and selectView change the selection and refresh the view. remove drops an item
 * and clears every selection, because entries after it move down one position. Callers read the
 * selection back through getSelectedIds and getSelectedCount. The card layout is the same one
 * SoundGridAdapter uses, so its like and view count icons are hidden here.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.cardview.widget.CardView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.hesap.R;

public class SoundLibraryGridAdapter extends ArrayAdapter
{

    private WeakReference<Context> contextRef;
    /**
     * Archived sounds in display order; selection keys are indexes into this list.
     */
    private ArrayList<SoundArchive> archive;
    ImageView imageView;
    /**
     * Keys are positions; only selected positions are stored, because deselecting deletes the key
     * rather than storing false.
     */
    private SparseBooleanArray selectedIds;
    ImageLoader imageLoader;

    public SoundLibraryGridAdapter(WeakReference<Context> contextRef, ArrayList<SoundArchive> archivedSounds,float screenWidth,float screenHeight) {
        // Resource 0 and no list: count, items and ids come from the overrides.
        super(contextRef.get(),0);
        this.contextRef = contextRef;
        this.archive=archivedSounds;
        this.selectedIds = new SparseBooleanArray();
        this. imageLoader=new ImageLoader( contextRef.get(),(int)screenWidth,(int)screenHeight);
    }

    @Override
    public int getCount() {
        return archive.size();
    }


    @Override
    public Object getItem(int position) {
        return archive.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the archive entry's hashCode, not its position.
        return archive.get(position).hashCode();
    }

    /**
     * Copies into a new list but does not notify, so the grid changes only after the caller
     * refreshes; existing selection keys are kept.
     */
    public void SetDisplaySoundArray(ArrayList<SoundArchive> archive)
    {
        this.archive=new ArrayList<SoundArchive>();
        for (SoundArchive SA: archive) {
            this.archive.add(SA);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            // A recycled card is reused; only a null convertView inflates a new one.
            if (rowView == null) {
                LayoutInflater mInflater = (LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = mInflater.inflate(R.layout.sound_gridview, null, true);
            }
            TextView captionSearch = (TextView) rowView.findViewById(R.id.caption);
            ImageView image = (ImageView) rowView.findViewById(R.id.player_image);
            ImageView e_like_count_image = (ImageView) rowView.findViewById(R.id.like_count_image);
            ImageView e_view_count_image = (ImageView) rowView.findViewById(R.id.view_count_image);
            TextView e_like_count_desc = (TextView) rowView.findViewById(R.id.description);
            CardView cv=(CardView) rowView.findViewById(R.id.cardView);
            imageView = new ImageView(App.getContext());

            // Every item gets the same icon drawable; no remote thumbnail is loaded.
            Drawable mDrawable = rowView.getResources().getDrawable(R.drawable.icon_sound_grid);
            this.imageView.setImageDrawable(mDrawable);
            e_like_count_image.setVisibility(View.GONE);
            e_view_count_image.setVisibility(View.GONE);
            // The description view shows the sound's value, with &quot; removed and &apos; turned
            // into an apostrophe.
            e_like_count_desc.setText(this.archive.get(position).getSound().getValue().replace("&quot;", "").replace("&apos;", "'"));
            captionSearch.setText(this.archive.get(position).getSound().getTitle().replace("&quot;", "").replace("&apos;", "'"));
            image.setImageDrawable(mDrawable);
            // The title size comes from date_size, e.g. 36 px at scaledDensity 3.0 gives 12 sp.
            captionSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(this.contextRef.get().getResources().getDimensionPixelOffset(R.dimen.date_size)));

            // Change background color if id is in SparseBooleanArray
            if (selectedIds.get(position)) {
                // Selected item gets a red background
                cv.setCardBackgroundColor(Color.parseColor("#FFFF4444"));
                // The radius is 3 in both branches; only the color depends on selection.
                cv.setRadius(3);

            } else {
                // Unselected item gets a white background
                cv.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                cv.setRadius(3);

            }

            return rowView;
        }catch (Throwable t)
        {
            return rowView;
        }
    }

    /**
     * Divides by scaledDensity and truncates, e.g. 50 px at 3.0 gives 16 sp.
     */
    public int pixelsToSp(float px) {

        float scaledDensity = this.contextRef.get().getResources().getDisplayMetrics().scaledDensity;
        return (int)(px/scaledDensity);
    }


    // Remove item and clear selection
    public void remove(SoundArchive object) {
        // Removes the first element equal to object; the selection is then cleared, because its
        // keys are positions and would point one entry off after the removal.
        archive.remove(object);
        removeSelection();
        notifyDataSetChanged();
    }

    /**
     * Toggle selection
     * @param position
     */
    public void toggleSelection(int position) {
        // An absent key reads as false, so an unselected position becomes selected and a selected
        // one is deleted.
        selectView(position, !selectedIds.get(position));
    }

    /**
     * Select object
     * @param position
     * @param value
     */
    public void selectView(int position, boolean value) {
        if (value)
            selectedIds.put(position, value);
        else
            selectedIds.delete(position);
        // The refresh repaints card colors to match the new selection.
        notifyDataSetChanged();
    }

    // Clear selection
    public void removeSelection() {
        // Replaces the array instead of clearing it, so a reference obtained earlier from
        // getSelectedIds keeps its old contents.
        selectedIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Bit karsiliklarini dondurur ...
    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy; changes made through it affect card colors on the
        // next refresh.
        return selectedIds;
    }

    // Secili obje sayisi
    public int getSelectedCount() {
        // Counts stored keys, which are only selected positions, since deselecting deletes the
        // key.
        return selectedIds.size();
    }
}
