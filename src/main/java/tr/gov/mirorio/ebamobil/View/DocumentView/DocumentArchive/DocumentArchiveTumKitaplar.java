/*
 * Shows every stored document archive entry in a grid and opens the tapped document's detail
 * screen. onCreateView inflates the layout and builds the adapter over an empty list, with cell
 * sizes scaled from the inherited screen size. It attaches the click and scroll listeners, sets
 * the columns in setupGridView and then loads all rows through FillGridViewFromDB. The
 * documentArchives field is replaced by each load and read by the click listener, keeping tap
 * positions tied to the list the adapter last received. Column counts follow orientation and the
 * diagonal from getInch, both when the view is built and when the configuration changes.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive;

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
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Document.DocumentLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentDetailActivity;
import tr.gov.mirorio.hesap.R;

// TÜM DOKÜMANLARIN GÖSTERİLDİĞİ FragmentBase Sınıfı
public class DocumentArchiveTumKitaplar extends BaseFragment
{
    public static final String TAG = "DocumentArchiveTumKitaplar";
    public DocumentLibraryGridAdapter adapter;
    GridView gridView;
    /**
     * Empty until FillGridViewFromDB assigns the full table, so the adapter can exist before any
     * database read.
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
        // Must come before FillGridViewFromDB at the end of this method; the size arithmetic below
        // uses screenWidth and screenHeight as SetScreenSize leaves them.
        setDataBaseBusiness();
        SetScreenSize();
        documentArchives = new ArrayList<>();

        gridView = (GridView) layout.findViewById(R.id.gridview);

        // With integer arithmetic, a 720 by 1280 portrait screen gives 720*200/1200 = 120 by
        // 1280*300/1920 = 200; landscape divides width by 1920 and height by 1200 instead.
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
            // The document is taken from documentArchives as it stands at tap time, which is the
            // list last given to the adapter.
            public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id)
            {
                //tıklanan elemanın pozisyonuna göre listeden dokümanı aldık
                Document document = documentArchives.get(position).getDocument();

                Intent i = new Intent(view.getContext(), DocumentDetailActivity.class);
                // The position and the Document travel as extras, the Document under the literal
                // key DocumentObject, which the detail screen has to read back.
                i.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                i.putExtra("DocumentObject", document);
                view.getContext().startActivity(i);
            }
        });

        // Its display width and height replace screenWidth and screenHeight only after the adapter
        // already got its cell sizes.
        setupGridView();

        // scroll gridesi
        gridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            // Both scroll callbacks are empty, so scrolling triggers no loading.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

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
        // No date bounds here: every row of the archive table is shown.
        documentArchives = getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().SelectAllDocumentArchiveTable();
        adapter.SetDisplayDocumentArray(documentArchives);
        adapter.notifyDataSetChanged();
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        double inch = getInch();

        // Values other than landscape (2) and portrait (1) keep the current columns; landscape
        // gives two columns at a diagonal of 6.3 or more and one below.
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
        WindowManager window = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

        Display display = window.getDefaultDisplay();
        // Chooses the column count from the configuration current at view creation, with the same
        // rule as onConfigurationChanged.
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
