/*
 * Hosts a heading, an add button, a pull-to-refresh list, a grid and an empty-state placeholder,
 * and binds them in onFinishInflate. One LinkedList of items and one ItemAdapter back both the
 * list and the grid, and setGridShow decides which of the two is visible. Item changes go through
 * synchronized mutators. Each mutator first checks that an item layout id exists, then edits the
 * list, notifies the adapter and may scroll. Clicks, taps on the empty placeholder and per-row
 * binding all reach a single OnItemActionListener, tagged with collectTag so one listener can
 * serve several instances. Setters that touch child views need inflation to have finished.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

import java.util.LinkedList;
import java.util.List;

public class CollectInnerView<T> extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * XML namespace under which the two-argument constructor reads the layout_item and view_tag
     * attributes.
     */
    public static final String ATTR_NAMESPACE = "http://www.veldafen.guardcloud.qdn.com/apk/res/attach_view";

    private static final String ATTR_LAYOUT_ITEM = "layout_item";

    private static final String ATTR_VIEW_TAG = "view_tag";

    /**
     * Values for collectTag. They are passed back on every listener callback, and updateEmptyView
     * checks for tags 6, 9, 10, 11, 12 and 14.
     */
    public static final int TAG_0 = 0;

    public static final int TAG_1 = 1;

    public static final int TAG_2 = 2;

    public static final int TAG_3 = 3;

    public static final int TAG_4 = 4;

    public static final int TAG_5 = 5;

    public static final int TAG_6 = 6;

    public static final int TAG_7 = 7;

    public static final int TAG_8 = 8;

    public static final int TAG_9 = 9;

    public static final int TAG_10 = 10;

    public static final int TAG_11 = 11;

    public static final int TAG_12 = 12;

    public static final int TAG_13 = 13;

    public static final int TAG_14 = 14;

    public static final int TAG_15 = 15;

    public static final int TAG_16 = 16;

    public static final int TAG_17 = 17;


    /**
     * Kept so that a listener set before inflation can still be attached in onFinishInflate.
     */
    XListView.XListViewListener listViewListener;

    TextView headText;

    TextView addText;

    LinearLayout addLayout;

    XListView listView;

    EmptyListView emptyView;

    GridView gridView;

    /**
     * The live list the adapter reads. It is changed in place and never replaced, and stays null
     * until onFinishInflate creates it.
     */
    LinkedList<T> items;

    ItemAdapter adapter;

    /**
     * The value -1 means no item layout was given, and every item mutator then throws.
     */
    int layoutId;

    int collectTag;

    boolean autoScroll = true;

    /**
     * Tells scrollToLatest whether to drive the grid or the list, and is kept in step by
     * setGridShow.
     */
    boolean gridShown;

    public CollectInnerView(Context context) {
        super(context);
    }

    public CollectInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Falls back to -1 when the attribute is absent, which the mutators treat as not
        // configured.
        layoutId = attrs.getAttributeResourceValue(ATTR_NAMESPACE, ATTR_LAYOUT_ITEM, -1);
        collectTag = attrs.getAttributeIntValue(ATTR_NAMESPACE, ATTR_VIEW_TAG, TAG_0);
    }

    public CollectInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setCollectTag(int collectTag) {
        this.collectTag = collectTag;
        // Needs onFinishInflate to have run, because updateEmptyView dereferences listView and
        // gridView.
        updateEmptyView();
    }

    public void setLayoutID(int layoutId) {
        this.layoutId = layoutId;
        // Also pushes the new id into the adapter, so rows created from now on use it. The adapter
        // only exists after inflation.
        adapter.setLayoutId(layoutId);
    }

    OnItemActionListener<T> listener;

    public void setListener(OnItemActionListener<T> listener) {
        this.listener = listener;
    }

    public OnItemActionListener<T> getListener() {
        return listener;
    }

    public void setListViewListener(XListView.XListViewListener viewListener) {
        this.listViewListener = viewListener;
        // Before inflation the listener is only stored, and onFinishInflate applies it later.
        if (listView != null) {
            listView.setXListViewListener(listViewListener);
        }
    }

    public void hideDivider() {
        if(listView!=null){
            listView.setDividerHeight(0);
        }
    }

    Context context;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headText = (TextView) findViewById(R.id.head_txt);
        this.addLayout = (LinearLayout) findViewById(R.id.add);
        this.addLayout.setOnClickListener(this);
        this.addText = (TextView) findViewById(R.id.add_text);
        this.listView = (XListView) findViewById(R.id.listview);
        this.listView.setXListViewListener(listViewListener);
        this.emptyView = (EmptyListView) findViewById(R.id.empty);
        // A refresh from the placeholder reaches the listener as a child click with id R.id.empty
        // and a null item.
        this.emptyView.setListener(new EmptyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onChildClick(collectTag, R.id.empty, null);
                }
            }
        });
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.gridView.setOnItemClickListener(this);
        // Runs only after both listView and gridView are found, because it uses both.
        updateEmptyView();
        // Pulling to load and to refresh start off, and setListViewPageLoadFunc turns both on
        // together.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setOnItemClickListener(this);
        // The null check creates the list and adapter only once, and the adapter wraps that same
        // list.
        if (null == items) {
            items = new LinkedList<T>();
            adapter = new ItemAdapter(getContext(), items, layoutId);
            this.listView.setAdapter(adapter);
        }

    }

    public void updateEmptyView() {
        // Only these six tags get the placeholder; for any other tag an empty list just shows
        // nothing. The placeholder is never detached here.
        if (collectTag == TAG_6 || collectTag == TAG_9 || collectTag == TAG_10 || collectTag == TAG_11 || collectTag == TAG_12
                || collectTag == TAG_14) {
            listView.setEmptyView(emptyView);
            gridView.setEmptyView(emptyView);
        }
    }

    public void setListViewPageLoadFunc(boolean enabled) {
        listView.setPullLoadEnable(enabled);
        listView.setPullRefreshEnable(enabled);
    }

    public void finishLoading() {
        // Stops at most one operation per call, checking refresh first and load-more second.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoading()) {
            listView.stopLoadMore();
        }
    }

    public XListView getListView() {
        return listView;
    }

    public void setGridShow(boolean showGrid) {
        this.gridShown = showGrid;
        // The one adapter is attached to whichever view becomes visible, so the grid and the list
        // always show the same items.
        if (showGrid) {
            gridView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            listView.setAdapter(adapter);
        }
    }

    /**
     * In the list, position 0 is taken as the header, so position 1 maps to items.get(0). The grid
     * view is registered with this same handler and has no header, so its positions map directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list position of 0 gives -1 and is ignored. A list position of 3 gives items.get(2),
        // while a grid position of 3 gives items.get(3).
        int index = parent == gridView ? position : position - 1;
        if (index >= 0) { // 加了headerView
            if (listener != null) {
                listener.onItemClick2(collectTag, items.get(index));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only addLayout registers this handler, so childId is R.id.add and no item is passed.
            listener.onChildClick(collectTag, v.getId(), null);
        }
    }

    public void setHeadText(String txt) {
        this.headText.setText(txt);
    }

    public void setHeadVisible(boolean visible) {
        this.headText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAddText(String txt) {
        this.addText.setText(txt);
    }

    public void setAddVisible(boolean visible) {
        this.addLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public synchronized void appendItems(List<T> items) throws UnsupportedOperationException {
        // Throws before anything changes, so the list stays untouched when the layout is missing.
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        // A null argument is ignored without notifying the adapter.
        if (null != items) {
            this.items.addAll(items);
            this.adapter.notifyDataSetChanged();
            // Scrolls after the notify call, so the view already sees the new item count.
            scrollToLatest();
        }
    }

    public synchronized void replaceItems(List<T> items) throws UnsupportedOperationException {
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (null != items) {
            this.items.clear();
            this.items.addAll(items);
            this.adapter.notifyDataSetChanged();
            scrollToLatest();
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    private void scrollToLatest() {
        if (autoScroll) {
            // Picks its target from gridShown, which setGridShow keeps in step with the visible
            // view.
            if(gridShown){
                com.veldafen.util.StringUtils.updateGridView(gridView,3);
            }else{
                com.veldafen.util.StringUtils.updateListView(listView);
            }
        }
    }

    public synchronized void prependItems(List<T> items) throws UnsupportedOperationException {
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (null != items) {
            // The given items go in front, in their own order: adding [a, b] to [x] gives [a, b,
            // x].
            this.items.addAll(0, items);
            this.adapter.notifyDataSetChanged();
            scrollToLatest();
        }
    }

    public synchronized void addFirstItem(T item) throws UnsupportedOperationException {
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        // Does nothing before onFinishInflate, while the list has not been created yet.
        if (null != this.items) {
            this.items.addFirst(item);
            this.adapter.notifyDataSetChanged();
            scrollToLatest();
        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<T> getItems() {
        return this.items;
    }

    public synchronized void updateItem(int index, T t) throws UnsupportedOperationException {
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        // An index past the end is ignored: with three items, index 3 changes nothing.
        if (null != this.items && index < items.size()) {
            this.items.set(index, t);
            this.adapter.notifyDataSetChanged();
            scrollToLatest();
        }
    }

    public synchronized void removeItem(T item) throws UnsupportedOperationException {
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (null != this.items && !items.isEmpty()) {
            // LinkedList.remove drops the first element equal to the item. If there is none the
            // list is unchanged, but the adapter is still notified.
            this.items.remove(item);
            this.adapter.notifyDataSetChanged();
            scrollToLatest();
        }
    }

    public synchronized void clearItems() throws UnsupportedOperationException {
        if (this.layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (null != this.items) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
            scrollToLatest();
        }
    }

    public void refreshList() {
        listView.startRefresh();
    }

    /**
     * An inner class, so convert reads the enclosing listener and collectTag at the moment each
     * row is bound.
     */
    private final class ItemAdapter extends BaseListAdapter<T> {

        public ItemAdapter(Context context, List<T> mDataSource, int layoutId) {
            super(context, mDataSource, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder item, ViewGroup parent, T t) {
            // Without a listener, rows keep their inflated defaults.
            if (listener != null) {
                listener.onItemViewConvert(collectTag, item, t);
            }
        }

        public void setLayoutId(int layoutId) {
            // Assigns the layout id field inherited from BaseListAdapter.
            this.layoutId = layoutId;
        }
    }

    public interface OnRefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Every callback receives the owning view's collectTag first.
     */
    public interface OnItemActionListener<T> {
        void onChildClick(int collectTag, int childId, T inItem);

        void onItemViewConvert(int collectTag, ViewHolder viewHolder, T inItem);

        void onItemClick2(int collectTag, T inItem);
    }
}
