package com.ALVOLIO.Qhuale.Kuai.model;

/**
 * One past draw from the K1001 reply: its issue and the three prize digits.
 */
public class KuaiGroupInfo {

    private String issue;
    private String prizeNumber;

    public KuaiGroupInfo(String issue, String prizeNumber) {
        this.issue = issue;
        this.prizeNumber = prizeNumber;
    }

    public String getIssue() {
        return this.issue;
    }

    public String getPrizeNumber() {
        return this.prizeNumber;
    }
}
