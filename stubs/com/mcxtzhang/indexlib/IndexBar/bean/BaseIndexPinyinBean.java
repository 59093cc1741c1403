/* Stand-in for indexlib's BaseIndexPinyinBean: a row indexed by the pinyin of getTarget(). */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** The text whose pinyin gives the row's index letter and order. */
    public abstract String getTarget();
}
