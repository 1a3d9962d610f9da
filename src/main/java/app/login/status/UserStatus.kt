package app.login.status

/**
 *  국가 정보, 번호 정보 저장
 */
data class UserStatus(
    var countryName: String,
    var countryEngName: String,
    var countryCodeWithoutPlus: String,
    var rememberAccount: Boolean,
    var userPhoneNumber: String,
    var userPassword: String
)
