/*
 * Keeps one phone-check result in a ViewModel that register screens can share, read and replace.
 * checkResult reads and writes the MutableLiveData value directly, and reset puts back an
 * available status with empty fields. PhoneCheckResult compares, hashes and prints all four of its
 * fields.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alerts.consumers.asLiveData
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase

class RegisterShareViewModel: ViewModel() {

    @JvmField
    val _checkResult = MutableLiveData<PhoneCheckResult>()

    init {
        _checkResult.asLiveData()
    }

    /**
     * Returns null until a value is first set, because the LiveData starts with no value; setting
     * goes through setValue, which must run on the main thread.
     */
    var checkResult: PhoneCheckResult?
        get() = _checkResult.value
        set(userCurrentPhoneNumber) {
            _checkResult.value = userCurrentPhoneNumber
        }

    fun reset() {
        // The trailing unnamed "" is countryCode, taken by position after the named arguments.
        _checkResult.value = (PhoneCheckResult(
            phoneVerifyStatus = IsPhoneCanRegisterUseCase.PhoneCheckStatus.AvailableStatus,
            phoneNumber = "",
            callingCode = "",
            "",
        ))
    }

    class PhoneCheckResult(
        val phoneVerifyStatus: IsPhoneCanRegisterUseCase.PhoneCheckStatus,
        val phoneNumber: String,
        private val callingCode: String,
        val countryCode: String,
    ) {

        /**
         * Concatenates with no separator, e.g. callingCode "44" and phoneNumber "7000" give
         * "447000".
         */
        val fullPhoneNumber: String get() = callingCode + phoneNumber

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhoneCheckResult) return false

            if (phoneVerifyStatus != other.phoneVerifyStatus) return false
            if (phoneNumber != other.phoneNumber) return false
            if (callingCode != other.callingCode) return false
            if (countryCode != other.countryCode) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same four fields as equals, so equal results always hash alike.
            var result = phoneVerifyStatus.hashCode()
            result = 31 * result + phoneNumber.hashCode()
            result = 31 * result + callingCode.hashCode()
            result = 31 * result + countryCode.hashCode()
            return result
        }

        /**
         * Prints callingCode even though it is private.
         */
        override fun toString(): String {
            return "PhoneCheckResult(phoneVerifyStatus=" + phoneVerifyStatus + ", phoneNumber=" + phoneNumber +
                    ", callingCode=" + callingCode + ", countryCode=" + countryCode + ")"
        }
    }
}
