// Stands in for cn.carbs.android ExpandableTextView (no served package): a TextView that shows a
// few lines while shrunk and all of them while expanded; a tap toggles and tells the listener.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int SHRINK_LINES = 3;

    private int state = STATE_SHRINK;
    private OnExpandListener listener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(SHRINK_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyState(state == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK);
                if (listener != null) {
                    if (state == STATE_EXPAND) {
                        listener.onExpand(ExpandableTextView.this);
                    } else {
                        listener.onShrink(ExpandableTextView.this);
                    }
                }
            }
        });
    }

    public void setExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /**
     * The width is ignored here; the library uses it to lay out the text before the view is
     * measured.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        setText(text);
        applyState(expandState);
    }

    public int getExpandState() {
        return state;
    }

    private void applyState(int newState) {
        state = newState;
        setMaxLines(state == STATE_EXPAND ? Integer.MAX_VALUE : SHRINK_LINES);
    }
}
