/*
 * Looks views up by id in either an activity or a root view and remembers each hit in a
 * SparseArray keyed by id, so repeated lookups skip findViewById. The constructor fixes which
 * source is searched, and the other field stays null.
 */
package com.dralalia.xldutils.view.helper;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * findViewById over an activity or a root view, caching what it found.
 */
public class ViewFinder {

    /**
     * Entries stay until clear(), so a view later replaced under the same id is still returned
     * from here.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private Activity activity;
    private View rootView;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        View view = views.get(id);
        if (view == null) {
            // The activity wins when it is set. With the View constructor the activity is null and
            // rootView is searched.
            view = activity != null ? activity.findViewById(id) : rootView.findViewById(id);
            // a view not there yet (e.g. content added later) is looked up again next time
            if (view != null) {
                views.put(id, view);
            }
        }
        // The cast is unchecked, so a wrong type throws ClassCastException where the caller
        // assigns the result. An id that is not found returns null.
        return (T) view;
    }

    public View findView(int id) {
        return find(id);
    }

    public View getView(int id) {
        return find(id);
    }

    public void setText(int id, CharSequence text) {
        TextView textView = find(id);
        // Throws NullPointerException when the id is not found and ClassCastException when the
        // view is not a TextView.
        textView.setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
    }

    /**
     * Drops the cached views.
     */
    public void clear() {
        // Call this after the layout is replaced, so later finds search the hierarchy again.
        views.clear();
    }
}
