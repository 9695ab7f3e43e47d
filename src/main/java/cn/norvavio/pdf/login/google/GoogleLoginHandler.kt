/*
 * Runs Google sign-in for one activity through one of three flows chosen by the login config: the
 * GoogleSignIn intent, an account chooser that then feeds into that intent, or One Tap through
 * Identity. When activityResultEnabled is set, launchers are registered at construction. Otherwise
 * each start uses startActivityForResult with a private request code, and the host must pass
 * results back through onActivityResult. Each result handler turns the returned intent into an
 * account, an id token or a LoginError and sends a LoginResult to the listener given to the latest
 * login call. The activity is held through a SoftReference, so once it is gone the start methods
 * report "context is null" instead.
 */
package cn.norvavio.pdf.login.google

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle

import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils

import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.auth.LoginResult
import cn.norvavio.pdf.login.error.LoginError
import cn.norvavio.pdf.login.error.ThirdLoginView
import cn.norvavio.pdf.share.util.AppNameUtils

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential

import com.google.api.client.util.ExponentialBackOff

import java.lang.ref.SoftReference

/**
 * Every use of loginConfig falls back to a default when it is null: silent is false and the style
 * is gls1. The first entry of scopes becomes the main requested scope.
 */
class GoogleLoginHandler(
    context: ComponentActivity,
    private val loginConfig: LoginConfig?,
    private val activityResultEnabled: Boolean,
    private val fallbackEnabled: Boolean,
    private val scopes: List<String>?
) : ThirdLoginView {

    companion object {
        private val TAG: String = GoogleLoginHandler::class.java.name
        /**
         * These codes are used only when the matching launcher is null. isRequestCodeHandled
         * accepts all four, but onActivityResult acts on only the first three.
         */
        private const val RC_SIGN_IN = 65001
        private const val RC_AUTH = 65002
        private const val RC_ONE_TAP = 65003
        private const val RC_SAVE_CREDENTIAL = 65004
    }

    /**
     * Every entry point reads this reference first, and either returns quietly or delivers an
     * Unexpected "context is null" error.
     */
    private val activityRef: SoftReference<ComponentActivity> = SoftReference(context)
    /**
     * Replaced on each login call. Results arriving later go to whichever listener is current, and
     * they are dropped while it is null.
     */
    private var listener: LoginListener? = null
    private var signInLauncher: ActivityResultLauncher<Intent>? = null
    private var authLauncher: ActivityResultLauncher<Intent>? = null
    private var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var oneTapClient: SignInClient? = null
    /**
     * Copied into each LoginResult. Both the fallback and startGoogleSignIn overwrite it with
     * gls1.
     */
    private var loginStyle: String? = null
    private var callback: ThirdLoginView.ResultCallback? = null
    /**
     * Only ever set to true, never back to false. After one fallback, every later result from this
     * instance reports fallback and the same fallbackError.
     */
    private var fallbackTriggered = false
    private var lastError: LoginError? = null

    /**
     * Overwritten by each deliverAccountResult, including with null on errors. signOut reads its
     * account name.
     */
    var googleAccount: GoogleSignInAccount? = null
        private set

    /**
     * registerLauncher returns null once the activity is STARTED, so a launcher can be null even
     * when activityResultEnabled is true.
     */
    init {
        if (activityResultEnabled) {
            signInLauncher = registerLauncher({ result -> handleSignInResult(result) }, ActivityResultContracts.StartActivityForResult())
            authLauncher = registerLauncher({ result -> handleAuthResult(result) }, ActivityResultContracts.StartActivityForResult())
            intentSenderLauncher = registerLauncher({ result -> handleOneTapCredential(result) }, ActivityResultContracts.StartIntentSenderForResult())
        }
    }

    interface LoginListener {
        fun onLoginResult(result: LoginResult)
    }

    /**
     * A silent config with a cached account that carries an id token answers at once, without any
     * UI. A non-silent config signs out first and drops the cached account so the chooser appears.
     * Example: silent is true but the cached idToken is null, so the cached account is kept and
     * passed on as a preselected name.
     */
    fun login(listener: LoginListener) {
        this.listener = listener
        val lastAccount = getLastSignedInAccount()
        var account = lastAccount?.account
        val idToken = lastAccount?.idToken
        val silent = loginConfig?.googleLoginSilent ?: false
        loginConfig?.googleLinkLogin()
        if (silent && idToken != null) {
            deliverAccountResult(lastAccount, null)
            return
        }

        if (!silent) {
            signOut()
            account = null
        }
        // A null or unrecognised style takes the gls1 path.
        when (loginConfig?.googleLoginStyle) {
            "gls1" -> {
                loginStyle = "gls1"
                startGoogleSignIn(account)
            }
            "gls2" -> {
                loginStyle = "gls2"
                startGoogleAuthFlow(account)
            }
            "gls3" -> {
                loginStyle = "gls3"
                startOneTapSignIn(false)
            }
            else -> {
                loginStyle = "gls1"
                startGoogleSignIn(account)
            }
        }
    }

    /**
     * An empty id throws only in debuggable builds. Otherwise the value is returned as it is.
     */
    private fun getWebClientId2(): String {
        val googleWebClientId = AppNameUtils.getGoogleWebClientId(AppContext.getContext2())
        if (googleWebClientId.isNullOrEmpty() && AppContext.isDebuggable()) {
            throw RuntimeException("google web client id is null")
        }
        return googleWebClientId
    }

    /**
     * The cached account is reused only if its granted scopes include every scope that
     * buildSignInOptions requests. Adding a configured scope therefore stops silent reuse until
     * the user signs in again.
     */
    private fun getLastSignedInAccount(): GoogleSignInAccount? {
        val activity = activityRef.get() ?: return null
        val lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
        val requiredScopes = buildSignInOptions().build().scopes
        return if (lastAccount != null && lastAccount.grantedScopes.containsAll(requiredScopes)) {
            lastAccount
        } else {
            null
        }
    }

    /**
     * Builds a fresh builder on every call, requesting id, email, profile and an id token for the
     * web client id, plus the configured scopes.
     */
    private fun buildSignInOptions(): GoogleSignInOptions.Builder {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestEmail()
            .requestProfile()
            .requestIdToken(getWebClientId2())
        return applyScopes(builder, scopes)
    }

    /**
     * Targets the last delivered account name when there is one. The sign-out runs asynchronously,
     * and login does not wait for it before starting a flow.
     */
    fun signOut() {
        val activity = activityRef.get() ?: return
        val builder = buildSignInOptions()
        val accountName = googleAccount?.account?.name
        if (!accountName.isNullOrEmpty()) {
            builder.setAccountName(accountName)
        }
        GoogleSignIn.getClient(activity, builder.build())
            .signOut()
            .addOnCompleteListener { it.isSuccessful }
    }

    /**
     * Once these are null, the start methods use the request-code path, and onActivityResult
     * begins handling those codes.
     */
    fun releaseLaunchers() {
        signInLauncher?.unregister()
        signInLauncher = null
        authLauncher?.unregister()
        authLauncher = null
        intentSenderLauncher?.unregister()
        intentSenderLauncher = null
    }

    override fun getLoginState(): LoginConfig? {
        return loginConfig
    }

    override fun canLogin(): Boolean {
        val ctx = AppContext.getContext2() ?: return false
        val result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx)
        // Returns true only when the availability check returns 0.
        return result == 0
    }

    /**
     * Starts a full login and forwards the id token and result to the callback stored by
     * setResultCallback. If no callback is stored, the result is dropped.
     */
    override fun showLoading() {
        login(object : LoginListener {
            override fun onLoginResult(result: LoginResult) {
                callback?.onResult(result.idToken, result)
            }
        })
    }

    override fun onFinish(forceFinish: Boolean?) {
        releaseLaunchers()
    }

    override fun isLoggedIn(): Boolean {
        // True only while all three launchers are registered.
        return authLauncher != null && signInLauncher != null && intentSenderLauncher != null
    }

    override fun setLoginCallback(loginCallback: ThirdLoginView.SignInCallback?) {

    }

    override fun setResultCallback(resultCallback: ThirdLoginView.ResultCallback?) {
        this.callback = resultCallback
    }

    /**
     * Each code is handled only when its launcher is null, so a result that a launcher already
     * received is not processed twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = ActivityResult(resultCode, data)
        when (requestCode) {
            RC_SIGN_IN -> {
                if (signInLauncher == null){
                    handleSignInResult(result)
                }
            }
            RC_AUTH -> {
                if (authLauncher == null){
                    handleAuthResult(result)
                }
            }
            RC_ONE_TAP -> {
                if (intentSenderLauncher == null){
                    handleOneTapCredential(result)
                }
            }
        }
    }

    override fun isRequestCodeHandled(requestCode: Int): Boolean {
        return RC_AUTH == requestCode
                || RC_SIGN_IN == requestCode
                || RC_ONE_TAP == requestCode
                || RC_SAVE_CREDENTIAL == requestCode
    }

    /**
     * Data takes precedence, so an intent returned with RESULT_CANCELED is still parsed. No data
     * with RESULT_CANCELED maps to Cancel, and any other result without data maps to Unexpected.
     */
    private fun parseResult(result: ActivityResult?): Pair<Intent?, LoginError?> {
        if (result == null) {
            return null to LoginError.Unexpected("result is null")
        }
        val data = result.data
        return when {
            data != null -> data to null
            result.resultCode == Activity.RESULT_CANCELED -> null to LoginError.Cancel
            else -> null to LoginError.Unexpected("result data is null")
        }
    }

    private fun handleSignInResult(result: ActivityResult) {
        val (intent, error) = parseResult(result)
        if (intent == null) {
            // This path uses deliverResult, so googleAccount keeps its previous value.
            deliverResult(null, null, error)
            return
        }
        val signInResult = GoogleSignIn.getSignedInAccountFromIntent(intent)
        val exception = signInResult.exception
        if (signInResult.isSuccessful) {
            val account = signInResult.result
            if (account != null) {
                deliverAccountResult(account, null)
            } else {
                deliverAccountResult(null, LoginError.Unexpected("sign in result is null"))
            }
            return
        }

        // A failed task with neither an exception nor a cancel delivers nothing to the listener.
        if (exception != null) {
            deliverAccountResult(null, mapError(exception))
        } else if (signInResult.isCanceled) {
            deliverAccountResult(null, LoginError.Cancel)
        }
    }

    /**
     * Reads the picked account from the chooser's "authAccount" and "accountType" extras. A
     * missing name reopens the chooser. Otherwise the picked account is preselected in the
     * GoogleSignIn intent, so the final result arrives through handleSignInResult.
     */
    private fun handleAuthResult(result: ActivityResult) {
        val (intent, error) = parseResult(result)
        if (intent == null) {
            deliverAccountResult(null, error)
            return
        }
        val accountName = intent.extras?.getString("authAccount")
        val accountType = intent.extras?.getString("accountType")
        if (accountName.isNullOrEmpty()) {
            startGoogleAuthFlow(null)
            return
        }
        // An empty type starts sign-in with no preselected account.
        val account = if (accountType.isNullOrEmpty()) {
            null
        } else {
            Account(accountName, accountType)
        }
        startGoogleSignIn(account)
    }

    /**
     * Any exception from reading the intent, such as a dismissed sheet, goes to handleSignInError,
     * which may fall back to the GoogleSignIn flow.
     */
    private fun handleOneTapCredential(result: ActivityResult) {
        val activity = activityRef.get() ?: run {
            deliverAccountResult(null, LoginError.Unexpected("context is null"))
            return
        }

        try {
            val credential = (oneTapClient ?: Identity.getSignInClient(activity))
                .getSignInCredentialFromIntent(result.data)

            val idToken = credential.googleIdToken
            val id = credential.id
            credential.password

            if (idToken != null) {
                // The credential id becomes the account name, with type "com.google".
                val account = Account(id, "com.google")
                deliverResult(account, idToken, null)
            } else {
                handleSignInError(null, Exception("idToken is null"))
            }
            // Building and saving the credential runs after either branch above, whether or not an
            // id token was found.
            val displayName = credential.displayName
            val profilePictureUri = credential.profilePictureUri
            val credentialForSave = Credential.Builder(credential.id)
                .setAccountType("https://accounts.google.com")
                .apply {
                    displayName?.let { setName(it) }
                    profilePictureUri?.let { setProfilePictureUri(it) }
                }
                .build()
            saveCredential(credentialForSave)
        } catch (e1: Exception) {
            handleSignInError(null, e1)
        }
    }

    /**
     * Saves through the Credentials client. The outcome is only logged, and only in debuggable
     * builds.
     */
    private fun saveCredential(credential: Credential) {
        val activity = activityRef.get() ?: return
        val logSuccess: () -> String = { "save credential successful" }
        val logFail: () -> String = { "save credential fail" }
        val client = Credentials.getClient(
            activity,
            CredentialsOptions.Builder()
                .build()
        )
        client.save(credential)
            .addOnCompleteListener {
                if (it.isSuccessful) logMessage(logSuccess, null)
                else logMessage(logFail, it.exception)
            }
    }

    /**
     * Also reached from the chooser flow. A gls2 login therefore reports loginStyle gls1, while
     * googleLoginStyle still reports gls2.
     */
    private fun startGoogleSignIn(account: Account?) {
        loginStyle = "gls1"
        val activity = activityRef.get() ?: run {
            deliverResult(null, null, LoginError.Unexpected("context is null"))
            return
        }

        val signInOptions = buildSignInOptions().also {
            val accountName = account?.name
            if (!accountName.isNullOrEmpty()) {
                it.setAccountName(accountName)
            }
        }.build()
        val intent = GoogleSignIn
            .getClient(activity, signInOptions)
            .signInIntent
        // Uses the launcher when one is registered. Otherwise it falls back to
        // startActivityForResult with RC_SIGN_IN.
        signInLauncher?.launch(intent) ?: activity.startActivityForResult(intent, RC_SIGN_IN)
    }

    private fun startGoogleAuthFlow(account: Account?) {
        val activity = activityRef.get() ?: run {
            deliverResult(null, null, LoginError.Unexpected("context is null"))
            return
        }

        // Requests the same scopes as the sign-in options, converted to scope URI strings for the
        // OAuth2 credential.
        val scopes = buildSignInOptions().build().scopes
            .map(Scope::getScopeUri)
        val intent = GoogleAccountCredential
            .usingOAuth2(activity, scopes)
            ?.setBackOff(ExponentialBackOff())
            ?.let { credential ->
                if (account != null) {
                    credential.setSelectedAccount(account)
                } else {
                    // With no account given, it preselects the first account known to
                    // AccountManager. This is null when the device has none.
                    credential.setSelectedAccount(
                        AccountManager.get(activity)
                            .accounts
                            .firstOrNull()
                    )
                }
                credential
            }
            ?.newChooseAccountIntent()

        authLauncher?.launch(intent) ?: activity.startActivityForResult(intent, RC_AUTH)
    }

    /**
     * With signUp false, only authorized accounts are offered, saved passwords are included and
     * auto-select is on. With signUp true, any account can be chosen and no password options are
     * set.
     */
    private fun startOneTapSignIn(signUp: Boolean) {
        val activity = activityRef.get() ?: run {
            deliverResult(null, null, LoginError.Unexpected("context is null"))
            return
        }
        val client = Identity.getSignInClient(activity)
        // Kept so that handleOneTapCredential reads the result with the same client that began the
        // sign-in.
        oneTapClient = client
        val request = BeginSignInRequest.builder().apply {
            setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getWebClientId2())
                    .setFilterByAuthorizedAccounts(!signUp)
                    .build()
            )
            if (!signUp) {
                setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build()
                )
                setAutoSelectEnabled(true)
            }
        }.build()
        client
            .beginSignIn(request)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    // Launching the pending intent can throw. Such failures are logged and passed
                    // to handleSignInError.
                    val result = it.result as BeginSignInResult
                    try {
                        val intentSender = result
                            .pendingIntent
                            .intentSender
                        intentSenderLauncher?.launch(
                            IntentSenderRequest.Builder(intentSender)
                                .setFillInIntent(null)
                                .setFlags(0, 0)
                                .build()
                        ) ?: activity.startIntentSenderForResult(
                            intentSender,
                            RC_ONE_TAP,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } catch (e1: Exception) {
                        logMessage({ "successful, but error: ${e1.message}" }, e1)
                        handleSignInError(null, e1)
                    }
                } else {
                    val e1 = it.exception
                    logMessage({ "error: ${e1?.localizedMessage}" }, null)
                    // Without authorized accounts, retry as a sign-up flow.
                    if (!signUp) {
                        startOneTapSignIn(true)
                    } else {
                        handleSignInError(null, e1)
                    }
                }
            }
    }

    /**
     * With fallback enabled, it records the mapped error and restarts the GoogleSignIn flow. The
     * listener later receives that flow's result, with fallback true and this error attached.
     * Without fallback, the error is delivered and googleAccount is cleared.
     */
    private fun handleSignInError(account: Account?, exception: Exception?) {
        val error = mapError(exception)
        if (fallbackEnabled) {
            loginStyle = "gls1"
            lastError = error
            fallbackTriggered = true
            startGoogleSignIn(account)
        } else {
            deliverAccountResult(null, error)
        }
    }

    /**
     * Examples: an ApiException with code 12501 and an empty status message gives Cancel, and with
     * message "x" it gives Unexpected("x"). Code 7 gives NoNetwork. Code 10 gives Unexpected("10:"
     * followed by the status code string). For other exceptions, the message is used if present,
     * otherwise Unknown. A null exception also gives Unknown.
     */
    private fun mapError(exception: Exception?): LoginError {
        val apiException = exception as? ApiException
        return when {
            apiException?.statusCode == 12501 || apiException?.statusCode == 16 -> {
                (exception as ApiException).statusMessage
                    .takeUnless { it.isNullOrEmpty() }
                    ?.let { LoginError.Unexpected(it) }
                    ?: LoginError.Cancel
            }
            apiException?.statusCode == 7 -> LoginError.NoNetwork
            apiException != null -> {
                val statusCode = apiException.statusCode
                LoginError.Unexpected("$statusCode:${GoogleSignInStatusCodes.getStatusCodeString(statusCode)}")
            }
            exception != null -> exception.message
                ?.let { LoginError.Unexpected(it) }
                ?: LoginError.Unknown
            else -> LoginError.Unknown
        }
    }

    /**
     * Records the Google account before delivering, so signOut and callers see the most recent
     * outcome.
     */
    private fun deliverAccountResult(account: GoogleSignInAccount?, error: LoginError?) {
        googleAccount = account
        deliverResult(account?.account, account?.idToken, error)
    }

    /**
     * The error is carried in the provider field. The config's style and the style actually run
     * are both reported, with the fallback state.
     */
    private fun deliverResult(account: Account?, idToken: String?, error: LoginError?) {
        val result = LoginResult()
        result.idToken = idToken
        result.name = account?.name
        result.googleLoginStyle = loginConfig?.googleLoginStyle
        result.loginStyle = loginStyle
        result.provider = error
        result.fallback = fallbackTriggered
        result.fallbackError = lastError
        listener?.onLoginResult(result)
    }

    // Launchers can only be registered before the activity reaches STARTED.
    private fun <I> registerLauncher(
        callback: ActivityResultCallback<ActivityResult>,
        contract: ActivityResultContract<I, ActivityResult>
    ): ActivityResultLauncher<I>? {
        val activity = activityRef.get() ?: return null
        val owner = activity as? ActivityResultCaller ?: return null
        val state = activity.lifecycle.currentState
        // A null return makes every start method use the request-code path instead.
        if (state.isAtLeast(Lifecycle.State.STARTED)) return null

        // Any throwable from registration also yields null, with the same fallback behaviour.
        return try {
            owner.registerForActivityResult(contract, callback)
        } catch (ignored: Throwable) {
            null
        }
    }

    private fun applyScopes(
        builder: GoogleSignInOptions.Builder,
        scopes: List<String>?
    ): GoogleSignInOptions.Builder {
        // A null or empty list leaves the builder with only the default requests.
        if (scopes.isNullOrEmpty()) return builder
        // Example: ["a","b","c"] becomes requestScopes(Scope("a"), Scope("b"), Scope("c")).
        val mainScope = Scope(scopes.first())
        val additionalScopes = scopes
            .drop(1)
            .mapNotNull { Scope(it) }
            .toTypedArray()
        builder.requestScopes(mainScope, *additionalScopes)
        return builder
    }

    /**
     * The message is passed as a lambda, so it is never built in non-debuggable builds.
     */
    private fun logMessage(messageProvider: () -> String, error: Exception?) {
        if (!AppContext.isDebuggable()) return
        if (error != null) {
            LogUtils.logWithThrowable(TAG, messageProvider(), error)
        } else {
            LogUtils.log(TAG, messageProvider())
        }
    }
}
