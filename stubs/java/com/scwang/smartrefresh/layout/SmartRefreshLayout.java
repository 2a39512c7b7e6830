// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住列表（XML 里的第一个子 View，ListView / GridView）的刷新布局：
 * 列表到顶后继续下拉超过阈值松开 -> OnRefreshListener；列表到底后继续上拉超过阈值松开 -> OnLoadMoreListener。
 * setEnableAutoLoadMore(true) 时，列表被滚动到最后一项也会加载更多（每次加载只触发一次，直到 finishLoadMore）。
 * 刷新时头部显示在列表上方，加载时底部显示在列表下方（列表用 translationY 让出位置）。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View content;
    /**
     * With no header or footer set, nothing shows while pulling, whereas the library supplies a
     * default header and footer when none is given.
     */
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private int reboundDuration = 300;

    private int state = STATE_NONE;
    // 每开始一次刷新/加载就加一；延迟的 finish 只结束它被调用时的那一次
    private int generation;

    private final int headerHeight;
    private final int footerHeight;
    private final int threshold;     // 手指拖动多远（px）松开才触发
    private final int touchSlop;

    private float downY;
    private int dragMode;            // 1 下拉, -1 上拉, 0 没有拖动
    private float offset;            // 当前列表的 translationY
    private ValueAnimator animator;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density + 0.5f);
        footerHeight = (int) (50 * density + 0.5f);
        threshold = (int) (60 * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        // 自动加载更多靠列表的滚动监听。app 没有给这些列表设置 OnScrollListener，所以这里不会顶掉别人的监听。
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int newState) {
                    scrollState = newState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 只在用户滚动（拖动或惯性）时判断，避免数据刷新后的重新布局反复触发
                    if (scrollState != SCROLL_STATE_IDLE && enableAutoLoadMore && canLoadMore()
                            && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && !view.canScrollVertically(1)) {
                        startLoadMore();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callLoadMore();
                            }
                        });
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- 设置

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        if (header != null) {
            addIndicator(header.getView(), headerHeight, Gravity.TOP);
            if (primaryColors != null) {
                header.setPrimaryColors(primaryColors);
            }
        }
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (footer != null) {
            addIndicator(footer.getView(), footerHeight, Gravity.BOTTOM);
            if (primaryColors != null) {
                footer.setPrimaryColors(primaryColors);
            }
        }
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    // ---------------------------------------------------------------- 刷新 / 加载

    /**
     * 立即进入刷新状态（头部显示），OnRefreshListener 通过 post 在下一轮消息里调用，
     * 所以调用者在 autoRefresh() 之后同步写的代码先执行。禁用刷新或正在刷新/加载时什么也不做，返回 false。
     * 没有设置监听时也进入刷新状态，由调用者的 finishRefresh 结束。
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != STATE_NONE) {
            return false;
        }
        startRefresh();
        final int which = generation;
        post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING && generation == which && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finishLater(STATE_REFRESHING, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finishLater(STATE_LOADING, delayed);
        return this;
    }

    private void finishLater(final int which, int delayed) {
        final int current = generation;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state == which && generation == current) {
                    state = STATE_NONE;
                    setIndicatorState(false, false);
                    animateTo(0, reboundDuration);
                }
            }
        };
        if (delayed <= 0) {
            end.run();
        } else {
            postDelayed(end, delayed);
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        generation++;
        setIndicatorState(false, true);
        animateTo(headerHeight, Math.min(reboundDuration, 300));
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        generation++;
        setIndicatorState(false, true);
        animateTo(-footerHeight, Math.min(reboundDuration, 300));
    }

    private void callLoadMore() {
        if (state == STATE_LOADING && loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private boolean canLoadMore() {
        return state == STATE_NONE && enableLoadMore && loadMoreListener != null;
    }

    // ---------------------------------------------------------------- 触摸

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    dragMode = checkDrag(ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return dragMode != 0;
    }

    /** 只处理已被 onInterceptTouchEvent 拦下的拖动；自己不抢 DOWN，以免挡住下面的 View */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == 0) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE) {
                    // 拖动过程中别处开始了刷新/加载，放弃这次拖动
                    dragMode = 0;
                    return false;
                }
                float value = dragMode > 0 ? Math.max(0, dy) : Math.min(0, dy);
                setIndicatorState(Math.abs(value) >= threshold, false);
                moveTo(value / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                dragMode = 0;
                boolean past = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= threshold
                        && (mode > 0 ? dy > 0 : dy < 0);
                if (past && mode > 0 && state == STATE_NONE && enableRefresh && refreshListener != null) {
                    startRefresh();
                    refreshListener.onRefresh(this);
                } else if (past && mode < 0 && canLoadMore()) {
                    startLoadMore();
                    callLoadMore();
                } else if (state == STATE_NONE) {
                    setIndicatorState(false, false);
                    animateTo(0, reboundDuration);
                }
                return true;
            default:
                return true;
        }
    }

    private int checkDrag(float dy) {
        if (state != STATE_NONE || content == null || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && enableRefresh && refreshListener != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && canLoadMore() && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    // ---------------------------------------------------------------- 头部 / 底部的位置

    private void addIndicator(View view, int height, int gravity) {
        if (view.getParent() != null) {
            return;
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        view.setVisibility(GONE);
    }

    /** selected: 已拉过阈值，松开即触发；activated: 正在刷新/加载 */
    private void setIndicatorState(boolean selected, boolean activated) {
        if (header != null) {
            header.getView().setSelected(selected);
            header.getView().setActivated(activated && state == STATE_REFRESHING);
        }
        if (footer != null) {
            footer.getView().setSelected(selected);
            footer.getView().setActivated(activated && state == STATE_LOADING);
        }
    }

    private void animateTo(float target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(Math.max(duration, 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** 列表下移 value（负数为上移），头部/底部贴着列表的上/下边缘出现 */
    private void moveTo(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            View view = header.getView();
            view.setVisibility(value > 0 ? VISIBLE : GONE);
            view.setTranslationY(value - headerHeight);
        }
        if (footer != null) {
            View view = footer.getView();
            view.setVisibility(value < 0 ? VISIBLE : GONE);
            view.setTranslationY(value + footerHeight);
        }
    }
}
