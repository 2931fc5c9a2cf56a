/*
 * Sends one form-encoded HTTP POST per call and gives back the status code and the response body.
 * post adds a novel_id entry from the app resources to the given parameters, encodes them with
 * getQuery and writes them as the request body. It reads the body only for a 200 response, through
 * convertInputStreamToString. The url, connection, status and response of the latest call stay in
 * instance fields.
 */
package com.belrolin.destiny;

import android.content.Context;
import android.support.v4.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MakeRequest {
    Context cx;
    URL url;
    HttpURLConnection urlConnection ;
    int statusCode;
    String response ;
    public MakeRequest(Context cxx){  cx=cxx;  }
    public HttpURLConnection getUrlConnection(){return urlConnection;}
    public void setUrlConnection(HttpURLConnection nz){this.urlConnection=nz;}


    // Posts the parameters (plus the novel id) and returns the status code with the body, or null on failure
    public Pair<String, String> post(String address, HashMap<String, String> postDataParams) {
        // Reset first so a failed call cannot return the body of an earlier call.
        response=null;
        try {
            url = new URL(address);
            // This writes into the caller's own map; the value comes from the novel_id string
            // resource.
            postDataParams.put("novel_id",cx.getResources().getString(R.string.novel_id));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            if(postDataParams !=null) {
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(getQuery(postDataParams));
                out.flush();
            }
            statusCode = urlConnection.getResponseCode();
            // Only a 200 response reads the body; any other code keeps response null but is still
            // returned in the pair.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                response=convertInputStreamToString(it);

            }else response=null;


        }catch (Exception e){
            response=null;
        }finally {
            // Releases the connection and its streams, on success and failure alike.
            if (urlConnection != null) urlConnection.disconnect();
        }
        // The status is turned into text, e.g. "200"; the second value is null for a non-200 reply
        // or after an exception.
        return new Pair<String, String>(""+statusCode, response);

    }
    private static String convertInputStreamToString(InputStream inputStream){
        // readLine drops line breaks, so a body of "a\nb" comes back as "ab"; bytes are decoded
        // with the platform default charset.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        }catch (IOException e){ e.printStackTrace(); }

        return  result;

    }

    public static String getQuery(HashMap<String, String> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        // HashMap iteration order is unspecified, so the order of parameters in the query string
        // can vary.
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // Keys and values are URL-encoded as UTF-8, e.g. {"q": "a b"} gives "q=a+b"; a null
            // value becomes the text "null".
            result.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }

        return result.toString();
    }



}
