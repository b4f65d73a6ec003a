/*
 * Holds endpoint strings, each read once from string resources when the class is first
 * initialized. Every value goes through App.getContext(), so that context must be available before
 * this class is first used. Otherwise static initialization throws and the class stays unusable.
 * Three values go through a WeakReference that is dereferenced at once, reading the same resource
 * a direct call would.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import java.lang.ref.WeakReference;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.hesap.R;

public class ServiceContstant {

    /**
     * As static finals these keep the values read at initialization, so later resource changes
     * such as a locale switch are not picked up.
     */
    public static final String LIST_CONTENT_MOST_LIKE = App.getContext().getString(R.string.eba_list_content_most_liked);
    public static final String LIST_VIDEO = App.getContext().getString(R.string.eba_list_video);
    public static final String LIST_BOOK = App.getContext().getString(R.string.eba_list_book);
    public static final String LIST_NEWS = App.getContext().getString(R.string.eba_list_news);
    public static final String HEADLINE_GET = App.getContext().getString(R.string.eba_headline_get);
    public static final String LIST_BOOK_BY_IDS = App.getContext().getString(R.string.eba_list_book_by_ids);
    public static final String EBA_ROOT_URL = App.getContext().getString(R.string.eba_root_url);
    public static final String EBA_LIST_MAGAZINE = App.getContext().getString(R.string.eba_list_magazine);
    public static final String EBA_GET_BOOK = App.getContext().getString(R.string.eba_get_book);
    public static final String EBA_SERVICE_PROCESS = App.getContext().getString(R.string.eba_service_precess);
    public static final String EBA_MOST_LIKE = App.getContext().getString(R.string.eba_most_like);
    public static final String EBA_GET_RESPONSE_LIST_NEWS_MAIN = App.getContext().getString(R.string.eba_get_responce_list_news_main);
    public static final String EBA_GET_LIST_NEWS_MAIN = App.getContext().getString(R.string.eba_get_list_news_main);
    public static final String EBA_BASE_ROOT_URL = new WeakReference<>(App.getContext()).get().getString(R.string.eba_base_root_url);
    public static final String EBA_BASE_ROOT_URL_NOTI = new WeakReference<>(App.getContext()).get().getString(R.string.eba_base_root_url_noti);
    public static final String EBA_CHECK_TOKEN = new WeakReference<>(App.getContext()).get().getString(R.string.eba_tablet_json_auth_check);
    public static final String EBA_ADD_VIEW_COUNT = App.getContext().getString(R.string.eba_view_count);
}
