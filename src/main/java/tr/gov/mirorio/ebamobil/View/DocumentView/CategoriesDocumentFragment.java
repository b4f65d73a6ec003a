/*
 * Lists document channels under a live text filter and turns a tapped channel into the active
 * filter for the document list. The channel lists are static, so they outlive view recreation. The
 * service is called only while StaticObjectClass.callDocumentCategoryService is true, and a
 * non-empty reply clears that flag and fills the adapter. Picking a channel writes its id into
 * shared static fields, notifies StaticObjectClass.documentMyAdapter and moves the tab pager to
 * page 1. The clear button resets every shared filter field.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import tr.gov.mirorio.ebamobil.Model.Document.DocumentChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Document.DocumentSearchableAdapter;
import tr.gov.mirorio.hesap.R;

public class CategoriesDocumentFragment extends BaseFragment {

    public final static String TAG = CategoriesDocumentFragment.class.getSimpleName();

    /**
     * channelsTemp keeps the full list that the clear button restores. After a reply, both fields
     * refer to the same list object.
     */
    public static ArrayList<DocumentChannel> channels;
    public static ArrayList<DocumentChannel> channelsTemp;

    String channelsUrl = ServiceContstant.EBA_BASE_ROOT_URL + EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;

    ListView listView;
    DocumentSearchableAdapter adapter;
    EditText searchEditText;
    ImageView clearSearchImage;
    ImageView searchViewImage;
    Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_kategoriler_layout, container, false);

        setDataBaseBusiness();

        searchEditText = (EditText) view.findViewById(R.id.search_edit_text);
        clearSearchImage = (ImageView) view.findViewById(R.id.clear_search_image);
        searchViewImage = (ImageView) view.findViewById(R.id.search_view_image);

        listView = (ListView) view.findViewById(R.id.listView);

        context = getActivity();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                // Reads from the adapter rather than from channels, because filtering changes
                // which channel sits at each position.
                DocumentChannel channel = (DocumentChannel) adapter.getItem(position);


                // The id is stored as a string in both shared fields, and the pager adapter is
                // notified only after both are set.
                AnasayfaDocumentFragment.channelId = String.valueOf(channel.getId());

                DocumentTabFragment.emptyQuery = String.valueOf(channel.getId());

                StaticObjectClass.documentMyAdapter.notifyDataSetChanged();



                // Setting the text fires the TextWatcher below, so the list is also filtered by
                // the chosen name and the clear icon appears.
                searchEditText.setText(channel.getChannelName());

                searchEditText.setEllipsize(TextUtils.TruncateAt.END);

                searchEditText.clearFocus();

                hideKeyboard(context, v);

                DocumentTabFragment.viewPager.setCurrentItem(1);


                DocumentTabFragment.documentTitle.setText(channel.getChannelName());
                DocumentTabFragment.documentTitle.setVisibility(View.VISIBLE);


            }
        });


        // Lists are created only the first time; later views reuse the static lists and any
        // channels already loaded.
        if (channels == null) {

            channels = new ArrayList<>();
            channelsTemp = new ArrayList<>();

        }

        adapter = new DocumentSearchableAdapter(new WeakReference<>(getActivity()), channels);

        listView.setAdapter(adapter);


        // The request needs a mobile or wifi connection and a still-true flag, so once a non-empty
        // list has arrived no view requests channels again.
        if (isConnected3g(App.getContext()) || isConnectedWifi(App.getContext())){

            if (StaticObjectClass.callDocumentCategoryService){

                CallServiceExecuter(App.getContext(), true, (App.getContext().getString(R.string.eba_get_list_channel)), new Object[]{channelsUrl, "d"}, (App.getContext().getString(R.string.eba_get_response_get_document_list_channel)), CategoriesDocumentFragment.this, "true");

            }

        }




        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text shows the search icon, and any other text shows the clear icon. Every
                // change is passed to the adapter's filter.
                if (searchEditText.getText().toString().equalsIgnoreCase("")) {

                    clearSearchImage.setVisibility(View.GONE);

                    searchViewImage.setVisibility(View.VISIBLE);


                } else {

                    clearSearchImage.setVisibility(View.VISIBLE);

                    searchViewImage.setVisibility(View.GONE);
                }

                adapter.getFilter().filter(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so default
                // handling still runs.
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
            public void onClick(View v) {

                // Clearing the text fires the watcher with an empty query. The full list is then
                // put back from channelsTemp, and name becomes a fresh empty list instead of null.
                searchEditText.setText("");

                AnasayfaDocumentFragment.channelId = "";

                DocumentTabFragment.emptyQuery = "";

                AnasayfaDocumentFragment.name = new ArrayList<>();

                DocumentTabFragment.queryString = "";

                AnasayfaDocumentFragment.format = "";

                AnasayfaDocumentFragment.order = "";

                StaticObjectClass.documentMyAdapter.notifyDataSetChanged();

                adapter.SetCategoryDocumentArray(channelsTemp);

                searchEditText.clearFocus();

                hideKeyboard(context, view);

                DocumentTabFragment.documentTitle.setText(null);
                DocumentTabFragment.documentTitle.setVisibility(View.GONE);

            }
        });


        return view;
    }


    //region GetListChannel
    public void GetListChannelResponse(ArrayList<DocumentChannel> serviceResponse) {
        try {

            // An empty reply leaves the flag true, so the next view creation requests channels
            // again. A null reply throws here and goes to ExceptionManager.
            if (serviceResponse.size() > 0) {

                StaticObjectClass.callDocumentCategoryService = false;

                channels = serviceResponse;
                // Both fields now point to the same list, so later changes to one are seen through
                // the other.
                channelsTemp = channels;

                FillAdapter();

            }

        } catch (Exception ex) {

            ExceptionManager.HandlerException(ex, 5, App.getContext());

        }

    }
    //endregion


    //region FillAdapter
    public void FillAdapter() {

        adapter.SetCategoryDocumentArray(channels);

    }
    //endregion


    public static void hideKeyboard(Context context, View view) {
        // Uses the given context's input method service and hides the keyboard tied to the window
        // token of the given view.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert inputMethodManager != null;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
