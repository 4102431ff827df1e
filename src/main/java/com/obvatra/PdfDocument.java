/*
 * Plain holder for a numeric documentHandle, its ParcelFileDescriptor and two maps named as locks,
 * with nested Link, Bookmark and Meta types. All fields are public and mutable.
 */
package com.obvatra;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;

import androidx.collection.ArrayMap;

public class PdfDocument {

    public long documentHandle;

    public ParcelFileDescriptor fileDescriptor;

    /**
     * Both maps start with capacity zero and are final, so the map objects themselves never
     * change.
     */
    public final ArrayMap syncLock = new ArrayMap(0);

    public final ArrayMap renderLock = new ArrayMap(0);

    public static class Link {

        public RectF bounds;

        public Integer pageIndex;

        public String uri;
    }

    public static class Bookmark {

        public final ArrayList children = new ArrayList();
    }

    public static class Meta {
    }
}
