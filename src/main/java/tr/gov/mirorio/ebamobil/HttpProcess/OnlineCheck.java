/*
 * AsyncTask that probes one URL once and publishes whether the device is online through
 * HttpPostObject.isOnline. doInBackground starts a one-second timer that increments
 * HttpPostObject.startTime, the wait deadline used by HttpPostObject.HttpGet, and then issues the
 * GET. An HTTP 200 sets the state to 1; any other code or an exception sets it to 2, though a
 * non-200 code leaves an existing 1 in place. The body read into result is not passed to
 * onPostExecute.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineCheck extends AsyncTask<String, Void, String> {

    String result = "";
    String url = "";
    Timer timer = new Timer();


    public OnlineCheck(String newsCat) {
        url = newsCat;

    }

    @Override
    protected String doInBackground(String... params) {

        // Delay 0 and period 1000 ms: ticks at 0, 1, …, 8 seconds bring startTime to 9, past
        // HttpGet's limit, about 8 seconds after start.
        timer.schedule(myTask.getCachedTask(), 0, 1000);
        HttpGet();
        return null;
    }
    // Intentionally does nothing; the ticker keeps running.
    public static void cancelMyTimer(){
    }
    public String HttpGet() {
        try {

            //########## Defining of the input stream or error stream for getting response from the server
            InputStream inputStream = null;

            try {
                //########### Defining Connection Related Variables
                URL url = new URL(this.url);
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
                    // getResponseCode sends the request; the 3000 ms timeout bounds only
                    // connecting, not reading.
                    int responseCode = httpConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        HttpPostObject.isOnline = 1;
                        inputStream = httpConnection.getInputStream();
                    } else {
                        // A non-200 reply never lowers a state already set to 1, for example by
                        // NetworkChangeReceiver.
                        if(HttpPostObject.isOnline!=1){
                            HttpPostObject.isOnline=2;
                        }

                    }


                } catch (Exception e) {
                    // Unlike the non-200 branch, an exception sets 2 even when the state is
                    // already 1.
                    HttpPostObject.isOnline = 2;
                    return result;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            //########## Processing Fetched Data from the server into a string
            try {
                // After a non-200 reply inputStream is null, so this throws and the empty catch
                // keeps result at "".
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                result = sb.toString();

            } catch (Exception e) {


            }

            return result;

        } catch (Exception e) {


            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
    }

    public StartTimeTicker myTask=new StartTimeTicker();
    class StartTimeTicker extends TimerTask {


        /**
         * Filled on the first getCachedTask call, so later calls return the same ticker instead of
         * a new one.
         */
        public StartTimeTicker cachedTask=null;

        public StartTimeTicker getCachedTask() {
            if (cachedTask != null) {
                return cachedTask;
            }
            cachedTask = new StartTimeTicker();
            return cachedTask;
        }
        @Override
        public void run() {
            // Runs on the Timer's own thread.
            HttpPostObject.startTime++;
        }
    }
}
