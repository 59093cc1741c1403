/*
 * Carries the result of a search within one type as a list of SearchResultBean entries on top of
 * the shared response base; the list is null until setData runs.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import java.util.List;

/**
 * Answer of the search within one type.
 */
public class SearchSingleResultJsonBean extends BaseResponseBean {
    private List<SearchResultBean> data;

    public List<SearchResultBean> getData() {
        return data;
    }

    public void setData(List<SearchResultBean> data) {
        this.data = data;
    }
}
