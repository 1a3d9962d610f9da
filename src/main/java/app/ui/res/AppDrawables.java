/*
 * Re-exports drawable ids of the presentation module's R under this package, with the same names,
 * so callers here reach them without importing that R.
 */
package app.ui.res;

import app.ixretro.presentation.R;

/**
 * Drawable resource ids, by their resource names.
 */
public final class AppDrawables {
  /**
   * PlaceholderRes, placeholder, loadingPlaceholder and photoPlaceholder are separate resources;
   * pick by exact name.
   */
  public static final int PlaceholderRes = R.drawable.PlaceholderRes;
  public static final int RedEnvelope = R.drawable.RedEnvelope;
  public static final int adminBadge = R.drawable.adminBadge;
  /**
   * avatarPlaceholder and avatar_placeholder differ only in spelling but are two distinct
   * resources.
   */
  public static final int avatarPlaceholder = R.drawable.avatarPlaceholder;
  public static final int avatar_placeholder = R.drawable.avatar_placeholder;
  /**
   * The send button backgrounds come as a disabled and enabled pair, like ic_validation_disabled
   * and ic_validation_enabled below.
   */
  public static final int bg_send_disabled = R.drawable.bg_send_disabled;
  public static final int bg_send_enabled = R.drawable.bg_send_enabled;
  public static final int bottomSheetBackground = R.drawable.bottomSheetBackground;
  public static final int checkIcon = R.drawable.checkIcon;
  public static final int doneIcon = R.drawable.doneIcon;
  public static final int emptyIcon = R.drawable.emptyIcon;
  /**
   * Each main tab has a plain and an Active icon, for goFamily, goTalk and trashBin, the same
   * three names as the graphs in NavGraphs.
   */
  public static final int goFamilyIcon = R.drawable.goFamilyIcon;
  public static final int goFamilyIconActive = R.drawable.goFamilyIconActive;
  public static final int goTalkIcon = R.drawable.goTalkIcon;
  public static final int goTalkIconActive = R.drawable.goTalkIconActive;
  public static final int ic_back = R.drawable.ic_back;
  public static final int ic_chat_pop_menu_group = R.drawable.ic_chat_pop_menu_group;
  public static final int ic_chat_pop_menu_leading = R.drawable.ic_chat_pop_menu_leading;
  public static final int ic_chat_pop_menu_trailing = R.drawable.ic_chat_pop_menu_trailing;
  public static final int ic_input_left = R.drawable.ic_input_left;
  public static final int ic_permission_detail = R.drawable.ic_permission_detail;
  public static final int ic_permission_plain = R.drawable.ic_permission_plain;
  public static final int ic_validation_disabled = R.drawable.ic_validation_disabled;
  public static final int ic_validation_enabled = R.drawable.ic_validation_enabled;
  /**
   * initialNote and initialNoteImage are separate drawables despite the shared prefix.
   */
  public static final int initialNote = R.drawable.initialNote;
  public static final int initialNoteImage = R.drawable.initialNoteImage;
  /**
   * loadingGif, loadingIcon and loadingPlaceholder are three distinct loading drawables.
   */
  public static final int loadingGif = R.drawable.loadingGif;
  public static final int loadingIcon = R.drawable.loadingIcon;
  public static final int loadingPlaceholder = R.drawable.loadingPlaceholder;
  public static final int maintenance = R.drawable.maintenance;
  public static final int messageIcon = R.drawable.messageIcon;
  /**
   * ownerBadge and adminBadge above are separate badges.
   */
  public static final int ownerBadge = R.drawable.ownerBadge;
  public static final int photoPlaceholder = R.drawable.photoPlaceholder;
  public static final int placeholder = R.drawable.placeholder;
  public static final int relationActionIcon = R.drawable.relationActionIcon;
  public static final int secondaryRelationIcon = R.drawable.secondaryRelationIcon;
  public static final int trashBinIcon = R.drawable.trashBinIcon;
  public static final int trashBinIconActive = R.drawable.trashBinIconActive;
  public static final int uncheckedBackground = R.drawable.uncheckedBackground;
}
