/*
 * Builds GET request addresses for the content service, sends each through a new HttpPostObject,
 * and returns the raw response text, or null when an exception is thrown. The covered requests are
 * news, video, sound, book, magazine, document, photo, headline, search, sign-in checks, version
 * checks, view counts and device registration. A matching set of response methods each take that
 * text and a receiver passed as Object. They parse the text with org.json and ParseToObject, cast
 * the receiver to one fixed screen type, and call back into it with the parsed list or object, or
 * with null. The request and response halves are never chained here: a caller runs a request
 * method, then passes the returned string to the matching response method. GetSsoAuth is the one
 * request sent with HttpPost; every other request uses HttpGet.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.ebamobil.Model.Account;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookChannel;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentChannel;
import tr.gov.mirorio.ebamobil.Model.Headline.Headline;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineChannel;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Model.News.NewsChannel;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Model.Photo.PhotoChannel;
import tr.gov.mirorio.ebamobil.Model.Search;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundChannel;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Model.Video.VideoChannel;
import tr.gov.mirorio.ebamobil.Model.Video.VideoJson;
import tr.gov.mirorio.ebamobil.View.DocumentView.AnasayfaDocumentFragment;
import tr.gov.mirorio.ebamobil.View.DocumentView.CategoriesDocumentFragment;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.AnasayfaBookFragment;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.KategorilerBookFragment;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.AnasayfaMagazineFragment;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.KategorilerMagazineFragment;
import tr.gov.mirorio.ebamobil.View.MainAnasayfa.MainPageFragment;
import tr.gov.mirorio.ebamobil.View.NewsView.AnasayfaNewsFragment;
import tr.gov.mirorio.ebamobil.View.NewsView.KategorilerNewsFragment;
import tr.gov.mirorio.ebamobil.View.PhotoView.AnasayfaPhotoFragment;
import tr.gov.mirorio.ebamobil.View.PhotoView.CategoriesPhotoFragment;
import tr.gov.mirorio.ebamobil.View.SearchView.SearchEBA;
import tr.gov.mirorio.ebamobil.View.SearchView.SearchEBADers;
import tr.gov.mirorio.ebamobil.View.SearchView.SearchInternet;
import tr.gov.mirorio.ebamobil.View.SoundView.AnasayfaSoundFragment;
import tr.gov.mirorio.ebamobil.View.SoundView.KategorilerSoundFragment;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.AnasayfaVideoFragment;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.KategorilerVideoFragment;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoDetailActivity;
import tr.gov.mirorio.hesap.Model.Check;
import tr.gov.mirorio.hesap.SSOLoginActivity;
import tr.gov.mirorio.hesap.response.UserInfo;
import tr.gov.mirorio.hesap.utils.WebServiceConnection;

/**
 * Declares no fields, and every method creates its own HttpPostObject, so calls on one instance
 * share no state.
 */
public class EBAService {

	/**
	 * Starts from url?p=page&l=lang and adds channel_id only when channelId is non-empty. For
	 * example page "2", lang "tr" and channelId "" give url?p=2&l=tr, while channelId "7" gives
	 * url?p=2&l=tr&channel_id=7.
	 */
	public String GetListNews(String url, String page,String lang,String channelId){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "?p="+ page+"&l="+lang;
			// An empty channelId leaves the channel filter off. A null channelId throws inside the
			// try, so the method returns null instead of sending a request.
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
				
				
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			// Only prints the exception; control falls through to the final return null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike GetListNews, always sends order, even when it is empty. For example order "" gives
	 * url?p=1&l=tr&order= with no value.
	 */
	public String GetListNewsMain(String url, String page,String lang,String order){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			String message = url + "?p="+ page+"&l="+lang+"&order="+order;
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Expects a JSON object whose "content" key holds an array. It delivers the parsed News list
	 * to the receiver, or null when the response is null, the array is empty or its first element
	 * is JSON null. The receiver must be an AnasayfaNewsFragment; any other type throws
	 * ClassCastException, which the JSONException handler below does not catch.
	 */
	public void GetResponceListNews(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				// Text that is not a JSON object throws JSONException here, which ends in the null
				// callback in the catch block.
				JSONObject json = new JSONObject(response);
				// org.json throws JSONException when "content" is missing or is not an array, so
				// those bodies also take the null path.
				JSONArray responceCode  = json.getJSONArray("content");
				// Checks only the first slot for JSON null. For example [null] sends null to the
				// fragment, while [{...}, null] is passed whole to the parser.
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<News> responceObject = ParseToObject.ParseObjectNewsList(responceCode);
					
					((AnasayfaNewsFragment) object).GetListNewsResponse(responceObject);
				}
				else {
					((AnasayfaNewsFragment) object).GetListNewsResponse(null);
				}
				
			}
			else {
				((AnasayfaNewsFragment) object).GetListNewsResponse(null);
			}		
			
		} catch (JSONException e) {
			// Calls the fragment with null after printing, so a malformed body still gets a reply
			// instead of leaving the screen waiting.
			e.printStackTrace();
			((AnasayfaNewsFragment) object).GetListNewsResponse(null);
		}
	}
	
	/**
	 * Same checks as GetResponceListNews, but it delivers the list to MainPageFragment, so the
	 * receiver must be that type.
	 */
	public void GetResponceListNewsMain(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<News> responceObject = ParseToObject.ParseObjectNewsList(responceCode);
					((MainPageFragment) object).GetListNewsResponse(responceObject);
				}
				else {
					((MainPageFragment) object).GetListNewsResponse(null);
				}
				
			}
			else {
				((MainPageFragment) object).GetListNewsResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetListNewsResponse(null);
		}
	}
	
	/**
	 * Sends url exactly as given, with no query parameters added; the caller supplies the full
	 * address.
	 */
	public String GetNewsListCategory(String url){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			
			// SENDING THE REQUEST
			response=http.HttpGet(url);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses "content" as a NewsChannel list for KategorilerNewsFragment. A null response, an
	 * empty array, a first element that is JSON null, or a JSONException each deliver null.
	 */
	public void GetResponceGetNewsListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<NewsChannel> responceObject = ParseToObject.ParseObjectNewsChannelList(responceCode);
					
					((KategorilerNewsFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((KategorilerNewsFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((KategorilerNewsFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((KategorilerNewsFragment) object).GetListChannelResponse(null);
		}
	}

	
	/**
	 * Builds the video list query from page and lang, then appends channel_id, caption, level and
	 * order only when each is set. When none is set it adds f=1 instead. channelId, level and
	 * order must be non-null, since a null one throws and makes the method return null.
	 */
	public String GetListVideo(String url, String page,String lang,String channelId, ArrayList<String> captions,String level,String order){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			
			String message = url + "?p="+ page+"&l="+lang;
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
			
			// A null or empty captions list leaves the caption parameter out altogether.
			if(captions!=null && captions.size()!=0)
			{
				String releatedContentUrl = "";
			    // Joins the captions with commas and puts no comma after the last entry, because
			    // of the size-1 check. For example ["a","b","c"] builds a,b,c.
			    for (int i = 0; i < captions.size(); i++) {
			    	releatedContentUrl += captions.get(i);
			        if(captions.size()-1!=i){
			        	releatedContentUrl +=",";
			        }
			    }
			    
			    // Wraps the joined text in square brackets. For example ["a","b","c"] becomes
			    // &caption=[a,b,c], and a single ["x"] becomes &caption=[x].
			    releatedContentUrl = "["+releatedContentUrl+"]";					    
			    message +="&caption="+releatedContentUrl;													
				
			    
			}
			if(!level.equalsIgnoreCase(""))
				message +="&level="+level;
			if(!order.equalsIgnoreCase(""))
				message +="&order="+order;
			
			// Adds f=1 only when all four filters are off. For example page "1", lang "tr",
			// channelId "", captions null, level "" and order "" give url?p=1&l=tr&f=1. Setting
			// any one filter drops f.
			if(channelId.equalsIgnoreCase("") && (captions==null || captions.size()==0) && level.equalsIgnoreCase("") && order.equalsIgnoreCase(""))
				                                      message +="&f="+1;																
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses "content" into a Video list for AnasayfaVideoFragment, with the same null rules as
	 * the news handlers: a null response, an empty array or a leading JSON null gives null.
	 */
	public void GetResponceListVideo(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Video> responceObject = ParseToObject.ParseObjectVideoList(responceCode);
					
					((AnasayfaVideoFragment) object).GetListVideoResponse(responceObject);
				}
				else {
					((AnasayfaVideoFragment) object).GetListVideoResponse(null);
				}
				
			}
			else {
				((AnasayfaVideoFragment) object).GetListVideoResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((AnasayfaVideoFragment) object).GetListVideoResponse(null);
		}
	}
	
	/**
	 * Same as GetResponceListVideo, but the receiver is MainPageFragment and its
	 * GetListVideoResponse is called.
	 */
	public void GetResponceListVideoMain(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Video> responceObject = ParseToObject.ParseObjectVideoList(responceCode);
					((MainPageFragment) object).GetListVideoResponse(responceObject);
				}
				else {
					((MainPageFragment) object).GetListVideoResponse(null);
				}
				
			}
			else {
				((MainPageFragment) object).GetListVideoResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetListVideoResponse(null);
		}
	}
	
	/**
	 * Sends url unchanged; the category address carries no query parameters from this method.
	 */
	public String GetVideoListCategory(String url){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
				
			// SENDING THE REQUEST
			response=http.HttpGet(url);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Appends only ?type= to url. For example type "video" gives url?type=video. The caller picks
	 * the type value, which decides what the server lists.
	 */
	public String GetListChannel(String url,String type){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();
			
			
			
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?type="+type);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Turns "content" into a VideoChannel list for KategorilerVideoFragment. A null response, an
	 * empty array, a leading JSON null or a JSONException each deliver null.
	 */
	public void GetResponceGetVideoListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<VideoChannel> responceObject = ParseToObject.ParseObjectVideoChannelList(responceCode);
					
					((KategorilerVideoFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((KategorilerVideoFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((KategorilerVideoFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((KategorilerVideoFragment) object).GetListChannelResponse(null);
		}
	}
	
	
	/**
	 * Delivers a BookChannel list to KategorilerBookFragment, or null for a null response, an
	 * empty array or a leading JSON null.
	 */
	public void GetResponceGetBookListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<BookChannel> responceObject = ParseToObject.ParseObjectBookChannelList(responceCode);
					((KategorilerBookFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((KategorilerBookFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((KategorilerBookFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			// On a JSONException this handler only prints; KategorilerBookFragment gets no
			// callback on that path.
			e.printStackTrace();
			
		}
	}
	
	
	
	/**
	 * Builds the sound query the same way as GetListVideo but has no level filter. For example
	 * channelId "5", captions null and order "" give url?p=1&l=tr&channel_id=5 with no f.
	 */
	public String GetListSound(String url, String page,String lang,String channelId, ArrayList<String> captions,String order){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			
			String message = url + "?p="+ page+"&l="+lang;
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
			
			if(captions!=null && captions.size()!=0)
			{
				String releatedContentUrl = "";
			    for (int i = 0; i < captions.size(); i++) {
			    	releatedContentUrl += captions.get(i);
			        if(captions.size()-1!=i){
			        	releatedContentUrl +=",";
			        }
			    }
			    
			    releatedContentUrl = "["+releatedContentUrl+"]";					    
			    message +="&caption="+releatedContentUrl;													
				
			    
			}
			if(!order.equalsIgnoreCase(""))
				message +="&order="+order;
			
			// f=1 is added only when channelId, captions and order are all unset, since sound
			// takes no level.
			if(channelId.equalsIgnoreCase("") && (captions==null || captions.size()==0) && order.equalsIgnoreCase(""))
				message +="&f="+1;																
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses "content" into a Sound list for AnasayfaSoundFragment. A null response, an empty
	 * array, a leading JSON null or a JSONException each give null.
	 */
	public void GetResponseListSound(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Sound> responceObject = ParseToObject.ParseObjectSoundList(responceCode);
					
					((AnasayfaSoundFragment) object).GetListSoundResponse(responceObject);
				}
				else {
					((AnasayfaSoundFragment) object).GetListSoundResponse(null);
				}
				
			}
			else {
				((AnasayfaSoundFragment) object).GetListSoundResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((AnasayfaSoundFragment) object).GetListSoundResponse(null);
		}
	}
	
	
	/**
	 * Builds the same url?type= address as GetListChannel; it is kept as a separate entry point
	 * for the sound screens.
	 */
	public String GetListSoundChannel(String url,String type){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();

			
			
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?type="+type);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Delivers a SoundChannel list to KategorilerSoundFragment, or null on a null response, an
	 * empty or null-led array, or a JSONException.
	 */
	public void GetResponseGetSoundListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<SoundChannel> responceObject = ParseToObject.ParseObjectSoundChannelList(responceCode);
					((KategorilerSoundFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((KategorilerSoundFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((KategorilerSoundFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((KategorilerSoundFragment) object).GetListChannelResponse(null);
		}
	}
	
	
	
	/**
	 * Requests one book with url?id=id. For example id "42" gives url?id=42.
	 */
	public String GetBook(String url,String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "?id="+ id;
			
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Expects the book as an object under content.book, not as an array, and passes that inner
	 * object to ParseObjectGetBook for BookDetailActivity.
	 */
	public void GetResponceGetBook(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				// Both getJSONObject calls throw JSONException when their key is missing or not an
				// object, so a body without content.book ends in the null callback.
				JSONObject responceCode  = json.getJSONObject("content").getJSONObject("book");
				if(responceCode != null )
				{
					Book responceObject = ParseToObject.ParseObjectGetBook(responceCode);
					((BookDetailActivity) object).GetBookResponse(responceObject);;
				}
				else {
					((BookDetailActivity) object).GetBookResponse(null);
				}
				
			}
			else {
				((BookDetailActivity) object).GetBookResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((BookDetailActivity) object).GetBookResponse(null);
		}
	}
	
	/**
	 * Builds the book query the same way as GetListVideo, with two differences: the caption list
	 * is sent under the name parameter, and the no-filter default is order=mostLike instead of
	 * f=1.
	 */
	public String GetListBook(String url, String page,String lang,String channelId, ArrayList<String> captions,String level,String order){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			
			String message = url + "?p="+ page+"&l="+lang;
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
			
			if(captions!=null && captions.size()!=0)
			{
				String releatedContentUrl = "";
			    for (int i = 0; i < captions.size(); i++) {
			    	releatedContentUrl += captions.get(i);
			        if(captions.size()-1!=i){
			        	releatedContentUrl +=",";
			        }
			    }
			    
			    releatedContentUrl = "["+releatedContentUrl+"]";					    
			    // The bracketed list uses the name parameter here. For example ["x","y"] adds
			    // &name=[x,y].
			    message +="&name="+releatedContentUrl;													
				
			    
			}
			if(!level.equalsIgnoreCase(""))
				message +="&level="+level;
			if(!order.equalsIgnoreCase(""))
				message +="&order="+order;
			
			// With every filter off the result sorts by mostLike. For example page "1" and lang
			// "tr" with no filters give url?p=1&l=tr&order=mostLike. An explicit order replaces
			// this default and is never combined with it.
			if(channelId.equalsIgnoreCase("") && (captions==null || captions.size()==0) && level.equalsIgnoreCase("")&& order.equalsIgnoreCase(""))
                                                             message +="&"+"order=mostLike";																
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Delivers a Book list parsed from "content" to AnasayfaBookFragment, or null when the
	 * response is null, the array is empty or null-led, or parsing throws.
	 */
	public void GetResponceListBook(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Book> responceObject = ParseToObject.ParseObjectListBook(responceCode);
					((AnasayfaBookFragment) object).GetListBookResponse(responceObject);;
				}
				else {
					((AnasayfaBookFragment) object).GetListBookResponse(null);
				}
				
			}
			else {
				((AnasayfaBookFragment) object).GetListBookResponse(null);
			}		
			
		} catch (JSONException e) {
			((AnasayfaBookFragment) object).GetListBookResponse(null);
			e.printStackTrace();
		}
	}
		
		/**
		 * Same book parsing as GetResponceListBook, but the receiver is MainPageFragment.
		 */
		public void GetResponceListBookMain(String response,Object object)
		{
			try {
				
				if(response!=null)
				{
					JSONObject json = new JSONObject(response);
					JSONArray responceCode  = json.getJSONArray("content");
					if(responceCode.length()>0 && !responceCode.isNull(0))
					{
						ArrayList<Book> responceObject = ParseToObject.ParseObjectListBook(responceCode);
						((MainPageFragment) object).GetListBookResponse(responceObject);
					}
					else {
						((MainPageFragment) object).GetListBookResponse(null);
					}
					
				}
				else {
					((MainPageFragment) object).GetListBookResponse(null);
				}		
				
			} catch (JSONException e) {
				((MainPageFragment) object).GetListBookResponse(null);
				e.printStackTrace();
			}
	}
	
	/**
	 * Turns "content" into a Magazine list for MainPageFragment. A null response, an empty or
	 * null-led array, or a JSONException each give null.
	 */
	public void GetResponceListMagazineMain(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Magazine> responceObject = ParseToObject.ParseObjectListMagazine(responceCode);
					((MainPageFragment) object).GetListMagazineResponse(responceObject);
				}
				else {
					((MainPageFragment) object).GetListMagazineResponse(null);
				}
				
			}
			else {
				((MainPageFragment) object).GetListMagazineResponse(null);
			}		
			
		} catch (JSONException e) {
			((MainPageFragment) object).GetListMagazineResponse(null);
			e.printStackTrace();
		}
}
	
	
	/**
	 * Puts listBy into the query as listBY, with that capitalisation. For example listBy "class"
	 * gives url?listBY=class.
	 */
	public String GetBookListClassLesson(String url, String listBy){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			postobj.put("listBY",listBy);
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?listBY="+listBy);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Puts the state argument into the query exactly as the caller passes it, for example
	 * url?state=1.
	 */
	public String GetBookListCategory(String url, String state){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			postobj.put("state",1);
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?state="+state);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Requests the publisher list from url with no parameters added.
	 */
	public String GetListPublisher(String url){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			
			// SENDING THE REQUEST
			response=http.HttpGet(url);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends type, op and limit as query parameters, in that order. For example type "book", op
	 * "like" and limit "10" give url?type=book&op=like&limit=10.
	 */
	public String ListContentMostLiked(String url,String type,String op,String limit){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			postobj.put("type",type);
			postobj.put("op",op);
			postobj.put("limit",limit);
			
			
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"type="+type+"&op="+op+"&limit="+limit);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gathers the contentId string of each element in "content" and hands the list of ids to
	 * MainPageFragment.
	 */
	public void GetResponceEBookListContentMostLiked(String response,Object object)
	{
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				// With an empty array no callback is made, while a null response delivers null.
				if(responceCode != null && responceCode.length()>0)
				{
					List<String> eBookListContentMostliked = new ArrayList<>();
					for(int i=0; i<responceCode.length();i++)
					{
						JSONObject content = responceCode.getJSONObject(i);
						// getString throws when an element has no contentId. The catch below only
						// prints, so a single bad element drops the whole list with no callback.
						eBookListContentMostliked.add(content.getString("contentId"));
					}
					((MainPageFragment) object).EBookListContentMostLikedResponse(eBookListContentMostliked);
					
				}
				
			}
			else {
				((MainPageFragment) object).EBookListContentMostLikedResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Uses key as the parameter name and idList as its value. For example key "k" and idList "5"
	 * give url?k=5. The format of idList is left to the caller.
	 */
	public String ListByIdList(String url, String idList,String key){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			postobj.put(key,idList);
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+key+"="+idList);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * Parses "content" as a News list and reuses MainPageFragment.GetListNewsResponse. An empty
	 * array makes no callback, and a JSONException is only printed.
	 */
	public void GetResponceListNewsByIdList(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if ( responceCode != null && responceCode.length()>0)
				{
					ArrayList<News> responceObject = ParseToObject.ParseObjectNewsList(responceCode);
					((MainPageFragment) object).GetListNewsResponse(responceObject);
				}
			}
			else {
				((MainPageFragment) object).GetListNewsResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
}
	
	/**
	 * Parses "content" with ParseObjectVideo and passes the list to GetVideoByIdResponse on
	 * MainPageFragment. Only a null response delivers null; an empty array makes no call.
	 */
	public void GetResponceVideoById(String response,Object object)
	{
		try {
			if(response!=null)
			{
				
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if ( responceCode != null	&& responceCode.length()>0)
				{
					ArrayList<Video> video = ParseToObject.ParseObjectVideo(responceCode);
					((MainPageFragment) object).GetVideoByIdResponse(video);
				}
			}
			else {
				((MainPageFragment) object).GetVideoByIdResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses "content" as a News list for GetNewsByIdResponse on MainPageFragment. Only a null
	 * response delivers null.
	 */
	public void GetResponceNewsById(String response,Object object)
	{
		try {
			if(response!=null)
			{
			    JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if ( responceCode != null	&& responceCode.length()>0)
				{
					ArrayList<News> news = ParseToObject.ParseObjectNewsList(responceCode);
					((MainPageFragment) object).GetNewsByIdResponse(news);
				}
			}
			else {
				((MainPageFragment) object).GetNewsByIdResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reads books from content.books, not straight from content, then delivers them through the
	 * same GetListBookResponse that the list handlers use.
	 */
	public void GetResponceListBookByIdList(String response,Object object)
	{
		try {
			if(response!=null)
			{
				
				JSONObject json = new JSONObject(response);
				// Throws JSONException when content is not an object or books is missing. That
				// path is only printed, so the fragment gets no callback.
				JSONArray responceCode  = json.getJSONObject("content").getJSONArray("books");
				
				if(responceCode.length()>0 && !responceCode.isNull(0))
			   {
				ArrayList<Book> responseObject = ParseToObject.ParseObjectListBook(responceCode);
				((MainPageFragment) object).GetListBookResponse(responseObject);
			   }
			else
			   {
				((MainPageFragment) object).GetListBookResponse(null);
			   }
			}
			else {
				((MainPageFragment) object).GetListBookResponse(null);
			}
				
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
}
	
	/**
	 * Delivers a Headline list to MainPageFragment. A JSONException delivers null, but an empty
	 * "content" array makes no call.
	 */
	public void GetResponceListHeadline(String response,Object object)
	{
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if ( responceCode != null	&& responceCode.length()>0)
				{
					ArrayList<Headline> headline = ParseToObject.ParseObjectHeadlineList(responceCode);
					((MainPageFragment) object).GetListHeadlineResponse(headline);
				}
			}
			else {
				((MainPageFragment) object).GetListHeadlineResponse(null);
			}		
			
		} catch (JSONException e) {
			((MainPageFragment) object).GetListHeadlineResponse(null);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends arch, p, l and type in that fixed order. For example arch "0", p "1", lang "tr" and
	 * type "x" give url?arch=0&p=1&l=tr&type=x.
	 */
	public String GetListHeadline(String url, String arch, String p,String lang, String type){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"arch="+arch+"&p="+p+"&l="+lang+"&type="+type);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the magazine query in the same way as the video query, but always starts with
	 * active=1, and its no-filter default is order=mostDownload.
	 */
	public String GetListMagazine(String url, String page,String lang,String channelId, ArrayList<String> captions,String level,String order){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			
			// active=1 is sent on every magazine request, whatever the filters.
			String message = url + "?active=1&p="+ page+"&l="+lang;
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
			
			if(captions!=null && captions.size()!=0)
			{
				String releatedContentUrl = "";
			    for (int i = 0; i < captions.size(); i++) {
			    	releatedContentUrl += captions.get(i);
			        if(captions.size()-1!=i){
			        	releatedContentUrl +=",";
			        }
			    }
			    
			    releatedContentUrl = "["+releatedContentUrl+"]";					    
			    message +="&caption="+releatedContentUrl;													
				
			    
			}
			if(!level.equalsIgnoreCase(""))
				message +="&level="+level;
			if(!order.equalsIgnoreCase(""))
				message +="&order="+order;
			
			// With no filters, page "2" and lang "tr" give
			// url?active=1&p=2&l=tr&order=mostDownload.
			if(channelId.equalsIgnoreCase("") && (captions==null || captions.size()==0) && level.equalsIgnoreCase("")&& order.equalsIgnoreCase(""))
                                                             message +="&"+"order=mostDownload";
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
		/**
		 * Parses "content" into a Magazine list for AnasayfaMagazineFragment. A null response, an
		 * empty or null-led array, or a JSONException each give null.
		 */
		public void GetResponceListMagazine(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Magazine> responceObject = ParseToObject.ParseObjectListMagazine(responceCode);
					((AnasayfaMagazineFragment) object).GetListMagazineResponse(responceObject);;
				}
				else {
					((AnasayfaMagazineFragment) object).GetListMagazineResponse(null);
				}
				
			}
			else {
				((AnasayfaMagazineFragment) object).GetListMagazineResponse(null);
			}		
			
		} catch (JSONException e) {
			((AnasayfaMagazineFragment) object).GetListMagazineResponse(null);
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Delivers a MagazineChannel list to KategorilerMagazineFragment, falling back to null in the
	 * same cases as the other channel handlers.
	 */
	public void GetResponceGetMagazineListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<MagazineChannel> responceObject = ParseToObject.ParseObjectMagazineChannelList(responceCode);
					((KategorilerMagazineFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((KategorilerMagazineFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((KategorilerMagazineFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((KategorilerMagazineFragment) object).GetListChannelResponse(null);
		}
	}
	
	/**
	 * Builds the document query with the caption list under name, a format filter where the other
	 * types use level, and order=mostLike when no filter is set.
	 */
	public String GetListDocument(String url, String page,String lang,String channelId, ArrayList<String> captions,String format,String order){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			
			String message = url + "?p="+ page+"&l="+lang;
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
			
			if(captions!=null && captions.size()!=0)
			{
				String releatedContentUrl = "";
			    for (int i = 0; i < captions.size(); i++) {
			    	releatedContentUrl += captions.get(i);
			        if(captions.size()-1!=i){
			        	releatedContentUrl +=",";
			        }
			    }
			    
			    releatedContentUrl = "["+releatedContentUrl+"]";					    
			    message +="&name="+releatedContentUrl;													
				
			    
			}
			// An empty format leaves the format filter off; a null one throws and the method
			// returns null.
			if(!format.equalsIgnoreCase(""))
				message +="&format="+format;
			if(!order.equalsIgnoreCase(""))
				message +="&order="+order;
			
			// For example captions ["a"] alone give url?p=1&l=tr&name=[a]. With no filter at all,
			// &order=mostLike is added.
			if(channelId.equalsIgnoreCase("") && (captions==null || captions.size()==0) && format.equalsIgnoreCase("")&& order.equalsIgnoreCase(""))
                                                             message +="&"+"order=mostLike";																
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses "content" into a Document list for AnasayfaDocumentFragment, or delivers null on a
	 * null response, an empty or null-led array, or a JSONException.
	 */
	public void GetResponseListDocument(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Document> responceObject = ParseToObject.ParseObjectListDocument(responceCode);
					((AnasayfaDocumentFragment) object).GetListDocumentResponse(responceObject);;
				}
				else {
					((AnasayfaDocumentFragment) object).GetListDocumentResponse(null);
				}
				
			}
			else {
				((AnasayfaDocumentFragment) object).GetListDocumentResponse(null);
			}		
			
		} catch (JSONException e) {
			((AnasayfaDocumentFragment) object).GetListDocumentResponse(null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Delivers a DocumentChannel list to CategoriesDocumentFragment. A null response, an empty or
	 * null-led array, or a JSONException each give null.
	 */
	public void GetResponseGetDocumentListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<DocumentChannel> responceObject = ParseToObject.ParseObjectDocumentChannelList(responceCode);
					((CategoriesDocumentFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((CategoriesDocumentFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((CategoriesDocumentFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((CategoriesDocumentFragment) object).GetListChannelResponse(null);
		}
	}
	
	/**
	 * Builds the photo query the same way as the sound query: it takes channel_id, a bracketed
	 * caption list and order. It adds f=1 only when all three are unset.
	 */
	public String GetListPhoto(String url, String page,String lang,String channelId, ArrayList<String> captions,String order){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			
			String message = url + "?p="+ page+"&l="+lang;
			if(!channelId.equalsIgnoreCase(""))
				message +="&channel_id="+channelId ;
			
			if(captions!=null && captions.size()!=0)
			{
				String releatedContentUrl = "";
			    for (int i = 0; i < captions.size(); i++) {
			    	releatedContentUrl += captions.get(i);
			        if(captions.size()-1!=i){
			        	releatedContentUrl +=",";
			        }
			    }
			    
			    releatedContentUrl = "["+releatedContentUrl+"]";					    
			    message +="&caption="+releatedContentUrl;													
				
			    
			}
			if(!order.equalsIgnoreCase(""))
				message +="&order="+order;
			
			// For example channelId "", captions empty and order "" give url?p=1&l=tr&f=1.
			if(channelId.equalsIgnoreCase("") && (captions==null || captions.size()==0) && order.equalsIgnoreCase(""))
				message +="&f="+1;																
			
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses "content" into a Photo list for AnasayfaPhotoFragment. A null response, an empty or
	 * null-led array, or a JSONException each give null.
	 */
	public void GetResponseListPhoto(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Photo> responceObject = ParseToObject.ParseObjectPhotoList(responceCode);
					
					((AnasayfaPhotoFragment) object).GetListPhotoResponse(responceObject);
				}
				else {
					((AnasayfaPhotoFragment) object).GetListPhotoResponse(null);
				}
				
			}
			else {
				((AnasayfaPhotoFragment) object).GetListPhotoResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((AnasayfaPhotoFragment) object).GetListPhotoResponse(null);
		}
	}
	
	/**
	 * Sends url unchanged to fetch the photo categories.
	 */
	public String GetPhotoListCategory(String url){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			
			// SENDING THE REQUEST
			response=http.HttpGet(url);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Delivers a PhotoChannel list to CategoriesPhotoFragment, or null on a null response, an
	 * empty or null-led array, or a JSONException.
	 */
	public void GetResponseGetPhotoListChannel(String response,Object object)
	{
		try {
			
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<PhotoChannel> responceObject = ParseToObject.ParseObjectPhotoChannelList(responceCode);
					((CategoriesPhotoFragment) object).GetListChannelResponse(responceObject);
				}
				else {
					((CategoriesPhotoFragment) object).GetListChannelResponse(null);
				}
				
			}
			else {
				((CategoriesPhotoFragment) object).GetListChannelResponse(null);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			((CategoriesPhotoFragment) object).GetListChannelResponse(null);
		}
	}
	
	/**
	 * Appends appId= straight onto url with no separator, so url must already end in "?" or "&".
	 * For example url "…/check?" with appId "a" and authCode "c" gives …/check?appId=a&authCode=c.
	 */
	public String GetCheckToken(String url, String appId, String authCode){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "appId="+ appId+"&authCode="+authCode;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Hands the whole top-level object, not "content", to ParseObjectAccountCheck and passes the
	 * Account list to MainPageFragment. A JSONException is only printed.
	 */
	public void GetCheckTokenResponse(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				ArrayList<Account> check =ParseToObject.ParseObjectAccountCheck(json);
				((MainPageFragment) object).GetCheckTokenResponse(check);
			}
			else {
				
				((MainPageFragment) object).GetCheckTokenResponse(null);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same parsing as GetCheckTokenResponse, but the Account list goes to
	 * EBAAnaSayfa.GetCheckTokenResponseKod.
	 */
	public void GetCheckTokenResponseKod(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				ArrayList<Account> check =ParseToObject.ParseObjectAccountCheck(json);
				((EBAAnaSayfa) object).GetCheckTokenResponseKod(check);
			}
			else {
				
				((EBAAnaSayfa) object).GetCheckTokenResponseKod(null);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	public String AddViewCount(String url, String type,String IP,String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "action=add"+ "&type="+type+"&ip="+IP+"&id="+id;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public void GetResponseAddViewCount(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				String resultCode =json.getString("resultCode");
				if(resultCode.equalsIgnoreCase("EBA.001"))
				{
				}
				
			}
			else {
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Appends package and minsdk straight onto url, so url must already end in a query separator.
	 */
	public String GetCheckVersion(String url, String packegeName, String minSdk){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "package="+ packegeName+"&minsdk="+minSdk;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the same package and minsdk query as GetCheckVersion; only the url passed by the
	 * caller differs.
	 */
	public String GetCheckVersionForGooglePlay(String url, String packegeName, String minSdk){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "package="+ packegeName+"&minsdk="+minSdk;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses the top-level object with ParseObjectVersionCheck and delivers the Check to
	 * SSOLoginActivity. A null response or a JSONException delivers null.
	 */
	public void GetResponseCheckVersion(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Check check =ParseToObject.ParseObjectVersionCheck(json);
				((SSOLoginActivity) object).GetCheckVersionResponse(check);
			}
			else {
				((SSOLoginActivity) object).GetCheckVersionResponse(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((SSOLoginActivity) object).GetCheckVersionResponse(null);
		}
		
	}
	
	/**
	 * Same version parsing as GetResponseCheckVersion, delivered to EBAAnaSayfa instead.
	 */
	public void GetResponseCheckVersionEbaAnasayfa(String response, Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Check check =ParseToObject.ParseObjectVersionCheck(json);
				((EBAAnaSayfa) object).GetResponseCheckVersionEbaAnasayfa(check);
			}
			else {
				((EBAAnaSayfa) object).GetResponseCheckVersionEbaAnasayfa(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((EBAAnaSayfa) object).GetResponseCheckVersionEbaAnasayfa(null);
		}
		
	}
	
	
	
	/**
	 * Builds a JSONObject with the keys tckn, pass and appId and sends it with url through
	 * HttpPost.
	 */
	public String GetSsoAuth(String url, String tckn, String pass, String appId){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// The password goes in the form body of a POST, not in the address
			JSONObject message = new JSONObject();
			message.put("tckn", tckn);
			message.put("pass", pass);
			message.put("appId", appId);
			response=http.HttpPost(url, message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses the sign-in reply with ParseObjcetUserInfo and delivers the UserInfo to
	 * WebServiceConnection. A null response or a JSONException delivers null.
	 */
	public void GetResponseSsoAuth(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				UserInfo ssoAuth = ParseToObject.ParseObjcetUserInfo(json);
				((WebServiceConnection) object).GetResponseSsoAuth(ssoAuth);
			}
			else {
				((WebServiceConnection) object).GetResponseSsoAuth(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((WebServiceConnection) object).GetResponseSsoAuth(null);
			
		}
		
	}

	
	/**
	 * Uses the ParseObjcetUserInfoCheckEdevlet parser but reports through the same
	 * GetResponseSsoAuth callback as GetResponseSsoAuth, so the receiver cannot tell from the
	 * callback which parser ran.
	 */
	public void GetResponseSsoAuthEdevlet(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				UserInfo ssoAuth = ParseToObject.ParseObjcetUserInfoCheckEdevlet(json);
				((WebServiceConnection) object).GetResponseSsoAuth(ssoAuth);
			}
			else {
				((WebServiceConnection) object).GetResponseSsoAuth(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((WebServiceConnection) object).GetResponseSsoAuth(null);
			
		}
		
	}
	
	/**
	 * url must end in "?" or "&". tckn is URL-encoded as UTF-8, so characters such as spaces or
	 * "&" reach the server escaped.
	 */
	public String ListForeignUser(String url, String tckn){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "tckn="+ URLEncoder.encode(tckn, "UTF-8");
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Parses the reply with ParseObjcetUserInfoCheckYurtdisi and delivers it through
	 * GetResponseForeignUser. A null response or a JSONException delivers null.
	 */
	public void GetResponseSsoAuthYurtdisi(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				UserInfo fuser = ParseToObject.ParseObjcetUserInfoCheckYurtdisi(json);
				((WebServiceConnection) object).GetResponseForeignUser(fuser);
			}
			else {
				((WebServiceConnection) object).GetResponseForeignUser(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((WebServiceConnection) object).GetResponseForeignUser(null);
			
		}
		
	}
	
	/**
	 * Same address shape as GetCheckToken, appId then authCode, with neither value encoded; url
	 * must end in a query separator.
	 */
	public String GetSsoAuthCheck(String url, String appId, String authCode){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "appId="+ appId+"&authCode="+authCode;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the token under the mebToken parameter; otherwise it matches GetSsoAuthCheck.
	 */
	public String GetSsoAuthCheckTeacher(String url, String appId, String mebToken){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "appId="+ appId+"&mebToken="+mebToken;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the token under the aolToken parameter after appId.
	 */
	public String GetSsoAuthCheckAOL(String url, String appId, String aolToken){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "appId="+ appId+"&aolToken="+aolToken;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the token under the eOkulToken parameter after appId.
	 */
	public String GetSsoAuthCheckStudent(String url, String appId, String eOkulToken){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "appId="+ appId+"&eOkulToken="+eOkulToken;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses with ParseObjcetUserInfoCheck and delivers the result to
	 * WebServiceConnection.GetResponseSsoAuthCheck, or null on a null response or a JSONException.
	 */
	public void GetResponseSsoAuthCheck(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				UserInfo authcheck = ParseToObject.ParseObjcetUserInfoCheck(json);
				((WebServiceConnection) object).GetResponseSsoAuthCheck(authcheck);
			}
			else {
				((WebServiceConnection) object).GetResponseSsoAuthCheck(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((WebServiceConnection) object).GetResponseSsoAuthCheck(null);
			
		}
		
	}
	
	/**
	 * Same parser as GetResponseSsoAuthCheck, but the receiver is SearchEBADers.
	 */
	public void GetResponseSearchSsoAuthCheck(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				UserInfo authcheck = ParseToObject.ParseObjcetUserInfoCheck(json);
				((SearchEBADers) object).GetResponseSsoAuthCheck(authcheck);
			}
			else {
				((SearchEBADers) object).GetResponseSsoAuthCheck(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			((SearchEBADers) object).GetResponseSsoAuthCheck(null);
			
		}
		
	}
	
	
	
	/**
	 * Encodes both tckn and authCode as UTF-8 before appending them; url must already end in a
	 * query separator.
	 */
	public String GetCheckEBAKod(String url, String tckn, String authCode){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "tckn="+ URLEncoder.encode(tckn, "UTF-8")+"&authCode="+URLEncoder.encode(authCode, "UTF-8");
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses the top-level object into a list of strings with ParseObjectEBAKod for EBAAnaSayfa. A
	 * JSONException is only printed, with no callback.
	 */
	public void GetResponseCheckEBAKod(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				ArrayList<String> ebakod = ParseToObject.ParseObjectEBAKod(json);
				((EBAAnaSayfa) object).GetResponseCheckEBAKod(ebakod);
			}
			else {
				((EBAAnaSayfa) object).GetResponseCheckEBAKod(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Appends kod= directly after url, unencoded.
	 */
	public String GetCheckEBAKodValid(String url, String kod){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "kod="+ kod;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same parsing as GetResponseCheckEBAKod, delivered to GetResponseCheckEBAKodValid.
	 */
	public void GetResponseCheckEBAKodValid(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				ArrayList<String> ebakod = ParseToObject.ParseObjectEBAKod(json);
				((EBAAnaSayfa) object).GetResponseCheckEBAKodValid(ebakod);
			}
			else {
				((EBAAnaSayfa) object).GetResponseCheckEBAKodValid(null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only searchtext is URL-encoded. category is appended right after the limit value with no
	 * separator, so it must carry its own leading "&" or be empty. For example searchtext "a b",
	 * start "0", limit "20" and category "" give searchtext=a+b&start=0&limit=20.
	 */
	public String GetListSearchEba(String url, String searchtext,String start,String limit,String category){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "searchtext="+ URLEncoder.encode(searchtext, "UTF-8")+"&start="+start+"&limit="+limit+category;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			// Any exception, whether from encoding or from the request, returns null here without
			// printing.
			return null;
		}
	}
	
	/**
	 * Builds the same address as GetListSearchEba; the two differ only in the url the caller
	 * passes.
	 */
	public String GetListSearchEbaDers(String url, String searchtext,String start,String limit,String category){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "searchtext="+ URLEncoder.encode(searchtext, "UTF-8")+"&start="+start+"&limit="+limit+category;
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Reads results from indicto.results and takes the hit array from either documentList or
	 * document. It delivers a Search list to SearchEBA, or null when there are no hits.
	 */
	public void GetResponseListSearch(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				// Missing indicto or results objects throw, and the outer catch, which catches any
				// Exception, delivers null.
				JSONObject indicto = json.getJSONObject("indicto");
				JSONObject results = indicto.getJSONObject("results");
				// Starts from an empty array, so when neither key exists the length check below
				// sends null.
				JSONArray responceCode  = new JSONArray();
				try{
					JSONArray documentList = results.getJSONArray("documentList");
					responceCode=results.getJSONArray("documentList");
				}catch(Exception e)
				{
					
				}
				
				// Runs after the documentList lookup, so when both keys hold arrays the document
				// array is the one used. When document is not an array, the earlier value stays.
				try{
					JSONArray documentList = results.getJSONArray("document");
					responceCode=results.getJSONArray("document");
				}catch(Exception e)
				{
					
				}
				
				
				// For example a results object with documentList [{…}] and no document key sends a
				// one-item Search list.
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Search> responceObject = ParseToObject.ParseObjectListSearch(responceCode);
					
					((SearchEBA) object).GetListSearchResponse(responceObject);
				}
				else {
					((SearchEBA) object).GetListSearchResponse(null);
				}
				
			}
			else {
				((SearchEBA) object).GetListSearchResponse(null);
			}		
			
		} catch (Exception e) {
			((SearchEBA) object).GetListSearchResponse(null);
			e.getMessage();
		}
	}
	
	/**
	 * Same extraction of documentList or document as GetResponseListSearch, delivered to
	 * SearchEBADers.
	 */
	public void GetResponseListSearchEBADers(String response, Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONObject indicto = json.getJSONObject("indicto");
				JSONObject results = indicto.getJSONObject("results");
				JSONArray responceCode  = new JSONArray();
				try{
					JSONArray documentList = results.getJSONArray("documentList");
					responceCode=results.getJSONArray("documentList");
				}catch(Exception e)
				{
					
				}
				
				try{
					JSONArray documentList = results.getJSONArray("document");
					responceCode=results.getJSONArray("document");
				}catch(Exception e)
				{
					
				}
				
				
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Search> responceObject = ParseToObject.ParseObjectListSearch(responceCode);
					
					((SearchEBADers) object).GetListSearchResponse(responceObject);
				}
				else {
					((SearchEBADers) object).GetListSearchResponse(null);
				}
				
			}
			else {
				((SearchEBADers) object).GetListSearchResponse(null);
			}		
			
		} catch (Exception e) {
			((SearchEBADers) object).GetListSearchResponse(null);
			e.getMessage();
		}
	}
	
	
	/**
	 * Same extraction again, with SearchInternet as the receiver.
	 */
	public void GetResponseListSearchInternet(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				JSONObject indicto = json.getJSONObject("indicto");
				JSONObject results = indicto.getJSONObject("results");
				JSONArray responceCode  = new JSONArray();
				try{
					JSONArray documentList = results.getJSONArray("documentList");
					responceCode=results.getJSONArray("documentList");
				}catch(Exception e)
				{
					
				}
				
				try{
					JSONArray documentList = results.getJSONArray("document");
					responceCode=results.getJSONArray("document");
				}catch(Exception e)
				{
					
				}
				
				
				if(responceCode.length()>0 && !responceCode.isNull(0))
				{
					ArrayList<Search> responceObject = ParseToObject.ParseObjectListSearch(responceCode);
					
					((SearchInternet) object).GetListSearchResponse(responceObject);
				}
				else {
					((SearchInternet) object).GetListSearchResponse(null);
				}
				
			}
			else {
				((SearchInternet) object).GetListSearchResponse(null);
			}		
			
		} catch (Exception e) {
			((SearchInternet) object).GetListSearchResponse(null);
			e.getMessage();
		}
	}
	
	/**
	 * Requests a single photo as url?photo_id=id. Any exception returns null without printing.
	 */
	public String GetPhotoById(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "?" + "photo_id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * Requests a single news item as url?news_id=id.
	 */
	public String GetNewsById(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "?" + "news_id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Requests a single audio item as url?audio_id=id.
	 */
	public String GetAudioById(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "?" + "audio_id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Requests a single video as url?video_id=id.
	 */
	public String GetVideoById(String url, String id){
		HttpPostObject http = new HttpPostObject();
		String response="";

		try {
			String message = url + "?" + "video_id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Books are looked up by the plain id parameter, for example url?id=42.
	 */
	public String GetBookById(String url, String id){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			String message = url + "?" + "id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Requests a single magazine as url?magazine_id=id.
	 */
	public String GetMagazineById(String url, String id){
		HttpPostObject http = new HttpPostObject();
		String response="";

		try {
			String message = url + "?" + "magazine_id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Documents share the plain id parameter with books, so the two differ only in the url.
	 */
	public String GetDocumentById(String url, String id){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			String message = url + "?" + "id"+"="+id;
			// SENDING THE REQUEST
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Passes the whole top-level object to ParseObjectVideoId and delivers one Video to SearchEBA.
	 * A JSONException is only printed, with no callback.
	 */
	public void GetVideoByIdResponse(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Video videoId =ParseToObject.ParseObjectVideoId(json);
				((SearchEBA) object).GetVideoByIdResponse(videoId);
			}
			else {
				
				((SearchEBA) object).GetVideoByIdResponse(null);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Parses one News from the top-level object with ParseObjectNews for SearchEBA.
	 */
	public void GetNewsByIdResponse(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				News newsobject =ParseToObject.ParseObjectNews(json);
				((SearchEBA) object).GetNewsByIdResponse(newsobject);
			}
			else {
				
				((SearchEBA) object).GetNewsByIdResponse(null);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Parses one Document from the top-level object with ParseObjectDocument for SearchEBA.
	 */
	public void GetDocumentByIdResponse(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Document documentobject =ParseToObject.ParseObjectDocument(json);
				((SearchEBA) object).GetDocumentByIdResponse(documentobject);
			}
			else {
				
				((SearchEBA) object).GetDocumentByIdResponse(null);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Parses one Photo from the top-level object with ParseObjectPhoto for SearchEBA.
	 */
	public void GetPhotoByIdResponse(String response,Object object)
	{
		
		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Photo photoobject =ParseToObject.ParseObjectPhoto(json);
				((SearchEBA) object).GetPhotoByIdResponse(photoobject);
			}
			else {
				
				((SearchEBA) object).GetPhotoByIdResponse(null);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Parses one Book with ParseObjectBookId from the top-level object, not from content.book as
	 * GetResponceGetBook does.
	 */
	public void GetBookByIdResponse(String response,Object object)
	{

		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Book photoobject =ParseToObject.ParseObjectBookId(json);
				((SearchEBA) object).GetBookByIdResponse(photoobject);
			}
			else {
				
				((SearchEBA) object).GetBookByIdResponse(null);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses one Sound with ParseObjectSoundId and passes it to SearchEBA.GetAudioByIdResponse.
	 */
	public void GetAudioByIdResponse(String response,Object object)
	{

		try {
			if(response!=null)
			{
				JSONObject json = new JSONObject(response);
				Sound photoobject =ParseToObject.ParseObjectSoundId(json);
				((SearchEBA) object).GetAudioByIdResponse(photoobject);
			}
			else {
				
				((SearchEBA) object).GetAudioByIdResponse(null);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Sends url unchanged. Any exception returns null without printing.
	 */
	public String GetVideoJson(String url){
		HttpPostObject http = new HttpPostObject(); 
		String response="";

		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url);
			return response;

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Unlike the other handlers, it expects the body to be a JSON array at the top level and
	 * parses the whole array into VideoJson items for VideoDetailActivity.
	 */
	public void GetVideoJsonResponse(String response,Object object)
	{

		try {
			if(response!=null)
			{
				// A body that is a JSON object rather than an array throws JSONException here,
				// which is only printed.
				JSONArray json = new JSONArray(response);
				ArrayList<VideoJson> videoJson =ParseToObject.ParseObjectVideoJson(json);
				((VideoDetailActivity) object).GetVideoJsonResponse(videoJson);
			}
			else {

				((VideoDetailActivity) object).GetVideoJsonResponse(null);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Sends firebaseToken and osType, and adds ebaId only when it is non-empty. For example token
	 * "t", osType "android" and ebaId "" give url?firebaseToken=t&osType=android.
	 */
	public String RegisterDevice(String url, String firebaseToken, String osType,String ebaId){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			String message = url + "?"+"firebaseToken"+"="+firebaseToken+"&osType="+osType;
			// A null ebaId throws inside the try, so no request is sent and the method returns
			// null.
			if(!ebaId.equalsIgnoreCase(""))
				message +="&"+"ebaId"+"="+ebaId;

			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends the token with osType fixed to android and no ebaId parameter.
	 */
	public String UnpairDeviceEbaId(String url, String firebaseToken){
		HttpPostObject http = new HttpPostObject();
		String response="";
		
		try {
			String message = url + "?"+"firebaseToken"+"="+firebaseToken+"&osType="+"android";
			response=http.HttpGet(message);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses "content" with ParseObjectVideo and delivers the list to
	 * GetResponseVideoByIdNotifications. Only a null response delivers null; an empty array makes
	 * no call.
	 */
	public void GetResponceVideoByIdNotification(String response,Object object){
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if ( responceCode != null	&& responceCode.length()>0)
				{
					ArrayList<Video> videoById = ParseToObject.ParseObjectVideo(responceCode);
					((MainPageFragment) object).GetResponseVideoByIdNotifications(videoById);
				}
			}
			else {
				((MainPageFragment) object).GetResponseVideoByIdNotifications(null);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Parses "content" as a News list for GetResponseNewsByIdNotifications, with the same null
	 * rules as the video notification handler.
	 */
	public void GetResponseNewsByIdNotification(String response,Object object){
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONArray responceCode  = json.getJSONArray("content");
				if ( responceCode != null	&& responceCode.length()>0)
				{
					ArrayList<News> newsById = ParseToObject.ParseObjectNewsList(responceCode);
					((MainPageFragment) object).GetResponseNewsByIdNotifications(newsById);
				}
			}
			else {
				((MainPageFragment) object).GetResponseNewsByIdNotifications(null);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds the same key=idList query as ListByIdList, for example url?k=5 when key is "k" and
	 * idList is "5".
	 */
	public String ListByIdListNotiVideo(String url, String idList,String key){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			postobj.put(key,idList);
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+key+"="+idList);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
	
	/**
	 * Builds the same key=idList address for news notifications.
	 */
	public String ListByIdListNotiNews(String url, String idList,String key){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			JSONObject postobj = new JSONObject();													
			postobj.put(key,idList);
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+key+"="+idList);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Fetches one audio item by audio_id for a notification.
	 */
	public String ListByIdListNotiAudio(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"audio_id"+"="+id);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reads the audio object from content.audio and parses it with ParseObjectGetSound. A missing
	 * key throws JSONException and delivers null.
	 */
	public void GetResponseAudioByIdNotification(String response,Object object)
	{
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONObject responceCode  = json.getJSONObject("content").getJSONObject("audio");
				if(responceCode != null )
				{
					Sound responceObject = ParseToObject.ParseObjectGetSound(responceCode);
					((MainPageFragment) object).GetResponseAudioByIdNotifications(responceObject);;
				}
				else {
					((MainPageFragment) object).GetResponseAudioByIdNotifications(null);
				}

			}
			else {
				((MainPageFragment) object).GetResponseAudioByIdNotifications(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetResponseAudioByIdNotifications(null);
		}

	}
	
	/**
	 * Fetches one photo by photo_id for a notification.
	 */
	public String ListByIdListNotiPhoto(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"photo_id"+"="+id);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Passes the content object itself, with no inner key, to ParseObjectGetPhoto.
	 */
	public void GetResponsePhotoByIdNotification(String response,Object object)
	{
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONObject responceCode  = json.getJSONObject("content");
				if(responceCode != null )
				{
					Photo responceObject = ParseToObject.ParseObjectGetPhoto(responceCode);
					((MainPageFragment) object).GetResponsePhotoByIdNotifications(responceObject);;
				}
				else {
					((MainPageFragment) object).GetResponsePhotoByIdNotifications(null);
				}

			}
			else {
				((MainPageFragment) object).GetResponsePhotoByIdNotifications(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetResponsePhotoByIdNotifications(null);
		}

	}
	
	/**
	 * Fetches a notification book with the plain id parameter.
	 */
	public String ListByIdListNotiBook(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"id"+"="+id);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reads the book from content.book, as GetResponceGetBook does, but delivers it to
	 * MainPageFragment's notification callback.
	 */
	public void GetResponseBookByIdNotification(String response,Object object)
	{
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONObject responceCode  = json.getJSONObject("content").getJSONObject("book");
				if(responceCode != null )
				{
					Book responceObject = ParseToObject.ParseObjectGetBook(responceCode);
					((MainPageFragment) object).GetResponseBookByIdNotifications(responceObject);;
				}
				else {
					((MainPageFragment) object).GetResponseBookByIdNotifications(null);
				}

			}
			else {
				((MainPageFragment) object).GetResponseBookByIdNotifications(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetResponseBookByIdNotifications(null);
		}

	}
	
	/**
	 * Fetches a notification magazine by magazine_id.
	 */
	public String ListByIdListNotiMagazine(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"magazine_id"+"="+id);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses the content object directly into one Magazine with ParseObjectMagazine.
	 */
	public void GetResponseMagazineByIdNotification(String response,Object object)
	{
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONObject responceCode  = json.getJSONObject("content");
				if(responceCode != null )
				{
					Magazine responceObject = ParseToObject.ParseObjectMagazine(responceCode);
					((MainPageFragment) object).GetResponseMagazineByIdNotifications(responceObject);;
				}
				else {
					((MainPageFragment) object).GetResponseMagazineByIdNotifications(null);
				}

			}
			else {
				((MainPageFragment) object).GetResponseMagazineByIdNotifications(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetResponseMagazineByIdNotifications(null);
		}

	}
	
	/**
	 * Fetches a notification document with the plain id parameter.
	 */
	public String ListByIdListNotiDocument(String url, String id){
		HttpPostObject http = new HttpPostObject(); 
		String response="";
		
		try {
			// SENDING THE REQUEST
			response=http.HttpGet(url+"?"+"id"+"="+id);
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses the content object with ParseObjectDocumentById, which differs from the
	 * ParseObjectDocument used in GetDocumentByIdResponse.
	 */
	public void GetResponseDocumentByIdNotification(String response,Object object)
	{
		try {
			if(response!=null)
			{

				JSONObject json = new JSONObject(response);
				JSONObject responceCode  = json.getJSONObject("content");
				if(responceCode != null )
				{
					Document responceObject = ParseToObject.ParseObjectDocumentById(responceCode);
					((MainPageFragment) object).GetResponseDocumentByIdNotifications(responceObject);;
				}
				else {
					((MainPageFragment) object).GetResponseDocumentByIdNotifications(null);
				}

			}
			else {
				((MainPageFragment) object).GetResponseDocumentByIdNotifications(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			((MainPageFragment) object).GetResponseDocumentByIdNotifications(null);
		}

	}
	
	/**
	 * Only checks whether the response parses as a JSON object. A parse failure is printed, and
	 * nothing is delivered to the receiver or returned.
	 */
	public void GeneralResponse(String response,Object object)
	{
		if(response!=null)
		{
			try {
				 JSONObject json = new JSONObject(response);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}



}
