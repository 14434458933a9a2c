// Stand-in for XhsEmoticonsKeyboard's FuncLayout (sj.keyboard.widget): the panel under the input bar showing one function view at a time.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends FrameLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private int currentKey = Integer.MIN_VALUE;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void addFuncView(int key, View view) {
        funcViews.put(key, view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    /** Shows the view for key, or closes the panel when that view is already showing. */
    public void toggleFuncView(int key) {
        // Tapping the key of the panel already showing only closes the panel here. The library's
        // FuncLayout instead brings up the soft keyboard for the edit text.
        if (isShown() && currentKey == key) {
            hideAllFuncView();
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentKey = key;
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener l : listeners) l.OnFuncPop(getLayoutParams() != null ? getLayoutParams().height : getHeight());
    }

    public void hideAllFuncView() {
        if (getVisibility() == GONE) return;
        setVisibility(GONE);
        currentKey = Integer.MIN_VALUE;
        for (OnFuncKeyBoardListener l : listeners) l.OnFuncClose();
    }
}
