package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * An indexed table of formats (fonts or number formats); a record refers to a format by its index.
 */
public class FormatTable<T> {
  private final List<T> formats = new ArrayList<>();

  public int size() {
    return formats.size();
  }

  public T get(int index) {
    return formats.get(index);
  }

  /** Same as {@link #size()}. */
  public int getCount() {
    return size();
  }

  /** Same as {@link #get(int)}. */
  public T getFormat(int index) {
    return get(index);
  }

  /** @return the index of an equal format already in the table, else of the format added */
  public int addFormat(T format) {
    // This is a linear search by equals, so equal formats share one index. Nothing is ever
    // removed, so an index stays valid.
    int index = formats.indexOf(format);
    if (index >= 0)
      return index;
    formats.add(format);
    return formats.size() - 1;
  }
}
