/*
 * Runs as a disposable-effect body for NavHost: if the initial-crossfade flag is set, each entry
 * in the in-progress transition set is reported complete to the navigator and the flag is cleared,
 * so this happens once. Either way it returns an onDispose result that holds the same transition
 * state and navigator.
 */
package androidx.navigation.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Lambda

internal class NavHostNavHostClosure4x2x1 internal constructor(
    private val initialCrossfade: MutableState<Boolean>,
    private val transitionsInProgress: State<Set<NavBackStackEntry>>,
    private val composeNavigator: ComposeNavigator,
) : Lambda<DisposableEffectResult>(1), (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(DisposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        if (readInitialCrossfade(initialCrossfade)) {
            readTransitionsInProgress(transitionsInProgress).forEach {
                composeNavigator.onTransitionComplete(it)
            }
            // Cleared only after the loop, so every entry read above has already been completed.
            writeInitialCrossfade(initialCrossfade, false)
        }

        return NavHostNavHostInvokeInlinedOnDisposeClosure4x2x1x1(transitionsInProgress, composeNavigator)
    }
}
