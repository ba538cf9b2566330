/*
 * Bottom panel for adjusting the original audio volume factor of the edited video with a seek bar
 * from 0 to 500. The host must be an EditorActivity that also implements FilterHostProvider, whose
 * VolumeController holds the factor. Each user drag writes the factor to the controller and pushes
 * the controller's value into the editor video's original mix factor. The factor seen at attach
 * time is kept so that cancel can ask for confirmation and restore it, while the confirm button
 * keeps the current value and calls onSure.
 */
package com.dordavia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavia.EditorActivity;
import com.dordavia.R;
import com.dordavia.utils.DialogHelper;
import com.dordavia.utils.FilterHostProvider;
import com.dordavia.utils.VolumeController;

public class VolumeFragment extends BaseEditFragment {

    private SeekBar seekBar;
    private VolumeController volumeController;
    private EditorActivity editorActivity;
    /**
     * Factor at attach time; cancel compares the current factor against it and restores it.
     */
    private int originalProgress;

    public static VolumeFragment newInstance() {
        Bundle args = new Bundle();
        VolumeFragment fragment = new VolumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editorActivity = (EditorActivity) context;
        volumeController = ((FilterHostProvider) context).getVolumeController();
        originalProgress = volumeController.getFactor();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_volume, container, false);
        seekBar = findView(R.id.sbFactor);
        seekBar.setMax(500);
        // Set before the listener is attached, and the listener ignores non-user changes anyway,
        // so this does not write back.
        seekBar.setProgress(volumeController.getFactor());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the factor; programmatic setProgress calls are ignored.
                if(fromUser){
                    volumeController.setFactor(progress);
                    // The value is read back from the controller rather than taken from progress,
                    // so the video gets whatever the controller stored.
                    editorActivity.getEditorVideo().setOriginalMixFactor(volumeController.getFactor());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((TextView)findView(R.id.tvFactorType) ).setText(R.string.videoVoice);

        ((TextView) findView(R.id.tvBottomTitle)).setText(R.string.volume);

        findView(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged factor leaves at once; a changed one asks for confirmation first.
                if (originalProgress != volumeController.getFactor()) {
                    confirmCancel();
                } else {
                    editorActivity.onBack();
                }
            }
        });
        findView(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorActivity.onSure();
            }
        });
        return rootView;
    }

    public void confirmCancel() {

        // Uses the activity field from the base class; the cancel button only closes the dialog,
        // while sure restores the original factor and leaves.
        Dialog ad = DialogHelper.createAlertDialog(activity, activity.getString(R.string.dialog_tips),
                activity.getString(R.string.cancel_all_changed),
                activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreProgress(false);
                        dialog.dismiss();
                    }
                }, false, null);
        ad.show();
    }

    /**
     * With update false, the attach-time factor is restored and pushed to the video before onBack;
     * with true, only onBack runs.
     */
    private void restoreProgress(boolean update) {
        if (!update) {
            volumeController.setFactor(originalProgress);
            editorActivity.getEditorVideo().setOriginalMixFactor(volumeController.getFactor());
        }
        editorActivity.onBack();
    }
}
