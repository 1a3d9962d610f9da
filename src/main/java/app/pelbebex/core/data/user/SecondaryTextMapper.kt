package app.pelbebex.core.data.user

import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.SessionOperationInput

/**
 * Supplies the nickname itself as the secondary text for an added member nickname.
 */
internal object SecondaryTextMapper: (SessionOperationInput.Operation.AddMemberNickname)-> CharSequence {

    override fun invoke(it: SessionOperationInput.Operation.AddMemberNickname): CharSequence {
        return it.nickname
    }
}
