/*
 * Fetches the store list through ApiRequest and turns the reply into LojaMainItem entries for
 * LojaMain. The raw reply is passed through a.d. A null or "error" result clears the grid and
 * shows a short toast. Otherwise the "data" array of the JSON object is mapped entry by entry,
 * with missing fields becoming empty strings. Any parse failure re-enters the method with "error".
 */
package com.valvorio.lojaapp.loja;

import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LojaPresenter implements ApiRequest.ApiResponse {
    @Override
    public void onResponse(String response) {

        List<LojaMainItem> lista = new ArrayList<>();

        String textoBruto = a.d(response);


        if (textoBruto == null || textoBruto.equals("error")) {

            // The empty list is set before the toast, so a failed load leaves an empty grid.
            activity.setList(lista);
            String mensagem = "REVMSUdVRSBBIFZQTiBPVSBWRVJJRklDQSBBIElOVEVSTkVU";

            byte[] data = Base64.decode(mensagem, Base64.DEFAULT);
            String teste = new String(data, StandardCharsets.UTF_8);

            Toast.makeText(activity, teste, Toast.LENGTH_SHORT).show();

        } else {

            try {

                JSONObject jsonObject = new JSONObject(textoBruto);

                String sucesso = jsonObject.optString("success", "");
                String aCode = jsonObject.optString("code", "");
                // getJSONArray throws when "data" is missing or not an array, sending control to
                // the catch.
                JSONArray aData = jsonObject.getJSONArray("data");

                for (int i = 0; i < aData.length(); i++) {

                    JSONObject aObjItem = aData.getJSONObject(i);

                    // Keys "ateam", "aicon" and "bteam" map to the name, the icon URL and the
                    // download URL.
                    String name = aObjItem.optString("ateam", "");
                    String iconUrl = aObjItem.optString("aicon", "");
                    String downloadUrl = aObjItem.optString("bteam", "");

                    LojaMainItem item = new LojaMainItem(name, iconUrl, downloadUrl);
                    lista.add(item);
                }
                activity.setList(lista);
            } catch (Exception e) {
                onResponse("error");
            }

        }
    }

















    private LojaMain activity;

    public LojaPresenter(LojaMain activity) {
        super();
        this.activity = activity;
    }

    /**
     * This presenter is the listener, so onResponse runs on the main thread after the request
     * ends.
     */
    public void execute(String textApi) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.execute(textApi, this);
    }
}
