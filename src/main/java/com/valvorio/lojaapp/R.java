package com.valvorio.lojaapp;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034854;
        private color() {
        }
    }
    public static final class drawable {
        public static int banner = 2131165306;
        public static int border_shape = 2131165307;
        public static int border_shape_default = 2131165308;
        public static int border_shape_focused = 2131165309;
        public static int butonborda = 2131165318;
        public static int button_focused_border = 2131165319;
        public static int comfocus = 2131165320;
        public static int custom_shape = 2131165321;
        public static int focused_border = 2131165327;
        public static int ic_launcher_background = 2131165332;
        public static int ic_launcher_foreground = 2131165333;
        public static int linear_layout_border = 2131165342;
        public static int linearborda = 2131165343;
        public static int logo = 2131165344;
        public static int lojadeapp = 2131165345;
        public static int round_linear_appextra = 2131165418;
        public static int rounded_linear_layout_background = 2131165419;
        public static int semfocus = 2131165420;
        public static int splash = 2131165421;
        private drawable() {
        }
    }
    public static final class id {
        public static int btn_dowload = 2131230818;
        public static int container = 2131230845;
        public static int guideline = 2131230931;
        public static int imgaview = 2131230944;
        public static int iv_iconA = 2131230953;
        public static int progressBar = 2131231079;
        public static int recyclerView = 2131231085;
        public static int tv_name1 = 2131231201;
        private id() {
        }
    }
    public static final class layout {
        public static int activity_splah = 2131427356;
        public static int custom_dialog = 2131427357;
        public static int loja_item = 2131427374;
        public static int loja_main = 2131427375;
        private layout() {
        }
    }
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        private mipmap() {
        }
    }
    public static final class string {
        public static int app_name = 2131689500;
        private string() {
        }
    }
    public static final class style {
        public static int Base_Theme_LauncherUmbreella = 2131755097;
        public static int Butoontheme = 2131755296;
        public static int Button = 2131755297;
        public static int MyButtonStyle = 2131755321;
        public static int Theme_LauncherUmbreella = 2131755563;
        private style() {
        }
    }
    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int provider_paths = 2131886082;
        private xml() {
        }
    }
}
