/*
 * Turns a stream into one string line by line; the finally block closes the input even when
 * reading throws.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a response stream to its end as UTF-8 text, a newline after each line, and closes it.
 */
public class StreamConverter {

    public String convertStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets "\n", so "\r\n" line ends become "\n", a non-empty result ends
                // with a newline and an empty stream gives "".
                sb.append(line).append("\n");
            }
        } finally {
            inputStream.close();
        }
        return sb.toString();
    }
}
