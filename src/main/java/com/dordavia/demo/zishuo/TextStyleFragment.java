/*
 * Bottom panel that picks the text layout mode (1 rotate, 2 horizontal, 3 vertical) and a colour
 * style within that mode, and whose other buttons open further editing panels through
 * OnStyleSelectedListener. onCreateView restores the mode, style index and default-style flag from
 * EditState; onViewCreated then builds the style list. Each mode or style pick is sent to the
 * listener through onApplyStyle and written back to EditState, so the panel reopens on the same
 * choice. The feature buttons call the listener directly, so setListener must come before they are
 * clicked; onApplyStyle calls are skipped while no listener is set.
 */
package com.dordavia.demo.zishuo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vecore.base.lib.utils.CoreUtils;
import com.dordavia.EditorActivity;
import com.dordavia.R;
import com.dordavia.demo.zishuo.adapter.TextColorAdapter;
import com.dordavia.demo.zishuo.style.HorizontalTextStyle;
import com.dordavia.demo.zishuo.style.RotateTextStyle;
import com.dordavia.demo.zishuo.style.TextStyle;
import com.dordavia.demo.zishuo.style.VerticalTextStyle;
import com.dordavia.fragment.BaseEditFragment;
import com.dordavia.listener.ItemClickListener;

import java.util.ArrayList;

public class TextStyleFragment extends BaseEditFragment implements View.OnClickListener {

    private EditorActivity editor;
    private RecyclerView styleList;
    private ArrayList<StyleItem> styles = new ArrayList<>();
    private TextColorAdapter styleAdapter;

    /**
     * Uses the same values as EditState's mode, so the stored value can be copied in and out
     * unchanged.
     */
    private int textMode = 1; // 1-旋转字幕,2-横排字幕,3-竖排字幕
    private int styleIndex = 0;
    private boolean needsDefaultStyle = true; // 是否使用默认样式
    /**
     * Holds the id of the last clicked view, feature buttons included, and is -1 again after
     * clearCheckedId.
     */
    private int checkedId = -1; // 当前选中的RadioButton ID

    private OnStyleSelectedListener listener;
    private TextStyle rotateStyle, horizontalStyle, verticalStyle;

    public static TextStyleFragment newInstance() {
        return new TextStyleFragment();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editor = (EditorActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zishuo, container, false);
        // 从状态管理类获取当前状态
        textMode = EditState.getInstance().getMode();
        styleIndex = EditState.getInstance().getPosition();
        // When the shared needsDefaultStyle flag is true, the default rotate style is applied once
        // and the flag is then cleared.
        needsDefaultStyle = EditState.getInstance().needsDefaultStyle();
        bindViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStyleList();
    }

    private void bindViews() {
        styleList = findView(R.id.rv_style);
        // 绑定模式切换按钮
        findView(R.id.rb_rotate_text).setOnClickListener(this);
        findView(R.id.rb_horizontal_text).setOnClickListener(this);
        findView(R.id.rb_vertical_text).setOnClickListener(this);
        // 绑定功能按钮
        findView(R.id.rb_style).setOnClickListener(this);
        findView(R.id.rb_word).setOnClickListener(this);
        findView(R.id.rb_sticker).setOnClickListener(this);
        findView(R.id.rb_music).setOnClickListener(this);
        findView(R.id.rb_sound_effect).setOnClickListener(this);
        findView(R.id.rb_background).setOnClickListener(this);


        // 初始化RadioButton状态
        if (textMode == 2) {
            ((RadioButton) findView(R.id.rb_horizontal_text)).setChecked(true);
            checkedId = R.id.rb_horizontal_text;
        } else if (textMode == 3) {
            ((RadioButton) findView(R.id.rb_vertical_text)).setChecked(true);
            checkedId = R.id.rb_vertical_text;
        } else {
            ((RadioButton) findView(R.id.rb_rotate_text)).setChecked(true);
            checkedId = R.id.rb_rotate_text;
        }


        //通过设置的内外边距，使item宽度适配屏幕
        int spanCount = 6;
        // measure(0, 0) uses UNSPECIFIED, so this is the button's natural width before layout; the
        // value is in pixels.
        findView(R.id.rb_word).measure(0,0);
        int buttonWidth = findView(R.id.rb_word).getMeasuredWidth();
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        // One margin is shared across the seven gaps around six buttons. Example: a 1080 px
        // screen, 120 px buttons and 45 px for 15 dp give (1080 − 720 − 315) / 7 = 6 with integer
        // division. A negative result is clamped to 0.
        int margin = Math.max(0, (screenWidth - buttonWidth * spanCount - (spanCount + 1) * CoreUtils.dpToPixel(15f)) / (spanCount + 1));
        // Only the left padding is set, so the margin is added before each button.
        findView(R.id.rb_style).setPadding(margin,0,0,0);
        findView(R.id.rb_word).setPadding(margin,0,0,0);
        findView(R.id.rb_sticker).setPadding(margin,0,0,0);
        findView(R.id.rb_music).setPadding(margin,0,0,0);
        findView(R.id.rb_sound_effect).setPadding(margin,0,0,0);
        findView(R.id.rb_background).setPadding(margin,0,0,0);
    }

    private void setupStyleList() {
        styleAdapter = new TextColorAdapter(styles, getContext());
        styleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleList.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // A style pick is applied with a null path. The mode and index are then saved to
                // EditState so the panel can restore them when it reopens.
                if (position != RecyclerView.NO_POSITION) {
                    styleAdapter.setChecked(position);
                    if (listener != null) {
                        listener.onApplyStyle(((StyleItem) data).getStyle(), null);
                    }
                    styleIndex = position;
                    EditState.getInstance().setMode(textMode);
                    EditState.getInstance().setPosition(position);
                }
            }
        });

        // 初始化样式
        rotateStyle = new RotateTextStyle(getContext());
        horizontalStyle = new HorizontalTextStyle(getContext());
        verticalStyle = new VerticalTextStyle(getContext());

        fillStyles();

        // 如果需要默认样式，应用旋转文字样式
        if (needsDefaultStyle) {
            if (listener != null) {
                listener.onApplyStyle(rotateStyle, null);
            }
            EditState.getInstance().setNeedsDefaultStyle(false);
        }
        // styleIndex was restored from EditState and refers to the list of the restored mode,
        // which fillStyles has just built.
        styleAdapter.setChecked(styleIndex);
    }

    public int getCheckedId() {
        return checkedId;
    }

    public void clearCheckedId() {
        checkedId = -1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Recorded before dispatch, so getCheckedId reports the click even if the handler throws.
        checkedId = id;

        // A mode switch rebuilds the list for that mode and saves position 0 to EditState.
        if (id == R.id.rb_rotate_text) {
            applyStyle(rotateStyle, 1, null);
        } else if (id == R.id.rb_horizontal_text) {
            applyStyle(horizontalStyle, 2, null);
        } else if (id == R.id.rb_vertical_text) {
            applyStyle(verticalStyle, 3, null);
        } else if (id == R.id.rb_style) {
            // 样式按钮处理
            listener.onStyleSelected();
        } else if (id == R.id.rb_word) {
            // 字幕按钮处理
            listener.onWordSelected();
        } else if (id == R.id.rb_sticker) {
            // 贴纸按钮处理
            listener.onStickerSelected();
        } else if (id == R.id.rb_sound_effect) {
            // 音效按钮处理
            listener.onSoundEffectSelected();
        } else if (id == R.id.rb_music) {
            // 音乐按钮处理
            listener.onMusicSelected();
        } else if (id == R.id.rb_background){
            listener.onBackgroundSelected();
        }
    }

    /** The style list offers the current mode's style in its colours. */
    private void fillStyles() {
        styles.clear();
        // Mode 2 uses the horizontal style, mode 3 the vertical style, and anything else the
        // rotate style.
        styles.addAll((textMode == 2 ? horizontalStyle : textMode == 3 ? verticalStyle : rotateStyle).getStyleItems());
        styleAdapter.notifyDataSetChanged();
    }

    private void applyStyle(TextStyle style, int mode, String path) {
        // textMode must be set before fillStyles so that the list shows the styles of the new
        // mode.
        textMode = mode;
        fillStyles();
        if (listener != null) {
            listener.onApplyStyle(style, path);
        }
        EditState.getInstance().setMode(textMode);
        EditState.getInstance().setPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 公开接口供外部设置监听
    public void setListener(OnStyleSelectedListener listener) {
        this.listener = listener;
    }

    // 回调接口
    public interface OnStyleSelectedListener {
        void onStyleSelected();

        void onWordSelected();

        void onStickerSelected();

        void onSoundEffectSelected();

        void onMusicSelected();

        void onBackgroundSelected();

        void onApplyStyle(TextStyle style, String path);
    }
}
