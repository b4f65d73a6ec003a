import java.net.*;
public class T2 { public static void main(String[] a) throws Exception {
  for (String u : new String[]{"http://127.0.0.1:18799/x?caption=[güneş,sistemi]", "http://127.0.0.1:18799/x?searchtext=kesir toplama&s=1"}) {
  HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection(); System.out.println(c.getResponseCode()); }
}}
