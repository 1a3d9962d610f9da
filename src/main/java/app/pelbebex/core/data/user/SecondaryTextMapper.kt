/*
 * Function object that maps an add-member-nickname operation to its nickname, returned unchanged
 * as a CharSequence.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From

internal object SecondaryTextMapper: (From.Operation.AddMemberNickname)-> CharSequence {

    override fun invoke(it: From.Operation.AddMemberNickname): CharSequence {
        return it.nickname
    }
}
