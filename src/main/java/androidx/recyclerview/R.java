package androidx.recyclerview;

public final class R {

    public static final class attr {
        public static int fastScrollEnabled = 0x7f0401ed;
        public static int fastScrollHorizontalThumbDrawable = 0x7f0401ee;
        public static int fastScrollHorizontalTrackDrawable = 0x7f0401ef;
        public static int fastScrollVerticalThumbDrawable = 0x7f0401f0;
        public static int fastScrollVerticalTrackDrawable = 0x7f0401f1;
        public static int layoutManager = 0x7f04029f;
        public static int recyclerViewStyle = 0x7f0403d6;
        public static int reverseLayout = 0x7f0403dd;
        public static int spanCount = 0x7f040429;
        public static int stackFromEnd = 0x7f040438;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 0x7f0700dd;
        public static int fastscroll_margin = 0x7f0700de;
        public static int fastscroll_minimum_range = 0x7f0700df;
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f07012e;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f07012f;
        public static int item_touch_helper_swipe_escape_velocity = 0x7f070130;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 0x7f0903dc;

        private id() {
        }
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        public static int[] RecyclerView = {0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401ed, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f04029f, 0x7f0403dd, 0x7f040429, 0x7f040438};

        private styleable() {
        }
    }

    private R() {
    }
}
