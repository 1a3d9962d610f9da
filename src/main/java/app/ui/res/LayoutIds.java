/*
 * Holds two kinds of int ids: fixed literals in five name groups, and aliases that read fields of
 * R.layout under other names. The literals are compile-time constants copied into callers, so
 * editing one means rebuilding its users; the aliases take whatever R.layout holds. Several
 * aliases read the same layout, and names differing only in case or a digit can read different
 * ones. Check the right-hand side before choosing a name.
 */
package app.ui.res;

import app.ixretro.presentation.R;

/**
 * Holds only static final int fields, with no methods. The five literal groups occupy disjoint
 * ranges, and each group increases with its letters, so no two literal fields share a value.
 */
public final class LayoutIds {
  /**
   * The unsuffixed upper-case group spans 2131492940 to 2131492968. It directly follows
   * LAYOUT_LOWER_z, which is 2131492939, so numerically the lower-case group comes first.
   */
  public static final int LAYOUT_UPPER_A = 2131492940;

  /**
   * B is 2131492942, not 2131492941, so even the first two members of this group are not adjacent.
   */
  public static final int LAYOUT_UPPER_B = 2131492942;

  public static final int LAYOUT_UPPER_C = 2131492943;

  public static final int LAYOUT_UPPER_D = 2131492944;

  public static final int LAYOUT_UPPER_E = 2131492945;

  public static final int LAYOUT_UPPER_F = 2131492946;

  public static final int LAYOUT_UPPER_G = 2131492947;

  public static final int LAYOUT_UPPER_H = 2131492948;

  public static final int LAYOUT_UPPER_I = 2131492949;

  public static final int LAYOUT_UPPER_J = 2131492950;

  public static final int LAYOUT_UPPER_K = 2131492951;

  public static final int LAYOUT_UPPER_L = 2131492952;

  public static final int LAYOUT_UPPER_M = 2131492953;

  public static final int LAYOUT_UPPER_N = 2131492954;

  public static final int LAYOUT_UPPER_O = 2131492955;

  /**
   * More gaps follow: O is 2131492955 but P is 2131492957, and Q skips to 2131492959. An id cannot
   * be derived from a neighbour by adding one.
   */
  public static final int LAYOUT_UPPER_P = 2131492957;

  public static final int LAYOUT_UPPER_Q = 2131492959;

  public static final int LAYOUT_UPPER_R = 2131492960;

  public static final int LAYOUT_UPPER_S = 2131492961;

  public static final int LAYOUT_UPPER_T = 2131492962;

  public static final int LAYOUT_UPPER_U = 2131492963;

  public static final int LAYOUT_UPPER_V = 2131492964;

  public static final int LAYOUT_UPPER_W = 2131492965;

  public static final int LAYOUT_UPPER_X = 2131492966;

  public static final int LAYOUT_UPPER_Y = 2131492967;

  public static final int LAYOUT_UPPER_Z = 2131492968;

  /**
   * The unsuffixed lower-case group runs from 2131492893 to 2131492939 with gaps, for example c at
   * 2131492896 after b at 2131492894, and f at 2131492918 after e at 2131492898.
   */
  public static final int LAYOUT_LOWER_a = 2131492893;

  public static final int LAYOUT_LOWER_b = 2131492894;

  public static final int LAYOUT_LOWER_c = 2131492896;

  public static final int LAYOUT_LOWER_d = 2131492897;

  public static final int LAYOUT_LOWER_e = 2131492898;

  public static final int LAYOUT_LOWER_f = 2131492918;

  public static final int LAYOUT_LOWER_g = 2131492919;

  public static final int LAYOUT_LOWER_h = 2131492921;

  public static final int LAYOUT_LOWER_i = 2131492922;

  public static final int LAYOUT_LOWER_j = 2131492923;

  public static final int LAYOUT_LOWER_k = 2131492924;

  public static final int LAYOUT_LOWER_l = 2131492925;

  public static final int LAYOUT_LOWER_m = 2131492926;

  public static final int LAYOUT_LOWER_n = 2131492927;

  public static final int LAYOUT_LOWER_o = 2131492928;

  public static final int LAYOUT_LOWER_p = 2131492929;

  public static final int LAYOUT_LOWER_q = 2131492930;

  public static final int LAYOUT_LOWER_r = 2131492931;

  public static final int LAYOUT_LOWER_s = 2131492932;

  public static final int LAYOUT_LOWER_t = 2131492933;

  public static final int LAYOUT_LOWER_u = 2131492934;

  public static final int LAYOUT_LOWER_v = 2131492935;

  public static final int LAYOUT_LOWER_w = 2131492936;

  public static final int LAYOUT_LOWER_x = 2131492937;

  public static final int LAYOUT_LOWER_y = 2131492938;

  public static final int LAYOUT_LOWER_z = 2131492939;

  /**
   * The suffix-0 upper-case group spans 2131493001 to 2131493034 and begins one after
   * LAYOUT_LOWER_z0, which is 2131493000.
   */
  public static final int LAYOUT_UPPER_A0 = 2131493001;

  public static final int LAYOUT_UPPER_B0 = 2131493002;

  public static final int LAYOUT_UPPER_C0 = 2131493003;

  public static final int LAYOUT_UPPER_D0 = 2131493004;

  public static final int LAYOUT_UPPER_E0 = 2131493005;

  public static final int LAYOUT_UPPER_F0 = 2131493006;

  public static final int LAYOUT_UPPER_G0 = 2131493007;

  public static final int LAYOUT_UPPER_H0 = 2131493008;

  public static final int LAYOUT_UPPER_I0 = 2131493009;

  public static final int LAYOUT_UPPER_J0 = 2131493010;

  public static final int LAYOUT_UPPER_K0 = 2131493011;

  public static final int LAYOUT_UPPER_L0 = 2131493013;

  public static final int LAYOUT_UPPER_M0 = 2131493014;

  public static final int LAYOUT_UPPER_N0 = 2131493015;

  public static final int LAYOUT_UPPER_O0 = 2131493016;

  public static final int LAYOUT_UPPER_P0 = 2131493017;

  public static final int LAYOUT_UPPER_Q0 = 2131493018;

  public static final int LAYOUT_UPPER_R0 = 2131493019;

  public static final int LAYOUT_UPPER_S0 = 2131493021;

  public static final int LAYOUT_UPPER_T0 = 2131493022;

  public static final int LAYOUT_UPPER_U0 = 2131493023;

  /**
   * U0 to V0 and V0 to W0 each jump by four (2131493023, 2131493027, 2131493031), the widest steps
   * inside this group.
   */
  public static final int LAYOUT_UPPER_V0 = 2131493027;

  public static final int LAYOUT_UPPER_W0 = 2131493031;

  public static final int LAYOUT_UPPER_X0 = 2131493032;

  public static final int LAYOUT_UPPER_Y0 = 2131493033;

  public static final int LAYOUT_UPPER_Z0 = 2131493034;

  /**
   * The suffix-0 lower-case group runs from 2131492971 to 2131493000, so numerically it sits
   * between LAYOUT_UPPER_Z (2131492968) and LAYOUT_UPPER_A0.
   */
  public static final int LAYOUT_LOWER_a0 = 2131492971;

  public static final int LAYOUT_LOWER_b0 = 2131492972;

  public static final int LAYOUT_LOWER_c0 = 2131492973;

  public static final int LAYOUT_LOWER_d0 = 2131492975;

  public static final int LAYOUT_LOWER_e0 = 2131492976;

  public static final int LAYOUT_LOWER_f0 = 2131492977;

  public static final int LAYOUT_LOWER_g0 = 2131492978;

  public static final int LAYOUT_LOWER_h0 = 2131492979;

  public static final int LAYOUT_LOWER_i0 = 2131492980;

  public static final int LAYOUT_LOWER_j0 = 2131492981;

  public static final int LAYOUT_LOWER_k0 = 2131492982;

  public static final int LAYOUT_LOWER_l0 = 2131492983;

  public static final int LAYOUT_LOWER_m0 = 2131492985;

  public static final int LAYOUT_LOWER_n0 = 2131492987;

  public static final int LAYOUT_LOWER_o0 = 2131492988;

  public static final int LAYOUT_LOWER_p0 = 2131492989;

  public static final int LAYOUT_LOWER_q0 = 2131492990;

  public static final int LAYOUT_LOWER_r0 = 2131492991;

  public static final int LAYOUT_LOWER_s0 = 2131492993;

  public static final int LAYOUT_LOWER_t0 = 2131492994;

  public static final int LAYOUT_LOWER_u0 = 2131492995;

  public static final int LAYOUT_LOWER_v0 = 2131492996;

  public static final int LAYOUT_LOWER_w0 = 2131492997;

  public static final int LAYOUT_LOWER_x0 = 2131492998;

  public static final int LAYOUT_LOWER_y0 = 2131492999;

  public static final int LAYOUT_LOWER_z0 = 2131493000;

  /**
   * The suffix-1 group has only a to l and starts at 2131493035, one after LAYOUT_UPPER_Z0.
   */
  public static final int LAYOUT_LOWER_a1 = 2131493035;

  public static final int LAYOUT_LOWER_b1 = 2131493036;

  public static final int LAYOUT_LOWER_c1 = 2131493042;

  public static final int LAYOUT_LOWER_d1 = 2131493044;

  public static final int LAYOUT_LOWER_e1 = 2131493047;

  public static final int LAYOUT_LOWER_f1 = 2131493054;

  /**
   * From f1 to g1 the value jumps from 2131493054 to 2131493114, so this group is spread widely.
   * l1, at 2131493173, is the largest literal in the class.
   */
  public static final int LAYOUT_LOWER_g1 = 2131493114;

  public static final int LAYOUT_LOWER_h1 = 2131493115;

  public static final int LAYOUT_LOWER_i1 = 2131493116;

  public static final int LAYOUT_LOWER_j1 = 2131493170;

  public static final int LAYOUT_LOWER_k1 = 2131493172;

  public static final int LAYOUT_LOWER_l1 = 2131493173;

  // Aliases of R.layout, under the names the code uses.
  public static final int HEADER = R.layout.item_header;
  /**
   * ROW, itemRow and rowItem all read R.layout.item_row, just as HEADER, headerItem and itemHeader
   * all read R.layout.item_header. Code comparing ids cannot tell such names apart.
   */
  public static final int ROW = R.layout.item_row;
  /**
   * RedEnvelopeDetailSheet reads R.layout.frame_layout, so the alias name gives no hint of the
   * layout it selects.
   */
  public static final int RedEnvelopeDetailSheet = R.layout.frame_layout;
  public static final int actionButton = R.layout.action_button;
  public static final int activity_splash = R.layout.activity_splash;
  /**
   * addMemberItem, adminHeaderItem and badge all read R.layout.empty, so changing that one layout
   * affects all three names.
   */
  public static final int addMemberItem = R.layout.empty;
  public static final int adminHeaderItem = R.layout.empty;
  /**
   * adminMemberItem reads R.layout.drag_panel, the same layout as dragPanel below, while
   * memberItem reads R.layout.member.
   */
  public static final int adminMemberItem = R.layout.drag_panel;
  public static final int all_profile = R.layout.all_profile;
  public static final int avatarText = R.layout.avatar_text;
  public static final int badge = R.layout.empty;
  public static final int bannerRadio = R.layout.banner_radio;
  public static final int bannerScreen = R.layout.banner_screen;
  public static final int banner_layout_item = R.layout.banner_layout_item;
  public static final int barcodeScanner = R.layout.barcode_scanner;
  public static final int bottom_nav_fragment = R.layout.bottom_nav_fragment;
  public static final int buttonPair = R.layout.button_pair;
  public static final int buttonRow = R.layout.button_row;
  public static final int card = R.layout.card;
  public static final int cardItem = R.layout.card_item;
  public static final int codeInput = R.layout.code_input;
  /**
   * complexBody reads R.layout.item_conversation_incoming and is unrelated to complexBodyScreen on
   * the next line, which reads R.layout.complex_body_screen.
   */
  public static final int complexBody = R.layout.item_conversation_incoming;
  public static final int complexBodyScreen = R.layout.complex_body_screen;
  public static final int custom_layout_image = R.layout.custom_layout_image;
  /**
   * dateDividerLayout reads an item_conversation_ layout, the same prefix as the one complexBody
   * reads.
   */
  public static final int dateDividerLayout = R.layout.item_conversation_date_divider;
  public static final int divider_action = R.layout.divider_action;
  public static final int dragPanel = R.layout.drag_panel;
  public static final int editForm = R.layout.edit_form;
  /**
   * emojiBottomSheet reads R.layout.tab_pager; no emoji-named layout is referenced anywhere in
   * this class.
   */
  public static final int emojiBottomSheet = R.layout.tab_pager;
  public static final int formScreen = R.layout.form_screen;
  public static final int fragment_host = R.layout.fragment_host;
  public static final int framedGallery = R.layout.framed_gallery;
  public static final int headerItem = R.layout.item_header;
  public static final int home = R.layout.home;
  public static final int homeFragment = R.layout.home_fragment;
  public static final int home_banner_section = R.layout.home_banner_section;
  public static final int iconRow2 = R.layout.icon_row2;
  public static final int iconTitle = R.layout.icon_title;
  public static final int icon_caption = R.layout.icon_caption;
  public static final int icon_labels = R.layout.icon_labels;
  public static final int icon_message = R.layout.icon_message;
  public static final int imageCaption = R.layout.image_caption;
  public static final int imageFrame = R.layout.image_frame;
  /**
   * imageLabel reads image_label2 and imageList reads image_list2, while image_list below reads
   * image_list. The camel-case and snake-case names select different layouts.
   */
  public static final int imageLabel = R.layout.image_label2;
  public static final int imageList = R.layout.image_list2;
  public static final int image_grid = R.layout.image_grid;
  public static final int image_list = R.layout.image_list;
  public static final int inputBoxList = R.layout.input_box_list;
  /**
   * inputForm reads input_form1, whereas input_form reads input_form; inputForm2 and inputForm5
   * follow their digits.
   */
  public static final int inputForm = R.layout.input_form1;
  public static final int inputForm2 = R.layout.input_form2;
  public static final int inputForm5 = R.layout.input_form5;
  public static final int input_form = R.layout.input_form;
  public static final int itemCard = R.layout.item_card;
  /**
   * itemHeader repeats headerItem and HEADER: all three read R.layout.item_header.
   */
  public static final int itemHeader = R.layout.item_header;
  public static final int itemRow = R.layout.item_row;
  public static final int itemSummary = R.layout.item_summary;
  public static final int label = R.layout.label;
  public static final int labelOnly = R.layout.label_only;
  public static final int listItem = R.layout.list_item;
  public static final int listScreen = R.layout.list_screen;
  public static final int listScreen2 = R.layout.list_screen2;
  public static final int listScreen3 = R.layout.list_screen3;
  public static final int lottie = R.layout.lottie;
  public static final int mainBanner = R.layout.main_banner;
  public static final int mainScreen = R.layout.main_screen;
  public static final int mainScreen2 = R.layout.main_screen2;
  /**
   * memberItem reads R.layout.member, distinct from adminMemberItem, which reads drag_panel.
   */
  public static final int memberItem = R.layout.member;
  public static final int messagePair = R.layout.message_pair;
  public static final int pagerScreen = R.layout.pager_screen;
  public static final int partial_counter = R.layout.partial_counter;
  /**
   * photoViewer reads photo_viewer2 but photo_viewer reads photo_viewer. The two names differ only
   * in case and an underscore, yet select different layouts.
   */
  public static final int photoViewer = R.layout.photo_viewer2;
  public static final int photo_viewer = R.layout.photo_viewer;
  public static final int playerPanel = R.layout.player_panel;
  public static final int profile = R.layout.profile;
  public static final int profile3 = R.layout.profile3;
  public static final int recyclerList = R.layout.recycler_list;
  public static final int recyclerScroll = R.layout.recycler_scroll;
  public static final int rootOnly = R.layout.root_only;
  public static final int rowItem = R.layout.item_row;
  public static final int searchBar = R.layout.search_bar;
  public static final int searchBar3 = R.layout.search_bar3;
  public static final int searchBarScreen = R.layout.search_bar_screen;
  /**
   * searchHeader reads search_header2, and no search_header layout is referenced here. searchBar
   * and searchBar3, by contrast, read search_bar and search_bar3.
   */
  public static final int searchHeader = R.layout.search_header2;
  public static final int searchList = R.layout.search_list;
  public static final int searchList2 = R.layout.search_list2;
  public static final int searchScreen = R.layout.search_screen;
  public static final int searchScreen2 = R.layout.search_screen2;
  public static final int search_banner = R.layout.search_banner;
  public static final int settings = R.layout.settings;
  public static final int settings2 = R.layout.settings2;
  public static final int settingsBanner = R.layout.settings_banner;
  public static final int settingsScreen = R.layout.settings_screen;
  public static final int singleText = R.layout.single_text;
  public static final int stubText = R.layout.stub_text;
  public static final int switch_banner = R.layout.switch_banner;
  /**
   * Like dateDividerLayout, this alias has its own name while the layout carries the
   * item_conversation_ prefix. To trace a layout's users, search for the R.layout name as well as
   * the alias.
   */
  public static final int systemEventLayout = R.layout.item_conversation_system_event;
  public static final int textPair = R.layout.text_pair;
  public static final int text_input_form = R.layout.text_input_form;
  public static final int timer_header = R.layout.timer_header;
  public static final int title = R.layout.title;
  public static final int titleOnly = R.layout.title_only;
  public static final int toggleRow = R.layout.toggle_row;
  public static final int twoButtonInput = R.layout.two_button_input;
  /**
   * unviewedDivider reads R.layout.card, the same value as card, so the two cannot be told apart
   * by id.
   */
  public static final int unviewedDivider = R.layout.card;
  public static final int videoView = R.layout.video_view;
  public static final int webView = R.layout.web_view;
  public static final int webViewScreen = R.layout.web_view_screen;
}
