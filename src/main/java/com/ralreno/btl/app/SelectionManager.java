/*
 * Tracks named groups of selected string keys, such as URIs. Each group has its own cap and an
 * optional listener that receives the new count. The static instance acts as a registry: getGroup
 * creates a fresh manager for a name the first time it is asked for and returns the same one
 * afterward. Callers set the cap and the listener on that group before toggling keys.
 */
package com.ralreno.btl.app;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelectionManager {
    private static SelectionManager instance;
    static {
        instance = new SelectionManager();
    }

    public Map<String,SelectionManager> groups;
    private SelectionListener listener;
    /**
     * The default is 0, so until setMaxCount is called toggleSelection can only remove keys, never
     * add them.
     */
    private int maxCount;

    private SelectionManager() {
        groups = new HashMap<String,SelectionManager>();
    }

    public static SelectionManager getInstance() {
        return instance;
    }

    public synchronized SelectionManager getGroup(String name) {
        // A null or empty name returns null instead of a group.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        SelectionManager group = groups.get(name);
        if (group == null) {
            group = new SelectionManager();
            groups.put(name,group);
        }
        return group;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int max) {
        maxCount = max;
    }

    /**
     * Being a HashSet, it holds each key once, and getSelectedList returns the keys in no fixed
     * order.
     */
    private Set<String> selected = new HashSet<String>();

    public void clearSelection() {
        // Clearing does not notify the listener.
        selected.clear();
    }

    public boolean isSelected(String uri) {
        return selected.contains(uri);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Removal always succeeds, while adding only happens below maxCount. For example, with a cap
     * of 3 and three keys selected, toggling a fourth key does nothing and the listener is not
     * called.
     */
    public void toggleSelection(String uri) {
        if (selected.contains(uri)) {
            selected.remove(uri);
            if (listener != null) {
                listener.onSelectionChange(getSelectedCount());
            }
        } else if (selected.size() < maxCount) {
            selected.add(uri);
            if (listener != null) {
                listener.onSelectionChange(getSelectedCount());
            }
        }
    }

    /**
     * Returns a new list, so callers can change it without affecting the selection.
     */
    public ArrayList<String> getSelectedList() {
        ArrayList<String> list = new ArrayList<String>();
        for (String uri : selected) {
            list.add(uri);
        }
        return list;
    }

    public interface SelectionListener {
        public void onSelectionChange(int count);
    }
}
