/*
 * Packs the friends and blocks lists into one Pair, friends first, so both travel on as a single
 * value.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.api.dto.response.SimpleUser

internal class SyncContactsCombineFunction{

    suspend operator fun invoke(

        remoteFriends: List<SimpleUser>,
        remoteBlocks: List<SimpleUser>,
    ): Pair<List<SimpleUser>,List<SimpleUser>> =
        Pair(first =remoteFriends,second = remoteBlocks)
}
