/*
 * Base fragment that shows a load-more list, an empty or no-network image, or a loading panel,
 * depending on a status code. Setters for the scroll listener, adapter, item listeners and
 * dividers store their value in a field and also push it to the list once the list exists.
 * initWidget then reapplies whatever was stored before the views were bound, so the setters may be
 * called before or after it. Item clicks go either to a supplied listener or to the overridable
 * onItemClick and onItemLongClick hooks, with positions shifted past any header views.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kj_frameforandroid.widget.LoadMoreListview;
import com.vellatix.daxing.xingxiansong.R;

/**
 * Fragment基类
 *
 */
public class ListLXFragment extends LXFragment {
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private Drawable divider;
    private int dividerHeight;
    private int menuOrientation;
    public LoadMoreListview listview;
    /**
     * Holds the has-next-page flag; setNextPage compares against it to skip repeated updates, and
     * initWidget copies it to the list.
     */
    protected PageBean pageBean = new PageBean();
    private boolean isLoadComplete;
    protected LoadMoreListview.OnScrollPositionListener onScrollPositionListener;
    protected BaseAdapter adapter;
    private ImageView no_bg_ima;
    /**
     * Status codes for cutLayout, although its switch matches the literal values 0, 1 and 2 rather
     * than these fields.
     */
    public static int NO_NETWORK_STATUS = 1;//1无网络
    public static int LOADING_STATUS  = 2;//2正在加载
    private View loading_ll;
    public static int DATA_STATUS = 0;//0有数据
    /**
     * Last arguments given to cutLayout, kept so initWidget can replay them once the views exist;
     * mPhoto of 0 means nothing to replay.
     */
    private int mStatus;
    private int mCount;
    private int mPhoto;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initWidget() {
        // Each lookup may return null if the layout lacks that id; the list is null-checked below
        // and cutLayout checks the image.
        no_bg_ima = bindView(R.id.no_bg_ima);
        loading_ll = bindView(R.id.loading_ll);
        listview = bindView(R.id.list);
        if (null != listview) {
            listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
            listview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only logs the action; returning false lets the list's own scrolling and
                    // click handling still receive the event.
                    Log.i(v.toString(), "" + event.getAction());
                    return false;
                }
            });
            // setNestedScrollingEnabled exists only from API 21, so older devices skip it.
            if(Build.VERSION.SDK_INT>=21){
                listview.setNestedScrollingEnabled(true);
            }
            if (null != onScrollPositionListener) {
                listview.setOnScrollPositionListener(onScrollPositionListener);
            }
            // Installs either the stored listeners or defaults that forward to the hooks; both
            // private overloads use listview without a check, which the enclosing null test
            // covers.
            setOnItemClickListener();
            setOnItemLongClickListener();
            if (null != adapter) {
                setAdapter(adapter);
            }
            // A freshly bound list starts out not loading and with the current next-page state.
            setLoadComplete(true);
            listview.setNextPage(pageBean.getNextPage());

            if (null != divider) {
                listview.setDivider(divider);
            }
            if (dividerHeight > 0) {
                listview.setDividerHeight(dividerHeight);
            }
        }

        // Replays a cutLayout call that was made before the views were bound.
        if (mPhoto != 0){
            cutLayout(mStatus,mCount,mPhoto);
        }
    }

    public void setOnScrollListener(LoadMoreListview.OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
        if (null != listview) {
            listview.setOnScrollPositionListener(onScrollPositionListener);
        }
    }

    /**
     * 设置列表加载完成
     */
    public void setLoadComplete(boolean isComplete) {
        isLoadComplete = isComplete;
        if (null != listview) {
            listview.setLoadComplete(isComplete);
        }
    }

    /**
     * Reads the list's own flag rather than the stored field, and reports true (not loading) while
     * no list exists.
     */
    public boolean isLoadComplete() {
        if (null != listview) {
            return listview.isLoadComplete();
        }
        return true;
    }

    /**
     * 设置是否有下一页数据
     */
    public void setNextPage(boolean isNext) {
        // Skips the list update when the flag is unchanged.
        if (pageBean.getNextPage() == isNext) {
            return;
        }
        pageBean.setNextPage(isNext);
        if (null != listview) {
            listview.setNextPage(isNext);
        }
    }

    public boolean isNextPage() {
        return pageBean.getNextPage();
    }

    public int getRequestPageIndex() {
        return pageBean.getRequestPageIndex();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (null != listview && null != adapter) {
            // The first adapter is attached to the list; a later call stores the new adapter and
            // calls its notifyDataSetChanged but leaves the list's current adapter in place.
            if (listview.getAdapter() == null) {
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            this.setLoadComplete(true);
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
    }


    @Override
    public void onFinish(String url) {
        // Clears the list's loading state whenever a request finishes, and relies on initWidget
        // having bound listview.
        listview.setLoadComplete(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (null != listview && null != onItemClickListener) {
            listview.setOnItemClickListener(this.onItemClickListener);
        }
    }

    private void setOnItemClickListener() {
        if (null == onItemClickListener) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: with one header view, tapping the first data row arrives as
                    // position 1 and reaches onItemClick as 0.
                    ListLXFragment.this.onItemClick(parent, view, position - listview.getHeaderViewsCount(), id);
                }
            });
        } else {
            listview.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        if (null != listview && null != onItemLongClickListener) {
            listview.setOnItemLongClickListener(this.onItemLongClickListener);
        }
    }

    private void setOnItemLongClickListener() {
        if (null == onItemLongClickListener) {
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ListLXFragment.this.onItemLongClick(parent, view, position - listview.getHeaderViewsCount(), id);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        } else {
            listview.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * Hooks for subclasses, empty by default; positions here exclude header views.
     */
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }



    public void setDividerHeight(int height) {
        dividerHeight = height;
        if (null != listview) {
            listview.setDividerHeight(height);
        }
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        if (null != listview) {
            listview.setDivider(divider);
        }
    }

    @Override
    public void onPreStart(String url) {

    }

    /**
     * Chooses which of the list, image and loading panel to show. Status 2 with count below 1
     * shows only the loading panel. Status 0 shows the list when count is above 0, otherwise the
     * photo image. Status 1 always shows the photo image. Any other status changes nothing.
     * Example: cutLayout(0, 0, img) hides the list and the loading panel and shows img. The
     * arguments are stored first, so a call made before the image is bound is replayed by
     * initWidget.
     */
    public void cutLayout(int status,int count,int photo){
        mStatus = status;
        mCount = count;
        mPhoto = photo;
        if(no_bg_ima!=null){
            switch (status) {
                case 2: // listview没有数据，显示正在加载图片
                    // With a positive count, status 2 leaves every view as it is, so a list
                    // already on screen stays visible.
                    if (count < 1) {
                        if (no_bg_ima.getVisibility() != View.GONE) {
                            no_bg_ima.setVisibility(View.GONE);
                        }

                        listview.setVisibility(View.GONE);

                        if (!loading_ll.isShown()) {
                            loading_ll.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 0: // 有网络
                    // 有数据，显示列表视图listview
                    if (count > 0) {
                        if (no_bg_ima.getVisibility() != View.GONE) {
                            no_bg_ima.setVisibility(View.GONE);
                        }
                        listview.setVisibility(View.VISIBLE);
                    } else { // listview没有数据，显示暂无数据图片
                        no_bg_ima.setImageResource(photo);
                        if (!no_bg_ima.isShown()) {
                            no_bg_ima.setVisibility(View.VISIBLE);
                        }

                        listview.setVisibility(View.GONE);
                    }
                    loading_ll.setVisibility(View.GONE);
                    break;
                case 1: // 没有网络
                    no_bg_ima.setImageResource(photo);
                    if (!no_bg_ima.isShown()) {
                        no_bg_ima.setVisibility(View.VISIBLE);
                    }
                    listview.setVisibility(View.GONE);
                    if (loading_ll.getVisibility() != View.GONE) {
                        loading_ll.setVisibility(View.GONE);
                    }

                    break;

            }
        }

    }

}
