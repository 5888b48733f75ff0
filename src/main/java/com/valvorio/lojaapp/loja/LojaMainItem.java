package com.valvorio.lojaapp.loja;

public class LojaMainItem {


    private String ateam;
    private String aicon;
    private String bteam;




    public LojaMainItem (String ateam, String aicon, String bteam) {

        this.ateam = ateam;
        this.aicon = aicon;
        this.bteam = bteam;

    }

    public String getAicon() {
        return aicon;
    }
    public String getAteam() {
        return ateam;
    }
    public String getBteam() {
        return bteam;
    }

}
