/*
 * Builds a random test list of search categories wrapped in a response bean.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchMenuJsonBean extends BaseResponseBean {

    private List<SearchMenuBean> data;

    public List<SearchMenuBean> getData() {
        return data;
    }

    public void setData(List<SearchMenuBean> data) {
        this.data = data;
    }

    public static SearchMenuJsonBean getTestData() {
        SearchMenuJsonBean bean = new SearchMenuJsonBean();
        List<SearchMenuBean> data = new ArrayList<>();
        // count is 3 to 10. Index 0 is always the imMessage category with chat labels, and later
        // indexes get typeN keys, so a draw of 3 gives imMessage, type1 and type2.
        int count = new Random().nextInt(8) + 3;
        for (int i = 0; i < count; i++) {
            SearchMenuBean menuBean = new SearchMenuBean(i == 0 ? "imMessage" : "type" + i, i == 0 ? "聊天消息" : "搜索类型" + i, i == 0 ? "请输入聊天消息" : "请输入搜索类型提示" + i);
            data.add(menuBean);
        }
        bean.setData(data);
        return bean;
    }
}
