/*
 * Shows the archived documents from about the last calendar month in a grid, and opens a detail
 * screen for the one tapped. onCreateView builds the adapter over an empty list and sets the
 * column count from orientation and screen diagonal. FillGridViewFromDB then queries the archive
 * table between a month ago and now and hands the result to the adapter. The documentArchives
 * field is replaced by that query, and the click listener indexes into it, so the field and the
 * adapter's display list must change together.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive;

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
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Document.DocumentLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentDetailActivity;
import tr.gov.mirorio.hesap.R;

public class DocumentArchiveBuAy extends BaseFragment {
    public static final String TAG = "DocumentArchiveBuAy";

    GridView gridView;
    public DocumentLibraryGridAdapter adapter;
    ArrayList<DocumentArchive> documentArchives;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_library_layout, container, false);

        // Both calls run before the adapter is built, because the item sizes below are taken from
        // screenWidth and screenHeight as they stand after these calls.
        setDataBaseBusiness();
        SetScreenSize();

        documentArchives = new ArrayList<>();

        gridView = (GridView) view.findViewById(R.id.gridview);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait scales a 200 by 300 cell from a 1200 by 1920 reference screen, multiplying
            // before the integer divide so precision is kept. A 1080 by 1920 screen gives
            // 1080*200/1200 = 180 wide and 300 high.
            adapter = new DocumentLibraryGridAdapter(new WeakReference<>(getActivity()), documentArchives, screenWidth*200/1200, screenHeight*300/1920);

        } else{

            // Landscape uses the swapped 1920 by 1200 reference, so a 1920 by 1080 screen gives
            // 200 by 1080*300/1200 = 270.
            adapter = new DocumentLibraryGridAdapter(new WeakReference<>(getActivity()), documentArchives, screenWidth*200/1920, screenHeight*300/1200);
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                /// DOKUMAN NESNESINDEN DOKUMAN ISLEMLERI
                Document document = documentArchives.get(position).getDocument();

                // position indexes documentArchives directly. This holds because
                // FillGridViewFromDB gives the adapter the same list it stores in the field.
                Intent intent = new Intent(v.getContext(), DocumentDetailActivity.class);
                // The key comes from a string resource, so the detail screen must read the
                // position with that same resource.
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("DocumentObject", document);
                v.getContext().startActivity(intent);

            }
        });

        // Runs after the adapter exists, so the screen size it rewrites does not change the item
        // sizes chosen above.
        setupGridView();


        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll handling only logs state changes; onScroll does nothing.
                Log.i(TAG, "scrollState"+ Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {


            }
        });



        FillGridViewFromDB();

        return view;
    }

    public void FillGridViewFromDB(){
        // BU AY KISMINDA İŞLEMLER
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The zero-padded, fixed-width pattern with Locale.US digits makes both bounds compare as
        // text in the same order as in time.
        String now = dateFormat.format(new Date((System.currentTimeMillis())));

        Date date = new Date();
        // Date normalizes an out-of-range month. In January the month becomes -1 and rolls back to
        // December of the previous year. On 31 March the date becomes 31 February, which rolls
        // forward to 3 March in a non-leap year.
        date.setMonth(date.getMonth() - 1);
        String monthAgo = dateFormat.format(date);

        // The result replaces the field instead of filling the list passed to the adapter's
        // constructor.
        documentArchives = getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().SelectBetweenDocumentArchiveTable(monthAgo, now);

        adapter.SetDisplayDocumentArray(documentArchives);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback is only delivered when the host activity handles configuration changes
        // itself instead of being recreated.
        double diagonalInches = getInch();

        // Landscape gets two columns only on a diagonal of at least 6.30 inches. Portrait always
        // gets one, matching setupGridView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(diagonalInches >= 6.30) {
                gridView.setNumColumns(2);
            }
            else{
                gridView.setNumColumns(1);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);

        }
    }

    /**
     * Besides setting the columns, overwrites the inherited screenWidth and screenHeight with the
     * default display's current size, read through the application context.
     */
    public void setupGridView(){
        double diagonalInches = getInch();

        WindowManager w = (WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth =  d.getWidth();
            if(diagonalInches >= 6.30) {
                gridView.setNumColumns(2);
            }
            else{
                gridView.setNumColumns(1);
            }
        }
        else{
            screenWidth = d.getWidth();
            gridView.setNumColumns(1);

        }
        screenHeight =  d.getHeight();
    }

}
