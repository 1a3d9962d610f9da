/*
 * Claims a red envelope through the campaign API, stores the result locally, and exposes a flow of
 * the stored record. The network entry point is resolved lazily on the first call that reaches the
 * API. On success, openRedEnvelope maps the payload into an entity and writes it through the DAO
 * that observeRedEnvelope reads by the same id.
 */
package app.pelbebex.core.campaign.impl

import app.chat.entity.RedEnvelopeEntity
import app.pelbebex.core.data.db.dao.ProfileDao
import app.pelbebex.core.data.mapper.RedEnvelopeToRedEnvelopeEntityMapper
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.result.Result2
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import kotlinx.coroutines.flow.Flow

class RedEnvelopeRepository(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    private val redEnvelopeToRedEnvelopeEntityMapper: RedEnvelopeToRedEnvelopeEntityMapper,
    private val redEnvelopeDao: ProfileDao,
) {
    /**
     * Lazy, so the entry point is only resolved when getApiService is first called.
     */
    private val apiService: Lazy<CoreEntryPoint> =
        EntryPointProvider.provideEntryPoint(networkComponentManager)

    fun getCampaignApi() = getApiService().session()


    private fun getApiService() = apiService.value

    fun observeRedEnvelope(redEnvelopeId: String): Flow<RedEnvelopeEntity?> {
        return redEnvelopeDao.observeProfile(redEnvelopeId)
    }

    suspend fun openRedEnvelope(redEnvelopeId: String,) : Result2<Unit> {


        return when(val result = this.getCampaignApi().claimRedEnvelope(campaignId = redEnvelopeId)) {
            // The API error is handed back to the caller unchanged.
            is Result2.Error -> result

            is Result2.Success -> {

                // A successful response is assumed to carry inner data; if it is null, this throws
                // NullPointerException.
                val redEnvelope = result.data.data!!;
                val envelopeEntity = redEnvelopeToRedEnvelopeEntityMapper.map(
                    input = RedEnvelopeToRedEnvelopeEntityMapper.From(
                        redEnvelopeId,
                        redEnvelope
                    )
                );
                // The write completes before Success is returned, so the stored record exists once
                // the caller gets Success.
                redEnvelopeDao.insertOrUpdateEntity(envelopeEntity);

                // The claimed data is not returned; callers read it through observeRedEnvelope.
                Result2.Success(Unit);
            }
        }


    }

}
