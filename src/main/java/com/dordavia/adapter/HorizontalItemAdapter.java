package com.dordavia.adapter;

import android.content.Context;

import com.dordavia.R;
import com.dordavia.effect.EffectManager;

import java.util.List;

/**
 * A row of effects by name, the checked one marked; it may start with the original, the item
 * null.
 */
public class HorizontalItemAdapter extends TextRowAdapter<EffectManager.Effect> {
    public HorizontalItemAdapter(Context context) {
        super(R.color.effect_item);
    }

    /** withOriginal puts the original, the item null, before the effects. */
    public void setData(boolean withOriginal, List<EffectManager.Effect> effects, int checked) {
        items.clear();
        if (withOriginal) {
            // A null item stands for the original, so getItem(0) may return null.
            items.add(null);
        }
        items.addAll(effects);
        this.checked = checked;
        notifyDataSetChanged();
    }

    /** New effects after the original, if there is one. */
    public void updateData(List<EffectManager.Effect> effects) {
        // The original cell is kept if there is one, and so is the checked position, unchanged for
        // the new list.
        setData(!items.isEmpty() && items.get(0) == null, effects, checked);
    }

    public EffectManager.Effect getItem(int position) {
        return items.get(position);
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getText(Context context, EffectManager.Effect effect) {
        return context.getString(effect == null ? R.string.effect_original : effect.getNameId());
    }
}
