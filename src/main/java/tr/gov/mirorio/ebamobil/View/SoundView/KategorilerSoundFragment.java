/*
 * Lists sound channels with a text filter and lets the user pick one as the channel filter for the
 * sound grid. Choosing a row writes the channel id into AnasayfaSoundFragment.channelId and
 * SoundTabFragment.emptyQuery. It then refreshes the shared adapter in StaticObjectClass, switches
 * the pager to page 1 and shows the channel name as the title. The clear button resets those
 * shared filters and restores the full channel list. Channels are kept in static fields, and the
 * service is called only while StaticObjectClass.callSoundCategoryService is true, so later views
 * reuse the first successful response.
 */
package tr.gov.mirorio.ebamobil.View.SoundView;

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
import tr.gov.mirorio.ebamobil.Model.Sound.SoundChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound.SoundSearchableAdapter;
import tr.gov.mirorio.hesap.R;

public class KategorilerSoundFragment extends BaseFragment {

    // TAG fields
    public static final String TAG = "KategorilerSoundFragmentextends";



    ListView channelListView;

    /**
     * Static, so the list outlives this fragment's views and is reused without a new request.
     */
    public static ArrayList<SoundChannel> channels;


    /**
     * Full list that the clear button hands back to the adapter; after a response it is the same
     * list object as channels.
     */
    public static ArrayList<SoundChannel> channelsTemp;
    SoundSearchableAdapter searchableAdapter;
    EditText searchEditText;
    ImageView clearSearchImage;
    ImageView searchViewImage;
    Context context;



    String channelListUrl =  ServiceContstant.EBA_BASE_ROOT_URL + EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sound_kategoriler_layout, container, false);
        setDataBaseBusiness();

        searchEditText = (EditText) view.findViewById(R.id.search_edit_text);
        clearSearchImage = (ImageView) view.findViewById(R.id.clear_search_image);
        searchViewImage = (ImageView) view.findViewById(R.id.search_view_image);
        context = getActivity();

        channelListView = (ListView) view.findViewById(R.id.listView);

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Reads the row from the adapter, which holds what the list currently shows after
                // filtering, instead of from channels.
                SoundChannel channel = searchableAdapter.getItem(position);

                AnasayfaSoundFragment.channelId = channel.getId();
                SoundTabFragment.emptyQuery = AnasayfaSoundFragment.channelId;

                // Lets the shared adapter react to the new channel before the pager switches to
                // the grid page.
                StaticObjectClass.soundMyAdapter.notifyDataSetChanged();
                searchEditText.setText(channel.getChannelName());
                searchEditText.clearFocus();
                hideKeyboard(context, v);

                SoundTabFragment.viewPager.setCurrentItem(1);

                SoundTabFragment.soundTitle.setText(channel.getChannelName());
                SoundTabFragment.soundTitle.setVisibility(View.VISIBLE);

            }
        });


        // Both lists are created together only on first use. After that they keep the last
        // response across views.
        if (channels == null) {
            channels = new ArrayList<SoundChannel>();
            channelsTemp = new ArrayList<SoundChannel>();
        }
        searchableAdapter = new SoundSearchableAdapter(new WeakReference<>(getActivity()), channels);
        channelListView.setAdapter(searchableAdapter);




        // Requests the list only when connected by mobile data or wifi and no earlier response has
        // filled it. Otherwise the adapter keeps the static channels, which may be empty.
        if(isConnected3g(App.getContext()) || isConnectedWifi(App.getContext())) {
            if(StaticObjectClass.callSoundCategoryService) {
                CallServiceExecuter(App.getContext(),
                        true,
                        App.getContext().getString(R.string.eba_get_list_channel),
                        new Object[]{channelListUrl, "a"},
                        App.getContext().getString(R.string.eba_get_response_get_sound_list_channel),
                        this,
                        "true");
            }
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty box shows the search icon; any text shows the clear icon instead.
                if(searchEditText.getText().toString().equalsIgnoreCase("")){
                    clearSearchImage.setVisibility(View.GONE);
                    searchViewImage.setVisibility(View.VISIBLE);
                }else{
                    clearSearchImage.setVisibility(View.VISIBLE);
                    searchViewImage.setVisibility(View.GONE);
                }
                // Each keystroke reruns the adapter's filter on the new text, including the
                // channel name written in on selection.
                searchableAdapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed, by returning true; other editor actions fall
                // through to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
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
                // Clearing the text fires onTextChanged, which restores the icons and reruns the
                // filter with empty text before the shared filters are reset below.
                searchEditText.setText("");
                AnasayfaSoundFragment.channelId = "";
                SoundTabFragment.emptyQuery = AnasayfaSoundFragment.channelId;
                AnasayfaSoundFragment.caption = new ArrayList<>();

                SoundTabFragment.queryString = "";

                AnasayfaSoundFragment.order = "";

                StaticObjectClass.soundMyAdapter.notifyDataSetChanged();

                // Hands back the full list so that no filtered subset remains in the adapter.
                searchableAdapter.SetCategorySoundArray(channelsTemp);
                searchEditText.clearFocus();
                hideKeyboard(context, KategorilerSoundFragment.this.view);

                SoundTabFragment.soundTitle.setText(null);
                SoundTabFragment.soundTitle.setVisibility(View.GONE);

            }
        });

        return view;
    }


    public void GetListChannelResponse(ArrayList<SoundChannel> response) {

        try {
            // An empty response changes nothing, so the service is called again the next time a
            // view is created. A null response throws here and goes to the exception handler.
            if(response.size() > 0) {
                StaticObjectClass.callSoundCategoryService = false;
                // Stores the same list object in both fields, and FillAdapter then shows it.
                channels = response;
                channelsTemp = response;
                FillAdapter();
            }
        }
        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    public void FillAdapter(){
        searchableAdapter.SetCategorySoundArray(channels);
    }



    /**
     * Hides the keyboard using the window token of the view passed in; any view attached to the
     * same window works.
     */
    public static void hideKeyboard(Context ctx, View searchEditText) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        assert inputManager != null;
        inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

}
