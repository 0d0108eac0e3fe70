package app.splash

/**
 * Callback that does nothing.
 */
object NoOpAction : (() -> Unit) {
    /**
     * Has no effect, so it can be invoked any number of times.
     */
    override fun invoke() {
    }
}
