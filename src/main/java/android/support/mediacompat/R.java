package android.support.mediacompat;

/**
 * Second copy of the generated ids. The values shared with android/support/compat/R.java must
 * stay equal to them.
 */
public final class R {

    /**
     * A superset of the color ids in the other file. The extra media and dark-text entries fill
     * 2130968640, 2130968645 and 2130968651 in the same numeric run.
     */
    public static final class color {
        public static final int notification_action_color_filter = 2130968638;
        public static final int notification_icon_bg_color = 2130968639;
        public static final int notification_material_background_media_default_color = 2130968640;
        public static final int primary_text_default_material_dark = 2130968645;
        public static final int ripple_material_light = 2130968650;
        public static final int secondary_text_default_material_dark = 2130968651;
        public static final int secondary_text_default_material_light = 2130968652;
    }

    /**
     * status_bar_notification_info_maxnum keeps 2131230725, as in the integer class of the other
     * file.
     */
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    /**
     * The layout class of the other file holds a subset of these layout ids. The media layouts from
     * 2131296288 to 2131296293 and 2131296296 to 2131296298 exist only here.
     */
    public static final class layout {
        public static final int notification_action = 2131296286;
        public static final int notification_action_tombstone = 2131296287;
        public static final int notification_media_action = 2131296288;
        public static final int notification_media_cancel_action = 2131296289;
        public static final int notification_template_big_media = 2131296290;
        public static final int notification_template_big_media_custom = 2131296291;
        public static final int notification_template_big_media_narrow = 2131296292;
        public static final int notification_template_big_media_narrow_custom = 2131296293;
        public static final int notification_template_custom_big = 2131296294;
        public static final int notification_template_icon_group = 2131296295;
        public static final int notification_template_lines_media = 2131296296;
        public static final int notification_template_media = 2131296297;
        public static final int notification_template_media_custom = 2131296298;
        public static final int notification_template_part_chronometer = 2131296299;
        public static final int notification_template_part_time = 2131296300;
    }

    /**
     * A superset of the view ids in the id class of the other file, adding action0, cancel_action,
     * end_padder, media_actions and status_bar_latest_event_content.
     */
    public static final class id {
        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165217;
        public static final int blocking = 2131165222;
        public static final int cancel_action = 2131165227;
        public static final int chronometer = 2131165229;
        public static final int end_padder = 2131165245;
        public static final int forever = 2131165249;
        public static final int icon = 2131165253;
        public static final int icon_group = 2131165254;
        public static final int info = 2131165258;
        public static final int italic = 2131165259;
        public static final int line1 = 2131165261;
        public static final int line3 = 2131165262;
        public static final int media_actions = 2131165266;
        public static final int normal = 2131165272;
        public static final int notification_background = 2131165273;
        public static final int notification_main_column = 2131165274;
        public static final int notification_main_column_container = 2131165275;
        public static final int right_icon = 2131165285;
        public static final int right_side = 2131165286;
        public static final int status_bar_latest_event_content = 2131165313;
        public static final int tag_transition_group = 2131165317;
        public static final int text = 2131165318;
        public static final int text2 = 2131165319;
        public static final int time = 2131165323;
        public static final int title = 2131165324;
    }
}
