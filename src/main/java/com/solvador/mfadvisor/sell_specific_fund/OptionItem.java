/*
 * Pairs a drawable resource id with its label for one option row shown under an expanded fund in
 * the adapter.
 */
package com.solvador.mfadvisor.sell_specific_fund;

public class OptionItem {

    private int icon;
    private String text;

    public OptionItem(int icon, String text){
        setIcon(icon);
        setText(text);
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
