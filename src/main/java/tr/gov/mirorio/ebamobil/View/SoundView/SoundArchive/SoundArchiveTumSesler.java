/*
 * Lists every stored sound archive entry in a grid, opens a detail screen on tap, and supports
 * deleting several entries through a long-press action mode. A delete removes the database row and
 * the matching .mp3 file, then drops the entry from the adapter and the local list. It also sets
 * the static isDeleteFlag, which SoundArchiveTabFragment reads to rebuild its pages. Grid setup,
 * sizing and column rules follow the same steps as SoundArchiveBugun; only the query and the
 * multi-select handling differ.
 */
package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound.SoundLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundDetailActivity;
import tr.gov.mirorio.hesap.R;

public class SoundArchiveTumSesler extends BaseFragment {

    public static final String TAG = "SoundArchiveTumSesler";
    GridView gridView;

    ArrayList<SoundArchive> archives;

    public SoundLibraryGridAdapter adapter;

    /**
     * This static flag is shared with SoundArchiveTabFragment, which clears it after the pages are
     * rebuilt.
     */
    public static boolean isDeleteFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_library_layout, container, false);

        setDataBaseBusiness();

        SetScreenSize();

        archives = new ArrayList<>();

        gridView = (GridView) view.findViewById(R.id.gridview);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Item size scales a 200x300 design cell to the screen. A 1080-wide portrait screen
            // gives 1080*200/1200 = 180.
            adapter = new SoundLibraryGridAdapter(new WeakReference<>(getActivity()), archives, ((screenWidth * 200) / 1200), ((screenHeight * 300) / 1920));
        } else {
            adapter = new SoundLibraryGridAdapter(new WeakReference<>(getActivity()), archives, ((screenWidth * 200) / 1920), ((screenHeight * 300) / 1200));
        }


        gridView.setAdapter(adapter);

        // In modal mode a long press starts the action mode and checks items, while an ordinary
        // tap still goes to the item click listener.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Sound sound = archives.get(position).getSound();

                Intent intent = new Intent(v.getContext(), SoundDetailActivity.class);

//                Sayfa numarası listView itemi olarak belirleniyor
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
//                Sound nesnesi taşınıyor
                intent.putExtra("SoundObject", sound);

                v.getContext().startActivity(intent);
            }
        });

        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The title shows the grid's own checked count; with three items checked it reads
                // "3 " followed by the selected-sounds text.
                mode.setTitle("" + gridView.getCheckedItemCount() + " " + App.getContext().getString(R.string.eba_count_sound_selected));
                // The adapter keeps its own selection map, and the delete action reads that map
                // rather than the grid's.
                adapter.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:

//                        Çoklu seçimde seçilen ses içerikleri loop edilip teker teker siliniyor
                        SparseBooleanArray selected = adapter.getSelectedIds();
                        // Iterating from the highest key down keeps the lower positions valid
                        // while entries are removed. With keys {1, 3}, index 3 goes first, so
                        // archives.get(1) still finds the intended entry. Going upward, removing 1
                        // would shift the former index 4 into position 3.
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            // Only entries still marked true are deleted.
                            if (selected.valueAt(i)) {

                                int key = selected.keyAt(i);

                                // The key is a grid position, so it indexes archives as it stands
                                // before this entry's removal.
                                SoundArchive archive = archives.get(key);

//                                Databaseden ve klasörden ses id'si göndererek sesler siliniyor
                                getDataBaseBusiness().getSoundArchiveDatabaseBusiness().DeleteSoundArchiveTable(archive.getSound().getAudio_id());

                                // Files live as <audio_id>.mp3 in the app's external eba_ses files
                                // directory.
                                String path = App.getContext().getExternalFilesDir("eba_ses").getPath();
                                // The file name is built from the same audio id that was used to
                                // delete the database row.
                                String dataFirst = path + "/" + archive.getSound().getAudio_id() + ".mp3";

                                File file = new File(dataFirst);

                                // The delete is skipped when no file exists for this id, so a row
                                // without a file is still removed.
                                if (file.exists()) {

                                    file.delete();
                                }

//                                Silme durumu true yapılıyor
                                isDeleteFlag = true;

                                // The entry is removed from both the adapter and this fragment's
                                // list, keeping click positions aligned with what the grid shows.
                                adapter.remove(archive);
                                archives.remove(archive);
                            }
                        }
                        // Finishing the mode triggers onDestroyActionMode, which clears the
                        // adapter's selection.
                        mode.finish();
                        return true;

                }

                // Menu items other than delete are reported as not handled.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The grid drops its checked items when the mode ends; the adapter's selection
                // goes with them, so a later delete hits only what is selected then.
                adapter.removeSelection();
            }
        });

        // This runs after the adapter is built, so its screen sizes do not reach the adapter.
        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState){}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}
        });

        FillGridViewFromDB();

        return view;
    }

    public void FillGridViewFromDB(){

        // Loads every archive row with no date filter; the field is replaced so the click and
        // delete handlers index the new list.
        archives = getDataBaseBusiness().getSoundArchiveDatabaseBusiness().SelectAllSoundArchiveTable();

//        Gelen liste adapter'a veriliyor
        adapter.SetDisplaySoundArray(archives);

//        Ve adapter güncelleniyor
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        double ekranboyutu = getInch();

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                // The landscape column count depends on screen size: 7.0 gives 2 columns and 5.5
                // gives 1; portrait is always 1.
                if (ekranboyutu >= 6.3) {

                    gridView.setNumColumns(2);

                } else {

                    gridView.setNumColumns(1);
                }
                break;

            case Configuration.ORIENTATION_PORTRAIT:

                gridView.setNumColumns(1);

                break;
        }
    }

    /**
     * Sets the column count for the current orientation and stores the default display's width and
     * height in the inherited screen fields.
     */
    public void setupGridView() {

        double ekranboyutu = getInch();

//        Ekran döndürülmediğinde alınan değerler
        WindowManager wm = (WindowManager) App.getContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            screenWidth = display.getWidth();

            if (ekranboyutu >= 6.3) {

                gridView.setNumColumns(2);

            } else {

                gridView.setNumColumns(1);
            }

        } else {

            screenWidth = display.getWidth();

            gridView.setNumColumns(1);
        }

        screenHeight = display.getHeight();

    }

}
