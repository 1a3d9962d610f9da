package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.chat.entity.GroupEntity;
import app.chat.entity.GroupEventType;
import app.chat.entity.GroupType;
import app.chat.entity.MessageEntity;
import app.chat.entity.MessageStatus;
import app.chat.entity.MessageType;
import app.chat.entity.ReactionType;
import app.chat.entity.RedEnvelopeType;
import app.chat.entity.TransceiverEntity;
import app.chat.entity.UserPersonalizedSettingEntity;
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity;
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity;
import app.pelbebex.core.data.db.model.TransceiverWithGroupEntity;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import h.w.c1.b;
import h.w.c1.c;
import h.w.c1.g_2;
import h.w.d0;
import h.w.e0;
import h.w.q0;
import h.w.u0;
import h.w.x0;
import h.w.z;
import h.y.a.k_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDaoImpl extends ChatDao {
  public final q0 __db;

  public final e0<MessageEntity> __insertionAdapterOfMessageEntity;

  public final d0<MessageEntity> __updateAdapterOfMessageEntity;

  public ChatDaoImpl(final q0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new e0<MessageEntity>(__db) {
      @Override
      public String d() {
        // Slot order here must match this column list exactly: slot 1 is `_id`, and slot 45 is
        // `red_envelope_end_at`. nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a
        // fresh rowid to an entity that has never been stored. INSERT OR IGNORE skips a row that
        // hits a conflict and raises no error.
        return "INSERT OR IGNORE INTO `messages` (`_id`,`update_at`,`create_at`,`client_message_id`,`message_id`,`group_id`,`transceiver_id`,`message_type`,`content`,`read`,`read_at`,`notified_state`,`notified_at`,`local_deleted`,`remote_deleted`,`quote_id`,`block_user_ids`,`image_id`,`image_path`,`image_url`,`image_thumbnail_url`,`system_event_type`,`system_event_target_transceiver_id`,`system_event_target_message_id`,`recommend_name`,`recommend_frequency`,`recommend_period_number`,`recommend_bet_type`,`recommend_description`,`recommend_option_text`,`recommend_option_color`,`recommend_action_icon`,`recommend_action_label`,`recommend_action_url`,`emoji_my_activate`,`emoji_thumbs_up`,`emoji_grinning_squinting_face`,`emoji_red_heart`,`emoji_crying_face`,`emoji_astonished_face`,`red_envelope_id`,`red_envelope_type`,`red_envelope_description`,`red_envelope_start_at`,`red_envelope_end_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(k_2 statement, MessageEntity entity) {
        // Slots 1 to 17 are the flat message columns. Every slot gets a value on every path so
        // that all 45 placeholders are bound.
        statement.I(1, entity.getId());
        // Timestamps are stored as the string that toJsonString produces. A null result leaves the
        // column NULL.
        final String _tmp = EnumLookup.INSTANCE.toJsonString(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.c0(2);
        } else {
          statement.d(2, _tmp);
        }
        final String _tmp_1 = EnumLookup.INSTANCE.toJsonString(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.c0(3);
        } else {
          statement.d(3, _tmp_1);
        }
        if (entity.getClientMessageId() == null) {
          statement.c0(4);
        } else {
          statement.d(4, entity.getClientMessageId());
        }
        if (entity.getMessageId() == null) {
          statement.c0(5);
        } else {
          statement.d(5, entity.getMessageId());
        }
        if (entity.getGroupId() == null) {
          statement.c0(6);
        } else {
          statement.d(6, entity.getGroupId());
        }
        statement.I(7, entity.getTransceiverId());
        final String _tmp_2 = EnumLookup.INSTANCE.fromMessageType(entity.getMessageType());
        if (_tmp_2 == null) {
          statement.c0(8);
        } else {
          statement.d(8, _tmp_2);
        }
        if (entity.getContent() == null) {
          statement.c0(9);
        } else {
          statement.d(9, entity.getContent());
        }
        // Booleans are stored as 1 or 0. Reads turn any non-zero value back into true.
        final int _tmp_3 = entity.getRead() ? 1 : 0;
        statement.I(10, _tmp_3);
        final String _tmp_4 = EnumLookup.INSTANCE.toJsonString(entity.getReadAt());
        if (_tmp_4 == null) {
          statement.c0(11);
        } else {
          statement.d(11, _tmp_4);
        }
        final String _tmp_5 = EnumLookup.INSTANCE.fromMessageStatus(entity.getNotifiedState());
        if (_tmp_5 == null) {
          statement.c0(12);
        } else {
          statement.d(12, _tmp_5);
        }
        final String _tmp_6 = EnumLookup.INSTANCE.toJsonString(entity.getNotifiedAt());
        if (_tmp_6 == null) {
          statement.c0(13);
        } else {
          statement.d(13, _tmp_6);
        }
        final int _tmp_7 = entity.getLocalDeleted() ? 1 : 0;
        statement.I(14, _tmp_7);
        final int _tmp_8 = entity.getRemoteDeleted() ? 1 : 0;
        statement.I(15, _tmp_8);
        if (entity.getQuoteId() == null) {
          statement.c0(16);
        } else {
          statement.d(16, entity.getQuoteId());
        }
        // The block list is stored as one joined string and is split again by splitList on read.
        final String _tmp_9 = EnumLookup.INSTANCE.joinList(entity.getBlockUserIds());
        if (_tmp_9 == null) {
          statement.c0(17);
        } else {
          statement.d(17, _tmp_9);
        }
        // The embedded Extra fills columns 18 to 45. Each sub-object that is absent still takes
        // the null branch for all of its columns, so the column count never depends on which parts
        // are present.
        final MessageEntity.Extra _tmpExtra = entity.getExtra();
        if (_tmpExtra != null) {
          final MessageEntity.Extra.Image _tmpExtra_image = _tmpExtra.getImage();
          if (_tmpExtra_image != null) {
            if (_tmpExtra_image.getId() == null) {
              statement.c0(18);
            } else {
              statement.d(18, _tmpExtra_image.getId());
            }
            if (_tmpExtra_image.getPath() == null) {
              statement.c0(19);
            } else {
              statement.d(19, _tmpExtra_image.getPath());
            }
            if (_tmpExtra_image.getUrl() == null) {
              statement.c0(20);
            } else {
              statement.d(20, _tmpExtra_image.getUrl());
            }
            if (_tmpExtra_image.getThumbnailUrl() == null) {
              statement.c0(21);
            } else {
              statement.d(21, _tmpExtra_image.getThumbnailUrl());
            }
          } else {
            // A missing image still fills slots 18 to 21, so later slots keep their fixed
            // positions.
            statement.c0(18);
            statement.c0(19);
            statement.c0(20);
            statement.c0(21);
          }
          final MessageEntity.Extra.SystemEvent _tmpExtra_systemEvent = _tmpExtra.getSystemEvent();
          if (_tmpExtra_systemEvent != null) {
            final String _tmp_10 = EnumLookup.INSTANCE.fromGroupEventType(_tmpExtra_systemEvent.getEventType());
            if (_tmp_10 == null) {
              statement.c0(22);
            } else {
              statement.d(22, _tmp_10);
            }
            // The target transceiver id is bound as an integer whenever a system event exists. It
            // is null only when the whole system event is absent.
            statement.I(23, _tmpExtra_systemEvent.getTargetTransceiverId());
            if (_tmpExtra_systemEvent.getTargetMessageId() == null) {
              statement.c0(24);
            } else {
              statement.d(24, _tmpExtra_systemEvent.getTargetMessageId());
            }
          } else {
            // The three system-event slots are 22 to 24.
            statement.c0(22);
            statement.c0(23);
            statement.c0(24);
          }
          final MessageEntity.Extra.Recommend _tmpExtra_recommend = _tmpExtra.getRecommend();
          if (_tmpExtra_recommend != null) {
            if (_tmpExtra_recommend.getName() == null) {
              statement.c0(25);
            } else {
              statement.d(25, _tmpExtra_recommend.getName());
            }
            if (_tmpExtra_recommend.getFrequency() == null) {
              statement.c0(26);
            } else {
              statement.d(26, _tmpExtra_recommend.getFrequency());
            }
            if (_tmpExtra_recommend.getPeriodNumber() == null) {
              statement.c0(27);
            } else {
              statement.d(27, _tmpExtra_recommend.getPeriodNumber());
            }
            if (_tmpExtra_recommend.getBetType() == null) {
              statement.c0(28);
            } else {
              statement.d(28, _tmpExtra_recommend.getBetType());
            }
            if (_tmpExtra_recommend.getDescription() == null) {
              statement.c0(29);
            } else {
              statement.d(29, _tmpExtra_recommend.getDescription());
            }
            final MessageEntity.Extra.Recommend.Option _tmpExtra_recommend_option = _tmpExtra_recommend.getOption();
            if (_tmpExtra_recommend_option != null) {
              if (_tmpExtra_recommend_option.getText() == null) {
                statement.c0(30);
              } else {
                statement.d(30, _tmpExtra_recommend_option.getText());
              }
              if (_tmpExtra_recommend_option.getColor() == null) {
                statement.c0(31);
              } else {
                statement.d(31, _tmpExtra_recommend_option.getColor());
              }
            } else {
              // A missing option fills slots 30 and 31, so the action slots that follow stay at 32
              // to 34.
              statement.c0(30);
              statement.c0(31);
            }
            final MessageEntity.Extra.Recommend.Action _tmpExtra_recommend_action = _tmpExtra_recommend.getAction();
            if (_tmpExtra_recommend_action != null) {
              if (_tmpExtra_recommend_action.getIcon() == null) {
                statement.c0(32);
              } else {
                statement.d(32, _tmpExtra_recommend_action.getIcon());
              }
              if (_tmpExtra_recommend_action.getLabel() == null) {
                statement.c0(33);
              } else {
                statement.d(33, _tmpExtra_recommend_action.getLabel());
              }
              if (_tmpExtra_recommend_action.getUrl() == null) {
                statement.c0(34);
              } else {
                statement.d(34, _tmpExtra_recommend_action.getUrl());
              }
            } else {
              // A missing action fills slots 32 to 34.
              statement.c0(32);
              statement.c0(33);
              statement.c0(34);
            }
          } else {
            // A missing recommend fills all ten of its slots (25 to 34), including the nested
            // option and action slots.
            statement.c0(25);
            statement.c0(26);
            statement.c0(27);
            statement.c0(28);
            statement.c0(29);
            statement.c0(30);
            statement.c0(31);
            statement.c0(32);
            statement.c0(33);
            statement.c0(34);
          }
          final MessageEntity.Extra.Emoji _tmpExtra_emoji = _tmpExtra.getEmoji();
          if (_tmpExtra_emoji != null) {
            // Slot 35 holds the caller's own reaction as a string. Slots 36 to 40 are per-reaction
            // counts stored as integers.
            final String _tmp_11 = EnumLookup.INSTANCE.fromReactionType(_tmpExtra_emoji.getEmojiType());
            if (_tmp_11 == null) {
              statement.c0(35);
            } else {
              statement.d(35, _tmp_11);
            }
            statement.I(36, _tmpExtra_emoji.getThumbsUp());
            statement.I(37, _tmpExtra_emoji.getGrinningSquintingFace());
            statement.I(38, _tmpExtra_emoji.getRedHeart());
            statement.I(39, _tmpExtra_emoji.getCryingFace());
            statement.I(40, _tmpExtra_emoji.getAstonishedFace());
          } else {
            // A missing emoji block fills slots 35 to 40.
            statement.c0(35);
            statement.c0(36);
            statement.c0(37);
            statement.c0(38);
            statement.c0(39);
            statement.c0(40);
          }
          final MessageEntity.Extra.RedEnvelope _tmpExtra_redEnvelope = _tmpExtra.getRedEnvelope();
          if (_tmpExtra_redEnvelope != null) {
            if (_tmpExtra_redEnvelope.getId() == null) {
              statement.c0(41);
            } else {
              statement.d(41, _tmpExtra_redEnvelope.getId());
            }
            // The red-envelope type is converted to an Integer and bound as a number. The other
            // enums in this row are stored as strings.
            final Integer _tmp_12 = EnumLookup.INSTANCE.fromRedEnvelopeType(_tmpExtra_redEnvelope.getType());
            if (_tmp_12 == null) {
              statement.c0(42);
            } else {
              statement.I(42, _tmp_12);
            }
            if (_tmpExtra_redEnvelope.getDescription() == null) {
              statement.c0(43);
            } else {
              statement.d(43, _tmpExtra_redEnvelope.getDescription());
            }
            final String _tmp_13 = EnumLookup.INSTANCE.toJsonString(_tmpExtra_redEnvelope.getStartAt());
            if (_tmp_13 == null) {
              statement.c0(44);
            } else {
              statement.d(44, _tmp_13);
            }
            final String _tmp_14 = EnumLookup.INSTANCE.toJsonString(_tmpExtra_redEnvelope.getEndAt());
            if (_tmp_14 == null) {
              statement.c0(45);
            } else {
              statement.d(45, _tmp_14);
            }
          } else {
            // A missing red envelope fills slots 41 to 45.
            statement.c0(41);
            statement.c0(42);
            statement.c0(43);
            statement.c0(44);
            statement.c0(45);
          }
        } else {
          // With no Extra at all, all 28 embedded slots (18 to 45) take the null branch. A read
          // then finds every Extra column null and rebuilds the Extra as null.
          statement.c0(18);
          statement.c0(19);
          statement.c0(20);
          statement.c0(21);
          statement.c0(22);
          statement.c0(23);
          statement.c0(24);
          statement.c0(25);
          statement.c0(26);
          statement.c0(27);
          statement.c0(28);
          statement.c0(29);
          statement.c0(30);
          statement.c0(31);
          statement.c0(32);
          statement.c0(33);
          statement.c0(34);
          statement.c0(35);
          statement.c0(36);
          statement.c0(37);
          statement.c0(38);
          statement.c0(39);
          statement.c0(40);
          statement.c0(41);
          statement.c0(42);
          statement.c0(43);
          statement.c0(44);
          statement.c0(45);
        }
      }
    };
    new d0<MessageEntity>(__db) {
      @Override
      public void g(k_2 statement, MessageEntity entity) {
        statement.I(1, entity.getId());
      }

      @Override
      public String d() {
        return "DELETE FROM `messages` WHERE `_id` = ?";
      }
    };
    this.__updateAdapterOfMessageEntity = new d0<MessageEntity>(__db) {
      @Override
      public String d() {
        // This statement has 46 placeholders: 45 SET values in the same order as the insert, then
        // the `_id` in the WHERE clause. OR ABORT makes a constraint conflict fail the statement
        // instead of skipping it.
        return "UPDATE OR ABORT `messages` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`client_message_id` = ?,`message_id` = ?,`group_id` = ?,`transceiver_id` = ?,`message_type` = ?,`content` = ?,`read` = ?,`read_at` = ?,`notified_state` = ?,`notified_at` = ?,`local_deleted` = ?,`remote_deleted` = ?,`quote_id` = ?,`block_user_ids` = ?,`image_id` = ?,`image_path` = ?,`image_url` = ?,`image_thumbnail_url` = ?,`system_event_type` = ?,`system_event_target_transceiver_id` = ?,`system_event_target_message_id` = ?,`recommend_name` = ?,`recommend_frequency` = ?,`recommend_period_number` = ?,`recommend_bet_type` = ?,`recommend_description` = ?,`recommend_option_text` = ?,`recommend_option_color` = ?,`recommend_action_icon` = ?,`recommend_action_label` = ?,`recommend_action_url` = ?,`emoji_my_activate` = ?,`emoji_thumbs_up` = ?,`emoji_grinning_squinting_face` = ?,`emoji_red_heart` = ?,`emoji_crying_face` = ?,`emoji_astonished_face` = ?,`red_envelope_id` = ?,`red_envelope_type` = ?,`red_envelope_description` = ?,`red_envelope_start_at` = ?,`red_envelope_end_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void g(k_2 statement, MessageEntity entity) {
        statement.I(1, entity.getId());
        // The binding order up to slot 45 mirrors the insert adapter. A column added to one
        // adapter must be added to the other at the same position.
        final String _tmp = EnumLookup.INSTANCE.toJsonString(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.c0(2);
        } else {
          statement.d(2, _tmp);
        }
        final String _tmp_1 = EnumLookup.INSTANCE.toJsonString(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.c0(3);
        } else {
          statement.d(3, _tmp_1);
        }
        if (entity.getClientMessageId() == null) {
          statement.c0(4);
        } else {
          statement.d(4, entity.getClientMessageId());
        }
        if (entity.getMessageId() == null) {
          statement.c0(5);
        } else {
          statement.d(5, entity.getMessageId());
        }
        if (entity.getGroupId() == null) {
          statement.c0(6);
        } else {
          statement.d(6, entity.getGroupId());
        }
        statement.I(7, entity.getTransceiverId());
        final String _tmp_2 = EnumLookup.INSTANCE.fromMessageType(entity.getMessageType());
        if (_tmp_2 == null) {
          statement.c0(8);
        } else {
          statement.d(8, _tmp_2);
        }
        if (entity.getContent() == null) {
          statement.c0(9);
        } else {
          statement.d(9, entity.getContent());
        }
        final int _tmp_3 = entity.getRead() ? 1 : 0;
        statement.I(10, _tmp_3);
        final String _tmp_4 = EnumLookup.INSTANCE.toJsonString(entity.getReadAt());
        if (_tmp_4 == null) {
          statement.c0(11);
        } else {
          statement.d(11, _tmp_4);
        }
        final String _tmp_5 = EnumLookup.INSTANCE.fromMessageStatus(entity.getNotifiedState());
        if (_tmp_5 == null) {
          statement.c0(12);
        } else {
          statement.d(12, _tmp_5);
        }
        final String _tmp_6 = EnumLookup.INSTANCE.toJsonString(entity.getNotifiedAt());
        if (_tmp_6 == null) {
          statement.c0(13);
        } else {
          statement.d(13, _tmp_6);
        }
        final int _tmp_7 = entity.getLocalDeleted() ? 1 : 0;
        statement.I(14, _tmp_7);
        final int _tmp_8 = entity.getRemoteDeleted() ? 1 : 0;
        statement.I(15, _tmp_8);
        if (entity.getQuoteId() == null) {
          statement.c0(16);
        } else {
          statement.d(16, entity.getQuoteId());
        }
        final String _tmp_9 = EnumLookup.INSTANCE.joinList(entity.getBlockUserIds());
        if (_tmp_9 == null) {
          statement.c0(17);
        } else {
          statement.d(17, _tmp_9);
        }
        final MessageEntity.Extra _tmpExtra = entity.getExtra();
        if (_tmpExtra != null) {
          final MessageEntity.Extra.Image _tmpExtra_image = _tmpExtra.getImage();
          if (_tmpExtra_image != null) {
            if (_tmpExtra_image.getId() == null) {
              statement.c0(18);
            } else {
              statement.d(18, _tmpExtra_image.getId());
            }
            if (_tmpExtra_image.getPath() == null) {
              statement.c0(19);
            } else {
              statement.d(19, _tmpExtra_image.getPath());
            }
            if (_tmpExtra_image.getUrl() == null) {
              statement.c0(20);
            } else {
              statement.d(20, _tmpExtra_image.getUrl());
            }
            if (_tmpExtra_image.getThumbnailUrl() == null) {
              statement.c0(21);
            } else {
              statement.d(21, _tmpExtra_image.getThumbnailUrl());
            }
          } else {
            statement.c0(18);
            statement.c0(19);
            statement.c0(20);
            statement.c0(21);
          }
          final MessageEntity.Extra.SystemEvent _tmpExtra_systemEvent = _tmpExtra.getSystemEvent();
          if (_tmpExtra_systemEvent != null) {
            final String _tmp_10 = EnumLookup.INSTANCE.fromGroupEventType(_tmpExtra_systemEvent.getEventType());
            if (_tmp_10 == null) {
              statement.c0(22);
            } else {
              statement.d(22, _tmp_10);
            }
            statement.I(23, _tmpExtra_systemEvent.getTargetTransceiverId());
            if (_tmpExtra_systemEvent.getTargetMessageId() == null) {
              statement.c0(24);
            } else {
              statement.d(24, _tmpExtra_systemEvent.getTargetMessageId());
            }
          } else {
            statement.c0(22);
            statement.c0(23);
            statement.c0(24);
          }
          final MessageEntity.Extra.Recommend _tmpExtra_recommend = _tmpExtra.getRecommend();
          if (_tmpExtra_recommend != null) {
            if (_tmpExtra_recommend.getName() == null) {
              statement.c0(25);
            } else {
              statement.d(25, _tmpExtra_recommend.getName());
            }
            if (_tmpExtra_recommend.getFrequency() == null) {
              statement.c0(26);
            } else {
              statement.d(26, _tmpExtra_recommend.getFrequency());
            }
            if (_tmpExtra_recommend.getPeriodNumber() == null) {
              statement.c0(27);
            } else {
              statement.d(27, _tmpExtra_recommend.getPeriodNumber());
            }
            if (_tmpExtra_recommend.getBetType() == null) {
              statement.c0(28);
            } else {
              statement.d(28, _tmpExtra_recommend.getBetType());
            }
            if (_tmpExtra_recommend.getDescription() == null) {
              statement.c0(29);
            } else {
              statement.d(29, _tmpExtra_recommend.getDescription());
            }
            final MessageEntity.Extra.Recommend.Option _tmpExtra_recommend_option = _tmpExtra_recommend.getOption();
            if (_tmpExtra_recommend_option != null) {
              if (_tmpExtra_recommend_option.getText() == null) {
                statement.c0(30);
              } else {
                statement.d(30, _tmpExtra_recommend_option.getText());
              }
              if (_tmpExtra_recommend_option.getColor() == null) {
                statement.c0(31);
              } else {
                statement.d(31, _tmpExtra_recommend_option.getColor());
              }
            } else {
              statement.c0(30);
              statement.c0(31);
            }
            final MessageEntity.Extra.Recommend.Action _tmpExtra_recommend_action = _tmpExtra_recommend.getAction();
            if (_tmpExtra_recommend_action != null) {
              if (_tmpExtra_recommend_action.getIcon() == null) {
                statement.c0(32);
              } else {
                statement.d(32, _tmpExtra_recommend_action.getIcon());
              }
              if (_tmpExtra_recommend_action.getLabel() == null) {
                statement.c0(33);
              } else {
                statement.d(33, _tmpExtra_recommend_action.getLabel());
              }
              if (_tmpExtra_recommend_action.getUrl() == null) {
                statement.c0(34);
              } else {
                statement.d(34, _tmpExtra_recommend_action.getUrl());
              }
            } else {
              statement.c0(32);
              statement.c0(33);
              statement.c0(34);
            }
          } else {
            statement.c0(25);
            statement.c0(26);
            statement.c0(27);
            statement.c0(28);
            statement.c0(29);
            statement.c0(30);
            statement.c0(31);
            statement.c0(32);
            statement.c0(33);
            statement.c0(34);
          }
          final MessageEntity.Extra.Emoji _tmpExtra_emoji = _tmpExtra.getEmoji();
          if (_tmpExtra_emoji != null) {
            final String _tmp_11 = EnumLookup.INSTANCE.fromReactionType(_tmpExtra_emoji.getEmojiType());
            if (_tmp_11 == null) {
              statement.c0(35);
            } else {
              statement.d(35, _tmp_11);
            }
            statement.I(36, _tmpExtra_emoji.getThumbsUp());
            statement.I(37, _tmpExtra_emoji.getGrinningSquintingFace());
            statement.I(38, _tmpExtra_emoji.getRedHeart());
            statement.I(39, _tmpExtra_emoji.getCryingFace());
            statement.I(40, _tmpExtra_emoji.getAstonishedFace());
          } else {
            statement.c0(35);
            statement.c0(36);
            statement.c0(37);
            statement.c0(38);
            statement.c0(39);
            statement.c0(40);
          }
          final MessageEntity.Extra.RedEnvelope _tmpExtra_redEnvelope = _tmpExtra.getRedEnvelope();
          if (_tmpExtra_redEnvelope != null) {
            if (_tmpExtra_redEnvelope.getId() == null) {
              statement.c0(41);
            } else {
              statement.d(41, _tmpExtra_redEnvelope.getId());
            }
            final Integer _tmp_12 = EnumLookup.INSTANCE.fromRedEnvelopeType(_tmpExtra_redEnvelope.getType());
            if (_tmp_12 == null) {
              statement.c0(42);
            } else {
              statement.I(42, _tmp_12);
            }
            if (_tmpExtra_redEnvelope.getDescription() == null) {
              statement.c0(43);
            } else {
              statement.d(43, _tmpExtra_redEnvelope.getDescription());
            }
            final String _tmp_13 = EnumLookup.INSTANCE.toJsonString(_tmpExtra_redEnvelope.getStartAt());
            if (_tmp_13 == null) {
              statement.c0(44);
            } else {
              statement.d(44, _tmp_13);
            }
            final String _tmp_14 = EnumLookup.INSTANCE.toJsonString(_tmpExtra_redEnvelope.getEndAt());
            if (_tmp_14 == null) {
              statement.c0(45);
            } else {
              statement.d(45, _tmp_14);
            }
          } else {
            statement.c0(41);
            statement.c0(42);
            statement.c0(43);
            statement.c0(44);
            statement.c0(45);
          }
        } else {
          statement.c0(18);
          statement.c0(19);
          statement.c0(20);
          statement.c0(21);
          statement.c0(22);
          statement.c0(23);
          statement.c0(24);
          statement.c0(25);
          statement.c0(26);
          statement.c0(27);
          statement.c0(28);
          statement.c0(29);
          statement.c0(30);
          statement.c0(31);
          statement.c0(32);
          statement.c0(33);
          statement.c0(34);
          statement.c0(35);
          statement.c0(36);
          statement.c0(37);
          statement.c0(38);
          statement.c0(39);
          statement.c0(40);
          statement.c0(41);
          statement.c0(42);
          statement.c0(43);
          statement.c0(44);
          statement.c0(45);
        }
        // Slot 46 is the WHERE key. It takes the same id as slot 1, so the row keeps its primary
        // key and only the other columns change.
        statement.I(46, entity.getId());
      }
    };
    new x0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM messages_fts";
        return _query;
      }
    };
  }

  // This DAO declares no type converters. All conversions go through EnumLookup directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each key of the map with its transceiver row. Keys with no matching row keep the value
  // they already had.
  public final void loadTransceiversByIds(
      final LongSparseArray<TransceiverEntity> __map) {
    // An empty key set returns at once, so no query is built with an empty IN ().
    if (__map.k()) {
      return;
    }
    // Each query binds at most 999 keys, which keeps it under SQLite's long-standing
    // host-parameter limit. Larger maps are split into chunks and each chunk is loaded
    // recursively. For example, 2500 keys run as 999, 999 and 502.
    if (__map.q() > 999) {
      // Load in batches of 999 keys and merge each batch back into the map
      LongSparseArray<TransceiverEntity> _tmpInnerMap = new LongSparseArray<TransceiverEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = __map.q();
      while (_mapIndex < _limit) {
        _tmpInnerMap.m(__map.l(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadTransceiversByIds(_tmpInnerMap);
          // The chunk's results are merged back into the caller's map before the next chunk
          // starts.
          __map.n(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<TransceiverEntity>(999);
          _tmpIndex = 0;
        }
      }
      // The last partial chunk is flushed here. For example, 2000 keys leave 2 keys after two full
      // chunks.
      if (_tmpIndex > 0) {
        loadTransceiversByIds(_tmpInnerMap);
        __map.n(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = g_2.b();
    _stringBuilder.append("SELECT `_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`,`delete_at` FROM `transceivers` WHERE `_id` IN (");
    final int _inputSize = __map.q();
    // One placeholder is appended for each key, so the argument count equals the map size.
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final u0 _stmt = u0.c(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < __map.q(); i++) {
      final long _item = __map.l(i);
      _stmt.I(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = c.c(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = b.d(_cursor, "_id");
      // If the result set has no `_id` column, nothing can be matched, so the map is left
      // untouched.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = b.e(_cursor, "_id");
      final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
      final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
      final int _cursorIndexOfUserId = b.e(_cursor, "user_id");
      final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
      final int _cursorIndexOfDisplayAvatar = b.e(_cursor, "display_avatar");
      final int _cursorIndexOfDisplayAvatarThumbnail = b.e(_cursor, "display_avatar_thumbnail");
      final int _cursorIndexOfDisplayName = b.e(_cursor, "display_name");
      final int _cursorIndexOfLeaveAt = b.e(_cursor, "leave_at");
      final int _cursorIndexOfDeleteAt = b.e(_cursor, "delete_at");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose key was not requested are skipped.
        if (__map.d(_tmpKey)) {
          final TransceiverEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final LocalDateTime _tmpUpdatedAt;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
          final LocalDateTime _tmpCreatedAt;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          final String _tmpDisplayAvatar;
          if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
            _tmpDisplayAvatar = null;
          } else {
            _tmpDisplayAvatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
          }
          final String _tmpDisplayAvatarThumbnail;
          if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
            _tmpDisplayAvatarThumbnail = null;
          } else {
            _tmpDisplayAvatarThumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
          }
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          final LocalDateTime _tmpLeaveAt;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
          }
          _tmpLeaveAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_2);
          final LocalDateTime _tmpDeleteAt;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfDeleteAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfDeleteAt);
          }
          _tmpDeleteAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_3);
          _item_1 = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplayAvatar,_tmpDisplayAvatarThumbnail,_tmpDisplayName,_tmpLeaveAt,_tmpDeleteAt);
          __map.m(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads the same transceiver rows as loadTransceiversByIds, and also attaches the group each one
  // belongs to.
  public final void loadTransceiverGroups(
      final LongSparseArray<TransceiverWithGroupEntity> __map) {
    if (__map.k()) {
      return;
    }
    if (__map.q() > 999) {
      // Load in batches of 999 keys and merge each batch back into the map
      LongSparseArray<TransceiverWithGroupEntity> _tmpInnerMap = new LongSparseArray<TransceiverWithGroupEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = __map.q();
      while (_mapIndex < _limit) {
        _tmpInnerMap.m(__map.l(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadTransceiverGroups(_tmpInnerMap);
          __map.n(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<TransceiverWithGroupEntity>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadTransceiverGroups(_tmpInnerMap);
        __map.n(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = g_2.b();
    _stringBuilder.append("SELECT `_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`,`delete_at` FROM `transceivers` WHERE `_id` IN (");
    final int _inputSize = __map.q();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final u0 _stmt = u0.c(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < __map.q(); i++) {
      final long _item = __map.l(i);
      _stmt.I(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = c.c(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = b.d(_cursor, "_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = b.e(_cursor, "_id");
      final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
      final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
      final int _cursorIndexOfUserId = b.e(_cursor, "user_id");
      final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
      final int _cursorIndexOfDisplayAvatar = b.e(_cursor, "display_avatar");
      final int _cursorIndexOfDisplayAvatarThumbnail = b.e(_cursor, "display_avatar_thumbnail");
      final int _cursorIndexOfDisplayName = b.e(_cursor, "display_name");
      final int _cursorIndexOfLeaveAt = b.e(_cursor, "leave_at");
      final int _cursorIndexOfDeleteAt = b.e(_cursor, "delete_at");
      // The first pass only collects distinct group ids. All the groups can then be fetched in one
      // batched load rather than one query per row.
      final ArrayMap<String, GroupEntity> _collectionGroup = new ArrayMap<String, GroupEntity>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfGroupId);
        _collectionGroup.put(_tmpKey, null);
      }
      // The cursor is rewound to before the first row, so the next moveToNext starts again at row
      // 0.
      _cursor.moveToPosition(-1);
      // This must run before the second pass, because that pass reads groups out of
      // _collectionGroup.
      loadGroupsByIds(_collectionGroup);
      while (_cursor.moveToNext()) {
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        if (__map.d(_tmpKey_1)) {
          final TransceiverEntity _tmpLocal;
          // A row whose columns are all NULL yields a null transceiver instead of an entity full
          // of nulls.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfDisplayAvatar) && _cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfLeaveAt) && _cursor.isNull(_cursorIndexOfDeleteAt))) {
            _tmpLocal = new TransceiverEntity(_cursor.getLong(_cursorIndexOfId),EnumLookup.INSTANCE.parseJsonNode(_cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getString(_cursorIndexOfUpdatedAt)),EnumLookup.INSTANCE.parseJsonNode(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt)),_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId),_cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId),_cursor.isNull(_cursorIndexOfDisplayAvatar) ? null : _cursor.getString(_cursorIndexOfDisplayAvatar),_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail),_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName),EnumLookup.INSTANCE.parseJsonNode(_cursor.isNull(_cursorIndexOfLeaveAt) ? null : _cursor.getString(_cursorIndexOfLeaveAt)),EnumLookup.INSTANCE.parseJsonNode(_cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt)));
          }  else  {
            _tmpLocal = null;
          }
          final GroupEntity _tmpGroup;
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfGroupId);
          // The group is null when no group row matched this group_id.
          _tmpGroup = _collectionGroup.get(_tmpKey_2);
          final TransceiverWithGroupEntity _item_1 = new TransceiverWithGroupEntity(_tmpLocal,_tmpGroup);
          __map.m(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Runs the insert inside a transaction. E is reached only if the adapter returns without
  // throwing, and g in the finally block runs on every path.
  @Override
  public Object insertMessage(final MessageEntity msg,
                              final Continuation<? super Long> continuation) {
    return z.c(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.c();
        try {
          final Long _result = __insertionAdapterOfMessageEntity.h(msg);
          __db.E();
          return _result;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMessage(final MessageEntity msg,
                              final Continuation<? super Unit> continuation) {
    return z.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfMessageEntity.h(msg);
          __db.E();
          return Unit.INSTANCE;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  // All rows in the list are written in one transaction, so a failure partway through does not
  // commit a partial batch.
  @Override
  public Object insertMessages(final List<? extends MessageEntity> msgList,
                               final Continuation<? super List<Long>> continuation) {
    return z.c(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.c();
        try {
          final List<Long> _result = __insertionAdapterOfMessageEntity.i(msgList);
          __db.E();
          return _result;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  // As with insertMessages, the whole list is updated inside one transaction.
  @Override
  public Object updateMessages(final List<? extends MessageEntity> msgList,
                               final Continuation<? super Unit> continuation) {
    return z.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfMessageEntity.i(msgList);
          __db.E();
          return Unit.INSTANCE;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  // Returns the transceivers in the given groups, excluding the user of the single session row.
  @Override
  public Object getSettingsByKeys(final List<String> groupIdList,
                                  final Continuation<? super List<TransceiverEntity>> continuation) {
    final StringBuilder _stringBuilder = g_2.b();
    _stringBuilder.append("SELECT * FROM transceivers WHERE group_id IN (");
    final int _inputSize = groupIdList.size();
    g_2.a(_stringBuilder, _inputSize);
    // IS NOT compares NULLs as values. When the session table is empty, the subquery yields NULL,
    // so only rows with a NULL user_id are excluded.
    _stringBuilder.append(") AND user_id IS NOT (SELECT user_id FROM session LIMIT 1)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final u0 _statement = u0.c(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : groupIdList) {
      // A null id is still bound in its slot, so the placeholder count stays equal to the list
      // size. A NULL never matches in IN.
      if (_item == null) {
        _statement.c0(_argIndex);
      } else {
        _statement.d(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = c.a();
    return z.b(__db, false, _cancellationSignal, new Callable<List<TransceiverEntity>>() {
      @Override
      public List<TransceiverEntity> call() throws Exception {
        final Cursor _cursor = c.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.e(_cursor, "_id");
          final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
          final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
          final int _cursorIndexOfUserId = b.e(_cursor, "user_id");
          final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
          final int _cursorIndexOfDisplayAvatar = b.e(_cursor, "display_avatar");
          final int _cursorIndexOfDisplayAvatarThumbnail = b.e(_cursor, "display_avatar_thumbnail");
          final int _cursorIndexOfDisplayName = b.e(_cursor, "display_name");
          final int _cursorIndexOfLeaveAt = b.e(_cursor, "leave_at");
          final int _cursorIndexOfDeleteAt = b.e(_cursor, "delete_at");
          final List<TransceiverEntity> _result = new ArrayList<TransceiverEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TransceiverEntity _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final LocalDateTime _tmpUpdatedAt;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
            final LocalDateTime _tmpCreatedAt;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpDisplayAvatar;
            if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
              _tmpDisplayAvatar = null;
            } else {
              _tmpDisplayAvatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
            }
            final String _tmpDisplayAvatarThumbnail;
            if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
              _tmpDisplayAvatarThumbnail = null;
            } else {
              _tmpDisplayAvatarThumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final LocalDateTime _tmpLeaveAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
            }
            _tmpLeaveAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_2);
            final LocalDateTime _tmpDeleteAt;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleteAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDeleteAt);
            }
            _tmpDeleteAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_3);
            _item_1 = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplayAvatar,_tmpDisplayAvatarThumbnail,_tmpDisplayName,_tmpLeaveAt,_tmpDeleteAt);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released after each one-shot query.
          _statement.k();
        }
      }
    }, continuation);
  }

  // This is the observable form of getSettingsByKeys. The query re-runs when either `transceivers`
  // or `session` changes, because the filter depends on both.
  @Override
  public Flow<List<TransceiverEntity>> observeSettingsByKeys(final List<String> groupIdList) {
    final StringBuilder _stringBuilder = g_2.b();
    _stringBuilder.append("SELECT * FROM transceivers WHERE group_id IN (");
    final int _inputSize = groupIdList.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND user_id IS NOT (SELECT user_id FROM session LIMIT 1)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final u0 _statement = u0.c(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : groupIdList) {
      if (_item == null) {
        _statement.c0(_argIndex);
      } else {
        _statement.d(_argIndex, _item);
      }
      _argIndex++;
    }
    return z.a(__db, true, new String[]{"transceivers", "session"}, new Callable<List<TransceiverEntity>>() {
      @Override
      public List<TransceiverEntity> call() throws Exception {
        __db.c();
        try {
          final Cursor _cursor = c.c(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
            final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
            final int _cursorIndexOfUserId = b.e(_cursor, "user_id");
            final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
            final int _cursorIndexOfDisplayAvatar = b.e(_cursor, "display_avatar");
            final int _cursorIndexOfDisplayAvatarThumbnail = b.e(_cursor, "display_avatar_thumbnail");
            final int _cursorIndexOfDisplayName = b.e(_cursor, "display_name");
            final int _cursorIndexOfLeaveAt = b.e(_cursor, "leave_at");
            final int _cursorIndexOfDeleteAt = b.e(_cursor, "delete_at");
            final List<TransceiverEntity> _result = new ArrayList<TransceiverEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TransceiverEntity _item_1;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final LocalDateTime _tmpUpdatedAt;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
              }
              _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
              final LocalDateTime _tmpCreatedAt;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
              }
              _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpGroupId;
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpDisplayAvatar;
              if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
                _tmpDisplayAvatar = null;
              } else {
                _tmpDisplayAvatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
              }
              final String _tmpDisplayAvatarThumbnail;
              if (_cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail)) {
                _tmpDisplayAvatarThumbnail = null;
              } else {
                _tmpDisplayAvatarThumbnail = _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);
              }
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              final LocalDateTime _tmpLeaveAt;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLeaveAt)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLeaveAt);
              }
              _tmpLeaveAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_2);
              final LocalDateTime _tmpDeleteAt;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeleteAt)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDeleteAt);
              }
              _tmpDeleteAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_3);
              _item_1 = new TransceiverEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpUserId,_tmpGroupId,_tmpDisplayAvatar,_tmpDisplayAvatarThumbnail,_tmpDisplayName,_tmpLeaveAt,_tmpDeleteAt);
              _result.add(_item_1);
            }
            __db.E();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.g();
        }
      }

      // The statement is reused on every re-run of the observed query, so it is released only when
      // this callable is finalized.
      @Override
      public void finalize() {
        _statement.k();
      }
    });
  }

  // Returns only the settings rows that belong to the user in the session row. With no session
  // row, the = comparison with NULL matches nothing and the list is empty.
  @Override
  public Object getSettingOverrides(final Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
    final String _sql = "SELECT `user_personalized_settings`.`_id` AS `_id`, `user_personalized_settings`.`create_at` AS `create_at`, `user_personalized_settings`.`update_at` AS `update_at`, `user_personalized_settings`.`user_id` AS `user_id`, `user_personalized_settings`.`member_user_id` AS `member_user_id`, `user_personalized_settings`.`member_nickname` AS `member_nickname` FROM user_personalized_settings WHERE user_id = (SELECT user_id FROM session LIMIT 1)";
    final u0 _statement = u0.c(_sql, 0);
    final CancellationSignal _cancellationSignal = c.a();
    return z.b(__db, false, _cancellationSignal, new Callable<List<UserPersonalizedSettingEntity>>() {
      @Override
      public List<UserPersonalizedSettingEntity> call() throws Exception {
        final Cursor _cursor = c.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.e(_cursor, "_id");
          final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
          final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
          final int _cursorIndexOfUserId = b.e(_cursor, "user_id");
          final int _cursorIndexOfMemberUserId = b.e(_cursor, "member_user_id");
          final int _cursorIndexOfMemberNickname = b.e(_cursor, "member_nickname");
          final List<UserPersonalizedSettingEntity> _result = new ArrayList<UserPersonalizedSettingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserPersonalizedSettingEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final LocalDateTime _tmpCreatedAt;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
            final LocalDateTime _tmpUpdatedAt;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpMemberUserId;
            if (_cursor.isNull(_cursorIndexOfMemberUserId)) {
              _tmpMemberUserId = null;
            } else {
              _tmpMemberUserId = _cursor.getString(_cursorIndexOfMemberUserId);
            }
            final String _tmpMemberNickname;
            if (_cursor.isNull(_cursorIndexOfMemberNickname)) {
              _tmpMemberNickname = null;
            } else {
              _tmpMemberNickname = _cursor.getString(_cursorIndexOfMemberNickname);
            }
            _item = new UserPersonalizedSettingEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpUserId,_tmpMemberUserId,_tmpMemberNickname);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.k();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<UserPersonalizedSettingEntity>> observeSettingOverrides() {
    final String _sql = "SELECT `user_personalized_settings`.`_id` AS `_id`, `user_personalized_settings`.`create_at` AS `create_at`, `user_personalized_settings`.`update_at` AS `update_at`, `user_personalized_settings`.`user_id` AS `user_id`, `user_personalized_settings`.`member_user_id` AS `member_user_id`, `user_personalized_settings`.`member_nickname` AS `member_nickname` FROM user_personalized_settings WHERE user_id = (SELECT user_id FROM session LIMIT 1)";
    final u0 _statement = u0.c(_sql, 0);
    // The query re-runs when either the settings table or the session table changes.
    return z.a(__db, true, new String[]{"user_personalized_settings", "session"}, new Callable<List<UserPersonalizedSettingEntity>>() {
      @Override
      public List<UserPersonalizedSettingEntity> call() throws Exception {
        __db.c();
        try {
          final Cursor _cursor = c.c(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
            final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
            final int _cursorIndexOfUserId = b.e(_cursor, "user_id");
            final int _cursorIndexOfMemberUserId = b.e(_cursor, "member_user_id");
            final int _cursorIndexOfMemberNickname = b.e(_cursor, "member_nickname");
            final List<UserPersonalizedSettingEntity> _result = new ArrayList<UserPersonalizedSettingEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final UserPersonalizedSettingEntity _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final LocalDateTime _tmpCreatedAt;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
              }
              _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
              final LocalDateTime _tmpUpdatedAt;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
              }
              _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpMemberUserId;
              if (_cursor.isNull(_cursorIndexOfMemberUserId)) {
                _tmpMemberUserId = null;
              } else {
                _tmpMemberUserId = _cursor.getString(_cursorIndexOfMemberUserId);
              }
              final String _tmpMemberNickname;
              if (_cursor.isNull(_cursorIndexOfMemberNickname)) {
                _tmpMemberNickname = null;
              } else {
                _tmpMemberNickname = _cursor.getString(_cursorIndexOfMemberNickname);
              }
              _item = new UserPersonalizedSettingEntity(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpUserId,_tmpMemberUserId,_tmpMemberNickname);
              _result.add(_item);
            }
            __db.E();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.g();
        }
      }

      @Override
      public void finalize() {
        _statement.k();
      }
    });
  }

  // Full-text search over sent, locally kept text messages in every group. Each hit is paired with
  // its sender and the sender's group.
  @Override
  public Object searchMessages(final String keyword,
                               final Continuation<? super List<MessageWithTransceiverAndGroupEntity>> continuation) {
    // The keyword is used as a LIKE pattern with backslash as the escape character. Callers supply
    // the wildcards themselves and must escape any literal % or _ with a backslash. The ORDER BY
    // sorts ascending on notified_at; DESC applies only to the message_id tie-break.
    final String _sql = "\n"
            + "        SELECT s.* FROM (\n"
            + "            SELECT * FROM messages\n"
            + "            WHERE message_type = \"text\"\n"
            + "            AND notified_state = 'sent'\n"
            + "            AND local_deleted = 0\n"
            + "        ) AS s\n"
            + "        INNER JOIN messages_fts AS fts ON s._id = fts.docid\n"
            + "        AND fts.content LIKE ? ESCAPE '\\'\n"
            + "        ORDER BY s.notified_at, s.message_id DESC \n"
            + "        ";
    final u0 _statement = u0.c(_sql, 1);
    // A null keyword makes LIKE NULL, which matches no rows, so the result is an empty list.
    if (keyword == null) {
      _statement.c0(1);
    } else {
      _statement.d(1, keyword);
    }
    final CancellationSignal _cancellationSignal = c.a();
    return z.b(__db, true, _cancellationSignal, new Callable<List<MessageWithTransceiverAndGroupEntity>>() {
      @Override
      public List<MessageWithTransceiverAndGroupEntity> call() throws Exception {
        __db.c();
        try {
          final Cursor _cursor = c.c(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
            final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
            final int _cursorIndexOfClientMessageId = b.e(_cursor, "client_message_id");
            final int _cursorIndexOfMessageId = b.e(_cursor, "message_id");
            final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
            final int _cursorIndexOfTransceiverId = b.e(_cursor, "transceiver_id");
            final int _cursorIndexOfMessageType = b.e(_cursor, "message_type");
            final int _cursorIndexOfContent = b.e(_cursor, "content");
            final int _cursorIndexOfRead = b.e(_cursor, "read");
            final int _cursorIndexOfReadAt = b.e(_cursor, "read_at");
            final int _cursorIndexOfNotifiedState = b.e(_cursor, "notified_state");
            final int _cursorIndexOfNotifiedAt = b.e(_cursor, "notified_at");
            final int _cursorIndexOfLocalDeleted = b.e(_cursor, "local_deleted");
            final int _cursorIndexOfRemoteDeleted = b.e(_cursor, "remote_deleted");
            final int _cursorIndexOfQuoteId = b.e(_cursor, "quote_id");
            final int _cursorIndexOfBlockUserIds = b.e(_cursor, "block_user_ids");
            final int _cursorIndexOfImageId = b.e(_cursor, "image_id");
            final int _cursorIndexOfImagePath = b.e(_cursor, "image_path");
            final int _cursorIndexOfImageUrl = b.e(_cursor, "image_url");
            final int _cursorIndexOfImageThumbnailUrl = b.e(_cursor, "image_thumbnail_url");
            final int _cursorIndexOfSystemEventType = b.e(_cursor, "system_event_type");
            final int _cursorIndexOfSystemEventTargetTransceiverId = b.e(_cursor, "system_event_target_transceiver_id");
            final int _cursorIndexOfSystemEventTargetMessageId = b.e(_cursor, "system_event_target_message_id");
            final int _cursorIndexOfRecommendName = b.e(_cursor, "recommend_name");
            final int _cursorIndexOfRecommendFrequency = b.e(_cursor, "recommend_frequency");
            final int _cursorIndexOfRecommendPeriodNumber = b.e(_cursor, "recommend_period_number");
            final int _cursorIndexOfRecommendBetType = b.e(_cursor, "recommend_bet_type");
            final int _cursorIndexOfRecommendDescription = b.e(_cursor, "recommend_description");
            final int _cursorIndexOfRecommendOptionText = b.e(_cursor, "recommend_option_text");
            final int _cursorIndexOfRecommendOptionColor = b.e(_cursor, "recommend_option_color");
            final int _cursorIndexOfRecommendActionIcon = b.e(_cursor, "recommend_action_icon");
            final int _cursorIndexOfRecommendActionLabel = b.e(_cursor, "recommend_action_label");
            final int _cursorIndexOfRecommendActionUrl = b.e(_cursor, "recommend_action_url");
            final int _cursorIndexOfEmojiMyActivate = b.e(_cursor, "emoji_my_activate");
            final int _cursorIndexOfEmojiThumbsUp = b.e(_cursor, "emoji_thumbs_up");
            final int _cursorIndexOfEmojiGrinningSquintingFace = b.e(_cursor, "emoji_grinning_squinting_face");
            final int _cursorIndexOfEmojiRedHeart = b.e(_cursor, "emoji_red_heart");
            final int _cursorIndexOfEmojiCryingFace = b.e(_cursor, "emoji_crying_face");
            final int _cursorIndexOfEmojiAstonishedFace = b.e(_cursor, "emoji_astonished_face");
            final int _cursorIndexOfRedEnvelopeId = b.e(_cursor, "red_envelope_id");
            final int _cursorIndexOfRedEnvelopeType = b.e(_cursor, "red_envelope_type");
            final int _cursorIndexOfRedEnvelopeDescription = b.e(_cursor, "red_envelope_description");
            final int _cursorIndexOfRedEnvelopeStartAt = b.e(_cursor, "red_envelope_start_at");
            final int _cursorIndexOfRedEnvelopeEndAt = b.e(_cursor, "red_envelope_end_at");
            // The first pass gathers the distinct transceiver ids from all hits so they can be
            // loaded in one batched call.
            final LongSparseArray<TransceiverWithGroupEntity> _collectionTransceiver = new LongSparseArray<TransceiverWithGroupEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTransceiverId);
              _collectionTransceiver.m(_tmpKey, null);
            }
            // The cursor is rewound before the second pass that builds the results.
            _cursor.moveToPosition(-1);
            // This also loads each transceiver's group, so a search costs at most one transceiver
            // query and one group query per 999 ids.
            loadTransceiverGroups(_collectionTransceiver);
            final List<MessageWithTransceiverAndGroupEntity> _result = new ArrayList<MessageWithTransceiverAndGroupEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessageWithTransceiverAndGroupEntity _item;
              final MessageEntity _tmpMessage;
              // A row whose message columns are all NULL produces a null message, but the result
              // still gets an entry for it.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfClientMessageId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfTransceiverId) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfReadAt) && _cursor.isNull(_cursorIndexOfNotifiedState) && _cursor.isNull(_cursorIndexOfNotifiedAt) && _cursor.isNull(_cursorIndexOfLocalDeleted) && _cursor.isNull(_cursorIndexOfRemoteDeleted) && _cursor.isNull(_cursorIndexOfQuoteId) && _cursor.isNull(_cursorIndexOfBlockUserIds) && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) && _cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl) && _cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace) && _cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final LocalDateTime _tmpUpdatedAt;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
                final LocalDateTime _tmpCreatedAt;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
                final String _tmpClientMessageId;
                if (_cursor.isNull(_cursorIndexOfClientMessageId)) {
                  _tmpClientMessageId = null;
                } else {
                  _tmpClientMessageId = _cursor.getString(_cursorIndexOfClientMessageId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpMessageId = null;
                } else {
                  _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                  _tmpGroupId = null;
                } else {
                  _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                }
                final long _tmpTransceiverId;
                _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                final MessageType _tmpMessageType;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfMessageType);
                }
                _tmpMessageType = EnumLookup.INSTANCE.toMessageType(_tmp_2);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpContent = null;
                } else {
                  _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final boolean _tmpRead;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfRead);
                _tmpRead = _tmp_3 != 0;
                final LocalDateTime _tmpReadAt;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfReadAt)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getString(_cursorIndexOfReadAt);
                }
                _tmpReadAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_4);
                final MessageStatus _tmpNotifiedState;
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfNotifiedState)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfNotifiedState);
                }
                _tmpNotifiedState = EnumLookup.INSTANCE.toMessageStatus(_tmp_5);
                final LocalDateTime _tmpNotifiedAt;
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfNotifiedAt)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getString(_cursorIndexOfNotifiedAt);
                }
                _tmpNotifiedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_6);
                final boolean _tmpLocalDeleted;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfLocalDeleted);
                _tmpLocalDeleted = _tmp_7 != 0;
                final boolean _tmpRemoteDeleted;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfRemoteDeleted);
                _tmpRemoteDeleted = _tmp_8 != 0;
                final String _tmpQuoteId;
                if (_cursor.isNull(_cursorIndexOfQuoteId)) {
                  _tmpQuoteId = null;
                } else {
                  _tmpQuoteId = _cursor.getString(_cursorIndexOfQuoteId);
                }
                final List<String> _tmpBlockUserIds;
                final String _tmp_9;
                if (_cursor.isNull(_cursorIndexOfBlockUserIds)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getString(_cursorIndexOfBlockUserIds);
                }
                _tmpBlockUserIds = EnumLookup.INSTANCE.splitList(_tmp_9);
                final MessageEntity.Extra _tmpExtra;
                // The Extra is rebuilt only if at least one of its 28 columns is non-null. An
                // Extra whose parts were all absent therefore comes back as null.
                if (!(_cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) && _cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl) && _cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace) && _cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                  final MessageEntity.Extra.Image _tmpImage;
                  // Each sub-object follows the same rule: it is null exactly when all of its own
                  // columns are null.
                  if (_cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl)) {
                    _tmpImage = null;
                  } else {
                    final String _tmpId2;
                    if (_cursor.isNull(_cursorIndexOfImageId)) {
                      _tmpId2 = null;
                    } else {
                      _tmpId2 = _cursor.getString(_cursorIndexOfImageId);
                    }
                    final String _tmpPath;
                    if (_cursor.isNull(_cursorIndexOfImagePath)) {
                      _tmpPath = null;
                    } else {
                      _tmpPath = _cursor.getString(_cursorIndexOfImagePath);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                      _tmpUrl = null;
                    } else {
                      _tmpUrl = _cursor.getString(_cursorIndexOfImageUrl);
                    }
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfImageThumbnailUrl)) {
                      _tmpThumbnailUrl = null;
                    } else {
                      _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfImageThumbnailUrl);
                    }
                    _tmpImage = new MessageEntity.Extra.Image(_tmpId2,_tmpPath,_tmpUrl,_tmpThumbnailUrl);
                  }
                  final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                  if (_cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId)) {
                    _tmpSystemEvent = null;
                  } else {
                    final GroupEventType _tmpClientType;
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfSystemEventType)) {
                      _tmp_10 = null;
                    } else {
                      _tmp_10 = _cursor.getString(_cursorIndexOfSystemEventType);
                    }
                    _tmpClientType = EnumLookup.INSTANCE.toGroupEventType(_tmp_10);
                    final long _tmpTargetTransceiverId;
                    _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfSystemEventTargetTransceiverId);
                    final String _tmpTargetMessageId;
                    if (_cursor.isNull(_cursorIndexOfSystemEventTargetMessageId)) {
                      _tmpTargetMessageId = null;
                    } else {
                      _tmpTargetMessageId = _cursor.getString(_cursorIndexOfSystemEventTargetMessageId);
                    }
                    _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpClientType,_tmpTargetTransceiverId,_tmpTargetMessageId);
                  }
                  final MessageEntity.Extra.Recommend _tmpRecommend;
                  // Recommend is non-null if any of its ten columns, including the nested option
                  // and action columns, holds a value.
                  if (_cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl)) {
                    _tmpRecommend = null;
                  } else {
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfRecommendName)) {
                      _tmpName = null;
                    } else {
                      _tmpName = _cursor.getString(_cursorIndexOfRecommendName);
                    }
                    final String _tmpFrequency;
                    if (_cursor.isNull(_cursorIndexOfRecommendFrequency)) {
                      _tmpFrequency = null;
                    } else {
                      _tmpFrequency = _cursor.getString(_cursorIndexOfRecommendFrequency);
                    }
                    final String _tmpPeriodNumber;
                    if (_cursor.isNull(_cursorIndexOfRecommendPeriodNumber)) {
                      _tmpPeriodNumber = null;
                    } else {
                      _tmpPeriodNumber = _cursor.getString(_cursorIndexOfRecommendPeriodNumber);
                    }
                    final String _tmpBetType;
                    if (_cursor.isNull(_cursorIndexOfRecommendBetType)) {
                      _tmpBetType = null;
                    } else {
                      _tmpBetType = _cursor.getString(_cursorIndexOfRecommendBetType);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfRecommendDescription)) {
                      _tmpDescription = null;
                    } else {
                      _tmpDescription = _cursor.getString(_cursorIndexOfRecommendDescription);
                    }
                    final MessageEntity.Extra.Recommend.Option _tmpOption;
                    if (_cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor)) {
                      _tmpOption = null;
                    } else {
                      final String _tmpText;
                      if (_cursor.isNull(_cursorIndexOfRecommendOptionText)) {
                        _tmpText = null;
                      } else {
                        _tmpText = _cursor.getString(_cursorIndexOfRecommendOptionText);
                      }
                      final String _tmpColor;
                      if (_cursor.isNull(_cursorIndexOfRecommendOptionColor)) {
                        _tmpColor = null;
                      } else {
                        _tmpColor = _cursor.getString(_cursorIndexOfRecommendOptionColor);
                      }
                      _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText,_tmpColor);
                    }
                    final MessageEntity.Extra.Recommend.Action _tmpAction;
                    if (_cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl)) {
                      _tmpAction = null;
                    } else {
                      final String _tmpIcon;
                      if (_cursor.isNull(_cursorIndexOfRecommendActionIcon)) {
                        _tmpIcon = null;
                      } else {
                        _tmpIcon = _cursor.getString(_cursorIndexOfRecommendActionIcon);
                      }
                      final String _tmpLabel;
                      if (_cursor.isNull(_cursorIndexOfRecommendActionLabel)) {
                        _tmpLabel = null;
                      } else {
                        _tmpLabel = _cursor.getString(_cursorIndexOfRecommendActionLabel);
                      }
                      final String _tmpUrl_1;
                      if (_cursor.isNull(_cursorIndexOfRecommendActionUrl)) {
                        _tmpUrl_1 = null;
                      } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfRecommendActionUrl);
                      }
                      _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon,_tmpLabel,_tmpUrl_1);
                    }
                    _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName,_tmpFrequency,_tmpPeriodNumber,_tmpBetType,_tmpOption,_tmpDescription,_tmpAction);
                  }
                  final MessageEntity.Extra.Emoji _tmpEmoji;
                  if (_cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace)) {
                    _tmpEmoji = null;
                  } else {
                    final ReactionType _tmpEmojiType;
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfEmojiMyActivate)) {
                      _tmp_11 = null;
                    } else {
                      _tmp_11 = _cursor.getString(_cursorIndexOfEmojiMyActivate);
                    }
                    _tmpEmojiType = EnumLookup.INSTANCE.toReactionType(_tmp_11);
                    final int _tmpThumbsUp;
                    _tmpThumbsUp = _cursor.getInt(_cursorIndexOfEmojiThumbsUp);
                    final int _tmpGrinningSquintingFace;
                    _tmpGrinningSquintingFace = _cursor.getInt(_cursorIndexOfEmojiGrinningSquintingFace);
                    final int _tmpRedHeart;
                    _tmpRedHeart = _cursor.getInt(_cursorIndexOfEmojiRedHeart);
                    final int _tmpCryingFace;
                    _tmpCryingFace = _cursor.getInt(_cursorIndexOfEmojiCryingFace);
                    final int _tmpAstonishedFace;
                    _tmpAstonishedFace = _cursor.getInt(_cursorIndexOfEmojiAstonishedFace);
                    _tmpEmoji = new MessageEntity.Extra.Emoji(_tmpEmojiType,_tmpThumbsUp,_tmpGrinningSquintingFace,_tmpRedHeart,_tmpCryingFace,_tmpAstonishedFace);
                  }
                  final MessageEntity.Extra.RedEnvelope _tmpRedEnvelope;
                  if (_cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt)) {
                    _tmpRedEnvelope = null;
                  } else {
                    final String _tmpId3;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeId)) {
                      _tmpId3 = null;
                    } else {
                      _tmpId3 = _cursor.getString(_cursorIndexOfRedEnvelopeId);
                    }
                    final RedEnvelopeType _tmpType;
                    final Integer _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeType)) {
                      _tmp_12 = null;
                    } else {
                      // The red-envelope type is read as an Integer so that a NULL column stays
                      // null before conversion.
                      _tmp_12 = _cursor.getInt(_cursorIndexOfRedEnvelopeType);
                    }
                    _tmpType = EnumLookup.INSTANCE.toRedEnvelopeType(_tmp_12);
                    final String _tmpDescription_1;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeDescription)) {
                      _tmpDescription_1 = null;
                    } else {
                      _tmpDescription_1 = _cursor.getString(_cursorIndexOfRedEnvelopeDescription);
                    }
                    final LocalDateTime _tmpStartAt;
                    final String _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeStartAt)) {
                      _tmp_13 = null;
                    } else {
                      _tmp_13 = _cursor.getString(_cursorIndexOfRedEnvelopeStartAt);
                    }
                    _tmpStartAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_13);
                    final LocalDateTime _tmpEndAt;
                    final String _tmp_14;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeEndAt)) {
                      _tmp_14 = null;
                    } else {
                      _tmp_14 = _cursor.getString(_cursorIndexOfRedEnvelopeEndAt);
                    }
                    _tmpEndAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_14);
                    _tmpRedEnvelope = new MessageEntity.Extra.RedEnvelope(_tmpId3,_tmpType,_tmpDescription_1,_tmpStartAt,_tmpEndAt);
                  }
                  _tmpExtra = new MessageEntity.Extra(_tmpImage,_tmpSystemEvent,_tmpRecommend,_tmpEmoji,_tmpRedEnvelope);
                }  else  {
                  _tmpExtra = null;
                }
                _tmpMessage = new MessageEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpClientMessageId,_tmpMessageId,_tmpGroupId,_tmpTransceiverId,_tmpMessageType,_tmpContent,_tmpExtra,_tmpRead,_tmpReadAt,_tmpNotifiedState,_tmpNotifiedAt,_tmpLocalDeleted,_tmpRemoteDeleted,_tmpQuoteId,_tmpBlockUserIds);
              }  else  {
                _tmpMessage = null;
              }
              final TransceiverWithGroupEntity _tmpTransceiver;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTransceiverId);
              // The lookup yields null for a transceiver id that has no matching row.
              _tmpTransceiver = _collectionTransceiver.h(_tmpKey_1);
              _item = new MessageWithTransceiverAndGroupEntity(_tmpMessage,_tmpTransceiver);
              _result.add(_item);
            }
            __db.E();
            return _result;
          } finally {
            _cursor.close();
            _statement.k();
          }
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  // This is the same search limited to one group. The group id is slot 1 and the keyword pattern
  // is slot 2, with the same escaping rules as searchMessages.
  @Override
  public Object searchMessagesInGroup(final String groupId, final String keyword,
                                      final Continuation<? super List<MessageWithTransceiverEntity>> continuation) {
    final String _sql = "\n"
            + "        SELECT s.* FROM (\n"
            + "            SELECT * FROM messages \n"
            + "            WHERE group_id = ?\n"
            + "            AND message_type = 'text'\n"
            + "            AND notified_state = 'sent'\n"
            + "            AND local_deleted = 0\n"
            + "        ) AS s\n"
            + "        INNER JOIN messages_fts AS fts ON s._id = fts.docid\n"
            + "        WHERE fts.content LIKE ? ESCAPE '\\'\n"
            + "        ORDER BY s.notified_at, s.message_id DESC\n"
            + "        ";
    final u0 _statement = u0.c(_sql, 2);
    if (groupId == null) {
      _statement.c0(1);
    } else {
      _statement.d(1, groupId);
    }
    if (keyword == null) {
      _statement.c0(2);
    } else {
      _statement.d(2, keyword);
    }
    final CancellationSignal _cancellationSignal = c.a();
    return z.b(__db, true, _cancellationSignal, new Callable<List<MessageWithTransceiverEntity>>() {
      @Override
      public List<MessageWithTransceiverEntity> call() throws Exception {
        __db.c();
        try {
          final Cursor _cursor = c.c(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
            final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
            final int _cursorIndexOfClientMessageId = b.e(_cursor, "client_message_id");
            final int _cursorIndexOfMessageId = b.e(_cursor, "message_id");
            final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
            final int _cursorIndexOfTransceiverId = b.e(_cursor, "transceiver_id");
            final int _cursorIndexOfMessageType = b.e(_cursor, "message_type");
            final int _cursorIndexOfContent = b.e(_cursor, "content");
            final int _cursorIndexOfRead = b.e(_cursor, "read");
            final int _cursorIndexOfReadAt = b.e(_cursor, "read_at");
            final int _cursorIndexOfNotifiedState = b.e(_cursor, "notified_state");
            final int _cursorIndexOfNotifiedAt = b.e(_cursor, "notified_at");
            final int _cursorIndexOfLocalDeleted = b.e(_cursor, "local_deleted");
            final int _cursorIndexOfRemoteDeleted = b.e(_cursor, "remote_deleted");
            final int _cursorIndexOfQuoteId = b.e(_cursor, "quote_id");
            final int _cursorIndexOfBlockUserIds = b.e(_cursor, "block_user_ids");
            final int _cursorIndexOfImageId = b.e(_cursor, "image_id");
            final int _cursorIndexOfImagePath = b.e(_cursor, "image_path");
            final int _cursorIndexOfImageUrl = b.e(_cursor, "image_url");
            final int _cursorIndexOfImageThumbnailUrl = b.e(_cursor, "image_thumbnail_url");
            final int _cursorIndexOfSystemEventType = b.e(_cursor, "system_event_type");
            final int _cursorIndexOfSystemEventTargetTransceiverId = b.e(_cursor, "system_event_target_transceiver_id");
            final int _cursorIndexOfSystemEventTargetMessageId = b.e(_cursor, "system_event_target_message_id");
            final int _cursorIndexOfRecommendName = b.e(_cursor, "recommend_name");
            final int _cursorIndexOfRecommendFrequency = b.e(_cursor, "recommend_frequency");
            final int _cursorIndexOfRecommendPeriodNumber = b.e(_cursor, "recommend_period_number");
            final int _cursorIndexOfRecommendBetType = b.e(_cursor, "recommend_bet_type");
            final int _cursorIndexOfRecommendDescription = b.e(_cursor, "recommend_description");
            final int _cursorIndexOfRecommendOptionText = b.e(_cursor, "recommend_option_text");
            final int _cursorIndexOfRecommendOptionColor = b.e(_cursor, "recommend_option_color");
            final int _cursorIndexOfRecommendActionIcon = b.e(_cursor, "recommend_action_icon");
            final int _cursorIndexOfRecommendActionLabel = b.e(_cursor, "recommend_action_label");
            final int _cursorIndexOfRecommendActionUrl = b.e(_cursor, "recommend_action_url");
            final int _cursorIndexOfEmojiMyActivate = b.e(_cursor, "emoji_my_activate");
            final int _cursorIndexOfEmojiThumbsUp = b.e(_cursor, "emoji_thumbs_up");
            final int _cursorIndexOfEmojiGrinningSquintingFace = b.e(_cursor, "emoji_grinning_squinting_face");
            final int _cursorIndexOfEmojiRedHeart = b.e(_cursor, "emoji_red_heart");
            final int _cursorIndexOfEmojiCryingFace = b.e(_cursor, "emoji_crying_face");
            final int _cursorIndexOfEmojiAstonishedFace = b.e(_cursor, "emoji_astonished_face");
            final int _cursorIndexOfRedEnvelopeId = b.e(_cursor, "red_envelope_id");
            final int _cursorIndexOfRedEnvelopeType = b.e(_cursor, "red_envelope_type");
            final int _cursorIndexOfRedEnvelopeDescription = b.e(_cursor, "red_envelope_description");
            final int _cursorIndexOfRedEnvelopeStartAt = b.e(_cursor, "red_envelope_start_at");
            final int _cursorIndexOfRedEnvelopeEndAt = b.e(_cursor, "red_envelope_end_at");
            // Only the transceiver rows are needed here, so groups are not loaded.
            final LongSparseArray<TransceiverEntity> _collectionTransceiver = new LongSparseArray<TransceiverEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTransceiverId);
              _collectionTransceiver.m(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // The loaded transceivers are looked up by id when each result row is built.
            loadTransceiversByIds(_collectionTransceiver);
            final List<MessageWithTransceiverEntity> _result = new ArrayList<MessageWithTransceiverEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MessageWithTransceiverEntity _item;
              final MessageEntity _tmpMessage;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfClientMessageId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfTransceiverId) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfReadAt) && _cursor.isNull(_cursorIndexOfNotifiedState) && _cursor.isNull(_cursorIndexOfNotifiedAt) && _cursor.isNull(_cursorIndexOfLocalDeleted) && _cursor.isNull(_cursorIndexOfRemoteDeleted) && _cursor.isNull(_cursorIndexOfQuoteId) && _cursor.isNull(_cursorIndexOfBlockUserIds) && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) && _cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl) && _cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace) && _cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final LocalDateTime _tmpUpdatedAt;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
                final LocalDateTime _tmpCreatedAt;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
                final String _tmpClientMessageId;
                if (_cursor.isNull(_cursorIndexOfClientMessageId)) {
                  _tmpClientMessageId = null;
                } else {
                  _tmpClientMessageId = _cursor.getString(_cursorIndexOfClientMessageId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                  _tmpMessageId = null;
                } else {
                  _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpGroupId;
                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                  _tmpGroupId = null;
                } else {
                  _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                }
                final long _tmpTransceiverId;
                _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);
                final MessageType _tmpMessageType;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfMessageType);
                }
                _tmpMessageType = EnumLookup.INSTANCE.toMessageType(_tmp_2);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpContent = null;
                } else {
                  _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final boolean _tmpRead;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfRead);
                _tmpRead = _tmp_3 != 0;
                final LocalDateTime _tmpReadAt;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfReadAt)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getString(_cursorIndexOfReadAt);
                }
                _tmpReadAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_4);
                final MessageStatus _tmpNotifiedState;
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfNotifiedState)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfNotifiedState);
                }
                _tmpNotifiedState = EnumLookup.INSTANCE.toMessageStatus(_tmp_5);
                final LocalDateTime _tmpNotifiedAt;
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfNotifiedAt)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getString(_cursorIndexOfNotifiedAt);
                }
                _tmpNotifiedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_6);
                final boolean _tmpLocalDeleted;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfLocalDeleted);
                _tmpLocalDeleted = _tmp_7 != 0;
                final boolean _tmpRemoteDeleted;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfRemoteDeleted);
                _tmpRemoteDeleted = _tmp_8 != 0;
                final String _tmpQuoteId;
                if (_cursor.isNull(_cursorIndexOfQuoteId)) {
                  _tmpQuoteId = null;
                } else {
                  _tmpQuoteId = _cursor.getString(_cursorIndexOfQuoteId);
                }
                final List<String> _tmpBlockUserIds;
                final String _tmp_9;
                if (_cursor.isNull(_cursorIndexOfBlockUserIds)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getString(_cursorIndexOfBlockUserIds);
                }
                _tmpBlockUserIds = EnumLookup.INSTANCE.splitList(_tmp_9);
                final MessageEntity.Extra _tmpExtra;
                if (!(_cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) && _cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl) && _cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace) && _cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                  final MessageEntity.Extra.Image _tmpImage;
                  if (_cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl)) {
                    _tmpImage = null;
                  } else {
                    final String _tmpId2;
                    if (_cursor.isNull(_cursorIndexOfImageId)) {
                      _tmpId2 = null;
                    } else {
                      _tmpId2 = _cursor.getString(_cursorIndexOfImageId);
                    }
                    final String _tmpPath;
                    if (_cursor.isNull(_cursorIndexOfImagePath)) {
                      _tmpPath = null;
                    } else {
                      _tmpPath = _cursor.getString(_cursorIndexOfImagePath);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                      _tmpUrl = null;
                    } else {
                      _tmpUrl = _cursor.getString(_cursorIndexOfImageUrl);
                    }
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfImageThumbnailUrl)) {
                      _tmpThumbnailUrl = null;
                    } else {
                      _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfImageThumbnailUrl);
                    }
                    _tmpImage = new MessageEntity.Extra.Image(_tmpId2,_tmpPath,_tmpUrl,_tmpThumbnailUrl);
                  }
                  final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                  if (_cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId)) {
                    _tmpSystemEvent = null;
                  } else {
                    final GroupEventType _tmpClientType;
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfSystemEventType)) {
                      _tmp_10 = null;
                    } else {
                      _tmp_10 = _cursor.getString(_cursorIndexOfSystemEventType);
                    }
                    _tmpClientType = EnumLookup.INSTANCE.toGroupEventType(_tmp_10);
                    final long _tmpTargetTransceiverId;
                    _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfSystemEventTargetTransceiverId);
                    final String _tmpTargetMessageId;
                    if (_cursor.isNull(_cursorIndexOfSystemEventTargetMessageId)) {
                      _tmpTargetMessageId = null;
                    } else {
                      _tmpTargetMessageId = _cursor.getString(_cursorIndexOfSystemEventTargetMessageId);
                    }
                    _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpClientType,_tmpTargetTransceiverId,_tmpTargetMessageId);
                  }
                  final MessageEntity.Extra.Recommend _tmpRecommend;
                  if (_cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl)) {
                    _tmpRecommend = null;
                  } else {
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfRecommendName)) {
                      _tmpName = null;
                    } else {
                      _tmpName = _cursor.getString(_cursorIndexOfRecommendName);
                    }
                    final String _tmpFrequency;
                    if (_cursor.isNull(_cursorIndexOfRecommendFrequency)) {
                      _tmpFrequency = null;
                    } else {
                      _tmpFrequency = _cursor.getString(_cursorIndexOfRecommendFrequency);
                    }
                    final String _tmpPeriodNumber;
                    if (_cursor.isNull(_cursorIndexOfRecommendPeriodNumber)) {
                      _tmpPeriodNumber = null;
                    } else {
                      _tmpPeriodNumber = _cursor.getString(_cursorIndexOfRecommendPeriodNumber);
                    }
                    final String _tmpBetType;
                    if (_cursor.isNull(_cursorIndexOfRecommendBetType)) {
                      _tmpBetType = null;
                    } else {
                      _tmpBetType = _cursor.getString(_cursorIndexOfRecommendBetType);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfRecommendDescription)) {
                      _tmpDescription = null;
                    } else {
                      _tmpDescription = _cursor.getString(_cursorIndexOfRecommendDescription);
                    }
                    final MessageEntity.Extra.Recommend.Option _tmpOption;
                    if (_cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor)) {
                      _tmpOption = null;
                    } else {
                      final String _tmpText;
                      if (_cursor.isNull(_cursorIndexOfRecommendOptionText)) {
                        _tmpText = null;
                      } else {
                        _tmpText = _cursor.getString(_cursorIndexOfRecommendOptionText);
                      }
                      final String _tmpColor;
                      if (_cursor.isNull(_cursorIndexOfRecommendOptionColor)) {
                        _tmpColor = null;
                      } else {
                        _tmpColor = _cursor.getString(_cursorIndexOfRecommendOptionColor);
                      }
                      _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText,_tmpColor);
                    }
                    final MessageEntity.Extra.Recommend.Action _tmpAction;
                    if (_cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl)) {
                      _tmpAction = null;
                    } else {
                      final String _tmpIcon;
                      if (_cursor.isNull(_cursorIndexOfRecommendActionIcon)) {
                        _tmpIcon = null;
                      } else {
                        _tmpIcon = _cursor.getString(_cursorIndexOfRecommendActionIcon);
                      }
                      final String _tmpLabel;
                      if (_cursor.isNull(_cursorIndexOfRecommendActionLabel)) {
                        _tmpLabel = null;
                      } else {
                        _tmpLabel = _cursor.getString(_cursorIndexOfRecommendActionLabel);
                      }
                      final String _tmpUrl_1;
                      if (_cursor.isNull(_cursorIndexOfRecommendActionUrl)) {
                        _tmpUrl_1 = null;
                      } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfRecommendActionUrl);
                      }
                      _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon,_tmpLabel,_tmpUrl_1);
                    }
                    _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName,_tmpFrequency,_tmpPeriodNumber,_tmpBetType,_tmpOption,_tmpDescription,_tmpAction);
                  }
                  final MessageEntity.Extra.Emoji _tmpEmoji;
                  if (_cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace)) {
                    _tmpEmoji = null;
                  } else {
                    final ReactionType _tmpEmojiType;
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfEmojiMyActivate)) {
                      _tmp_11 = null;
                    } else {
                      _tmp_11 = _cursor.getString(_cursorIndexOfEmojiMyActivate);
                    }
                    _tmpEmojiType = EnumLookup.INSTANCE.toReactionType(_tmp_11);
                    final int _tmpThumbsUp;
                    _tmpThumbsUp = _cursor.getInt(_cursorIndexOfEmojiThumbsUp);
                    final int _tmpGrinningSquintingFace;
                    _tmpGrinningSquintingFace = _cursor.getInt(_cursorIndexOfEmojiGrinningSquintingFace);
                    final int _tmpRedHeart;
                    _tmpRedHeart = _cursor.getInt(_cursorIndexOfEmojiRedHeart);
                    final int _tmpCryingFace;
                    _tmpCryingFace = _cursor.getInt(_cursorIndexOfEmojiCryingFace);
                    final int _tmpAstonishedFace;
                    _tmpAstonishedFace = _cursor.getInt(_cursorIndexOfEmojiAstonishedFace);
                    _tmpEmoji = new MessageEntity.Extra.Emoji(_tmpEmojiType,_tmpThumbsUp,_tmpGrinningSquintingFace,_tmpRedHeart,_tmpCryingFace,_tmpAstonishedFace);
                  }
                  final MessageEntity.Extra.RedEnvelope _tmpRedEnvelope;
                  if (_cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt)) {
                    _tmpRedEnvelope = null;
                  } else {
                    final String _tmpId3;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeId)) {
                      _tmpId3 = null;
                    } else {
                      _tmpId3 = _cursor.getString(_cursorIndexOfRedEnvelopeId);
                    }
                    final RedEnvelopeType _tmpType;
                    final Integer _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeType)) {
                      _tmp_12 = null;
                    } else {
                      _tmp_12 = _cursor.getInt(_cursorIndexOfRedEnvelopeType);
                    }
                    _tmpType = EnumLookup.INSTANCE.toRedEnvelopeType(_tmp_12);
                    final String _tmpDescription_1;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeDescription)) {
                      _tmpDescription_1 = null;
                    } else {
                      _tmpDescription_1 = _cursor.getString(_cursorIndexOfRedEnvelopeDescription);
                    }
                    final LocalDateTime _tmpStartAt;
                    final String _tmp_13;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeStartAt)) {
                      _tmp_13 = null;
                    } else {
                      _tmp_13 = _cursor.getString(_cursorIndexOfRedEnvelopeStartAt);
                    }
                    _tmpStartAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_13);
                    final LocalDateTime _tmpEndAt;
                    final String _tmp_14;
                    if (_cursor.isNull(_cursorIndexOfRedEnvelopeEndAt)) {
                      _tmp_14 = null;
                    } else {
                      _tmp_14 = _cursor.getString(_cursorIndexOfRedEnvelopeEndAt);
                    }
                    _tmpEndAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_14);
                    _tmpRedEnvelope = new MessageEntity.Extra.RedEnvelope(_tmpId3,_tmpType,_tmpDescription_1,_tmpStartAt,_tmpEndAt);
                  }
                  _tmpExtra = new MessageEntity.Extra(_tmpImage,_tmpSystemEvent,_tmpRecommend,_tmpEmoji,_tmpRedEnvelope);
                }  else  {
                  _tmpExtra = null;
                }
                _tmpMessage = new MessageEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpClientMessageId,_tmpMessageId,_tmpGroupId,_tmpTransceiverId,_tmpMessageType,_tmpContent,_tmpExtra,_tmpRead,_tmpReadAt,_tmpNotifiedState,_tmpNotifiedAt,_tmpLocalDeleted,_tmpRemoteDeleted,_tmpQuoteId,_tmpBlockUserIds);
              }  else  {
                _tmpMessage = null;
              }
              final TransceiverEntity _tmpTransceiver;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTransceiverId);
              // The transceiver is null when its row is missing.
              _tmpTransceiver = _collectionTransceiver.h(_tmpKey_1);
              _item = new MessageWithTransceiverEntity(_tmpMessage,_tmpTransceiver);
              _result.add(_item);
            }
            __db.E();
            return _result;
          } finally {
            _cursor.close();
            _statement.k();
          }
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  // Fills each group_id key of the map with its group row. Missing groups keep their current
  // value.
  public final void loadGroupsByIds(final ArrayMap<String, GroupEntity> __map) {
    final Set<String> __mapKeySet = __map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // The same 999-key batching is used as for transceivers. For example, 1000 group ids run as
    // 999 plus 1.
    if (__map.size() > 999) {
      // Load in batches of 999 keys and merge each batch back into the map
      ArrayMap<String, GroupEntity> _tmpInnerMap = new ArrayMap<String, GroupEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = __map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(__map.j(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadGroupsByIds(_tmpInnerMap);
          __map.putAll(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, GroupEntity>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadGroupsByIds(_tmpInnerMap);
        __map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = g_2.b();
    _stringBuilder.append("SELECT `_id`,`update_at`,`create_at`,`group_id`,`group_type`,`title`,`avatar`,`avatar_thumbnail`,`wallpaper`,`latest_message_id`,`last_viewed_message_id`,`local_processed_start_message_id`,`local_processed_end_message_id`,`last_read_message_id`,`draft_message`,`muted`,`unread_message_count`,`member_count`,`local_delete_timestamp`,`delete_at`,`hidden`,`unopened_red_envelope_count`,`first_unopened_red_envelope_message_id` FROM `groups` WHERE `group_id` IN (");
    final int _inputSize = __mapKeySet.size();
    g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final u0 _stmt = u0.c(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order. A null key binds NULL and never matches.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.c0(_argIndex);
      } else {
        _stmt.d(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = c.c(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = b.d(_cursor, "group_id");
      // Without a group_id column, no rows can be matched to keys.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = b.e(_cursor, "_id");
      final int _cursorIndexOfUpdatedAt = b.e(_cursor, "update_at");
      final int _cursorIndexOfCreatedAt = b.e(_cursor, "create_at");
      final int _cursorIndexOfGroupId = b.e(_cursor, "group_id");
      final int _cursorIndexOfGroupType = b.e(_cursor, "group_type");
      final int _cursorIndexOfTitle = b.e(_cursor, "title");
      final int _cursorIndexOfAvatar = b.e(_cursor, "avatar");
      final int _cursorIndexOfAvatarThumbnail = b.e(_cursor, "avatar_thumbnail");
      final int _cursorIndexOfWallpaper = b.e(_cursor, "wallpaper");
      final int _cursorIndexOfLatestMessageId = b.e(_cursor, "latest_message_id");
      final int _cursorIndexOfLastViewedMessageId = b.e(_cursor, "last_viewed_message_id");
      final int _cursorIndexOfLocalProcessedStartMessageId = b.e(_cursor, "local_processed_start_message_id");
      final int _cursorIndexOfLocalProcessedEndMessageId = b.e(_cursor, "local_processed_end_message_id");
      final int _cursorIndexOfLastReadMessageId = b.e(_cursor, "last_read_message_id");
      final int _cursorIndexOfDraftMessage = b.e(_cursor, "draft_message");
      final int _cursorIndexOfMuted = b.e(_cursor, "muted");
      final int _cursorIndexOfUnreadMessageCount = b.e(_cursor, "unread_message_count");
      final int _cursorIndexOfMemberCount = b.e(_cursor, "member_count");
      final int _cursorIndexOfLocalDeleteTimestamp = b.e(_cursor, "local_delete_timestamp");
      final int _cursorIndexOfDeleteAt = b.e(_cursor, "delete_at");
      final int _cursorIndexOfHidden = b.e(_cursor, "hidden");
      final int _cursorIndexOfUnopenedRedEnvelopeCount = b.e(_cursor, "unopened_red_envelope_count");
      final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId = b.e(_cursor, "first_unopened_red_envelope_message_id");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only groups that were asked for are stored. Any other row the query returns is ignored.
        if (__map.containsKey(_tmpKey)) {
        final GroupEntity _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final LocalDateTime _tmpUpdatedAt;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp);
        final LocalDateTime _tmpCreatedAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_1);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final GroupType _tmpGroupType;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfGroupType);
        }
        _tmpGroupType = EnumLookup.INSTANCE.toGroupType(_tmp_2);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpAvatarThumbnail;
        if (_cursor.isNull(_cursorIndexOfAvatarThumbnail)) {
          _tmpAvatarThumbnail = null;
        } else {
          _tmpAvatarThumbnail = _cursor.getString(_cursorIndexOfAvatarThumbnail);
        }
        final String _tmpWallpaper;
        if (_cursor.isNull(_cursorIndexOfWallpaper)) {
          _tmpWallpaper = null;
        } else {
          _tmpWallpaper = _cursor.getString(_cursorIndexOfWallpaper);
        }
        final String _tmpLatestMessageId;
        if (_cursor.isNull(_cursorIndexOfLatestMessageId)) {
          _tmpLatestMessageId = null;
        } else {
          _tmpLatestMessageId = _cursor.getString(_cursorIndexOfLatestMessageId);
        }
        final String _tmpLastViewedMessageId;
        if (_cursor.isNull(_cursorIndexOfLastViewedMessageId)) {
          _tmpLastViewedMessageId = null;
        } else {
          _tmpLastViewedMessageId = _cursor.getString(_cursorIndexOfLastViewedMessageId);
        }
        final String _tmpLocalProcessedStartMessageId;
        if (_cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId)) {
          _tmpLocalProcessedStartMessageId = null;
        } else {
          _tmpLocalProcessedStartMessageId = _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId);
        }
        final String _tmpLocalProcessedEndMessageId;
        if (_cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId)) {
          _tmpLocalProcessedEndMessageId = null;
        } else {
          _tmpLocalProcessedEndMessageId = _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId);
        }
        final String _tmpLastReadMessageId;
        if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
          _tmpLastReadMessageId = null;
        } else {
          _tmpLastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
        }
        final String _tmpDraftMessage;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmpDraftMessage = null;
        } else {
          _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        final boolean _tmpMuted;
        final int _tmp_3;
        // Muted and hidden are read as 1/0 integers, so any non-zero value means true.
        _tmp_3 = _cursor.getInt(_cursorIndexOfMuted);
        _tmpMuted = _tmp_3 != 0;
        final int _tmpUnreadMessageCount;
        _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        final LocalDateTime _tmpLocalDeleteTimestamp;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocalDeleteTimestamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocalDeleteTimestamp);
        }
        _tmpLocalDeleteTimestamp = EnumLookup.INSTANCE.parseJsonNode(_tmp_4);
        final LocalDateTime _tmpDeleteAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDeleteAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfDeleteAt);
        }
        _tmpDeleteAt = EnumLookup.INSTANCE.parseJsonNode(_tmp_5);
        final boolean _tmpHidden;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp_6 != 0;
        final int _tmpUnopenedRedEnvelopeCount;
        _tmpUnopenedRedEnvelopeCount = _cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount);
        final String _tmpFirstUnopenedRedEnvelopeMessageId;
        if (_cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId)) {
          _tmpFirstUnopenedRedEnvelopeMessageId = null;
        } else {
          _tmpFirstUnopenedRedEnvelopeMessageId = _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId);
        }
        _item_1 = new GroupEntity(_tmpId,_tmpUpdatedAt,_tmpCreatedAt,_tmpGroupId,_tmpGroupType,_tmpTitle,_tmpAvatar,_tmpAvatarThumbnail,_tmpWallpaper,_tmpLatestMessageId,_tmpLastViewedMessageId,_tmpLocalProcessedStartMessageId,_tmpLocalProcessedEndMessageId,_tmpLastReadMessageId,_tmpDraftMessage,_tmpMuted,_tmpUnreadMessageCount,_tmpMemberCount,_tmpLocalDeleteTimestamp,_tmpDeleteAt,_tmpHidden,_tmpUnopenedRedEnvelopeCount,_tmpFirstUnopenedRedEnvelopeMessageId);
        __map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
