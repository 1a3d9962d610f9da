/*
 * Renders points history rows from PointRecordItem values. Each row's title depends on the trading
 * type, and the amount is prefixed by the deposit or withdrawal type that TradingLogMapper chose
 * from the amount's sign.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt.depositwithdraw

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ItemPointRecordBinding
import app.ixretro.presentation.ui.main.personal.point.hilt.record.model.PointRecordType
import app.pelbebex.core.data.api.dto.response.TradingLog
import app.wallet.history.model.PointRecordItem
import java.text.DateFormat
import java.util.Date

/** Rows of the points history: what the record was, the signed amount and when it happened. */
class PointRecordAdapter : ListAdapter<PointRecordItem, PointRecordAdapter.ViewHolder>(object : DiffUtil.ItemCallback<PointRecordItem>() {
    /**
     * createAt is a record's identity for diffing, so a changed record with the same time is
     * rebound in place rather than moved.
     */
    override fun areItemsTheSame(oldItem: PointRecordItem, newItem: PointRecordItem) = oldItem.createAt == newItem.createAt
    override fun areContentsTheSame(oldItem: PointRecordItem, newItem: PointRecordItem) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPointRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(private val binding: ItemPointRecordBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PointRecordItem) {
            binding.tvTitle.setText(
                when (item.tradingType) {
                    // Only red envelope records get their own title; every other type shares one.
                    TradingLog.LogInfo.TradingType.RED_ENVELOPE -> R.string.red_envelope_title
                    else -> R.string.accumulated_to_point
                }
            )
            // A withdrawal was recognised by its leading minus, so it is shown as it is. Example:
            // 50 becomes +50 and -20 stays -20.
            binding.tvAmount.text = when (item.type) {
                PointRecordType.DEPOSIT -> "+${item.amount}"
                PointRecordType.WITHDRAW -> item.amount
            }
            // createAt is taken as epoch milliseconds and formatted in the device's default locale
            // and time zone.
            binding.tvDateTime.text = DateFormat.getDateTimeInstance().format(Date(item.createAt))
        }
    }
}
