/*
 * Shows in a grid the document archive rows that the database returns for the current moment, and
 * opens a document's detail screen when a cell is tapped. onCreateView builds the adapter over an
 * empty list, with cell sizes scaled from the inherited screenWidth and screenHeight. It then
 * wires the listeners, sets the columns through setupGridView and loads the rows last through
 * FillGridViewFromDB. The documentArchives field is replaced by each load and read by the click
 * listener, so a tapped position is looked up in the list the adapter was last handed.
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

// BUGÜN İNDİRİLEN DOKÜMANLARIN GÖSTERİLDİĞİ FragmentBase Sınıfı
public class DocumentArchiveBugun extends BaseFragment
{
    public static final String TAG = "DocumentArchiveBugun";
    public DocumentLibraryGridAdapter adapter;
    GridView gridView;
    /**
     * Starts as an empty list so the adapter can be built before the database is read;
     * FillGridViewFromDB later replaces it with the query result.
     */
    ArrayList<DocumentArchive> documentArchives;

    /*********************************************************************
     * Method Name      : public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
     * Method Type      : public
     * Method Arguments : LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState
     * Description      : Fragment başlama anı ve gerekli işlemlerinin yapıldığı Method.
     *********************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState)
    {
        //inflater : Bizim fragment sınıfımıza ne bağlanacağı bilgisini veren eleman.eğer şuanda aktifsek bu nereye bağlıdır sorusunun cevabını verir
        // layout' tanımlanıyor ve binding işlemleri yapılıyor
        View layout = inflater.inflate(R.layout.book_library_layout, container, false);
        // The database helper must be set before FillGridViewFromDB runs at the end of this
        // method, and the cell sizes below read screenWidth and screenHeight as SetScreenSize
        // leaves them.
        setDataBaseBusiness();
        SetScreenSize();
        documentArchives = new ArrayList<>();

        gridView = (GridView) layout.findViewById(R.id.gridview);

        // Portrait divides by 1200 and 1920 and landscape swaps the divisors: a 1080 by 1920
        // portrait screen gives 1080*200/1200 = 180 by 1920*300/1920 = 300, and a 1920 by 1080
        // landscape one gives 200 by 270. Multiplying first keeps integer division from losing the
        // size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            //Hücre boyutu ekran boyutuna göre ölçekleniyor.
            adapter = new DocumentLibraryGridAdapter(new WeakReference<Context>(getActivity()), documentArchives, ((screenWidth * 200) / 1200), ((screenHeight * 300) / (1920)));
        }
        else
        {
            adapter = new DocumentLibraryGridAdapter(new WeakReference<Context>(getActivity()), documentArchives, ((screenWidth * 200) / 1920), ((screenHeight * 300) / (1200)));
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The listener reads documentArchives at tap time, so after a reload the position
            // indexes the new list.
            public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id)
            {
                //tıklanan elemanın pozisyonuna göre listeden dokümanı aldık
                Document document = documentArchives.get(position).getDocument();

                Intent i = new Intent(view.getContext(), DocumentDetailActivity.class);
                // The position goes under a key taken from a string resource and the Document
                // under the literal key DocumentObject; the detail screen has to read the same
                // keys.
                i.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                i.putExtra("DocumentObject", document);
                view.getContext().startActivity(i);
            }
        });

        // Runs after the adapter is built, so the display size it writes into screenWidth and
        // screenHeight does not change the cell sizes already passed in.
        setupGridView();

        // scroll gridesi
        gridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                Log.i(TAG, "scrollState" + Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {

            }
        });


        FillGridViewFromDB();
        return layout;
    }

    public void FillGridViewFromDB()
    {
        String currentDate;
        // Zero-padded fields from year down to second make these strings sort in time order, and
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        currentDate = df.format(new Date(System.currentTimeMillis()));
        // The same formatted moment is passed as both bounds, so which rows count as today is
        // decided by SelectBetweenDocumentArchiveTable.
        documentArchives = getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().SelectBetweenDocumentArchiveTable(currentDate, currentDate);
        adapter.SetDisplayDocumentArray(documentArchives);
        adapter.notifyDataSetChanged();
    }


    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        double inch = getInch();

        // Any orientation value other than these two leaves the columns unchanged; in landscape a
        // diagonal of 6.3 or more, such as 7.0, gets two columns, and 5.5 gets one.
        if (newConfig.orientation == 2)  //2 LANDSCAPE, 1 PORTRAİT
        {
            if (inch >= 6.3)
            {
                gridView.setNumColumns(2);
            }
            else
            {
                gridView.setNumColumns(1);
            }
        }
        else if (newConfig.orientation == 1)
        {
            gridView.setNumColumns(1);
        }
    }

    public void setupGridView()
    {
        double inch = getInch();
        // The size comes from the default display reached through the application context, not
        // from this fragment's own layout.
        WindowManager window = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        Display display = window.getDefaultDisplay();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenWidth = display.getWidth();
            if (inch >= 6.3)
            {
                gridView.setNumColumns(2);
            }
            else
            {
                gridView.setNumColumns(1);
            }

        }
        else
        {
            screenWidth = display.getWidth();
            gridView.setNumColumns(1);
        }

        screenHeight = display.getHeight();
    }

}
