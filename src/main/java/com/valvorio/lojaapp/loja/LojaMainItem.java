/*
 * Holder for one store entry, with name, icon URL and APK download URL. LojaPresenter fills it
 * from the JSON list, and LojaMyAdapter reads it.
 */
package com.valvorio.lojaapp.loja;

public class LojaMainItem {


    private String name;
    private String iconUrl;
    private String downloadUrl;




    public LojaMainItem (String name, String iconUrl, String downloadUrl) {

        this.name = name;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;

    }

    public String getIconUrl() {
        return iconUrl;
    }
    public String getName() {
        return name;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }

}
