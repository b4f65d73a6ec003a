/*
 * Lists photo channels and narrows them as the user types. A tap turns the chosen channel into the
 * photo grid's filter by writing the shared static fields of AnasayfaPhotoFragment and
 * PhotoTabFragment. The channel list sits in static fields, so it outlives this fragment's view.
 * The service is called only while StaticObjectClass.callPhotoCategoryService is set, and
 * GetListChannelResponse both fills the list and clears that flag. Typed text drives the adapter's
 * filter and the two icons, and the clear icon undoes every photo filter and brings back the full
 * channel list.
 */
package tr.gov.mirorio.ebamobil.View.PhotoView;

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
import tr.gov.mirorio.ebamobil.Model.Photo.PhotoChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Photos.PhotoSearchableAdapter;
import tr.gov.mirorio.hesap.R;

/**
 * Searchable list of photo channels. Picking a channel sets the photo grid's channel filter, shows
 * the channel's name as the title and switches the pager to the grid.
 */
public class CategoriesPhotoFragment extends BaseFragment {

    /**
     * Static so the channel list survives view recreation and is fetched only once.
     */
    public static ArrayList<PhotoChannel> channels;
    /**
     * The full list, restored into the adapter when the search text is cleared.
     */
    public static ArrayList<PhotoChannel> channelsTemp;

    /**
     * Full channel-list address, made of the service root with the channel-list path appended; it
     * is sent with "p" as the request's arguments.
     */
    String channelsUrl = ServiceContstant.EBA_BASE_ROOT_URL + EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;

    ListView listView;
    PhotoSearchableAdapter adapter;
    EditText searchEditText;
    ImageView clearSearchImage;
    ImageView searchViewImage;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root goes into the inherited view field, whose window token the keyboard-hiding
        // listeners below use.
        view = inflater.inflate(R.layout.photos_kategoriler_layout, container, false);
        setDataBaseBusiness();

        searchEditText = (EditText) view.findViewById(R.id.search_edit_text);
        clearSearchImage = (ImageView) view.findViewById(R.id.clear_search_image);
        searchViewImage = (ImageView) view.findViewById(R.id.search_view_image);
        listView = (ListView) view.findViewById(R.id.listView);
        context = getActivity();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Read from the adapter, whose rows the search text may have narrowed.
                PhotoChannel channel = adapter.getItem(position);

                // The chosen id goes into both shared filter fields before the shared photo
                // adapter is told that its data changed.
                AnasayfaPhotoFragment.channelId = channel.getId();
                PhotoTabFragment.emptyQuery = AnasayfaPhotoFragment.channelId;
                StaticObjectClass.photoMyAdapter.notifyDataSetChanged();

                // Setting the name in the box also fires the text watcher, which shows the clear
                // icon and passes the name to the adapter's filter.
                searchEditText.setText(channel.getChannelName());
                searchEditText.clearFocus();
                hideKeyboard(context, v);

                PhotoTabFragment.viewPager.setCurrentItem(1);
                PhotoTabFragment.photoTitle.setText(channel.getChannelName());
                PhotoTabFragment.photoTitle.setVisibility(View.VISIBLE);
            }
        });

        // Only the first creation makes the lists. Later views reuse whatever channels holds, so a
        // list that was already fetched shows at once.
        if (channels == null) {
            channels = new ArrayList<>();
            channelsTemp = new ArrayList<>();
        }
        // The adapter holds the activity weakly and starts from the shared list, which stays empty
        // until a non-empty answer arrives.
        adapter = new PhotoSearchableAdapter(new WeakReference<>(getActivity()), channels);
        listView.setAdapter(adapter);

        // The list is fetched while the flag asks for it; a non-empty answer clears the flag.
        if (isConnected3g(App.getContext()) || isConnectedWifi(App.getContext())) {
            // When neither isConnected3g nor isConnectedWifi reports a connection, nothing is
            // requested and the list keeps the rows it already has.
            if (StaticObjectClass.callPhotoCategoryService) {
                CallServiceExecuter(App.getContext(), true,
                        App.getContext().getString(R.string.eba_get_list_channel),
                        new Object[]{channelsUrl, "p"},
                        App.getContext().getString(R.string.eba_get_response_get_photo_list_channel),
                        this, "true");
            }
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows while there is text, the search icon while there is none.
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {
                    clearSearchImage.setVisibility(View.GONE);
                    searchViewImage.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImage.setVisibility(View.VISIBLE);
                    searchViewImage.setVisibility(View.GONE);
                }
                // android.widget.Filter works asynchronously, so the rows change shortly after the
                // icons do.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed; the watcher has already filtered on
                // each keystroke, so this just drops focus and hides the keyboard. Other actions
                // return false so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEditText.clearFocus();
                    hideKeyboard(context, view);
                    return true;
                }
                return false;
            }
        });

        // Clears every photo filter (channel, caption words, order) and shows all channels again.
        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box also runs the text watcher, which swaps the icons back and
                // filters with empty text.
                searchEditText.setText("");
                AnasayfaPhotoFragment.channelId = "";
                PhotoTabFragment.emptyQuery = "";
                AnasayfaPhotoFragment.caption = new ArrayList<>();
                PhotoTabFragment.queryString = "";
                AnasayfaPhotoFragment.order = "";
                StaticObjectClass.photoMyAdapter.notifyDataSetChanged();
                // channelsTemp holds the last non-empty answer, so the adapter gets the whole list
                // back rather than the narrowed rows.
                adapter.SetCategoryPhotoArray(channelsTemp);
                searchEditText.clearFocus();
                hideKeyboard(context, view);
                // Null text plus GONE hides the channel title that an item tap showed.
                PhotoTabFragment.photoTitle.setText(null);
                PhotoTabFragment.photoTitle.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * On a non-empty list, both static fields and the adapter get that same list. Any exception
     * goes to ExceptionManager with code 5 instead of escaping.
     */
    public void GetListChannelResponse(ArrayList<PhotoChannel> response) {
        try {
            // A null or empty answer keeps the flag set, so the next view fetches again.
            if (response != null && response.size() > 0) {
                StaticObjectClass.callPhotoCategoryService = false;
                channels = response;
                channelsTemp = response;
                adapter.SetCategoryPhotoArray(channels);
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Hides the soft keyboard for the window the given view belongs to, and does nothing if no
     * input method service comes back.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
