/*
 * Lists every magazine archive row in a grid, the first tab of the archive pager. The flow matches
 * the dated tabs: screen sizes feed the adapter's cell size, and a click opens the detail screen
 * for the row at that position. The columns follow orientation and screen inches, and
 * FillGridViewFromDB loads all rows into both the field and the adapter.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine.MagazineLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineDetailActivity;
import tr.gov.mirorio.hesap.R;

public class MagazineArchiveTumKitaplar extends BaseFragment {

    public MagazineLibraryGridAdapter adapter;
    public static final String TAG = "MagazineArchiveTumKitaplar";
    GridView gridView;
    /**
     * Must be the same list the adapter displays, since click positions index into it.
     */
    ArrayList<MagazineArchive> magazineArchives;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.book_library_layout, container, false);
        setDataBaseBusiness();
        // Sets the inherited screen fields from which the cell size below is computed.
        SetScreenSize();
        magazineArchives = new ArrayList<>();
        gridView= (GridView) view.findViewById(R.id.gridview);

        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait example: a 1440x2560 screen gives 1440*200/1200 = 240 wide and
            // 2560*300/1920 = 400 high.
            adapter = new MagazineLibraryGridAdapter(new WeakReference<>(getActivity()), magazineArchives, ((screenWidth * 200) / 1200 ), (screenHeight*300)/1920);
        } else {
            adapter = new MagazineLibraryGridAdapter(new WeakReference<>(getActivity()), magazineArchives, ((screenWidth * 200) / 1920 ), (screenHeight*300)/1200);
        }

        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                Magazine magazine = MagazineArchiveTumKitaplar.this.magazineArchives.get(position).getMagazine();;

                Intent intent = new Intent(itemView.getContext(), MagazineDetailActivity.class);
                // The grid index position is what is passed; the id argument is not used.
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("MagazineObject", magazine);
                itemView.getContext().startActivity(intent);


            }
        });

        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both scroll callbacks are empty, unlike the dated tabs, which log state changes.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }


        });

        //-- Get MAGAZINEs from DataBase --//
        FillGridViewFromDB();

        return view;

    }

    public void FillGridViewFromDB() {
        // No date bounds apply: the result of SelectAllMagazineArchiveTable replaces the field,
        // then the adapter is handed that list.
        magazineArchives = getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().SelectAllMagazineArchiveTable();
        adapter.SetDisplayMagazineArray(magazineArchives);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double currentInch = getInch();
        // Landscape with getInch() of 6.3 or more gives 2 columns and 6.0 gives 1; portrait gives
        // 1.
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
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Width is read from the default display in both orientations and height after the
            // branch, overwriting the values SetScreenSize set.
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
