package com.ALVOLIO.Qhuale.Kuai.model;

/**
 * One ranking row from the K1006 reply. An entry with id 0 is the list footer.
 */
public class KuaiRankEntry {

    private int id;
    private String phone;
    private String coin;

    public KuaiRankEntry(int id, String phone, String coin) {
        this.id = id;
        this.phone = phone;
        this.coin = coin;
    }

    public int getId() {
        return this.id;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getCoin() {
        return this.coin;
    }
}
