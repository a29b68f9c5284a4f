package com.evrobex.billing.sdk;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_wallet_install = 2131230818;
        public static final int app_wallet_install_wallet_from_ads = 2131230819;
        public static final int app_wallet_install_wallet_from_iab = 2131230820;
        public static final int app_wallet_skip = 2131230821;
        public static final int app_wallet_wallet_missing = 2131230822;

        private string() {
        }
    }

    public static final class layout {
        public static final int install_dialog_activity = 2130903094;
        public static final int loading_dialog_install = 2130903095;
        public static final int wallet_install_dialog = 2130903096;

        private layout() {
        }
    }

    public static final class id {
        public static final int dialog_wallet_install_button_cancel = 2131099833;
        public static final int dialog_wallet_install_button_download = 2131099834;
        public static final int dialog_wallet_install_image_graphic = 2131099835;
        public static final int dialog_wallet_install_image_icon = 2131099836;
        public static final int dialog_wallet_install_text_message = 2131099837;
        public static final int loading_dialog_install = 2130903095;
        public static final int progressBar = 2131099839;

        private id() {
        }
    }

    public static final class drawable {
        public static final int background_card = 2130837682;
        public static final int dialog_wallet_install_download_button_background = 2130837683;
        public static final int dialog_wallet_install_empty_image = 2130837684;
        public static final int dialog_wallet_install_graphic = 2130837685;
        public static final int dialog_wallet_install_icon = 2130837686;
        public static final int dialog_wallet_install_parent_background = 2130837687;
        public static final int dialog_wallet_install_shape_color_normal = 2130837688;
        public static final int dialog_wallet_install_shape_color_pressed = 2130837689;
        public static final int gradient_progress = 2130837690;

        private drawable() {
        }
    }

    public static final class color {
        public static final int btn_end_gradient_color = 2131296371;
        public static final int btn_start_gradient_color = 2131296372;
        public static final int dialog_wallet_install_download_button_text_color = 2131296373;
        public static final int transparent = 2131296374;
        public static final int white = 2131296349;

        private color() {
        }
    }

    public static final class bool {
        public static final int dialog_wallet_install_has_image = 2131427335;

        private bool() {
        }
    }
}
