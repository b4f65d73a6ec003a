/*
 * Lists the book channels from the channel list service in a list that can be filtered by typing.
 * The channels are kept in static fields, so they outlive re-creation of this page. The service is
 * called only while StaticObjectClass.callBookCategoryService is true, and the first non-empty
 * response turns it off. Tapping a channel writes its id to AnasayfaBookFragment.channelId and
 * BookTabFragment.emptyQuery, rebuilds the pager's pages, switches to the book page and shows the
 * channel name. The clear button resets every book filter and restores the full list.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Book.BookChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Book.BookSearchableAdapter;
import tr.gov.mirorio.hesap.R;

/**
 * Kitap kanallarının listelendiği ve arandığı sayfa. Seçilen kanal, kitap anasayfasının statik
 * süzgecine yazılır.
 */
public class KategorilerBookFragment extends BaseFragment {
    public static final String TAG = "KategorilerBookFragment";
    ListView channelListView;
    EditText searchEditText;
    /**
     * Static so that a loaded list survives view re-creation. After a response both fields point
     * to the same list object. The clear button puts channelsTemp back into the adapter.
     */
    public static ArrayList<BookChannel> channels, channelsTemp;
    ImageView clearSearchImage, searchViewImage;
    BookSearchableAdapter searchableAdapter;
    Context context;
    /**
     * The base root URL plus the channel list path; it is sent to the service together with "b".
     */
    String channelsUrl = ServiceContstant.EBA_BASE_ROOT_URL + EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored in the inherited view field, which the clear handler reads through
        // KategorilerBookFragment.this.view.
        view = inflater.inflate(R.layout.book_kategoriler_layout, container, false);
        setDataBaseBusiness();
        searchEditText = (EditText) view.findViewById(R.id.search_edit_text);
        clearSearchImage = (ImageView) view.findViewById(R.id.clear_search_image);
        searchViewImage = (ImageView) view.findViewById(R.id.search_view_image);
        channelListView = (ListView) view.findViewById(R.id.listView);
        context = getActivity();

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is taken from the adapter, not from channels, so the position refers
                // to the filtered list on screen.
                final BookChannel channel = searchableAdapter.getItem(position);
                AnasayfaBookFragment.channelId = channel.getId();
                // This copy lets BookTabFragment's back button restore the channel after a search.
                BookTabFragment.emptyQuery = AnasayfaBookFragment.channelId;
                StaticObjectClass.bookMyAdapter.notifyDataSetChanged();
                // Setting the text fires the TextWatcher below, so the list is filtered down to
                // channels that match the chosen name.
                searchEditText.setText(channel.getChannelName());

                searchEditText.clearFocus();
                // The view here is the tapped row, which shadows the field; its window token
                // belongs to the same window, so hiding still works.
                hideKeyboard(context, view);
                BookTabFragment.viewPager.setCurrentItem(1);
                BookTabFragment.bookTitle.setText(channel.getChannelName());
                BookTabFragment.bookTitle.setVisibility(View.VISIBLE);
            }
        });

        // Only the first creation makes empty lists. Later creations reuse the loaded channels, so
        // the list shows at once without a new request.
        if (channels == null) {
            channels = new ArrayList<>();
            channelsTemp = new ArrayList<>();
        }

        searchableAdapter = new BookSearchableAdapter(new WeakReference<Context>(getActivity()), channels);

        channelListView.setAdapter(searchableAdapter);

        // Kanal listesi bağlantı varken ve boş olmayan bir yanıt gelene kadar istenir.
        if ((isConnected3g(App.getContext()) || isConnectedWifi(App.getContext())) && StaticObjectClass.callBookCategoryService) {

            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_get_list_channel),
                    new Object[]{channelsUrl, "b"},
                    App.getContext().getString(R.string.eba_get_responce_get_book_list_channel),
                    this, "true");
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box is empty the search icon shows; otherwise the clear icon shows.
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {
                    clearSearchImage.setVisibility(View.GONE);
                    searchViewImage.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImage.setVisibility(View.VISIBLE);
                    searchViewImage.setVisibility(View.GONE);
                }

                // Runs on every change, including the setText calls from a tap and from the clear
                // button.
                searchableAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEditText.clearFocus();
                    hideKeyboard(context, view);
                    return true;
                }
                return false;
            }
        });

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which filters with empty text and swaps the
                // icons back.
                searchEditText.setText("");

                // Kitap anasayfasının bütün süzgeçleri temizlenir.
                AnasayfaBookFragment.channelId = "";
                BookTabFragment.emptyQuery = AnasayfaBookFragment.channelId;
                AnasayfaBookFragment.caption = new ArrayList<>();

                BookTabFragment.queryString = "";
                AnasayfaBookFragment.level = "";
                AnasayfaBookFragment.order = "";

                StaticObjectClass.bookMyAdapter.notifyDataSetChanged();
                // channelsTemp is the full loaded list, so the adapter shows every channel again.
                searchableAdapter.SetCategoryBookArray(channelsTemp);
                searchEditText.clearFocus();
                // The click's view parameter is the clear icon, so the fragment's own view field
                // is named in full.
                hideKeyboard(context, KategorilerBookFragment.this.view);
                BookTabFragment.bookTitle.setText(null);
                BookTabFragment.bookTitle.setVisibility(View.GONE);
            }
        });

        return view;
    }

    public void GetListChannelResponse(ArrayList<BookChannel> channels) {
        try {
            // null: the service failed or sent no channels; the list stays as it is.
            if (channels != null && channels.size() > 0) {
                // The flag is turned off only for a non-empty list, so after an empty or failed
                // answer the next onCreateView asks again.
                StaticObjectClass.callBookCategoryService = false;
                KategorilerBookFragment.channels = channels;
                KategorilerBookFragment.channelsTemp = channels;
                FillAdapter();
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Pushes the static channels into the adapter; it needs searchableAdapter, which onCreateView
     * sets.
     */
    public void FillAdapter() {
        searchableAdapter.SetCategoryBookArray(channels);
    }

    /**
     * Uses the window token of the given view, so any view in the same window will do.
     */
    public static void hideKeyboard(Context context, View input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
