// Stand-in for XhsEmoticonsKeyBoard (sj.keyboard): a chat input bar (voice, text, emoticon, apps and send) over a function panel.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj.emoji.EmojiBean;

import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.AudioRecorderButton;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class XhsEmoticonsKeyBoard extends LinearLayout {
    private static final int FUNC_TYPE_EMOTION = -1;
    private static final int FUNC_TYPE_APPS = -2;

    private final LinearLayout contentLayout;
    private final EmoticonsEditText etChat;
    private final AudioRecorderButton btnVoice;
    private final Button btnSend;
    private final FuncLayout funcLayout;
    private final GridView emoticonGrid;
    private final LinearLayout emoticonTabs;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final Button btnVoiceOrText = newBarButton(bar, "语音");
        etChat = new EmoticonsEditText(context);
        etChat.setMaxLines(4);
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnVoice = new AudioRecorderButton(context);
        btnVoice.setVisibility(GONE);
        bar.addView(btnVoice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button btnFace = newBarButton(bar, "表情");
        Button btnMultimedia = newBarButton(bar, "+");
        // This stub always shows both the send and + buttons. The library's keyboard swaps them,
        // showing send only while the edit text holds text.
        btnSend = newBarButton(bar, "发送");

        funcLayout = new FuncLayout(context);
        contentLayout.addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * density)));
        LinearLayout emoticonView = new LinearLayout(context);
        emoticonView.setOrientation(VERTICAL);
        emoticonGrid = new GridView(context);
        emoticonView.addView(emoticonGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        emoticonTabs = new LinearLayout(context);
        emoticonView.addView(emoticonTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        funcLayout.addFuncView(FUNC_TYPE_EMOTION, emoticonView);

        btnVoiceOrText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = etChat.getVisibility() == VISIBLE;
                etChat.setVisibility(toVoice ? GONE : VISIBLE);
                btnVoice.setVisibility(toVoice ? VISIBLE : GONE);
                btnVoiceOrText.setText(toVoice ? "键盘" : "语音");
                reset();
            }
        });
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFunc(FUNC_TYPE_EMOTION);
            }
        });
        btnMultimedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFunc(FUNC_TYPE_APPS);
            }
        });
        etChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                funcLayout.hideAllFuncView();
            }
        });
    }

    private Button newBarButton(ViewGroup bar, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setMinWidth(0); // four buttons at the default 88 dp left the text field 8 dp on a phone
        button.setMinimumWidth(0);
        bar.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void toggleFunc(int key) {
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        funcLayout.toggleFuncView(key);
    }

    /** Shows the adapter's emoticon sets: the first one in the grid, with a tab per set to switch. */
    public void setAdapter(PageSetAdapter adapter) {
        emoticonTabs.removeAllViews();
        List<EmoticonPageSetEntity> sets = adapter.getPageSetEntityList();
        // Each tab here is labelled with the text of its set's first emoticon. The library's
        // toolbar shows each set's icon image instead.
        for (final EmoticonPageSetEntity set : sets) {
            Button tab = new Button(getContext());
            tab.setText(set.getEmoticonList().isEmpty() ? "" : textOf(set.getEmoticonList().get(0)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSet(set);
                }
            });
            emoticonTabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        emoticonTabs.setVisibility(sets.size() > 1 ? VISIBLE : GONE);
        if (!sets.isEmpty()) showSet(sets.get(0));
    }

    /**
     * The whole set goes into one scrolling grid, with the delete key after the last emoticon. The
     * library's keyboard instead splits each set into pages in a ViewPager with a page indicator.
     */
    private void showSet(final EmoticonPageSetEntity set) {
        final List items = set.getEmoticonList();
        emoticonGrid.setNumColumns(set.getRow());
        emoticonGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size() + (set.isShowDelBtn() ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position < items.size() ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                final Object item = getItem(position);
                view.setText(item == null ? "⌫" : textOf(item));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        set.onEmoticonClick(item, item == null);
                    }
                });
                return view;
            }
        });
    }

    private static String textOf(Object emoticon) {
        if (emoticon instanceof EmojiBean) return ((EmojiBean) emoticon).emoji;
        if (emoticon instanceof EmoticonEntity) return ((EmoticonEntity) emoticon).getContent();
        return String.valueOf(emoticon);
    }

    /** Adds the apps panel that the "+" button opens. */
    public void addFuncView(View view) {
        funcLayout.addFuncView(FUNC_TYPE_APPS, view);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** Closes the soft keyboard and any open function panel. */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        funcLayout.hideAllFuncView();
    }

    /** In full-screen windows the back key first closes an open function panel. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && funcLayout.getVisibility() == VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_UP) reset();
            return true;
        }
        return false;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public AudioRecorderButton getBtnVoice() {
        return btnVoice;
    }

    public Button getBtnSend() {
        return btnSend;
    }
}
