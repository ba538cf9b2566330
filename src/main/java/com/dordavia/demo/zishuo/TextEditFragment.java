/*
 * Text-styling panel for the host EditorActivity. It works on copies of the text nodes held in
 * EditState, shown through TextFontAdapter, and lets the user set the font, the stroke colour and
 * width, the shadow opacity, and the text colour of the selected items. The mode field decides
 * which controls are visible, and switchMode is the one place that changes it. Confirm calls
 * textAdapter.applyChanges and then editor.onConfirm. Back first returns to mode 0 and calls
 * editor.onBack only from mode 0. The panel also drives playback: it starts and pauses the editor,
 * seeks on drag, and keeps the time label and slider in step through a PlayerListener. onAttach
 * must run first, because bindViews and setupViews use the editor.
 */
package com.dordavia.demo.zishuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vecore.base.lib.ui.ExtButton;
import com.vecore.base.lib.ui.ExtTextView;
import com.dordavia.EditorActivity;
import com.dordavia.FontManager;
import com.dordavia.R;
import com.dordavia.SdkEntry;
import com.dordavia.demo.zishuo.adapter.ColorAdapter;
import com.dordavia.demo.zishuo.adapter.TextFontAdapter;
import com.dordavia.fragment.BaseEditFragment;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.manager.UIConfiguration;
import com.dordavia.ui.RdSeekBar;
import com.dordavia.utils.ValueFormatter;

import java.util.ArrayList;

/**
 * 文字编辑面板切换
 */
public class TextEditFragment extends BaseEditFragment implements View.OnClickListener {

    /**
     * Filled in setupViews with node.copy() of each node in EditState, and handed to textAdapter,
     * so edits act on these copies rather than on the shared nodes.
     */
    private ArrayList<TextNode> textNodes = new ArrayList<>();
    private int mode = 0; //0-默认   1-字体  2-描边   3-阴影   4-选中文字 tab选中模式

    /**
     * Slider percentages (0 to 100), one for stroke and one for shadow. Each is kept separately so
     * that switching tabs can restore that tab's slider.
     */
    private int strokeProgress = 0, shadowProgress = 0;
    private IntentFilter filter;
    private BroadcastReceiver fontReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text, container, false);

        bindViews();
        setupViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an EditorActivity; every later use of
        // editor depends on this cast.
        editor = (EditorActivity) context;
    }

    private EditorActivity editor;
    private ExtButton btnRight, btnCancel, btnChooseCancel, btnChooseAll;
    private ExtTextView rbFont, rbStroke, rbShadow;
    private RecyclerView colorList;
    private TextView tvAlphaThickness, tvValue;
    private LinearLayout seekbarLayout;
    private RdSeekBar alphaSeekBar;
    private GridView fontGrid;//字体列表
    private RecyclerView textList;//文字列表
    private String totalTime;//总时长
    private TextView tvTime;
    private RdSeekBar editorSeekBar;
    private ImageView btnPlay;

    private void bindViews() {
        btnRight = findView(R.id.btnRight);
        btnCancel = findView(R.id.btnLeft);
        btnChooseCancel = findView(R.id.btn_choose_cancel);
        btnChooseAll = findView(R.id.btn_choose_all);

        rbFont = findView(R.id.rb_font);
        rbStroke = findView(R.id.rb_strok);
        rbShadow = findView(R.id.rb_shadow);

        colorList = findView(R.id.rv_color);
        tvAlphaThickness = findView(R.id.tv_alpha_thickness);
        tvValue = findView(R.id.tv_value);
        seekbarLayout = findView(R.id.ll_seekbar);
        alphaSeekBar = findView(R.id.sb_alpha_thickness);
        fontGrid = findView(R.id.gridview_font);
        textList = findView(R.id.rv_text);

        tvTime = findView(R.id.tv_time);
        editorSeekBar = findView(R.id.sb_editor);
        btnPlay = findView(R.id.btn_play);

        btnRight.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnChooseCancel.setOnClickListener(this);
        btnChooseAll.setOnClickListener(this);
        rbFont.setOnClickListener(this);
        rbStroke.setOnClickListener(this);
        rbShadow.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        // Progress is a percentage. Dividing by 100 gives the value the adapter takes, for example
        // 35 gives 0.35.
        alphaSeekBar.setMax(100);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // switchMode sets the progress from code, which reports fromUser false, so
                // restoring the slider does not send a value back to the adapter.
                if (fromUser) {
                    tvValue.setText(progress + "%");
                    // Only modes 2 (stroke) and 3 (shadow) forward the value; in any other mode
                    // only the label changes.
                    if (mode == 2) {
                        strokeProgress = progress;
                        textAdapter.setBorderWidth((strokeProgress + 0f) / 100);
                    } else if (mode == 3) {
                        shadowProgress = progress;
                        textAdapter.setShadowAlpha((shadowProgress + 0f) / 100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        editorSeekBar.setMax(editor.getDuration());
        // The same duration value is both the slider maximum and the total shown in the label, so
        // slider progress and player position use the same units.
        totalTime = formatTime(editor.getDuration());
        tvTime.setText(formatTime(0) + "/" + totalTime);
        editorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seeks only on user drags. onPositionChanged sets the progress from code,
                    // with fromUser false, so playback updates do not trigger another seek.
                    editor.seekTo(progress);
                    tvTime.setText(formatTime(progress) + "/" + totalTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses when a drag starts; nothing here resumes playback when the drag ends.
                if (editor.isPlaying()) {
                    hidePlayState();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private ColorAdapter colorAdapter;
    private TextFontAdapter textAdapter;
    private FontManager fontLoader;
    private FontManager.OnFontSelectedListener fontListener;
    private EditorActivity.PlayerListener playerListener;

    private void setupViews() {
        // Keeps the time label and slider in step during playback and resets the play button when
        // playback completes. It is removed again in onDestroy.
        playerListener = new EditorActivity.PlayerListener() {


            @Override
            public void onPositionChanged(int currentTime, int total) {
                tvTime.setText(formatTime(currentTime) + "/" + totalTime);
                editorSeekBar.setProgress(currentTime);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCompletion() {
                hidePlayState();
            }
        };

        editor.addPlayerListener(playerListener);

        //color
        colorAdapter = new ColorAdapter(getContext(), 0);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The tapped colour goes to the text colour only in mode 4 (items selected) and to
                // the stroke colour only in mode 2; in any other mode only the check mark moves.
                if (position != RecyclerView.NO_POSITION) {
                    colorAdapter.setChecked(position);
                    if (mode == 4) {
                        textAdapter.setTextColor(String.valueOf(data));
                    } else if (mode == 2) {
                        textAdapter.setStrokeColor(String.valueOf(data));
                    }
                }
            }
        });

        //字库
        fontListener = new FontManager.OnFontSelectedListener() {
            @Override
            public void onFontSelected(String name, int position) {
                // The entry named by R.string.default_ttf is passed as a null font; every other
                // name is passed as it is.
                if (name.equals(getString(R.string.default_ttf))) {
                    textAdapter.setFont(null);
                } else {
                    textAdapter.setFont(name);
                }
            }
        };
        // A broadcast with FontManager.ACTION_TTF and a non-empty TTF_ITEM extra sets that extra
        // as the font; an empty or missing extra is ignored.
        fontReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getStringExtra(FontManager.TTF_ITEM);
                if (!TextUtils.isEmpty(path)) {
                    textAdapter.setFont(path);
                }
            }
        };

        filter = new IntentFilter(FontManager.ACTION_TTF);
        // Paired with unregisterReceiver in onDestroy; both use getContext, so the fragment must
        // still be attached at that point. From API 33 an app-only receiver says so (required from 34).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(fontReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(fontReceiver, filter);
        }

        // When the SDK has no UI configuration, FontManager receives a null font URL.
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        fontLoader = new FontManager(fontGrid, fontListener, false, null != uiConfig ? uiConfig.fontUrl : null);

        //字列表
        ArrayList<TextNode> texts = EditState.getInstance().getTextNodes();
        // Cleared before refilling, so a second setupViews does not duplicate nodes.
        textNodes.clear();
        for (TextNode node : texts) {
            textNodes.add(node.copy());
        }

        textAdapter = new TextFontAdapter(getContext(), textNodes);
        // The adapter can ask for a mode change itself, which goes through the same switchMode as
        // the tab buttons.
        textAdapter.setOnModeChangeListener(new TextFontAdapter.OnModeChangeListener() {

            @Override
            public void onModeChange(int mode) {
                switchMode(mode);
            }
        });

        // 以第一个文字节点的参数作为初始值
        if (textNodes.size() > 0) {
            // Initial slider values come from the first node only. Example: a border width of
            // 0.257 gives 25, because the int cast truncates.
            strokeProgress = (int) (textNodes.get(0).getBorderWidth() * 100);
            float shadowAlpha = textNodes.get(0).getShadowAlpha();
            // A shadow alpha of 0 is treated as 1, which gives 100% shadow opacity. The shadow
            // setting comes from getShadowAlpha, while the stroke setting comes from
            // getBorderWidth.
            shadowAlpha = shadowAlpha == 0 ? 1 : shadowAlpha;
            shadowProgress = (int) (shadowAlpha * 100);
            textAdapter.setShadowAlpha(shadowAlpha);
            textAdapter.setFont(textNodes.get(0).getFont());
            textAdapter.setBorderWidth(textNodes.get(0).getBorderWidth());//stroke width
            textAdapter.setStrokeColor(textNodes.get(0).getStrokeColor());
        }
        textList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        textList.setAdapter(textAdapter);
        textAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Mode 4 while at least one item is selected, otherwise back to mode 0.
                int size = textAdapter.getSelectedList().size();
                if (size > 0) {
                    switchMode(4);
                } else {
                    switchMode(0);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            // Changes are applied to the adapter before the editor is told to confirm.
            textAdapter.applyChanges();
            editor.onConfirm();
        } else if (id == R.id.btn_choose_cancel) {
            switchMode(0);
        } else if (id == R.id.btn_choose_all) {
            textAdapter.selectAll();
        } else if (id == R.id.rb_font) {
            switchMode(1);
        } else if (id == R.id.rb_strok) {
            switchMode(2);
        } else if (id == R.id.rb_shadow) {
            switchMode(3);
        } else if (id == R.id.btn_play) {
            // The toggle follows the editor's real playing state, not the button's image.
            if (editor.isPlaying()) {
                hidePlayState();
            } else {
                showPlayState();
            }
        }
    }

    /**
     * The adapter always gets the new mode; the view visibility is rebuilt only when the mode
     * actually changes. Modes 0 to 3 clear the item selection, while mode 4 keeps it.
     */
    public void switchMode(int newMode) {
        textAdapter.setMode(newMode);
        if (newMode == mode) return;
        mode = newMode;
        // In selection mode the confirm and cancel buttons are replaced by select-all and
        // cancel-selection, and only the colour list stays visible.
        if (newMode == 4) {
            //选中文字后的按钮
            //全选和取消的按钮
            fontGrid.setVisibility(View.GONE);
            colorList.setVisibility(View.VISIBLE);
            seekbarLayout.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            btnChooseAll.setVisibility(View.VISIBLE);
            btnChooseCancel.setVisibility(View.VISIBLE);
        } else if (newMode == 1) {
            //选择字体
            textAdapter.clearSelection();
            fontGrid.setVisibility(View.VISIBLE);
            colorList.setVisibility(View.GONE);
            seekbarLayout.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnChooseAll.setVisibility(View.GONE);
            btnChooseCancel.setVisibility(View.GONE);
        } else if (newMode == 2) {
            //描边
            textAdapter.clearSelection();
            fontGrid.setVisibility(View.GONE);
            colorList.setVisibility(View.VISIBLE);
            seekbarLayout.setVisibility(View.VISIBLE);
            alphaSeekBar.setProgress(strokeProgress);
            tvValue.setText(strokeProgress + "%");
            tvAlphaThickness.setText(getString(R.string.subtitle_thin));
            btnCancel.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnChooseAll.setVisibility(View.GONE);
            btnChooseCancel.setVisibility(View.GONE);
        } else if (newMode == 3) {
            //阴影
            textAdapter.clearSelection();
            fontGrid.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
            seekbarLayout.setVisibility(View.VISIBLE);
            alphaSeekBar.setProgress(shadowProgress);
            tvValue.setText(shadowProgress + "%");
            tvAlphaThickness.setText(getString(R.string.subtitle_alpha));
            btnCancel.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnChooseAll.setVisibility(View.GONE);
            btnChooseCancel.setVisibility(View.GONE);
        } else {
            //默认
            textAdapter.clearSelection();
            fontGrid.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
            seekbarLayout.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnChooseAll.setVisibility(View.GONE);
            btnChooseCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public int onBackPressed() {
        // Back first leaves any tab or selection mode; only from mode 0 does it call
        // editor.onBack. The base class result is returned in both cases.
        if (mode != 0) {
            switchMode(0);
        } else {
            editor.onBack();
        }
        return super.onBackPressed();
    }

    private String formatTime(int i) {
        return ValueFormatter.format(i, true, true);
    }

    private void showPlayState() {
        editor.start();
        btnPlay.setBackgroundResource(R.drawable.btn_edit_pause);
    }

    private void hidePlayState() {
        editor.pause();
        btnPlay.setBackgroundResource(R.drawable.btn_edit_play);
    }

    /**
     * Undoes the work of setupViews: the player listener is removed and the receiver registered
     * there is unregistered. This must run while getContext is still non-null. mode returns to 0
     * so that the next switchMode call rebuilds the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        editor.removePlayerListener(playerListener);
        getContext().unregisterReceiver(fontReceiver);
        fontLoader.recycle();
        textNodes.clear();
        mode = 0;
    }
}
