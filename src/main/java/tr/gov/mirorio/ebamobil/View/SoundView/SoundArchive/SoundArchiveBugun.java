/*
 * Shows the sound archive entries that the database returns for the current moment in a grid, and
 * opens a detail screen when an entry is tapped. onCreateView builds the grid and its adapter,
 * sizes the items from the screen dimensions and sets the column count. It then loads rows through
 * FillGridViewFromDB. The archives field and the adapter's display list are both fed from the same
 * query result, so a click position picks the entry the grid shows. The column count depends on
 * orientation and getInch(), and is set both at creation and on configuration change.
 */
package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound.SoundLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundDetailActivity;
import tr.gov.mirorio.hesap.R;

public class SoundArchiveBugun extends BaseFragment {

    public static final String TAG = "SoundArchiveBugun";
    GridView gridView;

    ArrayList<SoundArchive> archives;

    public SoundLibraryGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.book_library_layout, container, false);

        // This must run before FillGridViewFromDB, which reads through getDataBaseBusiness().
        setDataBaseBusiness();

        SetScreenSize();

        // Starts empty so the adapter has a list to hold before the query runs; FillGridViewFromDB
        // replaces it.
        archives = new ArrayList<>();

        gridView = (GridView) view.findViewById(R.id.gridview);

        // Item size scales a 200x300 design cell to the screen, multiplying before the integer
        // division. Portrait at 1080x1920 gives 1080*200/1200 = 180 wide and 1920*300/1920 = 300
        // high. Landscape at 1920x1080 gives 200 wide and 270 high.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter = new SoundLibraryGridAdapter(new WeakReference<>(getActivity()), archives, ((screenWidth * 200) / 1200), ((screenHeight * 300) / 1920));
        } else {
            adapter = new SoundLibraryGridAdapter(new WeakReference<>(getActivity()), archives, ((screenWidth * 200) / 1920), ((screenHeight * 300) / 1200));
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The position indexes this fragment's archives field, which FillGridViewFromDB
                // sets from the same result the adapter displays.
                Sound sound = archives.get(position).getSound();

                Intent intent = new Intent(v.getContext(), SoundDetailActivity.class);

//                Sayfa numarası listView itemi olarak belirleniyor
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
//                Sound nesnesi taşınıyor
                intent.putExtra("SoundObject", sound);

                v.getContext().startActivity(intent);

            }
        });

        // This runs after the adapter is built, so the screenWidth and screenHeight it stores do
        // not change the item sizes already passed to the adapter.
        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This only logs the scroll state; onScroll does nothing.
                Log.i(TAG, "scrollState" + Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The data loads last, so the adapter and listeners are already in place when the rows
        // arrive.
        FillGridViewFromDB();

        return view;
    }

    public void FillGridViewFromDB() {

//        Bugünün tarihi alındı
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Locale.US keeps the digits ASCII on every device locale. Both bounds of the query are
        // the same formatted current moment, down to the second.
        String date1 = sdf.format(new Date(System.currentTimeMillis()));
        String date2 = date1;

//        Bu tarih aralığındaki sesler için sorgu çekiliyor
        archives = getDataBaseBusiness().getSoundArchiveDatabaseBusiness().SelectBetweenSoundArchiveTable(date1, date2);

//        Gelen liste adapter'a veriliyor
        adapter.SetDisplaySoundArray(archives);

//        Ve adapter güncelleniyor
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The landscape column count depends on screen size: 7.0 gives 2 columns and 5.5 gives 1;
        // portrait is always 1.
        double ekranboyutu = getInch();

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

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
     * height in the inherited screenWidth and screenHeight fields.
     */
    public void setupGridView() {

        double ekranboyutu = getInch();

//        Ekran döndürülmediğinde alınan değerler
        WindowManager wm = (WindowManager) App.getContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Both branches read the same width; only the column rule differs, matching
        // onConfigurationChanged.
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
