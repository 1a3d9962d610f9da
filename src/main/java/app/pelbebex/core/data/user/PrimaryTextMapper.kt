/*
 * Function object that maps an add-member-nickname operation to its userId, returned unchanged.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From

internal object PrimaryTextMapper : (From.Operation.AddMemberNickname)-> CharSequence {

    override fun invoke(it: From.Operation.AddMemberNickname): CharSequence {
        return it.userId
    }
}
