/*
 * Fragment that shows inscription entries of one type, read from the bundled asset
 * inscription.json. newInstance stores the type in the arguments, onCreate reads it back, and
 * onCreateView inflates the layout, binds the views, builds the adapter and then loads and parses
 * the asset into the items list the adapter shows. A click on an entry either copies its content
 * lines into EditState and reports onDataChanged, or forwards its title and content through
 * onInscriptionSelected. The refresh and load-more gestures only end their indicators and never
 * reload data.
 */
package com.dordavia.demo.zishuo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordavia.R;
import com.dordavia.demo.zishuo.adapter.InscriptionAdapter;
import com.dordavia.fragment.BaseEditFragment;
import com.dordavia.hb.views.MyRefreshLayout;
import com.dordavia.listener.ItemClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金石页面 Fragment
 */
public class InscriptionFragment extends BaseEditFragment {

    // UI控件
    private MyRefreshLayout refreshLayout;       // 下拉刷新布局
    private RecyclerView recyclerView;           // 金石列表
    private InscriptionAdapter adapter;          // 适配器
    private ArrayList<InscriptionItem> items = new ArrayList<>();  // 数据列表
    /**
     * Stays null until onCreate reads the arguments; while it is null or empty, loadInscriptions
     * loads nothing.
     */
    private String type = null;                  // 金石类型（从arguments获取）
    private OnInscriptionListener listener;      // 数据变化监听

    // 传递type参数创建实例
    public static InscriptionFragment newInstance(String type) {
        // The type goes into the arguments Bundle, which the framework restores when it recreates
        // the fragment, so onCreate can read it back.
        InscriptionFragment fragment = new InscriptionFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inscription, container, false);
        bindViews();
        setupViews();
        return rootView;
    }

    private void bindViews() {
        refreshLayout = findView(R.id.swipe_inscription);
        recyclerView = findView(R.id.rv_inscription);
    }

    private void setupViews() {
        // 初始化适配器
        adapter = new InscriptionAdapter(getContext(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int action, Object data) {
                // Action -1 stores the item's lines in EditState before notifying the listener, so
                // the listener can read them from there. Action -2 passes title and content
                // directly. Any other action is ignored, and a missing listener is tolerated.
                if (action == -1) {
                    EditState.getInstance().setStrings(((InscriptionItem) data).getContent());
                    if (listener != null) listener.onDataChanged();
                } else if (action == -2) {
                    if (listener != null) listener.onInscriptionSelected(((InscriptionItem) data).getTitle(), ((InscriptionItem) data).getContent());
                }
            }
        });

        // 下拉刷新
        refreshLayout.setOnLoadListener(new MyRefreshLayout.OnLoadListener() {
            // Load-more only ends the indicator; disableLoad below also switches the gesture off.
            @Override
            public void onLoad() {
                refreshLayout.finishLoad();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh does not reload the asset; it only hides the spinner.
                refreshLayout.setRefreshing(false); // 隐藏刷新进度
            }
        });
        refreshLayout.disableLoad();

        // 加载数据
        loadInscriptions();
    }

    /**
     * 加载金石数据（解析assets中的JSON）
     */
    private void loadInscriptions() {
        // Returns before clearing, so an empty type leaves the list as it is.
        if (TextUtils.isEmpty(type)) return;
        items.clear();

        // 读取JSON文件
        StringBuilder sb = new StringBuilder();
        // On IOException the builder may be empty or hold only part of the file; the parse then
        // throws JSONException, which is logged, and the list is left as it was before the adapter
        // refresh.
        try {
            InputStream is = getContext().getAssets().open("inscription.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) sb.append(line);
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 解析JSON
        parseInscriptions(sb.toString(), type);
    }

    /**
     * 解析JSON数据（匹配type类型）
     */
    private void parseInscriptions(String json, String targetType) {
        // Expects an array of groups, each holding "type" and a "data" array of entries with
        // "title", "num" and a "content" array of strings. A missing key throws JSONException and
        // ends the whole parse, so entries added before it remain in items but the adapter is not
        // refreshed.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // getString throws if a group has no "type", which ends the whole parse and not
                // just this group.
                if (!obj.getString("type").equals(targetType)) continue;

                JSONArray dataArray = obj.getJSONArray("data");
                if (dataArray == null) break;

                // 解析每个金石项
                for (int j = 0; j < dataArray.length(); j++) {
                    InscriptionItem item = new InscriptionItem();
                    JSONObject itemObj = dataArray.getJSONObject(j);
                    item.setTitle(itemObj.getString("title"));
                    item.setNumber(itemObj.getString("num"));

                    JSONArray contentArray = itemObj.getJSONArray("content");
                    // Sized in advance to the number of lines in this entry.
                    ArrayList<String> content = new ArrayList<>(contentArray.length());
                    for (int k = 0; k < contentArray.length(); k++) {
                        content.add(contentArray.getString(k));
                    }
                    item.setContent(content);
                    items.add(item);
                }
                // Only the first group with a matching type is used; any later group with the same
                // type is skipped.
                break;
            }
            // Also runs when no group matched, so the view then shows an empty list.
            adapter.notifyDataSetChanged(); // 刷新适配器
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 数据变化监听接口
     */
    public interface OnInscriptionListener {
        void onDataChanged();
        void onInscriptionSelected(String title, ArrayList<String> content);
    }

    /**
     * 金石数据实体类
     */
    public class InscriptionItem {
        private String title;          // 标题
        private ArrayList<String> content;  // 内容列表
        private String number;         // 编号


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<String> getContent() {
            return content;
        }

        public void setContent(ArrayList<String> content) {
            this.content = content;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * If no listener is set, item clicks still update EditState but nothing is notified.
     */
    public void setListener(OnInscriptionListener listener) {
        this.listener = listener;
    }
}
