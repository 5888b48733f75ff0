/*
 * Fetches a URL's body over HTTPS in a background AsyncTask and hands the text to an ApiResponse
 * listener on the main thread. The body is read line by line and joined. A non-200 status or any
 * exception ends as the literal string "error" in the callback, so listeners must treat that value
 * as failure.
 */
package com.valvorio.lojaapp.loja;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ApiRequest {

    /**
     * A fresh APIConnector is built per call because an AsyncTask instance can run only once.
     */
    public  void execute(String param, ApiResponse listener){
        new APIConnector(listener).execute(param);
    }


    public class APIConnector extends AsyncTask <String, Void, String> {

        private ApiResponse apiResponse;

        public APIConnector (ApiResponse listener){

            this.apiResponse = listener;

        }




        @Override
        protected String    doInBackground(String... strings) {

            HttpsURLConnection urlConnection = null;

            StringBuffer stringBuffer = new StringBuffer();

            try {

                URL url= new URL(strings[0]);

                // The cast makes a plain http URL throw ClassCastException, which the catch turns
                // into a null result.
                urlConnection=(HttpsURLConnection) url.openConnection();

                urlConnection.setReadTimeout(5000);

                urlConnection.setDoInput(true);

                if (urlConnection.getResponseCode()==HttpsURLConnection.HTTP_OK){

                    BufferedReader bufferedReader =
                            new BufferedReader(
                                    new InputStreamReader(urlConnection.getInputStream()));

                    String linha;

                    // readLine strips line terminators, so a body of "a\nb" arrives as "ab".
                    while ((linha = bufferedReader.readLine()) != null ) {

                        stringBuffer.append(linha);
                    }
                }else {

                    return  null;
                }
            }catch (Exception e){

                Log.e("erro",e.toString());
                return null;

            }finally {
                if (urlConnection!=null){
                    urlConnection.disconnect();
                }

            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread; null is replaced by "error", so the listener always gets a
            // non-null string.
            if (s!=null){
                apiResponse.onResponse(s);
            }
            else {
                apiResponse.onResponse("error");

            }
        }
    }





    public interface ApiResponse{

        void onResponse(String response);
    }


}
