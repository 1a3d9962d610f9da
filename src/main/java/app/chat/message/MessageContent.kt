/*
 * Models a chat message's payload as a closed set of variants: text, image, video, a betting
 * template card and a red envelope, plus quoted versions that also carry the quoted author's
 * avatar and name. Because the interface is sealed, a `when` over MessageContent can be
 * exhaustive.
 */
package app.chat.message

import android.net.Uri
import app.chat.entity.RedEnvelopeType
import kotlinx.datetime.LocalDateTime

sealed interface MessageContent {

  sealed interface QuotedAuthor {
    val authorAvatar: String?

    val authorName: String?
  }

  /**
   * The two bounds on T limit `quotedBody` to types that are both content and QuotedAuthor, such
   * as the Quoted classes and QuotedNotExist. A null value means the text quotes nothing.
   */
  data class Text<out T>(val text: CharSequence, val isBeginning: Boolean, val quotedBody: T?) :
    MessageContent where T : MessageContent, T : QuotedAuthor

  data class Image(val source: Any?, val visibleProgress: Boolean = false) : MessageContent

  data class Video(var uri: Uri? = null) : MessageContent

  data class Template(
    // 标题
    val name: String,
    // 频率
    val frequency: String,
    // 期号
    val periodNumber: String,
    // 玩法类型
    val betType: String,
    // 投注选项文本
    val optionText: String,
    // 投注选项颜色
    val optionColor: String,
    // 说明
    val description: String,
    // 按钮图标
    val actionIcon: String,
    // 按钮文本
    val actionLabel: String,
    // 是否开头
    val isBeginning: Boolean
  ) : MessageContent

  data class RedEnvelope(
    val type: RedEnvelopeType,
    val description: String,
    val startAt: LocalDateTime,
    val endAt: LocalDateTime
  ) : MessageContent

  /**
   * The author fields are declared in the body, not the constructor, so equals, hashCode, copy and
   * toString ignore them. Two instances with the same `reminder` are equal even if their authors
   * differ.
   */
  data class QuotedNotExist(val reminder: Int) : MessageContent, QuotedAuthor {
    override var authorAvatar: String? = null
    override var authorName: String? = null
  }

  data class QuotedText(
    override val authorAvatar: String?,
    override val authorName: String?,
    val text: CharSequence
  ) : MessageContent, QuotedAuthor

  data class QuotedImage(
    override val authorAvatar: String?,
    override val authorName: String?,
    val source: Any?
  ) : MessageContent, QuotedAuthor

  /**
   * All fields are mutable with null defaults, so an instance can start empty and be filled later.
   * Changing a field changes hashCode, which breaks lookups while the instance is held in a hashed
   * collection.
   */
  data class QuotedVideo(
    override var authorAvatar: String? = null,
    override var authorName: String? = null,
    var uri: Uri? = null
  ) : MessageContent, QuotedAuthor

  data class QuotedTemplate(
    override val authorAvatar: String?,
    override val authorName: String?,

    val name: String,
    val frequency: String,
    val periodNumber: String,
    val betType: String,
    val optionText: String,
    val optionColor: String,
    val description: String,
    val actionIcon: String,
    val actionLabel: String
  ) : MessageContent, QuotedAuthor

  /**
   * Like QuotedVideo, every field is a nullable var defaulting to null. A quoted envelope may
   * therefore lack type and times, unlike RedEnvelope.
   */
  data class QuotedRedEnvelope(
    override var authorAvatar: String? = null,
    override var authorName: String? = null,
    var type: RedEnvelopeType? = null,
    var description: String? = null,
    var startAt: LocalDateTime? = null,
    var endAt: LocalDateTime? = null
  ) : MessageContent, QuotedAuthor
}
