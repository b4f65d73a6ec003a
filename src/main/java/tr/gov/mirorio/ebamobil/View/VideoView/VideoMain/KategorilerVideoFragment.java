/*
 * Shows a searchable list of video channels and, when one is tapped, writes the chosen channel
 * into static state held by other video fragments, then moves the pager to its second page. The
 * channel lists are static, so they outlive this view and are shared by every instance. The list
 * is requested from a remote service only while online and while a shared flag is still set;
 * GetListChannelResponse takes the returned list, clears that flag and refills the adapter. The
 * search box filters the adapter on each change, and the clear icon resets the shared channel,
 * query, caption, level and order values and shows the full list again.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoMain;

import android.app.Activity;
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
import tr.gov.mirorio.ebamobil.Model.Video.VideoChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Video.VideoSearchableAdapter;
import tr.gov.mirorio.hesap.R;

public class KategorilerVideoFragment extends BaseFragment {

    public static final String TAG = "KategorilerVideoFragment";

    /**
     * Static, so each new view reuses the lists fetched earlier; after a non-empty response both
     * fields refer to the same list object.
     */
    public static ArrayList<VideoChannel> channels;
    /**
     * The list the clear icon restores to the adapter.
     */
    public static ArrayList<VideoChannel> channelsTemp;

    ListView listView;

    EditText searchEditText;
    ImageView clearSearchImage;
    ImageView searchViewImage;
    VideoSearchableAdapter searchableAdapter;

    Context context;

    String channelListUrl =
            ServiceContstant.EBA_BASE_ROOT_URL +
                    EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;

    // region Fragment LifeCycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_kategoriler_layout, container, false);

        setDataBaseBusiness();

        searchEditText = (EditText) view.findViewById(R.id.search_edit_text);
        clearSearchImage = (ImageView) view.findViewById(R.id.clear_search_image);
        searchViewImage = (ImageView) view.findViewById(R.id.search_view_image);

        context = getActivity();

        listView = (ListView) view.findViewById(R.id.listView);

        listView.setOnItemClickListener(
                new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                        // The row is resolved through the adapter that backs the visible rows, not
                        // through the channels field.
                        final VideoChannel videoChannel = searchableAdapter.getItem(position);

                        AnasayfaVideoFragment.channelId = videoChannel.getId();

                        // emptyQuery takes the same channel id just stored in channelId.
                        VideoTabFragment.emptyQuery = AnasayfaVideoFragment.channelId;

                        // The shared adapter is refreshed after channelId changes.
                        StaticObjectClass.videoMyAdapter.notifyDataSetChanged();

                        // Setting the text fires the TextWatcher below, so the list is filtered by
                        // the channel name and the clear icon replaces the search icon.
                        searchEditText.setText(videoChannel.getChannelName());

                        searchEditText.clearFocus();

                        hideKeyboard(context, view1);

                        // Page index 1 of the shared pager.
                        VideoTabFragment.viewPager.setCurrentItem(1);

                        VideoTabFragment.videoTitle.setText(videoChannel.getChannelName());

                        VideoTabFragment.videoTitle.setVisibility(View.VISIBLE);
                    }
                });

        // Only the first creation allocates the lists; later views keep whatever a response
        // already stored.
        if (channels == null) {
            channels = new ArrayList<>();
            channelsTemp = new ArrayList<>();
        }

        searchableAdapter =
                new VideoSearchableAdapter(new WeakReference<Context>(getActivity()),
                        channels);

        listView.setAdapter(searchableAdapter);

        // The service is called only on a mobile or Wi-Fi connection and only while
        // callVideoCategoryService is true, which a non-empty response sets to false.
        if (isConnected3g(App.getContext())
                || isConnectedWifi(App.getContext())) {
            if (StaticObjectClass.callVideoCategoryService) {
                CallServiceExecuter(App.getContext(),
                        true,
                        App.getContext().getString(R.string.eba_get_list_channel),
                        new Object[]{channelListUrl, "v"},
                        App.getContext().getString(R.string.eba_get_responce_get_video_list_channel),
                        this, "true");
            }
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the search icon; any other text shows the clear icon.
                if (searchEditText.getText().toString().equalsIgnoreCase(""))
                {
                    clearSearchImage.setVisibility(View.GONE);
                    searchViewImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearSearchImage.setVisibility(View.VISIBLE);
                    searchViewImage.setVisibility(View.GONE);
                }

                // Filtering runs on every change, including the text set by a row tap or the clear
                // icon.
                searchableAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; any other editor action returns false and is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchEditText.clearFocus();

                    // The fragment's root view supplies the window token for hiding the keyboard.
                    hideKeyboard(context, view);

                    return true;
                }
                return false;
            }
        });

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires the TextWatcher, which filters with empty text and shows
                // the search icon again.
                searchEditText.setText("");

                AnasayfaVideoFragment.channelId = "";

                VideoTabFragment.emptyQuery = "";

                AnasayfaVideoFragment.caption = new ArrayList<>();

                VideoTabFragment.queryString = "";

                AnasayfaVideoFragment.level = "";

                AnasayfaVideoFragment.order = "";

                StaticObjectClass.videoMyAdapter.notifyDataSetChanged();

                // Puts the full saved list back into the adapter.
                searchableAdapter.SetCategoryVideoArray(channelsTemp);

                searchEditText.clearFocus();

                hideKeyboard(context, view);

                VideoTabFragment.videoTitle.setText(null);

                VideoTabFragment.videoTitle.setVisibility(View.GONE);
            }
        });

        return view;
    }

    // endregion

    public void GetListChannelResponse(ArrayList<VideoChannel> response) {
        try {
            // An empty response leaves the flag set, so the next view creation asks the service
            // again; a null response throws and is passed to ExceptionManager.
            if (response.size() > 0) {
                StaticObjectClass.callVideoCategoryService = false;

                channels = response;

                channelsTemp = response;

                FillAdapter();
            }
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, App.getContext());
        }
    }

    public void FillAdapter() {
        // Hands the current static channels list to the adapter.
        searchableAdapter.SetCategoryVideoArray(channels);
    }

    public static void hideKeyboard(Context context, View view)
    {
        InputMethodManager inputMethodManager =(InputMethodManager)
                context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        assert inputMethodManager != null;
        // Hides the soft keyboard for the window that holds the given view, with no extra flags.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
