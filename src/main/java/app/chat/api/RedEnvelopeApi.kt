/*
 * Claims a red envelope for a campaign by posting with only its id, and returns the resulting
 * RedEnvelope inside a ChatResponse.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.RedEnvelope
import app.result.Result2
import retrofit2.http.POST
import retrofit2.http.Path

interface RedEnvelopeApi {
    @POST("/v1/campaigns/{campaign_id}/red-envelopes")
    suspend fun claimRedEnvelope(
        @Path("campaign_id") campaignId: String
    ): Result2<ChatResponse<RedEnvelope>>
}
