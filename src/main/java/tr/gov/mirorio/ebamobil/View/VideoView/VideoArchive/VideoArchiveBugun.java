/*
 * Shows, in a grid, the archive videos matched by a query bounded by the current timestamp, and
 * opens VideoArchiveDetail for a tapped item. onCreateView makes the adapter over an empty list,
 * attaches the listeners, and sizes the columns with setupGridView. It then loads the data with
 * FillGridViewFromDB as its last step. Columns are two only in landscape with a diagonal of at
 * least 6.3 inches; otherwise there is one, both initially and after a configuration change.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive;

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
import tr.gov.mirorio.ebamobil.Model.Video.VideoArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Video.VideoArchiveGridAdapter;
import tr.gov.mirorio.hesap.R;

public class VideoArchiveBugun extends BaseFragment {
    GridView gridView;
    public static final String TAG = "VideoArchiveBugun";
    public VideoArchiveGridAdapter adapter;
    /**
     * Holds the displayed rows; reassigned by FillGridViewFromDB and used by the click listener to
     * look up the tapped position.
     */
    ArrayList<VideoArchive> videoArchives;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_archive_detail, container, false);
        setDataBaseBusiness();
        SetScreenSize();
        // Gives the adapter an empty but non-null list until the query result arrives.
        videoArchives = new ArrayList<>();


        gridView = (GridView) view.findViewById(R.id.gridview);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Adapter item size is scaled from the inherited screen size with integer arithmetic.
            // Example, landscape 1920x1080: 1920*400/1920 = 400 wide and 1080*260/1200 = 234 high.
            // Because the values are copied here, the later setupGridView update of the screen
            // fields does not change them.
            adapter = new VideoArchiveGridAdapter(new WeakReference<>(getActivity()), videoArchives, (screenWidth * 400) / 1200,  (screenHeight * 260) / 1920);
        } else {
            adapter = new VideoArchiveGridAdapter(new WeakReference<>(getActivity()), videoArchives, (screenWidth * 400) / 1920, (screenHeight * 260) / 1200);
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                Intent intent = new Intent(view.getContext(), VideoArchiveDetail.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                // The tapped item and its position travel to VideoArchiveDetail as intent extras
                // keyed by string resources.
                intent.putExtra(App.getContext().getString(R.string.eba_video_archive_object), videoArchives.get(position));

                view.getContext().startActivity(intent);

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

        FillGridViewFromDB();
        return view;

    }

    public void FillGridViewFromDB() {
        String date = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Formatted with Locale.US so the text does not vary with the device locale.
        date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        // The same timestamp is passed as both the lower and the upper bound; which rows that
        // matches is decided by SelectBetweenVideoArchiveTable.
        videoArchives = getDataBaseBusiness().getVideoArchiveDatabaseBusiness().SelectBetweenVideoArchiveTable(date,date);
        adapter.SetDisplayVideoArray(videoArchives);
        // Redraws the grid with the list just handed to the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double daigonalInches =  getInch();
        // Same decision as in setupGridView; any other orientation value leaves the columns
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (daigonalInches >= 6.3)
            {
                gridView.setNumColumns(2);

            }
            else
            {
                gridView.setNumColumns(1);

            }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);

        }

    }

    public void setupGridView() {
        double daigonalInches =  getInch();
        WindowManager wm = (WindowManager) App.getContext().getApplicationContext().getSystemService(App.getContext().getApplicationContext().WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // calculate how many columns are there inside the gridview


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The display width is taken in both branches; only the column choice differs.
            screenWidth = display.getWidth();
            if (daigonalInches >= 6.3)
            {
                gridView.setNumColumns(2);
            }
            else
            {
                gridView.setNumColumns(1);
            }


        } else {
            screenWidth = display.getWidth();
            gridView.setNumColumns(1);
        }
        screenHeight = display.getHeight();

    }
}
