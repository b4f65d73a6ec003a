/*
 * Shows the list of news channels and, on a tap, switches the news pager to the home page filtered
 * by that channel. The channel list is static, so it outlives this fragment's views. It is fetched
 * only while the device is connected and StaticObjectClass.callNewsCategoryService is true, and a
 * non-empty GetListChannelResponse clears that flag so later views reuse the stored list.
 */
package tr.gov.mirorio.ebamobil.View.NewsView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.News.NewsChannel;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.News.KategoriListAdapter;
import tr.gov.mirorio.hesap.R;

public class KategorilerNewsFragment extends BaseFragment {

    KategoriListAdapter adapter;
    ListView listView;

    String channelsUrl = ServiceContstant.EBA_BASE_ROOT_URL + EBAMobilConstants.EBA_MOBIL_LIST_CHANNEL_URL;
    /**
     * Static and created only when null, so every instance and every later view shares one list.
     * channelsTemp is assigned the same list object, not a copy.
     */
    public static ArrayList<NewsChannel> channels, channelsTemp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_kategoriler_layout, container,false);

        listView = (ListView)view.findViewById(R.id.listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Looks up the channel by the tapped row in the static list, so the list and the
                // adapter's rows must stay in step.
                NewsChannel n =channels.get(position);
                AnasayfaNewsFragment.channelId = String.valueOf(n.getId());
                NewsTabFragment.newsTitle.setText(n.getChannelName());
                NewsTabFragment.newsTitle.setVisibility(View.VISIBLE);
                NewsTabFragment.newsTitle.setAllCaps(true);
                // The news adapter is notified and set on the shared pager again, and then page 1,
                // the news home, is shown.
                StaticObjectClass.newsMyAdapter.notifyDataSetChanged();
                StaticObjectClass.viewPager.setAdapter(StaticObjectClass.newsMyAdapter);
                StaticObjectClass.viewPager.setCurrentItem(1);
            }
        });

        if (channels==null){
            channels = new ArrayList<>();
            channelsTemp = new ArrayList<>();
        }

        adapter = new KategoriListAdapter(new WeakReference<Context>(getActivity()),channels);
        listView.setAdapter(adapter);

        // Either connection type is enough, but the flag must also still be true.
        if (((isConnected3g(App.getContext())) || (isConnectedWifi(App.getContext())))
                && (StaticObjectClass.callNewsCategoryService == true)) {

            CallServiceExecuter(App.getContext(),true,App.getContext().getString(R.string.eba_get_list_channel),
                    new Object[]{channelsUrl, "n"}, App.getContext().getString(R.string.eba_get_responce_get_news_list_channel), this, "true");
        }

        return view;
    }

    public void GetListChannelResponse(ArrayList<NewsChannel> response){
        try{

            // An empty list leaves the flag true, so the next view that is created asks again. A
            // null response throws here, and the catch below handles it.
            if(response.size() > 0){
                StaticObjectClass.callNewsCategoryService=false;
                // Both static fields now point at the response list itself.
                channels = response;
                channelsTemp = channels;
                // The adapter adds to the list it was made with, which holds the channels of an earlier fetch.
                adapter.clear();
                adapter.SetCategoryNewsArray(channels);

            }

        }catch (Exception exception){
            ExceptionManager.HandlerException(exception, 5, App.getContext());
        }
    }
}
