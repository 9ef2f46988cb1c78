package com.calbedor;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772043;
        public static final int reverseLayout = 2130772045;
        public static final int spanCount = 2130772044;
        public static final int stackFromEnd = 2130772046;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361867;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131623941;
    }
    public static final class styleable {
        public static final int[] RecyclerView = { 16842948, 2130772043, 2130772044, 2130772045, 2130772046 };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
