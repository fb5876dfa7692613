package com.ALVOLIO.Qhuale.Kuai.model;

/**
 * One of the user's bets from the K1004 reply: bet type, number, draw issue, coins won and the
 * won flag. A record of type 0 is the list footer.
 */
public class BetRecord {

    private int type;
    private String number;
    private String issue;
    private String coin;
    private String won;

    public BetRecord(int type, String number, String issue, String coin, String won) {
        this.type = type;
        this.number = number;
        this.issue = issue;
        this.coin = coin;
        this.won = won;
    }

    public int getType() {
        return this.type;
    }

    public String getNumber() {
        return this.number;
    }

    public String getIssue() {
        return this.issue;
    }

    public String getCoin() {
        return this.coin;
    }
}
