/*
 * Downloads one image over HTTPS in a background AsyncTask and decodes it into a Bitmap,
 * delivering the result to a getResponse listener on the main thread. Failures are only logged, so
 * the listener receives null for network errors and undecodable data alike.
 */
package com.valvorio.lojaapp.loja;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class LojaConnection {



    /**
     * A new Connector is built per call because each AsyncTask runs only once.
     */
    public void execute (String url, getResponse listener){
        new LojaConnection.Connector(listener).execute(url);
    }

    public static class Connector extends AsyncTask <String, Void, Bitmap> {
        private getResponse getResponse;

        public Connector (getResponse listener){
            this.getResponse = listener;
        }




        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            getResponse.response(bitmap);

        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            HttpsURLConnection urlConnection = null;

            Bitmap iconBitMap = null;

            try {

                String endereco = urls[0];

                URL url = new URL(endereco);

                urlConnection = (HttpsURLConnection) url.openConnection();

                urlConnection.setDoInput(true);

                urlConnection.connect();

                // decodeStream returns null rather than throwing when the bytes are not an image.
                iconBitMap = BitmapFactory.decodeStream(urlConnection.getInputStream());

            } catch (Exception e) {
                Log.e("response", "error"+e.toString());
            }
            finally {
                if (urlConnection!=null) urlConnection.disconnect();
            }

            return iconBitMap;
        }
    }

    public interface getResponse{

        void response(Bitmap bitmap);

    }

}
