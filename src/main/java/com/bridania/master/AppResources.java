/*
 * Groups the app's resource ids into nested holder classes, most of them sorted by resource type,
 * so other code reaches them as AppResources.StringIds.x instead of R.string.x; ActivityRouter,
 * for one, reads its launch_* names through StringIds. Nothing here reads a resource: every field
 * is an id, or for the styleable an id array, and callers turn it into a value through Resources
 * or Context. Some resource types are covered by two holders whose names overlap, such as AttrIds
 * and ResAttr, or StyleIds and ResStyle, which point at the same R fields. The file compiles only
 * while every named resource exists in the generated R class.
 */
package com.bridania.master;

/**
 * Names for the generated resource ids. Each member holds the R value of the same name.
 */
public final class AppResources {

    /**
     * Private, so AppResources itself cannot be instantiated from outside. The nested holders
     * declare no constructor of their own, and only their static fields carry data.
     */
    private AppResources() {}

    /**
     * Boolean feature switches from R.bool. The fields are ids, not the flags: code reads a switch
     * with Resources.getBoolean(id), which returns the value for the device's current
     * configuration. A qualified values folder can therefore turn a feature on for one kind of
     * device and off for another without code changes. Using the int itself in a condition would
     * test the id, not the setting.
     */
    public static final class AppFeature {
        /**
         * Reading is a lookup each time: getBoolean(AP_BEACON_FRAMEWORK_ENABLED) returns whatever
         * bool the build's resources declare under that name. Toggling the switch therefore needs
         * only a resource change in that build.
         */
        public static final int AP_BEACON_FRAMEWORK_ENABLED = R.bool.AP_BEACON_FRAMEWORK_ENABLED;
        public static final int AP_CUSTOM_SUB_TYPE_SORTING_ENABLED = R.bool.AP_CUSTOM_SUB_TYPE_SORTING_ENABLED;
        public static final int AP_DISCOVER_FEATURED_ARTIST_ENABLED = R.bool.AP_DISCOVER_FEATURED_ARTIST_ENABLED;
        public static final int AP_DISCOVER_FEATURED_ENABLED = R.bool.AP_DISCOVER_FEATURED_ENABLED;
        public static final int AP_DISCOVER_FEATURED_POIS_ENABLED = R.bool.AP_DISCOVER_FEATURED_POIS_ENABLED;
        public static final int AP_DISCOVER_HIGHEST_RATED_VENDORS_ENABLED = R.bool.AP_DISCOVER_HIGHEST_RATED_VENDORS_ENABLED;
        public static final int AP_DISCOVER_LINEUP_ENABLED = R.bool.AP_DISCOVER_LINEUP_ENABLED;
        public static final int AP_DISCOVER_MOST_LIKED_ENABLED = R.bool.AP_DISCOVER_MOST_LIKED_ENABLED;
        public static final int AP_DISCOVER_MOST_SCHEDULED_ENABLED = R.bool.AP_DISCOVER_MOST_SCHEDULED_ENABLED;
        public static final int AP_DISCOVER_POI_CATEGORIES_ENABLED = R.bool.AP_DISCOVER_POI_CATEGORIES_ENABLED;
        public static final int AP_DISCOVER_RANDOM_FEATURED_ARTIST = R.bool.AP_DISCOVER_RANDOM_FEATURED_ARTIST;
        public static final int AP_DISCOVER_SHUFFLE_ORDER = R.bool.AP_DISCOVER_SHUFFLE_ORDER;
        public static final int AP_EXCLUDE_MY_SCHEDULE_FROM_LINEUP = R.bool.AP_EXCLUDE_MY_SCHEDULE_FROM_LINEUP;
        public static final int AP_FAQ_DISABLED_IN_SOCIAL = R.bool.AP_FAQ_DISABLED_IN_SOCIAL;
        public static final int AP_FAQ_WEBVIEW_IN_SOCIAL = R.bool.AP_FAQ_WEBVIEW_IN_SOCIAL;
        public static final int AP_GEOFENCE_FRAMEWORK_ENABLED = R.bool.AP_GEOFENCE_FRAMEWORK_ENABLED;
        public static final int AP_HAS_BACKGROUND_AUDIO = R.bool.AP_HAS_BACKGROUND_AUDIO;
        public static final int AP_HAS_PROFILE_ACTIONBAR_COLOR = R.bool.AP_HAS_PROFILE_ACTIONBAR_COLOR;
        public static final int AP_MAP_PRO_FEST_LOAD_PINS = R.bool.AP_MAP_PRO_FEST_LOAD_PINS;
        public static final int AP_MY_MENU_ENABLED = R.bool.AP_MY_MENU_ENABLED;
        public static final int AP_MY_MENU_VENDORS_ENABLED = R.bool.AP_MY_MENU_VENDORS_ENABLED;
        public static final int AP_PHOTO_SPINNER_MODE_ENABLED = R.bool.AP_PHOTO_SPINNER_MODE_ENABLED;
        public static final int AP_POI_DETAIL_ABOUT_SHOW_SUBTYPES = R.bool.AP_POI_DETAIL_ABOUT_SHOW_SUBTYPES;
        public static final int AP_POI_HIDE_INSTAGRAM = R.bool.AP_POI_HIDE_INSTAGRAM;
        public static final int AP_PROFILE_SHARE_ENABLED = R.bool.AP_PROFILE_SHARE_ENABLED;
        public static final int AP_PROFILE_SHOW_GRADIENT = R.bool.AP_PROFILE_SHOW_GRADIENT;
        public static final int AP_PROXIMITY_FRAMEWORK_ENABLED = R.bool.AP_PROXIMITY_FRAMEWORK_ENABLED;
        /**
         * The AP_REMOVE_* switches and the *_ENABLED switches are independent bools, and nothing
         * here links them. A build could, for example, set both AP_REMOVE_LINEUP and
         * AP_DISCOVER_LINEUP_ENABLED to true, and each is still read on its own.
         */
        public static final int AP_REMOVE_LINEUP = R.bool.AP_REMOVE_LINEUP;
        public static final int AP_REMOVE_WHATS_HOT = R.bool.AP_REMOVE_WHATS_HOT;
        public static final int AP_REMOVE_WHERE = R.bool.AP_REMOVE_WHERE;
        public static final int AP_SHOW_SHORTLINK_IN_SHARE_MESSAGE = R.bool.AP_SHOW_SHORTLINK_IN_SHARE_MESSAGE;
        public static final int AP_SHOW_SOUNDCLOUD_DISCOVER = R.bool.AP_SHOW_SOUNDCLOUD_DISCOVER;
        public static final int AP_SHOW_TYPES = R.bool.AP_SHOW_TYPES;
        public static final int AP_SHOW_VENUE_MAP_PIN = R.bool.AP_SHOW_VENUE_MAP_PIN;
        public static final int AP_SOCIAL_DISABLED_IN_SOCIAL = R.bool.AP_SOCIAL_DISABLED_IN_SOCIAL;
        public static final int AP_SPONSORS_BANNER_ENABLED = R.bool.AP_SPONSORS_BANNER_ENABLED;
        public static final int AP_SPONSORS_TAB_ENABLED = R.bool.AP_SPONSORS_TAB_ENABLED;
        public static final int AP_TIMES_SHOW_TODAY = R.bool.AP_TIMES_SHOW_TODAY;
        /**
         * AP_, GP_, MP_ and POI_ entries share this class in one run sorted by character code.
         * Uppercase letters sort before lowercase ones, which is why the lowercase discover_
         * entries come last.
         */
        public static final int GP_PROFILE_BIO_EXPANDED_ENABLED = R.bool.GP_PROFILE_BIO_EXPANDED_ENABLED;
        public static final int GP_RETAIL_HEADER_REVIEWS_ENABLED = R.bool.GP_RETAIL_HEADER_REVIEWS_ENABLED;
        public static final int GP_SHARING_SCHEDULE_ENABLED = R.bool.GP_SHARING_SCHEDULE_ENABLED;
        public static final int GP_V3_DISCOVER_ENABLED = R.bool.GP_V3_DISCOVER_ENABLED;
        public static final int MP_SHOW_UNCATEGORIZED_TYPES = R.bool.MP_SHOW_UNCATEGORIZED_TYPES;
        public static final int POI_FAVORITING_ENABLED = R.bool.POI_FAVORITING_ENABLED;
        /**
         * Field names copy the resource names exactly, including case, because each field refers
         * to its R field by that name. Renaming the resource without renaming the field, or the
         * other way round, stops the build.
         */
        public static final int discover_disable_parallax_header = R.bool.discover_disable_parallax_header;
        public static final int discover_disable_parallax_tab_background = R.bool.discover_disable_parallax_tab_background;
        public static final int discover_tab_text_all_caps = R.bool.discover_tab_text_all_caps;
    }

    /**
     * Ids of array resources. R.array covers string, integer and typed arrays alike, so the reader
     * must choose the call that matches how each array is declared, such as getStringArray or
     * getIntArray. The id alone does not say which kind it is.
     */
    public static final class ArrayRes {
        public static final int poi_excluded_categories = R.array.poi_excluded_categories;
        public static final int scavenger_hunt_subtypes = R.array.scavenger_hunt_subtypes;
    }

    /**
     * Attribute ids from R.attr. They name attributes rather than hold values: to get a value,
     * code passes them to obtainStyledAttributes or Theme.resolveAttribute, which look them up in
     * a view's XML attributes or in the current theme.
     */
    public static final class AttrIds {
        /**
         * ResAttr below declares the same two names bound to the same R.attr fields, so
         * AttrIds.allCaps and ResAttr.allCaps are equal ints. Code may use either one, but editing
         * one holder does not change the other.
         */
        public static final int allCaps = R.attr.allCaps;
        public static final int typeface = R.attr.typeface;
    }

    /**
     * Color resource ids. A color id and a color value are both plain ints, so passing one of
     * these straight to a setter that wants an ARGB value, such as setTextColor(int), compiles but
     * shows a wrong color. Resolve the id first, for example with getResources().getColor(id).
     */
    public static final class ColorIds {
        public static final int day_pick_text = R.color.day_pick_text;
        public static final int lineup_list_item_liked = R.color.lineup_list_item_liked;
        public static final int lineup_list_item_not_liked = R.color.lineup_list_item_not_liked;
        public static final int lineup_list_item_not_scheduled = R.color.lineup_list_item_not_scheduled;
        public static final int main_fest_color = R.color.main_fest_color;
        public static final int profile_actionbar_color = R.color.profile_actionbar_color;
        public static final int profile_gradient_color = R.color.profile_gradient_color;
        public static final int rating_star_unselected_no_tint = R.color.rating_star_unselected_no_tint;
        /**
         * This is the app's own color resource, separate from android.R.color.white, so each
         * build's resources decide its value.
         */
        public static final int white = R.color.white;
    }

    /**
     * A second holder for R.color with a single entry. It shares the resource type with ColorIds
     * but no name, so actionbar_arrow_color can be found only here.
     */
    public static final class ColorRes {
        public static final int actionbar_arrow_color = R.color.actionbar_arrow_color;
    }

    /**
     * Integer resources from R.integer, read with Resources.getInteger(id), which returns the
     * value for the current configuration. The group mixes counts, weights, a mode and many
     * *_SORT_* entries. IntegerRes holds one more R.integer id that is not in this class.
     */
    public static final class DeviceTypeKey {
        /**
         * ITEMS_PER_CATEGORY and MIN_ITEMS_PER_CATEGORY are separate resources, and nothing here
         * keeps the minimum at or below the other. Both values are whatever the resources declare.
         */
        public static final int AP_DISCOVER_ITEMS_PER_CATEGORY = R.integer.AP_DISCOVER_ITEMS_PER_CATEGORY;
        public static final int AP_DISCOVER_MIN_ITEMS_PER_CATEGORY = R.integer.AP_DISCOVER_MIN_ITEMS_PER_CATEGORY;
        public static final int AP_EAT_DRINK_INDEX = R.integer.AP_EAT_DRINK_INDEX;
        /**
         * The *_SORT_* entries are integers read one by one, so their relative order comes only
         * from the numbers in resources. With, say, PHOTO 1, TWITTER 2 and INSTAGRAM 3, sorting
         * ascending by these values puts photo first. Equal values are not prevented here.
         */
        public static final int AP_NEWS_SOCIAL_TAB_SORT_INSTAGRAM = R.integer.AP_NEWS_SOCIAL_TAB_SORT_INSTAGRAM;
        public static final int AP_NEWS_SOCIAL_TAB_SORT_PHOTO = R.integer.AP_NEWS_SOCIAL_TAB_SORT_PHOTO;
        public static final int AP_NEWS_SOCIAL_TAB_SORT_TWITTER = R.integer.AP_NEWS_SOCIAL_TAB_SORT_TWITTER;
        public static final int AP_PROFILE_ARTIST_SORT_ABOUT = R.integer.AP_PROFILE_ARTIST_SORT_ABOUT;
        public static final int AP_PROFILE_ARTIST_SORT_SCHEDULE = R.integer.AP_PROFILE_ARTIST_SORT_SCHEDULE;
        public static final int AP_PROFILE_ARTIST_SORT_SHARE = R.integer.AP_PROFILE_ARTIST_SORT_SHARE;
        public static final int AP_PROFILE_PARKING_SORT_ABOUT = R.integer.AP_PROFILE_PARKING_SORT_ABOUT;
        public static final int AP_PROFILE_PARKING_SORT_SHARE = R.integer.AP_PROFILE_PARKING_SORT_SHARE;
        public static final int AP_PROFILE_POI_SORT_ABOUT = R.integer.AP_PROFILE_POI_SORT_ABOUT;
        public static final int AP_PROFILE_POI_SORT_MENU = R.integer.AP_PROFILE_POI_SORT_MENU;
        public static final int AP_PROFILE_POI_SORT_SHARE = R.integer.AP_PROFILE_POI_SORT_SHARE;
        public static final int AP_PROFILE_STAGE_SORT_ABOUT = R.integer.AP_PROFILE_STAGE_SORT_ABOUT;
        public static final int AP_PROFILE_STAGE_SORT_SCHEDULE = R.integer.AP_PROFILE_STAGE_SORT_SCHEDULE;
        public static final int AP_PROFILE_STAGE_SORT_SHARE = R.integer.AP_PROFILE_STAGE_SORT_SHARE;
        public static final int AP_SCAVENGER_SCANS_TO_WIN = R.integer.AP_SCAVENGER_SCANS_TO_WIN;
        public static final int AP_SOCIAL_SORT_FAQ = R.integer.AP_SOCIAL_SORT_FAQ;
        public static final int AP_SOCIAL_SORT_FORUM = R.integer.AP_SOCIAL_SORT_FORUM;
        public static final int AP_SOCIAL_SORT_GROUPME = R.integer.AP_SOCIAL_SORT_GROUPME;
        public static final int AP_SOCIAL_SORT_NEWS = R.integer.AP_SOCIAL_SORT_NEWS;
        public static final int AP_SOCIAL_SORT_NEWSLETTER = R.integer.AP_SOCIAL_SORT_NEWSLETTER;
        public static final int AP_SOCIAL_SORT_NOTIFICATIONS = R.integer.AP_SOCIAL_SORT_NOTIFICATIONS;
        public static final int AP_SOCIAL_SORT_PHOTO = R.integer.AP_SOCIAL_SORT_PHOTO;
        public static final int AP_SOCIAL_SORT_SETTINGS = R.integer.AP_SOCIAL_SORT_SETTINGS;
        public static final int AP_SOCIAL_SORT_SOCIAL = R.integer.AP_SOCIAL_SORT_SOCIAL;
        public static final int AP_SOCIAL_SORT_STORE = R.integer.AP_SOCIAL_SORT_STORE;
        public static final int AP_SOCIAL_SORT_WEBVIEW = R.integer.AP_SOCIAL_SORT_WEBVIEW;
        public static final int GP_APP_DEVICE_TYPE_ID = R.integer.GP_APP_DEVICE_TYPE_ID;
        /**
         * The name ends in WEIGHTT because it must equal the resource name
         * R.integer.GP_APP_RATING_VIEW_NEWS_EVENT_WEIGHTT. Changing the spelling on only one side
         * stops compilation.
         */
        public static final int GP_APP_RATING_VIEW_NEWS_EVENT_WEIGHTT = R.integer.GP_APP_RATING_VIEW_NEWS_EVENT_WEIGHTT;
        public static final int GP_APP_RATING_VIEW_POI_EVENT_WEIGHT = R.integer.GP_APP_RATING_VIEW_POI_EVENT_WEIGHT;
        public static final int GP_RADIO_PARSE_MODE = R.integer.GP_RADIO_PARSE_MODE;
        /**
         * The discover_sort_order_* entries follow the same pattern as the *_SORT_* ones above:
         * one integer each, read separately. Any order between them comes from comparing the
         * numbers that each build declares.
         */
        public static final int discover_sort_order_featured_artists = R.integer.discover_sort_order_featured_artists;
        public static final int discover_sort_order_featured_events = R.integer.discover_sort_order_featured_events;
        public static final int discover_sort_order_featured_pois = R.integer.discover_sort_order_featured_pois;
        public static final int discover_sort_order_highest_rated_vendors = R.integer.discover_sort_order_highest_rated_vendors;
        public static final int discover_sort_order_lineup = R.integer.discover_sort_order_lineup;
        public static final int discover_sort_order_most_liked = R.integer.discover_sort_order_most_liked;
        public static final int discover_sort_order_most_scheduled = R.integer.discover_sort_order_most_scheduled;
        public static final int discover_sort_order_poi_categories = R.integer.discover_sort_order_poi_categories;
        /**
         * discover_tab_text_padding is an R.integer, not an R.dimen, so getInteger returns a bare
         * number with no density scaling. If it is used as pixels, 8 stays 8 on every screen.
         */
        public static final int discover_tab_text_padding = R.integer.discover_tab_text_padding;
    }

    /**
     * Drawable ids, passed to setImageResource, setBackgroundResource or Resources.getDrawable.
     * The image picked for each id depends on the screen density and other qualifiers of the
     * folders that define it.
     */
    public static final class DrawableRes {
        public static final int artist_like_btn_s = R.drawable.artist_like_btn_s;
        public static final int drawer_shadow = R.drawable.drawer_shadow;
        public static final int event_detail_check_ic = R.drawable.event_detail_check_ic;
        public static final int event_detail_plus_ic = R.drawable.event_detail_plus_ic;
        public static final int ic_action_arrow_back = R.drawable.ic_action_arrow_back;
        public static final int list_view_default_ic = R.drawable.list_view_default_ic;
        public static final int minus_ic_small = R.drawable.minus_ic_small;
        public static final int nav_sponsor_logo = R.drawable.nav_sponsor_logo;
        public static final int pause_btn = R.drawable.pause_btn;
        public static final int pencil_ic_small = R.drawable.pencil_ic_small;
        public static final int play_btn = R.drawable.play_btn;
        public static final int plus_ic_small = R.drawable.plus_ic_small;
        public static final int profile_default_header_bg = R.drawable.profile_default_header_bg;
        public static final int radio_album_placeholder = R.drawable.radio_album_placeholder;
        public static final int social_nav_ic = R.drawable.social_nav_ic;
        public static final int soundcloud_pause_btn_blank = R.drawable.soundcloud_pause_btn_blank;
        public static final int soundcloud_play_btn_blank = R.drawable.soundcloud_play_btn_blank;
        public static final int status_bar_ic = R.drawable.status_bar_ic;
    }

    /**
     * View ids from layouts, used with findViewById. An id is unique only within the hierarchy
     * being searched. findViewById on a root returns the first matching view below it, or null if
     * there is none, so a shared id such as container or pager can match different views depending
     * on the root.
     */
    public static final class IdRes {
        public static final int artist_detail_about_address_container = R.id.artist_detail_about_address_container;
        public static final int artist_detail_about_address_txt = R.id.artist_detail_about_address_txt;
        public static final int artist_detail_about_empty_container = R.id.artist_detail_about_empty_container;
        public static final int artist_detail_about_facebook_container = R.id.artist_detail_about_facebook_container;
        public static final int artist_detail_about_facebook_img = R.id.artist_detail_about_facebook_img;
        public static final int artist_detail_about_facebook_txt = R.id.artist_detail_about_facebook_txt;
        public static final int artist_detail_about_instagram_container = R.id.artist_detail_about_instagram_container;
        public static final int artist_detail_about_instagram_img = R.id.artist_detail_about_instagram_img;
        public static final int artist_detail_about_instagram_txt = R.id.artist_detail_about_instagram_txt;
        public static final int artist_detail_about_map_container = R.id.artist_detail_about_map_container;
        public static final int artist_detail_about_map_img = R.id.artist_detail_about_map_img;
        public static final int artist_detail_about_map_txt = R.id.artist_detail_about_map_txt;
        public static final int artist_detail_about_poi_container = R.id.artist_detail_about_poi_container;
        public static final int artist_detail_about_poi_txt = R.id.artist_detail_about_poi_txt;
        public static final int artist_detail_about_read_container = R.id.artist_detail_about_read_container;
        public static final int artist_detail_about_read_more = R.id.artist_detail_about_read_more;
        public static final int artist_detail_about_soundcloud_container = R.id.artist_detail_about_soundcloud_container;
        public static final int artist_detail_about_soundcloud_img = R.id.artist_detail_about_soundcloud_img;
        public static final int artist_detail_about_soundcloud_txt = R.id.artist_detail_about_soundcloud_txt;
        public static final int artist_detail_about_spotify_container = R.id.artist_detail_about_spotify_container;
        public static final int artist_detail_about_spotify_img = R.id.artist_detail_about_spotify_img;
        public static final int artist_detail_about_spotify_txt = R.id.artist_detail_about_spotify_txt;
        public static final int artist_detail_about_twitter_container = R.id.artist_detail_about_twitter_container;
        public static final int artist_detail_about_twitter_img = R.id.artist_detail_about_twitter_img;
        public static final int artist_detail_about_twitter_txt = R.id.artist_detail_about_twitter_txt;
        public static final int artist_detail_about_video_container = R.id.artist_detail_about_video_container;
        public static final int artist_detail_about_video_img = R.id.artist_detail_about_video_img;
        public static final int artist_detail_about_video_txt = R.id.artist_detail_about_video_txt;
        public static final int artist_detail_about_website_container = R.id.artist_detail_about_website_container;
        public static final int artist_detail_about_webview_container = R.id.artist_detail_about_webview_container;
        public static final int artist_detail_about_webview_s = R.id.artist_detail_about_webview_s;
        public static final int artist_detail_about_webview_u = R.id.artist_detail_about_webview_u;
        public static final int artist_detail_review_website_container = R.id.artist_detail_review_website_container;
        public static final int artist_text = R.id.artist_text;
        public static final int chart_course_header_text = R.id.chart_course_header_text;
        public static final int container = R.id.container;
        public static final int content_frame = R.id.content_frame;
        /**
         * Some ids come in _s and _u pairs, such as count_holder_s and count_holder_u. These are
         * separate ids, so each view must be looked up on its own.
         */
        public static final int count_holder_s = R.id.count_holder_s;
        public static final int count_holder_u = R.id.count_holder_u;
        public static final int count_playing_img = R.id.count_playing_img;
        public static final int count_text = R.id.count_text;
        public static final int discover_gradient = R.id.discover_gradient;
        public static final int discover_grid = R.id.discover_grid;
        public static final int discover_header_sponsor = R.id.discover_header_sponsor;
        public static final int discover_image = R.id.discover_image;
        public static final int discover_image_header = R.id.discover_image_header;
        public static final int discover_item_FestTextView = R.id.discover_item_FestTextView;
        public static final int discover_item_ImageView = R.id.discover_item_ImageView;
        public static final int discover_item_btn = R.id.discover_item_btn;
        public static final int discover_item_likes_count = R.id.discover_item_likes_count;
        public static final int discover_item_likes_holder = R.id.discover_item_likes_holder;
        public static final int discover_play_button = R.id.discover_play_button;
        public static final int discover_tab_layout = R.id.discover_tab_layout;
        public static final int discover_toolbar = R.id.discover_toolbar;
        public static final int discover_view_pager = R.id.discover_view_pager;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int empty_layout = R.id.empty_layout;
        public static final int event_list_item_stage = R.id.event_list_item_stage;
        public static final int favorite_button_ic = R.id.favorite_button_ic;
        public static final int favorite_button_text = R.id.favorite_button_text;
        public static final int featured_events_activity_list_view = R.id.featured_events_activity_list_view;
        public static final int finished_continue_button = R.id.finished_continue_button;
        public static final int finished_continue_button_layout = R.id.finished_continue_button_layout;
        public static final int finished_layout = R.id.finished_layout;
        public static final int form_button = R.id.form_button;
        public static final int form_header_description_text = R.id.form_header_description_text;
        public static final int form_header_title_text = R.id.form_header_title_text;
        public static final int form_items = R.id.form_items;
        public static final int gradient_layout = R.id.gradient_layout;
        public static final int horizRightSv = R.id.horizRightSv;
        public static final int leftScrollView = R.id.leftScrollView;
        public static final int lineup_bar = R.id.lineup_bar;
        public static final int lineup_list_item_alert_toggle = R.id.lineup_list_item_alert_toggle;
        public static final int lineup_list_item_image = R.id.lineup_list_item_image;
        public static final int lineup_list_item_likes = R.id.lineup_list_item_likes;
        public static final int lineup_list_item_name = R.id.lineup_list_item_name;
        public static final int link_text = R.id.link_text;
        public static final int list_item_reviews = R.id.list_item_reviews;
        public static final int list_rating = R.id.list_rating;
        public static final int main_menu_city_name_txt = R.id.main_menu_city_name_txt;
        public static final int main_menu_date = R.id.main_menu_date;
        public static final int menu_clear_save = R.id.menu_clear_save;
        public static final int menu_gridview = R.id.menu_gridview;
        public static final int menu_like = R.id.menu_like;
        public static final int menu_map = R.id.menu_map;
        public static final int menu_pins = R.id.menu_pins;
        public static final int menu_post = R.id.menu_post;
        public static final int menu_spinner = R.id.menu_spinner;
        public static final int menu_tutorial = R.id.menu_tutorial;
        public static final int my_schedule_friend_events = R.id.my_schedule_friend_events;
        public static final int my_schedule_friend_name = R.id.my_schedule_friend_name;
        public static final int my_schedule_friends_btn_holder = R.id.my_schedule_friends_btn_holder;
        public static final int my_schedule_friends_item_img = R.id.my_schedule_friends_item_img;
        public static final int my_schedule_friends_txt = R.id.my_schedule_friends_txt;
        public static final int my_schedule_item_friend_img_holder = R.id.my_schedule_item_friend_img_holder;
        public static final int my_schedule_item_friends_img = R.id.my_schedule_item_friends_img;
        public static final int my_schedule_item_img = R.id.my_schedule_item_img;
        public static final int my_schedule_item_likes_img = R.id.my_schedule_item_likes_img;
        public static final int my_schedule_item_likes_num_holder = R.id.my_schedule_item_likes_num_holder;
        public static final int my_schedule_item_name = R.id.my_schedule_item_name;
        public static final int my_schedule_likes_txt = R.id.my_schedule_likes_txt;
        public static final int my_schedule_me_cover_img = R.id.my_schedule_me_cover_img;
        public static final int my_schedule_me_name = R.id.my_schedule_me_name;
        public static final int my_schedule_me_profile_img = R.id.my_schedule_me_profile_img;
        public static final int my_schedule_share_friend_events_list = R.id.my_schedule_share_friend_events_list;
        public static final int pager = R.id.pager;
        public static final int poi_detail_about_types_container = R.id.poi_detail_about_types_container;
        public static final int poi_detail_about_types_text = R.id.poi_detail_about_types_text;
        public static final int poi_detail_add_to_menu = R.id.poi_detail_add_to_menu;
        public static final int poi_detail_add_to_menu_img = R.id.poi_detail_add_to_menu_img;
        public static final int poi_detail_add_to_menu_txt = R.id.poi_detail_add_to_menu_txt;
        public static final int poi_explore_list_view = R.id.poi_explore_list_view;
        public static final int poi_explore_start_dialog_continue_btn = R.id.poi_explore_start_dialog_continue_btn;
        public static final int poi_explore_view_flipper = R.id.poi_explore_view_flipper;
        public static final int poi_favorite_website_container = R.id.poi_favorite_website_container;
        public static final int poi_list_item_image = R.id.poi_list_item_image;
        public static final int poi_list_item_location = R.id.poi_list_item_location;
        public static final int poi_list_item_location_holder = R.id.poi_list_item_location_holder;
        public static final int poi_list_item_name = R.id.poi_list_item_name;
        public static final int poi_list_item_price = R.id.poi_list_item_price;
        public static final int poi_list_item_price_holder = R.id.poi_list_item_price_holder;
        public static final int poi_list_item_sub_types = R.id.poi_list_item_sub_types;
        public static final int post_dialog_fb_btn = R.id.post_dialog_fb_btn;
        public static final int post_dialog_twitter_btn = R.id.post_dialog_twitter_btn;
        public static final int prof_hdr_details = R.id.prof_hdr_details;
        public static final int prof_hdr_details_b = R.id.prof_hdr_details_b;
        public static final int prof_hdr_details_c = R.id.prof_hdr_details_c;
        public static final int prof_hdr_details_d = R.id.prof_hdr_details_d;
        public static final int prof_hdr_image_bg = R.id.prof_hdr_image_bg;
        public static final int prof_hdr_likes_txt = R.id.prof_hdr_likes_txt;
        public static final int prof_hdr_rating = R.id.prof_hdr_rating;
        public static final int prof_hdr_rating_lbl = R.id.prof_hdr_rating_lbl;
        public static final int prof_hdr_ratings_container = R.id.prof_hdr_ratings_container;
        public static final int prof_tab_bar_s = R.id.prof_tab_bar_s;
        public static final int prof_tab_bar_u = R.id.prof_tab_bar_u;
        public static final int prof_tab_title = R.id.prof_tab_title;
        public static final int profile_about_container = R.id.profile_about_container;
        public static final int profile_collapsing_toolbar = R.id.profile_collapsing_toolbar;
        public static final int profile_display_container = R.id.profile_display_container;
        public static final int profile_info_view = R.id.profile_info_view;
        public static final int profile_menu_container = R.id.profile_menu_container;
        public static final int profile_review_container = R.id.profile_review_container;
        public static final int profile_schedule_container = R.id.profile_schedule_container;
        public static final int profile_share_container = R.id.profile_share_container;
        public static final int profile_share_email = R.id.profile_share_email;
        public static final int profile_share_facebook = R.id.profile_share_facebook;
        public static final int profile_share_sms = R.id.profile_share_sms;
        public static final int profile_share_twitter = R.id.profile_share_twitter;
        public static final int profile_tab_bar = R.id.profile_tab_bar;
        public static final int profile_toolbar = R.id.profile_toolbar;
        public static final int profile_written_review_container = R.id.profile_written_review_container;
        public static final int progress_spinner = R.id.progress_spinner;
        public static final int radio_album_art = R.id.radio_album_art;
        public static final int radio_artist_name = R.id.radio_artist_name;
        public static final int radio_info_btn = R.id.radio_info_btn;
        public static final int radio_list_btn = R.id.radio_list_btn;
        public static final int radio_next = R.id.radio_next;
        public static final int radio_play_pause = R.id.radio_play_pause;
        public static final int radio_previous = R.id.radio_previous;
        public static final int radio_progress_bar = R.id.radio_progress_bar;
        public static final int radio_song_elapsed_text = R.id.radio_song_elapsed_text;
        public static final int radio_song_name = R.id.radio_song_name;
        public static final int radio_song_remaining_text = R.id.radio_song_remaining_text;
        public static final int radio_toolbar_icon = R.id.radio_toolbar_icon;
        public static final int relativeLayoutGrid = R.id.relativeLayoutGrid;
        public static final int relativeLayoutTime = R.id.relativeLayoutTime;
        public static final int reviewed_date = R.id.reviewed_date;
        public static final int reviewed_stars = R.id.reviewed_stars;
        public static final int reviewed_text = R.id.reviewed_text;
        public static final int reviewed_title = R.id.reviewed_title;
        public static final int scan_success_unlocked_item = R.id.scan_success_unlocked_item;
        public static final int scrollable_tab_image = R.id.scrollable_tab_image;
        public static final int search_view = R.id.search_view;
        public static final int sideLayout = R.id.sideLayout;
        public static final int skip_button = R.id.skip_button;
        public static final int skip_layout = R.id.skip_layout;
        public static final int soundcloud_info_back = R.id.soundcloud_info_back;
        public static final int soundcloud_info_text = R.id.soundcloud_info_text;
        public static final int soundcloud_list_item_play_img = R.id.soundcloud_list_item_play_img;
        public static final int soundcloud_list_item_progress_bar = R.id.soundcloud_list_item_progress_bar;
        public static final int soundcloud_list_view = R.id.soundcloud_list_view;
        public static final int soundcloud_listview_empty = R.id.soundcloud_listview_empty;
        public static final int sponsor_banner = R.id.sponsor_banner;
        public static final int sponsor_image = R.id.sponsor_image;
        public static final int sponsor_menu_item = R.id.sponsor_menu_item;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int tab_background_scroll = R.id.tab_background_scroll;
        public static final int tab_bar_container = R.id.tab_bar_container;
        public static final int terms_and_conditions_label = R.id.terms_and_conditions_label;
        public static final int title_text = R.id.title_text;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int topScrollView = R.id.topScrollView;
        public static final int vertRightSv = R.id.vertRightSv;
        public static final int when_spinner = R.id.when_spinner;
    }

    /**
     * One more R.integer id, kept apart from DeviceTypeKey and read the same way, with
     * Resources.getInteger. DeviceTypeKey has no entry of this name, so it must be reached through
     * this class.
     */
    public static final class IntegerRes {
        public static final int GP_APP_RATING_VIEW_MY_SCHEDULE_EVENT_WEIGHT = R.integer.GP_APP_RATING_VIEW_MY_SCHEDULE_EVENT_WEIGHT;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate. Each inflation builds new views, so
     * an id from IdRes resolves only after the layout containing it has been inflated into the
     * hierarchy being searched.
     */
    public static final class LayoutRes {
        public static final int app_list_activity = R.layout.app_list_activity;
        /**
         * Names ending in 2, v2 or v3 are distinct layouts with their own resources, not variants
         * chosen automatically. Resource qualifiers choose between folders, not between names.
         */
        public static final int app_list_header_view2 = R.layout.app_list_header_view2;
        public static final int base_activity2 = R.layout.base_activity2;
        public static final int base_list_activity = R.layout.base_list_activity;
        public static final int camera_activity = R.layout.camera_activity;
        public static final int chart_course_header = R.layout.chart_course_header;
        public static final int discover_base_layout = R.layout.discover_base_layout;
        public static final int discover_header_view = R.layout.discover_header_view;
        public static final int discover_item_view_v3 = R.layout.discover_item_view_v3;
        public static final int discover_tab_activity = R.layout.discover_tab_activity;
        public static final int featured_events_activity = R.layout.featured_events_activity;
        public static final int form_activity_layout = R.layout.form_activity_layout;
        public static final int form_fragment = R.layout.form_fragment;
        public static final int grid_view_activity = R.layout.grid_view_activity;
        public static final int lineup_activity = R.layout.lineup_activity;
        public static final int lineup_list_item = R.layout.lineup_list_item;
        public static final int lineup_nothing_here = R.layout.lineup_nothing_here;
        public static final int map_pro_activity_v2 = R.layout.map_pro_activity_v2;
        public static final int map_pro_fest_legend = R.layout.map_pro_fest_legend;
        public static final int my_schedule_share_friend_activity = R.layout.my_schedule_share_friend_activity;
        public static final int my_schedule_share_friends_list_item = R.layout.my_schedule_share_friends_list_item;
        public static final int my_schedule_share_list_item = R.layout.my_schedule_share_list_item;
        public static final int my_schedule_share_me_header = R.layout.my_schedule_share_me_header;
        public static final int poi_detail_menu_item_separator = R.layout.poi_detail_menu_item_separator;
        public static final int poi_explore_activity = R.layout.poi_explore_activity;
        public static final int poi_explore_start_dialog = R.layout.poi_explore_start_dialog;
        public static final int poi_list_item = R.layout.poi_list_item;
        public static final int post_status_activity = R.layout.post_status_activity;
        public static final int profile_detail_about = R.layout.profile_detail_about;
        public static final int profile_detail_favorite = R.layout.profile_detail_favorite;
        public static final int profile_detail_review = R.layout.profile_detail_review;
        public static final int profile_parent_activity = R.layout.profile_parent_activity;
        public static final int profile_tab_item = R.layout.profile_tab_item;
        public static final int social_twitter_timeline = R.layout.social_twitter_timeline;
        public static final int soundcloud_description = R.layout.soundcloud_description;
        public static final int soundcloud_list_item = R.layout.soundcloud_list_item;
        public static final int soundcloud_radio_list = R.layout.soundcloud_radio_list;
        public static final int soundcloud_radio_list_item = R.layout.soundcloud_radio_list_item;
        public static final int soundcloud_radio_player = R.layout.soundcloud_radio_player;
        public static final int sponsor_banner = R.layout.sponsor_banner;
        public static final int vendor_detail_review_item = R.layout.vendor_detail_review_item;
    }

    /**
     * Menu ids for MenuInflater.inflate(id, menu). The items of an inflated menu come back through
     * MenuItem.getItemId() as R.id values, which is why item ids would be found among IdRes rather
     * than here.
     */
    public static final class MenuRes {
        public static final int pin_menu = R.menu.pin_menu;
        public static final int poi_detail_menu = R.menu.poi_detail_menu;
        public static final int profile_menu = R.menu.profile_menu;
        public static final int shared_gridview_menu = R.menu.shared_gridview_menu;
        public static final int social_menu = R.menu.social_menu;
        public static final int spinner_menu = R.menu.spinner_menu;
        public static final int when_menu = R.menu.when_menu;
    }

    /**
     * Repeats AttrIds: the same two names bound to the same R.attr fields, so the values in the
     * two classes are always equal.
     */
    public static final class ResAttr {
        public static final int allCaps = R.attr.allCaps;
        public static final int typeface = R.attr.typeface;
    }

    /**
     * Dimension ids. Resources.getDimensionPixelSize(id) converts the declared unit to pixels for
     * the screen and rounds; for example, a 48dp value on a screen with density 2.0 gives 96
     * pixels. getDimension returns the same size as a float without rounding.
     */
    public static final class ResDimen {
        public static final int profile_header_display_height = R.dimen.profile_header_display_height;
        public static final int profile_header_scroll_offset = R.dimen.profile_header_scroll_offset;
        public static final int profile_tab_bar_height = R.dimen.profile_tab_bar_height;
    }

    /**
     * Style ids. An R field with underscores may stand for a style written with dots in XML,
     * because resource compilation replaces dots with underscores in field names.
     * actionBarTitleTextStyle is also in StyleIds, bound to the same R.style field.
     */
    public static final class ResStyle {
        /**
         * A theme id like this is passed wherever a theme is chosen, for example as the themeResId
         * argument of the Dialog(Context, int) constructor.
         */
        public static final int Theme_Dialog_Backgroundless = R.style.Theme_Dialog_Backgroundless;
        public static final int actionBarTitleTextStyle = R.style.actionBarTitleTextStyle;
        public static final int profile_sel_tab_text = R.style.profile_sel_tab_text;
        public static final int profile_un_tab_text = R.style.profile_un_tab_text;
    }

    /**
     * String ids read with getString(id) on a Context or Resources; each call returns the value
     * for the current locale and configuration. The group holds labels, analytics strings, URLs
     * and the launch_* names that ActivityRouter resolves.
     */
    public static final class StringIds {
        /**
         * URL strings such as AP_FAQ_WEBVIEW_URL are ordinary string resources, so each build sets
         * its own, and getString returns them as stored.
         */
        public static final int AP_FAQ_WEBVIEW_URL = R.string.AP_FAQ_WEBVIEW_URL;
        public static final int AP_FORUM_WEBVIEW_URL = R.string.AP_FORUM_WEBVIEW_URL;
        public static final int AP_LINEUP_TITLE_LINEUP = R.string.AP_LINEUP_TITLE_LINEUP;
        public static final int AP_LINEUP_TITLE_MY_SCHEDULE = R.string.AP_LINEUP_TITLE_MY_SCHEDULE;
        public static final int AP_LINEUP_TITLE_PARTNERS = R.string.AP_LINEUP_TITLE_PARTNERS;
        public static final int AP_LINEUP_TITLE_STAGES = R.string.AP_LINEUP_TITLE_STAGES;
        public static final int AP_LINEUP_TITLE_TIMES = R.string.AP_LINEUP_TITLE_TIMES;
        public static final int AP_LINEUP_TITLE_TYPES = R.string.AP_LINEUP_TITLE_TYPES;
        public static final int AP_LINEUP_TITLE_WHATS_HOT = R.string.AP_LINEUP_TITLE_WHATS_HOT;
        public static final int AP_RADIO_INFO_URL = R.string.AP_RADIO_INFO_URL;
        public static final int AP_RETAIL_STORE_TITLE = R.string.AP_RETAIL_STORE_TITLE;
        public static final int AP_SOCIAL_TITLE_FAQ = R.string.AP_SOCIAL_TITLE_FAQ;
        public static final int AP_SOCIAL_TITLE_FORUM = R.string.AP_SOCIAL_TITLE_FORUM;
        public static final int AP_SOCIAL_TITLE_GROUPME = R.string.AP_SOCIAL_TITLE_GROUPME;
        public static final int AP_SOCIAL_TITLE_NEWS = R.string.AP_SOCIAL_TITLE_NEWS;
        public static final int AP_SOCIAL_TITLE_SOCIAL = R.string.AP_SOCIAL_TITLE_SOCIAL;
        public static final int AP_SOCIAL_TITLE_WEBVIEW = R.string.AP_SOCIAL_TITLE_WEBVIEW;
        public static final int AP_SOCIAL_WEBVIEW_URL = R.string.AP_SOCIAL_WEBVIEW_URL;
        public static final int AP_SOUNDCLOUD_USERNAME = R.string.AP_SOUNDCLOUD_USERNAME;
        public static final int GP_DB_NAME_PREFIX_APP = R.string.GP_DB_NAME_PREFIX_APP;
        public static final int GP_DB_NAME_PREFIX_GLOBAL = R.string.GP_DB_NAME_PREFIX_GLOBAL;
        public static final int GP_DB_NAME_PREFIX_USER = R.string.GP_DB_NAME_PREFIX_USER;
        public static final int GP_FESTIVAL_NAME = R.string.GP_FESTIVAL_NAME;
        public static final int GP_KEYS_SOUNDCLOUD_CLIENT_ID = R.string.GP_KEYS_SOUNDCLOUD_CLIENT_ID;
        public static final int SP_PHOTO_URL = R.string.SP_PHOTO_URL;
        public static final int add_geofences_result_failure = R.string.add_geofences_result_failure;
        public static final int add_geofences_result_success = R.string.add_geofences_result_success;
        /**
         * The analytics_action_*, analytics_category_*, analytics_label_* and analytics_screen_*
         * groups are plain strings, so their text can vary per build or per locale like any other
         * string.
         */
        public static final int analytics_action_click = R.string.analytics_action_click;
        public static final int analytics_action_listened = R.string.analytics_action_listened;
        public static final int analytics_action_native_form_click = R.string.analytics_action_native_form_click;
        public static final int analytics_action_native_form_submit = R.string.analytics_action_native_form_submit;
        public static final int analytics_action_share = R.string.analytics_action_share;
        public static final int analytics_action_share_with_email = R.string.analytics_action_share_with_email;
        public static final int analytics_action_share_with_facebook = R.string.analytics_action_share_with_facebook;
        public static final int analytics_action_share_with_sms = R.string.analytics_action_share_with_sms;
        public static final int analytics_action_share_with_twitter = R.string.analytics_action_share_with_twitter;
        public static final int analytics_category_artist_social = R.string.analytics_category_artist_social;
        public static final int analytics_category_discover_artist = R.string.analytics_category_discover_artist;
        public static final int analytics_category_discover_event = R.string.analytics_category_discover_event;
        public static final int analytics_category_discover_poi = R.string.analytics_category_discover_poi;
        public static final int analytics_category_native_form = R.string.analytics_category_native_form;
        public static final int analytics_category_poi_sharing = R.string.analytics_category_poi_sharing;
        public static final int analytics_category_radio = R.string.analytics_category_radio;
        public static final int analytics_category_social = R.string.analytics_category_social;
        public static final int analytics_category_ui_action = R.string.analytics_category_ui_action;
        public static final int analytics_label_email = R.string.analytics_label_email;
        public static final int analytics_label_native_form_sponsor_image = R.string.analytics_label_native_form_sponsor_image;
        public static final int analytics_label_native_form_submit = R.string.analytics_label_native_form_submit;
        public static final int analytics_label_sms = R.string.analytics_label_sms;
        public static final int analytics_label_twitter = R.string.analytics_label_twitter;
        public static final int analytics_screen_artist_playlist = R.string.analytics_screen_artist_playlist;
        public static final int analytics_screen_discover = R.string.analytics_screen_discover;
        public static final int analytics_screen_grid_view = R.string.analytics_screen_grid_view;
        public static final int analytics_screen_poi_detail = R.string.analytics_screen_poi_detail;
        public static final int artist_about = R.string.artist_about;
        public static final int artist_read_less = R.string.artist_read_less;
        public static final int artist_read_more = R.string.artist_read_more;
        public static final int artist_review = R.string.artist_review;
        public static final int artist_reviews = R.string.artist_reviews;
        public static final int artist_schedule = R.string.artist_schedule;
        public static final int camera_title = R.string.camera_title;
        public static final int chart_course_header_finished = R.string.chart_course_header_finished;
        public static final int chart_course_header_in_progress = R.string.chart_course_header_in_progress;
        public static final int connected = R.string.connected;
        public static final int disconnected = R.string.disconnected;
        public static final int discover_featured = R.string.discover_featured;
        public static final int discover_featured_artists = R.string.discover_featured_artists;
        public static final int discover_featured_vendors = R.string.discover_featured_vendors;
        public static final int discover_highest_rated_vendors = R.string.discover_highest_rated_vendors;
        public static final int discover_lineup = R.string.discover_lineup;
        public static final int discover_most_liked = R.string.discover_most_liked;
        public static final int discover_most_scheduled = R.string.discover_most_scheduled;
        public static final int discover_poi_categories = R.string.discover_poi_categories;
        public static final int discover_title = R.string.discover_title;
        public static final int drawer_close = R.string.drawer_close;
        public static final int drawer_open = R.string.drawer_open;
        public static final int form_invalid_response = R.string.form_invalid_response;
        public static final int form_not_available = R.string.form_not_available;
        public static final int form_registration_successful = R.string.form_registration_successful;
        public static final int form_registration_unsuccessful = R.string.form_registration_unsuccessful;
        public static final int grid_view = R.string.grid_view;
        public static final int instagram = R.string.instagram;
        /**
         * The launch_* strings hold names for ClassResolver to resolve rather than display text.
         * ActivityRouter reads six of them (landing, discover, discover_v3, lineup, poi_detail and
         * stage) and passes each to ClassResolver.resolveClass. Changing one of those strings
         * therefore swaps the screen that opens without touching Java code.
         */
        public static final int launch_discover_activity = R.string.launch_discover_activity;
        public static final int launch_discover_v3_activity = R.string.launch_discover_v3_activity;
        public static final int launch_friends_schedule_sharing_fragment = R.string.launch_friends_schedule_sharing_fragment;
        public static final int launch_grid_view_activity = R.string.launch_grid_view_activity;
        /**
         * This is the launch string that ActivityRouter.getMainActivityClass reads through
         * AppContextHolder.context, so that holder must be set before it is resolved.
         */
        public static final int launch_landing_activity = R.string.launch_landing_activity;
        public static final int launch_lineup_activity = R.string.launch_lineup_activity;
        public static final int launch_map_tab_activity = R.string.launch_map_tab_activity;
        public static final int launch_myschedule_sharing_fragment = R.string.launch_myschedule_sharing_fragment;
        public static final int launch_news_fragment = R.string.launch_news_fragment;
        public static final int launch_poi_detail_activity = R.string.launch_poi_detail_activity;
        public static final int launch_settings_activity = R.string.launch_settings_activity;
        public static final int launch_soundcloud_activity = R.string.launch_soundcloud_activity;
        public static final int launch_stage_activity = R.string.launch_stage_activity;
        public static final int launch_startup_handler = R.string.launch_startup_handler;
        /**
         * Singular and plural labels are separate R.string entries here, like_label and
         * likes_label or review_label and reviews_label, not one plurals resource.
         * getQuantityString therefore does not apply, and the caller picks which id to fetch from
         * the count.
         */
        public static final int like_label = R.string.like_label;
        public static final int likes_label = R.string.likes_label;
        public static final int lineup_title = R.string.lineup_title;
        public static final int menu_share = R.string.menu_share;
        public static final int menu_title = R.string.menu_title;
        public static final int my_menu_add_btn_txt = R.string.my_menu_add_btn_txt;
        public static final int my_menu_remove_btn_txt = R.string.my_menu_remove_btn_txt;
        public static final int my_menu_view = R.string.my_menu_view;
        public static final int news_title = R.string.news_title;
        public static final int newsletter_title = R.string.newsletter_title;
        public static final int not_now = R.string.not_now;
        public static final int notifications_title = R.string.notifications_title;
        public static final int photo = R.string.photo;
        public static final int poi_detail_opening_tab = R.string.poi_detail_opening_tab;
        public static final int poi_detail_opening_tab_with_menu = R.string.poi_detail_opening_tab_with_menu;
        public static final int poi_favorite_add = R.string.poi_favorite_add;
        public static final int poi_favorite_added = R.string.poi_favorite_added;
        public static final int profile_no_description = R.string.profile_no_description;
        public static final int profile_share_message = R.string.profile_share_message;
        public static final int profile_share_message_facebook = R.string.profile_share_message_facebook;
        public static final int profile_share_message_sms = R.string.profile_share_message_sms;
        public static final int profile_share_message_twitter = R.string.profile_share_message_twitter;
        public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
        public static final int radio_title = R.string.radio_title;
        public static final int radio_unavailable = R.string.radio_unavailable;
        public static final int redeem_dialog_msg = R.string.redeem_dialog_msg;
        public static final int redeem_now = R.string.redeem_now;
        public static final int review_label = R.string.review_label;
        public static final int reviews_label = R.string.reviews_label;
        public static final int scan_failed_dialog_message = R.string.scan_failed_dialog_message;
        public static final int scan_failed_dialog_title = R.string.scan_failed_dialog_title;
        public static final int scavenger_completed_title = R.string.scavenger_completed_title;
        public static final int scavenger_hunt_title = R.string.scavenger_hunt_title;
        public static final int scavenger_share_msg = R.string.scavenger_share_msg;
        public static final int schedule_share_event_scheduled = R.string.schedule_share_event_scheduled;
        public static final int schedule_share_events_scheduled = R.string.schedule_share_events_scheduled;
        public static final int schedule_share_spinner_friends = R.string.schedule_share_spinner_friends;
        public static final int schedule_share_spinner_me = R.string.schedule_share_spinner_me;
        public static final int settings_emergency_contact = R.string.settings_emergency_contact;
        public static final int share_email = R.string.share_email;
        public static final int social_photo_title = R.string.social_photo_title;
        public static final int social_refresh_failed = R.string.social_refresh_failed;
        public static final int social_twitter = R.string.social_twitter;
        public static final int soundcloud_connection_error = R.string.soundcloud_connection_error;
        public static final int soundcloud_list_title = R.string.soundcloud_list_title;
        public static final int soundcloud_loading = R.string.soundcloud_loading;
        public static final int soundcloud_radio_title = R.string.soundcloud_radio_title;
        public static final int tickets_title = R.string.tickets_title;
        /**
         * twitter_share_string and the profile_share_message_* entries are fetched like the rest.
         * If a build's text contains format placeholders, getString(id, args...) fills them, while
         * getString(id) alone returns the placeholders unfilled.
         */
        public static final int twitter_share_string = R.string.twitter_share_string;
        public static final int yes = R.string.yes;
    }

    /**
     * One style id, the same R.style.actionBarTitleTextStyle that ResStyle holds, so the two
     * fields are always equal.
     */
    public static final class StyleIds {
        public static final int actionBarTitleTextStyle = R.style.actionBarTitleTextStyle;
    }

    /**
     * Two more style ids that overlap neither ResStyle nor StyleIds.
     * tw__TweetLightWithActionsStyle keeps its double underscore because the field must match the
     * resource name.
     */
    public static final class StyleRes {
        public static final int discover_header = R.style.discover_header;
        public static final int tw__TweetLightWithActionsStyle = R.style.tw__TweetLightWithActionsStyle;
    }

    /**
     * Styleable data for one custom attribute set. DiscoverTabStrip is the array of attribute ids
     * given to obtainStyledAttributes. The two int fields are indexes into the TypedArray that
     * call returns, not attribute ids themselves.
     */
    public static final class StyleableIds {
        /**
         * The only field here that is not an int. It is an array reference shared with
         * R.styleable.DiscoverTabStrip, because assignment does not copy arrays. final fixes the
         * reference, not the elements, so the array must be treated as read-only.
         */
        public static final int[] DiscoverTabStrip = R.styleable.DiscoverTabStrip;
        /**
         * Index use, for example: TypedArray a = context.obtainStyledAttributes(attrs,
         * DiscoverTabStrip); a.getString(DiscoverTabStrip_typeface) reads that attribute, and
         * a.recycle() must follow. Passing such an index to a TypedArray built from a different
         * array reads the wrong attribute.
         */
        public static final int DiscoverTabStrip_typeface = R.styleable.DiscoverTabStrip_typeface;
        public static final int DiscoverTabStrip_typeface_selected = R.styleable.DiscoverTabStrip_typeface_selected;
    }
}
