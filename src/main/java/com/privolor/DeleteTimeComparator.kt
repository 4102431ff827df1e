/*
 * Orders recycle bin models by ascending delete time; null times sort first.
 */
package com.privolor

import java.util.Comparator

class DeleteTimeComparator : Comparator<RecycleBinModel> {
    override fun compare(o1: RecycleBinModel, o2: RecycleBinModel): Int {
        return compareValues(o1.deleteTime, o2.deleteTime)
    }
}
