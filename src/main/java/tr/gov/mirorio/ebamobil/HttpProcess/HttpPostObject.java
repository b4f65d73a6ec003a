/*
 * Runs blocking HTTP requests and returns the response body as a string. HttpGet relies on static
 * state shared with other classes: NetworkChangeReceiver and OnlineCheck write isOnline, and
 * OnlineCheck's ticker advances startTime. HttpGet spins until one of these settles the state and
 * fetches only when it is online. HttpPost sends a JSONObject's entries as a URL-encoded form
 * through the Apache client and converts the reply with StreamConverter.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostObject {
    /**
     * 0 while nothing has reported, 1 when a network is connected or a probe got HTTP 200, and 2
     * when there is no network or the probe failed. It is volatile so the loop in HttpGet sees
     * writes made on other threads.
     */
    public static volatile int isOnline = 0;
    /**
     * Incremented once a second by OnlineCheck's ticker; HttpGet treats a value above 8 as having
     * waited long enough.
     */
    public static volatile int startTime = 0;


    /**
     * Kept between calls, so an early return yields the body stored by this object's last
     * successful call, or "" on a fresh object.
     */
    String response = "";

    /*****************************************************
     * Http Get Method
     */

    public String HttpGet(String URL) {
        try {

            //########## Defining of the input stream or error stream for getting response from the server
            InputStream inputStream = null;


            try {
                //########### Defining Connection Related Variables
                URL url = new URL(URL);
                URLConnection urlConnection = null;
                try {
                    urlConnection = url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
                    httpConnection.setRequestMethod("GET");
                    httpConnection.setConnectTimeout(3000);
                    //.....................Waiting until the network state is known or the timer passes 8 ticks ......
                    while (true) {
                        // Timing out turns a still-unknown state into 2, so later calls skip the
                        // wait; a state already at 1 or 2 is kept.
                        if (startTime > 8) {
                            OnlineCheck.cancelMyTimer();
                            if (isOnline == 0) {
                                isOnline = 2;
                            }
                            break;
                        }
                        if (isOnline > 0) {
                            OnlineCheck.cancelMyTimer();
                            break;
                        }
                    }

                    // Only a confirmed online state goes to the network, and a non-200 code leaves
                    // inputStream null.
                    if (isOnline == 1) {
                        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = httpConnection.getInputStream();
                        }
                    } else {
                        return response;
                    }

                } catch (Exception e) {
                    // A failure while setting up or getting the response code marks the state
                    // offline unless it is already online.
                    if (isOnline != 1) {
                        isOnline = 2;
                    }
                    return response;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            //########## Processing Fetched Data from the server into a string
            try {
                // Every line gets a trailing "\n", so a body "a\nb" comes back as "a\nb\n". A null
                // inputStream makes this throw, and the empty catch leaves response as it was.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                response = sb.toString();

            } catch (Exception e) {


            }
            return response;

        } catch (Exception e) {


            // Any other exception returns its toString text in place of a body.
            return e.toString();
        }
    }

    /*****************************************************
     * Http Post Method
     */
    public String HttpPost(String URL, JSONObject object) {
        InputStream is = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(URL);

        try {
            // Each key becomes one form field holding its value's toString, and a key whose get
            // throws JSONException is skipped; for example, {"p":1} becomes p=1.
            List<NameValuePair> params = new ArrayList();
            Iterator<?> keys = object.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                try {
                    String value = object.get(key).toString();
                    params.add(new BasicNameValuePair(key, value.toString()));
                } catch (JSONException e) {
                    // Something went wrong!
                }
            }

            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
            return new StreamConverter().convertStreamToString(is);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a network error, returns null.
            return null;
        }
    }


}
