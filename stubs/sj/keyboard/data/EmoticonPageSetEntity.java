// Stand-in for XhsEmoticonsKeyboard's EmoticonPageSetEntity (sj.keyboard.data): one emoticon set shown as a grid in the keyboard.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.EmoticonClickListener;

public class EmoticonPageSetEntity<T> {
    final int row;
    final List<T> emoticonList;
    final boolean showDelBtn;
    final EmoticonClickListener clickListener;
    final int actionType;

    private EmoticonPageSetEntity(Builder<T> builder) {
        row = builder.row;
        emoticonList = builder.emoticonList;
        showDelBtn = builder.showDelBtn;
        clickListener = builder.clickListener;
        actionType = builder.actionType;
    }

    /** Columns of the grid. */
    public int getRow() {
        return row;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    /** Tells the set's listener about a tap on one of its emoticons (null with isDelBtn for the delete key). */
    @SuppressWarnings("unchecked")
    public void onEmoticonClick(T emoticon, boolean isDelBtn) {
        if (clickListener != null) clickListener.onEmoticonClick(emoticon, actionType, isDelBtn);
    }

    public static class Builder<T> {
        private int row = 7;
        private List<T> emoticonList = new ArrayList<>();
        private boolean showDelBtn;
        private EmoticonClickListener clickListener;
        private int actionType;

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setEmoticonList(List<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setShowDelBtn(boolean showDelBtn) {
            this.showDelBtn = showDelBtn;
            return this;
        }

        /** The listener told about taps in this set, with the action type it is told. */
        public Builder<T> setEmoticonClickListener(EmoticonClickListener listener, int actionType) {
            this.clickListener = listener;
            this.actionType = actionType;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
