/*
 * Keeps at most one RecyclerView row expanded. KeepOneH remembers the open row's layout position:
 * bind reapplies that state to recycled holders without animation, and toggle opens or closes the
 * tapped row with a fade and an arrow rotation while collapsing the row that was open before.
 * Holders implement Expandable so the helpers can reach the part to show or hide.
 */
package com.syvavel.ningxia.ui.anim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * RecyclerView列表项的展开/收起：同一时间只展开一项，箭头随之旋转
 */
public class ExpandableViewHoldersUtil {

    /**
     * Milliseconds used by both the fade-in and the arrow rotation.
     */
    private static final long DURATION = 200;

    public interface Expandable {
        View getExpandView();
    }

    private static void open(View expandView, boolean animate) {
        expandView.setVisibility(View.VISIBLE);
        if (animate) {
            expandView.setAlpha(0f);
            expandView.animate().alpha(1f).setDuration(DURATION).start();
        } else {
            expandView.setAlpha(1f);
        }
    }

    private static void close(View expandView) {
        // Cancelling first stops a running fade-in from going on in a hidden view, and alpha goes
        // back to 1 so a later non-animated open in bind shows the view fully.
        expandView.animate().cancel();
        expandView.setVisibility(View.GONE);
        expandView.setAlpha(1f);
    }

    private static void rotate(ImageView arrow, boolean open, boolean animate) {
        if (arrow == null) {
            return;
        }
        float to = open ? 180f : 0f;
        if (animate) {
            arrow.animate().rotation(to).setDuration(DURATION).start();
        } else {
            arrow.setRotation(to);
        }
    }

    public static class KeepOneH<VH extends RecyclerView.ViewHolder & Expandable> {
        /** 当前展开项的位置，-1为都收起 */
        private int opened = -1;

        /** onBindViewHolder里调用：复用的holder按记录的位置展开或收起 */
        public void bind(VH holder, int pos) {
            if (pos == opened) {
                open(holder.getExpandView(), false);
            } else {
                close(holder.getExpandView());
            }
        }

        @SuppressWarnings("unchecked")
        public void toggle(VH holder, ImageView arrow) {
            int position = holder.getLayoutPosition();
            if (opened == position) {
                opened = -1;
                rotate(arrow, false, true);
                close(holder.getExpandView());
            } else {
                int previous = opened;
                opened = position;
                rotate(arrow, true, true);
                open(holder.getExpandView(), true);
                // The previous row is closed here only while it is still laid out, since
                // findViewHolderForLayoutPosition returns null otherwise; bind then closes it on
                // rebinding because its position no longer equals opened.
                if (previous >= 0 && holder.itemView.getParent() instanceof RecyclerView) {
                    VH old = (VH) ((RecyclerView) holder.itemView.getParent()).findViewHolderForLayoutPosition(previous);
                    if (old != null) {
                        close(old.getExpandView());
                        View oldArrow = arrow == null ? null : old.itemView.findViewById(arrow.getId());
                        if (oldArrow instanceof ImageView) {
                            rotate((ImageView) oldArrow, false, true);
                        }
                    }
                }
            }
        }
    }
}
