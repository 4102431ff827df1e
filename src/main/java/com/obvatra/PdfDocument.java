package com.obvatra;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;

import common.ObjectMap;

public class PdfDocument {

    public long documentHandle;

    public ParcelFileDescriptor fileDescriptor;

    public final ObjectMap syncLock = new ObjectMap(0);

    public final ObjectMap renderLock = new ObjectMap(0);

    public static class Link {

        public RectF bounds;

        /**
         * Boxed Integer, so it can be null.
         */
        public Integer pageIndex;

        public String uri;
    }

    public static class Bookmark {

        /**
         * Raw ArrayList; element type is not checked.
         */
        public final ArrayList children = new ArrayList();
    }

    public static class Meta {
    }
}
