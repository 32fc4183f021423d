package app.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchCoroutine(authSdk: AuthManagerImpl, variant: Int) {
	// Load the result on the IO dispatcher, then hand it over on the main thread
	val tokenResult = withContext(Dispatchers.IO) {
		authSdk.loadTokenResult(variant)
	}
	withContext(Dispatchers.Main) {
		authSdk.deliverTokenResult(tokenResult, variant)
	}
}
