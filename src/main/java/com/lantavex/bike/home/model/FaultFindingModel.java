package com.lantavex.bike.home.model;

/**
 * One entry of the fault checklist: the problem text and whether the user ticked it.
 */
public class FaultFindingModel {

    private String content;
    private boolean checked;

    public FaultFindingModel(String content, boolean checked) {
        this.content = content;
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
