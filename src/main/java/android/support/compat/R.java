package android.support.compat;

/**
 * Generated resource id constants. Each value must equal the id of the same-named member in
 * android/support/mediacompat/R.java, or lookups through the two classes diverge.
 */
public final class R {

    /**
     * notification_action_color_filter and the other names here repeat the values in the color
     * class of android/support/mediacompat/R.java, e.g. 2130968638.
     */
    public static final class color {
        public static final int notification_action_color_filter = 2130968638;
        public static final int notification_icon_bg_color = 2130968639;
        public static final int ripple_material_light = 2130968650;
        public static final int secondary_text_default_material_light = 2130968652;
    }

    /**
     * The values run in steps of one from 2131034188 to 2131034192, then jump to 2131034202. Gaps
     * mean ids held by names not listed here, so a missing number is not a free slot.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034188;
        public static final int compat_button_inset_vertical_material = 2131034189;
        public static final int compat_button_padding_horizontal_material = 2131034190;
        public static final int compat_button_padding_vertical_material = 2131034191;
        public static final int compat_control_corner_material = 2131034192;
        public static final int notification_action_icon_size = 2131034202;
        public static final int notification_action_text_size = 2131034203;
        public static final int notification_big_circle_margin = 2131034204;
        public static final int notification_content_margin_start = 2131034205;
        public static final int notification_large_icon_height = 2131034206;
        public static final int notification_large_icon_width = 2131034207;
        public static final int notification_main_column_padding_top = 2131034208;
        public static final int notification_media_narrow_margin = 2131034209;
        public static final int notification_right_icon_size = 2131034210;
        public static final int notification_right_side_padding_top = 2131034211;
        public static final int notification_small_icon_background_padding = 2131034212;
        public static final int notification_small_icon_size_as_large = 2131034213;
        public static final int notification_subtext_size = 2131034214;
        public static final int notification_top_pad = 2131034215;
        public static final int notification_top_pad_large_text = 2131034216;
    }

    /**
     * The notification_* ids here run from 2131099755 to 2131099766 without gaps.
     */
    public static final class drawable {
        public static final int notification_action_background = 2131099755;
        public static final int notification_bg = 2131099756;
        public static final int notification_bg_low = 2131099757;
        public static final int notification_bg_low_normal = 2131099758;
        public static final int notification_bg_low_pressed = 2131099759;
        public static final int notification_bg_normal = 2131099760;
        public static final int notification_bg_normal_pressed = 2131099761;
        public static final int notification_icon_background = 2131099762;
        public static final int notification_template_icon_bg = 2131099763;
        public static final int notification_template_icon_low_bg = 2131099764;
        public static final int notification_tile_bg = 2131099765;
        public static final int notify_panel_notification_icon_bg = 2131099766;
    }

    /**
     * The same id sits in the integer class of android/support/mediacompat/R.java.
     */
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    /**
     * The same layout ids live in the layout class of android/support/mediacompat/R.java, e.g.
     * notification_action = 2131296286 in both.
     */
    public static final class layout {
        public static final int notification_action = 2131296286;
        public static final int notification_action_tombstone = 2131296287;
        public static final int notification_template_custom_big = 2131296294;
        public static final int notification_template_icon_group = 2131296295;
        public static final int notification_template_part_chronometer = 2131296299;
        public static final int notification_template_part_time = 2131296300;
    }

    /**
     * These view ids equal the ones in the id class of android/support/mediacompat/R.java. Code
     * that finds a view by one constant still finds it through the other.
     */
    public static final class id {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165217;
        public static final int blocking = 2131165222;
        public static final int chronometer = 2131165229;
        public static final int forever = 2131165249;
        public static final int icon = 2131165253;
        public static final int icon_group = 2131165254;
        public static final int info = 2131165258;
        public static final int italic = 2131165259;
        public static final int line1 = 2131165261;
        public static final int line3 = 2131165262;
        public static final int normal = 2131165272;
        public static final int notification_background = 2131165273;
        public static final int notification_main_column = 2131165274;
        public static final int notification_main_column_container = 2131165275;
        public static final int right_icon = 2131165285;
        public static final int right_side = 2131165286;
        public static final int tag_transition_group = 2131165317;
        public static final int text = 2131165318;
        public static final int text2 = 2131165319;
        public static final int time = 2131165323;
        public static final int title = 2131165324;
    }

    /**
     * The only member of this class, sharing its numeric range with nothing else in the file.
     */
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131427369;
    }

    /**
     * Attribute arrays with index constants that point into them.
     */
    public static final class styleable {
        /**
         * Six ascending ids. FontFamily_fontProviderAuthority = 0 selects 2130837620, and
         * FontFamily_fontProviderQuery = 5 selects 2130837625.
         */
        public static final int[] FontFamily = {2130837620, 2130837621, 2130837622, 2130837623, 2130837624, 2130837625};
        /**
         * Kept in ascending numeric order, so the three smaller ids come first. Reordering the
         * array without renumbering the index constants breaks every lookup by index.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837618, 2130837626, 2130837627};
        /**
         * The indexes follow array position, not name order. android_fontWeight is 1 (16844083)
         * and android_fontStyle is 2 (16844095).
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * Indexes 0 to 5 into FontFamily, in the same order as its values.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
