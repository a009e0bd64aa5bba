/*
 * Gives fragments a visibility hook. Each change of the user-visible hint updates visible and
 * calls onVisible or onInvisible, and onVisible in turn calls loadData. Subclasses supply loadData
 * and can override the layout and log tag, whose defaults here are 0 and null.
 */
package com.ralreno.btl.order;

/**
 * 懒加载的Fragment父类。
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /** 当前Fragment的可见状态 */
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, so visible matches what the framework
        // recorded.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    // =================================【可见时回调】====================================
    /**
     * 当前Fragment对用户可见，需要处理的相关逻辑。
     */
    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }

    protected abstract void loadData();

    // ===============================【覆盖BaseFragment相关函数】====================================

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public String getLogTag() {
        return null;
    }
}
