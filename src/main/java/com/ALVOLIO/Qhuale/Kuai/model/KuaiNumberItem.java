/*
 * Mutable state of one selectable number cell: the display text, an extra info string, a checked
 * flag and a style code. KuaiItemAdapter reads text, style and checked to pick the cell's label
 * and background.
 */
package com.ALVOLIO.Qhuale.Kuai.model;

public class KuaiNumberItem {

    private String text;
    private String info;
    private boolean checked;
    private int style;

    /**
     * These defaults give an empty, unchecked cell with style 0, which KuaiItemAdapter draws with
     * the top_left background.
     */
    public KuaiNumberItem() {
        this.text = "";
        this.info = "";
        this.checked = false;
        this.style = 0;
    }

    public String getText() {
        return this.text;
    }
    
    public void setStyle(int style){
    	this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isChecked() {
        return this.checked;
    }
    
    public int getStyle(){
    	return style;
    }
}
