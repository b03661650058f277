/*
 * Subclasses CancellationException, so coroutines treat throwing it as cancellation, not failure.
 */
package hu.akarnokd.kotlin.flow.impl

import java.util.concurrent.CancellationException

internal class FlowTakeUntilStopException: CancellationException()
