/*
 * Performs blocking HTTP GET and JSON POST requests with HttpURLConnection and returns the
 * response body as text. Both methods turn off automatic redirects and instead call themselves
 * with the Location of a 301 or 302 reply. Both log any failure and report it as null, so callers
 * never see the declared JSONException. Each call opens and disconnects its own connection. On the
 * main thread, Android refuses the network call and the result is null.
 */
package tr.gov.mirorio.hesap.HttpProcess;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostObject {
    public static int startTime;
    public static int isOnline;
    String json = "";

    public String HttpGet(String ApiURL) throws JSONException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            // URL nesnesi oluştur
            URL url = new URL(ApiURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            // Both timeouts are in milliseconds, so connecting and each read may each wait up to
            // 50 seconds.
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setInstanceFollowRedirects(false); // Yönlendirmeyi manuel olarak kontrol edeceğiz

            // Bağlantıyı aç ve yanıt kodunu al
            int responseCode = connection.getResponseCode();
            Log.e("QR", "HTTP Yanıt Kodu: " + responseCode);

            // Yönlendirme yapılıp yapılmadığını kontrol et
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Only 301 and 302 are followed; other redirect codes such as 307 fall through to
                // the non-200 branch and return null. A reply without a Location header makes new
                // URL fail on null, and the catch turns that into null.
                String newUrl = connection.getHeaderField("Location");
                Log.e("QR", "Yeni Yönlendirme URL'si: " + newUrl);
                // The finally block below still runs after the recursive call returns, closing
                // this connection once the redirected request has finished.
                return HttpGet(newUrl); // Yönlendirme URL'si ile tekrar istek yap
            }

            // Eğer başarılıysa, yanıtı oku
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                // Any status other than 200, including 204 or 404, yields null rather than an
                // empty string, so callers cannot tell server errors from network failures.
                return null;
            }

            // Yanıtı oku
            BufferedReader bufR = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"), 8);
            // A newline is added after each line, so a body a\r\nb comes back as a\nb\n, with a
            // trailing newline.
            StringBuilder sbuilder = new StringBuilder();
            String line;

            // Satır satır oku ve StringBuilder'a ekle
            while ((line = bufR.readLine()) != null) {
                sbuilder.append(line).append("\n");
            }

            String result = sbuilder.toString();
            return result;

        } catch (Exception e) {
            Log.e("QR", "HTTP Hata: " + e);
            return null; // Hata durumunda null döndür
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("QR", "InputStream Close Error: " + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String HttpPostEtap(String ApiURL, String data) throws JSONException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            // URL nesnesi oluştur
            URL url = new URL(ApiURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setInstanceFollowRedirects(false); // Yönlendirmeyi manuel olarak kontrol edeceğiz
            connection.setDoOutput(true);

            // JSON verisi oluşturma ve POST gövdesine yazma
            JSONObject jsonData = new JSONObject();
            // JSONObject escapes the token, so quotes or backslashes in it stay inside the string
            // value: the token a"b is sent as {"token":"a\"b"}.
            jsonData.put("token", data);
            String jsonInputString = jsonData.toString();

            // The body must be written before getResponseCode, which sends the request;
            // try-with-resources closes the stream either way.
            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
                os.flush();
            }
            // Yanıt kodunu al
            int responseCode = connection.getResponseCode();
            Log.e("QR", "HTTP Yanıt Kodu: " + responseCode);

            // Yönlendirme yapılıp yapılmadığını kontrol et
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String newUrl = connection.getHeaderField("Location");
                Log.e("QR", "Yeni Yönlendirme URL'si: " + newUrl);
                // The same token is POSTed again to the new location.
                return HttpPostEtap(newUrl,data); // Yönlendirme URL'si ile tekrar istek yap
            }

            // Eğer başarılıysa, yanıtı oku
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                // Error replies are read too, so the caller gets the server's error body. If the
                // server sent none, getErrorStream returns null, the reader constructor throws,
                // and the result is null.
                inputStream = connection.getErrorStream();
            }

            // Yanıtı oku
            BufferedReader bufR = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sbuilder = new StringBuilder();
            String line;

            // Satır satır oku ve StringBuilder'a ekle
            while ((line = bufR.readLine()) != null) {
                Log.e("QR", "Satır: " + line);
                sbuilder.append(line).append("\n");
            }

            String result = sbuilder.toString();
            Log.e("QR", "API Yanıtı: " + result);
            return result;

        } catch (Exception e) {
            Log.e("QR", "HTTP Hata: " + e);
            return null; // Hata durumunda null döndür
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("QR", "InputStream Close Error: " + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
