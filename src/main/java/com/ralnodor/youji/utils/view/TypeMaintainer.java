/*
 * Maps flat list positions to typed sections, for example in an adapter with several view types.
 * Each add with a (type, group) pair either grows that pair's existing section or appends a new
 * section at the end, so sections stay in the order they were first added. add, remove and
 * initData change the section list and the pair-to-section map together, and total_length tracks
 * the sum of the section lengths. Lookups walk the sections and add up their lengths.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 对于Key相同的数据需要管理是否有效
 * @param <T>
 */
public class TypeMaintainer<T> {

    /**
     * One run of consecutive positions that share a type and a group id.
     */
    private class TypeSection {
        public int length;
        public T type;
        public String groupid;

        TypeSection(int length, T type, String groupid) {
            this.length = length;
            this.type = type;
            this.groupid = groupid;
        }
    }

    private ArrayList<TypeSection> typeSections = new ArrayList<>();

    /**
     * Lookups depend on equals and hashCode of both the type and the group id.
     */
    private HashMap<Pair<T, String>, TypeSection> tnGroup2Sections = new HashMap<>();//类型和组对应的分段

    private int total_length;

    public TypeMaintainer() {
        initData();
    }

    public void initData() {
        tnGroup2Sections.clear();
        typeSections.clear();
        total_length = 0;
    }

    public void add(T type, int length)
    {
        // Group "0" is the default for every overload that takes no group id.
        add(type, length, "0");
    }

    public void add(T type) {
        add(type, 1, "0");
    }

    public void add(T type, int length, String groupId) {
        Pair<T, String> pair = new Pair<>(type, groupId);
        if (tnGroup2Sections.containsKey(pair)) {
            TypeSection existedSection = tnGroup2Sections.get(pair);
            // Adding to an existing pair grows its section in place, even when other sections were
            // appended after it.
            existedSection.length += length;
        } else {
            TypeSection newSection = new TypeSection(length, type, groupId);
            typeSections.add(newSection);
            tnGroup2Sections.put(pair, newSection);
        }

        total_length += length;
    }

    public void remove(T type, String groupId) {
        Pair<T, String> pair = new Pair<>(type, groupId);
        if (tnGroup2Sections.containsKey(pair)) {
            TypeSection typeSection = tnGroup2Sections.get(pair);
            total_length -= typeSection.length;
            typeSection.length = 0;
            // Removing a section shifts the positions of every later section down by its length.
            typeSections.remove(typeSection);
            tnGroup2Sections.remove(pair);
        }
    }

    public void remove(T type) {
        remove(type, "0");
    }

    @Nullable
    public T getType(int position) {
        if (typeSections != null) {
            int sum = 0;
            for (TypeSection typeSection : typeSections) {
                // A negative position returns the first section's type, and a position at or
                // beyond getCount returns null.
                if (position < (sum + typeSection.length)) {
                    return typeSection.type;
                }
                sum += typeSection.length;
            }
        }
        return null;
    }

    public int getOffset(int position) {
        if (typeSections != null) {
            int sum = 0;
            for (TypeSection typeSection : typeSections) {
                if (position < (sum + typeSection.length)) {
                    // Example with section lengths 2 then 3: position 3 fails 3 < 2, then passes 3
                    // < 5, so it is offset 1 in the second section.
                    return position - sum;
                }
                sum += typeSection.length;
            }
        }
        return -1;
    }

    public int getLastPositionByType(T type) {
        return getLastPositionByType(type, "0");
    }

    public int getLastPositionByType(T type, String groupid) {
        if (typeSections != null) {
            int sum = 0;
            for (TypeSection typeSection : typeSections) {
                sum += typeSection.length;
                // Returns the position of the section's last item; with lengths 2 then 3, the
                // second pair gives 4, and a pair that is absent gives -1.
                if (typeSection.type.equals(type) && typeSection.groupid.equals(groupid)) {
                    return sum - 1;
                }
            }
        }
        return -1;
    }

    public int getCount() {
        return total_length;
    }
}
