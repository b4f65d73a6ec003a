/*
 * Turns JSON from the content services into model objects: news, videos, books, magazines,
 * documents, photos, sounds, channels, categories, headlines, search hits, and account or user
 * responses. List parsers walk a JSONArray in index order and build one model per element.
 * Single-item parsers read one object, often nested under "content". Most readers fall back to "",
 * "0" or 0 when a key is missing, and most methods turn any failure into a null result rather than
 * a partial one. The channel parsers also sort by their order string, and the user-info parsers
 * mix in tokens held in static fields of App.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Account;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookChannel;
import tr.gov.mirorio.ebamobil.Model.Book.ListPublisher;
import tr.gov.mirorio.ebamobil.Model.Book.ListSchoolType;
import tr.gov.mirorio.ebamobil.Model.Categories.CategoryBook;
import tr.gov.mirorio.ebamobil.Model.Categories.CategoryBookClassLessons;
import tr.gov.mirorio.ebamobil.Model.Categories.CategoryVideo;
import tr.gov.mirorio.hesap.Model.Check;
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
import tr.gov.mirorio.hesap.response.UserInfo;

/**
 * Holds only static methods and keeps no state of its own; the only shared state it touches is the
 * App token fields read by the user-info parsers. Callers pass org.json values that are already
 * parsed.
 */
public class ParseToObject {

	/**
	 * Builds one News per array element, in array order. Any exception, whether from a missing
	 * nested object, a non-numeric numeric string or a non-object element, ends the loop and
	 * returns null, so callers get either every item or none.
	 */
	public static ArrayList<News> ParseObjectNewsList(JSONArray arr) {
		try {
			ArrayList<News> liste = new ArrayList<News>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				News temp = new News();
				// Apostrophe entities are deleted rather than turned back into an apostrophe, so
				// "it&apos;s" becomes "its". Caption and summary get the same treatment below.
				temp.text = checkNull(obj.has("text") ? obj.getString("text").replace("&apos;", "") : "");
				temp.photoURL = checkNull(obj.has("photoURL") ? obj.getString("photoURL") : "");

				// thumbnail is the photo URL with "_210_180" inserted before the extension; a URL without
				// one is used as it is
				temp.thumbnailUrl = checkNull(temp.photoURL.lastIndexOf('.') < 0 ? temp.photoURL : (temp.photoURL
						.substring(0, temp.photoURL.lastIndexOf('.'))
						+ "_210_180" + temp.photoURL.substring(temp.photoURL
						.lastIndexOf('.'))));

				// Boolean.valueOf yields true only for the text "true" in any letter case, so "1",
				// "yes" or a missing key all read as false.
				temp.headlineTR = obj.has("headlineTR") ? Boolean.valueOf(obj
						.getString("headlineTR")) : false;
				temp.headlineCity = obj.has("headlineCity") ? Boolean
						.valueOf(obj.getString("headlineCity")) : false;
				temp.headlineBorough = obj.has("headlineBorough") ? Boolean
						.valueOf(obj.getString("headlineBorough")) : false;
				temp.headlineSchool = obj.has("headlineSchool") ? Boolean
						.valueOf(obj.getString("headlineSchool")) : false;
				temp.contentType = checkNull(obj.has("contentType") ? obj
						.getString("contentType") : "");
				// A missing "id" reads as 0.
				temp.id = obj.has("id") ? Integer.valueOf(obj.getString("id"))
						: Integer.valueOf("0");
				// The caption is run through the same entity removal as text, and checkNull turns
				// a null into "".
				temp.caption = checkNull(obj.has("caption") ? obj.getString("caption")
						.replace("&apos;", "") : "");
				temp.summary = checkNull(obj.has("summary") ? obj.getString("summary")
						.replace("&apos;", "") : "");
				temp.tags = checkNull(obj.has("tags") ? obj.getString("tags") : "");
				temp.publishDate = checkNull(obj.has("publishDate") ? obj
						.getString("publishDate") : "");
				// Boolean.valueOf("0") is false, so featured and active default to false when the
				// key is absent.
				temp.featured = obj.has("featured") ? Boolean.valueOf(obj
						.getString("featured")) : Boolean.valueOf("0");

				temp.active = obj.has("active") ? Boolean.valueOf(obj
						.getString("active")) : Boolean.valueOf("0");

				// featuredSeq and listOrder are fetched as strings and parsed with
				// Integer.valueOf. "5" gives 5, while "5.0" or "" throws NumberFormatException,
				// and the catch then returns null for the whole array.
				temp.featuredSeq = obj.has("featuredSeq") ? Integer
						.valueOf(obj.getString("featuredSeq")) : Integer
						.valueOf("0");

				temp.listOrder = obj.has("listOrder") ? Integer.valueOf(obj.getString("listOrder")) : Integer.valueOf(0);

				// Unlike the flat fields, city, borough and school have no has() guard, so an
				// element lacking any of them throws JSONException and the method returns null.
				// The code writes into temp.city and its siblings without creating them, so each
				// News must already hold those objects; if one is null, the NullPointerException
				// is caught and the result is null as well.
				JSONObject city = obj.getJSONObject("city");
				temp.city.niceURL = checkNull(city.getString("niceURL"));
				temp.city.value = checkNull(city.getString("value"));
				// noOfContent must be decimal text, because it is read with getString and then
				// parsed by Integer.valueOf.
				temp.city.noOfContent = Integer.valueOf(city
						.getString("noOfContent"));

				JSONObject borough = obj.getJSONObject("borough");
				temp.borough.niceURL = checkNull(borough.getString("niceURL"));
				temp.borough.value = checkNull(borough.getString("value"));
				temp.borough.noOfContent = Integer.valueOf(borough
						.getString("noOfContent"));

				// For the school object only niceURL and noOfContent are read; no value field is
				// taken from it.
				JSONObject school = obj.getJSONObject("school");
				temp.school.niceURL = checkNull(school.getString("niceURL"));
				temp.school.noOfContent = Integer.valueOf(school
						.getString("noOfContent"));

				liste.add(temp);
			}
			return liste;
		} catch (Exception e) {
			// The exception is discarded, so a null return says nothing about which element or key
			// failed.
			return null;
		}
	}

	/**
	 * Reads id and state as ints and order and channelName as strings, then sorts the finished
	 * list by order before returning it.
	 */
	public static ArrayList<NewsChannel> ParseObjectNewsChannelList(JSONArray arr) {
		// The list is allocated before the try, but on failure the method still returns null, not
		// the channels read so far.
		ArrayList<NewsChannel> liste = new ArrayList<NewsChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				NewsChannel haber = new NewsChannel();
				// getInt accepts a number or text that org.json can convert to int. Anything else
				// throws, and the whole method returns null.
				haber.setId(temp.has("id") ? temp.getInt("id") : Integer.valueOf(0));
				haber.setState(temp.has("state") ? temp.getInt("state") : Integer.valueOf(0));
				// A missing order and a missing channelName both default to the text "0", so
				// channels without an order sort among any real "0" entries.
				haber.setOrder(temp.has("order") ? temp.getString("order") : "0");
				haber.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "0");

				liste.add(haber);
			}
			// Order is compared as text with case ignored, not as a number. Orders "1", "10" and
			// "2" stay in that sequence, so "10" comes before "2". Collections.sort is stable, so
			// equal orders keep their array order.
			Collections.sort(liste, new Comparator<NewsChannel>() {
				@Override
				public int compare(NewsChannel s1, NewsChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Copies every video key as a plain string, with "" for a missing key, so no numeric
	 * conversion happens here. A null result comes only from a non-object element or a throwing
	 * lookup.
	 */
	public static ArrayList<Video> ParseObjectVideoList(JSONArray arr) {
		try {
			ArrayList<Video> liste = new ArrayList<Video>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				Video video = new Video();

				// The four URLs and their four checksum counterparts further down are stored as
				// separate string fields, paired by their number suffix.
				video.setUrl1(temp.has("url1") ? temp.getString("url1") : "");
				video.setUrl2(temp.has("url2") ? temp.getString("url2") : "");
				video.setUrl3(temp.has("url3") ? temp.getString("url3") : "");
				video.setUrl4(temp.has("url4") ? temp.getString("url4") : "");
				video.setVideoUrl(temp.has("videoUrl") ? temp
						.getString("videoUrl") : "");
				video.setAspectRatio(temp.has("aspectRatio") ? temp
						.getString("aspectRatio") : "");
				video.setAltId(temp.has("altId") ? temp.getString("altId") : "");
				video.setCategoryName(temp.has("categoryName") ? temp
						.getString("categoryName") : "");
				video.setTitle(temp.has("title") ? temp.getString("title") : "");
				video.setValue(temp.has("value") ? temp.getString("value") : "");
				video.setThumbUrl(temp.has("thumbUrl") ? temp
						.getString("thumbUrl") : "");
				// The key is video_id with an underscore, unlike the camel-case keys around it;
				// the JSON must spell it exactly this way or the field stays "".
				video.setVideo_id(temp.has("video_id") ? temp
						.getString("video_id") : "");

				video.setThumb(temp.has("thumb") ? temp.getString("thumb") : "");
				video.setChecksumUrl1(temp.has("checksumUrl1") ? temp
						.getString("checksumUrl1") : "");
				video.setChecksumUrl2(temp.has("checksumUrl2") ? temp
						.getString("checksumUrl2") : "");
				video.setChecksumUrl3(temp.has("checksumUrl3") ? temp
						.getString("checksumUrl3") : "");
				video.setChecksumUrl4(temp.has("checksumUrl4") ? temp
						.getString("checksumUrl4") : "");
				video.setChannelName(temp.has("channelName") ? temp
						.getString("channelName") : "");
				video.setLength(temp.has("length") ? temp.getString("length")
						: "");
				video.setDownloadUrl(temp.has("downloadUrl") ? temp
						.getString("downloadUrl") : "");
				video.setDownloadUrl(temp.has("downloadUrl") ? temp
						.getString("downloadUrl") : "");
				// jsonUrl is only stored here. Its contents are parsed separately by
				// ParseObjectVideoJson once they have been fetched.
				video.setJsonUrl(temp.has("jsonUrl") ? temp
						.getString("jsonUrl") : "");

				liste.add(video);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the same Video fields from the same keys as ParseObjectVideoList. It shares its name
	 * with ParseObjectVideo(JSONObject), and Java picks between the two by argument type.
	 */
	public static ArrayList<Video> ParseObjectVideo(JSONArray arr) {

		try {
			ArrayList<Video> liste = new ArrayList<Video>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				Video video = new Video();

				video.setUrl1(temp.has("url1") ? temp.getString("url1") : "");
				video.setUrl2(temp.has("url2") ? temp.getString("url2") : "");
				video.setUrl3(temp.has("url3") ? temp.getString("url3") : "");
				video.setUrl4(temp.has("url4") ? temp.getString("url4") : "");
				video.setVideoUrl(temp.has("videoUrl") ? temp
						.getString("videoUrl") : "");
				video.setAspectRatio(temp.has("aspectRatio") ? temp
						.getString("aspectRatio") : "");
				video.setAltId(temp.has("altId") ? temp.getString("altId") : "");
				video.setCategoryName(temp.has("categoryName") ? temp
						.getString("categoryName") : "");
				video.setTitle(temp.has("title") ? temp.getString("title") : "");
				video.setValue(temp.has("value") ? temp.getString("value") : "");
				video.setThumbUrl(temp.has("thumbUrl") ? temp
						.getString("thumbUrl") : "");
				video.setVideo_id(temp.has("video_id") ? temp
						.getString("video_id") : "");

				video.setThumb(temp.has("thumb") ? temp.getString("thumb") : "");
				video.setChecksumUrl1(temp.has("checksumUrl1") ? temp
						.getString("checksumUrl1") : "");
				video.setChecksumUrl2(temp.has("checksumUrl2") ? temp
						.getString("checksumUrl2") : "");
				video.setChecksumUrl3(temp.has("checksumUrl3") ? temp
						.getString("checksumUrl3") : "");
				video.setChecksumUrl4(temp.has("checksumUrl4") ? temp
						.getString("checksumUrl4") : "");
				video.setChannelName(temp.has("channelName") ? temp
						.getString("channelName") : "");
				video.setLength(temp.has("length") ? temp.getString("length")
						: "");
				video.setDownloadUrl(temp.has("downloadUrl") ? temp
						.getString("downloadUrl") : "");
				video.setJsonUrl(temp.has("jsonUrl") ? temp
						.getString("jsonUrl") : "");

				liste.add(video);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads all seven category fields as strings, including count and depth, so numeric values
	 * stay as text and no conversion can fail here.
	 */
	public static ArrayList<CategoryVideo> ParseObjectVideoCategoriesList(
			JSONArray arr) {
		try {
			ArrayList<CategoryVideo> liste = new ArrayList<CategoryVideo>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				CategoryVideo category = new CategoryVideo();
				// The keys categoryID and upCategoryID use an uppercase ID and niceURL an
				// uppercase URL. A differently cased key counts as missing and yields "".
				category.setCategoryId(temp.has("categoryID") ? temp
						.getString("categoryID") : "");
				category.setCategoryName(temp.has("categoryName") ? temp
						.getString("categoryName") : "");
				category.setCount(temp.has("count") ? temp.getString("count")
						: "");
				category.setLineage(temp.has("lineage") ? temp
						.getString("lineage") : "");
				category.setNiceUrl(temp.has("niceURL") ? temp
						.getString("niceURL") : "");
				category.setDepth(temp.has("depth") ? temp.getString("depth")
						: "");
				category.setUpCategoryId(temp.has("upCategoryID") ? temp
						.getString("upCategoryID") : "");

				liste.add(category);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Unlike the news channel parser, every field here is read as a string and a missing key gives
	 * "". An entry without an order therefore sorts ahead of all the others, because the empty
	 * string compares lowest.
	 */
	public static ArrayList<VideoChannel> ParseObjectVideoChannelList(JSONArray arr) {
		ArrayList<VideoChannel> videos = new ArrayList<VideoChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				VideoChannel video = new VideoChannel();
				video.setId(temp.has("id") ? temp.getString("id") : "");
				video.setState(temp.has("state") ? temp.getString("state") : "");
				video.setOrder(temp.has("order") ? temp.getString("order") : "");
				video.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");

				videos.add(video);
			}
			// The sort is textual and case-insensitive. With orders "", "3" and "12" the result is
			// "", "12", "3".
			Collections.sort(videos, new Comparator<VideoChannel>() {
				@Override
				public int compare(VideoChannel s1, VideoChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});

			return videos;
		} catch (Exception e) {
			return null;
		}

	}

	// ************************KITAPLAR*******************************************
	public static ArrayList<Book> ParseObjectListBook(JSONArray arr) {
		// Most book fields are read with getInt, so their JSON values must be numbers or text that
		// org.json can convert to int. Anything else throws, and the method returns null for the
		// whole array.
		try {
			ArrayList<Book> bookList = new ArrayList<Book>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Book book = new Book();

				// bookID and categoryID use an uppercase ID while channelId uses a lowercase one,
				// and the key "thumbnail" feeds setThumbnailUrl. A key spelled any other way is
				// treated as missing and silently gives 0 or "".
				book.setBookId(obj.has("bookID") ? obj.getInt("bookID") : 0);
				book.setPublisherId(obj.has("publisherID") ? obj.getInt("publisherID") : 0);
				book.setThumbnailUrl(obj.has("thumbnail") ? obj.getString("thumbnail") : "");
				book.setLevel(obj.has("level") ? obj.getInt("level") : 0);
				book.setCategoryId(obj.has("categoryID") ? obj.getInt("categoryID") : 0);
				book.setPdf(obj.has("pdf") ? obj.getString("pdf") : "");
				book.setName(obj.has("name") ? obj.getString("name") : "");
				book.setState(obj.has("state") ? obj.getInt("state") : 0);
				book.setSchoolCode(obj.has("schoolCode") ? obj.getInt("schoolCode") : 0);
				book.setType(obj.has("type") ? obj.getInt("type") : 0);
				book.setChannelName(obj.has("channelName") ? obj.getString("channelName") : "");
				book.setChannelId(obj.has("channelId") ? obj.getInt("channelId") : 0);
				book.setLikeCount(obj.has("likeCount") ? obj.getInt("likeCount") : 0);
				book.setViewCount(obj.has("viewCount") ? obj.getInt("viewCount") : 0);
				book.setSchoolTypeName(obj.has("schoolTypeName") ? obj.getString("schoolTypeName") : "");
				book.setPublisherName(obj.has("publisherName") ? obj.getString("publisherName") : "");
				// Books are added in array order; no sorting is applied to this list.
				bookList.add(book);
			}
			return bookList;
		} catch (Exception e) {
			return null;
		}
	}

	// ************************DERGILER*******************************************
	public static ArrayList<Magazine> ParseObjectListMagazine(JSONArray arr) {
		// Magazine entries mix camel-case keys with snake_case ones such as update_time,
		// thumbnail_url, publisher_name, month_value and add_time, and each must match exactly. A
		// missing key yields 0 or "", except channelName, which falls back to "0".
		try {
			ArrayList<Magazine> magazineList = new ArrayList<Magazine>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Magazine msfm_item = new Magazine();
				msfm_item.setId(obj.has("id") ? obj.getInt("id") : 0);
				msfm_item.setName(obj.has("name") ? obj.getString("name") : "");
				msfm_item.setYear(obj.has("year") ? obj.getString("year") : "");
				msfm_item.setMonth(obj.has("month") ? obj.getString("month") : "");
				msfm_item.setContentUrl(obj.has("contentUrl") ? obj.getString("contentUrl") : "");
				msfm_item.setIconUrl(obj.has("iconUrl") ? obj.getString("iconUrl") : "");
				msfm_item.setDownloadCount(obj.has("downloadCount") ? obj.getInt("downloadCount") : 0);
				msfm_item.setCategoryId(obj.has("categoryId") ? obj.getInt("categoryId") : 0);
				msfm_item.setPublisherId(obj.has("publisherID") ? obj.getInt("publisherID") : 0);
				msfm_item.setDetails(obj.has("details") ? obj.getString("details") : "");
				// update_time and add_time go through getInt, so a value outside the int range or
				// a non-numeric one throws, and the whole result becomes null.
				msfm_item.setUpdateTime(obj.has("update_time") ? obj.getInt("update_time") : 0);
				msfm_item.setThumbnailUrl(obj.has("thumbnail_url") ? obj.getString("thumbnail_url") : "");
				msfm_item.setPublisherName(obj.has("publisher_name") ? obj.getString("publisher_name") : "");
				msfm_item.setEditor(obj.has("editor") ? obj.getString("editor") : "");
				msfm_item.setActive(obj.has("active") ? obj.getInt("active") : 0);
				msfm_item.setTag(obj.has("tag") ? obj.getString("tag") : "");
				msfm_item.setMonthValue(obj.has("month_value") ? obj.getInt("month_value") : 0);
				msfm_item.setAddTime(obj.has("add_time") ? obj.getInt("add_time") : 0);
				msfm_item.setLikeCount(obj.has("likeCount") ? obj.getInt("likeCount") : 0);
				msfm_item.setViewCount(obj.has("viewCount") ? obj.getInt("viewCount") : 0);
				// The channel name default here is "0", not the "" used by the book parser, so an
				// empty check against "" will not catch magazines without a channel.
				msfm_item.setChannelName(checkNull(obj.has("channelName") ? obj.getString("channelName") : "0"));
				msfm_item.setChannelId(obj.has("channelId") ? obj.getInt("channelId") : 0);
				magazineList.add(msfm_item);
			}
			return magazineList;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Single-object form of the magazine mapping. It uses the same keys and defaults as
	 * ParseObjectListMagazine, takes the object directly rather than under "content", and returns
	 * null on any failure.
	 */
	public static Magazine ParseObjectMagazine(JSONObject obj) {
		try {
			Magazine msfm_item = new Magazine();
			msfm_item.setId(obj.has("id") ? obj.getInt("id") : 0);
			msfm_item.setName(obj.has("name") ? obj.getString("name") : "");
			msfm_item.setYear(obj.has("year") ? obj.getString("year") : "");
			msfm_item.setMonth(obj.has("month") ? obj.getString("month") : "");
			msfm_item.setContentUrl(obj.has("contentUrl") ? obj.getString("contentUrl") : "");
			msfm_item.setIconUrl(obj.has("iconUrl") ? obj.getString("iconUrl") : "");
			msfm_item.setDownloadCount(obj.has("downloadCount") ? obj.getInt("downloadCount") : 0);
			msfm_item.setCategoryId(obj.has("categoryId") ? obj.getInt("categoryId") : 0);
			msfm_item.setPublisherId(obj.has("publisherID") ? obj.getInt("publisherID") : 0);
			msfm_item.setDetails(obj.has("details") ? obj.getString("details") : "");
			msfm_item.setUpdateTime(obj.has("update_time") ? obj.getInt("update_time") : 0);
			msfm_item.setThumbnailUrl(obj.has("thumbnail_url") ? obj.getString("thumbnail_url") : "");
			msfm_item.setPublisherName(obj.has("publisher_name") ? obj.getString("publisher_name") : "");
			msfm_item.setEditor(obj.has("editor") ? obj.getString("editor") : "");
			msfm_item.setActive(obj.has("active") ? obj.getInt("active") : 0);
			msfm_item.setTag(obj.has("tag") ? obj.getString("tag") : "");
			msfm_item.setMonthValue(obj.has("month_value") ? obj.getInt("month_value") : 0);
			msfm_item.setAddTime(obj.has("add_time") ? obj.getInt("add_time") : 0);
			msfm_item.setLikeCount(obj.has("likeCount") ? obj.getInt("likeCount") : 0);
			msfm_item.setViewCount(obj.has("viewCount") ? obj.getInt("viewCount") : 0);
			msfm_item.setChannelName(checkNull(obj.has("channelName") ? obj.getString("channelName") : "0"));
			msfm_item.setChannelId(obj.has("channelId") ? obj.getInt("channelId") : 0);
			return msfm_item;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same shape as the news channel parser: int id and state, with order and channelName as
	 * strings defaulting to "0", sorted by order as text.
	 */
	public static ArrayList<MagazineChannel> ParseObjectMagazineChannelList(JSONArray arr) {
		ArrayList<MagazineChannel> liste = new ArrayList<MagazineChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				MagazineChannel haber = new MagazineChannel();
				haber.setId(temp.has("id") ? temp.getInt("id") : Integer.valueOf(0));
				haber.setState(temp.has("state") ? temp.getInt("state") : Integer.valueOf(0));
				haber.setOrder(temp.has("order") ? temp.getString("order") : "0");
				haber.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "0");

				liste.add(haber);
			}
			// Ignoring case only matters for letters; orders made of digits compare character by
			// character, so "2" sorts after "10".
			Collections.sort(liste, new Comparator<MagazineChannel>() {
				@Override
				public int compare(MagazineChannel s1, MagazineChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	// ************************DOKUMANLAR*******************************************
	public static ArrayList<Document> ParseObjectListDocument(JSONArray arr) {
		// Document id, name, type, level, tag and isFeatured stay strings, while the page, like
		// and view counts, the channel and category ids and the state codes are ints. The key
		// "name" fills the document name and "url" fills the document URL.
		try {
			ArrayList<Document> docList = new ArrayList<Document>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Document document = new Document();
				document.setId(obj.has("id") ? obj.getString("id") : "");
				document.setDocumentName(obj.has("name") ? obj.getString("name") : "");
				document.setPageCount(obj.has("pageCount") ? obj.getInt("pageCount") : 0);
				document.setDocumentChannelName(obj.has("channelName") ? obj.getString("channelName") : "");
				document.setAddedTime(obj.has("addedTime") ? obj.getString("addedTime") : "");
				document.setDocumentType(obj.has("documentType") ? obj.getString("documentType") : "");
				document.setLikeCount(obj.has("likeCount") ? obj.getInt("likeCount") : 0);
				document.setDocumentChannelId(obj.has("channelId") ? obj.getInt("channelId") : 0);
				document.setDocumentTag(obj.has("tag") ? obj.getString("tag") : "");
				// eslesme_state is read as an int with a 0 default, like the other state codes.
				document.setEslesme_state(obj.has("eslesme_state") ? obj.getInt("eslesme_state") : 0);
				document.setDocumentCategoryId(obj.has("categoryId") ? obj.getInt("categoryId") : 0);
				document.setIsFeatured(obj.has("isFeatured") ? obj.getString("isFeatured") : "");
				// The JSON key convertState feeds the setter setCovertState. Both spellings have
				// to stay exactly as they are for the value to arrive.
				document.setCovertState(obj.has("convertState") ? obj.getInt("convertState") : 0);
				document.setApprovalState(obj.has("approvalState") ? obj.getInt("approvalState") : 0);
				document.setDocumentUrl(obj.has("url") ? obj.getString("url") : "");
				document.setDocumentLevel(obj.has("level") ? obj.getString("level") : "");
				document.setThumbnail(obj.has("thumbnail") ? obj.getString("thumbnail") : "");
				document.setDocumentDescription(obj.has("description") ? obj.getString("description") : "");
				document.setConvertErrorCode(obj.has("convertErrorCode") ? obj.getInt("convertErrorCode") : 0);
				// category_type is read as an int; snake_case keys like this one and eslesme_state
				// must keep their underscores in the JSON.
				document.setCategoryType(obj.has("category_type") ? obj.getInt("category_type") : 0);
				document.setDocumentViewCount(obj.has("viewCount") ? obj.getInt("viewCount") : 0);
				docList.add(document);
			}
			return docList;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps one document object passed in directly, with the same keys and defaults as
	 * ParseObjectListDocument. ParseObjectDocument does the same for an object wrapped in
	 * "content".
	 */
	public static Document ParseObjectDocumentById(JSONObject obj) {
		try {
			Document document = new Document();
			document.setId(obj.has("id") ? obj.getString("id") : "");
			document.setDocumentName(obj.has("name") ? obj.getString("name") : "");
			document.setPageCount(obj.has("pageCount") ? obj.getInt("pageCount") : 0);
			document.setDocumentChannelName(obj.has("channelName") ? obj.getString("channelName") : "");
			document.setAddedTime(obj.has("addedTime") ? obj.getString("addedTime") : "");
			document.setDocumentType(obj.has("documentType") ? obj.getString("documentType") : "");
			document.setLikeCount(obj.has("likeCount") ? obj.getInt("likeCount") : 0);
			document.setDocumentChannelId(obj.has("channelId") ? obj.getInt("channelId") : 0);
			document.setDocumentTag(obj.has("tag") ? obj.getString("tag") : "");
			document.setEslesme_state(obj.has("eslesme_state") ? obj.getInt("eslesme_state") : 0);
			document.setDocumentCategoryId(obj.has("categoryId") ? obj.getInt("categoryId") : 0);
			document.setIsFeatured(obj.has("isFeatured") ? obj.getString("isFeatured") : "");
			document.setCovertState(obj.has("convertState") ? obj.getInt("convertState") : 0);
			document.setApprovalState(obj.has("approvalState") ? obj.getInt("approvalState") : 0);
			document.setDocumentUrl(obj.has("url") ? obj.getString("url") : "");
			document.setDocumentLevel(obj.has("level") ? obj.getString("level") : "");
			document.setThumbnail(obj.has("thumbnail") ? obj.getString("thumbnail") : "");
			document.setDocumentDescription(obj.has("description") ? obj.getString("description") : "");
			document.setConvertErrorCode(obj.has("convertErrorCode") ? obj.getInt("convertErrorCode") : 0);
			document.setCategoryType(obj.has("category_type") ? obj.getInt("category_type") : 0);
			document.setDocumentViewCount(obj.has("viewCount") ? obj.getInt("viewCount") : 0);
			return document;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Document channels follow the news channel pattern: int id and state, order and name
	 * defaulting to "0", then a case-insensitive text sort on order.
	 */
	public static ArrayList<DocumentChannel> ParseObjectDocumentChannelList(JSONArray arr) {
		ArrayList<DocumentChannel> liste = new ArrayList<DocumentChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				DocumentChannel haber = new DocumentChannel();
				haber.setId(temp.has("id") ? temp.getInt("id") : Integer.valueOf(0));
				haber.setState(temp.has("state") ? temp.getInt("state") : Integer.valueOf(0));
				haber.setOrder(temp.has("order") ? temp.getString("order") : "0");
				haber.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "0");

				liste.add(haber);
			}
			Collections.sort(liste, new Comparator<DocumentChannel>() {
				@Override
				public int compare(DocumentChannel s1, DocumentChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	// ************************RESIMLER*******************************************
	public static ArrayList<Photo> ParseObjectPhotoList(JSONArray arr) {
		// Photo numbers are fetched with getString and then parsed by Integer.valueOf or
		// Long.valueOf, so they must be plain decimal text. "12" works, but "12.0" throws
		// NumberFormatException and the whole list comes back null.
		try {
			ArrayList<Photo> photos = new ArrayList<Photo>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				Photo photo = new Photo();
				photo.summary = checkNull(temp.has("summary") ? temp.getString("summary").replace("&apos;", "") : "");
				photo.matched = temp.has("matched") ? Integer.valueOf(temp.getString("matched")) : Integer.valueOf(0);
				photo.likeCount = temp.has("likeCount") ? Integer.valueOf(temp.getString("likeCount")) : Integer.valueOf(0);
				// featured and active are true only for the word true in any case; "1" and a
				// missing key both give false.
				photo.featured = temp.has("featured") ? Boolean.valueOf(temp.getString("featured")) : Boolean.valueOf("0");
				photo.contentType = checkNull(temp.has("contentType") ? temp.getString("contentType") : "");
				photo.resolution = checkNull(temp.has("resolution") ? temp.getString("resolution") : "");
				// The JSON key "type" fills photoType, "tags" fills photoTag and "caption" fills
				// photoCaption. Unlike summary, the caption keeps any &apos; entities.
				photo.photoType = checkNull(temp.has("type") ? temp.getString("type") : "");
				photo.photoId = checkNull(temp.has("id") ? temp.getString("id") : "");
				photo.taker = checkNull(temp.has("taker") ? temp.getString("taker") : "");
				photo.reference_id = checkNull(temp.has("reference_id") ? temp.getString("reference_id") : "");
				// Both T.C. numbers (eleven digits) are parsed as Longs.
				photo.adderTCKN = temp.has("adderTCKN") ? Long.valueOf(temp.getString("adderTCKN")) : Long.valueOf(0);
				photo.publishDate = checkNull(temp.has("publishDate") ? temp.getString("publishDate") : "");
				photo.photoTag = checkNull(temp.has("tags") ? temp.getString("tags") : "");
				photo.url1 = checkNull(temp.has("url1") ? temp.getString("url1") : "");
				// The photo's channel comes from the key channelId and is stored as
				// photoChannelId, parsed from text like the other counts.
				photo.photoChannelId = temp.has("channelId") ? Integer.valueOf(temp.getString("channelId")) : Integer.valueOf(0);
				photo.featuredSeq = temp.has("featuredSeq") ? Integer.valueOf(temp.getString("featuredSeq")) : Integer.valueOf(0);
				photo.photoCaption = checkNull(temp.has("caption") ? temp.getString("caption") : "");
				photo.listOrder = temp.has("listOrder") ? Integer.valueOf(temp.getString("listOrder")) : Integer.valueOf(0);
				photo.extension = checkNull(temp.has("extension") ? temp.getString("extension") : "");
				// The key here is matcherTckn in mixed case, unlike adderTCKN above, and it must
				// match exactly; a missing key gives 0L.
				photo.matcherTCKN = temp.has("matcherTckn") ? Long.valueOf(temp.getString("matcherTckn")) : Long.valueOf(0);
				photo.active = temp.has("active") ? Boolean.valueOf(temp.getString("active")) : Boolean.valueOf("0");
				// locked is kept as an Integer, not a Boolean, so any numeric code in the response
				// passes through unchanged.
				photo.locked = temp.has("locked") ? Integer.valueOf(temp.getString("locked")) : Integer.valueOf(0);
				photo.viewCount = temp.has("viewCount") ? Integer.valueOf(temp.getString("viewCount")) : Integer.valueOf(0);

				photos.add(photo);
			}
			return photos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Here id is kept as a string defaulting to "", while state is an int and order and
	 * channelName default to "0". The list is sorted by order as text.
	 */
	public static ArrayList<PhotoChannel> ParseObjectPhotoChannelList(JSONArray arr) {
		ArrayList<PhotoChannel> liste = new ArrayList<PhotoChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				PhotoChannel haber = new PhotoChannel();
				haber.setId(temp.has("id") ? temp.getString("id") : "");
				haber.setState(temp.has("state") ? temp.getInt("state") : Integer.valueOf(0));
				haber.setOrder(temp.has("order") ? temp.getString("order") : "0");
				haber.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "0");

				liste.add(haber);
			}
			Collections.sort(liste, new Comparator<PhotoChannel>() {
				@Override
				public int compare(PhotoChannel s1, PhotoChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps a single photo object passed in directly, with the same key and number rules as
	 * ParseObjectPhotoList. ParseObjectPhoto reads the same fields from under "content".
	 */
	public static Photo ParseObjectGetPhoto(JSONObject obj) {
		try {
			Photo photo = new Photo();
			photo.summary = checkNull(obj.has("summary") ? obj.getString("summary").replace("&apos;", "") : "");
			photo.matched = obj.has("matched") ? Integer.valueOf(obj.getString("matched")) : Integer.valueOf(0);
			photo.likeCount = obj.has("likeCount") ? Integer.valueOf(obj.getString("likeCount")) : Integer.valueOf(0);
			photo.featured = obj.has("featured") ? Boolean.valueOf(obj.getString("featured")) : Boolean.valueOf("0");
			photo.contentType = checkNull(obj.has("contentType") ? obj.getString("contentType") : "");
			photo.resolution = checkNull(obj.has("resolution") ? obj.getString("resolution") : "");
			photo.photoType = checkNull(obj.has("type") ? obj.getString("type") : "");
			photo.photoId = checkNull(obj.has("id") ? obj.getString("id") : "");
			photo.taker = checkNull(obj.has("taker") ? obj.getString("taker") : "");
			photo.reference_id = checkNull(obj.has("reference_id") ? obj.getString("reference_id") : "");
			photo.adderTCKN = obj.has("adderTCKN") ? Long.valueOf(obj.getString("adderTCKN")) : Long.valueOf(0);
			photo.publishDate = checkNull(obj.has("publishDate") ? obj.getString("publishDate") : "");
			photo.photoTag = checkNull(obj.has("tags") ? obj.getString("tags") : "");
			photo.url1 = checkNull(obj.has("url1") ? obj.getString("url1") : "");
			photo.photoChannelId = obj.has("channelId") ? Integer.valueOf(obj.getString("channelId")) : Integer.valueOf(0);
			photo.featuredSeq = obj.has("featuredSeq") ? Integer.valueOf(obj.getString("featuredSeq")) : Integer.valueOf(0);
			photo.photoCaption = checkNull(obj.has("caption") ? obj.getString("caption") : "");
			photo.listOrder = obj.has("listOrder") ? Integer.valueOf(obj.getString("listOrder")) : Integer.valueOf(0);
			photo.extension = checkNull(obj.has("extension") ? obj.getString("extension") : "");
			photo.matcherTCKN = obj.has("matcherTckn") ? Long.valueOf(obj.getString("matcherTckn")) : Long.valueOf(0);
			photo.active = obj.has("active") ? Boolean.valueOf(obj.getString("active")) : Boolean.valueOf("0");
			photo.locked = obj.has("locked") ? Integer.valueOf(obj.getString("locked")) : Integer.valueOf(0);
			photo.viewCount = obj.has("viewCount") ? Integer.valueOf(obj.getString("viewCount")) : Integer.valueOf(0);

			return photo;
		} catch (Exception e) {
			return null;
		}
	}

	// ************************SESLER*******************************************
	public static ArrayList<Sound> ParseObjectSoundList(JSONArray arr) {
		// Counts and channelId are parsed with Integer.valueOf from text, and the missing-key
		// fallback is the string "0", which parses to 0. url1 becomes the MP3 URL and url2 the PNG
		// URL.
		try {
			ArrayList<Sound> liste = new ArrayList<Sound>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				Sound ses = new Sound();
				ses.setChannelName(checkNull(temp.has("channelName") ? temp.getString("channelName") : ""));
				// Integer.valueOf wraps the whole ternary, so it parses the "0" fallback as well
				// as real values. A present value like "3.5" throws, and the list is null.
				ses.setLikeCount(Integer.valueOf(temp.has("likeCount") ? temp.getString("likeCount") : "0"));
				ses.setMp3Url(checkNull(temp.has("url1") ? temp.getString("url1") : ""));
				ses.setPngUrl(checkNull(temp.has("url2") ? temp.getString("url2") : ""));
				ses.setChannelId(Integer.valueOf(temp.has("channelId") ? temp.getString("channelId") : "0"));
				ses.setCategoryNiceURL(checkNull(temp.has("categoryNiceURL") ? temp.getString("categoryNiceURL") : ""));
				ses.setCategoryName(checkNull(temp.has("categoryName") ? temp.getString("categoryName") : ""));
				ses.setTitle(checkNull(temp.has("title") ? temp.getString("title") : ""));
				ses.setAudio_id(checkNull(temp.has("audio_id") ? temp.getString("audio_id") : ""));
				ses.setValue(checkNull(temp.has("value") ? temp.getString("value") : ""));
				ses.setViewCount(Integer.valueOf(temp.has("viewCount") ? temp.getString("viewCount") : "0"));

				liste.add(ses);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sound channels keep id as text defaulting to "0", unlike the photo channel's "" default.
	 * Order and name default to "0", and the list is sorted by order.
	 */
	public static ArrayList<SoundChannel> ParseObjectSoundChannelList(JSONArray arr) {
		ArrayList<SoundChannel> liste = new ArrayList<SoundChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				SoundChannel haber = new SoundChannel();
				haber.setId(temp.has("id") ? temp.getString("id") : "0");
				haber.setState(temp.has("state") ? temp.getInt("state") : Integer.valueOf(0));
				haber.setOrder(temp.has("order") ? temp.getString("order") : "0");
				haber.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "0");

				liste.add(haber);
			}
			// With orders "0", "11" and "2" the sort gives "0", "11", "2", because characters are
			// compared one at a time.
			Collections.sort(liste, new Comparator<SoundChannel>() {
				@Override
				public int compare(SoundChannel s1, SoundChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Single-sound form of ParseObjectSoundList for an object passed in directly, with the same
	 * fallbacks and the same null-on-failure rule.
	 */
	public static Sound ParseObjectGetSound(JSONObject temp) {
		try {
			Sound ses = new Sound();
			ses.setChannelName(checkNull(temp.has("channelName") ? temp.getString("channelName") : ""));
			ses.setLikeCount(Integer.valueOf(temp.has("likeCount") ? temp.getString("likeCount") : "0"));
			ses.setMp3Url(checkNull(temp.has("url1") ? temp.getString("url1") : ""));
			ses.setPngUrl(checkNull(temp.has("url2") ? temp.getString("url2") : ""));
			ses.setChannelId(Integer.valueOf(temp.has("channelId") ? temp.getString("channelId") : "0"));
			ses.setCategoryNiceURL(checkNull(temp.has("categoryNiceURL") ? temp.getString("categoryNiceURL") : ""));
			ses.setCategoryName(checkNull(temp.has("categoryName") ? temp.getString("categoryName") : ""));
			ses.setTitle(checkNull(temp.has("title") ? temp.getString("title") : ""));
			ses.setAudio_id(checkNull(temp.has("audio_id") ? temp.getString("audio_id") : ""));
			ses.setValue(checkNull(temp.has("value") ? temp.getString("value") : ""));
			ses.setViewCount(Integer.valueOf(temp.has("viewCount") ? temp.getString("viewCount") : "0"));

			return ses;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Book mapping for an object passed in directly. ParseObjectBook reads the same keys under
	 * "content", and ParseObjectBookId reads them under content.content.
	 */
	public static Book ParseObjectGetBook(JSONObject temp) {
		try {
			Book book = new Book();
			book.setBookId(temp.has("bookID") ? temp.getInt("bookID") : 0);
			book.setPublisherId(temp.has("publisherID") ? temp.getInt("publisherID") : 0);
			book.setThumbnailUrl(temp.has("thumbnail") ? temp.getString("thumbnail") : "");
			book.setLevel(temp.has("level") ? temp.getInt("level") : 0);
			book.setCategoryId(temp.has("categoryID") ? temp.getInt("categoryID") : 0);
			book.setPdf(temp.has("pdf") ? temp.getString("pdf") : "");
			book.setName(temp.has("name") ? temp.getString("name") : "");
			book.setState(temp.has("state") ? temp.getInt("state") : 0);
			book.setSchoolCode(temp.has("schoolCode") ? temp.getInt("schoolCode") : 0);
			book.setType(temp.has("type") ? temp.getInt("type") : 0);
			book.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");
			book.setChannelId(temp.has("channelId") ? temp.getInt("channelId") : 0);
			book.setLikeCount(temp.has("likeCount") ? temp.getInt("likeCount") : 0);
			book.setViewCount(temp.has("viewCount") ? temp.getInt("viewCount") : 0);
			book.setSchoolTypeName(temp.has("schoolTypeName") ? temp.getString("schoolTypeName") : "");
			book.setPublisherName(temp.has("publisherName") ? temp.getString("publisherName") : "");
			return book;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Every element must contain "url", because the branch test calls getString without a has()
	 * check. A single element lacking it makes the method return null.
	 */
	public static ArrayList<CategoryBook> ParseObjectBookCategoriesList(JSONArray arr) {
		try {
			ArrayList<CategoryBook> liste = new ArrayList<CategoryBook>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				// The comparison ignores case, so "ROOT" and "Root" take this branch too.
				if (temp.getString("url").equalsIgnoreCase("root")) {
					CategoryBook book = new CategoryBook();
					book.setCategoryId(temp.has("categoryID") ? temp.getString("categoryID") : "");
					book.setUpCategoryId(temp.has("upCategoryID") ? temp.getString("upCategoryID") : "");
					book.setName(temp.has("name") ? temp.getString("name") : "");
					book.setUrl(temp.has("url") ? temp.getString("url") : "");
					book.setBookCount(temp.has("bookCount") ? temp.getString("bookCount") : "");
					book.setState(temp.has("state") ? temp.getString("state") : "");
					liste.add(book);
				}
				else {
					// Non-root entries are kept as well and filled from the same keys, so the
					// returned list holds every element in array order.
					CategoryBook book = new CategoryBook();
					book.setCategoryId(temp.has("categoryID") ? temp.getString("categoryID") : "");
					book.setUpCategoryId(temp.has("upCategoryID") ? temp.getString("upCategoryID") : "");
					book.setName(temp.has("name") ? temp.getString("name") : "");
					book.setUrl(temp.has("url") ? temp.getString("url") : "");
					book.setBookCount(temp.has("bookCount") ? temp.getString("bookCount") : "");
					book.setState(temp.has("state") ? temp.getString("state") : "");
					liste.add(book);
				}
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the array stored under "classLessons". If that key is missing, or any element is not
	 * an object, the result is null.
	 */
	public static ArrayList<CategoryBookClassLessons> ParseObjectClassLessonList(JSONObject temp) {
		try {
			ArrayList<CategoryBookClassLessons> liste = new ArrayList<CategoryBookClassLessons>();
			JSONArray arr = temp.getJSONArray("classLessons");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject c = arr.getJSONObject(i);
				CategoryBookClassLessons classLesson = new CategoryBookClassLessons();
				// The element key is "id" but it is stored as the category id, and the nice URL
				// comes from the all-lowercase key "niceurl".
				classLesson.setCategoryId(c.has("id") ? c.getString("id") : "");
				classLesson.setLesson(c.has("lesson") ? c.getString("lesson") : "");
				classLesson.setOptional(c.has("optional") ? c.getString("optional") : "");
				classLesson.setState(c.has("state") ? c.getString("state") : "");
				classLesson.setNiceUrl(c.has("niceurl") ? c.getString("niceurl") : "");
				classLesson.setClassName(c.has("className") ? c.getString("className") : "");
				liste.add(classLesson);
			}

			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unlike most parsers here, id, name and state are required. getInt and getString throw on a
	 * missing key, and the whole list becomes null.
	 */
	public static ArrayList<ListPublisher> ParseObjectListPublisher(JSONObject temp) {
		try {

			ArrayList<ListPublisher> liste = new ArrayList<ListPublisher>();
			JSONArray arr = temp.getJSONArray("publishers");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject c = arr.getJSONObject(i);
				ListPublisher cp = new ListPublisher();
				// The numbers are turned back into text, so id 7 is stored as "7"; a value that
				// cannot be read as an int throws before that.
				cp.setId(Integer.toString(c.getInt("id")));
				cp.setName(c.getString("name"));
				cp.setState(Integer.toString(c.getInt("state")));
				liste.add(cp);
			}

			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same pattern as the publisher list, read from "schoolTypes", with code in place of id. All
	 * three keys are required.
	 */
	public static ArrayList<ListSchoolType> ParseObjectListSchoolType(JSONObject temp) {
		try {

			ArrayList<ListSchoolType> liste = new ArrayList<ListSchoolType>();
			JSONArray arr = temp.getJSONArray("schoolTypes");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject c = arr.getJSONObject(i);
				ListSchoolType cp = new ListSchoolType();
				cp.setCode(Integer.toString(c.getInt("code")));
				cp.setName(c.getString("name"));
				cp.setState(Integer.toString(c.getInt("state")));
				liste.add(cp);
			}

			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * All four book-channel fields are strings defaulting to "", so channels without an order sort
	 * first.
	 */
	public static ArrayList<BookChannel> ParseObjectBookChannelList(JSONArray arr) {
		ArrayList<BookChannel> liste = new ArrayList<BookChannel>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				BookChannel haber = new BookChannel();
				haber.setId(temp.has("id") ? temp.getString("id") : "");
				haber.setState(temp.has("state") ? temp.getString("state") : "");
				haber.setOrder(temp.has("order") ? temp.getString("order") : "");
				haber.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");

				liste.add(haber);
			}
			Collections.sort(liste, new Comparator<BookChannel>() {
				@Override
				public int compare(BookChannel s1, BookChannel s2) {
					return s1.getOrder().compareToIgnoreCase(s2.getOrder());
				}
			});
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	// ********************************SERVIS********************************************************************
	public static ArrayList<Headline> ParseObjectHeadlineList(JSONArray arr) {
		// Headline fields, including start, end, priority and create_time, are kept as raw
		// strings; no date or number parsing happens here.
		try {
			ArrayList<Headline> liste = new ArrayList<Headline>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				Headline headline = new Headline();
				headline.setId(temp.has("id") ? temp.getString("id") : "");
				headline.setTitle(temp.has("title") ? temp.getString("title") : "");
				headline.setStart(temp.has("start") ? temp.getString("start") : "");
				headline.setPriority(temp.has("priority") ? temp.getString("priority") : "");
				headline.setLink(temp.has("link") ? temp.getString("link") : "");
				headline.setCreate_time(temp.has("create_time") ? temp.getString("create_time") : "");
				headline.setMedia2(temp.has("media2") ? temp.getString("media2") : "");
				headline.setType(temp.has("type") ? temp.getString("type") : "");
				headline.setMedia(temp.has("media") ? temp.getString("media") : "");
				headline.setEnd(temp.has("end") ? temp.getString("end") : "");
				liste.add(headline);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}

	}

	// ***********************************KURUM**********************************************************
	public static ArrayList<Account> ParseObjectAccountCheck(JSONObject obj) {
		// Returns a one-element list wrapping resultCode and resultText. If either key is missing,
		// the JSONException is swallowed and an empty list is returned, not null, because the list
		// is created before the reads. A null obj is not caught and reaches the caller as a
		// NullPointerException.
		ArrayList<Account> liste = null;
		try {
			liste = new ArrayList<Account>();
			Account temp = new Account();
			temp.setResultCode(obj.getString("resultCode"));
			temp.setResultText(obj.getString("resultText"));
			// The Account is added only after both reads succeed, so a half-filled Account never
			// reaches the list.
			liste.add(temp);
		} catch (JSONException e) {}
		return liste;
	}

	/**
	 * Always returns a Check, never null. Fields are set in order and the first missing key stops
	 * the reads, so with resultCode and resultText present but no "content", only the two result
	 * fields are set.
	 */
	public static Check ParseObjectVersionCheck(JSONObject obj) {
		Check temp = new Check();
		try {
			temp.setResultCode(obj.getString("resultCode"));
			temp.setResultText(obj.getString("resultText"));

			JSONObject content = obj.getJSONObject("content");
			if (content != null) {
				// versionInternal is read as a string and stored unchanged; no version comparison
				// happens here.
				temp.setVersionInternal(content.getString("versionInternal"));
			}
		} catch (JSONException e) {}
		return temp;
	}

	/**
	 * Returns an empty list when obj is null or either key is missing, and otherwise a list of
	 * exactly two strings.
	 */
	public static ArrayList<String> ParseObjectEBAKod(JSONObject obj) {
		ArrayList<String> liste = new ArrayList<String>();
		if (obj != null) {
			try {
				String text = obj.getString("content");
				// text, isError
				String isError = obj.getString("resultCode");

				// Explicit indexes put content at 0 and resultCode at 1. Both adds run only after
				// both reads succeed, so the list never holds just one entry.
				liste.add(0, text);
				liste.add(1, isError);

			} catch (JSONException e) {
				// The stack trace is printed and the empty list is still returned.
				e.printStackTrace();
			}
		}
		return liste;
	}


	/**
	 * Builds a UserInfo from resultCode, resultText and the nested content.UserInfo.school.city
	 * tree. The reads run top-down and a missing key stops them through the swallowed
	 * JSONException, so the returned object is never null but may be only partly filled. For
	 * example, with no "UserInfo" key, token, uniqueId and app_name are set and nameSurname is
	 * never assigned.
	 */
	public static UserInfo ParseObjcetUserInfo(JSONObject obj) {
		UserInfo temp = new UserInfo();
		// School is an inner class, so it is created through the UserInfo instance. It is attached
		// to temp only at the end of the school block.
		UserInfo.School school = temp.new School();
		try {

			temp.resultCode = obj.getString("resultCode");
			temp.resultText = obj.getString("resultText");
			JSONObject content = obj.getJSONObject("content");

			if (content != null) {
				// A non-empty App.yurtdisiToken overrides the token in the response; only when it
				// is empty is content.token read and required. App.yurtdisiToken must not be null
				// here, since equalsIgnoreCase is called on it.
				if (!App.yurtdisiToken.equalsIgnoreCase("")) {
					temp.token = App.yurtdisiToken;
				}
				else {
					temp.token = content.getString("token");
				}
				// uniqueId and app_name are read after the token, so a response whose token lookup
				// fails leaves them unset.
				temp.uniqueId = content.getString("uniqueId");
				temp.app_name = content.getString("app_name");

				JSONObject userinfo = content.getJSONObject("UserInfo");
				if (userinfo != null) {

					temp.nameSurname = userinfo.getString("nameSurname");
					temp.authType = userinfo.getString("authType");
					temp.tckn = userinfo.getString("tckn");

					JSONObject okul = userinfo.getJSONObject("school");
					if (okul != null) {
						// The school id arrives as text and goes through Integer.valueOf. A
						// non-numeric id throws NumberFormatException, which the JSONException
						// catch does not handle, so it reaches the caller.
						school.id = Integer.valueOf(okul.getString("id"));
						school.name = okul.getString("name");
						// typeId, unlike id, is read with getInt, so a number or numeric text both
						// work.
						school.typeId = okul.getInt("typeId");

						JSONObject il = okul.getJSONObject("city");
						if (il != null) {
							// City is an inner class of School and is created through the school
							// instance; only its id is read.
							UserInfo.School.City city = school.new City();
							city.id = il.getInt("id");
							school.city = city;
						}
						// school is attached after the city step, so a failure reading the city id
						// leaves temp.school unset even though the school's own fields were
						// filled.
						temp.school = school;
					}
				}

			}

		} catch (JSONException e) {}
		return temp;

	}

	/**
	 * Same mapping as ParseObjcetUserInfo but without any token assignment, so the returned
	 * UserInfo never has a token set by this method. The same partial-fill and
	 * NumberFormatException rules apply.
	 */
	public static UserInfo ParseObjcetUserInfoCheck(JSONObject obj) {
		UserInfo temp = new UserInfo();
		UserInfo.School school = temp.new School();
		try {

			temp.resultCode = obj.getString("resultCode");
			temp.resultText = obj.getString("resultText");
			JSONObject content = obj.getJSONObject("content");

			if (content != null) {
				temp.uniqueId = content.getString("uniqueId");
				temp.app_name = content.getString("app_name");

				JSONObject userinfo = content.getJSONObject("UserInfo");
				if (userinfo != null) {

					temp.nameSurname = userinfo.getString("nameSurname");
					temp.authType = userinfo.getString("authType");
					temp.tckn = userinfo.getString("tckn");

					JSONObject okul = userinfo.getJSONObject("school");
					if (okul != null) {
						// As in ParseObjcetUserInfo, a non-numeric school id raises
						// NumberFormatException, which escapes the JSONException catch.
						school.id = Integer.valueOf(okul.getString("id"));
						school.name = okul.getString("name");
						school.typeId = okul.getInt("typeId");

						JSONObject il = okul.getJSONObject("city");
						if (il != null) {
							UserInfo.School.City city = school.new City();
							city.id = il.getInt("id");
							school.city = city;
						}
						temp.school = school;
					}
				}

			}

		} catch (JSONException e) {}
		return temp;

	}

	/**
	 * Like ParseObjcetUserInfoCheck, but whenever content is read it sets the token from
	 * App.eDevletToken, and any token in the response is ignored.
	 */
	public static UserInfo ParseObjcetUserInfoCheckEdevlet(JSONObject obj) {
		UserInfo temp = new UserInfo();
		UserInfo.School school = temp.new School();
		try {

			temp.resultCode = obj.getString("resultCode");
			temp.resultText = obj.getString("resultText");
			JSONObject content = obj.getJSONObject("content");

			if (content != null) {
				temp.uniqueId = content.getString("uniqueId");
				temp.app_name = content.getString("app_name");
				// The static App.eDevletToken is copied as it stands, even if it is null or empty.
				// It is assigned after uniqueId and app_name, so a failure on either of those
				// leaves the token unset.
				temp.token = App.eDevletToken;

				JSONObject userinfo = content.getJSONObject("UserInfo");
				if (userinfo != null) {

					temp.nameSurname = userinfo.getString("nameSurname");
					temp.authType = userinfo.getString("authType");
					temp.tckn = userinfo.getString("tckn");

					JSONObject okul = userinfo.getJSONObject("school");
					if (okul != null) {
						// School parsing repeats the same steps: id through Integer.valueOf,
						// typeId through getInt, and the city attached before the school joins
						// temp.
						school.id = Integer.valueOf(okul.getString("id"));
						school.name = okul.getString("name");
						school.typeId = okul.getInt("typeId");

						JSONObject il = okul.getJSONObject("city");
						if (il != null) {
							UserInfo.School.City city = school.new City();
							city.id = il.getInt("id");
							school.city = city;
						}
						temp.school = school;
					}
				}

			}

		} catch (JSONException e) {}
		return temp;

	}

	/**
	 * Here content is an array, and only the "check" value of its first element is read. An empty
	 * array, or a first element without "check", throws JSONException and leaves only resultCode
	 * and resultText filled.
	 */
	public static UserInfo ParseObjcetUserInfoCheckYurtdisi(JSONObject obj) {
		UserInfo temp = new UserInfo();

		try {

			temp.resultCode = obj.getString("resultCode");
			temp.resultText = obj.getString("resultText");
			JSONArray content = obj.getJSONArray("content");

			if (content != null) {
				temp.check = content.getJSONObject(0).getString("check");
				// The token comes from App.yurtdisiToken and is assigned only after check has been
				// read successfully.
				temp.token = App.yurtdisiToken;
			}

		} catch (JSONException e) {}
		return temp;
	}

	/**
	 * Every search field is read as a string with a "" default, so photo, video, audio and
	 * document hits all fit one Search object, and fields a hit lacks stay empty.
	 */
	public static ArrayList<Search> ParseObjectListSearch(JSONArray arr) {
		try {
			ArrayList<Search> searchList = new ArrayList<Search>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Search temp = new Search();
				temp.setId(obj.has("id") ? obj.getString("id") : "");
				temp.setTitle(obj.has("title") ? obj.getString("title") : "");
				temp.setDescription(obj.has("description") ? obj
						.getString("description") : "");
				temp.setUrl(obj.has("url") ? obj.getString("url") : "");
				temp.setCategories(obj.has("categories") ? obj
						.getString("categories") : "");
				temp.setBookType(obj.has("bookType") ? obj.getString("bookType")
						: "");
				temp.setPublisher(obj.has("publisher") ? obj
						.getString("publisher") : "");
				temp.setCity(obj.has("city") ? obj.getString("city") : "");
				temp.setBorough(obj.has("borough") ? obj.getString("borough")
						: "");
				temp.setThumbnail(obj.has("thumbnail") ? obj
						.getString("thumbnail") : "");

				// The key "thumbnailUrl" goes to setThumbnUrl, separate from "thumbnail" above; a
				// hit can carry both.
				temp.setThumbnUrl(obj.has("thumbnailUrl") ? obj
						.getString("thumbnailUrl") : "");
				temp.setPhotoUrl(obj.has("photoUrl") ? obj.getString("photoUrl")
						: "");
				temp.setPhotoType(obj.has("photoType") ? obj
						.getString("photoType") : "");

				temp.setResolution(obj.has("resolution") ? obj
						.getString("resolution") : "");
				temp.setImageSize(obj.has("imageSize") ? obj
						.getString("imageSize") : "");

				temp.setVideoUrl(obj.has("videoUrl") ? obj
						.getString("videoUrl") : "");

				temp.setAudioUrl(obj.has("audioUrl") ? obj
						.getString("audioUrl") : "");

				temp.setSource(obj.has("source") ? obj.getString("source") : "");

				// isTokenRequired is kept as raw text; no Boolean conversion is applied.
				temp.setIsTokenRequired(obj.has("isTokenRequired") ? obj
						.getString("isTokenRequired") : "");

				temp.setType(obj.has("type") ? obj.getString("type") : "");

				temp.setDocumentType(obj.has("documentType") ? obj
						.getString("documentType") : "");

				temp.setDocumentUrl(obj.has("documentUrl") ? obj
						.getString("documentUrl") : "");

				temp.setYear(obj.has("year") ? obj.getString("year") : "");

				temp.setMonth(obj.has("month") ? obj.getString("month") : "");

				// total is stored as a string on every hit; it is not parsed into a number here.
				temp.setTotal(obj.has("total") ? obj.getString("total") : "");

				temp.setLink(obj.has("link") ? obj.getString("link") : "");

				temp.setSnippet(obj.has("snippet") ? obj.getString("snippet")
						: "");

				searchList.add(temp);
			}
			return searchList;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the News fields from the "content" object. The photoURL, "id" and "listOrder" rules
	 * of ParseObjectNewsList apply, and any failure returns null.
	 */
	public static News ParseObjectNews(JSONObject obj) {
		// Reading starts one level down: every key, including city, borough and school, is looked
		// up on the "content" object, not on obj itself.
		News temp = new News();
		try {
			JSONObject t = obj.getJSONObject("content");
			temp.text = checkNull(t.has("text") ? t.getString("text").replace("&apos;", "") : "");
			temp.photoURL = checkNull(t.has("photoURL") ? t.getString("photoURL") : "");
			// With photoURL "img/a.jpg" the thumbnail becomes "img/a_210_180.jpg", because the
			// marker is placed just before the last dot.
			temp.thumbnailUrl = checkNull(temp.photoURL.lastIndexOf('.') < 0 ? temp.photoURL : (temp.photoURL.substring(0, temp.photoURL.lastIndexOf('.')) + "_210_180" + temp.photoURL.substring(temp.photoURL.lastIndexOf('.'))));
			// The headline flags default through Boolean.valueOf("0"), which is false, the same
			// result as the list parser's plain false.
			temp.headlineTR = t.has("headlineTR") ? Boolean.valueOf(t.getString("headlineTR")) : Boolean.valueOf("0");
			temp.headlineCity = t.has("headlineCity") ? Boolean.valueOf(t.getString("headlineCity")) : Boolean.valueOf("0");
			temp.headlineBorough = t.has("headlineBorough") ? Boolean.valueOf(t.getString("headlineBorough")) : Boolean.valueOf("0");
			temp.headlineSchool = t.has("headlineSchool") ? Boolean.valueOf(t.getString("headlineSchool")) : Boolean.valueOf("0");
			temp.contentType = checkNull(t.has("contentType") ? t.getString("contentType") : "");
			temp.id = t.has("id") ? Integer.valueOf(t.getString("id")) : Integer.valueOf(0);
			temp.caption = checkNull(t.has("caption") ? t.getString("caption").replace("&apos;", "") : "");
			temp.summary = checkNull(t.has("summary") ? t.getString("summary").replace("&apos;", "") : "");
			temp.tags = checkNull(t.has("tags") ? t.getString("tags") : "");
			temp.publishDate = checkNull(t.has("publishDate") ? t.getString("publishDate") : "");
			temp.featured = t.has("featured") ? Boolean.valueOf(t.getString("featured")) : Boolean.valueOf("0");
			temp.active = t.has("active") ? Boolean.valueOf(t.getString("active")) : Boolean.valueOf("0");
			temp.featuredSeq = t.has("featuredSeq") ? Integer.valueOf(t.getString("featuredSeq")) : Integer.valueOf(0);
			temp.listOrder = t.has("listOrder") ? Integer.valueOf(t.getString("listOrder")) : Integer.valueOf(0);
			// As in the list parser, city, borough and school are required, and their noOfContent
			// values must be decimal text.
			JSONObject city = t.getJSONObject("city");
			temp.city.niceURL = checkNull(city.getString("niceURL"));
			temp.city.value = checkNull(city.getString("value"));
			temp.city.noOfContent = Integer.valueOf(city.getString("noOfContent"));
			JSONObject borough = t.getJSONObject("borough");
			temp.borough.niceURL = checkNull(borough.getString("niceURL"));
			temp.borough.value = checkNull(borough.getString("value"));
			temp.borough.noOfContent = Integer.valueOf(borough.getString("noOfContent"));
			JSONObject school = t.getJSONObject("school");
			temp.school.niceURL = checkNull(school.getString("niceURL"));
			temp.school.noOfContent = Integer.valueOf(school.getString("noOfContent"));
			return temp;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the video keys under "content". There is no has() check on "content", so a response
	 * without it returns null, while missing keys inside it only give "".
	 */
	public static Video ParseObjectVideo(JSONObject obj) {
		Video video = new Video();
		try {
			JSONObject temp = obj.getJSONObject("content");
			video.setUrl1(temp.has("url1") ? temp.getString("url1") : "");
			video.setUrl2(temp.has("url2") ? temp.getString("url2") : "");
			video.setUrl3(temp.has("url3") ? temp.getString("url3") : "");
			video.setUrl4(temp.has("url4") ? temp.getString("url4") : "");
			video.setVideoUrl(temp.has("videoUrl") ? temp.getString("videoUrl") : "");
			video.setAspectRatio(temp.has("aspectRatio") ? temp.getString("aspectRatio") : "");
			video.setAltId(temp.has("altId") ? temp.getString("altId") : "");
			video.setCategoryName(temp.has("categoryName") ? temp.getString("categoryName") : "");
			video.setTitle(temp.has("title") ? temp.getString("title") : "");
			video.setValue(temp.has("value") ? temp.getString("value") : "");
			video.setThumbUrl(temp.has("thumbUrl") ? temp.getString("thumbUrl") : "");
			video.setVideo_id(temp.has("video_id") ? temp.getString("video_id") : "");
			video.setThumb(temp.has("thumb") ? temp.getString("thumb") : "");
			video.setChecksumUrl1(temp.has("checksumUrl1") ? temp.getString("checksumUrl1") : "");
			video.setChecksumUrl2(temp.has("checksumUrl2") ? temp.getString("checksumUrl2") : "");
			video.setChecksumUrl3(temp.has("checksumUrl3") ? temp.getString("checksumUrl3") : "");
			video.setChecksumUrl4(temp.has("checksumUrl4") ? temp.getString("checksumUrl4") : "");
			video.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");
			video.setLength(temp.has("length") ? temp.getString("length") : "");
			video.setDownloadUrl(temp.has("downloadUrl") ? temp.getString("downloadUrl") : "");
			video.setJsonUrl(temp.has("jsonUrl") ? temp.getString("jsonUrl") : "");

			return video;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same mapping as ParseObjectVideo but one level deeper, under content.video; if either level
	 * is missing, the result is null.
	 */
	public static Video ParseObjectVideoId(JSONObject obj) {
		Video video = new Video();
		try {
			JSONObject temp = obj.getJSONObject("content").getJSONObject("video");
			video.setUrl1(temp.has("url1") ? temp.getString("url1") : "");
			video.setUrl2(temp.has("url2") ? temp.getString("url2") : "");
			video.setUrl3(temp.has("url3") ? temp.getString("url3") : "");
			video.setUrl4(temp.has("url4") ? temp.getString("url4") : "");
			video.setVideoUrl(temp.has("videoUrl") ? temp.getString("videoUrl") : "");
			video.setAspectRatio(temp.has("aspectRatio") ? temp.getString("aspectRatio") : "");
			video.setAltId(temp.has("altId") ? temp.getString("altId") : "");
			video.setCategoryName(temp.has("categoryName") ? temp.getString("categoryName") : "");
			video.setTitle(temp.has("title") ? temp.getString("title") : "");
			video.setValue(temp.has("value") ? temp.getString("value") : "");
			video.setThumbUrl(temp.has("thumbUrl") ? temp.getString("thumbUrl") : "");
			video.setVideo_id(temp.has("video_id") ? temp.getString("video_id") : "");
			video.setThumb(temp.has("thumb") ? temp.getString("thumb") : "");
			video.setChecksumUrl1(temp.has("checksumUrl1") ? temp.getString("checksumUrl1") : "");
			video.setChecksumUrl2(temp.has("checksumUrl2") ? temp.getString("checksumUrl2") : "");
			video.setChecksumUrl3(temp.has("checksumUrl3") ? temp.getString("checksumUrl3") : "");
			video.setChecksumUrl4(temp.has("checksumUrl4") ? temp.getString("checksumUrl4") : "");
			video.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");
			video.setLength(temp.has("length") ? temp.getString("length") : "");
			video.setDownloadUrl(temp.has("downloadUrl") ? temp.getString("downloadUrl") : "");
			video.setJsonUrl(temp.has("jsonUrl") ? temp.getString("jsonUrl") : "");

			return video;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Document fields are read from under "content" with the same keys, types and defaults as the
	 * list parser. A missing "content" or a non-numeric int field gives null.
	 */
	public static Document ParseObjectDocument(JSONObject obj) {
		Document document = new Document();
		try {
			JSONObject temp = obj.getJSONObject("content");
			document.setId(temp.has("id") ? temp.getString("id") : "");
			document.setDocumentName(temp.has("name") ? temp.getString("name") : "");
			document.setPageCount(temp.has("pageCount") ? temp.getInt("pageCount") : 0);
			document.setDocumentChannelName(temp.has("channelName") ? temp.getString("channelName") : "");
			document.setAddedTime(temp.has("addedTime") ? temp.getString("addedTime") : "");
			document.setDocumentType(temp.has("documentType") ? temp.getString("documentType") : "");
			document.setLikeCount(temp.has("likeCount") ? temp.getInt("likeCount") : 0);
			document.setDocumentChannelId(temp.has("channelId") ? temp.getInt("channelId") : 0);
			document.setDocumentTag(temp.has("tag") ? temp.getString("tag") : "");
			document.setEslesme_state(temp.has("eslesme_state") ? temp.getInt("eslesme_state") : 0);
			document.setDocumentCategoryId(temp.has("categoryId") ? temp.getInt("categoryId") : 0);
			document.setIsFeatured(temp.has("isFeatured") ? temp.getString("isFeatured") : "");
			document.setCovertState(temp.has("convertState") ? temp.getInt("convertState") : 0);
			document.setApprovalState(temp.has("approvalState") ? temp.getInt("approvalState") : 0);
			document.setDocumentUrl(temp.has("url") ? temp.getString("url") : "");
			document.setDocumentLevel(temp.has("level") ? temp.getString("level") : "");
			document.setThumbnail(temp.has("thumbnail") ? temp.getString("thumbnail") : "");
			document.setDocumentDescription(temp.has("description") ? temp.getString("description") : "");
			document.setConvertErrorCode(temp.has("convertErrorCode") ? temp.getInt("convertErrorCode") : 0);
			document.setCategoryType(temp.has("category_type") ? temp.getInt("category_type") : 0);
			document.setDocumentViewCount(temp.has("viewCount") ? temp.getInt("viewCount") : 0);

			return document;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Photo fields are read from under "content", where numbers must again be plain decimal text
	 * for Integer.valueOf and Long.valueOf.
	 */
	public static Photo ParseObjectPhoto(JSONObject obj) {
		Photo photo = new Photo();
		try {
			JSONObject temp = obj.getJSONObject("content");
			photo.summary = checkNull(temp.has("summary") ? temp.getString("summary").replace("&apos;", "") : "");
			photo.matched = temp.has("matched") ? Integer.valueOf(temp.getString("matched")) : Integer.valueOf(0);
			photo.likeCount = temp.has("likeCount") ? Integer.valueOf(temp.getString("likeCount")) : Integer.valueOf(0);
			photo.featured = temp.has("featured") ? Boolean.valueOf(temp.getString("featured")) : Boolean.valueOf("0");
			photo.contentType = checkNull(temp.has("contentType") ? temp.getString("contentType") : "");
			photo.resolution = checkNull(temp.has("resolution") ? temp.getString("resolution") : "");
			photo.photoType = checkNull(temp.has("type") ? temp.getString("type") : "");
			photo.photoId = checkNull(temp.has("id") ? temp.getString("id") : "");
			photo.taker = checkNull(temp.has("taker") ? temp.getString("taker") : "");
			photo.reference_id = checkNull(temp.has("reference_id") ? temp.getString("reference_id") : "");
			photo.adderTCKN = temp.has("adderTCKN") ? Long.valueOf(temp.getString("adderTCKN")) : Long.valueOf(0);
			photo.publishDate = checkNull(temp.has("publishDate") ? temp.getString("publishDate") : "");
			photo.photoTag = checkNull(temp.has("tags") ? temp.getString("tags") : "");
			photo.url1 = checkNull(temp.has("url1") ? temp.getString("url1") : "");
			photo.photoChannelId = temp.has("channelId") ? Integer.valueOf(temp.getString("channelId")) : Integer.valueOf(0);
			photo.featuredSeq = temp.has("featuredSeq") ? Integer.valueOf(temp.getString("featuredSeq")) : Integer.valueOf(0);
			photo.photoCaption = checkNull(temp.has("caption") ? temp.getString("caption") : "");
			photo.listOrder = temp.has("listOrder") ? Integer.valueOf(temp.getString("listOrder")) : Integer.valueOf(0);
			photo.extension = checkNull(temp.has("extension") ? temp.getString("extension") : "");
			photo.matcherTCKN = temp.has("matcherTckn") ? Long.valueOf(temp.getString("matcherTckn")) : Long.valueOf(0);
			photo.active = temp.has("active") ? Boolean.valueOf(temp.getString("active")) : Boolean.valueOf("0");
			photo.locked = temp.has("locked") ? Integer.valueOf(temp.getString("locked")) : Integer.valueOf(0);
			photo.viewCount = temp.has("viewCount") ? Integer.valueOf(temp.getString("viewCount")) : Integer.valueOf(0);

			return photo;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Book fields are read from under "content" with the getInt rules of the book list parser.
	 */
	public static Book ParseObjectBook(JSONObject obj) {
		Book book = new Book();
		try {
			JSONObject temp = obj.getJSONObject("content");
			book.setBookId(temp.has("bookID") ? temp.getInt("bookID") : 0);
			book.setPublisherId(temp.has("publisherID") ? temp.getInt("publisherID") : 0);
			book.setThumbnailUrl(temp.has("thumbnail") ? temp.getString("thumbnail") : "");
			book.setLevel(temp.has("level") ? temp.getInt("level") : 0);
			book.setCategoryId(temp.has("categoryID") ? temp.getInt("categoryID") : 0);
			book.setPdf(temp.has("pdf") ? temp.getString("pdf") : "");
			book.setName(temp.has("name") ? temp.getString("name") : "");
			book.setState(temp.has("state") ? temp.getInt("state") : 0);
			book.setSchoolCode(temp.has("schoolCode") ? temp.getInt("schoolCode") : 0);
			book.setType(temp.has("type") ? temp.getInt("type") : 0);
			book.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");
			book.setChannelId(temp.has("channelId") ? temp.getInt("channelId") : 0);
			book.setLikeCount(temp.has("likeCount") ? temp.getInt("likeCount") : 0);
			book.setViewCount(temp.has("viewCount") ? temp.getInt("viewCount") : 0);
			book.setSchoolTypeName(temp.has("schoolTypeName") ? temp.getString("schoolTypeName") : "");
			book.setPublisherName(temp.has("publisherName") ? temp.getString("publisherName") : "");

			return book;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The book sits under content.content, two levels of the same key, and each level must be
	 * present or the result is null.
	 */
	public static Book ParseObjectBookId(JSONObject obj) {
		Book book = new Book();
		try {
			JSONObject temp = obj.getJSONObject("content").getJSONObject("content");
			book.setBookId(temp.has("bookID") ? temp.getInt("bookID") : 0);
			book.setPublisherId(temp.has("publisherID") ? temp.getInt("publisherID") : 0);
			book.setThumbnailUrl(temp.has("thumbnail") ? temp.getString("thumbnail") : "");
			book.setLevel(temp.has("level") ? temp.getInt("level") : 0);
			book.setCategoryId(temp.has("categoryID") ? temp.getInt("categoryID") : 0);
			book.setPdf(temp.has("pdf") ? temp.getString("pdf") : "");
			book.setName(temp.has("name") ? temp.getString("name") : "");
			book.setState(temp.has("state") ? temp.getInt("state") : 0);
			book.setSchoolCode(temp.has("schoolCode") ? temp.getInt("schoolCode") : 0);
			book.setType(temp.has("type") ? temp.getInt("type") : 0);
			book.setChannelName(temp.has("channelName") ? temp.getString("channelName") : "");
			book.setChannelId(temp.has("channelId") ? temp.getInt("channelId") : 0);
			book.setLikeCount(temp.has("likeCount") ? temp.getInt("likeCount") : 0);
			book.setViewCount(temp.has("viewCount") ? temp.getInt("viewCount") : 0);
			book.setSchoolTypeName(temp.has("schoolTypeName") ? temp.getString("schoolTypeName") : "");
			book.setPublisherName(temp.has("publisherName") ? temp.getString("publisherName") : "");

			return book;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sound fields are read from under "content"; counts and channelId fall back to "0" before
	 * parsing.
	 */
	public static Sound ParseObjectSound(JSONObject obj) {
		Sound ses = new Sound();
		try {
			JSONObject temp = obj.getJSONObject("content");
			ses.setChannelName(checkNull(temp.has("channelName") ? temp.getString("channelName") : ""));
			ses.setLikeCount(Integer.valueOf(temp.has("likeCount") ? temp.getString("likeCount") : "0"));
			ses.setMp3Url(checkNull(temp.has("url1") ? temp.getString("url1") : ""));
			ses.setPngUrl(checkNull(temp.has("url2") ? temp.getString("url2") : ""));
			ses.setChannelId(Integer.valueOf(temp.has("channelId") ? temp.getString("channelId") : "0"));
			ses.setCategoryNiceURL(checkNull(temp.has("categoryNiceURL") ? temp.getString("categoryNiceURL") : ""));
			ses.setCategoryName(checkNull(temp.has("categoryName") ? temp.getString("categoryName") : ""));
			ses.setTitle(checkNull(temp.has("title") ? temp.getString("title") : ""));
			ses.setAudio_id(checkNull(temp.has("audio_id") ? temp.getString("audio_id") : ""));
			ses.setValue(checkNull(temp.has("value") ? temp.getString("value") : ""));
			ses.setViewCount(Integer.valueOf(temp.has("viewCount") ? temp.getString("viewCount") : "0"));

			return ses;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The sound sits under content.audio; a missing level returns null, while missing keys inside
	 * it only give their defaults.
	 */
	public static Sound ParseObjectSoundId(JSONObject obj) {
		Sound ses = new Sound();
		try {
			JSONObject temp = obj.getJSONObject("content").getJSONObject("audio");
			ses.setChannelName(checkNull(temp.has("channelName") ? temp.getString("channelName") : ""));
			ses.setLikeCount(Integer.valueOf(temp.has("likeCount") ? temp.getString("likeCount") : "0"));
			ses.setMp3Url(checkNull(temp.has("url1") ? temp.getString("url1") : ""));
			ses.setPngUrl(checkNull(temp.has("url2") ? temp.getString("url2") : ""));
			ses.setChannelId(Integer.valueOf(temp.has("channelId") ? temp.getString("channelId") : "0"));
			ses.setCategoryNiceURL(checkNull(temp.has("categoryNiceURL") ? temp.getString("categoryNiceURL") : ""));
			ses.setCategoryName(checkNull(temp.has("categoryName") ? temp.getString("categoryName") : ""));
			ses.setTitle(checkNull(temp.has("title") ? temp.getString("title") : ""));
			ses.setAudio_id(checkNull(temp.has("audio_id") ? temp.getString("audio_id") : ""));
			ses.setValue(checkNull(temp.has("value") ? temp.getString("value") : ""));
			ses.setViewCount(Integer.valueOf(temp.has("viewCount") ? temp.getString("viewCount") : "0"));

			return ses;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Turns a list of path entries into VideoJson items, keeping only some of them. Only
	 * JSONException is caught; the filter calls equalsIgnoreCase on strings that were just set,
	 * with "" as the fallback. For example, entries {type "video", title "720"}, {type
	 * "bandwidth", title "org"} and {type "image"} keep only the first.
	 */
	public static ArrayList<VideoJson> ParseObjectVideoJson(JSONArray arr) {

		try {
			ArrayList<VideoJson> videoPaths = new ArrayList<VideoJson>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject c = arr.getJSONObject(i);
				VideoJson item = new VideoJson();
				item.setTitle(c.has("title") ? c.getString("title") : "");
				item.setPath(c.has("path") ? c.getString("path") : "");
				item.setType(c.has("type") ? c.getString("type") : "");

				// keep only bandwidth/video entries, skipping the original ("org") one
				if ((item.getType().equalsIgnoreCase("bandwidth") || item.getType().equalsIgnoreCase("video")) && !item.getTitle().equalsIgnoreCase("org")) {
					videoPaths.add(item);
				}

			}

			return videoPaths;
		} catch (JSONException e) {
			// On failure the trace is printed and null is returned, whereas an array with no
			// matching entries gives an empty list, not null.
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Maps null to "" and returns any other string unchanged, so the string fields it guards can
	 * take string calls without a further null check.
	 */
	public static String checkNull(String text) {
		if (text != null)
			return text;
		return "";
	}
}
