package com.example.localfunction;

public final class R {

    private R() {}

    public static final class id {
        public static int action_settings = 2131296593;

        private id() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;

        private dimen() {}
    }

    public static final class menu {
        public static int main = 2131623946;

        private menu() {}
    }

    public static final class string {
        public static int action_settings = 2131886108;
        public static int app_name = 2131886110;
        public static int back = 2131886120;
        public static int broadcast = 2131886136;

        private string() {}
    }


    public static final class style {
        public static int AppBaseTheme = 2131951628;
        public static int AppTheme = 2131951629;

        private style() {}
    }
}
