// Stand-in for IndexBar's BaseIndexPinyinBean (com.mcxtzhang.indexlib): only the member the app overrides.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {
    /** The text whose pinyin the index bar sorts by. */
    public abstract String getTarget();
}
