/*
 * Builds test action-menu JSON. getTestData fills the public menus list of a new MenuJsonBean with
 * count MenuBean entries, then serializes it with Gson, so the output is an object with a single
 * menus array.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.google.gson.Gson;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class MenuJsonBean {
    public static String getTestData(int count){
        MenuJsonBean jsonBean = new MenuJsonBean();
        List<MenuBean> menuBeanList = new ArrayList<>();
        // Indexes 0 and 1 become icon menus, each with its own script, glyph text and color; every
        // later index becomes a text menu. For example, count 3 gives two icon entries and one
        // text entry, and a count of 0 or less gives an empty menus array.
        for (int i = 0; i < count; i++) {
            MenuBean menu = new MenuBean();
            if (i == 0) {
                menu.type = AppConstant.ACTION_MENU_TYPE_ICON;
                menu.javaScript = "testMenu(1)";
                menu.text = "e69f";
                menu.color = "#FF7F50";
            } else if (i == 1) {
                menu.type = AppConstant.ACTION_MENU_TYPE_ICON;
                menu.javaScript = "testMenu(2)";
                menu.text = "e6c2";
                menu.color = "#808000";
            } else {
                menu.type = AppConstant.ACTION_MENU_TYPE_TEXT;
                menu.javaScript = "testMenu(3)";
                menu.text = "确定";
                // Text menus get an empty color string rather than null.
                menu.color = "";
            }
            menuBeanList.add(menu);
        }
        jsonBean.menus = menuBeanList;
        Gson gson = new Gson();
        return gson.toJson(jsonBean);
    }
    public static class MenuBean {
        public int type;
        public String javaScript;
        public String text;
        public String color;
    }

    public List<MenuBean> menus;

}
