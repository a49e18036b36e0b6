/*
 * Read-only window over a range of an ImmutableList that translates indexes by a fixed offset.
 */
package collections.view;

import app.collections.ImmutableList;

import app.util.AppUtils;

import java.util.List;

import kotlin.collections.AbstractList;

public final class SubListView extends AbstractList {
    public final ImmutableList source;
    public final int offset;
    public final int size;

    public SubListView(ImmutableList immutableList, int i, int i2) {
        this.source = immutableList;
        this.offset = i;
        AppUtils.checkRangeIndexes(i, i2, immutableList.getSize());
        // For a start of 2 and an end of 5, the view has size 3, and get(1) reads source index 3.
        this.size = i2 - i;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int i) {
        AppUtils.checkIndex(i, this.size);
        return this.source.get(this.offset + i);
    }

    @Override
    public final List subList(int i, int i2) {
        AppUtils.checkRangeIndexes(i, i2, this.size);
        int offset = this.offset;
        // A nested view points at the original source with shifted bounds, so subList(1, 3) of
        // that view covers source indexes 3 to 5.
        return new SubListView(this.source, i + offset, offset + i2);
    }
}
