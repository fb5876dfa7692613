/*
 * Holds one bet as id, number, type and level, set once in the constructor and read through
 * getters; KuaiSubmitBetRequest sends the type, and the number for types other than 2 and 5.
 */
package com.ALVOLIO.Qhuale.Kuai.model;

public class KuaiBetItem {

    private int id;
    private String number;
    private int type;
    private int level;
    
    public KuaiBetItem(int id, String number, int type, int level) {
        this.id = 0;
        this.number = "";
        this.type = 1;
        this.level = 0;
        
        this.id = id;
        this.number = number;
        this.type = type;
        this.level = level;
    }
    
    public int getType() {
        return this.type;
    }
    
    public String getNumber() {
        return this.number;
    }
    
    public int getId() {
        return this.id;
    }
    public int getLevel() {
        return this.level;
    }
}
