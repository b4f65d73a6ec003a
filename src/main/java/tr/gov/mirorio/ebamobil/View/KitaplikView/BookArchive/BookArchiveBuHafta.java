/*
 * Shows book archive rows from the last seven days in a grid; tapping one opens its detail screen
 * and closes the hosting activity. onCreateView builds the adapter over an empty list, with cell
 * sizes scaled from the inherited screen size. It wires the click and logging scroll listeners,
 * sets the columns in setupGridView and calls FillGridViewFromDB last. That call formats now and
 * now minus one week as string bounds for the database query. The bookArchives field is replaced
 * by each load and read at tap time, so positions index the list the adapter last got.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive;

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
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Book.BookLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.hesap.R;

// SON BİR HAFTADA İNDİRİLEN KİTAPLARIN GÖSTERİLDİĞİ FragmentBase Sınıfı
public class BookArchiveBuHafta extends BaseFragment
{
    public static final String TAG = "BookArchiveBuHafta";
    public BookLibraryGridAdapter adapter;
    GridView gridView;
    /**
     * Starts empty so the adapter exists before the first query; FillGridViewFromDB swaps in the
     * week's rows.
     */
    ArrayList<BookArchive> bookArchives;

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
        // The database helper is needed by FillGridViewFromDB at the end of this method; the sizes
        // below read screenWidth and screenHeight as SetScreenSize leaves them.
        setDataBaseBusiness();
        SetScreenSize();
        bookArchives = new ArrayList<>();

        gridView = (GridView) layout.findViewById(R.id.gridview);

        // In landscape a 2560 by 1440 screen gives 2560*200/1920 = 266 (integer division drops the
        // remainder) by 1440*300/1200 = 360; portrait uses the divisors the other way round.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            //Hücre boyutu ekran boyutuna göre ölçekleniyor.
            adapter = new BookLibraryGridAdapter(new WeakReference<Context>(getActivity()), bookArchives, ((screenWidth * 200) / 1200), ((screenHeight * 300) / (1920)));
        }
        else
        {
            adapter = new BookLibraryGridAdapter(new WeakReference<Context>(getActivity()), bookArchives, ((screenWidth * 200) / 1920), ((screenHeight * 300) / (1200)));
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id)
            {
                //tıklanan elemanın pozisyonuna göre listeden kitabı aldık
                Book book = bookArchives.get(position).getBook();

                // The position and the Book, under the literal key BookObject, are the extras the
                // detail screen has to read.
                Intent i = new Intent(view.getContext(), BookDetailActivity.class);
                i.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                i.putExtra("BookObject", book);
                view.getContext().startActivity(i);
                // The hosting activity is closed once the detail screen starts, so going back does
                // not return to this grid.
                getActivity().finish();
            }
        });

        setupGridView();

        // scroll gridesi
        gridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Only the scroll state is logged; onScroll is empty.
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
        // Zero-padded fields from year to second let the two bounds compare as strings in time
        // order, and Locale.US keeps the digits ASCII.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        currentDate = df.format(new Date(System.currentTimeMillis()));

        // one week ago
        Date currentLocalTime = new Date(System.currentTimeMillis() - 604800000L);
        // The offset 604800000 ms is 7 × 24 × 60 × 60 × 1000, so this bound is exactly 168 hours
        // before now; unlike a calendar step, it never overflows a month end.
        String oneWeekEarlierFormattedDate = df.format(currentLocalTime);
        // The lower bound is a week ago and the upper bound now, both strings in the same format.
        bookArchives = getDataBaseBusiness().getBookArchiveDatabaseBusiness().SelectBetweenBookArchiveTable(oneWeekEarlierFormattedDate, currentDate);

        adapter.SetDisplayBookArray(bookArchives);
        adapter.notifyDataSetChanged();
    }


    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        double inch = getInch();

        // Other orientation values keep the current columns; landscape gives two columns when the
        // diagonal is 6.3 or more, such as 7.0, and one at 5.5.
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

        // After either branch, both fields hold the default display's current size, replacing what
        // SetScreenSize had set.
        screenHeight = display.getHeight();
    }

}
