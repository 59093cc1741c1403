/*
 * Builds random test search results. getTestData makes a varying number of groups, each holding
 * one to three SearchResultBean items. getTestDataSingle makes one group of the requested type
 * holding 11 to 20 items. Each item copies its group's type and hint text, and its time starts at
 * the current time and moves five minutes later for each index.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchAllResultJsonBean extends BaseResponseBean {
    private List<SearchResultGroupBean> data;

    public List<SearchResultGroupBean> getData() {
        return data;
    }

    public void setData(List<SearchResultGroupBean> data) {
        this.data = data;
    }

    /**
     * count is set separately from data and need not equal the size of data.
     */
    public static class SearchResultGroupBean {
        public String title;
        public String type;
        public String hintText;
        public List<SearchResultBean> data;

        public int count;
    }

    public static SearchAllResultJsonBean getTestData() {
        SearchAllResultJsonBean bean = new SearchAllResultJsonBean();
        List<SearchResultGroupBean> data = new ArrayList<>();
        // count is 1 to 10 and the loop starts at 1, so 0 to 9 groups result; a draw of 1 leaves
        // data empty.
        int count = new Random().nextInt(10) + 1;
        for (int i = 1; i < count; i++) {
            SearchResultGroupBean groupBean = new SearchResultGroupBean();
            groupBean.title = "搜索类型" + i;
            groupBean.hintText = "请输入搜索类型提示" + i;
            groupBean.type = "type" + i;
            int count2 = new Random().nextInt(3) + 1;
            List<SearchResultBean> data2 = new ArrayList<>();
            for (int x = 0; x < count2; x++) {
                SearchResultBean resultBean = new SearchResultBean();
                resultBean.title = "测试搜索结果" + x;
                resultBean.content = "测试搜索结果内容" + x;
                // Adds x times 300000 ms; x is at most 2 here, so the int product stays far below
                // overflow.
                resultBean.time = TimeUtils.getNowMills() + 5 * 60 * 1000 * x;
                // Odd group indexes get a non-empty avatar string and even ones an empty string,
                // so both avatar cases appear.
                resultBean.avatarUrl = i % 2 == 0 ? "" : "sssss";
                resultBean.type = groupBean.type;
                resultBean.itemType = SearchResultBean.ITEM;
                resultBean.hintText = groupBean.hintText;
                resultBean.url = "http://www.baidu.com";
                data2.add(resultBean);
            }
            groupBean.data = data2;
            // Three items give a count of 10, and one or two items give 3; for example, two items
            // yield a count of 3.
            groupBean.count = data2.size() == 3 ? 10 : 3;

            data.add(groupBean);
        }
        bean.setData(data);
        return bean;
    }

    public static SearchAllResultJsonBean getTestDataSingle(String type) {
        SearchAllResultJsonBean bean = new SearchAllResultJsonBean();
        List<SearchResultGroupBean> data = new ArrayList<>();
        SearchResultGroupBean groupBean = new SearchResultGroupBean();
        groupBean.title = "搜索类型";
        groupBean.hintText = "请输入搜索类型提示";
        groupBean.type = type;
        // Draws 10 to 19 and replaces every even draw with 20, so the size is 11, 13, 15, 17, 19
        // or 20; for example, a draw of 14 becomes 20.
        int count2 = new Random().nextInt(10) + 10;
        if (count2 % 2 == 0) {
            count2 = 20;
        }
        List<SearchResultBean> data2 = new ArrayList<>();
        for (int x = 0; x < count2; x++) {
            SearchResultBean resultBean = new SearchResultBean();
            resultBean.title = "测试搜索结果" + x;
            resultBean.content = "测试搜索结果内容" + x;
            // x reaches at most 19, and 19 * 300000 = 5700000 ms fits in an int.
            resultBean.time = TimeUtils.getNowMills() + 5 * 60 * 1000 * x;
            resultBean.avatarUrl = "sssss";
            resultBean.type = groupBean.type;
            resultBean.itemType = SearchResultBean.ITEM;
            resultBean.hintText = groupBean.hintText;
            resultBean.url = "http://www.baidu.com";
            data2.add(resultBean);
        }
        groupBean.data = data2;
        groupBean.count = data2.size();

        data.add(groupBean);
        bean.setData(data);
        return bean;
    }

}
