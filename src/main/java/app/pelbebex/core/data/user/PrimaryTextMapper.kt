package app.pelbebex.core.data.user

import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.SessionOperationInput

/**
 * Supplies the member's userId, not the nickname, as the primary text for the entry.
 */
internal object PrimaryTextMapper : (SessionOperationInput.Operation.AddMemberNickname)-> CharSequence {

    override fun invoke(it: SessionOperationInput.Operation.AddMemberNickname): CharSequence {
        return it.userId
    }
}
