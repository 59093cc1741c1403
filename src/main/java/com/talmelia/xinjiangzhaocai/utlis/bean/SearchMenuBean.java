/*
 * Holds one search category: its type key, title and hint text.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class SearchMenuBean {
    public String title;
    public String hintText;
    public String type;

    /**
     * Arguments come in the order type, title, hintText, which is not the field order; swapping
     * them mislabels the menu.
     */
    public SearchMenuBean(String type, String title, String hintText) {
        this.hintText = hintText;
        this.type = type;
        this.title = title;
    }
}
