/*
 * Lists the magazine archive rows from the past seven days in a grid. It uses the same flow as its
 * sibling tabs: the adapter is sized from inherited screen fields, a click opens the detail
 * screen, the columns are set up, then FillGridViewFromDB runs. The field list and the adapter
 * list are set from one query result, so click positions map to displayed rows. The query range is
 * what sets this page apart from the sibling tabs.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive;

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
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine.MagazineLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineDetailActivity;
import tr.gov.mirorio.hesap.R;

public class MagazineArchiveBuHafta extends BaseFragment {
    public MagazineLibraryGridAdapter adapter;
    public static final String TAG = "BookArchiveBuHafta";
    GridView gridView;
    /**
     * Starts as an empty list so the adapter has something to hold before the query;
     * FillGridViewFromDB replaces the reference.
     */
    ArrayList<MagazineArchive> magazineArchives;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.book_library_layout, container, false);
        setDataBaseBusiness();
        // Fills screenWidth and screenHeight, which the item size math below reads; the values
        // setupGridView stores later do not reach this adapter.
        SetScreenSize();
        magazineArchives = new ArrayList<>();
        gridView= (GridView) view.findViewById(R.id.gridview);

        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Cell width and height scale from a 200x300 reference on a 1200x1920 portrait screen;
            // a 720x1280 screen gives 720*200/1200 = 120 by 1280*300/1920 = 200.
            adapter = new MagazineLibraryGridAdapter(new WeakReference<>(getActivity()), magazineArchives, ((screenWidth * 200) / 1200 ), (screenHeight*300)/1920);

        } else {
            adapter = new MagazineLibraryGridAdapter(new WeakReference<>(getActivity()), magazineArchives, ((screenWidth * 200) / 1920 ), (screenHeight*300)/1200);
        }

        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // ArrayList.get throws if position is outside the field list, so that list must be
                // the one the adapter displays.
                Magazine magazine = MagazineArchiveBuHafta.this.magazineArchives.get(position).getMagazine();

                Intent intent = new Intent(itemView.getContext(), MagazineDetailActivity.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("MagazineObject", magazine);
                itemView.getContext().startActivity(intent);


            }
        });


        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Logs the numeric scroll state only; onScroll does nothing.
                Log.i(TAG, "scrollState" + Integer.toString(scrollState));


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }


        });

        //-- Get magazines from DataBase --//
        FillGridViewFromDB();

        return view;

    }

    public void FillGridViewFromDB() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Both bounds share one format. The start bound subtracts 24*3600*7*1000 = 604,800,000 ms,
        // which fits in an int (limit about 2.1 billion), so nothing overflows before it is
        // widened to long.
        String _endDate =simpleDateFormat.format( new Date(System.currentTimeMillis()));
        // Start of the range is seven days before now
        String _startDate = simpleDateFormat.format( new Date(System.currentTimeMillis() - (24*3600*7*1000)));

        magazineArchives = getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().SelectBetweenMagazineArchiveTable(_startDate, _endDate);
        adapter.SetDisplayMagazineArray(magazineArchives);

        // Redraws the grid with the list just handed over by SetDisplayMagazineArray.
        adapter.notifyDataSetChanged();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double currentInch = getInch();
        // Landscape gets 2 columns only when getInch() is 6.3 or more, so 6.3 gives 2 and 6.2
        // gives 1; portrait always gets 1.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (currentInch >= 6.3) {

                gridView.setNumColumns(2);

            } else {
                gridView.setNumColumns(1);

            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
        }
    }

    public void setupGridView() {
        double currentInch = getInch();


        // Size comes from the default display through the application context; width is read in
        // both branches and height after them.
        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = display.getWidth();

            if (currentInch >= 6.3) {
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
