// Stand-in for XhsEmoticonsKeyboard's PageSetAdapter (sj.keyboard.adpater): the emoticon sets the keyboard shows.
package sj.keyboard.adpater;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.EmoticonPageSetEntity;

public class PageSetAdapter {
    private final List<EmoticonPageSetEntity> pageSetEntityList = new ArrayList<>();

    public void add(EmoticonPageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
    }

    public List<EmoticonPageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }
}
