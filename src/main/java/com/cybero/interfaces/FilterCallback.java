/*
 * Receives the Filter picked from FilterAdapter's thumbnail row.
 */
package com.cybero.interfaces;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterCallback {

    void applyFilter(Filter filter);

}
