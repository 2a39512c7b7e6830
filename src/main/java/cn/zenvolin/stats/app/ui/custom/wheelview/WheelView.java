/*
 * A vertical ScrollView that places one fixed-height TextView per item inside a LinearLayout. The
 * items are padded with offset blank rows above and below, so the first and last items can reach
 * the middle row. The scroll position alone decides the selection: scrollY divided by rowHeight
 * and rounded, which highlight() uses to color the rows on every scroll change. When a touch ends,
 * a polling Runnable waits for fling scrolling to stop and then smooth-scrolls to the nearest row
 * boundary. setItems and setOffset rebuild every row and go back to the first item.
 */
package cn.zenvolin.stats.app.ui.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示 items，上下各留 offset 行空白，显示 offset*2+1 行；
 * 中间一行的字高亮，松手后停在最近的一行上。
 */
public class WheelView extends ScrollView {

    private static final int ROW_DP = 40;

    private final LinearLayout container;
    private final int rowHeight;
    private int offset = 1;
    private List<String> items = new ArrayList<>();
    private int lastScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp rounded to pixels; for example, density 2.75 gives 110.
        rowHeight = (int) (ROW_DP * getResources().getDisplayMetrics().density + 0.5f);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // The rows are rebuilt because the number of blank padding rows depends on offset;
        // onMeasure reads offset too.
        setItems(items);
    }

    public void setItems(List<String> list) {
        // null becomes an empty list; a non-null list is kept by reference.
        items = list == null ? new ArrayList<String>() : list;
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        // At scrollY 0 the offset blank rows above put items[0] in the middle row, so the
        // selection goes back to index 0.
        scrollTo(0, 0);
        highlight();
        requestLayout();
    }

    /** 停在中间那一行在 items 中的下标 */
    public int getSelectedIndex() {
        // Example: rowHeight 110 and scrollY 170 give 1.545, which rounds to 2.
        return Math.round(getScrollY() / (float) rowHeight);
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        return tv;
    }

    /** 高度不是固定值时，正好显示 offset*2+1 行 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: offset 1 gives 3 rows, so 330px at a rowHeight of 110. A parent's exact
            // height is used unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlight();
    }

    /** 当前停在中间的 item 用蓝色，其余灰色 */
    private void highlight() {
        int selected = getSelectedIndex();
        for (int i = 0; i < items.size(); i++) {
            // Adding offset skips the leading blank rows, so child i + offset is item i.
            TextView tv = (TextView) container.getChildAt(i + offset);
            tv.setTextColor(i == selected ? 0xFF0288CE : 0xFFBBBBBB);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Overscroll is off, so scrollY is never negative; -1 therefore never matches on the
            // first check, and the snap always waits at least one 50 ms poll.
            lastScrollY = -1;
            // post runs after this event has been handled, so it runs after super.onTouchEvent has
            // started any fling.
            post(snapTask);
        }
        return super.onTouchEvent(ev);
    }

    // 惯性滚动停下后（两次检查之间 scrollY 不变）对齐到最近的一行
    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Example: y 170 with rowHeight 110 rounds to row 2, so the target is 220.
            int target = Math.round(y / (float) rowHeight) * rowHeight;
            if (target != y) {
                smoothScrollTo(0, target);
            }
        }
    };
}
