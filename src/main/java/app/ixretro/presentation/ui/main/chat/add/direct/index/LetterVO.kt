package app.ixretro.presentation.ui.main.chat.add.direct.index

/**
 * @param letter    当前字母
 * @param jumpToHeaderPosition 当前字母对应contentList数据中的下标。
 */
data class LetterVO(
    val letter: Char,
    val jumpToHeaderPosition: Int,
    var isSelected: Boolean
)
