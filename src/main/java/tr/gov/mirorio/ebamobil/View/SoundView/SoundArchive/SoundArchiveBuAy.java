/*
 * Shows the sound archive entries recorded during the last month in a grid. onCreateView builds a
 * SoundLibraryGridAdapter sized from the base fragment's screen values, makes item clicks open
 * SoundDetailActivity and sets the column count. FillGridViewFromDB then loads the date range and
 * hands the rows to the adapter. The soundArchives field is shared by the loader and the click
 * handler, so a clicked position indexes the list that was loaded most recently.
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

public class SoundArchiveBuAy extends BaseFragment {

    public static final String TAG="SoundArchiveBuAy";
    GridView gridView;
    public SoundLibraryGridAdapter adapter;
    /**
     * FillGridViewFromDB replaces this whole list. The click listener reads the field when the
     * click happens, so it indexes the list last handed to the adapter.
     */
    ArrayList<SoundArchive> soundArchives;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.book_library_layout, container, false);
        setDataBaseBusiness();
        SetScreenSize();
        soundArchives = new ArrayList<>();
        gridView = (GridView) mainView.findViewById(R.id.gridview);

        // Item size is scaled from a 1200x1920 reference with integer division. In portrait a
        // 1080x1920 screen gives 1080*200/1200 = 180 wide and 1920*300/1920 = 300 high. In
        // landscape the reference axes swap, so 1920x1080 gives 200 and 270. These use the screen
        // values held before setupGridView reassigns them below.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter = new SoundLibraryGridAdapter(
                    new WeakReference<>(getActivity()),
                    soundArchives,
                    screenWidth * 200 / 1200,
                    screenHeight * 300 / 1920);
        } else {
            adapter = new SoundLibraryGridAdapter(
                    new WeakReference<>(getActivity()),
                    soundArchives,
                    screenWidth * 200 / 1920,
                    screenHeight * 300 / 1200);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes soundArchives directly, so the adapter must show that same
                // list in the same order. The position is also passed to SoundDetailActivity under
                // the eba_current_page key.
                Sound soundObject = soundArchives.get(i).getSound();
                Intent intent = new Intent(view.getContext(), SoundDetailActivity.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), i);
                intent.putExtra("SoundObject", soundObject);
                view.getContext().startActivity(intent);
            }
        });


        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                Log.i(TAG, "scrollState" + Integer.toString(i));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Runs last because FillGridViewFromDB uses the adapter created above.
        FillGridViewFromDB();

        return mainView;
    }

    /**
     * Son bir ayda kaydedilen sesleri databaseden çekip view'a aktaran metod
     */
    public void FillGridViewFromDB() {
        // The fixed-width pattern makes the two bounds sort as text in the same order as in time.
        // Locale.US keeps the digits ASCII whatever the device language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String recentDate = dateFormat.format(new Date(System.currentTimeMillis()));
        Date currentDate=new Date();
        // Moves one calendar month back from now. In January the month becomes -1, which Date
        // normalises to December of the previous year. A day such as the 31st that the earlier
        // month lacks rolls forward, so March 31 becomes March 3 in a non-leap year.
        currentDate.setMonth(currentDate.getMonth()-1);

        String monthAgoDate=dateFormat.format(currentDate);



        // The field now points at the returned list, and the adapter gets that same list, so the
        // click handler and the grid stay in step.
        soundArchives = getDataBaseBusiness().getSoundArchiveDatabaseBusiness().
                SelectBetweenSoundArchiveTable(monthAgoDate, recentDate);
        adapter.SetDisplaySoundArray(soundArchives);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Screen Size
        //diagonalinches
        double diagonalInches = getInch();
        // Landscape gets two columns only when the diagonal is at least 6.3 inches, and portrait
        // always gets one. Any other orientation value leaves the column count unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (diagonalInches >= 6.3) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(1);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
        }
    }


    /**
     * Uses the same thresholds as onConfigurationChanged and then reloads screenWidth and
     * screenHeight from the default display. Both branches read the width the same way, so only
     * the column count depends on orientation.
     */
    public void setupGridView() {
        //Screen Size
        //diagonalinches
        double diagonalInches = getInch();
        Display display = ((WindowManager) App.getContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = display.getWidth();
            if (diagonalInches >= 6.3) {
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
