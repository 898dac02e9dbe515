/*
 * Wraps the base API service for session work: getting a session token, loading session info with
 * optional access rights and profile, linking a purchase, password and OAuth sign-in, sign-out,
 * password reset and sign-up. Every request carries apiKey, and all but the token request also
 * carry accessToken from the base repository. Most calls go through executeRequest. Calls that
 * check the status code themselves pass handleError = false, while signOut awaits its call
 * directly. Response bodies are read with readBody and mapped with Jackson from server DTOs into
 * model types.
 */
package com.zenberel.vedomosti.data.repository.session

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.zenberel.utils.EventWriter
import com.zenberel.utils.EventWriter.ShortTag
import com.zenberel.vedomosti.data.network.RetrofitBaseApiService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.error.RegistrationErrorBody
import com.zenberel.vedomosti.data.network.dto.user.AccessRightsDto
import com.zenberel.vedomosti.data.network.dto.user.ProfileDto
import com.zenberel.vedomosti.data.network.dto.user.RegisterUserDto
import com.zenberel.vedomosti.data.network.dto.user.SessionInfoDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.data.utils.parseIsoDateOrNow
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.user.AccessRight
import com.zenberel.vedomosti.model.user.AuthorizationStatus
import com.zenberel.vedomosti.model.user.AuthorizationStatus.AuthorizationStatusType
import com.zenberel.vedomosti.model.user.PurchaseItem
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.model.user.User
import com.zenberel.vedomosti.utils.JSONUtils
import java.net.SocketTimeoutException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class NetworkSessionRepository : BaseNetworkRepository() {
    private val apiService: RetrofitBaseApiService = RetrofitFactory.createBaseApiService()
    /**
     * Assigned once in the init block and passed as the first argument of every API call.
     */
    private val apiKey: String

    /**
     * Runs without the base error handling. On a successful response the token is read from the
     * X-Access-Token header, which is null if that header is absent. A null or unsuccessful
     * response is logged as an error and yields null.
     */
    suspend fun getAccessToken(): String? {
        val response = executeRequest(apiService.getNewSession(apiKey), handleError = false)
        EventWriter.logInfo(ShortTag.SESSION, "Получение токена сессии")
        if (response != null && response.isSuccessful) {
            return response.headers()["X-Access-Token"]
        }
        EventWriter.logError(ShortTag.SESSION, Exception(), "Не удалось получить токен сессии")
        return null
    }

    /**
     * Builds SessionInfo from three requests in sequence. Session info is required: a null
     * response, null body or null parse result returns null. Access rights and profile follow and
     * fill their parts only when they succeed.
     */
    suspend fun getSessionInfo(): SessionInfo? {
        val rawResponse = executeRequest(apiService.getSessionInfo(apiKey, accessToken)) ?: return null
        val sessionInfoText = readBody(rawResponse) ?: return null
        val serverSessionInfo = objectMapper.readValue<SessionInfoDto?>(sessionInfoText) ?: return null
        var userAccessRightsDto: AccessRightsDto? = null
        var serverProfile: ProfileDto? = null
        // Access rights and profile are optional: a failed request leaves them empty
        val userAccessRights = try {
            executeRequest(apiService.getSessionAccessRights(apiKey, accessToken))
        } catch (e: Throwable) {
            null
        }
        if (userAccessRights != null) {
            val userAccessRightsRawBody = readBody(userAccessRights)
            if (userAccessRightsRawBody != null) {
                // This parse is outside the try above, so malformed rights JSON throws out of
                // getSessionInfo.
                userAccessRightsDto =
                    objectMapper.readValue<AccessRightsDto>(userAccessRightsRawBody)
            }
        }
        // Here the parse is inside the try as well, so any failure in the profile step leaves
        // serverProfile null and session info is still returned.
        try {
            val profileResponse = executeRequest(apiService.getProfile(apiKey, accessToken))
            if (profileResponse != null) {
                val profileResponseRawBody = readBody(profileResponse)
                if (profileResponseRawBody != null) {
                    serverProfile = objectMapper.readValue<ProfileDto>(profileResponseRawBody)
                }
            }
        } catch (e: Throwable) {
            serverProfile = null
        }
        val errorReason = Reason.toEnum(serverSessionInfo.reason)
        // The expiry date comes from a fixed timestamp string, not from any server field.
        val tokenSessionExpiredDate = "2022-07-22T00:00:00.000+03:00".parseIsoDateOrNow()
        // Null when no rights were loaded, and an empty list stays empty. Every field except the
        // subproduct title and period is asserted non-null, so an entry lacking one throws.
        val accessRights =
            userAccessRightsDto?.accessRights?.map {
                AccessRight(
                    startDate = it.startDate!!.parseIsoDateOrNow(),
                    endDate = it.endDate!!.parseIsoDateOrNow(),
                    price = it.price!!,
                    title = it.paymethod!!.title!!,
                    subproductTitle = it.subproductTitle,
                    subproductPeriod = it.subproductPeriod,
                    paymentId = it.paymentId!!
                )
            }
        var profile: User? = null
        // Built only when the profile body parsed. Id, first and last name and nickname must be
        // present, while email, phone, image and status may be null.
        if (serverProfile != null) {
            profile = User(
                serverProfile.id!!,
                serverProfile.firstName!!,
                serverProfile.lastName!!,
                serverProfile.nickname!!,
                serverProfile.email,
                serverProfile.phone,
                serverProfile.imageUrl,
                serverProfile.profileStatus
            )
        }
        return SessionInfo(errorReason, profile, tokenSessionExpiredDate, accessRights)
    }

    /**
     * Both sku and token of the purchase must be non-null. Returns true only when the response
     * JSON has a status field equal to ok in any case, such as OK. A null tree returns false.
     */
    suspend fun linkPurchase(purchaseItem: PurchaseItem): Boolean {
        val response = executeRequest(
            apiService.linkPurchase(
                apiKey,
                accessToken,
                purchaseItem.sku!!,
                purchaseItem.token!!
            )
        )
        val `in` = readBody(response)
        val node = JSONUtils.objectMapper.readTree(`in`) ?: return false
        return node["status"].asText().equals("ok", ignoreCase = true)
    }

    suspend fun resetPassword(email: String) {
        // The response is not inspected, so the outcome depends only on executeRequest's default
        // handling.
        executeRequest(apiService.resetPassword(apiKey, accessToken, email))
    }

    /**
     * Overload that also sends the provider secret, which is passed to the service before
     * providerName.
     */
    suspend fun signInOauth(oauthToken: String, providerName: String, secret: String) {
        executeRequest(apiService.signInOauth(apiKey, accessToken, oauthToken, secret, providerName))
    }

    suspend fun signInOauth(oauthToken: String, providerName: String) {
        executeRequest(apiService.signInOauth(apiKey, accessToken, oauthToken, providerName))
    }

    /**
     * Error handling is off so that status 422 can become WrongCredentialsException. Any other
     * outcome, including a null response, returns normally.
     */
    suspend fun signInWithPassword(email: String, password: String) {
        val response =
            executeRequest(apiService.signInWithPassword(apiKey, accessToken, email, password), handleError = false)
        if (response != null && response.code() == 422) {
            throw WrongCredentialsException()
        }
    }

    /**
     * Awaits the call directly rather than through executeRequest, so every exception is caught
     * here. A timeout and other exceptions are logged separately, and both yield false, as does an
     * unsuccessful response.
     */
    suspend fun signOut(): Boolean {
        val signOutRequest = apiService.signOut(apiKey, accessToken)
        return try {
            val response = signOutRequest.await()
            response.isSuccessful
        } catch (e: SocketTimeoutException) {
            EventWriter.logError(ShortTag.SESSION, e, "Failed to sign out - Socket time out")
            false
        } catch (e: Exception) {
            EventWriter.logError(ShortTag.SESSION, e, "Failed to sign out - unknown error")
            false
        }
    }

    /**
     * Reports OK on success and ALREADY_EXISTS on status 422. Otherwise it reports UNKNOWN, with a
     * message when the error body provides one.
     */
    suspend fun signUpPassword(
        email: String,
        phone: String,
        name: String,
        surname: String,
        password: String
    ): AuthorizationStatus {
        val registerUserDto = RegisterUserDto()
        val userWithPassword = RegisterUserDto.UserWithPasswordDto()
        userWithPassword.email = email
        userWithPassword.phone = phone
        userWithPassword.firstName = name
        userWithPassword.lastName = surname
        // The nickname joins name and surname with a space, so A and B give "A B".
        userWithPassword.nickname = "$name $surname"
        userWithPassword.password = password
        registerUserDto.userWithPassword = userWithPassword
        // If Jackson serialization fails, a hand-built JSON string is sent instead, with the same
        // values placed into the template as they are.
        val rawRequestBody = try {
            val bodyDto = JSONUtils.objectMapper.writeValueAsString(registerUserDto)
            bodyDto
        } catch (e: Exception) {
            EventWriter.logError(ShortTag.SESSION, e, "Не удалось сериализовать объект регистрации")
            """
                {
                    "user_with_password": {
                        "email": "$email",
                        "phone": "$phone",
                        "first_name": "$name",
                        "last_name": "$surname",
                        "nickName": "$name $surname",
                        "password": "$password"
                    }
                }
            """.trimIndent()
        }
        val requestBody = RequestBody.create("application/json".toMediaType(), rawRequestBody)
        // Error handling is off so the status code can be classified below.
        val response = executeRequest(
            apiService.signUpWithPassword(apiKey, accessToken, requestBody), handleError = false
        )
        // No response at all is reported as UNKNOWN without a message.
        if (response == null) {
            val authorizationStatus = AuthorizationStatus()
            authorizationStatus.success = false
            authorizationStatus.authorizationStatusType = AuthorizationStatusType.UNKNOWN
            return authorizationStatus
        }
        if (response.isSuccessful) {
            val authorizationStatus = AuthorizationStatus()
            authorizationStatus.success = true
            authorizationStatus.authorizationStatusType = AuthorizationStatusType.OK
            return authorizationStatus
        }
        // The error body is read before the 422 check, and in the 422 case it goes unused.
        val errorBodyRaw = response.errorBody()?.string()
        if (response.code() == 422) {
            val authorizationStatus = AuthorizationStatus()
            authorizationStatus.success = false
            authorizationStatus.authorizationStatusType = AuthorizationStatusType.ALREADY_EXISTS
            return authorizationStatus
        }
        val mapper = ObjectMapper()
        // Any failure to parse or convert the error body yields null, and the status stays UNKNOWN
        // with no message.
        val registrationErrorBody = try {
            val jsonNode = mapper.readTree(errorBodyRaw)
            JSONUtils.convertTree(jsonNode, RegistrationErrorBody::class.java)
        } catch (e: Exception) {
            null
        }
        var message: String? = null
        val authorizationStatus = AuthorizationStatus()
        authorizationStatus.success = false
        authorizationStatus.authorizationStatusType = AuthorizationStatusType.UNKNOWN
        if (registrationErrorBody != null) {
            // Takes the first entry of the other list, which is null when that list is missing or
            // empty.
            message = registrationErrorBody.other?.firstOrNull()
        }
        authorizationStatus.message = message
        return authorizationStatus
    }

    private companion object

    /**
     * Thrown only by signInWithPassword, for status 422.
     */
    class WrongCredentialsException : Exception()

    /**
     * Initializers and init blocks run in declaration order, so apiService already exists when
     * this sets apiKey.
     */
    init {
        apiKey = "YOUR_API_KEY"
    }
}
