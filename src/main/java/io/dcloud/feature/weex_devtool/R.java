package io.dcloud.feature.weex_devtool;

public final class R {

  private R() {}

  public static final class color {
    private color() {}

    public static int browser_activity_bg = 2131034151;
  }

  public static final class drawable {
    private drawable() {}

    public static int icon_trace_event_info = 2131165395;
  }

  public static final class id {
    private id() {}

    public static int action_duration = 2131230770;
    public static int action_name = 2131230777;
    public static int comp_ref = 2131230838;
    public static int comp_type = 2131230839;
    public static int duration = 2131230897;
    public static int event_name = 2131230903;
    public static int event_payload = 2131230904;
    public static int fragment_container = 2131230919;
    public static int info = 2131231000;
    public static int info_content = 2131231001;
    public static int list = 2131231025;
    public static int log_level = 2131231035;
    public static int log_list = 2131231036;
    public static int perf_list = 2131231061;
    public static int search_view = 2131231116;
    public static int segment_control = 2131231118;
    public static int spinner = 2131231141;
    public static int sub_events = 2131231150;
    public static int view_type = 2131231233;
  }

  public static final class layout {
    private layout() {}

    public static int activity_performance = 2131427356;
    public static int fragment_environment = 2131427398;
    public static int fragment_event_detail = 2131427399;
    public static int fragment_event_overview = 2131427400;
    public static int fragment_js_log = 2131427401;
    public static int item_trace_event_item = 2131427417;
  }

  public static final class string {
    private string() {}

    public static int dcloud_feature_weex_devtool_tab_environment_variable = 2131689659;
    public static int dcloud_feature_weex_devtool_tab_page_performance = 2131689660;
    public static int dcloud_feature_weex_devtool_text_log_filter = 2131689661;
  }

  public static final class style {
    private style() {}

    public static int Theme_Performance = 2131755293;
  }
}
