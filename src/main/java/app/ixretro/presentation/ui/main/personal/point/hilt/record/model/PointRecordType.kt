package app.ixretro.presentation.ui.main.personal.point.hilt.record.model

/** Whether a points record added to the balance or took from it. */
enum class PointRecordType { DEPOSIT, WITHDRAW }
