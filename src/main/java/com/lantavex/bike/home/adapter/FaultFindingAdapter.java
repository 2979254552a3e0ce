/*
 * Shows a list of fault options as checkboxes, with each box's label from the row model. Ticking a
 * box stores the checked flag on the model, so getItems reflects what the user selected. The
 * adapter keeps the same list it hands to BaseListAdapter.
 */
package com.lantavex.bike.home.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dralalia.xldutils.adapter.BaseListAdapter;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.lantavex.bike.R;
import com.lantavex.bike.home.model.FaultFindingModel;

import java.util.ArrayList;
import java.util.List;

public class FaultFindingAdapter extends BaseListAdapter<FaultFindingModel> {

    /**
     * The constructor replaces this with the caller's list, so caller and adapter share one list
     * and the initial empty list is dropped.
     */
    private List<FaultFindingModel> items = new ArrayList<>();

    public FaultFindingAdapter(Context context, List<FaultFindingModel> items) {
        super(context, items, R.layout.item_fault_finding);
        this.items = items;
    }


    @Override
    protected void bindData(final int position, final FaultFindingModel model, ViewFinder viewFinder) {
        final CheckBox checkBox = (CheckBox) viewFinder.getView(R.id.cb_fault_finding);
        checkBox.setText(model.getContent());
        // The flag is written both to the list entry at this position and to the row's model. Each
        // bind replaces the previous listener, then shows the model's flag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox.isChecked()) {
                    items.get(position).setChecked(true);
                    model.setChecked(true);
                } else {
                    items.get(position).setChecked(false);
                    model.setChecked(false);
                }
            }
        });
        // Set after the listener is attached. If the state changes, the listener writes the
        // model's own value back to it.
        checkBox.setChecked(model.isChecked());
    }

    /**
     * Returns the shared list, so a caller can check isChecked on each entry to collect the
     * selection.
     */
    public List<FaultFindingModel> getItems() {
        return items;
    }
}
