/*
 * Lists the magazine archive rows from the past month in a grid. onCreateView sizes the adapter
 * from the inherited screenWidth and screenHeight, wires clicks to the detail screen, sets the
 * column count, then loads rows via FillGridViewFromDB. Clicks index the magazineArchives field,
 * which FillGridViewFromDB sets to the same list it hands the adapter, so the two must stay in
 * step. The column count follows orientation and physical screen size.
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

public class MagazineArchiveBuAy extends BaseFragment {
    public MagazineLibraryGridAdapter adapter;
    public static final String TAG = "MagazineArchiveBuAy";
    GridView gridView;
    ArrayList<MagazineArchive> magazineArchives;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.book_library_layout, container, false);
        setDataBaseBusiness();
        // Must run before the size math below reads screenWidth and screenHeight; setupGridView
        // reassigns them later, but the adapter already holds its ints by value.
        SetScreenSize();
        magazineArchives = new ArrayList<>();
        gridView= (GridView) view.findViewById(R.id.gridview);


        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait scales a 200x300 cell against a 1200x1920 reference: a 1080x1920 screen
            // gives 1080*200/1200 = 180 by 300, and integer division drops fractions.
            adapter = new MagazineLibraryGridAdapter(new WeakReference<>(getActivity()), magazineArchives, ((screenWidth * 200) / 1200 ), (screenHeight*300)/1920);
        } else {
            // Landscape uses a 1920x1200 reference: a 1920x1080 screen gives 200 by 1080*300/1200
            // = 270.
            adapter = new MagazineLibraryGridAdapter(new WeakReference<>(getActivity()), magazineArchives, ((screenWidth * 200) / 1920 ), (screenHeight*300)/1200);
        }

        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                Magazine magazine = MagazineArchiveBuAy.this.magazineArchives.get(position).getMagazine();

                Intent intent = new Intent(itemView.getContext(), MagazineDetailActivity.class);
                // The position goes under a key taken from a string resource and the magazine
                // under the literal "MagazineObject", so the reader must use those same keys.
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("MagazineObject", magazine);
                itemView.getContext().startActivity(intent);


            }
        });


        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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
        // Fixed-width, zero-padded fields make the string order of two formatted values match
        // their time order; the device's default time zone applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String _endDate =simpleDateFormat.format( new Date(System.currentTimeMillis()));
        // Start of the range is one month before now
        Date defaultdate = new Date();
        // Date normalizes out-of-range months: in January setMonth(-1) gives December of the prior
        // year, and on March 31 the result, February 31, rolls forward into early March.
        defaultdate.setMonth(defaultdate.getMonth() - 1);
        String _startDate = simpleDateFormat.format(defaultdate);


        magazineArchives = getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().SelectBetweenMagazineArchiveTable(_startDate, _endDate);
        adapter.SetDisplayMagazineArray(magazineArchives);

        adapter.notifyDataSetChanged();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double currentInch = getInch();
        // Two columns need landscape and getInch() of at least 6.3, so 7.0 gives 2 and 6.0 gives
        // 1; orientation values other than landscape and portrait leave the count unchanged.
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


        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Unlike onConfigurationChanged, any non-landscape orientation, including undefined, takes
        // the single-column branch here.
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
