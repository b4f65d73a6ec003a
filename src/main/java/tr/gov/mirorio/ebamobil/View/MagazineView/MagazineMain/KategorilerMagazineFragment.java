/*
 * Lists magazine channels with a live text filter. Tapping a channel writes its id into
 * AnasayfaMagazineFragment.channelId and MagazineTabFragment.emptyQuery, notifies the shared
 * adapter in StaticObjectClass, and switches the tab pager to the list page with the channel name
 * as the title. The channel list is kept in static fields and is fetched only when a 3G or Wi-Fi
 * connection exists and StaticObjectClass.callMagazineCategoryService is set. A non-empty response
 * clears that flag, so later views reuse the cached list. The clear button resets the shared
 * filters the magazine list sends with its requests.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain;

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
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine.MagazineSearchableAdapter;
import tr.gov.mirorio.hesap.R;

/**
 * Dergi kategorilerinin (kanallarının) listelendiği ve arandığı sayfa
 *
 */

public class KategorilerMagazineFragment extends BaseFragment {
    public static final String TAG = "KategorilerMagazineFragment";
    ListView channelListView;
    EditText searchEditText;
    /**
     * Static so the fetched list outlives the fragment; channelsTemp is the full list restored
     * when the search is cleared.
     */
    public static ArrayList<MagazineChannel> channels, channelsTemp;
    ImageView clearSearchImage, searchViewImage;
    MagazineSearchableAdapter searchableAdapter;
    Context context;
    String channelsUrl = ServiceContstant.EBA_BASE_ROOT_URL + EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.magazine_kategoriler_layout, container, false);
        setDataBaseBusiness();
        searchEditText = view.findViewById(R.id.search_edit_text);
        clearSearchImage = view.findViewById(R.id.clear_search_image);
        searchViewImage = view.findViewById(R.id.search_view_image);
        channelListView = view.findViewById(R.id.listView);
        context = getActivity();


        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is taken from the adapter, not from channels, because filtering
                // changes which item sits at each position.
                final MagazineChannel channel = searchableAdapter.getItem(position);
                AnasayfaMagazineFragment.channelId = String.valueOf(channel.getId());
                MagazineTabFragment.emptyQuery = AnasayfaMagazineFragment.channelId;
                StaticObjectClass.magazineMyAdapter.notifyDataSetChanged();
                // Setting the text fires the TextWatcher below, so the list is also filtered down
                // to the chosen name.
                searchEditText.setText(channel.getChannelName());

                searchEditText.clearFocus();
                hideKeyboard(context, view);
                // Moves the pager to index 1, the page showing the magazines for this channel.
                MagazineTabFragment.viewPager.setCurrentItem(1);
                MagazineTabFragment.magazineTitle.setText(channel.getChannelName());
                MagazineTabFragment.magazineTitle.setVisibility(View.VISIBLE);
            }
        });

        // The lists are created only while still null; after a fetch they hold the service result
        // and are reused.
        if (channels == null) {
            channels = new ArrayList<>();
            channelsTemp = new ArrayList<>();
        }

        searchableAdapter = new MagazineSearchableAdapter(new WeakReference<>(getActivity()), channels);

        channelListView.setAdapter(searchableAdapter);

        // The request is skipped when offline or once a non-empty channel list has already been
        // received.
        if ((isConnected3g(App.getContext()) || isConnectedWifi(App.getContext())) && StaticObjectClass.callMagazineCategoryService) {

            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_get_list_channel),
                    new Object[]{channelsUrl, "m"},
                    App.getContext().getString(R.string.eba_get_responce_get_magazine_list_channel),
                    this, "true");
        }


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field shows the search icon; any text shows the clear icon instead.
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {
                    clearSearchImage.setVisibility(View.GONE);
                    searchViewImage.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImage.setVisibility(View.VISIBLE);
                    searchViewImage.setVisibility(View.GONE);
                }

                // Filters on every keystroke with the full current text.
                searchableAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard, since filtering already happened while
                // typing; returning true consumes the action.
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
                // Clearing the text also runs the watcher, which swaps the icons back and filters
                // with an empty string.
                searchEditText.setText("");

                // These static values are the filters AnasayfaMagazineFragment sends with each
                // request, so clearing here resets that list's query.
                AnasayfaMagazineFragment.channelId = "";
                MagazineTabFragment.emptyQuery = AnasayfaMagazineFragment.channelId;
                AnasayfaMagazineFragment.caption = new ArrayList<>();

                MagazineTabFragment.queryString = "";
                AnasayfaMagazineFragment.level = "";
                AnasayfaMagazineFragment.order = "";

                StaticObjectClass.magazineMyAdapter.notifyDataSetChanged();
                // Puts the unfiltered list back into the adapter.
                searchableAdapter.SetCategoryMagazineArray(channelsTemp);
                searchEditText.clearFocus();
                // The fragment's own view is used, because the click parameter named view shadows
                // the field.
                hideKeyboard(context, KategorilerMagazineFragment.this.view);
                MagazineTabFragment.magazineTitle.setText(null);
                MagazineTabFragment.magazineTitle.setVisibility(View.GONE);

            }
        });


        return view;
    }

    public void GetListChannelResponse(ArrayList<MagazineChannel> channels) {
        try {
            // An empty list changes nothing and leaves the flag set, so the next view creation
            // fetches again. A null list throws here and is handed to ExceptionManager.
            if (channels.size() > 0) {
                StaticObjectClass.callMagazineCategoryService = false;
                KategorilerMagazineFragment.channels = channels;
                // Both static fields end up pointing to the same list object.
                KategorilerMagazineFragment.channelsTemp = channels;
                FillAdapter();
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    public void FillAdapter() {
        searchableAdapter.SetCategoryMagazineArray(channels);
    }


    public static void hideKeyboard(Context context, View input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        // The keyboard is closed for the window the given view belongs to.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

    }


}
